/*
 * Declares two Retrofit endpoints for share data: one looks it up by watch model in the path, the
 * other POSTs a list of strings and gets back a list of UmengShareInfoKV entries.
 */
package com.brirevan.watch.net.watch.http.umeng;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.third.umeng.bean.UmengShareInfoKV;
import com.brirevan.share.bean.UmengShareInfoWithModel;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface UmengHttpService {

    @GET("/smartwatch/appshare/getUrlResourceByModel/{model}")
    Observable<HttpResponse<UmengShareInfoWithModel>> getUmengShareInfoByWatchModelAsync(@Path("model") String model);

    @POST("/constant/multi")
    Observable<HttpResponse<List<UmengShareInfoKV>>> getUmengShareInfo(@Body List<String> umengList);


}
