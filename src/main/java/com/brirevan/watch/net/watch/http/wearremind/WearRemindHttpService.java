/*
 * Declares two Retrofit GETs for wear reminders: the latest WearRecord, looked up by mobile id,
 * and a wear state by watch id, returned as a string.
 */
package com.brirevan.watch.net.watch.http.wearremind;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.wearremind.bean.WearRecord;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface WearRemindHttpService {

    @GET("/notice/wear/last/{mobileId}")
    Observable<HttpResponse<WearRecord>> getLastSafeWearRecord(@Path("mobileId") String mobileId);

    @GET("/notice/wear/{watchId}")
    Observable<HttpResponse<String>> getSafeWearRecord(@Path("watchId") String watchId);

}
