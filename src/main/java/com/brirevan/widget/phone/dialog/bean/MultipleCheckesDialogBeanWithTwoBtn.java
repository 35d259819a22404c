/*
 * Holds a checkbox dialog with a title, option labels, their checked states and two buttons,
 * without the body text of MultipleCheckesDialogBean. Both buttons share one listener. Each
 * callback receives the Dialog, a boolean array of item states and the clicked View, so either
 * button can act on the current choices. Arrays are kept by reference, not copied.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 单个勾选多个勾选
 */
public class MultipleCheckesDialogBeanWithTwoBtn extends BaseDialogBean {
    /** 标题 */
    private CharSequence title;
    /** 一共有多少个选项 */
    private CharSequence[] itemTexts;
    /** 每个item打钩状态 */
    private boolean[] itemstatus;
    /** 按钮的文字 */
    private CharSequence leftText;
    /**
     * Label of the right button; leftText above holds the left one.
     */
    private CharSequence rightText;
    /** 点击监听 */
    private OnClickListener clickListener;

    /**
     * No argument is checked. itemstatus[i] pairs with itemTexts[i], and a length mismatch is not
     * caught here.
     */
    public MultipleCheckesDialogBeanWithTwoBtn(CharSequence title, CharSequence[] itemTexts, boolean[] itemstatus,
                                               CharSequence leftText, CharSequence rightText, OnClickListener clickListener) {
        this.title = title;
        this.itemTexts = itemTexts;
        this.itemstatus = itemstatus;
        this.leftText = leftText;
        this.rightText = rightText;
        this.clickListener = clickListener;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence[] getItemTexts() {
        return itemTexts;
    }

    public void setItemTexts(CharSequence[] itemTexts) {
        this.itemTexts = itemTexts;
    }

    /**
     * Returns the stored array itself, so a write through the result changes the bean.
     */
    public boolean[] getItemstatus() {
        return itemstatus;
    }

    public void setItemstatus(boolean[] itemstatus) {
        this.itemstatus = itemstatus;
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
         * 左按钮点击
         *
         * @param dialog 点击的dialog
         * @param itemStatus 每个item的选择状态
         * @param view 点击的view
         */
        void onLeftClick(Dialog dialog, boolean[] itemStatus, View view);

        /**
         * 右按钮点击
         *
         * @param dialog 点击的dialog
         * @param itemStatus 每个item的选择状态
         * @param view 点击的view
         */
        void onRightClick(Dialog dialog, boolean[] itemStatus, View view);
    }
}
