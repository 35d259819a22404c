/*
 * Declares a single Retrofit GET on /fault that returns a ServerTrouble wrapped in the
 * HttpResponse envelope.
 */
package com.brirevan.watch.net.watch.http.fault;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.service.fault.bean.ServerTrouble;

import retrofit2.http.GET;

import rx.Observable;

public interface FaultHttpService {

    /**
    * 信通中心故障接口
    */
    @GET("/fault")
    Observable<HttpResponse<ServerTrouble>> getServerTrouble();

}
