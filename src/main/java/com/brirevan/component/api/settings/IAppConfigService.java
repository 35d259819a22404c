package com.brirevan.component.api.settings;

import android.content.Context;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;

/**
 * 应用配置服务: the configuration the app fetches from the server.
 */
public interface IAppConfigService {

    void startAppConfigActivity(Context context);

    AppConfigInfo getCurrentConfig(Context context);

    void checkAndApplyAppConfig(Context context);

    void initSyncSDK(Context context);

    void enableSyncSDK(Context context);
}

