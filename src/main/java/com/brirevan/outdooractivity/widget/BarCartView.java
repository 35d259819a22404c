/*
 * Draws a seven-day bar chart with a y-axis scale, grid lines, a reference line at value 1 and a
 * date under each bar, and lets the user pick a bar by tapping. setHistoryDays stores the data and
 * derives maxValue and scale, which drawGrid and drawBars then use to place labels and bar
 * heights. drawBars rebuilds barRegions on every pass; onTouchEvent looks up the tapped region,
 * stores its index in selectedBar and redraws. On each redraw the selected bar's column rectangle
 * and its HistoryDay go to the OnTouchListener so a tip can be shown there.
 */
package com.brirevan.outdooractivity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.outdooractivity.R;
import com.brirevan.outdooractivity.bean.HistoryDay;
import com.brirevan.outdooractivity.util.OutdoorDataUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图
 */
public class BarCartView extends View {
	private Context context;
	private int canvasHeight = DEFAULT_HEIGHT;//整个canvas的高度
	private int canvasWidth;//整个canvas的宽度
	private int barTop;//柱状图距离表顶部的高度
	/**
	 * Overwritten in init with a fraction of canvasHeight, so this starting value is never used
	 * for drawing.
	 */
	private int chartHeight = 146;//柱状图整个显示区域的高度（包括空白区域）
	private int chartWidth;//柱状图整个显示区域的宽度
    private int gridLineCount = 5;//网格线横线的数量
    private int gridStep;//柱状图整个显示区域每格的dp高度
    /**
     * These four sizes start in dp and init converts them to pixels in place, so init must run
     * exactly once per instance.
     */
    private int marginLeft = 20;;//网格线距左边屏幕边缘的间距
    private int labelWidth = 30;//y轴刻度的宽度
	private int barWidth = 10;//每个柱状图的宽度
	private float maxValue;//柱状图中值显示的最大值
	private float scale;//scale=chartHeight/maxValue，可以根据该值算出每个值对应柱状图的高度
	private float sidePadding = 9.0f;//第一个柱状图准备显示的边距
  private int week = 7;
  /**
   * Index 0..6 into historyDays, or -1 for no selection; drawBars highlights it and reports it to
   * the listener.
   */
  private int selectedBar = week - 1;//当前选中的柱状图
	private List<HistoryDay> historyDays;
	/**
	 * Filled in day order by drawBars, so a region's list index equals its bar index, which
	 * onTouchEvent relies on.
	 */
	private List<Region> barRegions;//记录每个柱状图触摸区域

	private Paint axisPaint;//画坐标轴的画笔
  private Paint gridPaint;//画网格线的画笔
  private Paint labelPaint;//画刻度线的画笔
	private Paint datePaint;//画底部时间的画笔
    private Paint standardLinePaint;//绘制标准线画笔
	private Paint barPaint;//实现柱状图画笔
	private Paint.FontMetrics fontMetrics;
	private OnTouchListener touchListener;

  public void setOnTouchListener(OnTouchListener listener) {
    this.touchListener = listener;
  }

  /**
   * 获取显示时间对应的Bar
   */
  public int getSelectBar(){
    return this.selectedBar;
  }

  public void setSelectBar(int selectBar){
    this.selectedBar = selectBar;
    // The redraw also fires the listener for the new bar, since drawBars reports the selected bar
    // on every pass.
    invalidate();
  }

	public BarCartView(Context context) {
		this(context, null);
	}

	public BarCartView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BarCartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	public void setHistoryDays(List<HistoryDay> historyDays) {
		this.historyDays = historyDays;
		// maxValue sets the top of the scale; for example, with chartHeight 400 and maxValue 4,
		// scale is 100 px per unit, so a showTime of 2.5 gives a 250 px bar.
		this.maxValue = OutdoorDataUtil.getChartMaxValue(historyDays);
		scale = (float)chartHeight / maxValue;
		invalidate();
	}

  /**
   * 重置选择的Bar
   */
  public void resetSelectBar( ) {
    // A null list, or a last day whose tip does not contain the update-failed text, selects the
    // last bar (index 6); otherwise nothing is selected.
    if(historyDays != null && !historyDays.get(historyDays.size()-1).getDialogTip().contains(ResUtil.getString(context,R.string.outdoor_update_fail))){
      this.selectedBar = week - 1;
    }else{
      this.selectedBar = -1;
    }
    invalidate();
  }

