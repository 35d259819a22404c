/*
 * Downloads over HTTP with OkHttp, either into a file or into a byte array, and leaves uploading
 * to subclasses through three abstract methods. Both download methods block the calling thread and
 * stream the body in chunks of up to 1024 bytes. After each chunk they report cumulative progress
 * to an optional listener. Failures go through downloadFail, which forwards an error code to the
 * listener or only logs when there is none. Each call builds its own OkHttpClient, so the calls
 * share no client state.
 */
package com.brirevan.watch.third.icloud;

import android.text.TextUtils;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.filepreference.FileUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ICloudManager {

    /**
     * @param dir      指定文件目录
     * @param fileName 指定文件名称
     */
    public File downloadForFile(String url, String dir, String fileName, OnDownLoadListener listener) {
        // Declared outside the try so the finally block can close it on every path.
        ResponseBody body = null;
        // An empty or null dir falls back to the download folder from PhoneFolderManager.
        if (TextUtils.isEmpty(dir)) {
            dir = PhoneFolderManager.getQiNiuDownloadDir();
        }

        // Without a name, a fresh one from UUIDUtil is used.
        if (TextUtils.isEmpty(fileName)) {
            fileName = UUIDUtil.getUUID();
        }

        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // Applied after the UUID fallback, so generated names get the same treatment as supplied
        // ones.
        fileName = FileUtil.changeImageExtension(fileName);
        LogUtil.d("downloadForFile: realName=" + fileName);
        File file = new File(dir, fileName);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            // isSuccessful covers only 2xx statuses; any other status goes to the else branch and
            // the method returns null.
            if (response != null && response.isSuccessful()) {
                if(!file.exists()) {
                    LogUtil.i("createNewFile:" + file.createNewFile());
                }
                if(!file.exists()) {
                    LogUtil.i("createNewFile:" + file.createNewFile());
                }
                body = response.body();
                // FileOutputStream truncates any existing file at this path, so an earlier
                // download with the same name is overwritten.
                FileOutputStream fos = new FileOutputStream(file);
                InputStream is = body.byteStream();
                // OkHttp returns -1 when the length is unknown, so listeners can receive a total
                // of -1.
                long totalSize = body.contentLength();
                long currentSize = 0;

                byte[] buf = new byte[1024];
                int ch = -1;
                // Only ch bytes are written, because a read can return fewer than 1024; for
                // example, reads of 1024, 1024 and 452 bytes report progress 1024, 2048 and 2500.
                while ((ch = is.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                    fos.flush();

                    currentSize += ch;

                    if (listener != null) {
                        listener.onProgress(currentSize, totalSize);
                    } else {
                        LogUtil.i("listener is null");
                    }
                }
                is.close();
                fos.close();

                if (listener != null) {
                    // null tells the listener that the data went to the returned file rather than
                    // to memory.
                    listener.onFinish(null);
                }

                return file;
            } else {
                // Code 1502 marks a non-success HTTP status, and the status number is appended to
                // the message.
                downloadFail(1502, "connect fail," + response.code(), listener);
                LogUtil.w("statusCode:" + response.code());
            }
        } catch (Exception e) {
            LogUtil.e(e);
            // Any exception, including an I/O failure partway through the stream, reports code
            // 1501 and leads to a null return.
            downloadFail(1501, "download error", listener);
        } finally {
            // Closing the body releases the connection even when an exception interrupted the
            // read.
            if (body != null) {
                body.close();
            }
        }

        return null;
    }


    /**
     * Follows the same flow as downloadForFile but buffers the whole body in memory; it returns
     * the bytes on success and null after a failed status or exception.
     */
    public byte[] downloadForBytes(String url, OnDownLoadListener listener) {
        byte[] value = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ResponseBody body = null;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            // Returns null at once; the finally block still runs, but body is still null at that
            // point.
            if (!response.isSuccessful()) {
                downloadFail(1502, "connect fail," + response.code(),listener);
                LogUtil.w("statusCode:" + response.code());
                return value;
            }

            body = response.body();
            InputStream inputStream = body.byteStream();
            long totalSize = body.contentLength();
            long currentSize = 0;

            byte[] byteBuffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(byteBuffer)) != -1) {
                bos.write(byteBuffer, 0, len);
                bos.flush();

                currentSize += len;

                if (listener != null) {
                    listener.onProgress(currentSize, totalSize);
                } else {
                    LogUtil.i("listener is null");
                }
            }
            inputStream.close();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
            // afterwards.
            bos.close();

            if (listener != null) {
                // toByteArray allocates a new array on each call, so the listener and the return
                // value get separate copies.
                listener.onFinish(bos.toByteArray());
            }else {
                LogUtil.i("listener is null");
            }
            value = bos.toByteArray();
        } catch (Exception e) {
            LogUtil.e(e);
            downloadFail(1501, "download error", listener);
        } finally {
            if (body != null) {
                body.close();
            }
        }
        return value;
    }

    /**
     * Used by both downloads so that reporting to the listener, or the log line when there is
     * none, stays in one place.
     */
    private void downloadFail(int code, String message, OnDownLoadListener listener) {
        if (listener != null) {
            listener.onError(code, message);
        } else {
            LogUtil.i("listener is null");
        }
    }


    /**
     * Callbacks run on the thread that called the download method, because the download is
     * synchronous.
     */
    public interface OnDownLoadListener {
        void onProgress(long currentSize, long totalSize);

        /**
         * @param bytes byte 不为空表示下载到了内存可直接使用，为空表示已下载到文件
         */
        void onFinish(byte[] bytes);

        void onError(int errorCode, String errorInfo);
    }

    /**
     * Nothing in this class invokes it; only subclass upload implementations can.
     */
    public interface OnUpLoadListener {

        void onProgress(String key, double percent);

        void onSuccess(String url);

        void onFailure(String key, int errorCode, String errorInfo);
    }

    /**
     * Each upload method returns a String and reports through the listener, and the subclass
     * decides what the returned value holds.
     */
    public abstract String uploadFile(int fileType, String key, String filePath, OnUpLoadListener listener);

    public abstract String uploadFileByCover(int fileType, String key, String filePath, OnUpLoadListener listener);

    public abstract String uploadData(int fileType, String key, byte[] datas, OnUpLoadListener listener);

}
