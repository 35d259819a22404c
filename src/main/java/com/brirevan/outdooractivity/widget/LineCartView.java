/*
 * Draws a 30-day line chart: a labelled y-axis grid scaled to a maximum value, a highlighted line
 * at value 1, x-axis ticks with dates, and a curve of each day's shown time over a gradient-filled
 * area. init fixes the canvas height from the screen height and derives the chart area and grid
 * spacing from it; onMeasure then fixes the width from the display width. setHistoryDays stores
 * the data, recomputes maxValue and the pixels-per-unit scale and triggers onDraw, which paints
 * the grid in drawAxes and then the data in drawCurve. Both place text through drawTextLines.
 */
package com.brirevan.outdooractivity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.outdooractivity.R;
import com.brirevan.outdooractivity.bean.HistoryDay;
import com.brirevan.outdooractivity.util.OutdoorDataUtil;

import java.math.BigDecimal;
import java.util.List;

public class LineCartView extends View {

    // 画布的高度
    private static final int DEFAULT_HEIGHT = 260;

    private int canvasWidth;

    private int canvasHeight = DEFAULT_HEIGHT;

    // 表格头部距离上边的间隔
    private int chartTop = 86;

    // 表格高度
    private int chartHeight = 146;

    // 表格宽度
    private int chartWidth;

    // y轴格子数量
    private int yLabelCount = 5;

    // 左边间隔，右边间隔
    private int leftMargin = 20;

    private int rightMargin = 30;

    // 格子之间间隔
    private int gridSpacing;

    /**
     * Top of the y axis in data units; scale is chartHeight divided by it, i.e. pixels per data
     * unit.
     */
    private float maxValue;

    private float scale;

    // 表格左右间隔
    private float horizontalInset = 14;

    // 获得的历史数据,数量限制30天
    private int dayCount = 30;

    private Paint linePaint;

    // 淡格线条画笔
    private Paint thinGridPaint;

    // 粗格线条画笔
    private Paint thickGridPaint;

    // 淡格纵向线条画笔
    private Paint thinVerticalPaint;

    // 粗格纵向线条画笔
    private Paint thickVerticalPaint;

    private Paint hourTextPaint;

    private Paint dateTextPaint;

    private Paint fillPaint;

    private Paint.FontMetrics fontMetrics;

    private Paint standardLinePaint;

    private static final String startColor = "#4dbbdbfa";

    private static final String endColor = "#00bbdbfa";

    private List<HistoryDay> historyDays;

    private Context context;

    public LineCartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineCartView(Context context) {
        this(context, null);
    }

