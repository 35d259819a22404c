package com.brirevan.watch.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brirevan.log.LogUtil;

/**
 * 多渠道打包的渠道信息：从 AndroidManifest 的 meta-data 读取友盟 AppKey、推送密钥与渠道名。
 * 没有声明时返回空字符串。
 */
public class MultiChannelUtil {
    private static final String UMENG_APPKEY = "UMENG_APPKEY";
    private static final String UMENG_MESSAGE_SECRET = "UMENG_MESSAGE_SECRET";
    private static final String UMENG_CHANNEL = "UMENG_CHANNEL";

    public static String getUmengAppKey(Context context) {
        return getMetaData(context, UMENG_APPKEY);
    }

    public static String getUmengPushSecret(Context context) {
        return getMetaData(context, UMENG_MESSAGE_SECRET);
    }

    public static String getChannel(Context context) {
        return getMetaData(context, UMENG_CHANNEL);
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }
        return "";
    }
}
