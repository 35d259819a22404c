/*
 * Draws a ring progress indicator. A thin background arc spans totalAngle from the top, a thicker
 * gradient arc covers the current progress, and an optional white dot at its tip shows the rounded
 * value with a percent sign. The constructor reads XML attributes, and then initView converts the
 * diameter to pixels and fixes the arc rectangle, centre and paints. onMeasure sets a fixed square
 * size through getXY, which also places the dot. setCurrentValues caps the value, moves the dot,
 * notifies the listener and redraws.
 */
package com.brirevan.realtimeforbidden.widget;

import android.animation.ValueAnimator;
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

import com.brirevan.realtimeforbidden.R;

import java.util.Locale;

/**
 * 禁用时长百分比动画条
 */

public class ColorArcProgressBar extends View {
    /**
     * Holds dp from attributes until initView replaces it with pixels; later size maths treats it
     * as pixels.
     */
    private int diameter = 82;

    /**
     * 提示小圆点的半径
     */
    private float frontWidth = dp2px(10);
    /**
     * 圆弧的起始角度
     */
    private float startAngle = -90;
    /**
     * 整个圆弧所占的角度
     */
    private float totalAngle = 360;
    /**
     * 上次绘画结束的角度
     */
    private float currentAngle = 0;
    /**
     * 渐变色
     */
    private int[] gradientColors = {Color.WHITE, Color.YELLOW, Color.RED, Color.RED};
    /**
     * 设置最大进度
     */
    private float maxValue = 100;
    /**
     * 当前进度
     */
    private float currentValue = 0;
    /**
     * 圆点X
     */
    private float centerX;
    /**
     * 圆点Y
     */
    private float centerY;
    /**
     * 圆弧的外接矩形
     */
    private RectF arcRect;


    /**
     * 背景圆弧的宽度
     */
    private float backWidth = dp2px(2);
    /**
     * 前景圆弧
     */
    private Paint frontPaint;
    /**
     * 背景圆弧
     */
    private Paint backPaint;
    /**
     * 文字paint
     */
    private Paint textPaint;
    /**
     * 提示圆点
     */
    private Paint pointPaint;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * Built once in initView. With four colours and no positions they sit at 0, 1/3, 2/3 and 1 of
     * the sweep, so color1 fades to color2, color2 to color3, and the last third stays color3.
     */
    private SweepGradient gradient;
    /**
     * 字体大小
     */
    private float textSize = dp2px(10);

    /**
     * 动画过渡的速度
     */
    private int aniSpeed = 1;
    /**
     * 圆弧离整个空间的padding
     */
    private float padding = dp2px(3);
    /**
     * 圆弧的粗细
     */
    private float pointerWidth = dp2px(5);
    /**
     * 提示小圆点的坐标X
     */
    private float pointerX;
    /**
     * 提示小圆点的坐标Y
     */
    private float pointerY;

    /**
     * In onDraw this rotates the gradient 300 degrees about the centre, moving its start from 3
     * o'clock to 30 degrees clockwise past the arc's start at -90.
     */
    private Matrix rotateMatrix;
    /**
     * 每单位进度对应的角度
     */
    private float scale;
    /**
     * 背景圆弧颜色
     */
    private int bgColor;
    /**
     * 动画
     */
    private ValueAnimator animator;
    /**
     * 是否显示提示小圆点
     */
    private boolean showPoint;
    /**
     * 进度条变化监听器
     */
    private OnProgressBarChangeListener changeListener;

    /**
     * Added on each side both to the measured size and to the arc inset, keeping the stroke inside
     * the view.
     */
    private final int margin = dp2px(2);

