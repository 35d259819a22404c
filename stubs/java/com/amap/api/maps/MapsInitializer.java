/*
 * Stand-in for AMap's com.amap.api.maps.MapsInitializer: remembers that the map SDK was set up
 * for an application context.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {
    private static Context context;
    /** Where the map SDK keeps its offline data. */
    public static String sdcardDir = "";

    private MapsInitializer() {
    }

    public static void initialize(Context appContext) throws RemoteException {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
