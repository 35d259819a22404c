/*
 * Text view that shows a looping ellipsis as a loading indicator. A ValueAnimator runs over 0 to 4
 * in one-second cycles with no repeat limit, and each update rewrites the text with that many
 * dots. A lifecycle listener shows the view and clears its text on start and on every repeat, and
 * hides it on end or cancel. startDots and stopDots check isRunning, so calling either of them
 * twice in a row does nothing the second time. releaseAnimator detaches both listeners but only
 * when the animator is not running.
 */
package com.brirevan.watch.view.location.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.brirevan.watch.R;

/**
 * 自定义省略号实现类，提供加载等待动画
 */
public class LocationEllipseTextView extends TextView {

    private static final String TAG = "LocationEllipseTextView";
    private ValueAnimator animator;   // 实现省略号的动画

    public LocationEllipseTextView(Context context) {
        this(context, null);
    }

    public LocationEllipseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationEllipseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator(context);
    }

    /**
     * 初始化动画
     */
    private void initAnimator(Context context) {
        setGravity(Gravity.BOTTOM);
        setTextColor(context.getResources().getColor(R.color.location_black_555555));
        // With linear interpolation the integer value is truncated. At 500 ms the fraction is 0.5,
        // giving 2 dots, and 4 appears only at the very end of a cycle, so 0 to 3 dots are mostly
        // seen.
        animator = ValueAnimator.ofInt(0, 4);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
        animator.setDuration(1000);
        // Because the repeat count is infinite, the end and cancel callbacks fire only through
        // stopDots or releaseAnimator.
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * 更新监听器
     */
    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Both checks return early, so an update with no value leaves the current dots in
            // place.
            if (null == animation) {
                return;
            }
            Integer value = (Integer) animation.getAnimatedValue();
            if (null == value) {
                return;
            }
            String ellipsis = "";
            // Builds the dot string by repeated concatenation. For example, a value of 3 gives
            // "...".
            for (int i = 0; i < value; i++) {
                ellipsis = ellipsis + ".";
            }
            setText(ellipsis);
        }
    };

    /**
     * 动画监听器
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            setVisibility(View.VISIBLE);
            setText("");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // Clearing the text on each repeat restarts the ellipsis from empty at the start of
            // every cycle.
            setVisibility(View.VISIBLE);
            setText("");
        }
    };

    public void startDots() {
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void stopDots() {
        if (animator.isRunning()) {
            // On this endless animator, end() jumps to the final value and fires onAnimationEnd,
            // which hides the view.
            animator.end();
        }
    }

    public void releaseAnimator() {
        // Callers must call stopDots first. While the animator is running, this method removes
        // nothing and cancels nothing.
        if (animator != null && !animator.isRunning()) {
            animator.removeUpdateListener(updateListener);
            animator.removeListener(animatorListener);
            animator.cancel();
        }
    }

    public boolean isAnimating() {
        if (animator != null && animator.isRunning()) {
            return true;
        } else {
            return false;
        }
    }
}
