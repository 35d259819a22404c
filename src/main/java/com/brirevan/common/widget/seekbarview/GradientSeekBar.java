package com.brirevan.common.widget.seekbarview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brirevan.common.R;
import com.brirevan.common.widget.seekbarview.interfaces.OnProgressChangedListener;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.math.BigDecimal;

/**
 * A seek bar whose progress track is drawn with a gradient color.
 */
public class GradientSeekBar extends View {
    private static final String TAG = "GradientSeekBar";
    private static final int DEFAULT_START_COLOR = Color.parseColor("#febf47");
    private static final int DEFAULT_END_COLOR = Color.parseColor("#ff6d37");
    // progress range
    private int mMin;
    private int mMax;
    private int mDelta;

    private float mProgress;

    // track(line) size
    private int mTrackSize;

    // second track size
    private int mSecondTrackSize;

    // thumb radius, section mark size
    private int mThumbRadius;
    private int mSectionRadius;

    // color
    private int mTrackColor;
    private int mSecondTrackStartColor;
    private int mSecondTrackEndColor;
    private int mThumbColor;

    // section count
    // the size of value must be larger than 0 and smaller than ( mMax - mMin )
    private int mSectionCount;

    // enable to show (how many) section mark
    // enable to touch and scroll the thumb to seek
    private boolean isShowSectionMark;
    private boolean isTouchToSeek;

    // enable ( when the thumb stopping scroll, the thumb will automatically scroll to around section mark )
    private boolean isAutoAdjustSectionMark;

    private long mAnimDuration;

    // bitmap
    private Bitmap bitmap;
    private int defValue;
    private Paint mPaint;
    private Paint gradientPaint;

    // thumb center position
    // track length
    // the size of section mark
    // relative to left position
    private float mThumbCenterX;
    private float mTrackLength;
    private float mSectionOffset;
    float dx;
    private float mLeft;

    // progress callback
    private OnProgressChangedListener mProgressListener;
    private boolean isThumbOnDragging;
    private float mRight;

    public GradientSeekBar(Context context) {
        this(context, null);
    }

