package com.brirevan.watch.weichat.model.push;

/**
 * The data of a push to the watch: the sending account, the identify of the chat item, the
 * message type and the message (a PushMessage as JSON).
 */
public class PushData {

    private String accountId;
    private String identify;
    private int messageType;
    private String message;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
