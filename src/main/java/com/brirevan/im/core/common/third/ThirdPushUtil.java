package com.brirevan.im.core.common.third;

/**
 * The third-party push channel this process registered with (XIAOMI, HUAWEI, VIVO, OPPO, UMENG or
 * FCM) and the registration id it got; empty until a channel is chosen.
 */
public class ThirdPushUtil {
    private static volatile String thirdPushTag = "";
    private static volatile String thirdPushRegId = "";

    public static String getThirdPushTag() {
        return thirdPushTag;
    }

    public static void saveThirdPushTag(String tag) {
        thirdPushTag = tag == null ? "" : tag;
    }

    public static String getThirdPushRegId() {
        return thirdPushRegId;
    }

    public static void saveThirdPushRegId(String regId) {
        thirdPushRegId = regId == null ? "" : regId;
    }
}
