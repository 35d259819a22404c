/*
 * Draws a circular progress ring: a full background ring, an inner filled disc and an arc whose
 * stroke uses a sweep gradient from the start colour to the end colour, optionally over a soft
 * shadow. The constructor reads the XML attributes, derives sizes and angles from them, then
 * builds the paints and the arc rectangle; the view always measures itself as a square of that
 * derived size. The public setters update the value, the scale or the diameter, and each onDraw
 * turns the current value into a sweep angle, a gradient rotation and, for a full ring, an end dot
 * placed on the circle.
 */
package com.brirevan.dailyexercise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.brirevan.dailyexercise.R;

/**
 * 渐变色带阴影进度条
 *
 */
public class ShadowColorProgress extends View {

    private float progressWidth;

    private float diameter = 72f;

    private float heightPercent = 0f;

    private float currentValue;
    private float maxValue;

    // 扫过的角度
    private float sweepAngle;

    // 开始绘制的角度
    private float startAngle = -90;
    // 要绘制的总的角度
    private float totalAngle = 360f;
    // 背景灰色圆环宽度
    private float bgWidth;
    // 阴影
    private float padding;

    /**
     * Degrees of ring per unit of value, set by setMaxValues; a max of 100 gives 3.6.
     */
    private float anglePerValue;

    private float halfProgressWidth;
    private float arcLength;

    // 扫过弧度与画笔宽度两边多出的部分差值，即两端角度
    private float strokeAngle;

    private float centerX;
    private float centerY;

    private float dotX;
    private float dotY;

    private int bgColor;
    private int startColor;
    private int endColor;
    private int innerColor;

    /**
     * The round cap's half-width expressed in degrees, plus one degree, used to turn the gradient
     * so its start sits behind the starting cap.
     */
    private float angleOffset;

    private RectF arcRect;

    /**
     * Side of the square view in pixels, truncated to an int; every other coordinate is laid out
     * inside it.
     */
    private int viewSize;

    private boolean showLayer;

    private PaintFlagsDrawFilter drawFilter;

    private Paint bgPaint;
    private Paint progressPaint;
    private Paint dotPaint;
    private Paint shadowPaint;
    private Paint innerPaint;


    private SweepGradient sweepGradient;

    /**
     * Reused on every draw to rotate the gradient about the centre.
     */
    private Matrix rotateMatrix;

    /**
     * Attributes must be read before computeGeometry, which needs the diameter, widths and
     * maxValue; initView then needs those same values and showLayer.
     */
    public ShadowColorProgress(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
        computeGeometry();
        initView();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = 
                context.obtainStyledAttributes(attrs, R.styleable.ShadowColorProgress);
        bgColor = typedArray.getColor(R.styleable.ShadowColorProgress_shadow_back_color, Color.WHITE);
        startColor = typedArray.getColor(R.styleable.ShadowColorProgress_shadow_start_color, Color.WHITE);
        endColor = typedArray.getColor(R.styleable.ShadowColorProgress_shadow_end_color, Color.WHITE);
        innerColor = typedArray.getColor(R.styleable.ShadowColorProgress_shadow_inner_circle_color, Color.WHITE);
        progressWidth = typedArray.getDimension(R.styleable.ShadowColorProgress_shadow_progress_width, dpToPx(10));
        bgWidth = 
                typedArray.getDimension(R.styleable.ShadowColorProgress_shadow_back_width, progressWidth);
        padding = typedArray.getDimension(R.styleable.ShadowColorProgress_shadow_padding_value, dpToPx(5));
        heightPercent =
                typedArray.getFloat(R.styleable.ShadowColorProgress_shadow_height_percent, 0.12f);
        // Without an explicit diameter, the ring takes heightPercent of the screen height, 12% by
        // default.
        diameter = typedArray.getDimension(R.styleable.ShadowColorProgress_shadow_diameter_value, getScreenHeight() * heightPercent);
        currentValue = typedArray.getFloat(R.styleable.ShadowColorProgress_shadow_current_value, 0);
        maxValue = typedArray.getFloat(R.styleable.ShadowColorProgress_shadow_max_value, 100);
        showLayer = 
                typedArray.getBoolean(R.styleable.ShadowColorProgress_shadow_show_layer, true);
        typedArray.recycle();
    }

    private void computeGeometry() {
        setMaxValues(maxValue);

        // The arc's stroke reaches half a stroke width past the diameter on each side, and padding
        // leaves room for the shadow on both sides; e.g. width 20, diameter 200 and padding 10
        // give 240.
        viewSize = (int) (progressWidth + diameter + padding * 2);

        halfProgressWidth = progressWidth / 2;

        arcLength = (float) (Math.PI * diameter);
        // The fraction of the circumference covered by one round cap; with width 20 and diameter
        // 200, this is 10 / 628.3 ≈ 0.0159.
        strokeAngle = halfProgressWidth / arcLength;

        // With the example above, 360 × 0.0159 + 1 ≈ 6.73 degrees.
        angleOffset = 360 * (strokeAngle) + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so layout sizes in XML do not change the drawn
        // size.
        setMeasuredDimension(viewSize, viewSize);
    }


    /**
     * Angles here run clockwise from 12 o'clock, so the end dot sits at (c + r·sin θ, c − r·cos
     * θ). x carries −cos θ, and sqrt(1 − x²) gives |sin θ|; the sign comes from choosing the half
     * of the circle.
     */
    private void updateSweep() {
        sweepAngle = anglePerValue * currentValue;
        String cosString = String.valueOf(sweepAngle);
        double cosAngle = Math.cos(Math.toRadians(Double.parseDouble(cosString)));
        float x = -(float) cosAngle;
        // Only a flag for computeDotCoordinate: 0 selects the left half (sweep over 180°),
        // viewSize the right half.
        float xRadius = sweepAngle > 180 ? 0 : viewSize; //起始点的X
        dotX = computeDotCoordinate(xRadius, x, diameter / 2);
        dotY = centerOffset(x, diameter / 2);
    }

