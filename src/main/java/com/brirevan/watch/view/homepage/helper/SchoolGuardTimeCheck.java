/*
 * Works out where the current time of day falls within a school guard schedule and turns that,
 * plus the last cached guard message, into the text shown on the home page. Schedule boundaries
 * come from a SchoolPeriod: morning start shifted by two offsets, afternoon end shifted by one,
 * and the home time, each parsed from HH:mm:ss so comparisons use time of day only.
 * getSchoolGuardTimePeriod yields one of five period names that getSchoolGuardText switches on,
 * delegating to getGuardShowText when a message is cached. isSameDay and isBeforeUpdate compare
 * the cached message time from HomePageImController with today and with the last schedule update.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.view.homepage.controller.HomePageImController;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.watch.view.schoolguard.helper.SgDataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SchoolGuardTimeCheck {

    private static final String TAG = "SchoolGuardTimeCheck";

    /**
     * Only assigned and read inside isShowAnimationTime; each call with a non-null period
     * overwrites all three before use.
     */
    private static String startTime = "";
    private static String endTime = "";
    private static String homeTime = "";

    /**
     * 判断动画是否显示(初步判断)
     *
     * @return 当前时刻在上午或下午的守护时段内--true; 否则--false
     */
    public static boolean isShowAnimationTime(SchoolPeriod schoolPeriod) {
        boolean isShowTime = false;
        Calendar c = Calendar.getInstance();
        if (schoolPeriod == null) {
            LogUtil.d("<--SchoolPeriod is null..-->");
            return isShowTime;
        } else {
            startTime = schoolPeriod.getMorningStart();
            endTime = schoolPeriod.getAfternoonEnd();

            //回校时刻
            homeTime = schoolPeriod.getLtgh();

            int morningStartOffset = schoolPeriod.getMorningStartOffset();
            int morningEndOffset = schoolPeriod.getMorningEndOffset();
            int afternoonStartOffset = schoolPeriod.getAfternoonStartOffset();

            //获取格式话对象
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            // Empty schedule fields fall back to fixed defaults instead of failing, e.g. a missing
            // morning start becomes 08:00:00; a non-empty but unparsable value still makes the
            // method return false below.
            if (TextUtils.isEmpty(startTime)) {
                LogUtil.d("<--SchoolPeriod.getMorningStart() is null..-->");
                startTime = "08:00:00";
            }
            if (TextUtils.isEmpty(endTime)) {
                LogUtil.d("<--SchoolPeriod.getAfternoonEnd() is null..-->");
                endTime = "16:30:00";
            }
            if (TextUtils.isEmpty(homeTime)) {
                LogUtil.d("<--SchoolPeriod.getLtgh() is null..-->");
                homeTime = "18:00:00";
            }

            if (parseDate(startTime) == null || parseDate(endTime) == null || parseDate(homeTime) == null) {
                LogUtil.d("<--SchoolPeriod time format is wrong..-->");
                return isShowTime;
            }

            //早上到校刻钟偏移
            c.setTime(parseDate(startTime));
            // Offsets are divided by 60 and added as whole minutes with integer division, so 90
            // adds 1 minute, 59 adds none and -90 subtracts 1.
            c.add(Calendar.MINUTE, morningStartOffset / 60);
            // Formatting and reparsing puts the result on the same base day as the other parsed
            // times, so a shift past midnight wraps, e.g. 23:50:00 plus 20 minutes becomes
            // 00:10:00.
            Date morningStartAnimation = parseDate(formatter.format(c.getTime()));

            //早上离校刻钟偏移
            c.setTime(parseDate(startTime));
            c.add(Calendar.MINUTE, morningEndOffset / 60);
            Date morningEndAnimation = parseDate(formatter.format(c.getTime()));

            //下午到校刻钟偏移
            c.setTime(parseDate(endTime));
            c.add(Calendar.MINUTE, afternoonStartOffset / 60);
            Date afternoonStartAnimation = parseDate(formatter.format(c.getTime()));

            //下午离校刻钟 回家时刻
            c.setTime(parseDate(homeTime));
            Date homeTimeAnimation = parseDate(formatter.format(c.getTime()));

            //当前时刻
            Date currentTime = parseDate(formatter.format(SystemDateUtil.getCurrentDate()));

            // Comparisons are strict, so a time exactly on a boundary counts as outside; e.g.
            // morning start 08:00:00 with offsets -1800 and 3600 gives a morning window of
            // 07:30:00 to 09:00:00, both ends excluded.
            if (morningStartAnimation != null && morningEndAnimation != null
                    && currentTime.after(morningStartAnimation) && currentTime.before(morningEndAnimation)) {
                isShowTime = true;
            } else if (afternoonStartAnimation != null && homeTimeAnimation != null
                    && currentTime.after(afternoonStartAnimation) && currentTime.before(homeTimeAnimation)) {
                isShowTime = true;
            }
            return isShowTime;
        }
    }


    /**
     * 解析 HH:mm:ss 格式的时刻
     */
    public static Date parseDate(String date) {
        // Returns null instead of throwing when the text does not match HH:mm:ss; the Date lies on
        // the formatter's base day, so only its time of day is meaningful.
        Date d = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            d = sdf.parse(date);
        } catch (ParseException e) {
            LogUtil.d("ParseDate Exception ==> " + e);
        }
        return d;
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式的日期
     */
    public static Date parseDateNew(String date) {
        // Returns null when the text does not match yyyy-MM-dd HH:mm:ss.
        Date d = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            d = sdf.parse(date);
        } catch (ParseException e) {
            LogUtil.d("ParseDate Exception ==> " + e);
        }
        return d;
    }

    /**
     * 判断缓存的消息时间与当前时间是否为同一天，没有缓存时间时也视为同一天
     *
     * @return true--同一天
     */
    public static boolean isSameDay(Context context, String imei) {
        Boolean isSame = true;
        Date dateNow = null;
        Date dateCache = null;

        Long cacheTime = HomePageImController.getMessageTime(context, imei, 0L);
        // 0 is the fallback passed to getMessageTime, so only a stored time goes on to the
        // comparison.
        if (cacheTime != 0) {
            Long currentTime = System.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Both instants are formatted to second precision and parsed back, and only their
            // year, month and day in the default time zone are compared afterwards.
            String dateNowString = formatter.format(cacheTime);
            String dateCacheString = formatter.format(currentTime);

            try {
                dateCache = formatter.parse(dateNowString);
            } catch (ParseException e) {
                LogUtil.e("ParseException ==> " + e);
            }
            try {
                dateNow = formatter.parse(dateCacheString);
            } catch (ParseException e) {
                LogUtil.e("ParseException ==> " + e);
            }
            Calendar dateOne = Calendar.getInstance();
            Calendar dateTwo = Calendar.getInstance();

            // If either parse fails the result is false, unlike the no-cache case, which stays
            // true.
            if (dateCache != null && dateNow != null) {
                dateOne.setTime(dateCache);
                dateTwo.setTime(dateNow);
                Boolean isSameYear = dateOne.get(Calendar.YEAR) == dateTwo.get(Calendar.YEAR);
                Boolean isSameMonth = isSameYear && (dateOne.get(Calendar.MONTH) == dateTwo.get(Calendar.MONTH));
                // Year, month and day must all match; the same day of month in a different month
                // gives false.
                isSame = isSameMonth && (dateOne.get(Calendar.DAY_OF_MONTH) == dateTwo.get(Calendar.DAY_OF_MONTH));
            } else {
                isSame = false;
            }
        }

        return isSame;
    }

    /**
     * 判断上次更新时间是否晚于缓存的消息时间
     */
    public static boolean isBeforeUpdate(Context context, String imie) {
        // Both times are cut to whole seconds by formatting to yyyy-MM-dd HH:mm:ss and parsing
        // back, so two times within the same second do not count as after.
        long lastUpdate = SgDataUtil.getLastUpdateTime(SchoolGuardServiceImpl.getInstance(context), imie);

        String times = DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", lastUpdate);
        Date lastSchoolFence = parseDateNew(times);
        //时刻转日期
        Long cacheTime = HomePageImController.getMessageTime(context, imie, 1L);
        String dates = DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", cacheTime);
        Date lastSchoolTime = parseDateNew(dates);

        // Strictly after, so equal second-level times return false.
        return lastSchoolFence.after(lastSchoolTime);
    }

    /**
     * 将字符串转为 date 类型
     *
     * @return 解析后时间
     */
    private static Date getDate(String time) {
        // Same parsing as parseDate but logs failures at warning level; a null result makes
        // getSchoolGuardTimePeriod treat the schedule as bad data.
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            LogUtil.w(e.toString());
        }
        return date;
    }

    /**
     * 通过当前时刻，获取目前所处的守护时段
     */
    public static String getSchoolGuardTimePeriod(SchoolPeriod schoolPeriod) {
        // Default result, also returned for a null period, any empty or unparsable boundary, or a
        // time that matches none of the ranges below, such as one exactly on a boundary.
        String nowTimePeriod = "Before_guard_morning_start";
        if (schoolPeriod == null || TextUtils.isEmpty(schoolPeriod.getMorningStart())
                || TextUtils.isEmpty(schoolPeriod.getAfternoonEnd()) || TextUtils.isEmpty(schoolPeriod.getLtgh())) {
            LogUtil.e(TAG, "SchoolPeriod data is wrong...");
            nowTimePeriod = "Before_guard_morning_start";
            return nowTimePeriod;
        } else {
            Calendar calendar = Calendar.getInstance();
            Date morningStartDate, morningEndDate, afternoonStartDate, afternoonEndDate;

            int morningStartOffset = schoolPeriod.getMorningStartOffset();
            int morningEndOffset = schoolPeriod.getMorningEndOffset();
            int afternoonStartOffset = schoolPeriod.getAfternoonStartOffset();

            Date morningStart = getDate(schoolPeriod.getMorningStart());
            Date afternoonEnd = getDate(schoolPeriod.getAfternoonEnd());
            Date ltgh = getDate(schoolPeriod.getLtgh());
            if (morningStart != null && afternoonEnd != null && ltgh != null) {
                //Morning Start时间
                calendar.setTime(morningStart);
                // Unlike isShowAnimationTime, these shifted boundaries are not reformatted, and
                // empty fields get no defaults, so a shift across midnight moves to the next or
                // previous day instead of wrapping.
                calendar.add(Calendar.MINUTE, morningStartOffset / 60);
                morningStartDate = calendar.getTime();

                //----------------------morning end time-------------------------
                calendar.setTime(morningStart);
                calendar.add(Calendar.MINUTE, morningEndOffset / 60);
                morningEndDate = calendar.getTime();

                //----------------------afternoon start time-------------------------
                calendar.setTime(afternoonEnd);
                calendar.add(Calendar.MINUTE, afternoonStartOffset / 60);
                afternoonStartDate = calendar.getTime();

                //----------------------afternoon end time-------------------------
                calendar.setTime(ltgh);
                afternoonEndDate = calendar.getTime();

                //----------------------cellphone current time-------------------------
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                Date currentSystemDate = parseDate(formatter.format(SystemDateUtil.getCurrentDate()));

                if (morningStartDate != null && morningEndDate != null && afternoonStartDate != null && afternoonEndDate != null && currentSystemDate != null) {
                    // Ranges are tested in the order morning start, morning end, afternoon start,
                    // home time, each excluding its endpoints; e.g. with 07:30:00, 09:00:00,
                    // 16:00:00 and 18:00:00, a time of 12:00:00 gives Guard_middle_time and
                    // 18:30:00 gives After_guard_afternoon_end.
                    if (currentSystemDate.before(morningStartDate)) {
                        nowTimePeriod = "Before_guard_morning_start";
                    } else if (currentSystemDate.after(morningStartDate) && currentSystemDate.before(morningEndDate)) {
                        nowTimePeriod = "Morning_guard_time";
                    } else if (currentSystemDate.after(morningEndDate) && currentSystemDate.before(afternoonStartDate)) {
                        nowTimePeriod = "Guard_middle_time";
                    } else if (currentSystemDate.after(afternoonStartDate) && currentSystemDate.before(afternoonEndDate)) {
                        nowTimePeriod = "Afternoon_guard_time";
                    } else if (currentSystemDate.after(afternoonEndDate)) {
                        nowTimePeriod = "After_guard_afternoon_end";
                    }
                }
                return nowTimePeriod;
            } else {
                LogUtil.e(TAG, "SchoolPeriod data is wrong...");
                nowTimePeriod = "Before_guard_morning_start";
                return nowTimePeriod;
            }


        }

    }

    /**
     * 根据当前时间返回应该保存的保护区text
     *
     * @return text string
     */
    public static String getSchoolGuardText(Context context, String imei, String nowTimePeriod) {
        String resultText;

        // A missing period or watch id short-circuits to the opening text before any cached
        // message is read.
        if (TextUtils.isEmpty(nowTimePeriod) || TextUtils.isEmpty(imei)) {
            LogUtil.d(TAG, "Guard time or watch id is null...");
            resultText = context.getResources().getString(R.string.school_guard_is_opening);
            return resultText;
        }

        WatchAccount watch = StateManager.getStateManager().getCurrentWatch(context);
        //如果位置服务被关闭，显示默认文字
        if (watch != null && watch.getLocationSwitch() != null && watch.getLocationSwitch() == 0) {
            resultText = context.getResources().getString(R.string.school_guard_is_opening);
            LogUtil.d(TAG, "Watch location off is off...");
            return resultText;
        }

        String imformation = HomePageImController.getMessageInformation(context, imei);
        int imformationType = HomePageImController.getMessageInformationType(context, imei);
        // Defaults to 0L when no time is cached; it is only used when the cached information is
        // non-empty.
        long now = HomePageImController.getMessageTime(context, imei, 0L);

        // Without a cached message, the morning and afternoon guard periods show the running text
        // and the other periods the opening text; with one, every period but the first shows time
        // and type through getGuardShowText.
        switch (nowTimePeriod) {
            //------------------准备上学期间------------------
            case "Before_guard_morning_start":
                //清除昨天的信息
                HomePageImController.clearYesterdayMessage(context, imei);
                // This case ignores the message read above, so the opening text is shown even when
                // one was cached.
                resultText = context.getResources().getString(R.string.school_guard_is_opening);
                break;
            //------------------上午守护期间------------------
            case "Morning_guard_time":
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

            // Reached for any period string other than the five names getSchoolGuardTimePeriod
            // produces.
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
        // The message time is formatted as HH:mm and prefixed for types 1 to 8; types 9 to 11 show
        // text without the time, and any other type falls back to the unknown-home text.
        String timeHour = DateFormatUtil.format("HH:mm", time);
        switch (typeTwo) {
            case 1:
                // Strings are looked up through the application context, so callers pass no
                // context here.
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
                // Same string as type 8, but without the time prefix.
                resultText = XtcApplication.getContext().getResources().getString(R.string.school_guard_not_home);
                break;
            case 10:
                resultText = XtcApplication.getContext().getResources().getString(R.string.school_guard_unknown_arrive);
                break;
            case 11:
                resultText = XtcApplication.getContext().getResources().getString(R.string.school_guard_unknown_school);
                break;
            default:
                resultText = XtcApplication.getContext().getResources().getString(R.string.school_guard_unknown_home);
                LogUtil.w(TAG, "Unknown type...");
                break;
        }
        return resultText;
    }
}
