/*
 * Keeps this home-page app entry's switch state in step with whether school guarding is open for
 * its watch. The state is 1 only when an account exists for watchId, its account id is non-empty
 * and SchoolGuardHelper reports the guard open; in every other case it is 0. initialize registers
 * the item with the default EventBus, and onRelease must unregister it. A SchoolGuardEvent with
 * action 1 or 2 for the current watch recomputes the state, and stores and posts it only when it
 * changed.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.schoolguard.event.SchoolGuardEvent;
import com.brirevan.schoolguard.helper.SchoolGuardHelper;

import de.greenrobot.event.EventBus;

/**
 * 上学守护应用
 */

public class SchoolGuardResourceItem extends AbsAppResourceItem {
    private static final String TAG = "SchoolGuardResourceItem";

    public SchoolGuardResourceItem() {
    }

    public SchoolGuardResourceItem(Context context) {
        super(context);

        // Called after super(context), because getGuardState reads the inherited context and
        // watchId.
        onWatchChanged();
    }

    @Override
    protected void initialize() {
        super.initialize();

        // This registration is what delivers SchoolGuardEvent posts to onEventMainThread; it is
        // balanced by the unregister in onRelease.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.school.guard";
    }

    @Override
    protected void onWatchChanged() {
        int schoolGuardState = getGuardState();
        // Stores the state without posting a switch-state event, unlike the event handler.
        setSwitchState(schoolGuardState);
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        return createResourceBean(R.drawable.more_function_school_guard, 1, "上学守护",
                resolvePackageName(), "安全");
    }

    /**
     * Account changes are not handled; the state is refreshed by onWatchChanged and by
     * SchoolGuardEvent.
     */
    @Override
    protected void onAccountChanged() {

    }

    private int getGuardState() {
        // Stays 0 (off) when no account is found for watchId.
        int schoolGuardState = 0;

        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null) {
            SchoolGuardHelper schoolGuardHelper = new SchoolGuardHelper(context);
            // Both checks must pass: an empty account id gives 0 even if the guard is open, and
            // the && then skips the isGuardOpen call.
            boolean isGuard = !StringUtils.isEmpty(watchAccount.getWatchAccountId())
                    && schoolGuardHelper.isGuardOpen(watchAccount.getWatchId());
            schoolGuardState = isGuard ? 1 : 0;
        }

        return schoolGuardState;
    }

    public void onEventMainThread(SchoolGuardEvent schoolGuardEvent) {
        LogUtil.info("onEventMainThread schoolGuardEvent = " + schoolGuardEvent);

        if (schoolGuardEvent == null) {
            return;
        }

        // Actions 1 and 2 share one path; any other action is only logged.
        switch (schoolGuardEvent.getAction()) {
            case 1:
            case 2:
                String watchId = schoolGuardEvent.getWatchId();
                // Only events whose watch id passes AccountUtil.isCurrentWatch are handled, and
                // the state is then re-read for this item's own watchId.
                if (AccountUtil.isCurrentWatch(watchId)) {
                    int oldSwitchState = getSwitchState();
                    int newSwitchState = getGuardState();

                    // Posting only on a real change avoids duplicate events: old 1 and new 1 does
                    // nothing, while old 0 and new 1 stores 1 and posts 1.
                    if (newSwitchState != oldSwitchState) {
                        setSwitchState(newSwitchState);
                        postSwitchStateEvent(resolvePackageName(), newSwitchState, watchId);
                    }
                }
                break;
            default:
                LogUtil.info("Do not care this event...");
                break;
        }
    }

}
