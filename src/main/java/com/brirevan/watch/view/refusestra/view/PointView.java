/*
 * Draws one node of a vertical timeline: a filled dot centred in the view, with optional bars
 * running from the dot to the top and bottom edges. The geometry is computed in setSize, which
 * onMeasure calls only while the centre is still at 0,0. onDraw then trims the bars so they stop
 * at the inner dot's edge. Colours, line direction, width and inner radius come through setters,
 * and none of them calls invalidate, so they take effect on the next draw.
 */
package com.brirevan.watch.view.refusestra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.log.LogUtil;

/**
 * 功能：绘制时间轴视图，支持在一个视图中绘制一个节点以及一条或两条线
 */
public class PointView extends View{

    /**
     * Colour codes for the dot and for each bar in setColorType; any other value leaves that
     * paint's colour as it was.
     */
    public static final int COLOR_TYPE_BLUE = 0;
    public static final int COLOR_TYPE_GRAY = 1;

    /** 中部线绘制方向-向上绘制-隐藏底部线 */
    public static final int LINE_TYPE_UP = 0;

    /** 中部线绘制方向-向下绘制-隐藏顶部线 */
    public static final int LINE_TYPE_DOWN = 1;

    /** 中部线绘制方向-向上向下都绘制 */
    public static final int LINE_TYPE_UP_DOWN = 2;

    /** 中部线绘制方向-上下都不绘制 */
    public static final int LINE_TYPE_NONE = 3;

    /** 内部圆半径 */
    private int innerRadius = 0;

    /** 圆铅笔-绘制圆 */
    private Paint mCirclePaint;
    /** 上直线铅笔-绘制中间直线 */
    private Paint mUpLinePaint;
    /** 下直线铅笔-绘制中间直线 */
    private Paint mDownLinePaint;

    /** 圆环x坐标-即圆环中心点x坐标 */
    private int mCircleX = 0;
    /** 圆环y坐标-即圆环中心点y坐标 */
    private int mCircleY = 0;
    /** 圆环半径 */
    private int mCircleRadius = 0;
    /** 线宽 */
    private int mLineWidth = 4;

    /** 是否是第一个圆环，第一个圆环额外绘制一个半透明的大圆 */
    private boolean isFirstPointView = false;

    /**
     * Read by onDraw to decide on the halo; it stays 0, which is blue, until setColorType runs, so
     * a first node gets the halo by default.
     */
    private int colorType;//0蓝色  1灰色

    /** 蓝色 */
    private int mBlueColor;
    /** 灰色 */
    private int mGrayColor;

    /** 中心上方直线绘制位置-上方直线矩形 */
    private RectF mUpLineRectF;
    /** 中心下方直线绘制位置-下方直线矩形 */
    private RectF mDownLineRectF;

