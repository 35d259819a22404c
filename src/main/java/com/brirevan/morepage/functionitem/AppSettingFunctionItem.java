/*
 * App settings entry. It opens the settings screen on click and listens through
 * ItemRedPointManager for red-dot changes, which it forwards as FunctionEvent objects so the list
 * can show or hide the dot.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.component.api.morepage.ItemRedPointBean;
import com.brirevan.component.api.morepage.ItemRedPointListener;
import com.brirevan.component.api.morepage.ItemRedPointManager;
import com.brirevan.component.api.settings.AppSettingApi;
import com.brirevan.morepage.R;
import com.brirevan.morepage.function.FunctionEvent;

/**
 * 文件名称: AppSettingFunctionItem
 * 功能描述: 应用设置功能
 */

public class AppSettingFunctionItem extends AbstractFunctionItem implements ItemRedPointListener {
    /**
     * Also used as the key under which this item is registered with ItemRedPointManager.
     */
    private static final String TAG = AppSettingFunctionItem.class.getSimpleName();

    public AppSettingFunctionItem(Context context) {
        super(context);
        // Registered after super, so the item is fully built before any callback arrives.
        ItemRedPointManager.addItemRedPointListener(TAG, this);
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_appsettings_icon, R.drawable.more_appsettings_icon, R.string.more_fun_app_setting);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.app.setting";
    }

    @Override
    protected int getDefaultFuncType() {
        // Module type 0.
        return 0;
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    protected void onWatchAccountTableChanged() {

    }

    @Override
    protected void refreshSwitchState() {

    }

    @Override
    public void onItemClick(Bundle bundle) {
        super.onItemClick(bundle);
        // Starts settings without the item's context.
        AppSettingApi.startSettingActivity();
    }

    @Override
    public void onRedPointListener(ItemRedPointBean itemRedPointBean) {
        if (itemRedPointBean != null) {
            if (itemRedPointBean.isHasRedPoint() != isShowRedPoint()) {
                FunctionEvent functionEvent = new FunctionEvent();
                functionEvent.setChangeType(3);
                functionEvent.setWatchId(watchId);
                functionEvent.setPackageName(getPackageName());
                functionEvent.setShowRedPoint(itemRedPointBean.isHasRedPoint());
                postEvent(functionEvent);
            }
        }
    }
}
