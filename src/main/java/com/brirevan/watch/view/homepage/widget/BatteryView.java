/*
 * Draws a battery icon as a stroked rounded frame, a filled terminal cap on the right edge, and a
 * thick horizontal line whose length shows the charge. initView reads pixel sizes from dimension
 * resources and builds both paints and both rectangles once. onMeasure lays out the frame, the cap
 * and the bar start from the measured size. setCurrentLevel scales the bar length and gives one
 * color to both paints, then asks for a redraw. onDraw then paints the cap, the frame and the bar,
 * reading the state that the other methods set.
 */
package com.brirevan.watch.view.homepage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.watch.R;

/**
 * @description 电池电量View
 */
public class BatteryView extends View {

    // 最大电量
    public static final int MAX_LEVEL = 100;

    // 小于等于10%为低电量
    public static final int LOW_POWER_LEVEL = 10;

    // 默认电量
    public static final int DEFAULT_LEVEL = 40;

    // 低电量颜色
    private int lowerPowerColor;

    // 在线颜色
    private int onlineColor;

    // 离线颜色
    private int offlineColor;

    /**
     * Terminal cap, drawn filled at the right edge and centered vertically on viewCenterY.
     */
    private RectF framePositiveRect;

    /**
     * Main frame outline, inset by half the stroke width so the stroke stays inside the view
     * bounds.
     */
    private RectF frameRectF;

    private Paint framePaint;

    private Paint levelPaint;

    /**
     * Set on the canvas in onDraw, so that every draw call gets anti-aliasing and bitmap
     * filtering.
     */
    private DrawFilter drawFilter;

    // 圆角
    private int cornerRadius;

    // 线条宽度
    private int lineWidth;

    // 主框和正极两端的距离
    private int gap;

    // 内框的起点
    private int levelLeft;

    // 内框的最长长度
    private int levelMaxLength;

    // 内框的当前长度
    private int levelLength;

    // 正极的高度
    private int positiveHeight;

    // 正极绘制的中心Y坐标
    private int viewCenterY;

    public BatteryView(Context context) {
        this(context, null);
    }


    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance, before any
     * measure or draw.
     */
    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        lowerPowerColor = Color.parseColor("#ffff4444");
        onlineColor = Color.parseColor("#ff1ec077");
        offlineColor = Color.parseColor("#ff666666");

        // A clear mask of 0 removes no flags, and the second argument adds anti-aliasing and
        // filtering.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_corner);
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_line);
        gap = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_gap);
        positiveHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_positive_height);

        // 主框画笔
        framePaint = new Paint();
        framePaint.setAntiAlias(true); // 锯齿优化
        framePaint.setColor(onlineColor);
        framePaint.setStrokeWidth(lineWidth); // 将要画的事边的宽度
        frameRectF = new RectF();
        framePositiveRect = new RectF();

        levelMaxLength = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_level_max);
        levelPaint = new Paint();
        framePaint.setAntiAlias(true);
        levelPaint.setColor(onlineColor);
        levelPaint.setStyle(Paint.Style.STROKE);
        levelPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_level_height));
        // Multiplying and then dividing by the same constant gives levelMaxLength, so the bar is
        // drawn full until setCurrentLevel is called.
        levelLength = levelMaxLength * MAX_LEVEL / MAX_LEVEL;
    }

    /**
     * 设置显示电量
     *
     * @param level 电量0~100
     */
    public void setCurrentLevel(int level, boolean isOnline, boolean isCharging) {
        // Multiplying before dividing keeps integer precision. For example, with levelMaxLength 40
        // and level 25, the length is 40*25/100 = 10 px. The level is not clamped here, so the
        // caller keeps it within 0 to 100.
        levelLength = levelMaxLength * level / MAX_LEVEL;

        // The offline style wins over any level, and a low level only turns red while online. For
        // example, level 10 gives red and level 11 gives green.
        if (!isOnline) {
            setOffline();
        } else {
            if (level <= LOW_POWER_LEVEL) {
                setLowerPower();
            } else if (level > LOW_POWER_LEVEL) {
                setOnline();
            }
        }
    }

    /**
     * 设置在线样式
     */
    private void setOnline() {
        framePaint.setColor(onlineColor);
        levelPaint.setColor(onlineColor);
        // postInvalidate also works off the UI thread, and only schedules onDraw.
        postInvalidate();
    }

    /**
     * 设置离线样式
     */
    private void setOffline() {
        framePaint.setColor(offlineColor);
        levelPaint.setColor(offlineColor);
        postInvalidate();
    }

    /**
     * 设置低电量样式
     */
    private void setLowerPower() {
        framePaint.setColor(lowerPowerColor);
        levelPaint.setColor(lowerPowerColor);
        postInvalidate();
    }

    /**
     * 重写onMeasure，根据view的宽高计算绘制区域
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are read from the specs rather than from the measured dimension. With width 60,
        // height 24, lineWidth 2 and gap 4, the frame spans 1..55 by 1..23, and the cap starts at
        // 54, so the cap and frame overlap by one pixel.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        viewCenterY = height / 2;
        frameRectF.left = lineWidth / 2;
        frameRectF.top = lineWidth / 2;
        frameRectF.right = width - lineWidth / 2 - gap;
        frameRectF.bottom = height - lineWidth / 2;
        framePositiveRect.left = width - gap - lineWidth;
        framePositiveRect.top = viewCenterY - positiveHeight / 2;
        framePositiveRect.right = width;
        framePositiveRect.bottom = viewCenterY + positiveHeight / 2;
        // The bar begins past the frame stroke plus gap, so it stays clear of the frame's left
        // edge.
        levelLeft = lineWidth + gap;
    }


    /**
     * 重写OnDraw，实现View的绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The filter must be set before drawing, so that it applies to the cap, the frame and the
        // bar.
        canvas.setDrawFilter(drawFilter);
        // 绘制电池边框
        drawFrame(canvas);
        // 绘制当前电量
        drawLevel(canvas);
    }

    /**
     * 绘制电池边框
     */
    private void drawFrame(Canvas canvas) {
        // 绘制正极
        framePaint.setStyle(Paint.Style.FILL);
        // 这等于设置了矩形的圆角半径
        canvas.drawRoundRect(framePositiveRect, cornerRadius, cornerRadius, framePaint);

        // 绘制外框线
        framePaint.setStyle(Paint.Style.STROKE);
        // framePaint is shared with the cap's FILL draw, so its style must be switched back to
        // STROKE on each draw. The frame is stroked after the cap, over the overlap seam.
        canvas.drawRoundRect(frameRectF, cornerRadius, cornerRadius, framePaint);
    }

    /**
     * 绘制当前电量
     */
    private void drawLevel(Canvas canvas) {
        // levelPaint is a stroke whose width is the level height, so this line becomes a bar of
        // that thickness centered on viewCenterY. A levelLength of 0 draws nothing visible.
        canvas.drawLine(levelLeft, viewCenterY, levelLeft + levelLength, viewCenterY, levelPaint);
    }
}
