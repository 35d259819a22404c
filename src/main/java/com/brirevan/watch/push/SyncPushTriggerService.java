/*
 * Starts the push guard once the encrypted database has initialized. Each start command logs its
 * intent action and subscribes to the database-init observable on the IO scheduler. On the main
 * thread, it passes the emitted Context to PushGuardService.start. onCreate and onDestroy only
 * log.
 */
package com.brirevan.watch.push;

import android.content.Context;
import android.content.Intent;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.push.handleservice.BaseHandleService;
import com.brirevan.watch.dao.ormlite.EncryptDatabase;
import com.brirevan.http.business.BaseSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SyncPushTriggerService extends BaseHandleService{

    public SyncPushTriggerService() {
        super("SyncPushTriggerService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log("SyncPushTriggerService.onCreate");
    }

    @Override
    public void onDestroy() {
        LogUtil.log("SyncPushTriggerService.onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log("SyncPushTriggerService.onStartCommand,action:" + intent.getAction());
        // once the database is ready, start the push guard on the main thread
        EncryptDatabase.initDbObser(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Context>() {
                    public void startPushGuard(Context context) {
                        PushGuardService.start(context);
                    }

                    @Override
                    public void onNext(Context context) {
                        // Runs for each Context the database-init observable emits. onError and
                        // onCompleted are not overridden here, so BaseSubscriber's versions apply.
                        startPushGuard(context);
                    }
                });
        // The start-mode result comes from BaseHandleService; the asynchronous database
        // subscription above does not change it.
        return super.onStartCommand(intent, flags, startId);
    }


}
