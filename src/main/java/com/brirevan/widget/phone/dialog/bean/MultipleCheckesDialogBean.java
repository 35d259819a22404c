/*
 * Holds a checkbox dialog's title, body text, option labels and checked states, plus the label and
 * listener of its single bottom button. The checked states travel as a boolean array paired with
 * itemTexts. The listener receives a boolean array of item states together with the Dialog and
 * View when the button is pressed. Arrays are stored by reference, so a change made through one
 * holder of an array is seen by every other holder.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 单个勾选多个勾选
 */
public class MultipleCheckesDialogBean extends BaseDialogBean {
    /** 标题 */
    private CharSequence title;
    /** 正文 */
    private CharSequence content;
    /** 一共有多少个选项 */
    private CharSequence[] itemTexts;
    /** 每个item打钩状态 */
    private boolean[] itemstatus;
    /** 按钮的文字 */
    private CharSequence buttonText;
    /** 点击监听 */
    private OnClickListener clickListener;

    /**
     * Nothing here checks that itemTexts and itemstatus are non-null or of the same length. Entry
     * i of itemstatus pairs with itemTexts[i].
     */
    public MultipleCheckesDialogBean(CharSequence title, CharSequence content, CharSequence[] itemTexts,
                                     boolean[] itemstatus, CharSequence buttonText, OnClickListener clickListener) {
        this.title = title;
        this.content = content;
        this.itemTexts = itemTexts;
        this.itemstatus = itemstatus;
        this.buttonText = buttonText;
        this.clickListener = clickListener;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public CharSequence[] getItemTexts() {
        return itemTexts;
    }

    public void setItemTexts(CharSequence[] itemTexts) {
        this.itemTexts = itemTexts;
    }

    /**
     * Returns the stored array itself, so writing to the result changes the bean's state directly.
     */
    public boolean[] getItemstatus() {
        return itemstatus;
    }

    /**
     * Replaces the whole state array; its length should match itemTexts for the pairing to hold.
     */
    public void setItemstatus(boolean[] itemstatus) {
        this.itemstatus = itemstatus;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public void setButtonText(CharSequence buttonText) {
        this.buttonText = buttonText;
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
         * 底部按钮点击
         * @param dialog 点击的dialog
         * @param itemStatus 每个item的选择状态
         * @param view 点击的view
         */
        void onBottomButtonClick(Dialog dialog, boolean[] itemStatus, View view);
    }
}
