/*
 * Static facade over ISchoolGuardService. Each method looks up the service through
 * Router.getService on every call, delegates its arguments unchanged and returns the service's
 * result. Only ComponentNotFoundException is caught; it is logged as a warning and replaced by a
 * fallback: null for objects and Intents, Observable.empty() for streams, false for booleans, -1
 * and 0 for the two numeric getters, and an empty string for the three database name lookups. Void
 * methods simply do nothing. Any other exception thrown by the service reaches the caller.
 */
package com.brirevan.component.api.schoolguard;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

/**
 * @Description:  上下课围栏
 */

public class SchoolGuardApi {

    /**
     * Log tag shared by every warning written in the catch blocks below.
     */
    private static final String TAG = "SchoolGuardApi";
    
    /**
     * 启动电子围栏
     */
    public static void startSchoolGuard(Context context) {
        // No service reference is cached, so each call repeats the lookup and falls back on its
        // own if it fails.
        try {
            Router.getService(ISchoolGuardService.class).startSchoolGuard(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " startSchoolGuard fail");
        }
    }

    /**
     * 根据watchId获取对应的电子围栏。用于查询已经设置了的电子围栏，如果没有，则返回null
     * @param context
     * @param watchId
     * @param schoolGuardSetsTabIndex 电子围栏索引
     */
    public static SchoolGuardSet getSchoolGuardSet(Context context, String watchId, int schoolGuardSetsTabIndex) {
        try {
            return Router.getService(ISchoolGuardService.class).getSchoolGuardSet(context, watchId, schoolGuardSetsTabIndex);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSchoolGuardSet fail");
        }
        // Null here also covers the case of no guard set being stored, so callers cannot tell a
        // missing component from missing data.
        return null;
    }

