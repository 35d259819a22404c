package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 带勾选项（如"不再提醒"）的双按钮确认弹窗；按钮回调带回勾选状态
 */
public class DoubleBtnTipConfirmBean extends BaseDialogBean {
    private CharSequence title;
    private CharSequence contentText;
    private int contentTextGravity = Gravity.CENTER;
    private CharSequence checkText;
    private CharSequence leftText;
    private CharSequence rightText;
    private OnClickCheckListener clickCheckListener;

    public DoubleBtnTipConfirmBean(CharSequence title, CharSequence contentText, CharSequence checkText,
                                   CharSequence leftText, CharSequence rightText) {
        this.title = title;
        this.contentText = contentText;
        this.checkText = checkText;
        this.leftText = leftText;
        this.rightText = rightText;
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

    public CharSequence getCheckText() {
        return checkText;
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public OnClickCheckListener getClickCheckListener() {
        return clickCheckListener;
    }

    public void setClickCheckListener(OnClickCheckListener clickCheckListener) {
        this.clickCheckListener = clickCheckListener;
    }

    public interface OnClickCheckListener {
        void onLeftClick(Dialog dialog, View view, boolean isChecked);

        void onRightClick(Dialog dialog, View view, boolean isChecked);
    }
}
