/*
 * Caches reverse-geocoding results per map type and answers lookups by searching a
 * latitude/longitude box around a point. The constructor reads a module switch and its JSON extra
 * once, then fixes the search radius, the freshness cutoff and the on/off state for the instance's
 * lifetime. A query returns fresh rows, deletes stale ones in the same call, and records a
 * behavior event when any row matched. Inserts are pushed onto an RxJava io thread.
 */
package com.brirevan.common.map.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PositionInfoServiceImpl implements PositionInfoService {

    public static final String TAG = PositionInfoServiceImpl.class.getSimpleName();
    public static final String FUNCTION_NAME = "app_location_cache_hit_number";
    /**
     * The offset fields are overwritten on every query and are read afterwards only for logging,
     * so calls that run at the same time can log each other's values.
     */
    private PositionInfoDao positionInfoDao;
    private Double positionLatOffset;
    private Double positionLonOffset;
    private Double cacheValiteDays;
    private Float fuzzyQueryDistance;
    /**
     * The switch's display value sets cacheDisplay, and its extra string holds the
     * PositionParamBean JSON.
     */
    private ModuleSwitch positionCacheSwitch;
    /**
     * A value of 1 turns off both the query and the insert; 0 or any other value leaves the cache
     * active.
     */
    private int cacheDisplay = 0;
    /**
     * Rows created before this epoch-millisecond value count as stale.
     */
    private Long queryBeginTime;


    /**
     * The cutoff is computed once here from the current time, so it does not move forward while
     * this instance is in use.
     */
    public PositionInfoServiceImpl() {
        positionInfoDao = new PositionInfoDao();
        positionCacheSwitch = ModuleSwitchApi
                .getModuleSwitchByModuleFromDB(2150, Router.getApplicationContext());
        if (positionCacheSwitch != null) {
            cacheDisplay = positionCacheSwitch.getDisplay();
            if (!TextUtils.isEmpty(positionCacheSwitch.getExtra())) {
                PositionParamBean positionParamBean = JSONUtil.fromJSON(positionCacheSwitch.getExtra(), PositionParamBean.class);
                if (positionParamBean != null) {
                    cacheValiteDays = positionParamBean.getCacheValiteDays();
                    fuzzyQueryDistance = positionParamBean.getFuzzyQueryDistance();
                    if (cacheValiteDays != null) {
                        long currentDate = SystemDateUtil.getCurrentDate().getTime();
                        // For example, a validity of 1.5 days gives 1.5 × 24 × 3600 × 1000 =
                        // 129,600,000 ms, which is subtracted from the current time.
                        long cacheValidateTime = Math.round(cacheValiteDays * 24 * 3600 * 1000);
                        queryBeginTime = currentDate - cacheValidateTime;
                    }
                }
            }
        }
        // Falls back to 5.0 when the switch, its extra or this field is missing.
        fuzzyQueryDistance = fuzzyQueryDistance == null ? 5.0f : fuzzyQueryDistance;
        //为queryBeginTime 赋值默认值
        queryBeginTime = queryBeginTime == null ? DateFormatUtil.getPastDateTime(30) : queryBeginTime;
    }


    @Override
    public List<DBPositionInfo> queryPositionInfoCache(Double latitude, Double longitude,int mapType) {
        // Returns null for a missing coordinate and also when the switch is off, whereas a lookup
        // that finds no rows returns an empty list.
        if (latitude == null || longitude == null) {
            return null;
        }
        if (cacheDisplay == 1) {
            LogUtil.d(TAG, "queryPositionInfoCache: switch is close ");
            return null;
        }

        Map<String, Object> conditionMap = new HashMap<>(2);
        conditionMap.put("mapType", mapType);

        List<DBPositionInfo> dbPositionInfos;

        // The longitude offset also takes the latitude, so the box width depends on where the
        // point lies and not only on fuzzyQueryDistance.
        positionLatOffset = MapUtil.getlatitudeOffset(fuzzyQueryDistance);
        positionLonOffset = MapUtil.getLongitudeOffset(latitude, fuzzyQueryDistance);

        Double startLatitude = latitude - positionLatOffset;
        Double endLatitude = latitude + positionLatOffset;
        Double startLongitude = longitude - positionLonOffset;
        Double endLongitude = longitude + positionLonOffset;

        // Both ranges plus the mapType equality are passed in one call, so only rows inside the
        // rectangle and with the same map type come back.
        dbPositionInfos = positionInfoDao.queryBetween(conditionMap,
                "latitude", startLatitude, endLatitude,
                "longitude", startLongitude, endLongitude);

        List<DBPositionInfo> invalidDbPositionInfos = new ArrayList<>();
        List<DBPositionInfo> validDbPositionInfos = new ArrayList<>();
        if (!CollectionUtil.isEmpty(dbPositionInfos)) {
            // The hit event fires once per non-empty result, even if every matched row turns out
            // to be stale.
            countPositionCacheBehavior();
            for (DBPositionInfo dbPositionInfo : dbPositionInfos) {
                // A row with a null createTime is treated as stale and deleted along with the
                // expired ones.
                if (dbPositionInfo.getCreateTime() != null && dbPositionInfo.getCreateTime() >= queryBeginTime) {
                    validDbPositionInfos.add(dbPositionInfo);
                } else {
                    invalidDbPositionInfos.add(dbPositionInfo);
                }
            }
        }

        LogUtil.d(TAG, "queryPositionInfoCache: invalidList: " + invalidDbPositionInfos
                + "\nvalidList: " + validDbPositionInfos
                + "\n latitude:" + latitude + "\n longitude:" + longitude
                + "\n positionLatOffset :" + positionLatOffset + "\n positionLonOffset :" + positionLonOffset);

        // Stale rows are removed as a side effect of the lookup, so the table shrinks without a
        // separate cleanup call.
        if (!CollectionUtil.isEmpty(invalidDbPositionInfos)) {
            positionInfoDao.deleteForBatch(invalidDbPositionInfos);
        }

        return validDbPositionInfos;

    }

    /**
     * 位置数据缓存命中埋点
     */
    private void countPositionCacheBehavior() {
        // The event carries the configured radius and validity days, and cacheValiteDays is sent
        // as "null" when the switch gave none.
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("offset_distance", String.valueOf(fuzzyQueryDistance));
        argsMap.put("effective_time", String.valueOf(cacheValiteDays));
        String createTime = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        BehaviorUtil.countEvent(Router.getApplicationContext(), FUNCTION_NAME, "", createTime, argsMap);
    }

    @Override
    public void insertPositionInfo(final BaseReCodeResult reCodeResult,final int mapType,final BaseReCodeOption reOption) {

        LogUtil.d(TAG, "insertPositionInfo: reCodeResult ："+reCodeResult+"\nreOption: "+reOption);
        // The method returns at once and the DB write runs on an io thread, so a query issued
        // right after may not see the new row yet; the Boolean result is only logged.
        Observable.just("").subscribeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return insertPosition(reCodeResult, mapType, reOption);
                    }
                }).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "onError: ", e);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                LogUtil.d(TAG, "onNext: insert result :" + aBoolean);
            }
        });
    }

    /**
     * 将逆地址结果写入缓存
     *
     * @return 是否写入成功
     */
    @NonNull
    private Boolean insertPosition(BaseReCodeResult reCodeResult, int mapType,BaseReCodeOption reOption) {
        // The switch is checked again on the worker thread, so an insert is refused when the cache
        // is off even though the caller cannot see that.
        if (reCodeResult == null) {
            return false;
        }
        if (cacheDisplay == 1) {
            LogUtil.d(TAG, "queryPositionInfoCache: switch is close ");
            return false;
        }
        DBPositionInfo positionInfo = MapUtil.ConvertToDBPositionInfo(reCodeResult,mapType);
        // The result is rejected only when both the POI name and the address are empty; one of
        // them is enough.
        if (TextUtils.isEmpty(positionInfo.getPoiName()) && TextUtils.isEmpty(positionInfo.getAddress())) {
            LogUtil.d(TAG, "insertPositionInfo: positionInfo is inValid : " + positionInfo);
            return false;
        }

        if (positionInfo.getLatitude() == null || positionInfo.getLongitude() == null) {
            LogUtil.d(TAG, "insertPositionInfo: positionInfo is inValid : " + positionInfo);
            return false;
        }

        //结果点与请求点相近时，使用请求点的坐标
        if (reOption != null && isNearlyPoint(reOption.latLng,
                new BaseMapLatLng(positionInfo.getLatitude(),positionInfo.getLongitude()))) {
            // Storing the requested point makes a later query for the same point land inside its
            // own search box. For example, a distance of 800 swaps in the request coordinates,
            // while 1200 keeps the result coordinates.
            positionInfo.setLongitude(reOption.latLng.getLongitude());
            positionInfo.setLatitude(reOption.latLng.getLatitude());
        }
        return positionInfoDao.insert(positionInfo);
    }

    /**
     * 判断两个点的距离是否不超过1000,是则返回true,否者返回false
     * @param curPoint 请求的原始点
     * @param designatedPosition 逆地址结果点
     */
    private boolean isNearlyPoint(BaseMapLatLng curPoint, BaseMapLatLng designatedPosition){
        // Starts as false, so a null point counts as not near and the result coordinates are kept.
        boolean isNearlyPoint = false;
        if (curPoint == null || designatedPosition == null) {
            LogUtil.d(TAG, "isNearlyPoint: data is null");
        }else{
            GlobalMapManager globalMapManager = new GlobalMapManager(Router.getApplicationContext());
            double distance = globalMapManager.getMapUtil().calculateDistance(curPoint, designatedPosition);
            LogUtil.d(TAG, "isNearlyPoint: distance: " + distance);
            // The comparison is inclusive, so a distance of exactly 1000 counts as near.
            isNearlyPoint = distance > 1000 ? false : true ;
        }
        return isNearlyPoint;
    }

    @Override
    public boolean deletePostionInfo(DBPositionInfo positionInfo) {
        if (positionInfo == null) {
            LogUtil.d(TAG, "deletePostionInfo: failed");
            return false;
        }
        // Deletion matches only on the id column, so the other fields of the passed record are
        // ignored.
        return positionInfoDao.deleteByColumnName("id", positionInfo.getId());
    }
}
