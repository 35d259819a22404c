/*
 * Sends chat messages of four kinds (text, emoji, photo and video) for the chat view behind
 * ISendMsgView. Photos and videos are uploaded first by two helper presenters, which call back
 * into uploadSuccess; the message is then sent by sendUploadedPhoto or sendUploadedVideo. The
 * resend methods skip the upload when the message already holds a successful upload. Each send
 * gets a listener that reports elapsed time and outcome through WeichatBehaviorCollectUtil, and
 * that shows a toast on failure. The listeners held in sendListeners stay there until onDestroy
 * clears the list. The send entry points, except sendTestMessages, return early when the view is
 * null.
 */
package com.brirevan.wechat.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.URegex;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.view.EmojiMessage;
import com.brirevan.wechat.bean.view.NetEmoji;
import com.brirevan.wechat.bean.view.PhotoMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.bean.view.VideoMsg;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.iview.IChatPhotoUpload;
import com.brirevan.wechat.iview.IChatVideoUpload;
import com.brirevan.wechat.iview.ISendMsgView;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatStrategyManager;
import com.brirevan.wechat.manager.chatmsgcommand.StrategyEmojiTypeMsg;
import com.brirevan.wechat.manager.chatmsgcommand.StrategyTextTypeMsg;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.ChatFileDescServiceImpl;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.view.chatlist.ChatActivity;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements both upload callback interfaces, so upload results from the presenters it creates
 * come back through uploadSuccess and isSingleChat.
 */
public class SendTextMsgPresenter extends BasePresenter<ISendMsgView> implements IChatPhotoUpload, IChatVideoUpload {

    private static final String TAG = "SendTextMsgPresenter";

    /**
     * Built in the constructor with this presenter as its callback and destroyed in onDestroy; it
     * runs video and cover uploads.
     */
    private ChatVideoUploadPresenter videoUploadPresenter;
    /**
     * Built in the constructor with this presenter as its callback and destroyed in onDestroy; it
     * runs photo uploads and token requests.
     */
    private ChatPhotoUploadPresenter photoUploadPresenter;

    /**
     * Used for first sends; the resend paths call DialogMsgServiceImpl.getInstance again instead
     * of using this field.
     */
    private final DialogMsgService mDialogMsgService;
    /**
     * Stores ChatLocalFileDesc rows linking a message id to the resource key of its attachment,
     * written just before each media send.
     */
    private final ChatFileDescServiceImpl chatFileDescService;

    /**
     * 保存所有的监听器, 在onDestroy时清空
     */
    private List<DialogMsgService.OnSendTextMsgListener> sendListeners = new ArrayList<>();

    /**
     * BasePresenter supplies mIView and mApplicationContext, which every method here relies on;
     * passing this to both upload presenters makes them report back to this class.
     */
    public SendTextMsgPresenter(ISendMsgView iView) {
        super(iView);
        mDialogMsgService = DialogMsgServiceImpl.getInstance(mApplicationContext);
        videoUploadPresenter = new ChatVideoUploadPresenter(this);
        photoUploadPresenter = new ChatPhotoUploadPresenter(this);
        chatFileDescService = ChatFileDescServiceImpl.getInstance();
    }

    /**
     * 发送本地图片
     */
    public void sendLocalPhoto(String photoPath) {
        // Without a view there is no dialog id or chat mode to upload against, so the call is
        // dropped with no message.
        if (mIView == null) {
            return;
        }

        // 上传到服务器. 回调见 {@link uploadSuccess(PhotoMsg)} photoMsg
        // 发送消息 见  {@link sendUploadedPhoto(PhotoMsg)}
        photoUploadPresenter.uploadPhoto(photoPath, mIView.getDialogIdWhenSendMsg(), mIView.isSingleChatMode());
    }

