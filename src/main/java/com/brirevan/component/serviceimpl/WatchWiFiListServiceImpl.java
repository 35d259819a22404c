/*
 * Answers questions about a watch's saved Wi-Fi list and manages listeners for changes to it. The
 * maximum count and the two used/success checks return Observables, while hasSuccessWiFiLocal
 * answers synchronously. Each of these builds a new watchwifi WatchWiFiServiceImpl for the
 * Context. Adding, removing and clearing listeners go to the Wi-Fi list methods of
 * WatchWiFiListenerManager, which are separate from the around-Wi-Fi listener methods.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.watchwifi.IWatchWiFiListService;
import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;
import com.brirevan.watchwifi.presenter.WatchWiFiListenerManager;

import rx.Observable;

/**
 * 手表wifi列表的实现类
 */
public class WatchWiFiListServiceImpl implements IWatchWiFiListService {

    @Override
    public Observable<Integer> getMaxWiFiCountAsync(Context context) {
        // Uses the fully qualified name because this package has its own class called
        // WatchWiFiServiceImpl.
        return new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).getMaxWiFiCountAsync();
    }

    @Override
    public Observable<Boolean> hasUseWiFi(Context context,String watchId) {
        return new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).hasUseWiFi(watchId);
    }

    @Override
    public Observable<Boolean> hasSuccessWiFi(Context context,String watchId) {
        return new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).hasSuccessWiFi(watchId);
    }

    @Override
    public boolean hasSuccessWiFiLocal(Context context,String watchId) {
        // Synchronous version of hasSuccessWiFi; it returns a plain boolean on the caller's
        // thread.
        return new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).hasSuccessWiFiLocal(watchId);
    }


    @Override
    public void addWatchWiFiListener(String key, WatchWiFiListener watchWiFiChangeListener) {
        // Listeners are registered by key, so adding and removing must use the same key string.
        // Clearing removes them all.
        WatchWiFiListenerManager.addWatchWiFiListener(key,watchWiFiChangeListener);
    }


    @Override
    public void removeWatchWiFiListener(String key) {
        WatchWiFiListenerManager.removeWatchWiFiListener(key);
    }


    @Override
    public void clearWatchWiFiListener() {
        WatchWiFiListenerManager.clearWatchWiFiListeners();
    }
}
