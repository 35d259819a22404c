/*
 * A horizontal ruler control in which the user drags or flings the tick marks under the view's
 * centre, and the centre position snaps to a value on a whole or half major tick. onSizeChanged
 * sets the scroll bounds and onDraw draws every tick from minValue at x = 0. onTouchEvent moves
 * the content with scrollBy, and the overridden scrollTo clamps the position, converts it to
 * curValue and notifies the listener. On release, fling or scrollToNearest starts the Scroller
 * toward curValue's snapped position, and computeScroll replays it frame by frame.
 */
package com.brirevan.omnibearingguard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.brirevan.omnibearingguard.R;

public class RulerSeekBar extends View {

    /**
     * 刻度尺的取值范围
     */
    private int minValue;
    private int maxValue;

    /**
     * 每个小刻度代表的数值
     */
    private int unitValue;


    /**
     * Pixels between adjacent small ticks, so each unitValue step on the ruler is unitMargin
     * pixels wide.
     */
    private int unitMargin;// 紧邻刻度之间的间距
    private int textLineMargin;// 刻度文字与刻度线之间的距离
    /**
     * Value span of one major tick, always ten small ticks; it is derived in init and not read
     * from attributes.
     */
    private int majorInterval;// 主刻度间隔

    private int textSize;
    private int textColor;

    private int height; // View高度

    private OnScrollListener scrollListener;
    private OnMoveListener moveListener;

    /**
     * Number of small ticks per major interval, which matches majorInterval = unitValue * 10.
     */
    private static final int COUNT = 10;
    private Paint linePaint;
    private Paint tickPaint;
    private Paint textPaint;

    /**
     * Pixel length of the whole ruler; with the defaults, (20000 - 1000) / 100 = 190 ticks times
     * unitMargin.
     */
    private int mLength;
    private int halfWidth = 0;
    private int minScrollX = 0;
    private int maxScrollX = 0;

    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity, mMinimumVelocity;
    private Scroller scroller;
    /**
     * When set, scrollTo reports every position to the listener; when clear, it reports only on
     * reaching curScale.
     */
    private boolean isTouching;//是否正在手势滑动中

    private float mLastX = 0;

    /**
     * Value span (maxValue - minValue), used with mLength to turn a pixel offset into a value.
     */
    private int mMaxLength = 0;
    private int curValue = 0;

    private int textHeight;

