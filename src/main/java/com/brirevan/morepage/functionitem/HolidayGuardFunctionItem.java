/*
 * Menu entry that mirrors the holiday-guard on/off state of the current watch. The state is read
 * from HolidayGuardApi at construction and on watch change. Later updates arrive by two paths: a
 * HomePageEvent over EventBus while the item is attached, and the HolidayGuardStatusListener
 * callback registered in the constructor. Both paths set the switch only when it differs, then
 * always post an item event with the new state. Clicking opens the holiday-guard screen, or shows
 * an update toast when the feature is unsupported.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.holidayguard.HolidayGuardApi;
import com.brirevan.component.api.holidayguard.event.HomePageEvent;
import com.brirevan.component.api.holidayguard.listener.HolidayGuardStatusListener;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HolidayGuardFunctionItem extends AbstractFunctionItem implements HolidayGuardStatusListener {

    public HolidayGuardFunctionItem(Context context) {
        super(context);
        refreshSwitchState();
        initListener();
    }

    private void initListener() {
        HolidayGuardApi.setHolidayGuardStatusListener(this);
    }

    @Override
    protected void refreshSwitchState() {
        // HolidayGuardApi reports a status code. Only 2 maps to switch state 1; every other value,
        // such as 0 or 1, maps to 0.
        int holidayStatus = HolidayGuardApi.isOpenHolidayGuard(mContext, watchId);
        if (holidayStatus == 2) {
            setSwitchState(1);
        } else {
            setSwitchState(0);
        }
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        // The title resource depends on the current watch, so it is resolved again in
        // dealWatchChanged.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        setIconResIds(true, R.drawable.more_vocation_icon, R.drawable.more_vocation_icon_close,
                FunSupportUtil.getHolidayTitleResId(watchAccount));

    }

    @Override
    public void dealWatchChanged() {
        // The title is reloaded before the state, so both reflect the newly selected watch.
        initItemConfig();
        refreshSwitchState();
    }

    @Override
    protected void onWatchAccountTableChanged() {
        // 无需处理
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Paired with unregister in onDetach. greenrobot EventBus throws if the same subscriber is
        // registered twice, so attach and detach must alternate.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePageEvent(HomePageEvent homePageEvent){
        LogUtil.d("onHomePageEvent homePageEvent = "+homePageEvent);
        if (homePageEvent == null) {
            return;
        }
        String watchId = homePageEvent.getWatchId();
        // Events for any other watch are dropped, so a background watch cannot flip this item.
        if (!AccountInfoApi.isCurrentWatch(mContext, watchId)) {
            return;
        }

        int initCode = homePageEvent.getInitCode();
        // Only init code 4 carries a holiday-guard state in getData; other codes are ignored.
        if (initCode == 4) {
            int currentState = getSwitchState();
            int newState = (int) homePageEvent.getData();
            if (currentState != newState) {
                // 状态不同时更新开关状态
                setSwitchState(newState);
            }
            // Posted even when the state was unchanged, so listeners get the current value every
            // time.
            postItemEvent(1, getDefaultPackageName(),
                    watchId, newState);
        }
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        if (FunSupportUtil.isSupportHolidayGuard(mContext)) {
            ActivityStarter.startHolidayGuardActivity(mContext);
        } else {
            ToastUtil.toastNormal(R.string.holiday_guard_update, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void updateHolidayGuardStatus(HomePageEvent homePageEvent) {
        // Same update as the event path, but without the null check or the current-watch check.
        int currentState = getSwitchState();
        int newState = (int) homePageEvent.getData();
        if (currentState != newState) {
            // 状态不同时更新开关状态
            setSwitchState(newState);
        }
        postItemEvent(1, getDefaultPackageName(),
                watchId, newState);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.holiday.guard";
    }

}
