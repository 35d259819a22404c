/*
 * Menu toggle for refusing calls from strangers, whose state is the refuse-stranger switch of the
 * item's watch account. refreshSwitchState and onWatchAccountTableChanged both copy that value
 * when it exists and differs from the current state. Only onWatchAccountTableChanged also posts an
 * item event so the list redraws. A click opens the refuse-stranger settings page.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.accountswitch.AccountSwitchApi;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;

/**
 * {@link com.brirevan.morepage.functionitem.RefuseStrangerFunctionItem}
 * 拒绝陌生人
 *
 */
public class RefuseStrangerFunctionItem extends AbstractFunctionItem {
  public RefuseStrangerFunctionItem(Context context) {
    super(context);
    // Loads the stored value before the item is first drawn.
    refreshSwitchState();
  }

  @Override
  protected void refreshSwitchState() {
    WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mContext, watchId);
    LogUtil.d("initSwitchState watchAccount = " + watchAccount);
    // A missing account or switch value leaves the state untouched, and an equal value skips the
    // set.
    if(watchAccount!=null && watchAccount.getRefuseStrangerSwitch() != null && watchAccount.getRefuseStrangerSwitch().intValue() != getSwitchState()){
      setSwitchState(watchAccount.getRefuseStrangerSwitch());
    }
  }

  @Override
  protected void initItemConfig() {
    boolean switchStatusNeed = true;
    int iconResOpen = R.drawable.more_call_icon;
    int iconResClose = R.drawable.more_call_icon_close;
    int titleRes = R.string.more_fun_refuse_stranger;
    setIconResIds(switchStatusNeed, iconResOpen, iconResClose, titleRes);
  }

  @Override
  protected void onWatchAccountTableChanged() {
    /**更新状态开关*/
    WatchAccount watch = AccountInfoApi.getWatchByWatchId(mContext, watchId);
    if(watch!=null && watch.getRefuseStrangerSwitch() != null && watch.getRefuseStrangerSwitch().intValue() != getSwitchState()){
      // Changing the value here, unlike in refreshSwitchState, is followed by a list event.
      setSwitchState(watch.getRefuseStrangerSwitch());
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
    return "com.brirevan.refuse.stranger";
  }

  @Override
  protected int getDefaultFuncType() {
    return 0;
  }

  @Override
  public void onItemClick(Bundle bundle) {
    super.onItemClick(bundle);
    // Opens the refuse-stranger settings page.
    AccountSwitchApi.startRefuseStraActivity(mContext);
  }
}
