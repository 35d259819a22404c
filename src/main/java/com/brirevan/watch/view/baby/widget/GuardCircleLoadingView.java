/*
 * Draws a three-quarter circle outline centered in the view and spins it one full turn per second
 * while animated. startAnim drives an animator whose updates write the shared rotation angle and
 * request a redraw. onDraw reads that angle together with the size captured in onLayout, the
 * radius and the color. cancelAnim stops the spin and leaves the arc at its last angle.
 */
package com.brirevan.watch.view.baby.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class GuardCircleLoadingView extends View {

    private Context mContext;
    private Paint mPaint;
    private ValueAnimator mAnim;
    private int mWidth;
    private int mHeight;
    /**
     * Arc radius in pixels, 26 by default; the 6 px stroke straddles this circle, so the ring
     * reaches about 3 px beyond it.
     */
    private int mRadius;
    /**
     * Current rotation in degrees, from 0 to 360, written by the animator and read in onDraw.
     */
    private float mAngle;
    private int mColor;
    private RectF mRectF;

    public GuardCircleLoadingView(Context context) {
        this(context, null);
    }

    public GuardCircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuardCircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        mRadius = 26;
        mAngle = 0;
        mColor = Color.RED;
        mRectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(6);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Takes effect on the next onDraw, because the arc rectangle is rebuilt there from the current
     * radius.
     */
    public void setRadius(int radius) {
        this.mRadius = radius;
    }
    public void setColor(int color) {
        this.mColor = color;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Width and height are kept from the layout pass so onDraw can find the center; before the
        // first layout both are 0 and the arc is centered on the top-left corner.
        mWidth = right - left;
        mHeight = bottom - top;
    }

    protected void onDraw(Canvas canvas) {
        int cx = mWidth/2;
        int cy = mHeight/2;
        // Saving and restoring keeps the rotation from affecting anything drawn on the canvas
        // afterward.
        canvas.save();
        canvas.rotate(mAngle, cx, cy);
        mRectF.set((cx - mRadius),
                (cy - mRadius),
                (cx + mRadius),
                (cy + mRadius));
        mPaint.setColor(mColor);
        // Starts at -90 degrees (12 o'clock) and sweeps 270 degrees clockwise, leaving a quarter
        // gap that makes the rotation visible as spin.
        canvas.drawArc(mRectF, -90, 270, false, mPaint);
        canvas.restore();
    }

    public void startAnim() {
        // Cancelling first means repeated calls never leave two animators writing the angle at
        // once.
        cancelAnim();
        mAnim = ValueAnimator.ofFloat(0, 360);
        mAnim.setDuration(1000);
        mAnim.setInterpolator(new LinearInterpolator());
        mAnim.setRepeatMode(ValueAnimator.RESTART);
        mAnim.setRepeatCount(ValueAnimator.INFINITE);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The value grows linearly, so 500 ms into a cycle it is 180 and the gap has
                // turned half way round.
                mAngle = (float)animator.getAnimatedValue();
                invalidate();
            }
        });
        mAnim.start();
    }

    public void cancelAnim() {
        if(null != mAnim) {
            mAnim.cancel();
            // Clearing the reference makes a second cancelAnim, or one before any startAnim, do
            // nothing.
            mAnim = null;
        }
    }
}
