package com.brirevan.watch.view.weichat.bean;

public class IMReadMsgResult {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
