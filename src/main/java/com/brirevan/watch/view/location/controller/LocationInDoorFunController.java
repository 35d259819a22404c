/*
 * Indoor-map behaviour of the location screen, built on ABSLocationFunction: it switches the map
 * to the current watch's floor, builds a floor panel that groups watches by floor, and decides
 * which other watches get a map marker or a head in the out-of-boundary layout. Several methods
 * first call dbDataController.initInDoorMergeList with the current location and then read its
 * merge and other-watch lists, so those lists reflect the latest call. A successful floor switch
 * is stored in LocationMapStateRecorder.
 */
package com.brirevan.watch.view.location.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.basemap.BasicMapManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.view.location.abs.ABSLocationFunction;
import com.brirevan.watch.view.location.constants.LocationMapStateRecorder;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description : 室内模式
 *
 */
public class LocationInDoorFunController extends ABSLocationFunction {

    private static final String TAG = "LocationOutDoorFunction";

    public LocationInDoorFunController(Context context, BasicMapManager mapManger) {
        super(context, mapManger);
    }

    @Override
    public void showCurrentMapFloor(boolean isShowInDoor, DBLocation currentLocation) {
        if (currentLocation == null || mapManager == null) {
            return;
        }
        if (!isShowInDoor) {
            return;
        }
        // 只有百度地图有室内室外地图模式
        if (!LocationMapModeController.isNeedBaiduMap(context)) {
            return;
        }
        String currentFloorNumber = currentLocation.getFloor();
        String currentBuildId = currentLocation.getBuildingId();
        if (TextUtils.isEmpty(currentFloorNumber)
                || TextUtils.isEmpty(currentBuildId)) {
            return;
        }
        int resultCode =
                mapManager.switchFloor(currentFloorNumber, currentBuildId).getResultCode();
        boolean isSwitchFloorSuccess = resultCode == 2;// 2:切换成功
        if (!isSwitchFloorSuccess) {
            LogUtil.i(TAG, "地图切换楼层失败！切换结果 -->>" + resultCode);
            return;
        }
        // Saved only after a successful switch, so a failed switch leaves the previously recorded
        // floor.
        LocationMapStateRecorder.CURRENT_FLOOR_NUMBER = currentFloorNumber;//记录地图的楼层
    }

    @Override
    public void initFloorInfoLayout(LinearLayout indoorLayout, DBLocation currentLocation) {
        if (indoorLayout == null) {
            return;
        }
        // Old children are removed on each call, so the panel is rebuilt from scratch.
        indoorLayout.removeAllViews();
        indoorLayout.setVisibility(View.VISIBLE);
        LinkedHashMap<String, ArrayList<DBLocation>> floorLocationMap = new LinkedHashMap<>();

        // The current watch's floor view is added first, before the grouped floors.
        if (LocationFunctionHelper.isDBLocationCurrentIndoor(this.context, currentLocation)) {
            String currentWatchFloor = currentLocation.getFloor();
            View currentView = viewController.createIndoorCurrentFloorView(this.context ,currentWatchFloor);
            indoorLayout.addView(currentView);
        }

        List<DBLocation> dbLocationList = dbDataController.getNeedShowWatchList(context);
        if (dbLocationList.isEmpty()) {
            return;
        }
        // Each pass takes the least floor among the remaining watches, stores its watches and
        // removes them from the list. For example, floors 2, 1, 2 give {1: [second]} and then {1:
        // [second], 2: [first, third]}, and the loop ends when the list is empty.
        while (dbLocationList.size() >= 1) {
            String minFloor = LocationDBDataController.getLeastFloorNumber(dbLocationList);
            ArrayList<DBLocation> floorDBlocationList = LocationDBDataController.
                    getDBListByFloorNumber(dbLocationList, minFloor);
            // If no watch matches the chosen floor, nothing would be removed and the loop would
            // never end, so the method returns early.
            if (floorDBlocationList.isEmpty()) {// 防止无限循环
                LogUtil.w(TAG, "注意！数据计算发生异常！算法无限循环！！！");
                return;
            }
            floorLocationMap.put(minFloor, floorDBlocationList);// 根据楼层数的数据拆分
            dbLocationList.removeAll(floorDBlocationList);
        }
        // LinkedHashMap keeps the floors in the order they were added, which is the order the
        // other-floor view receives them.
        View otherFloorView = viewController.createIndoorOtherFloorView(this.context, floorLocationMap);
        if (otherFloorView != null) {
            indoorLayout.addView(otherFloorView);
        }
    }

