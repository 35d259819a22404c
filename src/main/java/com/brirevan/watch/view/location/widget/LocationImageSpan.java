package com.brirevan.watch.view.location.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span centered on the text line instead of resting on the baseline.
 */
public class LocationImageSpan extends ImageSpan{

    /**
     * A constructor for the {@code LocationImageSpan} by {@code Context} and {@code int}.
     *
     * @param context a context.
     * @param id      an identifier {@code id} that can be fetched with
     *                {@code android.content.res.Resources#getIdentifier(String, String, String)}
     *                method.
     */
    public LocationImageSpan(Context context, int id) {
        super(context, id);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int textHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Line metrics are set so the image sits with a quarter text height offset around the
            // baseline; e.g. image 40 and text 20 give top -25 and bottom 15.
            int top = -( (drHeight / 2 + textHeight / 4) );
            int bottom = (drHeight / 2 - textHeight / 4);

            fm.ascent = top;
            fm.top = top;
            fm.bottom = bottom;
            fm.descent = bottom;
        }
        // Advance width is the right edge of the drawable bounds, so bounds must be set before
        // layout.
        return rect.right;
    }

    /**
     *
     * @param canvas 绘制用的画布(你能在上面画任何东西，但是你的绘制不能超过x,top,x，bottom).
     *               记得调用canvas.save()和canvas.restore().
     * @param text 要绘制的文本, 仅仅是当前范围[start,end]. 当然，这个是给高级用户用的.
     * @param start 在文本起始位置的索引.
     * @param end 在文本结束位置的索引.
     * @param x 应该绘制文本的X坐标.
     * @param top 包含该span的line棒的top.
     * @param y 应该绘制文本的Y坐标. 注意这个和其他的drawText() 的意思不一样.
     * @param bottom 包含该span的line棒的bottom.
     * @param paint 绘制文本的画笔
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        int transY = 0;

        // Vertical offset centers the drawable in the line box; e.g. top 0, bottom 60, image 40
        // gives transY 10.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }
}
