/*
 * Holds static helpers for the holiday guard screens: a connectivity check, GB2312 byte length, a
 * switch-value test, JSON conversion of guard sets and warning lists through JSONUtil, a character
 * filter for input text and a double-click guard. Each method is independent of the others except
 * isFastDoubleClick, which reads and writes the shared lastClickTime.
 */
package com.brirevan.holiday.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brirevan.component.api.holidayguard.bean.HolidayGuardSet;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BusinessUtil {
    /**
     * Shared by every caller of isFastDoubleClick, so a click on one view counts toward the window
     * of the next call from any other view.
     */
    private static long lastClickTime;

    /**
     * 快速点击的判断时间
     */
    public static final int QUICK_CLICK_TIME = 500;

    public static boolean isConnectToNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Counts bytes in the GB2312 encoding, where ASCII takes one byte and a Chinese character two,
     * so "ab中" gives 4; a null value or any encoding failure yields 0.
     */
    public static int getLengthStringByGB2312(String value) {
        int valueLength = 0;
        try {
            byte[] tmp = value.getBytes("gb2312");
            valueLength = tmp.length;
        } catch (Exception e) {
            valueLength = 0;
        }
        return valueLength;
    }

    /**
     * 判断这个开关是否为OPEN状态
     *
     * @param switchNum
     * @return
     */
    public static boolean isSwitchOn(Integer switchNum) {
        // Null-checked before unboxing; only exactly 1 counts as on, so 0, 2 or null all give
        // false.
        return switchNum != null && switchNum == 1;
    }

    /**
     * 颜色
     */
    public class Color {
        public static final int ORANGE = 0xffED6D00;
        public static final int GRAY = 0xff888888;
        public static final int BLACK_DARK = 0xff222222;
        public static final int GRAY_DARK = 0xff555555;
        public static final int WHITE = 0xffffffff;

    }

    /**
     * Json格式HolidayGuardSet解析
     * @param jsonStr
     * @return
     */
    public static HolidayGuardSet parseHolidayGuardSet(String jsonStr){
        if(jsonStr == null || jsonStr.length() == 0){
            return null;
        }
        return JSONUtil.fromJSON(jsonStr,HolidayGuardSet.class);
    }

    /**
     * 以JSON字符串形式返回HolidayGuardSet
     * @param holidayGuardSet
     * @return
     */
    public static String toJson(HolidayGuardSet holidayGuardSet){
        // A null set becomes an empty string, which parseHolidayGuardSet turns back into null.
        if(holidayGuardSet == null){
            return "";
        }
        return JSONUtil.toJSON(holidayGuardSet);
    }

    /**
     * 以JSON字符串形式返回HolidayGuardWarn列表
     * @param holidayGuardWarnList
     * @return
     */
    public static String toJson(List<HolidayGuardWarn> holidayGuardWarnList){
        if(holidayGuardWarnList == null){
            return "";
        }
        return JSONUtil.toJSON(holidayGuardWarnList);
    }

    /**
     * Json格式HolidayGuardWarn列表解析
     * @param jsonStr
     * @return
     */
    public static List<HolidayGuardWarn> parseHolidayGuardWarnList(String jsonStr){
        if(jsonStr == null || jsonStr.length() == 0){
            return null;
        }
        List<HolidayGuardWarn> holidayGuardWarnList = (List<HolidayGuardWarn>)JSONUtil.toCollection(jsonStr, List.class,HolidayGuardWarn.class);
        return holidayGuardWarnList;
    }

    /**
     * String过滤特殊字符，泰语不过滤
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilters(String str) throws PatternSyntaxException {
        // Removes each run of characters outside digits, ASCII letters, the CJK range U+4E00 to
        // U+9FA5, the Thai block U+0E00 to U+0E7F, whitespace and a literal '*' (inside the
        // brackets \s* is a set member, not a quantifier); for example "ab!@c" becomes "abc".
        String regEx = "[^0-9a-zA-Z-\u4E00-\u9FA5\u0E00-\u0E7F\\s*]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 判断时间间隔
     * @param quickClickTime 设置时间间隔
     * @return 点击是否过快
     */
    public static boolean isFastDoubleClick(int quickClickTime){
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A positive gap shorter than the window counts as fast; a zero or negative gap, such as
        // after a clock change, does not. The first call compares against 0 and so is never fast.
        if ((0 < timeD) && (timeD < quickClickTime)) {
            return true;
        }
        // Only accepted clicks move the mark, so with a 500 ms window, clicks at 0, 300 and 600 ms
        // give false, true, false: 300 is measured from 0, and 600 is also measured from 0.
        lastClickTime = time;
        return false;
    }


}
