/*
 * Carries the settings for a popup with a left and a right button: banner resource id, title,
 * content and explain texts with their position values, the two button labels, a map of values,
 * and a callback object. The key goes to BaseBean, and toString reads it back through the
 * inherited keyString field. The constructor sets every field, and each field except the key can
 * be replaced later through its setter. No value is checked, so null texts, a null map or a null
 * listener are stored as given.
 */
package com.brirevan.widget.phone.warningPop.bean;

import android.view.View;

import com.brirevan.widget.phone.warningPop.BaseBean;
import com.brirevan.widget.phone.warningPop.activity.DoubleButtonActivity;

import java.util.HashMap;

public class DoubleBean extends BaseBean {

    /**
     * 页面传递参数
     */
    private HashMap map;

    /**
     * banner的资源ID
     */
    private int bannerResourceId;

    /**
     * 标题
     */
    private CharSequence titleText;

    /**
     * 内容
     */
    private CharSequence contentText;

    /**
     * 内容文本位置
     */
    private int contentTextGravity;

    /**
     * 解释内容
     */
    private CharSequence explainText;

    /**
     * 解释文本位置
     */
    private int explainTextGravity;

    /**
     * 左侧按钮文本
     */
    private CharSequence leftText;

    /**
     * 右侧按钮文本
     */
    private CharSequence rightText;

    /**
     * 按钮响应事件
     */
    private OnClickListener clickListener;

    /**
     * BaseBean receives the key first, because Java requires the super call before any field
     * assignment. Each remaining argument is then assigned one to one, with no defaults and no
     * copying.
     */
    public DoubleBean(String key, HashMap map, int bannerResourceId,
                      CharSequence titleText, CharSequence contentText, int contentTextGravity, CharSequence explainText, int explainTextGravity,
                      CharSequence leftText, CharSequence rightText, OnClickListener clickListener) {
        super(key);
        this.map = map;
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

    /**
     * Returns the stored map itself rather than a copy, so entries a caller adds or removes
     * through it change this bean's state.
     */
    public HashMap getMap() {
        return map;
    }

    public void setMap(HashMap map) {
        this.map = map;
    }

    @Override
    public String toString() {
        // Joins every field into one line for logging. Texts, the map and the listener are
        // appended through string concatenation, so a null prints as "null" and does not throw.
        return "DoubleBean{" +
                "key=" + keyString +
                ", map=" + map +
                "bannerResourceId=" + bannerResourceId +
                ", titleText=" + titleText +
                ", contentText=" + contentText +
                ", explainText=" + explainText +
                ", contentTextGravity=" + contentTextGravity +
                ", explainTextGravity=" + explainTextGravity +
                ", leftText=" + leftText +
                ", rightText=" + rightText +
                ", clickListener=" + clickListener +
                "}";
    }

    /**
     * Lets the caller react to the popup's life cycle and its buttons. Every method receives the
     * DoubleButtonActivity concerned, the click methods also get the tapped View, and
     * onBackPressed hands a boolean back to whoever invokes it.
     */
    public interface OnClickListener {

        /**
         * Receives the activity and a HashMap. Nothing in this class links that HashMap to the map
         * field.
         */
        void onCreate(DoubleButtonActivity activity, HashMap bundle);

        void onLeftClick(DoubleButtonActivity activity, View v);

        void onRightClick(DoubleButtonActivity activity, View v);

        void onCloseButtonClick(DoubleButtonActivity activity, View v);

        boolean onBackPressed(DoubleButtonActivity activity);

        void onActivityFinish(DoubleButtonActivity activity);
    }
}
