/*
 * Keeps a local HTML copy of the user experience plan page in the H5 cache directory and refreshes
 * it from the network when needed. The file is named by the MD5 of the feedback URL. readLocalData
 * goes through getCacheFile, which fills the cache from the bundled asset when the file is missing
 * or empty. It then backdates that copy, so the next downloadIfNeeded call treats it as stale and
 * downloads the remote page over it. Both paths build the file name from getFeedbackUrl, so they
 * must keep using the same URL and directory.
 */
package com.brirevan.h5.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 *@description 用户体验计划帮助类
 */
public class UserExperienceUtil {
    private static final String TAG = "UserExperienceUtil";
    public static final String DEFAULT_CHARSET = "utf-8";
    /**
     * Ten days in milliseconds, 10*24*60*60*1000 = 864,000,000; the long suffix makes the final
     * multiplication a long.
     */
    private static final long CACHE_VALID_MILLIS = 10 * 24 * 60 * 60 * 1000l;//10天
    private static final String LOCAL_ASSET_NAME = "user_experience.html";
    /**
     * 加载本地或者远程的用户体验计划详情
     *
     * @param isForce 是否强制更新
     */
    public static void downloadIfNeeded(Context context, boolean isForce,
            OnDownLoadListener listener){
        String webUrl = getFeedbackUrl(context);
        LogUtil.d(TAG, "getLocalData webUrl:" + webUrl);
        // This is the same name getCacheFile builds, so a finished download replaces the file
        // readLocalData reads.
        String filename = MD5Util.md5(webUrl);
        File downloadFile = new File(H5Api.getH5CachePath(context), filename);
        boolean needDownload = isForce;
        if (!needDownload) {
            // Any one of these forces a download: a missing file, zero length, or an age over ten
            // days. A file backdated to time zero by getCacheFile is always older than ten days.
            if (!downloadFile.exists()
                    || downloadFile.length() <= 0
                    || (System.currentTimeMillis() - downloadFile.lastModified()) > CACHE_VALID_MILLIS) {
                needDownload = true;
            }
        }
        if (needDownload) {
            LogUtil.d(TAG, "loadUserExperienceHtml UPDATE UserExperienceHtml...");
            // When the cache is fresh nothing is started and the listener is never called.
            ICloudApi.downLoadForFile(context, webUrl, H5Api.getH5CachePath(context), filename,listener);
        }
    }

    @Nullable
    public static String readLocalData(Context context) {
        File cacheFile = getCacheFile(context);
        LogUtil.d(TAG, "getLocalData cacheFile = " + cacheFile.getAbsolutePath());
        if (cacheFile.exists()) {
            LogUtil.d(TAG, "getLocalData cacheFile exist in local...");

            try {
                FileInputStream inputStream = new FileInputStream(cacheFile);
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                return new String(bytes, Charset.forName(DEFAULT_CHARSET));
            } catch (FileNotFoundException e) {
                LogUtil.e(e);
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }

        return null;
    }

    @NonNull
    public static String getFeedbackUrl(Context context) {
        // Asks H5Api for the page URL of type 64, passing the normal and grey addresses; the
        // result also decides the cache file name.
        final String url = H5Api.getH5Url(context,
                64,
                "https://static.h5host.example/watch/user_experience_v4/feedback.html",
                "https://static.h5host.example/watch/grey/user_experience_v4/feedback.html");

        return url;
    }

    @NonNull
    private static File getCacheFile(Context context) {
        File cacheDir = new File(H5Api.getH5CachePath(context));
        cacheDir.mkdirs();
        File cacheFile = new File(cacheDir, MD5Util.md5(getFeedbackUrl(context)));
        LogUtil.d(TAG, "getCacheFile cacheFile = " + cacheFile.getAbsolutePath());

        if (cacheFile.exists() && cacheFile.length() > 0) {
            LogUtil.d(TAG, "getCacheFile USE file in local storage...");
            return cacheFile;
        } else {
            // With no usable cache, copies the bundled asset into the cache file in 1024-byte
            // chunks.
            LogUtil.d(TAG, "getCacheFile USE file in APK...");
            try {
                if (!cacheFile.createNewFile()) {
                    cacheFile.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                AssetManager assetManager = context.getAssets();
                InputStream inputStream = assetManager.open(LOCAL_ASSET_NAME);
                byte[] buffer = new byte[1024];
                int num;
                while ((num = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, num);
                }
                fileOutputStream.flush();
                inputStream.close();
                fileOutputStream.close();
                // Setting the time to zero makes the copied asset look older than
                // CACHE_VALID_MILLIS, so downloadIfNeeded fetches the remote page next time even
                // without isForce.
                cacheFile.setLastModified(0);
            } catch (IOException e) {
                LogUtil.e(e);
            }

        }

        // The file is returned even when the copy failed, so readLocalData can still find it empty
        // or missing.
        return cacheFile;
    }
}
