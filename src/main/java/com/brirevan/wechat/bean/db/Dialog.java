/*
 * ORMLite row for the table dialog, holding one chat dialog's settings keyed by a unique dialogId:
 * its type, title, watch count, text byte limit, voice recording type, expression package URL and
 * uuid, and recording time. recordTime is treated as 15 whenever its value is 0, and the nested
 * Type interface names the dialog type codes.
 */
package com.brirevan.wechat.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "dialog")
public class Dialog {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Unique on its own, unlike the combined keys in the other chat tables, so inserting the same
     * dialogId twice is rejected.
     */
    @DatabaseField(unique = true)
    private Long dialogId;

    /**
     * Nullable Integer, read against the Type constants below; a missing value stays null rather
     * than becoming UNKONWN.
     */
    @DatabaseField
    private Integer dialogType;

    @DatabaseField
    private String title;

    @DatabaseField
    private int watchCount;

    @DatabaseField
    private int textMaxByte;

    @DatabaseField
    private int recordVoiceType;

    @DatabaseField
    private String expressionUrl;

    @DatabaseField
    private String expressionUuid;

    /**
     * A column value of 0 is read as 15 by getRecordTime, so rows saved before this field was set
     * still get 15.
     */
    @DatabaseField
    private int recordTime;


    public int getRecordTime() {
        // Returns 15 in place of 0. For example, a stored 0 gives 15, while a stored 30 gives 30.
        return recordTime == 0 ? 15 : recordTime;
    }

    public void setRecordTime(int recordTime) {
        // Storing 0 writes 15 instead, so after this setter the field is never 0. Fields filled
        // directly from the database skip this step, which is why the getter repeats the check.
        this.recordTime = recordTime == 0 ? 15 : recordTime;
    }

    /**
     * Constant codes for dialogType; FAMILY_CHAT is 1, and 0 means the type is not known.
     */
    public interface Type {
        int UNKONWN = 0;
        int FAMILY_CHAT = 1;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public Integer getDialogType() {
        return dialogType;
    }

    public void setDialogType(Integer dialogType) {
        this.dialogType = dialogType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public int getTextMaxByte() {
        return textMaxByte;
    }

    public void setTextMaxByte(int textMaxByte) {
        this.textMaxByte = textMaxByte;
    }

    public int getRecordVoiceType() {
        return recordVoiceType;
    }

    public void setRecordVoiceType(int recordVoiceType) {
        this.recordVoiceType = recordVoiceType;
    }

    public String getExpressionUrl() {
        return expressionUrl == null ? "" : expressionUrl;
    }

    public void setExpressionUrl(String expressionUrl) {
        this.expressionUrl = expressionUrl;
    }

    public String getExpressionUuid() {
        return expressionUuid == null ? "" : expressionUuid;
    }

    public void setExpressionUuid(String expressionUuid) {
        this.expressionUuid = expressionUuid;
    }

    @Override
    public String toString() {
        // Prints the raw recordTime, so a row loaded with 0 shows 0 here even though getRecordTime
        // returns 15.
        return "{\"Dialog\":{"
                + "\"id\":" + id
                + ",\"dialogId\":" + dialogId
                + ",\"dialogType\":" + dialogType
                + ",\"title\":\"" + title + '\"'
                + ",\"watchCount\":" + watchCount
                + ",\"textMaxByte\":" + textMaxByte
                + ",\"recordVoiceType\":" + recordVoiceType
                + ",\"expressionUrl\":\"" + expressionUrl + '\"'
                + ",\"expressionUuid\":\"" + expressionUuid + '\"'
                + ",\"recordTime\":" + recordTime
                + '}'
                + '}';
    }
}
