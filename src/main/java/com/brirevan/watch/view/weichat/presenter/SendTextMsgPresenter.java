/*
 * Sends chat messages from a view through the dialog message service and reports how each send
 * went. A send reads the dialog id and chat mode from the view and builds a TextMessage. It then
 * creates a listener that captures the start time, stores that listener in the presenter's list,
 * and hands message and listener to the service. On success or failure the listener records
 * behaviour data and the elapsed send time; on failure it also shows a network-error toast through
 * showErrorMsg. onDestroy clears the view and empties the listener list.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.content.Context;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.EmojiMessage;
import com.brirevan.watch.view.weichat.bean.NetEmoji;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.iview.ISendMsgView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SendTextMsgPresenter extends BasePresenter<ISendMsgView> {

    private static final String  TAG=SendTextMsgPresenter.class.getSimpleName();

    /**
     * Keeps a reference to each send listener from the moment it is created until onDestroy
     * empties the list; nothing removes entries earlier.
     */
    private List<DialogMsgService.OnSendTextMsgListener> mOnSendTextMsgListeners;
    private final DialogMsgService mDialogMsgService;

    public SendTextMsgPresenter(ISendMsgView IView, Context context) {
        super(IView, context);
        mOnSendTextMsgListeners=new ArrayList<DialogMsgService.OnSendTextMsgListener>();
        mDialogMsgService = DialogMsgServiceImpl.getInstance(context);
    }
    /**
     * 发送表情消息
     *
     * @param netEmoji 表情实体
     * @param packageName    emoji表情所属的包名
     */
    public void sendEmojiMsg(NetEmoji netEmoji,String packageName){
        // Emoji sends stop silently when the view is gone or the Context was collected, since the
        // fallback text below needs mContext.get().
        if(mIView==null||isContextNotExist()){
            return;
        }

        /*********数据打包*********/
        //1.发送已选中的emoji表情
        EmojiMessage emojiMessage = new EmojiMessage();
        //表情的code
        emojiMessage.setCode(netEmoji.getCode());
        //手表格式表情URL
        emojiMessage.setWatchFormat(netEmoji.getWatchFormat());
        //手机格式表情URL
        emojiMessage.setDeviceFormat(netEmoji.getDeviceFormat());
        //接口表情url
        emojiMessage.setUrl(netEmoji.getUrl());
        //emoji描述
        emojiMessage.setDesc(netEmoji.getDesc());
        //emoji表情所属的包名
        emojiMessage.setPackageName(packageName);

        //2.给没有emoji功能的设备发送文本表情
        TextMessage sendTextMessage = new TextMessage();
        // Type 1 is used here and type 0 for plain text in sendTextMessage; the emoji travels as
        // JSON in content while text holds the localized fallback string.
        sendTextMessage.setTextMsgType(1);
        sendTextMessage.setContent(JSONUtil.toJSON(emojiMessage));
        sendTextMessage.setText(mContext.get().getString(R.string.chat_not_support_emoji));
        // The listener subtracts this from the time at its callback to get the send duration, e.g.
        // start at 1000 ms and a callback at 1350 ms gives 350.
        long startSendTime = SystemDateUtil.getCurrentDate().getTime();
        Long dialogId = mIView.getDialogIdWhenSendMsg();
        // Without a dialog id nothing is sent and no listener is created or stored; the user only
        // sees a toast.
        if (dialogId == null) {
            LogUtil.e(TAG, "dialogid is null");
            ToastUtil.toastNormal(R.string.dialog_get_failure, Toast.LENGTH_SHORT);
            return;
        }
        boolean isSingleChat = mIView.isSingleChatMode();
        //发送信息
        DialogMsgService.OnSendTextMsgListener onSendTextMsgListener=createEmojiSendListener(startSendTime,isSingleChat,emojiMessage);
        // The listener is stored before the service call, so the presenter already holds it while
        // the send is in progress.
        mOnSendTextMsgListeners.add(onSendTextMsgListener);
        mDialogMsgService.sendTextContentMsg(dialogId, isSingleChat, sendTextMessage, 1,
                onSendTextMsgListener);

    }

    /**
     * Parameters are final so the anonymous listener can capture them; each send gets its own
     * listener with its own start time and message.
     */
    private DialogMsgService.OnSendTextMsgListener createEmojiSendListener(final long startSendTime, final boolean isSingleChat, final EmojiMessage emojiMessage) {
        return new DialogMsgService.OnSendTextMsgListener() {
            @Override
            public void onSuccess(String msgId) {
                LogUtil.i("Emoji send Success  msgId:" + msgId);
                long endSendTime = SystemDateUtil.getCurrentDate().getTime();
                WeichatBehaviorCollectUtil.sendBigData(mApplicationContext, isSingleChat, msgId, "emoji", endSendTime - startSendTime, "Success");
                // "1" tags the behaviour record as an emoji send, matching text type 1; the text
                // listener uses "0".
                WeichatBehaviorCollectUtil.collectBehaviorWhenSendMsg("1", emojiMessage.toString(), "success", mApplicationContext);
            }

            @Override
            public void onFailure(String msgId, String response) {
                LogUtil.i("Emoji send failure:" + response);
                WeichatBehaviorCollectUtil.collectBehaviorWhenSendMsg("1", emojiMessage.toString(), "msgId=" + msgId + "  response=" + response, mApplicationContext);
                showErrorMsg();
                long endSendTime = SystemDateUtil.getCurrentDate().getTime();
                WeichatBehaviorCollectUtil.sendBigData(mApplicationContext, isSingleChat, msgId, "emoji", endSendTime - startSendTime, "Failure");
            }
        };
    }

    /**
     * The Observable emits one item, so the toast runs in the item callback on the Android main
     * thread even when send callbacks arrive on another thread.
     */
    private void showErrorMsg() {
        Observable.a(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Emits a single null item and then completes; the item's value is unused because
                // the Action1 only shows the toast.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        })
        .d(Schedulers.e())
        .a(AndroidSchedulers.a())
        .g(new Action1<Object>() {
            @Override
            public void call(Object o) {
                ToastUtil.toastFail(R.string.network_error_please_check, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 发送消息
     */
    public void sendTextMessage() {
        // Unlike sendEmojiMsg, only the view is checked here, because this path never reads
        // mContext.
        if(mIView==null){
            return;
        }
        String text = mIView.getInputText();
        // Input that StringUtils.isAllEmpty rejects ends here with a hint toast, before the view's
        // input is refreshed or reset.
        if (StringUtils.isAllEmpty(text)) {
            ToastUtil.toastNormal(R.string.chat_text_null_hint, Toast.LENGTH_SHORT);
            return;
        }

        // The limit depends on single or group chat mode; longer input is cut with subChineseStr,
        // and the cut text is what gets shown, sent and logged.
        int length = WeiChatHandler.getMaxTextLength(mApplicationContext,mIView.isSingleChatMode());
        if (text.length() > length) {

            String subText = WeiChatHandler.subChineseStr(text, length);
            text=subText;
        }
        // Puts the possibly shortened text back into the input before resetInput is called below.
        mIView.refreshInputText(text, false);
        TextMessage sendTextMessage = new TextMessage();
        sendTextMessage.setText(text);
        // Type 0, with the same string as both text and content, marks a plain text message.
        sendTextMessage.setTextMsgType(0);
        sendTextMessage.setContent(text);

        long startSendTime = SystemDateUtil.getCurrentDate().getTime();
        // The input is reset before the dialog id check, so a missing dialog id still discards
        // what was typed.
        mIView.resetInput();
        Long dialogId = mIView.getDialogIdWhenSendMsg();
        if (dialogId == null) {
            LogUtil.e(TAG, "dialogid is null");
            ToastUtil.toastNormal(R.string.dialog_get_failure, Toast.LENGTH_SHORT);
            return;
        }
        boolean isSingleChat = mIView.isSingleChatMode();
        DialogMsgService.OnSendTextMsgListener onSendTextMsgListener=createTextSendListener(startSendTime,isSingleChat,text);
        mOnSendTextMsgListeners.add(onSendTextMsgListener);
        // Plain text goes through sendText with the current IM account id, while emoji uses
        // sendTextContentMsg.
        mDialogMsgService.sendText(dialogId, isSingleChat,
                AccountUtil.getCurrentImAccountId(),sendTextMessage, onSendTextMsgListener);
    }

    /**
     * finalInputText is the possibly truncated text, so the behaviour records hold exactly what
     * was sent.
     */
    private DialogMsgService.OnSendTextMsgListener createTextSendListener(final long startSendTime, final boolean isSingleChat, final String finalInputText) {
        return new DialogMsgService.OnSendTextMsgListener() {
            @Override
            public void onSuccess(String msgId) {
                LogUtil.d(TAG,"发送成功=========== msgId:" + msgId);
                long endSendTime = SystemDateUtil.getCurrentDate().getTime();
                WeichatBehaviorCollectUtil.sendBigData(mApplicationContext, isSingleChat, msgId, "emoji", endSendTime - startSendTime, "Success");
                // "0" tags the behaviour record as a text send.
                WeichatBehaviorCollectUtil.collectBehaviorWhenSendMsg("0", finalInputText, "success", mApplicationContext);
            }

            @Override
            public void onFailure(String msgId, String response) {
                LogUtil.d(TAG,"文本发送失败 msgid:" + msgId + "   response:" + response);
                WeichatBehaviorCollectUtil.collectBehaviorWhenSendMsg("0", finalInputText, "msgId=" + msgId + "  response=" + response, mApplicationContext);

                long endSendTime = SystemDateUtil.getCurrentDate().getTime();
                WeichatBehaviorCollectUtil.sendBigData(mApplicationContext, isSingleChat, msgId, "emoji", endSendTime - startSendTime, "Failure");
                showErrorMsg();
            }
        };
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        /*********解注册监听器*********/
        Iterator<DialogMsgService.OnSendTextMsgListener> iterator = this.mOnSendTextMsgListeners.iterator();
        while (iterator.hasNext()) {
            DialogMsgService.OnSendTextMsgListener onSendTextMsgListener = iterator.next();
            iterator.remove();
        }
    }
}
