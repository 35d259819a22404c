/*
 * Menu entry for the life-plan (timed reminder) feature, with an on/off switch and an optional
 * "new" badge. The switch state comes from a value cached in ShareToolManger and keyed by watch
 * id. A cached value of 0 triggers a server request instead. Later updates arrive through
 * ItemSwitchStatusManager to switchStatusListener. A HomePageEvent with init code 11 also triggers
 * the server request while the item is attached to EventBus. Clicking clears the badge, broadcasts
 * the change and opens the timed-reminder screen, and clear removes the listener.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.holidayguard.event.HomePageEvent;
import com.brirevan.component.api.morepage.ItemSwitchStatusBean;
import com.brirevan.component.api.morepage.ItemSwitchStatusListener;
import com.brirevan.component.api.morepage.ItemSwitchStatusManager;
import com.brirevan.component.api.timedreminder.TimedReminderApi;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.function.FunctionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LifePlanFunctionItem extends AbstractFunctionItem {

    /**
     * Also serves as the key under which switchStatusListener is added to and removed from
     * ItemSwitchStatusManager.
     */
    private static final  String TAG = "LifePlanFunctionItem";

    public LifePlanFunctionItem(Context context) {
        super(context);
        refreshSwitchState();
        // 设置是否显示 new 标签
        boolean isShowNewTip = TimedReminderApi.isShowNewTip(mContext);
        if (isShowNewTip) {
            setExtraState(true, null, R.drawable.home_more_newicon);
        }

        // switchStatusListener is assigned by a field initializer, so it is already set when the
        // constructor body reaches this line.
        ItemSwitchStatusManager.addItemSwitchStatusListener(TAG, switchStatusListener);
    }

    @Override
    protected void refreshSwitchState() {
        // 从配置读取开关状态
        int switchStatus = ShareToolManger.getDefaultInstance(mContext).getInt("timed_reminder_status_" + watchId);
        // Stored values map as follows: 0 means nothing is cached, so the server is asked and the
        // switch is left unchanged; 1 gives state 1; any other value, for example 2, gives state
        // 0.
        if (switchStatus == 0) {
            LogUtil.i(TAG, "没有该表作息计划记录 , 从网络获取开关状态");
            requestLifePlanSwitch(watchId);
        } else {
            int switchState = (switchStatus == 1) ? 1 : 0;
            LogUtil.i(TAG, "从sp获取的开关状态:" + switchState);
            setSwitchState(switchState);
        }
    }

    /**
     * Only starts the request; no state is set here.
     */
    private void requestLifePlanSwitch(String watchId) {
        TimedReminderApi.getLifePlanSwitchFromServer(mContext, watchId);
    }

    @Override
    protected int getDefaultFuncType() {
        return 2;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_forbidden_icon, R.drawable.more_forbidden_icon_close, R.string.more_fun_life_plan);
    }

    @Override
    public void dealWatchChanged() {
        // 切换表时 重新获取开关状态
        refreshSwitchState();
        // 展示 new 标签
        boolean isShowNewTip = TimedReminderApi.isShowNewTip(mContext);
        if (isShowNewTip) {
            setExtraState(true, null, R.drawable.home_more_newicon);
        } else {
            // Hides the badge so one shown for the previous watch does not linger.
            setShowExtraIcon(false);
        }
    }

    @Override
    protected void onWatchAccountTableChanged() {
        // 无需处理
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Paired with unregister in onDetach, so HomePageEvents reach this item only while it is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clear() {
        // Removes the listener by TAG before dropping the field and running the base clear.
        ItemSwitchStatusManager.removeItemSwitchStatusListener(TAG);
        switchStatusListener = null;
        super.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePageEvent(HomePageEvent homePageEvent){
        if (homePageEvent == null) {
            return;
        }
        String watchId = homePageEvent.getWatchId();
        if (!AccountInfoApi.isCurrentWatch(mContext, watchId)) {
            return;
        }

        int initCode = homePageEvent.getInitCode();
        // Only init code 11 triggers a fresh server read; other codes are ignored.
        if (initCode != 11) {
            return;
        }
        LogUtil.w(TAG, "收到 INIT_HOME_LIFE_PLAN 事件 , getLifePlanSwitchFromServer");
        requestLifePlanSwitch(watchId);
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        boolean isShowNewTip = TimedReminderApi.isShowNewTip(mContext);
        if (isShowNewTip) {
            // The flag is saved first, so the badge stays hidden on the next construction or watch
            // change.
            TimedReminderApi.setShowNewTip(mContext, false);
            setShowExtraIcon(false);
            // 发送取消 new 标签广播
            FunctionEvent pointEvent = new FunctionEvent();
            // Change type 2 is sent with showRedPoint false for this package and watch.
            pointEvent.setChangeType(2);
            pointEvent.setWatchId(watchId);
            pointEvent.setPackageName(getPackageName());
            pointEvent.setShowRedPoint(false);
            postEvent(pointEvent);
        }
        TimedReminderApi.startTimedReminderActivity(mContext);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.life.plan";
    }

    /**
     * Accepts a bean only when it is complete and matches both this item's default package name
     * and its current watch id. A state equal to the current one is ignored; otherwise the switch
     * is set and an item event is posted.
     */
    private ItemSwitchStatusListener switchStatusListener = new ItemSwitchStatusListener() {
        @Override
        public void onSwitchStatusListener(ItemSwitchStatusBean itemSwitchStatusBean) {
            LogUtil.d(TAG, "ItemSwitchStatusBean:" + itemSwitchStatusBean + " watchId:" + watchId);
            if (itemSwitchStatusBean == null || itemSwitchStatusBean.getPackageName() == null
                    || itemSwitchStatusBean.getWatchId() == null || itemSwitchStatusBean.getSwitchStatus() == null) {
                return;
            }
            if (!getDefaultPackageName().equals(itemSwitchStatusBean.getPackageName())) {
                return;
            }
            if (!itemSwitchStatusBean.getWatchId().equals(watchId)) {
                return;
            }
            int state = itemSwitchStatusBean.getSwitchStatus();
            // 当状态不同时发通知
            if (state != getSwitchState()) {
                setSwitchState(state);
                postItemEvent(1, getPackageName(),
                        watchId, getSwitchState());
            }
        }
    };

}