	private void init() {
        // Height is 44% of screen height but never below DEFAULT_HEIGHT dp; for example, a 2000 px
        // screen gives 880 px unless 260 dp is larger.
        canvasHeight = (int) (ScreenUtil.getScreenHeight(context) * 0.44);
        if (canvasHeight < DensityUtil.dipToPixels(context, DEFAULT_HEIGHT)) {
            canvasHeight = DensityUtil.dipToPixels(context, DEFAULT_HEIGHT);
        }
        // The bar area starts at a fixed fraction of the height and fills a fixed fraction of it,
        // leaving room above for labels and below for dates.
        barTop = (int) (canvasHeight * 0.33076924f);
        chartHeight = (int) (canvasHeight * 0.56153846f);
        // Five lines bound four equal steps; with chartHeight 400 each step is 100 px.
        gridStep = chartHeight / (gridLineCount - 1);
        marginLeft = DensityUtil.dipToPixels(context, marginLeft);
        labelWidth = DensityUtil.dipToPixels(context, labelWidth);
        barWidth = DensityUtil.dipToPixels(context, barWidth);
        sidePadding = DensityUtil.dipToPixels(context, sidePadding);
		// historyDays is still null at this point, so these are provisional; setHistoryDays
		// recomputes maxValue and scale from real data.
		maxValue = OutdoorDataUtil.getChartMaxValue(historyDays);
		scale = (float)chartHeight / maxValue;
        barRegions = new ArrayList<>();
		initPaint();
	}

