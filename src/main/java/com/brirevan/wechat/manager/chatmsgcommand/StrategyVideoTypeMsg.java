/*
 * Adapts video chat messages to a shared per-type chat message strategy: it converts stored
 * DialogMsg records to VideoMsg objects and back, builds outgoing TextMessage and VideoMessage
 * payloads, list previews and notification text, picks send or receive list item layouts, and
 * removes local video and cover files. Most interface methods cast the incoming ChatMsg to
 * VideoMsg and delegate to a public helper, so callers must pass only video messages or a
 * ClassCastException follows. A stored record holds TextMessage JSON whose msgNewContent is the
 * serialised VideoMsg; buildDialogMsg writes that form and buildVideoMsgFromDialog reads it back.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.net.CloudFileResource;
import com.brirevan.wechat.bean.net.VideoTokenVo;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.bean.view.VideoMessage;
import com.brirevan.wechat.bean.view.VideoMsg;
import com.brirevan.wechat.business.FolderUtil;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.service.impl.ChatFileDescServiceImpl;
import com.brirevan.wechat.view.chatlist.adapter.BaseChatItemHolder;
import com.brirevan.wechat.view.chatlist.adapter.ReceiveChatItemTextHolder;
import com.brirevan.wechat.view.chatlist.adapter.SendChatItemTextHolder;
import com.brirevan.wechat.widget.BaseViewHolder;

import java.nio.charset.Charset;

/**
 * The annotation repeats the values returned by getMsgType and the two view-type getters below, so
 * changing one side without the other leaves them out of step.
 */
@ChatMsgTypeValue(msgType = 5, msgNewType = 5, msgViewTypeForSend = 10007, msgViewTypeForReceive = 10008)
public class StrategyVideoTypeMsg implements IChatMsgStrategy {

    private static final String TAG = "StrategyVideoTypeMsg";

    @Override
    public void resendMsg(ChatMsg chatMsg, Context context, boolean isGroup, SendTextMsgPresenter sendTextMsgPresenter) {
        resendVideoMsg((VideoMsg) chatMsg, context, isGroup, sendTextMsgPresenter);
    }

    @Override
    public void reReceiveMsg(ChatMsg chatMsg, Context context) {
        reReceive((VideoMsg) chatMsg, context);
    }

    @Override
    public int getMsgType() {
        return 5;
    }

    @Override
    public int getMsgViewTypeWhenSend() {
        return 10007;
    }

    @Override
    public int getMsgViewTypeWhenReceive() {
        return 10008;
    }

    @Override
    public String getMsgTypeAlias() {
        return "video";
    }

    @Override
    public TextMessage getTextMessageForSendMsg(ChatMsg chatMsg, Context context) {

        return buildSendTextMessage((VideoMsg) chatMsg, context);
    }

    @Override
    public TextMessage getTextMessageForAnalysis(ChatMsg chatMsg, Context context) {

        return buildUnsupportedTextMessage((VideoMsg) chatMsg, context);
    }

    @Override
    public TextMessage concatTextMessageBeForeSend(String syncKey, Context context) {
        return null;
    }

    @Override
    public String concatChatLastMsgContent(Context context, ChatMsg chatMsg, ChatMember chatMember,
            boolean hadAtReceiver) {
        return getLastMsgContent(context, (VideoMsg) chatMsg, chatMember, hadAtReceiver);
    }

    @Override
    public String getNotifyContent(Context context, ChatMsg chatMsg,
            ChatMember sender, int msgCount, boolean isGroup) {
        return buildNotifyContent(context, (VideoMsg) chatMsg, sender, msgCount, isGroup);
    }

    @Override
    public void bigDataCollect(ChatMsg chatMsg, Context context) {
        collectBigData((VideoMsg) chatMsg, context);
    }

    @Override
    public boolean areNotContentsTheSame(ChatMsg oldMsg, ChatMsg newMsg) {
        return isContentDifferent((VideoMsg) oldMsg, (VideoMsg) newMsg);
    }

    /**
     * The image view is shown only for an unsupported message and hidden otherwise; the null check
     * lets layouts without that view pass through untouched.
     */
    @Override
    public void displayContentViewWhenUnsupportedMsg(BaseViewHolder baseViewHolder, boolean isUnSupportMsg) {
        int contentStatus = isUnSupportMsg ? View.VISIBLE : View.GONE;
        View imageView = baseViewHolder.getView(R.id.chat_msg_item_content_image);
        if (imageView != null) {
            imageView.setVisibility(contentStatus);
        }
    }

