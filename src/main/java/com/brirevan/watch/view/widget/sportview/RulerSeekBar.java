/*
 * Horizontal ruler picker that draws ticks from mMinScale to mMaxScale and lets the user drag them
 * under the view's center, which marks the selected value. Drag moves go through scrollBy into the
 * overridden scrollTo, which clamps the scroll offset, converts it to a scale with scrollXtoScale
 * and reports it to the OnScrollListener. On release, or when setCurScale is called, a Scroller
 * moves from the current offset to scaleToScrollX(mCurrentScale), one frame at a time through
 * computeScroll. mCurrentScale, mFinalScrollScale and mIsTouchMode are shared by these paths and
 * decide when the listener hears a value.
 */
package com.brirevan.watch.view.widget.sportview;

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

import com.brirevan.watch.R;

public class RulerSeekBar extends View {

    private int marginUnitLine;     //每个计量单位间隔
    private int marginTextLine;     //计量数字和计量线间隔
    private int minUnitValue;       //计量单位的最小的数值
    private int maxUnitValue;       //计量单位的最大的数值
    private int heightText;               //计量数字的高度
    private int colorText;          //计量数字颜色
    private int textSize;           //计量数字大小
    private int height;             //控件高度
    private int mMaxScale;          //最大刻度
    private int mMinScale;          //最小刻度
    private int mHalfWidth = 0;     //控件宽度的一半
    /**
     * Lowest allowed scrollX, set to minus half the width so the ruler's start (x 0) can sit under
     * the center.
     */
    private int mMinPositionX = 0;
    /**
     * Highest allowed scrollX, set to mLength minus half the width so the last tick can sit under
     * the center.
     */
    private int mMaxPositionX = 0;
    private int mLength;            //RulerSeekBar长度

    private int mCurrentScale = 0;  //当前刻度
    /**
     * When no touch is active, scrollTo reports a scale only if it equals this value.
     */
    private int mFinalScrollScale;  //滚动后的目标刻度(调用者传递)
    private int mMaxLength = 0;     //mMaxLength=mMaxScale-mMinScale

    private OnScrollListener mScrollListener;
    private OnMoveListener mOnMoveListener;

    /**
     * True from ACTION_DOWN until UP or CANCEL, and cleared again by setCurScale without
     * animation. While it is set, scrollTo reports every intermediate scale.
     */
    private boolean mIsTouchMode;
    private Paint linePaint;   //计量线画笔（长）
    private Paint shortLinePaint;   //计量线画笔（短）
    private Paint textPaint;   //计量文本画笔
    private VelocityTracker mVelocityTracker;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private float mLastX = 0;   //上一次触屏位置X坐标
    private Scroller scroller;

    private static final int COUNT = 10;//每个大刻度包含的小刻度数

