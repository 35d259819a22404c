/*
 * Wraps TimeReminderHttpService so callers get plain payloads. Each method issues one request,
 * maps the HttpResponse envelope to its data through HttpRxJavaCallback and subscribes on
 * Schedulers.io(). The Retrofit service is built once in the constructor and reused by every
 * method. Nothing is sent until the returned Observable is subscribed, and because no observeOn is
 * applied, results arrive off the main thread.
 */
package com.brirevan.watch.net.watch.http.timedreminder;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.timedreminder.NetTimedReminderThemes;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class TimeReminderHttpServiceProxy extends HttpServiceProxy {

    /**
     * Created once per proxy from the inherited httpClient, not once per call.
     */
    private final TimeReminderHttpService httpService;

    public TimeReminderHttpServiceProxy(Context context) {
        super(context);
        // Relies on super(context) having set up httpClient; building the service here means later
        // calls skip that lookup.
        httpService = httpClient.request(TimeReminderHttpService.class);
    }

    public Observable<String> createTimedReminder(TimedReminder timedReminder) {
        return httpService.createTimedReminder(timedReminder)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<String> updateTimedReminder(TimedReminder timedReminder) {
        return httpService.updateTimedReminder(timedReminder)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<TimedReminder> getTimedReminder(String timedReminderId) {
        return httpService.getTimedReminder(timedReminderId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<String> deleteTimedReminder(String timedReminderId) {
        return httpService.deleteTimedReminder(timedReminderId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<TimedReminder>> getWatchIdTimedReminder(String watchId) {
        return httpService.getWatchIdTimedReminder(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<NetTimedReminderThemes>> getThemesFromNetAsync(String watchId) {
        return httpService.getTimedReminderThemes(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

}
