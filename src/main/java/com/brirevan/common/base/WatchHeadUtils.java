/*
 * Loads a watch's avatar bitmap from the image file that PhoneFolderManager maps to the watch ID,
 * and falls back to the bab_head_30k drawable from ImageCacheUtil when no usable image exists.
 * getHeadPicByWatchId checks the in-memory cache first, keyed by file path, and on a miss decodes
 * the file and stores it under that key. updateHeadPicInCache re-decodes the same path so later
 * lookups pick up a changed file. The remaining methods decode files or resources on their own,
 * including a two-pass decode that shrinks large resources.
 */
package com.brirevan.common.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.common.R;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.Log;
import com.brirevan.log.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 手表头像工具类
 */
public class WatchHeadUtils {
    private static final String TAG = "WatchHeadUtils";

    /**
     * 根据手表ID获取头像bitmap
     *
     * @param context
     * @param watcherId
     * @return
     */
    @Deprecated
    public static Bitmap getHeadBitMapByWatchId(Context context, String watcherId) {

        // A missing file goes straight to the default drawable, so decodeBitmap is only tried on
        // an existing path.
        String filePath = PhoneFolderManager.getHeadImagePath(watcherId);
        if (!FileUtils.isFileExists(filePath)) {
            return ImageCacheUtil.getInstance().getBitmap(context,
                                                          R.drawable.bab_head_30k);
        }

        // decodeBitmap returns null if the stream cannot be opened or BitmapFactory cannot read
        // the data, so the check below covers both cases.
        Bitmap headPicBitmap = decodeBitmap(filePath);

        //如果headPicBitmap为null或者已经被回收，则返回默认头像
        if (headPicBitmap == null || headPicBitmap.isRecycled()) {
            return ImageCacheUtil.getInstance().getBitmap(context, R.drawable.bab_head_30k);
        }
        return headPicBitmap;
    }

    /**
     * 从文件中读取自定义头像图片，加入到缓存池
     *
     * @param context
     * @param watcherId
     * @return
     */
    public static Bitmap getHeadPicByWatchId(Context context, String watcherId) {

        // The file path is the cache key for head pictures, so an empty path skips the lookup
        // entirely.
        String filePath = PhoneFolderManager.getHeadImagePath(watcherId);
        if (!TextUtils.isEmpty(filePath)) {
            //先从本地内存取
            Bitmap bmp = ImageCacheUtil.getInstance().getHeadPicInCache(filePath);
            if (bmp != null && !bmp.isRecycled()) {
                LogUtil.d(TAG, "从lurCache中获取自定义头像.... filePath = " + filePath);
                return bmp;
            }
        }

        // On a cache miss, a successfully decoded bitmap is stored under the same path key, so the
        // next call for this watch is served from memory.
        if (FileUtils.isFileExists(filePath)) {
            Bitmap headPicBitmap = decodeBitmap(filePath);
            //如果headPicBitmap不为null并且没有被回收，则放入缓存池
            if (headPicBitmap != null && !headPicBitmap.isRecycled()) {
                LogUtil.d(TAG, "从本地文件中获取自定义头像... filePath = " + filePath);
                ImageCacheUtil.getInstance().setHeadPicInCache(filePath, headPicBitmap);
                return headPicBitmap;
            }
        }

        //如果headPicBitmap为null或者已经被回收，则返回默认头像
        return ImageCacheUtil.getInstance().getBitmap(context, R.drawable.bab_head_30k);
    }

    /**
     * 更新手表头像缓存
     */
    public static void updateHeadPicInCache(String watcherId) {
        String filePath = PhoneFolderManager.getHeadImagePath(watcherId);
        // The file is decoded without an existence check, and the result is handed to the cache
        // under the path key that getHeadPicByWatchId reads.
        Bitmap bitmap = decodeBitmap(filePath);
        Log.i(TAG, "filePath = " + filePath);
        //如果路径不为空，则以文件路径作为key，bitmap为value放入到缓存池
        if (!TextUtils.isEmpty(filePath)) {
            ImageCacheUtil.getInstance().setHeadPicInCache(filePath, bitmap);
        }
    }

    /**
     * 解码一张图片的bitmap
     *
     * @param filePath
     * @return
     */
    public static Bitmap decodeBitmap(String filePath) {
        // Returns null when the file cannot be opened or decoded. The finally block closes the
        // stream whether or not decoding succeeded.
        Bitmap headPicBitmap = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            //获取图片的bitmap
            headPicBitmap = BitmapFactory.decodeStream(fileInputStream);
        } catch (FileNotFoundException e) {
            LogUtil.e(e);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }

        return headPicBitmap;
    }

    /**
     * 按计算出的缩放比解码资源图片
     *
     * @param res
     * @param resId
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,  int reqWidth, int reqHeight) {

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In the first pass, bounds-only decoding fills outWidth and outHeight without allocating
        // pixel memory, and those sizes feed calculateInSampleSize.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // 计算inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize再次解析图片
        options.inJustDecodeBounds = false;
        // In the second pass, inSampleSize is set and inJustDecodeBounds is cleared, so the real
        // bitmap is decoded at 1/inSampleSize of each dimension.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 计算采样大小
     *
     * @param options   png、jpg等图片解码工具类（位图工厂类），可以从options 对象中获取到图片到属性
     * @param reqWidth  imageView 的宽或者高
     * @param reqHeight imageView 的宽或者高
     * @return
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        // The method doubles inSampleSize while half of each dimension, divided by it, still
        // reaches the requested size. For example, a 400x300 image with a 100x100 request gives
        // halves of 200 and 150. With 1, both are at least 100, so the value becomes 2. With 2,
        // 150/2=75 is below 100, so it stops and returns 2, and the decoded bitmap is 200x150.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 根据地址加载bitmap
     *
     * @return
     */
    public static Bitmap getHeadBitMapByPath(String filePath) {

        // Unlike getHeadBitMapByWatchId, this method returns null rather than the default avatar
        // when the file is absent. It catches any Exception thrown while opening or decoding.
        if (!FileUtil.isFileExists(filePath)) {
            return null;
        }
        Bitmap headPicBitmap = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            //获取图片的bitmap
            headPicBitmap = BitmapFactory.decodeStream(fileInputStream);

        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return headPicBitmap;
    }

    private static boolean isInvalidImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // BitmapFactory sets outWidth and outHeight to -1 when the data cannot be decoded, which
        // marks the file as not a readable image.
        BitmapFactory.decodeFile(filePath, options);
        return options.mCancel || options.outWidth == -1 || options.outHeight == -1;
    }
}
