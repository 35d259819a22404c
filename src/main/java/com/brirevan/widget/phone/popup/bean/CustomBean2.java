/*
 * Describes a popup made of a banner resource, a title, body text with its alignment, left and
 * right button labels, a close-button flag and a listener. Its fields match CustomBean1's, except
 * that it has a title where CustomBean1 has a corner label. Its button callbacks are named
 * onLeftBtnClick and onRightBtnClick and are typed to CustomActivity2. The level and raw map go to
 * BasePopupActivityInfo, and the rest are mutable fields with plain accessors.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity2;

import java.util.HashMap;

public class CustomBean2 extends BasePopupActivityInfo {

    /**
     * 图标
     */
    private int bannerResourceId;

    /**
     * 标题
     */
    private CharSequence titleText;

    /**
     * 正文文本
     */
    private CharSequence contentText;

    /**
     * 正文文本位置
     */
    private int contentTextGravity;

    /**
     * 按钮1的文本
     */
    private CharSequence leftBtnText;

    /**
     * 按钮2的文本
     */
    private CharSequence rightBtnText;

    /**
     * 是否显示右上角关闭按钮
     */
    private boolean showCloseBtn;

    /**
     * 这个类使用到的监听事件
     */
    private OnClickListener clickListener;

    /**
     * The two button labels are adjacent CharSequence parameters, so swapping them at a call site
     * still compiles; the left label comes first.
     */
    public CustomBean2(int popupLevel, HashMap map,
                        int bannerResourceId, CharSequence titleText, CharSequence contentText,
                        int contentTextGravity, CharSequence leftBtnText, CharSequence rightBtnText,
                        boolean showCloseBtn, OnClickListener clickListener) {
        super(popupLevel, map);
        this.bannerResourceId = bannerResourceId;
        this.titleText = titleText;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        // Fields are assigned in a different order from the parameters, but each assignment is
        // independent, so the order has no effect.
        this.showCloseBtn = showCloseBtn;
        this.clickListener = clickListener;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
    }

    public int getBannerResourceId() {
        return bannerResourceId;
    }

    public void setBannerResourceId(int bannerResourceId) {
        this.bannerResourceId = bannerResourceId;
    }

    /**
     * Accessors are grouped differently from the field order (content before title, right before
     * left), but each pair reads and writes only its own field.
     */
    public CharSequence getContentText() {
        return contentText;
    }

    public void setContentText(CharSequence contentText) {
        this.contentText = contentText;
    }

    public CharSequence getTitleText() {
        return titleText;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public CharSequence getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(CharSequence rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public CharSequence getLeftBtnText() {
        return leftBtnText;
    }

    public void setLeftBtnText(CharSequence leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public int getContentTextGravity() {
        return contentTextGravity;
    }

    public void setContentTextGravity(int contentTextGravity) {
        this.contentTextGravity = contentTextGravity;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String toString() {
        // In the output, the labels leftText and rightText show leftBtnText and rightBtnText;
        // nulls print as null, and the listener prints through its own toString.
        return "CustomBean2{" +
                "popupLevel=" + super.popupLevel +
                ", map=" + super.map +
                "bannerResourceId=" + bannerResourceId +
                ", titleText=" + titleText +
                ", contentText=" + contentText +
                ", contentTextGravity=" + contentTextGravity +
                ", leftText=" + leftBtnText +
                ", rightText=" + rightBtnText +
                ", showCloseBtn=" + showCloseBtn +
                ", clickListener=" + clickListener +
                '}';
    }

    /**
     * Typed to CustomActivity2, so a CustomBean1 listener cannot be reused here even though the
     * callbacks look alike; the onDestroyListener methods are inherited too.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {

        void onCreate(CustomActivity2 activity, HashMap map);

        void onLeftBtnClick(CustomActivity2 activity, View v);

        void onRightBtnClick(CustomActivity2 activity, View v);

        /**
         * 点击关闭按钮事件
         * @param activity 当前activity
         * @param v 被点击的view
         */
        void onCloseBtnClick(CustomActivity2 activity, View v);

        /**
         * 返回键的监听
         * @param activity 当前activity
         */
        boolean onBackPressed(CustomActivity2 activity);
    }
}
