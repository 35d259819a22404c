/*
 * Holds what a two-button dialog shows: a title, a message with its gravity, and the left and
 * right button labels. One listener serves both buttons. Values are set in the constructor and can
 * be replaced through the setters. Nothing is validated or copied, so a null text or listener is
 * stored as given. Both OnClickListener methods receive the Dialog and the clicked View, so a
 * handler can act on the dialog from inside the callback.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 描述：双按钮弹窗
 *
 */
public class DButtonDialogBean extends BaseDialogBean {
    /** 标题内容 */
    private CharSequence title;
    /** 提示语 */
    private CharSequence contentText;
    /** 提示语gravity */
    private int contentTextGravity;
    /** 左按钮文本 */
    private CharSequence leftText;
    /** 右按钮文本 */
    private CharSequence rightText;
    /** 左右按钮点击监听 */
    private OnClickListener clickListener;

    /**
     * All six values are taken in one call. contentTextGravity is a plain int with no range check,
     * so whatever the caller passes is what getContentTextGravity returns.
     */
    public DButtonDialogBean(CharSequence title, CharSequence contentText, int contentTextGravity,
                             CharSequence leftText, CharSequence rightText, OnClickListener clickListener) {
        this.title = title;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        this.leftText = leftText;
        this.rightText = rightText;
        // The listener may be null. One instance receives both onLeftClick and onRightClick, so a
        // handler tells the buttons apart by which method is called.
        this.clickListener = clickListener;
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
         * 左侧按钮点击
         */
        void onLeftClick(Dialog dialog, View view);

        /**
         * 右侧按钮点击
         */
        void onRightClick(Dialog dialog, View view);
    }
}
