package com.brirevan.location.view.view;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.controller.LocationDialogController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.helper.LocationHandler;
import com.brirevan.map.basemap.overlay.BaseMapMarker;

import java.util.List;

/**
 * 位置界面view层地抽象接口
 */
public interface LocationMainView {
    /**
     * 初始化地图
     * @param globalMapManager
     */
    void initMap(GlobalMapManager globalMapManager);

    /**
     * 初始化controller
     * @param dialogController
     * @param sharedController
     */
    void initController(LocationDialogController dialogController,
            LocationSharedController sharedController);

    /**
     * 处理手表不在线
     * @param currentWatchId
     * @param onlineCode
     */
    void dealCurrentWatchNotOnLine(String currentWatchId, int onlineCode);

    /**
     * 初始化map state
     */
    void initMapState();

    /**
     * 设置map typeTag
     * @param value
     */
    void setMapTypeTag(String value);

    /**
     * 获取map typeTag
     * @return
     */
    String getMapTypeTag();

    /**
     * 发送延时消息
     * @param what
     * @param delayMillis
     * @param flag
     */
    void sendMessageDelay(int what, int delayMillis, String flag);

    /**
     * 初始化marker
     */
    void initMarkerMotionState();

    /**
     * 移动地图镜头到手表位置
     * @param watchId
     */
    void moveCameraToPosition(DBLocation watchId);

    /**
     * 获取不同模块的开关
     * @param moduleDpt 开关模块对应的dpt
     * @return 开关的状态
     */
    int getModuleSwitch(int moduleDpt);

    /**
     * 设置本地location
     * @param watch
     */
    void setLocalLocationData(DBLocation watch);

    /**
     * 移动到手机位置
     */
    void moveToPhonePosition();

    /**
     * 地图是否是一开始初始化的时候去定位
     * @return
     */
    boolean isOnCreateLocating();

    /**
     * 是否点击触发的定位请求
     * @return
     */
    boolean isOnClickLocating();

    /**
     * 点击更新位置后展示地理位置信息
     * @param watch
     */
    void showLocationAddress(DBLocation watch);

    /**
     * 展示所有的定位信息
     */
    void showAllLocationInfo();

    /**
     * 删除绘制的边界信息——marker、多边形
     */
    void clearBoundary();

    /**
     * 设置主marker在最上面
     */
    void setMainMarkerToTop();

    /**
     * 地图加载完成
     */
    void onMapLoaded();

    /**
     * 绘制超出边界的头像
     */
    void showAllOutOfBoundaryHead();

    /**
     * 定位成功处理
     */
    void locateSuccess();

    /**
     * 定位成功后初始化在线tip
     */
    void startInitOnLineTip();

    /**
     * 初始化地图放大缩小控件
     */
    void initMapZoomLevelBtn();

    /**
     * 上课保护设置数据获取成功
     */
    void onSuccessSchoolGuardSetData(List<SchoolGuardSet> list);

    /**
     * 设置locationHandler
     * @param locationHandler
     */
    void setLocationHandler(LocationHandler locationHandler);

    /**
     * 显示没有location的layout
     */
    void showNoLocationLayout();

    /**
     * 设置当前定位状态
     * @param currentLocateState
     */
    void setCurrentLocateState(int currentLocateState);

    /**
     * 是否时地图内部的镜头移动
     * @param isInnerMapOpen
     */
    void setIsInnerMapOpen(boolean isInnerMapOpen);

    /**
     * 显示title等
     */
    void showTitleBar();

    /**
     * 显示wifi调查
     *
     * @param currentWatchId
     */
    void showWifiSurvey(String currentWatchId);

    /**
     * 显示运动状态
     */
    void showMarkerMotionState();

    /**
     * 判断是否是室内
     * @param indoor
     * @param isIndoorMap
     */
    void onMapIndoorMapMode(boolean indoor, boolean isIndoorMap);

    /**
     * 设置运动状态的param
     * @param motionState
     */
    void setMotionStateDataFromDB(DBLocationState motionState);

    /**
     * 定位失败处理
     * @param currentWatchId
     * @param toastKey
     * @param isInnerMapOpen
     */
    void dealLocationFailed(String currentWatchId, int toastKey, int isInnerMapOpen);

    /**
     * 展示toast
     * @param msg
     */
    void toastMessage(String msg);

    /**
     * 获取当前watch id
     * @return
     */
    String getCurrentWatchId();

    /**
     * 定位成功后展示动画等
     */
    void afterShowLocateSuccess();

    /**
     * 展示marker正在刷新的状态
     */
    void markerShowLocationProgress();

    /**
     * 开始定位流程
     */
    void startLocation();

    /**
     * 获取当前定位的状态
     * @return
     */
    int getCurrentLocateState();

    /**
     * 是正在定位
     * @return
     */
    boolean isLocating();

    /**
     * 更新时间
     */
    void updateTime();

    /**
     * widget进入定位中状态
     */
    void widgetEnterLocatingState();

    /**
     * Shows or hides the track layer once locating finishes, with or without animation.
     */
    void setTrackLayerVisible(boolean locateDone, boolean isAnimate);

    /**
     * Receives the positions of all bound watches in one list.
     */
    void onSuccessAllWatchPosition(List<DBLocation> result);

    /**
     * Forwards a map marker click to the view.
     */
    void onMarkerClick(BaseMapMarker baseMapMarker);

    /**
     * Swaps the account the view renders for.
     */
    void setCurrentWatchAccount(WatchAccount currentWatch);

    /**
     * Injects the location function that the view calls back into.
     */
    void setABSLocationFunction(ABSLocationFunction locationFunction);

    /**
     * Hides the bubble that belongs to the track layer.
     */
    void hideTrackBubble();
}
