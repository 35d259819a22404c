/*
 * Runs SDK initialisation on the IntentService worker thread. When the init listener reports
 * success, it broadcasts sync_init_on_finish with is_success set to true for PushDebugActivity's
 * receiver; this code sends no broadcast for any other outcome.
 */
package com.brirevan.watch.view.setting.syncpushtest;

import android.app.IntentService;
import android.content.Intent;

import com.brirevan.sync.listener.OnInitSuccessListener;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;

/**
 * 初始化同步SDK，成功后发送广播通知
 */
public class SyncPushTestIntentService extends IntentService {

    public SyncPushTestIntentService() {
        super("SyncPushTestIntentService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ConfigServiceImpl.getInstance(getApplicationContext()).initSyncSDK(new OnInitSuccessListener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent("sync_init_on_finish");
                intent.putExtra("is_success", true);
                sendBroadcast(intent);
            }
        });
    }

}
