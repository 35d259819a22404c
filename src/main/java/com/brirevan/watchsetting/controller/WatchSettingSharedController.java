/*
 * Reads and writes a per-watch Wi-Fi switch flag in the default shared storage, keyed by
 * current_wifi_switch plus the watch id. The storage handle is fetched once, in the constructor.
 */
package com.brirevan.watchsetting.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.watchsetting.bean.WatchSettingFinalParams.STRING_KEY;

/**
 * @desc Shared存储
 */
public class WatchSettingSharedController {

    private static final String TAG = "WatchSettingSharedContr";
    private Context context;
    private SharedTool sharedTool;

    public WatchSettingSharedController(Context context) {
        this.context = context;
        sharedTool = ShareToolManger.getDefaultInstance(context);
    }

    public void setCurrentWifiSwitch(String watchId, boolean open) {
        // An empty watch id is ignored and nothing is saved.
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        sharedTool.saveBoolean(STRING_KEY.CURRENT_WIFI_SWITCH + watchId, open);
    }

    public boolean getCurrentWifiSwitch(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        // A watch with no saved value reads as true, while an empty id reads as false without
        // touching storage.
        return sharedTool.getBoolean(STRING_KEY.CURRENT_WIFI_SWITCH + watchId, true);
    }
}
