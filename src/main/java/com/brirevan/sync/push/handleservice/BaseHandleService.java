/*
 * Logs each lifecycle step of an IntentService under the "SYNC-PUSH" tag, prefixed with the name
 * given to the constructor. Subclasses call super.onHandleIntent so the log line comes before
 * their own work on the IntentService worker thread.
 */
package com.brirevan.sync.push.handleservice;

import android.app.IntentService;
import android.content.Intent;

import com.brirevan.log.LogUtil;

/**
 * 描述: 公共处理服务基类
 *
 */

public abstract class BaseHandleService extends IntentService {

    private String serviceName;


    /**
     * The name serves as the IntentService worker thread name and as the log prefix.
     */
    public BaseHandleService(String name) {
        super(name);
        this.serviceName = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("SYNC-PUSH",serviceName + " created...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("SYNC-PUSH",serviceName + " startId:" + startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.d("SYNC-PUSH",serviceName + " onHandleIntent...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("SYNC-PUSH",serviceName + " destroy...");
    }

}
