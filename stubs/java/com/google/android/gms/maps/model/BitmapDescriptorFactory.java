/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptorFactory: makes icons from bitmaps and resources (a resource icon keeps its id; it is decoded where drawn).
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
