/*
 * Takes watch locations from IM pushes and server pulls, fills in missing address text, and stores
 * them through the location service; it also stores motion states from both sources. Every
 * location passes through saveNetLocation, which reverse-geocodes when the detail address is
 * empty, searches POIs when only the POI is empty, or saves at once. Reverse-geocode results are
 * cached per watch id together with the coordinates they were computed for, so a later point close
 * to the cached one reuses the result. clear() empties both caches. A failed or empty geocode
 * result falls back to a POI search run by the address translator picked for that watch.
 */
package com.brirevan.watch.view.location.controller;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapUtil;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.dao.location.DBLocationState;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.net.watch.bean.location.NetLocation;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImMessageData;
import com.brirevan.watch.service.location.LocationService;
import com.brirevan.watch.service.location.impl.LocationServiceImpl;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.location.abs.ABSAddressTranslator;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;
import com.brirevan.watch.view.location.listener.LocationFunListener;
import com.brirevan.watch.view.schoolguard.bean.AreaCircle;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description :
 * <p/>
 * 主要入口：1、Im推送 2、http请求
 * 保存数据，先查询缓存中是否有逆地理编码结果，有的话直接复用，没有的话重新解析
 *
 */
public class LocationImHttpController implements LocationFunListener.ClearAllDataListener {
    private static final String TAG = "LocationImHttpController";

    /**
     * Holds the application context, not the caller's, so the controller does not keep an activity
     * alive; the two translators are built with the context as passed.
     */
    private Context context;
    /**
     * Last translator chosen by getAddressTranslator; it is overwritten on every geocode or POI
     * search, so it only reflects the most recent location.
     */
    private ABSAddressTranslator absAddressTranslator;
    /**
     * Last reverse-geocode result per watch id; read together with mapLatLngHashMap, and both must
     * be filled for isNeedReGeoCodeLatLng to allow reuse.
     */
    private HashMap<String, BaseReCodeResult> reCodeResultHashMap = new HashMap<>();
    /**
     * Coordinates that produced the cached result under the same watch id; the distance to the
     * next point is measured from here.
     */
    private HashMap<String, BaseMapLatLng> mapLatLngHashMap = new HashMap<>();
    /**
     * Built once in the constructor; getAddressTranslator picks this one or bdAddressTranslator
     * for each location.
     */
    private GDAddressTranslator gdAddressTranslator;
    private BDAddressTranslator bdAddressTranslator;

    public LocationImHttpController(Context context) {
        this.context = context.getApplicationContext();
        gdAddressTranslator = new GDAddressTranslator(context);
        bdAddressTranslator = new BDAddressTranslator(context);
    }

