/*
 * Draws a horizontal ruler across its full length from minValue to maxValue and scrolls the view
 * so that the value under its horizontal centre is the current value. Drags scroll it directly; on
 * release a Scroller animation either jumps or eases to the position of the current value, driven
 * frame by frame through computeScroll. scrollTo clamps the scroll, turns it back into a value
 * rounded to a whole or half major interval through scrollToValue, and notifies the scroll
 * listener, while valueToScroll maps a value back to the scroll that centres it. Pixel lengths and
 * scroll bounds come from onSizeChanged, so positions set before layout use a half width of 0.
 */
package com.brirevan.dailyexercise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.brirevan.dailyexercise.R;

/**
 * 自定义尺子(带刻度)
 */
public class RulerSeekBar extends View {
    private Paint majorTickPaint;//大刻线
    private Paint minorTickPaint;//小刻线
    private Paint textPaint;//文字画笔
    /**
     * Measured height; every tick is drawn upward from this bottom edge.
     */
    private int height;
    private int maxValue;//最大刻度
    private int minValue;//最小刻度
    /**
     * Value step between adjacent ticks; unitMargin is the pixel gap between them.
     */
    private int unitValue;//单位刻度
    private int unitMargin;//单位刻度间距
    private int textLineMargin;//间距
    /**
     * Value span between long labelled ticks, unitValue*COUNT, 1000 with the defaults.
     */
    private int majorInterval;
    private int halfWidth = 0;
    /**
     * Scroll bounds chosen so that both minValue and maxValue can reach the horizontal centre.
     */
    private int minScroll = 0;
    private int maxScroll = 0;
    private int textHeight;//文字高度
    private int textSize;//文字大小
    private int textColor;//文字颜色
    private float mLastX = 0;
    private int mLength;//长度
    private static final int COUNT = 10;
    private Scroller scroller;
    private int currentValue = 0;//当前刻度
    /**
     * Value span of the ruler, maxValue-minValue.
     */
    private int mMaxLength = 0;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    private VelocityTracker mVelocityTracker;
    /**
     * Value last passed to setScale; outside a drag, the scroll listener fires only when the
     * animation reaches it.
     */
    private int scaleValue;
    private boolean dragging;

