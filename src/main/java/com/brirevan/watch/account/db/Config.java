/*
 * Process-wide holder for the current user and the per-user database file name. The chosen name is
 * stored in the xtc_constants preferences under db_name. A stored name other than the default
 * wins; otherwise the name is built from db_name plus a suffix of the current user. reset clears
 * the preference and drops the singleton, so the next getConfig starts fresh.
 */
package com.brirevan.watch.account.db;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    private static final String TAG = "Config";

    private Config() {
    }

    private static Config instance = null;
    private String currentUser;
    public static String db_name = "xtc_account";
    public static String current_db;

    public static Config getConfig() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public void setCurrentUser(String cu) {
        this.currentUser = cu;
    }

    /**
     * The suffix is the user string from index 6 on. For example, abcdefgh gives gh and the file
     * xtc_accountgh.db. A non-null user shorter than 6 characters throws
     * StringIndexOutOfBoundsException.
     */
    private String getSuffix() {
        return currentUser != null ? currentUser.substring(6) : "";
    }

    public String getCurrentDBName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("xtc_constants", Context.MODE_PRIVATE);
        String name = pref.getString("db_name", "xtc_account.db");
        if ("xtc_account.db".equals(name)) {
            current_db = db_name + getSuffix() + ".db";
        } else {
            current_db = context.getSharedPreferences("xtc_constants", Context.MODE_PRIVATE).getString("db_name", "xtc_account.db");
        }
        return current_db;
    }

    public void setCurrentUserName(String curr_user, Context context) {
        this.currentUser = curr_user;
        String suffix = getSuffix();
        // commit writes synchronously, so getCurrentDBName and isCreated see the new name on their
        // next call.
        context.getSharedPreferences("xtc_constants", Context.MODE_PRIVATE).edit().putString("db_name", db_name + suffix + ".db").commit();
    }

    public boolean isCreated(Context context) {
        SharedPreferences pref = context.getSharedPreferences("xtc_constants", Context.MODE_PRIVATE);
        String name = pref.getString("db_name", "xtc_account.db");
        return !name.equals("xtc_account.db");
    }

    private boolean clear(Context context) {
        return context.getSharedPreferences("xtc_constants", Context.MODE_PRIVATE).edit().remove("db_name").commit();
    }

    public void reset(Context context) {
        db_name = "xtc_account";
        current_db = "";
        currentUser = "";
        clear(context);
        instance = null;
    }
}
