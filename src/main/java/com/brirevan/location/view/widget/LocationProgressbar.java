/*
 * Shows location progress on a 0 to 1000 scale through three chained ValueAnimators whose update
 * listeners all feed updateProgress. startAnimation runs the first animator from 0 to 800 over 4 s
 * with deceleration, and its end starts the second, which crawls linearly from 800 to 1000 over 36
 * s. A cancellation of either stage builds a finish animator from the last recorded progress to
 * 1000, and that finish animator hides the view when it ends or is cancelled. clear releases idle
 * animators, and startAnimation rebuilds them through init when either of the first two is
 * missing.
 */
package com.brirevan.location.view.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.location.R;
import com.brirevan.location.view.listener.LocationFunListener;

public class LocationProgressbar extends ProgressBar implements LocationFunListener.ClearAllDataListener {

    static final int FIRST_ANIMATION_DURATION = 4000;
    static final int SECOND_ANIMATION_DURATION = 36000;
    static final int FINISH_ANIMATION_DURATION = 500;

    static final int MAX_PROGRESS = 1000;
    static final int MIDDLE_PROGRESS = 800;
    private Context context;
    private ValueAnimator firstAnimator;
    private ValueAnimator secondAnimator;
    private ValueAnimator finishAnimator;
    /**
     * Last value written by updateProgress; a finish animator starts from here so the bar does not
     * jump backwards.
     */
    private int currentProgress;

    public LocationProgressbar(Context context) {
        this(context, null);
    }


