/*
 * Wraps a View so its layout width and height can be read and written as plain int properties, and
 * keeps an ObjectAnimator alongside it. Because the accessors are named getWidth/setWidth and
 * getHeight/setHeight, an ObjectAnimator can drive them by the property names width and height.
 */
package com.brirevan.wechat.bean.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;

/**
 * {@link android.view.ViewGroup.LayoutParams} 参数holder
 *
 */
public class LayoutParamsHolder {

    private static final String TAG = "LayoutParamsHolder";

    private View view;

    private ObjectAnimator objectAnimator;

    public LayoutParamsHolder(View view) {
        this.view = view;
    }

    /**
     * View.isInLayout exists only from API 18, hence the annotations; skipping requestLayout while
     * a layout pass is running avoids asking for a new layout from inside one. With no
     * LayoutParams on the view, the call does nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.width = width;
            if (!view.isInLayout()) {
                view.requestLayout();
            }
        }
    }

    /**
     * Returns the raw LayoutParams value, which may be a constant such as MATCH_PARENT (-1) rather
     * than pixels, and 0 when the view has no LayoutParams.
     */
    public int getWidth() {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (null != layoutParams) {
            return layoutParams.width;
        }
        return 0;
    }

    /**
     * Changes the params and requests layout, so the new height shows on the next layout pass.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.height = height;
            view.requestLayout();
        }
    }

    public int getHeight() {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (null != layoutParams) {
            return layoutParams.height;
        }
        return 0;
    }

    public ObjectAnimator getObjectAnimator() {
        return objectAnimator;
    }

    public void setObjectAnimator(ObjectAnimator objectAnimator) {
        this.objectAnimator = objectAnimator;
    }

}
