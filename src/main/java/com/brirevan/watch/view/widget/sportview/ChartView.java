package com.brirevan.watch.view.widget.sportview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.brirevan.watch.view.widget.sportview.animation.Animation;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryClickListener;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryTouchListener;
import com.brirevan.watch.view.widget.sportview.model.ChartSet;
import com.brirevan.watch.view.widget.sportview.model.Point;

import java.util.ArrayList;

/**
 * 图表基类：若干组数据按标签等分横向位置，数值按纵轴范围（setAxisBorderValues，未设时取数据最大值）
 * 换算纵向位置；可有轴线、标签；show 时可带入场动画；点中某项时回调监听并可弹出 tooltip。
 * 子类画具体的形状（折线、柱）。
 */
public abstract class ChartView extends RelativeLayout {

    protected final ArrayList<ChartSet> data = new ArrayList<>();
    protected final AxisController axis = new AxisController();
    protected final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 第一项、最后一项离图表区左右边缘的距离 */
    protected float borderSpacing = 0;
    /** 入场动画进度，1 为完整 */
    protected float animationProgress = 1f;
    private boolean shown = false;
    private OnEntryClickListener entryClickListener;
    private OnEntryTouchListener entryTouchListener;
    private Tooltip defaultTooltip;
    private final ArrayList<ArrayList<Rect>> entriesArea = new ArrayList<>();

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        axisPaint.setColor(0xFFBDBDBD);
        axisPaint.setStrokeWidth(Tools.fromDpToPx(1));
        labelPaint.setColor(0xFF757575);
        labelPaint.setTextSize(Tools.fromDpToPx(11));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void addData(ChartSet set) {
        data.add(set);
    }

    public ChartView setBorderSpacing(float spacing) {
        borderSpacing = spacing;
        return this;
    }

    /** 第一、最后一项离边缘的距离，同 setBorderSpacing */
    public ChartView setSpacing(float spacing) {
        return setBorderSpacing(spacing);
    }

    public ChartView setXLabels(AxisController.LabelPosition position) {
        axis.xLabels = position;
        return this;
    }

    public ChartView setYLabels(AxisController.LabelPosition position) {
        axis.yLabels = position;
        return this;
    }

    public ChartView setXAxis(boolean hasAxis) {
        axis.hasXAxis = hasAxis;
        return this;
    }

    public ChartView setYAxis(boolean hasAxis) {
        axis.hasYAxis = hasAxis;
        return this;
    }

    public ChartView setAxisThickness(float thickness) {
        axisPaint.setStrokeWidth(thickness);
        return this;
    }

    /** 纵轴范围 */
    public ChartView setAxisBorderValues(int min, int max) {
        axis.setBorderValues(min, max);
        return this;
    }

    /** 同 setAxisBorderValues */
    public ChartView setYAxisBounds(int min, int max) {
        return setAxisBorderValues(min, max);
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        entryClickListener = listener;
    }

    public void setOnEntryTouchListener(OnEntryTouchListener listener) {
        entryTouchListener = listener;
    }

    /** 点中某项时弹出的 tooltip */
    public void setTooltips(Tooltip tooltip) {
        defaultTooltip = tooltip;
    }

    public void show() {
        shown = true;
        animationProgress = 1f;
        invalidate();
    }

    public void show(Animation animation) {
        shown = true;
        animationProgress = 0f;
        animation.attach(new Animation.Target() {
            @Override
            public void onAnimationProgress(float progress) {
                animationProgress = progress;
                invalidate();
            }
        });
        animation.start();
    }

    /** 清掉数据和 tooltip，回到未显示 */
    public void reset() {
        data.clear();
        entriesArea.clear();
        dismissAllTooltips();
        shown = false;
        invalidate();
    }

    public void updateValues(int setIndex, float[] values) {
        data.get(setIndex).updateValues(values);
    }

    public void notifyDataUpdate() {
        invalidate();
    }

    /** 各项的可点区域（需已显示并布局过） */
    public ArrayList<Rect> getEntriesArea(int setIndex) {
        computePositions();
        return setIndex < entriesArea.size() ? entriesArea.get(setIndex) : new ArrayList<Rect>();
    }

