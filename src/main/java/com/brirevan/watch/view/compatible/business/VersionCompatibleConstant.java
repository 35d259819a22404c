/*
 * Integer codes compared with VersionCompatible.type (CompatibleType) and tipType (TipeType) when
 * compatibility messages are handled.
 */
package com.brirevan.watch.view.compatible.business;

/**
 * 版本兼容消息类型, 动作类型, 提示方式
 * 
 * @see VersionCompatibleDeal
 */

/**
 * Tips for notification and dialog
 * 
 */
public class VersionCompatibleConstant {

	public static interface CompatibleType {
		public static final int Watch = 1;
		public static final int APP = 2;
	}

	public static interface TipeType {
		public static final int Notification = 0;
		public static final int Dialog = 1;

	}
}
