/*
 * Declares the data operations the location screen needs: reading the current watch account and
 * its inner model, converting a number to dp, and reading cached location and state through a
 * LocationService. It also covers requesting the last state or a locate command from the server.
 * Server calls report back through LocationHttpListener callbacks rather than return values.
 */
package com.brirevan.location.view.model;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.location.service.LocationService;

import rx.Subscription;

public interface DBLocationModel {

    String getCurrentWatchInnerModel(WatchAccount account);

    WatchAccount getCurrentWatchAccount(Context context);

    int getDpData(Context context, int num);

    DBLocationState getLocalLastStateByService(LocationService locationService, String watchId);

    DBLocation getLocalLocationByService(LocationService locationService);

    DBLocation queryDBLocation(String watchId);

    void getLastStateFromServer(LocationService locationService, String watchId,
        LocationHttpListener.GetLastStateFromServerListener getLastStateFromServerListener);

    /**
     * Returns the Subscription so the caller can cancel the request; the actionType overload below
     * returns nothing.
     */
    Subscription sendLocateCMD(LocationService locationService, String watchId, String uid, long sendCmdTime, LocationHttpListener.SendLocationCMDListener sendLocationCMDListener);

    void sendLocateCMD(LocationService locationService, String watchId, String uid, long sendCmdTime, int actionType, LocationHttpListener.SendLocationCMDListener sendLocationCMDListener);
}
