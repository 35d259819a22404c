/*
 * Declares the Retrofit endpoints for a phone's receive-message switch and for watch messages. A
 * PUT updates a MobileAttribute and a GET reads the resulting ReceiveMsgSwitch, two GETs fetch
 * WatchMsgContent lists by count or by an index string, and a PUT clears collected notes.
 */
package com.brirevan.watch.net.watch.http.receivemsg;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.receivemsg.CleanCollectNotesParam;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;
import com.brirevan.watch.net.watch.bean.receivemsg.ReceiveMsgSwitch;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface ReceiveMsgHttpService {

    @PUT("/mobileaccount/update/mobileAttribute")
    Observable<HttpResponse<ReceiveMsgSwitch>> updateReceiveMsg(@Body MobileAttribute param);

    /**
     * Path order is mobileId then watchId, the reverse of the photo-dial list call.
     */
    @GET("/mobileaccount/get/mobileAttribute/{mobileId}/{watchId}")
    Observable<HttpResponse<ReceiveMsgSwitch>> getReceiveMsgState(@Path("mobileId") String mobileId, @Path("watchId") String watchId);

    @GET("/watchNotes/latest/{watchId}/{count}")
    Observable<HttpResponse<List<WatchMsgContent>>> getLatestCountMessage(@Path("watchId") String watchId,
                                                                          @Path("count") int count);

    /**
     * indexs is sent as a single path segment, and Retrofit percent-encodes reserved characters in
     * it, including slashes.
     */
    @GET("/watchNotes/{watchId}/{indexs}")
    Observable<HttpResponse<List<WatchMsgContent>>> getWatchNamedSnMessage(@Path("watchId") String watchId,@Path
            ("indexs") String indexs);

    @PUT("/mobileaccount/clean/collectNotes")
    Observable<HttpResponse<Object>> clearReceiveWatchMsg(@Body CleanCollectNotesParam request);
}
