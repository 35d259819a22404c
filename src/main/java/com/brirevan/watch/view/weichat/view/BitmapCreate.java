/*
 * Decodes images from resources, streams, files and byte arrays, sampled down toward a requested
 * width and height to keep memory low. With both sizes nonzero, each decoder runs two passes: a
 * bounds-only decode that fills the image dimensions into the options, then
 * BitmapHelper.applySampleSize adjusts the options for the real decode. A zero width or height
 * asks for a full-size decode instead. If that decode throws OutOfMemoryError, the error is logged
 * and control falls through to the two-pass path.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.brirevan.watch.util.FileUtil;
import com.brirevan.watch.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class BitmapCreate {

    public static Bitmap decodeSampledResource(Resources res, int resId,
                                               int reqWidth, int reqHeight) {
        // The Rect argument of BitmapFactory.decodeStream receives nine-patch padding rather than
        // choosing a region, so null only skips that output.
        return decodeSampledStreamInRect(res.openRawResource(resId), null,
                reqWidth, reqHeight);
    }

    public static Bitmap decodeSampledStream(InputStream is, int reqWidth,
                                             int reqHeight) {

        if (reqHeight == 0 || reqWidth == 0) {
            try {
                return BitmapFactory.decodeStream(is);
            } catch (OutOfMemoryError e) {
                LogUtil.logException(e);
            }
        }
        // The stream is buffered into a byte array so the byte-array decoder can read the same
        // data in both of its passes.
        byte[] bytes = FileUtil.readBytes(is);
        return decodeSampledByteArray(bytes, 0, bytes.length, reqWidth,
                reqHeight);
    }

    /**
     * The stream is read fully into memory so both passes read the same bytes from the start.
     */
    public static Bitmap decodeSampledStreamInRect(InputStream is, Rect rect,
                                                   int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (reqHeight == 0 || reqWidth == 0) {
            try {
                return BitmapFactory.decodeStream(is);
            } catch (OutOfMemoryError e) {
                LogUtil.logException(e);
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        byte[] bytes = FileUtil.readBytes(is);
        // With inJustDecodeBounds set, this returns no bitmap and only fills outWidth, outHeight
        // and the MIME type into options.
        BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), rect, options);

        options = BitmapHelper.applySampleSize(options, reqWidth, reqHeight);
        // applySampleSize returns the options for the real decode, which then yields an actual
        // bitmap, or null if the bytes cannot be decoded.
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), rect, options);
        return bitmap;
    }

    /**
     * The file is opened once per pass, so both passes see the whole image.
     */
    public static Bitmap decodeSampledFile(String pathName, int reqWidth,
                                           int reqHeight) {

        if (reqHeight == 0 || reqWidth == 0) {
            try {
                return BitmapFactory.decodeFile(pathName);
            } catch (OutOfMemoryError e) {
                LogUtil.logException(e);
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds pass only: the result is discarded and the file's dimensions are read back from
        // options.
        BitmapFactory.decodeFile(pathName, options);

        options = BitmapHelper.applySampleSize(options, reqWidth, reqHeight);
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * offset and length select the encoded image inside data, and both passes decode exactly that
     * slice.
     */
    public static Bitmap decodeSampledByteArray(byte[] data, int offset,
                                                int length, int reqWidth, int reqHeight) {

        if (reqHeight == 0 || reqWidth == 0) {
            try {
                return BitmapFactory.decodeByteArray(data, offset, length);
            } catch (OutOfMemoryError e) {
                LogUtil.logException(e);
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);

        options = BitmapHelper.applySampleSize(options, reqWidth, reqHeight);
        // The returned bitmap follows the sample size chosen from the dimensions found in the
        // bounds pass.
        return BitmapFactory.decodeByteArray(data, offset, length, options);
    }
}
