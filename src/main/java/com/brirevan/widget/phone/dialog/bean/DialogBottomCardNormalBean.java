/*
 * Carries the title, body text, confirm and cancel labels, and one shared click listener for a
 * bottom card dialog with two buttons. The bean has getters but no setters, so showing different
 * text or using another listener needs a new instance.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 标题、正文、两个按钮的底部弹窗
 */
public class DialogBottomCardNormalBean extends BaseDialogBean {
    /** 标题 */
    private CharSequence titleText;
    /** 正文 */
    private CharSequence contentText;
    /** 确认按钮 */
    private CharSequence confirmText;
    /** 取消按钮 */
    private CharSequence cancelText;
    /** 按钮的监听 */
    private OnClickListener onclickListener;

    /**
     * Arguments are stored as passed, without null checks. Note that confirmText comes before
     * cancelText in the parameter order, so swapping them still compiles.
     */
    public DialogBottomCardNormalBean(CharSequence titleText, CharSequence contentText,
                                      CharSequence confirmText, CharSequence cancelText, OnClickListener onclickListener) {
        this.titleText = titleText;
        this.contentText = contentText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.onclickListener = onclickListener;
    }

    public CharSequence getTitleText() {
        return titleText;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public CharSequence getConfirmText() {
        return confirmText;
    }

    public CharSequence getCancelText() {
        return cancelText;
    }

    /**
     * Returns the listener given to the constructor, which may be null because the constructor
     * does not check it.
     */
    public OnClickListener getOnClickListener() {
        return onclickListener;
    }

    /**
     * 确认和取消按钮点击监听
     */
    public interface OnClickListener {
        void onConfirmClick(Dialog dialog, View v);
        void onCancelClick(Dialog dialog, View v);
    }
}