    /**
     * 对失败的图片发送进行重新发送, 若图片已上传成功则直接发送消息, 否则重新上传图片, 成功后再发送消息
     */
    public void sendPhoto(PhotoMsg photoMsg, boolean isRegroup) {
        if (mIView == null) {
            return;
        }

        // Both a token and the success flag are needed to skip the upload; if either is missing
        // the photo is uploaded again from its local path.
        if (photoMsg.getUploadToken() != null && photoMsg.isUploadPhotoSuccess()) {
            //把附件对应的本地文件path保存到数据库
            ChatLocalFileDesc chatLocalFileDesc = MsgUtil.buildLocalFileDesc(MsgUtil.getResourceKey(photoMsg.getSource()), photoMsg.getMsgId());
            // The descriptor's key is handed to the listener below, so removeYellowFileByKey
            // receives the same key on success and on failure.
            chatFileDescService.insert(chatLocalFileDesc);

            //发送消息
            long startSendTime = SystemDateUtil.getCurrentDate().getTime();
            // The watch id is captured before the send, so the listener reports the watch that was
            // current when sending began.
            String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
            DialogMsgService.OnSendTextMsgListener onSendTextMsgListener = createPhotoListener(startSendTime,
                    isRegroup, photoMsg, chatLocalFileDesc.getKey(), currentWatchId, photoMsg.getDialogId());
            // Type code 6 picks the same strategy that sendUploadedPhoto uses to turn a PhotoMsg
            // into the TextMessage payload.
            TextMessage textMessage = ChatStrategyManager
                    .getInstance()
                    .selectByMsgType(6)
                    .getTextMessageForSendMsg(photoMsg, mApplicationContext);
            // A resend passes the message's own msgId, dialog id and imAccountId, while the first
            // send in sendUploadedPhoto passes no account id.
            DialogMsgServiceImpl.getInstance(mApplicationContext).resendPhotoMsg(photoMsg.getDialogId(), isRegroup, photoMsg.getImAccountId(),
                    photoMsg.getMsgId(), textMessage, onSendTextMsgListener);
        } else {
            // 重新申请token 上传图片-> 发送图片.
            photoUploadPresenter.requestUploadTokenForMsg(photoMsg.getLocalPhotoPath(), photoMsg, photoMsg.getDialogId(), photoMsg.getChatType() == 1);
        }
    }

    /**
     * 上传token后或者重新发送的照片, 发送消息
     */
    private void sendUploadedPhoto(PhotoMsg photoMsg) {
        // Upload callbacks come back later than the request, so the view is checked again before
        // anything is stored or sent.
        if (mIView == null) {
            return;
        }

        if (photoMsg == null) {
            LogUtil.e(TAG, "photoMsg is null");
            return;
        }

        // The payload is built before the dialog id is checked; a null id therefore stores no
        // descriptor and sends nothing.
        TextMessage textMessage = ChatStrategyManager
                .getInstance()
                .selectByMsgType(6)
                .getTextMessageForSendMsg(photoMsg, mApplicationContext);
        long startSendTime = SystemDateUtil.getCurrentDate().getTime();
        //id不为空
        Long dialogId = photoMsg.getDialogId();
        // A message without a dialog id cannot be passed to the service, so the user gets a toast
        // and the send stops here.
        if (dialogId == null) {
            LogUtil.e(TAG, "dialogid is null");
            ToastUtil.toastNormal(R.string.dialog_get_failure, Toast.LENGTH_SHORT);
            return;
        }

        // isRegroup ends up true exactly when chatType is 1; the initial true is always
        // overwritten, and for example chatType 2 gives false.
        boolean isRegroup = true;
        if (photoMsg.getChatType() == 1) {
            isRegroup = true;
        } else {
            isRegroup = false;
        }
        //把附件对应的本地文件path保存到数据库
        ChatLocalFileDesc chatLocalFileDesc = MsgUtil.buildLocalFileDesc(
                MsgUtil.getResourceKey(photoMsg.getSource()),
                photoMsg.getMsgId());
        // The descriptor is stored before the send starts, so it already exists when either
        // listener callback runs.
        chatFileDescService.insert(chatLocalFileDesc);

        String currentWatchId = ChattingCacheManager.getInstance().getWatchId();

        DialogMsgService.OnSendTextMsgListener onSendTextMsgListener = createPhotoListener(
                startSendTime,
                isRegroup,
                photoMsg,
                chatLocalFileDesc.getKey(),
                currentWatchId,
                photoMsg.getDialogId()
        );
        // The listener is held in sendListeners until onDestroy empties the list.
        sendListeners.add(onSendTextMsgListener);
        mDialogMsgService.sendPhotoMsg(dialogId, photoMsg.getMsgId(), isRegroup, textMessage, 1, onSendTextMsgListener);
    }

