/*
 * Constants for the message-record feature: broadcast action strings, preference file names and
 * keys, a retention limit in days and a notification ID.
 */
package com.brirevan.watch.menu.msgrecord.utils;

/**
 * 短信常量类
 */
public class MsgConstants {
	
	public static class hander {
	}
	
	
	/** 信息广播 */
	public static final String MSGRECORD_BROADCAST_GET_FAIL = "com.brirevan.watch.GET_FAIL";
	public static final String MSGRECORD_BROADCAST_UPDATE_VIEW = "com.brirevan.watch.UPDATE_VIEW";
	//最大保存天数
	public static final int MAX_SAVE_DAY = 30;
	
	public static final String LAST_UPDATE_TIME = "last_update_time";
	
	// 通知ID
	public static final int NOTIFICATION_ID = 0x1107;
	//删除 ids 
	public static final  String DELETE_LIST = "deleteList";
	//已经查看的
	public static final  String READ_LIST = "readList";
	
	public static final String SHARED_PREFERENCES_MSG_CONFIG = "msg_config";
	/**
	 * NotificationIdManager opens its per-watch ID preferences file under this name.
	 */
	public static final String SHARED_PREFERENCES_NOTIFICATION_ID_CONFIG = "notification_id_config";
	public static final String LAST_GET_NET_TIME = "last_get_net_time";
}
