package com.brirevan.component.api.settings;

import android.content.Context;

/**
 * 应用设置服务: the app's settings screens and values.
 */
public interface IAppSettingService {

    void startNotifySettingActivity();

    void startAppSettingActivity();

    void startUpdateInfoActivity();

    boolean isAppSettingActivityName(String activityName);

    Class getAppSettingActivityClass();

    void startXtcDescBookActivity(Context context);

    void startPrivacyPolicyActivity(Context context);
}

