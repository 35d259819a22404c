/*
 * Implements the chat message strategy for plain text messages, registered through its annotation
 * under message type 1, with view type 10003 for received items and 10002 for sent items. Stored
 * DialogMsg rows are decoded from UTF-8 JSON into TextMsg objects. In the other direction, a
 * TextMsg becomes a TextMessage payload that carries the same string in both text and content, and
 * this one payload shape serves sending, resending and analysis. The class also builds the dialog
 * list preview and notification strings, picks the left or right text bubble holder, and reports
 * send outcomes. The yellow-page and re-receive hooks do nothing for text.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.bean.view.TextMsg;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.view.chatlist.adapter.BaseChatItemHolder;
import com.brirevan.wechat.view.chatlist.adapter.ReceiveChatItemTextHolder;
import com.brirevan.wechat.view.chatlist.adapter.SendChatItemTextHolder;
import com.brirevan.wechat.widget.BaseViewHolder;

import java.nio.charset.Charset;

/**
 * [文本消息策略]
 * @see com.brirevan.wechat.manager.chatmsgcommand.IChatMsgStrategy
 */
@ChatMsgTypeValue
(
        msgType = 1,
        msgViewTypeForReceive = 10003,
        msgViewTypeForSend = 10002,
        textMsgType = 0
)
public class StrategyTextTypeMsg implements IChatMsgStrategy {
    // Delegates to isContentSame, which always returns false for text, so this call always yields
    // false.
    @Override
    public boolean areNotContentsTheSame(ChatMsg oldItem, ChatMsg newItem) {
        return isContentSame((TextMsg) oldItem, (TextMsg) newItem);
    }

    @Override
    public void bigDataCollect(ChatMsg chatMsg, Context context) {
        // Reports the whole TextMsg.toString() as the content, always with type label "0" and the
        // outcome "success", whatever actually happened.
        collectBigData((TextMsg) chatMsg, context);
    }

    @Override
    public String concatChatLastMsgContent(Context context, ChatMsg textMsg, ChatMember member, boolean isGroup) {
        return buildLastMsgContent(context, (TextMsg) textMsg, member, isGroup);
    }

    @Override
    public ChatLocalFileDesc dealYellowMsg(ChatMsg chatMsg) {
        return createYellowFileDesc((TextMsg) chatMsg);
    }

    @Override
    public void deleteYellowMsg(ChatMsg chatMsg) {
        removeYellowMsg((TextMsg) chatMsg);
    }

    @Override
    public Object getChatSendContentMessage(ChatMsg chatMsg) {
        return buildTextMessage((TextMsg) chatMsg);
    }

    @Override
    public TextMessage getTextMessageForAnalysis(ChatMsg chatMsg, Context context) {
        return buildAnalysisMessage((TextMsg) chatMsg, context);
    }

    @Override
    public TextMessage getTextMessageForSendMsg(ChatMsg chatMsg, Context context) {
        return buildSendMessage((TextMsg) chatMsg, context);
    }

    @Override
    public void reReceiveMsg(ChatMsg msg, Context context) {
        onReReceive((TextMsg) msg, context);
    }

    @Override
    public void resendMsg(ChatMsg msg, Context context, boolean isStranger, SendTextMsgPresenter presenter) {
        resendTextMsg((TextMsg) msg, context, isStranger, presenter);
    }

    @Override
    public ChatMsg toChatMsgByDialogMsg(DialogMsg dialogMsg) {
        return convertDialogMsg(dialogMsg);
    }

    // Rebuilds the payload from the stored content only, then passes the original dialog id,
    // account id and message id to reSendText along with the stranger flag.
    public void resendTextMsg(final TextMsg msg, Context context, boolean isStranger, SendTextMsgPresenter presenter) {
        final TextMessage textMsg = buildTextMessage(msg);
        DialogMsgServiceImpl.getInstance(context).reSendText(msg.getDialogId(), isStranger, msg.getImAccountId(), msg.getMsgId(), textMsg,
                
                new DialogMsgService.OnSendTextMsgListener() {
                    // Each outcome is logged and reported with type label "0" and the message
                    // content. A failure report replaces "success" with a string holding the
                    // message id and the raw response.
                    @Override
                    public void onSuccess(String msgId) {
                        LogUtil.d("text send Success  msgId:" + msgId);
                        WeichatBehaviorCollectUtil.reportChatSend("0", msg.getContent(), "success", context);
                    }

                    @Override
                    public void onFailure(String msgId, String response) {
                        LogUtil.d("text send failure  response:" + response);
                        WeichatBehaviorCollectUtil.reportChatSend("0", msg.getContent(), "msgId="+msgId+"  response="+response, context);
                    }
                });

    }

