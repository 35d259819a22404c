/*
 * Stand-in for QQ's open SDK entry, com.tencent.tauth.Tencent: QQ is not on this device: a conversation can't be started, so startWPAConversation answers -1 (QQ is not installed).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
    public static final int ERROR_QQ_NOT_INSTALLED = -1;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int startWPAConversation(Activity activity, String uin, String message) {
        return isQQInstalled(activity) ? 0 : ERROR_QQ_NOT_INSTALLED;
    }
}
