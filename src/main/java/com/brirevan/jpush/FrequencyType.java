package com.brirevan.jpush;

/**
 * These values are sent as the Frequency field of a MODE_CHANGE_POSITION_FREQUENCY push; 99 breaks
 * the sequence on purpose.
 */
public class FrequencyType {
    //停止推送
    public static final int PAUSE = 0;
    //普通频率推送
    public static final int NOMAL = 1;
    //高频率推送
    public static final int FAST = 2;//快速
    //立即定位
    public static final int IMMEDIATELY = 99;
}
