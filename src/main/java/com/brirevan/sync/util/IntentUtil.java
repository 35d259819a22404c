/*
 * Builds intents addressed only to this app's own package and tagged with the sync category,
 * setting the action only when one is given.
 */
package com.brirevan.sync.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dodola.rocoo.Hack;

/**
 * IntentUtil 工具类
 */
public class IntentUtil {

    public IntentUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建Intent
     *
     * @param context context
     * @param action  action
     * @return intent
     */
    public static Intent createIntent(Context context, String action) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        intent.addCategory("com.brirevan.sync");
        // Setting the package confines delivery to this app, and FLAG_INCLUDE_STOPPED_PACKAGES
        // lets the intent reach components even while the app is stopped.
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }
}
