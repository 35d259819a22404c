/*
 * Masks a name for display, keeping only its last non-space character after an asterisk.
 */
package com.brirevan.watch.view.remoteadd.util;

import android.text.TextUtils;

/**
 * 获取名字
 */
public class NameUtil {

    /**
     * 显示名字规则：去掉空格后长度大于1时，显示为“*+名字最后一位”
     */
    public static String getShowName(String name) {
        String textName = "";
        if (TextUtils.isEmpty(name)) {
            return textName;
        } else {
            textName = name.replace(" ", "");
            if (textName.length() > 1) {
                textName = "*" + textName.substring(textName.length() - 1);
            } else {
                // Short results return the original input, spaces included, so " a" stays " a".
                textName = name;
            }
        }
        return textName;
    }
}
