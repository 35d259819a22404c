/*
 * Small view helpers for the chat screen: a hit test against transparent bitmap pixels,
 * voice-bubble width from a recording length, dp-to-px conversion and a BitmapFactory downsampling
 * factor.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;

import com.brirevan.watch.util.SizeConvertUtil;

public class ImageUtil {
    /**
     * 判断所点击的是否是png图片透明区域。
     */
    public static boolean isAlphaEqualZero(Bitmap alphaBitmap, float x, float y) {
        int width = alphaBitmap.getWidth();
        int height = alphaBitmap.getHeight();
        // Points outside the bitmap bounds answer false, so a touch off the image is never treated
        // as a transparent hit.
        if (x < 0 || x > width || y < 0 || y > height) {
            //不在png图片宽高内，直接返回false
            return false;
        }

        int alpha = Color.alpha(alphaBitmap.getPixel((int) x, (int) y));
        if (alpha == 0) {
            //0代表的是一个透明色,透明区域
            return true;
        } else {
            //非透明区域
            return false;
        }
    }

    //根据录音时间定义view的长度
    public static float getLengthByTime(Context context, int time) {
        float length;
        // Negative times and times over 15 get a fixed 100dp, and 0 or 1 gets 72dp. From 2 to 15
        // the width grows by 12dp per unit: 5 gives 72 + 60 = 132dp, and 15 gives 252dp.
        if (time < 0) {
            length = ImageUtil.getDimensionPx(TypedValue.COMPLEX_UNIT_DIP, 100, context);
        } else if (time <= 15) {
            if (time <= 1) {
                length = SizeConvertUtil.dpTopx(context, 72);
            } else {
                length = SizeConvertUtil.dpTopx(context, 72 + 12 * time);
            }
        } else {
            length = ImageUtil.getDimensionPx(TypedValue.COMPLEX_UNIT_DIP, 100, context);
        }
        return length;
    }

    /**
     * dp转成px
     *
     * @param unit    TypedValue.COMPLEX_UNIT_DIP
     * @param value   dpi值
     * @param context Context
     */
    public static float getDimensionPx(int unit, float value, Context context) {
        float px = TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
        return px;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Takes the smaller of the two rounded ratios, so the side that needs less shrinking
        // decides. For example, a 4000x3000 image requested at 1000x1000 gives ratios 4 and 3, so
        // the result is 3. An image no larger than requested keeps 1.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
