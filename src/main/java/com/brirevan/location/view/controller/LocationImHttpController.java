/*
 * Takes location-related data from IM pushes and from server pulls, turns it into NetLocation or
 * DBLocationState beans, and stores it through LocationServiceImpl. Push types 500, 503, 541 and
 * 542 are only forwarded as events. All other push types, along with pulled data, go to
 * saveNetLocation. That method validates the location. If the server already supplied both an
 * address and a POI, it saves right away. Otherwise it starts a reverse-geocode search, and the
 * search's listener fills in the address, city and POI before saving. Every save goes through
 * saveDbLocation, which first applies the school-guard POI rule. Successful geocode results and
 * their coordinates are cached per watchId until clear() is called.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationRecommend;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.location.R;
import com.brirevan.location.bean.NetDailyGuardSwitch;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.helper.LocationEventManager;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.util.JSONUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 定位推送/主动拉取服务器数据的解析和分发
 *
 * Im推送解析和主动拉取的数据的解析都定义在这里
 */
public class LocationImHttpController implements LocationFunListener.ClearAllDataListener {
    private static final String TAG = "LocationImHttpController";

    /**
     * 上下文
     */
    private Context context;

    /**
     * 反地址编码结果集缓存
     */
    private HashMap<String, BaseReCodeResult> recodeResultMap = new HashMap<>();

    /**
     * 请求反地址编码LatLng缓存
     */
    private HashMap<String, BaseMapLatLng> latLngMap = new HashMap<>();

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public LocationImHttpController(Context context) {
        // Only the application context is kept. The async map listeners and the services created
        // later therefore hold no reference to the caller's context.
        this.context = context.getApplicationContext();
    }

    /**
     * 处理定位的推送数据
     *
     * @param imMessageData IM原始数据
     */
    public void handleImMessage(ImMessageData imMessageData) {
        // A null envelope is ignored. A null inner message is logged and then dropped.
        if(imMessageData == null){
            return;
        }

        // The checks below compare the message type. Types 500, 503, 541 and 542 each notify
        // listeners and return early. Every other type falls through to location parsing.
        ImMessage imMessage = imMessageData.getMessage();
        if (imMessage == null) {
            LogUtil.w(TAG, "注意！定位推送为空！");
            return;
        }

        // 运动轨迹更新推送
        if (imMessage.getType() == 500) {
            LogUtil.d(TAG, "收到运动轨迹更新推送");
            LocationEventManager.notifyTrackUpdate(imMessage.getType(), imMessage.getWatchId());
            return;
        }

        // 手表导航状态更新推送
        if (imMessage.getType() == 503) {
            LogUtil.d(TAG, "收到手表导航状态更新推送");
            LocationEventManager.notifyNavigationStateUpdate(imMessage.getContent());
            return;
        }

        // 全天守护开关变化推送
        if (imMessage.getType() == 541) {
            LogUtil.d(TAG, "收到全天守护开关变化推送");
            // The 541 content is parsed into a switch bean. If the content cannot be parsed, only
            // the log line above is left.
            NetDailyGuardSwitch netDailyGuardSwitch = JSONUtil.fromJSON(imMessage.getContent(), NetDailyGuardSwitch.class);
            if (netDailyGuardSwitch != null) {
                LocationEventManager.postDailyGuardSwitchEvent(netDailyGuardSwitch.getWatchId(), netDailyGuardSwitch.getSwitchValue());
            }
            return;
        }

        // 手表刷新定位主界面底部卡片列表推送
        if (imMessage.getType() == 542) {
            LogUtil.d(TAG,"收到刷新定位主界面底部卡片列表推送");
            // The 542 push passes only its watchId. The content is not read.
            LocationEventManager.notifyDailyGuardUpdate(imMessage.getWatchId());
            return;
        }

        // 定位消息推送：实时定位/定位推荐
        final String watchId = imMessage.getWatchId();
        String json = imMessage.getContent();

        // A location push needs both a watchId and a JSON body. An empty string in either one
        // counts as missing.
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(json)) {
            LogUtil.w(TAG, "注意！定位推送中的内容为空！");
            return;
        }

