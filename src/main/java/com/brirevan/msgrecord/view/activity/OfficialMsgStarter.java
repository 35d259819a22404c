package com.brirevan.msgrecord.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.log.LogUtil;

/**
 * Opens what an official notice points to: the app's own screen named by its android class name,
 * or else its web page in the official notice H5 screen.
 */
public class OfficialMsgStarter {

    private static final String TAG = "OfficialMsgStarter";

    public static void start(PushNotice pushNotice, Context context) {
        if (pushNotice == null || context == null) {
            return;
        }
        String className = pushNotice.getAndroidVcName();
        if (!TextUtils.isEmpty(className)) {
            try {
                Intent intent = new Intent(context, Class.forName(className.trim()));
                intent.putExtra("watchId", pushNotice.getWatchId());
                intent.putExtra("pushId", pushNotice.getPushId());
                context.startActivity(intent);
                return;
            } catch (ClassNotFoundException e) {
                // A class this version does not have falls back to the notice's web page.
                LogUtil.w(TAG, "no screen " + className, e);
            }
        }
        if (!TextUtils.isEmpty(pushNotice.getUrl())) {
            H5Api.startOfficialNoticeActivity(context, pushNotice.getTitle(), pushNotice.getMobileId(),
                    pushNotice.getActivityId(), pushNotice.getUrl());
        }
    }
}
