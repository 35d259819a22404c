package com.brirevan.watch.view.widget.wheel;

import android.content.Context;

import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 滚轮的内容样式：时、分、年、月、日、年级各生成一组文本
 */
public class WheelStyle {

    public static final int STYLE_HOUR = 1;
    public static final int STYLE_MINUTE = 2;
    public static final int STYLE_YEAR = 3;
    public static final int STYLE_MONTH = 4;
    public static final int STYLE_DAY = 5;
    public static final int STYLE_GRADE = 6;
    /** 同 STYLE_HOUR */
    public static final int HOUR = STYLE_HOUR;
    /** 同 STYLE_MINUTE */
    public static final int MINUTE = STYLE_MINUTE;

    /** 支持早年份的手表从 1910 年起，否则从 1980 年起 */
    private static final int EARLY_FIRST_YEAR = 1910;
    private static final int FIRST_YEAR = 1980;

    public static List<String> getItemList(Context context, int style) {
        switch (style) {
            case STYLE_HOUR:
                return createRange(0, 23, "%02d");
            case STYLE_MINUTE:
                return createRange(0, 59, "%02d");
            case STYLE_YEAR:
                int first = FunSupportUtil.isEarlyYearSupported(context) ? EARLY_FIRST_YEAR : FIRST_YEAR;
                return createRange(first, Calendar.getInstance().get(Calendar.YEAR), "%d");
            case STYLE_MONTH:
                return createRange(1, 12, "%d");
            case STYLE_DAY:
                return createRange(1, 31, "%d");
            case STYLE_GRADE:
                List<String> grades = new ArrayList<>();
                for (String grade : context.getResources().getStringArray(R.array.uikit_wheel_grades)) {
                    grades.add(grade);
                }
                return grades;
            default:
                return new ArrayList<>();
        }
    }

    /**
     * 某年某月（月从 1 起）的日列表
     */
    public static List<String> createDayList(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return createRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%d");
    }

    private static List<String> createRange(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(format, i));
        }
        return list;
    }
}
