/*
 * Describes one watch's chat circle: the watch id, its member accounts as ChatMember entries, and
 * the textMaxByte, audioType and recordTime values, with plain getters and setters and a JSON-like
 * toString.
 */
package com.brirevan.wechat.bean.view;

import java.util.List;

/**
 * 类描述：微聊_圈成员(家庭成员关系)
 */
public class WatchFamily {

    private String watchId;// 当前手表的id
    private int textMaxByte;
    /**
     * The setter stores the caller's list instance as given.
     */
    private List<ChatMember> accounts;
    private int audioType;
    private int recordTime;

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public String getWatchId() {
        return watchId;
    }

    /**
     * The accounts list is appended through List.toString, so each ChatMember prints its own
     * toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "{\"WatchFamily\":"
                + "{\"watchId\":\"" + watchId + "\""
                + ",\"textMaxByte\":" + textMaxByte
                + ",\"accounts\":" + accounts
                + ",\"audioType\":" + audioType
                + ",\"recordTime\":" + recordTime
                + "}}";
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getTextMaxByte() {
        return textMaxByte;
    }

    public void setTextMaxByte(int textMaxByte) {
        this.textMaxByte = textMaxByte;
    }

    public List<ChatMember> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ChatMember> accounts) {
        this.accounts = accounts;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }
}
