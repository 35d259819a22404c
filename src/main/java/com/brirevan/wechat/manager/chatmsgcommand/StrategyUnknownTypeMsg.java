/*
 * Strategy for message type -50, registered through a bare annotation, that reports view type -1
 * for both directions. A stored row becomes an UnknownMsg that carries only its metadata, because
 * the payload bytes are never read. Every send, resend, analysis and yellow-page hook either
 * returns null or does nothing, so no payload is ever produced for these messages. Display falls
 * back to placeholders: a localized unknown-message string in previews and notifications, and an
 * unsupported item holder in the list.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.bean.view.UnknownMsg;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.view.chatlist.adapter.BaseChatItemHolder;
import com.brirevan.wechat.view.chatlist.adapter.UnSupportChatItemHolder;
import com.brirevan.wechat.widget.BaseViewHolder;

/**
 * [未知类型消息策略]
 */
@ChatMsgTypeValue
public class StrategyUnknownTypeMsg implements IChatMsgStrategy {

    /**
     * Every send-side builder in this class returns null, so there is no payload for sending,
     * analysis or chat send content. Callers must handle null.
     */
    public TextMessage buildSendMessage(UnknownMsg chatMsg, Context context){
        return null;
    }

    @Override
    public TextMessage concatTextMessageBeForeSend(String content, Context context) {
        return null;
    }

    /**
     * 构建未识别消息用于后台解析
     */
    public TextMessage buildAnalysisMessage(UnknownMsg chatMsg, Context context) {
        return null;
    }

