package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity9;

import java.util.HashMap;
import java.util.List;

/**
 * 多页提示悬浮框：可左右滑动的若干页（banner 和三行文字）、底部按钮和关闭按钮
 */
public class CustomBean9 extends BasePopupActivityInfo {

    private List<Custom5PagerItem> pagerItems;
    private CharSequence buttonText;
    private OnClickListener clickListener;

    public CustomBean9(int popupLevel, HashMap map, List<Custom5PagerItem> pagerItems, CharSequence buttonText,
                       OnClickListener clickListener) {
        super(popupLevel, map);
        this.pagerItems = pagerItems;
        this.buttonText = buttonText;
        this.clickListener = clickListener;
    }

    public List<Custom5PagerItem> getPagerItems() {
        return pagerItems;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {
        void onCreate(CustomActivity9 activity, HashMap map);

        void onCloseButtonClick(CustomActivity9 activity, View view);

        void onBottomClick(CustomActivity9 activity, View view);

        /** @return true 拦截 back */
        boolean onBackPressed(CustomActivity9 activity);
    }
}
