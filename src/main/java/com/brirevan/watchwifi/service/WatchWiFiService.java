package com.brirevan.watchwifi.service;

import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.watchwifi.bean.DeleteWiFiParam;
import com.brirevan.watchwifi.bean.WiFiChangeParam;

import java.util.List;

import rx.Observable;

/**
 * 手表Wi-Fi的业务接口：网络上的Wi-Fi列表、周边Wi-Fi与本地缓存
 */
public interface WatchWiFiService {

    /**
     * 先读到本地列表时回调，再由返回的Observable发出网络列表
     */
    interface OnLocalAndNetListener {

        void onLocalSuccess(List<WatchWiFiBean> list);

        void onLocalFail();
    }

    Observable<List<WatchAroundWiFiBean>> getWatchWiFiAroundAsync(String watchId);

    Observable<List<WatchWiFiBean>> getLocalAndNetWiFiList(String watchId, OnLocalAndNetListener listener);

    Observable<List<WatchAroundWiFiBean>> storeWiFiAroundToDb(List<WatchAroundWiFiBean> watchAroundWiFiBeanList, String watchId);

    Observable<Boolean> hasUseWiFi(String watchId);

    Observable<Boolean> hasSuccessWiFi(String watchId);

    boolean hasSuccessWiFiLocal(String watchId);

    Observable<List<WatchWiFiBean>> getWatchWiFiListAsync(String watchId);

    Observable<Integer> getMaxWiFiCountAsync();

    Observable<WatchWiFiBean> addWatchWiFiAsync(WiFiChangeParam wiFiChangeParam);

    Observable<Object> updateWatchWiFiAsync(WiFiChangeParam wiFiChangeParam);

    Observable<List<WatchWiFiBean>> deleteWatchWiFiAsync(DeleteWiFiParam deleteParam);

    boolean createOrUpdateWatchWiFi(WatchWiFiBean watchWiFiBean);

    Observable<Boolean> createOrUpdateWatchWiFiAsync(WatchWiFiBean watchWiFiBean);

    DbWatchWiFi searchLocalWiFiName(String wifiName, String watchId);

    Observable<WatchWiFiBean> searchWatchWiFiAsync(String wifiId, String watchId);

    WatchWiFiBean getLocalWatchWiFi(String wifiId);

    Observable<WatchWiFiBean> getLocalWatchWiFiAsync(String wifiId);

    List<WatchWiFiBean> getLocalWatchWiFiAll(String watchId);

    Observable<List<WatchWiFiBean>> getLocalWatchWiFiAllAsync(String watchId);

    boolean deleteLocalWatchWiFi(String wifiId);

    Observable<Boolean> deleteLocalWatchWiFiAsync(String wifiId);

    boolean deleteLocalWatchWiFiAll(String watchId);

    Observable<Boolean> deleteLocalWatchWiFiAllAsync(String wifiId);

    Observable<Object> deleteLocalWatchWiFiAsync(List<WatchWiFiBean> watchWiFiBeanList);

    boolean createOrUpdateWatchAroundWiFi(WatchAroundWiFiBean watchAroundWiFiBean);

    Observable<Boolean> createOrUpdateWatchAroundWiFiAsync(WatchAroundWiFiBean watchAroundWiFiBean);

    List<WatchAroundWiFiBean> getLocalWatchAroundWiFi(String watchId);

    Observable<List<WatchAroundWiFiBean>> getLocalWatchAroundWiFiAsync(String watchId);

    boolean deleteLocalWatchAroundWiFi(String watchId);

    Observable<Boolean> deleteLocalWatchAroundWiFiAsync(String watchId);
}
