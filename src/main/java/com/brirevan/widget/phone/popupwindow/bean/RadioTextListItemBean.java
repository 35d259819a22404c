package com.brirevan.widget.phone.popupwindow.bean;

import android.graphics.Bitmap;

/**
 * 单选列表的一项：文字、头像（可无）、是否显示红点、提示语（可无）
 */
public class RadioTextListItemBean {
    private String text;
    private Bitmap head;
    private boolean showRedPoint;
    private String hint;

    public RadioTextListItemBean(String text, Bitmap head, boolean showRedPoint) {
        this.text = text;
        this.head = head;
        this.showRedPoint = showRedPoint;
    }

    public String getTitleText() {
        return text;
    }

    public Bitmap getHead() {
        return head;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
