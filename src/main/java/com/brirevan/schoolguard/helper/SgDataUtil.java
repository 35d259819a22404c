/*
 * Date helpers for the school guard settings: they put "HH:mm[:ss]" strings onto today's date,
 * test whether a "yyyy-MM-dd" string is today, and find the latest update time among a watch's
 * guard sets. SchoolGuardHelper uses getGuardTime for sorting, and SchoolGuardTimeCheck uses
 * getLastUpdateTime.
 */
package com.brirevan.schoolguard.helper;

import android.text.TextUtils;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.log.LogUtil;
import com.brirevan.schoolguard.service.SchoolGuardService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SgDataUtil {

  /**
   * Shared static SimpleDateFormat, which is not thread safe; getGuardTime locks on it while
   * parsing.
   */
  private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

  /**
   * Per-thread "yyyy-MM-dd" formatter, created on demand by getDateFormat.
   */
  private static ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<>();

  /**
   * 获取当天的时间点
   * @param minute 分钟
   * @return 时间
   */
  public static Date getGuardTime(String timeText, int minute) {
    // Accepts "HH:mm" by adding seconds, so "07:30" becomes "07:30:00".
    if (!TextUtils.isEmpty(timeText) && timeText.length() == 5) {
      timeText = timeText + ":00";
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    // The date parts are taken from the current date before the calendar is overwritten with the
    // parsed time.
    int date = calendar.get(Calendar.DATE);
    try {
      //解析获得的时间
      synchronized (timeFormat) {
        // If parsing throws, the calendar keeps the current date and time and no minutes are
        // added, so the result is simply now.
        calendar.setTime(timeFormat.parse(timeText));
      }
      //与当前日期做相同的修改
      calendar.set(Calendar.YEAR, year);
      // Example: "07:30" with minute 15 gives today at 07:45:00.
      calendar.set(Calendar.MONTH, month);
      calendar.set(Calendar.DATE, date);
      //增加对应的分钟数
      calendar.add(Calendar.MINUTE,minute);
    } catch (Exception e) {
      LogUtil.e(e);
    }
    return calendar.getTime();
  }

  /**
   * 判断日期是否是今天
   *
   * @param dateText '1970-01-01'格式的
   * @return true      该日期是当天 else false
   */
  public static boolean isDateToday(String dateText) {
    Calendar todayCalendar = Calendar.getInstance();
    todayCalendar.setTime(new Date(System.currentTimeMillis()));
    Calendar calendar = Calendar.getInstance();
    try {
      // The thread-local formatter is removed in the finally block, so each call creates a new
      // one.
      calendar.setTime(getDateFormat().parse(dateText));
      if (calendar.get(Calendar.YEAR) != todayCalendar.get(Calendar.YEAR)) {
        return false;
      }
      // Year plus day of year identify the date. A string that is not "yyyy-MM-dd" gives false
      // after logging.
      if (calendar.get(Calendar.DAY_OF_YEAR) - todayCalendar.get(Calendar.DAY_OF_YEAR) != 0) {
        return false;
      }
    } catch (ParseException e) {
      LogUtil.e(e);
      return false;
    } finally {
      dateFormatHolder.remove();
    }
    return true;
  }

  /**
   * 获取ThreadSafe的实例
   * @return SimpleDateFormat实例
   */
  private static SimpleDateFormat getDateFormat() {
    if (dateFormatHolder.get() == null) {
      dateFormatHolder.set(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
    }
    return dateFormatHolder.get();
  }

  public static long getLastUpdateTime(SchoolGuardService service, String watchId) {
    // Sets are fetched for arguments 0, 1 and 2; a missing set or update time counts as 0.
    SchoolGuardSet schoolGuardTimeSet = service.getSchoolGuardSet(watchId, 0);
    SchoolGuardSet courseSet = service.getSchoolGuardSet(watchId, 1);
    SchoolGuardSet periodSet = service.getSchoolGuardSet(watchId, 2);
    try {
      long sgTimeServerTime = 0;
      if (schoolGuardTimeSet != null && schoolGuardTimeSet.getUpdateTime() != null) {
        sgTimeServerTime = Long.parseLong(schoolGuardTimeSet.getUpdateTime());
      }
      long courseServerTime = 0;
      if (courseSet != null && courseSet.getUpdateTime() != null) {
        courseServerTime = Long.parseLong(courseSet.getUpdateTime());
      }
      long sgPeiodServerTime = 0;
      if (periodSet != null && periodSet.getUpdateTime() != null) {
        // Any non-numeric update time throws, and the whole method then returns 0 instead of a
        // partial maximum.
        sgPeiodServerTime = Long.parseLong(periodSet.getUpdateTime());
      }
      //获取最晚的更新时间
      return sgTimeServerTime > courseServerTime ? (sgTimeServerTime > sgPeiodServerTime ? sgTimeServerTime : sgPeiodServerTime)
          : (courseServerTime > sgPeiodServerTime ? courseServerTime : sgPeiodServerTime);
    } catch (Exception e) {
      // Example: update times 100, 300 and 200 give 300 through the nested comparison above; a
      // failure leads to 0.
      LogUtil.e(e);
    }
    return 0;
  }
}
