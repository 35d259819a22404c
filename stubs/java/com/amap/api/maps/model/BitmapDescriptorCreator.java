/*
 * Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorCreator: rebuilds an icon from a parcel holding the bitmap, its width and its height.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.os.Parcel;

public class BitmapDescriptorCreator {
    public BitmapDescriptor createFromParcel(Parcel parcel) {
        parcel.setDataPosition(0);
        Bitmap bitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
        int width = parcel.readInt();
        int height = parcel.readInt();
        return new BitmapDescriptor(bitmap, width, height);
    }
}
