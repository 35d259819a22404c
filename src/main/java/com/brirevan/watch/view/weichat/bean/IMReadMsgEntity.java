package com.brirevan.watch.view.weichat.bean;

public class IMReadMsgEntity {
    private Integer type;
    private String msgId;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
