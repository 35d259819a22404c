/*
 * Decodes incoming push messages, builds and stores their DialogMsg records, and converts stored
 * DialogMsg rows back into view-layer ChatMsg objects. All per-type work (list and notification
 * text, resend, re-receive, analytics, view holders, local file cleanup) goes to the strategy that
 * ChatStrategyManager picks by message type. handleWeChatMsg first calls buildImMessageData to
 * decode the payload, then branches on msgType; toChatMsg runs the opposite direction. File
 * cleanup runs handleYellowMsg, then removeYellowFileByKey, then deleteLocalMsg, which deletes the
 * database row, then the cached file, then calls the strategy's own cleanup.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.core.Router;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.sync.entity.voice.VoiceDescEntity;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.ChatYellowFile;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.ChatYellowFileServiceImpl;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.view.chatlist.adapter.BaseChatItemHolder;
import com.brirevan.wechat.widget.BaseViewHolder;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 此类负责 微聊各种消息类型的相关操作。
 * 例如解析实体类 、转化类、删除本地存储文件
 * 新增微聊消息类型从此类扩展功能
 */
public class ChatMsgCommandManager {

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so
     * INSTANCE is built lazily and exactly once.
     */
    private static class SingleInstance {
        private static final ChatMsgCommandManager INSTANCE = new ChatMsgCommandManager();
    }

    private static final String TAG = "ChatMsgCommandManager";

    public static ChatMsgCommandManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * 构造本地数据库DialogMsg saveDialogMsg
     */
    public Pair<String, DialogMsg> handleWeChatMsg(Context context, PushMessage pushMessage, boolean isChatDisturb, Long chatFileId) {
        // buildImMessageData never returns null, but its message can be absent: on a read receipt
        // with no payload, or on an unrecognized type.
        ImMessageData data = buildImMessageData(context, pushMessage, isChatDisturb);
        LogUtil.d(TAG, "handle weichat msg:" + data);
        ImMessage imMessage = data.getMessage();
        // A missing message makes the whole method return null instead of a pair, so the caller
        // stores nothing.
        if (imMessage == null) {
            LogUtil.e("imMessage is null.");
            return null;
        }
        DialogMsg saveDialogMsg = null;
        Integer msgType = data.getMsgType();
        if (msgType == null) {
            LogUtil.e(TAG, "msgtype ==null");
            return null;
        }
        // Type 1 (text) is only built here, not saved. Type 2 (voice) is built by the voice
        // strategy and saved through DialogMsgServiceImpl. Every other type is built the same way
        // as text and logged as unsupported.
        switch (msgType) {
            case 1: {
                saveDialogMsg = MsgUtil.buildDialogMsg(data, imMessage, isChatDisturb, chatFileId);
                break;
            }
            case 2: {
                // The cast below holds only while msgType 2 is registered to StrategyVoiceTypeMsg.
                // Otherwise selectByMsgType hands back the unknown-type strategy.
                ChatStrategyManager chatStrategyManager = ChatStrategyManager.getInstance();
                //根据语音策略生成对应的dialogMsg
                DialogMsg dialogMsg = ((StrategyVoiceTypeMsg) chatStrategyManager.selectByMsgType(
                        2)).buildVoiceDialogMsg(data, imMessage, isChatDisturb, chatFileId);
                if (dialogMsg == null) {
                    LogUtil.e(TAG, "异常的dialogMsg " + " null");
                    return null;
                }
                // The record returned by buildAndSaveVoice, not the built one, becomes the second
                // element of the pair.
                saveDialogMsg = DialogMsgServiceImpl.getInstance(context).buildAndSaveVoice(dialogMsg);
                break;
            }
            default: {
                saveDialogMsg = MsgUtil.buildDialogMsg(data, imMessage, isChatDisturb, chatFileId);
                LogUtil.w("receive not support message,type:" + msgType);
                break;
            }
        }
        // The first element is the watch id that buildImMessageData set on the message. Read
        // receipts never set it.
        return new Pair<>(imMessage.getWatchId(), saveDialogMsg);
    }

