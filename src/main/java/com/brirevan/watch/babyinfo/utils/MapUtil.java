/*
 * Saves and reads the phone's last located city as a string under one key in the "baby_config"
 * SharedPreferences file.
 */
package com.brirevan.watch.babyinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description:定位信息存储工具类
 */
public class MapUtil {

    private static final String BABY_CONFIG = "baby_config";

    /**
     * 存储当前手机所在城市
     * @param context   上下文
     * @param city  手机所在城市
     */
    public static void saveCurrentMobileCity(Context context, String city) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BABY_CONFIG, Context.MODE_APPEND);
        // commit writes synchronously before it returns, and its success flag is discarded.
        sharedPreferences.edit().putString("last_location_city", city).commit();
    }

    /**
     * 重新获取当前手机所在城市
     * @param context   上下文
     * @return  当前手机所在城镇
     */
    public static String getCurrentMobileCity(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BABY_CONFIG, Context.MODE_APPEND);
        // Returns "" when no city has been saved yet.
        return sharedPreferences.getString("last_location_city","");
    }


}
