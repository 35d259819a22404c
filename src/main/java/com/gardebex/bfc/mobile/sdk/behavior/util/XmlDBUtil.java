package com.gardebex.bfc.mobile.sdk.behavior.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the collector's settings (upload switch, cached monitor and real-time report
 * configs) in one shared-preferences file.
 */
public class XmlDBUtil {

    private static final String PREF_NAME = "UserBehaviorConfig";
    private static XmlDBUtil sInstance;
    private final SharedPreferences preferences;

    private XmlDBUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized XmlDBUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XmlDBUtil(context);
        }
        return sInstance;
    }

    public String getKeyStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveKeyStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
