/*
 * Declares what a watch-location screen's presenter offers its view. It hands out the location
 * listener, the location-function helper and a map manager built from a Context. It reads cached
 * and local position and state, starts server requests for the last position and state, and sends
 * a locate command by watch id. It also reacts to online-status changes, marker and bubble clicks,
 * and forwarded map camera, load and indoor-map events. Which of these run on the main thread is
 * left to the implementation.
 */
package com.brirevan.watch.view.location.presenter;

import android.content.Context;
import android.view.View;

import com.brirevan.basemap.BaseIndoorMapInfo;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseMapLocationClient;
import com.brirevan.basemap.overlay.BaseMapCircle;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.status.BaseMapCamera;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.dao.location.DBLocationState;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.location.abs.ABSLocationFunction;
import com.brirevan.watch.view.location.listener.LocationListener;

public interface WatchLocatePresenter {

    LocationListener getLocationListener();

    ABSLocationFunction getABSLocationFunction();

    BasicMapManager getBasicMapManager(Context context);

    /**
     * Takes both the controller and the listener, so the presenter can pass the listener on to the
     * controller it is given.
     */
    void setOnlineAlertViewController(OnlineAlertViewController onlineAlertViewController, OnlineAlertViewController.OnlineStatusListener onlineStatusListener);

    DBLocation queryDBLocation(String watchId);

    int getFailureLastStateCode();

    int getFailureLastPosCode();

    void init();

    int getDpData();

    WatchAccount getWatchAccount(Context mContext);

    DBLocationState getLocalLastState();

    DBLocation getLocalLocation();

    void dealDBLocationDao();

    void dealDBLocationStateDao();

    void onDestroy();

    void initSchoolGuardSetData();

    /**
     * Three separate flags are passed rather than one state, so the implementation can tell a
     * first check apart from later changes.
     */
    void onlineStatusChanged(boolean currentWatchOnline,
                             boolean onlineSave, boolean isFirstCheck);

    void clickUpdatePosition(DBLocation currentLocation);

    void showMarkerMotionStateOnCreate();

    void animatorEnd();

    int getCurrentDBLocationState();

    void updateLocationTime();

    boolean onMarkerClick(BaseMapMarker baseMapMarker);

    void bubbleClickListener(View view);

    void sendLocateStateRequest(int notification);

    /**
     * The caller supplies its own BaseMapLocationClient, so the presenter need not create or own
     * one.
     */
    void findChild(BaseMapLatLng baseMapLatLng, String currentWatchId, BaseMapLocationClient mLocationClient);

    void cancelRiddleAnimation();

    void sendLocationCMD(String mCurrentWatchId);

    BaseMapCircle addMarkerCircle(double distance, double mLatitude, double mLongitude);

    /**
     * The methods from here to onMapStatusChangeFinish mirror map callbacks one for one, so a view
     * can forward each map event unchanged.
     */
    void onMapStatusChangeStart(BaseMapCamera baseMapCamera);

    void onMapLoaded(boolean b);

    void onMapIndoorMapMode(boolean b, BaseIndoorMapInfo baseIndoorMapInfo);

    void onMapStatusChange(BaseMapCamera baseMapCamera);

    void onMapStatusChangeFinish(BaseMapCamera baseMapCamera);

    /**
     * The zoom is a boxed Integer, so callers may pass null; what null means is up to the
     * implementation.
     */
    void moveCameraToPosition(Integer markerZoomValue, BaseMapLatLng dbLocationLatLng, boolean ease);

    void getLastPositionFromServer(String lastPositionCMD, String loadingType);

    void getLastStateFromServer();
}
