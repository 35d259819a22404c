package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 输入框弹窗：标题、提示语、输入框（初始内容、hint）、左右按钮；按钮回调带回输入的内容
 */
public class EditDialogBean extends BaseDialogBean {
    private CharSequence title;
    private CharSequence contentText;
    private int contentTextGravity = Gravity.CENTER;
    /** 输入框的初始内容 */
    private CharSequence editText;
    /** 输入框的 hint */
    private CharSequence etHintText;
    private CharSequence leftText;
    private CharSequence rightText;
    private OnClickListener clickListener;
    private OnEditListener onEditListener;

    /**
     * @param title      标题
     * @param editText   输入框的初始内容
     * @param leftText   左按钮
     * @param rightText  右按钮
     */
    public EditDialogBean(CharSequence title, CharSequence editText, CharSequence leftText, CharSequence rightText) {
        this.title = title;
        this.editText = editText;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * @param title              标题
     * @param contentText        输入框上方的提示语
     * @param contentTextGravity 提示语 gravity
     * @param etHintText         输入框的 hint
     * @param leftText           左按钮
     * @param rightText          右按钮
     * @param clickListener      按钮监听
     */
    public EditDialogBean(CharSequence title, CharSequence contentText, int contentTextGravity, CharSequence etHintText,
                          CharSequence leftText, CharSequence rightText, OnClickListener clickListener) {
        this.title = title;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        this.etHintText = etHintText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.clickListener = clickListener;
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

    public CharSequence getEditText() {
        return editText;
    }

    public CharSequence getEtHintText() {
        return etHintText;
    }

    public void setEtHintText(CharSequence etHintText) {
        this.etHintText = etHintText;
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

    public OnEditListener getOnEditListener() {
        return onEditListener;
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    /**
     * 按钮监听；onCreate 在弹窗建好后回调输入框，便于设置输入类型和初始内容
     */
    public interface OnClickListener {
        void onCreate(EditText editText);

        void onLeftClick(Dialog dialog, String text, View view, EditText editText);

        void onRightClick(Dialog dialog, String text, View view, EditText editText);
    }

    /**
     * 与 OnClickListener 相同，onCreate 另带回清除按钮和输入框下方的提示文本
     */
    public interface OnEditListener {
        void onCreate(EditText editText, ImageView clearImageView, TextView hintTextView);

        void onLeftClick(Dialog dialog, String text, View view, EditText editText);

        void onRightClick(Dialog dialog, String text, View view, EditText editText);
    }
}
