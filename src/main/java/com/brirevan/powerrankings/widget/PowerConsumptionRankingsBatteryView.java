/*
 * Draws a vertical battery icon: a filled cap centred at the top, a stroked rounded shell below
 * it, and a fill bar whose top edge drops as the level falls. The two-argument constructor reads
 * colours and sizes from XML attributes, falling back to resource defaults, and builds the paints.
 * onMeasure caches the view size, and onDraw recomputes all three rectangles from that size on
 * every pass. Callers use setBatteryLevel, which clamps the level and picks one of three colour
 * schemes; the colour methods recolour both paints and post a redraw, and that redraw is what puts
 * a new level on screen.
 */
package com.brirevan.powerrankings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.powerrankings.R;

/**
 * Description :手表电量指示View
 *
 */
public class PowerConsumptionRankingsBatteryView extends View {
    private static final String TAG = PowerConsumptionRankingsBatteryView.class.getSimpleName();

    /**
     * 最大电量值
     */
    public static final int MAX_LEVEL = 100;

    /**
     * 中等电量值
     */
    public static final int MID_LEVEL = 40;

    /**
     * 低电量阈值
     */
    public static final int LOW_LEVEL_THRESHOLD = 10;

    /**
     * Shared by the cap and the shell: onDraw switches its style to FILL for the cap and then to
     * STROKE for the shell, so the style depends on draw order.
     */
    private Paint shellPaint;

    /**
     * 电量填充画笔
     */
    private Paint levelPaint;

    /**
     * The three rectangles are allocated once in the constructor and overwritten in every onDraw,
     * so drawing creates no new objects.
     */
    private RectF shellRect;
    private RectF headRect;
    private RectF levelRect;

    private DrawFilter drawFilter;

    /**
     * Colour set used by setBatteryLevel: online when connected above the low threshold,
     * lowerPower at or below it, offline whenever disconnected.
     */
    private int onlineColor;
    private int offlineColor;
    private int lowerPowerColor;

    private int shellCornerRadius;
    private int shellStrokeWidth;
    private int shellWidth;
    private int shellHeight;

    private int headCornerRadius;
    private int headWidth;
    private int headHeight;

    private int levelMaxHeight;
    private int levelWidth;

    private int gap;

    private int width;
    private int height;

    /**
     * Starts full, so a view that never receives a level draws a full bar.
     */
    private int currentLevel = 100;

    public PowerConsumptionRankingsBatteryView(Context context) {
        super(context);
    }

    public PowerConsumptionRankingsBatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Applied to the canvas in onDraw so shapes are drawn with anti-aliasing and bitmap
        // filtering whatever flags each paint carries.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Must run before the paints are built, because their colour and stroke widths come from
        // the fields it fills.
        initAttributes(context, attrs);

        shellPaint = new Paint();
        shellPaint.setAntiAlias(true);
        shellPaint.setColor(onlineColor);
        shellPaint.setStrokeWidth(shellStrokeWidth);
        shellPaint.setAntiAlias(true);

        levelPaint = new Paint();
        levelPaint.setColor(onlineColor);
        levelPaint.setStyle(Paint.Style.FILL);
        levelPaint.setStrokeWidth(levelWidth);

