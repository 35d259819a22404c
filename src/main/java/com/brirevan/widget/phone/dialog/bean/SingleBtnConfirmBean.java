package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 单按钮确认弹窗：标题、提示语、一个按钮
 */
public class SingleBtnConfirmBean extends BaseDialogBean {
    private CharSequence title;
    private CharSequence contentText;
    private int contentTextGravity = Gravity.CENTER;
    private CharSequence buttonText;
    private OnClickListener clickListener;

    public SingleBtnConfirmBean(CharSequence title, CharSequence contentText, CharSequence buttonText) {
        this.title = title;
        this.contentText = contentText;
        this.buttonText = buttonText;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public int getContentTextGravity() {
        return contentTextGravity;
    }

    public void setContentTextGravity(int contentTextGravity) {
        this.contentTextGravity = contentTextGravity;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onButtonClick(Dialog dialog, View view);
    }
}
