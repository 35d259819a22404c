/*
 * Home-page item for the holiday guard feature. Its switch is read at construction from
 * HolidayGuardHelper for watchId. While the item is registered on the default EventBus,
 * HomePageEvent messages delivered on the main thread update the switch. Starting the item opens
 * the holiday guard screen only when FunSupportUtil reports support; otherwise it shows a failure
 * toast.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.holiday.helper.HolidayGuardHelper;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HolidayGuardResourceItem extends AbsFunResourceItem {

    /**
     * Unlike the Context constructor, this one does not read the switch state.
     */
    public HolidayGuardResourceItem() {
    }

    public HolidayGuardResourceItem(Context context) {
        super(context);
        // Reads the initial switch state once the base constructor has run.
        initSwitchState();
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true,R.drawable.ic_right_fun_holiday_guard,R.drawable.ic_right_fun_holiday_guard_off,R.string.right_fun_holiday_guard);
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
    protected String initPackageName() {
        return "com.brirevan.holiday.guard";
    }

    @Override
    protected void initSwitchState() {
        HolidayGuardHelper helper = new HolidayGuardHelper(context);
        /**
         * 状态为2时开启，其他为关闭
         */
        int status = helper.getGuardOnOff(watchId);
        // The helper's raw value 2 maps to switch state 1; any other value, e.g. 0 or 1, maps to
        // 0, so this path only ever sets 0 or 1.
        if(status == 2) {
            setSwitchState(1);
        }else {
            setSwitchState(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePageEvent (HomePageEvent homePageEvent){
        LogUtil.d("onHomePageEvent homePageEvent = " + homePageEvent);
        if (homePageEvent != null){
            String watchId = homePageEvent.getWatchId();
            // Only events for the current watch with init code 4 are handled; other codes are
            // ignored.
            if (AccountUtil.isCurrentWatch(watchId) &&
                    homePageEvent.getInitCode() == 4){
                int oldStatus = getSwitchState();
                // The payload is cast to Integer and unboxed, so a payload of another type throws
                // ClassCastException and a null payload throws NullPointerException.
                int newStatus = (Integer)homePageEvent.getData();
                if(oldStatus != newStatus) {
                    setSwitchState(newStatus);
                }
                // The state is posted even when it did not change, so listeners see every code 4
                // event for the current watch.
                postAppResourceItemSwitchStateEven(initPackageName(),newStatus,watchId);
            }
        }
    }

    @Override
    public void startFun(Bundle bundle) {
        super.startFun(bundle);
        // The support check decides between opening the screen and only showing the toast.
        if(FunSupportUtil.isSupportHolidayGuard(context)) {
            ActivityStarter.startHolidayGuard(context);
        }else {
            ToastUtil.toastFail(R.string.holiday_guard_update,0);
        }
    }
}
