/*
 * Draws one drawable that spins about its vertical axis like a card being flipped. The drawable is
 * decoded once, and the first pre-draw pass starts an endless ValueAnimator. That animator stores
 * the current angle and redraws the view on each frame. onDraw turns the angle into a 3D
 * Y-rotation matrix around the bitmap's own center. The animator is torn down when the view is
 * detached.
 */
package com.brirevan.refusestra.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.brirevan.refusestra.R;

public class FlipImgEffectView extends View {
    private float rotationAngle = 0;
    private Context context;
    private ValueAnimator mAnim;
    private Bitmap bitmap;
    private int centerX, centerY;
    private Matrix matrix;
    private Camera camera;

    public FlipImgEffectView(Context context) {
        super(context);
        this.context = context;
        initData();
    }

    public FlipImgEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
    }

    public FlipImgEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initData();
    }

    private void initData() {
        // The center is taken from the bitmap's size, not the view's. A 100×80 bitmap turns about
        // (50, 40), drawn from the view's top-left corner.
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_intercepting);
        centerX = bitmap.getWidth() / 2;
        centerY = bitmap.getHeight() / 2;
        matrix = new Matrix();
        camera = new Camera();

        // 首次绘制前开始翻转动画
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the animation starts only once. Returning false
                // cancels the pass it was called in.
                getViewTreeObserver().removeOnPreDrawListener(this);

                startAnim();
                return false;
            }
        });
    }

    public void startAnim() {
        cancelAnim();
        // startAnim first cancels any earlier animator, so only one animator ever drives
        // rotationAngle. It sweeps 0 to 360 degrees each second at constant speed and repeats
        // endlessly.
        mAnim = ValueAnimator.ofFloat(0f, 360f);
        mAnim.setDuration(1000);
        mAnim.setRepeatCount(ValueAnimator.INFINITE);
        mAnim.setInterpolator(new LinearInterpolator());
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotationAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnim.start();
    }

    public void cancelAnim() {
        if (mAnim != null) {
            // Listeners are removed before cancel so that no further update can set the angle or
            // invalidate after the animator is released.
            mAnim.removeAllUpdateListeners();
            mAnim.cancel();
            mAnim = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats without end, so it is stopped when the view leaves its window.
        cancelAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        camera.save();
        camera.rotateY(rotationAngle);
        camera.getMatrix( matrix );
        camera.restore();
        // The pre-translate moves the bitmap center to the origin before the camera rotation, and
        // the post-translate moves it back. As a result, the flip turns about the bitmap's middle
        // rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
