/*
 * Downloads an installer package into a fixed folder, resuming from the bytes already saved, and
 * opens a file in the system package installer. download runs its request synchronously, so
 * callers run it off the main thread and get progress, completion or numbered errors through
 * OnDownLoadListener. The partial file is the only state kept between calls, and its length
 * decides where the next attempt resumes.
 */
package com.brirevan.h5.util;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.util.PermissionUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

  public static final String APK_NAME = "alipay.apk";

  public static final String downloadDir =
      PhoneFolderManager.getRootDir() + "alipay/";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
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
   * 下载安装包
   *
   * @param url
   * @param diskSize 可用磁盘空间
   * @return 下载的文件
   */
  public File download(String url, long diskSize, OnDownLoadListener listener) {
    File file = new File(downloadDir);
    if (!file.exists()) {
      file.mkdirs();
    }
    File destFile = new File(downloadDir, APK_NAME);
    long start;
    // An existing file counts as a partial download, so 4096 saved bytes send the header
    // bytes=4096-.
    if (destFile.exists()) {
      // 判断文件是否存在，存在则判断已下载当前文件大小，计算开始位置
      start = destFile.length();
    } else {
      start = 0;
      // 创建文件
      try {
        destFile.createNewFile();
      } catch (IOException e) {
        notifyError(203, "create file exception", listener);
        return null;
      }
    }

    OkHttpClient okHttpClient = new OkHttpClient();
    Request request = new Request.Builder()
        .get()
        .header("RANGE", "bytes=" + start + "-")
        .url(url)
        .build();

    try {
      Response response = okHttpClient.newCall(request).execute();
      int statusCode = response.code();
      // A 416 means the saved bytes can't be resumed from. Once the file is deleted, the call
      // recurses and starts again from zero.
      if (statusCode == 416 && start > 0 && destFile.delete()) {
        response.close();
        return download(url, diskSize, listener);
      }
      if (response.isSuccessful()) {
        // 以追加方式续写已下载的部分
        if (statusCode != 206) {
          start = 0;
        }
        FileOutputStream outputStream = new FileOutputStream(destFile, start > 0);
        InputStream inputStream = response.body().byteStream();
        // This is the expected final size. For example, offset 4096 plus a 10000-byte 206 body
        // gives 14096, and an unknown length (-1) gives start - 1.
        long length = start + response.body().contentLength();
        byte[] bytes = new byte[1024];
        int len;

        if (length > diskSize && listener != null) {
          listener.onError(202, "disk space not enough!");
          return destFile;
        }

        while ((len = inputStream.read(bytes)) != -1) {
          outputStream.write(bytes, 0, len);
          outputStream.flush();
          // 通知进度
          start += len;
          if (listener != null) {
            listener.onProgress(start, length);
          } else {
            LogUtil.i( "listener is null");
          }
        }

        inputStream.close();
        outputStream.close();
        if (listener != null) {
          listener.onFinish(destFile);
        }
        return destFile;
      } else {
        LogUtil.d("statusCode:" + statusCode);
        notifyError(201, "connect fail," + statusCode, listener);
      }
    } catch (Exception e) {
      LogUtil.e(e);
      // Any failure here maps to code 204 and leaves the partial file on disk for a later resume.
      notifyError(204, "download error", listener);
    }
    return null;
  }

  private void notifyError(int errorCode, String message, OnDownLoadListener listener) {
      if (listener != null) {
          listener.onError(errorCode, message);
      } else {
          LogUtil.i( "listener is null");
      }
  }

    /**
     * NEW_TASK allows starting from a non-activity context, and the read flag lets the installer
     * open the URI returned by PermissionUtil.safeGetUri.
     */
    public static void installApk(File file, Context context) {
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(PermissionUtil.safeGetUri(context, file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

  /**
   * Callbacks run on the thread that called download. Error codes are 201 for a bad status, 202
   * for disk space, 203 for file creation and 204 for any exception.
   */
  public interface OnDownLoadListener {

    void onError(int code, String errMsg);

    void onProgress(long progress, long total);

    void onFinish(File file);

  }

}