    /**
     * 对不同类型msg进行解析。
     */
    public ImMessageData buildImMessageData(Context context, PushMessage message, boolean isChatDisturb) {
        ImMessageData imMessageData = new ImMessageData();
        int msgType = message.getMsgType();
        imMessageData.setMsgType(msgType);
        imMessageData.setAccountId(message.getImAccountId());
        // With isChatDisturb set, the IM account id is used as the dialog id. The watch id is then
        // resolved from that account id instead of from the dialog.
        imMessageData.setDialogId(isChatDisturb ? message.getImAccountId() : message.getDialogId());
        imMessageData.setSyncKey(message.getSyncKey());
        imMessageData.setMsgId(message.getMsgId());
        imMessageData.setRegistId(message.getRegistId());
        imMessageData.setCreateTime(message.getCreateTime());
        String sWatchId;
        if (isChatDisturb) {
            sWatchId = AccountInfoApi.getWatchIdByWatchImAccountId(context, message.getImAccountId());
        } else {
            sWatchId = AccountInfoApi.getWatchIdByDialogId(context, imMessageData.getDialogId(), message.getImAccountId());
        }
        LogUtil.d(TAG, "watchId:" + sWatchId);
        // 1: 文本消息
        if (message.getMsgType() == 1) {
            String content = null;
            if (message.getMsg() != null) {
                content = new String(message.getMsg(), Charset.forName("utf-8"));
            }

            ImMessage singleChatMsg = new ImMessage();
            singleChatMsg.setContent(content);
            // An empty lookup result falls back to the watch id currently held by
            // ChattingCacheManager.
            if (!TextUtils.isEmpty(sWatchId)) {
                singleChatMsg.setWatchId(sWatchId);
            } else {
                String watchId = ChattingCacheManager.getInstance().getWatchId();
                singleChatMsg.setWatchId(watchId);
            }
            singleChatMsg.setTimestamp(message.getCreateTime());
            imMessageData.setMessage(singleChatMsg);
        // 2: 语音消息
        } else if (message.getMsgType() == 2) {
            // Voice payloads are TLV-decoded into VoiceDescEntity. Any Throwable is logged and
            // leaves voice null. Gson then serializes it as the text "null", which becomes the
            // content.
            VoiceDescEntity voice = null;
            try {
                voice = TLVObjectUtil.parseEntity(message.getMsg(), VoiceDescEntity.class);
            } catch (Throwable t) {
                LogUtil.e(t);
            }
            String sVoice = createGson().toJson(voice);
            LogUtil.i("voice desc msg:" + sVoice);
            ImMessage singleChatMsg = new ImMessage();
            if (!TextUtils.isEmpty(sWatchId)) {
                singleChatMsg.setWatchId(sWatchId);
            } else {
                String watchId = ChattingCacheManager.getInstance().getWatchId();
                singleChatMsg.setWatchId(watchId);
            }
            singleChatMsg.setContent(sVoice);
            singleChatMsg.setTimestamp(message.getCreateTime());
            imMessageData.setMessage(singleChatMsg);
        // 1001: 已读回执
        } else if (message.getContentType() == 1001) {
            if (message.getMsg() == null) {
                // A receipt with no payload returns data without a message, which handleWeChatMsg
                // turns into a null result.
                return imMessageData;
            }
            String content = new String(message.getMsg(), Charset.forName("utf-8"));
            ImMessage singleChatMsg = new ImMessage();
            singleChatMsg.setContent(content);
            imMessageData.setMessage(singleChatMsg);
            LogUtil.d("-----微聊已读回执消息类型，要解析出msg-------");
        } else {
            // Unrecognized types return the header fields with no message set.
            LogUtil.e("unknow msg type.");
        }
        return imMessageData;
    }

    /**
     * 把数据库的DialogMsg转化为对应的界面层ChatMsg
     */
    public ChatMsg toChatMsg(DialogMsg dialogMsg) {
        ChatMsg msg;//接口一样都继承chatmsg
        if (dialogMsg == null) {
            LogUtil.w(TAG, "dialogMsg==null");
            return null;
        }
        // Type 1 needs its JSON body parsed before a strategy can be chosen. Type 2 maps straight
        // to the voice strategy. Anything else is resolved through the -50 key, which falls back
        // to a new unknown-type strategy if nothing is registered there.
        switch (dialogMsg.getMsgType()) {
            case 1:
                msg = convertTextDialogMsg(dialogMsg);
                break;
            case 2:
                msg = ChatStrategyManager.getInstance().selectByMsgType(2).toChatMsgByDialogMsg(dialogMsg);
                break;
            default:
                msg = ChatStrategyManager.getInstance().selectByMsgType(-50).toChatMsgByDialogMsg(dialogMsg);
                LogUtil.w("unknown msgType:" + dialogMsg.getMsgType());
                break;
        }
        return msg;
    }