    /**
     * 对采集到的视频发送前, 用于先上传到服务器
     * 回调参见uploadSuccess(VideoMsg videoMsg)
     */
    public void uploadVideo(String videoFileName, String coverFileName, long videoLength) {
        if (mIView == null) {
            return;
        }
        // The video presenter uploads the video and its cover and then calls
        // uploadSuccess(VideoMsg); the dialog id and chat mode are read from the view at this
        // point.
        videoUploadPresenter.sendVideo(videoFileName, coverFileName, videoLength, mIView.getDialogIdWhenSendMsg(), mIView.isSingleChatMode());
    }

    /**
     * 对失败的视频消息进行重新发送, 若封面和视频都已上传成功, 则直接发送消息, 否则重新上传
     */
    public void resendVideo(VideoMsg videoMsg, boolean isRegroup) {
        if (mIView == null) {
            return;
        }

        // The message is sent directly only when both the cover and the video are uploaded; if
        // either part is missing, the whole message goes to resumeUpload.
        if (videoMsg.isCoverHadUpload() && videoMsg.isVideoHadUpload()) {
            //把附件对应的本地文件path保存到数据库
            //把附件对应的本地文件path保存到数据库
            ChatLocalFileDesc chatLocalFileDesc = MsgUtil.buildLocalFileDesc(MsgUtil.getResourceKey(videoMsg.getIcon()), videoMsg.getMsgId());
            // For video the resource key is taken from the cover icon, not the video file; the
            // insert result is only logged.
            boolean isInsert = chatFileDescService.insert(chatLocalFileDesc);
            LogUtil.d(TAG, "insert " + isInsert + ",chatLocalFileDesc:" + chatLocalFileDesc);

            long startSendTime = SystemDateUtil.getCurrentDate().getTime();
            String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
            // This captures the same send time, watch id and file key that the first-send path in
            // sendUploadedVideo captures.
            DialogMsgService.OnSendTextMsgListener onSendTextMsgListener = createVideoListener(startSendTime,
                    isRegroup, videoMsg, chatLocalFileDesc.getKey(), currentWatchId, videoMsg.getDialogId());
            //发送消息
            TextMessage textMessage = ChatStrategyManager
                    .getInstance()
                    .selectByMsgType(5)
                    .getTextMessageForSendMsg(videoMsg, mApplicationContext);

            // A resend passes the stored msgId and imAccountId along with the rebuilt payload.
            DialogMsgServiceImpl.getInstance(mApplicationContext).resendVideoMsg(videoMsg.getDialogId(), isRegroup, videoMsg.getImAccountId(),
                    videoMsg.getMsgId(), textMessage, onSendTextMsgListener);
        } else {
            videoUploadPresenter.resumeUpload(videoMsg);
            // The log shows which of the two upload flags was false when the resend fell back to
            // uploading.
            LogUtil.d(TAG, "resend video msg, videoMsg.isVideoHadUpload()=" + videoMsg.isVideoHadUpload() + "     videoMsg.isCoverHadUpload()=" + videoMsg.isCoverHadUpload());
        }
    }

    /**
     * 上传token后或者重新发送的视频消息, 发送该条消息
     */
    private void sendUploadedVideo(VideoMsg videoTokenVo) {
        if (mIView == null) {
            return;
        }

        if (videoTokenVo == null) {
            LogUtil.e(TAG, "videoTokenVo is null");
            return;
        }

        // Type code 5 picks the strategy used for every video payload in this class.
        TextMessage textMessage = ChatStrategyManager
                .getInstance()
                .selectByMsgType(5)
                .getTextMessageForSendMsg(videoTokenVo, mApplicationContext);
        long startSendTime = SystemDateUtil.getCurrentDate().getTime();

        //id不为空
        Long dialogId = videoTokenVo.getDialogId();
        if (dialogId == null) {
            LogUtil.e(TAG, "dialogid is null");
            ToastUtil.toastNormal(R.string.dialog_get_failure, Toast.LENGTH_SHORT);
            return;
        }
        boolean isRegroup = false;
        // chatType 1 gives true and any other value gives false, the same rule as in
        // sendUploadedPhoto.
        if (videoTokenVo.getChatType() == 1) {
            isRegroup = true;
        } else {
            isRegroup = false;
        }

        //把附件对应的本地文件path保存到数据库
        ChatLocalFileDesc chatLocalFileDesc = MsgUtil.buildLocalFileDesc(MsgUtil.getResourceKey(videoTokenVo.getIcon()), videoTokenVo.getMsgId());

        boolean isInsert = chatFileDescService.insert(chatLocalFileDesc);
        LogUtil.d(TAG, "insert " + isInsert + ",chatLocalFileDesc:" + chatLocalFileDesc);

        String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
        DialogMsgService.OnSendTextMsgListener onSendTextMsgListener = createVideoListener(startSendTime,
                isRegroup, videoTokenVo, chatLocalFileDesc.getKey(), currentWatchId, videoTokenVo.getDialogId());
        sendListeners.add(onSendTextMsgListener);
        //发送消息
        WeichatBehaviorCollectUtil.reportChatShortVideoLength(videoTokenVo.getVideoLength(), mApplicationContext);
        // The length report just above runs before this call, so it counts every attempted send
        // whatever the outcome.
        mDialogMsgService.sendVideoMsg(dialogId, videoTokenVo.getMsgId(), isRegroup, textMessage, 1, onSendTextMsgListener);
    }