    public LineCartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();
    }


    public void setHistoryDays(List<HistoryDay> historyDays) {
        this.historyDays = historyDays;

        this.maxValue = OutdoorDataUtil.getChartMaxValue(historyDays);    // 根据数据，计算出最大值，限定y轴上坐标的最大值。
        scale = chartHeight / maxValue;    // 计算出y轴数据的比例

        invalidate();
    }

    private void init() {
        double h = ScreenUtil.getScreenHeight(context);
        // The height follows 44% of the screen height but never drops below 260 dp: a screen 2000
        // px high gives 880 px unless 260 dp converts to more.
        canvasHeight = (int) (h * 0.44d);
        if (canvasHeight < DensityUtil.dipToPixels(context, DEFAULT_HEIGHT)) {
            canvasHeight = DensityUtil.dipToPixels(context, DEFAULT_HEIGHT);
        }

        // Keeps the 86 : 146 : 260 proportions of the default layout: a 1000 px canvas gives
        // chartTop 330 and chartHeight 561.
        chartTop = (int) (canvasHeight * (86 / 260f));
        chartHeight = (int) (canvasHeight * (146 / 260f));

        // Five labels mean four gaps; chartHeight 561 gives 561 / 4 = 140 px by integer division,
        // so the bottom line sits 1 px above the chart's bottom.
        gridSpacing = chartHeight / (yLabelCount - 1);  // 格子间隔等于y轴表格高度/(格子数量-1) 公式：间隔*(数量-1) = 高度

        leftMargin = DensityUtil.dipToPixels(context, leftMargin);

        rightMargin = DensityUtil.dipToPixels(context, rightMargin);

        horizontalInset = DensityUtil.dipToPixels(context, horizontalInset);

        // historyDays is still null here; setHistoryDays recomputes maxValue and scale once data
        // arrives.
        maxValue = OutdoorDataUtil.getChartMaxValue(historyDays);
        scale = chartHeight / maxValue;

        initPaint();
    }

    private void initPaint() {
        // 淡格线条画笔
        thinGridPaint = new Paint();
        thinGridPaint.setStrokeWidth(DensityUtil.dipToPixels(context, 0.5f));
        thinGridPaint.setColor(context.getResources().getColor(R.color.line_gray));
        thinGridPaint.setAntiAlias(true);

        // 粗格线条画笔
        thickGridPaint = new Paint();
        thickGridPaint.setStrokeWidth(DensityUtil.dipToPixels(context, 1f));
        thickGridPaint.setColor(context.getResources().getColor(R.color.line_gray));
        thickGridPaint.setAntiAlias(true);

        // 淡格次要垂直画笔
        thinVerticalPaint = new Paint();
        thinVerticalPaint.setStrokeWidth(DensityUtil.dipToPixels(context, 0.5f));
        thinVerticalPaint.setColor(context.getResources().getColor(R.color.line_gray));
        thinVerticalPaint.setAntiAlias(true);

        // 粗格纵向线条画笔
        thickVerticalPaint = new Paint();
        thickVerticalPaint.setStrokeWidth(DensityUtil.dipToPixels(context, 1f));
        thickVerticalPaint.setColor(context.getResources().getColor(R.color.line_gray));
        thickVerticalPaint.setAntiAlias(true);

        // 表格小时字体画笔
        hourTextPaint = new Paint();
        hourTextPaint.setColor(context.getResources().getColor(R.color.hour_text));
        hourTextPaint.setAntiAlias(true);
        hourTextPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_hour));

        // 平均标准
        standardLinePaint = new Paint();
        standardLinePaint.setStrokeWidth(DensityUtil.dipToPixels(context, 0.5f));
        standardLinePaint.setColor(context.getResources().getColor(R.color.line_yellow));
        standardLinePaint.setAntiAlias(true);

        // 表格日期字体画笔
        dateTextPaint = new Paint();
        dateTextPaint.setColor(context.getResources().getColor(R.color.hour_text));
        dateTextPaint.setAntiAlias(true);
        dateTextPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_date));

        // 表格曲线画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(context.getResources().getColor(R.color.line_blue));
        linePaint.setStrokeWidth(DensityUtil.dipToPixels(context, 1.5f));

        // 填充颜色画笔
        fillPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the full display width whatever the specs say. The chart runs from leftMargin +
        // rightMargin to canvasWidth - leftMargin: 1080 px wide with margins 60 and 90 gives
        // chartWidth 870, spanning x 150 to 1020.
        canvasWidth = DensityUtil.getDisplayWidth(context);
        chartWidth = canvasWidth - leftMargin * 2 - rightMargin;

        setMeasuredDimension(canvasWidth, canvasHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {    // 绘制屏幕
        super.onDraw(canvas);

        drawAxes(canvas);   // 绘制表格

        drawCurve(canvas);  // 绘制数据图

    }

    /**
     * 绘制表格
     *
     * @param canvas 画布
     */
    private void drawAxes(Canvas canvas) {
        // 绘制除平均数外表格
        float startX = leftMargin + rightMargin;
        float startY = chartTop;
        // Labels are centered half a rightMargin left of where the grid lines start.
        float textRectLeft = startX - rightMargin / 2;
        drawTextLines(new String[]{ResUtil.getString(context,R.string.outdoor_time_unit)}, hourTextPaint, canvas, new PointF(textRectLeft, startY - DensityUtil.dipToPixels(context, 20)), Paint.Align.CENTER); // y轴上的时间单位

        for (int i = 0; i < yLabelCount; i++) {
            // 显示数字和绘制横线

            if (i < yLabelCount - 1) {
                // Rows 0 to 3 step down from maxValue by a quarter each and show one decimal:
                // maxValue 4 gives 4.0, 3.0, 2.0 and 1.0 from top to bottom.
                String value = new BigDecimal(maxValue - maxValue * i / (yLabelCount - 1)).setScale(1, BigDecimal.ROUND_HALF_EVEN).toString();  // y轴数字
                // A row whose label equals the text of R.string.standard_line_text gets neither
                // label nor thin line, leaving that height to the standard line drawn after the
                // loop.
                if(!value.equals(ResUtil.getString(context,R.string.standard_line_text))) {
                    drawTextLines(new String[]{value}, hourTextPaint, canvas, new PointF(textRectLeft, startY + gridSpacing * i), Paint.Align.CENTER);    // 画左边y轴值

                    // 绘制非平均线数值表格
                    canvas.drawLine(startX, startY + gridSpacing * i, startX + chartWidth, gridSpacing * i + startY, thinGridPaint);
                }
            } else {
                // 最下面负责画粗横线
                canvas.drawLine(startX, startY + gridSpacing * i + thickGridPaint.getStrokeWidth(), startX + chartWidth, startY + gridSpacing * i + thickGridPaint.getStrokeWidth(), thickGridPaint);
            }

        }

        // Height of the value 1, measured up from the chart bottom: maxValue 4 and chartHeight 560
        // put it at startY + 420, the same height as grid row 3.
        float standardY = startY + chartHeight - 1 / maxValue * chartHeight;// 计算平均线y坐标
        drawTextLines(new String[]{ResUtil.getString(context,R.string.standard_line_text)}, hourTextPaint, canvas, new PointF(textRectLeft, standardY), Paint.Align.CENTER);    // 画左边平均值
        canvas.drawLine(startX, standardY, startX + chartWidth, standardY, standardLinePaint);   // 画平均线
    }



    /**
     * Centers a block of lines vertically on the point and anchors each line horizontally by
     * align, leaving that align set on the passed paint. The last line's baseline is moved down by
     * half the ascent-to-descent height minus the font's bottom; each earlier line sits one
     * top-to-bottom line height higher.
     */
    protected void drawTextLines(final String lines[], final Paint paint, final Canvas canvas, final PointF startYPoint, final Paint.Align align) { // 以给定点为中心绘制多行文字
        paint.setTextAlign(align);
        final Paint.FontMetrics m = paint.getFontMetrics();
        final float top = m.top;
        final float bottom = m.bottom;
        final int lineCount = lines.length;
        final float totalSpacing = (lineCount - 1) * (-top + bottom);
        final float singleTextHeight = -m.ascent + m.descent;
        final float h = totalSpacing + singleTextHeight;
        float offsetY = h / 2 - bottom;

        for (int i = 0; i < lineCount; i++) {
            canvas.drawText(lines[i], startYPoint.x, startYPoint.y + (-(lineCount - i - 1) * (-top + bottom) + offsetY), paint);
        }
    }

    // 绘制曲线
    private void drawCurve(Canvas canvas) {
        int index = 0, x, y;

        Path path = new Path();
        Path fillPath = new Path();
        int height = chartTop + chartHeight;

        // Any count other than exactly dayCount draws no curve and no x-axis ticks, since xGap and
        // the tick pattern assume 30 points.
        if(historyDays == null || historyDays.size() != dayCount){
            return;
        }

        int startX = (int) (leftMargin + rightMargin + horizontalInset);
        int startY = height;

        int xGap = (int) ((chartWidth - horizontalInset * 2) / (dayCount - 1));
        // The fill outline starts on the baseline under the first point, so the filled area
        // reaches down to the x axis.
        fillPath.moveTo(startX, startY);
        int drawBigDividerIndex = 0;

        for (int i = 0; i < dayCount; i++) {
            x = startX + (index * xGap);
            y = (int) (startY - (scale * historyDays.get(index).getShowTime()));

            // Dated thick ticks fall at indexes 0, 4, 9, 14, 19, 24 and 29: the first step is 4
            // and each later one 5, so the last day gets a date.
            if (index == drawBigDividerIndex) {    // 绘制x轴表格
                if(drawBigDividerIndex == 0){
                    drawBigDividerIndex += 4;
                }else{
                    drawBigDividerIndex += 5;
                }
                // Ticks rise from the chart bottom, 7 dp for dated ones and 5 dp for the others.
                canvas.drawLine(x, startY, x, height - DensityUtil.dipToPixels(context, 7), thickVerticalPaint);

                fontMetrics = dateTextPaint.getFontMetrics();
                PointF dateStartP = new PointF();
                dateStartP.x = x;
                dateStartP.y = height + DensityUtil.dipToPixels(context, 3) + (fontMetrics.bottom - fontMetrics.top) / 2; // 计算日期y坐标值
                drawTextLines(new String[]{historyDays.get(index).getShowDate()}, dateTextPaint, canvas, dateStartP, Paint.Align.CENTER);
            } else {
                canvas.drawLine(x, startY, x, height - DensityUtil.dipToPixels(context, 5), thinVerticalPaint);
            }


            // Days with a negative getActivitiesTime add no vertex, so the line and fill run
            // straight from the previous kept day to the next.
            if (historyDays.get(index).getActivitiesTime() >= 0) {  // 过滤掉没有数据的曲线画图
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                }
                path.lineTo(x, y);
                fillPath.lineTo(x, y);
                // Dropping back to the baseline at the last day closes the fill along the x axis;
                // when the last day is skipped this step does not run.
                if (index == dayCount - 1) {
                    fillPath.lineTo(x, startY);
                }
            }
            index++;
        }

        // The gradient spans from the height of the largest shown time down to the baseline,
        // fading from startColor to endColor; MIRROR repeats it reversed outside that band.
        LinearGradient fillGradient = new LinearGradient(startX, startY - scale * OutdoorDataUtil.getMaxShowTime(historyDays), startX, startY,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}, null, Shader.TileMode.MIRROR);

        fillPaint.setShader(fillGradient);

        // Fill is drawn first so the stroked curve lies on top of it.
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(path, linePaint);

    }


}
