package com.brirevan.im.core.push.heartbeat;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.im.core.common.config.DetectConfig;
import com.brirevan.im.core.common.utils.JSONUtil;
import com.brirevan.im.core.push.store.PushPreference;
import com.brirevan.log.LogUtil;

import java.util.List;

/**
 * 心跳探测配置: the heartbeat detect settings the server hands out per network (networkTag), kept
 * in the push preferences; a network without its own settings uses DetectConfig.buildDefault().
 */
public class DetectInfoManager {

    private static final String TAG = "DetectInfoManager";

    private static final String KEY_PREFIX = "detect_config_";

    private DetectInfoManager() {
    }

    /**
     * Stores each config under its network tag; a config without a tag is skipped.
     */
    public static synchronized void refreshDetectConfig(Context context, List<DetectConfig> detectConfigs) {
        if (detectConfigs == null) {
            LogUtil.e(TAG, "detectConfigs is null");
            return;
        }
        PushPreference preference = PushPreference.getInstance(context);
        for (DetectConfig detectConfig : detectConfigs) {
            if (detectConfig == null || TextUtils.isEmpty(detectConfig.getNetworkTag())) {
                continue;
            }
            preference.putString(KEY_PREFIX + detectConfig.getNetworkTag(), JSONUtil.toJSON(detectConfig));
        }
    }

    /**
     * The detect settings of the network, stored or default.
     */
    public static DetectConfig getDetectConfig(Context context, String networkTag) {
        String json = PushPreference.getInstance(context).getString(KEY_PREFIX + networkTag, null);
        DetectConfig config = TextUtils.isEmpty(json) ? null : JSONUtil.fromJSON(json, DetectConfig.class);
        return config == null ? DetectConfig.buildDefault() : config;
    }

    /**
     * A readable line of the detect settings that apply on the network, for the debug screen.
     */
    public static String query(Context context, String networkTag) {
        DetectConfig config = getDetectConfig(context, networkTag);
        return "network=" + networkTag
                + ", config=" + config.getNetworkTag()
                + ", minHeart=" + config.getMinHeart()
                + ", maxHeart=" + config.getMaxHeart()
                + ", heartStep=" + config.getHeartStep()
                + ", successStep=" + config.getSuccessStep()
                + ", stableKeepTime=" + config.getStableKeepTime();
    }
}
