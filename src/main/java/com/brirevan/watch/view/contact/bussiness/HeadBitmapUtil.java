/*
 * Checks whether a file path holds an image that BitmapFactory can decode. It returns false for an
 * empty path, a missing file, a decode that yields null, or any exception while reading.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 校验Bitmap是否解析成功
 */
public class HeadBitmapUtil {

    /**
     * Decodes the whole image only to test it, so a large file costs a full decode in time and
     * memory, and the decoded bitmap is then dropped.
     */
    public static boolean isBitmapOk(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        if (!file.exists()) return false;

        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(fileInputStream);
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            // The stream is closed in finally even when decoding throws; a close failure is only
            // logged and does not change the result.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
        return bitmap != null;
    }
}
