/*
 * Static helpers for the reminder screens: a network check, GB2312 byte counting, a 1/0 flag test,
 * JSON conversion of holiday guard settings and warnings through JSONUtil, character filtering,
 * and a click debounce. The debounce relies on one static timestamp that all callers share. The
 * nested Color class only holds ARGB text color constants.
 */
package com.brirevan.watch.view.timedreminder.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BusinessUtil {

  public class Color {
    public static final int WHITE_WORD_COLOR = 0xffffffff;
    public static final int BLACK_WORD_COLOR = 0xff222222;
    public static final int HINT_WORD_COLOR = 0xff888888;
    public static final int TITLE_WORD_COLOR = 0xff555555;
    public static final int ORANGE_WORD_COLOR = 0xffed6d00;
  }

  /**
   * 检测有线或无线是否连接
   */
  public static boolean isConnectToNet(Context _context) {
    ConnectivityManager connectivity =
        (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo gives null when there is no active network, which counts as not
    // connected here.
    NetworkInfo info = connectivity.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /**
   * 获取字符串所占的字节数
   */
  public static int getLengthStringByGB2312(String charSequence) {
    try {
      // Counts bytes in GB2312, where ASCII takes one byte and a Chinese character two, e.g. "ab中"
      // gives 4; any exception, including a null argument, yields 0.
      return charSequence.getBytes("gb2312").length;
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * 判断整型是否选中
   *
   * @return 选中 : true 未选中 ：false
   */
  public static boolean judgeChecked(Integer intChecked) {
    // Null counts as unchecked, and only exactly 1 counts as checked, so 0 and 2 both return
    // false.
    if (intChecked == null) {
      return false;
    } else {
      return intChecked == 1;
    }
  }

  /**
   * json转HolidayGuardSet
   */
  public static HolidayGuardSet
      parseJsonToHolidayGuardSet(String json) {
    // Null or empty input gives null; the toJSON helpers below turn null into "", so a null value
    // survives a round trip.
    if (json == null || json.length() == 0) {
      return null;
    }
    return JSONUtil.fromJSON(json,
        HolidayGuardSet.class);
  }

  /**
   * HolidayGuardSet转json
   */
  public static String parseHolidayGuardSetToJson(HolidayGuardSet holidayGuardSet) {
    if (holidayGuardSet == null) {
      return "";
    }
    return JSONUtil.toJSON(holidayGuardSet);
  }

  /**
   * HolidayGuardWarn转json
   */
  public static String parseHolidayGuardWarnsToJson(List<HolidayGuardWarn> holidayGuardSet) {
    if (holidayGuardSet == null) {
      return "";
    }
    return JSONUtil.toJSON(holidayGuardSet);
  }

  /**
   * json转List<HolidayGuardWarn>
   */
  public static List<HolidayGuardWarn> parseJsonToHolidayGuardWarns(String json) {
    if (json == null || json.length() == 0) {
      return null;
    }
    return (List<HolidayGuardWarn>) JSONUtil.toCollection(json, List.class,
        HolidayGuardWarn.class);
  }

  /**
   * 过滤特殊字符
   */
  public static String stringFilters(String str) throws PatternSyntaxException {
    // 只允许字母数字汉字
    String regEx = "[^0-9a-zA-Z\\'\u4e00-\u9fa5]+";
    Pattern p = Pattern.compile(regEx);
    Matcher m = p.matcher(str);
    return m.replaceAll("");
  }

  /**
   * Shared by every caller, so a click accepted on one screen also debounces a click on another.
   */
  private static long lastClickTime;

  public static boolean isFastDoubleClick(int intervalMillis) {
    long time = System.currentTimeMillis();
    long delta = time - lastClickTime;
    // Example with 500 ms: clicks at 1000 and 1300 give a delta of 300, so the second is rejected
    // and the stamp stays 1000; a third at 1600 gives 600 and is accepted. The first call sees a
    // huge delta, and a clock that moves backward gives a delta of zero or less, so both are
    // accepted.
    if (0 < delta && delta < intervalMillis) {
      return true;
    }
    lastClickTime = time;
    return false;
  }
}
