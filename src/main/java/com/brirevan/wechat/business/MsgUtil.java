/*
 * Static helpers for the chat module: checks on whether a message belongs to an IM account,
 * construction of a DialogMsg row from pushed IM data, null-tolerant getters for URLs and keys, a
 * chat member name lookup, and a ChatLocalFileDesc builder. In the account checks, a null or zero
 * id on either side counts as a match. The two checks that read the current account from
 * ChattingCacheManager also report a missing current id through ChatTechCollectHelper.
 */
package com.brirevan.wechat.business;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.WeChatComponent;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.net.CloudFileResource;
import com.brirevan.wechat.bean.net.SmallPic;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.manager.ChatAdapterSqlDataManager;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatStrategyManager;

import java.nio.charset.Charset;

public class MsgUtil {

	private static final String TAG = "MsgUtil";


	/**
	 * 校验消息是否属于某个账户
	 * @param chatMsg 聊天消息
	 * @param currentImAccountId 账号id
	 * @return true 属于该账户 false 不属于
	 */
	public static boolean isMsgBelongToAccount(ChatMsg chatMsg,Long currentImAccountId){
		// Example: current 5 and message 0 gives true; current 5 and message 7 gives false; a null
		// message always gives false.
		if(chatMsg == null){
			return false;
		}
		// 以下情况，默认会属于当前账户
		if(currentImAccountId == null ||
				currentImAccountId == 0 ||
				chatMsg.getImAccountId() == null ||
				chatMsg.getImAccountId() == 0)
			return true;
		// equals compares the boxed Long values; == would compare references for ids outside the
		// small cached range.
		return chatMsg.getImAccountId().equals(currentImAccountId);
	}


	/**
	 * 校验消息是否为当前账户
	 * @param chatMsg
	 * @return
	 */
	public static boolean isMsgOfCurrentAccount(ChatMsg chatMsg) {
		if (chatMsg == null)
		{
			return false;
		}
		// Unlike isMsgBelongToAccount, the current id comes from the chat cache instead of the
		// caller.
		Long currentImAccountId = ChattingCacheManager.getInstance().getCurrentAccountId();
		//当当前手表账户不存在时，默认为当前账号。
		if (currentImAccountId == null || currentImAccountId == 0)
		{
			Context context = WeChatComponent.getContext();
			// Records the missing current id and logs a warning, then falls back to treating the
			// message as this account's.
			ChatTechCollectHelper.recordInitDialogOrWatchId(context, "imAccountId", currentImAccountId);
			LogUtil.w(TAG,"maybe IM process error，chatMsg:" + chatMsg + " currentId:" + currentImAccountId + " chatMsg.getImAccountId():" + chatMsg.getImAccountId());
			return true;
		}

		if (chatMsg.getImAccountId() == null || chatMsg.getImAccountId() == 0)
		{
			// A message without an account id is recorded as well, and still counted as belonging
			// to the current account.
			ChatTechCollectHelper.recordInitDialogOrWatchId(WeChatComponent.getContext(), "chatMsgImAccountId", null);
			return true;
		}
		return chatMsg.getImAccountId().equals(currentImAccountId);
	}


	/**
	 * 判断是否是当前账号消息
	 * @param context 上下文
	 * @param msgImAccountId 消息属于账号id
	 * @return 是否属于当前账号
	 */
	public static boolean isCurrentAccountMsg(Context context, Long msgImAccountId){
		// Same rules as isMsgOfCurrentAccount, except the caller supplies the context and message
		// id, and a missing message id is not recorded.
		Long currentImAccountId = ChattingCacheManager.getInstance().getCurrentAccountId();
		if (currentImAccountId == null || currentImAccountId == 0)
		{
			ChatTechCollectHelper.recordInitDialogOrWatchId(context,"imAccountId", currentImAccountId);
			return true;
		}
		// 消息账号id为空时，默认属于当前账号
		if(msgImAccountId == null || msgImAccountId == 0)
		{
			return true;
		}
		LogUtil.d(TAG,"getCurrentImAccountId:" + currentImAccountId + "  msgImAccountId:" + msgImAccountId);
		return msgImAccountId.equals(currentImAccountId);
	}

