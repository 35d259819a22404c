/*
 * Draws a horizontal ruler of ticks under a fixed center marker, and the user drags or flings it
 * to pick a value from minValue to maxValue. setRange sets the scale: ticks are step/10 units
 * apart, and mOffset runs from 0 down to mMaxOffset as the ruler scrolls left. Drag moves go
 * through updateOffset, which clamps the offset and reports the nearest tick's value. On release,
 * settleToValue snaps to a tick and fling starts the Scroller. computeScroll then turns the
 * Scroller's progress back into offset deltas until the fling ends, and the ruler snaps again.
 */
package com.brirevan.omnibearingguard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.data.common.util.ConvertUtils;

/**
 * 类描述：自定义时间选择器
 */
public class ComstomTimeSelectSeekView extends View{

    private final Context context;
    private int minFlingVelocity;
    private int itemWidth;
    private int longTickHeight;
    private int midTickHeight;
    private int shortTickHeight;
    private int labelOffset;

    private Paint linePaint;
    private Paint textPaint;
    private float mTextHeight;
    private int mWidth, mHeight;
    private int mLineWidth;

    // 画笔默认颜色
    private String selectColor = "#57b4f7";
    private int selectLineWidth = 8;

    // current value
    private float mValue = 50;
    private float mOffset;
    private int itemCount;

    private float maxValue = 100;
    private float minValue = 0;

    // 增量值
    private int step = 1;
    // 偏移值
    private int mMaxOffset;

    private OnValueChangeListener valueChangeListener;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int lastX;
    private int scrollDelta;
    private Paint mSelectPaint = new Paint();

    public ComstomTimeSelectSeekView(Context context) {
        this(context, null);
    }

    public ComstomTimeSelectSeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComstomTimeSelectSeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    protected void init(Context context) {
        mScroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        itemWidth = dp2px(14);
        mLineWidth = dp2px(1);
        longTickHeight = dp2px(42);
        midTickHeight = dp2px(31);
        shortTickHeight = dp2px(17);
        labelOffset = dp2px(11);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(spToPx(16));
        textPaint.setColor(0x80222222);
        mTextHeight = getFontHeight(textPaint);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(mLineWidth);
        linePaint.setColor(Color.parseColor("#E8E8E8"));
    }


    /**
     * 根据不同的尺寸调整尺寸，单位都是像素
     * 
     * @param itemWidth     两项间距
     * @param longTickHeight    最长的刻度
     * @param midTickHeight     次长的刻度
     * @param shortTickHeight   短刻度
     * @param labelOffset   刻度下面的文字偏移
     * @param textSize  文字尺寸
     */
    public void setDimensions(int itemWidth, int longTickHeight, int midTickHeight,
            int shortTickHeight, int labelOffset, int textSize) {
        this.itemWidth = itemWidth;
        this.longTickHeight = longTickHeight;
        this.midTickHeight = midTickHeight;
        this.shortTickHeight = shortTickHeight;
        this.labelOffset = labelOffset;

        this.textPaint.setTextSize(textSize);
    }

