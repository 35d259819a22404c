package com.brirevan.wechat.bean.view;

/**
 * 本版本不认识的聊天消息；text 为要显示的替代文字，未设置时界面显示默认提示。
 */
public class UnknownMsg extends ChatMsg {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
