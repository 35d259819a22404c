/*
 * Holds integer codes as public static finals and has no behaviour. There is a group of function
 * codes, the six switch ids that FunTrialActivity puts into its server query, and a group of small
 * codes from 1 to 3.
 */
package com.brirevan.watch.view.funtrial;

public class FunTrialContant {

    /* 流试专区 */
    public static final int FUN_TRIAL = 100;
    /* 个性相册 */
    public static final int FUN_PHOTO_DIAL = 200;
    /* 全局禁玩 */
    public static final int FUN_FORBID_RUN = 300;
    /* 运动PK禁玩 */
    public static final int FUN_FORBID_SPORT_PK = 500;
    /* 摇一摇禁功能 */
    public static final int FUN_FORBID_SHAKE = 10;
    /* 拨号键盘禁功能 */
    public static final int DIAL_KEY_BOARD = 45;


    /* 流试专区*/
    /* 字典 */
    public static final int SWITCH_ID_DICTIONARY = 600;
    /* 小度机器人*/
    public static final int SWITCH_ID_XIAODU = 700;
    /* 音乐*/
    public static final int SWITCH_ID_MUSIC = 800;
    /* 翻译*/
    public static final int SWITCH_ID_TRANSLATE = 900;
    /* 有道 */
    public static final int SWITCH_ID_YOUDAO = 1000;
    /* 支付宝 */
    public static final int SWITCH_ID_ALIPAY = 1100;


    /* 流试专区*/
    public static final int FEED_BACK_START = 1;
    /**
     * FEED_BACK_END and FEED_BACK_END_LOCAL share the value 3, so code that compares values cannot
     * tell them apart.
     */
    public static final int TRIAL_START = 2;
    public static final int FEED_BACK_END = 3;
    public static final int FEED_BACK_END_LOCAL = 3;

}
