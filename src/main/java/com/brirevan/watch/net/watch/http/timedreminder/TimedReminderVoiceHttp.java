/*
 * Manages custom alarm voices on the server, each call returning the RequestHandle. Add and update
 * copy selected fields from an AlarmVoice into a fresh CustomVoice, so any field not copied stays
 * unset in the request body.
 */
package com.brirevan.watch.net.watch.http.timedreminder;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.view.timedreminder.bean.AlarmVoice;
import com.brirevan.watch.view.timedreminder.bean.CustomVoice;

public class TimedReminderVoiceHttp extends BaseHttp
{
    public TimedReminderVoiceHttp(Context context) {
        super(context);
    }

    public RequestHandle addCustomVoice(AlarmVoice alarmVoice, BaseHttp.BaseResultListener baseResultListener) {
        CustomVoice customVoice = new CustomVoice();
        customVoice.setTitle(alarmVoice.getTitle());
        customVoice.setMessage(alarmVoice.getMessage());
        customVoice.setWatchId(alarmVoice.getWatchId());
        // Type is fixed at 1 for every voice added here, and the AlarmVoice's id is not copied.
        customVoice.setType(1);
        return post("/watchalarmvoice/", customVoice, baseResultListener);
    }

    public RequestHandle deleteCustomVoice(String str, BaseHttp.BaseResultListener baseResultListener) {
        // Deletion is a PUT without a body on the same path that getCustomVoice reads with GET.
        return put("/watchalarmvoice/id/" + str, baseResultListener);
    }

    public RequestHandle getCustomVoice(String str, BaseHttp.BaseResultListener baseResultListener) {
        return get("/watchalarmvoice/id/" + str, baseResultListener);
    }

    public RequestHandle getCustomVoicesByWatchId(String str, BaseHttp.BaseResultListener baseResultListener) {
        return get("/watchalarmvoice/watchid/" + str, baseResultListener);
    }

    public RequestHandle updateCustomVoice(AlarmVoice alarmVoice, BaseHttp.BaseResultListener baseResultListener) {
        CustomVoice customVoice = new CustomVoice();
        customVoice.setTitle(alarmVoice.getTitle());
        // Only title and id are sent on update; message, watch id and type stay unset in the body.
        customVoice.setId(alarmVoice.getId());
        return put("/watchalarmvoice/", customVoice, baseResultListener);
    }
}
