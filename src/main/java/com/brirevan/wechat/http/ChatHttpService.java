/*
 * Declares the Retrofit endpoints for chat dialog accounts: list all merged dialog accounts, fetch
 * one by watch ID, merge accounts from a MergerParam body, and leave a dialog by watch ID. Each
 * returns an RxJava Observable of the HttpResponse envelope, which ChatHttpServiceProxy unwraps.
 */
package com.brirevan.wechat.http;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.wechat.bean.net.HomeChatDialogListRes;
import com.brirevan.watch.net.watch.bean.weichat.MergerParam;
import com.brirevan.wechat.bean.net.NetFamilyAccount;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Function:聊天会话HTTP接口
 */

public interface ChatHttpService{

    @GET("/dialogaccount/merge/accounts")
    Observable<HttpResponse<HomeChatDialogListRes>> getAllDialogAccount();

    @GET("/dialogaccount/merge/accounts/{watchId}")
    Observable<HttpResponse<NetFamilyAccount>> getDialogAccount(@Path("watchId") String watchId);

    @POST("/imAccount/merge/accounts")
    Observable<HttpResponse<Object>> mergerDialog(@Body MergerParam mergerParam);

    @DELETE("/imAccount/exit/{watchId}")
    Observable<HttpResponse<List<RemoveResult>>> removeFromDialog(@Path("watchId") String watchId);
}