    /**
     * Offsets are computed with the current itemWidth, so setDimensions has to run before this for
     * the new spacing to take effect.
     */
    public void setRange(float value, float min, float max, int step) {
        mValue = value;
        maxValue = max;
        minValue = min;
        this.step = step;

        // Ticks fall every step/10 units and include both ends: min 0, max 100 and step 1 give
        // 1001 ticks and an mMaxOffset of -1000*itemWidth, so the last tick can reach the center.
        itemCount = ((int) (10 * max - 10 * min)) / step + 1;
        mMaxOffset = -(itemCount - 1) * itemWidth;
        // Puts the tick for value under the center: value 50 with min 0 and step 1 gives an offset
        // of -500*itemWidth.
        mOffset = (min - value) / step * itemWidth * 10;

        invalidate();

        setVisibility(VISIBLE);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored, so the last real size keeps positioning the ticks.
        if (w > 0 && h > 0) {
            mWidth = w;
            mHeight = h;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int offset = mWidth / 2;
        for (int i = 0; i < itemCount; i++) {
            // Tick i sits i*itemWidth to the right of the ruler start, and mOffset shifts that
            // start relative to the view center; ticks that fall outside the view are not drawn.
            float x = offset + mOffset + i * itemWidth;
            if (x < 0 || x > mWidth) {
                continue;
            }
            int imod = i % 10;

            // Every tenth tick is long and labelled, any other fifth tick is mid-length, and the
            // rest are short.
            float lineHeight = imod == 0 ? longTickHeight :
                    (i % 5 == 0 ? midTickHeight : shortTickHeight);

            // 画线条
            canvas.drawLine(x, getHeight(), x, getHeight() - lineHeight, linePaint);

            // 画文字
            if (imod == 0) {
                // The division is done in integers: with step 1, tick 10 is labelled minValue+1
                // and tick 20 minValue+2, and the sum is then truncated to an int.
                String s = String.valueOf((int) (minValue + (i * step / 10)));
                canvas.drawText(s, x - textPaint.measureText(s) / 2,
                        getHeight() - longTickHeight - ConvertUtils.dp2px(context,5), textPaint);
            }
        }

        drawSelectLine(canvas);

    }


    private void drawSelectLine(Canvas canvas) {
        canvas.save();
        mSelectPaint.setStrokeWidth(selectLineWidth);
        mSelectPaint.setColor(Color.parseColor(selectColor));
        // The marker always stays at the horizontal center, and the current value is whichever
        // tick lies beneath it.
        canvas.drawLine(mWidth / 2, getHeight(), mWidth / 2, getHeight()  - longTickHeight, mSelectPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();

        // The tracker is obtained once, kept for the life of the view, and fed every event so that
        // fling can read the velocity at release.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                lastX = x;
                scrollDelta = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is positive when the finger moves left; updateOffset subtracts it, so
                // the ruler follows the finger.
                scrollDelta = lastX - x;
                updateOffset();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Order matters here: settleToValue resets lastX to 0, and fling then starts the
                // Scroller at x 0, so computeScroll measures fling deltas from the same origin.
                settleToValue();
                fling();
                return false;
        }

        // Remembered so the next move's delta is measured from this event.
        lastX = x;
        return true;
    }

    private void fling() {
        mVelocityTracker.computeCurrentVelocity(1000); // velocity unit pixels/second
        float velocity = mVelocityTracker.getXVelocity();
        // A slow release starts no fling, and the ruler simply stays where settleToValue snapped
        // it.
        if (Math.abs(velocity) > minFlingVelocity) {
            // The Scroller runs from 0 with an unbounded range; the limits come from the offset
            // clamping in updateOffset instead.
            mScroller.fling(0, 0, (int) velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    private void settleToValue() {
        mOffset -= scrollDelta;
        // Keeps mOffset between mMaxOffset and 0, which means between maxValue and minValue under
        // the center.
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
        } else if (mOffset >= 0) {
            mOffset = 0;
        }

        lastX = 0;
        scrollDelta = 0;
        // 取最近的整刻度对应的值
        mValue = minValue + Math.round(Math.abs(mOffset) * 1.0f / itemWidth) * step / 10.0f;

        // 重新计算mOffset，使其落在整刻度上
        mOffset = (minValue - mValue) * 10 / step * itemWidth;
        notifyValueChange();

        postInvalidate();
    }

    // 处理滑动
    private void updateOffset() {
        mOffset -= scrollDelta;
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
            scrollDelta = 0;
            // At either end, any running fling is stopped so it no longer pushes against the
            // limit.
            mScroller.forceFinished(true);
        } else if (mOffset >= 0) {
            mOffset = 0;
            scrollDelta = 0;
            mScroller.forceFinished(true);
        }
        scrollDelta = 0;
        // 取最近的整刻度对应的值
        mValue = minValue + Math.round(Math.abs(mOffset) * 1.0f / itemWidth) * step / 10.0f;
        notifyValueChange();
        postInvalidate();
    }

    private void notifyValueChange() {
        if (valueChangeListener != null) {
            valueChangeListener.onValueChange(mValue);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (mScroller.computeScrollOffset()) {
            // The last frame of the fling snaps to a tick; earlier frames move the ruler by the
            // change in Scroller x since the previous frame.
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                settleToValue();
            } else {
                int xPosition = mScroller.getCurrX();
                scrollDelta = lastX - xPosition;
                updateOffset();
                lastX = xPosition;
            }
        }
    }

    public void setCurrentValue(float currentValue) {
        mValue = currentValue;
        mMaxOffset = -(itemCount - 1) * itemWidth;
        // Relies on itemCount and step from setRange, recomputes only the offsets, and sends no
        // listener callback.
        mOffset = (minValue - currentValue) / step * itemWidth * 10;

        invalidate();
    }

    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private int dp2px(float dpValue) {
        return SizeConvertUtil.dpTopx(context,dpValue);
    }

    private int spToPx(float spValue) {
        return SizeConvertUtil.spTopx(context,spValue);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