    private void initView() {
        //如果不中心线代表上下左右边距不一样,显示效果不好
        centerX = (diameter + padding * 2 + progressWidth) / 2;
        centerY = (diameter + padding * 2 + progressWidth) / 2;


        arcRect = new RectF();

        // Inset by padding plus half the stroke, so the stroke's outer edge stays padding away
        // from the view's edges.
        arcRect.top = padding + progressWidth / 2;
        arcRect.left = padding + progressWidth / 2;
        arcRect.right = diameter + padding + progressWidth / 2;
        arcRect.bottom = diameter + padding + progressWidth / 2;

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(bgWidth);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(innerColor);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.WHITE);


        if (showLayer) {
            // A software layer is set because the background paint gets a shadow layer, which
            // draws on shapes only when the view is not hardware accelerated.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            bgPaint.setShadowLayer(padding * 2 / 3, 0, padding / 4, getResources().getColor(R.color.exercise_progress_shadow_bg));
        }

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);

        // A SweepGradient begins at 3 o'clock, while the arc begins at 12 o'clock; the rotation in
        // onDraw aligns the two.
        sweepGradient = new SweepGradient(centerX, centerY,
                startColor, endColor);

        rotateMatrix = new Matrix();

        //画结尾小圆点的画笔
        dotPaint = new Paint();
        //小圆点为最后的绘制点的颜色值
        dotPaint.setColor(endColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Forces anti-aliasing and bitmap filtering on everything drawn to the canvas.
        canvas.setDrawFilter(drawFilter);

        if (showLayer) {
            //添加阴影层的话先画个白色填充的圆
            canvas.drawCircle(centerX, centerY, (diameter + progressWidth) / 2, shadowPaint);
        }
        //画背景圆弧
        canvas.drawArc(arcRect, startAngle, totalAngle, false, bgPaint);
        //画圆弧内中心的圆
        canvas.drawCircle(centerX, centerY, (diameter - progressWidth) / 2, innerPaint);

        //画当前的数值占的圆弧
        float percentage = strokeAngle * 2 + currentValue / maxValue;
        // percentage adds both round caps to the value's share; at 1 or more, the caps of the arc
        // touch or overlap.
        if (percentage >= 1) {
            // For a closed ring, the gradient is turned so it ends where the sweep ends, and the
            // end colour meets the end dot.
            rotateMatrix.setRotate(sweepAngle - 360 - 90, centerX, centerY);
        } else {
            // Otherwise, the gradient's start is pulled back by angleOffset, so the starting cap
            // is also drawn in the start colour.
            rotateMatrix.setRotate(-90 - angleOffset, centerX, centerY);
        }

        // Recomputes sweepAngle and the dot position from the clamped currentValue before the arc
        // is drawn.
        updateSweep();

        sweepGradient.setLocalMatrix(rotateMatrix);

        progressPaint.setShader(sweepGradient);

        // The arc is stroked with round caps from 12 o'clock through sweepAngle degrees.
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, progressPaint);

        //如果要绘制的值的占比大于100%就把最后画的一个Dot画出来
        if (percentage >= 1) {
            canvas.drawCircle(dotX, (float) dotY, progressWidth / 2, dotPaint);
        }
    }

    // 设置最大值
    public void setMaxValues(float max) {
        // Fixes the value-to-angle scale; a max of 0 makes anglePerValue infinite.
        maxValue = max;

        anglePerValue = totalAngle / max;
    }

    // 设置当前的值
    public void setCurrentValues(float currentValue) {
        // Values above maxValue are clamped, but values below zero are not; invalidate schedules
        // onDraw, which recomputes the sweep.
        this.currentValue = currentValue > maxValue ? maxValue : currentValue;
        sweepAngle = currentValue * anglePerValue;
        invalidate();
    }

    // 设置圆环大小
    public void setDiameter(float diameter) {
        // 如果大小比例正整数,这里换算成了dp
        if (diameter < 1) {
            // Values below 1 are taken as a fraction of the screen height, e.g. 0.2 on a 2000 px
            // screen gives 400 px; other values are dp.
            this.diameter = diameter * getScreenHeight();
        } else {
            this.diameter = dpToPx(diameter);
        }
    }

    //dp to px
    private int dpToPx(float value) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero, so 10 dp at density 2.625 gives 26.25 + 0.5, truncated to
        // 26.
        return (int) (scale * value + (value >= 0 ? 0.5f : -0.5f));
    }

    // 计算出小圆点圆心点的横坐标
    private float computeDotCoordinate(float x, float cosA, float r) {
        // Half the view size, taken by integer division.
        float a = viewSize / 2;
        // 用勾股定理
        if (x > a) {
            return (float) (a + Math.sqrt((1 - cosA * cosA)) * r);
        } else {
            return (float) (a - Math.sqrt((1 - cosA * cosA)) * r);
        }
    }

    // 计算出小圆点圆心点的纵坐标
    private float centerOffset(float cosA, float r) {
        // With cosA = −cos θ, this gives c − r·cos θ: the top of the view at θ = 0 and the bottom
        // at 180°.
        return viewSize / 2 + r * cosA;
    }

    /**
     * The height of the default display in pixels, read through the window service.
     */
    private int getScreenHeight() {
        WindowManager windowManager =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

}
