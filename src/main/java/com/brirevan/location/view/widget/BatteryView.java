/*
 * Draws a small battery icon made of a stroked rounded outline, a filled terminal nub at the right
 * edge, and one thick horizontal line whose length follows a 0–100 charge level. onMeasure turns
 * the measured size and the dimension resources into the outline and terminal rectangles and the
 * bar's start point. onDraw only paints those precomputed shapes, so a measure pass has to run
 * before the first draw. updateLevel rescales the bar, gives both paints the same colour (normal,
 * offline or low battery) and schedules a redraw.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.location.R;

/**
 * @desc :电池指示控件
 */
public class BatteryView extends View {

    /**
     * Divisor for turning a level into a bar width, so a level of 100 gives exactly levelMaxWidth.
     */
    public static final int MAX_LEVEL = 100;
    public static final int DEFAULT_LEVEL = 40;

    /**
     * 低电量范围（包含这个值）
     */
    public static final int LOW_POWER_LEVEL = 10;

    /**
     * 低电量颜色
     */
    private int lowerPowerColor;

    /**
     * 在线状态的时候颜色
     */
    private int onlineColor;

    /**
     * 手表离线的颜色
     */
    private int offlineColor;

    /**
     * 画笔
     */
    private Paint fillPaint;

    /**
     * 电池等级画笔
     */
    private Paint levelPaint;

    /**
     * 提升画笔精度，抗锯齿
     */
    private DrawFilter drawFilter;

    /**
     * 电池整体圆角角度
     */
    private int cornerRadius;

    /**
     * 电池本身线条的宽
     */
    private int lineWidth;

    /**
     * 电池本身与电池等级之间的Gap
     */
    private int gap;

    /**
     * 电池本身整体轮廓矩形
     */
    private RectF outlineRect;

    /**
     * 电池正极点
     */
    private RectF levelRect;

    /**
     * 电池正极矩形的高度
     */
    private int positiveHeight;

    /**
     * 电池等级最大宽度
     */
    private int levelMaxWidth;

    /**
     * 电池等级宽度
     */
    private int levelWidth;

    /**
     * 参考点横坐标
     */
    private int levelStartX;

    /**
     * 参考点纵坐标
     */
    private int centerY;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs once from the constructor. The colours are fixed ARGB values, and each dimension is
     * read from resources once here and kept in a field.
     */
    private void initView() {
        //初始化颜色
        lowerPowerColor = Color.parseColor("#ffff4444");
        onlineColor = Color.parseColor("#ff1ec077");
        offlineColor = Color.parseColor("#ff666666");
        //抗锯齿与位图过滤
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        //初始化常用资源文件
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_corner);
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_line);
        gap = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_gap);
        positiveHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_positive_height);

        //初始化电池壳画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(onlineColor);
        // The stroke width only affects the outline, because drawBatteryShell switches this shared
        // paint to STROKE for the outline and to FILL for the terminal.
        fillPaint.setStrokeWidth(lineWidth);

        //初始化电池壳轮廓矩阵以及设置电池壳的圆角矩阵
        outlineRect = new RectF();
        levelRect = new RectF();

        //设置电池壳内电池状态
        levelMaxWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_level_max);
        levelPaint = new Paint();
        fillPaint.setAntiAlias(true);
        levelPaint.setColor(onlineColor);
        // The level is drawn as a single stroked line, so this stroke width sets the bar's
        // thickness while levelWidth sets its length.
        levelPaint.setStyle(Paint.Style.STROKE);
        levelPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_main_battery_view_level_height));

        //初始为满格
        levelWidth = levelMaxWidth * MAX_LEVEL / MAX_LEVEL;

    }

    /**
     * 更新当前电池信息
     *
     * @param batteryLevel  当前电池等级
     * @param isDeviceOnly  device是否在线
     * @param watchAccount  手表账号
     */
    public void updateLevel(int batteryLevel, boolean isDeviceOnly, WatchAccount watchAccount) {
        //按电量比例计算等级宽度
        levelWidth = levelMaxWidth * batteryLevel / MAX_LEVEL;
        // The width uses truncating integer division. For example, levelMaxWidth 30 and level 45
        // give 1350 / 100 = 13 px. Nothing clamps the level, so callers are expected to pass
        // 0–100. For colour, an IDI-series watch always gets the online colour whatever its state.
        // Otherwise an offline device is grey, a level of 10 or less is red (10 is red, 11 is
        // green), and anything higher is green.
        if (FunSupportUtil.isIDISeriesWatch(watchAccount)) {
            applyOnlineColor();
        } else if (!isDeviceOnly) {
            //离线时颜色变化
            applyOfflineColor();
        } else if (batteryLevel <= LOW_POWER_LEVEL) {
            //当电量小于等于10%时，颜色变为红色
            applyLowPowerColor();
        } else if (batteryLevel > LOW_POWER_LEVEL) {
            applyOnlineColor();
        }
    }

    /**
     * Each apply method colours both paints the same way, so the outline, terminal and bar always
     * match. postInvalidate only schedules the redraw, so it may be called from any thread.
     */
    private void applyOnlineColor() {
        fillPaint.setColor(onlineColor);
        levelPaint.setColor(onlineColor);
        postInvalidate();
    }

    private void applyOfflineColor() {
        fillPaint.setColor(offlineColor);
        levelPaint.setColor(offlineColor);
        postInvalidate();
    }

    private void applyLowPowerColor() {
        fillPaint.setColor(lowerPowerColor);
        levelPaint.setColor(lowerPowerColor);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The geometry is rebuilt on every measure pass from the sizes in the specs.
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        centerY = measureHeight / 2;
        //电池壳轮廓
        outlineRect.left = lineWidth / 2;
        outlineRect.top = lineWidth / 2;
        outlineRect.right = measureWidth - (lineWidth / 2) - gap;
        outlineRect.bottom = measureHeight - (lineWidth / 2);
        //绘制电池壳正极柱
        levelRect.left = measureWidth - gap - lineWidth;
        levelRect.top = centerY - positiveHeight / 2;
        levelRect.right = measureWidth;
        levelRect.bottom = centerY + positiveHeight / 2;
        // The bar starts past the left stroke plus the gap and is drawn along the vertical centre
        // line.
        levelStartX = lineWidth + gap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        drawBatteryShell(canvas);
        drawBatteryLevel(canvas);
    }

    /**
     * 绘制电池轮廓、正极柱
     * @param canvas 画布
     */
    private void drawBatteryShell(Canvas canvas) {
        // The terminal is filled first and the outline stroked afterwards, so the outline's edge
        // covers the seam between them. The style is set before each draw because both shapes
        // share one paint.
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(levelRect, cornerRadius, cornerRadius, fillPaint);
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(outlineRect, cornerRadius, cornerRadius, fillPaint);
    }

    /**
     * 通过levelwidth进行绘制
     * @param canvas 画布
     */
    private void drawBatteryLevel(Canvas canvas) {
        // The default BUTT cap ends the stroke exactly at levelStartX + levelWidth, so the visible
        // length equals the computed width.
        canvas.drawLine(levelStartX, centerY, levelStartX + levelWidth, centerY, levelPaint);
    }
}
