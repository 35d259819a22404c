/*
 * Forwards cloud upload and download requests to the QiNiuManager implementation of ICloudManager,
 * looked up on every call. Uploads are handed to the manager on the caller's thread. Both download
 * variants are wrapped in a Runnable and submitted to IOMonitorManager's IO thread, so those
 * methods return before the download runs. Results reach callers only through the supplied
 * listeners, except uploadMediaWithToken, which returns the manager's string directly.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.icloud.ICloudService;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.icloud.ICloudManager;
import com.brirevan.icloud.QiNiuManager;
import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.IOMonitorManager;

/**
 * 七牛云存储相关
 */
public class CloudServiceImpl implements ICloudService{

    /**
     * This is the single point where the storage backend is chosen. Every method below goes
     * through it, so swapping the backend only touches this line.
     */
    private static ICloudManager getInstance(Context context) {
        return QiNiuManager.getInstance(context);
    }

    @Override
    public void upLoadFileByCover(Context context, int contentType, final String filePath, final String requestId, OnUpLoadListener onUpLoadListener) {
        final ICloudManager iCloudManager = getInstance(context);
        iCloudManager.uploadFileByPath(contentType,filePath,requestId,onUpLoadListener);
    }

    @Override
    public void upLoadFile(Context context, int contentType, String filePath, String requestId, OnUpLoadListener onUpLoadListener) {
        getInstance(context).uploadFile(contentType, filePath, requestId, onUpLoadListener);
    }


    @Override
    public void upLoadData(Context context, int contentType, final String requestId, final byte[] bytes, OnUpLoadListener onUpLoadListener) {
        final ICloudManager iCloudManager = getInstance(context);
        iCloudManager.uploadBytes(contentType,requestId,bytes,onUpLoadListener);
    }

    @Override
    public void downLoadForFile(Context context,final String url, final String dirPath,final String fileName, final OnDownLoadListener onDownLoadListener) {
        final ICloudManager iCloudManager = getInstance(context);
        // The download is queued on the IO thread with the URL passed as the task's last argument.
        // The caller gets control back immediately, and the listener is the only way to learn the
        // outcome.
        IOMonitorManager.getInstance().executeTaskOnIOThread(new Runnable() {
            @Override
            public void run() {
                iCloudManager.downloadForFile(url, dirPath, fileName, onDownLoadListener);
            }
        }, 0, url);
    }

    @Override
    public void downLoadForByte(Context context,final String url,final OnDownLoadListener onProgressListener) {
        final ICloudManager iCloudManager = getInstance(context);
        // Same queuing as downLoadForFile, but the content is requested as bytes rather than
        // written to a directory.
        IOMonitorManager.getInstance().executeTaskOnIOThread(new Runnable() {
            @Override
            public void run() {
                iCloudManager.downloadForBytes(url, onProgressListener);
            }
        }, 0, url);
    }

    /**
     * 上传多媒体文件
     */
    @Override
    public String uploadMediaWithToken(Context context,String watchId, String type, String filePath, OnUpLoadListener listenerWithTrace) {
        // Unlike the other methods, this one returns a value synchronously from the manager on the
        // caller's thread.
        return getInstance(context).uploadMediaWithToken(context,watchId,type,filePath,listenerWithTrace);
    }
}
