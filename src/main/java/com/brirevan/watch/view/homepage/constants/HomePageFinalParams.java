/*
 * Home page constants: key strings, a log text, numeric on/off and yes/no flags, and two default
 * orders of four function category names.
 */
package com.brirevan.watch.view.homepage.constants;

/**
 * @desc 主界面常用常量
 */
public interface HomePageFinalParams {
    String POSITION = "position";
    String INTEGRAL_SCORE = "integralScore";
    String IS_SHOW = "isShow";
    String LOG_UNKNOWN_TYPE = "Unknown deal type...";

    // 是、否、开、关
    int ON = 1;
    int OFF = 0;
    int YES = 1;
    /**
     * NO is 2 rather than 0, so it never equals OFF. NO_STATE has the same value, so a compare
     * against either one matches both.
     */
    int NO  = 2;
    int NO_STATE = 2;

    // 功能分类的默认顺序（系统模式 0 与其他模式），与 HomeDefaultFunInfo 的分组一致
    String[] DEFAULT_MODE_CLASSIFY_NAMES = {"\u6c9f\u901a", "\u5b89\u5168", "\u8fd0\u52a8", "\u751f\u6d3b"};
    /**
     * Holds the same four names as the default order, with its second entry moved to the end.
     */
    String[] OTHER_MODE_CLASSIFY_NAMES = {"\u6c9f\u901a", "\u8fd0\u52a8", "\u751f\u6d3b", "\u5b89\u5168"};

}
