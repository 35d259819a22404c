package com.brirevan.watch.net.watch.http.h5;

import com.brirevan.watch.dao.h5gray.DbH5Gray;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * @Description: 获取灰度H5页面
 */
public interface H5HttpService {

    /**
     * 获取最新灰度h5列表
     */
    @GET("/smartwatch/server/getH5Url")
    Observable<HttpResponse<List<DbH5Gray>>> getH5GrayUrl();

    /**
     * 获取最新h5地址,增量获取，根据版本号获取更新版本里的h5地址
     */
    @GET("/server/getIncrH5Url/{version}")
    Observable<HttpResponse<List<DbH5Gray>>> getIncrH5Url(@Path("version") String version);

}
