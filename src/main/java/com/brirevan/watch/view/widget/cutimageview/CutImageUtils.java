package com.brirevan.watch.view.widget.cutimageview;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪头像用的图片工具：解析 Uri 对应的文件、按屏幕选采样率、读 EXIF 旋转、按区域裁剪、保存
 */
public class CutImageUtils {

    /** content:// 或 file:// 的 Uri 对应的本地文件，解析不到时为 null */
    public static File getFromMediaUri(Context context, Uri uri) {
        String path = getRealPathFromUri(context, uri);
        return path == null ? null : new File(path);
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    return index >= 0 ? cursor.getString(index) : null;
                }
            } catch (RuntimeException e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /** 既不是 PNG 也不是 JPEG（如 GIF）：按文件头判断 */
    public static boolean NotPngOrJpgFile(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String type = options.outMimeType;
        return type == null || !(type.equals("image/png") || type.equals("image/jpeg"));
    }

    /** 使图片长边不超过屏幕长边的 2 的幂采样率 */
    public static int calculateBitmapSampleSize(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (max > 0 && longSide / sampleSize > max) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }

    /** EXIF 记录的旋转角度（0/90/180/270） */
    public static int getExifRotation(File imageFile) {
        if (imageFile == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }

    /** 多点触控抬起事件中抬起手指的下标 */
    public static int getPointerIndexHoneyComb(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    /** 整图解码后裁出 rect（原图坐标）并旋转 */
    public static Bitmap bitmapCrop(Context context, Uri uri, Rect rect, int rotation) {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            Bitmap full = BitmapFactory.decodeStream(is);
            if (full == null) {
                return null;
            }
            Rect r = new Rect(rect);
            if (!r.intersect(0, 0, full.getWidth(), full.getHeight())) {
                return null;
            }
            Matrix m = new Matrix();
            m.postRotate(rotation);
            return Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height(), m, true);
        } catch (IOException e) {
            return null;
        } finally {
            closeSilently(is);
        }
    }

    /** 只解码 rect（原图坐标）区域，旋转后缩放到 outputX × outputY（任一为 0 时不缩放） */
    public static Bitmap decodeRegionCrop(Context context, Uri uri, Rect rect, int outputX, int outputY, int rotation) {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, false);
            Rect r = new Rect(rect);
            if (!r.intersect(0, 0, decoder.getWidth(), decoder.getHeight())) {
                return null;
            }
            Bitmap region = decoder.decodeRegion(r, new BitmapFactory.Options());
            decoder.recycle();
            if (region == null) {
                return null;
            }
            Matrix m = new Matrix();
            m.postRotate(rotation);
            if (outputX > 0 && outputY > 0) {
                boolean turned = rotation % 180 != 0;
                float w = turned ? region.getHeight() : region.getWidth();
                float h = turned ? region.getWidth() : region.getHeight();
                m.postScale(outputX / w, outputY / h);
            }
            return Bitmap.createBitmap(region, 0, 0, region.getWidth(), region.getHeight(), m, true);
        } catch (IOException e) {
            return null;
        } finally {
            closeSilently(is);
        }
    }

    /** 位图占用的字节数 */
    public static long getBitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    /** 以 JPEG 写到 saveUri */
    public static boolean saveOutput(Context context, Uri saveUri, Bitmap bitmap, int quality) {
        if (saveUri == null || bitmap == null) {
            return false;
        }
        OutputStream os = null;
        try {
            os = context.getContentResolver().openOutputStream(saveUri);
            return os != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            return false;
        } finally {
            closeSilently(os);
        }
    }
}