    /**
     * 获取所有的电子围栏设置
     * @param context
     * @param watchId
     * @return
     */
    public static Observable<List<SchoolGuardSet>> getAllSgSetAsync(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getAllSgSetAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAllSgSetAsync fail");
        }
        // Observable.empty() emits no list and completes at once, so a subscriber's onNext never
        // runs and only onCompleted fires.
        return Observable.empty();
    }

    /**
     * 向数据库更新指定的上课提醒设置
     * @param context
     * @param schoolGuardSet 电子围栏设置实体
     * @return
     */
    public static Observable<SchoolGuardSet> updateSgSetAsync(Context context, SchoolGuardSet schoolGuardSet) {
        try {
            return Router.getService(ISchoolGuardService.class).updateSgSetAsync(context, schoolGuardSet);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateSgSetAsync fail");
        }
        // With the fallback the subscriber gets completion without an updated set, so nothing is
        // written and no result arrives.
        return Observable.empty();
    }

    /**
     * 向数据库插入上课提醒设置
     * @param context
     * @param schoolGuardSet
     * @return
     */
    public static boolean insertSet(Context context, SchoolGuardSet schoolGuardSet) {

        try {
            return Router.getService(ISchoolGuardService.class).insertSet(context, schoolGuardSet);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "insertSet fail");
        }
        // False means either the insert failed or the component is missing; the return value alone
        // does not say which.
        return false;
    }

    /**
     * 根据watchId获取对应的电子围栏。用于查询已经设置了的电子围栏，如果没有，则返回null
     */
    public static Observable<SchoolGuardSet> getSgSetAsync(Context mContext, String watchId, int schoolGuardSetsTabIndex) {
        try {
            return Router.getService(ISchoolGuardService.class).getSgSetAsync(mContext, watchId, schoolGuardSetsTabIndex);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSgSetAsync fail");
        }
        // Unlike the null promised when no guard exists, a missing component yields a stream that
        // completes without emitting.
        return Observable.empty();
    }

    /**
     * 获取周边圈出Activity的intent
     * @param context
     * @return
     */
    public static Intent getSchoolGuardWifiActivityIntent(Context context){
        try {
            return Router.getService(ISchoolGuardService.class).getSchoolGuardWifiActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getSchoolGuardWifiActivityIntent fail");
        }
        // Callers must null-check before starting an activity with this Intent.
        return null;
    }

    /**
     * 获取电子围栏选择地址Activity的intent
     * @param context
     * @return
     */
    public static Intent getGuardAddressSelectActivityIntent(Context context){
        try {
            return Router.getService(ISchoolGuardService.class).getGuardAddressSelectActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getGuardAddressSelectActivityIntent fail");
        }
        // Null when the component is missing, so check before use.
        return null;
    }

    /**
     * 获取电子围栏地址编辑Activity的intent
     * @param context
     * @return
     */
    public static Intent getGuardAddressEditActivityIntent(Context context){
        try {
            return Router.getService(ISchoolGuardService.class).getGuardAddressEditActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getGuardAddressSelectActivityIntent fail");
        }
        // Same null fallback as the other Intent getters.
        return null;
    }



    /**
     * 判断手表id上次是否开启电子围栏
     */
    public static boolean isOpenSchoolGuard(Context mContext, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).isOpenSchoolGuard(mContext, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"isOpenSchoolGuard fail");
        }
        // A missing component reads as guard not opened.
        return false;
    }

    /**
     * 获取pref开关状态
     * @return
     */
    public static boolean getGuardState(Context mContext, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getGuardState(mContext, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getGuardState fail");
        }
        // A missing component reads as switch off.
        return false;
    }

    /**
     * 清除前一天的消息
     */
    public static void clearYesterdayMessage(Context mContext, String watchId) {
        try {
            Router.getService(ISchoolGuardService.class).clearYesterdayMessage(mContext, watchId);
        } catch (ComponentNotFoundException e) {
            // Nothing is cleared when the component is missing.
            LogUtil.w(TAG,"clearYesterdayMessage fail");
        }
    }

    /**
     * 判断是否为同一天
     *
     * @param mContext
     * @param watchId
     * @return
     */
    public static boolean isSameDay(Context mContext, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).isSameDay(mContext, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"isSameDay fail");
        }
        // False when the component is missing, the same as "not the same day", which can lead
        // callers into their different-day path.
        return false;
    }

    /**
     * 检测上一次查询数据库的日期
     *
     * @param mContext
     * @param watchId
     * @return
     */
    public static boolean isBeforeUpdate(Context mContext, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).isBeforeUpdate(mContext, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"isBeforeUpdate fail");
        }
        // False here has the same meaning as a service answer of false.
        return false;
    }

    /**
     * 获取数据库中最后一次状态update记录
     * @param context
     * @param watchId
     * @return
     */
    public static SchoolGuardWarn getLastSgRecord(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getLastSgRecord(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getLastSgRecord fail");
        }
        // Null when the component is missing or no record exists.
        return null;
    }

    //获取时间描述
    public static String getSchoolGuardTimePeriod(Context mContext, SchoolPeriod schoolPeriod) {
        try {
            return Router.getService(ISchoolGuardService.class).getSchoolGuardTimePeriod(mContext, schoolPeriod);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getSchoolGuardTimePeriod fail");
        }
        // Null rather than an empty string, unlike the three database name getters below, so
        // callers displaying it must check.
        return null;
    }
    //获取圈出状态信息
    public static String getMessageInformation(Context mContext, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getMessageInformation(mContext, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getMessageInformation fail");
        }
        // Null when the component is missing.
        return null;
    }
    //获取圈出状态信息
    public static int getMessageInformationType(Context mContext, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getMessageInformationType(mContext, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getMessageInformationType fail");
        }
        // The return type is a primitive int, so -1 stands in for "no value" instead of null.
        return -1;
    }
    //获取圈出状态时间
    public static long getMessageTime(Context mContext, String watchId, long timeStamp) {
        try {
            return Router.getService(ISchoolGuardService.class).getMessageTime(mContext, watchId, timeStamp);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getMessageTime fail");
        }
        // Returns 0 as the time when the component is missing.
        return 0;
    }

    /**
     * 把SchoolGuardWifi插入数据库
     *
     * @param schoolGuardWifi
     * @param mContext
     */
    public static void insertWifiSet(SchoolGuardWifi schoolGuardWifi, Context mContext) {
        try {
            // The service's boolean result is discarded because this wrapper is void, so callers
            // cannot learn whether the insert succeeded.
            Router.getService(ISchoolGuardService.class).insertWifiSet(schoolGuardWifi, mContext);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," insertWifiSet fail");
        }
    }

    /**
     * 异步获取watchId对应的WifiSet
     *
     * @param context
     * @param watchId
     * @return
     */
    public static Observable<SchoolGuardWifi> getWifiSetByWatchIdAsync(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getWifiSetByWatchIdAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," getWifiSetByWatchIdAsync fail");
        }
        // Empty stream when the component is missing; subscribers receive only completion.
        return Observable.empty();
    }

    /**
     * 同步获取watchId对应WifiSet
     *
     * @param context
     * @param watchId
     * @return
     */
    public static SchoolGuardWifi getWifiSetByWatchId(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getWifiSetByWatchId(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," getWifiSetByWatchId fail");
        }
        // Null when the component is missing.
        return null;
    }

    /**
     * 向云端请求wifi集合
     *
     * @param watchId
     * @param context
     * @return
     */
    public static Observable<SchoolGuardWifi> getSgWiFiFromNet(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getSgWiFiFromNet(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," getWifiSetByWatchIdAsync fail");
        }
        // Empty stream means no network request is made when the component is missing.
        return Observable.empty();
    }

    /**
     *
     * 电子围栏数据变化回调
     * @param context
     * @param schoolGuardUpdateListener
     *
     */
    public static void addSchoolGuardUpdateListener(Context context,SchoolGuardUpdateListener schoolGuardUpdateListener) {
        try {
            // The listener is not registered when the component is missing, so it will never be
            // called.
            Router.getService(ISchoolGuardService.class).addSchoolGuardUpdateListener(context, schoolGuardUpdateListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," addSchoolGuardUpdateListener fail");
        }
    }

    /**
     * 清除回调数据
     * @param context
     */
    public static void clearSchoolGuardListener(Context context) {
        try {
            // Delegates to clearSchoolGuardUpdateListener, which differs from this wrapper's own
            // name.
            Router.getService(ISchoolGuardService.class).clearSchoolGuardUpdateListener(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," clearSchoolGuardListener fail");
        }
    }


    /**
     *
     * 删除上下课记录
     * @param context
     * @param watchId
     * @return
     */
    public static Observable<Boolean> deleteRecord(Context context,String watchId){
        try {
            return Router.getService(ISchoolGuardService.class).deleteRecord(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," deleteRecord fail");
        }
        // Emits neither true nor false when the component is missing, only completion.
        return Observable.empty();
    }

    /**
     *
     * 删除所有上下课围栏数据
     * @param context
     * @param watchId
     * @return
     */
    public static Observable<Boolean> deleteSchoolGuardGSet(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).deleteSchoolGuardGSet(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," deleteSchoolGuardGSet fail");
        }
        // Same empty-stream fallback as deleteRecord, so no delete takes place.
        return Observable.empty();
    }

    /**
     * 获取数据库中的校园位置信息
     * @param context
     * @param watchId
     * @return
     */
    public static String getSchoolNameFromDB(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getSchoolNameFromDB(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," getSchoolNameFromDB fail");
        }
        // Empty string rather than null, so the result can be shown or concatenated without a null
        // check, but it looks the same as an empty stored value.
        return "";
    }

    /**
     * 获取数据库中的家庭地址信息
     * @param context
     * @param watchId
     * @return
     */
    public static String getHomeAddressFromDB(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getHomeAddressFromDB(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," getHomeAddressFromDB fail");
        }
        // Empty-string fallback, as in getSchoolNameFromDB.
        return "";
    }


    /**
     * 获取数据库中的家庭wifi信息
     * @param context
     * @param watchId
     * @return
     */
    public static String getHomeWiFiNameFromDB(Context context, String watchId) {
        try {
            return Router.getService(ISchoolGuardService.class).getHomeWiFiNameFromDB(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," getHomeWiFiNameFromDB fail");
        }
        // Empty-string fallback, as in the two getters above.
        return "";
    }

    /**
     * 处理电子围栏拉取的信息
     * @param context
     * @param imMessageData
     */
    public static void handleSchoolGuardMessage(Context context, ImMessageData imMessageData) {
        try {
            // A pushed message passed here is dropped when the component is missing.
            Router.getService(ISchoolGuardService.class).handleSchoolGuardMessage(context, imMessageData);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," handleSchoolGuardMessage fail");
        }
    }

    /**
     * 同步上下课提醒开关状态
     * @param context
     * @param watchId
     */
    public static void syncAllGuardSet(Context context, String watchId) {
        try {
            // Returns nothing; no sync starts when the component is missing.
            Router.getService(ISchoolGuardService.class).syncAllGuardSet(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," syncAllGuardSet fail");
        }
    }

    /**
     * 异步查询最后一次上下课状态
     * @param context
     * @param watchId
     */
    public static void getSgRecordAsync(Context context, String watchId) {
        try {
            // Despite the get prefix this returns void, and no query starts when the component is
            // missing.
            Router.getService(ISchoolGuardService.class).getSgRecordAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," getSgRecordAsync fail");
        }
    }

    /**
     * 检查是否要更新
     * @param mContext
     */
    public static void checkIfSchoolGuardStatusChange(Context mContext) {
        try {
            // Does nothing when the component is missing, so no status change is checked or
            // reported.
            Router.getService(ISchoolGuardService.class).checkIfSchoolGuardStatusChange(mContext);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," checkIfSchoolGuardStatusChange fail");
        }
    }
}
