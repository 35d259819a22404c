package com.brirevan.component.api.watchwifi;

import android.content.Context;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.listener.WatchAroundWiFiListener;
import java.util.List;
import rx.Observable;

/**
 * 手表周边WiFi服务: the WiFi networks the watch sees around it.
 */
public interface IWatchAroundWiFiService {

    Observable<List<WatchAroundWiFiBean>> getWatchWiFiAroundAsync(Context context, String watchId);

    Observable<List<WatchAroundWiFiBean>> getLocalWatchAroundWiFiAsync(Context context, String watchId);

    void addWatchAroundWiFiListener(String key, WatchAroundWiFiListener watchAroundWiFiChangeListener);

    void removeWatchAroundWiFiListener(String key);

    void clearWatchAroundWiFiListener();
}

