/*
 * Handles emoji chat messages (type 3): it rebuilds EmojiMsg view models from stored DialogMsg
 * rows, resends them, and supplies list holders, last-message and notification texts.
 * parseDialogMsg decodes the row bytes as a UTF-8 TextMessage, picks one coordinate set from it
 * and reads the emoji fields from the JSON in its content. Outgoing envelopes from
 * concatTextMessageBeForeSend and resendEmojiMsg put emoji JSON in that same content field with
 * textMsgType 1, so parse and resend share one layout. The overrides cast to EmojiMsg and
 * delegate; no state is shared between calls.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.util.ResUtil;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.EmojiMessage;
import com.brirevan.wechat.bean.view.EmojiMsg;
import com.brirevan.wechat.bean.view.EmojiSourceDetail;
import com.brirevan.wechat.bean.view.NetEmoji;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.business.EmojiUtil;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.view.chatlist.adapter.BaseChatItemHolder;
import com.brirevan.wechat.view.chatlist.adapter.ReceiveChatItemEmojiHolder;
import com.brirevan.wechat.view.chatlist.adapter.SendChatItemEmojiHolder;
import com.brirevan.wechat.widget.BaseViewHolder;

import java.nio.charset.Charset;

/**
 * Desc: 聊天不识别的表情策略类
 *
 */
@ChatMsgTypeValue(msgType = 3, msgViewTypeForSend = 10004, msgViewTypeForReceive = 10005
		, textMsgType = 1)
public class StrategyEmojiTypeMsg implements IChatMsgStrategy {

	@Override
	public ChatMsg toChatMsgByDialogMsg(DialogMsg dialog) {
		return parseDialogMsg(dialog);
	}

	@Override
	public TextMessage getTextMessageForAnalysis(ChatMsg chatMsg, Context context) {
		return buildAnalysisTextMessage((EmojiMsg) chatMsg, context);
	}

	@Override
	public TextMessage getTextMessageForSendMsg(ChatMsg chatMsg, Context context) {
		return buildSendTextMessage((EmojiMsg) chatMsg, context);
	}

	@Override
	public TextMessage concatTextMessageBeForeSend(String content, Context context) {
		// The caller's string becomes content unchanged, while text is filled with the
		// chat_not_support_emoji resource; resendEmojiMsg builds the same shape from an existing
		// message.
		TextMessage textMessage = new TextMessage();
		textMessage.setTextMsgType(1);
		textMessage.setContent(content);
		textMessage.setText(context.getString(R.string.chat_not_support_emoji));
		return textMessage;
	}

	@Override
	public boolean areNotContentsTheSame(ChatMsg chatMsg, ChatMsg chatMsgTo) {
		return isContentChanged(((EmojiMsg) chatMsg), ((EmojiMsg) chatMsgTo));
	}

	@Override
	public void resendMsg(ChatMsg chatMsg, Context context, boolean isWatchUser, SendTextMsgPresenter sendTextMsgPresenter) {
		resendEmojiMsg(((EmojiMsg) chatMsg), context, isWatchUser, sendTextMsgPresenter);
	}

	@Override
	public void reReceiveMsg(ChatMsg chatMsg, Context context) {
		reReceiveEmojiMsg(((EmojiMsg) chatMsg), context);
	}

	@Override
	public void bigDataCollect(ChatMsg chatMsg, Context context) {
		collectBigData(((EmojiMsg) chatMsg), context);
	}

	@Override
	public String concatChatLastMsgContent(Context context, ChatMsg chatMsg, ChatMember member, boolean isWatchUser) {
		return buildLastMsgContent(context, ((EmojiMsg) chatMsg), member, isWatchUser);
	}

	@Override
	public String getNotifyContent(Context context, ChatMsg chatMsg, ChatMember member, int unreadCount, boolean isWatchUser) {
		return buildNotifyContent(context, (EmojiMsg) chatMsg, member, unreadCount, isWatchUser);
	}