    /**
     * Copies only the row's metadata and fixes the type at -50, matching getMsgType. The payload
     * bytes are never read, so no text or content is set here.
     */
    public UnknownMsg convertDialogMsg(DialogMsg dialogMsg) {
        UnknownMsg textMsg = new UnknownMsg();
        textMsg.setId(dialogMsg.getId());
        textMsg.setImAccountId(dialogMsg.getImAccountId());
        textMsg.setDialogId(dialogMsg.getDialogId());
        textMsg.setCreateTime(dialogMsg.getCreateTime());
        textMsg.setInsertTime(dialogMsg.getInsertTime());
        textMsg.setMsgId(dialogMsg.getMsgId());
        textMsg.setMsgType(-50);
        textMsg.setState(dialogMsg.getMsgStatus());
        textMsg.setSyncKey(dialogMsg.getSyncKey());
        textMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());
        textMsg.setChatType(dialogMsg.getChatType());
        return textMsg;
    }

    public void onReReceive(UnknownMsg msg, Context context) {}

    public Object buildChatSendContent(UnknownMsg chatMsg) {
        return null;
    }

    /**
     * Resending does nothing, so no listener is registered and no outcome is reported.
     */
    public void resendTextMsg(UnknownMsg msg, Context context, boolean isStranger, SendTextMsgPresenter presenter) {
    }

    /**
     * 解析黄页消息
     */
    public ChatLocalFileDesc createYellowFileDesc(UnknownMsg msg) {
        return null;
    }

    /**
     * 删除黄页消息
     */
    public void removeYellowMsg(UnknownMsg msg) {}

    /**
     * Unlike the text strategy, the content is always replaced by the localized unknown-message
     * string, so there is nothing to escape. The name prefix follows the same group and
     * own-message rule.
     */
    public String buildLastMsgContent(Context context, UnknownMsg textMsg, ChatMember member, boolean isGroup) {
        boolean isMsgFromYourself = MsgUtil.isMsgOfCurrentAccount(textMsg);
        // the name prefix is left out for group dialogs and for own messages
        boolean hideNamePrefix = isGroup || isMsgFromYourself;
        String name = WeiChatHandler.getMemberDisplayNameOrEmpty(context, isMsgFromYourself, member, isGroup);
        String contentPrefix = hideNamePrefix ? "" : name + ":";
        String unknownMsg = context.getString(R.string.chat_home_dialog_last_msg_unknown);
        return contentPrefix + unknownMsg;
    }

    @Override
    public String getNotifyContent(Context context, ChatMsg msg, ChatMember member, int notifyQueue, boolean isGroup) {
        return buildNotifyContent(context, (UnknownMsg) msg, member, notifyQueue, isGroup);
    }

    /**
     * Uses the message's own text when it is non-empty, and the unknown-message placeholder
     * otherwise. convertDialogMsg never sets text, so messages built only by it show the
     * placeholder.
     */
    public String buildNotifyContent(Context context, UnknownMsg unknownMsg, ChatMember member, int notifyQueue, boolean isGroup) {
        String name = WeiChatHandler.getMemberDisplayName(context, member, isGroup);
        return String.format(context.getString(R.string.chat_notify_msg_with_desc), notifyQueue, name,
                TextUtils.isEmpty(unknownMsg.getText()) ? context.getString(R.string.chat_home_dialog_last_msg_unknown)
                : unknownMsg.getText());
    }

    @Override
    public void displayContentViewWhenUnsupportedMsg(BaseViewHolder holder, boolean receivedMsg) {

    }

    @Override
    public boolean areNotContentsTheSame(ChatMsg oldItem, ChatMsg newItem) {
        return isContentSame((UnknownMsg) oldItem, (UnknownMsg) newItem);
    }

    /**
     * Always true, so areNotContentsTheSame always returns true for unknown items, the opposite of
     * the text strategy.
     */
    public boolean isContentSame(UnknownMsg unknownOld, UnknownMsg unknownNew){
        return true;
    }

    @Override
    public void bigDataCollect(ChatMsg chatMsg, Context context){
        collectBigData((UnknownMsg) chatMsg, context);
    }

    /**
     * Nothing is reported for unknown messages.
     */
    public void collectBigData(UnknownMsg unknown, Context context) {}

    /**
     * viewType is ignored. Every call logs a warning and builds an unsupported-message holder with
     * editable and selected both off, which fits the -1 view types reported below.
     */
    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseChatItemHolder viewHolder;
        LogUtil.w("onCreateViewHolder msg type error");
        viewHolder = new UnSupportChatItemHolder(viewGroup, R.layout.item_chat_msg_item_un_support);
        viewHolder.setEditable(false);
        viewHolder.setSelected(false);
        return viewHolder;
    }
    
    /**
     * The value -50 must match the type set in convertDialogMsg.
     */
    @Override
    public int getMsgType() {
        return -50;
    }

    @Override
    public String getMsgTypeAlias() {
        return "unknown";
    }

    @Override
    public int getMsgViewTypeWhenReceive() {
        return -1;
    }

    @Override
    public int getMsgViewTypeWhenSend() {
        return -1;
    }

    @Override
    public TextMessage getTextMessageForAnalysis(ChatMsg chatMsg, Context context) {
        return buildAnalysisMessage((UnknownMsg) chatMsg, context);
    }

    /**
     * Returns null through buildSendMessage, so a sender using this strategy gets no TextMessage.
     */
    @Override
    public TextMessage getTextMessageForSendMsg(ChatMsg chatMsg, Context context) {
        return buildSendMessage((UnknownMsg) chatMsg, context);
    }

    @Override
    public Object getChatSendContentMessage(ChatMsg chatMsg) {
        return buildChatSendContent((UnknownMsg) chatMsg);
    }

    @Override
    public ChatMsg toChatMsgByDialogMsg(DialogMsg dialogMsg) {
        return convertDialogMsg(dialogMsg);
    }

    @Override
    public ChatLocalFileDesc dealYellowMsg(ChatMsg chatMsg) {
        return createYellowFileDesc((UnknownMsg) chatMsg);
    }

    @Override
    public void deleteYellowMsg(ChatMsg chatMsg) {
        removeYellowMsg((UnknownMsg) chatMsg);
    }

    @Override
    public String concatChatLastMsgContent(Context context, ChatMsg textMsg, ChatMember member, boolean isGroup) {
        return buildLastMsgContent(context, (UnknownMsg) textMsg, member, isGroup);
    }

    @Override
    public void reReceiveMsg(ChatMsg msg, Context context) {
        onReReceive((UnknownMsg) msg, context);
    }

    @Override
    public void resendMsg(ChatMsg msg, Context context, boolean isStranger, SendTextMsgPresenter presenter) {
        resendTextMsg((UnknownMsg) msg, context, isStranger, presenter);
    }

}
