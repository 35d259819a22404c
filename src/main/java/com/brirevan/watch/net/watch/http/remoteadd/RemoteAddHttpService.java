/*
 * Declares the Retrofit endpoints for remote friend adding: searching, fetching a security code,
 * sending, accepting and refusing applications, listing received applications, matching phone-book
 * contacts, and updating the match switch. Every POST and PUT serializes its params object as the
 * request body, and getVerifyCode is the only call that takes no input. Calls typed
 * HttpResponse<Object> give callers no structured payload type.
 */
package com.brirevan.watch.net.watch.http.remoteadd;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeParams;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeResult;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.MatchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.MatchSwitchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.NetFriendApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.NetFriendApplyResult;
import com.brirevan.watch.net.watch.bean.remoteadd.NetMatchResult;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseResult;
import com.brirevan.watch.net.watch.bean.remoteadd.SearchParams;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

/**
 * API处理
 */
public interface RemoteAddHttpService {

    @POST("/watchaccount/remote/search")
    Observable<HttpResponse<Object>> searchFriend(@Body SearchParams searchParams);

    @GET("/watchaccount/remote/securityCode")
    Observable<HttpResponse<Object>> getVerifyCode();

    @POST("/watchfriend/remote/sendApplication")
    Observable<HttpResponse<Object>> sendApply(@Body ApplyParams applyParams);

    /**
     * Accepting an application posts to the bare /watchfriend resource, unlike the
     * /watchfriend/remote/... paths used for sending and refusing.
     */
    @POST("/watchfriend")
    Observable<HttpResponse<AgreeResult>> agreeApply(@Body AgreeParams agreeParams);

    @POST("/watchfriend/remote/refuseApplication")
    Observable<HttpResponse<RefuseResult>> refuseApply(@Body RefuseParams refuseParams);

    @POST("/watchfriend/remote/showApplication")
    Observable<HttpResponse<List<NetFriendApplyResult>>> getReceiveApply(@Body NetFriendApplyParams friendApplyParams);

    @POST("/watchfriend/importPhoneBook")
    Observable<HttpResponse<List<NetMatchResult>>> matchContact(@Body MatchParams matchParams);

    /**
     * Updating the match switch is a PUT to the /mobileaccount resource path and returns an
     * untyped Object.
     */
    @PUT("/mobileaccount")
    Observable<HttpResponse<Object>> updateMatchSwitch(@Body MatchSwitchParams matchSwitchParams);
}
