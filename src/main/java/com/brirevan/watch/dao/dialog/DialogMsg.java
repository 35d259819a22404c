package com.brirevan.watch.dao.dialog;

public class DialogMsg {
    private boolean delete;
    private Long syncKey;
    private String msgId;
    private long imAccountId;
    private long belongToImAccountId;
    private long dialogId;
    private String msg;
    private int msgStatus;
    private int chatType;
    private int msgType;
    private long createTime;
    private long insertTime;
    private boolean watchAllRead;

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public Long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(Long syncKey) {
        this.syncKey = syncKey;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public long getBelongToImAccountId() {
        return belongToImAccountId;
    }

    public void setBelongToImAccountId(long belongToImAccountId) {
        this.belongToImAccountId = belongToImAccountId;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public boolean isWatchAllRead() {
        return watchAllRead;
    }

    public void setWatchAllRead(boolean watchAllRead) {
        this.watchAllRead = watchAllRead;
    }
}
