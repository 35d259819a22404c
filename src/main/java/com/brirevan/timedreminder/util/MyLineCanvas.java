/*
 * A custom View that draws a grid of lines for a fixed number of rows and columns in a color taken
 * from a resource. The constructor's width and height are the size of one cell, not of the view.
 */
package com.brirevan.timedreminder.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.timedreminder.R;

public class MyLineCanvas extends View {
    Paint paint = new Paint();
    private int rowNum;
    private int columnNum;
    private int height;
    private int width;

    public MyLineCanvas(Context context, int rowNum, int columnNum, int height, int width) {
        super(context);
        paint.setColor(getResources().getColor(R.color.timed_reminder_line_bg));

        this.rowNum = rowNum;
        this.columnNum = columnNum;
        this.height = height;
        this.width = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LogUtil.i("TimedReminder", "rowNum = " + rowNum + " , columnNum = " + columnNum + " , width = " + width + " , height = " + height);
        // 每一列的宽度
        float toAscent = width;

        // Each cell draws both of its lines, so every vertical line is drawn once per row and
        // every horizontal line once per column. No line is drawn along the top or left edge.
        for (int row = 1; row < rowNum + 1; row++) {
            for (int column = 1; column < columnNum + 1; column++) {
                // This draws a vertical line at the right edge of the column, shifted one pixel
                // left, spanning all rows. Example: with 3 columns of width 100 and 2 rows of
                // height 50, the lines fall at x = 99, 199 and 299 and run down to y = 100.
                canvas.drawLine((column * toAscent) - 1, 0, (column * toAscent) - 1, (height * rowNum),
                        paint);
                // This draws a horizontal line at the bottom of the row across all columns. In the
                // same example the lines fall at y = 50 and 100 and run 300 pixels wide.
                canvas.drawLine(0, row * height, width * columnNum, row * height, paint);
            }
        }

    }
}
