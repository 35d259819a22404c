package com.brirevan.refusestra.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.refusestra.bean.NetStranger;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 描    述：调取新的sm部分所需要用到的接口
 */

public interface RefuseStraHttpService {

    /**
     * 获取陌生号码数量
     */
    @GET("/stranger/strangerCount/{watchId}")
    Observable<HttpResponse<Object>> getStrangerCount(@Path("watchId") String watchId);

    /**
     * 获取陌生号码
     */
    @GET("/stranger/strangerLog/{watchId}/{pageNo}/{pageSize}")
    Observable<HttpResponse<List<NetStranger>>> getStrangerList(@Path("watchId") String watchId,
                                                                @Path("pageNo") int pageNo,
                                                                @Path("pageSize") int pageSize);
}
