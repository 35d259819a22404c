/*
 * Function entry whose switch shows whether class mode is on for the current watch, as judged by
 * SchoolForbiddenUtil from the account that StateManager returns for the shared watchId. The state
 * is set at construction and recomputed both on WatchAccount table changes and on a ClassModeEvent
 * with action 1. Either path posts a switch event only when the value changes. Starting the item
 * records the use and opens the school-forbidden screen.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.classmode.util.SchoolForbiddenUtil;
import com.brirevan.component.api.classmode.event.ClassModeEvent;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassModeResourceItem extends AbsFunResourceItem {
    public ClassModeResourceItem() {
    }

    public ClassModeResourceItem(Context context) {
        super(context);
        // Runs after super(context), which has already set context and registered this item on
        // EventBus.
        initSwitchState();
    }

    @Override
    protected void registerEvenBus(){
        super.registerEvenBus();
        // Needed for onClassModeEvent; it runs inside the base Context constructor, before
        // initSwitchState.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEvenBus(){
        super.unregisterEvenBus();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.class.mode";
    }

    @Override
    protected void initSwitchState() {
        // Unlike the other switch items, this sets the state without checking the account, so it
        // becomes 0 or 1 at construction even when no account is found.
        setSwitchState(getClassModeSwitchState());
    }

    /**
     * 上课模式开启为1, 否则为0
     */
    private int getClassModeSwitchState() {
        // account may be null here; it is passed on to isOpenClassMode unchanged.
        WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        boolean isOpenClassMode = SchoolForbiddenUtil.isOpenClassMode(context, account);
        return isOpenClassMode ? 1 : 0;
    }

    @Override
    protected void initFunResourceItem(){
        setFunResourceItem(true,R.drawable.ic_right_fun_class_mode,R.drawable.ic_right_fun_class_mode_off, R.string.right_fun_class_mode);
    }

    @Override
    protected void dealWatchAccountChanged() {
        // Boxed into an Integer, so the comparison below uses intValue to compare numbers rather
        // than references.
        Integer currentSwitchState = getClassModeSwitchState();
        LogUtil.d("dealWatchAccountChanged currentSwitchState = " + currentSwitchState + "---getSwitchState() = "
                + getSwitchState());
        // From state 1, a closed class mode gives 0, so the state changes and an event with 0 is
        // posted; if the value already matches, nothing is sent.
        if(currentSwitchState.intValue() != getSwitchState()){
            setSwitchState(currentSwitchState);
            postAppResourceItemSwitchStateEven(initPackageName(), currentSwitchState.intValue(), watchId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassModeEvent(ClassModeEvent classModeEvent){
        int action = classModeEvent.getAction();
        // Only action 1 triggers a recompute; every other action is ignored.
        if(action == 1){
            Integer currentSwitchState = getClassModeSwitchState();
            LogUtil.d("onClassModeEvent currentSwitchState = " + currentSwitchState + "---getSwitchState() = "
                    + getSwitchState());
            // This is the same change check as in dealWatchAccountChanged, so a table change and
            // an event that both report one change post a single event.
            if(currentSwitchState.intValue() != getSwitchState()){
                setSwitchState(currentSwitchState);
                postAppResourceItemSwitchStateEven(initPackageName(), currentSwitchState.intValue(), watchId);
            }
        }
    }

    @Override
    public void startFun(Bundle data){
        super.startFun(data);
        ActivityStarter.startSchoolForbidden(context);
    }
}
