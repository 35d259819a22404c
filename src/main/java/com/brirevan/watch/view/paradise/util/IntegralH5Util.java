package com.brirevan.watch.view.paradise.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for the pages that hand pictures to an H5 page (as Base64 of these bytes).
 */
public class IntegralH5Util {

    /**
     * The bitmap as PNG bytes (lossless, keeps transparency); null for a null bitmap.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
