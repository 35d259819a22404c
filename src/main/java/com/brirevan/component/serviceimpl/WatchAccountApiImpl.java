/*
 * Gives other modules access to watch account storage and sync by passing each call to the object
 * returned by WatchServiceImpl.getWatchService(context). Synchronous methods return the helper's
 * Boolean result. Asynchronous methods return the helper's rx Observable unchanged. Listener
 * registration goes to AccountEventManager's watch index change listeners instead of through the
 * service.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.account.AccountEventManager;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.component.api.account.WatchAccountApi;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnWatchAccountListener;

import rx.Observable;

/**
 * 手表账号信息服务外部访问接口
 */
public class WatchAccountApiImpl implements WatchAccountApi{

    @Override
    public boolean createOrUpdate(Context context, WatchAccount watchAccount) {
        // createOrUpdate and update differ only in which helper method runs. Each returns that
        // method's result.
        return WatchServiceImpl.getWatchService(context).createOrUpdate(watchAccount);
    }

    @Override
    public boolean update(Context context, WatchAccount watchAccount) {
        return WatchServiceImpl.getWatchService(context).update(watchAccount);
    }

    @Override
    public Boolean deleteByWatchId(Context context, String watchId) {
        // Returns a boxed Boolean, unlike the primitive boolean that the two methods above return.
        return WatchServiceImpl.getWatchService(context).deleteByWatchId(watchId);
    }

    @Override
    public Observable<WatchAccount> syncWatchAccountById(Context context, String watchId) {
        // No scheduler or observeOn is applied here, so the subscriber decides which thread
        // observes the result. The same holds for the other Observable methods below.
        return WatchServiceImpl.getWatchService(context).syncWatchAccountById(watchId);
    }

    @Override
    public Observable<WatchAccount> updateWatchAccountAsync(Context context, WatchAccount watchAccount) {
        return WatchServiceImpl.getWatchService(context).updateWatchAccountAsync(watchAccount);
    }

    @Override
    public Observable<NetWatchAccount> updateBabyNameAsync(Context context, String watchId, String babyName) {
        return WatchServiceImpl.getWatchService(context).updateBabyNameAsync(watchId, babyName);
    }

    @Override
    public Observable<Object> setClassdisabledAsync(Context context, WatchAccount watchAccount) {
        return WatchServiceImpl.getWatchService(context).setClassdisabledAsync(watchAccount);
    }

    @Override
    public void removeWatchAccountListener(OnWatchAccountListener watchAccountListener) {
        // Removes from the same watch index change listeners that addWatchAccountListener adds to.
        AccountEventManager.removeWatchIndexChangeListener(watchAccountListener);
    }

    @Override
    public void addWatchAccountListener(OnWatchAccountListener watchAccountListener) {
        AccountEventManager.addWatchIndexChangeListener(watchAccountListener);
    }
}
