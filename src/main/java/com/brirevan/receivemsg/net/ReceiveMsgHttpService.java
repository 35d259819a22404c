/*
 * Retrofit description of the server endpoints behind the watch-message inbox: setting and reading
 * the receive switch for a phone and watch pair, fetching the newest messages or chosen ones by
 * serial number, clearing the inbox and deleting messages. Path arguments fill the matching URL
 * segments and body arguments become the request body. Each call yields an RxJava Observable of
 * the HttpResponse envelope, which ReceiveMsgHttpServiceProxy unwraps.
 */
package com.brirevan.receivemsg.net;

import com.brirevan.component.api.receivemsg.bean.CleanCollectNotesParam;
import com.brirevan.component.api.receivemsg.bean.MobileAttribute;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.receivemsg.bean.DeleteMsgParam;
import com.brirevan.receivemsg.bean.ReceiveMsgSwitch;
import com.brirevan.receivemsg.bean.WatchMsgContent;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * With Retrofit's RxJava adapter no request is sent until the returned Observable is subscribed.
 * The IDs string of getWatchNamedSnMessage fills the single indexs segment as given, so several
 * serial numbers must already be joined by the caller.
 */
public interface ReceiveMsgHttpService {
    /**
     * 启动、禁用接收手表消息
     * @param mobileAttribute
     * @return
     */
    @PUT("/mobileaccount/update/mobileAttribute")
    Observable<HttpResponse<ReceiveMsgSwitch>> updateReceiveMsg(@Body MobileAttribute mobileAttribute);

    /**
     * 获取接收消息的状态
     * @param mobileId
     * @param watchId
     * @return
     */
    @GET("/mobileaccount/get/mobileAttribute/{mobileId}/{watchId}")
    Observable<HttpResponse<ReceiveMsgSwitch>> getReceiveMsgState(@Path("mobileId") String mobileId, @Path("watchId")
            String watchId);

    /**
     * 获取最新n条手表消息
     * @param watchId
     * @param count
     * @return
     */
    @GET("/watchNotes/latest/{watchId}/{count}")
    Observable<HttpResponse<List<WatchMsgContent>>> getLatestCountMessage(@Path("watchId") String watchId, @Path("count")
            int count);

    /**
     * 获取指定的手表消息通过id
     * @param watchId
     * @param IDs
     * @return
     */
    @GET("/watchNotes/{watchId}/{indexs}")
    Observable<HttpResponse<List<WatchMsgContent>>> getWatchNamedSnMessage(@Path("watchId") String watchId, @Path("indexs")
            String IDs);

    /**
     * 清空收件箱
     * @param cleanCollectNotesParam
     * @return
     */
    @PUT("/mobileaccount/clean/collectNotes")
    Observable<HttpResponse<Object>> clearReceiveWatchMsg(@Body CleanCollectNotesParam cleanCollectNotesParam);

    /**
     * 删除收件箱手表消息
     * @param deleteMsgParam
     * @return
     */
    @POST("/smartwatch/watchNotes/deleteById")
    Observable<HttpResponse<Object>> deleteReceiveWatchMsg(@Body DeleteMsgParam deleteMsgParam);
}
