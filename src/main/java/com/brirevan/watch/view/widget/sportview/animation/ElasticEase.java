package com.brirevan.watch.view.widget.sportview.animation;

import android.animation.TimeInterpolator;

/**
 * 弹性缓动：越过终点后来回衰减振荡，最后停在终点
 */
public class ElasticEase implements TimeInterpolator {

    @Override
    public float getInterpolation(float t) {
        if (t <= 0f || t >= 1f) {
            return t <= 0f ? 0f : 1f;
        }
        float p = 0.3f;
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - p / 4) * (2 * Math.PI) / p) + 1);
    }
}
