/*
 * Holds the settings for a list-style popup tied to NormalActivity4: a title, an array of item
 * texts, one int gravity, a bottom button label and a callback. The popup level and map go to
 * BasePopupActivityInfo; the array is kept by reference, with no checks on null or length. The
 * nested listener reports item clicks by their index into itemTexts, and the bottom button through
 * a separate method.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.NormalActivity4;

import java.util.Arrays;
import java.util.HashMap;

public class NormalBean4 extends BasePopupActivityInfo {
    private CharSequence title;
    /**
     * getItemTexts returns this same array, so changes made through it are seen by the bean.
     */
    private CharSequence[] itemTexts;
    /**
     * One int is kept, not one per entry of itemTexts.
     */
    private int itemGravity;
    private CharSequence buttonText;

    private OnClickListener clickListener;

    public NormalBean4(int popupLevel,HashMap map, CharSequence title,
                       CharSequence[] itemTexts, int itemGravity,
                       CharSequence buttonText, OnClickListener clickListener) {
        // popupLevel and map are stored in the parent and read back in toString.
        super(popupLevel,map);
        this.title = title;
        this.itemTexts = itemTexts;
        this.itemGravity = itemGravity;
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

    public int getItemGravity() {
        return itemGravity;
    }

    public void setItemGravity(int itemGravity) {
        this.itemGravity = itemGravity;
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
        // Items print with Arrays.toString, for example [A, B], or null for a null array.
        return "NormalBean4{" +"popupLevel="+popupLevel+", "+"map=" +map+
            "title='" + title + '\'' +
            ", itemTexts=" + Arrays.toString(itemTexts) +
            ", itemGravity=" + itemGravity +
            ", buttonText='" + buttonText + '\'' +
            ", clickListener=" + clickListener +
            '}';
    }

    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {

        void onCreate(NormalActivity4 normalActivity4, HashMap map);

        /**
         * 点击item项
         * @param normalActivity4 NormalActivity4 {@link com.brirevan.widget.phone.popup.activity.NormalActivity4}
         * @param itemTextsIndex itemTexts index
         * @param view which item
         */
        void onItemClick(NormalActivity4 normalActivity4, int itemTextsIndex, View view);

        /**
         * Has no index, unlike onItemClick, because only one bottom button is configured.
         */
        void onBottomButtonClick(NormalActivity4 normalActivity4, View view);

        /**
         * Returns the handler's boolean for a back press.
         */
        boolean onBackPressed(NormalActivity4 normalActivity4);
    }
}
