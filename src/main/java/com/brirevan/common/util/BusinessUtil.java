/*
 * Assorted input and UI helpers. They cover a connectivity check, two ways of measuring the
 * display length of text, a switch reader, a filter that strips special characters, and a
 * double-click guard. The guard keeps the last accepted click time in a static field shared by
 * every caller.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BusinessUtil {

    /**
     * 500 ms. isFastDoubleClick does not use it on its own; callers pass their interval as a
     * parameter.
     */
    public static final int QUICK_CLICK_TIME = 500;
    private static long lastClickTime = 0;

    /**
     * 测试当前手机是否已联网
     * NetworkInfo对象包含网络连接的所有信息
     *
     * @param context 调用的activity
     * @return true 有网络    false 无网络
     */
    public static boolean isConnectToNet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return info != null && info.isConnected();

    }

    /**
     * 按GB2312编码计算字符串长度，泰文字符算2个长度
     *
     * @param chines 字符串
     * @return 长度，出错时返回0
     */
    public static int getLengthStringByGB2312(String chines) {
        if (TextUtils.isEmpty(chines)) {
            return 0;
        }
        int length = 0;
        try {
            // Each char is measured alone: Thai counts 2, and anything else counts its GB2312 byte
            // length, so "a中" gives 1 + 2 = 3. Any exception, such as an unsupported charset,
            // makes the whole result 0.
            for (int i = 0; i < chines.length(); i++) {
                String valueStr = chines.substring(i, i + 1);
                LogUtil.d("getLengthStringByGB2312 strValue:" + valueStr);
                if (StringUtils.isThaiString(valueStr)) {
                    length += 2;
                } else {
                    length += valueStr.getBytes("gb2312").length;
                }
            }
            LogUtil.d("getLengthStringByGB2312 length:" + length);
            return length;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * edittext限制输入的字符串长度，中文算2个长度，其它算1个长度
     *
     * @param s
     * @return
     */
    public static int getInputStringLen(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }

        int strLen = s.length();
        // Each character judged Chinese counts 2 and any other counts 1, e.g. "你好a" gives 5.
        for (int i = 0; i < s.length(); i++) {
            if (StringUtils.isChinese(s.substring(i, i + 1))) {
                strLen++;
            }
        }
        return strLen;
    }

    /**
     * <根据手表返回的value值判断对应的开关是否打开>
     *
     * @param value
     * @return true 已打开 false 没有打开
     */
    public static boolean checkSwitchOpenValue1(Integer value) {
        return value != null && value == 1;
    }

    /**
     * 字符串特殊字符过滤（支持中文的特殊字符过滤）
     *
     * @param str
     * @return 过滤后的字符串
     * @throws PatternSyntaxException
     */
    public static String stringFilters(String str) throws PatternSyntaxException {
        // Keeps digits, ASCII letters, CJK ideographs U+4E00 to U+9FA5, the Thai block U+0E00 to
        // U+0E7F, whitespace and '*'. Inside a character class, \\s* means whitespace plus a
        // literal asterisk. Every other run is deleted, so "a-b!" becomes "ab".
        String regex = "[^0-9a-zA-Z\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+"; //清除掉所有特殊字符
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.replaceAll(""); //这里把特殊符号替换成""，如果想替换成空格的话，可在""中间加个空格
    }

    /**
     * 防止快速连续点击，两次点击间隔小于quickClickTime毫秒时视为快速点击
     * @return
     */
    public static boolean isFastDoubleClick(int quickClickTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click is fast only when it comes strictly between 0 and quickClickTime ms after the
        // last accepted click. Fast clicks do not update lastClickTime, so the window always
        // counts from the last accepted click. A zero or negative difference, such as after the
        // clock moves back, is accepted.
        if (0 < timeD && timeD < quickClickTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
