/*
 * Fresco postprocessor that edits the decoded bitmap in place, chosen by the mode string given at
 * construction. "blur" hands the bitmap to BitmapBlurHelper.blur with 35, "red_mesh" turns every
 * pixel grey, and any other mode leaves it untouched.
 */
package com.brirevan.data.common.util.fresco.listener;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.brirevan.data.common.util.fresco.blur.BitmapBlurHelper;

public class MyPostprocessor extends BasePostprocessor {

    public static final String BLUR_MODE = "blur";
    public static final String RED_MESH_MODE = "red_mesh";

    private String mode;

    public MyPostprocessor(String mode) {
        this.mode = mode;
    }

    @Override
    public void process(Bitmap bitmap) {
        if (mode.equals(BLUR_MODE)) { //模糊
            BitmapBlurHelper.blur(bitmap, 35);
        } else if (mode.equals(RED_MESH_MODE)) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int pixels[] = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            for (int i = 0; i < height; ++i){
                for (int j = 0; j < width; ++j){
                    // Red, green and blue are taken from the ARGB int, weighted 0.3/0.59/0.11 and
                    // truncated. For example, 0xFF804020 gives 128*0.3+64*0.59+32*0.11 = 79.68, so
                    // 79 (0x4F), and the pixel becomes 0xFF4F4F4F.
                    int grey = pixels[width * i + j]; //获得当前像素的rgb值
                    int red = ((grey  & 0x00FF0000 ) >> 16);
                    int green = ((grey & 0x0000FF00) >> 8);
                    int blue = (grey & 0x000000FF);
                    grey = (int)((float) red * 0.3 + (float)green * 0.59 + (float)blue * 0.11); //计算灰度，公式为 Gary = red*0.3 + green*0.59 + 0.11*blue
                    // Alpha is forced to 0xFF, so any original transparency is dropped.
                    grey = 0xff000000 | (grey << 16) | (grey << 8) | grey ; //ARGB赋值
                    pixels[width * i + j] = grey; //将算出来的灰度的Color，赋值给当前像素位置。
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
    }
}
