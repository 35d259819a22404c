/*
 * Stores and reads the Wi-Fi switch state for each watch in SharedTool preferences. The key is
 * CURRENT_WIFI_SWITCH followed by the watch id, so each watch keeps its own value. An empty id is
 * ignored on save and reads as false.
 */
package com.brirevan.watch.view.watchsetting.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.watchsetting.bean.WatchSettingFinalParams;

/**
 *Description : 手表设置的共享偏好存储类
 */
public class WatchSettingSharedController {

    private static final String TAG = "WatchSettingSharedContr";

    private Context context;
    private SharedTool sharedTool;

    public WatchSettingSharedController(Context context) {
        this.context = context;
        this.sharedTool = SharedTool.getInstance(context);
    }


    /**
     * 存储当前Wifi开关状态
     *
     * @param uid 当前手表id
     * @param isShow 当前wifi开关状态是否开启
     */
    public void saveCurrentWifiSwitch(String uid, boolean isShow) {
        if (!TextUtils.isEmpty(uid)) {
            // Example: uid "abc" writes key "current_wifi_switchabc"; an empty uid writes nothing.
            sharedTool.saveBoolean(WatchSettingFinalParams.STRING_KEY.CURRENT_WIFI_SWITCH + uid, isShow);
        }
    }

    /**
     * 获取Wifi开关状态
     *
     * @param uid 当前手表id
     * @return boolean 是否开启
     */
    public boolean getCurrentWifiSwitch(String uid) {
        // A non-empty id with no saved value reads as true through the default; an empty id
        // short-circuits to false without touching preferences.
        return !TextUtils.isEmpty(uid)
                && sharedTool.getBoolean(WatchSettingFinalParams.STRING_KEY.CURRENT_WIFI_SWITCH + uid, true);
    }
}
