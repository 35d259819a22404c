/*
 * Carries what unpacking a zipped animation yields: the parsed composition and its decoded images.
 */
package com.brirevan.animation.parser;

import android.graphics.Bitmap;

import com.airbnb.lottie.LottieComposition;

import java.util.HashMap;

public class LottieCompositionData {
    LottieComposition composition;
    /**
     * Keys are bare image file names, looked up later by asset file name.
     */
    HashMap<String,Bitmap> bitmaps = new HashMap<>();

    public LottieComposition getComposition() {
        return composition;
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
    }

    public HashMap<String, Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(HashMap<String, Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }
}
