package com.brirevan.im.core.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

/**
 * Tells the push service when an app is installed, updated or removed, by its package name. An
 * update also sends a removal and an install, flagged as replacing; those are told as the update
 * alone.
 */
public class AppChangeReceiver extends BroadcastReceiver {

    private static final String TAG = LogTag.tag("AppChangeReceiver");

    private final AppChangeListener appChangeListener;

    public AppChangeReceiver(AppChangeListener listener) {
        appChangeListener = listener;
    }

    public void regist(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            LogUtil.w(TAG, "no package in " + intent);
            return;
        }
        String pkgName = data.getSchemeSpecificPart();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            appChangeListener.onAppUpdate(pkgName);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
            appChangeListener.onAppInstall(pkgName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
            appChangeListener.onAppUnload(pkgName);
        }
    }

    public interface AppChangeListener {

        void onAppInstall(String pkgName);

        void onAppUpdate(String pkgName);

        void onAppUnload(String pkgName);
    }
}
