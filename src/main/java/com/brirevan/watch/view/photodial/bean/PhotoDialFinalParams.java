/*
 * Holds the constants shared by the photo dial code: storage directories, file names, version
 * strings, an input limit and groups of int codes in nested interfaces. The two directory paths
 * are built from PhoneFolderManager.getTelWatchDir() when the class is initialised. After that
 * they keep that value even if the base directory would later resolve differently.
 */
package com.brirevan.watch.view.photodial.bean;

import com.brirevan.data.phone.file.PhoneFolderManager;

/**
 * 描述：针对默认界面下可重复使用的参数
 */
public class PhotoDialFinalParams {
    /**
     * photodial dial
     */
    public static final String PHOTO_DIAL_DIR = PhoneFolderManager.getTelWatchDir() + "photodial/photodialfiles/";
    // 原始文件名
    public static final String PHOTO_DIAL_ORIGINAL_DEX_PIC = "all_background";
    /**
     * Each file name comes as a pair: the bare name and the same name with ".png" appended.
     */
    public static final String PHOTO_DIAL_ORIGINAL_PIC = "all_background.png";
    // 修改后的文件名
    public static final String PHOTO_DIAL_MODIFY_DEX_PIC = "preview_main";
    public static final String PHOTO_DIAL_MODIFY_PIC = "preview_main.png";
    /**
     * Like PHOTO_DIAL_DIR, this relies on getTelWatchDir() returning a path that ends in a
     * separator, since the two parts are joined without one.
     */
    public static final String PHOTO_DIAL_DIAL_ZIP = PhoneFolderManager.getTelWatchDir() + "photodial/photoZipsource/";
    public static final String CONFIG_FILE_NAME = "config.txt";
    /**
     * 入参常量
     */
    public static final String UNIX_TIMESTAMP = "1515114000"; // 时间戳
    /**
     * Versions are kept as strings, so how they are compared is up to the caller. Plain string
     * ordering would put "1.10.0" before "1.5.5".
     */
    public static final String SUPPRT_I12_WATCH_VERSION = "1.1.5";  //支持换表盘版本
    public static final String SUPPORT_I11_WATCH_VERSION = "1.5.5"; //支持换表盘版本


    public static final int INPUT_LIMIT = 8;

    /**
     * 同步手表状态
     */
    public interface PhotoDialStatus {
        /**
         * 待同步
         */
        int SYNC_TO_WATCH = 0;
        /**
         * 同步中
         */
        int SYNCING = 1;
        /**
         * 已同步
         */
        int SYNC_DONE = 2;
    }

    /**
     * 结果码
     */
    public interface DialDownloadCode {
        /**
         * 成功
         */
        int SUCCESS = 1;
        /**
         * 空间不足
         */
        int EXCESS = 2;
        /**
         * 失败
         */
        int FAIL = 3;
    }

    /**
     * 请求网络类型
     */
    public interface RequestType {
        /**
         * Fields in an interface are implicitly public static final, so these nested interfaces
         * act only as namespaces for int constants.
         */
        int REQUEST_TYPE_DB_NOT_NULL = 0;
        int REQUEST_TUPE_DB_NULL = 1;
    }

    /**
     * 第一次进入
     * or
     * 查有无DB
     */
    public interface QueryDBType {
        /**
         * The two values are 0 and 1, the same as the RequestType codes. Only the interface name
         * tells them apart.
         */
        int QUERY_TYPE_FIRST_ENTRANCE = 0;
        int QUERY_TYPE_NORMAL_ENTRANCE = 1;
    }

    /**
     * Only a string key is defined here. What it is used to look up is left to the code that uses
     * it.
     */
    public static final String TIP = "photo_no_remind_key";
}
