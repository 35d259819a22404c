package com.brirevan.watch.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Small values kept across starts (upload tokens, the last location per watch, share texts, map
 * settings) in one SharedPreferences file; objects and lists are stored as their JSON text.
 */
public class PersistentDataUtil {

    private static final String PREFERENCES_NAME = "persistent_data";

    private static PersistentDataUtil instance;

    private final SharedPreferences preferences;

    private PersistentDataUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PersistentDataUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PersistentDataUtil(context);
        }
        return instance;
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean putLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    /** The stored object, or null when none is stored or the text does not parse. */
    public <T> T getObject(String key, Class<T> clazz) {
        return JSONUtil.fromJSON(preferences.getString(key, null), clazz);
    }

    public boolean putObject(String key, Object object) {
        return putString(key, JSONUtil.toJSON(object));
    }

    /** The stored list, or null when none is stored or the text does not parse. */
    public <T> List<T> getList(String key, Class<T> elementClass) {
        return JSONUtil.toCollection(preferences.getString(key, null), ArrayList.class, elementClass);
    }

    public <T> boolean putList(String key, List<T> list) {
        return putString(key, JSONUtil.toJSON(list));
    }
}
