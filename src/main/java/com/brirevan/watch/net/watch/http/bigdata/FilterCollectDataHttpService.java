/*
 * Retrofit interface that posts a NetFilterCollectDataReq and receives a NetFilterCollectDataRsp
 * inside a response wrapper.
 */
package com.brirevan.watch.net.watch.http.bigdata;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.bigdata.NetFilterCollectDataReq;
import com.brirevan.watch.net.watch.bean.bigdata.NetFilterCollectDataRsp;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FilterCollectDataHttpService {

    @POST("/server/getFuncCollectPoints")
    Observable<HttpResponse<NetFilterCollectDataRsp>> getFilterList(@Body NetFilterCollectDataReq netFilterCollectDataReq);
}
