/*
 * A pull-to-refresh header that shows one of four still frames while the user drags, chosen by how
 * far the pull has gone relative to the header height. Past 90% of the height it switches to a
 * looping animation-list drawable. onUIRefreshBegin swaps in a different animation, and reset,
 * prepare and complete stop whatever is running through stopAnim. mAnimDrawable is shared between
 * the pull and refresh paths. Because onUIPositionChange only starts the pull loop when
 * mAnimDrawable is non-null, that loop cannot run until onUIRefreshBegin has assigned it at least
 * once. mDrawableId caches the still frame being shown, so repeated moves within one band do not
 * reload the same image.
 */
package com.brirevan.widget.common.ptrrefresh.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirevan.log.LogUtil;
import com.brirevan.widget.common.R;
import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

public class PullRefreshHeader extends FrameLayout implements UIRefreshHandler {

    private static final String TAG = "PullRefreshHeader";

    /**
     * This field holds whichever animation was last started, either the refresh animation or the
     * pull loop. It is null until onUIRefreshBegin first runs.
     */
    private AnimationDrawable mAnimDrawable;
    private ImageView mPullRefAnimView;
    /**
     * Zero means no still frame is cached. It is set to zero inside the animated band so that
     * dropping back below 90% reloads a still frame.
     */
    private int mDrawableId = 0;

    public PullRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.pull_refresh_header, this);
        mPullRefAnimView = (ImageView) mView.findViewById(R.id.pullrefresh_anim_view);
        mPullRefAnimView.setImageResource(R.drawable.pullrefresh_down_01);
    }

    @Override
    public void onUIReset(BaseFrameLayout frame) {
        LogUtil.d(TAG, "onUIReset");
        stopAnim();
    }

    @Override
    public void onUIRefreshPrepare(BaseFrameLayout frame) {
        LogUtil.d(TAG, "onUIRefreshPrepare");
        stopAnim();
    }

    @Override
    public void onUIRefreshBegin(BaseFrameLayout frame) {
        LogUtil.d(TAG, "onUIRefreshBegin");
        mPullRefAnimView.setImageResource(R.drawable.anim_pullrefresh_up);
        // The cast assumes the resource is an animation-list; any other drawable type throws a
        // ClassCastException here.
        mAnimDrawable = (AnimationDrawable) mPullRefAnimView.getDrawable();
        mAnimDrawable.start();
    }

    @Override
    public void onUIRefreshComplete(BaseFrameLayout frame, boolean isInit) {
        LogUtil.d(TAG, "onUIRefreshComplete");
        stopAnim();
    }

    @Override
    public void onUIPositionChange(BaseFrameLayout frame, boolean isUnderTouch, byte status, Indicator indicator) {
        // The bands are fractions of the header height. For example, with a height of 200, y = 130
        // fails the check against 120 but passes the one against 140, so the second still frame is
        // shown.
        int height = indicator.getHeaderHeight();
        int y = indicator.getCurrentPosY();

        if (y < 0.6f * height) {
            // The running animation is stopped before a still frame is shown, so any drawable
            // running from the animated band or the refresh stops once the pull falls below 90%.
            stopAnim();
            if(mDrawableId != R.drawable.pullrefresh_down_01) {
                mDrawableId = R.drawable.pullrefresh_down_01;
                mPullRefAnimView.setImageResource(R.drawable.pullrefresh_down_01);
            }
        } else if (y < 0.7f * height) {
            stopAnim();
            if(mDrawableId != R.drawable.pullrefresh_down_02) {
                mDrawableId = R.drawable.pullrefresh_down_02;
                mPullRefAnimView.setImageResource(R.drawable.pullrefresh_down_02);
            }
        } else if (y < 0.8f * height) {
            stopAnim();
            if(mDrawableId != R.drawable.pullrefresh_down_03) {
                mDrawableId = R.drawable.pullrefresh_down_03;
                mPullRefAnimView.setImageResource(R.drawable.pullrefresh_down_03);
            }
        } else if (y < 0.9f * height) {
            stopAnim();
            if (mDrawableId != R.drawable.pullrefresh_down_04) {
                mDrawableId = R.drawable.pullrefresh_down_04;
                mPullRefAnimView.setImageResource(R.drawable.pullrefresh_down_04);
            }
        } else {
            // The cache is cleared so that the next move below 90% always passes the inequality
            // check and sets a still frame again.
            mDrawableId = 0;
            // This check stops the loop from being restarted on every move while it is already
            // running.
            if (mAnimDrawable != null && !mAnimDrawable.isRunning()) {
                mPullRefAnimView.setImageResource(R.drawable.anim_pullrefresh_down);
                mAnimDrawable = (AnimationDrawable) mPullRefAnimView.getDrawable();
                mAnimDrawable.start();
            }
        }
    }

    /**
     * The method is null-safe and only stops a drawable that is currently running, so it can be
     * called from any callback.
     */
    public void stopAnim() {
        if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
        }
    }

    /**
     * After this static method runs, the bitmaps of any BitmapDrawable frames are recycled, so the
     * animation cannot be drawn again. Callbacks are cleared on every frame and on the drawable
     * itself. A null argument does nothing.
     */
    public static void tryRecycleAnimationDrawable(AnimationDrawable mAnimDrawable) {
        if (mAnimDrawable != null) {
            mAnimDrawable.stop();
            for (int j = 0; j < mAnimDrawable.getNumberOfFrames(); j++) {
                Drawable mFrame = mAnimDrawable.getFrame(j);
                if (mFrame instanceof BitmapDrawable) {
                    ((BitmapDrawable) mFrame).getBitmap().recycle();
                }
                mFrame.setCallback(null);
            }
            mAnimDrawable.setCallback(null);
        }
    }

}
