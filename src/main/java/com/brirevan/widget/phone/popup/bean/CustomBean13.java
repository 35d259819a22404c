package com.brirevan.widget.phone.popup.bean;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity13;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.HashMap;

/**
 * 带 banner 图的悬浮框：标题、说明、补充提示，一个或两个按钮，可带右上角关闭按钮。
 * 用 configCommon1..4 按常用组合生成。
 */
public class CustomBean13 extends BasePopupActivityInfo {

    private Bitmap banner;
    private CharSequence title;
    private CharSequence desc;
    private int descGravity = Gravity.START;
    private CharSequence hint;
    private int hintGravity = Gravity.START;
    /** 单按钮文本；为空时显示左右两个按钮 */
    private CharSequence singleText;
    private CharSequence leftText;
    private CharSequence rightText;
    private boolean showClose;
    private OnActivityCallBack callBack;

    public CustomBean13(int popupLevel, HashMap map) {
        super(popupLevel, map);
    }

    /** banner、标题、说明、单按钮，带关闭按钮 */
    public static CustomBean13 configCommon1(Bitmap banner, CharSequence title, CharSequence desc,
                                             CharSequence singleText, OnActivityCallBack callBack) {
        CustomBean13 bean = make(banner, title, desc, callBack);
        bean.singleText = singleText;
        bean.showClose = true;
        return bean;
    }

    /** banner、标题、说明、单按钮，不带关闭按钮 */
    public static CustomBean13 configCommon2(Bitmap banner, CharSequence title, CharSequence desc,
                                             CharSequence singleText, OnActivityCallBack callBack) {
        CustomBean13 bean = make(banner, title, desc, callBack);
        bean.singleText = singleText;
        bean.showClose = false;
        return bean;
    }

    /** banner、标题、说明、左右两个按钮，带关闭按钮 */
    public static CustomBean13 configCommon3(Bitmap banner, CharSequence title, CharSequence desc,
                                             CharSequence leftText, CharSequence rightText, OnActivityCallBack callBack) {
        CustomBean13 bean = make(banner, title, desc, callBack);
        bean.leftText = leftText;
        bean.rightText = rightText;
        bean.showClose = true;
        return bean;
    }

    /** banner、标题、说明、补充提示、单按钮，带关闭按钮 */
    public static CustomBean13 configCommon4(Bitmap banner, CharSequence title, CharSequence desc, CharSequence hint,
                                             CharSequence singleText, OnActivityCallBack callBack) {
        CustomBean13 bean = configCommon1(banner, title, desc, singleText, callBack);
        bean.hint = hint;
        return bean;
    }

    private static CustomBean13 make(Bitmap banner, CharSequence title, CharSequence desc, OnActivityCallBack callBack) {
        CustomBean13 bean = new CustomBean13(0, null);
        bean.banner = banner;
        bean.title = title;
        bean.desc = desc;
        bean.callBack = callBack;
        return bean;
    }

    public Bitmap getBanner() {
        return banner;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public int getDescGravity() {
        return descGravity;
    }

    public void setDescGravity(int descGravity) {
        this.descGravity = descGravity;
    }

    public CharSequence getHint() {
        return hint;
    }

    public int getHintGravity() {
        return hintGravity;
    }

    public void setHintGravity(int hintGravity) {
        this.hintGravity = hintGravity;
    }

    public CharSequence getSingleText() {
        return singleText;
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public OnActivityCallBack getCallBack() {
        return callBack;
    }

    /**
     * 悬浮框的回调；只需覆写用到的方法。关闭按钮默认关闭悬浮框，其余默认只记日志。
     */
    public abstract static class OnActivityCallBack implements PopupBaseActivity.onDestroyListener {
        private static final String TAG = "CustomBean13";

        public void onLeftClick(CustomActivity13 activity, View view) {
            LogUtil.d(TAG, "onLeftClick");
        }

        public void onRightClick(CustomActivity13 activity, View view) {
            LogUtil.d(TAG, "onRightClick");
        }

        public void onSingleClick(CustomActivity13 activity, View view) {
            LogUtil.d(TAG, "onSingleClick");
        }

        public void onCloseClick(CustomActivity13 activity, View view) {
            activity.finish();
        }

        /**
         * @return true 拦截 back
         */
        public boolean onBackPressed(CustomActivity13 activity, HashMap other) {
            return false;
        }

        @Override
        public void onDestroy(PopupBaseActivity activity) {
            LogUtil.d(TAG, "onDestroy");
        }
    }
}
