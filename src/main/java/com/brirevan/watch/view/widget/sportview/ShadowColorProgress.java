/*
 * Draws a square ring progress indicator: an optional white shadow disc, a background ring, an
 * inner filled disc, and a gradient arc that grows clockwise from 12 o'clock in proportion to
 * curValues / maxValues. The constructor reads attributes in initConfig, then initSize derives the
 * fixed side length and the angular size of the round line cap, then initView builds the ring
 * rectangle, paints and gradient. That order matters because each step reads fields the step
 * before it set. Each onDraw recomputes the arc angle and end point through initXy, and rotates
 * the sweep gradient so its color seam lands under a cap.
 */
package com.brirevan.watch.view.widget.sportview;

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

import com.brirevan.watch.R;

/**
 * 倒立环进度条(带阴影)
 * <p/>
 */
public class ShadowColorProgress extends View {

    private static final float TOTAL_SWEEP_ANGLE = 360.0f;          //画整个圆环的总度数
    /**
     * -90 degrees is 12 o'clock, because Canvas angles start at 3 o'clock and grow clockwise.
     */
    private static final float START_ANGLE = -90.f;                 //画整个圆的初始角度(没有做倾斜前的角度)

    
    private int bgColor;                    //背景圆环颜色
    private int startColor;                 //渐变颜色起点
    private int endColor;                   //渐变颜色终点
    private int sideLength;                 //整个View的边长
    private int innerCircleColor;           //进度条圆环内切圆颜色
    private boolean showShadowLayer;        //是否显示阴影层

    /**
     * Equals 360 / maxValues, which is 3.6 degrees per unit at the default maximum of 100.
     */
    private float degreePerValue;           //每一个值对应的度数
    private float currentAngle;             //当前进度的度数
    private float wheelCurX;                //末尾圆的中心x坐标
    private float wheelCurY;                //末尾圆的中心y坐标
    private float padding;                  //this padding is to make view a little bigger
    private float lineCapRadius;            //线帽半径
    private float percent;                  //直径占屏幕高度的比例


    private float curValues;                //当前进度
    private float maxValues;                //最大进度
    private float progressWidth;            //progress宽度
    private float bgWidth;                  //背景圆环宽度
    private float diameter;                 //直径
    private float sweepAngle;               //起始到结束的角度
    private float centerY;                  //圆心的y坐标
    private float centerX;                  //圆心的x坐标
    private float startAngle;               //开始角度
    private float girth;
    /**
     * Fraction of the circumference covered by one round line cap.
     */
    private float capScale;
    /**
     * That fraction expressed in degrees, plus 1 degree.
     */
    private float lineCapAngle;


    private Paint allArcPaint;              //背景圆环的画笔(从 startAngle+sweepAngle)
    private Paint progressPaint;            //diaPlay progress paint using sweepGradient
    private Paint innerPaint;               //内圈画笔
    private Paint shadowPaint;              //阴影圆画笔
    private Paint tailPaint;

    private RectF bgRect;                   //画背景圆环的矩形区域

    private PaintFlagsDrawFilter drawFilter;
    private SweepGradient sweepGradient;
    private Matrix rotateMatrix;            //用于旋转sweepGradient


    public ShadowColorProgress(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initConfig(context, attrs);
        initSize();
        initView();
    }

    /**
     * 初始化控件配置参数
     * @param context 上下文 {@link Context}
     * @param attrs 控件配置信息 {@link AttributeSet}
     */
    private void initConfig(Context context, AttributeSet attrs) {
        diameter = 72;
        percent = 0.0f;
        startAngle = START_ANGLE;
        sweepAngle = TOTAL_SWEEP_ANGLE;

        // Attributes are read by position in the ShadowColorProgress styleable array, so these
        // indices follow its declaration order.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShadowColorProgress);
        bgColor = array.getColor(0, Color.WHITE);
        startColor = array.getColor(1, Color.WHITE);
        endColor = array.getColor(2, Color.WHITE);
        innerCircleColor = array.getColor(3, Color.WHITE);
        progressWidth = array.getDimension(5, dipToPx(10));
        bgWidth = array.getDimension(4, progressWidth);
        padding = array.getDimension(9, dipToPx(5));
        percent = array.getFloat(11, 0.12f);
        // By default the diameter is a share of the screen height: 0.12 of 1920 px gives 230.4 px.
        diameter = array.getDimension(8, getScreenHeight() * percent);
        curValues = array.getFloat(6, 0.0f);
        maxValues = array.getFloat(7, 100.0f);
        showShadowLayer = array.getBoolean(10, true);
        array.recycle();
    }

