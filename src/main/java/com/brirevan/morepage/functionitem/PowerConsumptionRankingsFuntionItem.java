/*
 * Menu entry for the power-consumption ranking function that shows a "new" badge until the page is
 * first opened through it. The constructor and watch changes read a shared-preference flag to
 * decide whether the extra icon shows. A click loads the current watch's module switch for module
 * 83 and branches on its display value. Value 0 opens the ranking page and, on the first opening,
 * clears the flag, hides the badge and posts a FunctionEvent. Value 2 shows a tip dialog; any
 * other value only logs. The item has no on/off switch, so the switch and account-table hooks do
 * nothing.
 */
package com.brirevan.morepage.functionitem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.powerrankings.PowerRankingsApi;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.function.FunctionEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * {@link com.brirevan.morepage.functionitem.PowerConsumptionRankingsFuntionItem}
 * 耗电排行
 *
 */
public class PowerConsumptionRankingsFuntionItem extends AbstractFunctionItem {

  public PowerConsumptionRankingsFuntionItem(Context context) {
    super(context);
    // Set during construction so the badge state is known before the item is first drawn.
    loadRankingsSwitch();
  }

  private void loadRankingsSwitch() {
    // The key holds no watch id, so every watch shares one badge flag; the default true shows the
    // badge until the click path below stores false.
    boolean needIconRed = ShareToolManger.getDefaultInstance(mContext)
        .getBoolean("power_consumption_rankings", true);
    setExtraState(needIconRed, null, R.drawable.home_more_newicon);
  }

  @Override
  protected void initItemConfig() {
    // No toggle is shown, and the open and closed icons are the same drawable.
    boolean switchStatusNeed = false;
    int iconResOpen = R.drawable.more_electricity_rankings_icon;
    int iconResClose = R.drawable.more_electricity_rankings_icon;
    int titleRes = R.string.more_fun_power_consumption_rankings;
    setIconResIds(switchStatusNeed, iconResOpen, iconResClose, titleRes);
  }

  @Override
  protected void refreshSwitchState() {
  }

  @Override
  protected void onWatchAccountTableChanged() {
  }

  @Override
  public void dealWatchChanged() {
    // Because the key is shared across watches, this re-read only changes the badge if a click
    // cleared the flag in the meantime.
    loadRankingsSwitch();
  }

  @Override
  protected String getDefaultPackageName() {
    return "come.xtc.power.consumption.rankings";
  }

  @Override
  protected int getDefaultFuncType() {
    return 2;
  }

  @Override
  public void onItemClick(Bundle bundle) {
    super.onItemClick(bundle);
    // The switch is looked up at click time for whatever watch is current then, not for the item's
    // watchId field.
    ModuleSwitchApi
        .getModuleSwitchByModuleFromDBSync(83,
            AccountInfoApi.getCurrentWatch(mContext), mContext)
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ModuleSwitch>() {
          @Override
          public void call(ModuleSwitch moduleSwitch) {
            handleSwitchState(moduleSwitch);
          }

          public void handleSwitchState(ModuleSwitch moduleSwitch) {
            LogUtil.d("获取到的 耗电排行 功能开关 moduleSwitch = " + moduleSwitch);
            // A null result makes the click do nothing visible beyond the warning log.
            if (moduleSwitch == null) {
              LogUtil.w("获取到的 耗电排行 功能开关为空");
              return;
            } else if (moduleSwitch.getDisplay().intValue() == 0) {
              LogUtil.d("获取到的 耗电排行 功能开关 可见  跳转到 耗电排行页面");
              PowerRankingsApi.startPowerConsumptionRankingsActivity(mContext, "More_PowerRankings");
              // Re-reading the stored flag makes the clear-and-notify block run once; later clicks
              // read false and skip it.
              boolean needIconRed = ShareToolManger.getDefaultInstance(mContext)
                  .getBoolean("power_consumption_rankings", true);
              if (needIconRed) {
                setShowExtraIcon(false);
                ShareToolManger.getDefaultInstance(mContext)
                    .saveBoolean("power_consumption_rankings", false);
                // Tells list listeners that this item's extra icon is now hidden (isShowExtraIcon
                // is false here), so they can redraw it.
                FunctionEvent functionEvent = new FunctionEvent();
                functionEvent.setChangeType(2);
                functionEvent.setWatchId(watchId);
                functionEvent.setPackageName(getPackageName());
                functionEvent.setShowExtraIcon(isShowExtraIcon());
                postEvent(functionEvent);
              }
            } else if (moduleSwitch.getDisplay().intValue() == 2) {
              LogUtil.d("获取到的 耗电排行 功能开关 可见不可用  点击弹出提示框");
              // The dialog needs an Activity; with any other context the click only logs.
              if (mContext instanceof Activity) {
                ModuleSwitchApi
                    .showModuleUselessTipDialog((Activity) mContext, moduleSwitch);
              }
            } else {
              LogUtil.v("获取到的 耗电排行 功能开关  不可见，点击无效");
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            // A failed lookup is only logged and the page is not opened.
            LogUtil.d("获取 耗电排行 功能开关失败：" + Log.getStackTraceString(throwable));
          }
        });
  }
}
