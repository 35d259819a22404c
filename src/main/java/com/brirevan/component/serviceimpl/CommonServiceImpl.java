/*
 * Offers app-wide helpers: an explicit intent aimed at NotificationReceiver, and registration of
 * background-status listeners on the application object.
 */
package com.brirevan.component.serviceimpl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.watch.ICommonService;
import com.brirevan.component.api.watch.OnBackgroundStatusChangeListener;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.receiver.NotificationReceiver;

/**
 * 通用服务
 */
public class CommonServiceImpl  implements ICommonService {
    @Override
    public Intent getInitComponentIntent(Context context) {
        Intent intent = new Intent();
        // The intent names NotificationReceiver explicitly, so only that receiver gets it.
        intent.setComponent(new ComponentName(context, NotificationReceiver.class));
        return intent;
    }

    @Override
    public void setOnBackgroundStatusChangeListener(Context context, OnBackgroundStatusChangeListener listener) {
        // The cast requires the application context to be an XtcApplication. Any other Application
        // type throws ClassCastException. Registration and removal both go to that single
        // application object.
        XtcApplication xtcApplication = (XtcApplication)context.getApplicationContext();
        xtcApplication.setOnBackgroundStatusChangeListener(listener);
    }

    @Override
    public void removeOnBackgroundStatusChangeListener(Context context, OnBackgroundStatusChangeListener listener) {
        XtcApplication xtcApplication = (XtcApplication)context.getApplicationContext();
        xtcApplication.removeOnBackgroundStatusChangeListener(listener);
    }

}
