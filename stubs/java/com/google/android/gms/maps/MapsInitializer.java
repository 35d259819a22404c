/*
 * Stand-in for Google Maps' com.google.android.gms.maps.MapsInitializer: remembers that the maps were set up for a context.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private static Context context;

    private MapsInitializer() {
    }

    public static int initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        return 0;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
