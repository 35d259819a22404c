package com.brirevan.wechat.bean.net;

import com.brirevan.wechat.bean.view.WatchFamily;

import java.util.List;

/**
 * 一个家庭群会话：会话 id、群里的手表和成员，以及群的聊天设置（文字字节上限、录音类型和时长、
 * 表情包地址和 uuid）。
 */
public class NetFamilyAccount {

    private Long imDialogId;

    private List<WatchFamily> familyList;

    private int textMaxByte;

    private int audioType;

    private int recordTime;

    private String expressionUrl;

    private String expressionUuid;

    public Long getImDialogId() {
        return imDialogId;
    }

    public void setImDialogId(Long imDialogId) {
        this.imDialogId = imDialogId;
    }

    public List<WatchFamily> getFamilyList() {
        return familyList;
    }

    public void setFamilyList(List<WatchFamily> familyList) {
        this.familyList = familyList;
    }

    public int getTextMaxByte() {
        return textMaxByte;
    }

    public void setTextMaxByte(int textMaxByte) {
        this.textMaxByte = textMaxByte;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public String getExpressionUrl() {
        return expressionUrl;
    }

    public void setExpressionUrl(String expressionUrl) {
        this.expressionUrl = expressionUrl;
    }

    public String getExpressionUuid() {
        return expressionUuid;
    }

    public void setExpressionUuid(String expressionUuid) {
        this.expressionUuid = expressionUuid;
    }

    @Override
    public String toString() {
        return "NetFamilyAccount{imDialogId=" + imDialogId + ", familyList=" + familyList + '}';
    }
}
