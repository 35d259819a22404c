/*
 * Error codes matched against recorder callbacks; QiNiuVideoRecord checks ERROR_EMPTY_SECTIONS
 * when joining the sections fails.
 */
package com.brirevan.wechat.manager.videorecord;

/**
 * 视频录制异常类型
 */

public interface VideoRecordErrorCode {
    /**
     * section 为空
     */
    int ERROR_EMPTY_SECTIONS = 2;
    /**
     * 不支持当前系统版本
     */
    int ERROR_UNSUPPORTED_ANDROID_VERSION = 9;

    int ERROR_SETUP_VIDEO_ENCODER_FAILED = 6;
}