    /** 中心上下直线绘制类型 */
    private int mLineType = LINE_TYPE_UP_DOWN;

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initData();
    }

    private void initData() {

        // Parsed once here; the dot starts blue and both bars start gray until setColorType
        // changes them.
        mBlueColor = Color.parseColor("#29a9ff");
        mGrayColor = Color.parseColor("#CCCCCC");

        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(mBlueColor);
        mCirclePaint.setAntiAlias(true);
        // 初始化中间线的画笔属性
        mUpLinePaint = new Paint();
        mUpLinePaint.setStyle(Paint.Style.FILL);
        mUpLinePaint.setColor(mGrayColor);
        mUpLinePaint.setAntiAlias(true);
        // 初始化中间下方线的画笔属性
        mDownLinePaint = new Paint();
        mDownLinePaint.setStyle(Paint.Style.FILL);
        mDownLinePaint.setColor(mGrayColor);
        mDownLinePaint.setAntiAlias(true);
        // 初始化中间线的矩形框属性
        mUpLineRectF = new RectF();
        // 初始化中间下方线的矩形框属性
        mDownLineRectF = new RectF();
    }

    /**
     * 设置圆圈颜色和线的颜色类型，蓝色或者灰色
     *
     * @param colorType
     * @param upLineColorType
     * @param downLineColorType
     */
    public void setColorType(int colorType, int upLineColorType, int downLineColorType) {

        this.colorType = colorType;
        // 设置圆圈颜色类型
        if (colorType == COLOR_TYPE_BLUE) {

            mCirclePaint.setColor(mBlueColor);
        } else if (colorType == COLOR_TYPE_GRAY) {

            mCirclePaint.setColor(mGrayColor);
        }
        // 设置上方线颜色类型
        if (upLineColorType == COLOR_TYPE_BLUE) {

            mUpLinePaint.setColor(mBlueColor);
        } else if (upLineColorType == COLOR_TYPE_GRAY) {

            mUpLinePaint.setColor(mGrayColor);
        }
        // 设置下方线颜色类型
        if (downLineColorType == COLOR_TYPE_BLUE) {

            mDownLinePaint.setColor(mBlueColor);
        } else if (downLineColorType == COLOR_TYPE_GRAY) {

            mDownLinePaint.setColor(mGrayColor);
        }
    }

    /**
     * 设置中部线绘制方向
     *
     * @param lineType 线绘制类型
     */
    public void setLineType(int lineType) {

        // Not validated: LINE_TYPE_NONE or any value outside the four constants makes onDraw draw
        // no bars.
        mLineType = lineType;
    }

    /**
     * 设置绘制线宽
     * @param lineWidth 线宽
     */
    public void setLineWidth(int lineWidth) {

        // Only setSize reads this, so a new width reaches the bar rectangles on the next setSize
        // call, not on the next draw.
        mLineWidth = lineWidth;
    }

    /**
     * 设置是否是第一个圆环
     * @param isFirstPointView 用于区分是否是第一个圆环
     */
    public void setIsFirstPointView(boolean isFirstPointView) {

        this.isFirstPointView = isFirstPointView;
    }

    /**
     * 设置内部圆环的半径
     * @param mInnerRadius 内部圆环半径
     */
    public void setInnerRadius(int mInnerRadius) {
        // Used both as the dot radius and as the gap onDraw cuts from each bar; at 0 the dot has
        // no size and the bars meet at the centre.
        this.innerRadius = mInnerRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Layout runs once while the centre is unset, so sizes given earlier through setSize are
        // kept; if the measured width and height are both below 2, the centre stays 0,0 and this
        // runs again.
        if (mCircleX == 0 && mCircleY == 0) {

            setSize(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec)
            );
        }
    }

    public void setSize(int w, int h) {

        // For example, w=40 and h=100 give a centre of 20,50 and a halo radius of 20, which is
        // half the width, leaving a wall of 30 above and below.
        mCircleX = w / 2;
        mCircleY = h / 2;
        mCircleRadius = mCircleX;
        int walLength = mCircleY - mCircleRadius;//圆环上下墙体高度
        LogUtil.i("mCircleX = " + mCircleX + "---mCircleY = " + mCircleY);
        LogUtil.i("mCircleRadius = " + mCircleRadius + "---length = " + walLength);

        // Centres the bar on the dot; with width 4 and centre x 20 the bar spans 18 to 22, and an
        // odd width such as 5 loses its half pixel to the left edge (18 to 23).
        int left = mCircleX - (mLineWidth / 2);
        int right = left + mLineWidth;
        // 设置上方直线的矩形尺寸
        int top = mCircleY - mCircleRadius;
        // Both rectangles run between the centre and an edge; onDraw overwrites their inner ends
        // on every draw.
        mUpLineRectF.top = 0;
        mUpLineRectF.left = left;
        mUpLineRectF.right = right;
        mUpLineRectF.bottom = mCircleY;
        // 设置下方直线的矩形尺寸
        int bottom = mCircleY + mCircleRadius;
        mDownLineRectF.top = mCircleY;
        mDownLineRectF.left = left;
        mDownLineRectF.right = right;
        mDownLineRectF.bottom = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 重新刷新圆圈上下方直线的矩形尺寸
        mUpLineRectF.bottom = mCircleY - innerRadius;
        // With centre y 50 and inner radius 8, the top bar ends at 42 and the bottom bar starts at
        // 58, so neither bar overlaps the dot.
        mDownLineRectF.top = mCircleY + innerRadius;
        // 如果是第一个圆环，画一个大圆环，范围更大
        if(colorType == COLOR_TYPE_BLUE && isFirstPointView) {

            // The halo uses alpha 81 of 255 over the full radius; alpha is reset to 255 afterwards
            // so the inner dot, which shares this paint, is drawn opaque.
            mCirclePaint.setAlpha(81);
            canvas.drawCircle(mCircleX, mCircleY, mCircleRadius, mCirclePaint);
            mCirclePaint.setAlpha(255);
        }
        // 画圆圈
        canvas.drawCircle(
                mCircleX,
                mCircleY,
                innerRadius,
                mCirclePaint
        );

        // UP and DOWN each draw one bar, UP_DOWN draws both, and every other value draws none.
        if(mLineType == LINE_TYPE_UP) {

            // 画中间上方直线
            canvas.drawRect(mUpLineRectF, mUpLinePaint);
        } else if(LINE_TYPE_DOWN == mLineType) {

            // 画中间下方直线
            canvas.drawRect(mDownLineRectF, mDownLinePaint);
        } else if(LINE_TYPE_UP_DOWN == mLineType) {

            // 画中间上方直线
            canvas.drawRect(mUpLineRectF, mUpLinePaint);
            // 画中间下方直线
            canvas.drawRect(mDownLineRectF, mDownLinePaint);
        }
    }
}
