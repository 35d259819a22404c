/*
 * Declares two GET endpoints for a watch's stranger records: a count returned as an untyped
 * Object, and one page of NetStranger entries selected by the pageNo and pageSize path segments.
 */
package com.brirevan.watch.net.watch.http.refusestra;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.refusestra.NetStranger;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * httpService
 */
public interface RefuseStraHttpService {

    @GET("/stranger/strangerCount/{watchId}")
    Observable<HttpResponse<Object>> getStrangerCount(@Path("watchId") String watchId);

    @GET("/stranger/strangerLog/{watchId}/{pageNo}/{pageSize}")
    Observable<HttpResponse<List<NetStranger>>> getStrangerList(@Path("watchId") String watchId
            , @Path("pageNo") int pageNo, @Path("pageSize") int pageSize);
}