    /**
     * 发送表情
     */
    public void sendEmoji(NetEmoji netEmoji, String dialogIdWhenSendJson) {
        if (mIView == null) {
            return;
        }
        //动效网络表情上报
        if (netEmoji.getExtendType() == 1) {
            // Only emoji whose extendType is 1 are reported; every other emoji skips the report.
            WeichatBehaviorCollectUtil.reportChatShortVideoReplyEmoji(mApplicationContext);
        }

        // The cast holds only while selectByMsgType(3) returns a StrategyEmojiTypeMsg; any other
        // strategy would throw ClassCastException.
        StrategyEmojiTypeMsg strategy = (StrategyEmojiTypeMsg) ChatStrategyManager
                .getInstance()
                .selectByMsgType(3);
        // The dialogIdWhenSendJson string goes into the EmojiMessage, while the send below uses
        // the view's numeric dialog id.
        EmojiMessage emojiMessage = strategy.toEmojiMessageFromNet(netEmoji, dialogIdWhenSendJson);

        //发送表情
        TextMessage textMessage = strategy.concatTextMessageBeForeSend(JSONUtil.toJSON(emojiMessage), mApplicationContext);
        long startSendTime = SystemDateUtil.getCurrentDate().getTime();
        //id不为空
        Long dialogId = mIView.getDialogIdWhenSendMsg();
        // Unlike the photo and video sends, the dialog id here comes from the view rather than
        // from a message object.
        if (dialogId == null) {
            LogUtil.e(TAG, "dialogid is null");
            ToastUtil.toastNormal(R.string.dialog_get_failure, Toast.LENGTH_SHORT);
            return;
        }

        boolean isRegroup = false;
        // isRegroup takes the view's isSingleChatMode value directly, as sendTextMsg does.
        isRegroup = mIView.isSingleChatMode();

        String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
        DialogMsgService.OnSendTextMsgListener onSendTextMsgListener = createEmojiListener(startSendTime,
                isRegroup, emojiMessage, currentWatchId, dialogId);
        sendListeners.add(onSendTextMsgListener);

        // No file descriptor is created for emoji, so this listener has no file key to release.
        mDialogMsgService.sendEmojiContentMsg(dialogId, isRegroup, textMessage, 1, onSendTextMsgListener);
    }