    /**
     * 转化文本类型消息
     */
    private ChatMsg convertTextDialogMsg(DialogMsg dialogMsg) {
        ChatMsg msg = null;
        // 0x01 TEXT_MESSAGE:文本消息
        byte[] msgBytes = dialogMsg.getMsg();
        // Returns null when the row has no payload or when JSONUtil yields no TextMessage.
        // toChatMsg passes that null straight through.
        if (msgBytes == null) {
            return msg;
        }
        String sMsg = new String(msgBytes, Charset.forName("utf-8"));
        TextMessage textMessage = JSONUtil.fromJSON(sMsg, TextMessage.class);
        if (textMessage == null) {
            return msg;
        }
        // The text strategy is chosen from msgNewType, textMsgType and showType inside the parsed
        // body, not from the row's msgType.
        msg = ChatStrategyManager.getInstance().selectTextStrategy(textMessage).toChatMsgByDialogMsg(dialogMsg);
        return msg;
    }

    /**
     * 生成聊天列表上一条msg的内容。
     */
    public String concatChatLastMsgContent(Context context, ChatMsg message, ChatMember member, boolean isIncludeUserNickName) {
        // The strategy is chosen by ChatMsg.getMsgType. The same dispatch is used by every
        // delegating method below.
        return ChatStrategyManager.getInstance().selectStrategyByMsg(message).concatChatLastMsgContent(context, message, member, isIncludeUserNickName);
    }

    /**
     * 生成通知栏的内容。
     */
    public String getNotifyContent(Context context, ChatMsg message, ChatMember chatMember, int unreadMsgLength, boolean isIncludeNickName) {
        return ChatStrategyManager.getInstance().selectStrategyByMsg(message).getNotifyContent(context, message, chatMember, unreadMsgLength, isIncludeNickName);
    }

    /**
     * 点击重发 发送失败 菜单。重发消息
     */
    public void resendMsg2(ChatMsg chatMsg, Context context, SendTextMsgPresenter sendTextMsgPresenter) {
        // Chat type 1 is reported to the strategy as a text message. Any other value is reported
        // as non-text.
        boolean isTextMessage = (chatMsg.getChatType() == 1);
        ChatStrategyManager.getInstance().selectStrategyByMsg(chatMsg).resendMsg(chatMsg, context, isTextMessage, sendTextMsgPresenter);
    }

    /**
     * 点击重新接受消息
     */
    public void reReceiveMsg(ChatMsg chatMsg, Context context) {
        ChatStrategyManager.getInstance().selectStrategyByMsg(chatMsg).reReceiveMsg(chatMsg, context);
    }

    /**
     * 大数据埋点记录
     */
    public void bigDataCollect(ChatMsg chatMsg, Context context) {
        ChatStrategyManager.getInstance().selectStrategyByMsg(chatMsg).bigDataCollect(chatMsg, context);
    }

    /**
     * 获得各类型msg的key  从yellow文件中移除不在显示或者不需要本地存储的黄页文件。
     */
    public void handleYellowMsg(ChatMsg chatMsg) {
        // dealYellowMsg names the local file to drop. A null result means this message keeps its
        // file.
        ChatLocalFileDesc chatLocalFileDesc = ChatStrategyManager.getInstance().selectStrategyByMsg(chatMsg).dealYellowMsg(chatMsg);
        if (chatLocalFileDesc == null) return;
        // removeYellowFileByKey only continues if a yellow file record exists for the key, then
        // deletes through deleteLocalMsg.
        ChatMsgCommandManager.getInstance().removeYellowFileByKey(chatLocalFileDesc.getMsgId(), chatLocalFileDesc.getKey());
    }

