package com.brirevan.wechat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 对焦框：对焦中白色方框，成功变绿，失败变红，取消后隐藏
 */
public class FocusIndicator extends View {

    private static final int COLOR_FOCUSING = 0xFFFFFFFF;
    private static final int COLOR_FOCUSED = 0xFF4CAF50;
    private static final int COLOR_FAILED = 0xFFF44336;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = COLOR_FOCUSING;

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setVisibility(INVISIBLE);
    }

    public void startFocusing() {
        show(COLOR_FOCUSING);
    }

    public void setFocused() {
        show(COLOR_FOCUSED);
    }

    public void setFocusFailed() {
        show(COLOR_FAILED);
    }

    public void cancelFocus() {
        setVisibility(INVISIBLE);
    }

    public int getIndicatorColor() {
        return color;
    }

    private void show(int indicatorColor) {
        color = indicatorColor;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        float half = paint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
    }
}
