package com.brirevan.data.common.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用公共的键值存储
 */
public class SharedManager {

    private static final String PREF_NAME = "com.brirevan.data.shared";
    private static volatile SharedManager instance;

    private final SharedPreferences preferences;

    private SharedManager(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedManager.class) {
                if (instance == null) {
                    instance = new SharedManager(context);
                }
            }
        }
        return instance;
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
