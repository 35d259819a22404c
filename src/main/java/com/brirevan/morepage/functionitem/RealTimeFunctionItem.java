/*
 * Menu toggle for the real-time forbidden function, whose on/off state is 1 or 0 from
 * resolveStatus. resolveStatus uses a RealTimeForbidden record when one is given and otherwise
 * asks RealtimeForbiddenApi for the stored state. While attached, the item listens on the default
 * EventBus for RealTimeForbiddenEvent. Actions 0 and 1 for the current watch recompute the state
 * from the event's data, store that data locally, and notify the list only if the state changed. A
 * click records an entry-icon status change and then opens the real-time forbidden page.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.realtimeforbidden.RealtimeForbiddenApi;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbiddenEvent;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * {@link com.brirevan.morepage.functionitem.RealTimeFunctionItem}
 * 实时禁用
 *
 */
public class RealTimeFunctionItem extends AbstractFunctionItem {

    public RealTimeFunctionItem(Context context) {
        super(context);
        // Gives the item its stored state before it is first shown.
        refreshSwitchState();
    }

    @Override
    protected void refreshSwitchState() {
        // Passing null sends resolveStatus down the stored-state branch.
        RealTimeForbidden realTimeForbidden = null;
        setSwitchState(resolveStatus(realTimeForbidden));
    }

    private int resolveStatus(RealTimeForbidden realTimeForbidden) {
        // Example: an event record that reports open gives 1; with no record and a stored state of
        // closed, the result is 0.
        boolean condition = realTimeForbidden != null
                ? RealtimeForbiddenApi.checkIfIsRealTimeForbiddenOpen(realTimeForbidden)
                : RealtimeForbiddenApi.isRealTimeForbiddenOpen(mContext);
        LogUtil.d("RealTimeResourceItem", "----RealTimeResourceItem-----condition------" + condition);
        return condition ? 1 : 0;
    }

    @Override
    protected void initItemConfig() {
        boolean switchStatusNeed = true;
        int iconResOpen = R.drawable.more_realtime_icon;
        int iconResClose = R.drawable.more_realtime_icon_close;
        int titleRes = R.string.more_fun_realtime;
        setIconResIds(switchStatusNeed, iconResOpen, iconResClose, titleRes);
    }

    @Override
    protected void onWatchAccountTableChanged() {

    }

    @Override
    public void dealWatchChanged() {
        refreshSwitchState();
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.realtime";
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Register and unregister are paired with attach and detach, so events arrive only while
        // the item is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealTimeForbiddenEvent(RealTimeForbiddenEvent realTimeForbiddenEvent) {
        LogUtil.d("RealTimeResourceItem", "----onRealTimeForbiddenEvent realTimeForbiddenEvent -->" + realTimeForbiddenEvent);
        if (realTimeForbiddenEvent == null) {
            return;
        }
        // Only actions 0 and 1 change anything; any other action is logged and ignored.
        switch (realTimeForbiddenEvent.getAction()) {
            case 0:
            case 1:
                String watchId = realTimeForbiddenEvent.getWatchId();
                // Events for a watch other than the current one are dropped.
                if (!AccountInfoApi.isCurrentWatch(mContext, watchId)) {
                    return;
                }
                int oldSwitchStatus = getSwitchState();
                RealTimeForbidden realTimeForbidden = realTimeForbiddenEvent.getRealTimeForbiddenData();
                //比较真正的状态是否有更改
                int switchStatus = resolveStatus(realTimeForbidden);

                // The event's record is saved even when the switch state is unchanged.
                RealtimeForbiddenApi.createOrUpdateLocalRealTimeForbidden(mContext, realTimeForbiddenEvent.getRealTimeForbiddenData());
                // Only a real change updates the item and posts the list event, so repeated
                // identical events cause no redraw.
                if (switchStatus != oldSwitchStatus) {
                    setSwitchState(switchStatus);
                    //通知列表自身；刷新UI
                    postItemEvent(1, getPackageName(), watchId, getSwitchState());
                }
                break;
            default:
                LogUtil.d("Do not care this event...");
                break;
        }
    }

    @Override
    public void onItemClick(Bundle bundle) {
        super.onItemClick(bundle);
        // The entry-icon status is recorded before the page opens.
        RealtimeForbiddenApi.changeStatusEvent(mContext, RealtimeForbiddenApi.getUserEnterIcon(), null,null, null, null);
        RealtimeForbiddenApi.startRealtimeForbiddenActivity(mContext);
    }
}
