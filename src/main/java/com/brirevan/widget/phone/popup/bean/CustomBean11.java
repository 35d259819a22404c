/*
 * Describes a single-button popup made of an image resource id, the isBtnSolid flag, a title,
 * content text, the button label and a listener. The level and raw map go to
 * BasePopupActivityInfo, and the other fields are mutable with plain accessors. The listener has
 * only onBtnClick, onCreate and onBackPressed, all typed to CustomActivity11, with no close or
 * second-button callback.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity11;

import java.util.HashMap;

public class CustomBean11 extends BasePopupActivityInfo {
    private int resourceId;

    /**
     * Follows the bean naming for a boolean called isBtnSolid: the getter is isBtnSolid() and the
     * setter is setBtnSolid(), which writes the field without this. because its parameter name
     * differs.
     */
    private boolean isBtnSolid;

    private CharSequence title;

    private CharSequence content;

    private CharSequence btnText;

    private OnClickListener clickListener;

    /**
     * Unlike the other beans here, this constructor has no close-button flag and takes the boolean
     * before the texts.
     */
    public CustomBean11(int popupLevel, HashMap map, int resourceId,
                        boolean isBtnSolid, CharSequence title, CharSequence content,
                        CharSequence btnText, OnClickListener clickListener) {
        super(popupLevel, map);
        this.resourceId = resourceId;
        this.isBtnSolid = isBtnSolid;
        this.title = title;
        this.content = content;
        this.btnText = btnText;
        this.clickListener = clickListener;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isBtnSolid() {
        return isBtnSolid;
    }

    public void setBtnSolid(boolean btnSolid) {
        isBtnSolid = btnSolid;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public CharSequence getBtnText() {
        return btnText;
    }

    public void setBtnText(CharSequence btnText) {
        this.btnText = btnText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String toString() {
        // Appends the base level and map, then this class's fields, wrapping the texts and the id
        // in single quotes; a null text prints as 'null'.
        return "NormalBean2{" +
                "popupLevel=" + super.popupLevel +
                ", map=" + super.map +
                "title='" + title + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", isBtnSolid=" + isBtnSolid +
                ", content='" + content + '\'' +
                ", leftText='" + btnText + '\'' +
                ", clickListener=" + clickListener +
                '}';
    }

    /**
     * The order of declaration has no effect; implementations must also provide the methods
     * inherited from onDestroyListener.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {

        boolean onBackPressed(CustomActivity11 activity);

        void onBtnClick(CustomActivity11 activity, View v);

        void onCreate(CustomActivity11 activity, HashMap map);
    }
}
