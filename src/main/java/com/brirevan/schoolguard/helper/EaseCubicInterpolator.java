/*
 * Maps animation progress onto a cubic Bezier curve from (0,0) to (1,1) with two control points.
 * It searches sampled curve parameters for the first whose x reaches the input, then returns that
 * sample's y.
 */
package com.brirevan.schoolguard.helper;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * {@link Interpolator} that applies a cubic bezier curve to an animation.
 */
public class EaseCubicInterpolator implements Interpolator {

    /**
     * 4096 evenly spaced parameter samples; more samples give a finer x match at more search cost
     * per frame.
     */
    private static final int SAMPLE_COUNT = 0x1 << 12;

    private final PointF control1;
    private final PointF control2;

    /**
     * Search start kept between calls, which assumes progress only grows during one run; it is
     * reset once the output reaches the end.
     */
    private int currentIndex = 0;

    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
        control1 = new PointF();
        control1.x = x1;
        control1.y = y1;
        control2 = new PointF();
        control2.x = x2;
        control2.y = y2;
    }

    @Override
    public float getInterpolation(float t) {
        double s = t;
        for ( int i = currentIndex; i < SAMPLE_COUNT; i++ ) {
            s = i * 1f / SAMPLE_COUNT;
            double x = bezier(s, 0, control1.x, control2.x, 1);

            if ( x >= t ) {
                currentIndex = i;
                break;
            }
        }
        double y = bezier(s, 0, control1.y, control2.y, 1);

        if ( y > .999 ) {
            // 到达结束状态后把currentIndex重新置成0，以便动画重新开始时从头查找
            y = 1;
            currentIndex = 0;
        }

        return (float) y;
    }

    /**
     * Cubic Bezier in one coordinate. With start 0, both controls 0.5 and end 1, t=0.5 gives
     * 0.1875+0.1875+0.125=0.5.
     */
    public static double bezier(double t, double start, double control1, double control2, double end) {
        double a = 1 - t;
        double b = t;

        double a2 = a * a;
        double a3 = a2 * a;
        double b2 = b * b;
        double b3 = b2 * b;

        return a3 * start + a2 * 3 * b * control1 + a * 3 * b2 * control2 + b3 * end;
    }
}
