package com.brirevan.watch.view.widget.sportview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上从顶部顺时针画出 progress/max 的彩色弧，中间写百分比
 */
public class RoundProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress = 0;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(Tools.fromDpToPx(6));
        textPaint.setColor(0xFF424242);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Tools.fromDpToPx(16));
    }

    public synchronized void setMax(int max) {
        this.max = Math.max(1, max);
        postInvalidate();
    }

    /** 超出 0..max 的值取端点 */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setColor(0xFFE0E0E0);
        canvas.drawCircle(cx, cy, r, ringPaint);
        ringPaint.setColor(0xFF26A69A);
        canvas.drawArc(oval, -90, 360f * progress / max, false, ringPaint);
        canvas.drawText(progress * 100 / max + "%", cx, cy + textPaint.getTextSize() / 3, textPaint);
    }
}
