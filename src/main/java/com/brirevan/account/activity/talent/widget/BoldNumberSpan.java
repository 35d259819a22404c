/*
 * ImageSpan that shows a digit or colon as a drawable chosen from TALENT_DRAWABLES, scaled to a
 * given pixel height. The constructor maps the character to an index through toDigitIndex. Every
 * call to getDrawable renders the resource to a bitmap with drawableToBitmap and resizes it with
 * scaleDrawable, keeping the aspect ratio.
 */
package com.brirevan.account.activity.talent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ImageSpan;

import com.brirevan.account.R;

/**
 * 描述: 粗体文本
 */
public class BoldNumberSpan extends ImageSpan {

    /**
     * Position of the colon drawable in TALENT_DRAWABLES, right after the ten digits 0–9.
     */
    private static final int COLON_INDEX = 10;
    @DrawableRes
    private static int[] TALENT_DRAWABLES = new int[]{R.drawable.text_talent_0, R.drawable.text_talent_1, R.drawable.text_talent_2,
            R.drawable.text_talent_3, R.drawable.text_talent_4, R.drawable.text_talent_5, R.drawable.text_talent_6,
            R.drawable.text_talent_7, R.drawable.text_talent_8, R.drawable.text_talent_9, R.drawable.text_talent_colon};

    private final int textHeight;

    public BoldNumberSpan(@NonNull Context context, char drawableChar, int numberSize) {
        // Images are aligned with the bottom of the line.
        super(context, TALENT_DRAWABLES[toDigitIndex(drawableChar)], ALIGN_BOTTOM);
        textHeight = numberSize;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();
        return scaleDrawable(drawable, textHeight);
    }

    /**
     * 缩放图片，满足文字高度展示
     */
    @Nullable
    private Drawable scaleDrawable(@NonNull Drawable drawable, float textHeight) {
        Bitmap bitmap = drawableToBitmap(drawable);
        BitmapDrawable resultDrawable = null;

        int destWidth;
        int destHeight;
        if (bitmap != null) {
            int intrinsicHeight = bitmap.getHeight();
            int intrinsicWidth = bitmap.getWidth();

            // The width keeps the aspect ratio through float division: a 20×30 bitmap at height 22
            // gives width 14 (22/30*20 = 14.67, truncated).
            destWidth = (int) (textHeight / intrinsicHeight * intrinsicWidth);
            destHeight = (int) textHeight;
            if (destWidth > 0 && textHeight > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
            } else {
                // A zero or negative target, such as a height of 0, leaves the bitmap at its
                // intrinsic size.
                destWidth = intrinsicWidth;
                destHeight = intrinsicHeight;
            }
            resultDrawable = new BitmapDrawable(null, bitmap);
            resultDrawable.setBounds(0, 0, destWidth, destHeight);
        }
        return resultDrawable;
    }

    /**
     * Creates a Bitmap from the given {@link Drawable}, and returns it.
     */
    private Bitmap drawableToBitmap(@NonNull Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Non-opaque drawables need an alpha channel and so get ARGB_8888, while opaque ones use
        // the smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the intrinsic size makes the drawable fill the whole bitmap when
        // drawn.
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 将数字或者冒号转换为天才数字对应的index
     *
     * @param number 数字字符或冒号字符
     */
    private static int toDigitIndex(char number) {
        // Any character outside 0–9 maps to the colon, so callers must pass only digits or colons;
        // BoldNumTextView passes both the ASCII colon and the full-width colon here.
        int order = number - '0';
        if (order >= 0 && order <= 9) {
            return order;
        } else {
            return COLON_INDEX;
        }
    }
}
