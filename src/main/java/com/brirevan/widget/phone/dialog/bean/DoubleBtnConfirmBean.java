package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 双按钮确认弹窗：标题、提示语、左右两个按钮
 */
public class DoubleBtnConfirmBean extends BaseDialogBean {
    private CharSequence title;
    private CharSequence contentText;
    private int contentTextGravity = Gravity.CENTER;
    private CharSequence leftText;
    private CharSequence rightText;
    private OnClickListener clickListener;

    public DoubleBtnConfirmBean(CharSequence title, CharSequence contentText, CharSequence leftText, CharSequence rightText) {
        this.title = title;
        this.contentText = contentText;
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

    public CharSequence getLeftText() {
        return leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onLeftClick(Dialog dialog, View view);

        void onRightClick(Dialog dialog, View view);
    }
}
