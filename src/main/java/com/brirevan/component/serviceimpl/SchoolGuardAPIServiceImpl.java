/*
 * Exposes the school guard feature to other components as an ISchoolGuardService by forwarding
 * each call to the feature's helpers, DAO, time checks or SchoolGuardServiceImpl. Some methods
 * build a new SchoolGuardServiceImpl for each call, while others use its getInstance(context)
 * accessor. Listeners and the local settings, wifi and record data are reached through that
 * accessor. The latest guard message for a watch is kept in shared preferences under three keys,
 * each a fixed prefix with the watch id appended; clearYesterdayMessage resets them and
 * getMessageTime, getMessageInformationType and getMessageInformation read them back. The class
 * holds no fields of its own.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.schoolguard.ISchoolGuardService;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.log.LogUtil;
import com.brirevan.schoolguard.activity.GuardAddressEditActivity;
import com.brirevan.schoolguard.activity.GuardAddressSelectActivity;
import com.brirevan.schoolguard.activity.SchoolGuardActivity;
import com.brirevan.schoolguard.activity.SchoolGuardRecordActivity;
import com.brirevan.schoolguard.activity.SchoolGuardWifiActivity;
import com.brirevan.schoolguard.dao.SchoolGuardWifiDao;
import com.brirevan.schoolguard.helper.SchoolGuardHandler;
import com.brirevan.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.schoolguard.helper.SchoolGuardTimeCheck;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;

import java.util.List;

import rx.Observable;

/**
 * 上下学守护_对外接口
 *
 */
public class SchoolGuardAPIServiceImpl implements ISchoolGuardService {

    @Override
    public void startSchoolGuard(Context context) {
        // Opens the record screen when guarding is already on for the current watch, otherwise the
        // setup screen.
        Intent intent;
        String watchId = AccountInfoApi.getCurrentWatchId(context);
        SchoolGuardHelper schoolGuardHelper = new SchoolGuardHelper(context);
        if (schoolGuardHelper.isGuardOpen(watchId)) {
            intent = new Intent(context, SchoolGuardRecordActivity.class);
        } else {
            intent = new Intent(context, SchoolGuardActivity.class);
        }
        // Android requires this flag when the context is not an Activity, for example the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public SchoolGuardSet getSchoolGuardSet(Context context, String watchId, int type) {
        // A new SchoolGuardServiceImpl is built here rather than taken from getInstance; type
        // selects which setting is read, and this file itself uses 0 in getSchoolNameFromDB and 1
        // in getHomeAddressFromDB.
        return new SchoolGuardServiceImpl(context).getSchoolGuardSet(watchId,type);
    }

    @Override
    public Observable<List<SchoolGuardSet>> getAllSgSetAsync(Context context, String currentWatchId) {
        return new SchoolGuardServiceImpl(context).getAllSgSetAsync(currentWatchId);
    }

    @Override
    public Observable<SchoolGuardSet> updateSgSetAsync(Context context, SchoolGuardSet guardSet) {
        return new SchoolGuardServiceImpl(context).updateSgSetAsync(guardSet);
    }

    @Override
    public boolean insertSet(Context context, SchoolGuardSet guardSet) {
        return new SchoolGuardServiceImpl(context).insertSet(guardSet);
    }

    @Override
    public Observable<SchoolGuardSet> getSgSetAsync(Context context, String watchId, int type) {
        return new SchoolGuardServiceImpl(context).getSgSetAsync(watchId,type);
    }

    @Override
    public Intent getSchoolGuardWifiActivityIntent(Context context) {
        // Returns a bare intent with no flags or extras, unlike startSchoolGuard, so a caller
        // starting it from a non-Activity context must add FLAG_ACTIVITY_NEW_TASK itself.
        return new Intent(context, SchoolGuardWifiActivity.class);
    }

    @Override
    public Intent getGuardAddressSelectActivityIntent(Context context) {
        return new Intent(context, GuardAddressSelectActivity.class);
    }

