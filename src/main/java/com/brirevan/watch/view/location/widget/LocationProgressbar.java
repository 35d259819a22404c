/*
 * Animates locating progress on a 0 to 1000 bar in chained ValueAnimator phases, each of which
 * writes through dealOnAnimationUpdate into currentProgress. startAnimation runs the first phase
 * from 0 to 800 over 4s, decelerating, and that phase's natural end starts a linear second phase
 * from 800 to 1000 over 36s. Cancelling either phase hands over to a short end phase that runs
 * from currentProgress to 1000 and then hides the bar. clear detaches and drops idle animators,
 * and startAnimation rebuilds them through init when needed.
 */
package com.brirevan.watch.view.location.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.location.controller.LocationBehaviorController;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;
import com.brirevan.watch.view.location.listener.LocationFunListener;

/**
 * 定位动画进度条
 */

public class LocationProgressbar extends ProgressBar implements LocationFunListener.ClearAllDataListener {

    private Context context;

    //第一阶段进度,0-800,4s
    private ValueAnimator firstValueAnimator;

    //第二阶段进度,800-1000,36s
    private ValueAnimator secondValueAnimator;

    //第三阶段进度,用于定位后使进度加载到100%
    private ValueAnimator endValueAnimator;

    /**
     * Last value written by any phase, so an end phase built on cancel starts from where the bar
     * stopped.
     */
    private int currentProgress;

    //各阶段加载时间(ms)
    final int FIRST_PROGRESS_LOAD_TIME = 4000;

    final int SECOND_PROGRESS_LOAD_TIME = 36000;

    final int END_PROGRESS_LOAD_TIME = 500;

    //最大值,设置最大进度
    final int PROGRESS_BAR_MAX = 1000;

    //进度条第一阶段目标进度
    final int FIRST_TARGET_PROGRESS = 800;

    public LocationProgressbar(Context context) {
        this(context, null);
    }

    public LocationProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // init can run again after clear; each run builds fresh first and second animators.
        this.setMax(PROGRESS_BAR_MAX);
        this.setProgressDrawable(context.getResources().getDrawable(R.drawable.locate_progress_style));

        firstValueAnimator = ValueAnimator.ofInt(0, FIRST_TARGET_PROGRESS);
        firstValueAnimator.setDuration(FIRST_PROGRESS_LOAD_TIME);
        //减速
        firstValueAnimator.setInterpolator(new DecelerateInterpolator());
        firstValueAnimator.addUpdateListener(firstAnimatorUpdateListener);
        firstValueAnimator.addListener(firstAnimatorListener);

