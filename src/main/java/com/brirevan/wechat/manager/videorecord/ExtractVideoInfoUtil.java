/*
 * Reads metadata and frames from a local video file through a MediaMetadataRetriever opened in the
 * constructor, and writes frames out as image files. The constructor reads the duration once and
 * caches it in milliseconds, and getFrameAtTime uses it as the upper bound of its search. The save
 * methods fetch a bitmap and hand it to the static saveBitmapToFile, which compresses it into a
 * file and recycles it. The instance methods read through the retriever, so release() belongs
 * after the last of them.
 */
package com.brirevan.wechat.manager.videorecord;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.brirevan.common.util.URegex;
import com.brirevan.data.common.util.CloseUtils;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频文件相关信息获取的工具类
 */

public class ExtractVideoInfoUtil {
    private MediaMetadataRetriever retriever;
    /**
     * Duration in milliseconds from the metadata. It stays 0 when the source cannot be set or
     * reports no duration, and then getFrameAtTime returns null at once for any non-negative
     * offset.
     */
    private long durationMs = 0;
    public ExtractVideoInfoUtil(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.e("path must be not null !");

        }
        // A null path becomes an empty string, because new File(null) would throw
        // NullPointerException. The earlier checks only log, so construction always goes on.
        File file = new File(filePath == null ? "" : filePath);
        if (!file.exists()) {
            LogUtil.e("path file not exists !");
        }
        try {
            retriever = new MediaMetadataRetriever();
            // A source the retriever cannot open shows up as IllegalArgumentException. It is
            // caught below and only logged, so the object is still built with durationMs at 0.
            retriever.setDataSource(file.getAbsolutePath());
            String duration = getDuration();
            // The metadata is a decimal string of milliseconds; for example, "15320" becomes
            // 15320. A null or empty value gives 0.
            this.durationMs = TextUtils.isEmpty(duration) ? 0 : URegex.convertLong(duration);
        } catch (IllegalArgumentException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 获取视频宽度
     * @return as name
     */
    public int getVideoWidth() {
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        // Returns -1 when the width key is absent, so callers can tell a missing value from a real
        // size.
        return TextUtils.isEmpty(width) ? -1 : URegex.convertInt(width);
    }

    /**
     * 获取视频高度
     * @return as name
     */
    public int getVideoHeight() {
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        return TextUtils.isEmpty(height) ? -1 : URegex.convertInt(height);
    }

    /**
     * 获取第一个视频帧的Bitmap
     * @return as name
     */
    public Bitmap getCurrentFrame() {
        // Lets the retriever choose the frame with no time hint, and the result can be null.
        return retriever.getFrameAtTime();
    }

    /**
     * 通过跳过一定的时间，获取帧画面信息
     * @param offsetMs 跳过的时间
     * @return as name
     */
    public Bitmap getFrameAtTime(long offsetMs) {
        Bitmap bitmap = null;
        // Step in milliseconds added to the offset after each failed attempt.
        long loopTime = 1000;
        while (offsetMs < durationMs) {
            // The offset is multiplied by 1000 because the retriever takes microseconds.
            // OPTION_CLOSEST_SYNC asks for the sync frame nearest that time.
            bitmap = retriever.getFrameAtTime(offsetMs * 1000, android.media.MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (null != bitmap) {
                return bitmap;
            }
            // Retries later in the file until the duration is reached. With durationMs 3500 and
            // offset 1, it tries 1, 1001, 2001 and 3001 ms, then stops at 4001 and returns null.
            offsetMs += loopTime;
        }
        return bitmap;
    }

    /**
     * 获取某个Bitmap缩放后的信息保存至文件
     * @param savePath 缩放后的文件保存路径
     * @param dstWidth 缩放后的宽度
     * @param dstHeight 缩放后的高度
     * @param savePictureQuality 缩放后的文件质量百分比
     * @param bitmapCompressFormat 缩放后的文件格式
     */
    public boolean saveScaledFrame(String savePath,
                                          int dstWidth, int dstHeight,
                                          int savePictureQuality,
                                          Bitmap.CompressFormat bitmapCompressFormat) {
        // Starts the search 1 ms into the video rather than at 0.
        long skipTimeMs = 1;
        Bitmap bitmap = getFrameAtTime(skipTimeMs);
        Bitmap bitmapNew = ImageUtils.compressByScale(bitmap, dstWidth, dstHeight);
        // Passes recycle as true, so the scaled bitmap is recycled once it has been written.
        return saveBitmapToFile(bitmapNew, FileUtils.getFileByPath(savePath), bitmapCompressFormat, savePictureQuality, true);
    }

    /**
     * 保存当前帧至指定文件
     * @param savePath 文件保存路径
     * @param savePictureQuality 保存文件质量
     * @param bitmapCompressFormat 压缩格式
     * @return 是否成功
     */
    public boolean saveCurrentFrame(String savePath, int savePictureQuality, Bitmap.CompressFormat bitmapCompressFormat) {
        // Uses the retriever's own frame choice with no retry loop, unlike saveFrameAtTime.
        Bitmap bitmap = retriever.getFrameAtTime();
        return saveBitmapToFile(bitmap, FileUtils.getFileByPath(savePath), bitmapCompressFormat, savePictureQuality, true);
    }

    /**
     * 保存获取特定时间信息至指定文件
     * @param savePath 文件保存路径
     * @param offSet 偏移的时间毫秒
     * @param savePictureQuality 保存文件质量
     * @param bitmapCompressFormat 压缩格式
     * @return 是否成功
     */
    public boolean saveFrameAtTime(String savePath, long offSet, int savePictureQuality, Bitmap.CompressFormat bitmapCompressFormat) {
        Bitmap bitmap = getFrameAtTime(offSet);
        return saveBitmapToFile(bitmap, FileUtils.getFileByPath(savePath), bitmapCompressFormat, savePictureQuality, true);
    }

    /**
     * A zero-width or zero-height bitmap counts as empty, the same as null.
     */
    private static boolean isEmptyBitmap(Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    /**
     * Returns true only when Bitmap.compress reports success. It returns false for an empty
     * bitmap, for a file that cannot be created, or after an IOException. The bitmap is recycled
     * only on the path where compress ran, and only if recycle is true.
     */
    public static boolean saveBitmapToFile(Bitmap src, File file, Bitmap.CompressFormat format, int quality, boolean recycle) {
        boolean result = false;

        if (isEmptyBitmap(src)) {
            LogUtil.w("extractFrames isEmptyBitmap");
            return result;
        }
        boolean createOrExistsFile = FileUtils.createOrExistsFile(file);
        LogUtil.d("extractFrames createOrExistsFile:" + createOrExistsFile);
        if (!createOrExistsFile) {
            return result;
        }
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // Quality is the 0 to 100 value of Bitmap.compress; lossless formats such as PNG
            // ignore it.
            result = src.compress(format, quality, os);
            if (recycle && !src.isRecycled()) {
                src.recycle();
            }
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            // Closes the stream on every path, including after an exception.
            CloseUtils.closeIO(os);
        }
        return result;
    }


    /**
     * 获取视频长度的毫秒数
     * @return as name
     */
    public String getDuration() {
        // Can be null when the file carries no duration entry.
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /**
     * 获取视频旋转角度
     */
    public int getRotation() {
        // The rotation key needs API 17. Older systems, and files without the key, report 0; a
        // value such as "90" becomes 90.
        if (Build.VERSION.SDK_INT >= 17) {
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(rotation)) {
                return URegex.convertInt(rotation);
            }
        }
        return 0;
    }


    /**
     * 获取视频文件类型
     */
    public String getMimeType() {
      // Can be null when the retriever cannot tell the type.
      return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
    }

    /**
     * 释放MediaMetadataRetriever
     */
    public void release() {
        if (retriever != null) {
            try {
                // Any IOException from release is logged and not thrown.
                retriever.release();
            } catch (java.io.IOException e) {
                LogUtil.e(e);
            }
        }
    }

}
