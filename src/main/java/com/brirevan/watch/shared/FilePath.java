/*
 * Holds constant storage paths built by concatenation from one root. Changing ROOT_DIR or any
 * parent constant moves every directory beneath it.
 */
package com.brirevan.watch.shared;

public class FilePath {

    public static final String ROOT_DIR         = "/xtcdata/"; //根目录

    /*手表工作目录*/
    public static final String TELWATCH_DIR     = ROOT_DIR + "telwatch/";
    /*微聊相关目录*/
    public static final String WEICHAT_DIR      = TELWATCH_DIR + "weichat/";
    /*微聊语音文件目录*/
    public static final String VOICE_DIR        = WEICHAT_DIR + "voice/";
    /*日志一级目录*/
    public static final String LOGS_DIR         = ROOT_DIR + "logs/";
    /*日志同步目录*/
    public static final String LOGS_SYNC_DIR    = LOGS_DIR + "sync/";
    /*手表端日志目录*/
    public static final String LOGS_WATCH_DIR   = LOGS_DIR + "watch/";
    /*程序崩溃文件目录*/
    public static final String CRASH_DIR        = TELWATCH_DIR + "crash/";
    /*头像相关目录*/
    public static final String HEAD_DIR         = TELWATCH_DIR + "head/";
    /**
     * Every directory constant ends in a slash, so a file name can be appended directly, as in
     * CONTACT_HEAD_DIR + name.
     */
    public static final String CONTACT_HEAD_DIR = HEAD_DIR + "contact_head/";
    /*头像名称*/
    public static final String HEAD_NAME        = "head";


    /**
     * The private constructor stops this holder of constants from being instantiated.
     */
    private FilePath() {
    }
}
