/*
 * Base for cloud storage managers: subclasses supply the upload methods, while this class supplies
 * two HTTP GET downloads, one streaming the body into a file and one collecting it in memory. Both
 * read the response in 1024-byte chunks and report the running byte count against the entity's
 * declared length through OnDownLoadListener. Each download builds its own DefaultHttpClient, so
 * calls share no state. Both return null on a non-200 status, on a missing entity or on any
 * exception.
 */
package com.brirevan.watch.icloud;

import com.gardebex.filepreference.FileConstants;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 云存储管理公共类
 */
public abstract class ICloudManager {

  public abstract String uploadFile(int threadId, String key, String path,
      OnUpLoadListener upLoadListener);

  public abstract String uploadFileByCover(int threadId, String key, String path,
      OnUpLoadListener upLoadListener);

  //下载
  public File downloadForFile(String downLoadUrl, String savePath, String saveName,
      OnDownLoadListener onProgressListener) {
    // A null or empty path falls back to two FileConstants values joined together, and a null or
    // empty name falls back to UUIDUtil.getUUID().
    if (savePath == null || savePath.isEmpty()) {
      savePath = FileConstants.file_path_watch + FileConstants.qiniu_download;
    }
    if (saveName == null || saveName.isEmpty()) {
      saveName = UUIDUtil.getUUID();
    }

    // The directory is not created here, so if it is missing the FileOutputStream constructor
    // throws and the catch below returns null.
    File file = new File(savePath, saveName);

    HttpClient client = new DefaultHttpClient();

    HttpGet get = new HttpGet(downLoadUrl);
    try {
      HttpResponse response = client.execute(get);
      int statusCode = response.getStatusLine().getStatusCode();
      // Only exactly 200 counts as success, so a 206 or 304 goes to the error branch.
      if (statusCode == 200) {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
          FileOutputStream os = new FileOutputStream(file);
          InputStream is1 = entity.getContent();
          long rateOfProgress = 0L;
          // HttpEntity.getContentLength returns -1 when the length is unknown, so listeners may
          // receive max = -1 while current keeps growing.
          long max = entity.getContentLength();

          int len;
          byte[] buffer = new byte[1024];
          while ((len = is1.read(buffer)) != -1) {
            os.write(buffer, 0, len);
            os.flush();
            // For a 2500-byte body read in full chunks, the reported totals are 1024, 2048 and
            // then 2500, though a read may return fewer bytes than the buffer holds.
            rateOfProgress += len;
            if (onProgressListener != null) {
              onProgressListener.onProgress(rateOfProgress, max);
            }
          }
          is1.close();
          os.close();
          return file;
        } else {
          LogUtil.e("The server returns data is null.");
        }
      } else {
        // The listener receives the numeric status and the reason phrase from the status line.
        if (onProgressListener != null) {
          onProgressListener.onError(response.getStatusLine().getStatusCode(),
              response.getStatusLine().getReasonPhrase());
        }
        LogUtil.e("statusCode:" + response.getStatusLine().getStatusCode());
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.e(e.toString());
    }
    return null;
  }

  //下载
  public byte[] downloadForBytes(String downLoadUrl, OnDownLoadListener onProgressListener) {
    // The whole body is held in memory, so it must fit in the heap.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    HttpClient client = new DefaultHttpClient();

    HttpGet get = new HttpGet(downLoadUrl);
    try {
      HttpResponse response = client.execute(get);
      int statusCode = response.getStatusLine().getStatusCode();
      if (statusCode == 200) {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
          InputStream is1 = entity.getContent();
          long rateOfProgress = 0L;
          long max = entity.getContentLength();

          int len;
          byte[] buffer = new byte[1024];
          while ((len = is1.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
            baos.flush();
            rateOfProgress += len;
            if (onProgressListener != null) {
              onProgressListener.onProgress(rateOfProgress, max);
            }
          }
          is1.close();
          // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
          // collected data, and each call makes a separate copy.
          baos.close();
          // The listener gets its copy of the bytes before the method returns its own.
          if (onProgressListener != null) {
            onProgressListener.onFinish(baos.toByteArray());
          }
          return baos.toByteArray();
        } else {
          LogUtil.e("The server returns data is null.");
        }
      } else {
        LogUtil.e("statusCode:" + response.getStatusLine().getStatusCode());
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.e(e.toString());
    }
    return null;
  }

  public abstract String uploadData(int threadId, String key, byte[] data, OnUpLoadListener upLoadListener);


  //上传进度接口
  public interface OnUpLoadListener {

    //进度
    void onProgress(String requestID, double percent);

    //错误
    void onFailure(String requestID, int statusCode, String responseBody);

    //完成
    void onSuccess(String requestID);

  }

  //下载进度接口
  public interface OnDownLoadListener {

    //进度
    void onProgress(long current, long max);

    //错误
    void onError(int statusCode, String responseBody);

    //完成
    void onFinish(byte[] responseBody);
  }
}
