/*
 * Adapts ICloudHttpService to Observables of the response payload, for upload tokens by space type
 * and for download tokens described by a DownloadTokenBean. Every call uses the request overload
 * without a DomainManager address, maps through HttpRxJavaCallback and subscribes on the io
 * scheduler.
 */
package com.brirevan.watch.net.watch.http.icloud;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.third.icloud.bean.DownloadTokenBean;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ICloudHttpServiceProxy extends HttpServiceProxy {

    public ICloudHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 请求指定spaceType的上传地址
     *
     * @param spaceType 需要上传数据的空间类型
     */
    public Observable<Object> getUploadToken(int spaceType, String fileName) {
        // Hits /token/upload/{spaceType}/{key}, with fileName as the key path segment.
        return httpClient.request(ICloudHttpService.class)
                .getUploadToken(spaceType, fileName)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 请求指定spaceType的上传地址
     *
     * @param spaceType 需要上传数据的空间类型
     */
    public Observable<Object> getUploadToken(int spaceType) {
        // Same endpoint family without the key segment, so no custom file name is sent.
        return httpClient.request(ICloudHttpService.class)
                .getUploadToken(spaceType)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 请求指定spaceType的下载地址
     *
     * @param downloadBean Download
     */
    public Observable<List<String>> getDownloadToken(boolean limit, DownloadTokenBean downloadBean) {
        // limit travels as the http-limit request header, separate from the JSON body.
        return httpClient.request(ICloudHttpService.class)
                .getDownloadToken(limit, downloadBean)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