    public void showTooltip(Tooltip tooltip, boolean correctPosition) {
        if (tooltip.getParent() != this) {
            if (tooltip.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) tooltip.getParent()).removeView(tooltip);
            }
            addView(tooltip);
        }
        if (correctPosition) {
            tooltip.correctPosition(getWidth(), getHeight());
        }
        tooltip.animateIn();
    }

    public void dismissAllTooltips() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof Tooltip) {
                ((Tooltip) getChildAt(i)).animateOut();
            }
        }
    }

    protected float innerLeft() {
        return getPaddingLeft() + borderSpacing;
    }

    protected float innerRight() {
        return getWidth() - getPaddingRight() - borderSpacing;
    }

    protected float innerTop() {
        return getPaddingTop();
    }

    protected float innerBottom() {
        float bottom = getHeight() - getPaddingBottom();
        return axis.xLabels == AxisController.LabelPosition.OUTSIDE ? bottom - labelPaint.getTextSize() * 1.5f : bottom;
    }

    /** 第 index 项（共 count 项）的中心横坐标 */
    protected abstract float entryX(int index, int count);

    /** 第 index 项可点区域的半宽 */
    protected abstract float entryHalfWidth(int count);

    private void computePositions() {
        if (!axis.hasBorderValues) {
            float max = 0;
            for (ChartSet set : data) {
                max = Math.max(max, set.maxValue());
            }
            axis.minValue = 0;
            axis.maxValue = max > 0 ? max : 1;
        }
        entriesArea.clear();
        float top = innerTop();
        float bottom = innerBottom();
        for (ChartSet set : data) {
            ArrayList<Rect> areas = new ArrayList<>();
            int n = set.size();
            for (int i = 0; i < n; i++) {
                Point p = set.getEntry(i);
                float x = entryX(i, n);
                float y = axis.valueToY(p.getValue(), top, bottom);
                p.setCoordinates(x, y);
                float half = entryHalfWidth(n);
                areas.add(new Rect((int) (x - half), (int) top, (int) (x + half), (int) bottom));
            }
            entriesArea.add(areas);
        }
    }

    /** 动画进度下的纵坐标：从底部长到实际位置 */
    protected float animatedY(Point p) {
        float bottom = innerBottom();
        return bottom - (bottom - p.getY()) * animationProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown || data.isEmpty()) {
            return;
        }
        computePositions();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float bottom = innerBottom();
        if (axis.hasXAxis) {
            canvas.drawLine(left, bottom, right, bottom, axisPaint);
        }
        if (axis.hasYAxis) {
            canvas.drawLine(left, innerTop(), left, bottom, axisPaint);
        }
        drawData(canvas);
        if (axis.xLabels != AxisController.LabelPosition.NONE) {
            ChartSet first = data.get(0);
            float y = axis.xLabels == AxisController.LabelPosition.OUTSIDE
                    ? bottom + labelPaint.getTextSize() * 1.2f : bottom - labelPaint.getTextSize() * 0.3f;
            for (int i = 0; i < first.size(); i++) {
                canvas.drawText(first.getLabel(i), first.getEntry(i).getX(), y, labelPaint);
            }
        }
        if (axis.yLabels != AxisController.LabelPosition.NONE) {
            labelPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.valueOf((int) axis.maxValue), left, innerTop() + labelPaint.getTextSize(), labelPaint);
            canvas.drawText(String.valueOf((int) axis.minValue), left, bottom - 2, labelPaint);
            labelPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!shown || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        for (int s = 0; s < entriesArea.size(); s++) {
            ArrayList<Rect> areas = entriesArea.get(s);
            for (int i = 0; i < areas.size(); i++) {
                Rect area = areas.get(i);
                if (!area.contains((int) event.getX(), (int) event.getY())) {
                    continue;
                }
                int x = (int) data.get(s).getEntry(i).getX();
                if (entryTouchListener != null) {
                    entryTouchListener.onTouch(action, s, i, x, area);
                }
                if (action == MotionEvent.ACTION_UP) {
                    if (defaultTooltip != null) {
                        if (defaultTooltip.getParent() == this) {
                            removeView(defaultTooltip);
                        }
                        dismissAllTooltips();
                        defaultTooltip.prepare(area, data.get(s).getValue(i), i);
                        showTooltip(defaultTooltip, true);
                    }
                    if (entryClickListener != null) {
                        entryClickListener.onClick(s, i, x, area);
                    }
                }
                return true;
            }
        }
        return action == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