    /**
     * initAttrs must run first, because initView builds the rectangle, centre, paints and gradient
     * from the values read there.
     */
    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initAttrs(context, attrs);
        initView();
    }

    /**
     * Colours 2 and 3 and the background fall back to color1. setMaxValues must follow the
     * totalAngle read, since scale comes from it: the defaults give 360 / 100 = 3.6 degrees per
     * unit.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorProgressBar);
        int color1 = typedArray.getColor(R.styleable.ColorProgressBar_front_color1, Color.WHITE);
        int color2 = typedArray.getColor(R.styleable.ColorProgressBar_front_color2, color1);
        int color3 = typedArray.getColor(R.styleable.ColorProgressBar_front_color3, color1);
        gradientColors = new int[] {color1, color2, color3, color3};
        totalAngle = typedArray.getInteger(R.styleable.ColorProgressBar_total_engle, 360);
        backWidth = typedArray.getDimension(R.styleable.ColorProgressBar_back_width, dp2px(2));
        pointerWidth = typedArray.getDimension(R.styleable.ColorProgressBar_pointer_width, dp2px(5));
        frontWidth = typedArray.getDimension(R.styleable.ColorProgressBar_front_width, dp2px(10));
        currentValue = typedArray.getFloat(R.styleable.ColorProgressBar_current_value, 0);
        maxValue = typedArray.getFloat(R.styleable.ColorProgressBar_max_value, 100);
        showPoint = typedArray.getBoolean(R.styleable.ColorProgressBar_show_point_process, false);
        bgColor = typedArray.getColor(R.styleable.ColorProgressBar_back_color, color1);
        diameter = typedArray.getInteger(R.styleable.ColorProgressBar_diameter_value, 82);
        setMaxValues(maxValue);
        typedArray.recycle();
    }

    /**
     * Both specs are ignored and super is not called; getXY sets the measured size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getXY();
    }

    private void getXY() {
        int width = (int)(padding * 2 + pointerWidth + diameter + margin * 2);
        int height = (int)(padding * 2 + pointerWidth + diameter + margin * 2);
        int computeWidth = Math.min(width, height);// 取宽高中的小值
        // 设置宽高
        setMeasuredDimension(computeWidth, computeWidth);

        // The dot lies on a circle whose radius is the local diameter. Its x is the centre plus
        // the radius times |sin| up to 180 degrees and minus it beyond, and its y is the centre
        // minus the radius times cos. At scale 3.6, a value of 25 gives 90 degrees and puts the
        // dot at the right, level with the centre; 50 gives 180 degrees and puts it at the bottom.
        currentAngle = currentValue * scale;
        double radians = Math.toRadians(Double.parseDouble(String.valueOf(currentAngle)));
        double coaArc = Math.cos(radians);
        float diameter = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - frontWidth) / 2;
        pointerX =
            computeCoordX(currentAngle > 180 ? 0 : computeWidth, (float) (-coaArc), diameter);
        pointerY = computeCoordY((float) (-coaArc), diameter);
    }

    /**
     * The rectangle is inset by padding, half the front stroke and margin, and the centre is half
     * the size formula used in getXY.
     */
    private void initView() {
        setDiameter(diameter);
        arcRect = new RectF();
        arcRect.top = padding + pointerWidth / 2 + margin;
        arcRect.left = padding + pointerWidth / 2 + margin;
        arcRect.right = diameter + (padding + pointerWidth / 2 + margin);
        arcRect.bottom = diameter + (padding + pointerWidth / 2 + margin);

        centerX = (padding * 2 + pointerWidth + diameter + margin * 2) / 2;
        centerY = (padding * 2 + pointerWidth + diameter + margin * 2) / 2;

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(backWidth);
        backPaint.setColor(bgColor);
        backPaint.setStrokeCap(Paint.Cap.ROUND);

        frontPaint = new Paint();
        frontPaint.setAntiAlias(true);
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeWidth(pointerWidth);
        frontPaint.setColor(gradientColors[1]);
        frontPaint.setStrokeCap(Paint.Cap.ROUND);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.parseColor("#ffffff"));
        pointPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#7288ff"));
        textPaint.setTextAlign(Paint.Align.CENTER);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        gradient = new SweepGradient(centerX, centerY, gradientColors, null);
        rotateMatrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        canvas.drawArc(arcRect, startAngle, totalAngle, false, backPaint);

        rotateMatrix.setRotate(300, centerX, centerY);
        gradient.setLocalMatrix(rotateMatrix);

        frontPaint.setShader(gradient);
        canvas.drawArc(arcRect, startAngle, currentAngle, false, frontPaint);

        if (showPoint) {
            canvas.drawCircle(pointerX, pointerY, frontWidth, pointPaint);// 绘制小圆点
            // Rounds with no decimals, so 42.6 shows as 43%. The baseline is lowered by a third of
            // textSize to sit near the dot's middle.
            String text = String.format(Locale.CHINA, "%.0f", currentValue) + "%";
            canvas.drawText(text, pointerX, pointerY + textSize / 3, textPaint);
        }
    }

    /**
     * scale uses totalAngle at call time; currentAngle follows only at the next getXY.
     */
    public void setMaxValues(float max) {
        maxValue = max;
        scale = totalAngle / maxValue;
    }

    /**
     * 对外暴露的变化百分比的接口
     */
    public void setCurrentValues(float current) {
        if (current == 100) {// 变成100%字号就小了,需要重新设置
            textSize = dp2px(7f);
            frontWidth = dp2px(10f);
        }

        // The stored value is capped at maxValue, and getXY recomputes the angle from it. With max
        // 100 and input 120, the value becomes 100 and the angle 360, but the listener still
        // receives 120.
        currentValue = current > maxValue ? maxValue : current;
        currentAngle = current * scale;
        getXY();
        if (changeListener != null) {
            changeListener.onChanged(this, maxValue, current);
        }
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setAniSpeed(int aniSpeed) {
        this.aniSpeed = aniSpeed;
    }

    /**
     * Converts dp to pixels; initView calls it before sizing arcRect.
     */
    public void setDiameter(int diameter) {
        this.diameter = dp2px(diameter);
    }

    private void startAnimation(float start, float end, int recoveryDuration) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(recoveryDuration);
        animator.setTarget(currentAngle);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });
        animator.start();
    }

    /**
     * Rounds half away from zero: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
     */
    private int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    /**
     * 获得进度条X坐标
     */
    private float computeCoordX(float centerX, float coaArc, float diameter) {
        // The first argument only picks the side: above half the width puts x right of centre,
        // otherwise left.
        if (centerX > getMeasuredWidth() / 2) {
            return (float) (getMeasuredWidth() / 2 + diameter
                * Math.sqrt(1.0F - coaArc * coaArc));
        } else {
            return (float) (getMeasuredWidth() / 2 - diameter
                * Math.sqrt(1.0F - coaArc * coaArc));
        }
    }

    /**
     * 获得进度条Y坐标
     */
    private float computeCoordY(float coaArc, float diameter) {
        // getXY passes the negated cosine, so angle 0 lands at the top.
        return getMeasuredWidth() / 2.0F + coaArc * diameter;
    }

    public interface OnProgressBarChangeListener {
        void onChanged(ColorArcProgressBar colorArcProgressBar, float maxValues, float value);
    }

    public void setOnProgressBarChangeListener(
        OnProgressBarChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