        secondValueAnimator = ValueAnimator.ofInt(FIRST_TARGET_PROGRESS, PROGRESS_BAR_MAX);
        secondValueAnimator.setDuration(SECOND_PROGRESS_LOAD_TIME);
        //匀速
        secondValueAnimator.setInterpolator(new LinearInterpolator());
        secondValueAnimator.addUpdateListener(secondAnimatorUpdateListener);
        secondValueAnimator.addListener(secondAnimatorListener);
    }

    /**
     * onAnimationStart is the only place where the bar is made visible.
     */
    Animator.AnimatorListener firstAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // cancel() calls onAnimationCancel before onAnimationEnd, so a cancelled first phase
            // has already started the end phase by this point, and the second phase is skipped.
            // Only a finish at 800 with no end phase running chains on.
            if ((endValueAnimator == null || !endValueAnimator.isRunning()) && secondValueAnimator != null) {
                secondValueAnimator.start();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Example: if cancelled at 620, the bar fills from 620 to 1000 in 500ms.
            endValueAnimator = ValueAnimator.ofInt(currentProgress, PROGRESS_BAR_MAX);
            endValueAnimator.setDuration(END_PROGRESS_LOAD_TIME);
            endValueAnimator.setInterpolator(new LinearInterpolator());
            endValueAnimator.addUpdateListener(endAnimatorUpdateListener);
            endValueAnimator.addListener(endAnimatorListener);
            endValueAnimator.start();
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
            if ((endValueAnimator != null && endValueAnimator.isRunning())) {
                setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            endValueAnimator = ValueAnimator.ofInt(currentProgress, PROGRESS_BAR_MAX);
            // After the second phase, the end phase runs twice as long, 1000ms.
            endValueAnimator.setDuration(END_PROGRESS_LOAD_TIME * 2);
            endValueAnimator.setInterpolator(new LinearInterpolator());
            endValueAnimator.addUpdateListener(endAnimatorUpdateListener);
            endValueAnimator.addListener(endAnimatorListener);
            endValueAnimator.start();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    Animator.AnimatorListener endAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The end phase hides the bar whether it finishes or is cancelled.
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

    ValueAnimator.AnimatorUpdateListener firstAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            dealOnAnimationUpdate(animation);
        }
    };

    ValueAnimator.AnimatorUpdateListener secondAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            dealOnAnimationUpdate(animation);
        }
    };

    ValueAnimator.AnimatorUpdateListener endAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            dealOnAnimationUpdate(animation);
        }
    };

    public void dealOnAnimationUpdate(ValueAnimator animation) {
        if (animation != null) {
            // The animators are built with ofInt, so the animated value is an Integer.
            Integer progress = (Integer) animation.getAnimatedValue();
            if (progress != null) {
                currentProgress = progress;
                setProgress(currentProgress);
            }
        }
    }

    /**
     * 开始进度条动画
     */
    public void startAnimation() {
        //检查动画是否已经启动
        if (!(firstValueAnimator != null && firstValueAnimator.isRunning())
                && !(secondValueAnimator != null && secondValueAnimator.isRunning())
                && !(endValueAnimator != null && endValueAnimator.isRunning())) {
            // The whole block runs only when no phase is running, so repeated calls during a
            // locate do not restart the bar. After clear has nulled idle animators, init rebuilds
            // them here.
            if (firstValueAnimator == null || secondValueAnimator == null) {
                init(context);
            }
            // The run's start time is stored in a static field of LocationBehaviorController.
            LocationBehaviorController.locateAnimationStartTime = SystemDateUtil.getCurrentDate().getTime();
            // The bar restarts from 0; visibility comes from the first phase's start callback.
            setProgress(0);
            firstValueAnimator.start();
        }
    }

    /**
     * 结束进度条动画,进度归零
     */
    public void cancelAnimation() {
        // end() jumps an animator to its final value and calls onAnimationEnd, not
        // onAnimationCancel, so no end phase is built here. Progress is then reset to 0.
        if (firstValueAnimator != null && firstValueAnimator.isRunning()) {
            firstValueAnimator.end();
        }
        if (secondValueAnimator != null && secondValueAnimator.isRunning()) {
            secondValueAnimator.end();
        }
        setProgress(0);
    }


    /**
     * 清除所有与进度条相关的数据
     */
    @Override
    public void clear() {
        // Only idle animators are released, and a running one is kept. Listeners are removed
        // before end() so that ending triggers no chaining or visibility change.
        if (firstValueAnimator != null && !firstValueAnimator.isRunning()) {
            firstValueAnimator.removeUpdateListener(firstAnimatorUpdateListener);
            firstValueAnimator.removeListener(firstAnimatorListener);
            firstValueAnimator.end();
            firstValueAnimator = null;
        }
        if (secondValueAnimator != null && !secondValueAnimator.isRunning()) {
            secondValueAnimator.removeUpdateListener(secondAnimatorUpdateListener);
            secondValueAnimator.removeListener(secondAnimatorListener);
            secondValueAnimator.end();
            secondValueAnimator = null;
        }
        if (endValueAnimator != null && !endValueAnimator.isRunning()) {
            endValueAnimator.removeUpdateListener(endAnimatorUpdateListener);
            endValueAnimator.removeListener(endAnimatorListener);
            endValueAnimator.end();
            endValueAnimator = null;
        }
        // Also drops any view Animation on the bar; this is separate from the ValueAnimators
        // above.
        clearAnimation();
    }

    /**
     * 判断progressBar动画是否运行
     */
    public boolean isAnimationRunning() {
        // True while any of the three phases is running.
        return (firstValueAnimator != null && firstValueAnimator.isRunning())
                || (secondValueAnimator != null && secondValueAnimator.isRunning())
                || (endValueAnimator != null && endValueAnimator.isRunning());
    }

    /**
     * 按室内外设置进度条背景
     * 室内模式下为深色显示的进度条
     */
    public void initBackGroundColor(DBLocation location) {
        // A null location leaves the background unchanged. Otherwise LocationFunctionHelper's
        // indoor check picks one of two color resources.
        if (location != null) {
            if (!LocationFunctionHelper.isDataNeedShowIndoor(context, location)) {
                setBackgroundResource(R.color.location_white_FFFFFF_ALPHA_96);
            } else {
                setBackgroundResource(R.color.location_black_2E303E);
            }
        }
    }

    /**
     * 动画未运行时进度归零并隐藏进度条
     */
    public void setVisisbleProgress() {
        // Resets and hides the bar only when idle, so a running animation is left untouched.
        if (!isAnimationRunning()) {
            cancelAnimation();
            setVisibility(GONE);
        }
    }

}
