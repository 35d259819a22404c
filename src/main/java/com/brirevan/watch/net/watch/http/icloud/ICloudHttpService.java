package com.brirevan.watch.net.watch.http.icloud;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.third.icloud.bean.DownloadTokenBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Retrofit interface for cloud storage tokens. spaceType is put into the path as a decimal int,
 * and each upload result stays an untyped Object.
 */
public interface ICloudHttpService {
    /**
     * 请求指定spaceType的上传地址
     *
     * @param spaceType 需要上传数据的空间类型
     * @return {@link Object}
     */
    @GET("/token/upload/{spaceType}")
    Observable<HttpResponse<Object>> getUploadToken(@Path("spaceType") int spaceType);

    /**
     * 请求指定spaceType的上传地址，自定义文件名
     *
     * @param spaceType 需要上传数据的空间类型
     * @param fileName  自定义文件名
     * @return {@link Object}
     */
    @GET("/token/upload/{spaceType}/{key}")
    Observable<HttpResponse<Object>> getUploadToken(@Path("spaceType") int spaceType,
                                                    @Path("key") String fileName);

    /**
     * 请求指定spaceType的下载地址
     *
     * @param limit        http-limit 请求头
     * @param downloadBean Download
     * @return HttpResponse<List<String>>
     */
    @POST("/token/download")
    Observable<HttpResponse<List<String>>> getDownloadToken(
            @Header("http-limit") boolean limit, @Body DownloadTokenBean downloadBean);

}
