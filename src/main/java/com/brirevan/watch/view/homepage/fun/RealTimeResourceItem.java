/*
 * Home-page item for the real-time forbidden feature. The switch is derived by
 * getRealTimeForbiddenState, which asks RealTimeForbiddenHelper about a given RealTimeForbidden
 * record. When no record is passed, it calls isRealTimeForbiddenOpen with only the context. While
 * the item is registered on the default EventBus, RealTimeForbiddenEvent messages with action 0 or
 * 1 for the current watch recompute the state and save the event's record through
 * RealTimeForbiddenServiceImpl. They then set and post the state if it changed. Starting the item
 * reports a status event with value 2 and opens the real-time forbidden screen.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.realtimeforbidden.RealTimeForbiddenServiceImpl;
import com.brirevan.watch.third.behavior.realtimeforbidden.RealtimeForbiddenBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbiddenEvent;
import com.brirevan.realtimeforbidden.helper.RealTimeForbiddenHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RealTimeResourceItem extends AbsFunResourceItem {


    public RealTimeResourceItem() {
    }

    public RealTimeResourceItem(Context context) {
        super(context);
        initSwitchState();
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.realtime";
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_realtime, R.drawable.ic_right_fun_realtime_off, R.string.right_fun_realtime);
    }

    @Override
    protected void dealWatchAccountChanged() {
    }

    @Override
    protected void registerEvenBus() {
        super.registerEvenBus();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEvenBus() {
        super.unregisterEvenBus();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initSwitchState() {
        // Passing null makes the helper decide from the context alone rather than from a record.
        setSwitchState(getRealTimeForbiddenState(null));
    }

    /*
     * 根据条件判定是否开启
     */
    private int getRealTimeForbiddenState(RealTimeForbidden realTimeForbidden) {
        boolean isOpen = false;
        // A non-null record is checked directly; null falls back to the context-based check.
        if (realTimeForbidden != null) {
            isOpen = RealTimeForbiddenHelper.checkIfIsRealTimeForbiddenOpen(realTimeForbidden);
        } else {
            isOpen = RealTimeForbiddenHelper.isRealTimeForbiddenOpen(context);
        }
        LogUtil.d("RealTimeResourceItem", "----RealTimeResourceItem-----condition------" + isOpen);
        // Maps the boolean to switch state 1 for open and 0 otherwise.
        return isOpen ? 1 : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealTimeForbiddenEvent(RealTimeForbiddenEvent realTimeForbiddenEvent) {
        LogUtil.d("RealTimeResourceItem", "----onRealTimeForbiddenEvent realTimeForbiddenEvent -->" + realTimeForbiddenEvent);
        if (realTimeForbiddenEvent != null) {
            switch (realTimeForbiddenEvent.getAction()) {
                // Actions 0 and 1 share one path; every other action is only logged.
                case 0:
                case 1:
                    String watchId = realTimeForbiddenEvent.getWatchId();
                    if (AccountUtil.isCurrentWatch(watchId)) {
                        int oldState = getSwitchState();
                        // The new state is computed from the event's record before that record is
                        // written locally; if the record is null, the context-based check is used
                        // instead.
                        int newState = getRealTimeForbiddenState(realTimeForbiddenEvent.getRealTimeForbiddenData());
                        RealTimeForbiddenServiceImpl.getInstance(context).createOrUpdateLocalRealTimeForbidden(realTimeForbiddenEvent.getRealTimeForbiddenData());
                        // The local record is saved even when the state is unchanged; only the set
                        // and the post depend on a change.
                        if (newState != oldState) {
                            setSwitchState(newState);
                            //post开关状态更新
                            postAppResourceItemSwitchStateEven(initPackageName(), newState, watchId);
                        }
                    }
                    break;
                default:
                    LogUtil.d("Do not care this event...");
                    break;
            }

        }
    }

    @Override
    public void startFun(Bundle bundle) {
        super.startFun(bundle);
        // Reports the status event before the screen is opened.
        RealtimeForbiddenBeh.changeStatusEvent(context, 2, null, null, null, null);
        ActivityStarter.startRealTimeForbidden(context);
    }
}
