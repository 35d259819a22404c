/*
 * Holds the data for one popup with a title, a list of selectable items with their on/off states,
 * and a single bottom button, plus the listener that receives that popup's lifecycle and click
 * callbacks. The popup level and extra map go to BasePopupActivityInfo, and the listener interface
 * hands NormalActivity5 both that map and the current item states. Fields are plain references:
 * the constructor and setters store the given arrays and listener as they are, and the getters
 * return those same objects.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.NormalActivity5;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 弹窗信息bean
 * <p>
 * item，bottom button
 */
public class NormalBean5 extends BasePopupActivityInfo {

    /**
     * 标题区域的文字
     */
    private CharSequence title;

    /**
     * 可点击item的文字
     */
    private CharSequence[] itemTexts;

    /**
     * 可点击item的状态
     */
    private boolean[] itemstatus;

    /**
     * 底部按钮的文字
     */
    private CharSequence buttonText;

    /**
     * 按钮响应的点击事件
     */
    private OnClickListener clickListener;


    /**
     * 构造方法
     */
    public NormalBean5(int popupLevel, HashMap<String, Object> map, CharSequence title, CharSequence[] itemTexts,
                       boolean[] status, CharSequence buttonText, OnClickListener clickListener) {
        // The base class keeps popupLevel and map, and toString below reads both back from it.
        super(popupLevel, map);
        this.title = title;
        this.itemTexts = itemTexts;
        // Both arrays are stored as given: nothing here checks that status has one entry per item
        // text, and neither array is copied, so later writes by the caller show through the
        // getters.
        this.itemstatus = status;
        this.buttonText = buttonText;
        this.clickListener = clickListener;
    }


    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence[] getItemTexts() {
        return itemTexts;
    }

    public void setItemTexts(CharSequence[] itemTexts) {
        this.itemTexts = itemTexts;
    }

    public boolean[] getItemstatus() {
        return itemstatus;
    }

    public void setItemstatus(boolean[] itemstatus) {
        this.itemstatus = itemstatus;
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
        // Arrays.toString prints the array contents, or "null" for a null array, rather than the
        // array's identity.
        return "NormalBean5{" +
                "popupLevel=" + popupLevel +
                ", map=" + map +
                "title=" + title +
                ", itemTexts=" + Arrays.toString(itemTexts) +
                ", itemstatus=" + Arrays.toString(itemstatus) +
                ", buttonText=" + buttonText +
                ", clickListener=" + clickListener +
                '}';
    }

    /**
     * 点击事件
     * 按钮点击事件使用自定义的
     * 其余点击事件使用系统的
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {

        /**
         * 在onCreate中就可以用到map
         * get出自己需要的数据
         */
        void onCreate(NormalActivity5 activity, HashMap<String, Object> map);

        /**
         * 底部按钮点击事件
         *
         * @param activity  弹窗图层Activity
         * @param itemstatus 点击item是否选中
         * @param v         点击的view
         */
        void onBottomButtonClick(NormalActivity5 activity, boolean[] itemstatus, View v);

        /**
         * 拦截返回按钮点击事件
         * 有需要的可以不拦截
         */
        boolean onBackPressed(NormalActivity5 activity);
    }
}
