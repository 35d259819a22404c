package com.brirevan.component.api.watchwifi;

import android.content.Context;
import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;
import rx.Observable;

/**
 * 手表WiFi列表服务: listeners of the watch's WiFi list.
 */
public interface IWatchWiFiListService {

    Observable<Integer> getMaxWiFiCountAsync(Context context);

    Observable<Boolean> hasUseWiFi(Context context,String watchId);

    Observable<Boolean> hasSuccessWiFi(Context context,String watchId);

    boolean hasSuccessWiFiLocal(Context context,String watchId);

    void addWatchWiFiListener(String key, WatchWiFiListener watchWiFiChangeListener);

    void removeWatchWiFiListener(String key);

    void clearWatchWiFiListener();
}

