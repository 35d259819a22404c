package com.brirevan.widget.phone.popup.bean;

import android.graphics.Bitmap;
import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity14;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.HashMap;

/**
 * 带 banner 图的多行说明悬浮框（如版本更新说明）：标题、若干行文字，一个或两个按钮，可带关闭按钮。
 * 用 configCommon1 / configCommon3 生成。
 */
public class CustomBean14 extends BasePopupActivityInfo {

    private Bitmap banner;
    private CharSequence title;
    private CharSequence[] rows;
    /** 单按钮文本；为空时显示左右两个按钮 */
    private CharSequence singleText;
    private CharSequence leftText;
    private CharSequence rightText;
    private boolean showClose = true;
    private OnActivityCallBack callBack;

    public CustomBean14(int popupLevel, HashMap map) {
        super(popupLevel, map);
    }

    /** banner、标题、多行文字、单按钮 */
    public static CustomBean14 configCommon1(Bitmap banner, CharSequence title, CharSequence[] rows,
                                             CharSequence singleText, OnActivityCallBack callBack) {
        CustomBean14 bean = make(banner, title, rows, callBack);
        bean.singleText = singleText;
        return bean;
    }

    /** banner、标题、多行文字、左右两个按钮 */
    public static CustomBean14 configCommon3(Bitmap banner, CharSequence title, CharSequence[] rows,
                                             CharSequence leftText, CharSequence rightText, OnActivityCallBack callBack) {
        CustomBean14 bean = make(banner, title, rows, callBack);
        bean.leftText = leftText;
        bean.rightText = rightText;
        return bean;
    }

    private static CustomBean14 make(Bitmap banner, CharSequence title, CharSequence[] rows, OnActivityCallBack callBack) {
        CustomBean14 bean = new CustomBean14(0, null);
        bean.banner = banner;
        bean.title = title;
        bean.rows = rows;
        bean.callBack = callBack;
        return bean;
    }

    public Bitmap getBanner() {
        return banner;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence[] getRows() {
        return rows;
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

    public void setCallBack(OnActivityCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 悬浮框的回调；只需覆写用到的方法。关闭按钮默认关闭悬浮框，其余默认只记日志。
     */
    public abstract static class OnActivityCallBack implements PopupBaseActivity.onDestroyListener {
        private static final String TAG = "CustomBean14";

        public void onLeftClick(CustomActivity14 activity, View view) {
            LogUtil.d(TAG, "onLeftClick");
        }

        public void onRightClick(CustomActivity14 activity, View view) {
            LogUtil.d(TAG, "onRightClick");
        }

        public void onSingleClick(CustomActivity14 activity, View view) {
            LogUtil.d(TAG, "onSingleClick");
        }

        public void onCloseClick(CustomActivity14 activity, View view) {
            activity.finish();
        }

        /** @return true 拦截 back */
        public boolean onBackPressed(CustomActivity14 activity, HashMap other) {
            return false;
        }

        @Override
        public void onDestroy(PopupBaseActivity activity) {
            LogUtil.d(TAG, "onDestroy");
        }
    }
}
