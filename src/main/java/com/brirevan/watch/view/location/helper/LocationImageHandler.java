/*
 * Turns a bitmap into a circular image with a white ring. toCircleBitmap paints a filled circle as
 * a mask, then draws the source over it with SRC_IN so that only pixels inside the circle remain.
 * It then hands the result to addRoundBorder, which strokes the same circle onto that bitmap in
 * place.
 */
package com.brirevan.watch.view.location.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class LocationImageHandler {

    //矩形圆角
    public static Bitmap toCircleBitmap(Bitmap bitmap, int width, int height, int borderWidth) {
        // A null or recycled source returns null before anything is allocated.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // The circle's diameter is the smaller of width and height, and it sits at the top-left;
        // for example, 40 by 30 gives a 30 px circle and leaves the right 10 px transparent.
        int min = width;
        if (width > height) {
            min = height;
        }
        //首先中空
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, min, min);

        // A corner radius of half the side makes the rounded rectangle a full circle; for odd
        // sizes integer division drops the half, so 25 gives 12.
        canvas.drawRoundRect(rect, min / 2, min / 2, paint);
        // The mode is set after the mask is drawn, so SRC_IN applies only to the image drawn next.
        // That image is scaled to fill the square, ignoring its aspect ratio.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        //绘制图片
        canvas.drawBitmap(bitmap, null, rect, paint);

        dest = addRoundBorder(dest, borderWidth, width, height);

        return dest;
    }

    //白色边框
    public static Bitmap addRoundBorder(Bitmap bitmap, int borderWidth, int width, int height) {
        int min = width;
        if (width > height) {
            min = height;
        }

        // Draws on the passed bitmap itself, which must be mutable. The stroke is centered on the
        // circle's edge, so part of it is clipped where the circle touches the bitmap's bounds.
        Canvas canvas = new Canvas(bitmap);
        RectF rect = new RectF(0, 0, min, min);
        Paint paint = new Paint();
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, min / 2, min / 2, paint);

        return bitmap;
    }

}
