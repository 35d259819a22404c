/*
 * Draws a 270-degree arc and spins it as a loading indicator. onLayout records the view size, and
 * onDraw centres an arc of mRadius pixels in that space after rotating the canvas by mAngle.
 * startAnim drives mAngle from 0 to 360 once per second and repeats until cancelAnim is called.
 */
package com.brirevan.babyinfo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 旋转圆弧的加载控件
 */
public class GuardCircleLoadingView extends View {
  private Context mContext;
  private int mWidth;
  private int mHeight;
  private int mRadius;
  private RectF mRectF;
  private Paint mPaint;
  private int mColor;
  private float mAngle;
  private ValueAnimator mAnim;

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
    // Radius and stroke width are raw pixels, not density-scaled. The defaults are a 26-pixel
    // radius and red.
    this.mRadius = 26;
    this.mAngle = 0;
    this.mColor = Color.RED;

    mRectF = new RectF();

    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setStrokeWidth(6);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeCap(Paint.Cap.ROUND);
  }

  /**
   * Neither setter invalidates the view, so a new radius or colour shows at the next draw, such as
   * the next animation frame.
   */
  public void setRadius(int radius) {
    this.mRadius = radius;
  }

  public void setColor(int color) {
    this.mColor = color;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // onDraw centres on these sizes; before the first layout both are 0 and the arc centres at the
    // top-left corner.
    this.mWidth = right - left;
    this.mHeight = bottom - top;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int cx = mWidth / 2;
    int cy = mHeight / 2;

    canvas.save();
    canvas.rotate(mAngle, cx, cy);

    // Example: a 100x80 view with radius 26 has its centre at (50,40), giving bounds from (24,14)
    // to (76,66).
    mRectF.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
    mPaint.setColor(mColor);
    // Starting at -90 (the top) and sweeping 270 degrees leaves a quarter-circle gap that the
    // rotation carries around.
    canvas.drawArc(mRectF, -90, 270, false, mPaint);

    canvas.restore();
  }

  public void startAnim() {
    // Cancelling first means repeated startAnim calls leave only one animator writing mAngle.
    cancelAnim();
    mAnim = ValueAnimator.ofFloat(0, 360);
    mAnim.setDuration(1000);
    mAnim.setInterpolator(new LinearInterpolator());
    mAnim.setRepeatMode(ValueAnimator.RESTART);
    mAnim.setRepeatCount(ValueAnimator.INFINITE);
    mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Each frame stores the new angle and invalidates the view, so onDraw redraws the arc at
        // that rotation.
        mAngle = (float) valueAnimator.getAnimatedValue();
        invalidate();
      }
    });
    mAnim.start();
  }

  public void cancelAnim() {
    if (mAnim != null) {
      mAnim.cancel();
      mAnim = null;
    }
  }
}
