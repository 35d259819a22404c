/*
 * Home-page item for the life plan feature, backed by the timed reminder service. The switch comes
 * from the timed reminder status stored in SharedTool for watchId. A stored 0 means there is no
 * record, and it starts an asynchronous fetch through TimedReminderService instead.
 * LifePlanSwitchEvent messages on the main thread set and post the state only when it differs. A
 * HomePageEvent with init code 11 for the current watch starts another fetch. Starting the item
 * opens the timed reminder screen.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.eventbus.homepage.LifePlanSwitchEvent;
import com.brirevan.watch.service.timedreminder.TimedReminderService;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作息时间
 */
public class LifePlanResourceItem extends AbsFunResourceItem {

    private static final String TAG = "TimedReminder";

    public LifePlanResourceItem(Context context) {
        super(context);
        // Reads the stored switch, or starts a fetch, as soon as the base constructor has run.
        initSwitchState();
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_life_plan, R.drawable.ic_right_fun_life_plan_off, R.string.right_fun_life_plan);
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
    protected String initPackageName() {
        return "com.brirevan.life.plan";
    }

    @Override
    protected void initSwitchState() {
        SharedTool tool = SharedTool.getInstance(context);
        int status = tool.getTimedReminderStatus(watchId);
        // A stored 0 is treated as "no record"; any nonzero value is a stored state.
        if (status == 0) {
            LogUtil.i(TAG, "没有该表 作息计划 记录 , 从网络 获取开关状态 -----------------------------");
            // This only starts the fetch; the switch is left as it is here and is set later by
            // onLifePlanSwitchEvent if such an event arrives.
            getLifePlanSwitchFromServer(watchId);
        } else {
            // Stored 1 maps to on; any other nonzero value, such as 2, maps to 0.
            status = (status == 1) ? 1 : 0;
            LogUtil.i(TAG, "从 sp 获取的开关状态 = " + status);
            setSwitchState(status);
        }
    }

    /**
     * 从服务器获取机智的 作息计划 开关状态
     */
    private void getLifePlanSwitchFromServer(String watchId) {
        TimedReminderService helper = TimedReminderServiceImpl.getInstance(context);
        // The call is asynchronous, so no result is available when this method returns.
        helper.getTrFromNetAsync(watchId);
    }

    @Override
    protected void dealWatchAccountChanged() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifePlanSwitchEvent(LifePlanSwitchEvent lifePlanSwitchEvent) {
        LogUtil.d(TAG, "lifePlanSwitchEvent = " + lifePlanSwitchEvent);

        if (lifePlanSwitchEvent != null) {

            // Events are matched against this item's own watchId field rather than AccountUtil's
            // current watch; events for another watch are dropped.
            if (!watchId.equals(lifePlanSwitchEvent.getWatchId())) {
                LogUtil.w(TAG, "watchId 不匹配 , return !");
                return;
            }

            boolean switchState = lifePlanSwitchEvent.getSwitchState();
            int switchStateInt = switchState ? 1 : 0;

            // The set and the post happen only on a real change, so a repeated event with the same
            // state posts nothing.
            if (switchStateInt != getSwitchState()) {
                setSwitchState(switchStateInt);
                /**
                 * post开关状态更新
                 */
                postAppResourceItemSwitchStateEven(initPackageName(), switchStateInt, watchId);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePageEvent(HomePageEvent homePageEvent) {
        if (homePageEvent != null) {
            String watchId = homePageEvent.getWatchId();
            if (AccountUtil.isCurrentWatch(watchId)) {
                // Among current-watch events, only init code 11 starts a server fetch; all other
                // codes are ignored.
                if (homePageEvent.getInitCode() == 11) {
                    LogUtil.w(TAG, "收到 INIT_HOME_LIFE_PLAN 事件 , getLifePlanSwitchFromServer ------------------------->");
                    getLifePlanSwitchFromServer(watchId);
                }
            }

        }
    }

    @Override
    public void startFun(Bundle bundle) {
        super.startFun(bundle);
        ActivityStarter.startTimedReminder(context);
    }

}
