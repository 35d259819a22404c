package com.brirevan.widget.phone.popup.bean;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity6;

import java.util.HashMap;

/**
 * 申请类悬浮框：banner、居中头像、三行文字、提示语、左右按钮和关闭按钮。
 * 图片可给资源 id，也可给位图。
 */
public class CustomBean6 extends BasePopupActivityInfo {

    private int bannerResourceId;
    private int centerResourceId;
    private Bitmap bannerBitmap;
    private Bitmap centerBitmap;
    private CharSequence firstText;
    private CharSequence secondText;
    private CharSequence thirdText;
    private int firstGravity = Gravity.CENTER;
    private int secondGravity = Gravity.CENTER;
    private int thirdGravity = Gravity.CENTER;
    private CharSequence hintText;
    private CharSequence leftText;
    private CharSequence rightText;
    private OnClickListener clickListener;

    public CustomBean6(int popupLevel, HashMap map, int bannerResourceId, int centerResourceId,
                       CharSequence firstText, CharSequence secondText, CharSequence thirdText,
                       int firstGravity, int secondGravity, int thirdGravity,
                       CharSequence hintText, CharSequence leftText, CharSequence rightText,
                       OnClickListener clickListener) {
        super(popupLevel, map);
        this.bannerResourceId = bannerResourceId;
        this.centerResourceId = centerResourceId;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstGravity = firstGravity;
        this.secondGravity = secondGravity;
        this.thirdGravity = thirdGravity;
        this.hintText = hintText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.clickListener = clickListener;
    }

    public CustomBean6(Bitmap bannerBitmap, Bitmap centerBitmap, CharSequence firstText, CharSequence secondText,
                       CharSequence thirdText, CharSequence hintText, CharSequence leftText, CharSequence rightText,
                       OnClickListener clickListener) {
        super(0, null);
        this.bannerBitmap = bannerBitmap;
        this.centerBitmap = centerBitmap;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.hintText = hintText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.clickListener = clickListener;
    }

    public int getBannerResourceId() {
        return bannerResourceId;
    }

    public int getCenterResourceId() {
        return centerResourceId;
    }

    public Bitmap getBannerBitmap() {
        return bannerBitmap;
    }

    public Bitmap getCenterBitmap() {
        return centerBitmap;
    }

    public CharSequence getFirstText() {
        return firstText;
    }

    public CharSequence getSecondText() {
        return secondText;
    }

    public CharSequence getThirdText() {
        return thirdText;
    }

    public int getFirstGravity() {
        return firstGravity;
    }

    public int getSecondGravity() {
        return secondGravity;
    }

    public int getThirdGravity() {
        return thirdGravity;
    }

    public CharSequence getHintText() {
        return hintText;
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {
        void onCreate(CustomActivity6 activity, HashMap<String, Object> map);

        void onCloseClick(CustomActivity6 activity, View v);

        void onLeftClick(CustomActivity6 activity, View v);

        void onRightClick(CustomActivity6 activity, View v);

        /** @return true 拦截 back */
        boolean onBackPressed(CustomActivity6 activity);
    }
}
