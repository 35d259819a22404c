package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 按钮列表弹窗：标题、一列按钮、底部按钮（如取消）
 */
public class ButtonListBean extends BaseDialogBean {
    private CharSequence title;
    private CharSequence[] itemTexts;
    private int itemGravity;
    private CharSequence bottomText;
    private OnClickListener clickListener;

    public ButtonListBean(CharSequence title, CharSequence[] itemTexts, int itemGravity, CharSequence bottomText) {
        this.title = title;
        this.itemTexts = itemTexts;
        this.itemGravity = itemGravity;
        this.bottomText = bottomText;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence[] getItemTexts() {
        return itemTexts;
    }

    public int getItemGravity() {
        return itemGravity;
    }

    public CharSequence getBottomText() {
        return bottomText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onItemClick(Dialog dialog, int position, View view);

        void onBottomButtonClick(Dialog dialog, View view);
    }
}
