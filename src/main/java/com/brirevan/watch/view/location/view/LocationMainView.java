/*
 * Declares what a watch-location screen exposes to its presenter. This covers setup of
 * controllers, services, the map manager and the message handler, reads of the current watch id
 * and locate state, and map and marker display. It also covers showing success, failure or
 * no-location layouts, and toasts. The presenter pushes data and state through these setters and
 * callbacks rather than reading view fields.
 */
package com.brirevan.watch.view.location.view;

import android.view.View;

import com.brirevan.basemap.BasicMapManager;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.dao.location.DBLocationState;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.service.location.LocationService;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.view.location.abs.ABSLocationFunction;
import com.brirevan.watch.view.location.controller.LocationDialogController;
import com.brirevan.watch.view.location.controller.LocationSharedController;
import com.brirevan.watch.view.location.helper.LocationHandler;

import java.util.List;

public interface LocationMainView {

    String getCurrentWatchId();

    void setCurrentWatchAccount(WatchAccount currentWatchAccount);

    /**
     * Dialog and shared controllers plus both services arrive in one call, so the view can be
     * wired before any location data is shown.
     */
    void initController(LocationDialogController locationDialogController, LocationSharedController locationSharedController,
                        LocationService mLocationService, SchoolGuardService mSchoolGuardService);

    void initMarkerMotionState();

    void initMap(boolean baiduMap, int twinkleResId);

    boolean isLocating();

    void moveToPhonePosition();

    void setBasicMapManager(BasicMapManager basicMapManager);

    void setIsCurrentBDMap(boolean isCurrentBDMap);

    void initMapZoomLevelBtn();

    void setIsInnerMapOpen(boolean b);

    void setMainMarkerToTop();

    /**
     * Takes a plain Object, so the implementation must cast it to whatever type the caller
     * actually passes.
     */
    void onSuccessAllWatchPosition(Object object);

    void showAllLocationInfo();

    void clearBoundary();

    void initMapState();

    void showAllOutOfBoundaryHead();

    void onSuccessSchoolGuardSetData(List<SchoolGuardSet> schoolGuardSetList);

    int getModuleSwitch(int schoolGuardId);

    void showLocateTypeEntrance(int currentLocateState);

    void setLocalLocationData(DBLocation dbLocation);

    /**
     * Paired with setCurrentLocateState, so the locate state lives in the view and the presenter
     * reads it back from there.
     */
    int getCurrentLocateState();

    void setCurrentLocateState(int currentLocateState);

    void moveCameraToPosition(DBLocation currentLocation);

    /**
     * The last argument is an int, so any visibility it stands for must be passed as a View
     * visibility constant or an equivalent value.
     */
    void dealLocationFailed(String errorMessage , int locateFailedType, int rightLayoutVisibility);

    void showNoLocationLayout();

    void startInitOnLineTip();

    void markerShowLocationProgress();

    boolean isOnCreateLocating();

    boolean isOnClickLocating();

    void showMarkerMotionState();

    void showLocationAddress(DBLocation dbLocation);

    void bubbleClickListener(View view);

    void dealCurrentWatchNotOnLine(String currentWatchId);

    void onMapIndoorMapMode(boolean b);

    void afterShowLocateSuccess();

    /**
     * Hands over the handler that sendMessageDelay can post to, so it must be set before delayed
     * messages are sent.
     */
    void setLocationHandler(LocationHandler lastPositionHandler);

    void widgetEnterLocatingState();

    void setABSLocationFunction(ABSLocationFunction absLocationFunction);

    void locateSuccess();

    void setMotionStateDataFromDB(DBLocationState motionStateDataFromDB);

    void setTipListener();

    /**
     * Takes a message code, a delay and the watch id, so a delayed message can still name the
     * watch it was sent for.
     */
    void sendMessageDelay(int what , int time, String watchId);

    void toastMessage(String message);
}
