/*
 * Places the current time of day among the guard windows described by a SchoolPeriod, and turns
 * that window plus the last home-page message into display text. getPeriodState parses the
 * period's "HH:mm:ss" strings and shifts them by the offsets. It then compares them with the
 * current clock, all on one fixed day, and returns one of five state strings. SchoolGuardHelper,
 * isShowAnimationTime and getSchoolGuardText all branch on those strings. The other methods
 * compare the stored "school_guard_message_time" with today's date or with the latest server
 * update time.
 */
package com.brirevan.schoolguard.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.log.LogUtil;
import com.brirevan.schoolguard.R;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.controller.HomePageImController;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 检查守护的时间段：上午、中午还是下午
 */
public class SchoolGuardTimeCheck {

  private static final String TAG = "SchoolGuardTimeCheck";

  /**
   * 判断最近的一次守护消息是不是在当天.判断本地时间是否在同一天
   *
   * @param timesCheck 手表 id
   * @return true 最近一次守护消息是当天的, false 最近一次守护消息不是当天的
   */
  public static boolean isSameDay(Context context, String timesCheck) {
    Boolean isSameYear = false; //年份是否一致
    Boolean isSameMonth = false; //月份是否一致
    Boolean isSameDay;
    // Read per key suffix; the caller passes a watch id as timesCheck.
    Long lastMessageTime = ShareToolManger.getDefaultInstance(context).getLong("school_guard_message_time" + timesCheck, 0);

    //第一次，返回true
    if (lastMessageTime == 0) {
      return true;
    }

    Long now = System.currentTimeMillis();
    SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    // Both instants are formatted to second precision and parsed back, so the comparison works on
    // the local date in the default time zone.
    String lastMessageTimes = simpleDateFormat.format(lastMessageTime);
    String nowTime = simpleDateFormat.format(now);

    Date lastDate = null;
    //获取当前系统时间.
    Date currTime = null;
    try {
      lastDate = simpleDateFormat.parse(lastMessageTimes);
    } catch (ParseException e) {
      LogUtil.e("ParseException ==> " + e);
    }
    try {
      currTime = simpleDateFormat.parse(nowTime);
    } catch (ParseException e) {
      LogUtil.e("ParseException ==> " + e);
    }
    Calendar calLast = Calendar.getInstance();
    Calendar calCurr = Calendar.getInstance();
    if (lastDate != null && currTime != null) {
      calLast.setTime(lastDate);
      calCurr.setTime(currTime);

      // Year, then month, then day of month must all match. For example, 2 March of one year and 2
      // March of the next give false.
      if (calLast.get(Calendar.YEAR) == calCurr.get(Calendar.YEAR)) {
        //如果年份相同进入 (年份必须相同)
        isSameYear = true;
        //进入判断
        if (calLast.get(Calendar.MONTH) == calCurr.get(Calendar.MONTH)) {
          //如果是月份相同.进入判断
          isSameMonth = true;
        }
      }
      //年份和月份同时相等时,进入天数判断
      isSameDay = isSameYear && isSameMonth && calLast.get(Calendar.DAY_OF_MONTH) == calCurr.get(Calendar.DAY_OF_MONTH);
      if (!isSameDay) {
        return false;
      } else {
        return true;
      }
    } else {
      // Either parse failing makes the result false rather than throwing.
      return false;
    }
  }

