/*
 * Shared string constants for video recording. Two directory paths are built by appending to
 * PhoneFolderManager.getWeiChatDir(). Key names cover recording width, height and duration, audio
 * bitrate and sample rate, video frame rate and bitrate, and the hardware-encoder switch.
 */
package com.brirevan.wechat.manager.videorecord;

import com.brirevan.data.phone.file.PhoneFolderManager;

/**
 * Both path constants are computed once, when this class is first initialized, so a later change
 * to the folder returned by PhoneFolderManager is not reflected here.
 */
public class VideoRecordParamConstant {

    /**
     * 视频录制路径
     */
    public static final  String VIDEO_RECORD_DIR = PhoneFolderManager.getWeiChatDir()+"/video/record";

    /**
     * 视频拍摄封面路径
     */
    public static final  String VIDEO_CAPTURE_DIR = PhoneFolderManager.getWeiChatDir()+"video/capture";

    public static final  String KEY_RECORD_WIDTH = "key_record_width";
    public static final  String KEY_RECORD_HEIGHT = "key_record_height";
    public static final  String KEY_RECORD_DURATION = "key_record_duration";


    public static final  String KEY_RECORD_AUDIO_BITRATE = "key_record_audio_bitrate";
    public static final  String KEY_RECORD_AUDIO_SAMPLE_RATE = "key_record_audio_sample_rate";
    public static final  String KEY_VIDEO_FRAME_RATE = "key_video_frame_rate";
    public static final  String KEY_VIDEO_BIT_RATE = "key_video_bit_rate";

    /**
     * 是否使用硬件编码器
     */
    public static final  String KEY_RECORD_USE_HARDWARE_ENCODER = "key_record_use_hardware_encoder";
}
