package com.brirevan.common.push.bean;

/**
 * One push message as the push channel delivers it: its header (account, dialog, sync key, id) and, for message type 1, its parsed body.
 */
public class ImMessageData {

    private Integer msgType;
    private Long accountId; //IM账户id
    private Long dialogId;
    private Long syncKey;
    private String msgId;
    private Long registId;
    private Long createTime;
    private ImMessage message;

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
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

    public Long getRegistId() {
        return registId;
    }

    public void setRegistId(Long registId) {
        this.registId = registId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public ImMessage getMessage() {
        return message;
    }

    public void setMessage(ImMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ImMessageData{msgType=" + msgType + ", accountId=" + accountId + ", dialogId=" + dialogId + ", syncKey=" + syncKey + ", msgId=" + msgId + ", registId=" + registId + ", createTime=" + createTime + ", message=" + message + '}';
    }
}
