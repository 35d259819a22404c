/*
 * Converts between stored dialog messages and photo chat messages, and builds the text,
 * notification and file-record data that photo messages need. On the read path, parsePhotoMsg
 * decodes the stored bytes as UTF-8 JSON into a TextMessage and chooses a location source. It then
 * decodes a second JSON layer (msgNewContent) to get the cloud resource fields. On the write path,
 * buildDialogMsg serializes the analysis TextMessage back into a new DialogMsg. dealYellowMsg
 * records a local file description, and deleteYellowMsg removes the small local photo and its
 * image-cache entry. The ChatMsg-typed interface methods cast to PhotoMsg before forwarding.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.icloud.bean.NetThumbnailBean;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.net.CloudFileResource;
import com.brirevan.wechat.bean.net.SmallPic;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.PhotoMessage;
import com.brirevan.wechat.bean.view.PhotoMsg;
import com.brirevan.wechat.bean.view.TextMessage;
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
 * 图片消息
 */
@ChatMsgTypeValue(msgType = 6, msgNewType = 6,
    msgViewTypeForSend = 10009, msgViewTypeForReceive = 100010)
public class StrategyPhotoTypeMsg implements IChatMsgStrategy {

    private static final String TAG = "StrategyPhotoTypeMsg";

    @Override
    public int getMsgType() {
        return 6;
    }

    @Override
    public String getMsgTypeAlias() {
        return "photo";
    }

    @Override
    public int getMsgViewTypeWhenReceive() {
        return 100010;
    }

    @Override
    public int getMsgViewTypeWhenSend() {
        return 10009;
    }

    @Override
    public ChatMsg toChatMsgByDialogMsg(DialogMsg dialogMsg) {
        return parsePhotoMsg(dialogMsg);
    }

    @Override
    public Object getChatSendContentMessage(ChatMsg chatMsg) {
        return toPhotoMessage((PhotoMsg) chatMsg);
    }

