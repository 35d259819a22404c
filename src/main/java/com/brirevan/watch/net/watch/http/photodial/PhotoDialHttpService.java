/*
 * Declares the Retrofit endpoints for custom photo dials: a POST sends an AddDialToWatchBean as
 * the body and yields a String payload, and a GET lists DbPhotoDial records for one watch and
 * phone pair.
 */
package com.brirevan.watch.net.watch.http.photodial;

import com.brirevan.watch.dao.photodial.DbPhotoDial;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.photodial.bean.AddDialToWatchBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 自定义图片表盘http
 */
public interface PhotoDialHttpService {

    @POST("/themestore/theme/createDiytheme")
    Observable<HttpResponse<String>> addPhotodial(@Body AddDialToWatchBean param);

    /**
     * Path segments go in the order watchId then mobileId, and Retrofit URL-encodes each value.
     */
    @GET("/themestore/theme/diyList/{watchId}/{mobileId}")
    Observable<HttpResponse<List<DbPhotoDial>>> getPhotodialList(@Path("watchId") String watchId,
                                                                    @Path("mobileId") String mobileId);

}