    @Override
    public Object getChatSendContentMessage(ChatMsg chatMsg) {
        return toVideoMessage((VideoMsg) chatMsg);
    }

    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatItemHolder vh;
        // Any view type other than the send type 10007 gets the receive layout, so an unexpected
        // value falls back to the non-editable left-hand holder rather than failing.
        if (viewType != 10007) {
            vh = new ReceiveChatItemTextHolder(parent, R.layout.item_chat_msg_item_video_left);
            vh.setEditable(false);
            vh.setSelected(false);
        } else {
            vh = new SendChatItemTextHolder(parent, R.layout.item_chat_msg_item_video_right);
            vh.setEditable(true);
            vh.setSelected(true);
        }
        return vh;
    }

    @Override
    public ChatMsg toChatMsgByDialogMsg(DialogMsg dialogMsg) {
        return buildVideoMsgFromDialog(dialogMsg);
    }

    /**
     * Returns null when the record has no payload bytes or the outer JSON does not parse; when
     * only the inner video JSON fails, it still returns a message carrying just the envelope
     * fields and location.
     */
    public VideoMsg buildVideoMsgFromDialog(DialogMsg dialogMsg) {
        byte[] msgStr = dialogMsg.getMsg();
        if (msgStr == null) {
            return null;
        }
        // Decoded as UTF-8 to match the encoding buildDialogMsg uses when storing the same
        // payload.
        TextMessage textMsg = JSONUtil.fromJSON(new String(msgStr, Charset.forName("utf-8"))
                , TextMessage.class);
        if (textMsg == null) {
            return null;
        }
        VideoMsg videoMsg = new VideoMsg();
        videoMsg.setId(dialogMsg.getId());
        videoMsg.setImAccountId(dialogMsg.getImAccountId());
        videoMsg.setDialogId(dialogMsg.getDialogId());
        videoMsg.setCreateTime(dialogMsg.getCreateTime());
        videoMsg.setInsertTime(dialogMsg.getInsertTime());
        videoMsg.setMsgId(dialogMsg.getMsgId());
        videoMsg.setMsgType(5);
        videoMsg.setState(dialogMsg.getMsgStatus());
        videoMsg.setSyncKey(dialogMsg.getSyncKey());
        // A null delete flag from the record is treated as not deleted.
        videoMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());
        videoMsg.setChatType(dialogMsg.getChatType());
        // Coordinates are chosen in order: the Gd pair, then the second alternate pair, then the
        // plain pair; each pair needs both values strictly positive, so a Gd latitude of 0 falls
        // through to the next pair even when its longitude is set.
        if (textMsg.getGdLatitude() > 0 && textMsg.getGdLongitude() > 0) {
            videoMsg.setLatitude(textMsg.getGdLatitude());
            videoMsg.setLongitude(textMsg.getGdLongitude());
            // The radius is cast to long, dropping any fractional part, e.g. 35.9 becomes 35.
            videoMsg.setRadius((long) textMsg.getGdRadius());
        } else if (textMsg.getBaiduLatidute() > 0 && textMsg.getBaiduLongtidute() > 0) {
            videoMsg.setLatitude(textMsg.getBaiduLatidute());
            videoMsg.setLongitude(textMsg.getBaiduLongtidute());
            videoMsg.setRadius((long) textMsg.getBaiduRadius());
        } else {
            videoMsg.setLatitude(textMsg.getLatitude());
            videoMsg.setLongitude(textMsg.getLongitude());
            videoMsg.setRadius((long) textMsg.getRadius());
        }
        videoMsg.setLocation(textMsg.getWatchLocation());
        videoMsg.setWatchAllRead(dialogMsg.isWatchAllRead());

        // The inner JSON is the full serialised VideoMsg written by buildUnsupportedTextMessage,
        // so it can carry local paths and upload flags as well as the shared video fields.
        VideoMsg videoContent = JSONUtil.fromJSON(textMsg.getMsgNewContent(), VideoMsg.class);
        if (videoContent != null) {
            videoMsg.setType(videoContent.getType());
            videoMsg.setWangSuUrl(videoContent.getWangSuUrl());
            videoMsg.setZone(videoContent.getZone());
            videoMsg.setSource(videoContent.getSource());
            videoMsg.setIcon(videoContent.getIcon());
            videoMsg.setTransfer(videoContent.getTransfer());
            videoMsg.setCustomParamMap(videoContent.getCustomParamMap());
            videoMsg.setUploadVideoToken(videoContent.getUploadVideoToken());
            videoMsg.setUploadCoverToken(videoContent.getUploadCoverToken());
            videoMsg.setVideoHadDownload(videoContent.isVideoHadDownload());
            videoMsg.setVideoLength(videoContent.getVideoLength());
            if (MsgUtil.isMsgOfCurrentAccount(videoMsg)) {
                // 消息属于当前账户才设置视频路径
                videoMsg.setLocalVideoPath(videoContent.getLocalVideoPath());
                // The cover path and both upload flags follow the same current-account rule as the
                // video path; messages from other accounts keep their defaults.
                videoMsg.setLocalCoverPath(videoContent.getLocalCoverPath());
                videoMsg.setVideoHadUpload(videoContent.isVideoHadUpload());
                videoMsg.setCoverHadUpload(videoContent.isCoverHadUpload());
            }
        }
        return videoMsg;
    }

    @Override
    public ChatLocalFileDesc dealYellowMsg(ChatMsg chatMsg) {
        return saveLocalFileDesc((VideoMsg) chatMsg);
    }

    @Override
    public void deleteYellowMsg(ChatMsg chatMsg) {
        deleteLocalFiles((VideoMsg) chatMsg);
    }

    /**
     * Serialises the whole VideoMsg, including local paths, tokens and upload flags, unlike
     * buildSendTextMessage; content and text get a fallback line built from the sender name plus a
     * not-supported string.
     */
    public TextMessage buildUnsupportedTextMessage(VideoMsg videoMsg, Context context) {
        TextMessage textMessage = new TextMessage();
        textMessage.setMsgNewType(getMsgType());
        textMessage.setMsgNewContent(JSONUtil.toJSON(videoMsg));
        textMessage.setTextMsgType(2);
        String sender = MsgUtil.getChatMemberName(videoMsg.getImAccountId(), context);
        String noSupportText = sender + context.getString(R.string.chat_not_support_video);
        textMessage.setContent(noSupportText);
        textMessage.setText(noSupportText);
        return textMessage;
    }

    /**
     * Only the subset copied by toVideoMessage goes into the payload, so local paths, upload
     * tokens and upload flags are not sent; the fallback content matches the stored form.
     */
    public TextMessage buildSendTextMessage(VideoMsg videoMsg, Context context) {
        TextMessage sendTextMessage = new TextMessage();
        sendTextMessage.setMsgNewType(getMsgType());
        VideoMessage videoMessage = toVideoMessage(videoMsg);
        sendTextMessage.setMsgNewContent(JSONUtil.toJSON(videoMessage));
        sendTextMessage.setTextMsgType(2);
        String sender = MsgUtil.getChatMemberName(videoMsg.getImAccountId(), context);
        String noSupportText = sender + context.getString(R.string.chat_not_support_video);
        sendTextMessage.setContent(noSupportText);
        sendTextMessage.setText(noSupportText);
        return sendTextMessage;
    }

    /**
     * Copies only the fields another side needs to fetch and play the video; download and upload
     * state stay on the VideoMsg.
     */
    public VideoMessage toVideoMessage(VideoMsg videoMsg) {
        VideoMessage videoMessage = new VideoMessage();
        videoMessage.setType(videoMsg.getType());
        videoMessage.setWangSuUrl(videoMsg.getWangSuUrl());
        videoMessage.setZone(videoMsg.getZone());
        videoMessage.setSource(videoMsg.getSource());
        videoMessage.setIcon(videoMsg.getIcon());
        videoMessage.setTransfer(videoMsg.getTransfer());
        videoMessage.setCustomParamMap(videoMsg.getCustomParamMap());
        videoMessage.setVideoLength(videoMsg.getVideoLength());
        return videoMessage;
    }

    public void collectBigData(VideoMsg videoMsg, Context context) {
        // The report uses the message's toString output as its content and always reports success,
        // whatever happened to the send.
        WeichatBehaviorCollectUtil.reportChatSend("4", videoMsg.toString(),
                "success",
                context);
    }

    /**
     * When the current account sent the message or the receiver was mentioned, only the video
     * label is returned; otherwise the sender name is prefixed, e.g. name A gives "A:" followed by
     * the label.
     */
    public String getLastMsgContent(Context context, VideoMsg videoMsg, ChatMember chatMember, boolean hadAtReceiver) {
        boolean isMsgSender = MsgUtil.isMsgOfCurrentAccount(videoMsg);
        boolean highLight = isMsgSender || hadAtReceiver;
        String sender = WeiChatHandler.getMemberDisplayNameOrEmpty(context, isMsgSender, chatMember,
                hadAtReceiver);
        String imgContent = context.getString(R.string.chat_home_dialog_last_msg_video_chat);
        return highLight ? imgContent : sender + ":" + imgContent;
    }

    public String buildNotifyContent(Context context, VideoMsg videoMsg, ChatMember sender, int msgCount, boolean isGroup) {
        String displayName = WeiChatHandler.getMemberDisplayName(context, sender, isGroup);
        String notifyFormat = context.getString(R.string.chat_notify_msg_video_chat);
        // The count is passed before the display name, so the format resource's placeholders must
        // take them in that order.
        return String.format(notifyFormat, msgCount, displayName);
    }

    public void reReceive(VideoMsg videoMsg, Context context) {

    }

    /**
     * 重发视频
     */
    public void resendVideoMsg(VideoMsg videoMsg, Context context, boolean isGroup,
            SendTextMsgPresenter sendTextMsgPresenter) {
        // With no presenter the resend is skipped after a warning and the message keeps its
        // current state.
        if (sendTextMsgPresenter == null) {
            LogUtil.w(TAG, "sendTextMsgPresenter==null");
            return;
        }
        sendTextMsgPresenter.resendVideo(videoMsg, isGroup);
    }

    /**
     * 保存视频封面的本地文件描述
     */
    public ChatLocalFileDesc saveLocalFileDesc(VideoMsg videoMsg) {
        // The descriptor key comes from the cover resource, not the video source.
        String videoLocalUrl = MsgUtil.getResourceKey(videoMsg.getIcon());
        ChatLocalFileDesc chatLocalFileDesc = MsgUtil.buildLocalFileDesc(videoLocalUrl, videoMsg.getMsgId());
        // The insert result is only logged; the descriptor is returned even when the insert fails.
        boolean success = ChatFileDescServiceImpl.getInstance().insert(chatLocalFileDesc);
        LogUtil.d(TAG, "insert " + success + ",chatLocalFileDesc:" + chatLocalFileDesc);
        return chatLocalFileDesc;
    }

    /**
     * 删除本地文件
     */
    public void deleteLocalFiles(VideoMsg videoMsg) {
        // The download URL is worked out for every message, though only messages from other
        // accounts use it to find the played-video path.
        String videoUrl = MsgUtil.getResourceDownloadUrl(videoMsg.getSource());
        String videoPath;
        // Own messages use the stored local video path; others use the path the player saves the
        // downloaded video under.
        if (MsgUtil.isMsgOfCurrentAccount(videoMsg)) {
            videoPath = videoMsg.getLocalVideoPath();
        } else {
            videoPath = FolderUtil.getVideoPlayPath(videoUrl);
        }
        boolean deleteSuccess = FileUtils.deleteFile(videoPath);
        // For own messages the local cover file is deleted and its path evicted from the Fresco
        // cache; for other accounts no cover file is deleted, only the small-picture URL is
        // evicted from the cache.
        if (MsgUtil.isMsgOfCurrentAccount(videoMsg)) {
            String capturePath = videoMsg.getLocalCoverPath();
            boolean deleteCaptureSuccess = FileUtils.deleteFile(capturePath);
            FrescoUtil.evictFromCache(capturePath);
            LogUtil.d(TAG, capturePath + "   delete capture file is success:" + deleteCaptureSuccess);
        } else {
            CloudFileResource icon = videoMsg.getIcon();
            String smallPicDownloadUrl = MsgUtil.getSmallPicUrl(icon);
            FrescoUtil.evictFromCache(smallPicDownloadUrl);
        }
        LogUtil.d(TAG, videoPath + " delete video file is success:" + deleteSuccess);
    }

    /**
     * 消息的视频下载地址或视频下载状态是否有变化
     */
    public boolean isContentDifferent(VideoMsg oldMsg, VideoMsg newMsg) {
        // The download URL is compared only when both messages have a source; a source gaining or
        // losing a value alone is not a change here. A null download URL equals only another null
        // one.
        if (oldMsg.getSource() != null && newMsg.getSource() != null) {
            if (oldMsg.getSource().getDownloadUrl() == null
                    ? newMsg.getSource().getDownloadUrl() != null
                    : !oldMsg.getSource().getDownloadUrl().equals(newMsg.getSource().getDownloadUrl())) {
                return true;
            }
        }
        // A change in the downloaded flag alone counts as different, so a message that finishes
        // downloading is reported as changed even with the same source.
        if (oldMsg.isVideoHadDownload() != newMsg.isVideoHadDownload()) {
            return true;
        }
        return false;
    }

    /**
     * 把上传凭证写入待发送的视频消息，已上传的视频或封面保持不变
     **/
    public VideoMsg applyUploadToken(VideoMsg sendVideoMsg, VideoTokenVo videoTokenVo) {
        // The instance passed in is changed in place and returned; type, URL field, zone and the
        // custom parameter map are always overwritten from the token response.
        sendVideoMsg.setType(videoTokenVo.getType());
        sendVideoMsg.setWangSuUrl(videoTokenVo.getWangSuUrl());
        sendVideoMsg.setZone(videoTokenVo.getZone());

        // Example: when the video is already uploaded but the cover is not, the source, transfer
        // and video token stay as they are, while the icon and cover token are replaced from the
        // response.
        if (!sendVideoMsg.isVideoHadUpload()) {
            sendVideoMsg.setUploadVideoToken(videoTokenVo.getUploadToken());
            sendVideoMsg.setSource(videoTokenVo.getSource());
            sendVideoMsg.setTransfer(videoTokenVo.getTransfer());
        }

        if (!sendVideoMsg.isCoverHadUpload()) {
            sendVideoMsg.setUploadCoverToken(videoTokenVo.getIconUploadToken());
            sendVideoMsg.setIcon(videoTokenVo.getIcon());
        }
        sendVideoMsg.setCustomParamMap(videoTokenVo.getCustomParamMap());
        return sendVideoMsg;
    }

    public DialogMsg buildDialogMsg(Context context, VideoMsg videoMsg, Long sessionId, boolean isGroup) {
        // The null test comes first so the comparison with 0 never unboxes a null Long; both null
        // and 0 give a logged error and a null result.
        if (sessionId == null || sessionId == 0) {
            LogUtil.e(TAG, "dialogId is null. dialogId-" + sessionId);
            return null;
        }

        // The unsupported form stores the full VideoMsg JSON, so local paths and upload flags
        // survive the round trip through buildVideoMsgFromDialog for current-account messages.
        TextMessage textMessage = buildUnsupportedTextMessage(videoMsg, context);

        // A fresh UUID is made on each call, so building twice for the same video gives two
        // records with different message IDs.
        String msgId = UUIDUtil.getUUID();
        DialogMsg dialogMsgTemp = new DialogMsg();
        // The current account is stored as both sender and owner of the record.
        Long watchId = ChattingCacheManager.getInstance().getCurrentImAccountId();
        dialogMsgTemp.setImAccountId(watchId);
        dialogMsgTemp.setBelongToImAccountId(watchId);
        dialogMsgTemp.setDialogId(sessionId);// 对话框ID
        // Encoded as UTF-8 to match the decoding in buildVideoMsgFromDialog.
        dialogMsgTemp.setMsg(JSONUtil.toJSON(textMessage).getBytes(Charset.forName("utf-8")));
        dialogMsgTemp.setMsgId(msgId);
        dialogMsgTemp.setMsgStatus(1);
        dialogMsgTemp.setChatType(isGroup ? 1 : 0);

        dialogMsgTemp.setMsgType(1);
        // The content type matches getMsgType, the value this strategy is selected by.
        dialogMsgTemp.setMsgContentType(5);
        // Create time comes from SystemDateUtil while insert time comes from the device clock, so
        // the two can differ.
        dialogMsgTemp.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        dialogMsgTemp.setInsertTime(System.currentTimeMillis());
        return dialogMsgTemp;
    }

}