    @Override
    public boolean areNotContentsTheSame(ChatMsg oldItem, ChatMsg newItem) {
        return isSameContent((PhotoMsg) oldItem, (PhotoMsg) newItem);
    }

    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatItemHolder holder;
        // Only the send view type 10009 gets the right-side send layout and an editable,
        // selectable holder. Every other view type, including the receive type 100010, falls
        // through to the left-side receive layout.
        if (viewType == 10009) {
            holder = new SendChatItemTextHolder(parent,
                    R.layout.item_chat_msg_item_photo_right);
            holder.setEditable(true);
            holder.setSelected(true);
        } else {
            holder = new ReceiveChatItemTextHolder(parent,
                    R.layout.item_chat_msg_item_photo_left);
            holder.setEditable(false);
            holder.setSelected(false);
        }
        return holder;
    }

    /**
     * Returns null when the stored bytes are null or the outer JSON decode yields no TextMessage.
     */
    public PhotoMsg parsePhotoMsg(DialogMsg dialogMsg) {

        byte[] contentBytes = dialogMsg.getMsg();
        //防止消息内容为空
        if(contentBytes==null){
            return null;
        }
        TextMessage message = JSONUtil.fromJSON(new String(contentBytes, Charset.forName("utf-8")),
            TextMessage.class);

        if (message == null) {
            return null;
        }

        PhotoMsg photoMsg = new PhotoMsg();

        photoMsg.setId(dialogMsg.getId());
        photoMsg.setImAccountId(dialogMsg.getImAccountId());
        photoMsg.setDialogId(dialogMsg.getDialogId());
        photoMsg.setCreateTime(dialogMsg.getCreateTime());
        photoMsg.setInsertTime(dialogMsg.getInsertTime());
        photoMsg.setMsgId(dialogMsg.getMsgId());
        photoMsg.setMsgType(6);
        photoMsg.setState(dialogMsg.getMsgStatus());
        photoMsg.setSyncKey(dialogMsg.getSyncKey());
        photoMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());
        photoMsg.setChatType(dialogMsg.getChatType());

        // GD（高德）位置优先
        if ((message.getGdLatitude() > 0) && (message.getGdLongitude() > 0)) {
            photoMsg.setLatitude(message.getGdLatitude());
            photoMsg.setLongitude(message.getGdLongitude());
            photoMsg.setRadius((long) message.getGdRadius());
        } else if (message.getBaiduLatidute() > 0 && message.getBaiduLongtidute() > 0) {    // 其次百度位置
            photoMsg.setLatitude(message.getBaiduLatidute());
            photoMsg.setLongitude(message.getBaiduLongtidute());
            photoMsg.setRadius((long) message.getBaiduRadius());
        } else {    // 以上都没有再获取一般精度
            photoMsg.setLatitude(message.getLatitude());
            photoMsg.setLongitude(message.getLongitude());
            photoMsg.setRadius((long) message.getRadius());
        }

        photoMsg.setLocation(message.getWatchLocation());

        // The all-read flag comes from the dialog record, not from the JSON payload.
        photoMsg.setWatchAllRead(dialogMsg.isWatchAllRead());

        // The photo details sit in a nested JSON string. If this decode yields null, the message
        // is still returned, but with only the base and location fields set and no source or small
        // picture.
        PhotoMsg newPhotoMsg = JSONUtil.fromJSON(message.getMsgNewContent(), PhotoMsg.class);

        if (newPhotoMsg != null) {
            photoMsg.setType(newPhotoMsg.getType());
            photoMsg.setWangSuUrl(newPhotoMsg.getWangSuUrl());
            photoMsg.setZone(newPhotoMsg.getZone());

            // New CloudFileResource and SmallPic objects are built and set even when the nested
            // values are absent. As a result, source and smallPic are non-null on every message
            // whose nested content decoded, which applyThumbnailBean depends on.
            CloudFileResource source = new CloudFileResource();
            if (newPhotoMsg.getSource()!=null){
                CloudFileResource data = newPhotoMsg.getSource();
                if (data!=null){
                    source.setKey(data.getKey());
                    source.setUrlDeadline(data.getUrlDeadline());
                    source.setDownloadUrl(data.getDownloadUrl());
                    source.setWidth(data.getWidth());
                    source.setHeight(data.getHeight());
                }
            }
            SmallPic smallPic = new SmallPic();
            if (newPhotoMsg.getSmallPic()!=null){
                SmallPic data = newPhotoMsg.getSmallPic();
                if (data!=null){
                    smallPic.setKey(data.getKey());
                    smallPic.setUrlDeadline(data.getUrlDeadline());
                    smallPic.setDownloadUrl(data.getDownloadUrl());
                }
            }

            photoMsg.setSource(source);
            photoMsg.setSmallPic(smallPic);

            photoMsg.setCustomParamMap(newPhotoMsg.getCustomParamMap());
            photoMsg.setUploadToken(newPhotoMsg.getUploadToken());

            photoMsg.setUploadTokenDeadLine(newPhotoMsg.getUploadTokenDeadLine());

            photoMsg.setCustomParamMap(newPhotoMsg.getCustomParamMap());
            photoMsg.setUploadToken(newPhotoMsg.getUploadToken());

            // Local file paths are taken only for messages sent by the current account, so
            // messages received from others keep no local photo paths after parsing.
            if (MsgUtil.isMsgOfCurrentAccount(photoMsg)) {
                photoMsg.setLocalPhotoPath(newPhotoMsg.getLocalPhotoPath());
                photoMsg.setLocalSmallPhotoPath(newPhotoMsg.getLocalSmallPhotoPath());
            }
        }

        return photoMsg;
    }

    @Override
    public void displayContentViewWhenUnsupportedMsg(BaseViewHolder holder, boolean show) {
        // The image view is looked up by id and skipped when absent, so a holder whose layout
        // lacks it is left untouched.
        int showType = show ? View.VISIBLE : View.GONE;

        View contentView = holder.getView(R.id.chat_msg_item_content_image);
        if (contentView != null) {
            contentView.setVisibility(showType);
        }
    }

    /**
     * 构建用于分析的消息文本
     *
     * @param msg 需要构建的消息
     * @return TextMessage
     */
    public TextMessage buildAnalysisTextMessage(PhotoMsg msg, Context context) {
        // msgNewContent holds the whole PhotoMsg, including local paths and the upload token.
        // parsePhotoMsg later reads that JSON back, so those values survive a store-and-parse
        // round trip. Content and text both hold the sender's name followed by the
        // chat_not_support_photo string.
        TextMessage message = new TextMessage();

        message.setMsgNewType(6);
        message.setMsgNewContent(JSONUtil.toJSON(msg));
        message.setTextMsgType(2);
        String chatMemberName = MsgUtil.getChatMemberName(msg.getImAccountId(), context);
        message.setContent(chatMemberName +
            context.getString(R.string.chat_not_support_photo));
        message.setText(chatMemberName +
            context.getString(R.string.chat_not_support_photo));

        return message;
    }

    /**
     * 构建用于发送的消息文本
     *
     * @param msg 需要构建的消息
     * @return TextMessage
     */
    public TextMessage buildSendTextMessage(PhotoMsg msg, Context context) {
        // Unlike the analysis form, msgNewContent here holds only the PhotoMessage subset built by
        // toPhotoMessage, so local paths, upload token and location are left out of what is sent.
        TextMessage message = new TextMessage();

        message.setMsgNewType(6);
        message.setMsgNewContent(JSONUtil.toJSON(toPhotoMessage(msg)));
        message.setTextMsgType(2);
        String chatMemberName = MsgUtil.getChatMemberName(msg.getImAccountId(), context);
        message.setContent(chatMemberName +
            context.getString(R.string.chat_not_support_photo));
        message.setText(chatMemberName +
            context.getString(R.string.chat_not_support_photo));

        return message;
    }

    /**
     * 将 photoMsg 对象转为 photoMessage 对象
     * @param msg photoMsg 对象
     * @return photoMessage 对象
     */
    public PhotoMessage toPhotoMessage(PhotoMsg msg){
        // Copies type, URL, zone, source, small picture and custom parameters. Upload token, token
        // deadline, location and local paths are not carried over.
        PhotoMessage message = new PhotoMessage();

        message.setType(msg.getType());
        message.setWangSuUrl(msg.getWangSuUrl());
        message.setZone(msg.getZone());

        message.setSource(msg.getSource());
        message.setSmallPic(msg.getSmallPic());

        message.setCustomParamMap(msg.getCustomParamMap());

        return message;
    }

    @Override
    public TextMessage getTextMessageForSendMsg(ChatMsg chatMsg, Context context) {
        return buildSendTextMessage((PhotoMsg) chatMsg, context);
    }

    @Override
    public TextMessage getTextMessageForAnalysis(ChatMsg chatMsg, Context context) {
        return buildAnalysisTextMessage((PhotoMsg) chatMsg, context);
    }

    @Override
    public void bigDataCollect(ChatMsg chatMsg, Context context) {
        collectBigData((PhotoMsg) chatMsg, context);
    }

    public void collectBigData(PhotoMsg msg, Context context) {
        WeichatBehaviorCollectUtil.reportChatSend(
            "5",
            msg.toString(),
            "success", context);
    }

    /**
     * 拼接会话最新消息体的显示内容
     *
     * @param msg 聊天消息体
     * @return 会话列表显示
     */
    public String buildLastMsgContent(Context context, PhotoMsg msg, ChatMember chatMember,
        boolean isGroupChat) {
        String content;
        // Own messages and group-chat messages show only the photo label. A one-to-one message
        // from someone else gets a prefix, as in "Alice:" followed by the label. The member name
        // is computed in every case but used only in that last branch.
        boolean isCurrentMsg = MsgUtil.isMsgOfCurrentAccount(msg);
        String member =
                WeiChatHandler.getMemberDisplayNameOrEmpty(context, isCurrentMsg, chatMember, isGroupChat);

        String photoContent =
                context.getString(R.string.chat_home_dialog_last_msg_photo_chat);

        if (isGroupChat || isCurrentMsg) {
            content = photoContent;
        } else {
            content = member + ":" + photoContent;
        }

        return content;
    }

    /**
     * 创建消息通知
     *
     * @param context 上下文
     * @param msg 聊天消息体
     * @param chatMember 聊天对象
     * @param notifyType 通知类型
     * @param isGroupChat 是否是群对话
     */
    public String buildNotifyContent(Context context, PhotoMsg msg, ChatMember chatMember,
        int notifyType, boolean isGroupChat) {

        String member = WeiChatHandler.getMemberDisplayName(context, chatMember, isGroupChat);
        // The format string receives notifyType as its first argument and the member name as its
        // second, so its specifiers must take them in that order.
        return String.format(context.getString(R.string.chat_notify_msg_photo_chat), notifyType, member);
    }

    public void resendPhotoMsg(PhotoMsg msg, Context context, boolean clearPreError,
        SendTextMsgPresenter sendTextMsgPresenter) {
        // Without a presenter, the resend is dropped after a warning log, and the caller gets no
        // signal.
        if (sendTextMsgPresenter == null) {
            LogUtil.w(TAG, "sendTextMsgPresenter==null");
            return;
        }

        sendTextMsgPresenter.sendPhoto(msg, clearPreError);
    }

    @Override
    public TextMessage concatTextMessageBeForeSend(String textContent, Context context) {
        return null;
    }

    @Override
    public void resendMsg(ChatMsg msg, Context context, boolean clearPreError,
        SendTextMsgPresenter sendTextMsgPresenter) {
        resendPhotoMsg((PhotoMsg) msg, context, clearPreError, sendTextMsgPresenter);
    }

    @Override
    public String concatChatLastMsgContent(Context context, ChatMsg msg, ChatMember chatMember,
        boolean isGroupChat) {
        return buildLastMsgContent(context, (PhotoMsg) msg, chatMember, isGroupChat);
    }

    @Override
    public String getNotifyContent(Context context, ChatMsg msg, ChatMember chatMember,
        int notifyType, boolean isGroupChat) {
        return buildNotifyContent(context, (PhotoMsg) msg, chatMember, notifyType,
            isGroupChat);
    }

    @Override
    public ChatLocalFileDesc dealYellowMsg(ChatMsg chatMsg) {
        return saveLocalFileDesc((PhotoMsg) chatMsg);
    }

    public ChatLocalFileDesc saveLocalFileDesc(PhotoMsg photoMsg) {
        // The record is keyed by the source's resource key and the message id. The insert result
        // is only logged, and the description is returned whether or not the insert succeeded.
        ChatLocalFileDesc chatLocalFileDesc = MsgUtil.buildLocalFileDesc(
            MsgUtil.getResourceKey(photoMsg.getSource()), photoMsg.getMsgId());

        boolean bool =
            ChatFileDescServiceImpl.getInstance().insert(chatLocalFileDesc);
        LogUtil.d(TAG, "insert " + bool + ",chatLocalFileDesc:" + chatLocalFileDesc);

        return chatLocalFileDesc;
    }

    @Override
    public void reReceiveMsg(ChatMsg msg, Context context) {
        handleReReceiveMsg((PhotoMsg) msg, context);
    }

    public void handleReReceiveMsg(PhotoMsg msg, Context context) {
        return;
    }

    @Override
    public void deleteYellowMsg(ChatMsg chatMsg) {
        deletePhotoFiles((PhotoMsg) chatMsg);
    }

    /**
     * 删除本地小图文件并清除其图片缓存
     *  @param photoMsg
     */
    public void deletePhotoFiles(PhotoMsg photoMsg){
        // Only the small local photo is deleted. The entry is evicted from the Fresco cache as
        // well, so the deleted image is not served from memory afterwards.
        String appSmallPhotoPath = photoMsg.getLocalSmallPhotoPath();
        FileUtils.deleteFile(appSmallPhotoPath);
        FrescoUtil.evictFromCache(appSmallPhotoPath);

        LogUtil.d(TAG," delete photo file is success: small path"+appSmallPhotoPath);
    }

    /**
     * 用云端缩略图信息更新图片消息
     */
    public PhotoMsg applyThumbnailBean(PhotoMsg photoMsg, NetThumbnailBean thumbnailBean){
        // A numeric thumbnail type becomes its String form and null stays null. The upload token
        // is replaced, but its deadline is not.
        photoMsg.setType(thumbnailBean.getType() == null ? null : String.valueOf(thumbnailBean.getType()));
        photoMsg.setWangSuUrl(thumbnailBean.getWangSuUrl());
        photoMsg.setZone(thumbnailBean.getZone());
        photoMsg.setUploadToken(thumbnailBean.getUploadToken());

        // The existing source is updated in place, so photoMsg.getSource() must be non-null here,
        // as parsePhotoMsg leaves it whenever nested content decoded; otherwise this throws
        // NullPointerException. Width and height are kept unchanged.
        if(thumbnailBean.getSource() != null) {
            CloudFileResource source = photoMsg.getSource();

            source.setKey(thumbnailBean.getSource().getKey());
            source.setDownloadUrl(thumbnailBean.getSource().getDownloadUrl());
            source.setUrlDeadline(thumbnailBean.getSource().getUrlDeadline());

            photoMsg.setSource(source);
        }

        if(thumbnailBean.getSmallPic() != null) {
            // The small picture is replaced with a new object rather than updated in place.
            SmallPic smallPic = new SmallPic();
            smallPic.setKey(thumbnailBean.getSmallPic().getKey());
            smallPic.setDownloadUrl(thumbnailBean.getSmallPic().getDownloadUrl());
            smallPic.setUrlDeadline(thumbnailBean.getSmallPic().getUrlDeadline());
            photoMsg.setSmallPic(smallPic);
        }
        return photoMsg;
    }

    /**
     * 构建 DialogMsg 并返回构建成功的 DialogMsg
     * @param photoMsg 图片消息体 photoMsg
     * @param dialogId 会话 Id
     * @return 构建的 DialogMsg
     */
    public DialogMsg buildDialogMsg(Context context, PhotoMsg photoMsg,Long dialogId,boolean isGroupChat) {
        // The null test runs first, so comparing the Long with 0 never unboxes null. A null or
        // zero dialog id yields null instead of a message.
        if (dialogId==null || dialogId==0){
            LogUtil.e(TAG,"dialogId is null. dialogId-"+dialogId);
            return null;
        }

        // The stored payload is the analysis form, which holds the full PhotoMsg, so parsing this
        // DialogMsg later recovers local paths for the current account.
        TextMessage textMessage = buildAnalysisTextMessage(photoMsg,context);
        String msgId = UUIDUtil.getUUID();
        DialogMsg msg = new DialogMsg();
        // The current account is both the sender and the owner, and each call gets a fresh UUID
        // message id.
        Long accountId = ChattingCacheManager.getInstance().getCurrentImAccountId();
        msg.setImAccountId(accountId);
        msg.setBelongToImAccountId(accountId);
        msg.setDialogId(dialogId);
        msg.setMsg(
            JSONUtil.toJSON(textMessage).getBytes(Charset.forName("utf-8")));
        msg.setMsgId(msgId);
        msg.setMsgStatus(1);
        // Group chats are stored as chat type 1 and all others as 0.
        msg.setChatType(isGroupChat?1:0);
        msg.setMsgType(1);
        msg.setMsgContentType(6);
        // Create time comes from SystemDateUtil's current date, while insert time comes from the
        // device clock, so the two values can differ.
        msg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        msg.setInsertTime(System.currentTimeMillis());

        return msg;
    }

    public void handleReReceiveMsgPlaceholderRemoved() {
    }

    public boolean isSameContent(PhotoMsg oldItem, PhotoMsg newItem) {
        return false;
    }
}
