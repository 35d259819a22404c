/*
 * Holds a dialog with a top banner, a title, longer message text and two buttons: the same fields
 * as PicDialogDBBean plus an int font size for the message. Gravity and size sit next to each
 * other as two ints in the constructor, after the banner id, title and message. One listener gets
 * close, left and right clicks, each with the Dialog and the clicked View. Values are stored as
 * given with no checks, and the size unit is not fixed here.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 描述:顶部图片 双按钮提示中间多文字
 *
 */
public class PicDialogDBtnBean extends BaseDialogBean {
    /** 顶部图片 */
    private int bannerResourceId;
    /** 标题 */
    private CharSequence title;
    /** 提示语 */
    private CharSequence contentText;
    /** 提示语gravity */
    private int contentTextGravity;
    /** 提示语字体大小 */
    private int contentTextSize;
    /** 左侧按钮文本 */
    private CharSequence leftText;
    /** 右侧按钮文本 */
    private CharSequence rightText;
    /** 点击监听 */
    private OnClickListener clickListener;

    /**
     * Three parameters (bannerResourceId, contentTextGravity and contentTextSize) accept any int,
     * so swapping gravity and size compiles without complaint. Keep the order banner, title,
     * content, gravity, size, left, right, listener.
     */
    public PicDialogDBtnBean(int bannerResourceId, CharSequence title, CharSequence contentText,
                             int contentTextGravity, int contentTextSize, CharSequence leftText, CharSequence rightText,
                             OnClickListener clickListener) {
        this.bannerResourceId = bannerResourceId;
        this.title = title;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        // Stored without a range check; 0 or a negative value is accepted like any other.
        this.contentTextSize = contentTextSize;
        this.leftText = leftText;
        this.rightText = rightText;
        this.clickListener = clickListener;
    }

    public int getBannerResourceId() {
        return bannerResourceId;
    }

    public void setBannerResourceId(int bannerResourceId) {
        this.bannerResourceId = bannerResourceId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public void setContentText(CharSequence contentText) {
        this.contentText = contentText;
    }

    public int getContentTextGravity() {
        return contentTextGravity;
    }

    public void setContentTextGravity(int contentTextGravity) {
        this.contentTextGravity = contentTextGravity;
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    public void setLeftText(CharSequence leftText) {
        this.leftText = leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public void setRightText(CharSequence rightText) {
        this.rightText = rightText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * These size accessors sit after the listener accessors but follow the same plain get/set
     * pattern on their own field.
     */
    public int getContentTextSize() {
        return contentTextSize;
    }

    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    /**
     * 按钮点击监听
     */
    public interface OnClickListener {
        /**
         * 关闭
         */
        void onCloseClick(Dialog dialog, View view);

        /**
         * 左侧按钮点击
         */
        void onLeftClick(Dialog dialog, View view);

        /**
         * 右侧按钮点击
         */
        void onRightClick(Dialog dialog, View view);
    }
}
