/*
 * Integer constants for placing video windows: zero offset and main-window index, full and quarter
 * screen percentages, a default DPI of 72 and a scale factor of 3.
 */
package com.brirevan.videochat.util;

public interface LayoutParm {

    /**
     * 视频窗口坐标偏移0
     */
    int ZERO_OFFSET = 0;

    /**
     * 视频窗口默认角标，0 为主窗口
     */
    int ZERO_INDEX = 0;

    /**
     * 全屏 100 %
     */
    int FULL_PERCENT_WIDTH = 100;

    /**
     * 全屏 100 %
     */
    int FULL_PERCENT_HEIGHT = 100;

    /**
     * 默认dpi
     */
    int DEFAULT_DPI = 72;

    /**
     * 默认放大因子 3
     */

    int SCALE_FACTOR = 3;

    /**
     * 默认宽度 25 %
     */
    int QUARTER_PERCENT_X = 25;

    /**
     * 默认高度 25 %
     */
    int QUARTER_PERCENT_Y = 25;

}
