package com.brirevan.watch.dao.dialog;

public class ReadMsgReceipt {
    private Long dialogId;
    private Long createTime;
    private String msgId;
    private long imAccountId;
    private String readMsgId;

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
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

    public String getReadMsgId() {
        return readMsgId;
    }

    public void setReadMsgId(String readMsgId) {
        this.readMsgId = readMsgId;
    }
}
