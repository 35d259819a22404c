/*
 * Tracks the life-plan switch for a watch from SharedTool's timed-reminder status rather than from
 * the watch account. The item is registered on the default EventBus between initialize and
 * onRelease. A LifePlanSwitchEvent updates the state and posts a switch-state event when the value
 * differs. Account changes do nothing, and no default bean is built.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.eventbus.homepage.LifePlanSwitchEvent;
import com.brirevan.watch.shared.SharedTool;

import de.greenrobot.event.EventBus;

/**
 * Description:生活计划
 *
 */
public class LifePlanResourceItem extends AbsAppResourceItem {

    public LifePlanResourceItem() {
    }

    public LifePlanResourceItem(Context context) {
        super(context);
        onWatchChanged();
    }

    /**
     * Registers after the base setup; onRelease must unregister, or the bus keeps delivering
     * events to a released item.
     */
    @Override
    protected void initialize() {
        super.initialize();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.watch.life.plan";
    }

    /**
     * Example: a stored status of 1 gives 1, while 0, 2 or any other value gives 0.
     */
    @Override
    protected void onWatchChanged() {
        // The switch is the life plan (timed reminder) status stored for the watch instead of the
        // watch account; it sets the state directly, with no event and no change check.
        setSwitchState(SharedTool.getInstance(context).getTimedReminderStatus(watchId) == 1 ? 1 : 0);
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        return null;

    }

    @Override
    protected void onAccountChanged() {
    }

    /**
     * Ignores null events and maps the event's on flag to 1 and off to 0. It posts only when that
     * differs from the current state.
     */
    public void onEventMainThread(LifePlanSwitchEvent event) {
        if (event != null) {
            int switchStatus = 0;
            if (event.isSwitchOn()) {
                switchStatus = 1;
            }
            if (switchStatus != getSwitchState()) {
                setSwitchState(switchStatus);
                postSwitchStateEvent(resolvePackageName(), getSwitchState(), watchId);
            }
        }
    }
}
