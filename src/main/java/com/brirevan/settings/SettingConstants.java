/*
 * Groups integer codes and string keys for version update checks and log upload into nested
 * interfaces, whose fields are implicitly public static final. Values repeat across groups, and
 * also within one group.
 */
package com.brirevan.settings;

/**
 * 应用设置相关常量
 */
public interface SettingConstants {

    /**
     * 版本更新相关常量
     */
    interface VersionUpdate {
        int STATUS_NONE = 0;    //无状态

        int STATUS_CHECKING = 1;    //检查中

        int STATUS_DOWNLOADING = 2; //下载中

        int STATUS_DONE = 3;    //停止检查或下载

        int SELECT_TEST = 1;            //检测体验版

        int SELECT_NONE = 0;            //清除体验版标记

        int SELECT_OTHER = 2;           //检测正常版

        /**
         * Shares the value 1 with SELECT_TEST.
         */
        int SELECT_DEFAULT = 1;         //默认检测体验版

        String USER_TEST_FIRST_CHECK_TIME   = "user_test_first_check_time";     //体验版检测升级第一次检测时间

        String USER_TEST_SELECT             = "user_test_select";               //体验版检测升级选择标记

        String USER_TEST_LAST_VERSION       = "user_test_last_version";         //体验版最新版本的版本号


    }

    /**
     * 日志上传网络相关常量
     */
    interface LogUploadNet{

        /**
         * Equals NET_MOBILE plus NET_WIFI, 1 + 2.
         */
        int ALL = 3;

        int NET_MOBILE = 1;     //移动网络

        int NET_WIFI = 2;       //WIFI网络
    }

    /**
     * 日志上传模式相关常量
     */
    interface LogUploadMode{

        int MODE_OFF = 0;   //关闭日志

        int MODE_AUTO = 1;  //自动上传

        int MODE_MANUAL = 2;    //手动上传

        int MODE_REALTIME = 3;  //实时日志
    }

    interface Log {
        String LAST_LOG_UPLOAD_TIME = "last_log_upload_time";
    }
}