    public GradientSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAnimDuration = 200;
        // This bitmap sets the thumb's drawn size, the view height and the track inset.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_slide_btn);
        defValue = DimenUtil.dp2Px(context, 2);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientSeekBar, defStyleAttr, 0);
        mMin = array.getInteger(R.styleable.GradientSeekBar_gsb_min, 0);
        mMax = array.getInteger(R.styleable.GradientSeekBar_gsb_max, 100);

        // must progress >= mMin
        mProgress = array.getInteger(R.styleable.GradientSeekBar_gsb_progress, mMin);

        mTrackSize = array.getDimensionPixelSize(R.styleable.GradientSeekBar_gsb_trace_size, defValue);

        // must secondTrackSize >= mTrackSize
        mSecondTrackSize = array.getDimensionPixelSize(R.styleable.GradientSeekBar_gsb_second_track_size,
                mTrackSize + defValue);

        // must thumbRadius >= secondTrackSize
        mThumbRadius = array.getDimensionPixelOffset(R.styleable.GradientSeekBar_gsb_thumb_radius,
                mSecondTrackSize + defValue);
        mSectionCount = array.getInteger(R.styleable.GradientSeekBar_gsb_section_count, 10);
        mTrackColor = array.getColor(R.styleable.GradientSeekBar_gsb_track_color,
                getResources().getColor(R.color.color_gray_cccccc));
        mSecondTrackStartColor = array.getColor(R.styleable.GradientSeekBar_gsb_second_track_start_color,
                DEFAULT_START_COLOR);
        mSecondTrackEndColor = array.getColor(R.styleable.GradientSeekBar_gsb_second_track_end_color, DEFAULT_END_COLOR);
        mThumbColor = array.getColor(R.styleable.GradientSeekBar_gsb_thumb_color, DEFAULT_END_COLOR);
        isShowSectionMark = array.getBoolean(R.styleable.GradientSeekBar_gsb_show_section_mark, false);
        mSectionRadius = array.getDimensionPixelOffset(R.styleable.GradientSeekBar_gsb_section_radius,
                DimenUtil.px2Dp(context, 4));
        isAutoAdjustSectionMark = array.getBoolean(R.styleable.GradientSeekBar_gsb_auto_adjust_section_mark, false);
        isTouchToSeek = array.getBoolean(R.styleable.GradientSeekBar_gsb_touch_to_seek, false);

        int animDuration = array.getInteger(R.styleable.GradientSeekBar_gsb_anim_duration, -1);
        // A missing or negative attribute keeps the 200 ms default.
        mAnimDuration = (animDuration >= 0) ? animDuration : mAnimDuration;
        array.recycle();

        // Swaps the bounds so that mMin <= mMax always holds before mDelta and the progress clamp
        // use them.
        if (mMin > mMax) {
            int temp = mMin;
            mMin = mMax;
            mMax = temp;
        }
        mDelta = mMax - mMin;

        if (mProgress < mMin) {
            mProgress = mMin;
        }
        if (mProgress > mMax) {
            mProgress = mMax;
        }

        // These enforce track size <= second track size <= thumb radius. Equal values are allowed
        // here.
        if (mSecondTrackSize < mTrackSize) {
            mSecondTrackSize = mTrackSize;
        }
        if (mThumbRadius < mSecondTrackSize) {
            mThumbRadius = mSecondTrackSize;
        }

        // Zero or negative counts fall back to 10, because mSectionOffset divides by this count.
        if (mSectionCount <= 0) {
            mSectionCount = 10;
        }

        // Auto-adjust needs visible section marks; without them the flag is forced off. The same
        // rule is applied in both setters below.
        if (isAutoAdjustSectionMark) {
            if (!isShowSectionMark) {
                isAutoAdjustSectionMark = false;
            }
        }

        initDraw();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.d("seekBarTest","bitmap.getHeight():"+bitmap.getHeight());
        // The height is twice the thumb bitmap height. onDraw puts centerY at paddingTop plus one
        // bitmap height, so the track sits in the vertical middle.
        setMeasuredDimension(widthMeasureSpec, bitmap.getHeight()*2);
        // The track is inset by half the thumb bitmap width, so the thumb drawn at either end
        // stays inside the view.
        mLeft = getPaddingLeft() + bitmap.getWidth() / 2;
        mRight = getMeasuredWidth() - getPaddingRight() - bitmap.getWidth() / 2;
        mTrackLength = mRight - mLeft;
        // mSectionCount is kept above zero by the constructor and by setSectionCount. For example,
        // a track of 300 and 10 sections give marks every 30 px.
        mSectionOffset = mTrackLength * 1.0f / mSectionCount;
    }

    private void initDraw() {
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startX = getPaddingLeft() + bitmap.getWidth() / 2;
        float stopX = getMeasuredWidth() - getPaddingRight() - bitmap.getWidth() / 2;
        float centerY = getPaddingTop() + bitmap.getHeight();

        if (!isThumbOnDragging) {
            // While a drag is in progress, the thumb follows the touch position and is not
            // recomputed from mProgress. Otherwise x = startX + trackLength / delta * (progress -
            // min). For example, 20 + 300 / 100 * 50 = 170.
            mThumbCenterX = startX + mTrackLength / mDelta * (mProgress - mMin);
        }

        // draw second track(line) line
        gradientPaint.setStrokeWidth(mSecondTrackSize);
        // The gradient runs from the track start to the thumb, so the whole start-to-end color
        // range always spans the filled part, whatever the progress. A new shader is made on every
        // draw because its end point moves with the thumb.
        LinearGradient linearGradient = new LinearGradient(startX, centerY,
                mThumbCenterX, centerY, mSecondTrackStartColor, mSecondTrackEndColor, Shader.TileMode.CLAMP);
        gradientPaint.setShader(linearGradient);
        canvas.drawLine(startX, centerY, mThumbCenterX, centerY, gradientPaint);

        // draw track(line) line
        mPaint.setColor(mTrackColor);
        mPaint.setStrokeWidth(mTrackSize);
        canvas.drawLine(mThumbCenterX, centerY, stopX, centerY, mPaint);

        // draw thumb

        mPaint.setColor(mThumbColor);
        canvas.drawBitmap(bitmap, mThumbCenterX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2, mPaint);

        // draw section mark
        if (isShowSectionMark) {
            // Progress x-axis coordinate
            float mProgressOnX = (mTrackLength / mDelta * Math.abs(mProgress - mMin) + mLeft);
            float lineTop;
            float lineBottom;
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(2);
            lineTop = centerY - mTrackSize / 3;
            lineBottom = centerY + mTrackSize / 3;
            for (int i = 1; i <= mSectionCount; i++) {
                float xOnPos = startX + mSectionOffset * i;
                // only marks on the already passed part of the track are drawn
                if (!(xOnPos > mProgressOnX)) {
                    canvas.drawLine(startX + mSectionOffset * i, lineTop, startX + mSectionOffset * i,
                            lineBottom, mPaint);
                }
            }
        }
    }

    private void autoAdjustSection() {
        // local variable declaration
        // mThumbCenterX towards the locate of small section
        float towardsFactor = 0.0f;
        int i;

        // Set the section to which the progress belongs
        for (i = 0; i <= mSectionCount; i++) {
            towardsFactor = mLeft + mSectionOffset * i;
            // Both tests use <=, so a thumb lying exactly on mark i + 1 matches mark i first. The
            // nearer-half test then sends it back to mark i + 1.
            if (towardsFactor <= mThumbCenterX && mThumbCenterX - towardsFactor <= mSectionOffset) {
                break;
            }
        }

        // The thumb position is rounded to one decimal, half up, before it is compared with the
        // found mark. If it equals the mark, no slide animation is built.
        boolean isCurrentSlideLocate =
                Math.abs(BigDecimal.valueOf(mThumbCenterX).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()
                        - towardsFactor) == 0.0f;

        AnimatorSet animatorSet = new AnimatorSet();

        ValueAnimator slideToTickAnim = null;
        if (!isCurrentSlideLocate) {
            // judge the slide is closer to the start of the tick or the end of the tick
            slideToTickAnim = (mThumbCenterX - towardsFactor) <= mSectionOffset / 2.0f ?
                    ValueAnimator.ofFloat(mThumbCenterX, towardsFactor) :
                    ValueAnimator.ofFloat(mThumbCenterX, mLeft + mSectionOffset * (i + 1));
            slideToTickAnim.setInterpolator(new LinearInterpolator());
            slideToTickAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mThumbCenterX = (float) animation.getAnimatedValue();
                    // Maps the x position back to progress. With mLeft 20, a track of 300 and a
                    // range of 0 to 100, x = 170 gives 150 * 100 / 300 = 50.
                    mProgress = (mThumbCenterX - mLeft) * mDelta / mTrackLength + mMin;
                    invalidate();

                    // notify listener
                    if (mProgressListener != null) {
                         mProgressListener.onProgressChanged(getProgress());
                    }
                }
            });
        }

        if (!isCurrentSlideLocate) {
            animatorSet.setDuration(mAnimDuration).playTogether(slideToTickAnim);
        }

        // The listener is attached whether or not a slide animation was added. The final progress
        // recompute and the reset of isThumbOnDragging live only in this listener.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgress = (mThumbCenterX - mLeft) * mDelta / mTrackLength + mMin;
                isThumbOnDragging = false;
                invalidate();

                // notify listener
                if (mProgressListener != null) {
                    // getProgressOnFinally is called from the end path only; the cancel path below
                    // does not call it.
                    mProgressListener.getProgressOnFinally(getProgress());
                }
            }

            // avoid animation onAnimationEnd not execute when animation suddenly cancel
            @Override
            public void onAnimationCancel(Animator animation) {
                // Puts the view into the same state as onAnimationEnd, so an interrupted snap does
                // not leave isThumbOnDragging set.
                mProgress = (mThumbCenterX - mLeft) * mDelta / mTrackLength + mMin;
                isThumbOnDragging = false;
                invalidate();
            }
        });

        animatorSet.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isThumbOnDragging = true;
                invalidate();
                // Keeps the offset between the finger and the thumb center, so the thumb does not
                // jump to the finger when the touch starts.
                dx = mThumbCenterX - event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                if (isThumbOnDragging) {
                    // center position range of thumb
                    mThumbCenterX = (event.getX() + dx);
                    // The clamp keeps the thumb within mLeft to mRight, so the progress derived
                    // below stays within mMin to mMax.
                    if (mThumbCenterX < (mLeft)) {
                        mThumbCenterX = (mLeft);
                    }
                    if (mThumbCenterX > mRight) {
                        mThumbCenterX = mRight;
                    }
                    mProgress = (mThumbCenterX - mLeft) * mDelta / mTrackLength + mMin;
                    invalidate();

                    // callback notify
                    if (mProgressListener != null) {
                        mProgressListener.onProgressChanged(getProgress());
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isAutoAdjustSectionMark) {
                    autoAdjustSection();
                } else if (isThumbOnDragging) {
                    isThumbOnDragging = false;
                    invalidate();
                    if (mProgressListener != null) {
                        mProgressListener.getProgressOnFinally(getProgress());
                    }
                }
                break;
            default:
                LogUtil.d("invalid perform: " + event.getActionMasked());
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture while dragging, or
        // whenever touch-to-seek is on.
        return (isThumbOnDragging || isTouchToSeek) || super.onTouchEvent(event);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Add your logic to add your custom field (Eg., progress) to the
        // bundle
        Bundle bundle = new Bundle();
        bundle.putParcelable("save_instance", super.onSaveInstanceState());
        // The key "progress" must match the one read in onRestoreInstanceState. The super state
        // travels under "save_instance".
        bundle.putFloat("progress", mProgress);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            // Now you can again take your custom field (Eg.,
            // progress) from the Bundle
            Bundle bundle = (Bundle) state;
            // A restored progress is written directly, with no range check, no listener call and
            // no invalidate.
            this.mProgress = bundle.getFloat("progress");

            // Now give back default Parcelable to the superclass
            super.onRestoreInstanceState(bundle.getParcelable("save_instance"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * get min progress value
     */
    public int getMin() {
        return mMin;
    }

    /**
     * get max progress value
     */
    public int getMax() {
        return mMax;
    }

    /**
     * set progress range
     */
    public void setProgressRange(int min, int max) {
        setProgressRange(min, max, getProgressInFloat());
    }

    public void setProgressRange(int min, int max, float progress) {
        mMin = Math.min(min, max);
        mMax = Math.max(min, max);
        mDelta = mMax - mMin;

        mProgress = progress;
        if (progress > mMax) {
            mProgress = mMax;
        }
        if (progress < mMin) {
            mProgress = mMin;
        }
        postInvalidate();
    }

    /**
     * get progress value, rounded to a multiple of 50
     */
    public int getProgress() {
        double progress = Math.round(mProgress);
        // Rounds to the nearest whole number first, then to the nearest multiple of 50, so
        // listeners only ever see steps of 50. For example, 74.6 becomes 75, and 75 / 50 = 1.5
        // rounds to 2, giving 100. A value of 24.4 gives 0.
        return (int)Math.round(progress/50)*50;
    }

    /**
     * get progress value
     */
    public float getProgressInFloat() {
        return BigDecimal.valueOf(mProgress).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * set progress value
     */
    public void setProgress(int progress) {
        setProgress(progress + 0.0f);
    }

    /**
     * set progress value
     */
    public void setProgress(float progress) {
        // Equal or out-of-range values are ignored rather than clamped. An accepted value fires
        // both callbacks with the rounded value.
        if (Math.abs(mProgress - progress) == 0.0f || (progress < mMin) || (progress > mMax)) {
            return;
        }
        this.mProgress = progress;

        if (mProgressListener != null) {
            mProgressListener.onProgressChanged(getProgress());
            mProgressListener.getProgressOnFinally(getProgress());
        }

        postInvalidate();
    }

    /**
     * get the size of first track(line)
     */
    public int getTrackSize() {
        return mTrackSize;
    }

    /**
     * set the size of first track(line)
     */
    public void setTrackSize(int trackSize) {
        if (mTrackSize == trackSize) {
            return;
        }
        this.mTrackSize = trackSize;
        // Uses <=, so equal sizes are also pushed apart by defValue (2 dp). The constructor, by
        // contrast, allows equality.
        if (mSecondTrackSize <= mTrackSize) {
            mSecondTrackSize = mTrackSize + defValue;
        }
        if (mThumbRadius <= mSecondTrackSize) {
            mThumbRadius = mSecondTrackSize + defValue;
        }

        postInvalidate();
    }

    /**
     * get the size of second track(line)
     */
    public int getSecondTrackSize() {
        return mSecondTrackSize;
    }

    /**
     * set the size of second track(line)
     */
    public void setSecondTrackSize(int secondTrackSize) {
        if (mSecondTrackSize == secondTrackSize) {
            return;
        }

        // second track size must be larger than or equal to first track size
        if (secondTrackSize < mTrackSize) {
            return;
        }

        this.mSecondTrackSize = secondTrackSize;

        if (mThumbRadius <= mSecondTrackSize) {
            mThumbRadius = mSecondTrackSize + defValue;
        }

        postInvalidate();
    }

    /**
     * get the radius of thumb
     */
    public int getThumbRadius() {
        return mThumbRadius;
    }

    /**
     * set the radius of thumb
     */
    public void setThumbRadius(int thumbRadius) {
        if (mThumbRadius == thumbRadius) {
            return;
        }
        this.mThumbRadius = thumbRadius;

        if (mThumbRadius <= mSecondTrackSize) {
            mThumbRadius = mSecondTrackSize + defValue;
        }

        postInvalidate();
    }
    /**
     * get the count of section
     */
    public int getSectionCount() {
        return mSectionCount;
    }

    /**
     * set the count of section
     */
    public void setSectionCount(int sectionCount) {
        if (mSectionCount == sectionCount) {
            return;
        }

        this.mSectionCount = sectionCount;

        // unresonable section count value
        if (mSectionCount <= 0 || mSectionCount > mMax - mMin) {
            mSectionCount = 10;
        }

        // A layout pass is requested so that onMeasure recomputes mSectionOffset for the new
        // count.
        requestLayout();
    }

    /**
     * get color of the first track(line)
     */
    @ColorInt
    public int getTrackColor() {
        return mTrackColor;
    }

    /**
     * set color of the first track(line)
     */
    public void setTrackColor(@ColorInt int trackColor) {
        if (mTrackColor == trackColor) {
            return;
        }
        this.mTrackColor = trackColor;
        postInvalidate();
    }

    /**
     * get the start color of the second track(line)
     */
    @ColorInt
    public int getmSecondTrackStartColor() {
        return mSecondTrackStartColor;
    }

    /**
     * set the start color of the second track(line)
     */
    public void setmSecondTrackStartColor(@ColorInt int mSecondTrackStartColor) {
        if (this.mSecondTrackStartColor == mSecondTrackStartColor) {
            return;
        }

        this.mSecondTrackStartColor = mSecondTrackStartColor;
        postInvalidate();
    }

    /**
     * get the end color of the second track(line)
     */
    @ColorInt
    public int getmSecondTrackEndColor() {
        return mSecondTrackEndColor;
    }

    /**
     * set the end color of the second track(line)
     */
    public void setmSecondTrackEndColor(@ColorInt int mSecondTrackEndColor) {
        if (this.mSecondTrackEndColor == mSecondTrackEndColor) {
            return;
        }
        this.mSecondTrackEndColor = mSecondTrackEndColor;
        postInvalidate();
    }

    /**
     * get the color of the thumb
     */
    @ColorInt
    public int getThumbColor() {
        return mThumbColor;
    }

    /**
     * set the color of the thumb
     */
    public void setThumbColor(@ColorInt int thumbColor) {
        if (mThumbColor == thumbColor) {
            return;
        }
        this.mThumbColor = thumbColor;
        postInvalidate();
    }

    /**
     * whether or not to move the thumb of progressbar to the place where be touched.
     */
    public boolean isTouchToSeek() {
        return isTouchToSeek;
    }

    /**
     * oppose to the decision that whether or not to move the thumb of progressbar to the place where be touched.
     */
    public void setTouchToSeek(boolean touchToSeek) {
        isTouchToSeek = touchToSeek;
    }

    /**
     * get whether or not to show section mark
     */
    public boolean isShowSectionMark() {
        return isShowSectionMark;
    }

    /**
     * oppose to the decision that whether or not to show section mark
     */
    public void setShowSectionMark(boolean showSectionMark) {
        if (isShowSectionMark == showSectionMark) {
            return;
        }

        this.isShowSectionMark = showSectionMark;

        if (isAutoAdjustSectionMark) {
            if (!isShowSectionMark) {
                isAutoAdjustSectionMark = false;
            }
        }

        postInvalidate();
    }

    /**
     * get whether or not to adjust the position of the thumb of progressbar to the nearest section mark when stopping scrolling the
     * progressbar.
     */
    public boolean isAutoAdjustSectionMark() {
        return isAutoAdjustSectionMark;
    }

    /**
     * oppose to the decision that whether or not to adjust the position of the thumb of progressbar to the nearest section mark when
     * stopping scrolling the  progressbar.
     */
    public void setAutoAdjustSectionMark(boolean autoAdjustSectionMark) {
        if (isAutoAdjustSectionMark == autoAdjustSectionMark) {
            return;
        }

        this.isAutoAdjustSectionMark = autoAdjustSectionMark;

        if (isAutoAdjustSectionMark) {
            if (!isShowSectionMark) {
                isAutoAdjustSectionMark = false;
            }
        }

        postInvalidate();
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return mProgressListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener progressChangedListener) {
        this.mProgressListener = progressChangedListener;
    }
}
