package com.brirevan.watch.weichat.model.server;

/**
 * A chat message of the old chat as the server and the chat table hold it: the dialog (watch)
 * id, the sending account and its type, the message type, the message body (a ChatMessage as
 * JSON), the create time in ms, the sending status, the server's serial number and the identify
 * that the phone gives a message before the server knows it.
 */
public class ChatEntity {

    private Integer serialNo;
    private String dialogId;
    private String accountId;
    private String id;
    private Integer accountType;
    private Integer messageType;
    private Long createTime;
    private String message;
    private Integer status;
    private String identify;

    public Integer getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(Integer serialNo) {
        this.serialNo = serialNo;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }
}
