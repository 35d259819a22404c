package com.brirevan.watch.view.widget.cutimageview;

/**
 * 手势监听接口
 */
public interface IOnGestureListener {
    /**
     * 拖动回调
     *
     * @param dx
     *            相对上次位置的X轴方向移动距离
     */
    public void onDrag(float dx, float dy);

    /**
     * 松手回调
     */
    public void onDragUp();

    /**
     * 当前缩放比例
     *
     * @param scaleFactor
     *            缩放比例
     */
    public void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 缩放结束，松手回调
     *
     * @param scaleFactor
     *            比例值
     */
    public void onScaleUp(float scaleFactor, float focusX, float focusY);
}
