package com.brirevan.watch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.log.LogUtil;

/**
 * Description: 接收百度地图 SDK 初始化结果的广播（key 校验成功、失败，网络出错），并记录结果
 */
public class BDSDKInitReceiver extends BroadcastReceiver {
    private static final String TAG = "BDSDKInitReceiver";
    public static final String ACTION_PERMISSION_CHECK_OK = "permission check ok";
    public static final String ACTION_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String ACTION_NETWORK_ERROR = "network error";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PERMISSION_CHECK_OK.equals(action)) {
            LogUtil.i(TAG, "baidu map sdk key check ok");
        } else if (ACTION_PERMISSION_CHECK_ERROR.equals(action)) {
            LogUtil.e(TAG, "baidu map sdk key check error");
        } else if (ACTION_NETWORK_ERROR.equals(action)) {
            LogUtil.e(TAG, "baidu map sdk network error");
        }
    }
}
