/*
 * Component-router implementation of the init service that prepares the instant-messaging data
 * source, starts app services and detaches the data-access listener on exit. Both IM methods cast
 * the application context to XtcApplication. initIm unregisters the DAO listener before rebuilding
 * the data source, then looks up the config service through Router to start the sync SDK.
 */
package com.brirevan.component.serviceimpl.init;

import android.content.Context;

import com.brirevan.component.api.init.IInitService;
import com.brirevan.component.api.settings.IAppConfigService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.WatchSystemService;
import com.brirevan.watch.XtcApplication;

/**
 * description : 初始化Service
 */
public class InitServiceImpl implements IInitService{

    private static final String TAG = "InitServiceImpl";

    @Override
    public void initIm(Context context) {
        // The cast throws ClassCastException if the application is not an XtcApplication, so the
        // null branch only covers a null application context.
        XtcApplication xtcApplication = (XtcApplication)
                context.getApplicationContext();
        if (xtcApplication == null) {
            LogUtil.e("application is null.");
        } else {
            // The listener is detached before the data source is re-created, the same call
            // exitIMDataSource makes on its own.
            xtcApplication.unregisterDaoListener();
            xtcApplication.initImDataSource();
        }
        // A missing config component only logs a warning, and the data source set up above is
        // kept.
        try {
            IAppConfigService appConfigService =
                    Router.getService(IAppConfigService.class);
            appConfigService.initSyncSDK(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initSyncSDK fail", e);
        }
    }

    @Override
    public void initAPPServiceAndData(Context context) {
        WatchSystemService.initAppService(context, 2);
    }

    @Override
    public void exitIMDataSource(Context context) {
        XtcApplication xtcApplication = (XtcApplication)
                context.getApplicationContext();
        // Unlike initIm, there is no null check here, so a null application context throws.
        xtcApplication.unregisterDaoListener();
    }
}
