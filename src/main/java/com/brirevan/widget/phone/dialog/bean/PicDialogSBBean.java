/*
 * Holds a single-button dialog with a top banner, a title, a message with its gravity, the button
 * label and a boolean isSureBtn flag. One listener gets two callbacks, a close click and the
 * button click, each with the Dialog and the clicked View. The flag is only stored and returned
 * here; this code does not use it to change the label or the listener.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 描述: 顶部图片 单按钮提示
 *
 */
public class PicDialogSBBean extends BaseDialogBean {
    /** 顶部图片 */
    private int bannerResourceId;
    /** 标题 */
    private CharSequence title;
    /** 单行文本 */
    private CharSequence contentText;
    /** 单行文本gravity */
    private int contentTextGravity;
    /** 按钮文本 */
    private CharSequence buttonTexts;
    /** 是否是确认按钮 */
    private boolean isSureBtn;
    /** 点击监听 */
    private OnClickListener clickListener;

    /**
     * Parameter order is banner id, title, content, gravity, label, flag, listener. The button
     * label here is a single CharSequence, unlike the array in SButtonDialogBean.
     */
    public PicDialogSBBean(int bannerResourceId, CharSequence title, CharSequence contentText,
                           int contentTextGravity, CharSequence buttonTexts, boolean isSureBtn, OnClickListener clickListener) {
        this.bannerResourceId = bannerResourceId;
        this.title = title;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        this.buttonTexts = buttonTexts;
        this.isSureBtn = isSureBtn;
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

    public CharSequence getButtonTexts() {
        return buttonTexts;
    }

    public void setButtonTexts(CharSequence buttonTexts) {
        this.buttonTexts = buttonTexts;
    }

    /**
     * Reads the same field that setSureBtn writes; it is false unless true was passed to the
     * constructor or the setter.
     */
    public boolean isSureBtn() {
        return isSureBtn;
    }

    public void setSureBtn(boolean sureBtn) {
        isSureBtn = sureBtn;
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
         * 按钮点击
         */
        void onButtonClick(Dialog dialog, View view);
    }
}
