/*
 * ORMLite row for the table chat_dialog_list, with one row per pair of mobileId and dialogId. It
 * holds the dialog's latest message text, the head image path, the message id, the chat type, the
 * update time, the delete and usable flags, and a sort index. String getters return "" instead of
 * null, while toString prints the raw fields.
 */
package com.brirevan.wechat.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "chat_dialog_list")
public class ChatDialogInfo {
    /**
     * Row key generated by the database; it stays null until the row is inserted.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Both uniqueCombo fields, mobileId and dialogId, together form one unique key. Two rows may
     * share a mobileId, but inserting the same mobileId with the same dialogId a second time is
     * rejected.
     */
    @DatabaseField(uniqueCombo = true)
    private String mobileId;

    @DatabaseField(uniqueCombo = true)
    private Long dialogId;

    /**
     * Stored as a single string column; this class does not split it into separate ids.
     */
    @DatabaseField
    private String watchIds;

    @DatabaseField
    private String lastMsgContent;

    @DatabaseField
    private String dialogHeadPath;

    @DatabaseField
    private String msgId;

    @DatabaseField
    private int chatType;

    @DatabaseField
    private long updateTime;

    /**
     * Primitive flags and numbers read as false or 0 when never set, so a new row starts out not
     * deleted and not usable, with sortIndex 0.
     */
    @DatabaseField
    private boolean isDelete;

    @DatabaseField
    private boolean canUse;

    @DatabaseField
    private int sortIndex;

    @Override
    public String toString() {
        // Builds JSON-like text by hand from the raw fields. A null string field prints as "null"
        // inside quotes, unlike the getters, which return "".
        return "{\"ChatDialogInfo\":"
                + "{\"id\":"
                + id
                + ",\"mobileId\":\""
                + mobileId + '\"'
                + ",\"dialogId\":"
                + dialogId
                + ",\"watchIds\":\""
                + watchIds + '\"'
                + ",\"lastMsgContent\":\""
                + lastMsgContent + '\"'
                + ",\"dialogHeadPath\":\""
                + dialogHeadPath + '\"'
                + ",\"msgId\":\""
                + msgId + '\"'
                + ",\"chatType\":"
                + chatType
                + ",\"updateTime\":"
                + updateTime
                + ",\"isDelete\":"
                + isDelete
                + ",\"canUse\":"
                + canUse
                + ",\"sortIndex\":"
                + sortIndex
                + '}'
                + '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMobileId() {
        // Null is turned into "" here and in the other String getters, so callers can compare or
        // concatenate without a null check. The stored field itself stays null.
        return mobileId == null ? "" : mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public String getWatchIds() {
        return watchIds == null ? "" : watchIds;
    }

    public void setWatchIds(String watchIds) {
        this.watchIds = watchIds;
    }

    public String getLastMsgContent() {
        return lastMsgContent == null ? "" : lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public String getDialogHeadPath() {
        return dialogHeadPath == null ? "" : dialogHeadPath;
    }

    public void setDialogHeadPath(String dialogHeadPath) {
        this.dialogHeadPath = dialogHeadPath;
    }

    public String getMsgId() {
        return msgId == null ? "" : msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
