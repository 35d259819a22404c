/*
 * Holds the grade texts of a grade picker dialog, two button labels, the grade value currently
 * shown, and listeners. The right-button callback also receives the grade as a String. The
 * constructor fills the texts, the labels and clickListener. currentShowValue starts at 0 and
 * onClickListener stays null until their setters are called.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 设置等第弹窗的bean
 */
public class GradeSelectBean extends BaseDialogBean {
    /** 显示的等第文字 */
    private String[] showTextStr;
    /**
     * This two-slot default is replaced by whatever array the constructor receives, so the left
     * and right getters rely on that array having at least two entries.
     */
    private String[] buttonText = new String[2];
    private OnClickListener clickListener;
    private int currentShowValue;
    /**
     * A second listener field kept apart from clickListener: getOnClickListener and
     * getClickListener return different fields.
     */
    private OnClickListener onClickListener;

    public GradeSelectBean(String[] showTextStr, String[] buttonText, OnClickListener clickListener) {
        this.showTextStr = showTextStr;
        this.buttonText = buttonText;
        this.clickListener = clickListener;
    }


    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public String[] getShowTextStr() {
        return showTextStr;
    }

    public void setShowTextStr(String[] showTextStr) {
        this.showTextStr = showTextStr;
    }

    public String getLeftButtonText() {
        // Index 0 is the left label. A null array throws NullPointerException here, and an empty
        // one throws ArrayIndexOutOfBoundsException.
        return buttonText[0];
    }

    public String getRightButtonText() {
        // Index 1 is the right label, so a one-element array throws ArrayIndexOutOfBoundsException
        // here.
        return buttonText[1];
    }

    public void setButtonText(String[] buttonText) {
        this.buttonText = buttonText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * An int, while the grades themselves are the strings in showTextStr. It stays 0 until
     * setCurrentShowValue is called.
     */
    public int getCurrentShowValue() {
        return currentShowValue;
    }

    public void setCurrentShowValue(int currentShowValue) {
        this.currentShowValue = currentShowValue;
    }


    /**
     * 按钮点击监听
     */
    public interface OnClickListener {
        /**
         * 左侧按钮点击
         */
        void onLeftClick(Dialog dialog, View view);

        /**
         * 右侧按钮点击
         */
        void onRightClick(Dialog dialog, View view, String gradeValue);
    }
}
