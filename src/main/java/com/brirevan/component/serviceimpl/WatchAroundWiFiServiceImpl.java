/*
 * Gives other modules the list of Wi-Fi networks around a watch through two query methods, one of
 * which reads a local copy. It also manages listeners for changes to that list. Each query builds
 * a new watchwifi WatchWiFiServiceImpl for the given Context, and listeners are kept in
 * WatchWiFiListenerManager under a key that the caller chooses.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.watchwifi.IWatchAroundWiFiService;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.listener.WatchAroundWiFiListener;
import com.brirevan.watchwifi.presenter.WatchWiFiListenerManager;

import java.util.List;

import rx.Observable;

/**
 * 获取手表周围wifi的实现类
 */
public class WatchAroundWiFiServiceImpl implements IWatchAroundWiFiService {
    @Override
    public Observable<List<WatchAroundWiFiBean>> getWatchWiFiAroundAsync(Context context, String watchId) {
        // Uses the fully qualified name because this package has its own class with the same
        // simple name, WatchWiFiServiceImpl.
        return new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).getWatchWiFiAroundAsync(watchId);
    }

    @Override
    public Observable<List<WatchAroundWiFiBean>> getLocalWatchAroundWiFiAsync(Context context, String watchId) {
        return new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context).getLocalWatchAroundWiFiAsync(watchId);
    }

    @Override
    public void addWatchAroundWiFiListener(String key, WatchAroundWiFiListener watchAroundWiFiChangeListener) {
        // Listeners are stored by string key, so removing one needs the same key. Clearing drops
        // every around-Wi-Fi listener, whatever its key.
        WatchWiFiListenerManager.addWatchAroundWiFiListener(key, watchAroundWiFiChangeListener);
    }

    @Override
    public void removeWatchAroundWiFiListener(String key) {
        WatchWiFiListenerManager.removeWatchAroundWiFiListener(key);
    }

    @Override
    public void clearWatchAroundWiFiListener() {
        WatchWiFiListenerManager.clearWatchAroundWiFiListeners();
    }


}
