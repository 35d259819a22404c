/*
 * Defines the integer codes that tell kinds of push message apart; the class has no state or
 * methods, only constants that other code compares against an incoming type value. Each one is a
 * compile-time constant, so Java inlines it into callers, and a changed number takes effect only
 * where callers are recompiled. Literals mix hex and decimal, and no two codes here share a value,
 * so all of them can sit as case labels in one switch.
 */
package com.brirevan.common.push;

/**
 * 推送类型
 */
public class PushType {

	/**
	 * 1:位置点
	 */
	public static final int MODE_POSITION_POINT = 1;

	/**
	 * 3:与其他人聊天
	 */
	public static final int MODE_SINGLE_CHAT = 0x3;

	/**
	 * 4:群聊
	 */
	public static final int MODE_GROUP_CHAT = 0x4;

	/**
	 * 5:好友信息变动，数据库未存imid推送
	 */
	public static final int MODE_WATCH_CONTACT_UPDATE = 0x5;

	/**
	 * 13:发现页红点
	 */
	public static final int FIND_PAGE_RED_DOT = 13;

	/**
	 * 116:APP商城里面APP更新推送
	 */
	public static final int MODE_APP_MALL = 0x74;

	/**
	 * 14:家庭关系应用
	 * 应用审核推送
	 */
	public static final int MODE_APPLY_INFO = 14;
	/**
	 * 15:家庭关系应用
	 * 应用审核推送
	 */
	public static final int MODE_APPLY_BACK = 15;

	/**
	 * 20:家庭关系解散
	 */
	public static final int MODE_DISSOLVE_FAMILY = 20;

	/**
	 * 21:家庭关系管理员变更消息
	 */
	public static final int MODE_EXCHANGE_ADMIN = 21;

	/**
	 * 24:电话通知短信
	 */
	public static final int MODE_TELINQUIRY_MESSAGEBACK = 24;

	/**
	 * 27:电量变化推送
	 */
	public static final int MODE_POWER_BACK = 27;

	/**
	 * 28:学校防护
	 */
	public static final int MODE_SCHOOL_GUARD = 28;

	/**
	 * 30:宝宝信息变更消息
	 */
	public static final int MODE_BABY_INFO = 30;

	/**
	 * 位置数据返回
	 */
	public static final int MODE_LOCATION_MOTIONSTATE = 93;

	/**
	 * 34:手表解绑推送
	 */
	public static final int MODE_UNBINDED = 0x22;

	/**
	 * 35:绑手表时地址簿数据的拉取
	 */
	public static final int MODE_BIND_SYNC_DATA = 0x23;

	/**
	 * 36:手表更换号码
	 */
	public static final int MODE_CHANGE_NUMBER = 0x24;

	/**
	 * 38:对方发送的短信
	 */
	public static final int MODE_MESSAGE = 0x26;

	/**
	 * 40:好友关系变更通知
	 */
	public static final int MODE_FRIEND = 0x28;

	/**
	 * Hex 0x84 is decimal 132; as elsewhere in this class, the hex form carries no meaning beyond
	 * the number itself.
	 */
	public static final int WATCH_SPACE_FULL = 0x84;


	/**
	 * 43:手表是否在线推送
	 */
	public static final int MODE_OFFLINE = 0x2B;

	/**
	 * 46:拒绝陌生来电提醒
	 */
	public static final int MODE_REFUSE_CALL_NORMAL = 0x2E;
	/**
	 * 拒绝短号来电
	 */
	public static final int MODE_REFUSE_CALL_SHORT = 201;


	/**
	 * 0x2f is 47, one above MODE_REFUSE_CALL_NORMAL (46) and one below MODE_SCHOOL_GUARD_WARN
	 * (48).
	 */
	public static final int MODE_BABY_BASIC = 0x2f;

	/**
	 * 积分变化
	 */
	public static final int MODE_INTEGRAL_CHANGE = 0x34;

	/**
	 * 48:校园模式(学校防护)降级到级联模式提醒
	 */
	public static final int MODE_SCHOOL_GUARD_WARN = 0x30;

