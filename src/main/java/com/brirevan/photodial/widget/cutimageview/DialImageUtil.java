/*
 * Helpers for the photo cropping flow: turning a media Uri into a local file, decoding bitmaps at
 * a reduced sample size, reading EXIF rotation, checking the image type, saving JPEG output and
 * making scaled bitmaps with rounded corners. A content Uri is first resolved through a media
 * query. When that query rejects its columns, the content is copied through a file descriptor into
 * a cache file. The two sample-size methods work in opposite directions: one shrinks until the
 * image fits inside the requested size, the other keeps it larger than that size. All methods are
 * static and share no state beyond constants.
 */
package com.brirevan.photodial.widget.cutimageview;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DialImageUtil {
    private static final String TAG = "DialImageUtil";
    private static final String SCHEME_FILE = "file";
    private static final String SCHEME_CONTENT = "content";
    private static final String MIME_JPEG = "image/jpeg";
    private static final String MIME_PNG = "image/png";

    /**
     * 根据Uri获取对应的File
     * 查询失败时通过文件描述符复制到临时缓存文件
     */
    public static File getFromMediaUri(Context context, Uri uri) {
        // File Uris map straight to their path, and content Uris are queried for a path column;
        // any other scheme, or a row with no usable path, yields null.
        if (uri == null) {
            return null;
        }

        if (SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        } else if (SCHEME_CONTENT.equals(uri.getScheme())) {
            final String[] filePathColumn = { MediaColumns.DATA, MediaColumns.DISPLAY_NAME };

            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, filePathColumn, null,
                        null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex;
                    // For this gallery provider the display name column is read in place of the
                    // data column.
                    if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                        columnIndex = cursor.getColumnIndex(MediaColumns.DISPLAY_NAME);
                    } else {
                        columnIndex = cursor.getColumnIndex(MediaColumns.DATA);
                    }
                    if (columnIndex != -1) {
                        String filePath = cursor.getString(columnIndex);
                        if (!TextUtils.isEmpty(filePath)) {
                            return new File(filePath);
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                // A query that rejects the requested columns falls back to copying the content
                // into a cache file; the finally block still closes the cursor afterward.
                return getFromMediaUriPfd(context, uri);
            } catch (SecurityException e) {
                // Lacking permission to read the Uri yields null rather than an exception.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Opens the Uri read-only and copies it in 4096-byte chunks into a new cache file, returning
     * that file. It returns null after logging if opening, file creation or copying fails. Nothing
     * here deletes the copy.
     */
    private static File getFromMediaUriPfd(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        FileDescriptor fd = null;

        ParcelFileDescriptor pfd = null;
        try {
            pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd == null) {
                LogUtil.e("getFromMediaUriPfd pfd =null");
                return null;
            }
            fd = pfd.getFileDescriptor();
        } catch (FileNotFoundException e) {
            LogUtil.e("getFromMediaUriPfd IOException:"+e);
            return null;
        } catch (NullPointerException e) {
            LogUtil.e("getFromMediaUriPfd NullPointerException:"+e);
            return null;
        }

        FileInputStream is = null;

        FileOutputStream fos = null;

        try {
            is = new FileInputStream(fd);
            // 获取一个临时Cache文件
            String fileName = getTempFilename(context);
            fos = new FileOutputStream(fileName);
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            return new File(fileName);
        } catch (IOException e) {
            LogUtil.e("getFromMediaUriPfd IOException:"+e);
            return null;
        } catch (NullPointerException e) {
            LogUtil.e("getFromMediaUriPfd NullPointerException:"+e);
            return null;
        } finally {
            closeSilently(is);
            closeSilently(fos);
        }
    }

    /**
     * Creates an empty, uniquely named file in the app cache directory with prefix image and
     * suffix tmp, and returns its absolute path; createTempFile throws IOException if the file
     * cannot be made.
     */
    private static String getTempFilename(Context context) throws IOException {
        File outputDir = context.getCacheDir();
        File outputFile = File.createTempFile("image",
                "tmp",
                outputDir);
        return outputFile.getAbsolutePath();
    }

    /**
     * Doubles the sample size until both decoded sides fit within the request. For example,
     * 4000x3000 into 1000x1000 tries 1, 2, then 4, which gives 1000x750, and returns 4. Requested
     * sizes must be zero or more for the loop to end.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Smallest power of two that fits the image within the requested size
        int inSampleSize = 1;
        while (options.outHeight/inSampleSize > reqHeight
                || options.outWidth/inSampleSize > reqWidth) {
            inSampleSize <<= 1;
        }
        return inSampleSize;
    }

    /**
     * Starts at 2 and doubles while both sides would still exceed the request, then returns half.
     * For example, 4000x3000 into 1000x1000 gives 2000x1500 at 2, so it moves to 4. At 4 one side
     * is exactly 1000 and no longer exceeds, so it returns 2. An 800x600 image returns 1.
     */
    public static int calculateInSampleSizeMin(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Largest power of two that keeps both sides above the requested size
        int inSampleSize = 2;
        while (options.outHeight/inSampleSize > reqHeight
                && options.outWidth/inSampleSize > reqWidth) {
            inSampleSize <<= 1;
        }
        return inSampleSize >>1;
    }

    /**
     * Maps the three plain rotation tags to 90, 180 or 270 degrees; mirrored, undefined or
     * unreadable orientation, and a null file, give 0.
     */
    public static int getExifRotation(File imageFile) {
        // if imageFile is null
        if (imageFile == null) {
            return 0;
        }
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // We only recognize a subset of orientation tag values.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

            }

        } catch (IOException e) {
        }

        return degree;
    }

    /**
     * Closes the specified stream.
     *
     * @param stream The stream to close.
     */
    public static void closeSilently(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Throwable t) {
            LogUtil.e(TAG, "closeSilently error");
        }
    }

    /**
     * Decodes in two passes: a bounds-only pass reads the size without allocating pixels, then a
     * real decode runs at the sample size from calculateInSampleSizeMin. RGB_565 drops alpha and
     * uses 2 bytes per pixel. The result is null if the file cannot be decoded.
     */
    public static Bitmap decodeSampledFileMin(String filePath, int reqWidth, int reqHeight) {
        // 首先解码inJustDecodeBounds=true的尺寸，检查尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);
        // 计算inSampleSize.
        options.inSampleSize = calculateInSampleSizeMin(options, reqWidth, reqHeight);
        LogUtil.i(TAG, "getSampledBitmapMin --> filePath : " + filePath + ", width : " + options.outWidth + ", height : "
                + options.outHeight + ", inSampleSize : " + options.inSampleSize);
        // 解码位图使用inSampleSize.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Null resources give null; otherwise it decodes in two passes like the file variant, but
     * samples so the result fits within the requested size.
     */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        if (res == null)
            return null;
        // 首先解码inJustDecodeBounds=true的尺寸，检查尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // 计算inSampleSize.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 解码位图使用inSampleSize.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Writes the bitmap as JPEG at the given quality, 0 to 100, to the Uri's output stream and
     * closes it in every case. A null Uri returns false. A missing target also returns false,
     * after logging the path resolved from the Uri.
     */
    public static boolean saveOutput(Context context, Uri saveUri, Bitmap bm, int quality) {
        if (saveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = context.getContentResolver().openOutputStream(saveUri);
                if (outputStream != null) {
                    bm.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                }
            } catch (FileNotFoundException e) {
                LogUtil.e(TAG, "saveOutput 异常 --> saveUri path : " + getFromMediaUri(context, saveUri));
                return false;
            } finally {
                closeSilently(outputStream);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Reads only the header to get the MIME type; a file the decoder cannot identify leaves the
     * type null, so it counts as neither JPEG nor PNG.
     */
    public static boolean isNotJpegOrPng(File imageFile){
        if (imageFile==null){
            return true;
        }
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(),options);
        String type = options.outMimeType;
        LogUtil.d("CutImageUtils","type: "+type);
        return !MIME_PNG.equals(type) && !MIME_JPEG.equals(type);
    }

    public static Bitmap scaleAndRound(Bitmap srcBitmap, int width, int height){
        if (srcBitmap == null){
            LogUtil.e(TAG, "transImage --> srcBitmap is null");
            return null;
        }
        // 缩放
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(srcBitmap, width, height, true);

        // The bitmap is scaled to the exact width and height with filtering, ignoring aspect
        // ratio, before its corners are rounded.
        return roundCorners(scaleBitmap);
    }

    /**
     * Paints a rounded rectangle with a 12 px radius onto a transparent ARGB_8888 canvas the size
     * of the source. It then draws the source with SRC_IN, so source pixels survive only where the
     * rectangle was painted and the corners stay transparent. The paint colour matters only for
     * its opaque alpha.
     */
    public static Bitmap roundCorners(Bitmap srcBitmap) {
        if (srcBitmap == null){
            LogUtil.e(TAG, "drawPhotoDialBitmap --> srcBitmap is null");
            return null;
        }
        Bitmap outputBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint mPaint = new Paint();

        Rect srcRect = new Rect(0, 0,  srcBitmap.getWidth(),  srcBitmap.getHeight());
        RectF destRectF = new RectF(srcRect);

        mPaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        mPaint.setColor(0xff424242);
        canvas.drawRoundRect(destRectF, 12, 12, mPaint);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, srcRect, srcRect, mPaint);

        return outputBitmap;
    }
}
