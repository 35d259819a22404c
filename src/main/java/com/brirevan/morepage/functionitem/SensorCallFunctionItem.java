/*
 * Menu toggle for sensor call, whose state is the interaction-call switch of a watch account.
 * refreshSwitchState reads the account for the item's watchId, while onWatchAccountTableChanged
 * reads the current watch. Both copy the value only when it exists and differs from the current
 * state. Only the table-change path posts an item event so the list redraws. A click opens the
 * interaction-call page.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.accountswitch.AccountSwitchApi;
import com.brirevan.morepage.R;

/**
 * {@link com.brirevan.morepage.functionitem.SensorCallFunctionItem}
 * 体感呼叫
 *
 */
public class SensorCallFunctionItem extends AbstractFunctionItem {
  public SensorCallFunctionItem(Context context) {
    super(context);
    // Loads the stored value before the item is first drawn.
    refreshSwitchState();
  }


  @Override
  protected void refreshSwitchState() {
    WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mContext, watchId);
    // A null account or switch value keeps the current state, and an equal value skips the set.
    if(watchAccount!=null && watchAccount.getInteractionCallSwitch() != null && watchAccount.getInteractionCallSwitch().intValue() != getSwitchState()){
      setSwitchState(watchAccount.getInteractionCallSwitch());
    }
  }

  @Override
  protected void initItemConfig() {
    boolean switchStatusNeed = true;
    int iconResOpen = R.drawable.more_somatosensory_icon;
    int iconResClose = R.drawable.more_somatosensory_icon_close;
    int titleRes = R.string.more_fun_sensor_call;
    setIconResIds(switchStatusNeed, iconResOpen, iconResClose, titleRes);
  }

  @Override
  protected void onWatchAccountTableChanged() {
    /**更新状态开关*/
    WatchAccount watch = AccountInfoApi.getCurrentWatch(mContext);
    if(watch!=null && watch.getInteractionCallSwitch() != null && watch.getInteractionCallSwitch().intValue() != getSwitchState()){
      setSwitchState(watch.getInteractionCallSwitch());
      //通知列表自身；刷新UI
      postItemEvent(1, getPackageName(), watchId, getSwitchState());
    }
  }

  @Override
  public void dealWatchChanged() {
    refreshSwitchState();
  }

  @Override
  protected String getDefaultPackageName() {
    return "com.brirevan.sensor.call";
  }

  @Override
  protected int getDefaultFuncType() {
    return 0;
  }

  @Override
  public void onItemClick(Bundle bundle) {
    super.onItemClick(bundle);
    // Opens the interaction-call settings page.
    AccountSwitchApi.startInteractionCallActivity(mContext);
  }
}
