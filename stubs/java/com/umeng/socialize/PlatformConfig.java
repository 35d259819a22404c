/*
 * Stand-in for Umeng share's com.umeng.socialize.PlatformConfig: keeps the app ids and keys of the share platforms.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public final class PlatformConfig {
    private static final Map<String, String[]> CONFIGS = new HashMap<String, String[]>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIGS.put("SINA", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("QQ", new String[]{appId, appKey});
    }

    public static String[] get(String platform) {
        return CONFIGS.get(platform);
    }
}
