/*
 * Declares the contract for holiday guard data tied to a watch: local storage of guard records and
 * warning records, each offered as a blocking call that returns a result and an asynchronous twin
 * that returns nothing or an Observable, plus remote create, update and delete calls that emit a
 * String. Guards and warnings are looked up by watch id and a record uuid. Fetching a watch's
 * guards from the remote side reports through a listener instead of an Observable, delivering
 * guard sets and warnings together, or a CodeWapper on failure.
 */
package com.brirevan.holiday.service;

import com.brirevan.component.api.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardSet;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.holiday.bean.WiFiInfo;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

/**
 * 孩子时光相关服务
 */
public interface HolidayGuardService {

    boolean createOrUpdateLocalHolidayGuard(HolidayGuardInfo holidayGuardInfo);

    void createOrUpdateLocalHolidayGuardAsync(HolidayGuardInfo holidayGuardInfo);

    boolean deleteLocalHolidayGuard(String holidayGuardUuid);

    void deleteLocalHolidayGuardAsync(String holidayGuardUuid);

    List<HolidayGuardInfo> searchLocalHolidayGuards(String watchId);

    Observable<List<HolidayGuardInfo>> searchLocalHolidayGuardsAsync(String watchId);

    HolidayGuardInfo searchOneHolidayGuard(String watchId, String holidayGuardUuid);

    Observable<HolidayGuardInfo> searchOneHolidayGuardAsync(String watchId, String holidayGuardUuid);

    Observable<String> createHolidayGuardAsync(HolidayGuardSet holidayGuardSet);

    Observable<String> updateHolidayGuardAsync(HolidayGuardSet holidayGuardSet);

    Observable<String> deleteHolidayGuardAsync(String holidayGuardIds);

    /**
     * Unlike the other async methods, results arrive through the listener callbacks rather than a
     * returned Observable, so callers must supply a listener to see either success or failure.
     */
    void getHolidayGuardsByWatchIdAsync(String watchId, OnGetHolidayGuardsByWatchIdListener listener);

    boolean createLocalHgWarn(HolidayGuardWarn holidayGuardWarn);

    void createLocalHgWarnAsync(HolidayGuardWarn holidayGuardWarn);

    List<HolidayGuardWarn> searchTodayHgRecord(String watchId);

    Observable<List<HolidayGuardWarn>> searchTodayHgRecordAsync(String watchId);

    boolean deleteLocalHgWarnsData(String watchId, String holidayGuardWarnUuid);

    Observable<List<WiFiInfo>> getWatchAroundWifi(String watchId);

    Observable<List<WiFiInfo>> getWatchAroundWifiFromDB(String watchId);

    boolean deleteLocalAllHolidayGuardData(String watchId);

    void deleteLocalAllHolidayGuardDataAsync(String watchId);

    boolean deleteLocalAllHgWarnsData();

    boolean deleteLocalAllHgWarnsData(String watchId);

    void deleteLocalAllHgWarnsDataAsync();

    void deleteLocalAllHgWarnsDataAsync(String watchId);

    interface OnGetHolidayGuardsByWatchIdListener {
        void onSuccess(List<HolidayGuardSet> holidayGuardSets, List<HolidayGuardWarn> holidayGuardWarns);

        void onFail(CodeWapper codeWapper);
    }
}