    // Returns null when the stored bytes are missing or the JSON does not parse into a
    // TextMessage. Otherwise it copies the row's metadata and fixes the type at 1, matching
    // getMsgType.
    public TextMsg convertDialogMsg(DialogMsg dialogMsg) {
        byte[] content = dialogMsg.getMsg();
        if (content == null) {
            return null;
        }
        TextMessage gdTextMessage = JSONUtil.
                fromJSON(new String(content, Charset.forName("utf-8")), TextMessage.class);
        if (gdTextMessage == null) {
            return null;
        }
        TextMsg textMsg = new TextMsg();
        textMsg.setId(dialogMsg.getId());
        textMsg.setImAccountId(dialogMsg.getImAccountId());
        textMsg.setDialogId(dialogMsg.getDialogId());
        textMsg.setCreateTime(dialogMsg.getCreateTime());
        textMsg.setInsertTime(dialogMsg.getInsertTime());
        textMsg.setMsgId(dialogMsg.getMsgId());
        textMsg.setMsgType(1);
        textMsg.setState(dialogMsg.getMsgStatus());
        textMsg.setSyncKey(dialogMsg.getSyncKey());
        // A null delete flag on the row counts as not deleted.
        textMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());
        textMsg.setChatType(dialogMsg.getChatType());
        // The first coordinate pair with both values above zero wins: the gd pair first, then the
        // Baidu pair, and otherwise the plain fields, which are taken unchecked. Example: a gd
        // latitude of 0 with Baidu values 30.5 and 114.2 takes the Baidu branch. A negative
        // latitude or longitude never passes either check, so it falls through to the plain
        // fields. The radius is cast to long, dropping any fraction, so 25.9 becomes 25.
        if (gdTextMessage.getGdLatitude() > 0 && gdTextMessage.getGdLongitude() > 0){
            textMsg.setLatitude(gdTextMessage.getGdLatitude());  //定位信息-纬度
            textMsg.setLongitude(gdTextMessage.getGdLongitude());  //定位信息-经度
            textMsg.setRadius((long) gdTextMessage.getGdRadius());
        } else if (gdTextMessage.getBaiduLatidute() > 0 && gdTextMessage.getBaiduLongtidute() > 0) {
            textMsg.setLatitude(gdTextMessage.getBaiduLatidute());  //定位信息-纬度
            textMsg.setLongitude(gdTextMessage.getBaiduLongtidute());  //定位信息-经度
            textMsg.setRadius((long) gdTextMessage.getBaiduRadius());
        } else {
            textMsg.setLatitude(gdTextMessage.getLatitude());  //定位信息-纬度
            textMsg.setLongitude(gdTextMessage.getLongitude());  //定位信息-经度
            textMsg.setRadius((long) gdTextMessage.getRadius());
        }
        String contentInTextMessage = gdTextMessage.getContent();
        // An empty content field falls back to text. If both are null the message gets an empty
        // string, so later steps such as the preview escaping never see null content from here.
        if(TextUtils.isEmpty(contentInTextMessage)){
            contentInTextMessage = gdTextMessage.getText();
        }
        textMsg.setContent(contentInTextMessage == null ? "" : contentInTextMessage);
        textMsg.setWatchAllRead(dialogMsg.isWatchAllRead());
        textMsg.setLocation(gdTextMessage.getWatchLocation());
        return textMsg;
    }

    public TextMessage buildAnalysisMessage(TextMsg chatMsg, Context context) {
        return buildTextMessage(chatMsg);
    }

    public TextMessage buildSendMessage(TextMsg chatMsg, Context context) {
        return buildTextMessage(chatMsg);
    }

    // Builds a fresh outgoing payload from typed text. textMsgType 0 matches the textMsgType in
    // the class annotation.
    @Override
    public TextMessage concatTextMessageBeForeSend(String content, Context context) {
        TextMessage textMessage = new TextMessage();
        textMessage.setText(content);
        textMessage.setTextMsgType(0);
        textMessage.setContent(content);
        return textMessage;
    }

    // Sending, resending and analysis all go through here, so all three produce the same shape:
    // the content copied into both text and content, with textMsgType 0.
    public TextMessage buildTextMessage(TextMsg chatMsg) {
        TextMessage textMessage = new TextMessage();
        textMessage.setText(chatMsg.getContent());
        textMessage.setTextMsgType(0);
        textMessage.setContent(chatMsg.getContent());

        return textMessage;
    }

    // Only the message content is escaped for < and >; the name prefix is not. Example: a received
    // one-to-one message "x>1" from a member displayed as N yields "N:x&gt;1". The same message in
    // a group, or from the current account, yields just "x&gt;1".
    public String buildLastMsgContent(Context context, TextMsg textMsg, ChatMember member, boolean isGroup) {
        boolean isMsgFromYourself = MsgUtil.isMsgOfCurrentAccount(textMsg);
        // the name prefix is left out for group dialogs and for own messages
        boolean hideNamePrefix = isGroup || isMsgFromYourself;
        String name = WeiChatHandler.getMemberDisplayNameOrEmpty(context, isMsgFromYourself, member, isGroup);
        String contentPrefix = hideNamePrefix ? "" : name + ":";
        return contentPrefix + textMsg.getContent()
                .replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    @Override
    public String getNotifyContent(Context context, ChatMsg msg, ChatMember member, int notifyQueue, boolean isGroup) {
        return buildNotifyContent(context, (TextMsg) msg, member, notifyQueue, isGroup);
    }

    // Fills the notification template with three arguments in this order: the queue count, the
    // member's display name and the raw, unescaped content.
    public String buildNotifyContent(Context context, TextMsg textMsg, ChatMember member, int notifyQueue, boolean isGroup) {
        String name = WeiChatHandler.getMemberDisplayName(context, member, isGroup);
        return String.format(context.getString(R.string.chat_notify_msg_with_desc), notifyQueue, name, textMsg.getContent());
    }

    public void collectBigData(TextMsg textMsg, Context context){
        WeichatBehaviorCollectUtil.reportChatSend("0", textMsg.toString(), "success", context);
    }

    // View type 10002 builds the right-hand sent bubble with editable and selected both on. 10003,
    // and any other value, builds the left-hand received bubble with both flags off.
    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseChatItemHolder viewHolder;
        switch (viewType) {
            case 10003:
                viewHolder = new ReceiveChatItemTextHolder(viewGroup, R.layout.item_chat_msg_item_text_left);
                viewHolder.setEditable(false);
                viewHolder.setSelected(false);
                break;
            case 10002:
                viewHolder = new SendChatItemTextHolder(viewGroup, R.layout.item_chat_msg_item_text_right);
                viewHolder.setEditable(true);
                viewHolder.setSelected(true);
                break;
            default:
                viewHolder = new ReceiveChatItemTextHolder(viewGroup, R.layout.item_chat_msg_item_text_left);
                viewHolder.setEditable(false);
                viewHolder.setSelected(false);
                break;
        }
        return viewHolder;
    }

    // Re-receiving and yellow-page deletion are no-ops for text, and createYellowFileDesc always
    // returns null.
    public void onReReceive(TextMsg msg, Context context) {}

    public ChatLocalFileDesc createYellowFileDesc(TextMsg msg) {
        return null;
    }

    public void removeYellowMsg(TextMsg msg) {}

    public boolean isContentSame(TextMsg textOld, TextMsg textNew) {
        return false;
    }

    @Override
    public void displayContentViewWhenUnsupportedMsg(BaseViewHolder holder, boolean receivedMsg) {

    }

    // The value 1 must match the annotation's msgType and the type set in convertDialogMsg.
    @Override
    public int getMsgType() {
        return 1;
    }

    @Override
    public String getMsgTypeAlias() {
        return "text";
    }

    // These view types must match the cases in onCreateViewHolder and the annotation values, or
    // items fall back to the received layout.
    @Override
    public int getMsgViewTypeWhenReceive() {
        return 10003;
    }

    @Override
    public int getMsgViewTypeWhenSend() {
        return 10002;
    }

}
