/*
 * Holds recording options as plain public fields, filled through a fluent Builder. Each setter
 * stores one value, or a width and height pair, and returns the builder. build creates a fresh
 * instance and copies every builder field into it. Options never set keep Java defaults: null for
 * paths, listeners and the capture format, 0 for sizes, rates and duration, and false for flags.
 * Fields stay writable after build, so any holder of the instance can change them.
 */
package com.brirevan.wechat.manager.videorecord;

import android.graphics.Bitmap;

/**
 * The class has the implicit public constructor, so an instance can also be made with new and
 * filled field by field, bypassing the builder.
 */
public class VideoRecordParamSettings {

    public String videoSaveDir;
    public String videoSaveFilePath;
    public String videoCaptureDir;
    /**
     * Null unless setVideoCaptureSaveType was called on the builder.
     */
    public Bitmap.CompressFormat videoCaptureSaveType;
    public int videoCaptureWidth;
    public int videoCaptureHeight;
    public int preferredEncodingWidth;      // 期望采样的宽
    public int preferredEncodingHeight;     // 期望采样的高
    public boolean faceBeautyEnable;        // 美颜功能开关
    public int cameraShowType;              //  camera 显示类型
    public long maxRecordDuration;          // 最高时长
    /**
     * Both listeners are stored by reference, so a built instance and the builder that made it
     * point at the same listener objects.
     */
    public VideoRecordListener videoRecordListener;
    public VideoRecordFocusListener videoRecordFocusListener;
    public int displayMode;                 //填充模样
    public int encodingVideoFps; // 1 s 多少帧
    public int encodingVideoBitrate; // 比特率
    public int audioBitRate;
    public int audioSampleRate;
    public int audioChannelCount;          // 录音声道数

    public boolean hardwareEncoder;
    /**
     * Builder fields mirror the outer fields one for one. A new option needs a field here, a
     * setter and an assignment in copyTo; otherwise it stays at its default in every built
     * instance.
     */
    public static class Builder {

        private String videoSaveDir;
        private String videoSaveFilePath;
        private String videoCaptureDir;
        private Bitmap.CompressFormat videoCaptureSaveType;
        private int videoCaptureWidth;
        private int videoCaptureHeight;
        private int preferredEncodingWidth; // sdk推荐宽
        private int preferredEncodingHeight; // sdk推荐高
        private boolean faceBeautyEnable;
        private int cameraShowType;
        private long maxRecordDuration;
        private int displayMode;
        private int encodingVideoFps; // 1 s 多少帧
        private int encodingVideoBitrate; // 比特率
        private int audioBitRate;
        private int audioSampleRate;
        private int audioChannelCount;
        private boolean hardwareEncoder; // 是否开启硬编
        private VideoRecordListener videoRecordListener;
        private VideoRecordFocusListener videoRecordFocusListener;

        /**
         * Each setter only stores its argument and returns this, so calls chain in any order and a
         * repeated call keeps the last value. None of them checks for null, zero or negative
         * input.
         */
        public Builder setVideoSaveDir(String videoSaveDir) {
            this.videoSaveDir = videoSaveDir;
            return this;
        }


        public Builder setVideoSaveFilePath(String videoSaveFilePath) {
            this.videoSaveFilePath = videoSaveFilePath;
            return this;
        }
        public Builder setVideoCaptureDir(String videoCaptureDir) {
            this.videoCaptureDir = videoCaptureDir;
            return this;
        }

        public Builder setVideoCaptureSaveType(Bitmap.CompressFormat videoCaptureSaveType) {
            this.videoCaptureSaveType = videoCaptureSaveType;
            return this;
        }

        /**
         * Width and height are replaced together; there is no setter for either one alone.
         */
        public Builder setVideoCaptureSize(int videoCaptureWidth, int videoCaptureHeight) {
            this.videoCaptureWidth = videoCaptureWidth;
            this.videoCaptureHeight = videoCaptureHeight;
            return this;
        }

        public Builder setVideoRecordListener(
            VideoRecordListener videoRecordListener) {
            this.videoRecordListener = videoRecordListener;
            return this;
        }

        public Builder setVideoRecordFocusListener(
            VideoRecordFocusListener videoRecordFocusListener) {
            this.videoRecordFocusListener = videoRecordFocusListener;
            return this;
        }

        /**
         * Takes width first, then height, like setVideoCaptureSize; swapped arguments transpose
         * the stored size and nothing detects it.
         */
        public Builder setPreferredEncodingSize(int preferredEncodingWidth, int preferredEncodingHeight) {
            this.preferredEncodingWidth = preferredEncodingWidth;
            this.preferredEncodingHeight = preferredEncodingHeight;
            return this;
        }

        public Builder setCameraShowType(int cameraShowType) {
            this.cameraShowType = cameraShowType;
            return this;
        }

