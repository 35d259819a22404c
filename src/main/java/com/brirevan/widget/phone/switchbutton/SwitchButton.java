package com.brirevan.widget.phone.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关：点击切换，thumb 滑到对侧，并通过 OnCheckedChangeListener 报告新状态。
 * setCheckedNoAnim / setCheckedNoCallback / setCheckedNoAnimAndNoCallBack 用于
 * 按数据回显状态而不播放动画或不回调。
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xFF2196F3;
    private static final int COLOR_OFF = 0xFFBDBDBD;
    private static final int COLOR_THUMB = 0xFFFFFFFF;
    private static final long ANIM_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnCheckedChangeListener listener;
    /** thumb 位置：0 关，1 开 */
    private float progress;
    private ValueAnimator animator;
    private boolean animate = true;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setButtonDrawable(null);
        setBackgroundDrawable(null);
        progress = isChecked() ? 1 : 0;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (!changed && animator == null) {
            progress = checked ? 1 : 0;
            invalidate();
            return;
        }
        moveThumb(checked);
    }

    /** 不播动画，直接到位；照常回调 */
    public void setCheckedNoAnim(boolean checked) {
        animate = false;
        try {
            setChecked(checked);
        } finally {
            animate = true;
        }
    }

    /** 播动画，不回调 */
    public void setCheckedNoCallback(boolean checked) {
        super.setOnCheckedChangeListener(null);
        try {
            setChecked(checked);
        } finally {
            super.setOnCheckedChangeListener(listener);
        }
    }

    /** 不播动画，不回调 */
    public void setCheckedNoAnimAndNoCallBack(boolean checked) {
        super.setOnCheckedChangeListener(null);
        try {
            setCheckedNoAnim(checked);
        } finally {
            super.setOnCheckedChangeListener(listener);
        }
    }

    private void moveThumb(boolean checked) {
        float target = checked ? 1 : 0;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate || !isAttachedToWindow()) {
            progress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = isChecked() ? 1 : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (51 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (31 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        float radius = height / 2;
        paint.setColor(blend(COLOR_OFF, COLOR_ON, progress));
        paint.setAlpha(isEnabled() ? 255 : 128);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float inset = height * 0.08f;
        float thumbRadius = radius - inset;
        float cx = left + radius + (right - left - height) * progress;
        paint.setColor(COLOR_THUMB);
        paint.setAlpha(isEnabled() ? 255 : 200);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    private static int blend(int from, int to, float ratio) {
        int a = (int) (((from >>> 24) & 0xFF) + (((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * ratio);
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * ratio);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * ratio);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * ratio);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
