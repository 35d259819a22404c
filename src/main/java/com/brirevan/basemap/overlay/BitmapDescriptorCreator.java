/*
 * Rebuilds a BitmapDescriptor from a Parcel. It starts from the null-bitmap constructor, so no
 * copy is made, then assigns bitmap, width and height directly, reading them in the same order
 * writeToParcel wrote them.
 */
package com.brirevan.basemap.overlay;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class BitmapDescriptorCreator implements Parcelable.Creator<BitmapDescriptor>{

    @Override
    public BitmapDescriptor createFromParcel(Parcel parcel) {
        BitmapDescriptor bitmapDescriptor = new BitmapDescriptor(null);
        bitmapDescriptor.bitmap = (Bitmap) parcel.readParcelable(BitmapDescriptor.class.getClassLoader());
        bitmapDescriptor.width = parcel.readInt();
        bitmapDescriptor.height = parcel.readInt();
        return bitmapDescriptor;
    }

    @Override
    public BitmapDescriptor[] newArray(int i) {
        return new BitmapDescriptor[i];
    }
}