  public static boolean isBeforeUpdate(Context context,String watchId){
    // The latest update time across the watch's three guard sets, rounded to the second through
    // the format and parse round trip.
    Date serverDate = parseDateTime(DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", SgDataUtil.getLastUpdateTime(
        SchoolGuardServiceImpl.getInstance(context),watchId)));
    // An absent message time defaults to 1 ms after the epoch, so any real server time comes after
    // it.
    Date messageDate = parseDateTime(DateFormatUtil.format("yyyy-MM-dd HH:mm:ss",
        ShareToolManger.getDefaultInstance(context).getLong("school_guard_message_time" + watchId, 1)));
    // True when the settings changed after the last guard message was recorded.
    return serverDate.after(messageDate);
  }

  /**
   * Returns null and only logs when the text does not match "yyyy-MM-dd HH:mm:ss".
   */
  public static Date parseDateTime(String dateStr) {
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    Date date1 = null;
    try {
      date1 = dateFormat.parse(dateStr);
    } catch (ParseException e) {
      LogUtil.d("ParseDate Exception ==> " + e);
    }
    return date1;
  }

  /**
   * Parses time only, so the result falls on the formatter's default day; this lets it be compared
   * with other results parsed the same way.
   */
  public static Date parseDate(String dateStr) {
    DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    Date date1 = null;
    try {
      date1 = dateFormat.parse(dateStr);
    } catch (ParseException e) {
      LogUtil.d("ParseDate Exception ==> " + e);
    }
    return date1;
  }

  /**
   * Same time-only parsing as parseDate, used for the period's own fields; null on failure.
   */
  private static Date getDate(String timeStr){
    Date date = null;
    DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    try {
      date = dateFormat.parse(timeStr);
    } catch (ParseException e) {
      LogUtil.w(e.toString());
    }
    return date;
  }

  /**
   * 当前是否处于守护时段（上午守护开始到下午放学之间），此时首页显示守护中的动画
   */
  public static boolean isShowAnimationTime(SchoolPeriod period) {
    String state = getPeriodState(period);
    // Any state between the morning start and the end of the afternoon window counts, including
    // the middle window and the fallback returns.
    return !"Before_guard_morning_start".equals(state) && !"After_guard_afternoon_end".equals(state);
  }

  /**
   * 判断当前的时间处于哪一个守护时间段，只比较时间部分
   *
   * @return 当前所处的守护时间段
   */
  public static String getPeriodState(SchoolPeriod period) {
    // Missing required fields, or any field that fails to parse below, make the state
    // "Before_guard_morning_start" instead of an error.
    if (period == null || TextUtils.isEmpty(period.getMorningStart()) || TextUtils.isEmpty(period.getAfternoonEnd())
        || TextUtils.isEmpty(period.getLtgh())) {
      LogUtil.e(TAG,"SchoolPeriod data is wrong...");
      return "Before_guard_morning_start";
    }
    Calendar cal = Calendar.getInstance();// 使用默认时区和语言环境获得一个日历。
    int morningStartBeforeOffset = period.getMorningStartOffset();
    int morningEndAddOffset = period.getMorningEndOffset();
    int afternoonStartBeforeOffset = period.getAfternoonStartOffset();
    Date morningStart = getDate(period.getMorningStart());
    Date afternoonEnd = getDate(period.getAfternoonEnd());
    Date noonTime = getDate(period.getLtgh());
    if (morningStart == null || afternoonEnd == null || noonTime == null) {
      LogUtil.e(TAG,"SchoolPeriod data is wrong...");
      return "Before_guard_morning_start";
    }
    cal.setTime(morningStart);
    // Offsets are divided by 60 and added as minutes, with integer division. For example, 1800
    // moves the boundary 30 minutes later and 90 adds only 1 minute.
    cal.add(Calendar.MINUTE, morningStartBeforeOffset / 60); // 上午上学时间前
    Date morningStartBefore = cal.getTime();
    cal.setTime(morningStart);
    // The end of the morning window is also measured from morningStart, using morningEndOffset.
    // With morningStart 08:00:00 and offsets 0 and 3600, the window runs from 08:00 to 09:00.
    cal.add(Calendar.MINUTE, morningEndAddOffset / 60);
    Date morningStartAfter = cal.getTime();
    cal.setTime(afternoonEnd);
    // The afternoon window opens at afternoonEnd plus afternoonStartOffset.
    cal.add(Calendar.MINUTE, afternoonStartBeforeOffset / 60); // 下午上学时间前
    Date afternoonStartBefore = cal.getTime();
    // The afternoon window closes at the Ltgh time, with no offset.
    cal.setTime(noonTime);
    Date noonTimeAfter = cal.getTime();
    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    // 获得当前系统时间
    Date currentTime = parseDate(dateFormat.format(SystemDateUtil.getCurrentDate()));
    if (morningStartBefore == null || morningStartAfter == null || afternoonStartBefore == null
        || noonTimeAfter == null || currentTime == null) {
      return "Before_guard_morning_start";
    }

    // Comparisons are strict, so a current time exactly equal to any boundary matches no window
    // and ends in the final else.
    if (currentTime.before(morningStartBefore)) { // 上午上学时间前
      return "Before_guard_morning_start";
    } else if (currentTime.after(morningStartBefore) && currentTime.before(morningStartAfter)) { // 上午上学时间第一阶段
      return "Morning_guard_time";
    } else if (currentTime.after(morningStartAfter) && currentTime.before(afternoonStartBefore)) { // 上午上学时间后
      return "Guard_middle_time";
    } else if (currentTime.after(afternoonStartBefore) && currentTime.before(noonTimeAfter)) {
      return "Afternoon_guard_time";
    } else if (currentTime.after(noonTimeAfter)) { // 下午放学后
      return "After_guard_afternoon_end";
    } else {
      return "Before_guard_morning_start";
    }
  }

  /**
  * 根据当前时间返回应该保存的保护区text
  *
  * @return text string
  */
  public static String getSchoolGuardText(Context context, String imei, String nowTimePeriod) {
    String resultText;

    if (TextUtils.isEmpty(nowTimePeriod) || TextUtils.isEmpty(imei)) {
      LogUtil.d(TAG, "Guard time or watch id is null...");
      resultText = context.getResources().getString(R.string.school_guard_is_opening);
      return resultText;
    }

    // Location switch 0 means location is off; a null watch or a null switch leaves the
    // message-based text in effect.
    WatchAccount watch = StateManager.getStateManager().getCurrentWatch(context);
    //如果位置服务被关闭，显示默认文字
    if (watch != null && watch.getLocationSwitch() != null && watch.getLocationSwitch() == 0) {
      resultText = context.getResources().getString(R.string.school_guard_is_opening);
      LogUtil.d(TAG, "Watch location off is off...");
      return resultText;
    }

    // The text, its type and its time of the last home-page message for this device; the time
    // defaults to 0.
    String imformation = HomePageImController.getMessageInformation(context, imei);
    int imformationType = HomePageImController.getMessageInformationType(context, imei);
    long now = HomePageImController.getMessageTime(context, imei, 0L);

    switch (nowTimePeriod) {
      //------------------准备上学期间------------------
      case "Before_guard_morning_start":
        //清除昨天的信息
        HomePageImController.clearYesterdayMessage(context, imei);
        resultText = context.getResources().getString(R.string.school_guard_is_opening);
        break;
      //------------------上午守护期间------------------
      case "Morning_guard_time":
        // Inside a guard window with no message the text says guarding is running; in the other
        // windows it falls back to the "opening" text.
        if (TextUtils.isEmpty(imformation)) {
          resultText = context.getResources().getString(R.string.school_guard_is_running);
        } else {
          resultText = getGuardShowText(now, imformationType);
        }
        break;
      //------------------准备放学期间------------------
      case "Guard_middle_time":
        if (TextUtils.isEmpty(imformation)) {
          resultText = context.getResources().getString(R.string.school_guard_is_opening);
        } else {
          resultText = getGuardShowText(now, imformationType);
        }
        break;
      //------------------保护期间------------------
      case "Afternoon_guard_time":
        if (TextUtils.isEmpty(imformation)) {
          resultText = context.getResources().getString(R.string.school_guard_is_running);
        } else {
          resultText = getGuardShowText(now, imformationType);
        }
        break;
      //------------------保护结束------------------
      case "After_guard_afternoon_end":
        if (TextUtils.isEmpty(imformation)) {
          resultText = context.getResources().getString(R.string.school_guard_is_opening);
        } else {
          resultText = getGuardShowText(now, imformationType);
        }
        break;

      default:
        LogUtil.v(TAG, "Unknown periods of time... ");
        resultText = context.getResources().getString(R.string.school_guard_is_opening);
        break;

    }

    return resultText;
  }

  /**
  * 返回对应的文字展示
  */
  public static String getGuardShowText(long time, int typeTwo) {
    String resultText;
    // Uses only hour and minute. Types 1 to 8 put this time in front of the text, while types 9,
    // 10, 11 and unknown types show no time.
    String timeHour = DateFormatUtil.format("HH:mm", time);
    switch (typeTwo) {
      case 1:
        resultText = timeHour + XtcApplication.getContext().getResources().getString(R.string.school_guard_is_running);
        break;
      case 2:
        resultText = timeHour + XtcApplication.getContext().getResources().getString(R.string.school_guard_arrive_school);
        break;
      case 3:
        resultText = timeHour + XtcApplication.getContext().getResources().getString(R.string.school_guard_late_school);
        break;
      case 4:
        resultText = timeHour + XtcApplication.getContext().getResources().getString(R.string.school_guard_not_school);
        break;
      case 5:
        resultText = timeHour + XtcApplication.getContext().getResources().getString(R.string.school_guard_leave_school);
        break;
      case 6:
        resultText = timeHour + XtcApplication.getContext().getResources().getString(R.string.school_guard_stay);
        break;
      case 7:
        resultText = timeHour + XtcApplication.getContext().getResources().getString(R.string.school_guard_arrive_home);
        break;
      case 8:
        resultText = timeHour + XtcApplication.getContext().getResources().getString(R.string.school_guard_not_home);
        break;
      case 9:
        // Type 9 uses the same text as type 8, but without the time prefix.
        resultText = XtcApplication.getContext().getResources().getString(R.string.school_guard_not_home);
        break;
      case 10:
        resultText = XtcApplication.getContext().getResources().getString(R.string.school_guard_unknown_arrive);
        break;
      case 11:
        resultText = XtcApplication.getContext().getResources().getString(R.string.school_guard_unknown_school);
        break;
      default:
        // Any type outside 1–11 falls back to the unknown-home text.
        resultText = XtcApplication.getContext().getResources().getString(R.string.school_guard_unknown_home);
        LogUtil.w(TAG, "Unknown type...");
        break;
    }
    return resultText;
  }
}
