/*
 * Holds one voice message as a ChatMsg subtype: its file key, local path, length in seconds and
 * voice type, plus reading and recording flags for its current state. Getters and setters store
 * values unchecked, except getLocalPath, which never returns null.
 */
package com.brirevan.wechat.bean.view;

import com.brirevan.watch.util.JSONUtil;

/**
 * 类描述：微聊_语音消息数据结构
 */
public class VoiceMsg extends ChatMsg {

    /**
     * These are the two voiceType values listed on that field: 0 for normal voice and 1 for
     * changed voice.
     */
    public static final int NORMAL_VOICE = 0;
    public static final int CHANGED_VOICE = 1;


    private int audioType;

    private String fileKey;

    // 语音文件本地路径
    private String localPath;

    // 时长，以秒为单位
    private int length;

    // 语音类型 0、普通语音 1、变声语音
    private int voiceType;

    private boolean reading;
    private boolean recording;

    @Override
    public String toString() {
        return "{\"VoiceMsg\":"
                + "{\"fileKey\":\"" + fileKey + "\""
                + ",\"localPath\":\"" + localPath + "\""
                + ",\"length\":" + length
                + ",\"voiceType\":" + voiceType
                + ",\"isReading\":" + reading
                + ",\"isRecording\":" + recording
                + ",\"audioType\":" + audioType
                + "},\"super-VoiceMsg\":" + super.toString() + "}";
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    /**
     * Returns an empty string when no path is set, so callers can call string methods on the
     * result. toString reads the raw field and prints null instead.
     */
    public String getLocalPath() {
        return (localPath == null ? "" : localPath);
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean isReading() {
        return reading;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    /**
     * Unlike toString, this passes the whole object to JSONUtil.
     */
    public String toJSON() {
        return JSONUtil.toJSON(this);
    }
}
