/*
 * Declares operations on a watch's Wi-Fi setting in three groups. The first group is remote calls
 * that return RxJava Observables. The second is callback-style twins, each reporting through its
 * own listener with onSuccess and onFail(CodeWapper). The third is local database operations,
 * offered in both blocking and Observable forms. Two local stores are involved: one Wi-Fi record
 * per watch, and a list of collected Wi-Fi entries per watch, both addressed by watchId.
 */
package com.brirevan.watch.service.watchwifi;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.watchwifi.bean.Macs;
import com.brirevan.watch.view.watchwifi.bean.WatchCMD;
import com.brirevan.watch.view.watchwifi.bean.WatchWiFiBean;

import java.util.List;

import rx.Observable;

public interface WatchWiFiService {

    /**
     * Only this listener receives a parsed WatchWiFiBean; the other listeners receive a raw result
     * String.
     */
    interface OnGetWatchWiFiListener {
        void onSuccess(WatchWiFiBean watchWiFi);
        void onFail(CodeWapper code);
    }

    /**
     * Delivers a String, while the matching async method emits a parsed List of Macs.
     */
    interface OnGetWatchWiFiListsListener {
        void onSuccess(String result);
        void onFail(CodeWapper code);
    }

    interface OnAddWatchWiFiListener {
        void onSuccess(String result);
        void onFail(CodeWapper code);
    }

    interface OnUpdateWatchWiFiListener {
        void onSuccess(String result);
        void onFail(CodeWapper code);
    }

    interface OnDeleteWatchWiFiListener {
        void onSuccess(String result);
        void onFail(CodeWapper code);
    }

    /**
     * Delivers a String, while getWatchWiFiStatusAsync emits a full WatchWiFiBean.
     */
    interface OnGetWatchWiFiStatusListener {
        void onSuccess(String result);
        void onFail(CodeWapper code);
    }

    interface OnSendCMDListener {
        void onSuccess(String result);
        void onFail(CodeWapper code);
    }

    Observable<WatchWiFiBean> getWatchWiFiAsync(String watchId);

    /**
     * In the implementation, fetching this list also clears and rewrites the watch's locally
     * collected Wi-Fi rows.
     */
    Observable<List<Macs>> getWatchWiFiListsAsync(String watchId);

    Observable<String> addWatchWiFiAsync(WatchWiFiBean watchWiFiBean);

    Observable<String> updateWatchWiFiAsync(WatchWiFiBean watchWiFiBean);

    /**
     * Takes only watchId, so the watch's single Wi-Fi setting is addressed by watch rather than by
     * network.
     */
    Observable<String> deleteWatchWiFiAsync(String watchId);

    Observable<WatchWiFiBean> getWatchWiFiStatusAsync(String watchId);

    Observable<String> sendCMDAsync(WatchCMD watchCMD);

    void getWatchWiFi(String watchId, OnGetWatchWiFiListener listener);

    void getWatchWiFiLists(String watchId, OnGetWatchWiFiListsListener listener);

    void addWatchWiFi(WatchWiFiBean watchWiFiBean, OnAddWatchWiFiListener listener);

    void updateWatchWiFi(WatchWiFiBean watchWiFiBean, OnUpdateWatchWiFiListener listener);

    void deleteWatchWiFi(String watchId, OnDeleteWatchWiFiListener listener);

    void getWatchWiFiStatus(String watchId, OnGetWatchWiFiStatusListener listener);

    void sendCMD(WatchCMD watchCMD, OnSendCMDListener listener);

    /**
     * Observable counterparts of the blocking local methods below; each Boolean carries the DAO's
     * success result.
     */
    Observable<Boolean> createOrUpdateWatchWiFiAsync(WatchWiFiBean watchWiFiBean);

    Observable<WatchWiFiBean> getLocalWatchWiFiAsync(String watchId);

    Observable<Boolean> deleteLocalWatchWiFiAsync(String watchId);

    Observable<Boolean> createOrUpdateWatchCollectWiFiAsync(WatchWiFiBean watchWiFi);

    Observable<List<WatchWiFiBean>> getLocalWatchCollectWiFiAsync(String watchId);

    Observable<Boolean> deleteLocalWatchCollectWiFiAsync(String watchId);

    /**
     * 新增或者更新WatchWiFI
     */
    boolean createOrUpdateWatchWiFi(WatchWiFiBean watchWiFiBean);

    /**
     * 从数据库获取WatchWiFi
     */
    WatchWiFiBean getLocalWatchWiFi(String watchId);

    /**
     * 在数据库删除wifi
     */
    boolean deleteLocalWatchWiFi(String watchId);

    /**
     * 缓存到数据库
     */
    boolean createOrUpdateWatchCollectWiFi(WatchWiFiBean watchWiFiBean);

    /**
     * 从数据库获取收藏的WiFi
     */
    List<WatchWiFiBean> getLocalWatchCollectWiFi(String watchId);

    /**
     * 数据库删除
     */
    boolean deleteLocalWatchCollectWiFi(String watchId);

}
