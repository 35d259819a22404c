/*
 * Reports message-settings events through BehaviorUtil.countEvent. Each event goes under the
 * module "Message" and is stamped with the current time, formatted by TimeFormatUtil at the moment
 * of the call. Three entry-point events carry no data and go through countClickBigDataNoId. The
 * switch event carries the switch name and an open or close state, and the jump event carries
 * caller-given type and function strings.
 */
package com.brirevan.watch.third.behavior.message;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.util.TimeFormatUtil;

import java.util.HashMap;

/**
 *	描述:	信箱大数据
 */
public class MessageBehavior {
	private static final String MODULE_NAME = "Message";//信箱

	//进入消息设置入口行为
	private static final String MESSAGE_SET_ENTRANCE = "Message_SetEntrance";
	//点击开关选择行为
	private static final String MESSAGE_SWICTH_CHOICE = "Message_SwitchChoice";
	//点击展开按钮行为
	private static final String MESSAGE_SWITCH_EXTEND = "Message_SwitchExtend";
	//开关设置行为 Type:开关名称 Switch:开（open）关（close）状态值
	private static final String MESSAGE_SET_SWITCH = "Message_SetSwitch";
	//点击跳转行为 Type:类型 Fn:功能
	private static final String MESSAGE_CLICK_JUMP = "Message_ClickJump";

	/**
	 * 进入消息设置入口行为
	 */
	public static void countMsgSettingClickEvent(Context context) {
		countClickBigDataNoId(context, MESSAGE_SET_ENTRANCE);
	}

	/**
	 * 点击开关选择行为
	 */
	public static void countSwitchChoice(Context context) {
		countClickBigDataNoId(context, MESSAGE_SWICTH_CHOICE);
	}

	/**
	 * 点击展开按钮行为
	 */
	public static void countSwitchExtend(Context context) {
		countClickBigDataNoId(context, MESSAGE_SWITCH_EXTEND);
	}

	/**
	 * 开关打开/关闭行为
	 */
	public static void countNoticeSwitch(Context context, MsgNoticeSwitch msgNoticeSwitch) {
		HashMap<String, String> map = new HashMap<>(2);
		// The switch counts as open only when its status is non-null and equal to 1; null, 0 or
		// any other value reports "close". The null check runs first, so a missing status cannot
		// fail when it is unboxed for the comparison.
		String isShow = ((msgNoticeSwitch.getSwitchStatus() != null) && (msgNoticeSwitch.getSwitchStatus() == 1)) ? ("open") : ("close");
		// Type is left out when the name is null, empty or blank, so the map may hold only Switch.
		if(!StringUtils.isEmptyOrNullOrBlank(msgNoticeSwitch.getSwitchName())){
			map.put("Type", msgNoticeSwitch.getSwitchName());
		}
		map.put("Switch",isShow);

		BehaviorUtil.countEvent(context, MESSAGE_SET_SWITCH, MODULE_NAME, TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
	}

	/**
	 * 点击跳转行为
	 */
	public static void countClickJump(Context context, String type, String fn) {
		HashMap<String, String> map = new HashMap<>(2);
		// type and fn are stored exactly as given, null included; HashMap accepts null values.
		map.put("Type", type);
		map.put("Fn", fn);
		BehaviorUtil.countEvent(context, MESSAGE_CLICK_JUMP, MODULE_NAME, TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
	}

	private static void countClickBigDataNoId(Context context, String clickId){
		// An empty or null id sends nothing. The three callers pass non-empty constants, so the
		// guard only affects other uses.
		if(!TextUtils.isEmpty(clickId)) {
			// No extra map is sent; only the event id, module and time identify these events.
			BehaviorUtil.countEvent(context, clickId, MODULE_NAME, TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), null);
		}
	}
}
