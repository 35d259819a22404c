/*
 * Holds shared constants for the baby-info code. They cover user-facing status messages, broadcast
 * action names that BroadcastDistribution puts on its intents, preference names, two change-type
 * flags, and head image file names with their folder. Senders and receivers must use the same
 * string for a broadcast to be delivered, so changing a value here changes which receivers match.
 */
package com.brirevan.watch.babyinfo.utils;

public class BabyInfoConstants {

    /**
     * Status messages shown to the user while data syncs and when a sync fails.
     */
    public static final String IsLoadingData = "正在同步数据！";
    public static final String LoadingFail = "数据同步失败";

    /****** actions *****/
    // 存放广播Action
    public static final String DOWNLOAD_HEAD_SUCCESS = "com.brirevan.watch.action.DOWNLOAD_HEAD_SUCCESS";
    public static final String UPLOAD_HEAD_FAIL = "com.brirevan.watch.action.UPLOAD_HEAD_FAIL";
    public static final String UPDATE_ZONE_TIMEOUT = "com.brirevan.watch.action.UPDATE_ZONE_TIMEOUT";

    /**
     * The UPLOADING_* actions lack the ".action." segment the others carry, so a receiver must
     * match them exactly as written.
     */
    public static final String UPLOADING_WATCHACCOUNT_DATA = "com.brirevan.watch.uploading_watchaccount_data";
    public static final String UPDATE_WATCHACCOUNT_FINISH = "com.brirevan.watch.action.UPDATE_WATCHACCOUNT_FINISH";
    public static final String GET_WATCHACCOUNT_FINISH = "com.brirevan.watch.action.GET_WATCHACCOUNT_FINISH";

    public static final String UPLOADING_HOMEZONE_DATA = "com.brirevan.watch.uploading_homezone_data";
    public static final String UPDATE_HOMEZONE_FINISH = "com.brirevan.watch.action.UPDATE_HOMEZONE_FINISH";
    public static final String GET_HOMEZONE_FINISH = "com.brirevan.watch.action.GET_HOMEZONE_FINISH";

    public static final String UPLOADING_SCHOOLZONE_DATA = "com.brirevan.watch.uploading_schoolzone_data";
    public static final String UPDATE_SCHOOLZONE_FINISH = "com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH";
    public static final String GET_SCHOOLZONE_FINISH = "com.brirevan.watch.action.GET_SCHOOLZONE_FINISH";

    public static final String CHANGE_BABY_NAME = "com.brirevan.watch.action.CHANGE_NAME";
    public static final String CHANGE_FORCE_CALL = "com.brirevan.watch.action.CHANGE_FORCE_CALL";
    public static final String CHANGE_SCHOOL_MUTE = "com.brirevan.watch.action.CHANGE_SCHOOL_MUTE";
    public static final String CHANGE_HEAD = "com.brirevan.watch.action.CHANGE_HEAD";


    /****** shared *****/
    public static final String SHARED_PREFERENCES_CONFIG_BABY = "baby_config";
    public static final String Last_Location_City = "last_location_city";
    public static final String HEAD_KEY = "head_key_";
    public static final String WATCH_VERSION_info = "version_info_";


    /****** 生效类型标识 *****/
    public static final int BYAYINFO_CHANGE_ACCOUNT_INFO = 0;
    public static final int BYAYINFO_CHANGE_ZONE_INFO = 1;


    /****** 应用目录下头像名 *****/
    public static final String HEAD_FILE_NAME = "head";
    public static final String HEAD_NAME_PREFIX = "babyhead_";
    /**
     * Joined from the prefix at compile time, giving "babyhead_defaut.jpg".
     */
    public static final String HEAD_NAME_DEFAUT = HEAD_NAME_PREFIX + "defaut.jpg";
    /**
     * Absolute folder path with a trailing slash, so a file name can be appended directly.
     */
    public static final String HEAD_FILE_DIRECTORY = "/xtcdata/telwatch/head/";

    /****** 通知头像名 *****/
    public static final String HEAD_NAME_PREFIX_NOTIFY = "babyhead_notify_";
    /**
     * Joined the same way, giving "babyhead_notify_defaut.jpg".
     */
    public static final String HEAD_NAME_DEFAUT_NOTIFY = HEAD_NAME_PREFIX_NOTIFY + "defaut.jpg";

}
