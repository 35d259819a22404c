/*
 * Declares Retrofit endpoints for mobile operator queries. One GET sends a query of a numeric type
 * for a watch, a second GET fetches the latest count results, and a POST sends custom SMS content
 * as a JSON-style body. Each call returns an RxJava Observable of the HttpResponse envelope.
 */
package com.brirevan.telinq.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.telinq.bean.TelinqRequestParam;
import com.brirevan.telinq.bean.TelinquiryEntity;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface TelinqHttpService {
    @GET("/mobileoperator/query/{watchId}/{type}")
    Observable<HttpResponse<Object>> sendRequest(@Path("watchId") String watchId, @Path("type") int type);

    @GET("/mobileoperator/latest/{watchId}/{count}")
    Observable<HttpResponse<List<TelinquiryEntity>>> select(@Path("watchId") String watchId,
                                                            @Path("count") int count);

    /**
     * The TelinqRequestParam body is serialized by the converter the Retrofit client was built
     * with.
     */
    @POST("/mobileoperator/queryinstruction")
    Observable<HttpResponse<Object>> sendCustomRequest(@Body TelinqRequestParam param);
}
