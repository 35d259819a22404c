/*
 * Downloads one APK to a fixed file on external storage and can hand that file to the system
 * installer. The download resumes a partial file by sending a Range header that starts at the
 * file's current length. It reports progress, errors and completion through an optional listener
 * on the caller's thread. The OkHttp call is synchronous, so the call blocks that thread until the
 * transfer ends. The class is a lazily created singleton, but the static paths and installApk need
 * no instance.
 */
package com.brirevan.watch.view.alipay.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * DownloadUtil
 * 文件下载
 */
public class DownloadUtil {
    /**
     * apk的存放路径
     */
    public static  final String apkFolder = Environment.getExternalStorageDirectory().getPath()+"/xtcdata/telwatch/alipay/";


    /**
     * apk 文件名
     */
    public static final String apkName = "alipay.apk";

    /**
     * Volatile so that the double-checked lock in getInstance never publishes a partly constructed
     * object to another thread.
     */
    private static volatile DownloadUtil instance;

    public static DownloadUtil getInstance() {
        if (instance == null) {
            synchronized (DownloadUtil.class) {
                if (instance == null) {
                    instance = new DownloadUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Returns the file when the download finishes, and also after a 202 space error. Returns null
     * after error 201 (non-2xx status), 203 (file could not be created) or 204 (any exception).
     */
    public File downloadForFile(String url, long availableBytes, OnDownLoadListener listener) {
        File folder = new File(apkFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File downloadFile = new File(apkFolder, apkName);
        InputStream is = null;
        FileOutputStream fos = null;
        // 已下载字节数
        long downloadCount;
        // An existing file is treated as a partial download, and its length becomes the resume
        // offset.
        if (downloadFile.exists()) {
            // 文件存在，获取当前长度
            downloadCount = downloadFile.length();
        } else {
            // 文件不存在，创建一个新的文件
            downloadCount = 0;
            try {
                downloadFile.createNewFile();
            } catch (IOException e) {
                downloadFail(203, "create file exception",listener);
                return null;
            }
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .header("RANGE", "bytes=" + downloadCount + "-")
                .url(url)
                .build();
        try {
            Response response = client.newCall(request).execute();
            // A 416 means the offset is past the end of the resource, for example when a complete
            // file is already on disk. The stale file is deleted and the download restarts from
            // byte 0. If the delete fails, the 416 falls through to error 201.
            if (response.code() == 416 && downloadCount > 0 && downloadFile.delete()) {
                response.close();
                return downloadForFile(url, availableBytes, listener);
            }
            if (response.isSuccessful()) {
                // A 200 means the server ignored the Range header and sent the whole body, so the
                // file is rewritten from the start and no bytes are duplicated.
                if (response.code() != 206) {
                    downloadCount = 0;
                }
                // Appends only when resuming. Example: 4000 bytes are on disk and a 206 carries
                // 6000 more, so targetCount is 10000.
                fos = new FileOutputStream(downloadFile, downloadCount > 0);
                is = response.body().byteStream();
                // 总共还需下载多少数据
                long surplusCount = response.body().contentLength();
                // 应下载数据量总长度
                long targetCount = surplusCount + downloadCount;
                byte[] buffer = new byte[1024];

                // Compares the whole download size, not just the remaining part, with the space
                // the caller reports. The file is returned unchanged.
                if (targetCount > availableBytes && listener != null){//存储空间不够
                    listener.onError(202,"disk space not enough!");
                    return  downloadFile;
                }
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    // Flushing each chunk keeps the file length in step with the bytes received,
                    // so an interrupted run resumes at the right offset.
                    fos.flush();
                    downloadCount += len;
                    if (listener != null) {
                        listener.onProgress(downloadCount, targetCount);
                    } else {
                        LogUtil.i("listener is null");
                    }
                }
                is.close();
                fos.close();

                if (listener != null) {
                    listener.onFinish(downloadFile);
                }

                return downloadFile;
            } else {
                LogUtil.d("statusCode:" + response.code());
                downloadFail(201, "connect fail," + response.code(), listener);
            }
        } catch (Exception e) {
            LogUtil.e(e);
            downloadFail(204, "download error", listener);
        }
        return null;
    }

    private void downloadFail(int statusCode, String msg, OnDownLoadListener listener) {
        if (listener != null) {
            listener.onError(statusCode, msg);
        } else {
            LogUtil.i("listener is null");
        }
    }

    /**
     * 安装apk
     * @param file 该apk的文件
     */
    public static void installApk(File file, Context context) {
        // Opens the package installer on a file URI. The new-task flag lets a non-activity context
        // start it.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    public interface OnDownLoadListener {

        void onProgress(long progress, long total);

        void onError(int errorCode, String error);

        void onFinish(File file);
    }

}
