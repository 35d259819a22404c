/*
 * Animation that scrolls a ChangeHeaderListView by a set pixel distance over 100 ms along an
 * accelerating curve. start() must run before each use: it sets the distance and resets the
 * progress. Each frame then scrolls only by the change since the previous frame, so the steps add
 * up to the whole distance.
 */
package com.brirevan.watch.view.refusestra.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.brirevan.watch.view.refusestra.view.ChangeHeaderListView;

public class ChangeHeaderAnimation extends Animation {
    /** 展开 */
    public static final int MODE_EXPAND = 0;
    /** 收缩 */
    public static final int MODE_COLLAPSE = 1;

    private int mode = MODE_EXPAND, distance = 0;
    private ChangeHeaderListView listView = null;
    private int lastOffset = 0;

    public ChangeHeaderAnimation(ChangeHeaderListView listView) {
        this.listView = listView;
        setInterpolator(new AccelerateInterpolator());
        setDuration(100);
    }

    /**
     * 获取滚动的距离
     * @return 距离，单位像素
     */
    public int getDistance() {
        return distance;
    }

    /**
     * 设置动画参数
     * @param distance 滚动的距离，单位：像素
     * @param mode 滚动模式：展开或收缩
     */
    public void start(int distance, int mode) {
        this.distance = distance;
        this.mode = mode;
        // Resetting lastOffset makes the first frame's delta count from zero rather than from a
        // previous run's end.
        lastOffset = 0;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Example: distance -60 at interpolated time 0.5 gives offset -30; if the previous frame
        // reached -20, this frame scrolls by -10.
        int offset = Math.round(distance * interpolatedTime);
        int delta = offset - lastOffset; // 计算本次调用需要滚动的高度
        lastOffset = offset; // 更新最后滚动的距离
        listView.smoothScrollBy(delta, 0);
    }
}
