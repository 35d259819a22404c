/*
 * Switch-style entry for the school-time ban on the item's watch. The state is 1 when ClassModeApi
 * reports class mode open and 0 otherwise. It is set at construction and on each watch change.
 * Watch account table changes and class mode events with action 1 re-check it, and a change also
 * posts an item event. The item listens on the EventBus only between onAttach and onDetach.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.component.api.classmode.event.ClassModeEvent;
import com.brirevan.morepage.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上学禁令
 *
 */
public class ClassModeFunctionItem extends AbstractFunctionItem {
    public ClassModeFunctionItem() {
        super();
    }

    public ClassModeFunctionItem(Context context) {
        super(context);
        refreshSwitchState();
    }


    @Override
    protected void refreshSwitchState() {
        setSwitchState(queryClassModeState());
    }

    /**
     * 查询上学禁令开关状态
     *
     * @return 0 close 1 open
     */
    private int queryClassModeState() {
        // Looks the account up by the item's inherited watchId rather than by the current watch.
        final WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mContext, watchId);
        return ClassModeApi.isOpenClassMode(mContext, watchAccount) ? 1 : 0;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true,
                R.drawable.more_fobbiden_icon,
                R.drawable.more_fobbiden_icon_close,
                R.string.more_fun_class_mode);
    }

    @Override
    public void dealWatchChanged() {
        refreshSwitchState();
    }

    @Override
    protected void onWatchAccountTableChanged() {
        Integer state = queryClassModeState();
        // Only a real change is stored and posted; an equal state leaves the item and its
        // listeners alone.
        if (state.intValue() != getSwitchState()) {//当手表开关状态变化了之后，要通知外界刷新
            setSwitchState(state);
            postItemEvent(1, getPackageName(), watchId, getSwitchState());
        }
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Pairs with the unregister in onDetach, so onClassModeEvent receives events, on the main
        // thread, only while the item is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassModeEvent(ClassModeEvent event){
        // Events with any other action are ignored.
        if (event.getAction() == 1){
            Integer state = queryClassModeState();
            if (state.intValue() != getSwitchState()) {//当手表开关状态变化了之后，要通知外界刷新
                setSwitchState(state);
                postItemEvent(1, getPackageName(), watchId, getSwitchState());
            }
        }

    }


    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // 跳转到上学禁令
        ClassModeApi.startSchoolForbidden(mContext, watchId);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.class.mode";
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }
}
