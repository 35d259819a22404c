package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 单滚轮选择弹窗：一列选项、左右按钮；确认时带回所选位置
 */
public class DoubleBtnSingleWheelBean extends BaseDialogBean {
    private String[] items;
    private CharSequence leftText;
    private CharSequence rightText;
    private int currentPosition;
    private OnClickListener clickListener;

    public DoubleBtnSingleWheelBean(String[] items, CharSequence leftText, CharSequence rightText, int currentPosition) {
        this.items = items;
        this.leftText = leftText;
        this.rightText = rightText;
        this.currentPosition = currentPosition;
    }

    public String[] getItems() {
        return items;
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onLeftClick(Dialog dialog, View view);

        void onRightClick(Dialog dialog, View view, int position);
    }
}
