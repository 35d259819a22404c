/*
 * Wraps a RelativeLayout so that large height changes are reported as the soft keyboard showing or
 * hiding. The constructor reads the system navigation bar height once, and that height becomes the
 * threshold. Each later size change is compared against it in onSizeChanged. If the change is
 * bigger and a listener is registered, the direction of the change is passed to the listener.
 */
package com.brirevan.telinq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brirevan.log.LogUtil;

import java.lang.reflect.Field;

/**
 * 这是一个带自定义键盘布局的RelativeLayout，可监听键盘的隐藏或是显示
 */
public class KeyboardLayout extends RelativeLayout {

    /**
     * Last reported state: true when the latest qualifying size change made the layout shorter.
     */
    private boolean keyboardShown = false;
    //键盘改变时的监听
    private OnSizeChangedListener onSizeChangedListener;
    //导航栏的高度
    private int mNavigationBarHeight = 0;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read once here and used as the threshold for every later size change; stays 0 if the
        // lookup fails.
        mNavigationBarHeight = getNavigationBarHeight(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //h是改变后的高度，oldh是改变前的高度
        //mNavigationBarHeight是屏幕底部或是顶部导航栏的高度，高度变化超过它时视为软键盘弹出或收起
        if (Math.abs(oldh - h) > mNavigationBarHeight && onSizeChangedListener != null && oldw != 0 && oldh != 0) {
            // Shrinking means the keyboard took space; growing means it was dismissed.
            keyboardShown = h < oldh;
            onSizeChangedListener.onChanged(keyboardShown);
        }
    }

    /**
     * 监听键盘变化
     */
    public interface OnSizeChangedListener {
        void onChanged(boolean keyboardShown);
    }

    /**
     * 设置键盘变换的监听
     *
     * @param listener
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    /**
     * 获取系统导航栏的高度
     */
    private int getNavigationBarHeight(Context context) {
        int result = 0;
        // Looks up the dimension id by reflection on an internal resource class, then turns it
        // into pixels with getDimensionPixelOffset. Any failure is logged and 0 is returned.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("navigation_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelOffset(x);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return result;
    }
}
