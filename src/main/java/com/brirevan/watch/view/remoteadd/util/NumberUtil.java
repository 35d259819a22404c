/*
 * Static checks and masking for phone and bind numbers, built on regular expressions.
 * isBindOrPhoneNumber accepts input that passes either isPhoneNumber or isBindNumber.
 */
package com.brirevan.watch.view.remoteadd.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.watch.R;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 号码使用相关
 *
 */

public class NumberUtil {

    /**
     * str must not be null, because Pattern.matcher rejects null. An empty string returns false,
     * since \d+ needs at least one digit.
     */
    public static boolean isAllNumber(String str) {
        //纯数字
        String reg = "\\d+";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 是否只由数字和字母组成（手机号、绑定号）；空串为false
     */
    public static boolean isNumberOrChar(String str) {
        return str != null && Pattern.compile("[0-9a-zA-Z]+").matcher(str).matches();
    }

    /**
     * 判断是否是手机号码
     *
     * @param number
     * @return
     */
    public static boolean isPhoneNumber(String number) {
        boolean res = false;
        if (TextUtils.isEmpty(number)) {
            return res;
        }
        // Matches eleven digits that start with one of the listed prefixes. The 15 class allows
        // any digit except 4, so "15412345678" fails.
        String mobileNumber = "^((13[0-9])|(15[^4,\\D])|(17[0,1,6,7,8])|(18[0,5-9]))\\d{8}$";
        Pattern p = Pattern.compile(mobileNumber);
        Matcher m = p.matcher(number);
        res = m.matches();
        return res;
    }

    /**
     * 判断是否是bindNumber
     *
     * @param number
     * @return
     */
    public static boolean isBindNumber(String number) {
        boolean res = false;
        if (TextUtils.isEmpty(number)) {
            return res;
        }
        // Matches exactly 16 lowercase ASCII letters; digits or capitals fail.
        String eNumber = "^[a-z]{16}$";
        Pattern p = Pattern.compile(eNumber);
        Matcher m = p.matcher(number);
        res = m.matches();
        return res;
    }

    //格式校验 是否手机号或者bindNumber
    public static boolean isBindOrPhoneNumber(String phoneNumber) {
        return isPhoneNumber(phoneNumber) || isBindNumber(phoneNumber);
    }

    /**
     * 加密手机号
     *
     * @param msisdn
     * @return 前3位****后4位
     */
    @NonNull
    public static String encriptMobileNum(String msisdn) {
        String phoneNumber;
        if (!StringUtils.isEmptyOrNull(msisdn)) {
            //如果是11位手机号，则显示前3后4
            if (msisdn.length() == 11) {
                // "13812345678" becomes "138****5678".
                phoneNumber = msisdn.substring(0, 3) + "****" + msisdn.substring(7, 11);
            } else if (msisdn.length() > 11) { //处理明文手机号前拼接+86的情况
                // "+8613812345678" becomes "138****5678", and characters after index 14 are
                // dropped. Other long inputs get the default text.
                if (msisdn.startsWith("+86") && msisdn.length() >= 14) {
                    phoneNumber = msisdn.substring(3, 6) + "****" + msisdn.substring(10, 14);
                } else {
                    phoneNumber = ResUtil.getString(R.string.user_default_number);
                }
            } else {
                phoneNumber = ResUtil.getString(R.string.user_default_number);
            }
        } else {
            // Null or empty input falls back to the same default string.
            phoneNumber = ResUtil.getString(R.string.user_default_number);
        }
        return phoneNumber;
    }
}