    /**
     * Builds the callback for one video send. Elapsed time is the callback time minus
     * startSendTime; for example, a start of 10000 and a callback at 10350 report 350.
     * isSingleChat receives the caller's isRegroup unchanged. Both outcomes report type code 5 and
     * call removeYellowFileByKey with the descriptor key.
     */
    private DialogMsgService.OnSendTextMsgListener createVideoListener(long startSendTime,
                                                                       boolean isSingleChat,
                                                                       final VideoMsg videoTokenVo,
                                                                       String chatFileKey,
                                                                       final String currentWatchId,
                                                                       final Long dialogId) {
        // This is logged when the listener is built, which is just before the service call that
        // uses it.
        LogUtil.d(TAG, "start send IM msg,msgId-" + videoTokenVo.getMsgId());
        return new DialogMsgService.OnSendTextMsgListener() {
            @Override
            public void onSuccess(String msgId) {
                LogUtil.i(TAG, "video send Success  msgId:" + msgId);
                long databaseSaveTime = SystemDateUtil.getCurrentDate().getTime();

                WeichatBehaviorCollectUtil.reportSendMsg(
                        mApplicationContext,
                        isSingleChat,
                        msgId,
                        5,
                        databaseSaveTime - startSendTime,
                        "Success",
                        currentWatchId,
                        dialogId);

                // reportChatSend gets category "4" for video; the success and failure calls differ
                // only in the third argument.
                WeichatBehaviorCollectUtil.reportChatSend("4", videoTokenVo.toString(), "success", mApplicationContext);

                ChatMsgCommandManager.getInstance().removeYellowFileByKey(msgId, chatFileKey);
            }

            @Override
            public void onFailure(String msgId, String error) {
                LogUtil.i(TAG, msgId + " video send failure:" + error);
                // The toast goes through showNetworkError, so it reaches the main thread whatever
                // thread runs this callback.
                showNetworkError();
                long databaseSaveTime = SystemDateUtil.getCurrentDate().getTime();
                WeichatBehaviorCollectUtil.reportSendMsg(
                        mApplicationContext,
                        isSingleChat,
                        msgId,
                        5,
                        databaseSaveTime - startSendTime,
                        "Failure",
                        currentWatchId,
                        dialogId);

                WeichatBehaviorCollectUtil.reportChatSend("4", videoTokenVo.toString(), "msgId=" + msgId + "  response=" + error, mApplicationContext);

                ChatMsgCommandManager.getInstance().removeYellowFileByKey(msgId, chatFileKey);
            }
        };
    }

    /**
     * Has the same shape as createVideoListener but reports type code 6 and category "5". The
     * PhotoMsg parameter is named videoTokenVo and is used only through toString.
     */
    private DialogMsgService.OnSendTextMsgListener createPhotoListener(long startSendTime,
                                                                       boolean isSingleChat,
                                                                       final PhotoMsg videoTokenVo,
                                                                       String chatFileKey, final String currentWatchId, final Long dialogId) {
        return new DialogMsgService.OnSendTextMsgListener() {
            @Override
            public void onSuccess(String msgId) {
                LogUtil.i(TAG, "photo send Success  msgId:" + msgId);
                long databaseSaveTime = SystemDateUtil.getCurrentDate().getTime();

                WeichatBehaviorCollectUtil.reportSendMsg(
                        mApplicationContext,
                        isSingleChat,
                        msgId,
                        6,
                        databaseSaveTime - startSendTime,
                        "Success",
                        currentWatchId,
                        dialogId);

                WeichatBehaviorCollectUtil.reportChatSend("5", videoTokenVo.toString(), "success", mApplicationContext);

                ChatMsgCommandManager.getInstance().removeYellowFileByKey(msgId, chatFileKey);
            }

            @Override
            public void onFailure(String msgId, String error) {
                LogUtil.i(TAG, msgId + "  photo send failure:" + error);
                showNetworkError();
                long databaseSaveTime = SystemDateUtil.getCurrentDate().getTime();
                WeichatBehaviorCollectUtil.reportSendMsg(
                        mApplicationContext,
                        isSingleChat,
                        msgId,
                        6,
                        databaseSaveTime - startSendTime,
                        "Failure",
                        currentWatchId,
                        dialogId);

                WeichatBehaviorCollectUtil.reportChatSend("5", videoTokenVo.toString(), "msgId=" + msgId + "  response=" + error, mApplicationContext);

                ChatMsgCommandManager.getInstance().removeYellowFileByKey(msgId, chatFileKey);
            }
        };

    }

    /**
     * The emoji listener releases no file key. On failure it reports the chat-send entry first,
     * then shows the toast, then reports the timing with type code 3.
     */
    private DialogMsgService.OnSendTextMsgListener createEmojiListener(long startSendTime,
                                                                       boolean isSingleChat,
                                                                       final EmojiMessage emojiMessage,
                                                                       final String currentWatchId, final Long dialogId) {
        return new DialogMsgService.OnSendTextMsgListener() {
            @Override
            public void onSuccess(String msgId) {
                LogUtil.i(TAG, "Emoji send Success  msgId:" + msgId);
                long databaseSaveTime = SystemDateUtil.getCurrentDate().getTime();

                WeichatBehaviorCollectUtil.reportSendMsg(
                        mApplicationContext,
                        isSingleChat,
                        msgId,
                        3,
                        databaseSaveTime - startSendTime,
                        "Success",
                        currentWatchId,
                        dialogId);

                WeichatBehaviorCollectUtil.reportChatSend("1", emojiMessage.toString(), "success", mApplicationContext);

            }

            @Override
            public void onFailure(String msgId, String error) {
                LogUtil.i(TAG, msgId + "  Emoji send failure:" + error);
                WeichatBehaviorCollectUtil.reportChatSend("1", emojiMessage.toString(), "msgId=" + msgId + "  response=" + error, mApplicationContext);
                showNetworkError();
                long databaseSaveTime = SystemDateUtil.getCurrentDate().getTime();
                WeichatBehaviorCollectUtil.reportSendMsg(
                        mApplicationContext,
                        isSingleChat,
                        msgId,
                        3,
                        databaseSaveTime - startSendTime,
                        "Failure",
                        currentWatchId,
                        dialogId);
            }
        };

    }

