/*
 * Draws a half-transparent filled pie slice behind the button image, with its sweep set by a
 * progress value that start() animates. The oval is sized from a bitmap loaded in the constructor
 * and inset by 5.5dp on the sides and 20dp on the top and bottom. start() cancels any earlier set
 * and then runs an ObjectAnimator between the given values. Each frame calls setProgress, which
 * invalidates the view so onDraw redraws. cancel() only raises the stop flag, which zeroes
 * progress and makes the next animation frame cancel the running set.
 */
package com.brirevan.watch.location;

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
import com.brirevan.watch.babyinfo.utils.LoadResourceImage;
import com.brirevan.watch.util.AndroidUtil;

public class ArcImageButton extends ImageButton {

    private float mWidth;
    private float mHeight;
    private RectF rectf;
    private Paint paint;
    private Bitmap bitmap;
    private float progress;
    private long duration;
    private boolean stop;
    private int count;
    private AnimatorSet currentSet;

    public ArcImageButton(Context context) {
        this(context, null);
    }

    public ArcImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageButton(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The bitmap is used only for its size. If it is null, mWidth and mHeight stay 0 and the
        // oval is built from the insets alone.
        bitmap = LoadResourceImage.getInstance().getBitmap(context, R.drawable.location_location1);
        if (bitmap != null) {
            mWidth = bitmap.getWidth();
            mHeight = bitmap.getHeight();
        }

        // These are the insets in pixels. For example, if they come to 11 and 40 px and the bitmap
        // is 100x120, the oval is (11,40)-(89,80).
        int dw = AndroidUtil.dpTopx(context, 5.5f);
        int dh = AndroidUtil.dpTopx(context, 20);
        rectf = new RectF(dw, dh, mWidth-dw,
                mHeight-dh);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(109, 221, 189));
        // Setting alpha after setColor replaces the full alpha from Color.rgb, so the fill is
        // about half transparent (125 of 255).
        paint.setAlpha(125);
        // Defaults: each run takes 40 s, and count 1 means one repeat, so two runs in total.
        duration = 40000;
        progress = 0;
        count = 1;
    }


    protected void onDraw(Canvas canvas) {
        // sector starts at the top and grows counterclockwise with progress
        if (stop) {
            // When stopped, the sweep is 0, so no slice shows. In both branches the arc is drawn
            // before super.onDraw, so the image is painted over it.
            canvas.drawArc(rectf, -90.f, 0, true, paint);
        }
        else {
            canvas.drawArc(rectf, -90.f, -progress, true, paint);
        }
        super.onDraw(canvas);
    }

    public void start(float start,float end){
        setStop(false);
        // Cancelling the previous set keeps two animators from writing progress at the same time.
        if (currentSet != null) {
            currentSet.cancel();
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        currentSet = animatorSet;
        // The animator finds setProgress through the property name "progress", so that setter must
        // keep its name and its float parameter.
        final ObjectAnimator timeLine = ObjectAnimator.ofFloat(this, "progress", start, end);
        timeLine.setDuration(duration);
        timeLine.setInterpolator(new DecelerateInterpolator(1.1f));
        // The repeat count and duration are read here, so setRepeatCount and setDuration take
        // effect only on the next start().
        timeLine.setRepeatCount(count);
        timeLine.setRepeatMode(ValueAnimator.RESTART);
        timeLine.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The stop flag is checked on every frame, so cancel() ends the set at the next
                // update, not at once.
                if(stop&&animatorSet.isRunning()){
                    animatorSet.cancel();
                }else {
                    // This is the current interpolated value between start and end, used directly
                    // as the sweep angle in degrees.
                    float fraction = (float) animation.getAnimatedValue();
                    setProgress(fraction);
                }
            }
        });
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animatorSet.play(timeLine);
        animatorSet.start();
    }

    public void cancel(){
        setStop(true);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int count) {
        this.count = count;
    }

    public boolean isStop() {
        return stop;
    }

    /**
     * true resets progress to 0 and redraws. false leaves progress as it is until the next
     * animation frame sets it.
     */
    public void setStop(boolean stop) {
        this.stop = stop;
        if (stop) {
            setProgress(0);
        }
    }

}
