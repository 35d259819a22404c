/*
 * Handles indoor locations on the map. It works with the mapManager, dbDataController and
 * viewController inherited from ABSLocationFunction. On Baidu maps, location updates switch the
 * indoor map to the location's building and floor. The floor bar shows the current floor first,
 * then groups the stored indoor locations by floor. Marker and overlay methods refresh
 * dbDataController with the given location before reading its lists. Then they show or hide each
 * watch depending on whether it is the main watch and whether it is indoors.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class LocationInDoorFunController extends ABSLocationFunction {

    private final static String TAG = "LocationOutDoorFunction";

    public LocationInDoorFunController(Context context, GlobalMapManager mapManager) {
        super(context, mapManager);
        // The inherited location-state flag starts off. onMarkerClick turns it off again on every
        // click.
        isLocationStateOn = false;
    }

    /**
     * 位置变化更新
     *
     * @param isUpdate 是否更新
     * @param location 定位数据
     */
    @Override
    public void onLocationUpdate(boolean isUpdate, DBLocation location) {
        // The update is ignored when there is no location, no map manager, or isUpdate is false.
        if (location == null || mapManager == null || !isUpdate) {
            return;
        }

        // Floor switching is done only when the map is a Baidu map. Other map providers leave the
        // floor as it is.
        if (!mapManager.isBaiduMap()) {
            return;
        }

        String floorNumber = location.getFloor();
        String buildingId = location.getBuildingId();

        // The switch is attempted only when both a floor and a building id are present.
        if (!TextUtils.isEmpty(floorNumber) && !TextUtils.isEmpty(buildingId)) {

            int switchIndoorMapFloorResult = mapManager.getOverlayClient().
                    switchIndoorMapFloor(floorNumber, buildingId).getErrorCode();
            // Only error code 2 stores the floor in the shared static
            // LocationMapStateRecorder.CURRENT_FLOOR_NUMBER. Any other code is just logged, so the
            // recorded floor keeps its previous value.
            if (switchIndoorMapFloorResult != 2) {
                LogUtil.i(TAG, "地图切换楼层失败！切换结果 -->>" + switchIndoorMapFloorResult);
            } else {
                LocationMapStateRecorder.CURRENT_FLOOR_NUMBER = floorNumber;
            }
        }
    }

    /**
     * 当前用户Marker点击事件
     *
     * @param context 上下文对象
     * @param clickLocation Marker点击后返回的定位数据
     */
    @Override
    public void onMarkerClick(Context context, DBLocation clickLocation) {
        // The flag is reset before the superclass handles the click. Then the data controller is
        // refreshed with the clicked location.
        isLocationStateOn = false;
        super.onMarkerClick(context, clickLocation);
        onLocationBound(context, clickLocation);
    }

    /**
     * 点击Marker时切换楼层上方的视图
     *
     * @param linearLayout  线性布局
     * @param currentDBLocation 当前定位点
     */
    @Override
    public void onLayoutLocationBound(LinearLayout linearLayout, DBLocation currentDBLocation) {
        LogUtil.d(TAG, "室内定位楼层: " + " currentDBLocation: " + currentDBLocation);
        if (null == linearLayout) {
            return;
        }
        // The layout is emptied and made visible every time, so the floor bar is rebuilt from
        // scratch.
        linearLayout.removeAllViews();
        linearLayout.setVisibility(View.VISIBLE);
        LinkedHashMap<String, ArrayList<DBLocation>> linkedHashMap = new LinkedHashMap<>();

        // The current floor view comes first, and only when isIndoorVisible accepts the current
        // location.
        boolean isInBuilding = LocationFunctionHelper.isIndoorVisible(context, currentDBLocation);

        if (isInBuilding) {
            // 加载当前的楼层View
            String currentFloor = currentDBLocation.getFloor();
            View view = viewController.createCurrentFloorView(context, currentFloor);
            linearLayout.addView(view);
            LogUtil.d(TAG, "室内定位楼层: " + " 显示当前的楼层的View： " + currentFloor);
        }

        // The loop below takes locations out of this list with removeAll until it is empty.
        List<DBLocation> copyList = dbDataController.getIndoorFloorLocations(context);
        if (copyList.isEmpty()) {
            return;
        }
        while (copyList.size() >= 1) {
            // Each pass picks one floor with getMinFloor, gathers every location on that floor,
            // and removes them. For floors 3, 1, 1 with the lowest picked first, the map becomes
            // "1" with two entries, then "3" with one.
            String number = LocationDBDataController.getMinFloor(copyList);
            ArrayList<DBLocation> sameFloorList = LocationDBDataController
                    .filterLocationsByFloor(copyList, number);
            LogUtil.d(TAG, "室内定位楼层-13-: " + number + " 同一楼层的："
                    + Arrays.toString(sameFloorList.toArray()));
            // An empty group means removeAll would remove nothing, so the list would never shrink.
            // Returning here ends the loop without adding the floor list.
            if (sameFloorList.isEmpty()) {
                LogUtil.w(TAG, "注意！数据计算发生异常！算法无限循环！！！");
                return;
            }
            linkedHashMap.put(number, sameFloorList);
            copyList.removeAll(sameFloorList);
        }

        LogUtil.d(TAG, "室内定位楼层: " + " 显示其他楼层的View" + linkedHashMap.size());
        // Because the map is a LinkedHashMap, the floor list view receives the groups in the order
        // they were picked.
        View view = viewController.createFloorListView(context, linkedHashMap);

        // If no view is created, the layout keeps only the current-floor view, if there was one.
        if (null == view) {
            return;
        }

        linearLayout.addView(view);
        linearLayout.requestLayout();
    }

    /**
     * 处理其他手表的定位marker
     */
    @Override
    public void showOtherWatchSingleMarker(DBLocation currentDBLocation) {
        // The data controller is refreshed with the current location before the merged and full
        // lists are read.
        dbDataController.updateLocation(context, currentDBLocation);
        List<DBLocation> converOutWatchLocationList = dbDataController.getMergedLocations();
        List<DBLocation> dbLocationList = dbDataController.getAllLocations();
        LogUtil.d(TAG, "showOtherWatchSingleMarker: ");
        // For a watch that is not the main watch, hideWatchMarkers is called first. After that,
        // each location is hidden if it is indoors and missing from the merged list, and shown
        // otherwise.
        for (DBLocation location : dbLocationList) {
            if (!LocationFunctionHelper.isMainWatchId(context, location.getWatchId())) {
                hideWatchMarkers(location); // 最终删除
            }
            if (!converOutWatchLocationList.contains(location)
                    && LocationFunctionHelper.isDBLocationInDoor(location)) {
                hideWatchMarkers(location); // 最终删除
            } else {
                showWatchMarkers(location);
            }
        }
    }

    /**
     * 更新定位数据
     *
     * @param context 上下文
     * @param overlayLocation 定位信息
     */
    @Override
    public void onLocationBound(Context context, DBLocation overlayLocation) {
        // Binding only refreshes the data controller with the given location. No view is touched
        // here.
        dbDataController.updateLocation(context, overlayLocation);
    }

    /**
     * 初始化室内地图上的定位视图
     *
     * @param mapLayout              容器视图
     * @param currentLocationDB           当前用户视图
     * @param onClickListener OnClickListener
     */
    @Override
    public void onRelativeLayoutBound(RelativeLayout mapLayout,
                                     DBLocation currentLocationDB,
                                     View.OnClickListener onClickListener) {
        if (null == mapLayout) {
            return;
        }
        // The data controller is refreshed before any check, even when currentLocationDB is null.
        dbDataController.updateLocation(context, currentLocationDB);
        List<DBLocation> dbLocationList = dbDataController.getAllLocations();
        if (null == currentLocationDB || null == dbLocationList) {
            return;
        }
        // Existing children are removed before anything is added, so views from earlier calls are
        // not stacked up.
        mapLayout.removeAllViews();

        for (DBLocation dbLocation : dbLocationList) {
            // 除了当前用户（已手表身份查看）以外的其他用户信息
            if (null != dbLocation
                    &&
                    (!LocationFunctionHelper.isMainWatchId(context, dbLocation.getWatchId())
                            || LocationFunctionHelper.isDBLocationInDoor(dbLocation))) {
                // A view is added for every location that is either not the main watch or indoors.
                showOutOfRangeWatch(mapLayout, dbLocation, onClickListener);
            }
        }

        // The current location's view is added last. A RelativeLayout draws later children on top,
        // so this view appears above the others.
        showOutOfRangeWatch(mapLayout, currentLocationDB, onClickListener);
    }

}
