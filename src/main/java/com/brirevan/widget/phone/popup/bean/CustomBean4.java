/*
 * Holds the settings for a popup whose callbacks are tied to CustomActivity4: a banner resource
 * id, five texts, three int gravity values and a callback object. The constructor sends the popup
 * level and map to BasePopupActivityInfo and stores every other argument as given, with no checks,
 * so null texts and any int values pass through. Each getter returns the stored reference and each
 * setter replaces it, so the bean can still be changed after it is built. The nested
 * OnClickListener is the callback contract, and its methods receive the CustomActivity4 instance.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity4;

import java.util.HashMap;

public class CustomBean4 extends BasePopupActivityInfo {

    /**
     * Kept as a plain int; zero gets no special handling here, so whatever the caller passes,
     * including 0, comes back unchanged from getBannerResourceId.
     */
    private int bannerResourceId;

    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence tipText;
    private CharSequence cancelText;
    private CharSequence sureText;

    /**
     * Only three gravity values are kept, named first, second and forth; each is stored raw, with
     * no range check.
     */
    private int firstGravity;
    private int secondGravity;
    private int forthGravity;

    /**
     * A single callback reference; it may be null, since neither the constructor nor the setter
     * rejects it.
     */
    private OnClickListener clickListener;

    /**
     * Argument order matters: tipText sits between contentText and cancelText, and the three
     * gravities follow sureText, so swapping two CharSequence or int arguments still compiles but
     * fills the wrong fields.
     */
    public CustomBean4(int popupLevel, HashMap map, int bannerResourceId,
                       CharSequence titleText, CharSequence contentText,
                       CharSequence tipText, CharSequence cancelText,
                       CharSequence sureText, int firstGravity,
                       int secondGravity, int forthGravity, OnClickListener clickListener) {
        // super must run first; it receives popupLevel and map, which toString later reads as
        // inherited fields.
        super(popupLevel, map);
        this.bannerResourceId = bannerResourceId;
        this.titleText = titleText;
        this.contentText = contentText;
        this.tipText = tipText;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.firstGravity = firstGravity;
        this.secondGravity = secondGravity;
        this.forthGravity = forthGravity;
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

    public CharSequence getCancelText() {
        return cancelText;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public CharSequence getSureText() {
        return sureText;
    }

    public void setSureText(CharSequence sureText) {
        this.sureText = sureText;
    }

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

    public CharSequence getTipText() {
        return tipText;
    }

    public void setTipText(CharSequence tipText) {
        this.tipText = tipText;
    }

    public int getForthGravity() {
        return forthGravity;
    }

    public void setForthGravity(int forthGravity) {
        this.forthGravity = forthGravity;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String toString() {
        // Prints the inherited popupLevel and map first, then the fields in declaration order;
        // each CharSequence prints through its own toString, and a null field prints as null.
        return "CustomBean4{" +
            "popupLevel=" + popupLevel +
            ", map=" + map +
            "bannerResourceId=" + bannerResourceId +
            ", titleText=" + titleText +
            ", contentText=" + contentText +
            ", tipText=" + tipText +
            ", cancelText=" + cancelText +
            ", sureText=" + sureText +
            ", firstGravity=" + firstGravity +
            ", secondGravity=" + secondGravity +
            ", forthGravity=" + forthGravity +
            ", clickListener=" + clickListener +
            '}';
    }

    /**
     * Extends PopupBaseActivity.onDestroyListener, so an implementer must also supply whatever
     * that interface declares.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener{

        /**
         * Receives the activity together with a HashMap; this bean does not say which map is
         * passed.
         */
        void onCreate(CustomActivity4 customActivity4,HashMap map);

        /**
         * Unlike the other callbacks, this one gets no activity reference, only a boolean flag.
         */
        void onActivityFinish(boolean activityFinish);

        void onCloseButtonClick(CustomActivity4 customActivity4,View view);

        void onLeftCancelClick(CustomActivity4 customActivity4,View view);

        void onRightSureClick(CustomActivity4 customActivity4,View view);

        /**
         * The only callback with a return value; the implementer decides the boolean that the
         * caller receives for a back press.
         */
        boolean onBackPressed(CustomActivity4 customActivity4);
    }

}
