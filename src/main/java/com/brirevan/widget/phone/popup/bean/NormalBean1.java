/*
 * Holds the settings for a popup tied to NormalActivity1: title, content text and its int gravity,
 * a hint text named etHintText, left and right labels, and a callback. The bean sends the popup
 * level and map to BasePopupActivityInfo and stores the rest as given, with no checks. The nested
 * listener's left and right callbacks each receive a String etContent next to the clicked view, so
 * the handler gets that text with the click instead of reading it from this bean.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.NormalActivity1;

import java.util.HashMap;

public class NormalBean1 extends BasePopupActivityInfo {

    private CharSequence title;
    private CharSequence contentText;
    private int contentTextGravity;
    /**
     * Passed through unchanged; a null value is stored and returned as null.
     */
    private CharSequence etHintText;
    private CharSequence leftText;
    private CharSequence rightText;

    private OnClickListener clickListener;

    /**
     * The gravity int comes directly after contentText, and the hint comes before the left and
     * right labels.
     */
    public NormalBean1(int popupLevel, HashMap map, CharSequence title,
                       CharSequence contentText, int contentTextGravity,
                       CharSequence etHintText, CharSequence leftText,
                       CharSequence rightText, OnClickListener clickListener) {
        // Must run first; the parent keeps popupLevel and map, which toString reads.
        super(popupLevel, map);
        this.title = title;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        this.etHintText = etHintText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.clickListener = clickListener;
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

    public CharSequence getEtHintText() {
        return etHintText;
    }

    public void setEtHintText(CharSequence etHintText) {
        this.etHintText = etHintText;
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

    @Override
    public String toString() {
        // Each CharSequence is wrapped in single quotes, so an empty text prints as '' and a null
        // prints as 'null', which keeps empty and missing values apart in the output.
        return "NormalBean1{" +"popupLevel="+popupLevel+", "+"map=" +map+
            "title='" + title + '\'' +
            ", contentText='" + contentText + '\'' +
            ", contentTextGravity=" + contentTextGravity +
            ", etHintText='" + etHintText + '\'' +
            ", leftText='" + leftText + '\'' +
            ", rightText='" + rightText + '\'' +
            ", clickListener=" + clickListener +
            '}';
    }

    public interface OnClickListener extends PopupBaseActivity.onDestroyListener{

        void onCreate(NormalActivity1 normalActivity1, HashMap map);

        /**
         * etContent is a String given by whoever invokes the callback, not a field of this bean.
         */
        void onLeftClick(NormalActivity1 normalActivity1,String etContent, View view);

        void onRightClick(NormalActivity1 normalActivity1,String etContent, View view);

        /**
         * The handler's boolean is the result returned for a back press.
         */
        boolean onBackPressed(NormalActivity1 normalActivity1);
    }
}
