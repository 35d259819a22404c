/*
 * Stand-in for AMap's com.amap.api.maps.model.animation.AnimationSet: runs its animations together.
 */
package com.amap.api.maps.model.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    private final boolean shareInterpolator;
    private final List<Animation> animations = new ArrayList<Animation>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    public List<Animation> getAnimations() {
        return animations;
    }

    @Override
    public void run() {
        for (Animation a : animations) {
            if (shareInterpolator) {
                a.setInterpolator(getInterpolator());
            }
            a.setDuration(getDuration());
            a.run();
        }
        super.run();
    }
}
