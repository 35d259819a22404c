/*
 * Masks a name by replacing its last non-space character with "*".
 */
package com.brirevan.contact.remoteadd.util;

import android.text.TextUtils;

/**
 * 工具类
 *
 */


public class NameUtil {

    public static String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // For example, "Ann Lee" becomes "AnnLe*"; a single remaining character returns the input
        // unchanged, spaces included.
        String temp = name.replace(" ", "");
        if (temp.length() > 1) {
            return temp.substring(0, temp.length() - 1) + "*";
        }
        return name;
    }
}
