/*
 * Converts location chat messages (type 7) between stored DialogMsg rows, the ChatLocationMsg view
 * model and the TextMessage JSON envelope, and supplies their list holders, last-message and
 * notification texts. parseDialogMsg reads a row whose bytes are a UTF-8 TextMessage with the
 * location JSON in msgNewContent. buildDialogMsg writes a row with that same envelope, built by
 * buildAnalysisTextMessage, so a freshly built row parses back to the same goal fields. The
 * interface overrides hold no state and only cast and delegate to public helpers that take the
 * concrete type.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.content.Context;
import android.view.ViewGroup;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.serviceimpl.ChatLocationMsgServiceImpl;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatLocationMessage;
import com.brirevan.wechat.bean.view.ChatLocationMsg;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.view.chatlist.adapter.BaseChatItemHolder;
import com.brirevan.wechat.view.chatlist.adapter.ReceiveChatItemTextHolder;
import com.brirevan.wechat.view.chatlist.adapter.SendChatItemTextHolder;
import com.brirevan.wechat.widget.BaseViewHolder;

import java.nio.charset.Charset;

import rx.Subscriber;

@ChatMsgTypeValue(msgNewType = 7, msgType = 7, msgViewTypeForSend = 100011, msgViewTypeForReceive = 100012)
public class StrategyChatLocationTypeMsg implements IChatMsgStrategy {
	/**
	 * Log tag shared by the resend error handler and the target check in buildDialogMsg.
	 */
	private static final String TAG = "StrategyChatLocationTypeMsg";

	/**
	 * Each override below casts its ChatMsg to ChatLocationMsg before delegating, so passing
	 * another message subtype ends in a ClassCastException.
	 */
	@Override
	public ChatMsg toChatMsgByDialogMsg(DialogMsg dialog) {
		return parseDialogMsg(dialog);
	}

	@Override
	public TextMessage getTextMessageForAnalysis(ChatMsg chatMsg, Context context) {
		return buildAnalysisTextMessage((ChatLocationMsg) chatMsg, context);
	}

	@Override
	public TextMessage getTextMessageForSendMsg(ChatMsg chatMsg, Context context) {
		return buildSendTextMessage((ChatLocationMsg) chatMsg, context);
	}

	/**
	 * No envelope is built from raw text for location messages; callers receive null.
	 */
	@Override
	public TextMessage concatTextMessageBeForeSend(String content, Context context) {
		return null;
	}

	@Override
	public boolean areNotContentsTheSame(ChatMsg chatMsg, ChatMsg chatMsgTo) {
		return isContentChanged((ChatLocationMsg) chatMsg, (ChatLocationMsg) chatMsgTo);
	}

	@Override
	public void resendMsg(ChatMsg chatMsg, Context context, boolean isWatchUser, SendTextMsgPresenter sendTextMsgPresenter) {
		resendLocationMsg((ChatLocationMsg) chatMsg, context, isWatchUser, sendTextMsgPresenter);
	}

	@Override
	public void reReceiveMsg(ChatMsg chatMsg, Context context) {
		reReceiveLocationMsg((ChatLocationMsg) chatMsg, context);
	}

	@Override
	public void bigDataCollect(ChatMsg chatMsg, Context context) {
		collectBigData((ChatLocationMsg) chatMsg, context);
	}

	@Override
	public String concatChatLastMsgContent(Context context, ChatMsg chatMsg, ChatMember member, boolean isWatchUser) {
		return buildLastMsgContent(context, (ChatLocationMsg) chatMsg, member, isWatchUser);
	}

	@Override
	public String getNotifyContent(Context context, ChatMsg chatMsg, ChatMember member, int unreadCount, boolean isWatchUser) {
		return buildNotifyContent(context, (ChatLocationMsg) chatMsg, member, unreadCount, isWatchUser);
	}

	@Override
	public ChatLocalFileDesc dealYellowMsg(ChatMsg chatMsg) {
		return resolveYellowFile((ChatLocationMsg) chatMsg);
	}


	@Override
	public void deleteYellowMsg(ChatMsg chatMsg) {
		clearYellowFile((ChatLocationMsg) chatMsg);
	}

	@Override
	public Object getChatSendContentMessage(ChatMsg chatMsg) {
		return toChatLocationMessage((ChatLocationMsg) chatMsg);
	}

	@Override
	public int getMsgType() {
		return 7;
	}

	@Override
	public int getMsgViewTypeWhenSend() {
		return 100011;
	}

	@Override
	public int getMsgViewTypeWhenReceive() {
		return 100012;
	}

	@Override
	public String getMsgTypeAlias() {
		return "chat_location";
	}

	@Override
	public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only 100011 picks the outgoing right-side layout; every other view type, 100012
		// included, falls to the incoming left-side layout. Location bubbles reuse the text
		// holders with location-specific layouts.
		if (viewType == 100011)
		{
			BaseChatItemHolder holder = new SendChatItemTextHolder(parent, R.layout.item_chat_msg_item_location_chat_right);
			// Sent bubbles are made editable and selected, received ones are set to neither.
			holder.setEditable(true);
			holder.setSelected(true);
			return holder;
		}
		else
		{
			BaseChatItemHolder holder = new ReceiveChatItemTextHolder(parent, R.layout.item_chat_msg_item_location_chat_left);
			holder.setEditable(false);
			holder.setSelected(false);
			return holder;
		}
	}

	@Override
	public void displayContentViewWhenUnsupportedMsg(BaseViewHolder holder, boolean isShown) {

	}

	/**
	 * 由新消息类型内容解析
	 */
	public ChatLocationMsg parseDialogMsg(DialogMsg dialog){
		// Parsing has two stages: the row bytes are JSON of a TextMessage, and that envelope's
		// msgNewContent holds the location JSON. Null bytes or an envelope that fails to parse
		// give null rather than a message.
		byte[] msgJSONStr = dialog.getMsg();
		if (msgJSONStr == null) {
			return null;
		}
		TextMessage textMessage = JSONUtil.fromJSON(new String(msgJSONStr, Charset.forName("utf-8"))
				, TextMessage.class);
		if (textMessage == null) {
			return null;
		}

		ChatLocationMsg msg = new ChatLocationMsg();
		msg.setId(dialog.getId());
		msg.setImAccountId(dialog.getImAccountId());
		msg.setDialogId(dialog.getDialogId());
		msg.setCreateTime(dialog.getCreateTime());
		msg.setInsertTime(dialog.getInsertTime());
		msg.setMsgId(dialog.getMsgId());
		// The type is fixed to 7 here instead of being copied from the row.
		msg.setMsgType(7);
		msg.setState(dialog.getMsgStatus());
		msg.setSyncKey(dialog.getSyncKey());
		// A row with no delete flag (null) is treated as not deleted.
		msg.setDelete(dialog.isDelete() == null ? false : dialog.isDelete());
		msg.setChatType(dialog.getChatType());

		// If the inner JSON fails to parse, the message is still returned with the row fields set
		// and the coordinates, POI and picture fields left unset. The local picture path can only
		// come back when the stored JSON carried it, as the envelope from buildAnalysisTextMessage
		// does.
		ChatLocationMsg locationMsg = JSONUtil.fromJSON(textMessage.getMsgNewContent(),ChatLocationMsg.class);
		if (locationMsg != null)
		{
			msg.setGoalLatitude(locationMsg.getGoalLatitude());
			msg.setGoalLongitude(locationMsg.getGoalLongitude());
			msg.setGoalPoi(locationMsg.getGoalPoi());
			msg.setLocalLocationPicPath(locationMsg.getLocalLocationPicPath());
			msg.setLocationPicUrl(locationMsg.getLocationPicUrl());
		}
		return msg;
	}

	public TextMessage buildAnalysisTextMessage(ChatLocationMsg dialogMsg, Context context) {

		TextMessage textMessage = new TextMessage();
		textMessage.setMsgNewType(7);
		// Serializes the whole ChatLocationMsg, local picture path included, which is the form
		// buildDialogMsg stores and parseDialogMsg reads back.
		textMessage.setMsgNewContent(JSONUtil.toJSON(dialogMsg));
		textMessage.setTextMsgType(2);
		String name = MsgUtil.getChatMemberName(dialogMsg.getImAccountId(), context);
		// content and text get the same string: the sender's member name followed by the
		// chat_not_support_chat_location_msg resource, a plain-text form alongside the structured
		// msgNewContent.
		textMessage.setContent(name + context.getString(R.string.chat_not_support_chat_location_msg));
		textMessage.setText(name + context.getString(R.string.chat_not_support_chat_location_msg));

		return textMessage;

	}

	public TextMessage buildSendTextMessage(ChatLocationMsg msg, Context context) {
		TextMessage textMessage = new TextMessage();
		textMessage.setMsgNewType(7);
		// Unlike the analysis envelope, the send payload goes through toChatLocationMessage, so
		// only its four fields end up in msgNewContent.
		ChatLocationMessage locationMessage = toChatLocationMessage(msg);
		textMessage.setMsgNewContent(JSONUtil.toJSON(locationMessage));
		textMessage.setTextMsgType(2);
		String name = MsgUtil.getChatMemberName(msg.getImAccountId(),context);
		textMessage.setContent(name + context.getString(R.string.chat_not_support_chat_location_msg));
		textMessage.setText(name + context.getString(R.string.chat_not_support_chat_location_msg));

		return textMessage;
	}


	/**
	 * Copies latitude, longitude, POI and remote picture url; localLocationPicPath is not carried
	 * over.
	 */
	public ChatLocationMessage toChatLocationMessage(ChatLocationMsg msg)
	{
		ChatLocationMessage chatTextMessage = new ChatLocationMessage();
		chatTextMessage.setGoalLatitude(msg.getGoalLatitude());
		chatTextMessage.setGoalLongitude(msg.getGoalLongitude());
		chatTextMessage.setGoalPoi(msg.getGoalPoi());
		chatTextMessage.setLocationPicUrl(msg.getLocationPicUrl());
		return chatTextMessage;
	}
	public boolean isContentChanged(ChatLocationMsg chatMsg, ChatLocationMsg chatMsgTo) {

		return false;
	}

	public void collectBigData(ChatLocationMsg chatMsg, Context context) {
		// Reports under code "6" with the message's toString as detail and a fixed "success"
		// outcome.
		WeichatBehaviorCollectUtil.reportChatSend("6", chatMsg.toString(), "success", context);
	}

	public void resendLocationMsg(ChatLocationMsg chatMsg, Context context, boolean isAccountAdult,
								   SendTextMsgPresenter sendTextMsgPresenter) {
		// A resend error is only logged under TAG; completion and emitted strings get no handling
		// here.
		new ChatLocationMsgServiceImpl().reSendChatLocationMsg(context, chatMsg, isAccountAdult)
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.e(TAG, e);
					}

					@Override
					public void onNext(String s) {
					}
				});
	}

	public String buildLastMsgContent(Context context, ChatLocationMsg chatMsg, ChatMember member, boolean isAccountAdult) {
		boolean isMsgSend = MsgUtil.isMsgOfCurrentAccount(chatMsg);
		// The sender's name is prefixed only in a chat with isAccountAdult false and a message
		// from another account; for example such a received message yields the member name, a
		// colon and the location string, while the user's own message yields the location string
		// alone.
		boolean hasName = !isAccountAdult && !isMsgSend;
		String name = WeiChatHandler.getMemberDisplayNameOrEmpty(context, isMsgSend, member, isAccountAdult);
		String lastMsgContent = context.getString(R.string.chat_home_dialog_last_msg_location_chat);
		if (hasName) {
			lastMsgContent = name + ":" + lastMsgContent;
		}
		return lastMsgContent;
	}

	public ChatLocalFileDesc resolveYellowFile(ChatLocationMsg chatMsg) {
		return null;
	}

	public void clearYellowFile(ChatLocationMsg chatMsg) {

	}

	public void reReceiveLocationMsg(ChatLocationMsg chatMsg, Context context) {
	}

	public String buildNotifyContent(Context context, ChatLocationMsg chatMsg, ChatMember member, int unreadCount, boolean isAccountAdult) {
		String name = WeiChatHandler.getMemberDisplayName(context, member, isAccountAdult);
		// The resource format takes the unread count first and the name second, e.g. 3 unread
		// messages from one member fill both placeholders in that order.
		return String.format(context.getString(R.string.chat_notify_msg_chat_location_chat), unreadCount, name);
	}

	public DialogMsg buildDialogMsg(Context context, ChatLocationMsg chatMsg, Long targetId, boolean isAccountAdult)
	{
		// A null or zero target id logs and returns null, so no row is built without a dialog to
		// put it in.
		if(targetId == null || targetId == 0)
		{
			LogUtil.e(TAG, "dialogId is null. dialogId-" + targetId);
			return null;
		}
		TextMessage textMessage = buildAnalysisTextMessage(chatMsg, context);
		// Each built row gets a fresh UUID as its message id.
		String msgId = UUIDUtil.getUUID();
		DialogMsg msg = new DialogMsg();
		// The current account is recorded both as the sender and as the account the row belongs
		// to.
		Long accountId = ChattingCacheManager.getInstance().getCurrentAccountId();
		msg.setImAccountId(accountId);
		msg.setBelongToImAccountId(accountId);
		msg.setDialogId(targetId);
		msg.setMsg(JSONUtil.toJSON(textMessage).getBytes(Charset.forName("utf-8")));
		msg.setMsgId(msgId);
		// msgType is stored as 1 while msgContentType holds 7, the type that parseDialogMsg
		// assigns on the way back; chatType is 1 when isAccountAdult is true, else 0.
		msg.setMsgStatus(1);
		msg.setChatType(isAccountAdult ? 1 : 0);
		msg.setMsgType(1);
		msg.setMsgContentType(7);
		// createTime comes from SystemDateUtil's current date while insertTime uses the device
		// clock, so the two timestamps can differ.
		msg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
		msg.setInsertTime(System.currentTimeMillis());
		return msg;
	}
}
