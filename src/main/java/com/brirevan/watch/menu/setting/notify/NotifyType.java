package com.brirevan.watch.menu.setting.notify;

/**
 * 消息提醒类型: 声音和震动, 仅声音, 仅震动, 无
 */
public enum NotifyType {
	/**
	 * The constants are returned by NotifyHelper.getNotifyType from the two stored flags.
	 */
	All, Voice, Vibrate, None
}