    /**
     * Emits a single null item on an io thread and observes it on the Android main thread, so the
     * toast always runs on the main thread; RxJava 1 allows null items. Errors are only logged.
     */
    private void showNetworkError() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                               @Override
                               public void call(Object o) {
                                   ToastUtil.toastNormal(R.string.network_error_please_check, Toast.LENGTH_SHORT);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(throwable);
                            }
                        });
    }

    /**
     * 发送输入框内的文字
     */
    public void sendInputText() {
        if (mIView == null) {
            return;
        }
        String sendText = mIView.getInputText();
        // getInputText must not return null here; input made only of spaces, such as "   ", is
        // rejected with the blank hint.
        if (TextUtils.isEmpty(sendText.trim())) {
            ToastUtil.toastNormal(R.string.chat_text_blank_hint, Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(sendText)) {
            ToastUtil.toastNormal(R.string.chat_text_null_hint, Toast.LENGTH_SHORT);
            return;
        }

        // With a limit of exactly 280 the whole text goes out as one message; any other limit
        // falls through to the 140-unit splitting loop below.
        int maxTextLength = WeiChatHandler.getMaxTextLength(mApplicationContext, mIView.isSingleChatMode());
        LogUtil.d(TAG, "maxTextLength: " + maxTextLength);
        if (maxTextLength == 280) {
            sendTextMsg(sendText);
            return;
        }

        // 超过140字时拆分成多条发送
        while (true) {
            // Each pass measures length plus getChineseCount; for example, 100 characters for
            // which getChineseCount returns 50 measure 150, which is over 140, so a prefix is cut
            // off and sent.
            if (sendText.length() + WeiChatHandler.getChineseCount(sendText) > 140) {
                String subText = StringUtils.subChineseStr(sendText, 140);
                sendTextMsg(subText);
                // The next pass works on whatever follows the cut prefix, so the chunks are sent
                // as separate messages in order until the rest fits.
                sendText = sendText.substring(subText.length(), sendText.length());
                LogUtil.d(TAG, "sendText:" + subText);
            } else {
                // The last part, now within 140, is sent and the loop ends; short input takes this
                // branch on the first pass.
                sendTextMsg(sendText);
                LogUtil.d(TAG, "sendText:" + sendText);
                break;
            }
        }
    }

    /**
     * Sends count numbered text messages, where count is parsed from the input box by
     * URegex.convertInt. The loop runs on an io thread, and the subscription is bound to
     * ChatActivity's on_destroy event through RxLifeManager. Each message goes through
     * sendTextMsg, so each one also rewrites and then resets the input box.
     */
    public void sendTestMessages() {
        final int count = URegex.convertInt(mIView.getInputText());
        Observable
                .create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        ToastUtil.toastNormal("start send msg:" + count, 2000);
                        for (int i = 0; i < count; i++) {
                            // The text is "test", an em dash and the index; for example, index 3
                            // gives "test—3".
                            sendTextMsg("test\u2014" + i);
                        }
                        subscriber.onCompleted();
                    }
                })
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // Shown on the main thread once the loop has finished; onError and onNext
                        // do nothing.
                        ToastUtil.toastNormal("send test msg success!", 2000);
                        LogUtil.d(TAG, "send test msg success!");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Sends one text chunk: it puts the chunk in the input box, builds the payload, and clears the
     * input before checking the dialog id, so a null id still wipes what the user typed.
     */
    private void sendTextMsg(String subText) {
        mIView.refreshInputText(subText, false);
        // The cast requires selectByMsgType(1) to return a StrategyTextTypeMsg; any other strategy
        // would throw ClassCastException.
        TextMessage textMessage = ((StrategyTextTypeMsg) ChatStrategyManager
                .getInstance()
                .selectByMsgType(1))
                .concatTextMessageBeForeSend(subText, mApplicationContext);
        long startSendTime = SystemDateUtil.getCurrentDate().getTime();

        mIView.resetInput();
        //id不为空
        Long dialogId = mIView.getDialogIdWhenSendMsg();
        if (dialogId == null) {
            LogUtil.e(TAG, "dialogid is null");
            ToastUtil.toastNormal(R.string.dialog_get_failure, Toast.LENGTH_SHORT);
            return;
        }
        boolean isRegroup = false;
        isRegroup = mIView.isSingleChatMode();

        String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
        DialogMsgService.OnSendTextMsgListener onSendTextMsgListener = createTextListener(startSendTime,
                isRegroup, subText, currentWatchId, dialogId);
        sendListeners.add(onSendTextMsgListener);
        // Only text sends pass a received account id, read from the chatting cache at send time.
        Long receivedAccountId = ChattingCacheManager.getInstance().getReceivedAccountId();
        mDialogMsgService.sendText(dialogId, isRegroup, receivedAccountId, textMessage,
                onSendTextMsgListener);
    }

    /**
     * Reports type code 1 and category "0" along with the sent content; no file key is involved,
     * and on failure the toast comes last.
     */
    private DialogMsgService.OnSendTextMsgListener createTextListener(long startSendTime,
                                                                      boolean isSingleChat,
                                                                      final String content,
                                                                      final String currentWatchId, final Long dialogId) {
        return new DialogMsgService.OnSendTextMsgListener() {
            @Override
            public void onSuccess(String msgId) {
                LogUtil.d(TAG, "发送成功=========== msgId:" + msgId);
                long databaseSaveTime = SystemDateUtil.getCurrentDate().getTime();

                WeichatBehaviorCollectUtil.reportSendMsg(
                        mApplicationContext,
                        isSingleChat,
                        msgId,
                        1,
                        databaseSaveTime - startSendTime,
                        "Success",
                        currentWatchId,
                        dialogId);

                WeichatBehaviorCollectUtil.reportChatSend("0", content, "success", mApplicationContext);
            }

            @Override
            public void onFailure(String msgId, String error) {
                LogUtil.d(TAG, "文本发送失败 msgid:" + msgId + "   response:" + error);
                WeichatBehaviorCollectUtil.reportChatSend("0", content, "msgId=" + msgId + "  response=" + error, mApplicationContext);

                long databaseSaveTime = SystemDateUtil.getCurrentDate().getTime();

                WeichatBehaviorCollectUtil.reportSendMsg(
                        mApplicationContext,
                        isSingleChat,
                        msgId,
                        1,
                        databaseSaveTime - startSendTime,
                        "Failure",
                        currentWatchId,
                        dialogId);

                showNetworkError();
            }
        };
    }


    /**
     * super.onDestroy runs first. The loop then removes every entry through the iterator, leaving
     * sendListeners empty without calling any listener. The upload presenters are destroyed last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Iterator<DialogMsgService.OnSendTextMsgListener> iterator = sendListeners.iterator();
             iterator.hasNext(); ) {
            DialogMsgService.OnSendTextMsgListener onSendTextMsgListener = iterator.next();
            iterator.remove();
        }
        videoUploadPresenter.onDestroy();
        photoUploadPresenter.onDestroy();
    }

    /**
     * This IChatVideoUpload callback hands the uploaded message to sendUploadedVideo, which checks
     * the view and the message for null.
     */
    @Override
    public void uploadSuccess(VideoMsg videoMsg) {
        sendUploadedVideo(videoMsg);
    }

    @Override
    public boolean isSingleChat() {
        // With no view attached this answers false instead of reading the chat mode.
        if (mIView == null) {
            return false;
        }
        return mIView.isSingleChatMode();
    }

    /**
     * This IChatPhotoUpload callback hands the uploaded message to sendUploadedPhoto, which checks
     * the view, the message and its dialog id.
     */
    @Override
    public void uploadSuccess(PhotoMsg videoMsg) {
        sendUploadedPhoto(videoMsg);
    }

    /**
     * Takes no action on an upload failure.
     */
    @Override
    public void uploadFailure() {
    }
}
