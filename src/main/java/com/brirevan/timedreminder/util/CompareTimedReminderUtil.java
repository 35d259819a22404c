/*
 * Sorts a list of reminders in place by time of day, earliest first. An anonymous comparator turns
 * each reminder's hours and minutes into minutes since midnight. The constructor stores the
 * caller's own list, so the caller sees the new order through its own reference once sort()
 * returns.
 */
package com.brirevan.timedreminder.util;

import android.content.Context;

import com.brirevan.timedreminder.bean.TimedReminder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CompareTimedReminderUtil {
    private Context context;
    private List<TimedReminder> list;

    public CompareTimedReminderUtil(Context context, List<TimedReminder> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 对时间列表进行排序
     */
    public void sort() {
        /*
         * 排序 compare方法比较两个成员, 0为相等, 负数小于, 正数大于
         */
        if (list == null || list.isEmpty()) {
            return;
        }

        // Collections.sort is stable, so reminders set for the same minute keep the order they
        // already had.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                TimedReminder a = (TimedReminder) lhs;
                TimedReminder b = (TimedReminder) rhs;
                return compareByTime(a, b);
            }

            /**
             * 比较两个闹钟的时间
             */
            public int compareByTime(TimedReminder first, TimedReminder second) {
                if (first == null || first.getHours() == null || first.getMinutes() == null || second == null
                        || second.getHours() == null || second.getMinutes() == null) {
                    // If either side, or any of its hour or minute fields, is null, the first
                    // argument is reported as the greater one.
                    return 1;
                }
                // Example: 07:30 becomes 450 and 09:05 becomes 545, so the result is -95 and 07:30
                // sorts first.
                return (first.getHours() * 60 + first.getMinutes()) - (second.getHours() * 60 + second.getMinutes());
            }
        });
        return;
    }
}
