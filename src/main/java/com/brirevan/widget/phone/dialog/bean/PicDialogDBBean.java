/*
 * Holds a dialog with a banner image on top, a title, a short message and two buttons. The banner
 * is referred to by an int resource id, and the message carries its own int gravity. One listener
 * receives close, left and right clicks, each with the Dialog and the clicked View. Every field is
 * set by the constructor, can be changed through its setter, and is stored without checks.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 描述: 顶部图片 两个按钮提示中间少文字
 *
 */
public class PicDialogDBBean extends BaseDialogBean {
    /**
     * Int id of the top banner resource, stored as passed; this bean does not resolve it.
     */
    private int bannerResourceId;
    /** 标题 */
    private CharSequence title;
    /** 提示语 */
    private CharSequence contentText;
    /** 提示语gravity */
    private int contentTextGravity;
    /** 左侧按钮文本 */
    private CharSequence leftText;
    /** 右侧按钮文本 */
    private CharSequence rightText;
    /** 点击监听 */
    private OnClickListener clickListener;

    /**
     * The two ints are the first and fourth parameters (bannerResourceId, then
     * contentTextGravity), so swapping them still compiles; check the order at call sites.
     */
    public PicDialogDBBean(int bannerResourceId, CharSequence title, CharSequence contentText,
                           int contentTextGravity, CharSequence leftText, CharSequence rightText,
                           OnClickListener clickListener) {
        this.bannerResourceId = bannerResourceId;
        this.title = title;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        this.leftText = leftText;
        this.rightText = rightText;
        // The listener may be null. It has three callbacks, so a handler must implement
        // onCloseClick even when only the buttons matter.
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