	public static String getHeaderPath(String userId){
		return PhoneFolderManager.getContactHeadImagePath(userId);

	}

	/**
	 * Content is stored as UTF-8 bytes, with empty bytes when there is none, then parsed as
	 * TextMessage JSON to choose the content type. If parsing yields null the whole method returns
	 * null, so callers must handle a null result.
	 */
	public static DialogMsg buildDialogMsg(ImMessageData imMessageData, ImMessage imMessage, boolean isGroup, Long currentImAccountId){
		DialogMsg dialogMsg = new DialogMsg();
		dialogMsg.setImAccountId(imMessageData.getAccountId());
		dialogMsg.setMsgId(imMessageData.getMsgId());
		if (imMessage.getContent() != null) {
			dialogMsg.setMsg(imMessage.getContent().getBytes(Charset.forName("utf-8")));
		} else{
			dialogMsg.setMsg("".getBytes(Charset.forName("utf-8")));
		}
		byte[] msgBytes = dialogMsg.getMsg();
		if (msgBytes != null) {
			String msgStr = new String(msgBytes, Charset.forName("utf-8"));
			TextMessage textMessage = JSONUtil.fromJSON(msgStr, TextMessage.class);
			if (textMessage == null) {
				return null;
			}
			dialogMsg.setMsgContentType((ChatStrategyManager.getInstance().selectTextStrategy(textMessage)).getMsgType());
		}
		dialogMsg.setMsgType(imMessageData.getMsgType());
		dialogMsg.setSyncKey(imMessageData.getSyncKey());
		dialogMsg.setCreateTime(imMessage.getTimestamp());
		// Insert time comes from the local clock, while create time is the message's own
		// timestamp.
		dialogMsg.setInsertTime(System.currentTimeMillis());
		dialogMsg.setDialogId(imMessageData.getDialogId());
		dialogMsg.setDelete(false);
		// Group chats are stored as chat type 1 and all others as 0.
		dialogMsg.setChatType(isGroup ? 1 : 0);
		// The owning account comes from the caller, separately from the account id carried in the
		// message data.
		dialogMsg.setBelongToImAccountId(currentImAccountId);
		dialogMsg.setMsgStatus(6);

		return dialogMsg;
	}

	public static String getResourceDownloadUrl(CloudFileResource cloudFileResource){
		// Each of these getters returns an empty string for a null resource rather than null.
		return cloudFileResource != null ? cloudFileResource.getDownloadUrl() : "";
	}

	public static String getSmallPicUrl(SmallPic smallPic) {
		return smallPic != null ? smallPic.getDownloadUrl() : "";
	}

	public static String getResourceKey(CloudFileResource cloudFileResource){
		return cloudFileResource != null ? cloudFileResource.getKey() : "";
	}

	public static String getChatMemberName(Long deliverImFriendId, Context context){
		String watchId = ChattingCacheManager.getInstance().getWatchId();
		// Resolves the member within the watch currently cached for the chat, looking up that
		// watch's IM account id first; returns an empty string when no member is found.
		ChatMember chatMember = ChatAdapterSqlDataManager.getInstance().getChatMember2(context, WeiChatHandler.findImAccountIdByWatchId(context,watchId ), deliverImFriendId,watchId);
		return chatMember != null ? chatMember.getName() : "";
	}

	/**
	 * 封装 ChatLocalFileDesc 对象
	 * 用于存储和修改文件对应的本地路径
	 * @param key 文件的key值
	 * @param msgId 文件所属消息id
	 * @return
	 */
	public static ChatLocalFileDesc buildLocalFileDesc(String key,String msgId){
		// Only the key and message id are set here; the local path is left to later updates.
		ChatLocalFileDesc chatLocalFileDesc = new ChatLocalFileDesc();
		//key应该为唯一值
		chatLocalFileDesc.setKey(key);
		//设置消息的id
		chatLocalFileDesc.setMsgId(msgId);

		LogUtil.d(TAG,"chatLocalFileDesc:" + chatLocalFileDesc);

		return chatLocalFileDesc;
	}


}
