/*
 * Draws a fixed-size circular progress gauge: a shadowed background disc, a smaller center disc,
 * and a ring arc between them that starts at the top and grows clockwise, plus a dot at the arc's
 * start. setProgress checks the values and hands off to applyProgress, which stores the new ratio,
 * resets the drawn sweep and starts a ValueAnimator. Each animator tick writes sweepRatio and
 * invalidates, and onDraw reads progressRatio for the arc color and sweepRatio for its length. The
 * pendingStart flag is shared by applyProgress and drawProgressArc, so the first frame after a new
 * progress skips the arc.
 */
package com.brirevan.flowhelp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.log.LogUtil;

/**
 * 圆形阴影加载view
 * 默认参数使用dp进行定义，在初始化时统一转换为px，单位统一为px
 */

public class ShadowCircleProcessView extends View {

    public static final String TAG = "ShadowCircleProcessView";

    /**
     * Tolerance for treating two progress ratios as equal, so float rounding in current / max does
     * not restart the animation.
     */
    private static final double EPSILON = 1e-7;

    private float currentProgress; // 当前进度
    private float maxProgress; // 最大进度值
    /**
     * Target ratio current / max, which also picks the arc color; -1 until a valid progress
     * arrives, and any negative value keeps both the arc and the dot hidden.
     */
    private float progressRatio; // 更新的进度
    /**
     * Fraction of a full turn actually drawn; reset to 0 on every new progress and raised only by
     * the animator.
     */
    private float sweepRatio; // 显示的进度

    /**
     * Set by applyProgress when an animation starts and cleared by the next drawProgressArc, which
     * omits the arc on that one frame.
     */
    private boolean pendingStart;
    private boolean needRepeat;

    private String backgroundColor;
    private String centerColor;
    private String dotColor;
    private int size;

    private int centerRadius;
    private int backgroundRadius;
    private int progressStrokeWidth;
    private int dotRadius;
    private int dotShadowRadius;
    private int dotShadowColor;
    private int shadowRadius;
    private int shadowOffsetY;
    private int shadowColor;
    private int centerShadowRadius;
    private int centerShadowColor;
    private int strokeMargin; // 外边框距离内边框的距离
    private int arcSweepDegrees; // 圆弧弧度，默认178度
    private int innerPadding;
    private double outerCircleRatio;
    private double centerCircleRatio;
    private double dotRatio;

    private int[] arcColors = new int[3]; // 圆弧颜色
    private Paint strokePaint; // 圆弧环画笔
    private Paint dotPaint;
    private Paint backgroundPaint;
    private Paint centerPaint;
    private RectF arcRect;
    /**
     * Ratios above 0.2 use arcColors[0], ratios in (0, 0.2] use arcColors[1], and exactly 0 uses
     * arcColors[2].
     */
    private float highThreshold = 0.2f; // 阈值 draw with green color

    private ValueAnimator animator;

    public ShadowCircleProcessView(Context context) {
        this(context, null);
    }

    public ShadowCircleProcessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        currentProgress = -1;
        maxProgress = 100;
        progressRatio = -1;
        sweepRatio = 0;
        pendingStart = true;
        needRepeat = false;

        // The sizes below are in dp and are converted to px further down.
        size = 220;
        backgroundRadius = 90;
        backgroundColor = "#f3f3f3";
        shadowOffsetY = 10;
        shadowRadius = 4;
        shadowColor = Color.parseColor("#04000000");
        outerCircleRatio = 0.06;
        centerRadius = 74;
        centerColor = "#ffffff";
        centerShadowRadius = 20;
        centerShadowColor = Color.parseColor("#0c000000");
        centerCircleRatio = 0.04;
        strokeMargin = 75;
        progressStrokeWidth = 17;
        arcColors = new int[]{
                Color.parseColor("#48d293"),
                Color.parseColor("#ffa200"),
                Color.parseColor("#ff6c6c")
        };
        arcSweepDegrees = 178;
        dotRadius = 4;
        dotShadowRadius = 8;
        innerPadding = 24;
        dotRatio = 0.5;
        dotShadowColor = Color.parseColor("#ffffff");
        dotColor = "#ffffff";