    @Override
    public Intent getGuardAddressEditActivityIntent(Context context) {
        return new Intent(context, GuardAddressEditActivity.class);
    }

    /**
     * isGuardOpen and isGuardActiveToday are separate checks on the helper; this method uses the first and
     * getGuardState uses the second.
     */
    @Override
    public boolean isOpenSchoolGuard(Context context, String watchId) {
        SchoolGuardHelper schoolGuardHelper = new SchoolGuardHelper(context);
        return schoolGuardHelper.isGuardOpen(watchId);
    }

    @Override
    public boolean getGuardState(Context context, String wathId) {
        SchoolGuardHelper schoolGuardHelper = new SchoolGuardHelper(context);
        return schoolGuardHelper.isGuardActiveToday(wathId);
    }

    @Override
    public void clearYesterdayMessage(Context context, String wathId) {
        // Each key is the prefix with the watch id appended, so watch id "w1" gives
        // "school_guard_message_timew1"; these are the same three keys the getMessage methods
        // below read.
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(context);
        // Writes 0L rather than removing the key, so after this call getMessageTime reads 0.
        sharedTool.saveLong("school_guard_message_time" + wathId, 0L);
        sharedTool.saveInt("school_guard_message_information_type" + wathId, 0);
        sharedTool.saveString("school_guard_message_information" + wathId, null);
    }

    @Override
    public boolean isSameDay(Context context, String watchId) {
        return SchoolGuardTimeCheck.isSameDay(context, watchId);
    }

    @Override
    public boolean isBeforeUpdate(Context context, String watchId) {
        return SchoolGuardTimeCheck.isBeforeUpdate(context,watchId);
    }

    @Override
    public SchoolGuardWarn getLastSgRecord(Context context, String watchId) {
        // Uses the shared instance from getInstance, unlike the methods above that build a new
        // SchoolGuardServiceImpl.
        return SchoolGuardServiceImpl.getInstance(context).getLastSgRecord(watchId);
    }

    @Override
    public String getSchoolGuardTimePeriod(Context context, SchoolPeriod period) {
        return SchoolGuardTimeCheck.getPeriodState(period);
    }

    @Override
    public String getMessageInformation(Context context, String watchId) {
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(context);
        // Key must match the one reset in clearYesterdayMessage: the information prefix plus the
        // watch id.
        return sharedTool.getString("school_guard_message_information" + watchId);
    }

    @Override
    public int getMessageInformationType(Context context, String watchId) {
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(context);
        return sharedTool.getInt("school_guard_message_information_type" + watchId);
    }

    @Override
    public long getMessageTime(Context context, String watchId, long time) {
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(context);
        // time is passed to getLong as the second argument, next to the time key that
        // clearYesterdayMessage sets to 0L.
        return sharedTool.getLong("school_guard_message_time" + watchId, time);
    }

    @Override
    public void addSchoolGuardUpdateListener(Context context, SchoolGuardUpdateListener listener) {
        // Listeners are held by the getInstance object, so adding and clearing must both go
        // through it.
        SchoolGuardServiceImpl.getInstance(context).addSchoolGuardUpdateListener(listener);
    }

    @Override
    public void clearSchoolGuardUpdateListener(Context context) {
        // Takes no listener argument, so it cannot remove only one caller's listener.
        SchoolGuardServiceImpl.getInstance(context).clearSchoolGuardUpdateListener();
    }

    @Override
    public Observable<Boolean> deleteRecord(Context context, String watchId) {
        return SchoolGuardServiceImpl.getInstance(context).deleteRecordAsync(watchId);
    }

    @Override
    public Observable<Boolean> deleteSchoolGuardGSet(Context context, String watchId) {
        return SchoolGuardServiceImpl.getInstance(context).deleteSchoolGuardGSet(watchId);
    }

    @Override
    public String getSchoolNameFromDB(Context context, String watchId) {
        // Reads the type 0 setting and returns its describe text; a missing setting or null text
        // yields "" so this never returns null.
        SchoolGuardSet schoolGuardSet = SchoolGuardServiceImpl.getInstance(context).getSchoolGuardSet(watchId, 0);
        if (null != schoolGuardSet && null != schoolGuardSet.getDescribe()) {
            return schoolGuardSet.getDescribe();
        }
        return "";
    }

