/*
 * A ChatMsg subclass for voice messages, holding recording length, file key, local path, reading
 * and recording flags, and a voice type. toString builds no text itself and returns
 * JSONUtil.toJSON(this), so logging a VoiceMsg prints its JSON form, with ChatMsg fields as
 * JSONUtil includes them.
 */
package com.brirevan.watch.view.weichat.bean;

import com.brirevan.watch.util.JSONUtil;

public class VoiceMsg extends ChatMsg {
    public static final int NORMAL_VOICE = 0;
    /**
     * voiceType is a plain int that defaults to 0, which equals NORMAL_VOICE, and setVoiceType
     * accepts any other int.
     */
    public static final int CHANGED_VOICE = 1;

    /**
     * 录音时间长短
     */
    private int length;

    /**
     * 文件保存地址 key
     */
    private String fileKey;

    /**
     * 本地地址
     */
    private String localPath;

    /**
     * 是否正在读取录音
     */
    private boolean isReading;

    /**
     * 是否正在录音
     */
    private boolean isRecording;

    /**
     * 录音的类型，一种是普通语音，一种是变声语音
     */
    private int voiceType;

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getLocalPath() {
        return localPath;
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
        return isReading;
    }

    public void setReading(boolean reading) {
        isReading = reading;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    /**
     * Each string concatenation or log call on a VoiceMsg runs a full JSON serialization.
     */
    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
