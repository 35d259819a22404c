/*
 * Static helpers that copy fields between location model types. They turn a stored interest
 * position into an InterestPositionBean, a reverse geocode result into a new stored interest
 * position for a watch, and network daily guard records into their database form. Each method
 * builds fresh objects and keeps no state, so calls need no particular order.
 */
package com.brirevan.location.business;

import com.brirevan.common.map.MapUtil;
import com.brirevan.component.api.location.bean.DBDailyGuardRecord;
import com.brirevan.component.api.location.bean.DBInterestPosition;
import com.brirevan.component.api.location.bean.NetDailyGuardRecord;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.location.bean.InterestPositionBean;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.search.BaseReCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置相关的转换工具类
 */
public class LocationConverter {

    /**
     * Log tag for messages from these converters.
     */
    public static final String TAG = "LocationConverter";

    /**
     * Copies twelve fields one by one; any field not listed stays at the bean's default. The
     * argument must not be null, because its getters are called without a check.
     */
    public static InterestPositionBean convertToInterestPositionBean(DBInterestPosition interestPosition) {
        InterestPositionBean interestPositionBean = new InterestPositionBean();
        interestPositionBean.setAddress(interestPosition.getAddress());
        interestPositionBean.setAddressId(interestPosition.getAddressId());
        interestPositionBean.setCreateTime(interestPosition.getCreateTime());
        interestPositionBean.setDescribe(interestPosition.getDescribe());
        interestPositionBean.setExtra(interestPosition.getExtra());
        interestPositionBean.setShape(interestPosition.getShape());
        interestPositionBean.setSiteName(interestPosition.getSiteName());
        interestPositionBean.setType(interestPosition.getType());
        interestPositionBean.setUpdateTime(interestPosition.getUpdateTime());
        interestPositionBean.setWatchId(interestPosition.getWatchId());
        interestPositionBean.setWifiInfo(interestPosition.getWifiInfo());
        interestPositionBean.setZone(interestPosition.getZone());
        return interestPositionBean;
    }

    /**
     * 把{@link BaseReCodeResult}类转换为{@link  DBInterestPosition}类
     *
     * @param baseReCodeResult 要转换的实体类
     * @return  转换后的实体类
     */
    public static DBInterestPosition convertToDBInterestPosition(BaseReCodeResult baseReCodeResult, String watchId) {
        // A missing geocode result gives null rather than an empty position, so callers must check
        // the return value.
        if (baseReCodeResult == null) {
            LogUtil.d(TAG, "convertToDBInterestPosition: data is null");
            return null;
        }
        DBInterestPosition dbInterestPosition = new DBInterestPosition();
        dbInterestPosition.setAddress(baseReCodeResult.getAddress());
        // The description is MapUtil's formatting of the whole result for this watch, while
        // address keeps the raw address string.
        dbInterestPosition.setDescribe(MapUtil.getAddressString(baseReCodeResult, watchId));
        // Shape is fixed to 0 for every position built from a geocode result. addressId, siteName
        // and the times are not set here.
        dbInterestPosition.setShape(0);
        dbInterestPosition.setWatchId(watchId);
        return dbInterestPosition;
    }

    /**
     * 把{@link  NetDailyGuardRecord}类转换为{@link DBDailyGuardRecord}类
     * @param netDailyGuardRecordList 要转换的实体类
     * @return 转换后的实体类
     */
    public static List<DBDailyGuardRecord> convertToDBDailyGuardRecords(List<NetDailyGuardRecord> netDailyGuardRecordList) {
        // Null or empty input gives a new empty list, never null, so callers can iterate the
        // result directly.
        if (CollectionUtil.isEmpty(netDailyGuardRecordList)) {
            return new ArrayList<>();
        }
        List<DBDailyGuardRecord> dbDailyGuardRecords = new ArrayList<>();
        // The output keeps the input order, with one record per input element.
        for (NetDailyGuardRecord netDailyGuardRecord : netDailyGuardRecordList) {
            DBDailyGuardRecord dbDailyGuardRecord = new DBDailyGuardRecord();
            dbDailyGuardRecord.setAddress(netDailyGuardRecord.getAddress());
            dbDailyGuardRecord.setPoi(netDailyGuardRecord.getPoi());
            dbDailyGuardRecord.setContent(netDailyGuardRecord.getContent());
            dbDailyGuardRecord.setEndTime(netDailyGuardRecord.getEndTime());
            dbDailyGuardRecord.setLatitude(netDailyGuardRecord.getLatitude());
            dbDailyGuardRecord.setLongitude(netDailyGuardRecord.getLongitude());
            // The network record's id is stored as dailyId, which createOrUpdateDailyRecord in
            // DailyGuardRecordDao uses as its lookup key.
            dbDailyGuardRecord.setDailyId(netDailyGuardRecord.getId());
            dbDailyGuardRecord.setLocationTime(netDailyGuardRecord.getLocationTime());
            dbDailyGuardRecord.setStartTime(netDailyGuardRecord.getStartTime());
            dbDailyGuardRecord.setType(netDailyGuardRecord.getType());
            dbDailyGuardRecord.setWatchId(netDailyGuardRecord.getWatchId());
            dbDailyGuardRecords.add(dbDailyGuardRecord);
        }
        return dbDailyGuardRecords;
    }
}
