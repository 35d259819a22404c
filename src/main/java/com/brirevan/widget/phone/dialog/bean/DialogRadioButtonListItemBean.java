/*
 * Describes one row of the radio-button list: its title, a header Bitmap, whether a red dot is
 * shown, and whether the row is selected. The selected flag is not a constructor argument, so a
 * new item starts unselected and only setSelect changes it. toString joins all four fields into
 * one string.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.graphics.Bitmap;

/**
 * 描述:带radio button列表item bean类
 */
public class DialogRadioButtonListItemBean{

    /** 标题name */
    private CharSequence titleText;
    /** 头像 */
    private Bitmap headerIconBitmap;
    /** 是否显示红点 */
    private boolean isShowRedPoint;
    /** 是否被选中 */
    private boolean isSelect;

    /**
     * 构造函数
     */
    public DialogRadioButtonListItemBean(CharSequence titleText, Bitmap headerIconBitmap, boolean isShowRedPoint) {
        this.titleText = titleText;
        // The Bitmap is kept by reference rather than copied, and a null value is stored as is.
        this.headerIconBitmap = headerIconBitmap;
        this.isShowRedPoint = isShowRedPoint;
    }

    public CharSequence getTitleText() {
        return titleText;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public Bitmap getHeaderIconBitmap() {
        return headerIconBitmap;
    }

    public void setHeaderIconBitmap(Bitmap headerIconBitmap) {
        this.headerIconBitmap = headerIconBitmap;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // With title "A", a null bitmap, no red dot and the row unselected, this yields
        // DialogRadioButtonListItemBean{titleText=A, headerIconBitmap=null, isShowRedPoint=false,
        // isSelect=false}.
        return "DialogRadioButtonListItemBean{" +
                "titleText=" + titleText +
                ", headerIconBitmap=" + headerIconBitmap +
                ", isShowRedPoint=" + isShowRedPoint +
                ", isSelect=" + isSelect +
                '}';
    }
}
