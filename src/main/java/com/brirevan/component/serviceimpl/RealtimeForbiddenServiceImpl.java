/*
 * Facade over the real-time forbidden module. Each method either starts its screen or passes its
 * arguments unchanged to RealTimeForbiddenHelper, RealTimeForbiddenEventManage,
 * RealTimeForbiddenServiceImpl or RealtimeForbiddenBeh and returns their result. Only the last two
 * methods compute anything here, and both return a fixed rule.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.realtimeforbidden.IRealtimeForbiddenService;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.realtimeforbidden.RealTimeForbiddenActivity;
import com.brirevan.watch.third.behavior.realtimeforbidden.RealtimeForbiddenBeh;
import com.brirevan.realtimeforbidden.event.RealTimeForbiddenEventManage;
import com.brirevan.realtimeforbidden.helper.RealTimeForbiddenHelper;
import com.brirevan.realtimeforbidden.service.RealTimeForbiddenServiceImpl;

/**
 * 描述 : 暴露给外面的
 */
public class RealtimeForbiddenServiceImpl implements IRealtimeForbiddenService {

    private final static String TAG = "RealtimeForbiddenServiceImpl";

    @Override
    public void startRealTimeForbiddenActivity(Context context) {
        Intent intent = new Intent(context, RealTimeForbiddenActivity.class);
        // NEW_TASK lets callers start the screen from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public long countTimeLeft(long realTime, int offsetSeconds, int durationMinutes) {
        // The three values are passed through in the same order; no unit conversion happens in
        // this layer.
        return RealTimeForbiddenHelper.countTimeLeft(realTime, offsetSeconds, durationMinutes);
    }

    @Override
    public boolean isInRealTimeForbidden(Context context, WatchAccount watchAccount) {
        return RealTimeForbiddenHelper.isInForbidden(context, watchAccount);
    }

    @Override
    public void postRealTimeForbiddenEvent(String watchId, RealTimeForbidden realTimeForbidden,
            int forbiddenStatus) {
        RealTimeForbiddenEventManage.postRealTimeForbiddenEvent(watchId,realTimeForbidden,forbiddenStatus);
    }

    @Override
    public void checkIfRealTimeForbiddenStatusChange(Context context) {
        RealTimeForbiddenHelper.checkIfRealTimeForbiddenStatusChange(context);
    }

    @Override
    public void dealSyncRealTimeForbidden(Context context, String jsonStrRealTimeForBidden) {
        RealTimeForbiddenHelper.dealSyncRealTimeForbidden(context,jsonStrRealTimeForBidden);
    }

    @Override
    public boolean checkIfIsRealTimeForbiddenOpen(RealTimeForbidden realTimeForbidden) {
        return RealTimeForbiddenHelper.checkIfIsRealTimeForbiddenOpen(realTimeForbidden);
    }

    @Override
    public boolean isRealTimeForbiddenOpen(Context context) {
        return RealTimeForbiddenHelper.isRealTimeForbiddenOpen(context);
    }

    @Override
    public boolean createOrUpdateLocalRealTimeForbidden(Context context, RealTimeForbidden realTimeForbidden) {
        // The instance comes from RealTimeForbiddenServiceImpl.getInstance with the given context,
        // and its boolean result is returned as is.
        return RealTimeForbiddenServiceImpl.getInstance(context).createOrUpdateLocalRealTimeForbidden(realTimeForbidden);
    }

    @Override
    public void changeStatusEvent(Context context, int action, Object data1, Object data2, Object data3,
            Object data4) {
        // All four data values are passed as untyped objects; this layer does not check their
        // types or nulls.
        RealtimeForbiddenBeh.changeStatusEvent(context, action, data1, data2, data3, data4);
    }

    @Override
    public int getUserEnterIcon() {
        // The value is a constant and does not depend on any state or account.
        return 2;
    }

    @Override
    public boolean isOpenRealTimeForbidden(int status) {
        // Only status 1 counts as open; 0, negative values and every other value give false.
        return status == 1;
    }
}