    public LocationProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener fields are assigned by their initializers, which run after super() returns
        // and before this call, so init can attach them without nulls.
        init(context);
    }

    /**
     * Called from the constructor and again by startAnimation after clear has dropped an animator;
     * each call builds fresh first and second animators wired to the same listener objects.
     */
    public void init(Context context) {
        this.context = context;
        setMax(MAX_PROGRESS);
        setProgressDrawable(context.getResources().getDrawable(R.drawable.locate_progress_style));
        firstAnimator = ValueAnimator.ofInt(0, MIDDLE_PROGRESS);
        firstAnimator.setDuration(FIRST_ANIMATION_DURATION);
        firstAnimator.setInterpolator(new DecelerateInterpolator());
        firstAnimator.addUpdateListener(firstUpdateListener);
        firstAnimator.addListener(firstAnimatorListener);

        secondAnimator = ValueAnimator.ofInt(MIDDLE_PROGRESS, MAX_PROGRESS);
        secondAnimator.setDuration(SECOND_ANIMATION_DURATION);
        secondAnimator.setInterpolator(new LinearInterpolator());
        secondAnimator.addUpdateListener(secondUpdateListener);
        secondAnimator.addListener(secondAnimatorListener);
    }

    Animator.AnimatorListener firstAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Hand-off to the second stage happens only when no finish animator is running, so a
            // bar already finishing toward 1000 is not pulled back to 800.
            if (finishAnimator == null || !finishAnimator.isRunning()) {
                if (secondAnimator != null) {
                    secondAnimator.start();
                }
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Example: cancelled at progress 500, the bar runs from 500 to 1000 in 500 ms, and
            // then finishAnimatorListener hides it.
            finishAnimator = ValueAnimator.ofInt(currentProgress, MAX_PROGRESS);
            finishAnimator.setDuration(FINISH_ANIMATION_DURATION);
            finishAnimator.setInterpolator(new LinearInterpolator());
            finishAnimator.addUpdateListener(finishUpdateListener);
            finishAnimator.addListener(finishAnimatorListener);
            finishAnimator.start();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    Animator.AnimatorListener secondAnimatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Reaching 1000 without a cancel leaves the bar visible and full; it is hidden here
            // only while a finish animator is also running.
            if (finishAnimator != null && finishAnimator.isRunning()) {
                setVisibility(GONE);
                return;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            finishAnimator = ValueAnimator.ofInt(currentProgress, MAX_PROGRESS);
            // Double the first stage's finish time, so a cancel at 900 animates from 900 to 1000
            // over 1000 ms.
            finishAnimator.setDuration(FINISH_ANIMATION_DURATION * 2);
            finishAnimator.setInterpolator(new LinearInterpolator());
            finishAnimator.addUpdateListener(finishUpdateListener);
            finishAnimator.addListener(finishAnimatorListener);
            finishAnimator.start();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    Animator.AnimatorListener finishAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setVisibility(GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    ValueAnimator.AnimatorUpdateListener firstUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            updateProgress(animator);
        }
    };

    ValueAnimator.AnimatorUpdateListener secondUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            updateProgress(animator);
        }
    };

    ValueAnimator.AnimatorUpdateListener finishUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            updateProgress(animator);
        }
    };

    public void updateProgress(ValueAnimator animator) {
        if (animator == null) {
            return;
        }

        // Every animator here is built with ofInt, so the value is an Integer; currentProgress is
        // set only here, not by the setProgress(0) calls in startAnimation and cancelAnimation.
        Integer value = (Integer) animator.getAnimatedValue();
        if (value == null) {
            return;
        }
        currentProgress = value;
        setProgress(value);

    }

    public void startAnimation() {
        // A start while any stage runs is ignored, so repeated calls cannot reset the bar to 0
        // mid-run.
        if ((firstAnimator != null && firstAnimator.isRunning())
                || (secondAnimator != null && secondAnimator.isRunning())) {
            return;
        }

        if (finishAnimator != null && finishAnimator.isRunning()) {
            return;
        }

        // After clear has nulled an idle animator, init rebuilds both; without it
        // firstAnimator.start() below would hit null.
        if (firstAnimator == null || secondAnimator == null) {
            init(context);
        }

        setProgress(0);
        firstAnimator.start();
    }

    public void cancelAnimation() {
        if (firstAnimator != null && firstAnimator.isRunning()) {
            // ValueAnimator.end() jumps to the final value and notifies onAnimationEnd rather than
            // onAnimationCancel, so the end-listener logic runs instead of the finish path.
            firstAnimator.end();
        }

        if (secondAnimator != null && secondAnimator.isRunning()) {
            secondAnimator.end();
        }

        if (finishAnimator != null && finishAnimator.isRunning()) {
            finishAnimator.end();
        }

        setProgress(0);
    }


    @Override
    public void clear() {
        // Only animators that are not running are released and nulled; a running one keeps its
        // listeners and keeps driving the bar.
        if (firstAnimator != null && !firstAnimator.isRunning()) {
            firstAnimator.removeUpdateListener(firstUpdateListener);
            firstAnimator.removeListener(firstAnimatorListener);
            firstAnimator.end();
            firstAnimator = null;
        }

        if (secondAnimator != null && !secondAnimator.isRunning()) {
            secondAnimator.removeUpdateListener(secondUpdateListener);
            secondAnimator.removeListener(secondAnimatorListener);
            secondAnimator.end();
            secondAnimator = null;
        }

        if (finishAnimator != null && !finishAnimator.isRunning()) {
            finishAnimator.removeUpdateListener(finishUpdateListener);
            finishAnimator.removeListener(finishAnimatorListener);
            finishAnimator.end();
            finishAnimator = null;
        }

        clearAnimation();
    }

    public boolean isAnimating() {
        return (firstAnimator != null && firstAnimator.isRunning())
                || (secondAnimator != null && secondAnimator.isRunning())
                || (finishAnimator != null && finishAnimator.isRunning());
    }

    public void updateLocation(DBLocation location) {
        if (location == null) {
            return;
        }
        // A non-null location only changes the bar's background colour; none of its fields are
        // read.
        setBackgroundResource(R.color.location_white_FFFFFF_ALPHA_96);
    }

    public void hideWhenIdle() {
        // Hides only when nothing is running, so an active run or finish animation is not cut
        // short.
        if (!isAnimating()) {
            cancelAnimation();
            setVisibility(GONE);
        }
    }


}
