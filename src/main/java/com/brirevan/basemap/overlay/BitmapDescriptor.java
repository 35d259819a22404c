/*
 * Holds a copy of a Bitmap together with its width and height, and supports copying, cloning,
 * Parcel transfer and equality. The package-private constructor makes an immutable copy of the
 * caller's bitmap, copy() and clone() copy it again, and recycle() frees it. equals compares size
 * and then pixels through Bitmap.sameAs, while hashCode uses only width and height, so equal
 * descriptors always hash alike. BitmapDescriptorCreator rebuilds instances from a Parcel in the
 * order writeToParcel writes them.
 */
package com.brirevan.basemap.overlay;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public final class BitmapDescriptor implements Parcelable, Cloneable{
    Bitmap bitmap;
    int width = 0;
    int height = 0;

    public static final BitmapDescriptorCreator CREATOR = new BitmapDescriptorCreator();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Width and height are read before the copy, so if copying throws they still hold the source
     * size while bitmap stays null. A null argument leaves 0, 0 and null.
     */
    BitmapDescriptor(Bitmap bitmap) {
        if(bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();

            try {
                this.bitmap = bitmap.copy(bitmap.getConfig(), false);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Takes a bitmap that is already a copy and keeps it without copying again.
     */
    private BitmapDescriptor(Bitmap bitmap, int width, int height) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    /**
     * Returns null if the bitmap copy throws, which includes the case where this.bitmap is null after
     * recycle().
     */
    public BitmapDescriptor copy() {
        BitmapDescriptor newBmdes = null;

        try {
            newBmdes = new BitmapDescriptor(this.bitmap.copy(this.bitmap.getConfig(), false), this.width, this.height);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return newBmdes;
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
     * Only bitmap is cleared; width and height keep their values. Calling it again, or on a
     * descriptor with no bitmap, does nothing.
     */
    public void recycle() {
        if(this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }

    }

    @Override
    public boolean equals(Object object) {
        // A descriptor with a null or recycled bitmap is unequal to everything, itself included,
        // because this check runs before the identity test.
        if(this.bitmap != null && !this.bitmap.isRecycled()) {
            if(object == null) {
                return false;
            } else if(this == object) {
                return true;
            } else if(this.getClass() != object.getClass()) {
                return false;
            } else {
                BitmapDescriptor other = (BitmapDescriptor) object;
                if(other.bitmap != null && !other.bitmap.isRecycled()) {
                    if(this.width != other.getWidth()) {
                        return false;
                    } else if(this.height != other.getHeight()) {
                        return false;
                    } else {
                        boolean same = false;

                        try {
                            same =  this.bitmap.sameAs(other.bitmap);
                        } catch (Throwable e) {
                            return false;
                        }
                        return same;
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }


    /**
     * For example, a 100 by 50 descriptor hashes to 31 * 100 + 50 = 3150, so different bitmaps of
     * the same size share a hash.
     */
    @Override
    public int hashCode() {
        return 31 * this.width + this.height;
    }
}