    public RulerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RulerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by position in the RulerSeekBar styleable array, so these indices
        // must follow the order in which its attributes are declared.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RulerSeekBar);
        mMaxScale = array.getInt(1, 20000);
        mMinScale = array.getInt(0, 1000);
        minUnitValue = array.getInt(2, 100);
        marginUnitLine = (int) array.getDimension(4, dipToPx(6));
        marginTextLine = (int) array.getDimension(3, dipToPx(8));
        textSize = (int) array.getDimension(6, spToPx(12));
        colorText = array.getColor(5, Color.GRAY);
        array.recycle();
        initPaints();
        // With the default minUnitValue of 100 this is 1000, one labelled major step of COUNT
        // small ticks.
        maxUnitValue = minUnitValue * COUNT;
        scroller = new Scroller(context);
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mMaxLength = mMaxScale - mMinScale;     //Range value of scale
        mCurrentScale = 8000;       //Default scale
        mVelocityTracker = VelocityTracker.obtain();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#999999"));
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dipToPx(1));

        shortLinePaint = new Paint();
        shortLinePaint.setColor(Color.parseColor("#cccccc"));
        shortLinePaint.setAntiAlias(true);
        shortLinePaint.setDither(true);
        shortLinePaint.setStyle(Paint.Style.STROKE);
        shortLinePaint.setStrokeWidth(dipToPx(1));

        textPaint = new Paint();
        textPaint.setColor(colorText);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full text line height, used in onDrawScale to lift the labels above the tick marks.
        heightText = (int) (fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        onDrawScale(canvas);
        canvas.restore();
    }

    private void onDrawScale(Canvas canvas) {
        // Label baseline, placed 20dp, plus the text gap, plus one text height above the bottom
        // edge where the ticks start.
        int height_text = this.height - dipToPx(20) - marginTextLine - heightText;
        for (int i = this.mMinScale; i <= mMaxScale; i += minUnitValue) {
            // Integer division gives the tick index. With defaults, i = 2500 gives 1500 / 100 =
            // 15, so x = 15 * marginUnitLine.
            float x = (i - this.mMinScale) / minUnitValue * marginUnitLine;
            // The 500 case is tested first. With maxUnitValue 1000, values ending in 500 get an
            // 8dp mid tick, multiples of 1000 get a 12dp tick with a label, and all other values
            // get a 5dp tick.
            if( i % maxUnitValue == (maxUnitValue / 2)){
                canvas.drawLine(x, height, x, height - dipToPx(8), shortLinePaint);
            }else if (i % maxUnitValue == 0) {
                canvas.drawLine(x, height, x, height - dipToPx(12), linePaint);
                canvas.drawText(String.valueOf(i), x, height_text, textPaint);
            } else {
                canvas.drawLine(x, height, x, height - dipToPx(5), shortLinePaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Ruler length in pixels. Defaults give 19000 / 100 = 190 gaps, so 1140 px at a 6 px gap.
        mLength = (mMaxScale - mMinScale) / minUnitValue * marginUnitLine;
        mHalfWidth = this.getMeasuredWidth() / 2;
        mMinPositionX = -mHalfWidth;
        mMaxPositionX = mLength - mHalfWidth;
        // Kept for onDrawScale, which draws the ticks up from the bottom edge.
        height = getMeasuredHeight();
    }

    /**
     * 1.跟随手指移动更新X轴
     * 2.手指离开时,对齐到当前刻度位置
     * <p/>
     * 当手指离开时,调用{@link Scroller#startScroll(int, int, int, int, int)}更新位置,之后调用{@link #invalidate()},
     * 由{@link #computeScroll()}配合{@link Scroller#computeScrollOffset()}判断当前滚动动画是否结束,若没结束则获取当前
     * 位置{@link Scroller#getCurrX()}调用{@link #scrollTo(int, int)}移动到指定位置后再调用{@link #invalidate()},由此绘制过程便可移动
     * 到指定位置,然后再继续调用{@link #computeScroll()}......如此反复直至动画结束
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // Created again on demand because UP and CANCEL recycle the tracker and null it.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mIsTouchMode = true;
                //触屏点击时,缓慢滚动尚未结束,则终止
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                mLastX = x;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A finger moving right gives a negative delta, so smaller values slide under the
                // center. scrollBy ends in the overridden scrollTo, which clamps the offset and
                // updates mCurrentScale.
                float deltaX = mLastX - x;
                mLastX = x;
                scrollBy((int) deltaX, 0);
                if (mOnMoveListener != null) {
                    mOnMoveListener.onMove();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                mIsTouchMode = false;
                // Velocity in pixels per second, capped at the system maximum fling velocity.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A fast release jumps straight to the snap position through fling. A slow one
                // animates there over 1000 ms.
                if (Math.abs(velocityX) > mMinimumVelocity) {
                    fling(-velocityX);
                } else {
                    scrollBackToScale();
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
            case MotionEvent.ACTION_CANCEL:
                mIsTouchMode = false;
                //缓慢滚动尚未结束,则终止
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
            default:
                break;
        }
        // Consuming every event, DOWN included, keeps the following MOVE and UP events coming to
        // this view.
        return true;
    }

    /**
     * 该方法在重绘时被调用,如果缓慢滚动没有结束,即{@link Scroller#computeScrollOffset()}为true
     * 则获取当前位置,调用{@link #scrollTo(int, int)}更新位置,后再调用{@link #invalidate()}更新View,View更新完毕后继续调用
     * 本方法,如此反复直至动画结束
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller is running, move to its interpolated position.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            //缓慢滚动结束后,对齐到当前刻度
            if (!scroller.computeScrollOffset() && scroller.getFinalX() != scaleToScrollX(mCurrentScale)) {
                scrollBackToScale();
            }
            // Asks for another frame so computeScroll runs again while the animation lasts.
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Clamps to mMinPositionX..mMaxPositionX so the center line stays on the ruler.
        if (x < mMinPositionX) {
            x = mMinPositionX;
        }
        if (x > mMaxPositionX) {
            x = mMaxPositionX;
        }
        if (x != getScrollX()) {
            super.scrollTo(x, y);
        }
        // Recomputed on every scroll, including each animation step and clamped positions.
        mCurrentScale = scrollXtoScale(x);
        if (mScrollListener != null) {
            //获取刻度过程中
            if (mIsTouchMode) {
                mScrollListener.onScaleScroll(mCurrentScale);
            } else {
                //获取刻度结束
                if (mCurrentScale == mFinalScrollScale) {
                    mScrollListener.onScaleScroll(mCurrentScale);
                }
            }
        }
    }

    /**
     * 立即对齐到当前刻度位置
     * @param initialVelocity 滚动速度(未使用)
     */
    private void fling(int initialVelocity) {
        //根据scale转换为对应的滚动位置, 传递当前拖动位置和目标位置给Scroller对象, 无动画直接移动
        scroller.startScroll(getScrollX(), 0, scaleToScrollX(mCurrentScale) - getScrollX(), 0, 0);
        // Triggers computeScroll, which applies the zero-length scroll in one step.
        invalidate();
    }

    /**
     * 根据当前滚动位置对齐到最近的刻度位置
     */
    private void scrollBackToScale() {
        //根据scale转换为对应的滚动位置, 传递当前拖动位置和目标位置给Scroller对象, 然后慢慢滚回
        scroller.startScroll(getScrollX(), 0, scaleToScrollX(mCurrentScale) - getScrollX(), 0, 1000);
        // Starts the computeScroll loop. The target is scaleToScrollX(mCurrentScale) as it stood
        // when this call ran.
        invalidate();
    }

    /**
     * 根据当前滚动位置(原始X轴移动位置+屏幕中间距离)计算对应的刻度
     * @param scrollX 原始X轴移动位置
     * @return 当前刻度
     */
    private int scrollXtoScale(int scrollX) {
        // Position of the center line in ruler coordinates. It is 0 when scrollX equals
        // mMinPositionX.
        int position = mHalfWidth + scrollX;
        // Scales the position to a value offset from mMinScale. With defaults and a 6 px gap,
        // position 450 gives 450 / 1140 * 19000 = 7500.
        int currentToatal = Math.round(((float) position / mLength) * mMaxLength);
        int index = currentToatal / maxUnitValue;    //第几个大刻度
        int offset = currentToatal % maxUnitValue;   //距离该大刻度的偏移量
        // Snaps to the nearest half major step: an offset above 666 rounds up a whole step, one
        // below 333 rounds down, and anything between goes to the 500 mark. With defaults, 7500
        // gives index 7 and offset 500, so the result is 8 * 1000 + 500 = 8500. 7800 gives 9 *
        // 1000 = 9000.
        return offset > maxUnitValue * 2 / 3 ? (index + 2) * mMinScale
                : offset < maxUnitValue / 3 ? (index + 1) * mMinScale
                : (index + 1) * mMinScale + maxUnitValue / 2;
    }
    
    /**
     * 根据scale转换为对应的滚动位置
     * @param scale 刻度
     * @return 滚动位置
     */
    private int scaleToScrollX(int scale) {
        // Reverses scrollXtoScale. 8500 gives index 7 and, being a 500 mark, x = 75 *
        // marginUnitLine. 8000 gives 70 * marginUnitLine. Half the width is then subtracted so
        // that value lands at the center.
        int index  = scale / maxUnitValue -1;
        int positionX = scale % maxUnitValue == maxUnitValue / 2 ? (index * 10 + 5) * marginUnitLine : index  * 10 * marginUnitLine;
        return positionX - mHalfWidth;
    }

    /**
     * 设置当前刻度,带动画效果
     * @param currentScale 当前刻度
     */
    public void setCurScale(int currentScale) {
        setCurScale(currentScale, true);
    }

    /**
     * 设置当前刻度
     * @param currentScale 当前刻度
     * @param animation true:带动画效果 false:无动画效果
     */
    public void setCurScale(int currentScale, boolean animation) {
        // Set before scrolling so scrollTo can recognise the end of this scroll and report it.
        mFinalScrollScale = currentScale;
        mCurrentScale = currentScale;
        if(animation){
            scrollBackToScale();
        } else {
            // Cleared so the listener skips intermediate scales and hears only the target.
            mIsTouchMode = false;
            int positionX = getScrollX();
            // Zero duration: the next computeScroll jumps straight to the target.
            scroller.startScroll(positionX, 0, this.scaleToScrollX(mCurrentScale) - positionX, 0, 0);
            invalidate();
        }
    }

    private int dipToPx(float dip) {
        // Rounds half away from zero. 5dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + (dip >= 0 ? 0.5f : -0.5f));
    }

    private int spToPx(float sp) {
        // Same rounding, but with scaledDensity, which also follows the user's font size setting.
        return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + (sp >= 0 ? 0.5f : -0.5f));
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.mScrollListener = listener;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.mOnMoveListener = listener;
    }

    public interface OnScrollListener {
        /**
         * Receives the selected scale during touch, and otherwise when the scale reaches the
         * target given to setCurScale.
         */
        void onScaleScroll(int scale);
    }

    public interface OnMoveListener {
        /**
         * Called on each ACTION_MOVE, after the scroll has been applied.
         */
        void onMove();

        /**
         * Called on both ACTION_UP and ACTION_CANCEL.
         */
        void onTouchEnd();
    }
}
