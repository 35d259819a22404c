/*
 * Requests upload and download tokens for file transfer. All three calls use the BaseHttp
 * overloads whose first argument is an int; they always pass 10000 there and never pass a base
 * URL. Upload tokens are keyed by a type number in the path, optionally with a file name. Download
 * tokens are requested by POSTing a DownloadTokenBean.
 */
package com.brirevan.watch.net.watch.http.icloud;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.third.icloud.bean.DownloadTokenBean;

public class ICloudHttp extends BaseHttp {

    public ICloudHttp(Context context) {
        super(context);
    }

    /**
     * 获取文件上传token
     * @param type 文件类型
     * @param listener 回调
     * @return */
    public RequestHandle getUploadToken(int type, BaseResultListener listener) {
        // For type 2 the path is "/token/upload/2".
        return super.get(10000, "/token/upload/" + type, listener);
    }

    /**
     * 获取icloud文件下载token
     * @param downloadTokenBean 实体类
     * @param listener 回调
     * @return */
    public RequestHandle getDownloadToken(DownloadTokenBean downloadTokenBean, BaseResultListener listener) {
        return super.post(10000, "/token/download", downloadTokenBean, listener);
    }

    /**
     * 获取指定文件名文件上传token
     * @param type 文件类型
     * @param imageId 文件名
     * @param listener 回调
     * @return */
    public RequestHandle getUploadTokenForFile(int type, String imageId, BaseResultListener listener) {
        // Type 2 and imageId "a.jpg" give "/token/upload/2/a.jpg"; this method appends the name as
        // it is given.
        return super.get(10000, "/token/upload/" + type + "/" + imageId, listener);
    }

}