    public RulerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RulerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context mContext, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable
            .RulerSeekBar);
        // Defaults of 20000, 1000 and 100 apply when the attributes are absent.
        maxValue = typedArray.getInt(R.styleable.RulerSeekBar_ruler_max_value, 20000);
        minValue = typedArray.getInt(R.styleable.RulerSeekBar_ruler_min_value, 1000);
        unitValue = typedArray.getInt(R.styleable.RulerSeekBar_rule_unit_value, 100);
        unitMargin = (int) typedArray.getDimension(R.styleable.RulerSeekBar_margin_unit, dpToPx
            (6f));
        textLineMargin = (int) typedArray.getDimension(R.styleable.RulerSeekBar_margin_text_line, dpToPx(8f));
        textSize = (int) typedArray.getDimension(R.styleable
            .RulerSeekBar_text_size, spToPx(12));
        textColor = typedArray.getColor(R.styleable.RulerSeekBar_color_text, Color.GRAY);

        typedArray.recycle();


        initPaints();

        majorInterval = unitValue * COUNT;// 10各步 画长线
        scroller = new Scroller(mContext);
        mMaximumVelocity = ViewConfiguration.get(mContext).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(mContext).getScaledMinimumFlingVelocity();
        // 最大可滑动长度
        mMaxLength = maxValue - minValue;
        currentValue = 8000;
        // Obtained in advance; onTouchEvent obtains a new one after an up or cancel has recycled
        // it.
        mVelocityTracker = VelocityTracker.obtain();
    }

    private void initPaints() {
        majorTickPaint = new Paint();
        majorTickPaint.setColor(Color.parseColor("#999999"));
        majorTickPaint.setAntiAlias(true);
        majorTickPaint.setDither(true);
        majorTickPaint.setStyle(Paint.Style.STROKE);
        majorTickPaint.setStrokeWidth(dpToPx(1f));

        minorTickPaint = new Paint();
        minorTickPaint.setColor(Color.parseColor("#cccccc"));
        minorTickPaint.setAntiAlias(true);
        minorTickPaint.setDither(true);
        minorTickPaint.setStyle(Paint.Style.STROKE);
        minorTickPaint.setStrokeWidth(dpToPx(1f));

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The ascent is negative, so descent minus ascent gives the full text height.
        textHeight = (int) (fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        drawRuler(canvas);
        canvas.restore();
    }

    //画标尺
    private void drawRuler(Canvas canvas) {
        // Baseline for the labels: 20dp plus the text margin plus the text height above the bottom
        // edge.
        int textTop = height - dpToPx(20f) - textLineMargin - textHeight;
        for (int i = minValue; i <= maxValue; i += unitValue) {
            // (i-minValue)/unitValue is integer division; with min 1000, unit 100 and a 6-pixel
            // margin, i=2500 lands at 15*6=90.
            float x = (i - minValue) / unitValue * unitMargin;
            // Ticks are classed by the absolute value i: a remainder of half the interval gives an
            // 8dp tick, a remainder of 0 gives a 12dp tick with a label, and all others give 5dp.
            if (i % majorInterval == majorInterval / 2) {
                // 线尺
                canvas.drawLine(x, height, x, height - dpToPx(8f), minorTickPaint);
            } else {
                if (i % majorInterval == 0) {
                    // 线尺
                    canvas.drawLine(x, height, x, height - dpToPx(12f), majorTickPaint);
                    // text
                    canvas.drawText(String.valueOf(i), x, textTop, textPaint);
                } else {
                    // 线尺
                    canvas.drawLine(x, height, x, height - dpToPx(5f), minorTickPaint);
                }
            }
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Total pixel length of the ruler; with the defaults and a 6-pixel margin, 190*6=1140.
        mLength = (maxValue - minValue) / unitValue * unitMargin;
        halfWidth = getMeasuredWidth() / 2;
        minScroll = -halfWidth;
        maxScroll = mLength - halfWidth;
        height = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // The tracker is null here after an earlier up or cancel recycled it.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging =true;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward larger values;
                // View.scrollBy goes through the overridden scrollTo, so clamping and the value
                // update still apply.
                float dataX = (mLastX - x);
                mLastX = x;
                scrollBy((int) dataX, 0);
                if (mOnMoveListener != null) {
                    mOnMoveListener.onMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // 滑屏速度超过最小值时 fling，否则回弹到刻度
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocity = (int) mVelocityTracker.getXVelocity();
                if (Math.abs(velocity) > mMinimumVelocity) {
                    fling(-velocity);
                } else {
                    snapToNearest();
                }

                // Recycled and nulled so the next gesture starts with a fresh tracker.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                if (mOnMoveListener != null) {
                    mOnMoveListener.onTouchEnd();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                if (mOnMoveListener != null) {
                    mOnMoveListener.onTouchEnd();
                }
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // True while the animation runs, and it updates getCurrX for this frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Once the scroller has finished, a snap to the current value starts unless it already targeted it.
            if (!scroller.computeScrollOffset() && scroller.getFinalX() != valueToScroll(currentValue)) {
                // 停下
                snapToNearest();
            }
            // Requests another frame, so computeScroll keeps running until the scroller finishes.
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // The raw position is applied first, then overwritten with the clamped one when it lies
        // outside minScroll..maxScroll.
        super.scrollTo(x, y);

        if (x < minScroll) {
            x = minScroll;
        }
        if (x > maxScroll) {
            x = maxScroll;
        }
        if (x != getScrollX()) {
            super.scrollTo(x, y);
        }

        // currentValue comes from the clamped position, so it always stays within the ruler's
        // range.
        currentValue = scrollToValue(x);
        if (mOnScrollListener != null) {
            // Every change is reported during a drag; during an animation only the arrival at
            // scaleValue is reported.
            if (dragging) {
                // 正在手动滑动的过程中
                mOnScrollListener.onScaleScroll(currentValue);
            } else {
                // 松手滑动回弹的过程中，只有滑动到值的位置，才回调。
                if (currentValue == scaleValue) {
                    mOnScrollListener.onScaleScroll(currentValue);
                }
            }
        }
    }

    private void fling(int vX) {
        scroller.startScroll(getScrollX(), 0, valueToScroll(currentValue) -
                getScrollX(), 0, 0);
        invalidate();
    }

    /**
     * Eases over 1000 ms to the position of currentValue, which scrollTo has already rounded.
     */
    private void snapToNearest() {
        scroller.startScroll(getScrollX(), 0, (valueToScroll(currentValue)) -
                getScrollX(), 0, 1000);
        invalidate();
    }

    /**
     * Maps the centre pixel, x+halfWidth, to a value offset, then rounds it by its remainder
     * within majorInterval. With the default interval of 1000, an offset of 2750 has a remainder
     * of 750, above 666, and gives minValue+3000; 2200 gives minValue+2000; 2500 falls in the
     * middle third and gives minValue+2500.
     */
    private int scrollToValue(int x) {
        // 未决举：x 自身是否存在负数（在手动拖动过程中）

        int val = Math.round((float) (x + halfWidth) / mLength * mMaxLength);
        int curUnitCount = val / majorInterval;
        int target = 0;

        if (val % majorInterval > majorInterval * 2 / 3) {
            target = curUnitCount + 2;
        } else if (val % majorInterval < majorInterval / 3) {
            target = curUnitCount + 1;
        } else {
            target = curUnitCount + 1;
            return minValue + (target - 1) * majorInterval + majorInterval / 2;
        }
        return minValue + (target - 1) * majorInterval;
    }

    /**
     * Inverse of scrollToValue: a value halfway between long ticks maps to COUNT*units+5 ticks,
     * and any other value maps down to its long tick, minus halfWidth so it sits at the centre.
     * With min 1000, value 3500 and a 6-pixel margin this gives 25*6-halfWidth=150-halfWidth.
     */
    private int valueToScroll(int value) {
        int curUnitCount = (value - minValue) / majorInterval;//表示 10000 spe 到底是第几个 10000
        return ((value - minValue) % majorInterval == majorInterval / 2) ? (curUnitCount * COUNT + 5) *
            unitMargin - halfWidth:
                curUnitCount * COUNT * unitMargin - halfWidth;
    }


    /**
     * onMove fires on each ACTION_MOVE, and onTouchEnd fires on up or cancel.
     */
    public interface OnMoveListener {
        public void onMove();

        public void onTouchEnd();
    }

    public interface OnScrollListener {
        public void onScaleScroll(int curValue);
    }

    public void setCurScale(int scale) {
        setScale(scale, true);
    }

    /**
     * Setting both fields lets the listener fire when the animation lands on this value. The
     * instant branch clears dragging and starts a zero-length scroll that computeScroll applies on
     * the next frame.
     */
    public void setScale(int scale, boolean smooth) {
        scaleValue = scale;
        currentValue = scale;

        if (smooth) {
            snapToNearest();
        } else {
            dragging = false;
            int startX = getScrollX();
            scroller.startScroll(startX, 0, valueToScroll(currentValue) - startX, 0, 0);
            invalidate();
        };

    }

    /**
     * Rounds half away from zero: 6dp at density 2.75 gives 16.5+0.5, which is 17.
     */
    private int dpToPx(float input) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (input * scale + (input >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Uses scaledDensity, which also follows the user's font size setting.
     */
    private int spToPx(float input) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (input * scale + (input >= 0 ? 0.5f : -0.5f));
    }

    private OnScrollListener mOnScrollListener;

    public void setOnScrollListener(OnScrollListener scrollListener) {
        mOnScrollListener = scrollListener;
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        mOnMoveListener = onMoveListener;
    }

    private OnMoveListener mOnMoveListener;
}
