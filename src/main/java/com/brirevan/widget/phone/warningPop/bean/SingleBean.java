/*
 * Carries the settings for a popup whose buttons come from a label array: banner resource id,
 * title, content and explain texts with their position values, the labels, a map of values, and a
 * callback object. The key is passed to BaseBean, and toString reads it back through keyString.
 * The constructor sets every field, and each field except the key has a setter. No value is
 * validated, so null arrays, texts or listeners are kept as given.
 */
package com.brirevan.widget.phone.warningPop.bean;

import android.view.View;

import com.brirevan.widget.phone.warningPop.BaseBean;
import com.brirevan.widget.phone.warningPop.activity.SingleButtonActivity;

import java.util.Arrays;
import java.util.HashMap;

public class SingleBean extends BaseBean {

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
     * 按钮文本列表
     */
    private CharSequence[] buttonTexts;

    /**
     * 按钮响应事件
     */
    private OnClickListener clickListener;

    /**
     * BaseBean receives the key first. The label array, the map and the listener are then stored
     * by reference, so later edits the caller makes to them show through this bean.
     */
    public SingleBean(String key, HashMap map, int bannerResourceId,
                      CharSequence titleText, CharSequence contentText, int contentTextGravity, CharSequence explainText, int explainTextGravity,
                      CharSequence[] buttonTexts, OnClickListener clickListener) {
        super(key);
        this.map = map;
        this.bannerResourceId = bannerResourceId;
        this.titleText = titleText;
        this.contentText = contentText;
        this.contentTextGravity = contentTextGravity;
        this.explainText = explainText;
        this.explainTextGravity = explainTextGravity;
        this.buttonTexts = buttonTexts;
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

    /**
     * Returns the array itself, so a caller writing to its elements changes the labels this bean
     * holds.
     */
    public CharSequence[] getButtonTexts() {
        return buttonTexts;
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

    public HashMap getMap() {
        return map;
    }

    public void setMap(HashMap map) {
        this.map = map;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the label contents, for example [OK, Cancel], and gives "null"
        // for a null array. The other values are appended through string concatenation, which
        // prints a null as "null".
        return "SingleBean{" +
                "key=" + keyString +
                ", map=" + map +
                "bannerResourceId=" + bannerResourceId +
                ", titleText=" + titleText +
                ", contentText=" + contentText +
                ", explainText=" + explainText +
                ", contentTextGravity=" + contentTextGravity +
                ", explainTextGravity=" + explainTextGravity +
                ", buttonTexts=" + Arrays.toString(buttonTexts) +
                ", clickListener=" + clickListener +
                "}";
    }

    /**
     * Lets the caller react to the popup's life cycle and its taps. Every method receives the
     * SingleButtonActivity concerned, and onBackPressed hands a boolean back to whoever invokes
     * it.
     */
    public interface OnClickListener {

        void onCreate(SingleButtonActivity activity, HashMap bundle);

        /**
         * SingleButtonAdapter calls this with the tapped row's position as index, from 0 up to the
         * label count minus one, along with the tapped View.
         */
        void onButtonClick(SingleButtonActivity activity, int index, View v);

        void onCloseButtonClick(SingleButtonActivity activity, View v);

        boolean onBackPressed(SingleButtonActivity activity);

        void onActivityFinish(SingleButtonActivity activity);
    }
}
