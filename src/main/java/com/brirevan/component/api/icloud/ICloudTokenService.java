package com.brirevan.component.api.icloud;

import android.content.Context;

import com.brirevan.component.api.icloud.bean.ThumbnailFormat;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadThumbTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;

import java.util.List;

/**
 * Token provider reached through Router. Results arrive only through the callbacks.
 */
public interface ICloudTokenService {

    /**
     * 获取上传文件的token
     *
     * @param fileType 文件类型
     * @param callback 回调
     */
    void getUploadToken(Context context, int fileType, OnUpLoadTokenListener callback);

    /**
     * 获取上传文件的token
     *
     * @param fileType  文件类型
     * @param callback  回调
     */
    void getUploadToken(Context context, int fileType,
            String extra, OnUpLoadTokenListener callback);

    /**
     * 获取下载文件的token
     *
     * @param fileType   文件类型
     * @param fileKeys   支持批量 fileKeys
     * @param imageWidth 图片宽度
     */
    void getDownloadToken(Context context, int fileType,
            List<String> fileKeys, Integer imageWidth, Integer imageHeight, int cloudStore, String bucketName,
            OnDownLoadTokenListener callback);

    /**
     * Overload without cloudStore or bucketName. ICloudApi exposes both forms.
     */
    void getDownloadToken(Context context, int fileType,
            List<String> fileKeys, Integer imageWidth, Integer imageHeight,
            OnDownLoadTokenListener callback);

    /**
     * 获取无限制的下载文件的token
     *
     * @param fileType   文件类型
     * @param fileKeys   支持批量 fileKeys
     * @param imageWidth 图片宽度
     */
    void getDownloadTokenWithoutLimit(Context context,
            int fileType, List<String> fileKeys, Integer imageWidth, Integer imageHeight,
            OnDownLoadTokenListener callback);

    /**
     * 获取上传手表头像图像token
     * @param format   图像相关参数
     * @param callback 回调
     */
    void getUploadSelfPhotoToken(Context context, ThumbnailFormat format,
            OnUpLoadThumbTokenListener callback);
}
