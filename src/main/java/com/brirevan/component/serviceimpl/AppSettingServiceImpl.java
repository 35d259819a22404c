/*
 * Opens settings-related screens and the user agreement and privacy policy pages. Screens started
 * without a caller context use the context held from the constructor, and each of their intents
 * adds NEW_TASK. The two H5 pages use the caller's context and get their address from
 * H5Api.getH5Url, given a numeric id and two static URLs.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.settings.IAppSettingService;
import com.brirevan.settings.AppSettingActivity;
import com.brirevan.settings.notification.NotificationActivity;
import com.brirevan.settings.update.UpdateInfoActivity;

/**
 ** 从应用设置中跳转到某个Activity
 */
public class AppSettingServiceImpl implements IAppSettingService {

    /**
     * Starts the three screens whose methods take no context. Because this may not be an Activity,
     * each intent started from it adds NEW_TASK.
     */
    private Context applicationContext;

    public AppSettingServiceImpl(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void startNotifySettingActivity() {
        Intent notifySettingIntent = new Intent(applicationContext, NotificationActivity.class);
        notifySettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(notifySettingIntent);
    }

    @Override
    public void startAppSettingActivity() {
        Intent notifySettingIntent = new Intent(applicationContext, AppSettingActivity.class);
        notifySettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(notifySettingIntent);
    }

    @Override
    public void startUpdateInfoActivity() {
        Intent updateInfoIntent = new Intent(applicationContext, UpdateInfoActivity.class);
        updateInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(updateInfoIntent);
    }

    @Override
    public boolean isAppSettingActivityName(String activityName) {
        // A null or empty name returns false before contains is reached, so contains is never
        // called on null.
        if(TextUtils.isEmpty(activityName)){
            return false;
        }
        // This is a substring match, so a full name such as
        // com.brirevan.settings.AppSettingActivity returns true. So would any other name that
        // contains this text.
        return activityName.contains("AppSettingActivity");
    }

    @Override
    public Class getAppSettingActivityClass() {
        return AppSettingActivity.class;
    }

    @Override
    public void startXtcDescBookActivity(Context context) {
        String localUrl = "http://static.h5host.example/watch/user_agreement/index.html";
        // The id and both URLs go to H5Api unchanged, and the URL it returns opens in the common
        // H5 activity.
        String url = H5Api.getH5Url(context, 94, localUrl, "http://static.h5host.example/watch/grey/user_agreement/index.html");
        H5Api.startCommonH5Activity(context, url);
    }

    @Override
    public void startPrivacyPolicyActivity(Context context) {
        String localUrl = "http://static.h5host.example/watch/privacy_explain/index.html";
        String url = H5Api.getH5Url(context, 93, localUrl, "http://static.h5host.example/watch/grey/privacy_explain/index.html");
        H5Api.startCommonH5Activity(context, url);
    }
}
