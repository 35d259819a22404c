/*
 * Shared constants for broadcast action names, keys for push message extras, voice and tip-return
 * indices, and location push frequency levels.
 */
package com.brirevan.jpush;

/**
 * 这个类字段  保证与   其他系统   慎重修改 ！！
 */
public class ServiceConstants {
    public static final String STAYWHERE_BROADCAST_ACTION = "staywhere.action.MESSAGE_BROADCAST";

    public static final String WATCH_PUSH_MESSAGE = "push_message";
    public static final String WATCH_SEND_MESSAGE = "main.send.message";
    public static final String WATCH_PLAYTIPS_RETURN_ACTION = "main.playtips.action";
    public static final String WATCH_PICK_UP_ACTION = "main.pickup.action";
    public static final String WATCH_WIDGET_BROADCAST_ACTION = "main.map.action.WIDGET";
    public static final String WATCH_MAP_BROADCAST_ACTION = "main.map.action.MESSAGE_BROADCAST";
    public static final String WATCH_JPUSH_MESSAGE_REPOST = "jpush.message.repost.service";
    public static final String WATCH_JPUSHMSG = "jpushmsg";
    public static final String WATCH_JPUSHTYPE = "jpushtype";
    public static final String WATCH_JPUSHTEXTRA = "jpushextra";
    public static final String WATCH_SERVICE_DESTROY = "main.service.destroy";
    public static final String WATCH_SERVICE_UPDATE_THEME = "main.map.action.UPDATETHEME";
    /**
     * "extra", "tag", "data" and "type" are field keys. "data" and "type" are the same keys
     * NoticeHttpPublish writes into its payload JSON.
     */
    public static final String WATCH_PUSH_EXTRA = "extra";
    public static final String WATCH_PUSH_TAG = "tag";
    public static final String WATCH_PUSH_DATA = "data";
    public static final String WATCH_PUSH_APP_MODE = "type";
    /**
     * The pick-up voice indices run from 0 to 3, and the tip-return states below run from 0 to 2.
     */
    public static final int VOICE_INDEX_PICK_UP_LATE = 0;
    public static final int VOICE_INDEX_PICK_UP_LEAVE_SCHOOL = 1;
    public static final int VOICE_INDEX_PICK_UP_ARRIVE_SCHOOL = 2;
    public static final int VOICE_INDEX_PICK_UP_TIME_UP = 3;
    public static final int TIP_RETURN_RECEIVED = 0;
    public static final int TIP_RETURN_PRESSED = 1;
    public static final int TIP_RETURN_SEND = 2;

    /**
     * These share the numbers 0, 1, 2 and 99 with FrequencyType.PAUSE, NOMAL, FAST and
     * IMMEDIATELY. The names for 1 and 2 differ, but either set yields the same int.
     */
    public final static int FREQ_MERGENCY = 0;    //停止推送
    public final static int FREQ_APP_OPEN = 1;    //手机点火推送
    public final static int FREQ_APP_CLOSE = 2;    //手机熄火推送

    public final static int FREQ_APP_POSITION_NOW = 99;    //手机立即定位推送

    // 连接服务器 - - - 地址
    public static String CONNECTION_STRING = "tcp://mqtt.push.example:1883";
}
