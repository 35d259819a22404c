/*
 * Calls ContactApi.initContactData once with the application context.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.ContactApi;

public class ContactTask extends LauncherTask {
    private static final String TAG = "ContactTask";

    public ContactTask(Activity activity) {
        super(activity, "ContactTask");
    }

    @Override
    public void doTask() {
        ContactApi.initContactData(application);
    }
}
