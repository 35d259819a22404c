/*
 * Plays a sequence of background drawable resources on a view, one frame per fixed delay, by
 * posting a chain of runnables to the view's message queue. startFrameAnimation begins at frame 0,
 * and each posted runnable shows its frame and then posts the next one. After the last frame it
 * loops back to 0 when repeating, and otherwise stops. Only the most recently posted runnable is
 * kept, so stopFrameAnimation can cancel the pending step.
 */
package com.brirevan.watch.view.widget.titlebarview;

import android.view.View;

public class FrameAnimation {
    
    private Runnable runnable;
    private boolean isRunning;
    private boolean mIsRepeat;
    private int[] mFrameRess;
    private int[] mDurations;
    private int mDelay;
    private View mImageView;
    private int mDuration;
    private int mLastFrame;
    private boolean mNext;
    private AnimationListener mAnimationListener;
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    public FrameAnimation(View imageView, int[] frameRess, int duration, boolean isRepeat) {
        mImageView = imageView;
        mFrameRess = frameRess;
        mDuration = duration;
        // Index of the final frame; with three resources this is 2, so frames 0, 1 and 2 are shown
        // before the run ends or restarts.
        mLastFrame = mFrameRess.length - 1;
        mIsRepeat = isRepeat;
    }

    public void startFrameAnimation() {
        isRunning = true;
        play(0);
    }

    public void stopFrameAnimation() {
        isRunning = false;
        if (runnable != null) {
            mImageView.removeCallbacks(runnable);
        }
    }

    private void play(final int frame) {
        runnable = new Runnable() {
            @Override
            public void run() {
                if (frame == 0 && mAnimationListener != null) {
                    mAnimationListener.onAnimationStart();
                }
                mImageView.setBackgroundResource(mFrameRess[frame]);
                if (frame == mLastFrame) {
                    if (mIsRepeat) {
                        if (mAnimationListener != null) {
                            mAnimationListener.onAnimationRepeat();
                        }
                        play(0);
                    } else {
                        if (mAnimationListener != null) {
                            isRunning = false;
                            mAnimationListener.onAnimationEnd();
                        }
                    }
                } else {
                    play(frame + 1);
                }
            }
        };
        // Even frame 0 waits mDuration before it appears, so a three-frame run at 100 ms shows
        // frames at 100, 200 and 300 ms.
        mImageView.postDelayed(runnable, mDuration);
    }

    public void setAnimationListener(AnimationListener mAnimationListener) {
        this.mAnimationListener = mAnimationListener;
    }

    public boolean isRunning() {
        return isRunning;
    }
}
