package com.brirevan.common.push;

/**
 * 推送subtype
 */
public class SubTypeOfPushType {

	/**###############手表端泰奇标准收到的新功能通知的subtype#################**/
	public static final int DEFAULT_FUN_TIP = 4;

	/**
	 * 62:接回家护照设置变更
	 */
	public static final int LIFE_CIRCLE_GUARD_SETTING_CHANGE = 0x3E;


	/**###############手表端泰奇标准三个子版块设置状态和防护状态变化推送#################**/

	/**
	 * 61:Wifi防护(整个模块，一般是：守护已知，关闭防护)(泰奇标准)
	 */
	public static final int WIFI_GUARD_SETTING_CHANGE = 0x3D;

	/**
	 * 63:城市防护设置变更
	 */
	public static final int CITY_GUARD_SETTING_CHANGE = 0x3F;

	/**
	 * 64:Wifi防护状态更新(防护状态变化，一般是：安全，有风险)
	 */
	public static final int WIFI_GUARD_STATUS_CHANGE = 0x40;


	/**
	 * 65:接回家护防护状态改变
	 */
	public static final int LIFE_CIRCLE_GUARD_STATUS_CHANGE = 0x41;

	/**
	 * 66:城市防护状态改变推送
	 */
	public static final int CITY_GUARD_STATUS_CHANGE = 0x42;

	/**
	 * 393 问题反馈处理结果
	 */
	public static final int ABROAD_FEED_BACK = 0x189;

	/**
	 * 222 充值提醒 余额不足
	 */
	public static final int CHARGE_NOTE_BALANCE = 0xDE;


	/**
	 * 223 充值提醒 已欠费
	 */
	public static final int CHARGE_NOTE_OWED = 0xDF;


	/**
	 * 224 充值提醒 已充值
	 */
	public static final int CHARGE_NOTE_RECHARGE = 0xE0;

}
