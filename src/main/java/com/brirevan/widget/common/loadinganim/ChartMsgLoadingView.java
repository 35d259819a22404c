package com.brirevan.widget.common.loadinganim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 聊天记录加载动画：一圈圆点，动画时整体旋转。圆点图案画在缓存位图上，recycleBitmap 释放它。
 */
public class ChartMsgLoadingView extends View {

    private static final int DOTS = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap dotsBitmap;
    private ValueAnimator animator;
    private float degrees;

    public ChartMsgLoadingView(Context context) {
        this(context, null);
    }

    public ChartMsgLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartMsgLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnim() {
        cancelAnim();
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void cancelAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isAnimRunning() {
        return animator != null && animator.isRunning();
    }

    /** 释放缓存的圆点位图，下次绘制时重建 */
    public void recycleBitmap() {
        cancelAnim();
        if (dotsBitmap != null) {
            dotsBitmap.recycle();
            dotsBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        if (dotsBitmap == null || dotsBitmap.isRecycled() || dotsBitmap.getWidth() != size) {
            dotsBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(dotsBitmap);
            float r = size / 2f;
            float dot = size / 10f;
            for (int i = 0; i < DOTS; i++) {
                double a = 2 * Math.PI * i / DOTS;
                paint.setColor(0xFF9E9E9E);
                paint.setAlpha(60 + 195 * i / DOTS);
                c.drawCircle((float) (r + (r - dot) * Math.cos(a)), (float) (r + (r - dot) * Math.sin(a)), dot, paint);
            }
        }
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(dotsBitmap, (getWidth() - size) / 2f, (getHeight() - size) / 2f, null);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnim();
    }
}
