package com.gardebex.bfc.mobile.sdk.behavior;

import android.app.Application;

public abstract class BCApplication extends Application {
    private static final String TAG = BCApplication.class.getSimpleName();

    public static BCApplication appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static reference is set before GardebexDA.Init runs, so code reached from that call can
        // already read appContext.
        appContext = this;
        GardebexDA.Init(this);
    }
}
