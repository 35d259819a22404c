package com.brirevan.wechat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拍照按钮：外圈白环、内圆；按下时内圆缩小（动画开始、结束各回调一次），
 * resetInnerCircleSize 恢复
 */
public class TakePhotoClickView extends View {

    private static final float INNER_NORMAL = 0.8f;
    private static final float INNER_PRESSED = 0.6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float innerRatio = INNER_NORMAL;
    private TakePhotoViewListener listener;

    public TakePhotoClickView(Context context) {
        this(context, null);
    }

    public TakePhotoClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakePhotoClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setPhotoViewListener(TakePhotoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled()) {
            ValueAnimator animator = ValueAnimator.ofFloat(innerRatio, INNER_PRESSED);
            animator.setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    innerRatio = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.animationStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.animationEnd();
                    }
                }
            });
            animator.start();
        }
        return super.onTouchEvent(event);
    }

    public void resetInnerCircleSize() {
        innerRatio = INNER_NORMAL;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(0x80FFFFFF);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, r * innerRatio, paint);
    }

    public interface TakePhotoViewListener {
        void animationStart();

        void animationEnd();
    }
}
