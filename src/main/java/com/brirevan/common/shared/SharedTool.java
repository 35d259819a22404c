package com.brirevan.common.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Key-value settings kept in one named SharedPreferences file; {@link ShareToolManger} hands out
 * one instance per name.
 */
public class SharedTool {

    private final SharedPreferences sp;

    public SharedTool(Context context, String name) {
        Context appContext = context.getApplicationContext();
        sp = (appContext != null ? appContext : context).getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean saveInt(String key, int value) {
        return sp.edit().putInt(key, value).commit();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public boolean saveLong(String key, long value) {
        return sp.edit().putLong(key, value).commit();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public boolean saveString(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    /**
     * A missing key reads as "".
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * Saves every entry of the map as a string, in one write.
     */
    public boolean saveStringList(Map<String, String> values) {
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        return editor.commit();
    }

    public boolean saveBoolean(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public boolean remove(String key) {
        return sp.edit().remove(key).commit();
    }
}