	/**
	 * 手表数据迁移
	 */
	public static final int WATCH_DATA_MIGRATION = 0xB6;

	/**
	 * 手表电量可用时长
	 */
	public static final int WATCH_ELECTRIC_USE_TIME = 0xB5;
	/**
	 * 0x1EA is 490.
	 */
	public static final int FIRST_BIND_SUCCESS_TIP = 0x1EA;

	/**
	 * 0x1A5 is 421, and 0xEC on the next line is 236.
	 */
	public static final int STEAM_OVER = 0x1A5;
	public static final int OPERATION_ACTIVITY = 0xEC;

	/**
	 * 聊天合并
	 */
	public static final int CHAT_MERGER_MERGER = 150;
	/**
	 * The two chat merge codes are the adjacent values 150 and 151.
	 */
	public static final int CHAT_MERGER_REMOVE = 151;


	/**
	 * 49:新功能推送
	 */
	public static final int MODE_FUNCTION_TIP = 0x31;


	/**
	 * 350:功能门禁
	 */
	public static final int FUNCTION_FORBID = 0x15E;
	/**
	 * 功能试用
	 */
	public static final int FUNCTION_TRIAL = 0x190;

	/**
	 * 手表关机推送
	 */
	public static final int WATCH_SHOUTDOWN_STATE = 0x15F;

	/**
	 * 0x1C2 is 450; MODE_OUTDOOR_DATA further down is 0x1C3, the next value, 451.
	 */
	public static final int DELETE_YELLOW_INFORMATION = 0x1C2;


	/**
	 * 53:穿戴记录
	 */
	public static final int MODE_WEAR_RECORD = 0x35;

	/**
	 * 393:问题反馈处理结果推送
	 */
	public static final int ABROAD_ISSUE_FEED_BACK = 0x189;

	/**
	 * 0x1DC is 476, inside the 470 to 478 block used by the VIDEO_CHAT_ codes further down.
	 */
	public static final int VIDEO_CHAT_INTERACT = 0x1DC;

	/**
	 * 灰度码更新
	 */
	public static final int UPDATE_GRAY_CODE = 619385;

	/**
	 * 0x1D0 is 464, just below the 467 to 469 flow codes that follow.
	 */
	public static final int FLOW_OUT_SWITCH_CHANGE = 0x1D0;
	/**
	 * 流量相关推送
	 */
	public static final int FLOW_HELP_DATA_CHANGE = 467;
	public static final int FLOW_NOTIFY = 468;
	public static final int FLOW_HELP_WATCH_REPORT = 469;
	/**
	 * 0xA0 and 0xA1 are 160 and 161.
	 */
	public static final int FRIEND_MODIFY_HIS_HEAD = 0xA0;
	public static final int FRIEND_MODIFY_HIS_NAME = 0xA1;
	/**
	 * 0x8C is 140.
	 */
	public static final int MODE_BATCH_IMPORT_CONTACT = 0x8C;
	public static final int MODE_CONTACT_SORT = 270;
	/**
	 * 0x3C is 60.
	 */
	public static final int MODE_CLASS_MODE = 0x3C;
	/**
	 * 0x5F is 95, and MODE_HOLIDAY_GUARD_UPDATE is 0x61, which is 97.
	 */
	public static final int MODE_HOLIDAY_GUARD_RECORD = 0x5F;
	public static final int MODE_HOLIDAY_GUARD_UPDATE = 0x61;
	public static final int MODE_OUTDOOR_DATA = 0x1C3;
	/**
	 * The remote-add codes are 88 (receive), 89 (agree) and 90 (refuse), declared here out of
	 * numeric order.
	 */
	public static final int MODE_REMOTE_ADD_AGREE_APPLY = 0x59;
	public static final int MODE_REMOTE_ADD_RECEIVE_APPLY = 0x58;
	public static final int MODE_REMOTE_ADD_REFUSE_APPLY = 0x5A;
	/**
	 * 0x5E is 94.
	 */
	public static final int MODE_SCHOOL_GUARD_SWITCH = 0x5E;

