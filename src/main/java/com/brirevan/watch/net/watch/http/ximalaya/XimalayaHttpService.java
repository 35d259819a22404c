package com.brirevan.watch.net.watch.http.ximalaya;

import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 喜马拉雅电台http
 */
public interface XimalayaHttpService {

    /**
     * Renews the partner's access token of the watch.
     */
    @PUT("/ximalaya/accessToken/{watchId}")
    Observable<HttpResponse<String>> refreshAccessToken(@Path("watchId") String watchId);
}
