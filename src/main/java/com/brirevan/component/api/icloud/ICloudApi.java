/*
 * Acts as the static entry point to the cloud-storage component: each method looks up an
 * implementation through Router.getService at call time and forwards its arguments unchanged.
 * Upload and download calls go to ICloudService and token requests go to ICloudTokenService, so
 * either one can be missing on its own. When Router throws ComponentNotFoundException, the method
 * logs a warning under TAG and returns. The supplied listener is then never called, so a caller
 * waiting on it gets no result. Only uploadMediaWithToken returns a value, and it falls back to an
 * empty string.
 */
package com.brirevan.component.api.icloud;

import android.content.Context;

import com.brirevan.component.api.icloud.bean.ThumbnailFormat;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadThumbTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

/**
 * 云存储组件暴露的接口
 */

public class ICloudApi {

    /**
     * This is the log tag for every warning written when a component lookup fails.
     */
    private static final String TAG = "ICloudApi";

    /**
     * 上传文件（以文件名的命令方式存储，重复的会覆盖）
     *
     * @param type     上传方式
     * @param path     本地文件路径
     * @param fileName 文件名
     */
    public static void upLoadFileByCover(Context context, int type, String path,
            String fileName, OnUpLoadListener onUpLoadListener) {
        try {
            // The service is looked up again on every call, not kept in a field.
            Router.getService(ICloudService.class).upLoadFileByCover(context, type, path, fileName,
                    onUpLoadListener);
        } catch (ComponentNotFoundException e) {
            // Catching the exception keeps the caller running, but onUpLoadListener receives
            // nothing in this case.
            LogUtil.w(TAG, "upLoadFileByCover fail", e);
        }
    }

    /**
     * 上传文件
     *
     * @param type     上传方式
     * @param path     文件本地路径
     * @param fileName 上传到服务器的文件名
     */
    public static void upLoadFile(Context context, int type, String path, String fileName,
            OnUpLoadListener onUpLoadListener) {
        try {
            Router.getService(ICloudService.class).upLoadFile(context, type, path, fileName,
                    onUpLoadListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "upLoadFile fail", e);
        }
    }

    /**
     * 上传文件（以字节流的方式）
     *
     * @param type     上传方式
     * @param fileName 上传到服务器的文件名
     * @param data     字节流
     */
    public static void upLoadData(Context context,
            int type,
            String fileName,
            byte[] data,
            OnUpLoadListener onUpLoadListener) {
        try {
            // This works like upLoadFile, but the bytes are passed in place of a local file path.
            Router.getService(ICloudService.class).upLoadData(context, type, fileName, data, onUpLoadListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "upLoadData fail", e);
        }
    }

    /**
     * 下载文件（可以指定本地地址,文件名）
     *
     * @param url      文件服务器下载url
     * @param path     文件存储路径
     * @param fileName 文件名
     */
    public static void downLoadForFile(Context context, String url, String path,
            String fileName, OnDownLoadListener onDownLoadListener) {
        try {
            Router.getService(ICloudService.class).downLoadForFile(context, url, path, fileName,
                    onDownLoadListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "downLoadForFile fail", e);
        }
    }

    /**
     * 下载文件（以字节流的方式获取）
     *
     * @param url 文件服务器下载url
     */
    public static void downLoadForByte(Context context, String url,
            OnDownLoadListener onDownLoadListener) {
        try {
            // On a missing component, onDownLoadListener is never called, as with the file variant
            // above.
            Router.getService(ICloudService.class).downLoadForByte(context, url, onDownLoadListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "downLoadForByte fail", e);
        }
    }

