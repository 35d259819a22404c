/*
 * Handles chat messages of type 21, which carry a photo taken during a video call, on behalf of
 * the chat list and messaging layers that call through IChatMsgStrategy. It creates send or
 * receive view holders from the view type and turns a stored DialogMsg into a VideoCallPhotoMsg.
 * That conversion decodes UTF-8 JSON into a TextMessage whose msgNewContent holds a second JSON
 * layer with the photo payload. The reverse path wraps the payload in a TextMessage with a
 * readable fallback text for sending or analysis. It also builds notification and last-message
 * strings and adds or removes local file records and cached images. Every interface method casts
 * its ChatMsg to VideoCallPhotoMsg, so callers must pass that type or get a ClassCastException.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.net.CloudFileResource;
import com.brirevan.wechat.bean.net.SmallPic;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.bean.view.VideoCallPhotoMessage;
import com.brirevan.wechat.bean.view.VideoCallPhotoMsg;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.service.impl.ChatFileDescServiceImpl;
import com.brirevan.wechat.view.chatlist.adapter.BaseChatItemHolder;
import com.brirevan.wechat.view.chatlist.adapter.ReceiveChatItemTextHolder;
import com.brirevan.wechat.view.chatlist.adapter.SendChatItemTextHolder;
import com.brirevan.wechat.widget.BaseViewHolder;

import java.nio.charset.Charset;

/**
 * These values must agree with getMsgType, getMsgViewTypeWhenSend, getMsgViewTypeWhenReceive and
 * the branch in onCreateViewHolder, which repeat 21, 100013 and 100014 as literals.
 */
@ChatMsgTypeValue(msgType = 21,
        msgNewType = 21,
        msgViewTypeForSend = 100013,
        msgViewTypeForReceive = 100014)
public class StrategyVideoCallPhotoTypeMsg implements IChatMsgStrategy {

