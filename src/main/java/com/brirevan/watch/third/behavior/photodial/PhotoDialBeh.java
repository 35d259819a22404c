/*
 * Holds only string constants: a module key and eleven Operate_dial event names for the photo dial
 * flow, from entering and taking photos to sending to the watch. There are no methods, so callers
 * pass these values to the reporting utility themselves.
 */
package com.brirevan.watch.third.behavior.photodial;

/**
 * 照片表盘的用户行为统计
 */
public class PhotoDialBeh {
    public static final String PHOTO_DIAL_MODULE_NAME = "photodial";

    public static final String PHOTO_DIAL_ENTER = "Operate_dial_enter";

    public static final String PHOTO_DIAL_START = "Operate_dial_start";

    public static final String PHOTO_DIAL_NAME = "Operate_dial_name";

    public static final String PHOTO_DIAL_TAKE_PHOTO = "Operate_dial_take_photo";

    public static final String PHOTO_DIAL_MY_ELBUM = "Operate_dial_my_elbum";

    public static final String PHOTO_DIAL_CHANGE_PHOTO = "Operate_dial_change_photo";

    public static final String PHOTO_DIAL_FINISH = "Operate_dial_finish";

    public static final String PHOTO_DIAL_MAKE_TIME = "Operate_dial_making_time";

    public static final String PHOTO_DIAL_NO_NETWORK = "Operate_dial_no_netwrk";

    public static final String PHOTO_DIAL_EXIT = "Operate_dial_exit";

    public static final String PHOTO_DIAL_SEND_TO_WATCH = "Operate_dial_send_to_watch";

}
