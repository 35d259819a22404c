/*
 * Holds the settings for a popup tied to CustomActivity5: a list of Custom5PagerItem entries, one
 * button label and a callback. The popup level and map go to BasePopupActivityInfo. The list is
 * stored by reference, so later changes to the caller's list show through getPagerItems, and null
 * or empty lists are accepted as they are.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity5;

import java.util.HashMap;
import java.util.List;

public class CustomBean5 extends BasePopupActivityInfo{

    private List<Custom5PagerItem> pagerItems;

    private CharSequence buttonText;

    private OnClickListener clickListener;

    /**
     * Neither pagerItems nor buttonText is copied or checked here.
     */
    public CustomBean5(int popupLevel, HashMap map, List<Custom5PagerItem> pagerItems,
                       CharSequence buttonText, OnClickListener clickListener) {
        super(popupLevel, map);
        this.pagerItems = pagerItems;
        this.buttonText = buttonText;
        this.clickListener = clickListener;
    }

    public List<Custom5PagerItem> getPagerItems() {
        return pagerItems;
    }

    public void setPagerItems(List<Custom5PagerItem> pagerItems) {
        this.pagerItems = pagerItems;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public void setButtonText(CharSequence buttonText) {
        this.buttonText = buttonText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, so each Custom5PagerItem appears in list
        // order.
        return "CustomBean5{" +
            "popupLevel=" + popupLevel +
            ", map=" + map +
            "pagerItems=" + pagerItems +
            ", buttonText=" + buttonText +
            ", clickListener=" + clickListener +
            '}';
    }

    /**
     * Covers creation, a single bottom-button click and a back press whose boolean result is left
     * to the implementer.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener{

        void onCreate(CustomActivity5 customActivity5,HashMap map);

        void onBottomClick(CustomActivity5 customActivity5,View view);

        boolean onBackPressed(CustomActivity5 customActivity5);
    }
}
