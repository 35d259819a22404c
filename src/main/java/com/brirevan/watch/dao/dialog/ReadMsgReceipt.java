package com.brirevan.watch.dao.dialog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已读回执表：msgId 为回执这条推送消息的 id，readMsgId 为被读的聊天消息的 id，
 * imAccountId 为读消息的成员。
 */
@DatabaseTable(tableName = "ReadMsgReceipt")
public class ReadMsgReceipt {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String msgId;
    @DatabaseField
    private String readMsgId;
    @DatabaseField
    private Long dialogId;
    @DatabaseField
    private Long imAccountId;
    @DatabaseField
    private Long createTime;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReadMsgId() {
        return readMsgId;
    }

    public void setReadMsgId(String readMsgId) {
        this.readMsgId = readMsgId;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
