/*
 * Home-page function entry for school guarding. Its on/off state comes from SchoolGuardHelper
 * rather than from an account field. The state is computed as 1 or 0 by getSchoolGuardState, which
 * is used both at construction and when a SchoolGuardEvent arrives. Because
 * dealWatchAccountChanged is empty, the events received on the main thread are the only thing that
 * updates the item after construction. The item subscribes itself to the default EventBus next to
 * the base registration, so register and unregister must be called in pairs.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.component.api.schoolguard.event.SchoolGuardEvent;
import com.brirevan.schoolguard.helper.SchoolGuardHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 【功能摘要】上学守护
 */
public class SchoolGuardResourceItem extends AbsFunResourceItem {

    public SchoolGuardResourceItem() {
    }

    public SchoolGuardResourceItem(Context context) {
        super(context);
        initSwitchState();
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_school_guard,
                R.drawable.ic_right_fun_school_guard_off, R.string.right_fun_school_guard);
    }

    /**
     * Account changes are ignored here; state updates arrive through onSchoolGuardEvent instead.
     */
    @Override
    protected void dealWatchAccountChanged() {
        // do nothing
    }

    @Override
    protected void registerEvenBus() {
        super.registerEvenBus();
        // The item registers itself so that onSchoolGuardEvent receives school-guard events; this
        // must be matched by unregisterEvenBus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEvenBus() {
        super.unregisterEvenBus();
        // The item unregisters itself after the base unregistration, mirroring registerEvenBus.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.school.guard";
    }

    @Override
    protected void initSwitchState() {
        // Unlike the other items, this sets the state without comparing it to the current one,
        // because the value is always recomputed from the helper.
        setSwitchState(getSchoolGuardState());
    }

    /**
     * Returns 1 only when the account exists, has a non-empty account id, and the helper reports
     * guarding open for the account's watch id; every other case gives 0. For example, an account
     * with an empty id gives 0 even if guarding is open.
     */
    private int getSchoolGuardState() {
        boolean state = false;
        WatchAccount watchAccount = StateManager
                .getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null) {
            SchoolGuardHelper helper = new SchoolGuardHelper(context);
            // The check is short-circuited, so a SchoolGuardHelper query is made only for accounts
            // that have an id.
            state = !StringUtils.isEmptyOrNull(watchAccount.getWatchAccountId())
                    && helper.isGuardOpen(watchAccount.getWatchId());
        }
        return state ? 1 : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchoolGuardEvent(SchoolGuardEvent schoolGuardEvent) {
        LogUtil.d("onSchoolGuardEvent schoolGuardEvent = " + schoolGuardEvent);
        if (schoolGuardEvent != null) {
            // Actions 1 and 2 share the same handling, and any other action is only logged.
            switch (schoolGuardEvent.getAction()) {
                case 1:
                case 2:
                    // This local watchId hides the inherited field; it is used to filter the event
                    // and as the key of the posted event, while getSchoolGuardState still reads
                    // the field.
                    String watchId = schoolGuardEvent.getWatchId();
                    // Events for any watch other than the current one are dropped.
                    if (AccountUtil.isCurrentWatch(watchId)) {
                        int oldState = getSwitchState();
                        int newState = getSchoolGuardState();
                        // The state is updated and an event is posted only when the recomputed
                        // value differs, so a duplicate event changes nothing.
                        if (newState != oldState) {
                            setSwitchState(newState);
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
        ActivityStarter.startSchoolGuard(context);
    }
}
