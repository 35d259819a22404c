package com.brirevan.component.api.schoolguard;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;

import java.util.List;

import rx.Observable;

/**
 * 组件对外接口
 */
public interface ISchoolGuardService {
    /**
     * Synchronous methods here may touch the database; callers pick the Observable variants when
     * off the main thread is wanted.
     */
    void startSchoolGuard(Context context);

    /**
     * 根据watchId获取一条电子围栏的设置信息
     */
    SchoolGuardSet getSchoolGuardSet(Context context, String watchId, int type);

    /**
     * Async reads return rx Observables; the work runs only when someone subscribes.
     */
    Observable<List<SchoolGuardSet>> getAllSgSetAsync(Context context, String watchId);

    Observable<SchoolGuardSet> updateSgSetAsync(Context context, SchoolGuardSet schoolGuardSet);

    /**
     * Returns whether the insert succeeded, so callers can check the result instead of catching an
     * exception.
     */
    boolean insertSet(Context context, SchoolGuardSet schoolGuardSet);

    Observable<SchoolGuardSet> getSgSetAsync(Context context, String watchId, int type);

    /**
     * 获取周边首页Activity的intent
     */
    Intent getSchoolGuardWifiActivityIntent(Context context);

    /**
     * 获取电子围栏选择地址Activity的intent
     */
    Intent getGuardAddressSelectActivityIntent(Context context);

    /**
     * 电子围栏地址编辑活动
     * @param context
     * @return
     */
    Intent getGuardAddressEditActivityIntent(Context context);

    /**
     * 判断手表id上次是否开启电子围栏
     */
    boolean isOpenSchoolGuard(Context context, String watchId);

    /**
     * 获取pref开关状态
     *
     * @return
     */
    boolean getGuardState(Context mContext, String watchId);

    /**
     * 清除前一天的消息
     */
    void clearYesterdayMessage(Context mContext, String watchId);

    /**
     * 检测上一次查询数据库的日期
     *
     * @param mContext
     * @param watchId
     * @return
     */
    boolean isSameDay(Context mContext, String watchId);

    /**
     * 是否异步更新数据库
     *
     * @param mContext
     * @param watchId
     * @return
     */
    boolean isBeforeUpdate(Context mContext, String watchId);

    /**
     * 获取数据库中最后一次状态update记录
     *
     * @param context
     * @param watchId
     * @return
     */
    SchoolGuardWarn getLastSgRecord(Context context, String watchId);

    /**
     * 获取时间描述
     * @param context
     * @param schoolPeriod
     * @return
     */
    String getSchoolGuardTimePeriod(Context context, SchoolPeriod schoolPeriod);

    /**
     * 获取周边圈出状态信息
     * @param context
     * @param watchId
     * @return
     */
    String getMessageInformation(Context context, String watchId);

    /**
     * 获取圈出状态信息
     * @param context
     * @param watchId
     * @return
     */
    int getMessageInformationType(Context context, String watchId);

    /**
     * 获取圈出状态时间
     * @param mContext
     * @param watchId
     * @param timeStamp
     * @return
     */
    long getMessageTime(Context mContext, String watchId, long timeStamp);

    /**
     * 把SchoolGuardWifi插入数据库
     *
     * @param schoolGuardWifi
     * @param mContext
     */
    boolean insertWifiSet(SchoolGuardWifi schoolGuardWifi, Context mContext);

    /**
     * 异步获取watchId对应的WifiSet
     *
     * @param context
     * @param watchId
     * @return
     */
    Observable<SchoolGuardWifi> getWifiSetByWatchIdAsync(Context context, String watchId);

    /**
     * 同步获取watchId对应WifiSet
     *
     * @param context
     * @param watchId
     * @return
     */
    SchoolGuardWifi getWifiSetByWatchId(Context context, String watchId);

    /**
     * 向云端请求wifi集合
     *
     * @param watchId
     * @param context
     * @return
     */
    Observable<SchoolGuardWifi> getSgWiFiFromNet(Context context, String watchId);

    /**
     * 添加电子围栏数据变化回调
     * @param context
     * @param schoolGuardUpdateListener
     */
    void addSchoolGuardUpdateListener(Context context,SchoolGuardUpdateListener schoolGuardUpdateListener);

    /**
     * 清除回调数据
     * @param context
     */
    void clearSchoolGuardUpdateListener(Context context);


    /**
     *
     * 删除对应上课提醒记录
     * @param context
     * @param watchId
     * @return
     */
    Observable<Boolean> deleteRecord(Context context,String watchId);

    /**
     * 删除所有上课提醒设置
     * @param context
     * @param watchId
     * @return
     */
    Observable<Boolean> deleteSchoolGuardGSet(Context context,String watchId);

    /**
     * 获取数据库中的上课地点信息
     * @param context
     * @param watchId
     * @return
     */
    String getSchoolNameFromDB(Context context, String watchId);

    /**
     * 获取数据库中的家庭地址信息
     * @param context
     * @param watchId
     * @return
     */
    String getHomeAddressFromDB(Context context, String watchId);

    /**
     * 获取数据库中的家庭wifi信息
     * @param context
     * @param watchId
     * @return
     */
    String getHomeWiFiNameFromDB(Context context, String watchId);

    /**
     * 处理电子围栏信息
     * @param context
     * @param imMessageData
     */
    void handleSchoolGuardMessage(Context context, ImMessageData imMessageData);

    /**
     * 同步所有电子围栏设置
     * @param mContext
     * @param watchId
     */
    void syncAllGuardSet(Context mContext, String watchId);

    /**
     * 异步获取最近一次上下电子围栏数据
     * @param mContext
     * @param watchId
     */
    void getSgRecordAsync(Context mContext, String watchId);

    /**
     * 检测并通知电子围栏状态是否发生变化
     * @param context
     */
    void checkIfSchoolGuardStatusChange(Context context);
}
