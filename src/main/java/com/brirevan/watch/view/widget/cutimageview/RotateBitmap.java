package com.brirevan.watch.view.widget.cutimageview;

import android.graphics.Bitmap;

/**
 * A bitmap with its EXIF rotation, under this module's name; it is
 * {@link com.brirevan.common.widget.cutimageview.RotateBitmap}.
 */
public class RotateBitmap extends com.brirevan.common.widget.cutimageview.RotateBitmap {

    public RotateBitmap(Bitmap bitmap, int rotation) {
        super(bitmap, rotation);
    }
}
