package com.brirevan.sync.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push SDK's preferences file. Objects are kept as their JSON.
 */
public class DataStoreUtil {
    private static final String PREFERENCES_NAME = "sync_push_store";
    private static volatile DataStoreUtil instance;

    private final SharedPreferences preferences;

    private DataStoreUtil(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static DataStoreUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (DataStoreUtil.class) {
                if (instance == null) {
                    instance = new DataStoreUtil(context);
                }
            }
        }
        return instance;
    }

    public static SharedPreferences getPreferences(Context context) {
        return getInstance(context).preferences;
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putObject(String key, Object value) {
        preferences.edit().putString(key, value == null ? null : GsonUtil.toJSON(value)).commit();
    }

    /**
     * The object stored under key, or null when there is none or it no longer reads as clazz.
     */
    public Object getObject(String key, Class<?> clazz) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return GsonUtil.fromJSON(json, clazz);
    }
}
