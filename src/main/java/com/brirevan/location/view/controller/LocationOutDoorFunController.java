/*
 * Outdoor-map behaviour for the location screen, built on ABSLocationFunction. Floor callbacks
 * only log, or clear and hide the floor container, since no floor switching applies outdoors.
 * Marker callbacks first push the latest location into the inherited dbDataController and then
 * redraw from its lists, either as shared or single markers for other watches or as the full
 * out-of-range marker layer. The inherited isLocationStateOn is forced true at construction and on
 * every refresh.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.log.LogUtil;

import java.util.List;

public class LocationOutDoorFunController extends ABSLocationFunction {

    private static final String TAG = "LocationOutDoorFunction";

    public LocationOutDoorFunController(Context context, GlobalMapManager globalMapManager) {
        super(context, globalMapManager);
        isLocationStateOn = true;
    }

    @Override
    public void onLocationUpdate(boolean onCreate, DBLocation dbLocation) {
        LogUtil.i(TAG, "当前处于室外地图模式，无法切换楼层...");
    }

    @Override
    public void onLayoutLocationBound(LinearLayout layoutLocateContainer, DBLocation dbLocation) {
        LogUtil.d(TAG, "室内定位楼层: 这是室外，清除楼层View");
        if(layoutLocateContainer == null) {
            return;
        }
        // Views are removed and the container hidden, so nothing from an indoor floor list stays
        // visible.
        layoutLocateContainer.removeAllViews();
        layoutLocateContainer.setVisibility(View.GONE);
    }

    @Override
    public void showOtherWatchMarkers(DBLocation focusWatchLocation) {
        // Updating first makes both lists read below include the focus watch's newest location.
        dbDataController.updateLocation(focusWatchLocation);
        List<DBLocation> sharedLocations = dbDataController.getMergedLocations();
        List<DBLocation> visableLocations = dbDataController.getAllLocations();
        LogUtil.d(TAG, "showOtherWatchSingleMarker: ");
        for(DBLocation dbLocation : visableLocations) {
            // Membership uses List.contains, so DBLocation.equals decides whether a location gets
            // the shared marker.
            if(sharedLocations.contains(dbLocation)) {
                showSharedWatchMarker(dbLocation);
            } else {
                showOtherWatchSingleMarker(dbLocation);
            }
        }
    }

    @Override
    public void onLocationBound(Context context, DBLocation dbLocation) {
        dbDataController.updateLocation(dbLocation);
    }

    @Override
    public void onLocationRefresh(Context context, DBLocation dbLocation) {
        isLocationStateOn = true;
        // The base refresh runs before onLocationBound stores the location in dbDataController.
        super.onLocationRefresh(context, dbLocation);
        onLocationBound(context, dbLocation);
    }

    @Override
    public void onRelativeLayoutBound(RelativeLayout relativeLayoutAllMarker, DBLocation locationNowWatch
            , View.OnClickListener markerOnClickCall) {
        if(relativeLayoutAllMarker == null) {
            return;
        }
        dbDataController.updateLocation(locationNowWatch);
        List<DBLocation> locationAll = dbDataController.getAllLocations();
        // updateLocation has already been called with the value even when it is null. On either
        // null the old markers stay, because the layout is cleared only after this check.
        if(locationNowWatch == null || locationAll == null) {
            return;
        }
        relativeLayoutAllMarker.removeAllViews();
        for(DBLocation item : locationAll) {
            if(item == null) {
                continue;
            }
            showOutOfRangeWatch(relativeLayoutAllMarker, item, markerOnClickCall);
        }
        //注意：需要将当前手表位置图标添加到最后
        showOutOfRangeWatch(relativeLayoutAllMarker, locationNowWatch, markerOnClickCall);
    }
}
