/*
 * Holds the event identifiers reported to the analytics service for user actions, grouped into
 * settings menu entries and map controls. Each value equals its field's name, so the string sent
 * in an event is the field name itself.
 */
package com.brirevan.watch.umeng.analytics;

/**
 * App用户行为分析友盟统计数据常量表
 *
 */
public class AppEventInfo {
    
	/*===============================用户行为分析===============================*/
	
	
	/*设置*/
	public static final String settings_menu_id = "settings_menu_id";               // 设置菜单
	/**
	 * A renamed field must keep its old string value, or the same action will be counted under a
	 * new event ID.
	 */
	public static final String goodhabit_menu_id = "goodhabit_menu_id";             // 好习惯
	public static final String address_list_menu_id = "address_list_menu_id";       // 通讯录
	public static final String my_credit_menu_id = "my_credit_menu_id";             // 我的积分
	public static final String msg_record_menu_id = "msg_record_menu_id";           // 通话与短信
	public static final String tel_bill_inquiry_menu_id = "tel_bill_inquiry_menu_id"; //话费查询
	
	/*地图*/
	public static final String locate_btn_id = "locate_btn_id";                     // 定位按钮
	public static final String zoom_in_btn_id = "zoom_in_btn_id";                   // 放大按钮
	public static final String zoom_out_btn_id = "zoom_out_btn_id";                 // 缩小按钮
	public static final String call_btn_id = "call_btn_id";                         // 呼叫按钮
	public static final String chat_btn_id = "chat_btn_id";                         // 聊天按钮
	
	public static final String left_top_menu_id = "left_top_menu_id";                         // 左上角悬浮按钮
	public static final String right_top_menu_id = "right_top_menu_id";                         // 右上角悬浮按钮
}
