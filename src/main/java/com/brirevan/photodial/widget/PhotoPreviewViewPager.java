package com.brirevan.photodial.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brirevan.log.LogUtil;

/**
 * 照片预览的 ViewPager: 页面里的图片可以缩放, 多指手势时 ViewPager 的触摸处理可能抛出
 * IllegalArgumentException (pointerIndex out of range), 这里吞掉它, 让缩放继续
 */
public class PhotoPreviewViewPager extends ViewPager {

    private static final String TAG = "PhotoPreviewViewPager";

    public PhotoPreviewViewPager(Context context) {
        super(context);
    }

    public PhotoPreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.w(TAG, "onInterceptTouchEvent", e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.w(TAG, "onTouchEvent", e);
            return false;
        }
    }
}
