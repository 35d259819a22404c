/*
 * Declares the Retrofit endpoints for timed reminders. Create (POST) and update (PUT) share one
 * path and send a TimedReminder as the body. Get and delete address one reminder by id, and the
 * two list calls take a watch id. Every call returns an Observable of the HttpResponse envelope.
 */
package com.brirevan.watch.net.watch.http.timedreminder;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.timedreminder.NetTimedReminderThemes;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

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
    Observable<HttpResponse<String>> createTimedReminder(@Body TimedReminder timedReminder);

    @PUT("/watchalarm")
    Observable<HttpResponse<String>> updateTimedReminder(@Body TimedReminder timedReminder);

    @GET("/watchalarm/id/{watchAlarmId}")
    Observable<HttpResponse<TimedReminder>> getTimedReminder(@Path("watchAlarmId") String timedReminderId);

    @DELETE("/watchalarm/id/{timedReminderId}")
    Observable<HttpResponse<String>> deleteTimedReminder(@Path("timedReminderId") String timedReminderId);

    @GET("/watchalarm/watchid/{watchId}")
    Observable<HttpResponse<List<TimedReminder>>> getWatchIdTimedReminder(@Path("watchId") String watchId);

    @GET("/watchalarm/getthemes/{watchId}")
    Observable<HttpResponse<List<NetTimedReminderThemes>>> getTimedReminderThemes(@Path("watchId") String watchId);
}
