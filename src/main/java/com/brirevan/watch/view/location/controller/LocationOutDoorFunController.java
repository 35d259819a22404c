/*
 * Outdoor-map variant of ABSLocationFunction. Floor switching is only logged, and the floor info
 * layout is emptied and hidden. The remaining methods first rebuild the outdoor merge list in the
 * inherited dbDataController from the given location. They then read its lists to decide which
 * other watches' markers are shown and which heads fill the out-of-range layout. Because the
 * rebuild comes first, the lists always reflect the location just passed in.
 */
package com.brirevan.watch.view.location.controller;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.basemap.BasicMapManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.view.location.abs.ABSLocationFunction;
import com.brirevan.watch.view.location.constants.LocationMapStateRecorder;

import java.util.List;

/**
 * 室外地图
 */

public class LocationOutDoorFunController extends ABSLocationFunction {

    private static final String TAG = "LocationOutDoorFunction";

    public LocationOutDoorFunController(Context mContext, BasicMapManager
            basicMapManager) {
        super(mContext, basicMapManager);
    }

    @Override
    public void showCurrentMapFloor(boolean isForce, DBLocation mDBLocation) {
        LogUtil.i(TAG, "当前处于室外地图模式，无法切换楼层...");
    }

    @Override
    public void initFloorInfoLayout(LinearLayout layout, DBLocation location) {
        if (layout != null) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOtherWatchSingleMarker(DBLocation location) {
        // The merge list is rebuilt before reading, so visibility is decided against this location
        // rather than a stale one.
        dbDataController.initOutDoorMergeList(context, location);
        List<DBLocation> outDoorList = dbDataController.getNeedMergeOutDoorList();
        List<DBLocation> othList = dbDataController.getOtherWatchDBLocationList();

        for (DBLocation dbLocation : othList) {
            // Other watches found in the outdoor merge list have their markers hidden, and all
            // others are shown. contains relies on DBLocation equality.
            if (outDoorList.contains(dbLocation)) {
                setMarkerInVisible(dbLocation);
            } else {
                setMarkerVisible(dbLocation);
            }
        }
    }

    @Override
    public void initDBDataMergeList(Context context, DBLocation location) {
        dbDataController.initOutDoorMergeList(context, location);
    }

    @Override
    public void showAllOutOfBoundaryHead(RelativeLayout outOfRangeLayout, DBLocation watchLocation,
                                         View.OnClickListener listener) {
        if (outOfRangeLayout == null) {
            return;
        }
        // The height is recorded before any early return; a layout that has not been measured yet
        // reports 0.
        int height = outOfRangeLayout.getHeight();
        LocationMapStateRecorder.setOutLayoutHeight(height);
        dbDataController.initOutDoorMergeList(context, watchLocation);
        List<DBLocation> list = dbDataController.getOtherWatchDBLocationList();

        // A null watchLocation still triggers the merge-list rebuild above before this return.
        if ((watchLocation == null) || (list == null)) {
            return;
        }
        outOfRangeLayout.removeAllViews();
        for (DBLocation mergeData : list) {
            if (mergeData == null) {
                continue;
            }
            showOutOfRangeWatch(outOfRangeLayout, mergeData, listener);
        }
        // The main watch's head is added last, after every other watch.
        showOutOfRangeWatch(outOfRangeLayout, watchLocation, listener);
    }

}
