/*
 * Asks AppOpsManager, reached by reflection, whether this app may post notifications. It returns
 * false whenever the lookup or the call fails.
 */
package com.brirevan.watch.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.brirevan.log.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @Desc 权限相关的工具类
 */

public class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    public static final int IS_NOTIFY_PERMISSION_ENABLE_MIN_VERSION = 19;

    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /**
     * 检测是否允许通知
     *
     * @return boolean，是否允许通知
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager appOps = (AppOpsManager)
                context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            Class appOpsClass;
            /* AppOpsManager was added in API level 19, so it is accessed via reflection. */
            appOpsClass = Class.forName(AppOpsManager.class.getName());

            // Looks up checkOpNoThrow(int op, int uid, String package) by name and parameter
            // types.
            Method checkOpNoThrowMethod = appOpsClass.getMethod
                    (CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);

            final Field opPostNotification = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored. Its value is the op
            // code passed below.
            final int value = (Integer) opPostNotification.get(Integer.class);

            // Invoked with the op code, this app's uid and its package name, and returns a mode.
            int status = (Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg);

            // Only MODE_ALLOWED counts as enabled. Any other mode gives false.
            return (status == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, "ClassNotFoundException -->>" + e);
        } catch (NoSuchMethodException e) {
            LogUtil.w(TAG, "NoSuchMethodException -->>" + e);
        } catch (NoSuchFieldException e) {
            LogUtil.w(TAG, "NoSuchFieldException -->>" + e);
        } catch (InvocationTargetException e) {
            LogUtil.w(TAG, "InvocationTargetException -->>" + e);
        } catch (IllegalAccessException e) {
            LogUtil.w(TAG, "IllegalAccessException -->>" + e);
        } catch (Exception e) {
            LogUtil.w(TAG, "Exception -->>" + e);
        }
        // Reached only after one of the catches above, so any reflection failure reads as
        // notifications disabled.
        return false;
    }

}
