/*
 * Draws the first data set handed in by ChartView as a straight polyline or a smoothed cubic
 * curve, with an optional solid or gradient area beneath it and a dot at each visible entry, and
 * builds square touch regions around every entry. onDrawChart sets up the shared line paint from
 * the set, draws the line or curve (which fills the area first when asked), and then draws the
 * points on top. The paints live in Style and are created in onAttachedToWindow, so drawing relies
 * on the view being attached.
 */
package com.brirevan.dailyexercise.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;

import com.brirevan.dailyexercise.R;
import com.brirevan.dailyexercise.widget.model.ChartEntry;
import com.brirevan.dailyexercise.widget.model.ChartSet;
import com.brirevan.dailyexercise.widget.model.LineSet;
import com.brirevan.dailyexercise.widget.model.Point;

import java.util.ArrayList;

/**
 * 折线图
 */
public class LineChartView  extends ChartView{

    /**
     *  许多成员变量都重复使用，防止每个 view realDraw 时重复创建。
     */
    private final Style style;

    /**
     * Half the side, in pixels, of the square touch region built around each entry; it starts from
     * a dimension resource and can be replaced through setRegionRadius.
     */
    private float regionRadius;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(Orientation.VERTICAL);
        // Only the Style holder is built here; its paints stay null until the view is attached.
        style = new Style(context.getTheme().obtainStyledAttributes
            (attrs, R.styleable.ChartAttrs, 0,0));
        Resources resources = getResources();
        regionRadius = resources.getDimension(R.dimen.dot_region_radius);
    }

    public LineChartView(Context context) {
        super(context);
        setOrientation(Orientation.VERTICAL);
        style = new Style();
        Resources resources = getResources();
        regionRadius = resources.getDimension(R.dimen.dot_region_radius);
    }

    /**
     * The paints are created here because onDrawChart dereferences them, and they are null before
     * this runs.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        style.init();
    }

    /**
     * Drops the paint references; a later attach creates fresh ones through init.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        style.clean();
    }

    /**
     * Only the first set in the list is drawn, and it must be a LineSet or the cast fails; a
     * hidden set returns before any paint is touched.
     */
    @Override
    public void onDrawChart(Canvas canvas, ArrayList<ChartSet> oneEntries) {
        final LineSet line = (LineSet) oneEntries.get(0);
        if (!line.isVisible()) {
            return;
        }

        style.linePaint.setColor(line.getColor());
        style.linePaint.setStrokeWidth(line.getThickness());

        applyShadow(style.linePaint, line);

        // The line paint is reused across draws, so the path effect is cleared for solid lines or
        // an earlier dash would carry over.
        if (line.isDashed()) {
            style.linePaint.setPathEffect(new DashPathEffect(line.getDashIntervals(), line
               .getDashPhase()));
        }else {
            style.linePaint.setPathEffect(null);
        }

        if (!line.isSmooth()) {
            drawLine(canvas, line);
        }else {
            drawCurve(canvas, line);
        }

        // Points are drawn last so they sit above both the line and the fill.
        drawPoints(canvas, line);
    }

    // 画线上的点
    private void drawPoints(Canvas canvas, LineSet dataset) {

        // Walks the half-open range [begin, end), the same entries the line paths use.
        for (int ix = dataset.getBegin(); ix < dataset.getEnd(); ix++) {
            Point pointValue = (Point) dataset.getEntry(ix);
            if (!pointValue.isVisible()) {
                continue;
            }

            // setColor also replaces the paint's alpha, so the set's 0..1 alpha is applied after
            // it, scaled to 0..255 (0.5 gives 127).
            style.pointPaint.setColor(pointValue.getColor());
            // use global alpha so we can animate it
            style.pointPaint.setAlpha((int) (dataset.getAlpha() * 255));

            applyEntryShadow(style.pointPaint, dataset.getAlpha(), pointValue);

            canvas.drawCircle(pointValue.getX(),pointValue.getY(),pointValue.getRadius(),
                    style.pointPaint);

            // 空心圆
            if (pointValue.hasStroke()) {
                // The ring uses the same centre and radius as the filled dot, so it outlines it.
                style.pointStrokePaint.setStrokeWidth(pointValue.getStrokeThickness());
                style.pointStrokePaint.setColor(pointValue.getStrokeColor());
                style.pointStrokePaint.setAlpha((int) (dataset.getAlpha() * 255));

                applyEntryShadow(style.pointStrokePaint, dataset.getAlpha(), pointValue);

                canvas.drawCircle(
                        pointValue.getX(), pointValue.getY(), pointValue.getRadius(), style
                                .pointStrokePaint);
            }

            //绘制 point 图片
            if (pointValue.getDrawable() != null) {
                // The bitmap is centred on the point using integer halves; a 25-pixel-wide bitmap
                // at x 100 is drawn from x 88. It is converted again on every draw.
                Bitmap bitmap = Tools.drawableToBitmap(pointValue.getDrawable());
                canvas.drawBitmap(bitmap, pointValue.getX() - bitmap.getWidth() / 2, pointValue
                    .getY() - bitmap.getHeight() / 2, style.pointPaint);
            }
        }
    }

    // 画折线
    private void drawLine(Canvas canvas, LineSet dataset) {
        float firstX, firstY, currentX, currentY;

        // Starts at the chart bottom and ends at the smallest y among the entries, the highest
        // point on screen, which drawFill uses as the top of the gradient.
        float startY = getInnerChartBottom();

        Path path = new Path();
        Path fillPath = new Path();
        // first coordinates
        int entryIndex = dataset.getBegin();

        final int end = dataset.getEnd();
        // firstPoint
        for (int i = entryIndex; i < end; i++) {
            currentX = dataset.getEntry(i).getX();
            currentY = dataset.getEntry(i).getY();

            // 记录折线顶点
            if (currentY < startY) {
                startY = currentY;
            }

            // The two paths get identical vertices; fillPath is later closed down to the bottom by
            // drawFill, while path stays open for the stroke.
            if (entryIndex == i) {
                firstX = currentX;
                firstY = currentY;

                path.moveTo(firstX, firstY);
                fillPath.moveTo(firstX, firstY);
            } else {
                path.lineTo(currentX, currentY);
                fillPath.lineTo(currentX, currentY);
            }

        }

        // 绘制 fill 区域
        if (dataset.hasFill() || dataset.hasGradientFill() ) {
            // The fill is drawn before the stroke so the line stays visible over it.
            drawFill(canvas, fillPath, dataset, startY);
        }

        // 绘制线
        canvas.drawPath(path, style.linePaint);
    }

    // 画曲线
    private void drawCurve(Canvas canvas, LineSet dataset) {
        // Reads getEntry(begin) directly, so at least one entry must lie in the range.
        float startY = getInnerChartBottom();
        Path path = new Path();
        path.moveTo(dataset.getEntry(dataset.getBegin()).getX(),
                dataset.getEntry(dataset.getBegin()).getY());

        Path fillPath = new Path();
        fillPath.moveTo(dataset.getEntry(dataset.getBegin()).getX(),
                dataset.getEntry(dataset.getBegin()).getY());
        float currentX, nextX, currentY, nextY;

        // Each control point is pushed along the direction from the previous to the next neighbour
        // by this factor. With x values 0, 10, 20, 30 the segment from 10 to 20 gets controls at
        // 10+(20-0)*0.15=13 and 20-(30-10)*0.15=17.
        float smoothing = 0.15f;
        int entryIndex = dataset.getBegin();
        final int end = dataset.getEnd();

        // Stops one short of end because each pass draws the segment from an entry to the one
        // after it.
        for (; entryIndex < end - 1; entryIndex++) {
            currentX = dataset.getEntry(entryIndex).getX();
            currentY = dataset.getEntry(entryIndex).getY();

            // 顶点
            if (currentY < startY) {
                startY = currentY;
            }

            nextX = dataset.getEntry(entryIndex + 1).getX();
            nextY = dataset.getEntry(entryIndex + 1).getY();

            // Neighbours past either end of the list are clamped, so the outer segments reuse the
            // end entry itself; with size 5 and entryIndex 3, afterNextIndex 5 becomes 4.
            final int prevIndex = clampIndex(dataset.size(), entryIndex - 1);
            final int afterNextIndex = clampIndex(dataset.size(), entryIndex + 2);

            // 控制点由前后两点的方向决定
            float firstControlX = currentX + (nextX - dataset.getEntry(prevIndex).getX()) *
                    smoothing;
            float firstControlY = currentY + (nextY - dataset.getEntry(prevIndex).getY()) *
                    smoothing;
            float secondControlX = nextX - (dataset.getEntry(afterNextIndex).getX() - currentX) *
                    smoothing;
            float secondControlY = nextY - (dataset.getEntry(afterNextIndex).getY() - currentY) *
                    smoothing;

            path.cubicTo(firstControlX, firstControlY, secondControlX, secondControlY,
                    nextX, nextY);

            fillPath.cubicTo(firstControlX, firstControlY, secondControlX, secondControlY,
                    nextX, nextY);
        }

        // 绘制 fill 区域
        if (dataset.hasFill() || dataset.hasGradientFill() ) {
            drawFill(canvas, fillPath, dataset, startY);
        }

        canvas.drawPath(path, style.linePaint);

    }

    // 画折线，曲线下的填充区域
    private void drawFill(Canvas canvas, Path fillPath, LineSet dataset, float startY)
    {
        // The area is closed down to the inner chart bottom, not to the lowest data point.
        float bottomY = super.getInnerChartBottom();

        // use global alpha so we can animate it
        style.mFillPaint.setAlpha((int) (dataset.getAlpha() * 255));

        // background appearance
        if (dataset.hasFill()) {
            style.mFillPaint.setColor(dataset.getFillColor());
        }

        if (dataset.hasGradientFill()) {

                // A vertical gradient running from the highest data point down to the chart
                // bottom, mirrored beyond that span; x stays fixed at the chart's left edge.
                Shader shader = new LinearGradient(super.getInnerChartLeft(), startY, super
                        .getInnerChartLeft(), bottomY, dataset.getGradientColors(), dataset
                        .getGradientPositions(), Shader.TileMode.MIRROR);

            style.mFillPaint.setShader(shader);
        }

        // fill outer edge of area thing
        fillPath.lineTo(dataset.getEntry(dataset.getEnd() - 1).getX(), bottomY);

        // fill closing edge of area thing
        fillPath.lineTo(dataset.getEntry(dataset.getBegin()).getX(), bottomY);

        // fill inner edge of area thing
        fillPath.close();

        //  draw it
        canvas.drawPath(fillPath, style.mFillPaint);
    }

    /**
     * Builds one list per set with a square region per entry, centred on it and 2*regionRadius
     * wide, with edges truncated to int: x 100.7 and radius 10 give left 90 and right 110. It
     * covers every entry of the set, not only begin..end.
     */
    @Override
    public ArrayList<ArrayList<Region>> defineRegions(
            ArrayList<ChartSet> oneEntries) {
        ArrayList<ArrayList<Region>> entrySetRegions = new ArrayList<>(
                oneEntries.size());
        ArrayList<Region> entrySetRegion;
        for (ChartSet entrySet : oneEntries) {
            entrySetRegion = new ArrayList<>(entrySet.size());
            for (ChartEntry value : entrySet.getEntries()) {
                float x = value.getX();
                float y = value.getY();

                entrySetRegion.add(new Region((int)(x - regionRadius), (int)(y - regionRadius), (int)(x +
                        regionRadius),(int) (y + regionRadius)));
            }
            entrySetRegions.add(entrySetRegion);
        }


        return entrySetRegions;
    }

    //添加阴影
    private void applyShadow(Paint paint, LineSet dataset) {
        // The shadow's alpha is the smaller of the set alpha scaled to 0..255 and component 0 of
        // the shadow colour, so the shadow fades with the line: alpha 0.4 (102) against a shadow
        // alpha of 200 gives 102. The array is read as alpha, red, green, blue.
        paint.setAlpha((int) (dataset.getAlpha() * 255));
        paint.setShadowLayer(
                dataset.getShadowRadius(), dataset.getShadowDx(), dataset.getShadowDy(),
                Color.argb(
                        ((int) (dataset.getAlpha() * 255) < dataset
                                .getShadowColor()[0]) ? (int) (dataset.getAlpha() *
                                255) : dataset
                                .getShadowColor()[0], dataset.getShadowColor()[1], dataset
                                .getShadowColor()[2], dataset.getShadowColor()[3]));
    }



    /**
     * Returns this for chaining; the new radius applies from the next defineRegions call.
     */
    public LineChartView setRegionRadius(@FloatRange(from = 0) float radius) {
        regionRadius = radius;
        return this;
    }

    // 辅助计算
    private static int clampIndex(int listSize, int index) {
        // Clamps the index into 0..listSize-1.
        if (index > listSize - 1) {
            return listSize - 1;
        } else if (index < 0) {
            return 0;
        }
        return index;
    }

    // 内部类，各种 paint
    class Style {
        /**
         * One paint each for the dot fill, the dot ring, the line stroke and the area fill, shared
         * across draws.
         */
        private Paint pointPaint;
        private Paint pointStrokePaint;
        private Paint linePaint;
        private Paint mFillPaint;

        Style() {
        }

        Style(TypedArray typedArray) {

        }

        /**
         * The line paint strokes with round caps, so the ends of the line are rounded.
         */
        private void init() {
            pointPaint = new Paint();
            pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            pointPaint.setAntiAlias(true);

            pointStrokePaint = new Paint();
            pointStrokePaint.setStyle(Paint.Style.STROKE);
            pointStrokePaint.setAntiAlias(true);

            linePaint = new Paint();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeCap(Paint.Cap.ROUND);//结束为圆角

            mFillPaint = new Paint();
            mFillPaint.setStyle(Paint.Style.FILL);

        }

        private  void clean() {

            linePaint = null;
            mFillPaint = null;
            pointPaint = null;
        }

    }

}
