/*
 * Describes a popup made of a banner resource, three lines of text each with its own alignment
 * int, and a listener. Unlike the other beans here, it has no close-button flag and no button
 * label fields. Its listener has a single onButtonClick callback, along with onCreate and
 * onBackPressed, all typed to CustomActivity3. The level and raw map go to BasePopupActivityInfo,
 * and the remaining fields are mutable, with plain accessors and no validation. Custom5PagerItem
 * carries the same three lines but drops the first-line alignment and the listener.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity3;

import java.util.HashMap;

public class CustomBean3 extends BasePopupActivityInfo {

    /**
     * 图标
     */
    private int bannerResourceId;

    /**
     * 第一行的文本
     */
    private CharSequence firstLineText;

    /**
     * 第二行的文本
     */
    private CharSequence secondLineText;

    /**
     * 第三行的文本
     */
    private CharSequence thirdLineText;

    /**
     * 第一行文本的位置
     */
    private int firstGravity;

    /**
     * 第二行文本的位置
     */
    private int secondGravity;

    /**
     * 第三行文本的位置
     */
    private int thirdGravity;

    /**
     * 这个类使用到的监听事件
     */
    private OnClickListener clickListener;

    /**
     * 构造方法
     * @param popupLevel 弹窗的等级
     * @param map 传递给activity的值
     * @param bannerResourceId 图标的资源id
     * @param firstLineText 第一行文本
     * @param secondLineText 第二行文本
     * @param thirdLineText 第三行文本
     * @param firstGravity 第一行文本位置
     * @param secondGravity 第二行文本位置
     * @param thirdGravity 第三行文本位置
     * @param clickListener 事件的监听
     */
    public CustomBean3(int popupLevel, HashMap map,
                       int bannerResourceId, CharSequence firstLineText,
                       CharSequence secondLineText, CharSequence thirdLineText, int firstGravity,
                       int secondGravity, int thirdGravity, OnClickListener clickListener) {
        // The three texts come before the three gravity ints, and each group pairs by position
        // with lines one, two and three; since like-typed arguments sit side by side, a swapped
        // pair still compiles, so call sites must keep that order.
        super(popupLevel, map);
        this.bannerResourceId = bannerResourceId;
        this.firstLineText = firstLineText;
        this.secondLineText = secondLineText;
        this.thirdLineText = thirdLineText;
        this.firstGravity = firstGravity;
        this.secondGravity = secondGravity;
        this.thirdGravity = thirdGravity;
        this.clickListener = clickListener;
    }

    public int getBannerResourceId() {
        return bannerResourceId;
    }

    public void setBannerResourceId(int bannerResourceId) {
        this.bannerResourceId = bannerResourceId;
    }

    public CharSequence getFirstLineText() {
        return firstLineText;
    }

    public void setFirstLineText(CharSequence firstLineText) {
        this.firstLineText = firstLineText;
    }

    public CharSequence getSecondLineText() {
        return secondLineText;
    }

    public void setSecondLineText(CharSequence secondLineText) {
        this.secondLineText = secondLineText;
    }

    public CharSequence getThirdLineText() {
        return thirdLineText;
    }

    public void setThirdLineText(CharSequence thirdLineText) {
        this.thirdLineText = thirdLineText;
    }

    /**
     * Each gravity getter and setter touches only its own field, so changing one line's alignment
     * leaves the other two as they were.
     */
    public int getFirstGravity() {
        return firstGravity;
    }

    public void setFirstGravity(int firstGravity) {
        this.firstGravity = firstGravity;
    }

    public int getSecondGravity() {
        return secondGravity;
    }

    public void setSecondGravity(int secondGravity) {
        this.secondGravity = secondGravity;
    }

    public int getThirdGravity() {
        return thirdGravity;
    }

    public void setThirdGravity(int thirdGravity) {
        this.thirdGravity = thirdGravity;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String toString() {
        // Prints the three texts and then the three gravities, in line order; nulls print as null,
        // and the listener prints through its own toString.
        return "CustomBean3{" +
                "popupLevel=" + super.popupLevel +
                ", map=" + super.map +
                "bannerResourceId=" + bannerResourceId +
                ", firstLineText=" + firstLineText +
                ", secondLineText=" + secondLineText +
                ", thirdLineText=" + thirdLineText +
                ", firstGravity=" + firstGravity +
                ", secondGravity=" + secondGravity +
                ", thirdGravity=" + thirdGravity +
                ", clickListener=" + clickListener +
                '}';
    }

    /**
     * Has one click callback, onButtonClick, instead of separate left and right ones;
     * implementations must also provide onDestroyListener's methods.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {

        void onCreate(CustomActivity3 activity, HashMap map);

        void onButtonClick(CustomActivity3 activity, View view);

        /**
         * The only callback in this listener that returns a value.
         */
        boolean onBackPressed(CustomActivity3 activity);
    }
}
