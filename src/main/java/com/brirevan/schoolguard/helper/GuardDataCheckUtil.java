/*
 * Checks school-period schedules and warning lists. A period's week value is unpacked by
 * DealWeekUtils into a Monday-first array of day flags. That array is compared with today's day of
 * week, taken from SystemDateUtil's current date. getWeekDescription uses the same mapping to name
 * the next selected day from tomorrow on. The two warning checks scan a list for specific type
 * codes, treat null or empty lists as false, and skip null entries and null types.
 */
package com.brirevan.schoolguard.helper;

import android.content.Context;

import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.log.LogUtil;
import com.brirevan.schoolguard.R;

import java.util.Calendar;
import java.util.List;

public class GuardDataCheckUtil {

    /*
     * 判断上学时段今天是否生效
     * */
    public static boolean isPeriodActiveToday(SchoolPeriod period) {
        return period != null && checkToDaySwitch(period.getWeek());
    }

    /*
     * 判断今天是否在所选的星期中
     * @param weekValue 星期选择值
     */
    public static boolean checkToDaySwitch(int weekValue) {
        // Values outside 0 to 128 count as not selected.
        if (weekValue < 0 || weekValue > 128) {
            return false;
        }
        boolean[] checkResult = DealWeekUtils.weekToBoolean(weekValue);
        // Calendar numbers Sunday as 1 and Saturday as 7, while the array is read Monday-first. So
        // Sunday maps to index 6 and Monday (2) to index 0.
        int mToDayTemp = getTodayWeek();
        if (mToDayTemp == 1) {
            return checkResult[6];
        } else {
            return checkResult[mToDayTemp - 2];
        }
    }

    /**
     * 是否存在类型为7、8或-2的告警
     */
    public static boolean hasType7Or8Warn(List<SchoolGuardWarn> warnList) {
        if (warnList == null || warnList.isEmpty()) {
            return false;
        }
        for (SchoolGuardWarn warn : warnList) {
            if ((warn == null) || (warn.getType() == null)) {
                continue;
            }
            int type = warn.getType();
            if (type == 7
                    || type == 8
                    || type == -2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否存在类型为2、3或4的告警
     */
    public static boolean hasType2To4Warn(List<SchoolGuardWarn> warnList) {
        if (warnList == null || warnList.isEmpty()) {
            return false;
        }
        for (SchoolGuardWarn warn : warnList) {
            if (warn == null || warn.getType() == null) {
                continue;
            }
            int type = warn.getType();
            if (type == 2
                    || type == 3
                    || type == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param week 星期选择值
     * @return 从明天起最近一个被选中的日期，为明天时返回“明天”
     */
    public static String getWeekDescription(Context context, int week) {
        if (week < 0) {
            return null;
        }
        String[] weekText = DealWeekUtils.getWeekTextArray(context);
        boolean[] checkResult = DealWeekUtils.weekToBoolean(week);
        int length = checkResult.length;
        int today = getTodayWeek();
        if (today < 1 || today > 7) {
            LogUtil.d("Today Week Out Of Bounds");
            return null;
        }
        // From Sunday, tomorrow is Monday at index 0. No later day is searched, so null means
        // Monday is not selected.
        if (today == 1) {
            // 今天是周日，看周一是否被选中
            return checkResult[0] ? context.getResources().getString(R.string.tomorrow) : null;
        }
        // Today's number minus one is tomorrow's Monday-first index; for example, on Wednesday (4)
        // it is 3, which is Thursday.
        int todayIndex = today - 1;
        if (todayIndex < 0 || todayIndex >= length) {
            LogUtil.d("Index Out Of Bounds");
            return null;
        }
        // Walks from tomorrow through Sunday without wrapping into next week. For example, on
        // Thursday (todayIndex 4) with only Saturday and Monday selected, index 5 wins and
        // weekText[5] is returned. With only Monday selected, the result is null.
        for (int index = todayIndex; index < length; index++) {
            if (checkResult[index]) {
                if (index == todayIndex) {
                    return context.getResources().getString(R.string.tomorrow);
                } else {
                    return weekText[index];
                }
            }
        }
        return null;
    }

    private static int getTodayWeek() {
        Calendar calendar= Calendar.getInstance();
        calendar.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
