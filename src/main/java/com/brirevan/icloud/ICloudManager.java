/*
 * Defines an upload interface for subclasses to implement and gives them two shared, blocking
 * download helpers. Each helper sends an OkHttp GET with a new client, reads the body in 1024-byte
 * chunks and reports to an optional listener. The listener gets onProgress after each chunk, then
 * onFinish on success, or onError with code 1502 for a non-success status and 1501 for an
 * exception. downloadForFile writes the body to disk and returns the File; downloadForBytes keeps
 * it in memory. Both return null on failure.
 */
package com.brirevan.icloud;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.filepreference.FileUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ICloudManager {

    private static final String TAG = "ICloudManager";

    /**
     * 上传文件
     */
    public abstract String uploadFile(int chargedType, String token, String key, OnUpLoadListener listener);

    /**
     * 上传文件
     */
    public abstract String uploadFileByPath(int chargedType, String token, String filePath,
                                            OnUpLoadListener listener);

    /**
     * 上传媒体文件
     */
    public abstract String uploadMediaWithToken(Context context, String type,
                                                String token, String filePath, OnUpLoadListener listener);

    /**
     * 上传文件
     */
    public abstract String uploadBytes(int chargedType, String token, byte[] data, OnUpLoadListener listener);


    /**
     * 下载文件到本地目录
     *
     * @param url      文件路径
     * @param dir      本地目录
     * @param filename 本地文件名称
     */
    public File downloadForFile(String url, String dir, String filename, OnDownLoadListener listener) {
        // An empty dir falls back to the default download folder, and an empty filename becomes a
        // UUID.
        if (TextUtils.isEmpty(dir)) {
            dir = PhoneFolderManager.getQiNiuDownloadDir();
        }

        if (TextUtils.isEmpty(filename)) {
            filename = UUIDUtil.getUUID();
        }

        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // The name saved on disk is whatever changeImageExtension returns for filename, so it can
        // differ from the argument.
        String realPicName = FileUtil.changeImageExtension(filename);
        LogUtil.d(TAG, String.format(Locale.ENGLISH, "downloadForFile:  url: %s  , realName=%s ,dirPath:%s ",
                url, realPicName, dir));
        File saveFile = new File(dir, realPicName);
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        Response response;
        ResponseBody body = null;
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // execute() blocks the calling thread until the response headers arrive.
            response = httpClient.newCall(request).execute();

            if (response != null && response.isSuccessful()) {
                // An existing file is kept, but the FileOutputStream below truncates it, so its
                // old content is replaced.
                if (!saveFile.exists()) {
                    LogUtil.i(TAG, "createNewFile:" + saveFile.createNewFile() + "  file:" + saveFile.getName());
                }
                body = response.body();
                outputStream = new FileOutputStream(saveFile);
                inputStream = body.byteStream();
                // OkHttp reports -1 when the length is unknown, and that -1 is passed to
                // onProgress as the total.
                long totalSize = body.contentLength();
                long totalReaded = 0;
                // Progress is cumulative. For a 2500-byte body, onProgress gets (1024, 2500),
                // (2048, 2500) and (2500, 2500).
                byte b[] = new byte[1024];
                int n;
                while ((n = inputStream.read(b)) != -1) {
                    outputStream.write(b, 0, n);
                    outputStream.flush();
                    totalReaded += n;
                    if (listener != null) {
                        listener.onProgress(totalReaded, totalSize);
                    } else {
                        LogUtil.i(TAG, "listener is null");
                    }
                }
                inputStream.close();
                outputStream.close();
                if (listener != null) {
                    // onFinish gets null here because the caller receives the File as the return
                    // value.
                    listener.onFinish(null);
                }
                return saveFile;
            } else {
                // The status code is appended to the message, for example "connect fail,404".
                String statusCode = "";
                if (response != null) {
                    statusCode = "" + response.code();
                }
                notifyError(1502, "connect fail," + statusCode, listener);
                LogUtil.w(TAG, "statusCode:" + statusCode);
                return null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            notifyError(1501, "download error", listener);
            return null;
        } finally {
            // Closing the body in finally releases the connection on every path, including errors.
            if (body != null) {
                body.close();
            }
        }

    }

    /**
     * 下载为字节数组
     */
    public byte[] downloadForBytes(String url, OnDownLoadListener listener) {
        // The whole body is buffered in memory.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        LogUtil.d(TAG, String.format(Locale.ENGLISH, "downloadForFile, url: %s ", url));
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        Response response;
        ResponseBody body= null;
        InputStream inputStream = null;
        try {
            response = httpClient.newCall(request).execute();
            // Unlike downloadForFile, the response is not checked for null.
            if (!response.isSuccessful()) {
                notifyError(1502, "connect fail," + response.code(), listener);
                LogUtil.w(TAG, "statusCode:" + response.code());
                return null;
            }
            body = response.body();
            inputStream = body.byteStream();
            long totalSize = body.contentLength();
            long totalReaded = 0;
            byte b[] = new byte[1024];
            int n;
            while ((n = inputStream.read(b)) != -1) {
                outputStream.write(b, 0, n);
                outputStream.flush();
                totalReaded += n;
                if (listener != null) {
                    listener.onProgress(totalReaded, totalSize);
                } else {
                    LogUtil.i("listener is null");
                }
            }
            inputStream.close();
            outputStream.close();
            if (listener != null) {
                // toByteArray returns a new copy on each call, so the listener and the caller get
                // separate arrays.
                listener.onFinish(outputStream.toByteArray());
            } else {
                LogUtil.i("listener is null");
            }
            return outputStream.toByteArray();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            notifyError(1501, "download error", listener);
            return null;
        } finally {
            if (body != null) {
                body.close();
            }
        }
    }

    /**
     * Errors go to the listener if there is one; otherwise they are only logged.
     */
    private void notifyError(int errorCode, String desc, OnDownLoadListener listener) {
        if (listener != null) {
            listener.onError(errorCode, desc);
        } else {
            LogUtil.i(TAG, "listener is null");
        }
    }
}
