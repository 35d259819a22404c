package com.brirevan.watch.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brirevan.log.LogUtil;

/**
 * Description: 监听系统语言切换，切换后重建注册它的界面，使界面按新语言显示
 */
public class SystemLocaleChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "SystemLocaleChangeReceiver";

    private final Context context;

    public SystemLocaleChangeReceiver(Context context) {
        this.context = context;
    }

    public void register() {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            return;
        }
        LogUtil.i(TAG, "system locale changed");
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            ((Activity) this.context).recreate();
        }
    }
}
