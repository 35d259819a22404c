package com.brirevan.wechat.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 按住录像的圆形按钮：按下开始，外圈随时间走满（最长 maxCountDownDuration），松手或走满结束；
 * 录制太短时报告 onRecordShortTime
 */
public class CircleRecordView extends View {

    /** 短于此（毫秒）算录制太短 */
    private static final long MIN_RECORD_TIME = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long maxCountDownDuration = 10000;
    private ValueAnimator animator;
    private float progress;
    private long recordTime;
    private OnRecordTouchListener listener;

    public CircleRecordView(Context context) {
        this(context, null);
    }

    public CircleRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRecordTouchListener(OnRecordTouchListener listener) {
        this.listener = listener;
    }

    public void setMaxCountDownDuration(long duration) {
        this.maxCountDownDuration = duration;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startCountDown(0);
                if (listener != null) {
                    listener.onStart();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRecord();
                return true;
            default:
                return true;
        }
    }

    private void startCountDown(final float from) {
        cancelAnimator();
        final long remaining = (long) (maxCountDownDuration * (1 - from));
        animator = ValueAnimator.ofFloat(from, 1f);
        animator.setDuration(Math.max(0, remaining));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                recordTime = (long) (maxCountDownDuration * progress);
                invalidate();
                if (listener != null) {
                    listener.onProgressChange(progress, recordTime, maxCountDownDuration - recordTime);
                }
                if (progress >= 1f) {
                    stopRecord();
                }
            }
        });
        animator.start();
    }

    /** 结束录制：按录制时长报告 onEnd 或 onRecordShortTime */
    public void stopRecord() {
        if (!isAnimating() && progress == 0) {
            return;
        }
        cancelAnimator();
        long time = recordTime;
        reset();
        if (listener != null) {
            if (time < MIN_RECORD_TIME) {
                listener.onRecordShortTime();
            } else {
                listener.onEnd(time);
            }
        }
    }

    /** 暂停计时（如切换摄像头时），进度保留 */
    public void cancel() {
        cancelAnimator();
    }

    /** 从暂停处继续计时 */
    public void resumeCountDown() {
        if (progress > 0 && progress < 1) {
            startCountDown(progress);
        }
    }

    public void destroy() {
        cancelAnimator();
        listener = null;
    }

    private void reset() {
        progress = 0;
        recordTime = 0;
        invalidate();
    }

    private void cancelAnimator() {
        ValueAnimator a = animator;
        animator = null;
        if (a != null) {
            a.removeAllUpdateListeners();
            a.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 14f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xCCFFFFFF);
        canvas.drawCircle(cx, cy, size / 2f - stroke, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFF4CAF50);
        oval.set(cx - size / 2f + stroke / 2, cy - size / 2f + stroke / 2, cx + size / 2f - stroke / 2, cy + size / 2f - stroke / 2);
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    public interface OnRecordTouchListener {
        /** @param progress 0..1；time 已录毫秒；countDown 剩余毫秒 */
        void onProgressChange(double progress, long time, long countDown);

        void onStart();

        void onEnd(long recordTime);

        void onRecordShortTime();
    }
}
