package com.brirevan.watch.view.widget.sportview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 拖动条：每次绘制后把滑块中心的位置和当前进度告诉 OnDrawListener（用于在滑块上方显示数字）
 */
public class NumberEditSeekBar extends SeekBar {

    private OnDrawListener onDrawListener;

    public NumberEditSeekBar(Context context) {
        super(context);
    }

    public NumberEditSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberEditSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.onDrawListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onDrawListener == null) {
            return;
        }
        Rect thumb = getThumb() == null ? null : getThumb().getBounds();
        float x;
        float y;
        if (thumb != null && !thumb.isEmpty()) {
            x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
            y = getPaddingTop() + thumb.exactCenterY();
        } else {
            float usable = getWidth() - getPaddingLeft() - getPaddingRight();
            x = getPaddingLeft() + (getMax() == 0 ? 0 : usable * getProgress() / getMax());
            y = getHeight() / 2f;
        }
        onDrawListener.onDraw(x, y, getProgress());
    }

    public interface OnDrawListener {
        /** 滑块中心坐标（本控件内）和当前进度 */
        void onDraw(float ax, float ay, int position);
    }
}