    private void initSize() {
        // Runs first so degreePerValue is set before any drawing.
        setMaxValues(maxValues);
        // The side holds the ring's outer edge plus padding on each side, for example 20 + 230 + 2
        // * 10 = 270 px.
        sideLength = (int) (progressWidth + diameter + padding * 2);
        lineCapRadius = this.progressWidth / 2;
        girth = (float) (diameter * Math.PI);
        capScale = lineCapRadius / girth;
        // Worked example: cap radius 10 on a girth of 230 * pi, about 722.6, gives capScale about
        // 0.0138 and lineCapAngle about 4.98 + 1 = 5.98 degrees.
        lineCapAngle = capScale * TOTAL_SWEEP_ANGLE + 1;
    }

    /**
     * SpecSize:里面包含有Mode,及将上层建议的尺寸,
     * SpecMode:有三种类型
     * 1. LayoutParams.width或者height==具体数值 (如100dp,或者200px),对应的Mode==EXACTLY.
     * 2. LayoutParams.width或者height==LayoutParams.MATCH_PARENT,对应的Mode==EXACTLY(因为它会填满父容器,所以对应的尺寸大小是确定的).
     * 3. LayoutParams.width或者height==LayoutParams.WRAP_CONTENT,对应的Mode==AT_MOST
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are ignored, so the measured size is always sideLength by sideLength.
        setMeasuredDimension(sideLength, sideLength);
    }

    private void initXy() {
        // Angle measured clockwise from 12 o'clock.
        currentAngle = curValues * this.degreePerValue;
        // The negated cosine is the point's vertical offset as a fraction of the radius, with y
        // growing downward: 0 degrees gives -1 (top) and 180 gives 1 (bottom).
        double cosValue = -Math.cos(Math.toRadians(Double.parseDouble(String.valueOf(currentAngle))));
        // The cosine does not tell left from right, so angles above 180 pick the left half (firstX
        // 0) and the rest pick the right half. At 90 degrees, x is half the side plus the radius.
        wheelCurX = calcXLocationInWheel((currentAngle > 180 ? 0 : sideLength), (float) cosValue, diameter / 2);
        wheelCurY = calcYLocationInWheel((float) cosValue, diameter / 2);
    }

    private void initView() {
        // Both values equal sideLength / 2 as a float, the ring's center.
        centerX = (diameter + padding * 2 + progressWidth) / 2;
        centerY = (diameter + padding * 2 + progressWidth) / 2;
        bgRect = new RectF();
        // Inset by padding plus half the stroke, so a stroke centered on this oval ends padding
        // pixels from the view's edge.
        bgRect.top = padding + progressWidth / 2;
        bgRect.left = padding + progressWidth / 2;
        bgRect.right = diameter + padding + progressWidth / 2;
        bgRect.bottom = diameter + padding + progressWidth / 2;

        allArcPaint = new Paint();
        allArcPaint.setAntiAlias(true);
        allArcPaint.setStyle(Paint.Style.STROKE);
        allArcPaint.setStrokeWidth(bgWidth);
        allArcPaint.setColor(bgColor);
        allArcPaint.setStrokeCap(Paint.Cap.ROUND);

        //innerCircle
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(innerCircleColor);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.WHITE);
        if (showShadowLayer) {
            // A software layer is used because shadow layers on non-text drawing are not rendered
            // under hardware acceleration on older API levels.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The blur is two thirds of padding and the shadow drops by a quarter of padding:
            // padding 10 gives a blur of about 6.67 and dy 2.5.
            allArcPaint.setShadowLayer(2 * padding / 3, 0, padding / 4, getResources().getColor(R.color.exercise_progress_shadow_bg));
        }

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Clears no flags and adds anti-aliasing and bitmap filtering to every paint used on the
        // canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Unrotated, the gradient starts at 3 o'clock in startColor and reaches endColor just
        // before coming back there, which leaves a hard seam at its start angle.
        sweepGradient = new SweepGradient(centerX, centerY, startColor, endColor);
        rotateMatrix = new Matrix();

        tailPaint = new Paint();
        tailPaint.setColor(endColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //初始化抗锯齿
        canvas.setDrawFilter(drawFilter);

        //initShadowLayer
        if (showShadowLayer) {
            // White disc out to the ring's outer edge, drawn first so the background ring and its
            // shadow sit on top of it.
            canvas.drawCircle(centerX, centerY, (diameter + progressWidth) / 2, shadowPaint);
        }

        //1.画倒立轮廓圆环
        canvas.drawArc(bgRect, startAngle, sweepAngle, false, allArcPaint);
        //2.画内切圆
        canvas.drawCircle(centerX, centerY, (diameter - progressWidth) / 2, innerPaint);
        //3.画进度
        //进度加上两端线帽超过一圈时, 渐变随当前角度旋转, 并在末端画圆
        float ratio = capScale * 2 + (curValues / maxValues);
        // Progress plus both caps. At max 100 and value 99, with capScale 0.0138, the ratio is
        // 0.99 + 0.0276 = about 1.018, so the two caps meet or overlap.
        if (ratio >= 1) {
            // Moves the seam to the arc's end (currentAngle - 90, less a full turn), where the
            // tail disc covers it. For example, 356.4 - 450 = -93.6 degrees.
            rotateMatrix.setRotate(currentAngle - 360 - 90, centerX, centerY);
        }else {
            // Otherwise the seam sits just behind 12 o'clock, by the cap angle, so the rounded
            // start cap is drawn in startColor.
            rotateMatrix.setRotate(-90 - lineCapAngle, centerX, centerY);
        }
        // Refreshes currentAngle and the tail disc center from curValues before the arc is drawn.
        initXy();
        sweepGradient.setLocalMatrix(rotateMatrix);
        progressPaint.setShader(sweepGradient);
        canvas.drawArc(bgRect, startAngle, this.currentAngle, false, progressPaint);

        if (ratio >= 1){
            // An endColor disc at the arc's end covers the seam where the caps overlap.
            canvas.drawCircle(wheelCurX, wheelCurY, progressWidth / 2, tailPaint);
        }
    }

    /**
     * 设置进度条最大值
     *
     * @param maxValues 设置最大值
     */
    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        // Sets degrees per unit for the new maximum; 100 gives 3.6. The drawn angle changes at the
        // next onDraw, which recomputes it from curValues.
        this.degreePerValue = sweepAngle / maxValues;
    }

    /**
     * 设置显示进度
     *
     * @param currentValues 当前进度
     */
    public void setCurrentValues(float currentValues) {
        // Clamped to maxValues. The arc that is drawn uses this clamped value, because onDraw
        // recomputes the angle in initXy.
        this.curValues = currentValues > maxValues ? maxValues : currentValues;
        this.currentAngle = (degreePerValue * currentValues);
        invalidate();
    }

    /**
     * 设置圆直径
     *
     * @param diameter 小于1时为占屏幕高度的比例, 否则为dip值
     */
    public void setDiameter(float diameter) {
        // Values below 1 are a share of the screen height (0.1 on a 1920 px screen gives 192 px).
        // Other values are dip converted to px (80 at density 2 gives 160 px).
        if (diameter < 1) {
            this.diameter = getScreenHeight() * diameter;
        } else {
            this.diameter = dipToPx(diameter);
        }
    }


    /**
     * 计算圆环上点的X坐标
     * @param firstX        用于判断取左半边还是右半边的X坐标
     * @param degree        角度的余弦值
     * @param circleRadius  半径
     * @return X坐标
     */
    private float calcXLocationInWheel(float firstX, float degree, float circleRadius) {
        final int halfSide = sideLength / 2;
        // sqrt(1 - cos squared) is the size of the sine. A firstX above half the side picks the
        // right half; otherwise the left half is used.
        return (firstX > halfSide ? (float) (halfSide + (circleRadius * Math.sqrt(1 - (degree * degree)))) : (float) (halfSide - (Math.sqrt(1 - (degree * degree)) * circleRadius)));
    }

    /**
     * 计算圆环上点的Y坐标
     * @param degree        角度的余弦值
     * @param circleRadius  半径
     * @return Y坐标
     */
    private float calcYLocationInWheel(float degree, float circleRadius) {
        // Adds the radius times the negated cosine from initXy. sideLength / 2 is integer
        // division, so an odd side such as 271 gives 135.
        return sideLength / 2 + circleRadius * degree;
    }



    /*工具方法*/

    /**
     * dip 转 px
     * @param dpValue dip值
     * @return int
     */
    private int dipToPx(float dpValue) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 10dp at density 1.5 gives 15.5, which truncates to 15.
        return (int) (density * dpValue + (dpValue >= 0 ? 0.5F : -0.5F));
    }

    private int getScreenHeight() {
        WindowManager serviceManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        serviceManager.getDefaultDisplay().getMetrics(metrics);
        // Pixel height of the default display as its metrics report it, used for diameters given
        // as a ratio.
        return metrics.heightPixels;
    }
}