	/**
	 * 0x18B is 395; the 399 on the next line is written in decimal.
	 */
	public static final int NEW_WATCH_WIFI_AROUND_LISTS = 0x18B;
	public static final int MODE_WATCH_VERSION_FAIL_CHECK_WIFI = 399;
	/**
	 * 0x136 is 310, and 0x188 on the next line is 392.
	 */
	public static final int NOTIFY_UPLOAD_LOG = 0x136;
	public static final int TIMED_REMINDER_CHANGE = 0x188;
	/**
	 * 0x3E8 is 1000.
	 */
	public static final int WATCH_ONLINE_STATE = 0x3E8;
	/**
	 * 0x1F7 is 503, and LOCATION_TRACK_UPADATE is 0x1F4, which is 500.
	 */
	public static final int NAVIGATION_STATE_UPDATE = 0x1F7;
	public static final int LOCATION_TRACK_UPADATE = 0x1F4;
	/**
	 * The daily exercise codes run 111 (data change), 112 (target change) and 113 (target
	 * complete).
	 */
	public static final int MODE_DAILY_EXERCISE_TARGET_CHANGE = 112;
	public static final int MODE_DAILY_EXERCISE_DATA_CHANGE = 111;
	public static final int MODE_DAILY_EXERCISE_TARGET_COMPLETE = 113;
	public static final int LIFE_PLAN_CHANGE = 98;
	public static final int MODE_RECEIVE_WATCH_MSG = 105;

	public static final int MODE_WATCH_ATTRIBUTE = 104;            //手表功能开关变化推送
	public static final int MODE_VOICE_MODE = 106;                //识屏等语音模式

	/**
	 * 290:接受新的wifi列表
	 */
	public static final int NEW_WATCH_WIFI_LIST_CHANGE = 0x122;
	/**
	 * 0x118 is 280.
	 */
	public static final int REALTIME_FORBIDDEN = 0x118;


	/**
	 * 手表端wifi防护
	 */
	public static final int WIFI_GUARD_STRONGEST_WIFI = 0x215;

	/**
	 * 0x21D is 541; DAILY_GUARD_RECORD_UPDATE is 0x21E, which is 542, and
	 * WIFI_GUARD_STRONGEST_WIFI above is 0x215, which is 533.
	 */
	public static final int DAILY_GUARD_SWITCH = 0x21D;

	public static final int DAILY_GUARD_RECORD_UPDATE = 0x21E;
	//手表版本兼容
	public static final int MODE_VERSION_COMPATIBLE = 114;

	/**
	 * 表盘相关推送
	 */
	public static final int DELETE_PHOTO_DIAL = 406;
	public static final int DOWNLOAD_DIAL_STATUS = 407;

	/**
	 * 第三方应用模块开关推送
	 */
	public static final int THIRD_APP_MODULE_SWITCH_CHANGGE = 480;
	/**
	 * 视频聊天
	 */
	public static final int VIDEO_CHAT_CALLS_WARM = 472;
	/**
	 * By value, the video chat codes are 470 passive calls, 471 response, 472 calls warm, 473
	 * hangup, 474 finish and 478 change camera; 476 is VIDEO_CHAT_INTERACT above.
	 */
	public static final int VIDEO_CHAT_FINISH = 474;
	public static final int VIDEO_CHAT_PASSIVE_CALLS = 470;
	public static final int VIDEO_CHAT_PASSIVE_CALLS_HANGUP = 473;
	public static final int VIDEO_CHAT_PASSIVE_CALLS_RESPONSE = 471;
	public static final int VIDEO_CHAT_CHANGE_CAMERA = 478;



	/**
	 * 402:记步账户老卡插入暖心手表推送消息
	 */
	public static final int TALENT_ACCOUNT_OLD_CARD_INSERT_INTO_NEW_WATCH = 0x192;

	/**
	 * 1111:意见反馈回复
	 */
	public static final int MODE_FEEDBACK_RESPONSE = 0x457;

}
