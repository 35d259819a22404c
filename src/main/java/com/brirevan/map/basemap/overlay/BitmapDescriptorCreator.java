package com.brirevan.map.basemap.overlay;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a {@link BitmapDescriptor} back from a parcel, in the order writeToParcel wrote it:
 * bitmap, width, height.
 */
public class BitmapDescriptorCreator implements Parcelable.Creator<BitmapDescriptor> {
    @Override
    public BitmapDescriptor createFromParcel(Parcel parcel) {
        BitmapDescriptor descriptor = new BitmapDescriptor(null);
        descriptor.bitmap = (Bitmap) parcel.readParcelable(BitmapDescriptor.class.getClassLoader());
        descriptor.width = parcel.readInt();
        descriptor.height = parcel.readInt();
        return descriptor;
    }

    @Override
    public BitmapDescriptor[] newArray(int size) {
        return new BitmapDescriptor[size];
    }
}
