package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 单选按钮列表弹窗：当前选中项带勾，点击即选；底部按钮（如取消）
 */
public class ButtonCheckListBean extends BaseDialogBean {
    private CharSequence[] itemTexts;
    private int selectedIndex;
    private CharSequence bottomText;
    private OnClickListener clickListener;

    public ButtonCheckListBean(CharSequence[] itemTexts, int selectedIndex, CharSequence bottomText, OnClickListener clickListener) {
        this.itemTexts = itemTexts;
        this.selectedIndex = selectedIndex;
        this.bottomText = bottomText;
        this.clickListener = clickListener;
    }

    public CharSequence[] getItemTexts() {
        return itemTexts;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public CharSequence getBottomText() {
        return bottomText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public interface OnClickListener {
        void onItemClick(Dialog dialog, View view, int selectedIndex);

        void onBottomButtonClick(Dialog dialog, View view);
    }
}