    /**
     * 获取上传文件的token
     *
     * @param fileType  文件类型
     * @param callback  回调
     */
    public static void getUploadToken(Context context, int fileType,
            String extra, OnUpLoadTokenListener callback) {
        try {
            // This overload passes extra on to the four-argument getUploadToken of
            // ICloudTokenService; the overload below omits it.
            Router.getService(ICloudTokenService.class).getUploadToken(context, fileType, extra, callback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getUploadToken fail", e);
        }
    }

    /**
     * 获取上传文件的token
     *
     * @param fileType 文件类型
     * @param callback 回调
     */
    public static void getUploadToken(Context context,
            int fileType, OnUpLoadTokenListener callback) {
        try {
            Router.getService(ICloudTokenService.class).getUploadToken(context, fileType, callback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getUploadToken fail", e);
        }
    }

    /**
     * 获取下载文件的token
     *
     * @param fileType   文件类型
     * @param fileKeys   支持批量 fileKeys
     * @param imageWidth 图片宽度
     */
    public static void getDownloadToken(Context context, int fileType,
            List<String> fileKeys, Integer imageWidth, Integer imageHeight,
            OnDownLoadTokenListener callback) {
        try {
            // This forwards to the six-argument overload of the token service, which takes no
            // cloudStore or bucketName.
            Router.getService(ICloudTokenService.class).getDownloadToken(context, fileType, fileKeys,
                    imageWidth, imageHeight, callback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getDownloadToken fail", e);
        }
    }

    /**
     * 获取下载文件的token
     *
     * @param fileType   文件类型
     * @param fileKeys   支持批量 fileKeys
     * @param imageWidth 图片宽度
     */
    public static void getDownloadToken(Context context, int fileType,
            List<String> fileKeys, Integer imageWidth, Integer imageHeight, int cloudStore, String bucketName,
            OnDownLoadTokenListener callback) {
        try {
            // This adds cloudStore and bucketName and reaches the eight-argument getDownloadToken
            // of the token service.
            Router.getService(ICloudTokenService.class).getDownloadToken(context, fileType, fileKeys,
                    imageWidth, imageHeight, cloudStore, bucketName, callback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getDownloadToken fail", e);
        }
    }

    /**
     * 获取无限制的下载文件的token
     *
     * @param fileType   文件类型
     * @param fileKeys   支持批量 fileKeys
     * @param imageWidth 图片宽度
     */
    public static void getDownloadTokenWithoutLimit(Context context,
            int fileType, List<String> fileKeys, Integer imageWidth, Integer imageHeight,
            OnDownLoadTokenListener callback) {
        try {
            // This calls a separate method of the token service rather than getDownloadToken, with
            // the same arguments as the six-argument getDownloadToken.
            Router.getService(ICloudTokenService.class)
                    .getDownloadTokenWithoutLimit(context, fileType, fileKeys, imageWidth, imageHeight, callback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getDownloadTokenWithoutLimit fail", e);
        }
    }

    /**
     * 获取图片下载的token
     *
     * @param imageWidth 图片宽度
     */
    public static void getBitmapDownloadToken(Context context, List<String> fileKeys,
            Integer imageWidth, Integer imageHeight, int cloudStore, String bucketName, OnDownLoadTokenListener
            callback) {
        try {
            // fileType is fixed at 0 here, and the call reaches the same eight-argument
            // getDownloadToken as the overload above.
            Router.getService(ICloudTokenService.class).getDownloadToken(context, 0, fileKeys,
                    imageWidth, imageHeight, cloudStore, bucketName, callback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getDownloadToken fail", e);
        }
    }

    /**
     * 获取上传手表头像图像token
     * @param format   图像相关参数
     * @param callback 回调
     */
    public static void getUploadSelfPhotoToken(Context context, ThumbnailFormat format,
            OnUpLoadThumbTokenListener callback) {
        try {
            // This takes a ThumbnailFormat instead of a file type and answers through
            // OnUpLoadThumbTokenListener.
            Router.getService(ICloudTokenService.class).getUploadSelfPhotoToken(context, format, callback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getDownloadToken fail", e);
        }
    }

    /**
     * 根据token上传到服务器，组件不存在时返回空串
     */
    public static String uploadMediaWithToken(Context context, String uploadPath, String key,
            String token, OnUpLoadListener onUpLoadListener) {
        try {
            // The string the service returns is passed straight back to the caller.
            return Router.getService(ICloudService.class).uploadMediaWithToken(context, uploadPath,
                    key, token, onUpLoadListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "uploadMediaWithToken fail", e);
            // An empty string is the only sign of a missing component here, and onUpLoadListener
            // is not called.
            return "";
        }
    }




}
