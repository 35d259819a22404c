/*
 * Retrofit declarations for the watch data endpoints: an update sent as a PUT body, and fetches of
 * control settings and usage detail by watch id path segment. Each call returns an RxJava
 * Observable of the raw HttpResponse, which FlowHelpHttpServiceProxy unwraps.
 */
package com.brirevan.flowhelp.net;

import com.brirevan.flowhelp.bean.FlowDetailBean;
import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.bean.PostFlowControlBean;
import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 流量接口
 */
public interface FlowHelpHttpService {

    /**
     * The update answers with the same GetFlowControlBean shape that the fetch by watch id
     * returns.
     */
    @PUT("/watchData/update")
    Observable<HttpResponse<GetFlowControlBean>> updateWatchFlowControl(@Body PostFlowControlBean flowControlBean);

    //获取流量控制
    @GET("/watchData/getByWatchId/{watchId}")
    Observable<HttpResponse<GetFlowControlBean>> getWatchFlowControlMessage(@Path("watchId") String watchId);

    //获取流量详情
    @GET("/watchData/detail/getBywatchId/{watchId}")
    Observable<HttpResponse<FlowDetailBean>> getWatchFlowDetailMeaassage(@Path("watchId") String watchId);

}
