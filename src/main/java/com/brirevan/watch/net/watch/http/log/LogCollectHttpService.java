/*
 * Retrofit declaration of two log-collection endpoints: one reports a finished upload and one
 * fetches collection strategies. Both return RxJava observables of the server's wrapped response.
 */
package com.brirevan.watch.net.watch.http.log;

import com.brirevan.watch.dao.log.LogStrategy;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.log.LogStrategyParam;
import com.brirevan.watch.net.watch.bean.log.LogUploadParam;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

public interface LogCollectHttpService {

    /**
     * Sent as a PUT, unlike the strategy lookup, which is a POST; in both calls the parameter
     * object becomes the request body.
     */
    @PUT("/log/collect/add")
    Observable<HttpResponse<Object>> notifyUploadSuccess(@Body LogUploadParam logUploadParam);

    @POST("/log/collect/strategy/get")
    Observable<HttpResponse<List<LogStrategy>>> getCollectStrategy(@Body LogStrategyParam logStrategyParam);

}
