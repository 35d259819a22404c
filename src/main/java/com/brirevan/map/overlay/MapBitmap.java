/*
 * Wraps an Android Bitmap in a type owned by this package.
 */
package com.brirevan.map.overlay;

import android.graphics.Bitmap;

public class MapBitmap {
    Bitmap bitmap;

    public MapBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
