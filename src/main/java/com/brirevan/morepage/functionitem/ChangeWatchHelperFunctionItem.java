/*
 * Entry for the watch-change helper. A click first reads a module switch for the current watch and
 * then acts on its display value. A missing switch or display 0 opens the available account list
 * through the routed account starter. Display 2 shows the module's unavailable-tip dialog, and any
 * other value only logs. There is no switch state, and watch or table changes are ignored.
 */
package com.brirevan.morepage.functionitem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 更多页面，换表助手功能条目
 *
 */
public class ChangeWatchHelperFunctionItem extends AbstractFunctionItem {
    public ChangeWatchHelperFunctionItem() {
        super();
    }

    public ChangeWatchHelperFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false,
                R.drawable.more_talent_account_icon,
                R.drawable.more_talent_account_icon,
                R.string.more_fun_change_watch_helper);
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // The lookup returns an observable, and subscribeOn places the subscription on the Android
        // main thread. A result goes to the first callback; a failure goes to the second, which
        // only logs the stack trace.
        ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(Integer.valueOf(89),
                AccountInfoApi.getCurrentWatch(mContext),
                mContext)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ModuleSwitch>() {
                    @Override
                    public void call(ModuleSwitch moduleSwitch) {
                        LogUtil.d("获取到的 换表助手 功能开关 moduleSwitch = "+moduleSwitch);
                        // A null result is treated like display 0, so the helper still opens when
                        // no switch is stored. Example: display 0 opens the list, display 2 shows
                        // the tip, and a value such as 1 falls through to the log-only branch.
                        if (moduleSwitch == null || moduleSwitch.getDisplay().intValue() == 0){
                            LogUtil.d("获取到的 换表助手 功能开关 可见  跳转到 换表助手");
                            try {
                                IAccountActivityStart accountActivityStart = Router.getService(IAccountActivityStart.class);
                                accountActivityStart.startTalentAccountAvailableListActivity(mContext);
                            } catch (ComponentNotFoundException e) {
                                LogUtil.e(e);
                            }
                        } else if (moduleSwitch.getDisplay().intValue() == 2){
                            LogUtil.d("获取到的 换表助手 功能开关 可见不可用  点击弹出提示框");
                            // The tip dialog needs an Activity. If the item was built with a
                            // context that is not an Activity, the click does nothing visible.
                            if (mContext instanceof Activity){
                                ModuleSwitchApi.showModuleUselessTipDialog(((Activity) mContext), moduleSwitch);
                            }
                        } else {
                            LogUtil.v("获取到的 换表助手 功能开关  不可见，点击无效");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d("获取 换表助手 功能开关失败：" + Log.getStackTraceString(throwable));
                    }
                });
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    protected void refreshSwitchState() {

    }

    @Override
    protected void onWatchAccountTableChanged() {

    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.change.watch.helper";
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }
}
