/*
 * Describes a popup made of a banner resource, a title, a list of text items sharing one
 * alignment, a single button label, a close-button flag and a listener. It mirrors CustomBean10
 * but has one button instead of two. Its listener therefore offers onBtnClick in place of left and
 * right clicks, typed to CustomActivity12. The level and raw map go to BasePopupActivityInfo; all
 * other fields are mutable, with plain accessors and no checks.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity12;

import java.util.Arrays;
import java.util.HashMap;

public class CustomBean12 extends BasePopupActivityInfo {

    private int bannerResourceId;

    private CharSequence titleText;

    /**
     * Stored by reference as given, so later writes to the caller's array show up here; null or
     * empty is not rejected.
     */
    private CharSequence[] items;

    /**
     * One alignment int applied to all items.
     */
    private int itemTextGravity;

    private CharSequence btnText;

    /**
     * 是否显示右上角关闭按钮
     */
    private boolean showCloseBtn;

    /**
     * 这个类使用到的监听事件
     */
    private OnClickListener clickListener;

    public CustomBean12(int popupLevel, HashMap map,
                        int bannerResourceId, CharSequence titleText, CharSequence[] items,
                        int itemTextGravity, CharSequence btnText,
                        boolean showCloseBtn, OnClickListener clickListener) {
        // The base constructor runs first with the level and map, then each field is set from its
        // argument unchanged.
        super(popupLevel, map);
        this.bannerResourceId = bannerResourceId;
        this.titleText = titleText;
        this.items = items;
        this.itemTextGravity = itemTextGravity;
        this.btnText = btnText;
        this.showCloseBtn = showCloseBtn;
        this.clickListener = clickListener;
    }

    public int getBannerResourceId() {
        return bannerResourceId;
    }

    public void setBannerResourceId(int bannerResourceId) {
        this.bannerResourceId = bannerResourceId;
    }

    public CharSequence getTitleText() {
        return titleText;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    /**
     * Hands out the stored array itself, not a copy.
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

    public CharSequence getBtnText() {
        return btnText;
    }

    public void setBtnText(CharSequence btnText) {
        this.btnText = btnText;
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
        // Arrays.toString lists the item texts, so two items print as [first, second]; a null
        // array prints as null.
        return "CustomBean10{" +
                "popupLevel=" + super.popupLevel +
                ", map=" + super.map +
                "bannerResourceId=" + bannerResourceId +
                ", titleText=" + titleText +
                ", items=" + Arrays.toString(items) +
                ", itemTextGravity=" + itemTextGravity +
                ", btnText=" + btnText +
                ", showCloseBtn=" + showCloseBtn +
                ", clickListener=" + clickListener +
                '}';
    }

    /**
     * Besides these four methods, implementations must supply those of
     * PopupBaseActivity.onDestroyListener.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {

        void onCreate(CustomActivity12 activity, HashMap map);

        void onBtnClick(CustomActivity12 activity, View v);

        /**
         * Separate from onBtnClick, so the close control and the main button reach different
         * callbacks.
         */
        void onCloseBtnClick(CustomActivity12 activity, View v);

        boolean onBackPressed(CustomActivity12 activity);
    }
}
