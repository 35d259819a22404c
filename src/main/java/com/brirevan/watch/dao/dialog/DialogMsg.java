package com.brirevan.watch.dao.dialog;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 聊天消息表：一条消息属于一个会话（dialogId），msg 为消息内容 JSON 的 utf-8 字节。
 * msgStatus：1 发送中，2 已发送，3 发送失败，4 接收中，5 接收失败，6/7 由业务设置。
 */
@DatabaseTable(tableName = "DialogMsg")
public class DialogMsg {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String msgId;
    @DatabaseField
    private Long dialogId;
    @DatabaseField
    private Long imAccountId;
    @DatabaseField
    private Long belongToImAccountId;
    @DatabaseField
    private Integer chatType;
    @DatabaseField
    private Integer msgType;
    @DatabaseField
    private Integer msgStatus;
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] msg;
    @DatabaseField
    private Long createTime;
    @DatabaseField
    private Long insertTime;
    @DatabaseField
    private Long syncKey;
    @DatabaseField
    private boolean delete;
    @DatabaseField
    private boolean watchAllRead;

    public Integer getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public Long getBelongToImAccountId() {
        return belongToImAccountId;
    }

    public void setBelongToImAccountId(Long belongToImAccountId) {
        this.belongToImAccountId = belongToImAccountId;
    }

    public Integer getChatType() {
        return chatType;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Integer getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }

    public byte[] getMsg() {
        return msg;
    }

    public void setMsg(byte[] msg) {
        this.msg = msg;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Long insertTime) {
        this.insertTime = insertTime;
    }

    public Long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(Long syncKey) {
        this.syncKey = syncKey;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isWatchAllRead() {
        return watchAllRead;
    }

    public void setWatchAllRead(boolean watchAllRead) {
        this.watchAllRead = watchAllRead;
    }
}
