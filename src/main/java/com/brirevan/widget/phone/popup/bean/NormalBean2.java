/*
 * Holds the settings for a popup tied to NormalActivity2: title, content text and its int gravity,
 * left and right labels, and a callback. The popup level and map go to BasePopupActivityInfo; the
 * other arguments are stored unchanged and can be replaced later through setters. The nested
 * listener has separate left and right click methods, so a handler tells the two buttons apart by
 * which method runs, not by an index.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.NormalActivity2;

import java.util.HashMap;

public class NormalBean2 extends BasePopupActivityInfo {

    private CharSequence title;
    private CharSequence contentText;
    /**
     * Stored raw, with no range check.
     */
    private int contentTextGravity;
    private CharSequence leftText;
    private CharSequence rightText;

    private OnClickListener clickListener;

    /**
     * Same order as NormalBean1 but without the hint text.
     */
    public NormalBean2(int popupLevel, HashMap map,
                       CharSequence title, CharSequence contentText,
                       int contentTextGravity, CharSequence leftText,
                       CharSequence rightText, OnClickListener clickListener) {
        // The parent holds popupLevel and map, which toString reads back.
        super(popupLevel, map);
        this.title = title;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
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
        // Text values are quoted, so an empty label prints as '' and a null one as 'null'.
        return "NormalBean2{" +"popupLevel="+popupLevel+", "+"map=" +map+
            "title='" + title + '\'' +
            ", contentText='" + contentText + '\'' +
            ", contentTextGravity=" + contentTextGravity +
            ", leftText='" + leftText + '\'' +
            ", rightText='" + rightText + '\'' +
            ", clickListener=" + clickListener +
            '}';
    }

    /**
     * Extends PopupBaseActivity.onDestroyListener, so implementers also supply its methods.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener{

        void onCreate(NormalActivity2 normalActivity2, HashMap map);

        void onLeftClick(NormalActivity2 normalActivity2, View view);

        void onRightClick(NormalActivity2 normalActivity2, View view);

        /**
         * The only callback that returns a value.
         */
        boolean onBackPressed(NormalActivity2 normalActivity2);
    }
}
