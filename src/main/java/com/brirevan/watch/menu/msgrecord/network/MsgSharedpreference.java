package com.brirevan.watch.menu.msgrecord.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The message record's own preferences: per account the fetch times (last_update_time,
 * last_get_net_time) and the "&&"-joined ids read or deleted while offline (readList,
 * deleteList). A key never saved reads as "" or 0.
 */
public class MsgSharedpreference {

    private static final String NAME = "msg_record";

    private final SharedPreferences preferences;

    public MsgSharedpreference(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getStringKey(String key) {
        return preferences.getString(key, "");
    }

    public void saveStringKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public long getLongKey(String key) {
        return preferences.getLong(key, 0L);
    }

    public void saveLongKey(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
