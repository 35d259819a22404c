/*
 * Fresco image view that, when checked, draws a ring, a translucent filled inner circle and a
 * check mark over the image, and animates between the two states. onLayout derives all circle and
 * hook geometry from the view width. setChecked flips mChecked and then either runs a 300 ms
 * ValueAnimator or jumps straight to end values. The animator writes mHookOffset, mSweepAngle and
 * mInnerCircleAlpha and invalidates, and onDraw reads them, drawing nothing extra while unchecked.
 * One Paint and one Path are reused, so each draw step first resets the paint fields it needs.
 */
package com.brirevan.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.R;

public class CheckImageView extends SimpleDraweeView {

    //外框的颜色
    private int mStrokeColor = -16776961;

    //线条宽度
    private int mStrokeWidth = 2;

    //是否选中
    private boolean mChecked = false;

    private static final int mDuration = 300;

    private static final int defaultSize = 40;

    /**
     * Set in onLayout. All the hook math depends on radius and size, so it has no meaning before
     * the first layout.
     */
    private int radius;

    private int size;

    private float mHookStartY;     //与圆圈底部距离

    //勾的尺寸
    private float mEndLeftHookOffset;      //勾子穿过虚线的长度

    private float mEndRightHookOffset;     //勾子穿过虚线的长度

    private float mBaseLeftHookOffset;     //勾子中心点左右偏移值

    private float mBaseRightHookOffset;    //勾子中心点左右偏移值

    private float mHookSize;       //勾子长度

    private float mHookOffset;     //中心处左右偏移量

    //角度转弧度后取正弦
    private final double mSin27 = Math.sin(Math.toRadians(27));

    private final double mSin63 = Math.sin(Math.toRadians(63));

    //圆形内的颜色
    private int mCircleColor = -1;

    private int mInnerCircleAlpha = 127;

    /**
     * Degrees of ring still hidden. drawCircle sweeps mSweepAngle - 360, so 0 shows a full ring
     * and 360 shows none.
     */
    private float mSweepAngle;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    private RectF mRectF = new RectF();

