/*
 * Describes a popup made of a banner resource, a title, a list of text items sharing one
 * alignment, two button labels, a close-button flag and a listener. The level and raw map go to
 * BasePopupActivityInfo, and the rest are mutable fields behind plain accessors. The items array
 * is held by reference throughout. The listener's callbacks are typed to CustomActivity10.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity10;

import java.util.Arrays;
import java.util.HashMap;

public class CustomBean10 extends BasePopupActivityInfo {

    private int bannerResourceId;

    private CharSequence title;

    /**
     * Kept by reference: the constructor and setter store the caller's array, so later changes to
     * its elements change what this bean reports; null and an empty array are both accepted.
     */
    private CharSequence[] items;

    /**
     * A single alignment int shared by every entry of items, not one per entry.
     */
    private int itemTextGravity;

    private CharSequence leftText;

    private CharSequence rightText;

    /**
     * 是否显示右上角关闭按钮
     */
    private boolean showCloseBtn;

    /**
     * 这个类使用到的监听事件
     */
    private OnClickListener clickListener;

    public CustomBean10(int popupLevel, HashMap map,
                        int bannerResourceId, CharSequence title, CharSequence[] items,
                        int itemTextGravity, CharSequence leftText, CharSequence rightText,
                        boolean showCloseBtn, OnClickListener clickListener) {
        // leftText and rightText are adjacent CharSequence parameters, so passing them swapped
        // still compiles; left comes first.
        super(popupLevel, map);
        this.bannerResourceId = bannerResourceId;
        this.title = title;
        this.items = items;
        this.itemTextGravity = itemTextGravity;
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

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Returns the stored array itself, so a caller writing into it alters this bean.
     */
    public CharSequence[] getItems() {
        return items;
    }

    public void setItems(CharSequence[] items) {
        this.items = items;
    }

    public int getItemTextGravity() {
        return itemTextGravity;
    }

    public void setItemTextGravity(int itemTextGravity) {
        this.itemTextGravity = itemTextGravity;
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

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String toString() {
        // Arrays.toString lists the elements, for example two items print as [a, b], rather than
        // an array identity; a null array prints as null.
        return "CustomBean10{" +
                "popupLevel=" + super.popupLevel +
                ", map=" + super.map +
                "bannerResourceId=" + bannerResourceId +
                ", title=" + title +
                ", items=" + Arrays.toString(items) +
                ", itemTextGravity=" + itemTextGravity +
                ", leftText=" + leftText +
                ", rightText=" + rightText +
                ", showCloseBtn=" + showCloseBtn +
                ", clickListener=" + clickListener +
                '}';
    }

    /**
     * Same shape as CustomBean1's listener but typed to CustomActivity10, so the two cannot stand
     * in for each other; it also inherits onDestroyListener's methods.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {

        void onCreate(CustomActivity10 activity, HashMap map);

        void onLeftClick(CustomActivity10 activity, View v);

        void onRightClick(CustomActivity10 activity, View v);

        void onCloseBtnClick(CustomActivity10 activity, View v);

        /**
         * Returns a boolean, unlike the void click callbacks above.
         */
        boolean onBackPressed(CustomActivity10 activity);
    }
}
