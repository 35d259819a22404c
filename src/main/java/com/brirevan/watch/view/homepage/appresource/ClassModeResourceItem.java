/*
 * Shows as a 1/0 switch whether SchoolForbiddenUtil reports class mode open for the current watch
 * account, asking it again each time. The item listens on the default EventBus between initialize
 * and onRelease. Account changes and ClassModeEvents with action 1 both recompute the state and
 * post a switch-state event only when it differs. onWatchChanged sets the state without comparing
 * or posting.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.classmode.util.SchoolForbiddenUtil;
import com.brirevan.component.api.classmode.event.ClassModeEvent;

import de.greenrobot.event.EventBus;

/**
 * Description:上课模式
 *
 */
public class ClassModeResourceItem extends AbsAppResourceItem {

    public ClassModeResourceItem() {
    }

    public ClassModeResourceItem(Context context) {
        super(context);
        onWatchChanged();
    }

    /**
     * Returns 1 when class mode is open for the account found by watchId and 0 otherwise. The
     * lookup result is passed on without a null check.
     */
    private int getClassModeSwitch() {
        WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        return SchoolForbiddenUtil.isOpenClassMode(context, account) ? 1 : 0;
    }

    /**
     * Registers after the base setup so ClassModeEvents reach this item; onRelease must run to
     * unregister, or the bus keeps holding it.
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
        return "com.brirevan.class.forbidden";
    }

    /**
     * Always overwrites the state, even when unchanged, and posts no event.
     */
    @Override
    protected void onWatchChanged() {
        setSwitchState(getClassModeSwitch());
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        return createResourceBean(R.drawable.more_function_class_forbidden, 1, "上课禁用",
                resolvePackageName(), "安全");
    }

    /**
     * Example: class mode now reports open while the state is 0, so the state becomes 1 and an
     * event carrying 1 is posted.
     */
    @Override
    protected void onAccountChanged() {
        Integer currentSwitchState = getClassModeSwitch();
        LogUtil.d("dealWatchAccountChanged currentSwitchState = " + currentSwitchState
                + "---getSwitchState() = " + getSwitchState());
        if (currentSwitchState != getSwitchState()) {
            setSwitchState(currentSwitchState);
            postSwitchStateEvent(resolvePackageName(), currentSwitchState, watchId);
        }
    }

    /**
     * EventBus calls this on the main thread. Events with any action other than 1 are ignored;
     * action 1 runs the same compare, set and post steps as onAccountChanged.
     */
    public void onEventMainThread(ClassModeEvent event) {
        if (event.getAction() == 1) {
            Integer currentSwitchState = getClassModeSwitch();
            LogUtil.d("onEventMainThread currentSwitchState = " + currentSwitchState
                    + "---getSwitchState() = " + getSwitchState());
            if (currentSwitchState != getSwitchState()) {
                setSwitchState(currentSwitchState);
                postSwitchStateEvent(resolvePackageName(), currentSwitchState, watchId);
            }
        }
    }
}
