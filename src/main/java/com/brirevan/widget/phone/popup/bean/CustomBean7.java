/*
 * Holds the settings for a popup tied to CustomActivity7: a banner resource id, title, content and
 * explain texts, a separate int gravity for content and for explain, left and right button labels,
 * and a callback. The constructor passes the popup level and map to BasePopupActivityInfo and
 * stores the rest unchanged, without validation. Getters and setters map one to one onto the
 * fields, so the bean can be edited after it is built. The nested OnClickListener lists the events
 * a handler answers, and each one carries the CustomActivity7 instance.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity7;

import java.util.HashMap;

public class CustomBean7 extends BasePopupActivityInfo {

    private int bannerResourceId;

    private CharSequence titleText;
    private CharSequence contentText;
    /**
     * Declaration order differs from constructor order: explainText is declared before both
     * gravity ints, but the constructor takes contentTextGravity right after contentText.
     */
    private CharSequence explainText;
    private int contentTextGravity;
    private int explainTextGravity;
    private CharSequence leftText;
    private CharSequence rightText;

    /**
     * May be null; nothing here requires a listener.
     */
    private OnClickListener clickListener;

    /**
     * Each gravity int follows the text it belongs to: contentText then contentTextGravity,
     * explainText then explainTextGravity, so the two ints are easy to swap by mistake.
     */
    public CustomBean7(int popupLevel,HashMap map, int bannerResourceId,
                       CharSequence titleText, CharSequence contentText,
                       int contentTextGravity, CharSequence explainText,
                       int explainTextGravity, CharSequence leftText,
                       CharSequence rightText, OnClickListener clickListener) {
        // Must come first; popupLevel and map live in the parent and are read back in toString.
        super(popupLevel,map);
        this.bannerResourceId = bannerResourceId;
        this.titleText = titleText;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        this.explainText = explainText;
        this.explainTextGravity = explainTextGravity;
        this.leftText = leftText;
        this.rightText = rightText;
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
        // Fields print in declaration order, not constructor order, so explainText appears ahead
        // of both gravities.
        return "CustomBean7{" +"popupLevel="+popupLevel+", "+"map=" +map+
            "bannerResourceId=" + bannerResourceId +", "+
            "titleText=" + titleText +", "+
            "contentText=" + contentText +", "+
            "explainText=" + explainText +", "+
            "contentTextGravity=" + contentTextGravity +", "+
            "explainTextGravity=" + explainTextGravity +", "+
            "leftText=" + leftText +", "+
            "rightText=" + rightText +", "+
            "clickListener=" + clickListener +
            '}';
    }

    /**
     * Extends PopupBaseActivity.onDestroyListener, so implementers also take on that interface's
     * methods.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener{

        void onCreate(CustomActivity7 customActivity7, HashMap map);

        /**
         * Close-button clicks have their own method, separate from the left and right clicks.
         */
        void onCloseButtonClick(CustomActivity7 customActivity7, View view);

        void onLeftClick(CustomActivity7 customActivity7,View view);

        void onRightClick(CustomActivity7 customActivity7,View view);

        /**
         * The boolean returned here is the only value a handler passes back through this
         * interface.
         */
        boolean onBackPressed(CustomActivity7 customActivity7);
    }
}
