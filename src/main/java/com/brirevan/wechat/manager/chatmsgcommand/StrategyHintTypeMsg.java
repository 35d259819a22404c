/*
 * Turns a stored dialog message into a hint message for the chat list, and supplies the single row
 * layout used for hints. Conversion runs through parseHintMsg. It decodes the message bytes as
 * UTF-8 JSON into a TextMessage and copies the dialog fields and the hint text onto a new HintMsg.
 * Each interface method that takes a ChatMsg casts it to HintMsg before forwarding to a hint-typed
 * helper, so passing any other non-null ChatMsg subtype throws ClassCastException. The
 * conversation-list summary is the hint's content as it stands.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.HintMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.view.chatlist.adapter.BaseChatItemHolder;
import com.brirevan.wechat.view.chatlist.adapter.HintChatItemHolder;
import com.brirevan.wechat.widget.BaseViewHolder;

import java.nio.charset.Charset;

/**
 * 提示消息
 */
@ChatMsgTypeValue(msgType = 4, textMsgType = 2, textMsgShowType = 1,
    msgViewTypeForSend = 10006, msgViewTypeForReceive = 10006)
public class StrategyHintTypeMsg implements IChatMsgStrategy {

    @Override
    public int getMsgType() {
        return 4;
    }

    @Override
    public String getMsgTypeAlias() {
        return "hint";
    }

    @Override
    public int getMsgViewTypeWhenReceive() {
        return 10006;
    }

    @Override
    public int getMsgViewTypeWhenSend() {
        return 10006;
    }

    @Override
    public ChatMsg toChatMsgByDialogMsg(DialogMsg dialogMsg) {
        return parseHintMsg(dialogMsg);
    }

    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sent and received hints share one layout, and the holder is set neither editable nor
        // selected.
        BaseChatItemHolder holder = new HintChatItemHolder(parent,
                R.layout.item_chat_msg_item_hint);
        holder.setEditable(false);
        holder.setSelected(false);
        return holder;
    }

    /**
     * Returns null when the stored bytes are null or the JSON decode yields no TextMessage, so
     * callers of toChatMsgByDialogMsg must handle a null result.
     */
    public HintMsg parseHintMsg(DialogMsg dialogMsg) {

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

        HintMsg hintMsg = new HintMsg();

        hintMsg.setId(dialogMsg.getId());
        hintMsg.setImAccountId(dialogMsg.getImAccountId());
        hintMsg.setDialogId(dialogMsg.getDialogId());
        hintMsg.setCreateTime(dialogMsg.getCreateTime());
        hintMsg.setInsertTime(dialogMsg.getInsertTime());
        hintMsg.setMsgId(dialogMsg.getMsgId());
        // The type is fixed to 4, the value getMsgType reports, instead of being read from
        // dialogMsg.
        hintMsg.setMsgType(4);
        hintMsg.setState(dialogMsg.getMsgStatus());
        hintMsg.setSyncKey(dialogMsg.getSyncKey());
        // isDelete is compared with null, so it is a boxed Boolean; null is read as not deleted,
        // which avoids an unboxing NullPointerException.
        hintMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());

        hintMsg.setHintType(message.getHintType());
        hintMsg.setChatType(dialogMsg.getChatType());

        // When content is null or empty, the hint falls back to the text field. For example,
        // {"content":"","text":"Joined"} yields "Joined". If both are missing, an empty string is
        // stored, so a parsed hint never holds null content.
        String content = message.getContent();
        if (TextUtils.isEmpty(content)) {
            content = message.getText();
        }
        hintMsg.setContent(content == null ? "" : content);

        return hintMsg;
    }

    @Override
    public Object getChatSendContentMessage(ChatMsg msg) {
        return buildSendContentMessage((HintMsg) msg);
    }

    @Override
    public TextMessage getTextMessageForSendMsg(ChatMsg msg, Context context) {
        return buildSendTextMessage((HintMsg) msg, context);
    }

    @Override
    public TextMessage getTextMessageForAnalysis(ChatMsg msg, Context context) {
        return buildAnalysisTextMessage((HintMsg) msg, context);
    }

    @Override
    public void displayContentViewWhenUnsupportedMsg(BaseViewHolder holder, boolean show) {

    }

    @Override
    public String concatChatLastMsgContent(Context context, ChatMsg msg, ChatMember chatMember,
        boolean isGroupChat) {
        return getLastMsgContent(context, (HintMsg) msg, chatMember, isGroupChat);
    }

    @Override
    public String getNotifyContent(Context context, ChatMsg msg, ChatMember chatMember,
        int notifyType, boolean isGroupChat) {

        return buildNotifyContent(context, (HintMsg) msg, chatMember, notifyType, isGroupChat);
    }

    @Override
    public ChatLocalFileDesc dealYellowMsg(ChatMsg chatMsg) {
        return getYellowMsgFileDesc((HintMsg) chatMsg);
    }

    @Override
    public TextMessage concatTextMessageBeForeSend(String textContent, Context context) {
        return null;
    }

    @Override
    public void resendMsg(ChatMsg msg, Context context, boolean clearPreError,
        SendTextMsgPresenter sendTextMsgPresenter) {
        resendHintMsg((HintMsg) msg, context, clearPreError, sendTextMsgPresenter);
    }

    @Override
    public void bigDataCollect(ChatMsg msg, Context context) {
        collectBigData((HintMsg) msg, context);
    }

    @Override
    public void reReceiveMsg(ChatMsg msg, Context context) {
        handleReReceiveMsg((HintMsg) msg, context);
    }

    @Override
    public boolean areNotContentsTheSame(ChatMsg oldItem, ChatMsg newItem) {
        return isSameContent((HintMsg) oldItem, (HintMsg) newItem);
    }

    @Override
    public void deleteYellowMsg(ChatMsg chatMsg) {
        removeYellowMsgFile((HintMsg) chatMsg);
    }


    /**
     * The summary is the content alone, with no member-name prefix, whatever the sender or the
     * chat kind.
     */
    public String getLastMsgContent(Context context, HintMsg msg, ChatMember chatMember,
        boolean isGroupChat) {
        return msg.getContent();
    }

    public String buildNotifyContent(Context context, HintMsg msg, ChatMember chatMember,
        int notifyType, boolean isGroupChat) {
        return null;
    }

    public ChatLocalFileDesc getYellowMsgFileDesc(HintMsg msg) {
        return null;
    }

    public TextMessage buildSendTextMessage(HintMsg msg, Context context) {
        return null;
    }

    public TextMessage buildAnalysisTextMessage(HintMsg msg, Context context) {
        return null;
    }

    public Object buildSendContentMessage(HintMsg msg) {
        return null;
    }

    public void removeYellowMsgFile(HintMsg hintMsg) {


    }

    public void collectBigData(HintMsg msg, Context context) {


    }

    public void resendHintMsg(HintMsg msg, Context context, boolean clearPreError,
        SendTextMsgPresenter presenter) {

    }

    public void handleReReceiveMsg(HintMsg msg , Context context){

    }

    public boolean isSameContent(HintMsg oldItem, HintMsg newItem) {
        return false;
    }
}
