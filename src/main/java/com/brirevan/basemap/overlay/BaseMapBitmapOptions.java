/*
 * Wraps a Bitmap in a package-private field that only the overlay package can read.
 */
package com.brirevan.basemap.overlay;

import android.graphics.Bitmap;

public class BaseMapBitmapOptions {
    Bitmap bitmap;

    public BaseMapBitmapOptions(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