    /**
     * 显示其他手表的单个标记
     */
    @Override
    public void showOtherWatchSingleMarker(DBLocation currentLocation) {
        // The merge list is rebuilt from the current location before reading it, so a stale list
        // from an earlier call is not used.
        dbDataController.initInDoorMergeList(context, currentLocation);// 重新初始化融合列表
        List<DBLocation> needMergeOutDoorList = dbDataController.getNeedMergeOutDoorList();
        List<DBLocation> otherDBLocationList = dbDataController.getOtherWatchDBLocationList();
        for (DBLocation dbLocation : otherDBLocationList) {
            // 判断数据是否需要显示
            boolean isDataNeedShowIndoor
                    = LocationFunctionHelper.isDataNeedShowIndoor(context, dbLocation);
            // Watches not shown indoors are set visible here and skip the checks below.
            if (!isDataNeedShowIndoor){// 不需要在室内显示的数据直接显示
                setMarkerVisible(dbLocation);
                continue;
            }
            // 判断这个数据是否参与融合和当前展示的楼层是否一致
            if (!needMergeOutDoorList.contains(dbLocation)) {// 如果不参与融合
                boolean isSameFloor = LocationFunctionHelper.isSameCurrentFloor(dbLocation);
                if (isSameFloor) {// 如果所属楼层与当前展示的楼层一致
                    setMarkerVisible(dbLocation);
                    continue;
                }
            }
            setMarkerInVisible(dbLocation);
        }
    }

    @Override
    public void initDBDataMergeList(Context context, DBLocation currentLocation) {
        dbDataController.initInDoorMergeList(context, currentLocation);
    }

    @Override
    public void showAllOutOfBoundaryHead(RelativeLayout headLayout,
                                         DBLocation currentLocation, View.OnClickListener headClick) {
        if (headLayout == null) {
            return;
        }
        // 初始化高度
        LocationMapStateRecorder.setOutLayoutHeight(headLayout.getHeight());
        // 初始化数据列表
        dbDataController.initInDoorMergeList(context, currentLocation);
        List<DBLocation> needHeadList = dbDataController.getOtherWatchDBLocationList();
        if (currentLocation == null || needHeadList == null) {
            return;
        }
        // Old heads are removed only after the null checks, so a null current location leaves the
        // previous heads in place.
        headLayout.removeAllViews();
        for (DBLocation dbLocation : needHeadList) {
            if (dbLocation == null) {
                continue;
            }
            // 判断数据是否需要显示
            boolean isDataNeedShow
                    = LocationFunctionHelper.isDataNeedShowIndoor(context, dbLocation);
            // 超出边界的条件：不需要在室内显示，或者在当前楼层
            boolean isOutOfBoundary = !isDataNeedShow;
            if (!isOutOfBoundary) {// 需要在室内显示时，判断是否在当前楼层
                boolean isSameFloor = LocationFunctionHelper.isSameCurrentFloor(dbLocation);
                isOutOfBoundary = isSameFloor;
            }
            // Only watches flagged as out of boundary get a head; the current location is always
            // added last.
            if (!isOutOfBoundary) {
                continue;
            }
            showOutOfRangeWatch(headLayout, dbLocation, headClick);
        }
        // 这里是当前数据
        showOutOfRangeWatch(headLayout, currentLocation, headClick);
    }

}
