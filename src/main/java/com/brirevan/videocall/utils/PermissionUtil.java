/*
 * Collects the runtime permissions the app still lacks and asks the user for them.
 * getPermissionList checks a fixed set one by one through addIfNotGranted, which appends each
 * permission the current process does not hold. checkAndRequestPermissions returns true when that
 * list is empty. Otherwise it starts a request, going through an explanation dialog first when any
 * missing permission needs a rationale, and returns false.
 */
package com.brirevan.videocall.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static final String TAG = "PermissionUtil";

    /**
     * A false result means the outcome arrives later in the Activity's permission result callback
     * under requestCode; if the user presses Cancel in the dialog, no request is made at all.
     */
    public static boolean checkAndRequestPermissions(final Activity activity, final int requestCode) {
        LogUtil.i(TAG, "isPermissionRight --->");
        final List<String> permissionList = getPermissionList(activity);
        if (permissionList.size() != 0) {
            //检查是否需要给个dialog告诉用户
            List<String> shouldShowList = new ArrayList<>();
            for (String p : permissionList) {
                // A single permission that needs a rationale is enough to send the whole request
                // through the dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    shouldShowList.add(p);
                }
            }
            if (shouldShowList.size() > 0) {
                //弹个 Dialog
                new AlertDialog.Builder(activity).setMessage("You need to allow some permission").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Requests the full missing list, not just the permissions that needed a
                        // rationale.
                        ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), requestCode);
                    }
                }).setNegativeButton("Cancel", null).create().show();
            } else {
                //直接执行申请(第一次申请权限时没有shouldShowRequestPermissionRationale)
                ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), requestCode);
            }
            return false;
        }
        return true;
    }


    /**
     * <p>需要检查的权限
     * android.permission.RECORD_AUDIO  ：录音权限
     * android.permission.CAMERA        ：打开照相机设置权限
     * android.permission.INTERNET      ：访问网络权限
     * android.permission.ACCESS_NETWORK_STATE      ：获取当前网络状态
     * android.permission.ACCESS_WIFI_STATE         ：获取当前wifi状态
     * android.permission.WRITE_EXTERNAL_STORAGE    ：外部存储写权限
     * android.permission.WAKE_LOCK                 ：保持CPU 运转</p>
     * <p>返回尚未授予的权限</p>*/
    public static List<String> getPermissionList(final Context context) {
        // Each call appends to and returns the same list, so the result keeps this order of
        // checks.
        List<String> p = addIfNotGranted(context, new ArrayList<String>(), Manifest.permission.RECORD_AUDIO);
        p = addIfNotGranted(context, p, Manifest.permission.RECORD_AUDIO);
        p = addIfNotGranted(context, p, Manifest.permission.CAMERA);
        p = addIfNotGranted(context, p, Manifest.permission.INTERNET);
        p = addIfNotGranted(context, p, Manifest.permission.ACCESS_NETWORK_STATE);
        p = addIfNotGranted(context, p, Manifest.permission.ACCESS_WIFI_STATE);
        p = addIfNotGranted(context, p, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        p = addIfNotGranted(context, p, Manifest.permission.WAKE_LOCK);
        p = addIfNotGranted(context, p, Manifest.permission.BLUETOOTH);
        p = addIfNotGranted(context, p, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        p = addIfNotGranted(context, p, Manifest.permission.SYSTEM_ALERT_WINDOW);
        LogUtil.i(TAG, "getCheckPermissionList  permissionList = " + p);
        return p;
    }

    /**
     * Adds the permission to the given list if the context is not granted this
     * permission yet.
     */
    private static List<String> addIfNotGranted(final Context context, final List<String> permissionList, final String permission) {
        LogUtil.i(TAG, "checkAndAddToList  permission = " + permission + " \npermissionList = " + permissionList);
        // Checks the running process's own pid and uid, so the answer is about this app as it runs
        // now.
        if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
        }
        return permissionList;
    }


}
