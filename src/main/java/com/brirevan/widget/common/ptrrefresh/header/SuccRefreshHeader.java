package com.brirevan.widget.common.ptrrefresh.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

/**
 * 下拉刷新 header：下拉时圆弧随下拉距离长出，到达刷新距离成整圆；刷新中圆弧旋转
 */
public class SuccRefreshHeader extends View implements UIRefreshHandler {

    protected int trackColor = 0x1B000000;
    protected int arcColor = 0xFFB2B2B2;
    protected int spinColor = 0xFF808080;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /** 0..1，下拉进度 */
    private float progress;
    private float rotation;
    private boolean refreshing;
    private ValueAnimator spinner;

    public SuccRefreshHeader(Context context) {
        this(context, null);
    }

    public SuccRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuccRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 10 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(2.5f * density);
        paint.setColor(trackColor);
        canvas.drawCircle(cx, cy, radius, paint);
        if (refreshing) {
            paint.setColor(spinColor);
            canvas.drawArc(oval, rotation, 90, false, paint);
        } else {
            paint.setColor(arcColor);
            canvas.drawArc(oval, -90, 360 * progress, false, paint);
        }
    }

    @Override
    public void onUIReset(BaseFrameLayout frame) {
        stopSpin();
        progress = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(BaseFrameLayout frame) {
        stopSpin();
    }

    @Override
    public void onUIRefreshBegin(BaseFrameLayout frame) {
        refreshing = true;
        spinner = ValueAnimator.ofFloat(0, 360);
        spinner.setDuration(800);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinner.start();
    }

    @Override
    public void onUIRefreshComplete(BaseFrameLayout frame, boolean isSuccess) {
        stopSpin();
        progress = 1;
        invalidate();
    }

    @Override
    public void onUIPositionChange(BaseFrameLayout frame, boolean isUnderTouch, byte status, Indicator indicator) {
        int offset = Math.max(1, indicator.getOffsetToRefresh());
        progress = Math.min(1f, indicator.getCurrentPosY() / (float) offset);
        invalidate();
    }

    private void stopSpin() {
        refreshing = false;
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpin();
    }
}
