/*
 * Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor: an icon image for markers and line textures.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    public static final BitmapDescriptorCreator CREATOR = new BitmapDescriptorCreator();

    private final Bitmap bitmap;
    private final int width;
    private final int height;

    BitmapDescriptor(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public Bitmap getBitmap() { return bitmap; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
