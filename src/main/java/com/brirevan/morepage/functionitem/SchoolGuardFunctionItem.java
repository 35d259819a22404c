/*
 * Menu toggle for school guard, whose state comes from fetchSwitchStatus. fetchSwitchStatus asks
 * the IMoreItemService reached through Router for the status of the item's watch account, and uses
 * 0 when that component is not found. The constructor sets the state and registers a listener with
 * ItemSwitchStatusManager under TAG. The listener ignores incomplete beans and beans for other
 * packages or watches; otherwise it re-fetches the status and notifies the list on a change. clear
 * removes the listener, and account-table changes are ignored.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.more.IMoreItemService;
import com.brirevan.component.api.morepage.ItemSwitchStatusBean;
import com.brirevan.component.api.morepage.ItemSwitchStatusListener;
import com.brirevan.component.api.morepage.ItemSwitchStatusManager;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;

/**
 * {@link com.brirevan.morepage.functionitem.SchoolGuardFunctionItem}
 * 上学守护
 *
 */
public class SchoolGuardFunctionItem extends AbstractFunctionItem {
  /**
   * Key for adding and removing the listener in ItemSwitchStatusManager.
   */
  private static final String TAG = "SchoolGuardFunctionItem";
  private ItemSwitchStatusListener switchListener = new ItemSwitchStatusListener() {
    @Override
    public void onSwitchStatusListener(ItemSwitchStatusBean itemSwitchStatusBean) {
      LogUtil.d("itemSwitchStatusBean:" + itemSwitchStatusBean + " watchId:" + watchId);
      // Beans without a watch id or package name are ignored.
      if (itemSwitchStatusBean == null
          || itemSwitchStatusBean.getWatchId() == null || itemSwitchStatusBean.getPackageName() == null) {
        return;
      }

      // Compared with a literal equal to getDefaultPackageName, not with getPackageName.
      if (!"com.brirevan.school.guard".equals(itemSwitchStatusBean.getPackageName())) {
        return;
      }

      if (!AccountInfoApi.isCurrentWatch(mContext, itemSwitchStatusBean.getWatchId())) {
        return;
      }

      int oldSwitchStatus = getSwitchState();
      // The bean's own fields are not used as the new state; the status is fetched again from the
      // service.
      int switchStatus = fetchSwitchStatus();
      // Only a change updates the item and posts the list event.
      if (switchStatus != oldSwitchStatus) {
        setSwitchState(switchStatus);
        //通知列表自身；刷新UI
        postItemEvent(1, getPackageName(), watchId, getSwitchState());
      }
    }
  };

  public SchoolGuardFunctionItem(Context context) {
    super(context);
    refreshSwitchState();
    // Registered after the first state is set, so a notification always compares against a loaded
    // value.
    ItemSwitchStatusManager.addItemSwitchStatusListener(TAG, switchListener);
  }

  @Override
  protected void refreshSwitchState() {
    setSwitchState(fetchSwitchStatus());
  }

  private int fetchSwitchStatus() {
    // The account is passed to the service as returned, even when no account matches the watchId.
    WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mContext, watchId);
    int switchStatus = 0;
    try {
      switchStatus = Router.getService(IMoreItemService.class)
          .getSchoolGuardSwitchStatus(mContext, watchAccount);
    } catch (ComponentNotFoundException e) {
      LogUtil.e("getSchoolGuardSwitchStatus error:" + e);
    }
    return switchStatus;
  }

  @Override
  protected void initItemConfig() {
    boolean switchStatusNeed = true;
    int iconResOpen = R.drawable.more_school_icon;
    int iconResClose = R.drawable.more_school_icon_close;
    int titleRes = R.string.more_fun_school_guard;
    setIconResIds(switchStatusNeed, iconResOpen, iconResClose, titleRes);
  }

  @Override
  protected void onWatchAccountTableChanged() {
    //not care
  }

  @Override
  public void dealWatchChanged() {
    refreshSwitchState();
  }

  @Override
  public void clear() {
    // Removed before super.clear, and the field is nulled afterwards.
    ItemSwitchStatusManager.removeItemSwitchStatusListener(TAG);
    switchListener = null;
    super.clear();
  }

  @Override
  protected String getDefaultPackageName() {
    return "com.brirevan.school.guard";
  }

  @Override
  protected int getDefaultFuncType() {
    return 0;
  }

  @Override
  public void onItemClick(Bundle bundle) {
    super.onItemClick(bundle);
    ActivityStarter.startSchoolGuard(mContext);
  }
}
