/*
 * Forwards app configuration requests to the instance returned by ConfigServiceImpl.getInstance
 * for the given context, so reading the current config, checking and applying it, and starting or
 * enabling the sync SDK all act on that one instance. Opening the config screen goes to the debug
 * main screen through DebugProvider.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.settings.IAppConfigService;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.settings.debug.DebugProvider;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;

/**
 * 应用配置服务
 */
public class AppConfigServiceImpl implements IAppConfigService {

    @Override
    public void startAppConfigActivity(Context context) {
        DebugProvider.openDebugMain(context, 0);
    }

    @Override
    public AppConfigInfo getCurrentConfig(Context context) {
        return ConfigServiceImpl.getInstance(context).getCurrentConfig();
    }

    @Override
    public void checkAndApplyAppConfig(Context context) {
        ConfigServiceImpl.getInstance(context).checkAndApplyAppConfig();
    }

    @Override
    public void initSyncSDK(Context context) {
        ConfigServiceImpl.getInstance(context).initSyncSDK();
    }

    @Override
    public void enableSyncSDK(Context context) {
        ConfigServiceImpl.getInstance(context).enableSyncSDK();
    }
}