    /**
     * Tag for the debug logs written by saveLocalFileDesc and deleteLocalPhoto.
     */
    private static final String TAG = "StrategyPhotoTypeMsg";

    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatItemHolder baseChatItemHolder;
        // Only 100013 selects the sent layout; 100014 or any other view type falls through to the
        // received layout.
        if (viewType == 100013) {
            baseChatItemHolder = new SendChatItemTextHolder(parent, R.layout.item_chat_msg_item_photo_right);
            // Sent items are marked editable and selected, while received items get both flags set
            // to false.
            baseChatItemHolder.setEditable(true);
            baseChatItemHolder.setSelected(true);
        } else {
            //默认接收
            baseChatItemHolder = new ReceiveChatItemTextHolder(parent, R.layout.item_chat_msg_item_photo_left);
            baseChatItemHolder.setEditable(false);
            baseChatItemHolder.setSelected(false);
        }
        return baseChatItemHolder;
    }

    @Override
    public void displayContentViewWhenUnsupportedMsg(BaseViewHolder baseViewHolder, boolean isUnsupported) {
        int visibility;
        // When the message is unsupported the image view is shown; otherwise it is set to GONE so
        // it takes no layout space.
        if (isUnsupported) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        View imageCoverView = baseViewHolder.getView(R.id.chat_msg_item_content_image);
        // Layouts without this id return null here, and their visibility is left unchanged.
        if(imageCoverView != null) {
            imageCoverView.setVisibility(visibility);
        }
    }
    @Override
    public TextMessage concatTextMessageBeForeSend(String textMsgContent, Context context) {
        // This type builds no message from plain text and returns null.
        return null;
    }


    @Override
    public TextMessage getTextMessageForSendMsg(ChatMsg msg, Context context) {
        return buildSendTextMessage((VideoCallPhotoMsg) msg, context);
    }

    @Override
    public ChatLocalFileDesc dealYellowMsg(ChatMsg msg) {
        // Records the photo's cloud key against the message id in the local file table and returns
        // that record.
        return saveLocalFileDesc((VideoCallPhotoMsg) msg);

    }

    @Override
    public void bigDataCollect(ChatMsg msg, Context context) {
        collectBehaviorData((VideoCallPhotoMsg)msg, context);
    }

    @Override
    public void deleteYellowMsg(ChatMsg msg) {
        deleteLocalPhoto((VideoCallPhotoMsg)msg);

    }

    @Override
    public void reReceiveMsg(ChatMsg msg, Context context){
        handleReReceiveMsg((VideoCallPhotoMsg) msg, context);
    }

    @Override
    public String getNotifyContent(Context context, ChatMsg msg, ChatMember titleChatMember, int accountTotalUnReadMsgCount, boolean isInForeground) {
        return buildNotifyContent(context, (VideoCallPhotoMsg) msg, titleChatMember, accountTotalUnReadMsgCount, isInForeground);
    }



    @Override
    public int getMsgType() {
        return 21;
    }

    @Override
    public String getMsgTypeAlias() {
        return "video_call_photo";
    }

    @Override
    public int getMsgViewTypeWhenSend() {
        return 100013;
    }

    @Override
    public int getMsgViewTypeWhenReceive() {
        return 100014;
    }

    @Override
    public boolean areNotContentsTheSame(ChatMsg oldItem, ChatMsg newItem) {
        return isContentSame((VideoCallPhotoMsg)oldItem, (VideoCallPhotoMsg)newItem);
    }

    @Override
    public String concatChatLastMsgContent(Context context, ChatMsg chatMsg, ChatMember titleChatMember,
                                           boolean lastMsgExist) {
        return buildLastMsgContent(context, (VideoCallPhotoMsg) chatMsg, titleChatMember, lastMsgExist);
    }

    @Override
    public ChatMsg toChatMsgByDialogMsg(DialogMsg dialogMsg) {
        return buildMsgFromDialog(dialogMsg);
    }

    @Override
    public TextMessage getTextMessageForAnalysis(ChatMsg msg, Context context) {
        return buildAnalysisTextMessage((VideoCallPhotoMsg) msg, context);
    }

    @Override
    public void resendMsg(ChatMsg chatMessage, Context context, boolean isFail, SendTextMsgPresenter presenter) {
        resendPhotoMsg((VideoCallPhotoMsg) chatMessage, context, isFail, presenter);
    }

    @Override
    public Object getChatSendContentMessage(ChatMsg chatMsg) {
        return toVideoCallPhotoMessage((VideoCallPhotoMsg) chatMsg) ;
    }

    /**
     * Returns false for any pair without reading either message.
     */
    public boolean isContentSame(VideoCallPhotoMsg oldItem, VideoCallPhotoMsg newItem){
        return false;
    };

    public VideoCallPhotoMsg buildMsgFromDialog(DialogMsg dialogMsg) {
        // Returns null when the row has no payload bytes or when the JSON cannot be parsed into a
        // TextMessage. The charset is named so decoding does not depend on the platform default.
        byte[] msg = dialogMsg.getMsg();
        if (msg == null) {
            return null;
        }
        TextMessage textMessage = JSONUtil.fromJSON(new String(msg, Charset.forName("utf-8")), TextMessage.class);
        if (textMessage == null) {
            return null;
        }
        VideoCallPhotoMsg videoCallPhotoMsg = new VideoCallPhotoMsg();
        videoCallPhotoMsg.setId(dialogMsg.getId());
        videoCallPhotoMsg.setImAccountId(dialogMsg.getImAccountId());
        videoCallPhotoMsg.setDialogId(dialogMsg.getDialogId());
        videoCallPhotoMsg.setCreateTime(dialogMsg.getCreateTime());
        videoCallPhotoMsg.setInsertTime(dialogMsg.getInsertTime());
        videoCallPhotoMsg.setMsgId(dialogMsg.getMsgId());
        // The type is fixed at 21 here instead of being read from the row.
        videoCallPhotoMsg.setMsgType(21);
        videoCallPhotoMsg.setState(dialogMsg.getMsgStatus());
        videoCallPhotoMsg.setSyncKey(dialogMsg.getSyncKey());
        // A null Boolean is treated as not deleted, which avoids an unboxing NullPointerException.
        videoCallPhotoMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());
        videoCallPhotoMsg.setChatType(dialogMsg.getChatType());
        // Coordinates come from the first pair whose latitude and longitude are both positive: Gd,
        // then Baidu, then the generic fields. For example, Gd 22.5/0 fails, and Baidu 22.5/114.1
        // is then used. The radius cast drops any fraction, so 35.8 becomes 35.
        if (textMessage.getGdLatitude() > 0 && textMessage.getGdLongitude() > 0) {
            videoCallPhotoMsg.setLatitude(textMessage.getGdLatitude());
            videoCallPhotoMsg.setLongitude(textMessage.getGdLongitude());
            videoCallPhotoMsg.setRadius((long) textMessage.getGdRadius());
        } else if (textMessage.getBaiduLatidute() > 0 && textMessage.getBaiduLongtidute() > 0) {
            videoCallPhotoMsg.setLatitude(textMessage.getBaiduLatidute());
            videoCallPhotoMsg.setLongitude(textMessage.getBaiduLongtidute());
            videoCallPhotoMsg.setRadius((long) textMessage.getBaiduRadius());
        } else {
            videoCallPhotoMsg.setLatitude(textMessage.getLatitude());
            videoCallPhotoMsg.setLongitude(textMessage.getLongitude());
            videoCallPhotoMsg.setRadius((long) textMessage.getRadius());
        }
        videoCallPhotoMsg.setLocation(textMessage.getWatchLocation());
        videoCallPhotoMsg.setWatchAllRead(dialogMsg.isWatchAllRead());

        // The photo payload is a second JSON string inside the TextMessage. If it does not parse,
        // the message is returned with only the row and location fields set, and source and
        // smallPic stay unset.
        VideoCallPhotoMsg photoMsgContent = JSONUtil.fromJSON(textMessage.getMsgNewContent(), VideoCallPhotoMsg.class);
        if (photoMsgContent != null) {
            videoCallPhotoMsg.setType(photoMsgContent.getType());
            videoCallPhotoMsg.setWangSuUrl(photoMsgContent.getWangSuUrl());
            videoCallPhotoMsg.setZone(photoMsgContent.getZone());
            // A new CloudFileResource is always built, and only key, deadline, download URL and
            // size are copied into it. This means setSource below gets a non-null object even when
            // the payload has no source.
            CloudFileResource source = new CloudFileResource();
            if (photoMsgContent.getSource() != null) {
                CloudFileResource sourceTmp = photoMsgContent.getSource();
                if (sourceTmp != null) {
                    source.setKey(sourceTmp.getKey());
                    source.setUrlDeadline(sourceTmp.getUrlDeadline());
                    source.setDownloadUrl(sourceTmp.getDownloadUrl());
                    source.setWidth(sourceTmp.getWidth());
                    source.setHeight(sourceTmp.getHeight());
                }
            }
            // Same pattern as the source: only key, deadline and download URL are copied into a
            // fresh SmallPic, which is set even when empty.
            SmallPic smallPic=new SmallPic();
            if (photoMsgContent.getSmallPic()!=null){
                SmallPic smallPicTmp=photoMsgContent.getSmallPic();
                if (smallPicTmp!=null){
                    smallPic.setKey(smallPicTmp.getKey());
                    smallPic.setUrlDeadline(smallPicTmp.getUrlDeadline());
                    smallPic.setDownloadUrl(smallPicTmp.getDownloadUrl());
                }
            }
            videoCallPhotoMsg.setSource(source);
            videoCallPhotoMsg.setSmallPic(smallPic);
            videoCallPhotoMsg.setCustomParamMap(photoMsgContent.getCustomParamMap());
            videoCallPhotoMsg.setUploadToken(photoMsgContent.getUploadToken());
            videoCallPhotoMsg.setUploadTokenDeadLine(photoMsgContent.getUploadTokenDeadLine());
            videoCallPhotoMsg.setCustomParamMap(photoMsgContent.getCustomParamMap());
            videoCallPhotoMsg.setUploadToken(photoMsgContent.getUploadToken());
            // Local file paths are kept only for messages that belong to the current account; for
            // other messages they stay unset.
            if (MsgUtil.isMsgOfCurrentAccount(videoCallPhotoMsg)) {
                videoCallPhotoMsg.setLocalPhotoPath(photoMsgContent.getLocalPhotoPath());
                videoCallPhotoMsg.setLocalSmallPhotoPath(photoMsgContent.getLocalSmallPhotoPath());
            }
        }
        return videoCallPhotoMsg;
    }


    public TextMessage buildAnalysisTextMessage(VideoCallPhotoMsg msg, Context context) {
        // Serializes the whole VideoCallPhotoMsg, including ids and local paths.
        // buildSendTextMessage serializes only the reduced VideoCallPhotoMessage.
        TextMessage textMessage = new TextMessage();
        textMessage.setMsgNewType(21);
        textMessage.setMsgNewContent(JSONUtil.toJSON(msg));
        textMessage.setTextMsgType(2);
        String name = MsgUtil.getChatMemberName(msg.getImAccountId(),context);
        // Content and text both become the member name followed by the unsupported-photo string,
        // so a reader that cannot render type 21 still has something to show.
        textMessage.setContent(name + context.getString(R.string.chat_not_support_photo));
        textMessage.setText(name + context.getString(R.string.chat_not_support_photo));
        return textMessage;
    }


    public TextMessage buildSendTextMessage(VideoCallPhotoMsg msg, Context context) {
        TextMessage textMessage = new TextMessage();
        textMessage.setMsgNewType(21);
        // Only the fields copied by toVideoCallPhotoMessage go into the outgoing JSON.
        textMessage.setMsgNewContent(JSONUtil.toJSON(toVideoCallPhotoMessage(msg)));
        textMessage.setTextMsgType(2);
        String name = MsgUtil.getChatMemberName(msg.getImAccountId(),context);
        textMessage.setContent(name + context.getString(R.string.chat_not_support_photo));
        textMessage.setText(name + context.getString(R.string.chat_not_support_photo));
        return textMessage;
    }

    public VideoCallPhotoMessage toVideoCallPhotoMessage(VideoCallPhotoMsg msg) {
        // Copies type, URL, zone, source, small picture and custom parameters. The source and
        // small picture objects are passed by reference, not duplicated. Upload token, ids and
        // local paths are left out.
        VideoCallPhotoMessage videoCallPhotoMessage = new VideoCallPhotoMessage();
        videoCallPhotoMessage.setType(msg.getType());
        videoCallPhotoMessage.setWangSuUrl(msg.getWangSuUrl());
        videoCallPhotoMessage.setZone(msg.getZone());
        videoCallPhotoMessage.setSource(msg.getSource());
        videoCallPhotoMessage.setSmallPic(msg.getSmallPic());
        videoCallPhotoMessage.setCustomParamMap(msg.getCustomParamMap());
        return videoCallPhotoMessage;
    }

    public void collectBehaviorData(VideoCallPhotoMsg msg, Context context) {
        // Reports a send event carrying the message's toString and a fixed "success" result.
        WeichatBehaviorCollectUtil.reportChatSend("7",
                msg.toString(), "success",context);
    }


    public String buildLastMsgContent(Context context, VideoCallPhotoMsg mVideoCallPhotoMsg,
                                         ChatMember titleChatMember, boolean lastMsgExist) {
        String lastContent;
        boolean isFromCurrentAccount = MsgUtil.isMsgOfCurrentAccount(mVideoCallPhotoMsg);
        // The name prefix is used only when lastMsgExist is false and the message came from
        // someone else. For example, a received photo gives "Name:" followed by the photo sign,
        // while a sent one gives the sign alone.
        boolean lastMsgSpecial = !lastMsgExist && !isFromCurrentAccount;
        String name = WeiChatHandler.getMemberDisplayNameOrEmpty(context, isFromCurrentAccount, titleChatMember, lastMsgExist);
        String photoSign = context.getString(R.string.chat_home_dialog_last_msg_photo_chat);
        if (lastMsgSpecial) {
            lastContent = name + ":" + photoSign;
        } else {
            lastContent = photoSign;
        }
        return lastContent;
    }

    public String buildNotifyContent(Context context, VideoCallPhotoMsg mVideoCallPhotoMsg,
                                        ChatMember titleChatMember, int accountTotalUnReadMsgCount, boolean isInForeground) {
        String notifyContent;
        String name = WeiChatHandler.getMemberDisplayName(context, titleChatMember,
                isInForeground);
        String photoSign = context.getString(R.string.chat_notify_msg_photo_chat);
        // The unread count and then the name are passed to the format string. The resource's
        // format specifiers must accept an int and a String, or String.format throws.
        notifyContent = String.format(photoSign, accountTotalUnReadMsgCount, name);
        return notifyContent;
    }

    /**
     * Re-receiving does nothing for this message type.
     */
    public void handleReReceiveMsg(VideoCallPhotoMsg msg, Context context){
    }

    public ChatLocalFileDesc saveLocalFileDesc(VideoCallPhotoMsg mPhotoMsg){
        // The cloud key is taken from the message's source object, which buildMsgFromDialog always
        // sets when the payload parsed.
        String cloudKey = MsgUtil.getResourceKey(mPhotoMsg.getSource());
        ChatLocalFileDesc chatLocalFileDesc= MsgUtil.buildLocalFileDesc(cloudKey,
                mPhotoMsg.getMsgId());
        // The insert result is only logged; the record is returned whether or not the insert
        // succeeded.
        boolean insertCount = ChatFileDescServiceImpl.getInstance().insert(chatLocalFileDesc);
        LogUtil.d(TAG,"insert "+insertCount+",chatLocalFileDesc:"+chatLocalFileDesc);
        return chatLocalFileDesc;
    }

    public void deleteLocalPhoto(VideoCallPhotoMsg msg){
        // Only the small photo path is used. The same string serves as the file to delete and as
        // the Fresco cache key to evict, so both must stay in step.
        String localFileKey = msg.getLocalSmallPhotoPath();
        FileUtils.deleteFile(localFileKey);
        FrescoUtil.evictFromCache(localFileKey);
        LogUtil.d(TAG, " delete photo file is success: small path" + localFileKey);
    }

    /**
     * Resending does nothing for this message type, whatever isFail is.
     */
    public void resendPhotoMsg(VideoCallPhotoMsg chatMessage, Context context, boolean isFail, SendTextMsgPresenter presenter){
    }
}
