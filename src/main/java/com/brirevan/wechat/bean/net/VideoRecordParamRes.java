package com.brirevan.wechat.bean.net;

/**
 * 服务器给出的一种网络下的短视频录制参数。
 */
public class VideoRecordParamRes {

    private int recordWidth;
    private int recordHeight;
    private int bitRate;
    private int frameRate;
    /**
     * 最长录制时长（毫秒）
     */
    private long duration;
    private int audioBitRate;
    private int audioSampleRate;

    public int getRecordWidth() {
        return recordWidth;
    }

    public void setRecordWidth(int recordWidth) {
        this.recordWidth = recordWidth;
    }

    public int getRecordHeight() {
        return recordHeight;
    }

    public void setRecordHeight(int recordHeight) {
        this.recordHeight = recordHeight;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    @Override
    public String toString() {
        return "VideoRecordParamRes{" + recordWidth + "x" + recordHeight + ", bitRate=" + bitRate
                + ", frameRate=" + frameRate + ", duration=" + duration + '}';
    }
}
