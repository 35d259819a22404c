/*
 * TextView that can draw a 2 px grey stroke across its text. setLineText stores the message type,
 * and onDraw adds the line only when that type is 2.
 */
package com.brirevan.watch.view.paradise.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.util.ResUtil;

public class LineTextView extends TextView {
    private Paint paint;
    private int msgType;

    public LineTextView(Context context) {
        super(context);
    }

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setColor(ResUtil.getColor(R.color.gray_888888));
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (msgType == 2) {
            // The line runs from 10 px down the left edge to the text baseline at the right edge.
            // It is drawn after super.onDraw, so it lies over the text.
            canvas.drawLine(0, 10, getMeasuredWidth(), getBaseline(), paint);
        }
    }

    public void setLineText(String text, int msgType) {
        this.msgType = msgType;
        setText(text);
        invalidate();
    }
}
