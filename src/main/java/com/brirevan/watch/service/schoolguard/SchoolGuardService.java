/*
 * Declares the service contract for the school-guard feature of a watch: per-watch zone settings
 * keyed by a set type, the guard on/off switch, guard warning records, the watch's WiFi settings,
 * and a history of typed addresses. Most operations come as a blocking call plus an RxJava
 * Observable twin that yields the same kind of result, so callers can choose by thread. The nested
 * constant groups give the integer codes that callers pass as set types and switch states, and the
 * default zone sizes. DEFAULT_MAP_SCALE holds the default map scale.
 */
package com.brirevan.watch.service.schoolguard;

import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.watch.dao.schoolguard.WatchWiFi;

import java.util.List;

import rx.Observable;

/**
 * 学校卡保业务服务接口
 *
 */
public interface SchoolGuardService {

    /**
     * 默认地图比例尺
     */
    int DEFAULT_MAP_SCALE = 16;

    /**
     * 地址类型
     */
    interface SGSetType {

        /**学校*/
        int ADDRESS_SCHOOL = 0;

        /**家*/
        int ADDRESS_HOME = 1;

        /**卡点*/
        int GUARD_TIME = 2;

        /**常用地址*/
        int ADDRESS_COMMON = 3;
    }

    /**
     * Default circle radius for each address type in SGSetType: a school zone gets 400, and a home
     * or common-address zone gets 200. No entry exists for GUARD_TIME.
     */
    interface SGSize {

        /**学校半径*/
        int SCHOOL_CIRCLE_ZONE_SIZE = 400;

        /**家半径*/
        int HOME_CIRCLE_ZONE_SIZE = 200;

        /**常用地址半径*/
        int COMMON_CIRCLE_ZONE_SIZE = 200;
    }

    /**
     * Codes passed as switchState to changeSgSwitchAsync: 0 turns the guard switch off and 1 turns
     * it on. No other values are named here.
     */
    interface SgSwitchState {

        /**关*/
        int CLOSE = 0;

        /**开*/
        int OPEN = 1;
    }


    /**
     * 插入一个卫士卡
     */
    boolean insertSet(SchoolGuardSet schoolGuardSet);

    /**
     * 异步插入一个卫士卡
     */
    Observable<Boolean> insertSetAsync(SchoolGuardSet schoolGuardSet);

    /**
     * 插入卫士卡
     */
    boolean insertSet(List<SchoolGuardSet> schoolGuardSet);

    /**
     * 异步插入卫士卡
     */
    Observable<Boolean> insertSetAsync(List<SchoolGuardSet> schoolGuardSet);

    /**
     * 更新地址
     */
    Observable<SchoolGuardSet> updateSgSetAsync(SchoolGuardSet schoolGuardSet);

    /**
     * 根据类型获得地址
     */
    SchoolGuardSet getSchoolGuardSet(String watchId, int schoolGuardType);

    /**
     * 异步获得地址
     */
    Observable<SchoolGuardSet> getSchoolGuardSetAsync(String watchId, int schoolGuardType);

    /**
     * 异步获得地址
     */
    Observable<SchoolGuardSet> getSgSetAsync(String watchId, int setType);

    /**
     * 卡点开关
     */
    Observable<Boolean> changeSgSwitchAsync(String watchId, int switchState);

    /**
     * 卡点开关
     */
    Observable<Boolean> getSgSwitchAsync(String watchId);

    /**
     * 插入卡点历史记录
     */
    boolean insertSgRecord(SchoolGuardWarn schoolGuardWarn);

    /**
     * Batch form of insertSgRecord: it takes a list of warning records and returns one boolean for
     * the whole batch. insertSgRecordAsync has a matching list overload.
     */
    boolean insertSgRecord(List<SchoolGuardWarn> schoolGuardWarnList);

    /**
     * 异步插入卡点历史记录
     */
    Observable<Boolean> insertSgRecordAsync(SchoolGuardWarn schoolGuardWarn);

    /**
     * List overload of insertSgRecordAsync, the Observable twin of the batch insertSgRecord. It
     * emits a Boolean for the whole list.
     */
    Observable<Boolean> insertSgRecordAsync(List<SchoolGuardWarn> schoolGuardWarnList);

    /**
     * 获取某天卡点警告信息
     */
    List<SchoolGuardWarn> getTodaySgRecord(String watchId);

    /**
     * 获取某天卫士卡警告信息
     */
    Observable<List<SchoolGuardWarn>> getTodaySgRecordAsync(String watchId);

