/*
 * Draws one node of a vertical step track. It paints a filled circle at the view's center, with
 * optional bars above and below it, and a faint larger halo when the node is active and marked as
 * first. Colors are chosen by setState. Geometry is fixed once by setSize, which is called from
 * the first measure or called directly. onDraw then trims the bars so they stop at the inner
 * circle's edge. Setters only change fields, so redrawing is up to the caller.
 */
package com.brirevan.refusestra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.log.LogUtil;

/**
 * Description: ui show
 */

public class PointView extends View {
    /**
     * Starts at 0, which equals STATE_ACTIVE, so a new view shows its halo when it is marked as
     * first.
     */
    private int state;
    public static final int STATE_ACTIVE = 0; // 激活状态
    public static final int STATE_INACTIVE = 1; // 非激活状态

    private int lineType;
    public static final int LINE_TYPE_TOP = 0; // 只绘制上部线
    public static final int LINE_TYPE_BOTTOM = 1; // 只绘制下部线
    public static final int LINE_TYPE_BOTH = 2; // 绘制上下部线
    public static final int LINE_TYPE_NONE = 3; // 都不绘制

    private int activeColor;
    private int inactiveColor;

    private int circleCenterX = 0;
    private int circleCenterY = 0;
    private int mCircleRadius = 0;

    private int mLineWidth = 4;

    private int innerRadius;

    private boolean isFirstPoint = false;

    private Paint mCirclePaint;
    private Paint topPaint;// 上部线的画笔
    private Paint bottomPaint;// 下部线的画笔

    private RectF topRect;
    private RectF bottomRect;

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
        lineType = LINE_TYPE_BOTH;

        activeColor = Color.parseColor("#29a9ff");
        inactiveColor = Color.parseColor("#CCCCCC");

        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(activeColor);
        mCirclePaint.setAntiAlias(true);

        topPaint = new Paint();
        topPaint.setStyle(Paint.Style.FILL);
        topPaint.setColor(inactiveColor);
        topPaint.setAntiAlias(true);

        bottomPaint = new Paint();
        bottomPaint.setStyle(Paint.Style.FILL);
        bottomPaint.setColor(inactiveColor);
        bottomPaint.setAntiAlias(true);

        topRect = new RectF();
        bottomRect = new RectF();
    }

    /**
     * @param mainState   主状态
     * @param subTopState 上部线状态
     * @param subEndState 下部线状态
     */
    public void setState(int mainState, int subTopState, int subEndState) {
        // Only STATE_ACTIVE and STATE_INACTIVE change a paint; any other value leaves that paint's
        // color as it was. The halo check in onDraw uses mainState, even when it matches neither
        // constant.
        this.state = mainState;
        switch (mainState) {
            case STATE_ACTIVE:
                mCirclePaint.setColor(activeColor);
                break;
            case STATE_INACTIVE:
                mCirclePaint.setColor(inactiveColor);
                break;
        }

        switch (subTopState) {
            case STATE_ACTIVE:
                topPaint.setColor(activeColor);
                break;
            case STATE_INACTIVE:
                topPaint.setColor(inactiveColor);
                break;
        }

        switch (subEndState) {
            case STATE_ACTIVE:
                bottomPaint.setColor(activeColor);
                break;
            case STATE_INACTIVE:
                bottomPaint.setColor(inactiveColor);
                break;
        }
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public void setLineWidth(int lineWidth) {
        this.mLineWidth = lineWidth;
    }

    public void setIsFirstPointView(boolean isFirst) {
        this.isFirstPoint = isFirst;
    }

    public void setInnerRadius(int innerRadius) {
        this.innerRadius = innerRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Geometry is set only while both centers are still 0, normally on the first measure, so
        // later measure passes keep the first layout. A second setLineWidth call therefore has no
        // effect until setSize is called again.
        if (circleCenterX == 0 && circleCenterY == 0)  {
            // 获取控件的宽高
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            setSize(measuredWidth, measuredHeight);
        }
    }

    /**
     * Example: a 40×100 view gives center (20, 50), halo radius 20 and length 30. With the default
     * line width of 4, each bar spans x 18..22. The top bar runs from 0 to 50 and the bottom bar
     * from 50 to 100.
     */
    public void setSize(int measuredWidth, int measuredHeight) {
        // x轴是圆心坐标是控件宽度的1/2
        circleCenterX = measuredWidth / 2;
        // y轴是圆心坐标是控件的高度的1/2
        circleCenterY = measuredHeight / 2;
        mCircleRadius = circleCenterX;
        // 高于大圆的长度
        int length = circleCenterY - mCircleRadius;
        LogUtil.i("mCircleX = " + circleCenterX + "---mCircleY = " + circleCenterY);
        LogUtil.i("mCircleRadius = " + mCircleRadius + "---length = " + length);

        // 上下部线的left和right
        int left = circleCenterX - mLineWidth / 2;
        int right = left + mLineWidth;

        // 上部线的位置
        topRect.top = 0;
        topRect.left = left;
        topRect.right = right;

        // 下部线的位置
        topRect.bottom = circleCenterY;
        bottomRect.top = circleCenterY;
        bottomRect.left = left;
        bottomRect.right = right;
        bottomRect.bottom = measuredHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ends are recomputed on each draw so the bars stop at the inner circle. With
        // innerRadius 6 in the 40×100 example, the top bar ends at 44 and the bottom bar starts at
        // 56. With the default innerRadius of 0, both bars meet at the center.
        topRect.bottom = circleCenterY - innerRadius;
        bottomRect.top = circleCenterY + innerRadius;

        // The halo is drawn at alpha 81 of 255 with the same paint. Alpha is reset to 255 before
        // the inner circle is painted over it.
        if (state == STATE_ACTIVE) {
            if (isFirstPoint) {
                mCirclePaint.setAlpha(81);
                canvas.drawCircle(circleCenterX, circleCenterY, mCircleRadius, mCirclePaint);
                mCirclePaint.setAlpha(255);
            }
        }
        canvas.drawCircle(circleCenterX, circleCenterY, innerRadius, mCirclePaint);

        // LINE_TYPE_NONE and any unknown value match no branch, so only the circle is drawn.
        if (lineType == LINE_TYPE_TOP) {
            canvas.drawRect(topRect, topPaint);
        } else if (LINE_TYPE_BOTTOM == lineType) {
            canvas.drawRect(bottomRect, bottomPaint);
        } else if (LINE_TYPE_BOTH == lineType) {
            canvas.drawRect(topRect, topPaint);
            canvas.drawRect(bottomRect, bottomPaint);
        }
    }
}