        // On hardware-accelerated canvases of older Android versions, shadow layers on shapes only
        // show up on a software layer, so this view draws in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // The conversion must run before initPaint, because the paints take the stroke width and
        // shadow radii as they are at that moment.
        size = SizeConvertUtil.dpTopx(context, size);
        backgroundRadius = SizeConvertUtil.dpTopx(context, backgroundRadius);
        shadowOffsetY = SizeConvertUtil.dpTopx(context, shadowOffsetY);
        shadowRadius = SizeConvertUtil.dpTopx(context, shadowRadius);
        centerRadius = SizeConvertUtil.dpTopx(context, centerRadius);
        centerShadowRadius = SizeConvertUtil.dpTopx(context, centerShadowRadius);
        strokeMargin = SizeConvertUtil.dpTopx(context, strokeMargin);
        progressStrokeWidth = SizeConvertUtil.dpTopx(context, progressStrokeWidth);
        dotRadius = SizeConvertUtil.dpTopx(context, dotRadius);
        innerPadding = SizeConvertUtil.dpTopx(context, innerPadding);
        dotShadowRadius = SizeConvertUtil.dpTopx(context, dotShadowRadius);

        initPaint();
    }

    private void initPaint() {
        // 进度条
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(progressStrokeWidth);
        strokePaint.setAntiAlias(true);
        // Round caps extend each end of the arc by half the stroke width, so even a very small
        // sweep shows as a rounded mark.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // 背景
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor(backgroundColor));
        backgroundPaint.setShadowLayer(shadowRadius, 0, shadowOffsetY, shadowColor);
        // 中间实心圆
        centerPaint = new Paint();
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(Color.parseColor(centerColor));
        centerPaint.setShadowLayer(centerShadowRadius, 0, 0, centerShadowColor);

        dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor(dotColor));
        dotPaint.setShadowLayer(dotShadowRadius, 0, 0, dotShadowColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view is always a size x size square, whatever space
        // the parent offers.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 将画布中心移到中间
        canvas.translate(size / 2, size / 2);

        // The drawing order sets the stacking: background, then center disc, then arc, then dot on
        // top.
        drawBackground(canvas);
        drawCenter(canvas);
        drawProgressArc(canvas);
        if (progressRatio > 0) {
            // 只有进度大于0 才需要画上面的小白点
            drawDot(canvas);
        }
    }

    /**
     * 绘制进度环顶部的小圆点
     */
    private void drawDot(Canvas canvas) {
        // The dot sits straight above the center at centerRadius plus half the stroke width, close
        // to the arc radius, where drawArc starts at -90 degrees.
        canvas.drawCircle(0, -centerRadius - progressStrokeWidth / 2, dotRadius, dotPaint);
    }

    /**
     * 绘制背景圆
     */
    private void drawBackground(Canvas canvas) {
        canvas.drawCircle(0, 0, backgroundRadius, backgroundPaint);
    }

    /**
     * 绘制中心圆
     */
    private void drawCenter(Canvas canvas) {
        canvas.drawCircle(0, 0, centerRadius, centerPaint);
    }

    /**
     * 绘制进度条扇形环
     */
    private void drawProgressArc(Canvas canvas) {
        // 计算弧形的外接矩形
        int arcWidth = (backgroundRadius + centerRadius) / 2;
        // Example: (90 + 74) / 2 = 82 dp, the midpoint between the two disc radii, so the stroke
        // runs centered in the ring between them.
        arcRect = new RectF(-arcWidth, -arcWidth, arcWidth, arcWidth);

        // A negative ratio never draws the arc. A pending start skips exactly one frame and clears
        // the flag, so the following animator frames draw.
        if (progressRatio < 0 || pendingStart) {
            pendingStart = false;
            // 可能是无效值，待绘制进度环
            return;
        }

        // 根据百分比选取绘制颜色
        if (progressRatio > highThreshold) {
            // 有大量流量，绿色提醒
            strokePaint.setColor(arcColors[0]);
            // Example: 30 of 100 gives 0.3, above 0.2, so the arc ends at 0.3 * 360 = 108 degrees
            // clockwise from the top.
            canvas.drawArc(arcRect, -90, sweepRatio * 360, false, strokePaint);
        } else if (progressRatio > 0) {
            // 小于阈值，橙色
            strokePaint.setColor(arcColors[1]);
            canvas.drawArc(arcRect, -90, sweepRatio * 360, false, strokePaint);
        } else if (progressRatio == 0) {
            // 无流量了，红色
            strokePaint.setColor(arcColors[2]);
            // A zero ratio was animated from 0 to 1 in applyProgress, so this branch ends as a
            // full 360 degree ring.
            canvas.drawArc(arcRect, -90, sweepRatio * 360, false, strokePaint);
        }
    }

    /**
     * A negative total means the total is unknown. It forces current to 1, so the ratio comes out
     * negative and no arc is drawn; delay and duration are in milliseconds.
     */
    public void setProgress(float current, float total, long delay, long duration) {
        LogUtil.i("cur:" + current + "total:" + total + "delay:" + delay + "duration:" + duration);
        // Example: (120, 100) and (-5, 100) are rejected and change nothing, while (5, -1) passes
        // because its total counts as unknown.
        if ((current > total && total >= 0) || current < 0) {
            LogUtil.e(TAG, "进度设置无效!!!");
            return;
        }

        if (total < 0) {
            current = 1;
        }
        this.maxProgress = total;
        this.currentProgress = current;

        applyProgress(delay, duration);
    }

    /**
     * 为 true 时相同的进度也会重新播放动画
     */
    public boolean isNeedRepeat() {
        return needRepeat;
    }

    /**
     * 为 true 时相同的进度也会重新播放动画
     */
    public void setNeedRepeat(boolean needRepeat) {
        this.needRepeat = needRepeat;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    private void applyProgress(long delay, long duration) {
        // A total of 0 passes only with current 0, and 0f / 0f is NaN, which fails every
        // comparison below, so the call only invalidates.
        float newProgress = currentProgress / this.maxProgress;
        // Unless needRepeat is set, an equal ratio returns early; for example 50/100 after 25/50
        // both give 0.5 and do not restart the animation.
        if (!needRepeat && Math.abs(newProgress - progressRatio) < EPSILON) {
            // 相等就不更新和绘制
            return;
        }

        // 更新进度
        this.progressRatio = newProgress;
        // 重置进度
        this.sweepRatio = 0;
        // 防止多个动画在执行
        cancelAnimation();

        if (newProgress < 0) {
            pendingStart = false;
        }

        // Zero progress animates a full ring from 0 to 1 rather than nothing.
        if (newProgress == 0) {
            pendingStart = true;
            // 启动动画，使用完整的圆环填充
            startAnimator(0, 1, delay, duration);
        }

        if (newProgress > 0) {
            pendingStart = true;
            startAnimator(0, newProgress, delay, duration);
        }

        // The immediate redraw consumes pendingStart without an arc; after any start delay, the
        // animator ticks grow it.
        invalidate();
    }

    /**
     * 判断是否更新
     */
    public boolean shouldUpdateProgress(float current, float total) {
        // Runs the same validation and ratio math as setProgress but changes no state. Invalid
        // input returns true; it returns false when the ratio matches within EPSILON or both
        // ratios are negative. needRepeat is not consulted.
        LogUtil.e("cur:" + current + "total:" + total);
        if ((current > total && total >= 0) || current < 0) {
            // 无效的进度，默认刷新
            LogUtil.e(TAG, "进度设置无效!!!");
            return true;
        }

        if (total < 0) {
            // 未知总量
            current = 1;
        }

        float newProgress = current / total;
        // 防止一个无流量，一个未知总量
        return !((newProgress < 0 && progressRatio < 0) || Math.abs(newProgress - progressRatio) < EPSILON);
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the update listener from invalidating a view that has left the window.
        cancelAnimation();
    }

    public void destory() {
        cancelAnimation();
    }

    /**
     * 启动动画
     *
     * @param from 起始点
     * @param to   终点
     */
    private void startAnimator(float from, float to, long delay, long duration) {
        // Cancelling first means only one animator ever writes sweepRatio.
        cancelAnimation();

        animator = ValueAnimator.ofFloat(from, to);
        // A negative duration is clamped to 0, so the sweep jumps straight to its end value.
        animator.setDuration(duration < 0 ? 0 : duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // 启动延时
        animator.setStartDelay(delay);
        // This listener is the only place sweepRatio grows; each interpolated value is stored and
        // a redraw is requested.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepRatio = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

}
