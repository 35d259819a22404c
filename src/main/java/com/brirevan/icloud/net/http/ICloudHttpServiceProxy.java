/*
 * Turns each ICloudHttpService call into an Observable of just the payload. Every method creates
 * the service from the inherited httpClient and maps the HttpResponse through a new
 * HttpRxJavaCallback. The result type follows from the target type of the diamond. Callers
 * therefore receive Object, NetThumbnailBean or List<String> instead of the wrapper.
 */
package com.brirevan.icloud.net.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.icloud.bean.NetThumbnailBean;
import com.brirevan.component.api.icloud.bean.ThumbnailFormat;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.third.icloud.bean.DownloadTokenBean;

import java.util.List;

import rx.Observable;

public class ICloudHttpServiceProxy extends HttpServiceProxy {

    public ICloudHttpServiceProxy(Context context) {
        // Passes the Context to HttpServiceProxy, which supplies the httpClient used by every
        // method.
        super(context);
    }

    /**
     * The payload is typed Object, so callers must cast it to whatever the upload endpoint
     * returns.
     */
    public Observable<Object> getUploadToken(int spaceType, String key) {
        // createService is called on every invocation; this class keeps no service instance of its
        // own.
        return httpClient.createService(ICloudHttpService.class)
                .getUploadToken(spaceType, key)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> getUploadToken(int spaceType) {
        return httpClient.createService(ICloudHttpService.class)
                .getUploadToken(spaceType)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取图片转换的上传 token
     *
     * @param thumbnailFormat 图片转换格式
     * @return NetThumbnailBean
     */
    public Observable<NetThumbnailBean> getThumbnailToken(ThumbnailFormat thumbnailFormat) {
        return httpClient.createService(ICloudHttpService.class)
                .getThumbnailToken(thumbnailFormat)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取下载token
     *
     * @param strengthen  请求头 http-limit 的值
     * @param tokenBean Token 对象
     * @return List<String>
     */
    public Observable<List<String>> getDownloadToken(boolean strengthen,  DownloadTokenBean tokenBean) {
        return httpClient.createService(ICloudHttpService.class)
                .getDownloadToken(strengthen, tokenBean)
                .map(new HttpRxJavaCallback<>());
    }
}
