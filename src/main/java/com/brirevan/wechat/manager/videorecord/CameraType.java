package com.brirevan.wechat.manager.videorecord;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 摄像头类型
 */

public interface CameraType {

    /**
     * 显示摄像头的方法
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CameraShowType {

    }

    /**
     * 后置摄像头
     */
    int CAMERA_TYPE_FRONT = 1;
    /**
     * 前置摄像头
     */
    int CAMERA_TYPE_BACK = CAMERA_TYPE_FRONT - 1;
    /**
     * 第三个摄像头
     */
    int CAMERA_TYPE_THIRD = 2;
}
