package com.brirevan.wechat.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已读回执：手表读了聊天消息 readMsgId 后发回的回执（msgId 为回执自身的消息 id）。
 */
@DatabaseTable(tableName = "read_msg_receipt")
public class ReadMsgReceipt {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String msgId;
    @DatabaseField(index = true)
    private String readMsgId;
    @DatabaseField
    private Long dialogId;
    @DatabaseField
    private Long imAccountId;
    @DatabaseField
    private Long createTime;
    @DatabaseField
    private Integer type;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
