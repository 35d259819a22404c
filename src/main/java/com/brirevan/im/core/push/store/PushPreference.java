package com.brirevan.im.core.push.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push service's own preferences file.
 */
public class PushPreference {
    private static final String PREFERENCES_NAME = "im_push_preference";
    private static volatile PushPreference instance;

    private final SharedPreferences preferences;

    private PushPreference(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static PushPreference getInstance(Context context) {
        if (instance == null) {
            synchronized (PushPreference.class) {
                if (instance == null) {
                    instance = new PushPreference(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
