package com.brirevan.widget.phone.popupwindow.bean;

import android.graphics.Bitmap;

/**
 * 图标+文字列表的一项；id 由调用方定义，用于区分点击的是哪一项
 */
public class IconTextListItemBean {
    private String id;
    private String text;
    private Bitmap icon;

    public IconTextListItemBean(String text, Bitmap icon) {
        this(null, text, icon);
    }

    public IconTextListItemBean(String id, String text, Bitmap icon) {
        this.id = id;
        this.text = text;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
