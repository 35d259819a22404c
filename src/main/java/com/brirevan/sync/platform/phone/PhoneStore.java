/*
 * Implements Store on top of the preferences object from DataStoreUtil. Each typed put opens an
 * editor, writes one value and commits it synchronously, then logs the commit result instead of
 * returning it. Objects are handed to DataStoreUtil.putObject and getObject. The getters return a
 * fixed default for missing keys. remove and clear return the commit result to the caller.
 */
package com.brirevan.sync.platform.phone;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.platform.Store;
import com.brirevan.sync.util.DataStoreUtil;

public class PhoneStore implements Store {

    private DataStoreUtil dataStoreUtil;

    public PhoneStore(Context context) {
        dataStoreUtil = DataStoreUtil.getInstance(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void put(String key, int value) {
        Editor editor = dataStoreUtil.edit();
        editor.putInt(key, value);
        boolean result = editor.commit();
        // A failed commit is only visible in the debug log, because put returns nothing.
        LogUtil.d("SYNC-PUSH", "commit:" + result);
    }

    @Override
    public void put(String key, long value) {
        Editor editor = dataStoreUtil.edit();
        editor.putLong(key, value);
        boolean result = editor.commit();
        LogUtil.d("SYNC-PUSH", "commit:" + result);
    }

    @Override
    public void put(String key, boolean value) {
        Editor editor = dataStoreUtil.edit();
        editor.putBoolean(key, value);
        boolean result = editor.commit();
        LogUtil.d("SYNC-PUSH", "commit:" + result);
    }

    @Override
    public void put(String key, String value) {
        Editor editor = dataStoreUtil.edit();
        editor.putString(key, value);
        boolean result = editor.commit();
        LogUtil.d("SYNC-PUSH", "commit:" + result);
    }

    @Override
    public void put(String key, Object value) {
        dataStoreUtil.putObject(key, value);
    }

    @Override
    public int getInt(String key) {
        // A missing key reads as 0, so it cannot be told apart from a stored 0; getLong and
        // getBoolean behave the same way with 0 and false.
        return dataStoreUtil.getInt(key, 0);
    }

    @Override
    public long getLong(String key) {
        return dataStoreUtil.getLong(key, 0);
    }

    @Override
    public boolean getBoolean(String key) {
        return dataStoreUtil.getBoolean(key, false);
    }

    @Override
    public String getString(String key) {
        // Returns null when the key is absent.
        return dataStoreUtil.getString(key, null);
    }

    @Override
    public Object getObject(String key, Class<?> clazz) {
        return dataStoreUtil.getObject(key, clazz);
    }

    @Override
    public boolean remove(String key) {
        Editor editor = dataStoreUtil.edit();
        editor.remove(key);
        return editor.commit();
    }

    @Override
    public boolean clear() {
        Editor editor = dataStoreUtil.edit();
        // clear removes every entry in these preferences, not just the keys this class wrote.
        editor.clear();
        return editor.commit();
    }

}
