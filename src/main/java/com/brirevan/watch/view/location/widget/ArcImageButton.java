/*
 * Draws a translucent pie-shaped arc behind the button image and animates how far it sweeps. The
 * cached bitmap's size sets the bounds of the arc. animateProgress starts a new animator set whose
 * float animator drives progress through setProgress, which stores the value and invalidates the
 * view. onDraw then repaints using the new sweep. Setting stop resets progress to 0, and onDraw
 * draws an empty arc for as long as stop stays true.
 */
package com.brirevan.watch.view.location.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.watch.R;
import com.brirevan.watch.util.ImageCacheUtil;
import com.brirevan.watch.util.SizeConvertUtil;

public class ArcImageButton extends ImageButton {

    private Bitmap image = null;
    private float width = 0;
    private float height = 0;
    private RectF arcRect = null;
    private Paint arcPaint = null;
    private long duration;
    private float progress;
    private int repeatCount = 1;
    boolean stop;
    private AnimatorSet currentSet = null;

    public ArcImageButton(Context context) {
        this(context, null);
    }

    public ArcImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        image = ImageCacheUtil.getInstance().getBitmap(context, R.drawable.location_location1);
        // When the cache returns no bitmap, width and height stay 0, so the arc rectangle below
        // ends up with right and bottom smaller than left and top.
        if (null != image) {
            width = image.getWidth();
            height = image.getHeight();
        }
        int left = SizeConvertUtil.dipToPx(context, 5.5f);
        int top = SizeConvertUtil.dipToPx(context, 20f);

        // The rectangle is inset by left on both sides and by top above and below; for a 100 x 120
        // px image with insets of 11 and 40 px it is (11, 40, 89, 80).
        arcRect = new RectF(left, top, width - left, height - top);
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(Color.rgb(109, 221, 189));
        // Color.rgb gives full opacity, so the alpha must be set after setColor; 125 out of 255
        // leaves the arc about half transparent.
        arcPaint.setAlpha(125);
        duration = 40000; //40s
        progress = 0f;
        repeatCount = 1;
    }

    public void stop() {
        setStop(true);

    }

    /**
     * 以动画方式将进度从 from 变到 to.
     */
    public void animateProgress(float from, float to) {
        // Clearing stop first keeps the update listener from returning early on the new run and
        // resets nothing else.
        setStop(false);  //开始

        if (currentSet != null) {
            currentSet.b();
        }
        final AnimatorSet set = new AnimatorSet();
        currentSet = set;
        // The animator finds setProgress through the property name "progress", so renaming that
        // setter would stop the arc from animating.
        ObjectAnimator obj = ObjectAnimator.ofFloat(this, "progress", from, to);
        obj.a_(duration);
        obj.setInterpolator(new DecelerateInterpolator(1.1f));
        obj.a(repeatCount);
        obj.a(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // While stop is set, the listener can return before writing progress, which leaves
                // it at the 0 that setStop stored.
                if (stop) {
                    if (set.f()) {
                        set.b();
                        return;
                    }
                }

                float currentstep = (float) animation.u();
                setProgress(currentstep);

            }
        });

        set.a(new AnimatorListenerAdapter() {
            @Override
            public void b(Animator animator) {

            }
        });

        set.a(obj);
        set.a();
    }

    public boolean isStop() {
        return stop;
    }

    public long getDuration() {
        return duration;
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stop) {
            // A zero sweep draws nothing, so a stopped button shows only its image even if
            // progress changed after stopping.
            canvas.drawArc(arcRect, 270, 0, true, arcPaint);
        } else {
            // Angle 270 is 12 o'clock, and a negative sweep in degrees runs counter-clockwise;
            // progress 90 fills the quarter from 12 to 9 o'clock.
            canvas.drawArc(arcRect, 270, -progress, true, arcPaint);
        }
        // Called after the arc so the button image is painted on top of it.
        super.onDraw(canvas);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();// 刷新视图
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * Stopping also sets progress to 0 and redraws, while clearing stop leaves progress as it was.
     */
    public void setStop(boolean stop) {
        this.stop = stop;
        if (stop) {
            setProgress(0);
        }
    }

}
