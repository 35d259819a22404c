/*
 * Menu entry with no switch that opens the outdoor-activity main screen. Before opening it, the
 * outdoor-activity component is re-registered through Router if it is not registered.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.component.api.outdooractivity.IOutdoorActivityComponent;
import com.brirevan.component.api.outdooractivity.OutdoorActivityApi;
import com.brirevan.component.api.morepage.IMorePageComponent;
import com.brirevan.component.core.Router;
import com.brirevan.morepage.R;

public class OutdoorActivityFunctionItem extends AbstractFunctionItem {

    /**
     * Uses the base class's no-argument constructor, so no context is passed in here.
     */
    public OutdoorActivityFunctionItem() {
    }

    public OutdoorActivityFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void refreshSwitchState() {
        // 此功能不需要开关状态
    }

    @Override
    protected void onWatchAccountTableChanged() {
        // 无需处理
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_outdoor_icon, R.drawable.more_outdoor_icon, R.string.more_fun_outdoor_activity);
    }

    @Override
    public void dealWatchChanged() {
        // 无需处理
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // Registration is checked on every click. Re-registration passes the more-page component
        // class and mContext, and it happens before OutdoorActivityApi is called.
        if(!Router.isComponentRegister(IOutdoorActivityComponent.class)){
            Router.reRegisterComponent(IOutdoorActivityComponent.class,IMorePageComponent
                    .class,mContext);
        }
        OutdoorActivityApi.startOutdoorMainActivity(mContext);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.outdooractivity";
    }

}
