/*
 * Integer display modes read by QiNiuVideoRecord.create, where any value other than FIT or FULL is
 * treated as FIT.
 */
package com.brirevan.wechat.manager.videorecord;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 显示模式
 *
 */

public interface VideoDisplayMode {
    /**
     * 显示模式
     * FIT 视频显示完整内容，上下或左右可能会有部分空白区域
     * FULL 视频将会充满全屏播放
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DisplayMode {

    }
    int FIT = 0;
    int FULL = 1;

}
