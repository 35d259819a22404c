/*
 * Loads a watch's head image as a Bitmap from a file on the phone. The watch-id lookup falls back
 * to the bundled default head drawable, served through ImageCacheUtil, when the file is missing or
 * does not decode. The path lookup has no fallback and returns null in those cases. isInvalidImage
 * checks an image by decoding only its bounds.
 */
package com.brirevan.watch.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.watch.util.ImageCacheUtil;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * @desc 获取手表头像通用类
 */
public class WatchHeadUtils {

    /**
     * 根据手表Id获得手表头像Bitmap
     *
     * @param context Context
     * @param wId WatchId
     * @return Bitmap
     */
    public static Bitmap getHeadBitMapByWatchId(Context context, String wId) {
        // The file location comes from PhoneFolderManager, keyed by the watch id.
        String headImagePath = PhoneFolderManager.getHeadImagePath(wId);
        Bitmap bitmap = null;
        if (!FileUtils.isFileExists(headImagePath)) {
            bitmap = ImageCacheUtil.getInstance().getBitmap(context, R.drawable.bab_head_30k);
        } else {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(headImagePath);
                // decodeStream returns null for data it cannot decode, which leaves the fallback
                // below to supply the default image.
                bitmap = BitmapFactory.decodeStream(fileInputStream);

            } catch (Exception e) {
                LogUtil.e(e);
            } finally {
                // The stream is closed in every case, and a failure while closing is only logged.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        LogUtil.e(e);
                    }
                }
            }

            //再做一次错包bitmap和空的处理
            if (bitmap == null || bitmap.isRecycled()) {
                //再次修复解码错图
                bitmap = ImageCacheUtil.getInstance().getBitmap(context, R.drawable.bab_head_30k);
            }

        }
        return bitmap;
    }

    /**
     * 根据手表路径获得手表头像Bitmap
     *
     * @param filePath 手表头像保存路径
     * @return Bitmap
     */
    public static Bitmap getHeadBitMapByPath(String filePath) {
        Bitmap bitmap = null;
        // A missing file, or an exception while reading it, leaves the result null.
        if (FileUtil.isFileExists(filePath)) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(filePath);
                bitmap = BitmapFactory.decodeStream(fileInputStream);
            } catch (Exception e) {
                LogUtil.e(e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        LogUtil.e(e);
                    }
                }
            }
        }
        // Callers must handle a null result, since no default image is substituted here.
        return bitmap;
    }

    /**
     * 检查图片是否有效
     *
     * @param path 图片路径
     * @return 是否无效
     */
    private static boolean isInvalidImage(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the width and height are read and no pixels are allocated; both stay -1 when the
        // file cannot be decoded.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts.mCancel || opts.outWidth == -1 || opts.outHeight == -1;
    }
}