	@Override
	public ChatLocalFileDesc dealYellowMsg(ChatMsg chatMsg) {
		return resolveYellowFile(((EmojiMsg) chatMsg));
	}

	@Override
	public void deleteYellowMsg(ChatMsg chatMsg) {
		clearYellowFile(((EmojiMsg) chatMsg));
	}


	@Override
	public Object getChatSendContentMessage(ChatMsg chatMsg) {
		return toEmojiMessage(((EmojiMsg) chatMsg));
	}

	@Override
	public int getMsgType() {
		return 3;
	}

	@Override
	public int getMsgViewTypeWhenSend() {
		return 10004;
	}

	@Override
	public int getMsgViewTypeWhenReceive() {
		return 10005;
	}

	@Override
	public String getMsgTypeAlias() {
		return "emoji";
	}

	@Override
	public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only 10004 picks the outgoing right-side emoji layout; any other view type, 10005
		// included, gets the incoming left-side layout, with editable and selected set to match.
		if (viewType == 10004)
		{
			BaseChatItemHolder holder = new SendChatItemEmojiHolder(parent, R.layout.item_chat_msg_item_emoji_right);
			holder.setEditable(true);
			holder.setSelected(true);
			return holder;
		}
		else
		{
			BaseChatItemHolder holder = new ReceiveChatItemEmojiHolder(parent, R.layout.item_chat_msg_item_emoji_left);
			holder.setEditable(false);
			holder.setSelected(false);
			return holder;
		}
	}

	@Override
	public void displayContentViewWhenUnsupportedMsg(BaseViewHolder holder, boolean isShown) {
		// GONE removes the views from layout as well as hiding them; a holder lacking either view
		// id skips that view, so layouts without the fast-reply view still work.
		int visible = isShown ? View.VISIBLE : View.GONE;
		View view = holder.getView(R.id.chat_msg_item_content_image);
		if (view != null) {
			view.setVisibility(visible);
		}

		view = holder.getView(R.id.ll_chat_item_fast_reply_video);
		if (view != null) {
			view.setVisibility(visible);
		}
	}

	public EmojiMsg parseDialogMsg(DialogMsg dialog) {
		// Null row bytes or an envelope that fails to parse give null instead of a message.
		byte[] msgJSONStr = dialog.getMsg();
		if (msgJSONStr == null) {
			return null;
		}
		TextMessage textMessage = JSONUtil.fromJSON(new String(msgJSONStr, Charset.forName("utf-8")), TextMessage.class);
		if (textMessage == null) {
			return null;
		}

		EmojiMsg msg = new EmojiMsg();
		msg.setId(dialog.getId());
		msg.setImAccountId(dialog.getImAccountId());
		msg.setDialogId(dialog.getDialogId());
		msg.setCreateTime(dialog.getCreateTime());
		msg.setInsertTime(dialog.getInsertTime());
		msg.setMsgId(dialog.getMsgId());
		// The type is fixed to 3 here instead of being copied from the row.
		msg.setMsgType(3);
		msg.setState(dialog.getMsgStatus());
		msg.setSyncKey(dialog.getSyncKey());
		// A null delete flag is treated as not deleted.
		msg.setDelete(dialog.isDelete() == null ? false : dialog.isDelete());
		msg.setChatType(dialog.getChatType());

		// Coordinates are picked in priority order: the Gd pair if both values are positive, else
		// the Baidu pair if both are positive, else the plain pair as stored. For example Gd
		// latitude 0 with Baidu 22.5/113.9 takes the Baidu values and Baidu radius.
		if (textMessage.getGdLatitude() > 0 && textMessage.getGdLongitude() > 0) {
			msg.setLatitude(textMessage.getGdLatitude());
			msg.setLongitude(textMessage.getGdLongitude());
			// Casting to long drops the fraction, so a radius of 35.7 becomes 35.
			msg.setRadius((long) textMessage.getGdRadius());
		} else if (textMessage.getBaiduLatidute() > 0 && textMessage.getBaiduLongtidute() > 0) {
			msg.setLatitude(textMessage.getBaiduLatidute());
			msg.setLongitude(textMessage.getBaiduLongtidute());
			msg.setRadius((long) textMessage.getBaiduRadius());
		} else {
			msg.setLatitude(textMessage.getLatitude());
			msg.setLongitude(textMessage.getLongitude());
			msg.setRadius((long) textMessage.getRadius());
		}
		msg.setLocation(textMessage.getWatchLocation());
		// Location text and the all-read flag are set whether or not the emoji JSON below parses.
		msg.setWatchAllRead(dialog.isWatchAllRead());

		// Emoji fields are read from content, not msgNewContent; if that JSON fails to parse the
		// message is still returned with them unset.
		EmojiMessage emojiMessage = JSONUtil.fromJSON(textMessage.getContent(), EmojiMessage.class);
		if (emojiMessage != null) {
			msg.setUrl(emojiMessage.getUrl());
			msg.setCode(emojiMessage.getCode());
			msg.setDesc(emojiMessage.getDesc());
			// Only messages from other accounts are checked; the watch type is looked up through
			// the application context from Router because this method has no Context parameter.
			if (!MsgUtil.isMsgOfCurrentAccount(msg)) {
				Context context = Router.getApplicationContext();
				String watchCode = ChattingCacheManager.getInstance().getWatchTypeCode(context, dialog.getImAccountId());
				// F3/F4 watches get a generic emoji description
				if ("F3".equalsIgnoreCase(watchCode)
						|| "F4".equalsIgnoreCase(watchCode)) {
					msg.setDesc(ResUtil.getString(context, R.string.chat_emoji_desc_name));
				}

			}
			// emojiSource is itself a JSON string inside the emoji JSON and is parsed in a second
			// step.
			msg.setEmojiSource(JSONUtil.fromJSON(emojiMessage.getEmojiSource(), EmojiSourceDetail.class));
			msg.setDeviceFormat(emojiMessage.getDeviceFormat());
			msg.setWatchFormat(emojiMessage.getWatchFormat());
			msg.setPackageName(emojiMessage.getPackageName());
			msg.setEmojiType(emojiMessage.getEmojiType());
			msg.setWholeUrl(emojiMessage.getWholeUrl());
			msg.setAppPath(emojiMessage.getAppPath());
			msg.setExtendType(emojiMessage.getExtendType());
		}
		return msg;
	}

	public TextMessage buildSendTextMessage(EmojiMsg msg, Context context) {
		// do nothing
		return null;
	}

	public TextMessage buildAnalysisTextMessage(EmojiMsg msg, Context context) {
		// do nothing
		return null;
	}


	/**
	 * Copies nine fields; appPath and emojiSource are not carried over, so they don't reach a
	 * resent payload.
	 */
	public EmojiMessage toEmojiMessage(EmojiMsg msg) {
		EmojiMessage message = new EmojiMessage();
		message.setCode(msg.getCode());
		message.setWatchFormat(msg.getWatchFormat());
		message.setDeviceFormat(msg.getDeviceFormat());
		message.setUrl(msg.getUrl());
		message.setDesc(msg.getDesc());
		message.setPackageName(msg.getPackageName());
		message.setEmojiType(msg.getEmojiType());
		message.setWholeUrl(msg.getWholeUrl());
		message.setExtendType(msg.getExtendType());
		return message;
	}

	public boolean isContentChanged(EmojiMsg chatMsg, EmojiMsg chatMsgTo) {

		return false;
	}

	public void collectBigData(EmojiMsg chatMsg, Context context) {
		// Reports under code "1" with the message's toString and a fixed "success" outcome.
		WeichatBehaviorCollectUtil.reportChatSend("1", chatMsg.toString(), "success", context);
	}

	public void resendEmojiMsg(EmojiMsg chatMsg, Context context, boolean isAccountAdult,
								SendTextMsgPresenter sendTextMsgPresenter) {

		// The payload is rebuilt from the message rather than reused, with emoji JSON in content,
		// matching what parseDialogMsg reads back.
		TextMessage textMessage = new TextMessage();
		textMessage.setTextMsgType(1);
		EmojiMessage emojiMessage = toEmojiMessage(chatMsg);
		textMessage.setContent(JSONUtil.toJSON(emojiMessage));
		textMessage.setText(context.getString(R.string.chat_not_support_emoji));

		// The callback reports each outcome under code "1": success with a fixed "success" result,
		// failure with the msgId and server response in place of it.
		DialogMsgServiceImpl.getInstance(context)
				.reSendEmojiMsg(chatMsg.getDialogId(), isAccountAdult, chatMsg.getMsgId(), textMessage, 1,
				new DialogMsgService.OnSendTextMsgListener() {
					@Override
					public void onSuccess(String msgId) {
						LogUtil.d("Emoji send Success  msgId:" + msgId);
						WeichatBehaviorCollectUtil.reportChatSend("1",
								emojiMessage.toString(), "success", context);
					}

					@Override
					public void onFailure(String msgId, String response) {
						LogUtil.d("Emoji send failure:" + response);
						WeichatBehaviorCollectUtil.reportChatSend("1",
								emojiMessage.toString(), "msgId=" + msgId + "  response=" + response, context);
					}
				});
	}

	public String buildLastMsgContent(Context context, EmojiMsg chatMsg, ChatMember member, boolean isAccountAdult) {
		boolean isMsgSend = MsgUtil.isMsgOfCurrentAccount(chatMsg);
		// The name prefix appears only with isAccountAdult false and a message from another
		// account; for example such a message with desc "smile" yields the name, a colon and
		// "[smile]", while the user's own message yields just "[smile]".
		boolean hasName = !isAccountAdult && !isMsgSend;
		String name = WeiChatHandler.getMemberDisplayNameOrEmpty(context, isMsgSend, member, isAccountAdult);
		String lastMsgContent = "";
		if (hasName) {
			lastMsgContent = name + ":";
		}
		lastMsgContent += "[" + chatMsg.getDesc() + "]";
		return lastMsgContent;
	}

	public ChatLocalFileDesc resolveYellowFile(EmojiMsg chatMsg) {
		return null;
	}

	public void clearYellowFile(EmojiMsg chatMsg) {

	}

	public void reReceiveEmojiMsg(EmojiMsg chatMsg, Context context) {


	}

	public String buildNotifyContent(Context context, EmojiMsg chatMsg, ChatMember member, int unreadCount, boolean isAccountAdult) {
		String name = WeiChatHandler.getMemberDisplayName(context, member, isAccountAdult);
		// The format takes unread count, member name and emoji description in that order.
		return String.format(context.getString(R.string.chat_notify_msg_with_desc), unreadCount, name, chatMsg.getDesc());
	}

   /**
    * Builds an outgoing EmojiMessage from a network emoji, with the description supplied by
    * EmojiUtil instead of copied from the emoji.
    */
   public EmojiMessage toEmojiMessageFromNet(NetEmoji emoji, String packageName)
   {
	   EmojiMessage message = new EmojiMessage();
	   message.setCode(emoji.getCode());
	   message.setWatchFormat(emoji.getWatchFormat());
	   message.setDeviceFormat(emoji.getDeviceFormat());
	   message.setUrl(emoji.getUrl());
	   message.setDesc(EmojiUtil.getEmojiDescription(emoji));
	   // An extendType of 1 overrides the caller's package name with "video_chat_package"; any
	   // other value keeps packageName as passed.
	   if (emoji.getExtendType() != 1) {
		   message.setPackageName(packageName);
	   } else {
		   message.setPackageName("video_chat_package");
	   }
	   // emojiType is fixed at 0 and wholeUrl is cleared, unlike toEmojiMessage, which copies both
	   // from the message.
	   message.setEmojiType(0);
	   message.setWholeUrl("");
	   message.setExtendType(emoji.getExtendType());
	   return message;
   }
}
