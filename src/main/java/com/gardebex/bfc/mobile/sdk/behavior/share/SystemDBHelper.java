/*
 * Reads and writes named values in Android's system settings table through the given context's
 * content resolver. Every public method first passes the name through getName, which prefixes the
 * application's package name. The same short name used by two packages therefore maps to two
 * separate settings. Getters that take a default return it when the setting is absent.
 */
package com.gardebex.bfc.mobile.sdk.behavior.share;

import android.content.Context;
import android.provider.Settings;

/**
 * The SystemDBHelper services to set the system values.<p>
 * 1. The values are application stand-alone;<br>
 * 2. The values can be read and write by different application.<br>
 */
public class SystemDBHelper {
    private Context mContext = null;
    private String mPackageName = null;

    /**
     * The package name is read once here and reused for every key.
     */
    public SystemDBHelper(Context context){
        mContext = context;
        mPackageName = mContext.getPackageName();
    }

    /**
     * delete a value
     * @param name of a value
     */
    public void delete(String name){
        name = getName(name);
        // getUriFor builds the settings URI for the prefixed name, so only that entry is targeted.
        mContext.getContentResolver().delete(Settings.System.getUriFor(name), null, null);
    }

    /**
     * delete values
     * @param name of value
     * @param where selector string
     * @param selectionArgs the arguments of where
     */
    public void delete(String name ,String where, String[] selectionArgs){
        name = getName(name);
        // The where clause and its arguments further narrow the rows deleted at the prefixed
        // name's URI.
        mContext.getContentResolver().delete(Settings.System.getUriFor(name), where, selectionArgs);
    }

    /**
     * get a float value
     * @param name of a float value
     * @param defaultVal the default float value
     * @return the float value
     */
    public float getFloat(String name, float defaultVal){
        name = getName(name);
        return Settings.System.getFloat(mContext.getContentResolver(), name, defaultVal);
    }

    /**
     * get a integer value
     * @param name of a integer value
     * @param defaultVal the default integer value
     * @return the integer value
     */
    public int getInt(String name, int defaultVal){
        name = getName(name);
        return Settings.System.getInt(mContext.getContentResolver(), name, defaultVal);
    }

    /**
     * get a Long value
     * @param name of a Long value
     * @param defaultVal the default Long value
     * @return the Long value
     */
    public long getLong(String name, long defaultVal){
        name = getName(name);
        // The default is also returned when the stored text cannot be parsed as a long.
        return Settings.System.getLong(mContext.getContentResolver(), name, defaultVal);
    }

    /**
     * get the name of a value
     * @param name of a value
     * @return the name of A value
     */
    public String getName(String name){
        // For example, package "pkg.app" and name "start" give the key "pkg.app.start"; passing an
        // already prefixed name would prefix it a second time.
        StringBuilder sb = new StringBuilder();
        sb.append(mPackageName);
        sb.append(".");
        sb.append(name);
        return sb.toString();
    }

    /**
     * get a string value
     * @param name of a string value
     * @return the string value
     */
    public String getString(String name){
        name = getName(name);
        // Returns null when no setting exists under the prefixed name.
        return Settings.System.getString(mContext.getContentResolver(), name);
    }

    /**
     * put a float value
     * @param name name of the float value
     * @param value value of the float value
     */
    public void putFloat(String name, float value){
        name = getName(name);
        Settings.System.putFloat(mContext.getContentResolver(), name, value);
    }

    /**
     * put a Integer value
     * @param name name of the Integer value
     * @param value value of the Integer value
     */
    public void putInt(String name, int value){
        name = getName(name);
        Settings.System.putInt(mContext.getContentResolver(), name, value);
    }

    /**
     * put a Long value
     * @param name name of the Long value
     * @param value value of the Long value
     */
    public void putLong(String name, long value){
        name = getName(name);
        // The value is stored as text and read back by getLong; EventAttr uses this pair for its
        // start times.
        Settings.System.putLong(mContext.getContentResolver(), name, value);
    }

    /**
     * put a string value
     * @param name name of the string value
     * @param value value of the string value
     */
    public void putString(String name, String value){
        name = getName(name);
        Settings.System.putString(mContext.getContentResolver(), name, value);
    }
}
