/*
 * Wraps the synchronous WifiGuardWarnDao lookup in a cold Observable, reached through a lazily
 * created process-wide singleton. Nothing touches the database until someone subscribes. The
 * lookup then runs on the subscriber's scheduler, emits one list and completes.
 */
package com.brirevan.omnibearingguard.model.api;

import android.content.Context;

import com.brirevan.component.api.omnibearingguard.bean.DbWifiGuardWarn;
import com.brirevan.component.api.omnibearingguard.bean.WifiGuardWarnDao;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DbRxManeger implements DbRxManagerServixe {
    private DbRxManeger() {

    }
    volatile static DbRxManeger instance = null;

    public static DbRxManeger getInstance() {
        // Double-checked locking: the volatile field makes a second thread see a fully constructed
        // instance, and the lock is taken only on first use.
        if (instance == null) {
            synchronized (DbRxManeger.class) {
                if (instance == null) {
                    instance = new DbRxManeger();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<List<DbWifiGuardWarn>> searchAllWifiGuardWarn(final Context context, final String watchId) {
        return Observable.create(new Observable.OnSubscribe<List<DbWifiGuardWarn>>() {
            @Override
            public void call(Subscriber<? super List<DbWifiGuardWarn>> subscriber) {
                // Runs the DAO query anew on each subscription and emits its whole result as a
                // single item.
                subscriber.onNext(WifiGuardWarnDao.getInstance(context).searchAllWifiGuardWarn(watchId));
                subscriber.onCompleted();
            }
        });
    }
}
