/*
 * Declares the Retrofit endpoints for chat family accounts. They merge accounts from a MergerParam
 * body, read the merged account for a watch and remove a watch from the dialog. A further call
 * looks up the emoji download address, which is stored as a constant.
 */
package com.brirevan.watch.net.watch.http.weichat;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.common.ConstantEntity;
import com.brirevan.watch.net.watch.bean.weichat.MergerParam;
import com.brirevan.watch.net.watch.bean.weichat.MergerResult;
import com.brirevan.watch.net.watch.bean.weichat.NetFamilyAccount;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface ChatHttpService {

    @POST("/imAccount/merge/accounts")
    Observable<HttpResponse<MergerResult>> mergerDialog(@Body MergerParam params);

    @GET("/dialogaccount/merge/accounts/{watchId}")
    Observable<HttpResponse<NetFamilyAccount>> getDialogAccount(@Path("watchId") String watchId);

    @DELETE("/imAccount/exit/{watchId}")
    Observable<HttpResponse<List<RemoveResult>>> removeFromDialog(@Path("watchId") String watchId);

    String EMOJI_CLOUD_KEY = "chatEmojiDownloadUrl";

    @GET("/constant/" + EMOJI_CLOUD_KEY)
    Observable<HttpResponse<ConstantEntity>> getEmojiCloudAddr();
}
