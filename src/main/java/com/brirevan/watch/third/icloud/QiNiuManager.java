package com.brirevan.watch.third.icloud;

import android.content.Context;

/**
 * 七牛云存储的实现：下载由 ICloudManager 完成，上传交给 com.brirevan.icloud.QiNiuManager
 * （同一个七牛上传与 token 流程），回调转成本包的 OnUpLoadListener。
 */
public class QiNiuManager extends ICloudManager {

    private static volatile QiNiuManager instance;

    private final com.brirevan.icloud.QiNiuManager uploader;

    private QiNiuManager(Context context) {
        uploader = com.brirevan.icloud.QiNiuManager.getInstance(context);
    }

    public static QiNiuManager getInstance(Context context) {
        if (instance == null) {
            synchronized (QiNiuManager.class) {
                if (instance == null) {
                    instance = new QiNiuManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 使用缓存的上传 token 上传文件，返回可用于取消的标记
     */
    @Override
    public String uploadFile(int fileType, String key, String filePath, OnUpLoadListener listener) {
        return uploader.uploadFile(fileType, key, filePath, wrap(listener));
    }

    /**
     * 以 key 获取覆盖上传的 token 后上传文件（同名文件被覆盖）
     */
    @Override
    public String uploadFileByCover(int fileType, String key, String filePath, OnUpLoadListener listener) {
        return uploader.uploadFileByPath(fileType, key, filePath, wrap(listener));
    }

    @Override
    public String uploadData(int fileType, String key, byte[] datas, OnUpLoadListener listener) {
        return uploader.uploadBytes(fileType, key, datas, wrap(listener));
    }

    public void cancel(String tag) {
        uploader.cancel(tag);
    }

    private static com.brirevan.component.api.icloud.callback.OnUpLoadListener wrap(final OnUpLoadListener listener) {
        if (listener == null) {
            return null;
        }
        return new com.brirevan.component.api.icloud.callback.OnUpLoadListener() {
            @Override
            public void onProgress(String fileKey, double percent) {
                listener.onProgress(fileKey, percent);
            }

            @Override
            public void onSuccess(String fileKey) {
                listener.onSuccess(fileKey);
            }

            @Override
            public void onFailure(String fileKey, int errorCode, String message) {
                listener.onFailure(fileKey, errorCode, message);
            }
        };
    }
}
