/*
 * Holds a two-button dialog with a top banner, a title, a message, an extra tip line below it, and
 * the message gravity. One listener gets close, left and right clicks, each with the Dialog and
 * the clicked View. The tip text has its own getter and setter but no gravity of its own;
 * contentTextGravity is the one gravity field in this bean.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 描述: 顶部图片 两个按钮提示中间提示加少量文字
 *
 */
public class PicDialogTipDBBean extends BaseDialogBean {
    /**
     * Int resource id for the top banner, stored as passed without being resolved.
     */
    private int bannerResourceId;
    /** 标题 */
    private CharSequence title;
    /** 提示语 */
    private CharSequence contentText;
    /** 底部提示语 */
    private CharSequence tipText;
    /** 提示语gravity */
    private int contentTextGravity;
    /** 左侧按钮文本 */
    private CharSequence leftText;
    /** 右侧按钮文本 */
    private CharSequence rightText;
    /** 点击监听 */
    private OnClickListener clickListener;

    /**
     * tipText is the fourth argument, placed between contentText and contentTextGravity. Two
     * CharSequence arguments therefore sit side by side, and swapping content and tip compiles, so
     * check the order at call sites.
     */
    public PicDialogTipDBBean(int bannerResourceId, CharSequence title, CharSequence contentText,
                              CharSequence tipText, int contentTextGravity, CharSequence leftText, CharSequence rightText,
                              OnClickListener clickListener) {
        this.bannerResourceId = bannerResourceId;
        this.title = title;
        this.contentText = contentText;
        // May be null, since nothing here checks it.
        this.tipText = tipText;
        this.contentTextGravity = contentTextGravity;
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

    public CharSequence getTipText() {
        return tipText;
    }

    public void setTipText(CharSequence tipText) {
        this.tipText = tipText;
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
