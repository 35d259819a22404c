/*
 * Detects the soft keyboard opening or closing by watching changes in this layout's height, and
 * reports each change to a single registered listener. The threshold is the system navigation bar
 * height, read once at construction through reflection on platform internal dimension resources. A
 * height jump larger than that counts as a keyboard change, and a shrink means the keyboard is
 * shown.
 */
package com.brirevan.watch.view.telinquiry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

public class KeyboardLayout extends RelativeLayout {

    private boolean mShowKeyboard = false;
    private int mNavigationBarHeight = 0;
    private OnSizeChangedListener mChangedListener;


    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNavigationBarHeight = getNavigationBarHeight(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context) {
        this(context, null);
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
        if (Math.abs(oldh - h) > mNavigationBarHeight) {//如果前后高度相差 > 导航栏高度，则可认定键盘弹出或收起
            // Skips the first size pass, where the old width or height is 0, because that is the
            // initial layout and not a keyboard change; with no listener set, mShowKeyboard is not
            // updated either.
            if (null != mChangedListener && oldw != 0 && oldh != 0) {
                // Example with a 96 px threshold: going from 1800 to 1000 tall reports true, and
                // going back to 1800 reports false.
                mShowKeyboard = (h < oldh);
                mChangedListener.onChanged(mShowKeyboard);
            }
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener changedListener) {
        mChangedListener = changedListener;
    }

    public interface OnSizeChangedListener {
        void onChanged(boolean isShow);
    }

    /**
     * If any reflective step throws, the result stays 0, so every height change of at least one
     * pixel reaches the listener.
     */
    private int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Class<?> c = null;
        Object object = null;
        Field field = null;
        int x = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            object = c.newInstance();
            field = c.getField("navigation_bar_height");
            x = Integer.parseInt(field.get(object).toString());
            navigationBarHeight = context.getResources().getDimensionPixelOffset(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }


}
