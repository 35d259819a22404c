/*
 * Declares the data operations a watch-location screen relies on: reading a cached position by
 * watch id, asking a LocationService for the device's latest position and state, reading the
 * position and state that service holds locally, sending a locate command, and reading facts about
 * the current watch account. The server requests and the locate command return void and take a
 * LocationHttpListener callback, so their results reach the caller only through that listener.
 * Nothing here fixes which thread the callbacks run on.
 */
package com.brirevan.watch.view.location.model;

import android.content.Context;

import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.dao.location.DBLocationState;
import com.brirevan.watch.service.location.LocationService;
import com.brirevan.watch.view.location.listener.LocationHttpListener;

public interface DBLocationModel {

    /**
     * 获取本地保存的位置信息，使用缓存的信息
     *
     * @param watchId
     * @return
     */
    DBLocation queryDBLocation(String watchId);

    /**
     * 从服务器获取到的设备的最新的位置信息
     * @param service
     * @param watchId
     * @param type
     * @param getLastPositionFromServerListener
     */
    void getLastPositionFromServer(LocationService service, String watchId, String type,
                                   LocationHttpListener.GetLastPositionFromServerListener getLastPositionFromServerListener);

    /**
     * 从服务器获取到设备的最新的状态信息
     * @param service
     * @param watchId
     * @param getLastStateFromServerListener
     */
    void getLastStateFromServer(LocationService service, String watchId,
                                LocationHttpListener.GetLastStateFromServerListener getLastStateFromServerListener);

    /**
     * 获取本地的位置信息
     *
     * @param locationService
     * @return
     */
    DBLocation getLocalLocationByService(LocationService locationService);

    /**
     * 获取本地的设备状态信息
     *
     * @param locationService
     * @return
     */
    DBLocationState getLocalLastStateByService(LocationService locationService, String watchId);

    /**
     * 发起定位的命令
     * @param service
     * @param watchId
     * @param watchInnerModel
     * @param accountKey
     * @param sendLocationCMDListener
     */
    void sendLocateCMD(LocationService service, String watchId,
                       String watchInnerModel , long accountKey, LocationHttpListener.SendLocationCMDListener sendLocationCMDListener);

    /**
     * Takes a Context and returns an account; the three methods below then work from a
     * WatchAccount the caller already holds.
     */
    WatchAccount getCurrentWatchAccount(Context context);

    boolean isNeedBaiduMap(WatchAccount watchAccount);

    /**
     * Takes the account object rather than a watch id, so the caller must resolve the account
     * first.
     */
    String getCurrentWatchInnerModel(WatchAccount watchAccount);

    int getDpData(Context context, int dimem);
}
