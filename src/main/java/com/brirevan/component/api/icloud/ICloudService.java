package com.brirevan.component.api.icloud;

import android.content.Context;

import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;

/**
 * Implemented by the cloud component and reached through Router from ICloudApi. All methods except
 * uploadMediaWithToken report only through their listener.
 */
public interface ICloudService {

    /**
     * 上传文件（以文件名的命令方式存储，重复的会覆盖）
     *
     * @param type     上传方式
     * @param path     本地文件路径
     * @param fileName 文件名
     */
    void upLoadFileByCover(Context context, int type, String path,
            String fileName, OnUpLoadListener onUpLoadListener);

    /**
     * 上传文件
     *
     * @param type     上传方式
     * @param path     文件本地路径
     * @param fileName 上传到服务器的文件名
     */
    void upLoadFile(Context context, int type, String path, String fileName,
            OnUpLoadListener onUpLoadListener);

    /**
     * 上传文件（以字节流的方式）
     *
     * @param type     上传方式
     * @param fileName 上传到服务器的文件名
     * @param data     字节流
     */
    void upLoadData(Context context,
            int type,
            String fileName,
            byte[] data,
            OnUpLoadListener onUpLoadListener);

    /**
     * 下载文件（可以指定本地地址,文件名）
     *
     * @param url      文件服务器下载url
     * @param path     文件存储路径
     * @param fileName 文件名
     */
    void downLoadForFile(Context context, String url, String path,
            String fileName, OnDownLoadListener onDownLoadListener);

    /**
     * 下载文件（以字节流的方式获取）
     *
     * @param url 文件服务器下载url
     */
    void downLoadForByte(Context context, String url,
            OnDownLoadListener onDownLoadListener);

    /**
     * 根据key和token上传到服务器
     */
    String uploadMediaWithToken(Context context, String uploadPath, String key,
            String token, OnUpLoadListener onUpLoadListener);

}
