/*
 * Holds the settings for a popup tied to CustomActivity8. Like CustomBean7, it has a banner, a
 * title, content and explain texts with their own gravities, but it replaces fixed left and right
 * labels with an array of button labels and a boolean flag. The popup level and map go to
 * BasePopupActivityInfo, and everything else is stored as passed. The nested listener's
 * onButtonClick reports an index described as a position in buttonTexts, so the array's order sets
 * which index each label matches.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity8;

import java.util.Arrays;
import java.util.HashMap;

public class CustomBean8 extends BasePopupActivityInfo{

    private int bannerResourceId;

    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence explainText;
    private int contentTextGravity;
    private int explainTextGravity;
    /**
     * Stored by reference: getButtonTexts returns this same array, so writing into it changes the
     * bean too. Null and zero-length arrays are accepted.
     */
    private CharSequence[] buttonTexts;
    /**
     * Read through isBtnSure and written through setBtnSure; its starting value is whatever the
     * constructor receives.
     */
    private boolean isBtnSure;

    private OnClickListener clickListener;

    /**
     * The argument order is the same as CustomBean7's up to explainTextGravity, then buttonTexts
     * and isBtnSure come before the listener.
     */
    public CustomBean8(int popupLevel,HashMap map, int bannerResourceId,
                       CharSequence titleText, CharSequence contentText,
                       int contentTextGravity, CharSequence explainText,
                       int explainTextGravity, CharSequence[] buttonTexts,
                       boolean isBtnSure, OnClickListener clickListener) {
        // popupLevel and map are handed to the parent first and are read back as inherited fields
        // in toString.
        super(popupLevel,map);
        this.bannerResourceId = bannerResourceId;
        this.titleText = titleText;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        this.explainText = explainText;
        this.explainTextGravity = explainTextGravity;
        this.buttonTexts = buttonTexts;
        this.isBtnSure = isBtnSure;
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

    /**
     * Follows the boolean is-prefix convention, so the getter's name matches the field name
     * itself.
     */
    public boolean isBtnSure() {
        return isBtnSure;
    }

    public void setBtnSure(boolean btnSure) {
        isBtnSure = btnSure;
    }

    public void setButtonTexts(CharSequence[] buttonTexts) {
        this.buttonTexts = buttonTexts;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CharSequence getExplainText() {
        return explainText;
    }

    public void setExplainText(CharSequence explainText) {
        this.explainText = explainText;
    }

    public int getExplainTextGravity() {
        return explainTextGravity;
    }

    public void setExplainTextGravity(int explainTextGravity) {
        this.explainTextGravity = explainTextGravity;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the labels element by element, for example [OK, Cancel], or null
        // for a null array, instead of an identity hash.
        return "CustomBean8{" +"popupLevel="+popupLevel+", "+"map=" +map+
            "bannerResourceId=" + bannerResourceId +
            ", titleText=" + titleText +
            ", contentText=" + contentText +
            ", explainText="+explainText+", "+
            "contentTextGravity=" + contentTextGravity +", "+
            "explainTextGravity=" + explainTextGravity +", "+
            "buttonTexts=" + Arrays.toString(buttonTexts) +
            ", isBtnSure=" + isBtnSure + ", "+
            "clickListener=" + clickListener +
            '}';
    }

    /**
     * Extends PopupBaseActivity.onDestroyListener, so implementers also supply that interface's
     * methods.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener{

        void onCreate(CustomActivity8 customActivity8, HashMap map);

        void onCloseButtonClick(CustomActivity8 customActivity8, View view);

        /**
         * click buttonTexts[buttonIndex]
         *
         * @param customActivity8  CustomActivity8 {@link CustomActivity8}
         * @param buttonTextsIndex buttonTexts index
         * @param view             which button
         */
        void onButtonClick(CustomActivity8 customActivity8, int buttonTextsIndex, View view);

        /**
         * Returns the boolean the caller gets for a back press; the other callbacks return
         * nothing.
         */
        boolean onBackPressed(CustomActivity8 customActivity8);
    }
}
