package com.brirevan.watch.view.widget.sportview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.brirevan.watch.view.widget.sportview.model.ChartSet;
import com.brirevan.watch.view.widget.sportview.model.LineSet;
import com.brirevan.watch.view.widget.sportview.model.Point;

/**
 * 折线图：各点等分排在图表区内，连成折线（可平滑），线下可渐变填充，拐点画圆点
 */
public class LineChartView extends ChartView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected float entryX(int index, int count) {
        if (count <= 1) {
            return (innerLeft() + innerRight()) / 2f;
        }
        return innerLeft() + index * (innerRight() - innerLeft()) / (count - 1);
    }

    @Override
    protected float entryHalfWidth(int count) {
        return count <= 1 ? (innerRight() - innerLeft()) / 2f : (innerRight() - innerLeft()) / (count - 1) / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ChartSet set : data) {
            if (!(set instanceof LineSet)) {
                continue;
            }
            LineSet line = (LineSet) set;
            int begin = line.getBegin();
            int end = line.getEnd();
            if (end - begin < 1) {
                continue;
            }
            Path path = new Path();
            for (int i = begin; i < end; i++) {
                Point p = line.getEntry(i);
                float x = p.getX();
                float y = animatedY(p);
                if (i == begin) {
                    path.moveTo(x, y);
                } else if (line.isSmooth()) {
                    Point prev = line.getEntry(i - 1);
                    float midX = (prev.getX() + x) / 2f;
                    path.cubicTo(midX, animatedY(prev), midX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (line.getGradientColors() != null && line.getGradientColors().length >= 2) {
                Path fill = new Path(path);
                float bottom = innerBottom();
                fill.lineTo(line.getEntry(end - 1).getX(), bottom);
                fill.lineTo(line.getEntry(begin).getX(), bottom);
                fill.close();
                fillPaint.setShader(new LinearGradient(0, innerTop(), 0, bottom, line.getGradientColors(),
                        line.getGradientPositions(), Shader.TileMode.CLAMP));
                canvas.drawPath(fill, fillPaint);
            }
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getThickness());
            canvas.drawPath(path, linePaint);
            for (int i = begin; i < end; i++) {
                Point p = line.getEntry(i);
                if (p.getRadius() <= 0) {
                    continue;
                }
                float y = animatedY(p);
                dotPaint.setStyle(Paint.Style.FILL);
                dotPaint.setColor(p.getColor());
                canvas.drawCircle(p.getX(), y, p.getRadius(), dotPaint);
                if (p.getStrokeThickness() > 0 && p.getStrokeColor() != 0) {
                    dotPaint.setStyle(Paint.Style.STROKE);
                    dotPaint.setStrokeWidth(p.getStrokeThickness());
                    dotPaint.setColor(p.getStrokeColor());
                    canvas.drawCircle(p.getX(), y, p.getRadius(), dotPaint);
                }
            }
        }
    }
}
