/*
 * Sends create, read, update and delete requests for a watch's timed reminders through BaseHttp,
 * each returning the RequestHandle. Create and update send the whole TimedReminder bean. Lookups
 * are GETs keyed by id, by watch id or, for themes, by the given string.
 */
package com.brirevan.watch.net.watch.http.timedreminder;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

public class TimedReminderHttp extends BaseHttp
{
    public TimedReminderHttp(Context context) {
        super(context);
    }

    public RequestHandle addReminder(TimedReminder timedReminder, BaseHttp.BaseResultListener baseResultListener) {
        return post("/watchalarm", timedReminder, baseResultListener);
    }

    /**
     * Deletion is a PUT with no body on the same /watchalarm/id/ path that getReminder reads with
     * GET, so only the HTTP method tells the two apart.
     */
    public RequestHandle deleteReminder(String str, BaseHttp.BaseResultListener baseResultListener) {
        return put("/watchalarm/id/" + str, baseResultListener);
    }

    public RequestHandle getRemindersByWatchId(String str, BaseHttp.BaseResultListener baseResultListener) {
        return get("/watchalarm/watchid/" + str, baseResultListener);
    }

    public RequestHandle getReminder(String str, BaseHttp.BaseResultListener baseResultListener) {
        return get("/watchalarm/id/" + str, baseResultListener);
    }

    public RequestHandle getThemes(String str, BaseHttp.BaseResultListener baseResultListener) {
        return get("/watchalarm/getthemes/" + str, baseResultListener);
    }

    /**
     * Same path as addReminder; only PUT versus POST separates update from create.
     */
    public RequestHandle updateReminder(TimedReminder timedReminder, BaseHttp.BaseResultListener baseResultListener) {
        return put("/watchalarm", timedReminder, baseResultListener);
    }
}
