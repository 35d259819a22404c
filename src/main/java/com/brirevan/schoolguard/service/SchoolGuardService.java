/*
 * Defines the guard-zone feature contract: constants for zone radii, setting types and switch
 * states, a listener registry, and server operations that return Observables. Local store
 * operations mostly come as a blocking form plus an Async twin returning an Observable. The
 * methods take the component-level beans (SchoolGuardSet, SchoolGuardWifi, SchoolGuardWarn,
 * WatchWiFi) rather than the Net beans of the HTTP layer, so converting between the two is left to
 * the implementation.
 */
package com.brirevan.schoolguard.service;

import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.api.schoolguard.bean.WatchWiFi;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 类描述：校园卫士相关功能
 */
public interface SchoolGuardService{

    /**
     * Like every field declared in an interface, this and the nested constants are implicitly
     * public static final.
     */
    int DEFAULT_MAP_SCALE = 16;
    /** 提供给外部的围栏大小（单位：米 ） */
    interface SGSize{
        /** 学校围栏大小（单位：米 ） */
        int SCHOOL_CIRCLE_ZONE_SIZE = 400;
        /** 家庭围栏大小（单位：米 ） */
        int HOME_CIRCLE_ZONE_SIZE = 200;
        /** 自定义地址围栏大小 */
        int COMMON_CIRCLE_ZONE_SIZE = 200;
    }

    /**
     * These are values for the int type parameters below, and they do not follow declaration
     * order: GUARD_TIME is 2 while a custom address is 3. Code must therefore compare against the
     * constants rather than rely on ordering.
     */
    interface SGSetType {
        /** 学校 */
        int ADDRESS_SCHOOL = 0;
        /** 家庭 */
        int ADDRESS_HOME = 1;
        /** 自定义地址 */
        int ADDRESS_COMMON = 3;
        /** 守护时间 */
        int GUARD_TIME = 2;
    }

    /**
     * Int states for the main switch, matching the int open parameter of changeSgSwitchAsync.
     */
    interface SgSwitchState{
        /** 关闭 */
        int CLOSE = 0;
        /** 开启 */
        int OPEN  = 1;
    }

    /**
     * Listeners stay registered until clearSchoolGuardUpdateListener removes all of them at once;
     * no single-listener removal is declared.
     */
    void addSchoolGuardUpdateListener(SchoolGuardUpdateListener listener);

    void clearSchoolGuardUpdateListener();

    /**
     * Returns the concrete ArrayList type, so callers can iterate the registered listeners
     * directly.
     */
    ArrayList<SchoolGuardUpdateListener> getSchoolGuardListeners();

    /**
     * 同步单个手表的全部围栏设置
     * @param watchId 手表id
     */
    void syncAllGuardSet(String watchId);

    /**
     * 查询手表围栏设置（网络请求）
     * @param watchId 手表id
     * @return sgSets
     */
    Observable<List<SchoolGuardSet>> getAllSgSetAsync(String watchId);

    /**
     * Fetches one setting from the server, selected by an SGSetType value.
     */
    Observable<SchoolGuardSet> getSgSetAsync(String watchId,int type);

    Observable<SchoolGuardSet> updateSgSetAsync(SchoolGuardSet sgSet);

    Observable<SchoolGuardWifi> getSgWifiAsync(String watchId);

    Observable<SchoolGuardWifi> updateSgWifiAsync(SchoolGuardWifi sgWiFi);

    Observable<Boolean> getSgSwitchAsync(String watchId);

    Observable<Boolean> changeSgSwitchAsync(String watchId,int open);

    Observable<List<SchoolGuardWarn>> getSgRecordAsync(String watchId);

    Observable<List<SchoolGuardWarn>> getTodaySgRecordAsync(String watchId);

    Observable<SchoolGuardWarn> getLastSgRecordAsync(String watchId);



    /**
     * 查询手表围栏设置（数据库）
     * @param watchId 手表id
     * @return sgSets
     */
    List<SchoolGuardSet> getSchoolGuardSetByWatchId(String watchId);

    Observable<List<SchoolGuardSet>> getSchoolGuardSetByWatchIdAsync(String watchId);

    SchoolGuardSet getSchoolGuardSet(String watchId,int type);

    Observable<SchoolGuardSet> getSchoolGuardSetAsync(String watchId,int type);

    boolean insertSet(SchoolGuardSet schoolGuardSet);

    boolean insertSet(List<SchoolGuardSet> schoolGuardSet);

    Observable<Boolean> insertSetAsync(SchoolGuardSet schoolGuardSet);

    Observable<Boolean> insertSetAsync(List<SchoolGuardSet> schoolGuardSet);

    /**
     * Deleting a watch's settings exists only in Observable form, with no blocking twin.
     */
    Observable<Boolean> deleteSchoolGuardGSet(String watchId);


    /**
     * 查询手表WiFi设置（数据库）
     * @param watchId 手表id
     * @return WiFi设置
     */
    SchoolGuardWifi getWifiSetByWatchId(String watchId);

    Observable<SchoolGuardWifi> getWifiSetByWatchIdAsync(String watchId);

    /**
     * Blocking check of whether a Wi-Fi setting is stored for the watch, paired with
     * hasSetWiFiAsync.
     */
    boolean hasSetWiFi(String watchId);

    Observable<Boolean> hasSetWiFiAsync(String watchId);

    boolean insertWifiSet(SchoolGuardWifi schoolGuardWifi);

    Observable<Boolean> insertWifiSetAsync(SchoolGuardWifi schoolGuardWifi);


    /**
     * 查询手表记录（数据库）
     * @param watchId 手表id
     * @return 今日记录
     */
    List<SchoolGuardWarn> getTodaySgRecord(String watchId);

    SchoolGuardWarn getLastSgRecord(String watchId);

    boolean insertSgRecord(List<SchoolGuardWarn> guardWarnList);

    Observable<Boolean> insertSgRecordAsync(List<SchoolGuardWarn> guardWarnList);

    boolean insertSgRecord(SchoolGuardWarn guardWarn);

    Observable<Boolean> insertSgRecordAsync(SchoolGuardWarn guardWarn);

    boolean deleteRecord(String watchId);

    Observable<Boolean> deleteRecordAsync(String watchId);


    /**
     * 地址输入历史
     */
    List<String> getInputHistoryAddress();

    boolean addInputHistoryAddress(String address);

    boolean clearInputHistoryAddress();

    boolean deleteInputHistoryAddress(String address);

    /**
     * 手表WiFi列表数据库操作
     * @param watchId 手表id
     * @return WiFi列表
     */
    List<WatchWiFi> getWatchWiFiList(String watchId);

    Observable<List<WatchWiFi>> getWatchWiFiListAsync(String watchId);

    Observable<List<WatchWiFi>> getWatchWiFiListRecordAsync(String watchId);

    boolean insertOrUpdateWatchWiFi(WatchWiFi watchWiFi);

    Observable<Boolean> insertOrUpdateWatchWiFiAsync(WatchWiFi watchWiFi);

    /**
     * Wi-Fi entries are deleted by an accountHashSelfIdMd5 key, unlike the other deletions here,
     * which go by watch id.
     */
    boolean deleteWatchWiFi(String accountHashSelfIdMd5);

    Observable<Boolean> deleteWatchWiFiAsync(String accountHashSelfIdMd5);

}
