/*
 * Writes, deletes and syncs watch accounts. It lets listeners be added and removed for watch
 * account events. Writes return booleans, and remote updates return RxJava Observables.
 */
package com.brirevan.component.api.account;

import android.content.Context;

import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnWatchAccountListener;

import rx.Observable;

public interface WatchAccountApi {
    boolean createOrUpdate(Context context, WatchAccount watchAccount);

    Observable<Object> setClassdisabledAsync(Context context, WatchAccount watchAccount);

    /**
     * Returns a boxed Boolean, so the result may be null, unlike the primitive results of
     * createOrUpdate and update.
     */
    Boolean deleteByWatchId(Context context, String watchId);

    Observable<NetWatchAccount> updateBabyNameAsync(Context context, String watchId, String name);

    boolean update(Context context, WatchAccount watchAccount);

    Observable<WatchAccount> updateWatchAccountAsync(Context context, WatchAccount watchAccount);

    Observable<WatchAccount> syncWatchAccountById(Context context, String watchId);

    /**
     * Paired with removeWatchAccountListener, which takes the same listener instance.
     */
    void addWatchAccountListener(final OnWatchAccountListener onWatchAccountListener);

    void removeWatchAccountListener(final OnWatchAccountListener onWatchAccountListener);
}
