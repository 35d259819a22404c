/*
 * Keeps a copy of the user-experience HTML in H5Bean.CACHEPATH, in a file named by the MD5 of the
 * page URL. loadUserExperienceHtml starts a download into that file when forced, when the file is
 * missing or empty, or when it is older than ten days. getCacheFile makes sure the file has
 * content by copying a bundled asset into it when it is missing or empty. getLocalData reads that
 * file as UTF-8 text.
 */
package com.brirevan.watch.view.setting.about;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.util.H5Util;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.watch.view.h5.bean.H5Bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class UserExperienceUtil {
    private static final String TAG = "UserExperienceUtil";

    public static final String DEFAULT_CHARSET = "utf-8";

    // 缓存有效期：10天
    private static final long MAX_CACHE_MILLIS = 864000000L;

    /**
     * Asset name copied into the cache file when that file has no content yet.
     */
    private static final String LOCAL_URL = "user_experience.html";

    public static void loadUserExperienceHtml(Context context, boolean forceDownload, ICloudManager.OnDownLoadListener listener) {
        String url = getUserExperienceUrl(context);
        LogUtil.d(TAG, "getLocalData webUrl = " + url);

        // Naming the file by the URL's MD5 lets the download and getCacheFile agree on one path
        // without storing it.
        String urlMd5 = MD5Util.md5(url);
        File cacheFile = new File(H5Bean.CACHEPATH, urlMd5);

        // Checks run in order and stop at the first true one. Example: a 500-byte file last
        // modified eleven days ago is 950400000 ms old, more than MAX_CACHE_MILLIS (10 × 86400000
        // = 864000000), so it is downloaded again; at nine days it is kept.
        boolean needReload = false;
        if (forceDownload) needReload = true;
        else if (!cacheFile.exists()) needReload = true;
        else if (cacheFile.length() <= 0) needReload = true;
        else if ((System.currentTimeMillis() - cacheFile.lastModified()) > MAX_CACHE_MILLIS) needReload = true;

        // When no reload is needed, the listener is not called at all.
        if (needReload) {
            LogUtil.d(TAG, "loadUserExperienceHtml UPDATE UserExperienceHtml...");
            // 如果本地不存在或当前需要刷新，则重新从服务器下载
            ICloudservice.downLoadForFile(context, url, H5Bean.CACHEPATH, urlMd5, listener);
        }
    }

    /**
     * Returns null when the file is absent or reading throws; otherwise returns the whole file
     * decoded as UTF-8.
     */
    @Nullable public static String getLocalData(Context context) {
        // getCacheFile may first seed the file from the asset, so a page can be shown before any
        // download.
        File cacheFile = getCacheFile(context);
        LogUtil.d(TAG, "getLocalData cacheFile = " + cacheFile.getAbsolutePath());
        if (cacheFile.exists()) {
            LogUtil.d(TAG, "getLocalData cacheFile exist in local...");
            try {
                FileInputStream fileInputStream = new FileInputStream(cacheFile);
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                return new String(bytes, Charset.forName(DEFAULT_CHARSET));
            } catch (FileNotFoundException e) {
                LogUtil.e(e);
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return null;
    }

    /**
     * Chooses one of two fixed addresses through H5Util; the result names the cache file and is
     * also the download source.
     */
    @NonNull public static String getUserExperienceUrl(Context context) {
        return H5Util.getH5Url(context,
                38,
                "https://static.watch.example/watch/user_experience/index.html",
                "https://static.watch.example/watch/grey/user_experience/index.html");
    }

    @NonNull public static File getCacheFile(@NonNull Context context) {
        // mkdirs runs on every call and leaves an existing directory as it is.
        File htmlDir = new File(H5Bean.CACHEPATH);
        // 创建目录
        htmlDir.mkdirs();
        // 以URL的MD5作为文件名
        File cacheFile = new File(htmlDir, MD5Util.md5(getUserExperienceUrl(context)));
        LogUtil.d(TAG, "getCacheFile cacheFile = " + cacheFile.getAbsolutePath());
        // A zero-length file counts as missing, matching the empty-file check in
        // loadUserExperienceHtml.
        if (cacheFile.exists() && cacheFile.length() > 0) {
            LogUtil.d(TAG, "getCacheFile USE file in local storage...");
        } else {
            LogUtil.d(TAG, "getCacheFile USE file in APK...");
            try {
                if (!cacheFile.createNewFile()) {
                    cacheFile.createNewFile();
                }
                FileOutputStream outputStream = new FileOutputStream(cacheFile);

                // 读取工程静态文件
                InputStream open = context.getAssets().open(LOCAL_URL);
                byte[] buffer = new byte[1024];
                int len;
                // Writes only len bytes each pass, so the last, partly filled buffer adds no stale
                // bytes.
                while ((len = open.read(buffer)) != -1) {
                    // 只写入本次读取的长度
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                open.close();
                outputStream.close();
            } catch (IOException e) {
                // The exception is only logged; the file is still returned and may be empty or
                // partly written.
                LogUtil.e(e);
            }
        }
        return cacheFile;
    }
}
