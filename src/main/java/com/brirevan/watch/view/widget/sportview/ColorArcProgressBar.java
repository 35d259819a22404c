package com.brirevan.watch.view.widget.sportview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 彩色圆弧进度：270° 的圆弧，渐变色部分表示 当前值/最大值（默认最大 100），
 * setCurrentValues 时以 aniSpeed（毫秒）动画走到新值并回调 OnProgressBarChangeListener
 */
public class ColorArcProgressBar extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int[] colors = {0xFF66BB6A, 0xFFFFCA28, 0xFFFF7043, 0xFF66BB6A};
    private float maxValue = 100f;
    private float currentValue = 0f;
    private int aniSpeed = 1000;
    private ValueAnimator animator;
    private OnProgressBarChangeListener listener;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = Tools.fromDpToPx(10);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(0xFFEEEEEE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(stroke);
    }

    public void setOnProgressBarChangeListener(OnProgressBarChangeListener listener) {
        this.listener = listener;
    }

    /** 动画时长（毫秒） */
    public void setAniSpeed(int aniSpeed) {
        this.aniSpeed = aniSpeed;
    }

    /** 新的当前值（超过最大值按最大值画） */
    public void setCurrentValues(float value) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(currentValue, Math.max(0, value));
        animator.setDuration(aniSpeed);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentValue = (Float) animation.getAnimatedValue();
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(ColorArcProgressBar.this, currentValue, maxValue);
                }
            }
        });
        animator.start();
    }

    public float getCurrentValue() {
        return currentValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = bgPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, bgPaint);
        float ratio = Math.min(1f, currentValue / maxValue);
        if (ratio > 0) {
            SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(), colors, null);
            android.graphics.Matrix m = new android.graphics.Matrix();
            m.setRotate(START_ANGLE - 10, oval.centerX(), oval.centerY());
            gradient.setLocalMatrix(m);
            progressPaint.setShader(gradient);
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * ratio, false, progressPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    public interface OnProgressBarChangeListener {
        void onProgressChanged(ColorArcProgressBar bar, float currentValue, float maxValue);
    }
}
