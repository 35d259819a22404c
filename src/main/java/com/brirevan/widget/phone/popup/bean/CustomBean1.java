/*
 * Describes one popup made of a banner resource, a corner label, body text with its alignment,
 * left and right button labels, a close-button flag and a listener. The popup level and the raw
 * HashMap go to BasePopupActivityInfo through the constructor. The other values live here as
 * mutable fields with plain getters and setters. The nested OnClickListener types every callback
 * to CustomActivity1, so a listener written for this bean fits only that activity class.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity1;

import java.util.HashMap;

public class CustomBean1 extends BasePopupActivityInfo {

    /**
     * 图标
     */
    private int bannerResourceId;

    /**
     * 右上角文本
     */
    private CharSequence rightCornerText;

    /**
     * 正文
     */
    private CharSequence contentText;

    /**
     * 正文的文本位置
     */
    private int contentTextGravity;

    /**
     * 按钮1的文本
     */
    private CharSequence leftText;

    /**
     * 按钮2的文本
     */
    private CharSequence rightText;

    /**
     * 是否显示右上角关闭按钮
     */
    private boolean showCloseBtn;

    /**
     * 这个类使用到的监听事件
     */
    private OnClickListener clickListener;

    public CustomBean1(int popupLevel, HashMap map,
                             int bannerResourceId, CharSequence rightCornerText,
                             CharSequence contentText, int contentTextGravity, CharSequence leftText, CharSequence rightText,
                             boolean showCloseBtn, OnClickListener clickListener) {
        // Java requires the super call first, so the base level and map are set before this
        // class's fields; every argument is stored as given, with no null or range checks.
        super(popupLevel, map);
        this.bannerResourceId = bannerResourceId;
        this.rightCornerText = rightCornerText;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        this.leftText = leftText;
        this.rightText = rightText;
        this.showCloseBtn = showCloseBtn;
        this.clickListener = clickListener;
    }

    public int getBannerResourceId() {
        return bannerResourceId;
    }

    public void setBannerResourceId(int bannerResourceId) {
        this.bannerResourceId = bannerResourceId;
    }

    public CharSequence getRightCornerText() {
        return rightCornerText;
    }

    public void setRightCornerText(CharSequence rightCornerText) {
        this.rightCornerText = rightCornerText;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public void setContentText(CharSequence contentText) {
        this.contentText = contentText;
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

    public void setLeftText(CharSequence leftText) {
        this.leftText = leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public void setRightText(CharSequence rightText) {
        this.rightText = rightText;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    /**
     * Returns the very listener object passed in, which may be null if the caller gave none.
     */
    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String toString() {
        // Reads popupLevel and map straight from the base class, then appends this class's fields;
        // the listener prints through its own toString, and a null field prints as null.
        return "CustomBean1{" +
                "popupLevel=" + super.popupLevel +
                ", map=" + super.map +
                "bannerResourceId=" + bannerResourceId +
                ", rightCornerText=" + rightCornerText +
                ", contentText=" + contentText +
                ", contentTextGravity=" + contentTextGravity +
                ", leftText=" + leftText +
                ", rightText=" + rightText +
                ", showCloseBtn=" + showCloseBtn +
                ", clickListener=" + clickListener +
                '}';
    }

    /**
     * Extends PopupBaseActivity.onDestroyListener, so any implementation must also supply the
     * methods declared there, besides the five below.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {

        /**
         * Takes a raw HashMap, so its keys and values are untyped and must be cast when read.
         */
        void onCreate(CustomActivity1 activity, HashMap map);

        /**
         * The left and right callbacks each receive the clicked View along with the activity.
         */
        void onLeftClick(CustomActivity1 activity, View v);

        void onRightClick(CustomActivity1 activity, View v);

        void onCloseBtnClick(CustomActivity1 activity, View v);

        /**
         * The only callback here that returns a value; the click callbacks are all void.
         */
        boolean onBackPressed(CustomActivity1 activity);
    }
}