        public Builder setFaceBeautyEnable(boolean faceBeautyEnable) {
            this.faceBeautyEnable = faceBeautyEnable;
            return this;
        }

        /**
         * No unit is fixed here; the long is copied as given into maxRecordDuration.
         */
        public Builder setMaxRecordDuration(long maxRecordDuration){
            this.maxRecordDuration = maxRecordDuration;
            return this;
        }

        public Builder setDisplayMode(int displayMode){
            this.displayMode = displayMode;
            return this;
        }

        public Builder setEncodingVideoFps(int encodingVideoFps) {
            this.encodingVideoFps = encodingVideoFps;
            return this;
        }

        public Builder setEncodingVideoBitrate(int encodingVideoBitrate) {
            this.encodingVideoBitrate = encodingVideoBitrate;
            return this;
        }

        public Builder setAudioBitRate(int audioBitRate) {
            this.audioBitRate = audioBitRate;
            return this;
        }

        public Builder setAudioSampleRate(int audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
            return this;
        }

        /**
         * Copied by copyTo right after videoSaveDir rather than in declaration order, so look
         * there when checking that every field is copied.
         */
        public Builder setAudioChannelCount(int audioChannelCount) {
            this.audioChannelCount = audioChannelCount;
            return this;
        }

        public Builder setHardwareEncoder(boolean hardwareEncoder) {
            this.hardwareEncoder = hardwareEncoder;
            return this;
        }
        /**
         * Copies each builder field into the target by plain assignment, and no field depends on
         * another, so the order does not matter. Being private, it is reached only through build.
         */
        private void copyTo(VideoRecordParamSettings paramSettings) {
            paramSettings.videoSaveDir = videoSaveDir;
            paramSettings.audioChannelCount = audioChannelCount;
            paramSettings.videoSaveFilePath = videoSaveFilePath;
            paramSettings.videoCaptureDir = videoCaptureDir;
            paramSettings.videoCaptureSaveType = videoCaptureSaveType;
            paramSettings.videoCaptureWidth = videoCaptureWidth;
            paramSettings.videoCaptureHeight = videoCaptureHeight;
            paramSettings.videoRecordListener = videoRecordListener;
            paramSettings.videoRecordFocusListener = videoRecordFocusListener;
            paramSettings.preferredEncodingWidth = preferredEncodingWidth;
            paramSettings.preferredEncodingHeight = preferredEncodingHeight;
            paramSettings.cameraShowType = cameraShowType;
            paramSettings.faceBeautyEnable = faceBeautyEnable;
            paramSettings.maxRecordDuration = maxRecordDuration;
            paramSettings.displayMode = displayMode;
            paramSettings.encodingVideoFps = encodingVideoFps;
            paramSettings.encodingVideoBitrate = encodingVideoBitrate;
            paramSettings.audioBitRate = audioBitRate;
            paramSettings.audioSampleRate = audioSampleRate;
            paramSettings.hardwareEncoder = hardwareEncoder;
        }

        /**
         * Returns a new object on each call, so one builder can produce several independent
         * settings. Setter calls made after a build do not change instances already built, though
         * those instances still share the same listener objects.
         */
        public VideoRecordParamSettings build() {
            VideoRecordParamSettings paramSettings = new VideoRecordParamSettings();
            copyTo(paramSettings);
            return paramSettings;
        }

    }

    /**
     * Builds a one-line description for logging. Listeners are printed through their own toString,
     * and audioChannelCount does not appear in the text.
     */
    @Override
    public String toString() {
        return "VideoRecordParamSettings{" +
            "videoSaveDir='" + videoSaveDir + '\'' +
            ", videoSaveFilePath='" + videoSaveFilePath + '\'' +
            ", videoCaptureDir='" + videoCaptureDir + '\'' +
            ", videoCaptureSaveType=" + videoCaptureSaveType +
            ", videoCaptureWidth=" + videoCaptureWidth +
            ", videoCaptureHeight=" + videoCaptureHeight +
            ", preferredEncodingWidth=" + preferredEncodingWidth +
            ", preferredEncodingHeight=" + preferredEncodingHeight +
            ", faceBeautyEnable=" + faceBeautyEnable +
            ", cameraShowType=" + cameraShowType +
            ", maxRecordDuration=" + maxRecordDuration +
            ", videoRecordListener=" + videoRecordListener +
            ", videoRecordFocusListener=" + videoRecordFocusListener +
            ", displayMode=" + displayMode +
            ", encodingVideoFps=" + encodingVideoFps +
            ", encodingVideoBitrate=" + encodingVideoBitrate +
            ", audioBitRate=" + audioBitRate +
            ", audioSampleRate=" + audioSampleRate +
            ", hardwareEncoder=" + hardwareEncoder +
            '}';
    }
}
