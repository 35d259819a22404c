/*
 * Handles the heartbeat broadcast that the alarm fires. It first resolves the package of the
 * keep-alive service and ignores the broadcast if none is found, before the action is even
 * checked. For the heartbeat action it asks the shared controller to run a heartbeat check when
 * the heartbeat is started, and then starts that service with a task type extra.
 */
package com.brirevan.sync.push.common.heartbeat;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.push.common.ConnectionService;
import com.brirevan.sync.push.common.HostServiceInfo;

/**
 * Description: 心跳广播接收器，负责拉起保活的service，并触发心跳检查
 */
public class HeartBeatReceiver extends BroadcastReceiver {
    public HeartBeatReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("SYNC-PUSH", "HeartBeatReceiver receive,pkgName:" + context.getPackageName());
        HostServiceInfo hostInfo = new HostServiceInfo();
        // The host info is passed in empty and its service package is read only after this call,
        // so the lookup has to populate it.
        ConnectionService.fillHostServiceInfo(context, hostInfo);
        String servicePkgName = hostInfo.getServicePkgName();
        if (TextUtils.isEmpty(servicePkgName)) {
            return;
        }
        LogUtil.i("SYNC-PUSH", "servicePkgName:" + servicePkgName);
        String action = intent.getAction();
        // The action must match the one HeartbeatAlarmer puts on its alarm intent; any other
        // action, or none, leaves the receiver doing nothing after the log.
        if (action != null && action.equals("com.brirevan.sync.heartbeat")) {
            LogUtil.i("SYNC-PUSH", "receive a heartbeat request action:" + action);
            HeartbeatController heartbeatManager = HeartbeatController.getInstance(context);
            // Only a started controller reschedules; when it is stopped the check is skipped, but
            // the service below is still started.
            if (heartbeatManager.isStarted()) {
                //触发心跳检查
                heartbeatManager.triggerHeartbeat();
            } else {
                LogUtil.w("SYNC-PUSH", "heartbeat is canceled!");
            }
            //启动保活service
            startHeartbeatService(context, servicePkgName);
        }
    }

    /**
     * 启动push service
     *
     * @param context     context
     * @param servicePkgName service包名
     */
    public static void startHeartbeatService(Context context, String servicePkgName) {
        // The intent comes from ConnectionService for the given package, and TaskType 1 is added
        // before starting. startService returns null when no matching service is found, which is
        // logged as a failure and not thrown.
        Intent serviceIntent = ConnectionService.createServiceIntent(context, servicePkgName);
        serviceIntent.putExtra("TaskType", 1);
        ComponentName componentName = context.startService(serviceIntent);
        if (componentName != null) {
            LogUtil.i("SYNC-PUSH", "start heartbeat service successfully,pkgName:" + componentName.getPackageName());
        } else {
            LogUtil.e("SYNC-PUSH", "start heartbeat service failed,pkgName:" + servicePkgName);
        }
    }
}