    /**
     * 处理定位的Im推送
     *
     * @param imMessageData Im数据Bean类
     */
    public void handleLocationImMessage(ImMessageData imMessageData) {
        // A null wrapper ends silently; a missing message, watch id or content is logged and the
        // push is dropped.
        if (imMessageData == null) {
            return;
        }
        ImMessage imMessage = imMessageData.getMessage();
        if (imMessage == null) {
            LogUtil.w(TAG, "注意！定位推送为空！");
            return;
        }
        String watchId = imMessage.getWatchId();
        String content = imMessage.getContent();
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(content)) {
            LogUtil.w(TAG, "注意！定位推送中的内容为空！");
            return;
        }
        // The content is JSON for a NetLocation; the watch id from the message envelope is set
        // afterwards, replacing any id inside the JSON.
        NetLocation netLocation = JSONUtil.fromJSON(content, NetLocation.class);
        LocationBehaviorController.saveUidAndDataType(netLocation, true);
        if (netLocation == null) {
            LogUtil.w(TAG, "注意！JSON转换异常！");
        } else {
            netLocation.setWatchId(watchId);
            saveNetLocation(netLocation);
            // The notification is shown only when the content parsed.
            LocationNotificationController.showNotification(context, imMessageData);
        }
    }

    /**
     * 请求服务器定位的数据
     *
     * @param mergeWatchDB  本地的手表定位数据，用于判断是否为新数据
     * @param watchLocation 手表的定位数据
     */
    public void handleLocationHttp(DBLocation mergeWatchDB, Object watchLocation) {
        if (watchLocation == null) {
            LogUtil.w(TAG, "注意！主动拉取服务器的定位数据为空！");
            return;
        }
        // The server object is converted to a NetLocation by writing it to JSON and reading it
        // back.
        NetLocation serverLocation = JSONUtil.fromJSON(JSONUtil.toJSON(watchLocation), NetLocation.class);
        LocationBehaviorController.saveUidAndDataType(serverLocation, false);
        // A point that isNewLocation reports as not new compared with the local row is dropped; a
        // point without a watch id is dropped too, since the caches and storage are keyed by it.
        if (!LocationFunctionHelper.isNewLocation(mergeWatchDB, serverLocation)) {
            LogUtil.i(TAG, "服务器数据与本地数据一致，无效！");
        } else if (TextUtils.isEmpty(serverLocation.getWatchId())) {
            LogUtil.w(TAG, "Watch id is null...");
        } else {
            saveNetLocation(serverLocation);
        }
    }

    /**
     * 请求服务器定位的数据
     *
     * @param watchLocation 手表的定位数据
     */
    public void handleLocationHttp(Object watchLocation) {
        if (watchLocation == null) {
            LogUtil.w(TAG, "注意！主动拉取服务器的定位数据为空！");
            return;
        }
        // Same conversion as the other overload, but with no newness check, so every pulled point
        // with a watch id is saved.
        NetLocation serverLocation = JSONUtil.fromJSON(JSONUtil.toJSON(watchLocation), NetLocation.class);
        LocationBehaviorController.saveUidAndDataType(serverLocation, false);
        if (TextUtils.isEmpty(serverLocation.getWatchId())) {
            LogUtil.w(TAG, "Watch id is null...");
        } else {
            saveNetLocation(serverLocation);
        }
    }

    /**
     * 通过处理手表推送处理运动状态
     *
     * @param imMessage 运动状态的ImMessage
     */
    public void handleMotionStateImMessage(ImMessage imMessage) {
        if (imMessage == null) {
            LogUtil.w(TAG, "运动状态ImMessage为空...");
            return;
        }
        String watchId = imMessage.getWatchId();
        String content = imMessage.getContent();
        // Only null is rejected here; unlike the location push, empty strings pass through to
        // parsing.
        if (watchId == null || content == null) {
            LogUtil.w(TAG, "运动状态ImMessage中内容有问题...");
            return;
        }
        DBLocationState dbLocationState = JSONUtil.fromJSON(content, DBLocationState.class);
        LocationBehaviorController.saveMotionUidAndDataType(dbLocationState, true);
        if (dbLocationState == null) {
            LogUtil.w(TAG, "运动状态ImMessage转换异常...");
        } else {
            // The watch id comes from the envelope, as for location pushes, and success is counted
            // only after the save call.
            dbLocationState.setWatchId(watchId);
            LocationServiceImpl.getInstance(context).saveMotionState(dbLocationState);
            LocationBehaviorController.countMotionStateBehavior(context, watchId,
                    "success_motion_push");
        }
    }

    /**
     * 处理服务器的运动状态
     *
     * @param motionStateObj 运动状态
     */
    public void handleMotionStateHttp(Object motionStateObj) {
        if (motionStateObj == null) {
            LogUtil.w(TAG, "注意！主动拉取服务器的运动状态数据为空！");
            return;
        }
        // Converted by a JSON round trip into the database bean and handed straight to the
        // service.
        DBLocationState serverLocation = JSONUtil.fromJSON(JSONUtil.toJSON(motionStateObj), DBLocationState.class);
        LocationService locationService = LocationServiceImpl.getInstance(context);
        LocationBehaviorController.saveMotionUidAndDataType(serverLocation, false);
        locationService.saveMotionState(serverLocation);
    }

    /**
     * 保存定位的数据
     *
     * @param netLocation   网络定位Bean
     */
    private void saveNetLocation(NetLocation netLocation) {
        // Null locations are ignored. The detail-address check comes first, so a location missing
        // both detail and POI is geocoded, and the POI search runs only when the detail address is
        // present but the POI is not.
        if (netLocation != null) {
            if (LocationDBDataController.isServerDetailAddressNull(netLocation)) {// 服务器详细地址为空，解析经纬度
                geocodeMapLatLng(netLocation);
            } else if (LocationDBDataController.isServerPOIAddressNull(netLocation)) {// 服务器POI地址为空
                searchWatchPoiInfo(netLocation);
            } else {// 使用服务器的搜索结果立即保存
                saveNetLocationToDB(netLocation);
            }
        }
    }

    /**
     * 手表地址信息搜索
     *
     * @param netLocation   网络定位Bean
     */
    private void geocodeMapLatLng(final NetLocation netLocation) {
        final Double latitude = netLocation.getLatitude();
        final Double longitude = netLocation.getLongitude();
        final String watchId = netLocation.getWatchId();
        // The start time is written before the null checks, so it is recorded even when
        // coordinates or watch id are missing and nothing is geocoded.
        LocationFileController.saveLocationTime("regeoCodeStartTime",
                "" + SystemDateUtil.getCurrentDate().getTime(), netLocation.getUid(), watchId);
        if (latitude == null || longitude == null
                || watchId == null) {
            return;
        }
        // When isNeedReGeoCodeLatLng returns false a cached result exists, because a missing entry
        // makes it return true, so the old result is reused without a new request.
        if (!isNeedReGeoCodeLatLng(context, watchId, latitude, longitude)) {
            BaseReCodeResult oldCodeResult = reCodeResultHashMap.get(watchId);
            saveReCodeResult(context, oldCodeResult, netLocation);
            return;
        }
        absAddressTranslator = getAddressTranslator(context, netLocation);
        absAddressTranslator.geoCodeMapLatLng(netLocation, new BaseSearchListener.OnCoderResultListener() {
            @Override
            public void onGeocodeSearched(BaseCodeResult baseCodeResult) {

            }

            @Override
            public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
                // The result is cached with its coordinates before saveReCodeResult checks it, so
                // a null or failed result is also reused for nearby points and again leads to the
                // POI search.
                reCodeResultHashMap.put(watchId, reCodeResult);
                mapLatLngHashMap.put(watchId, new BaseMapLatLng(latitude, longitude));
                saveReCodeResult(context, reCodeResult, netLocation);
            }
        });
    }

    /**
     * 搜索该手表的的POI点和位置信息
     *
     * @param netLocation   网络定位Bean
     */
    private void searchWatchPoiInfo(NetLocation netLocation) {
        if (netLocation != null) {
            LocationService locationService = LocationServiceImpl.getInstance(context);
            absAddressTranslator = getAddressTranslator(context, netLocation);
            // The location service is passed to the translator, so any saving on this path happens
            // inside the translator and not in saveNetLocationToDB.
            absAddressTranslator.searchMapLatLngPoi(netLocation, locationService);
        }
    }

    /**
     * 保存逆地理编码结果，结果异常时改为搜索POI点
     *
     * @param reCodeResult 需要保存的第三方数据
     * @param netLocation   网络定位Bean
     */
    private void saveReCodeResult(Context context, BaseReCodeResult reCodeResult, NetLocation netLocation) {
        if (netLocation == null) {
            return;
        }
        // The server's POI is read before setPoi overwrites it, so the check below sees what the
        // server sent.
        String poiData = netLocation.getPoi();
        if (reCodeResult == null) {//逆地理编码结果不能为空！
            LogUtil.w(TAG, "注意，逆地理编码结果异常！！！\n当前时间 -->>"
                    + LocationTimeController.getCurrentStringTime()
                    + "\n位置经纬度 -->>" + LocationFunctionHelper.getMapLatLng(netLocation));
            // A null result is reported as a failure event with no code, then handled by the POI
            // search instead of being saved.
            LocationBehaviorController.collectionBigData(netLocation.getUid(),
                    "fail_data_gaode", null);
            searchWatchPoiInfo(netLocation);
            return;
        }
        int rCode = reCodeResult.getResultCode();
        if (rCode != 0) {//结果码必须为0！否则异常！
            LogUtil.w(TAG, "注意，逆地理编码结果异常！！！\nBaseReCodeResult -->>"
                    + reCodeResult
                    + "\n结果码 -->>" + rCode
                    + "\n当前时间 -->>"
                    + LocationTimeController.getCurrentStringTime()
                    + "\n位置经纬度 -->>" + LocationFunctionHelper.getMapLatLng(netLocation));
            // A nonzero result code is reported with the code as text and also falls back to the
            // POI search.
            LocationBehaviorController.collectionBigData(netLocation.getUid(),
                    "fail_data_gaode", String.valueOf(rCode));
            searchWatchPoiInfo(netLocation);
            return;
        }
        String poiAddress = getPoiAddress(reCodeResult);//位置信息
        String poi = getPoiName(reCodeResult);
        String city = reCodeResult.getCity();
        netLocation.setDesc(poiAddress);
        netLocation.setPoi(poi);
        netLocation.setCity(city);
        // The POI search runs only when neither the server nor the geocode result gave a POI; for
        // example, an empty server POI and an empty POI list make getPoiName return null, so the
        // search runs.
        boolean isPoiAddressNull = TextUtils.isEmpty(poiData) && TextUtils.isEmpty(poi);
        if (isPoiAddressNull) {
            searchWatchPoiInfo(netLocation);
            return;
        }
        saveNetLocationToDB(netLocation);//合并到一个方法里立即保存
    }

    /**
     * 保存前处理POI数据
     *
     * @param netLocation 网络定位Bean
     */
    private void processData(NetLocation netLocation) {
        // Runs just before conversion in saveNetLocationToDB, so its changes to coordinates and
        // POI reach the stored row.
        processPOIData(netLocation);
    }

    /**
     * 手表在家附近时，用守护设置中的位置替换定位点
     *
     * @param netLocation 网络定位Bean
     */
    private void processPOIData(NetLocation netLocation) {
        // Only locations that isNeighbourHomeWithWifi accepts are touched; the guard setting is
        // looked up for the watch with type 1.
        if (netLocation == null) {
            return;
        }
        if (!LocationFunctionHelper.isNeighbourHomeWithWifi(netLocation)) {
            return;
        }
        String watchId = netLocation.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        SchoolGuardSet schoolGuardSet = SchoolGuardServiceImpl.
                getInstance(context).getSchoolGuardSet(watchId, 1);
        LocationService locationService = LocationServiceImpl.getInstance(context);
        // Each fallback below, with no guard set, a shape other than 0 or an unparsable zone,
        // saves the location as received and returns without changing it.
        if (schoolGuardSet == null) {
            locationService.saveLocation(LocationDBDataController.convertNetToDBLocation(netLocation));
            return;
        }
        Integer shape = schoolGuardSet.getShape();
        if (shape == null || shape != 0) {
            locationService.saveLocation(LocationDBDataController.convertNetToDBLocation(netLocation));
            return;
        }
        // Shape 0 is read as a circle, and its zone JSON is parsed into an AreaCircle.
        AreaCircle areaCircle = JSONUtil.fromJSON(schoolGuardSet.getZone(), AreaCircle.class);
        if (areaCircle == null) {
            locationService.saveLocation(LocationDBDataController.convertNetToDBLocation(netLocation));
            return;
        }
        // The circle's x becomes the latitude and y the longitude, and both the POI data and the
        // POI are set to the near-home string from resources.
        double x = areaCircle.getX();
        double y = areaCircle.getY();
        netLocation.setLatitude(x);
        netLocation.setLongitude(y);
        netLocation.setLocationPoiData(context.getResources().getString(R.string.baby_is_near_home));
        netLocation.setPoi(context.getResources().getString(R.string.baby_is_near_home));
    }

    /**
     * 清除全部的数据，发送定位同步指令
     *
     * @param context 触发方的context
     * @param oldId   前watch id
     */
    public static void clearAllDBLocationDataSendCMD(Context context, final String oldId) {
        // Static, so it needs the caller's context; nothing happens for an empty old id.
        final LocationService locationService = LocationServiceImpl.getInstance(context);
        if (!TextUtils.isEmpty(oldId)) {// 需要用到旧的id,如果为空则不继续操作
            locationService.clearAllDBLocationData(oldId)
                    .n(new Func1<Boolean, Observable<?>>() {
                        @Override
                        public Observable<?> call(Boolean clearLocation) {
                            // Only when the clear reports true does the function log and return
                            // the locate command for the same old id.
                            if (clearLocation) {
                                LogUtil.w(TAG, "注意！数据迁移！需要清空本地定位点数据！");
                                return locationService.sendLocateCMD(oldId);// 发送清空成功，发送CMD同步位置
                            }
                            return null;
                        }
                    }).b(new BaseSubscriber<Object>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    /**
     * 是否需要重新对经纬度逆地理编码，没有缓存结果时需要
     */
    private boolean isNeedReGeoCodeLatLng(Context context, String watchId, double latitude, double longitude) {
        // Returns true, meaning a new request, when the watch has no cached result, no cached
        // coordinates or no map util; otherwise the distance uses the current map type.
        BaseReCodeResult baseReCodeResult = reCodeResultHashMap.get(watchId);
        if (baseReCodeResult == null) {
            return true;
        }
        BaseMapLatLng baseMapLatLng = mapLatLngHashMap.get(watchId);
        if (baseMapLatLng == null) {
            return true;
        }
        BaseMapUtil baseMapUtil = MapUtil.getBaseMapUtil(context, watchId);
        if (baseMapUtil == null) {
            return true;
        }
        double differValue = baseMapUtil.calculateDistance(LocationMapModeController.getMapType(context),
                baseMapLatLng, new BaseMapLatLng(latitude, longitude));// 取出经纬度与上次请求的经纬度差距
        // Returns false when the new point is under 5 from the cached one, which makes the caller
        // reuse the cache; farther points return true.
        return differValue >= 5.0;
    }

    /**
     * 根据逆地理编码结果拼接位置信息
     *
     * @param reCodeResult 需要保存的第三方数据
     * @return 位置信息
     */
    private String getPoiAddress(BaseReCodeResult reCodeResult) {
        // Null parts become empty strings so the concatenation never prints null.
        String street = reCodeResult.getStreet();
        String streetNumber = reCodeResult.getStreetNumber();
        String district = reCodeResult.getDistrict();
        if (street == null) {
            street ="";
        }
        if (streetNumber == null) {
            streetNumber = "";
        }
        if (district == null) {
            district = "";
        }
        // Resources come from the application object, not the context field.
        Resources resources = XtcApplication.getContext().getResources();
        // The number suffix is appended unless the number is empty or already contains it; for
        // example district D, street S and number 12 give DS12 plus the suffix, while an empty
        // number gives DS.
        return district + street + (streetNumber.equals("") || streetNumber.contains(resources.getString(R.string.address_suffix_street_number))
                ? streetNumber : streetNumber + resources.getString(R.string.address_suffix_street_number));
    }

    /**
     * 保存到数据库
     */
    private void saveNetLocationToDB(NetLocation netLocation) {
        // processData may rewrite coordinates and POI first; a null conversion is skipped without
        // saving.
        processData(netLocation);
        DBLocation dbLocation = LocationDBDataController.convertNetToDBLocation(netLocation);
        if (dbLocation != null) {
            LocationServiceImpl.getInstance(context).saveLocation(dbLocation);
        }
    }

    /**
     * 获取POI点
     *
     * @param baseCodeResult 需要保存的第三方数据
     */
    private String getPoiName(BaseReCodeResult baseCodeResult) {
        // Only the first POI's name is used; a null result, an empty list or a null first item
        // gives null.
        if (baseCodeResult == null) {
            return null;
        }
        List<BaseMapPoiItem> poiList = baseCodeResult.getPoiList();
        if (poiList == null || poiList.isEmpty()) {
            return null;
        }
        BaseMapPoiItem baseMapPoiItem = poiList.get(0);
        return baseMapPoiItem == null ? null : baseMapPoiItem.getName();
    }

    @Override
    public void clear() {
        // Called through ClearAllDataListener; after it, the next location of every watch is
        // geocoded again.
        clearData();
    }

    /**
     * 清除所有数据
     */
    private void clearData() {
        if (reCodeResultHashMap != null) {
            reCodeResultHashMap.clear();
        }
        if (mapLatLngHashMap != null) {
            mapLatLngHashMap.clear();
        }
    }

    /**
     * 根据地图模式获取定位地址解析适配器
     *
     * @param netLocation   需要保存的定位数据
     * @return 定位地址解析适配器子类
     */
    private ABSAddressTranslator getAddressTranslator(Context context, NetLocation netLocation) {
        // The choice is made per location from the watch account, so different watches can use
        // different translators.
        String watchAccount = LocationFunctionHelper.getWatchAccount(context, netLocation);
        return LocationMapModeController.isNeedBaiduMap(watchAccount) ?
                bdAddressTranslator : gdAddressTranslator;
    }
}
