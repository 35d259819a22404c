/*
 * Retrofit interface for watch-friend records: creating a friendship, listing a watch's friend
 * relations, deleting by id, renaming and updating info. Two separate PUT paths exist. The rename
 * call takes a full NetWatchFriendBean, while the info update takes a NetWatchFriendInfo.
 */
package com.brirevan.watch.net.watch.http.contact;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 手表好友网络接口
 */
public interface WatchFriendHttpService {

    @POST("/watchfriend")
    Observable<HttpResponse<NetWatchFriendBean>> createWatchFriend(@Body NetWatchFriendBean watchFriendBean);

    @GET("/watchfriend/watchid/{watchId}")
    Observable<HttpResponse<List<NetWatchFriendBean>>> getWatchFriendRelation(@Path("watchId") String watchId);

    /**
     * The value bound here fills the {id} segment, not a watch-id segment like the GET above.
     */
    @DELETE("/watchfriend/id/{id}")
    Observable<HttpResponse<Object>> deleteWatchFriend(@Path("id") String watchId);

    @PUT("/watchfriend/friendname")
    Observable<HttpResponse<NetWatchFriendBean>> modifyWatchFriendName(@Body NetWatchFriendBean watchFriendBean);

    @PUT("/watchfriend/update/info")
    Observable<HttpResponse<NetWatchFriendInfo>> updateWatchFriendInfo(@Body NetWatchFriendInfo watchFriendBean);
}
