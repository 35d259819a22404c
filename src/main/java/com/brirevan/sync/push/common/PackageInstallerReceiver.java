/*
 * Turns broadcasts about removed, replaced and added packages into start requests to the push
 * service. It acts only when ConnectionService.fillHostServiceInfo yields a non-empty host service
 * package name. It then starts the intent built by ConnectionService.createServiceIntent for this
 * app's own package, carrying a numeric task type and the affected package name.
 */
package com.brirevan.sync.push.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

/*
 * 监听应用安装、替换、卸载的广播
 *
 */
public class PackageInstallerReceiver extends BroadcastReceiver{
    public PackageInstallerReceiver(){
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null) {
            String action = intent.getAction();
            // A null or empty action stops handling before any service lookup.
            if (TextUtils.isEmpty(action)) {
                LogUtil.e("SYNC-PUSH", "action is null.");
                return;
            }
            HostServiceInfo hostServiceInfo = new HostServiceInfo();
            ConnectionService.fillHostServiceInfo(context, hostServiceInfo);
            String servicePkgName = hostServiceInfo.getServicePkgName();
            if (!TextUtils.isEmpty(servicePkgName)) {
                LogUtil.i("SYNC-PUSH", "servicePkgName:"+servicePkgName);
                LogUtil.i("SYNC-PUSH", "action:"+action);

                // Task codes: removed is 3, replaced is 6, added is 7. The package name is the
                // scheme-specific part of the data URI; for example, package:com.example.app gives
                // com.example.app.
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
                    sendPackageTask(context, 3, intent.getData().getSchemeSpecificPart());
                } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
                    sendPackageTask(context, 6, intent.getData().getSchemeSpecificPart());
                } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
                    sendPackageTask(context, 7, intent.getData().getSchemeSpecificPart());
                }
            }

        }
    }

    /**
     * The extras TaskType and package_name carry the code and the package to the started service.
     */
    private void sendPackageTask(Context context,int taskType,String pkgName){
        Intent intent = ConnectionService.createServiceIntent(context, context.getPackageName());
        intent.putExtra("TaskType",taskType);
        intent.putExtra("package_name",pkgName);
        context.startService(intent);
    }
}
