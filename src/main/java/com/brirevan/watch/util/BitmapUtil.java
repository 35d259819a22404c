/*
 * Bitmap helpers for decoding, downsampling, JPEG compression, saving, scaling, rounding and
 * rotation. The storeImage, ratio and ratioAndGenThumb methods are instance methods, so they need
 * a BitmapUtil object, while the rest are static. ratioAndGenThumb chains ratio into storeImage,
 * and the path form of compressAndGenImage chains getBitmap into the bitmap form. The path form of
 * ratio decodes twice, once for size only and once for pixels, while the bitmap form first encodes
 * the bitmap to an in-memory JPEG and decodes that.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.brirevan.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * 通过路径获取Bitmap
     * @param pathName
     * @return
     */
    public static Bitmap getBitmap(String pathName) {
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        bitmapFactoryOptions.inJustDecodeBounds = false;
        // inPurgeable and inInputShareable are ignored from Lollipop on; a full-size decode is
        // requested with a sample size of 1.
        bitmapFactoryOptions.inPurgeable = true;
        bitmapFactoryOptions.inInputShareable = true;
        bitmapFactoryOptions.inSampleSize = 1;
        // 16-bit color mode (does not support transparency).
        bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(pathName, bitmapFactoryOptions);
    }

    /**
     * 将Bitmap存为图片文件
     * @param bitmap 待存储的bitmap对象
     * @param destFilePath 目标文件位置
     * @throws FileNotFoundException
     */
    public void storeImage(Bitmap bitmap, String destFilePath) throws FileNotFoundException {
        // If the file cannot be opened the constructor throws before the try, so there is nothing
        // to close; once opened, the stream is closed in finally even if compress fails.
        FileOutputStream fileOutputStream =
                new FileOutputStream(destFilePath);
        try {
            // Quality 100 JPEG; any transparency in the bitmap is lost in this format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对图片进行按比例压缩
     * @param pathName 待压缩的图片文件路径
     * @param maxHeight 缩略图的最大高度
     * @param maxWidth 缩略图的最大宽度
     * @return 返回缩略图的Bitmap对象
     */
    public Bitmap ratio(String pathName, float maxWidth, float maxHeight) {

        int sampleSize = 1;
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight, so the image size is known before any pixels are allocated.
        bitmapFactoryOptions.inJustDecodeBounds = true;
        bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap srcBitmap = BitmapFactory.decodeFile(pathName, bitmapFactoryOptions);
        bitmapFactoryOptions.inJustDecodeBounds = false;

        int outWidth = bitmapFactoryOptions.outWidth;
        int outHeight = bitmapFactoryOptions.outHeight;

        // Sampling uses only the longer side. For a 4000x3000 image with maxWidth 1000 this gives
        // 4. A square image is sampled by its width.
        if (outWidth >= outHeight && outWidth > maxWidth) {
            sampleSize = (int) (bitmapFactoryOptions.outWidth / maxWidth);
        } else if (outWidth < outHeight && outHeight > maxHeight) {
            sampleSize = (int) (bitmapFactoryOptions.outHeight / maxHeight);
        }

        // Clamps non-positive results, such as those from a negative limit, to 1, which means no
        // downsampling.
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        // The decoder rounds inSampleSize down to a power of two, so a 3000x2000 image with
        // maxWidth 1000 gives 3, is decoded with 2, and ends up 1500x1000, wider than the limit.
        bitmapFactoryOptions.inSampleSize = sampleSize;
        srcBitmap = BitmapFactory.decodeFile(pathName, bitmapFactoryOptions);
        return srcBitmap;
    }

    /**
     * 对图片进行按比例压缩
     * @param bitmap 待压缩的bitmap
     * @param maxHeight 缩略图的最大高度
     * @param maxWidth 缩略图的最大宽度
     * @return 缩略图bitmap
     */
    public Bitmap ratio(Bitmap bitmap, float maxWidth, float maxHeight) {

        int sampleSize = 1;

        // 大小超过1024KB的时候压缩图片
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The bitmap is first turned into JPEG bytes at quality 100; if those exceed 1024 KB (for
        // example 1,500,000 bytes is 1464 KB), it is encoded once more at quality 50, with no
        // further retry.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        if (outputStream.toByteArray().length / 1024 > 1024) {
            outputStream.reset();//重置outputStream即清空outputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);//这里压缩50%，把压缩后的数据存放到outputStream当中
        }
        // This first stream is consumed by the bounds-only decode, which is why a fresh stream
        // over the same bytes is built before the real decode.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        //把压缩后的数据outputStream存放入inputStream当中
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        bitmapFactoryOptions.inJustDecodeBounds = true;
        bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap srcBitmap = BitmapFactory.decodeStream(inputStream, null, bitmapFactoryOptions);
        bitmapFactoryOptions.inJustDecodeBounds = false;

        int outWidth = bitmapFactoryOptions.outWidth;
        int outHeight = bitmapFactoryOptions.outHeight;

        if (outWidth >= outHeight && outWidth > maxWidth) {
            sampleSize = (int) (bitmapFactoryOptions.outWidth / maxWidth);
        } else if (outWidth < outHeight && outHeight > maxHeight) {
            sampleSize = (int) (bitmapFactoryOptions.outHeight / maxHeight);
        }

        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        // Sizes come from the re-encoded JPEG, which has the same pixel dimensions as the source
        // bitmap, so the sample size is chosen as in the path form, with the same power-of-two
        // rounding.
        bitmapFactoryOptions.inSampleSize = sampleSize;

        ByteArrayInputStream isBm = new ByteArrayInputStream(outputStream.toByteArray());//把压缩后的数据outputStream存放入ByteArrayInputStream中
        srcBitmap = BitmapFactory.decodeStream(isBm, null, bitmapFactoryOptions);
        return srcBitmap;
    }

    /**
     * 压缩图片并生成图片
     * @param bitmap 待压缩的图片数据Bitmap
     * @param destFilePath 目标文件路径
     * @param maxSize 转换的目标大小，单位KB
     * @throws IOException
     */
    public static void compressAndGenImage(Bitmap bitmap, String destFilePath, int maxSize) throws IOException {
        if (null == bitmap) {
            return;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Sizes are compared in whole KB by integer division, so with maxSize 100 any output up to
        // 103,423 bytes counts as fitting.
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream);
        // Quality drops by 10 per pass until the output fits in maxSize KB. If it never fits,
        // quality stops at 0 and that output is kept.
        while (outputStream.toByteArray().length / 1024 > maxSize && options > 0) {
            outputStream.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream);
        }

        // The final bytes overwrite any existing file at destFilePath.
        FileOutputStream fileOutputStream = new FileOutputStream(destFilePath);
        fileOutputStream.write(outputStream.toByteArray());
        fileOutputStream.flush();
        fileOutputStream.close();
    }

    /**
     * 压缩并生成图片
     * @param pathName 原文件路径
     * @param destFilePath 目标文件路径
     * @throws IOException
     */
    public static void compressAndGenImage(String pathName, String destFilePath, int maxSize, boolean isNeedDelSrcFile) throws IOException {
        // A failed decode gives null, which is then silently ignored, and the source file is then
        // kept.
        Bitmap srcBitmap = getBitmap(pathName);

        compressAndGenImage(srcBitmap, destFilePath, maxSize);

        // 是否需求删除原文件
        if (isNeedDelSrcFile && srcBitmap != null) {
            File file = new File(pathName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 按比例缩放图片并保存在指定的位置
     * @param srcBitmap 源Bitmap
     * @param destPathName 目标文件路径
     * @param maxHeight 缩放后的高度
     * @param maxWidth 缩放后的宽度
     * @throws FileNotFoundException
     */
    public void ratioAndGenThumb(Bitmap srcBitmap, String destPathName
            , float maxWidth, float maxHeight) throws FileNotFoundException {
        // The bitmap goes through the in-memory JPEG and sampling in ratio, then is saved again as
        // quality-100 JPEG.
        Bitmap destBitmap = ratio(srcBitmap, maxWidth, maxHeight);
        storeImage(destBitmap, destPathName);
    }

    /**
     * 按比例缩放图片并保存在指定的位置
     * @param srcPathName 待缩放图片源文件路径
     * @param destPathName 目标文件路径
     * @param maxHeight 缩放后的高度
     * @param maxWidth 缩放后的宽度
     * @throws FileNotFoundException
     */
    public void ratioAndGenThumb(String srcPathName, String destPathName
            , float maxWidth, float maxHeight, boolean isNeedDelSrcFile) throws FileNotFoundException {
        Bitmap destBitmap = ratio(srcPathName, maxWidth, maxHeight);
        storeImage(destBitmap, destPathName);

        // 是否需求删除原文件
        if (isNeedDelSrcFile) {
            File file = new File(srcPathName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /*
        根据固定高度缩放图片
     */
    public static Bitmap scaleDownBitmap(Bitmap srcBitmap, int newHeight, Context context) {

        // newHeight is in dp and is converted to pixels by the display density; the width keeps
        // the source aspect ratio. A 200x100 bitmap with newHeight 50 at density 2 becomes 200x100
        // again (height 100, width 200*100/100).
        final float density = context.getResources().getDisplayMetrics().density;
        int height = (int) (newHeight * density);
        int width = (int) (srcBitmap.getWidth() * height / (double) srcBitmap.getHeight());

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, width, height, true);

        return scaledBitmap;
    }

    /*
        转成带圆角的图片
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled()) return null;

        Bitmap roundBitmap = null;
        int roundPx;

        // The circle's diameter is the smaller of the two requested sides; for 100x60 the output
        // is a 100x60 bitmap with a 60x60 circle at its top-left and the rest transparent.
        if (width > height) {
            roundPx = height;
        } else {
            roundPx = width;
        }

        roundBitmap = Bitmap.createBitmap(width, height , Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(roundBitmap);

        Paint paint = new Paint();

        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, roundPx, roundPx);

        // A corner radius of half the side turns the square into a circle; integer division makes
        // a side of 61 give a radius of 30.
        canvas.drawRoundRect(rectF, roundPx / 2, roundPx / 2, paint);

        // SRC_IN keeps bitmap pixels only where the circle was already drawn; with a null source
        // rectangle the whole bitmap is scaled into the circle's square.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, null, rectF, paint);


        return roundBitmap;
    }

    /*
        获取图片方向
     */
    public static int getExifOrientation(String imagePath) {
        ExifInterface exif = null;
        int degree = 0;
        try {
            // A read failure leaves exif null, so the method returns 0.
            exif = new ExifInterface(imagePath);
        } catch (IOException ex) {
            LogUtil.d("cannot read exif" + ex);
        }

        if (exif != null) {
            // -1 is the value given when the orientation tag is absent; normal, flipped and
            // transposed orientations reach the default branch, are logged and return 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        LogUtil.w("no this type.");
                        break;
                }
            }
        }
        return degree;
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // A 90 or 270 degree rotation swaps the sides, so a 400x300 bitmap comes back 300x400; the
        // true flag filters the pixels during the transform.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

}
