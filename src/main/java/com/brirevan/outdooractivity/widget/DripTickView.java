/*
 * Draws an arc gauge of 27 tick bitmaps, lighting the first mAnimTickCount ticks in blue and
 * leaving the rest gray. setCurrentTime turns an elapsed time into a tick count against maxTime
 * and passes it to applyDripCount. applyDripCount either sets mAnimTickCount at once or starts
 * ViewRefreshAnimation to step it from the previous count to the new one. onDraw reads only
 * mAnimTickCount, so every update reaches the screen through that field plus a redraw.
 */
package com.brirevan.outdooractivity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.brirevan.common.util.DensityUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.outdooractivity.R;

import java.math.BigDecimal;

public class DripTickView extends View {

    private static final float DEFAULT_MAX_TIME = 60.0F;

    public static final String TAG = DripTickView.class.getCanonicalName();

    private Bitmap grayBitmap;  // 灰色蒙版

    private Bitmap blueBitmap;   // 蓝色蒙版

    private int mHeight = 150;  // 设定view的高，宽，半径比例

    private int mWidth = 230;

    private int radius = 115;

    private double dripSpacing = 2.56;

    private float totalAngle = 210; // 总刻度的角度

    private float tickAngle;    // 每个刻度的跨度

    private int dripCount = 27; // 总刻度的数量

    private int selectCount = 0;   // 目前需要选择的刻度数量

    private int lastSelectDripCount;   // 上一次选择的刻度数量

    private int centerX;    // 中心点x坐标

    private int centerY;    // 中心点y坐标

    private int animDuration = 1000;    // 动画刷新时间

    private int mAnimTickCount; // 动画过程中当前点亮的刻度数量

    private ViewRefreshAnimation animation; // 控制刻度View的刷新动画

    private Rect srcGrayRect;

    private Rect srcBlueRect;

    private Rect dstGrayRect;

    private Rect dstBlueRect;

    private float maxTime = 60f;     // 最大运动时间

    private Context context;

    public DripTickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DripTickView(Context context) {
        this(context, null);
    }

