/*
 * Wraps the Retrofit service so callers receive only the payload. Each method issues the matching
 * request and maps the HttpResponse through an HttpRxJavaCallback. The service is built once in
 * the constructor from the httpClient inherited from HttpServiceProxy. As with Retrofit's Rx
 * adapter, nothing is sent until the returned Observable is subscribed.
 */
package com.brirevan.timedreminder.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.timedreminder.bean.NetTimedReminderThemes;
import com.brirevan.timedreminder.bean.TimedReminder;

import java.util.List;

import rx.Observable;

public class TimeReminderHttpServiceProxy extends HttpServiceProxy {

    private final TimeReminderHttpService httpService;

    public TimeReminderHttpServiceProxy(Context context) {
        super(context);
        // Relies on httpClient being prepared by the superclass constructor, so it must follow
        // super(context).
        httpService = httpClient.createService(TimeReminderHttpService.class);
    }

    public Observable<String> createTimedReminder(TimedReminder reminder) {
        // The map turns HttpResponse<String> into String. Every method below repeats this with its
        // own element type.
        return httpService.createTimedReminder(reminder).map(new HttpRxJavaCallback<>());
    }

    public Observable<String> updateTimedReminder(TimedReminder reminder) {
        return httpService.updateTimedReminder(reminder).map(new HttpRxJavaCallback<>());
    }

    public Observable<TimedReminder> getTimedReminder(String timedReminderId) {
        return httpService.getTimedReminder(timedReminderId).map(new HttpRxJavaCallback<>());
    }

    public Observable<String> deleteTimedReminder(String timedReminderId) {
        return httpService.deleteTimedReminder(timedReminderId).map(new HttpRxJavaCallback<>());
    }

    public Observable<List<TimedReminder>> getWatchIdTimedReminder(String watchId) {
        return httpService.getWatchIdTimedReminder(watchId).map(new HttpRxJavaCallback<>());
    }

    /**
     * Fetches themes for one watch and returns the network bean type, not the database one.
     */
    public Observable<List<NetTimedReminderThemes>> getThemesFromNetAsync(String watchId) {
        return httpService.getTimedReminderThemes(watchId).map(new HttpRxJavaCallback<>());
    }
}