    private RectF mInnerRectF = new RectF();

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path mPath = new Path();

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (null != attrs) {
            //获取自定义属性
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckImageView);
            // getDimension returns pixels. The fallback is 2 run through dip, and the result is
            // cast to int for the integer geometry below.
            mStrokeWidth = (int) typedArray.getDimension(R.styleable.CheckImageView_stroke_width, dip(mStrokeWidth));
            mStrokeColor = typedArray.getColor(R.styleable.CheckImageView_stroke_color, mStrokeColor);
            mCircleColor = typedArray.getColor(R.styleable.CheckImageView_circle_color, mCircleColor);
            typedArray.recycle();
        } else {
            mStrokeWidth = dip(mStrokeWidth);
        }
        //初始化画笔
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mStrokeColor);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // When both sides are AT_MOST, as with wrap_content, each side becomes dip(40) less its
        // margin pair, and the smaller of the two is kept. At density 2 with no margins this gives
        // 80. The layout params must be MarginLayoutParams here.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST &&
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            widthSpecSize = Math.min(dip(defaultSize) - layoutParams.leftMargin - layoutParams.rightMargin, dip(defaultSize) - layoutParams.bottomMargin - layoutParams.topMargin);
            heightSpecSize = widthSpecSize;
        }
        // Padding is subtracted and the smaller side kept, so the view is always square. EXACTLY
        // 100 by 120 with 10 px padding on every side gives min(80, 100) = 80.
        int finalSize = Math.min(widthSpecSize - getPaddingLeft() - getPaddingRight(), heightSpecSize - getPaddingBottom() - getPaddingTop());
        setMeasuredDimension(finalSize, finalSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        size = getWidth();
        // Worked case used below: width 80 and stroke 4 give a radius of (80 - 8) / 2 = 36.
        // Integer division also applies to size / 2 = 40, size * 2 / 3 = 53 and size / 3 = 26.
        radius = (getWidth() - mStrokeWidth * 2) / 2;
        //稍微改下大小
        mRectF.set(mStrokeWidth, mStrokeWidth, size - mStrokeWidth, size - mStrokeWidth);
        mInnerRectF.set(mRectF);
        mInnerRectF.inset(mStrokeWidth / 2, mStrokeWidth / 2);
        //计算勾与圆圈底部大概的距离，数据可以设置
        mHookStartY = (float) (size / 2 - (radius * mSin27 + (radius - radius * mSin63)));
        //勾穿过圆圈的长度
        mBaseLeftHookOffset = (float) (radius * (1 - mSin63)) + mStrokeWidth / 2;
        // In that case mHookStartY is 40 - (16.34 + 3.92) = 19.73, mBaseLeftHookOffset is 3.92 + 2
        // = 5.92, and mEndLeftHookOffset becomes 5.92 + (53 - 19.73) * 0.33 = 16.90.
        mBaseRightHookOffset = 0;
        //勾穿过圆圈的实际距离
        mEndLeftHookOffset = mBaseLeftHookOffset + (size * 2 / 3 - mHookStartY) * .33f;
        // (26 + 19.73) * 0.38 gives 17.38 in the worked case.
        mEndRightHookOffset = mBaseRightHookOffset + (size / 3 + mHookStartY) * .38f;
        // The hook length is what is left of the width after both ends: 80 - (16.90 + 17.38) =
        // 45.72.
        mHookSize = size - (mEndLeftHookOffset + mEndRightHookOffset);
        // Laid out while already checked, the hook stays fully drawn at its maximum, 45.72 + 16.90
        // - 5.92 = 56.70 in the worked case. While unchecked it stays hidden.
        mHookOffset = mChecked ? mHookSize + mEndLeftHookOffset - mBaseLeftHookOffset : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChecked) {
            //绘制圆环及内圈背景色
            drawCircle(canvas);
            //绘制对勾
            drawHook(canvas);
        }
    }

    /**
     * 绘制圆环及内圈背景色
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        //圆环
        initDrawStrokeCirclePaint();
        canvas.drawArc(mRectF, 202, mSweepAngle - 360, false, mPaint);
        //透明圈内圈背景色
        initDrawInnerCirclePaint();
        canvas.drawArc(mInnerRectF, 0, 360, false, mPaint);
    }

    /**
     * 绘制对勾
     *
     * @param canvas
     */
    private void drawHook(Canvas canvas) {
        // Offset 0 is the unchecked resting value, so nothing is drawn.
        if (mHookOffset == 0) {
            return;
        }
        initDrawHookPaint();
        mPath.reset();
        // There are three phases, chosen by how far the hook has grown. In the worked case the
        // first lasts while mHookOffset <= 53 - 19.73 - 5.92 = 27.35 and draws the left stroke
        // downward at 45 degrees. At that limit its end is (33.27, 53), the bend point the other
        // two phases reuse.
        if (mHookOffset <= size * 2 / 3 - mHookStartY - mBaseLeftHookOffset) {
            //左下进入
            mPath.moveTo(mBaseLeftHookOffset + mStrokeWidth, mBaseLeftHookOffset + mHookStartY);
            mPath.lineTo(mBaseLeftHookOffset + mHookOffset, mBaseLeftHookOffset + mHookStartY + mHookOffset);
        } else if (mHookOffset <= mHookSize) {
            //经过最低点,上升
            mPath.moveTo(mBaseLeftHookOffset + mStrokeWidth, mBaseLeftHookOffset + mHookStartY);
            // Second phase, up to mHookSize: the left stroke is fixed at the bend, and the right
            // stroke rises one unit for each unit of offset past 27.35.
            mPath.lineTo(size * 2 / 3 - mHookStartY, size * 2 / 3);
            mPath.lineTo(mHookOffset + mBaseLeftHookOffset, size * 2 / 3 - (mHookOffset - (size * 2 / 3 - mHookStartY - mBaseLeftHookOffset)));
        } else {
            //快速退出
            float quickOffset =mHookOffset - mHookSize;
            // Final phase: past mHookSize the start point slides down the left stroke by
            // quickOffset while the right end moves on. quickOffset tops out at mEndLeftHookOffset
            // - mBaseLeftHookOffset, which is 10.98 in the worked case.
            mPath.moveTo(mBaseLeftHookOffset + quickOffset, mBaseLeftHookOffset + mHookStartY + quickOffset);
            mPath.lineTo(size * 2 / 3 - mHookStartY, size * 2 / 3);
            mPath.lineTo(mHookSize + mBaseLeftHookOffset + quickOffset, size * 2 / 3 - (mHookSize - (size * 2 / 3 - mHookStartY - mBaseLeftHookOffset) + quickOffset));
        }
        canvas.drawPath(mPath, mPaint);
    }

    private void initDrawHookPaint() {
        mPaint.setAlpha(64);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mStrokeColor);
    }

    private void initDrawStrokeCirclePaint() {
        mPaint.setAlpha(255);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mStrokeColor);
    }

    private void initDrawAlphaStrokeCirclePaint() {
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mStrokeColor);
        mPaint.setAlpha(64);    //可设置
    }

    private void initDrawInnerCirclePaint() {
        // Alpha is set after the color because setColor also replaces the alpha.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCircleColor);
        mPaint.setAlpha(mInnerCircleAlpha);
    }

    /**
     * 选中效果,正方向
     */
    private void startCheckedAnim() {
        ValueAnimator valueAnimator = new ValueAnimator();
        // hookFraction is the share of the run spent before the final hook phase, 45.72 / 56.70 =
        // 0.81 in the worked case. circleMaxValue is scaled so the hidden sweep falls from 360 at
        // percent 0 to 0 at that share, so the ring closes as the hook finishes its second phase.
        final float hookMaxValue = mHookSize + mEndLeftHookOffset - mBaseLeftHookOffset;
        final float hookFraction = mHookSize / hookMaxValue;
        final float circleMaxValue = 360 / hookFraction;
        valueAnimator.setFloatValues(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction is the interpolated value from 0 to 1. The inner alpha climbs from
                // 0 to 127, the same value setChecked uses without animation.
                float percent = animation.getAnimatedFraction();
                //勾的尺寸变化
                mHookOffset = hookMaxValue * percent;
                //圆圈长度
                if (percent <= hookFraction) {
                    mSweepAngle = (int) ((hookFraction - percent) * circleMaxValue);
                } else {
                    mSweepAngle = 0;
                }
                //内圈变化
                mInnerCircleAlpha = (int) (127 * percent);
                //重画
                invalidate();
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(mDuration).start();
    }

    /**
     * 非选中效果：反方向
     */
    private void startUnCheckedAnim() {
        ValueAnimator valueAnimator = new ValueAnimator();
        final float hookMaxValue = mHookSize + mEndLeftHookOffset - mBaseLeftHookOffset;
        // This is the reverse timing. The hook shrinks from 56.70 to 0 across the run. The ring
        // stays full, with sweep 0, for the first (16.90 - 5.92) / 56.70 = 0.19 of the run, then
        // reopens to 360 hidden degrees by the end.
        final float hookFraction = (mEndLeftHookOffset - mBaseLeftHookOffset) / hookMaxValue;
        final float circleMaxValue = 360 / (1 - hookFraction);
        valueAnimator.setFloatValues(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = animation.getAnimatedFraction();
                //勾的尺寸变化，逆方向运动，从右往左
                mHookOffset = hookMaxValue * (1 - percent);
                //圆圈长度
                if (percent >= hookFraction) {
                    mSweepAngle = (int) ((percent - hookFraction) * circleMaxValue);
                } else {
                    mSweepAngle = 0;
                }
                //内圈变化，逆方向运动，从亮到暗
                mInnerCircleAlpha = (int) (255 * (1 - percent));
                //重画
                invalidate();
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(mDuration).start();
    }

    private void startAnim() {
        clearAnimation();
        if (mChecked) {
            startCheckedAnim();
        } else {
            startUnCheckedAnim();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean isAnim) {
        // Returning early on an unchanged value means the listener fires only on real changes.
        if (checked == mChecked) {
            return;
        }
        mChecked = checked;
        if (isAnim) {
            startAnim();
        } else {
            //无动画，直接显示
            if (mChecked) {
                // These are the final-frame values of the matching animation, so jumping and
                // animating end in the same state.
                mInnerCircleAlpha = 127;
                mSweepAngle = 0;
                mHookOffset = mHookSize + mEndLeftHookOffset - mBaseLeftHookOffset;
            } else {
                mInnerCircleAlpha = 0;
                mSweepAngle = 360;
                mHookOffset = 0;
            }
            invalidate();
        }
        // The listener is told as soon as mChecked changes, without waiting for the animation to
        // finish.
        if (null != mOnCheckedChangeListener) {
            mOnCheckedChangeListener.onChange(this.mChecked);
        }
    }

    private int dip(int value) {
        // density is cast to int before multiplying, so 2 becomes 6 at density 3.0 and 2 at
        // density 1.5.
        int density = (int) getContext().getResources().getDisplayMetrics().density;
        return value * density;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    /**
     * 获取带透明度的颜色
     *
     * @param color 颜色值
     * @param alpha 透明度
     * @return 带透明度的颜色值
     */
    private int getAlphaColor(int color, int alpha) {
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        return (color & 0x00ffffff) | ((alpha) << 24);
    }

    public interface OnCheckedChangeListener {

        void onChange(boolean isChecked);
    }
}
