/*
 * Retrofit declaration of the reminder endpoints under /watchalarm. Create and update send the
 * reminder as the request body. Get and delete take a reminder id in the path, and two list calls
 * take a watch id. Each call returns an RxJava Observable of the server's HttpResponse wrapper,
 * which TimeReminderHttpServiceProxy unwraps.
 */
package com.brirevan.timedreminder.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.timedreminder.bean.NetTimedReminderThemes;
import com.brirevan.timedreminder.bean.TimedReminder;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface TimeReminderHttpService {

    @POST("/watchalarm")
    Observable<HttpResponse<String>> createTimedReminder(@Body TimedReminder baseEntity);

    @PUT("/watchalarm")
    Observable<HttpResponse<String>> updateTimedReminder(@Body TimedReminder baseEntity);

    @GET("/watchalarm/id/{watchAlarmId}")
    Observable<HttpResponse<TimedReminder>> getTimedReminder(@Path("watchAlarmId") String watchAlarmId);

    @DELETE("/watchalarm/id/{timedReminderId}")
    Observable<HttpResponse<String>> deleteTimedReminder(@Path("timedReminderId") String timedReminderId);


    @GET("/watchalarm/watchid/{watchId}")
    Observable<HttpResponse<List<TimedReminder>>> getWatchIdTimedReminder(@Path("watchId") String watchId);

    /**
     * Themes are fetched per watch id, from their own path segment.
     */
    @GET("/watchalarm/getthemes/{watchId}")
    Observable<HttpResponse<List<NetTimedReminderThemes>>> getTimedReminderThemes(@Path("watchId") String watchId);

}
