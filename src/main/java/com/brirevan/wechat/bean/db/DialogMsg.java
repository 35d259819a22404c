package com.brirevan.wechat.bean.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 聊天消息表（weichat.db 的 dialog_msg）。列名即字段名，与 DialogMsgDao 的常量一致。
 * msg 为消息内容 JSON 的 utf-8 字节；msgType 为 IM 消息类型，msgContentType 为聊天内容类型
 * （文字、语音、图片、视频……，由消息策略给出）；chatType 1 为群聊，0 为单聊。
 * msgStatus：1 发送中，2 已发送，3 发送失败，4 接收中，5 接收失败，6 已接收。
 */
@DatabaseTable(tableName = "dialog_msg")
public class DialogMsg {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(index = true)
    private String msgId;

    @DatabaseField(index = true)
    private Long dialogId;

    /**
     * 发送者的 IM 账号
     */
    @DatabaseField
    private Long imAccountId;

    /**
     * 存储这条消息的本机账号（切换账号时按它区分）
     */
    @DatabaseField
    private Long belongToImAccountId;

    @DatabaseField
    private Integer chatType;

    @DatabaseField
    private Integer msgType;

    @DatabaseField
    private Integer msgContentType;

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
    private Boolean isDelete;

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

    public Integer getMsgContentType() {
        return msgContentType;
    }

    public void setMsgContentType(Integer msgContentType) {
        this.msgContentType = msgContentType;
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

    public Boolean isDelete() {
        return isDelete;
    }

    public void setDelete(Boolean delete) {
        isDelete = delete;
    }

    public boolean isWatchAllRead() {
        return watchAllRead;
    }

    public void setWatchAllRead(boolean watchAllRead) {
        this.watchAllRead = watchAllRead;
    }

    @Override
    public String toString() {
        return "DialogMsg{id=" + id + ", msgId='" + msgId + "', dialogId=" + dialogId
                + ", chatType=" + chatType + ", msgType=" + msgType + ", msgContentType=" + msgContentType
                + ", msgStatus=" + msgStatus + ", syncKey=" + syncKey + ", isDelete=" + isDelete + '}';
    }
}
