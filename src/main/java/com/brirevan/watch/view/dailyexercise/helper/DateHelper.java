/*
 * Builds seven x-axis labels for a week of daily exercise, ending at the date from
 * SystemDateUtil.b(). The first label carries month and day, the middle five only the day of
 * month, and the last is the localized today string. Both builder methods clear and refill the
 * same public dateLabels list and return it, so a list returned earlier changes on the next call.
 * They differ in how they step back: one uses Calendar.add, the other subtracts fixed millisecond
 * amounts.
 */
package com.brirevan.watch.view.dailyexercise.helper;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.watch.util.SystemDateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateHelper {

    private Context context;

    private String firstDateLabel;
    private String secondDateLabel;
    private String thirdDateLabel;
    private String fourthDateLabel;
    private String fifthDateLabel;
    private String sixthDateLabel;
    private String todayLabel;

    public List<String> dateLabels = new ArrayList<>();

    public DateHelper(Context context) {
        // Keeping the application context means this helper does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Steps a Calendar back six days, then forward one day at a time. For a base date of March 3
     * in a non-leap year, the result is "2" + month string + "25", then "26", "27", "28", "1",
     * "2", then the today string. Calendar.add carries across month and year ends.
     */
    public List<String> buildRecentWeekLabels() {
        dateLabels.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(SystemDateUtil.b());
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        // Calendar.MONTH is zero-based, so January reads 0 and needs the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        firstDateLabel = month + context.getString(R.string.month) + day;
        dateLabels.add(firstDateLabel);

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        secondDateLabel = String.valueOf(calendar.get(Calendar.DATE));
        dateLabels.add(secondDateLabel);

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        thirdDateLabel = String.valueOf(calendar.get(Calendar.DATE));
        dateLabels.add(thirdDateLabel);

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        fourthDateLabel = String.valueOf(calendar.get(Calendar.DATE));
        dateLabels.add(fourthDateLabel);

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        fifthDateLabel = String.valueOf(calendar.get(Calendar.DATE));
        dateLabels.add(fifthDateLabel);

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        sixthDateLabel = String.valueOf(calendar.get(Calendar.DATE));
        dateLabels.add(sixthDateLabel);

        // The seventh entry is always the resource string, never a number, whatever date b()
        // gives.
        todayLabel = context.getString(R.string.daily_exercise_today);
        dateLabels.add(todayLabel);
        return dateLabels;
    }

    /**
     * Produces the same seven-entry layout as buildRecentWeekLabels. Each earlier day is found by
     * subtracting whole 24-hour blocks from the base time in milliseconds. For example, six days
     * is 6 * 86,400,000 = 518,400,000 ms.
     */
    public List<String> buildPastWeekLabels() {
        long milliseconds = SystemDateUtil.b().getTime();

        dateLabels.clear();

        Calendar calendar = Calendar.getInstance();

        Date sixthDate = new Date(); // six days before
        // The product is computed in int; at 518,400,000 it stays below the int limit of
        // 2,147,483,647, so it does not overflow before it is widened to long.
        sixthDate.setTime(milliseconds - 6 * 24 * 60 * 60 * 1000);
        calendar.clear();
        calendar.setTime(sixthDate);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // Only the oldest label carries the month, e.g. "4" + month string + "9"; the later
        // day-only labels assume the month is shown once.
        firstDateLabel = month + context.getString(R.string.month) + day;
        dateLabels.add(firstDateLabel);


        Date fifthDate = new Date(); // five days before
        fifthDate.setTime(milliseconds - 5 * 24 * 60 * 60 * 1000);
        calendar.clear();
        calendar.setTime(fifthDate);
        secondDateLabel = String.valueOf(calendar.get(Calendar.DATE));
        dateLabels.add(secondDateLabel);

        Date fouthDate = new Date(); // four days before
        fouthDate.setTime(milliseconds - 4 * 24 * 60 * 60 * 1000);
        calendar.clear();
        calendar.setTime(fouthDate);
        thirdDateLabel = String.valueOf(calendar.get(Calendar.DATE));
        dateLabels.add(thirdDateLabel);

        Date thirdDate = new Date(); // three days before
        thirdDate.setTime(milliseconds - 3 * 24 * 60 * 60 * 1000);
        calendar.clear();
        calendar.setTime(thirdDate);
        fourthDateLabel = String.valueOf(calendar.get(Calendar.DATE));
        dateLabels.add(fourthDateLabel);

        Date secondDate = new Date(); // two days before
        secondDate.setTime(milliseconds - 2 * 24 * 60 * 60 * 1000);
        calendar.clear();
        calendar.setTime(secondDate);
        fifthDateLabel = String.valueOf(calendar.get(Calendar.DATE));
        dateLabels.add(fifthDateLabel);

        Date firstDate = new Date(); // one day before
        firstDate.setTime(milliseconds - 24 * 60 * 60 * 1000);
        calendar.clear();
        calendar.setTime(firstDate);
        sixthDateLabel = String.valueOf(calendar.get(Calendar.DATE));
        dateLabels.add(sixthDateLabel);

        todayLabel = context.getString(R.string.daily_exercise_today);
        dateLabels.add(todayLabel);
        return dateLabels;
    }
}
