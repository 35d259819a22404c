/*
 * Treats a chat item as incoming unless its sender account id equals the current user's id; when
 * there is no current user, every message counts as incoming.
 */
package com.brirevan.watch.weichat.util;

import android.content.Context;

import com.brirevan.watch.weichat.model.ChatItem;

/**
 * 类描述：消息相关工具类
 */
public class MessageUtil {
	
	/**
	 * 功能描述：是否是对方发来的消息
	 * 参数以及返回值说明：
	 */
	public static boolean isComeMessage(Context content,ChatItem item){
		String accountId = (item.getChatEntity()).getAccountId();
		String userId = UserInfoUtil.getCurrentUserId(content);
		return userId == null || !userId.equals(accountId);
	}

}
