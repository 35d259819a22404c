/*
 * Checks whether a service class appears among the running services by comparing fully qualified
 * class names.
 */
package com.brirevan.watch.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils
{

    public static boolean isServiceRunning(Context context, Class serviceClass)
    {
        String serviceName = serviceClass.getName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 entries returned are scanned.
        for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(100))
        {
            if(serviceName.equals(service.service.getClassName())){
                return true;
            }
        }
        return false;
    }
}
