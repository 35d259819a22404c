/*
 * Retrofit declarations of the token endpoints. Each returns an Rx Observable of the HttpResponse
 * wrapper, which ICloudHttpServiceProxy unwraps. Upload tokens are fetched by space type, with or
 * without a key path segment. Thumbnail-conversion and download tokens are posted with a body, and
 * the download call also sends the boolean as the http-limit header.
 */
package com.brirevan.icloud.net.http;

import com.brirevan.component.api.icloud.bean.NetThumbnailBean;
import com.brirevan.component.api.icloud.bean.ThumbnailFormat;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.third.icloud.bean.DownloadTokenBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface ICloudHttpService {

    /**
     * The two getUploadToken overloads differ only in the extra key path segment.
     */
    @GET("/token/upload/{spaceType}/{key}")
    Observable<HttpResponse<Object>> getUploadToken(@Path("spaceType") int spaceType, @Path("key") String key);

    @GET("/token/upload/{spaceType}")
    Observable<HttpResponse<Object>> getUploadToken(@Path("spaceType") int spaceType);

    /**
     * 获取图片转换的上传 token
     *
     * @param thumbnailFormat 图片转换格式
     */
    @POST("/token/pic/transfer")
    Observable<HttpResponse<NetThumbnailBean>> getThumbnailToken(@Body ThumbnailFormat thumbnailFormat);

    /**
     * 获取下载 token
     *
     * @param strengthen 请求头 http-limit 的值
     * @param tokenBean 下载 token 对象
     */
    @POST("/token/download")
    Observable<HttpResponse<List<String>>> getDownloadToken(@Header("http-limit") boolean strengthen, @Body DownloadTokenBean tokenBean);
}
