/*
 * Builds requests for the activity host held in the static baseUrl. Each method assembles a path
 * and query string with a StringBuilder, then passes baseUrl, that path and the listener to
 * BaseHttp's three-argument get. Callers can switch the host for all instances through setBaseUrl,
 * and the class answers false to BaseHttp's encryption hook.
 */
package com.brirevan.watch.net.watch.http.paradise;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.util.LogUtil;

/**
 * Desc: 拉取乐园活动地址;
 */

public class ActivityHttp extends BaseHttp {

    /**
     * Static, so a value set through setBaseUrl applies to every instance, including ones already
     * created.
     */
    private static String baseUrl = "http://act.watchservice.example";

    public ActivityHttp(Context context) {
        super(context);
    }

    public static void setBaseUrl(String baseUrls) {
        // Each request method reads baseUrl when it runs, so the new host reaches only requests
        // built after this call.
        baseUrl = baseUrls;
    }


    public RequestHandle getSquareLabel(String versionName, String accountId, String watchId, BaseResultListener baseResultListener) {
        String label_path = "/operation/square/label?";
        StringBuilder sb = new StringBuilder();
        sb.append(label_path);
        sb.append("versionName=").append(versionName);
        sb.append("&accountId=").append(accountId);
        sb.append("&watchId=").append(watchId);
        sb.append("&a=").append(1);

        // For versionName 3.2, accountId a1 and watchId w1 the path is
        // /operation/square/label?versionName=3.2&accountId=a1&watchId=w1&a=1, with each value
        // appended as its text form.
        return get(baseUrl, sb.toString(), baseResultListener);
    }

    public RequestHandle getWxShare(String areaVisible, String account,String watchId,
                                    String mobileId,BaseResultListener activityShareListener){

        String label_path = "/wx/share?";
        StringBuilder sb = new StringBuilder();
        sb.append(label_path);

        sb.append("model=").append(areaVisible);
        sb.append("&watchId=").append(account);
        sb.append("&mobileId=").append(watchId);
        sb.append("&accountId=").append(mobileId);
        LogUtil.logWarning("activityAddr == " + baseUrl);


        return get(baseUrl, sb.toString(), activityShareListener);
    }


    @Override
    protected boolean isEncryptionEnabled() {
        return false;
    }
}