        final NetLocation netLocation = JSONUtil.fromJSON(json, NetLocation.class);
        // The flag is set to true here to mark this location as coming from a push. The two pulled
        // paths call the same method with false.
        LocationBehaviorController.setNetLocationPushFlag(netLocation, true);
        if (netLocation == null) {
            LogUtil.w(TAG, "注意！JSON转换异常！");
            return;
        }

        // Source type 0, the message id and the local receive time are set before any branch. Both
        // the recommendation path and the location save see them.
        netLocation.setLocationSourceType(0);//将数据来源于im推送
        netLocation.setMessageId(imMessageData.getMsgId()); //消息id取自服务器推送的imMessageData
        netLocation.setReceiveTime(String.valueOf(SystemDateUtil.getCurrentDate().getTime()));

        // 处理定位推荐
        if (imMessage.getType() == 1) {
            LogUtil.d(TAG, "定位推荐");
            // A type 1 push carries a recommendation in recData. If it parses, it creates or
            // updates the stored recommendation. If recData is missing or cannot be parsed, the
            // watch's stored recommendation is deleted. In both cases execution continues and the
            // location itself is saved too.
            DBLocationRecommend dbLocationRecommend = JSONUtil.fromJSON(netLocation.getRecData(), DBLocationRecommend.class);
            if (dbLocationRecommend != null) {
                new LocationServiceImpl(context).createOrUpdateLocationRecommend(watchId, dbLocationRecommend);
            } else {
                LogUtil.w(TAG, "delete recommend");
                new LocationServiceImpl(context).deleteLocationRecommend(watchId);
            }
        }

        // The watchId from the message overwrites any watchId that was inside the parsed content.
        netLocation.setWatchId(watchId);
        saveNetLocation(netLocation);

