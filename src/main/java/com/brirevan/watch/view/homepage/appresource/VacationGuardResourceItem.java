/*
 * Shows whether holiday guarding is on for this item's watch. onWatchChanged asks
 * HolidayGuardHelper for the guard value, maps 2 to switch state 1 and maps anything else to 0.
 * initialize and onRelease register and unregister the item on the default EventBus. Through the
 * bus, a HomePageEvent of type 4 for the current watch supplies a new state directly. Account
 * changes are ignored.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.holiday.helper.HolidayGuardHelper;

import de.greenrobot.event.EventBus;

/**
 * 假期守护应用
 */

public class VacationGuardResourceItem extends AbsAppResourceItem {

    public VacationGuardResourceItem() {

    }

    public VacationGuardResourceItem(Context context) {
        super(context);
        // Seeds the state from the helper right after the base constructor, using the inherited
        // context and watchId.
        onWatchChanged();
    }

    @Override
    protected void initialize() {
        super.initialize();

        // Needed for onEventMainThread to receive HomePageEvent posts; it is paired with the
        // unregister in onRelease.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRelease() {
        super.onRelease();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.vacation.guard";
    }

    @Override
    protected void onWatchChanged() {
        HolidayGuardHelper holidayGuardHelper = new HolidayGuardHelper(context);
        int state = holidayGuardHelper.getGuardOnOff(watchId);
        // Only the value 2 counts as on: 2 gives 1, while 0, 1 or any other value gives 0.
        if (state == 2) {
            setSwitchState(1);
        } else {
            setSwitchState(0);
        }
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        // The package name is written out here and must stay equal to resolvePackageName().
        return createResourceBean(R.drawable.more_function_vacation_guard, 1, "假期守护",
                "com.brirevan.vacation.guard", "安全");
    }

    @Override
    protected void onAccountChanged() {
        // 该应用好像不需要处理手机账号变更事件
    }

    public void onEventMainThread(HomePageEvent homePageEvent) {
        LogUtil.info("onEventMainThread homePageEvent = " + homePageEvent);

        if (homePageEvent == null) {
            return;
        }

        String watchId = homePageEvent.getWatchId();
        // Both conditions are required: the event must concern the current watch and have type 4;
        // all other events are only logged.
        if (AccountUtil.isCurrentWatch(watchId) && homePageEvent.getType() == 4) {
            // The event data is used as the new state as it is; no check limits it to 0 or 1.
            int newSwitchState = (int) homePageEvent.getData();
            int oldSwitchState = getSwitchState();
            if (oldSwitchState != newSwitchState) {
                setSwitchState(newSwitchState);
            }

            // The switch-state event is posted even when the state did not change, unlike the
            // other handlers.
            postSwitchStateEvent(resolvePackageName(), newSwitchState, watchId);
        }
    }

}
