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
     * NO is 2, not 0, so it differs from OFF even though YES equals ON.
     */
    int NO  = 2;
    int NO_STATE = 2;

}
