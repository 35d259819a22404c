/*
 * Makes a blurred, downscaled copy of a bitmap using the RenderScript intrinsic blur.
 */
package com.brirevan.videocall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.brirevan.log.LogUtil;

public class FastBlur {

    private static final String TAG = "FastBlur";

    /**
     * Returns the scaled bitmap, not the original; example: 400x300 with scale 0.25 gives 100x75,
     * so blurring is cheaper and radius acts on the smaller image.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image, int radius, float scale) {

        LogUtil.i(TAG, "origin size:" + image.getWidth() + "*" + image.getHeight());
        int width = Math.round(image.getWidth() * scale);
        int height = Math.round(image.getHeight() * scale);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);

        RenderScript renderScript = RenderScript.create(context);

        LogUtil.i(TAG, "scale size:"+inputBitmap.getWidth()+"*"+inputBitmap.getHeight());

        Allocation tmpIn = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The intrinsic blur exists from API 17 on; setRadius accepts values above 0 and at
            // most 25.
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blurScript.setInput(tmpIn);
            blurScript.setRadius(radius);
            blurScript.forEach(tmpOut);
        }

        // Writes the blurred pixels back over the scaled input bitmap, which is then returned.
        tmpOut.copyTo(inputBitmap);

        // Frees the RenderScript context once the pixels are copied out.
        renderScript.destroy();
        return inputBitmap;
    }
}
