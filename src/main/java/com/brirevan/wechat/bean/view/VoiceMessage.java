/*
 * Holds one voice chat message as a ChatMessage subtype: the file-service key and remote URL used
 * to fetch the recording, the phone's local copy, its length in seconds, a download deadline in
 * milliseconds and the voice type. Each field is a plain get/set pair with no checks, so any
 * value, null included, is stored as given. toJSON hands the whole object to JSONUtil, while
 * toString builds its own nested JSON-like text.
 */
package com.brirevan.wechat.bean.view;

import com.brirevan.watch.view.weichat.bean.ChatMessage;
import com.brirevan.watch.util.JSONUtil;

/**
 * 类描述：微聊_语音消息数据结构
 */
public class VoiceMessage extends ChatMessage {
    private int    audioType;

    /**
     * 文件服务上传获得的文件唯一标识，用来调用文件服务下载文件
     */
    private String key;

    /**
     * 语音录音的时长，以秒为单位
     */
    private int    time;

    /**
     * 语音消息的远程url
     */
    private String remoteUrl;

    /**
     * 语音消息的手机本地url
     */
    private String localUrl;
    private String groupId;
    private int    lastIndex;

    /**
     * 下载语音文件的截止时间，以毫秒为单位
     */
    private long   deadline;

    /**
     *  语音类型: 0-普通语音 1-变声语音
     */
    private int voiceType;

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    /**
     * Unlike toString, this does not list fields by hand but passes the whole object to JSONUtil.
     */
    @Override
    public String toJSON() {
        return JSONUtil.toJSON(this);
    }

    /**
     * Fields are concatenated without escaping, so an unset string field shows as the word null
     * inside quotes. The superclass's toString is nested under a second key after this class's own
     * fields.
     */
    @Override
    public String toString() {
        return "{\"VoiceMessage\":"
                + "{\"key\":\"" + key
                + "\",\"time\":" + time
                + ",\"remoteUrl\":\"" + remoteUrl
                + "\",\"localUrl\":\"" + localUrl
                + "\",\"groupId\":\"" + groupId
                + "\",\"lastIndex\":" + lastIndex
                + ",\"deadline\":" + deadline
                + ",\"voiceType\":" + voiceType
                + ",\"audioType\":" + audioType
                + "},\"super-VoiceMessage\":" + super.toString() + "}";
    }
}
