/*
 * Holds a dialog with a title, a message with its int gravity, its button labels as an array, and
 * a listener for button clicks. The listener has one method that receives the Dialog, an int
 * buttonIndex and the clicked View, so a single handler tells buttons apart by that index. The
 * array is kept by reference and is not checked for null or length.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 描述: 单按钮弹窗提示
 *
 */
public class SButtonDialogBean extends BaseDialogBean {
    /** 标题 */
    private CharSequence title;
    /** 提示语 */
    private CharSequence contentText;
    /** 提示语gravity */
    private int contentTextGravity;
    /** 按钮文本 */
    private CharSequence[] buttonTexts;
    /** 点击监听 */
    private OnClickListener clickListener;

    /**
     * An empty or null buttonTexts array is stored as is, so code reading it must handle both
     * cases.
     */
    public SButtonDialogBean(CharSequence title, CharSequence contentText, int contentTextGravity,
                             CharSequence[] buttonTexts, OnClickListener clickListener) {
        this.title = title;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        this.buttonTexts = buttonTexts;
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

    /**
     * Returns the stored array itself, so writing an entry changes the label the bean holds.
     */
    public CharSequence[] getButtonTexts() {
        return buttonTexts;
    }

    public void setButtonTexts(CharSequence[] buttonTexts) {
        this.buttonTexts = buttonTexts;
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
         * 按钮点击
         */
        void onButtonClick(Dialog dialog, int buttonIndex, View view);
    }
}