    /**
     * Emits warning records for the given watch as one list. Unlike getTodaySgRecordAsync, its
     * name carries no day limit, and no blocking twin is declared.
     */
    Observable<List<SchoolGuardWarn>> getSgRecordAsync(String watchId);

    /**
     * 获取最后一条警告信息
     */
    SchoolGuardWarn getLastSgRecord(String watchId);

    /**
     * 获取最后一条警告信息
     */
    Observable<SchoolGuardWarn> getLastSgRecordAsync(String watchId);

    /**
     * 插入Wifi记录
     */
    boolean insertWifiSet(SchoolGuardWifi schoolGuardWifi);

    /**
     * 异步插入Wifi记录
     */
    Observable<Boolean> insertWifiSetAsync(SchoolGuardWifi schoolGuardWifi);

    /**
     * 根据手表id获得Wifi记录
     */
    SchoolGuardWifi getWifiSetByWatchId(String watchId);

    /**
     * 异步根据手表id获得Wifi记录
     */
    Observable<SchoolGuardWifi> getWifiSetByWatchIdAsync(String watchId);

    /**
     * 异步更新手表Wifi记录
     */
    Observable<SchoolGuardWifi> updateSgWifiAsync(SchoolGuardWifi shcoolGuardWifi);

    /**
     * 根据手表id获得卡点set
     */
    List<SchoolGuardSet> getSchoolGuardSetByWatchId(String watchId);

    /**
     * 异步根据手表id获得卡点set
     *
     * @param watchId 手表id
     */
    Observable<List<SchoolGuardSet>> getSchoolGuardSetByWatchIdAsync(String watchId);

    /**
     * 同步所有卡点设置
     */
    void syncAllGuardSet(String watchId);

    /**
     * Observable lookup of a watch's WiFi settings, returning the same SchoolGuardWifi type as
     * getWifiSetByWatchIdAsync. No blocking twin is declared.
     */
    Observable<SchoolGuardWifi> getSgWifiAsync(String watchId);

    /**
     * Emits all zone settings of a watch as one list, with the same element type as
     * getSchoolGuardSetByWatchIdAsync. No blocking twin is declared.
     */
    Observable<List<SchoolGuardSet>> getAllSgSetAsync(String watchId);

    /**
     * 插入或者更新手表WiFi
     *
     * @param watchWiFi 手表WiFi
     */
    boolean insertOrUpdateWatchWiFi(WatchWiFi watchWiFi);

    /**
     * 插入或者更新手表WiFi
     *
     * @param watchWiFi 手表WiFi
     */
    Observable<Boolean> insertOrUpdateWatchWiFiAsync(WatchWiFi watchWiFi);

    /**
     * 根据手表Id来删除手表WiFi
     *
     * @param watchId 手表Id
     */
    boolean deleteWatchWiFi(String watchId);

    /**
     * 根据手表Id来删除手表WiFi
     *
     * @param watchId 手表Id
     */
    Observable<Boolean> deleteWatchWiFiAsync(String watchId);

    /**
     * 添加输入的历史地址
     *
     * @param address 地址
     */
    boolean addInputHistoryAddress(String address);

    /**
     * 删除输入的历史地址
     *
     * @param address 地址
     */
    boolean deleteInputHistoryAddress(String address);

    /**
     * 清空输入地址的历史纪录
     */
    boolean clearInputHistoryAddress();

    /**
     * 获取手表的WiFi列表
     *
     * @param watchId 手表的Id
     */
    List<WatchWiFi> getWatchWiFiList(String watchId);

    /**
     * 异步获取手表的WiFi列表
     *
     * @param watchId 手表的Id
     */
    Observable<List<WatchWiFi>> getWatchWiFiListAsync(String watchId);

    /**
     * 获取输入的历史地址
     *
     * @return 地址集合
     */
    List<String> getInputHistoryAddress();

    /**
     * 删除卡点历史记录
     *
     * @param watchId 手表Id
     */
    boolean deleteRecord(String watchId);

    /**
     * 异步删除卡点历史记录
     *
     * @param watchId 手表Id
     */
    Observable<Boolean> deleteRecordAsync(String watchId);

    /**
     * 是否有设置WiFi
     *
     * @param watchId 手表Id
     */
    boolean hasSetWiFi(String watchId);

    /**
     * 是否有设置WiFi
     *
     * @param watchId 手表Id
     */
    Observable<Boolean> hasSetWiFiAsync(String watchId);

    /**
     * 获取手表的WiFi列表(从服务器获取)
     *
     * @param watchId 手表Id
     */
    Observable<List<WatchWiFi>> getWatchWiFiListRecordAsync(String watchId);
}
