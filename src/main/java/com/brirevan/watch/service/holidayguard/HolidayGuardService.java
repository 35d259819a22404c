/*
 * Declares holiday-guard operations on the server and on local storage of guards and their
 * interception records. Server calls return Observables. Most local operations come in pairs: a
 * synchronous form that returns a boolean or the data, and an Async form that returns void or an
 * Observable. A listener interface delivers the result of loading a watch's guards together with
 * its records.
 */
package com.brirevan.watch.service.holidayguard;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.bean.MaxNumber;

import java.util.List;

import rx.Observable;

/**
 * @desc 和假日守护功能有关的操作
 */

public interface HolidayGuardService {
    /**
     * 创建
     */
    Observable<String> createHolidayGuardAsync(HolidayGuardSet hgSet);

    /**
     * 更新
     */
    Observable<String> updateHolidayGuardAsync(HolidayGuardSet hgSet);

    /**
     * 删除
     */
    Observable<String> deleteHolidayGuardAsync(String holidayGuardId);

    Observable<MaxNumber> getHolidayGuardMaxNumberAsync(String watchId);

    /**
     * 对于本地假日守护数据的更新
     * @param holidayGuardSet 服务器返回的hg信息
     */
    boolean createOrUpdateLocalHolidayGuard(HolidayGuardInfo holidayGuardSet);

    /**
     * Async form of the local create-or-update; because it returns void, the caller gets no
     * success flag.
     */
    void createOrUpdateLocalHolidayGuardAsync(HolidayGuardInfo holidayGuardSet);

    /**
     * 对于本地假日守护拦截记录的创建
     * @param hgWarn 产生的假日守护拦截记录
     */
    boolean createLocalHgWarn(HolidayGuardWarn hgWarn);

    void createLocalHgWarnAsync(HolidayGuardWarn hgWarn);

    /**
     * 对于本地假日守护拦截记录的删除
     * @param watchId 手表Id
     * @param hgId 假日守护Id
     */
    boolean deleteLocalHgWarnsData(String watchId, String hgId);

    /**
     * Overload without a watch id, unlike the per-watch form below it.
     */
    void deleteLocalAllHgWarnsDataAsync();

    /**
     * 删除拦截记录数据根据手表id
     * @param watchId 手表id
     */
    void deleteLocalAllHgWarnsDataAsync(String watchId);

    /**
     * 删除拦截记录数据根据手表id(同步)
     * @param watchId 手表id
     */
    boolean deleteLocalAllHgWarnsData(String watchId);

    /**
     * Synchronous no-argument counterpart of deleteLocalAllHgWarnsDataAsync(), returning a
     * boolean.
     */
    boolean deleteLocalAllHgWarnsData();

    void deleteLocalAllHolidayGuardDataAsync(String watchId);

    boolean deleteLocalAllHolidayGuardData(String watchId);

    /**
     * 对于本地假日守护数据的删除
     * @param hgId 假日守护Id
     */
    boolean deleteLocalHolidayGuard(String hgId);

    void deleteLocalHolidayGuardAsync(String hgId);

    /**
     * 搜索本地的所有假日守护的数据
     * @param watchId
     * @return
     */
    List<HolidayGuardInfo> searchLocalHolidayGuards(String watchId);

    Observable<List<HolidayGuardInfo>> searchLocalHolidayGuardsAsync(String watchId);

    /**
     * Looks up one guard by both the watch id and the guard id; the synchronous form follows.
     */
    Observable<HolidayGuardInfo> searchOneHolidayGuardAsync(String watchId, String hgId);

    HolidayGuardInfo searchOneHolidayGuard(String watchId, String hgId);

    /**
     * 搜索今日的假日守护拦截记录
     * @return List<HolidayGuardWarn>
     */
    List<HolidayGuardWarn> searchTodayHgRecord(String watchId);

    Observable<List<HolidayGuardWarn>> searchTodayHgRecordAsync(String watchId);

    HolidayGuardWarn searchOneHgWarn(String watchId, String hgWarnId);

    Observable<HolidayGuardWarn> searchOneHgWarnAsync(String watchId, String hgWarnId);

    /**
     * The result comes through the listener instead of a return value: onSuccess with the guard
     * sets and the records, or onFail with a CodeWapper.
     */
    void getHolidayGuardsByWatchIdAsync(String watchId, OnGetHolidayGuardsByWatchIdListener listener);

    interface OnGetHolidayGuardsByWatchIdListener {
        void onSuccess(List<HolidayGuardSet> holidayGuardSets,List<HolidayGuardWarn> records);

        void onFail(CodeWapper wapper);
    }
}
