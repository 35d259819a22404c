package com.brirevan.watch.view.widget.sportview.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * 图表入场动画：数值从 0 长到实际值，可设缓动和结束后执行的动作
 */
public class Animation {

    public interface Target {
        void onAnimationProgress(float progress);
    }

    private long duration = 1000;
    private TimeInterpolator easing = new DecelerateInterpolator();
    private Runnable endAction;
    private ValueAnimator animator;
    private Target target;

    public Animation() {
    }

    public Animation(long duration) {
        this.duration = duration;
    }

    public Animation setEasing(TimeInterpolator easing) {
        this.easing = easing;
        return this;
    }

    public Animation setEndAction(Runnable endAction) {
        this.endAction = endAction;
        return this;
    }

    public Animation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /** 图表 show 时交给动画的绘制目标 */
    public void attach(Target target) {
        this.target = target;
    }

    /** 开始（已在播放则不重播） */
    public void start() {
        if (target == null || (animator != null && animator.isRunning())) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.onAnimationProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.onAnimationProgress(1f);
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
