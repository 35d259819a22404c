/*
 * Wraps an Android Bitmap with its width and height and holds its own immutable copy of the
 * source. copy() and clone() copy again, and recycle() frees and nulls the bitmap, after which
 * equals is false and copy returns null. Parcel output is bitmap, width, then height.
 */
package com.brirevan.map.basemap.overlay;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.brirevan.log.LogUtil;

/**
 * 用来描述Marker的
 *
 */
public final class BitmapDescriptor implements Parcelable, Cloneable {

    public static final BitmapDescriptorCreator CREATOR = new BitmapDescriptorCreator();
    int width = 0;
    int height = 0;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    Bitmap bitmap = null;

    /**
     * If copying fails, the error is logged and bitmap stays null while width and height keep the
     * source size. A null source leaves the size at 0 by 0 with no bitmap.
     */
    BitmapDescriptor(Bitmap source) {
        if (source != null) {
            this.width = source.getWidth();
            this.height = source.getHeight();

            try {
                this.bitmap = source.copy(source.getConfig(), false);
            } catch (Throwable e) {
                LogUtil.d("BitmapDescriptor", "var3: ", e);
            }
        }

    }

    private BitmapDescriptor(Bitmap bitmap, int width, int height) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public BitmapDescriptor copy() {
        try {
            // When bitmap is null or already recycled, the call throws inside the try and the
            // method returns null instead of a descriptor.
            return new BitmapDescriptor(this.bitmap.copy(this.bitmap.getConfig(), false), this.width, this.height);
        } catch (Throwable e) {
            LogUtil.d("BitmapDescriptor", "var2: ", e);
            return null;
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.bitmap, flags);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
    }

    /**
     * The field is nulled only when this call recycles the bitmap; one already recycled elsewhere
     * stays referenced.
     */
    public void recycle() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }

    }

    @Override
    public boolean equals(Object other) {
        // A descriptor with no live bitmap is unequal even to itself, which is why this check
        // comes before the identity test.
        if (this.bitmap == null || this.bitmap.isRecycled()) {
            return false;
        }
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }

        if (this.getClass() != other.getClass()) {
            return false;
        }

        BitmapDescriptor descriptor = (BitmapDescriptor) other;
        if (descriptor.bitmap == null || descriptor.bitmap.isRecycled()) {
            return false;

        }


        if (this.width != descriptor.getWidth() || this.height != descriptor.getHeight()) {
            return false;
        }
        try {
            return this.bitmap.sameAs(descriptor.bitmap);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses only the size, so 100 by 40 gives 31*100+40 = 3140. It stays consistent with
        // equals, which also requires equal width and height.
        return 31 * this.width + this.height;
    }

}
