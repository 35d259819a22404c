/*
 * Draws a grid of lines in one resource color. h and w are the height and width of one cell, so
 * vertical lines sit one pixel left of each multiple of w and span rowNum*h, while horizontal
 * lines sit at each multiple of h and span columnNum*w. The constructor takes row, column, h and w
 * in that order.
 */
package com.brirevan.watch.view.timedreminder.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

public class MyLineCanvas extends View {

    Paint paint = new Paint();

    // 列数
    private int columnNum = 0;

    // 行数
    private int rowNum = 0;

    private int width = 0;

    private int height = 0;

    public MyLineCanvas(Context context, int row, int column, int h, int w) {
        super(context);
        paint.setColor(getResources().getColor(R.color.timed_reminder_line_bg));
        rowNum = row;
        columnNum = column;
        height = h;
        width = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Logs the grid sizes on every draw pass.
        LogUtil.i("TimedReminder", "rowNum = " + rowNum + " , columnNum = " + columnNum
                + " , width = " + width + " , height = " + height);
        int everyWidth = width;
        int everryHeight = height;
        // 画出rowNum条横线 , columnNum条竖线
        for (int i = 1; i < columnNum + 1; i++) {
            for(int j = 1 ;j < rowNum+1 ; j++){
                // Subtracting 1 keeps the last vertical line at w*columnNum - 1, inside a view
                // exactly that wide; e.g. w 100 and 3 columns give x = 99, 199 and 299.
                canvas.drawLine(everyWidth * i- 1, 0, everyWidth * i - 1, height * rowNum, paint);
                canvas.drawLine(0, everryHeight * j, width * columnNum, everryHeight * j, paint);
            }
        }
    }
}
