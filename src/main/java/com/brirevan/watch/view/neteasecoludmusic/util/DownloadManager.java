/*
 * Downloads a URL to a file with OkHttp, resuming from the existing file's length through a Range
 * header. It reports progress, completion or an error code through OnDownLoadListener.
 * downloadForFile runs synchronously on the calling thread, so every listener callback happens
 * before it returns. One lazily created instance is shared via getInstance. Static helpers supply
 * the default directory and file name and launch the package installer for the finished file.
 */
package com.brirevan.watch.view.neteasecoludmusic.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile DownloadManager instance;

    private static String dirPath = Environment.getExternalStorageDirectory().getPath() + "/xtcdata/telwatch/neteasecloudmusic/";
    // 保存文件的时候的文件名
    private static String apkName = "neteasecloudmusic.apk";

    /**
     * Error codes passed to OnDownLoadListener.onError.
     */
    public static final int CONNECT_FAILED = 1;
    public static final int SPACE_NOT_ENOUGH = 2;
    public static final int IOEXCEPTION = 3;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public static String getDirPath(){
        return dirPath;
    }

    public static String getApkName(){
        return apkName;
    }

    public File downloadForFile(String path, String dirPath, String fileName,final long maxByte,
                                final OnDownLoadListener listener) {
        // Null or empty arguments fall back to the default directory and to a name from
        // UUIDUtil.getUUID plus ".apk".
        dirPath = TextUtils.isEmpty(dirPath) ? getDirPath() : dirPath; // 本地保存路径
        fileName = TextUtils.isEmpty(fileName) ? UUIDUtil.getUUID() + ".apk" : fileName;


        File dir = new File(dirPath);
        final File file = new File(dirPath, fileName);

        // 通过文件大小读取断点值
        long start = 0;

        if (!dir.exists()) {
            dir.mkdirs();
        }

        // An existing file is treated as a partial download, and its length becomes the resume
        // offset.
        if (file.exists()) {
            start = file.length();
        } else {
            // A failure here only shows a toast; the request still goes ahead, and a later write
            // error is reported as IOEXCEPTION.
            try {
                file.createNewFile();
            } catch (IOException e) {
                ToastUtil.toastNormal(R.string.netease_app_download_create_apk_filed,0);
                e.printStackTrace();
            }
        }
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // 如果第一次start = 0 否则  Range: bytes=startPos
        Request request = new Request.Builder()
                .get()
                .header("RANGE", "bytes=" + start + "-")
                .url(path)
                .build();
        Call call = mOkHttpClient.newCall(request);
        try {
            Response response = call.execute();
            // A 416 means the server cannot serve from this offset, for example because the file
            // is already complete. The file is deleted and the call repeats from offset 0. If the
            // delete fails, the 416 falls through and is reported as CONNECT_FAILED.
            if (response.code() == 416 && start > 0 && file.delete()) {
                response.close();
                return downloadForFile(path, dirPath, fileName, maxByte, listener);
            }
            if(!response.isSuccessful()){
                downloadFail(CONNECT_FAILED,"connect fail," + response.code(),listener);
                LogUtil.w("statusCode:" + response.code());
                return null;
            }
            // Any success other than 206 is a full body from byte 0, so the offset is dropped and
            // the stream below overwrites the file instead of appending.
            if (response.code() != 206) {
                start = 0;
            }
            FileOutputStream fos = new FileOutputStream(file, start > 0);
            // 将流信息写入文件
            InputStream inputStream = response.body().byteStream();;

            long progress = start;
            // Expected final size: with 300000 bytes on disk and a 206 body of 700000 bytes, total
            // is 1000000 and progress starts at 300000.
            final long total = response.body().contentLength() + start;

            byte[] buffer = new byte[1024];
            int len;

            // The space check compares the full expected size, not only the bytes still to fetch.
            if(total > maxByte && listener != null){
                listener.onError(SPACE_NOT_ENOUGH,"disk space not enough!");
                return file;
            }

            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                fos.flush();
                progress += len;
                if (listener != null) {
                    listener.onProgress(progress, total);
                }else{
                    LogUtil.i("listener is null");
                }
            }
            inputStream.close();
            fos.close();

            // onFinish is called only after the stream has ended and both streams are closed.
            if (listener != null) {
                listener.onFinish(file);
            }
            return file;
        } catch (Exception e) {
            LogUtil.e(e);
            downloadFail(IOEXCEPTION,"download error",listener);
        }

        return null;
    }

    private void downloadFail(int failStatus,String msg,final OnDownLoadListener listener){
        if (listener != null) {
            listener.onError(failStatus, msg);
        }else{
            LogUtil.i("listener is null");
        }
    }

    /**
     * Callbacks run on the thread that called downloadForFile; progress and max are byte counts
     * that include any resumed offset.
     */
    public interface OnDownLoadListener {
        void onProgress(long progress, long max);

        void onFinish(File file);

        void onError(int errCode, String msg);
    }

    /**
     * 安装APK文件
     */
    public static void installApk(File file, Context context) {
        // Opens the file with ACTION_VIEW and a file Uri; NEW_TASK is required because the context
        // may be a service rather than an activity.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = getMIMEType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        context.startActivity(intent);
    }

    private static String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        // The extension is the text after the last dot, lowercased; a name with no dot uses the
        // whole name.
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf")
                || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")
                || end.equals(FileConstants.IFileName.SAVED_BMP_EXTENSION)
                || end.equals(FileConstants.IFileName.SAVED_GIF_EXTENSION)
                || end.equals(FileConstants.IFileName.SAVED_JPG_EXTENSION)
                || end.equals(FileConstants.IFileName.SAVED_PNG_EXTENSION)) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (!end.equals("apk")) {
            type += "/*";
        }
        return type;
    }

}