    /**
     * 删除本地缓存黄页文件
     */
    public boolean deleteLocalMsg(String msgId, String key) {
        // An empty key returns false before the database is touched.
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "key is null:");
            return false;
        }
        //聊天本地文件存储对象
        ChatYellowFileServiceImpl chatLocalService = ChatYellowFileServiceImpl.getInstance();
        DialogMsgService dialogService = DialogMsgServiceImpl.getInstance(Router.getApplicationContext());
        boolean success = false;
        // The row is read before deletion so its ChatMsg can still select the strategy for
        // deleteYellowMsg afterwards.
        DialogMsg msg = dialogService.queryByMsgId(msgId);
        if (msg == null) {
            LogUtil.e(TAG, "dialogmsg is null:" + msgId);
            return success;
        }
        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(msg);
        // If conversion fails, nothing is deleted and false is returned.
        if (chatMsg == null) {
            LogUtil.w(TAG, "chatMsg == null." + "msgId:" + msgId);
            return success;
        }
        // 删除聊天的数据库记录
        success = dialogService.deleteOneDialogMsg(msgId);
        if (success) {
            // 删除本地的资源文件
            chatLocalService.deleteByKey(key);
        }
        LogUtil.d(TAG, "delete local msg is success:" + success);
        ChatStrategyManager.getInstance().selectStrategyByMsg(chatMsg).deleteYellowMsg(chatMsg);
        return success;
    }

    /**
     * 删除对应的黄页对象文件。
     */
    public void removeYellowFileByKey(String msgId, String key) {
        ChatYellowFileServiceImpl chatLocalService = ChatYellowFileServiceImpl.getInstance();
        // Without any stored record for the key there is nothing to delete. The boolean from
        // deleteLocalMsg is not used.
        List<ChatYellowFile> results = chatLocalService.queryByKey(key);

        if (ListUtil.isEmpty(results)) {
            return;
        }

        //删除文件
        getInstance().deleteLocalMsg(msgId, key);
        LogUtil.d(TAG, "msgId-" + msgId + "  delete yellow key:" + key);
    }

    /**
     * 根据枚举类型获得用来联系人和监听语音text内容。
     */
    @NonNull
    public String getType(int cmdType) {
        // Unregistered types get the alias of the unknown-type strategy, which keeps this result
        // non-null.
        return ChatStrategyManager.getInstance().selectByMsgType(cmdType).getMsgTypeAlias();
    }

    /**
     * 比较同一条消息是否不同，微聊进行队聊天界面的刷新
     */
    public boolean isSameChatMsg(ChatMsg chatMsg, ChatMsg msg) {
        // Returns false as soon as any display flag, the send state or the location differs, so
        // the list item redraws. Only if all match does the strategy compare content.
        if (chatMsg.isExpandReadWatchTypeList() != msg.isExpandReadWatchTypeList()) {
            return false;
        }
        if (chatMsg.isDelete() != msg.isDelete()) {
            return false;
        }
        if (chatMsg.isExpandReadWatchTypeList() != msg.isExpandReadWatchTypeList()) {
            return false;
        }
        if (chatMsg.isAddAnimation() != msg.isAddAnimation()) {
            return false;
        }
        if (chatMsg.isSendedAnimation() != msg.isSendedAnimation()) {
            return false;
        }
        if (chatMsg.getState() != msg.getState()) { //发送状态
            return false;
        }
        if (chatMsg.isSelected() != msg.isSelected()) {
            return false;
        }
        if (chatMsg.isWatchAllRead() != msg.isWatchAllRead()) {
            return false;
        }
        // chatMsg must have a non-null location here, because equals is called on it.
        if (!chatMsg.getLocation().equals(msg.getLocation())) {
            return false;
        }
        // The strategy reports true when contents differ, hence the negation.
        return !ChatStrategyManager.getInstance().selectStrategyByMsg(chatMsg).areNotContentsTheSame(chatMsg, msg);
    }

    public int getMsgViewType(ChatMsg message) {
        IChatMsgStrategy iChatMsgStrategy = ChatStrategyManager.getInstance().selectStrategyByMsg(message);
        // Messages sent from the current account use the strategy's send view type, and all others
        // use its receive view type. onCreateViewHolder later resolves these numbers back to a
        // strategy.
        return MsgUtil.isMsgOfCurrentAccount(message) ? iChatMsgStrategy.getMsgViewTypeWhenSend() : iChatMsgStrategy.getMsgViewTypeWhenReceive();
    }

    /**
     * 根据自定义的type Type值来解析。
     */
    public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is looked up in the view-type registry. Numbers not registered there are
        // handled by a new unknown-type strategy.
        return ChatStrategyManager.getInstance().selectByViewType(viewType).onCreateViewHolder(parent, viewType);
    }

    /**
     * 对于msgtype不会空指针。
     */
    public void displayUnsupportedMsg(BaseViewHolder baseViewHolder, int cmdType, boolean isReceiverMessageAndShowDetail) {
        // selectByMsgType falls back to the unknown-type strategy, so an unregistered cmdType
        // still has something to render.
        ChatStrategyManager.getInstance().selectByMsgType(cmdType).displayContentViewWhenUnsupportedMsg(baseViewHolder, isReceiverMessageAndShowDetail);
    }

    /**
     * serializeNulls keeps null VoiceDescEntity fields as explicit nulls in the stored JSON
     * content. A new Gson is built on each call.
     */
    private static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls(); // 设置空值也解析
        return gsonBuilder.create();
    }
}