    public DripTickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();
    }

    /**
     * Ignores the parent's measure specs and always reports the pixel size converted in init, so
     * layout params cannot resize the gauge.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 指定View的预设大小
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 定位刻度起始点
        canvas.rotate(-totalAngle / 2, centerX, centerY);

        // 先绘制所有蓝色已经点亮的刻度
        for (int i = 0; i < mAnimTickCount; i++) {
            // Every tick uses the same top-centered rectangle; the rotation around (centerX,
            // centerY) after it moves the next tick one tickAngle further, and rotations keep
            // adding up across both loops.
            canvas.drawBitmap(blueBitmap, srcBlueRect, dstBlueRect, null);
            canvas.rotate(tickAngle, centerX, centerY);

        }

        // 完成绘制剩下灰色的刻度
        for (int i = mAnimTickCount; i < dripCount; i++) {
            // The gray loop continues from the rotation the blue loop left, so blue and gray ticks
            // together fill all dripCount positions without overlap.
            canvas.drawBitmap(grayBitmap, srcGrayRect, dstGrayRect, null);
            canvas.rotate(tickAngle, centerX, centerY);
        }
    }

    /**
     * 根据目前的运动总时间，总运动时间，设置最终需要填满的刻度数
     *
     * @param currentTime 当前运动时间
     * @param isAnim      是否进行动画刷新
     */
    public void setCurrentTime(float currentTime, boolean isAnim) {

        if (currentTime >= maxTime) {
            currentTime = maxTime;  // 如果当前时间大于最大值，限制显示最大值
        }

        // Rounding up lights a tick as soon as any part of it is reached: with maxTime 60 and 27
        // ticks, a time of 30 gives 13.5 and becomes 14.
        BigDecimal selectDripCount = new BigDecimal(currentTime / maxTime * dripCount).setScale(0, BigDecimal.ROUND_UP);   // 对计算得出的刻度数量向上取整
        // Only the clamped maximum fills the gauge: 59 gives 26.55, which rounds up to 27 and is
        // then rounded down to 26, while 60 gives exactly 27 either way.
        if (selectDripCount.intValue() == dripCount) {
            // 向上取整后达到总数时改为向下取整
            selectDripCount = new BigDecimal(currentTime / maxTime * dripCount).setScale(0, BigDecimal.ROUND_DOWN);
        }

        int newSelectCount = selectDripCount.intValue();     // 填满目前的刻度数量

        LogUtil.d("currentTime:" + currentTime + "selectDripCount:" + newSelectCount);

        applyDripCount(newSelectCount, isAnim);   // 真正对View进行操作的地方
    }

    /**
     * 对View进行操作，配置动画或者直接渲染
     *
     * @param selectDripCount 需要填满的刻度数
     * @param isAnim          是否进行动画刷新
     */
    public void applyDripCount(int selectDripCount, boolean isAnim) {
        selectDripCount = selectDripCount >= dripCount ? dripCount : selectDripCount;   // 判断刻度数量是否大于最大的数量

        // The old target is saved so the animation can run from it; a call during an animation
        // starts from the previous target, not from the count currently shown.
        lastSelectDripCount = this.selectCount;
        this.selectCount = selectDripCount;

        if (animation != null && isAnim) {
            startAnimation(animation);  // 进行动画刷新
        } else {
            mAnimTickCount = this.selectCount;   // 直接跳到结果页面
            invalidate();
        }
    }

    private void init() {
        mWidth = DensityUtil.dipToPixels(context, mWidth);
        mHeight = DensityUtil.dipToPixels(context, mHeight);

        // 27 ticks over 210 degrees leave 26 gaps, so each step is 210 / 26 ≈ 8.08 degrees and the
        // end ticks sit at -105 and +105 degrees.
        tickAngle = totalAngle / (dripCount - 1);   // 计算每个刻度之间的角度偏移

        BitmapFactory.Options options = new BitmapFactory.Options();    // 获取bitmap,不进行缩放处理
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        initBlueBitmap(options);
        initGrayBitmap(options);

        // The pivot sits half the width below the top, so ticks drawn at the top edge lie on a
        // circle of radius mWidth / 2 around it.
        centerX = mWidth / 2;
        centerY = centerX;

        animation = new ViewRefreshAnimation();
        animation.setDuration(animDuration);
    }

    private void initBlueBitmap(BitmapFactory.Options options) {
        blueBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_outdoor_rate_blue, options);

        int w = blueBitmap.getWidth();
        int h = blueBitmap.getHeight();

        srcBlueRect = new Rect();
        srcBlueRect.set(0, 0, w, h);

        // The destination keeps the bitmap's own size, centered horizontally and touching the top
        // edge, which is the upright tick position before rotation.
        dstBlueRect = new Rect(mWidth / 2 - w / 2, 0, mWidth / 2 + w / 2, h);
    }

    private void initGrayBitmap(BitmapFactory.Options options) {
        grayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_outdoor_rate_gray, options);

        int w = grayBitmap.getWidth();
        int h = grayBitmap.getHeight();

        srcGrayRect = new Rect();
        srcGrayRect.set(0, 0, w, h);

        dstGrayRect = new Rect(mWidth / 2 - w / 2, 0, mWidth / 2 + w / 2, h);
    }


    public class ViewRefreshAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            if (interpolatedTime <= 1f) {
                LogUtil.i(TAG,"applyTransformation: interpolatedTime:"+interpolatedTime+" lastSelectDripCount:"+ lastSelectDripCount);

                if (lastSelectDripCount < selectCount) {    // 如果目前的刻度数量比原来需要填充的数量多,则计算该次动画需要填充的数量。
                    int space = selectCount - lastSelectDripCount;
                    // Truncation lights a tick only once its share is fully reached: from 5 to 15
                    // at time 0.55 gives 5 + (int) 5.5 = 10, and 15 is reached at time 1.
                    mAnimTickCount = lastSelectDripCount + (int) (interpolatedTime * space);
                } else {
                    int space = lastSelectDripCount - selectCount;
                    mAnimTickCount = lastSelectDripCount - (int) (interpolatedTime * space);
                }

                LogUtil.i(TAG,"applyTransformation: mAnimTickCount:"+mAnimTickCount);
            }

            postInvalidate();   // 重新对view进行绘制
        }
    }
}
