/*
 * Retrofit interface with one parameterless GET that returns the latest charge tips as a list of
 * CallsToRemindTip.
 */
package com.brirevan.watch.net.watch.http.callstoremind;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.callstoremind.CallsToRemindTip;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public interface CallsToRemindHttpService {

    @GET("/mobileoperator/charge/latest")
    Observable<HttpResponse<List<CallsToRemindTip>>> getLatestChargeTip();
}
