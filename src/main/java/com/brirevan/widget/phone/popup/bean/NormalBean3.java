/*
 * Holds the settings for a popup tied to NormalActivity3: title, content text and its int gravity,
 * an array of button labels, and a callback. The popup level and map go to BasePopupActivityInfo,
 * and the rest is stored as passed. Unlike the other beans in this package, the callback field and
 * its accessors are named listener, not clickListener. The listener's onButtonClick gets an index
 * into buttonTexts, so one method covers every button.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.NormalActivity3;

import java.util.Arrays;
import java.util.HashMap;

public class NormalBean3 extends BasePopupActivityInfo {

    private CharSequence title;
    private CharSequence contentText;
    private int contentTextGravity;

    /**
     * Kept by reference; getButtonTexts hands back the same array, and null or empty arrays are
     * accepted.
     */
    private CharSequence[] buttonTexts;
    /**
     * May be null; nothing here requires a listener.
     */
    private OnClickListener listener;

    public NormalBean3(int popupLevel, HashMap map, CharSequence title, CharSequence contentText,
                       int contentTextGravity, CharSequence[] buttonTexts, OnClickListener listener) {
        // Must come first, since popupLevel and map belong to the parent.
        super(popupLevel, map);
        this.title = title;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        this.buttonTexts = buttonTexts;
        this.listener = listener;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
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

    public CharSequence[] getButtonTexts() {
        return buttonTexts;
    }

    public void setButtonTexts(CharSequence[] buttonTexts) {
        this.buttonTexts = buttonTexts;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each label, for example [Yes, No, Later], while the single texts
        // are quoted, so null shows as 'null'.
        return "NormalBean3{" +"popupLevel="+popupLevel+", "+"map=" +map+
            "title='" + title + '\'' +
            ", contentText='" + contentText + '\'' +
            ", contentTextGravity=" + contentTextGravity +
            ", buttonTexts=" + Arrays.toString(buttonTexts) +
            ", listener=" + listener +
            '}';
    }

    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {

        void onCreate(NormalActivity3 normalActivity3, HashMap map);

        /**
         * click buttonTexts[buttonIndex]
         *
         * @param normalActivity3    NormalActivity3 {@link NormalActivity3}
         * @param buttonTextsIndex buttonTexts index
         * @param view             which button
         */
        void onButtonClick(NormalActivity3 normalActivity3, int buttonTextsIndex, View view);

        /**
         * The boolean decided by the handler is returned for a back press.
         */
        boolean onBackPressed(NormalActivity3 normalActivity3);
    }
}
