/*
 * Reports delete events for received messages to the analytics helper under one fixed function
 * name and module, with the caller choosing single or all through the action constants.
 */
package com.brirevan.receivemsg.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

/**
 * 操作埋点
 *
 */

public class ReceiveMsgBeh {

	private static final String FUNCTION_NAME = "delete_msg";
	private static final String MODULE_DETAIL = "receive_msg";

	// 删除单条消息
	public static final String deleteSingleMsgAction = "delete_single_msg";
	// 删除所有消息
	public static final String deleteAllMsgAction = "delete_all_msg";

	/**
	 * 删除消息
	 */
	public static void countDeleteMsg(Context context, String action) {
		BehaviorUtil.countEvent(context, FUNCTION_NAME, MODULE_DETAIL, action,
				null);
	}
}
