/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: an icon image.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() { return bitmap; }

    public void recycle() {
        bitmap.recycle();
    }
}
