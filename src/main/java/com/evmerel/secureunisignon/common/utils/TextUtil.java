/*
 * Formats numbers and byte counts as text with two decimals, and tests strings for emptiness.
 */
package com.evmerel.secureunisignon.common.utils;

import java.text.DecimalFormat;

public class TextUtil {

    public static String formatNumber(float num) {
        // "#.00" always prints two decimals and no leading zero below one, so 0.5 gives ".50" and
        // 3 gives "3.00".
        DecimalFormat decimalFormat=new DecimalFormat("#.00");
        return decimalFormat.format(num);
    }

    /**
     * 计算文件大小。保留2位小数
     *
     * @param file_size 单位:byte
     */
    public static String getSizeString(float file_size) {
        String result = "";
        if (file_size < 1024) {
            result = formatNumber(file_size) + "B";
        } else if (1024 <= file_size && file_size < 1024 * 1024) {
            result = formatNumber(file_size / 1024f) + "kB";
        } else if (1024 * 1024 <= file_size && file_size < 1024 * 1024 * 1024) {
            result = formatNumber(file_size / 1024f / 1024) + "MB";
        } else if (1024 * 1024 * 1024 <= file_size) {
            result = formatNumber(file_size / 1024f / 1024 / 1024) + "G";
        }
        return result;
    }

    public static boolean isTextEmpty(CharSequence c) {
        if (c == null || c.length() == 0)
            return true;
        return false;
    }

    /**
     * Unlike the CharSequence overload, this one treats whitespace-only text as empty. A String
     * argument always picks this overload.
     */
    public static boolean isTextEmpty(String str) {
        if(str == null || "".equals(str.trim())){
            return true;
        }
        return false;
    }

}