    public RulerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RulerSeekBar);
        // The defaults give a 1000..20000 range with 100 per tick, which makes majorInterval 1000.
        maxValue = typedArray.getInt(R.styleable.RulerSeekBar_ruler_max_value, 20000);
        minValue = typedArray.getInt(R.styleable.RulerSeekBar_ruler_min_value, 1000);
        unitValue = typedArray.getInt(R.styleable.RulerSeekBar_rule_unit_value, 100);
        unitMargin = (int) typedArray.getDimension(R.styleable.RulerSeekBar_margin_unit, dp2px(6));
        textLineMargin = (int) typedArray.getDimension(R.styleable.RulerSeekBar_margin_text_line, dp2px(8));
        textSize = (int) typedArray.getDimension(R.styleable.RulerSeekBar_text_size, sp2px(12));
        textColor = typedArray.getColor(R.styleable.RulerSeekBar_color_text, Color.GRAY);
        typedArray.recycle();
        initPaints();
        majorInterval = unitValue * 10;
        scroller = new Scroller(context);
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mMaxLength = maxValue - minValue;
        // Starting value before any setCurScale call; it decides where the first settle animation
        // aims.
        curValue = 60;
        mVelocityTracker = VelocityTracker.obtain();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#999999"));
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp2px(1));

        tickPaint = new Paint();
        tickPaint.setColor(Color.parseColor("#cccccc"));
        tickPaint.setAntiAlias(true);
        tickPaint.setDither(true);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(dp2px(1));

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height of the label font, used to lift the labels above the tick lines.
        textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        drawRuler(canvas);
        canvas.restore();
    }

    private void drawRuler(Canvas canvas) {
        // Label baseline: 20dp, the text margin and one text height above the bottom edge, with
        // ticks drawn upward from the bottom.
        int textTotalHeight = height - dp2px(20) - textLineMargin *1 - textHeight;
        for (int i = minValue; i <= maxValue; i += unitValue) {
            // Integer division counts whole ticks from minValue, so a value between ticks falls
            // onto the lower tick.
            float startX = (i - minValue) / unitValue * unitMargin;
            // With the defaults, 1500 gets an 8dp medium tick, 2000 gets a 12dp tick and a label,
            // and 2100 gets a 5dp short tick.
            if (i % majorInterval == majorInterval / 2) {
                // 半个主刻度处的中等刻线
                canvas.drawLine(startX, height, startX, height - dp2px(8), tickPaint);
            } else if (i % majorInterval == 0) {
                // 主刻度长刻线
                canvas.drawLine(startX, height, startX, height - dp2px(12), linePaint);
                // 主刻度的数值
                canvas.drawText(String.valueOf(i), startX, textTotalHeight, textPaint);
            } else {
                // 普通短刻线
                canvas.drawLine(startX, height, startX, height - dp2px(5), tickPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mLength = (maxValue - minValue) / unitValue * unitMargin;
        halfWidth = getMeasuredWidth() / 2;
        // The view's centre is scrollX + halfWidth, so these bounds let the first tick (x = 0) and
        // the last tick (x = mLength) both reach the centre.
        minScrollX = -halfWidth;
        maxScrollX = mLength - halfWidth;
        height = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // The tracker is recycled on up or cancel, so the next gesture obtains a new one here.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                mLastX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive dx, so the content scrolls left with the
                // finger.
                float dx = mLastX - x;
                mLastX = x;
                scrollBy((int) dx, 0);
                if (moveListener != null) {
                    moveListener.onMove();
                }
                break;

            case MotionEvent.ACTION_UP:
                isTouching = false;
                // Velocity in pixels per second, capped at the system maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                if (Math.abs(velocityX) > mMinimumVelocity) {
                    // Negated because the scroll offset moves opposite to the finger.
                    fling(-velocityX);
                } else {
                    scrollToNearest();
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                if (moveListener != null) {
                    moveListener.onTouchEnd();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                if (moveListener != null) {
                    moveListener.onTouchEnd();
                }
                break;
        }
        // Consumes every event so that later move and up events in the gesture reach this view.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs once per frame while the scroller is active. When the animation has just ended
        // elsewhere, it starts one more settle toward curValue's exact position.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // The second computeScrollOffset call advances the scroller again and returns false
            // once the animation is over.
            if (!scroller.computeScrollOffset() && scroller.getFinalX() != scrollXForValue(curValue)) {
                scrollToNearest();
            }
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // The unclamped position is applied first, then replaced with the clamped one if the two
        // differ.
        super.scrollTo(x, y);
        if (x < minScrollX) {
            x = minScrollX;
        }
        if (x > maxScrollX) {
            x = maxScrollX;
        }
        if (x != getScrollX()){
            super.scrollTo(x, y);
        }
        curValue = valueAtScroll(x);
        if (scrollListener != null) {
            if (isTouching) {
                scrollListener.onScaleScroll(curValue);
            } else if (curValue == curScale) {
                scrollListener.onScaleScroll(curValue);
            }
        }
    }

    private void fling(int velocityX) {
        Log.e("$ruler======$", "fling ");
        // A zero-duration scroll that moves straight to curValue's snapped position; the next
        // computeScroll applies it.
        scroller.startScroll(getScrollX(), 0, scrollXForValue(curValue) - getScrollX(), 0, 0);
        invalidate();
    }

    private void scrollToNearest() {
        // Animates over one second from the current offset to curValue's snapped position.
        scroller.startScroll(getScrollX(), 0, scrollXForValue(curValue) - getScrollX(), 0, 1000);
        invalidate();
    }

    // 将滚动位置换算为刻度值，并吸附到主刻度或半个主刻度
    private int valueAtScroll(int x) {
        int ret = 0;
        // Maps the centre pixel to a value offset from minValue; for example the centre at 1500
        // offset with defaults gives lastPai 1 and remainder 500.
        int val = Math.round((x + halfWidth) * 1f / mLength * mMaxLength);
        int lastPai = val / majorInterval;
        // The remainder picks the nearest of three snap points in thirds; remainder 500 lies
        // between 333 and 666, giving 2 * 1000 + 500 = 2500 with the defaults.
        if (val % majorInterval > majorInterval * 2 / 3) {
            ret = (lastPai + 2) * minValue;
        } else if (val % majorInterval < majorInterval / 3) {
            ret = (lastPai + 1) * minValue;
        } else {
            ret = (lastPai + 1) * minValue + majorInterval / 2;
        }
        return ret;
    }

    // 将刻度值换算为对应的滚动位置
    private int scrollXForValue(int val) {
        // Reverses valueAtScroll for the defaults; for 2500, major = 1 and the half remainder adds
        // 5 ticks, giving 15 * unitMargin - halfWidth.
        int major = val / majorInterval - 1;
        if (val % majorInterval == majorInterval / 2) {
            major = major * COUNT + 5;
        } else {
            major = major * COUNT;
        }
        return major * unitMargin - halfWidth;
    }

    /**
     * Sets both the listener target and the snap value; without animation it jumps in zero time
     * and clears isTouching so only the arrival is reported.
     */
    public void setCurScaleInternal(int val, boolean animate) {
        curScale = val;
        curValue = val;
        if (animate) {
            scrollToNearest();
        } else {
            isTouching = false;
            int x = getScrollX();
            scroller.startScroll(x, 0, scrollXForValue(curValue) - x, 0, 0);
            invalidate();
        }
    }

    public void setCurScale(int val) {
        setCurScaleInternal(val, true);
    }

    private int curScale;

    private int dp2px(float dpVal) {
        // Rounds half away from zero; for example 6dp at density 2.75 gives 16.5 + 0.5 = 17px.
        return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + 0.5f * (dpVal >= 0 ? 1 : -1));
    }

    private int sp2px(float spVal) {
        return (int) (spVal * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f * (spVal >= 0 ? 1 : -1));
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScaleScroll(int scale);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        moveListener = listener;
    }

    public interface OnMoveListener {
        void onMove();
        void onTouchEnd();
    }
}
