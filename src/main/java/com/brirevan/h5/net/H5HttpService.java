package com.brirevan.h5.net;

import com.brirevan.component.api.h5.bean.DbH5Site;
import com.brirevan.h5.bean.H5ShopMallBean;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * The H5 module's server calls: the H5 page addresses (all, or the changes since a version) as
 * the watch module's H5HttpService asks them, and the shop mall page's address for the user.
 */
public interface H5HttpService {

    @GET("/smartwatch/server/getH5Url")
    Observable<HttpResponse<List<DbH5Site>>> getH5GrayUrl();

    @GET("/server/getIncrH5Url/{version}")
    Observable<HttpResponse<List<DbH5Site>>> getIncrH5Url(@Path("version") String version);

    @POST("/smartwatch/server/getShopMallH5Url")
    Observable<HttpResponse<DbH5Site>> getShopMallH5Url(@Body H5ShopMallBean bean);
}
