package com.brirevan.location.view.presenter;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.listener.LocationHelper;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapCircle;

import java.util.List;

/**
 * Contract between the watch location screen and its logic layer; it covers server fetches, local
 * state, map camera and unbind cleanup for the current watch.
 */
public interface WatchLocatePresenter {

    /**
     * Releases what the presenter holds; call it when the owning screen is destroyed.
     */
    void onDestroy();

    /**
     * 从服务器获取手表最后的位置
     *
     * @param watchId
     * @param from
     */
    void getLastPositionFromServer(String watchId, Integer from);

    /**
     * 从服务器获取手表最后的状态
     */
    void getLastStateFromServer();

    /**
     * 获取本地保存的最后状态
     */
    DBLocationState getLocalLastState();

    /**
     * 调用API接口，发送修改定位模式指令
     *
     * @param type
     */
    void sendLocationCMD(String type);

    /**
     * 是否开启丢失通知提醒
     *
     * @return
     */
    boolean isLostOpen(WatchAccount watchAccount);

    /**
     * 初始化上课保护PopupWindow需要设置的数据
     */
    void initSchoolGuardSetData();

    /**
     * 得到失败码接口
     */
    int getFailureLastPosCode();

    /**
     * 获取失败状态码接口
     */
    int getFailureLastStateCode();

    /**
     * 设置自动上课保护开关
     */
    void syncDailyGuardSwitch();

    /**
     * 检查无效的定位信息
     * @param dbLocationList
     */
    void checkInvalidLocation(List<DBLocation>
                                         dbLocationList);
    /**
     * 加载地图
     */
    void loadMap();

    /**
     * 发送获取定位定位状态请求
     * @param dpData
     */
    void sendLocateStateRequest(int dpData);

    /**
     * 提交WiFi调查
     * @param watchId
     * @param surveyType
     */
    void submitWifiSurvey(String watchId, int surveyType);

    /**
     * 获取当前定位状态
     */
    int getCurrentDBLocationState();

    /**
     * 获取手表DP数据
     * @return
     */
    int getDpData();

    /**
     * 定位图钉跳动的灭事件处理
     * @param address
     */
    void vanishRecommendAddressTag(DBLocation address);

    /**
     * 点击更新位置按钮之后的事件分发
     * @param dbLocation
     */
    void clickUpdatePosition(DBLocation dbLocation);

    /**
     * 初始化
     */
    void init();

    /**
     * 上课保护是否正在运行
     */
    boolean isSchoolGuardRunning();

    /**
     * 查询手表地理位置信息
     * @param watchId
     * @return
     */
    DBLocation queryDBLocation(String watchId);

    /**
     * 获取本地保存的手表最后状态
     * @param watchId
     * @return
     */
    DBLocationState getLocalLastState(String watchId);

    /**
     * 预加载
     */
    void preload();

    /**
     * 创建地图小蓝点
     * @param lat
     * @param lng
     * @param radius
     * @return
     */
    BaseMapCircle addMarkerCircle(double lat, double lng, double radius);

    /**
     * 取消线圈动画
     */
    void cancelRiddleAnimation();

    /**
     * 在线状态变化
     * @param isOnline
     * @param schoolGuardOn
     * @param isDbOperation
     */
    void onlineStatusChanged(boolean isOnline, boolean schoolGuardOn, boolean isDbOperation);

    /**
     * 创建时显示marker运动状态
     */
    void showMarkerMotionStateOnCreate();

    /**
     * 删除解绑手表的相关数据
     * @param context
     */
    void deleteUnbindData(Context context);

    /**
     * 切换手表时调用
     */
    void onWatchChanged();

    /**
     * 移动地图镜头
     * @param zoomLevel
     * @param location
     * @param isAnimate
     */
    void moveCameraToPosition(Integer zoomLevel, BaseMapLatLng location, boolean isAnimate);

    /**
     * Accessor for the location function object this presenter works with.
     */
    ABSLocationFunction getABSLocationFunction();

    LocationHelper getLocationHelper();

    /**
     * Resolves the watch account using the given context.
     */
    WatchAccount getWatchAccount(Context context);

    /**
     * Refreshes the locally kept location and returns it; callers should allow for a null result.
     */
    DBLocation updateLocalLocation();

    /**
     * Starts finding the child for the given watch from the position of the lost marker.
     */
    void findChild(BaseMapLatLng lostMarkerLatLng, String watchId);
}
