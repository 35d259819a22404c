/*
 * Integer codes that name each kind of push message passed between phone, watch and server.
 * NoticeHttpPublish sends a code both as the numeric "type" inside a payload and as the string
 * content_type of the envelope. Values are not contiguous: 6, 7, 22, 41, 44 and 45 have no
 * constant, and 13 is declared before 12. Several pairs are a request and its receipt, such as 4
 * and 8, 10 and 11, 12 and 13, 14 and 15, 23 and 24, and 26 and 27.
 */
package com.brirevan.jpush;

/**
 * Only the integer travels in a push, so renumbering a constant changes the meaning of payloads
 * already built with the old value.
 */
public class PushType {
    //超出安全区域
    public static final int MODE_OUT_OF_SAVE_AREA = 0;
    //手表经纬度信息
    public static final int MODE_POSITION_POINT = 1;
    //修改位置频率
    public static final int MODE_CHANGE_POSITION_FREQUENCY = 2;
    //修改上下课时间
    public static final int MODE_CHANGE_SCHOOL_TIME = 3;
    //聊天消息
    public static final int MODE_CHAT_MESSAGE = 4;
    //联系人修改
    public static final int MODE_WATCH_CONTACT_UPDATE = 5;
    //聊天消息回执
    public static final int MODE_CHAT_MESSAGE_BACK = 8;
    //手表预下载
    public static final int MODE_PRE_DOWNLOAD = 9;
    //听留言
    public static final int MODE_PLAY_TIP = 10;
    //听留言回执
    public static final int MODE_PLAY_TIP_RETURN = 11;
    //在哪回执
    public static final int MODE_STAYWHERE_BACK = 13;
    //在哪
    public static final int MODE_STAYWHERE = 12;
    // 发送给手机一些东西（申请）
    public static final int MODE_APPLY_INFO = 14;
    // 手机回发给手表回执
    public static final int MODE_APPLY_BACK = 15;
    //手机提醒手表做好习惯
    public static final int MODE_GOOD_HABIT_TASK = 16;
    //手机奖励微币
    public static final int MODE_ADD_COINS = 17;
    // 手机post提交当前任务
    public static final int MODE_CURRENT_TASK_MOBILE = 18;
    //手表提醒手机：后台出现闯关提示
    @Deprecated
    public static final int MODE_CURRENT_TASK_WATCH = 19;
    // 手机控制手表解散家庭
    public static final int MODE_DISSOLVE_FAMILY = 20;
    // 手机控制手表换管理员
    public static final int MODE_EXCHANGE_ADMIN = 21;
    //电话询问(手表-->手机)
    public static final int MODE_TELINQUIRY_MESSAGE = 23;
    //电话询问回执(手机-->手表)
    public static final int MODE_TELINQUIRY_MESSAGEBACK = 24;
    //手机要求手表返回低电状态
    public static final int MODE_GET_LOW_POWER = 25;
    //要求手表返回电量信息
    public static final int MODE_CHECK_POWER = 26;
    //要求手表返回电量信息回执
    public static final int MODE_POWER_BACK = 27;
    //手表向手机通知是否开启校园卫士
    public static final int MODE_SCHOOL_GUARD = 28;
    //手表推送消息记录
    @Deprecated
    public static final int MODE_MESSAGE_RECORD = 29;
    //手机要求手表推送宝贝信息
    public static final int MODE_BABY_INFO = 30;
    //要求推送最近走过的路
    @Deprecated
    public static final int MODE_WALKALONE = 31;
    //关注
    public static final int MODE_FOLLOW = 32;
    /**
     * Deprecated like 19, 29 and 31; the constant still holds value 33, so that number stays
     * taken.
     */
    @Deprecated
    public static final int MODE_PHONE = 33;
    //未被绑定
    public static final int MODE_UNBINDED = 34;
    //绑定
    public static final int MODE_BIND = 35;
    //改号
    public static final int MODE_CHANGE_No = 36;
    // 上行短信会复提示
    public static final int MODE_UpLinkSMSReply = 37;
    //云——服务器推送消息
    public static final int MODE_MESSAGE = 38;
    //聊天 - - 系统公告
    public static final int MODE_CHAT_PUBLIC = 39;
    //手机-->手表,添加好友
    public static final int MODE_FRIEND = 40;
    //云——服务器推送消息 -- 解散家庭
    public static final int MODE_DISMISS_FAMILY_CIRCLE = 42;
    //掉线推送
    public static final int MODE_OUTLINE = 43;
    //家长拨打幼儿园推送
    public static final int MODE_REFUSE_CALL = 46;
}
