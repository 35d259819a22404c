package com.brirevan.wechat.bean.view;

/**
 * 文字聊天消息（界面用）。
 */
public class TextMsg extends ChatMsg {

    //文字内容
    private String content;

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "{\"TextMsg\":{\"content\":\"" + content + "\"},\"super-TextMsg\":" + super.toString() + '}';
    }
}
