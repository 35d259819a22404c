package com.brirevan.watch.view.dailysport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal picker: its items stand side by side with the selected one in the middle; a drag
 * left or right moves the selection by one item per item width and tells the listener.
 */
public class HorizontalWheelView extends View {

    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(int position);
    }

    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemWidth;
    private OnWheelItemSelectedListener listener;
    private int selectedIndex;
    private float downX;
    private int downIndex;

    public HorizontalWheelView(Context context) {
        this(context, null);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        itemWidth = 48 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        invalidate();
    }

    public void selectIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            invalidate();
        }
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downIndex = selectedIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
                int index = downIndex - Math.round((event.getX() - downX) / itemWidth);
                selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && selectedIndex != downIndex) {
                    listener.onWheelItemSelected(selectedIndex);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < items.size(); i++) {
            float x = centerX + (i - selectedIndex) * itemWidth;
            if (x < -itemWidth || x > getWidth() + itemWidth) {
                continue;
            }
            paint.setColor(i == selectedIndex ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            canvas.drawText(items.get(i), x, baseline, paint);
        }
    }
}
