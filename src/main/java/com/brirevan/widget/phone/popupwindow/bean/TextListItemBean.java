package com.brirevan.widget.phone.popupwindow.bean;

/**
 * 文字列表的一项；id 由调用方定义
 */
public class TextListItemBean {
    private String id;
    private String text;
    private int gravity;

    public TextListItemBean(String id, String text, int gravity) {
        this.id = id;
        this.text = text;
        this.gravity = gravity;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getGravity() {
        return gravity;
    }
}
