/*
 * Defines the storage paths and file names used by the phone data layer as string constants.
 * Absolute roots sit under "/xtcdata/", with parallel imoo and hkmotw variants. The nested
 * interfaces hold relative subdirectory fragments that are meant to be appended to one of those
 * roots. IFileName builds file names from prefixes and extensions. Because interface fields are
 * implicitly public static final, a class that implements FileConstants can use them unqualified.
 */
package com.brirevan.data.phone.file;

/**
 * <b>描述：</b>文件配置接口，作为内部静态接口的父接口，使用常量的简便写法<br>
 */
public interface FileConstants {

    /**
     * Each root ends with a slash, so a relative fragment can be appended directly. For example,
     * TEL_WATCH resolves to "/xtcdata/telwatch/".
     */
    String ROOT = "/xtcdata/";
    String TEL_WATCH = ROOT + "telwatch/";
    String ROOT_IMOO = "/xtcdata/imoo/";
    String TEL_WATCH_IMOO = ROOT_IMOO + "telwatch/";
    String ROOT_HKMOTW = "/xtcdata/hkmotw/";
    String TEL_WATCH_HKMOTW = ROOT_HKMOTW + "telwatch/";

    /**
     * These are bare file names with no directory, so callers must join them with a root.
     */
    String PREFERENCE_DATE_FILENAME = "constants.txt";// 服务器时间文件名
    String ERROR_DATA  = "error_data.txt";    //记录后台上传的一些无效数据

    /**
     * <b>描述：</b>文件路径配置接口<br>
     */
    interface IHeadFilePath {
        /**
         * These are relative fragments, not real paths. CONTACT_HEAD_FILE_DIRECTORY is
         * "head/contact_head/" and only becomes usable once appended to a root.
         */
        String HEAD_FILE_DIRECTORY = "head/";
        String CONTACT_HEAD_FILE_DIRECTORY = HEAD_FILE_DIRECTORY + "contact_head/";
        String TALENT_ACCOUNT_HEAD_FILE_DIRECTORY = HEAD_FILE_DIRECTORY + "talent_account_head/";
    }

    interface ILocationTimeFilePath {
        String LOCATION_TIME = "location/locationtime/";
    }

    interface ITimedRemindFilePath {
        String LOCAL_FILE_NAME = "TimedReminderVoice/";
    }

    interface IWeiChatFilePath {
        String WEI_CHAT = "weichat/";
        String WEI_CHAT_EMOJI = WEI_CHAT + "emoji/";
        String WEI_CHAT_VOICE = WEI_CHAT + "voice/";
    }

    interface IQiNiuDownload {
        String QINIU_DOWNLOAD = "qiniu_download/";
        String INTEGRAL_TASK_PICTURE = QINIU_DOWNLOAD + "integral_task_picture/";
        /**
         * This is a file-name prefix rather than a directory, so unlike its neighbours it has no
         * trailing slash.
         */
        String INTEGRAL_TASK_PICTURE_PRE = "android_taskPicture_";
        String START_PAGE = QINIU_DOWNLOAD + "start_page/";
    }

    interface ILogFilePath {
        String LOGS = "logs/";
        String CRASH = "crash/";
        String WATCH_LOG = LOGS + "watch/";
        String TEST_LOG = LOGS + "test/";
        String SYNC_LOG = LOGS + "sync/";
    }

    /**
     * <b>描述：</b>文件名配置，定义文件名前缀和文件的通用后缀，并组装成完整的文件名<br>
     */
    final class IFileName {
        /**
         * These four are public static but not final, so they are assigned at class
         * initialisation. HEAD_NAME_DEFAUT and BACKUP_UPLOAD_BEFORE read SAVED_JPG_EXTENSION at
         * that point and yield "babyhead_defaut.jpg" and "backup_upload_before.jpg".
         */
        public static String SAVED_JPG_EXTENSION = ".jpg";
        public static String SAVED_GIF_EXTENSION = ".gif";
        public static String SAVED_BMP_EXTENSION = ".bmp";
        public static String SAVED_PNG_EXTENSION = ".png";

        // 前缀
        public static final String HEAD_NAME_PREFIX = "babyhead_";
        public static final String HEAD_NAME_PREFIX_NOTIFY = "babyhead_notify_";
        public static final String HEAD_NAME_PREFIX_SQUARE = "babyhead_square_";
        public static final String CONTACT_HEAD_NAME_PREFIX = "contacthead_";
        public static final String TALENT_HEAD_NAME_PREFIX = "talenthead_";
        public static final String FRIEND_DEFAULT_HEAD_NAME_PREFIX = "default_friend_";

        // 默认头像文件名
        public static final String HEAD_NAME_DEFAUT = HEAD_NAME_PREFIX + "defaut" + SAVED_JPG_EXTENSION;
        public static final String HEAD_NAME_DEFAUT_NOTIFY = HEAD_NAME_PREFIX_NOTIFY + "defaut"
                + SAVED_JPG_EXTENSION;
        // 头像中间文件
        public static final String TEMP_ = "temp_";
        /**
         * TEMP_ plus ".jpg" gives "temp_.jpg".
         */
        public static final String TEMP_JPG = TEMP_+".jpg";

        // 中间文件
        public static final String BACKUP_UPLOAD_BEFORE = "backup_upload_before" + SAVED_JPG_EXTENSION;
        //提醒人步数图片名
        public static final String BABY_HEAD_PHOTOGRAPH = "babyhead_photograph.jpg";

        //联系人头像缓存文件名
        public static final String CONTACT_PHOTO = "contact_photo.jpg";

        public static final String JPG =".jpg";
        public static final String BMP =".bmp";
        public static final String PNG =".png";
        public static final String GIF =".gif";

    }

}
