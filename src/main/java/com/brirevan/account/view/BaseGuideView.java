/*
 * A RelativeLayout base for full-screen guide overlays. A subclass calls setupLayout to inflate
 * its layout into itself and to grow a chosen top view by the status bar height. A caller then
 * adds the view to a container with attachToParent. The view is made clickable so it consumes
 * touches instead of passing them to views underneath.
 */
package com.brirevan.account.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brirevan.common.util.ScreenUtil;

/**
 * @desc 功能描述：通用的指导界面布局
 */

public class BaseGuideView extends RelativeLayout{
    public BaseGuideView(Context context) {
        super(context);
    }

    public BaseGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void attachToParent(ViewGroup parent) {
        parent.addView(this);
    }

    /**
     * The Context must be an Activity because of the cast below. The top view's layout height
     * grows by the status bar height, so 48px with a 24px bar becomes 72px and its content can sit
     * below the bar.
     */
    public void setupLayout(@LayoutRes int resId, @IdRes int topRequiredHeightViewId) {
        Context context = getContext();
        inflate(context, resId, this);

        //顶部视图的高度加上状态栏高度
        int statusBarPxHeight = ScreenUtil.getStatusBarPxHeight((Activity) context);
        View topView = findViewById(topRequiredHeightViewId);
        ViewGroup.LayoutParams oldParams = topView.getLayoutParams();
        oldParams.height = oldParams.height + statusBarPxHeight;
        topView.setLayoutParams(oldParams);
        setClickable(true);
    }
}
