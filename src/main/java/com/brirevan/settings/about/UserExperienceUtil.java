/*
 * Keeps a local copy of the user experience page, stored in the H5 cache folder under the MD5 of
 * the page address. loadUserExperienceHtml starts a download when a refresh is forced or the copy
 * is missing, empty or older than ten days. readCachedHtml returns the cached text, first seeding
 * the file from a bundled asset when no usable copy exists. The seeded file gets modification time
 * 0, so the next load counts it as expired and downloads the live page.
 */
package com.brirevan.settings.about;

import android.content.Context;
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

public class UserExperienceUtil {

    private static final String TAG = "UserExperienceUtil";

    private static final String assetFileName = "user_experience.html";
    public static final String DEFAULT_CHARSET = "utf-8";

    /** h5数据缓存到本地的时效时间 */
    private static final long cacheExpireMs = 10 * 24 * 60 * 60 * 1000L;

    /**
     * load FeedbackUrl
     */
    public static void loadUserExperienceHtml(Context context, boolean forceRefesh, OnDownLoadListener onDownLoadListener) {
        String webUrl = getFeedbackUrl(context);
        LogUtil.d(TAG, "getLocalData webUrl = " + webUrl);
        // The file name is built the same way getCacheFile builds it, so the download is stored
        // under the name that readCachedHtml reads.
        String attachName = MD5Util.md5(webUrl);
        File cacheFile = new File(H5Api.getH5CachePath(context), attachName);


        // Example: a copy last modified eleven days ago is older than cacheExpireMs and is
        // downloaded again; with a fresh, non-empty copy and no forced refresh nothing starts, and
        // onDownLoadListener is not passed on.
        if (forceRefesh
                || !cacheFile.exists()
                || cacheFile.length() <= 0
                || ((System.currentTimeMillis() - cacheFile.lastModified()) > cacheExpireMs)) { // 本地数据已经失效
            LogUtil.d(TAG, "loadUserExperienceHtml UPDATE UserExperienceHtml...");

            ICloudApi.downLoadForFile(context, webUrl, H5Api.getH5CachePath(context), attachName, onDownLoadListener);
        }
    }

    @Nullable
    public static String readCachedHtml(Context context) {

        String html = null;
        // getCacheFile seeds a missing or empty file from the asset, so a file normally exists
        // here; if seeding failed, html stays null.
        File cacheFile = getCacheFile(context);
        LogUtil.d(TAG, "getLocalData cacheFile = " + cacheFile.getAbsolutePath());
        if (cacheFile.exists()) { //本地有缓存，则加载网页的时候就使用本次的缓存
            LogUtil.d(TAG, "getLocalData cacheFile exist in local...");
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(cacheFile);
                // Reads the whole file in one call into a buffer sized by available() and decodes
                // it as UTF-8; read errors are logged and null is returned.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                html = new String(buffer, Charset.forName(DEFAULT_CHARSET));
            } catch (FileNotFoundException e) {
                LogUtil.e(e);
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return html;
    }

    /**
     * @return 用户体验改善计划入口
     */
    @NonNull
    public static String getFeedbackUrl(Context context) {
        // H5Api.getH5Url picks one of the two addresses, the second on the grey path, from key 64
        // and the context.
        return H5Api.getH5Url(context, 64,
                "https://static.watch.example/watch/user_experience_v4/feedback.html",
                "https://static.watch.example/watch/grey/user_experience_v4/feedback.html");
    }


    @NonNull
    private static File getCacheFile(Context context) {
        File cacheFolder = new File(H5Api.getH5CachePath(context));
        // The folder must exist before the cache file can be created inside it.
        cacheFolder.mkdirs();
        File cacheFile = new File(cacheFolder, MD5Util.md5(getFeedbackUrl(context)));
        LogUtil.d(TAG, "getCacheFile cacheFile = " + cacheFile.getAbsolutePath());
        if (cacheFile.exists() && cacheFile.length() > 0) {
            LogUtil.d(TAG, "getCacheFile USE file in local storage...");
        } else { // 使用apk的缓存
            LogUtil.d(TAG, "getCacheFile USE file in APK...");

            InputStream is = null;
            try {
                if (!cacheFile.createNewFile()) {
                    cacheFile.createNewFile();
                }

                FileOutputStream os = new FileOutputStream(cacheFile);
                is = context.getAssets().open(assetFileName);
                byte[] buffer = new byte[1024];
                int hasRead;
                while ((hasRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, hasRead);
                }
                os.flush();
                is.close();
                os.close();
                // Modification time 0 marks the seeded copy as expired, so the next
                // loadUserExperienceHtml downloads the live page.
                cacheFile.setLastModified(0);
            } catch (IOException e) {
                LogUtil.e(e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
        return cacheFile;
    }
}
