package com.brirevan.watch.view.widget.sportview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.brirevan.watch.view.widget.sportview.model.BarSet;
import com.brirevan.watch.view.widget.sportview.model.ChartSet;
import com.brirevan.watch.view.widget.sportview.model.Point;

/**
 * 柱状图：每个标签一格，格内画柱（圆角可设）；addFullData 的数据画成柱后面的浅色满格柱；
 * barLineColor 不为 0 时画一条底线
 */
public class BarChartView extends ChartView {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private BarSet fullData;
    /** 相邻两柱的间距 */
    private float barSpacing = 0;
    /** 图表区两端的留白 */
    private float edgeSpacing = 0;
    private float roundCorners = 0;
    private int barLineColor = 0;

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFullData(BarSet set) {
        fullData = set;
    }

    public void setBarSpacing(float spacing) {
        barSpacing = spacing;
    }

    /** 图表区两端的留白 */
    public void setCahrtViewBarSpacing(float spacing) {
        edgeSpacing = spacing;
    }

    public void setRoundCorners(float radius) {
        roundCorners = radius;
    }

    public void setBarLineColor(int color) {
        barLineColor = color;
    }

    private float slotWidth(int count) {
        return count <= 0 ? 0 : (innerRight() - innerLeft() - 2 * edgeSpacing) / count;
    }

    @Override
    protected float entryX(int index, int count) {
        return innerLeft() + edgeSpacing + slotWidth(count) * (index + 0.5f);
    }

    @Override
    protected float entryHalfWidth(int count) {
        return slotWidth(count) / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float bottom = innerBottom();
        float top = innerTop();
        if (fullData != null && !data.isEmpty()) {
            int n = fullData.size();
            barPaint.setColor((data.get(0).getColor() & 0x00FFFFFF) | 0x33000000);
            for (int i = 0; i < n; i++) {
                float y = axis.valueToY(fullData.getValue(i), top, bottom);
                drawBar(canvas, entryX(i, n), entryHalfWidth(n), bottom - (bottom - y) * animationProgress, bottom);
            }
        }
        for (ChartSet set : data) {
            barPaint.setColor(set.getColor());
            int n = set.size();
            for (int i = 0; i < n; i++) {
                Point p = set.getEntry(i);
                drawBar(canvas, p.getX(), entryHalfWidth(n), animatedY(p), bottom);
            }
        }
        if (barLineColor != 0) {
            barPaint.setColor(barLineColor);
            canvas.drawRect(innerLeft(), bottom - Tools.fromDpToPx(1), innerRight(), bottom, barPaint);
        }
    }

    private void drawBar(Canvas canvas, float centerX, float halfSlot, float y, float bottom) {
        float half = Math.max(1f, halfSlot - barSpacing / 2f);
        rect.set(centerX - half, Math.min(y, bottom), centerX + half, bottom);
        canvas.drawRoundRect(rect, roundCorners, roundCorners, barPaint);
    }
}
