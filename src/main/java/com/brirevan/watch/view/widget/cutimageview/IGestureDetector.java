package com.brirevan.watch.view.widget.cutimageview;

import android.view.MotionEvent;

/**
 * 手势检测的接口
 *
 */
public interface IGestureDetector {
    /**
     * 是否正在拖动
     *
     * @return 拖动返回true
     */
    public boolean isDragging();

    /**
     * 是否正在缩放
     * @return 缩放返回true
     */
    public boolean isScaling();

    /**
     * 处理触摸事件
     *
     */
    public boolean onTouchEvent(MotionEvent event);

    /**
     * 为MotionEvent事件设置监听
     *
     * @param listener
     *            手势回调
     */
    public void setOnGestureListener(IOnGestureListener listener);
}
