/*
 * Eases out as 1-(1-v)^4, so v=0.5 gives 0.9375: fast at first, then slowing toward 1.
 */
package com.brirevan.schoolguard.helper;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float v) {
        return (float) (1.0 - Math.pow(1.0f - v, 4));
    }
}
