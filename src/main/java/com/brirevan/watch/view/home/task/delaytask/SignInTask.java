/*
 * Calls IntegralApi.newAutoSign once with the application context.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.component.api.integral.IntegralApi;

public class SignInTask extends LauncherTask {
    private static final String TAG = "SignInTask";

    public SignInTask(Activity activity) {
        super(activity, "SignInTask");
    }

    @Override
    public void doTask() {
        IntegralApi.newAutoSign(application);
    }
}
