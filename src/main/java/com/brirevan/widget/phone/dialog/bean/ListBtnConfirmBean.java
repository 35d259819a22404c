package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 确认弹窗：标题、提示语和一列按钮（每个按钮一行）
 */
public class ListBtnConfirmBean extends BaseDialogBean {
    private CharSequence title;
    private CharSequence contentText;
    private CharSequence[] buttonTexts;
    private OnClickListener clickListener;

    public ListBtnConfirmBean(CharSequence title, CharSequence contentText, OnClickListener clickListener,
                              CharSequence[] buttonTexts) {
        this.title = title;
        this.contentText = contentText;
        this.clickListener = clickListener;
        this.buttonTexts = buttonTexts;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public CharSequence[] getButtonTexts() {
        return buttonTexts;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onButtonClick(Dialog dialog, int position, View view);
    }
}