        // 是否显示实时定位弹窗
        LocationNotificationController.handleLocationMessage(context, imMessageData);
    }

    /**
     * 处理主动拉取服务器的定位数据
     *
     * @param curLocation 当前DBLocation信息
     * @param serverData  拉取接口返回的数据
     */
    public void handleServerLocation(DBLocation curLocation, Object serverData) {
        if (null == serverData) {
            LogUtil.w(TAG, "注意！主动拉取服务器的定位数据为空！");
            return;
        }

        // The pulled object is serialized to JSON and parsed back to turn it into a NetLocation.
        // Only a location that isNetLocationNewer judges newer than curLocation, and that has a
        // watchId, goes on to be saved.
        NetLocation netLocation = JSONUtil.fromJSON(JSONUtil.toJSON(serverData), NetLocation.class);
        LocationBehaviorController.setNetLocationPushFlag(netLocation, false);

        //比较服务器定位和本地定位
        if (!LocationFunctionHelper.isNetLocationNewer(curLocation, netLocation)) {
            LogUtil.i(TAG, "服务器数据与本地数据一致，无效！");
            return;
        }
        // watchId为空的定位数据不保存
        if (TextUtils.isEmpty(netLocation.getWatchId())) {
            LogUtil.w(TAG, "Watch id is null...");
            return;
        }

        saveNetLocation(netLocation);
    }

    /**
     * 通过NetLocation主动拉取定位信息
     *
     * @param netLocation 网络定位数据
     */
    public void handleNetLocation(NetLocation netLocation) {
        // Unlike handleServerLocation, this path does no newer-than-local check. It also stamps
        // the receive time, which the server-pull path does not.
        if (null == netLocation) {
            LogUtil.w(TAG, "注意！主动拉取服务器的定位数据为空！");
            return;
        }
        LocationBehaviorController.setNetLocationPushFlag(netLocation, false);
        netLocation.setReceiveTime(String.valueOf(SystemDateUtil.getCurrentDate().getTime()));
        // watchId为空的定位数据不保存
        if (TextUtils.isEmpty(netLocation.getWatchId())) {
            LogUtil.w(TAG, "Watch id is null...");
            return;
        }
        saveNetLocation(netLocation);
    }

    /**
     * 处理运动状态的推送数据
     *
     * @param imMessage IM消息
     */
    public void handleMotionStateMessage(ImMessage imMessage) {
        if (imMessage == null) {
            LogUtil.w(TAG, "运动状态ImMessage为空...");
            return;
        }
        String watchId = imMessage.getWatchId();
        String json = imMessage.getContent();
        // Here only null is rejected. An empty watchId or empty content passes this check, unlike
        // the TextUtils.isEmpty checks in handleImMessage.
        if (watchId == null || json == null) {
            LogUtil.w(TAG, "运动状态ImMessage中内容有问题...");
            return;
        }
        DBLocationState locationState = JSONUtil.fromJSON(json, DBLocationState.class);
        // The push flag is set to true here. The pulled motion-state path below sets it to false.
        LocationBehaviorController.setDbLocationStateFlag(locationState, true);
        if (locationState == null) {
            LogUtil.w(TAG, "运动状态ImMessage转换异常...");
            return;
        }
        // The message's watchId overrides whatever the parsed state carried.
        locationState.setWatchId(watchId);
        new LocationServiceImpl(context).saveMotionState(locationState);
    }

    /**
     * 处理主动拉取服务器的运动状态数据
     *
     * @param serverData 拉取接口返回的数据
     */
    public void handleServerMotionState(Object serverData) {
        if (serverData == null) {
            LogUtil.w(TAG, "注意！主动拉取服务器的运动状态数据为空！");
            return;
        }
        // The object goes through the same JSON round trip as handleServerLocation. The watchId
        // comes only from the payload, because no message wraps it.
        DBLocationState locationState = JSONUtil.fromJSON(JSONUtil.toJSON(serverData), DBLocationState.class);
        LocationService locationService = new LocationServiceImpl(context);
        LocationBehaviorController.setDbLocationStateFlag(locationState, false);
        locationService.saveMotionState(locationState);
    }

    /**
     * 保存定位数据
     *
     * @param netLocation 网络定位数据
     */
    private void saveNetLocation(NetLocation netLocation) {
        LogUtil.i(TAG, "LocationTest saveNetLocation --> netLocation : " + netLocation);
        // An invalid location (see isLocationValid) stops here and is neither geocoded nor saved.
        if (!isLocationValid(netLocation)) {
            return;
        }
        // 服务器自己做了逆地理编码操作
        if (!TextUtils.isEmpty(netLocation.getDesc()) && !TextUtils.isEmpty(netLocation.getPoi())) {
            // When the server provided both the description and the POI, the result type is 0 and
            // the location is saved without a map search.
            netLocation.setReGeocodeResultType(0);
            saveDbLocation(netLocation);
        } else {
            LogUtil.i(TAG,"服务器逆地理编码数据或poi数据为空");
            // Type 3 marks the geocode as pending. The geocode callback replaces it with 1 on
            // success or 2 on failure before saving.
            netLocation.setReGeocodeResultType(3);
            requestReGeocode(netLocation);
        }
    }

    /*
     * 请求反地址编码
     *
     * @param netLocation locationDB
     */
    private void requestReGeocode(final NetLocation netLocation) {
        if (!isLocationValid(netLocation)) {
            LogUtil.w(TAG, "reGeoCodeMapLatLng 逆地理编码，netlocation 无效" + " -->  netLocation: " + netLocation);
            return;
        }
        // This start time is written to location_time.txt under the location's uid. It pairs with
        // the regeoCodeEndTime line that LocationFileController writes for the same uid.
        LocationFileController.saveLocationTime("regeoCodeStartTime",
                "" + SystemDateUtil.getCurrentDate().getTime(), netLocation.getUid(), netLocation.getWatchId());
        BaseMapLatLng mapLatLng = new BaseMapLatLng(netLocation.obtainLatitude(), netLocation.obtainLongitude());
        //  逆地理编码
        final BaseReCodeOption reCodeOption = (new BaseReCodeOption()).setLatLng(mapLatLng).setRadius(1000f);
        // A new GlobalMapManager is built for each request. It is built from the watch record
        // looked up by this location's watchId, and the 1000 radius set on the option above is
        // passed along to reGeoCode.
        GlobalMapManager mapManager = new GlobalMapManager(context,
                AccountInfoApi.getWatchByWatchId(context, netLocation.getWatchId()));
        // The listener is registered before reGeoCode is started, because the result is delivered
        // only through it. Saving happens in that callback, not in this method.
        mapManager.getSearchClient().setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {
            @Override
            public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
                saveReCodeResult(reCodeResult, netLocation);
            }
        }).reGeoCode(context, reCodeOption);
    }

    /**
     * 保存反地址编码结果
     *
     * @param reCodeResult reCodeResult
     * @param netLocation  currentLocationDB
     */
    private void saveReCodeResult(BaseReCodeResult reCodeResult, NetLocation netLocation) {
        LogUtil.i(TAG, "saveReCodeResult --> reCodeResult : " + reCodeResult);
        // Validity is checked again, because this runs later, inside the search callback.
        if (!isLocationValid(netLocation)) {
            return;
        }

        // A missing or unsuccessful result still saves the location, using result type 2 and
        // whatever description and POI it already had. The failure is also recorded under the
        // location's uid.
        if (reCodeResult != null && reCodeResult.isSuccess()) {
            LogUtil.d(TAG, " 逆地理解析成功：" + reCodeResult);
            netLocation.setReGeocodeResultType(1);
            if (reCodeResult.getExpenseTime() != null) {
                netLocation.setReGeocodeExpenseTime(reCodeResult.getExpenseTime() == null ? null : reCodeResult.getExpenseTime().intValue());
            }
            // Both caches are keyed by watchId. A newer successful result for the same watch
            // replaces the older entry.
            String watchId = netLocation.getWatchId();
            //缓存结果集
            recodeResultMap.put(watchId, reCodeResult);
            //缓存请求逆地址编码的经纬度
            latLngMap.put(watchId, new BaseMapLatLng(netLocation.obtainLatitude(), netLocation.obtainLongitude()));

            String description = MapUtil.getAddressString(reCodeResult, netLocation.getWatchId());
            String poiName = getPoiName(reCodeResult);
            String city = reCodeResult.getCity();

            netLocation.setDesc(description);
            netLocation.setCity(city);
            // A POI that is already present (for example, one sent by the server without a
            // description) is kept. Only an empty POI is filled, using the name of the first POI
            // in the geocode result.
            String poi = netLocation.getPoi();
            if (TextUtils.isEmpty(poi))
                netLocation.setPoi(poiName);
            saveDbLocation(netLocation);
        } else {
            LogUtil.w(TAG,"手表定位流程 -->  逆地理编码失败 !!!");
            netLocation.setReGeocodeResultType(2);
            LocationBehaviorController.recordTimeField(netLocation.getUid(), LocationBehaviorController.failDataGaodeEvent);
            saveDbLocation(netLocation);
        }
    }

    /**
     * 保存定位数据
     *
     * @param netLocationDB NetLocation
     */
    private void saveDbLocation(NetLocation netLocationDB) {
        // The school-guard rule runs before the conversion, so a POI it replaces ends up in the
        // DBLocation that gets saved.
        applySchoolGuard(netLocationDB);
        // 保存定位数据
        DBLocation location = LocationDBDataController.fromNetLocation(netLocationDB);
        if (null == location) { // 转换失败时过滤掉这个数据
            return;
        }
        new LocationServiceImpl(context).saveLocation(location);
    }

    /**
     * 应用学校守护功能
     *
     * @param netLocationDB LocationDB
     */
    private void applySchoolGuard(NetLocation netLocationDB) {
        applySchoolGuardPoi(netLocationDB);
    }

    /**
     * 应用学校守护功能，按学校守护设置处理定位的poi
     *
     * @param netLocation NetLocation
     */
    private void applySchoolGuardPoi(NetLocation netLocation) {
        String poi;
        // The rule applies only to locations with a watchId and positionType 1. If the
        // school-guard setting fetched with argument 1 exists and has shape 0, the POI becomes the
        // "near home" string and the method returns. Otherwise the location is converted and saved
        // here as well, before saveDbLocation does its own save.
        if (netLocation != null && !TextUtils.isEmpty(netLocation.getWatchId())) {
            if (netLocation.getPositionType() != null && netLocation.getPositionType() == 1) {
                SchoolGuardSet schoolGuardSet = SchoolGuardApi.getSchoolGuardSet(context.getApplicationContext(),
                        netLocation.getWatchId(), 1);
                if (null != schoolGuardSet && null != schoolGuardSet.getShape() && schoolGuardSet.getShape() == 0) {
                    poi = context.getResources().getString(R.string.baby_is_near_home);
                    netLocation.setPoi(poi);
                    return;
                }
                DBLocation location = LocationDBDataController.fromNetLocation(netLocation);
                new LocationServiceImpl(context).saveLocation(location);
            }
        }
    }

    @Override
    public void clear() {
        clearData();
    }

    private void clearData() {
        // Clearing empties both per-watch geocode caches. It is reached through the
        // ClearAllDataListener.clear callback.
        if (null != recodeResultMap) {
            recodeResultMap.clear();
        }

        if (null != latLngMap) {
            latLngMap.clear();
        }
    }

    private String getPoiName(BaseReCodeResult reCodeResult) {
        // The name of the first POI is returned. A null result, a null list or an empty list gives
        // null, and then saveReCodeResult leaves the POI unchanged.
        String name = null;
        if (reCodeResult != null && reCodeResult.getPoiList() != null
                && reCodeResult.getPoiList().size() != 0) {
            name = reCodeResult.getPoiList().get(0).getName();
        }
        return name;
    }

    /*
     * 检索poi
     */
    private void searchPoiAndSave(NetLocation netLocation) {
        if (netLocation == null) {
            return;
        }
        LocationService locationService = new LocationServiceImpl(context);
        final DBLocation dbLocation = LocationDBDataController.fromNetLocation(netLocation);
        BaseMapLatLng mapLatLng = LocationFunctionHelper.toBaseMapLatLng(netLocation);
        String city = netLocation.getCity();
        if (mapLatLng == null || TextUtils.isEmpty(city)) {
            locationService.saveLocation(dbLocation);
            return;
        }
        GlobalMapManager mapManager = new GlobalMapManager(context,
                AccountInfoApi.getWatchByWatchId(context, netLocation.getWatchId()));
        mapManager.getSearchClient().setOnPoiSearchListener(new BaseSearchInterface.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(BasePoiSearchResult poiSearchResult) {
                if (dbLocation == null) {
                    LogUtil.d(TAG, "onPoiSearched: dbLocation is null");
                    return;
                }
                LogUtil.d(TAG, "onPoiSearched, result: " + poiSearchResult);
                String poi = null;
                String locationNearby = context.getString(R.string.near_by);
                if (poiSearchResult != null && poiSearchResult.isSuccess()) {
                    List<BaseMapPoiItem> poiItemList = poiSearchResult.getPoiList();
                    if (!CollectionUtil.isEmpty(poiItemList)) {
                        BaseMapPoiItem poiItem = poiItemList.get(0);
                        if (poiItem != null && poiItem.getName() != null) {
                            poi = poiItem.getName();
                        }
                    }
                } else {
                    poi = dbLocation.getLocationAddressData();//用逆地理编码获得的地址来当作poi使用
                }
                if (!TextUtils.isEmpty(poi)) {
                    if (!poi.contains(locationNearby)) {
                        poi += locationNearby;
                    }
                    dbLocation.setLocationPoiData(poi);
                }
                locationService.saveLocation(dbLocation);
            }
        });
        LogUtil.d(TAG, "逆地理编码结果无POI，开始检索POI ：");
        BasePoiAroundSearchOption poiSearchOption = new BasePoiAroundSearchOption()
                .setLatLng(mapLatLng)
                .setRadius(5000)
                .setCity(city)
                .setKeyWord(Router.getApplicationContext().
                        getString(R.string.location_poi_search_keyword))
                .setPageNumber(0).setPageSize(20);
        mapManager.getSearchClient().searchNearby(context, poiSearchOption);
    }

    /**
     * 定位数据校验
     *
     * @param netLocation NetLocation
     * @return boolean 是否有效
     */
    private boolean isLocationValid(NetLocation netLocation) {
        LogUtil.w(TAG, "netLocation= " + netLocation);
        // A location is valid when it is non-null, has a non-empty watchId, and has both a
        // latitude and a longitude. Coordinates are checked only for null, so a value such as 0.0
        // passes.
        if (null == netLocation) {
            return false;
        }
        // watchId为空的定位数据无效
        if (TextUtils.isEmpty(netLocation.getWatchId())) {
            return false;
        }
        if (null == netLocation.obtainLatitude() || null == netLocation.obtainLongitude()) {
            LogUtil.w(TAG, "定位数据校验失败，Latitude = " + netLocation.obtainLatitude()
                    + ", Longitude = " + netLocation.obtainLongitude());
            return false;
        }

        return true;
    }

}