        shellRect = new RectF();
        headRect = new RectF();
        levelRect = new RectF();
    }

    /**
     * Each value falls back to a colour or dimension resource when the XML attribute is absent;
     * getDimensionPixelOffset truncates sizes to whole pixels.
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PowerConsumptionRankingsBatteryView);

        lowerPowerColor = typedArray.getColor(R.styleable.PowerConsumptionRankingsBatteryView_batteryLowerPowerColor, getResources().getColor(R.color.lowerPowerColor));
        onlineColor = typedArray.getColor(R.styleable.PowerConsumptionRankingsBatteryView_batteryOnlineColor, getResources().getColor(R.color.onlineColor));
        offlineColor = typedArray.getColor(R.styleable.PowerConsumptionRankingsBatteryView_batteryOfflineColor, getResources().getColor(R.color.offlineColor));

        shellCornerRadius = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellCornerRadius, getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_shell_corner));
        shellWidth = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellWidth, getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_shell_width));
        shellHeight = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellHeight, getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_shell_height));
        shellStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellStrokeWidth, getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_shell_stroke_width));

        headCornerRadius = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellHeadCornerRadius, getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_head_corner));
        headWidth = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellHeadWidth, getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_head_width));
        headHeight = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryShellHeadHeight, getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_head_height));

        levelMaxHeight = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryLevelMaxHeight, getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_level_max_height));
        levelWidth = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryLevelWidth, getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_level_width));

        gap = typedArray.getDimensionPixelOffset(R.styleable.PowerConsumptionRankingsBatteryView_batteryGap, getResources().getDimensionPixelOffset(R.dimen.power_consumption_rankings_dimen_main_battery_view_gap));

        // The TypedArray has to be recycled once every value has been read.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cached for onDraw, which positions everything from these measured sizes.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(drawFilter);

        // Centres the cap horizontally using integer division; for example, width 40 and headWidth
        // 15 give left 13 and right 27, so an odd head width loses a pixel.
        headRect.left = width / 2 - headWidth / 2;
        headRect.top = 0;
        headRect.right = width / 2 + headWidth / 2;
        headRect.bottom = headHeight;

        // Inset by half the stroke width because a stroke is centred on the rectangle's edge, so
        // this keeps the whole outline inside the view and below the cap.
        shellRect.left = shellStrokeWidth / 2;
        shellRect.top = headHeight + shellStrokeWidth / 2;
        shellRect.right = width - shellStrokeWidth / 2;
        shellRect.bottom = height - shellStrokeWidth / 2;

        levelRect.left = shellStrokeWidth + gap;
        // The expression is pure int arithmetic, truncated before it becomes a float. The empty
        // share of the inner height is (100 - level) / 100. For example, with height 60,
        // headHeight 6, stroke 2 and gap 2, the span is 48; level 25 gives 48 * 75 / 100 = 36, so
        // the top is 6 + 2 + 2 + 36 = 46 and the bottom is 56.
        float levelRectTop = headHeight + shellStrokeWidth + gap + (height - headHeight - gap * 2 - shellStrokeWidth) * (MAX_LEVEL - currentLevel) / MAX_LEVEL;
        levelRect.top = levelRectTop;
        levelRect.right = width - shellStrokeWidth - gap;
        levelRect.bottom = height - shellStrokeWidth - gap;

        shellPaint.setStyle(Paint.Style.FILL);
        // The cap is drawn while shellPaint is still FILL; the two squares that follow paint over
        // its lower rounded corners.
        canvas.drawRoundRect(headRect, headCornerRadius, headCornerRadius, shellPaint);
        //手表电池头部左下角不画圆弧
        canvas.drawRect(headRect.left, headRect.bottom - headCornerRadius, headRect.left + headCornerRadius, headRect.bottom, shellPaint);
        //手表电池头部右下角不画圆弧
        canvas.drawRect(headRect.right - headCornerRadius, headRect.bottom - headCornerRadius, headRect.right, headRect.bottom, shellPaint);
        //画手表电池外壳
        shellPaint.setStyle(Paint.Style.STROKE);
        // Drawn after the style switch, so only the outline is painted and the fill bar stays
        // visible inside it.
        canvas.drawRoundRect(shellRect, shellCornerRadius, shellCornerRadius, shellPaint);
        //画点电量
        canvas.drawRect(levelRect, levelPaint);
    }

    /**
     * @param batteryLevel 电量值（0~100）
     * @param isOnLine     是否在线，在线为true，不在线（离线、网络等原因为false）
     */
    public void setBatteryLevel(int batteryLevel, boolean isOnLine) {
        // The level alone does not trigger a redraw; every branch below calls a colour method that
        // posts one.
        currentLevel = batteryLevel;
        // Out-of-range values become full: -1 is treated as 100, and so is 150.
        if (currentLevel < 0) {
            currentLevel = PowerConsumptionRankingsBatteryView.MAX_LEVEL;
        } else if (currentLevel > PowerConsumptionRankingsBatteryView.MAX_LEVEL) {
            currentLevel = PowerConsumptionRankingsBatteryView.MAX_LEVEL;
        }

        // Being offline takes priority over the level, so an offline view is always drawn in the
        // offline colour.
        if (!isOnLine) {
            showOfflineColor();
            LogUtil.d(TAG, "手表离线，灰显！");
        } else {
            // The threshold is inclusive: level 10 shows the low-power colour, and level 11 shows
            // the online colour.
            if (currentLevel <= PowerConsumptionRankingsBatteryView.LOW_LEVEL_THRESHOLD) {
                LogUtil.d(TAG, "手表并非离线，但是手表电量低于"+ LOW_LEVEL_THRESHOLD +"%，红色显示！");
                showLowPowerColor();
            } else if (currentLevel > PowerConsumptionRankingsBatteryView.LOW_LEVEL_THRESHOLD ) {
                LogUtil.d(TAG, "手表并非离线，并且电量大于"+ LOW_LEVEL_THRESHOLD +"%，在线绿色显示");
                showOnlineColor();
            }
        }
    }

    /**
     * 在线颜色显示
     */
    public void showOnlineColor() {
        shellPaint.setColor(onlineColor);
        levelPaint.setColor(onlineColor);
        // postInvalidate may be called from any thread; it schedules onDraw, which also picks up
        // the latest currentLevel.
        postInvalidate();
    }

    /**
     * 离线/睡眠/网络断开 灰色显示
     */
    public void showOfflineColor() {
        shellPaint.setColor(offlineColor);
        levelPaint.setColor(offlineColor);
        postInvalidate();
    }

    /**
     * 低电量红色显示
     */
    public void showLowPowerColor() {
        shellPaint.setColor(lowerPowerColor);
        levelPaint.setColor(lowerPowerColor);
        postInvalidate();
    }
}