    @Override
    public String getHomeAddressFromDB(Context context, String watchId) {
        // Same as getSchoolNameFromDB but for the type 1 setting; "" is returned when the setting
        // or its text is missing.
        SchoolGuardSet schoolGuardSet = SchoolGuardServiceImpl.getInstance(context).getSchoolGuardSet(watchId, 1);
        if (null != schoolGuardSet && null != schoolGuardSet.getDescribe()) {
            return schoolGuardSet.getDescribe();
        }
        return "";
    }

    @Override
    public String getHomeWiFiNameFromDB(Context context, String watchId) {
        SchoolGuardWifi wifiSet = SchoolGuardServiceImpl.getInstance(context).getWifiSetByWatchId(watchId);
        // The name is returned only when both name and MAC are non-empty, so a stored entry named
        // "Home" with an empty MAC still yields "".
        if (null != wifiSet && !TextUtils.isEmpty(wifiSet.getName()) && !TextUtils.isEmpty(wifiSet.getMac())) {
            return wifiSet.getName();
        }
        return "";
    }

    @Override
    public boolean insertWifiSet(SchoolGuardWifi schoolGuardSet, Context context) {
        // Parameter order is entity first, context second, unlike the other methods here; a null
        // entity is logged and reported as false.
        if (null == schoolGuardSet) {
            LogUtil.e("SchoolGuardSet is null.");
            return false;
        }
        // Goes straight to the DAO instead of SchoolGuardServiceImpl.
        SchoolGuardWifiDao schoolGuardWifiDao = new SchoolGuardWifiDao(context);
        // Looks up by the new entry's watch id to choose between update and insert; the returned
        // boolean is the DAO's result for whichever ran.
        SchoolGuardWifi wifi = schoolGuardWifiDao.queryByWatchId(schoolGuardSet.getWatchId());
        if (null == wifi) {
            return schoolGuardWifiDao.insertWifi(schoolGuardSet);
        } else {
            return schoolGuardWifiDao.updateWifi(schoolGuardSet);
        }
    }

    @Override
    public Observable<SchoolGuardWifi> getWifiSetByWatchIdAsync(Context context, String watchId) {
        return SchoolGuardServiceImpl.getInstance(context).getWifiSetByWatchIdAsync(watchId);
    }

    @Override
    public Observable<SchoolGuardWifi> getSgWiFiFromNet(Context context, String watchId) {
        // Calls getSgWifiAsync, not getWifiSetByWatchIdAsync as the method above does.
        return SchoolGuardServiceImpl.getInstance(context).getSgWifiAsync(watchId);
    }

    @Override
    public SchoolGuardWifi getWifiSetByWatchId(Context context, String watchId) {
        return SchoolGuardServiceImpl.getInstance(context).getWifiSetByWatchId(watchId);
    }

    @Override
    public void handleSchoolGuardMessage(Context context, ImMessageData imMessageData) {
        // onNewMessage gets only the inner message and runs before handleMessage gets the full
        // data; imMessageData must be non-null or getMessage throws.
        SchoolGuardHandler.onNewMessage(context, imMessageData.getMessage());
        SchoolGuardHandler.handleMessage(context, imMessageData);
    }

    @Override
    public void syncAllGuardSet(Context context, String watchId) {
        // Returns nothing, unlike deleteRecord and deleteSchoolGuardGSet, so the caller gets no
        // completion signal from this call.
        SchoolGuardServiceImpl.getInstance(context).syncAllGuardSet(watchId);
    }

    @Override
    public void getSgRecordAsync(Context context, String watchId) {
        SchoolGuardServiceImpl.getInstance(context).getSgRecordAsync(watchId);
    }

    @Override
    public void checkIfSchoolGuardStatusChange(Context context) {
        SchoolGuardHelper.checkIfSchoolGuardStatusChange(context);
    }
}