	private void initPaint() {
		//画坐标轴的画笔
		axisPaint = new Paint();
		axisPaint.setStrokeWidth(DensityUtil.dipToPixels(context, 0.5f));
		axisPaint.setColor(context.getResources().getColor(R.color.line_gray));
		axisPaint.setAntiAlias(true);
		//画网格线的画笔
		gridPaint = new Paint();
		gridPaint.setStrokeWidth(DensityUtil.dipToPixels(context, 1));
		gridPaint.setColor(context.getResources().getColor(R.color.line_gray));
		gridPaint.setAntiAlias(true);
		//画刻度线的画笔
		labelPaint = new Paint();
		labelPaint.setColor(context.getResources().getColor(R.color.hour_text));
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_hour));
        //绘制标准线画笔
        standardLinePaint = new Paint();
		standardLinePaint.setStrokeWidth(DensityUtil.dipToPixels(context, 0.5f));
		standardLinePaint.setColor(context.getResources().getColor(R.color.line_yellow));
		standardLinePaint.setAntiAlias(true);
		//画底部时间的画笔
		datePaint = new Paint();
		datePaint.setColor(context.getResources().getColor(R.color.hour_text));
		datePaint.setAntiAlias(true);
		datePaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_date));
		//实现柱状图画笔
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setColor(context.getResources().getColor(R.color.bar_blue_1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored: width is always the display width and height always
		// canvasHeight, and chartWidth excludes both side margins and the label column.
		canvasWidth = DensityUtil.getDisplayWidth(context);
		chartWidth = canvasWidth - marginLeft * 2 - labelWidth;
		setMeasuredDimension(canvasWidth, canvasHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The grid is drawn first so the bars paint over the grid lines.
		drawGrid(canvas);
		drawBars(canvas);
	}

	private static final int DEFAULT_HEIGHT = 260; //默认柱状图高度
	private static final String BAR_BLUE_START = "#66b3ff";
	private static final String BAR_BLUE_END = "#a6d2ff";
    private static final String BAR_GREEN_START = "#65cc76";
    private static final String BAR_GREEN_END = "#aee7b7";

    /**
     * 画网格线
     * @param canvas
     */
	private void drawGrid(Canvas canvas) {
        int startX = marginLeft + labelWidth;
        int startY = barTop;
		// The unit label sits 20 dp above the top grid line, centred in the label column left of
		// the chart.
		drawTextLines(new String[]{ResUtil.getString(context, R.string.outdoor_time_unit)}, labelPaint,
				canvas, new PointF(startX - labelWidth / 2, startY - DensityUtil.dipToPixels(context, 20)), Paint.Align.CENTER);

        for (int i = 0; i < gridLineCount; i++) {
            if (i < gridLineCount - 1) {
                // Labels step down from maxValue in quarters; with maxValue 4 the four labelled
                // lines read 4.0, 3.0, 2.0 and 1.0.
                float bottomLabelValue = maxValue - i * maxValue / (gridLineCount - 1);
                BigDecimal bigDecimal = new BigDecimal(bottomLabelValue);
                // One decimal place with half-even rounding, so the text can be compared with the
                // reference-line label.
                String strBottomValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_EVEN).toString();
                // A line whose label equals the reference-line text is skipped, so the reference
                // line drawn below is not doubled.
                if(!strBottomValue.equals(ResUtil.getString(context, R.string.standard_line_text))){
                    //画刻度线
                    drawTextLines(new String[]{strBottomValue}, labelPaint, canvas, new PointF(startX - labelWidth / 2, startY + gridStep * i), Paint.Align.CENTER);
                    //网格线
                    canvas.drawLine(startX, startY + gridStep * i, startX + chartWidth, startY + gridStep * i, axisPaint);
                }
            } else {
                // The bottom line has no label and is shifted down by its own stroke width so it
                // sits just under the bar bases.
                canvas.drawLine(startX, startY + gridStep * i + gridPaint.getStrokeWidth(), startX + chartWidth, startY + gridStep * i + gridPaint.getStrokeWidth(), gridPaint);//最底部的间隔线画粗些
            }
        }

        //画标准线
        float standardY = startY + chartHeight - 1.0f / maxValue * chartHeight;
        drawTextLines(new String[]{ResUtil.getString(context, R.string.standard_line_text)}, labelPaint, canvas, new PointF(startX - labelWidth / 2, standardY), Paint.Align.CENTER);
        canvas.drawLine(startX, standardY, startX + chartWidth, standardY, standardLinePaint);
	}

	/**
	 * 实现柱状图
	 * @param canvas
	 */
	private void drawBars(Canvas canvas) {
		if (historyDays == null) {
			return;
		}
		// Bars, regions and dates are drawn only when the list holds exactly seven days; any other
		// size draws nothing here.
		if (historyDays.size() == week) {
            // Regions are rebuilt each pass so touch areas follow the current layout.
            barRegions.clear();
			// x of the first bar's centre: past the margin, the label column, the side padding and
			// half a bar.
			int startX = (int) (marginLeft + labelWidth + sidePadding + barWidth / 2);
			int startY = barTop + chartHeight;
			// Spacing between bar centres; for example, chartWidth 600, sidePadding 27 and
			// barWidth 30 give (600 - 54 - 30) / 6 = 86, putting the last centre 42 px from the
			// chart's right edge, mirroring the first.
			int validQuadrantWidth = (int) ((chartWidth - sidePadding * 2 - barWidth) / (week -1)); // 表示出去两边边距，柱状图两边各一半距离后，有效显示区域总共可以平分成几份
			for (int i = 0; i < week; i++) {
				// Bar height in pixels from the day's value and the shared scale.
				float barHeight = scale * historyDays.get(i).getShowTime();
				float top = startY - barHeight; //距离canvas顶部的距离
				int currentStartX = startX + validQuadrantWidth * i;
				// A day with negative activity time gets no bar but still gets a touch region and
				// a date label.
				if (historyDays.get(i).getActivitiesTime() >= 0) {
                    // A bar no taller than half its width would not fit the rounded top, so it is
                    // drawn as a half-disc of radius barWidth / 2 on the baseline instead.
                    if(barHeight <= barWidth / 2){
                        //绘制半圆
                        LinearGradient barLinearGradient;
                        if (selectedBar == i) {
                            barLinearGradient = new LinearGradient(currentStartX, startY - barWidth / 2, currentStartX, startY, new int[]{Color.parseColor(BAR_GREEN_START), Color.parseColor(BAR_GREEN_END)},
                                    null, Shader.TileMode.MIRROR);
                        } else {
                            barLinearGradient = new LinearGradient(currentStartX, startY - barWidth / 2, currentStartX, startY, new int[]{Color.parseColor(BAR_BLUE_START), Color.parseColor(BAR_BLUE_END)},
                                    null, Shader.TileMode.MIRROR);
                        }
                        RectF circleRect = new RectF(currentStartX - barWidth / 2, startY - barWidth / 2, currentStartX + barWidth / 2,  startY + barWidth / 2);
                        barPaint.setShader(barLinearGradient);
                        // Starting at -180 and sweeping 180 with the centre included fills the
                        // upper half of the circle above the baseline.
                        canvas.drawArc(circleRect, -180, 180, true, barPaint);
                    }else{
                        //绘制顶部为半圆的柱状图
                        LinearGradient barLinearGradient;
                        //创建纵向渐变的shader
                        if (selectedBar == i) {
                            barLinearGradient = new LinearGradient(currentStartX, startY - barHeight, currentStartX, startY, new int[]{Color.parseColor(BAR_GREEN_START), Color.parseColor(BAR_GREEN_END)}, null, Shader.TileMode.MIRROR);
                        } else {
                            barLinearGradient = new LinearGradient(currentStartX, startY - barHeight, currentStartX, startY, new int[]{Color.parseColor(BAR_BLUE_START), Color.parseColor(BAR_BLUE_END)}, null, Shader.TileMode.MIRROR);
                        }
                        barPaint.setShader(barLinearGradient);
                        // The body starts half a bar width below the top so that the arc drawn in
                        // topRect caps it with a half-circle reaching exactly to top.
                        RectF bodyRect = new RectF(currentStartX - barWidth / 2, (int)(top + barWidth / 2), currentStartX + barWidth / 2,  startY);
                        RectF topRect = new RectF(currentStartX - barWidth / 2, (int)top, currentStartX + barWidth / 2, (int)(top + barWidth));
                        Path barPath = new Path();
                        barPath.addRect(bodyRect, Path.Direction.CW);
                        barPath.addArc(topRect, -180, 180);
                        canvas.drawPath(barPath, barPaint);
                    }
				}
        // Each touch region is one spacing wide, centred on the bar, and spans the full chart
        // height, so taps above a short bar still select it.
        barRegions.add( new Region( new Rect(
            currentStartX - validQuadrantWidth / 2,
            startY - chartHeight,
            currentStartX + validQuadrantWidth / 2,
            startY
        )));
        if(selectedBar == i){
          if(touchListener != null){
            // The listener gets a rectangle one bar wide spanning the whole chart height, not just
            // the bar itself.
            touchListener.onTouchShowTipListener(new RectF(currentStartX - barWidth / 2, startY - chartHeight, currentStartX + barWidth / 2, startY),historyDays.get(i));
          }
        }

				//底部时间
				fontMetrics = datePaint.getFontMetrics();
				PointF textPoint = new PointF();
				textPoint.x = currentStartX;
				// Places the date centre 3 dp below the baseline plus half the date line height,
				// which drawTextLines then centres on.
				textPoint.y = startY + DensityUtil.dipToPixels(context, 3) + ((fontMetrics.bottom - fontMetrics.top) / 2);
				drawTextLines(new String[]{historyDays.get(i).getShowDate()},datePaint,canvas,textPoint,Paint.Align.CENTER);
			}
		}
	}

	/**
	 * Draws the lines as a block centred vertically on point.y: the last line's baseline is at
	 * point.y + distanceY and each earlier line sits one line height higher. For one line with
	 * ascent -28, descent 7 and bottom 8, distanceY is 35 / 2 - 8 = 9.5.
	 */
	protected void drawTextLines(String[] textLines, Paint paint, Canvas canvas, PointF point, Paint.Align align) {
        // Sets the alignment on the paint passed in, so it stays on that shared paint after the
        // call.
        paint.setTextAlign(align);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float topBase = fm.top;
        float bottomBase = fm.bottom;
        int textLineCount = textLines.length;
        float textLineHeight = -(topBase) + bottomBase;
        float firstLineTextHeight = -fm.ascent + fm.descent;
        float distanceY = (firstLineTextHeight + (textLineCount - 1) * textLineHeight) / 2 - bottomBase;
        for (int i = 0; i < textLineCount; i++) {
            canvas.drawText(textLines[i], point.x, point.y + (-(textLineCount - i - 1) * textLineHeight + distanceY), paint);
        }
    }

  public interface OnTouchListener{
    void onTouchShowTipListener(RectF rectf,HistoryDay historyDay);
  }

	/**
	 * 配置触摸事件
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
  public boolean onTouchEvent(MotionEvent event) {
    // Selection changes only on finger-up, picking the first region that contains the point.
    if(event.getAction() == MotionEvent.ACTION_UP){
      for (int i = 0; i < barRegions.size(); i++) {
        if (barRegions.get(i).contains((int)event.getX(), (int)event.getY())) {
          selectedBar = i;
          invalidate();
          return true;
        }
      }
    }
		// Every event is consumed, including ACTION_DOWN, which is needed for the ACTION_UP to be
		// delivered to this view.
		return true;
	}

}
