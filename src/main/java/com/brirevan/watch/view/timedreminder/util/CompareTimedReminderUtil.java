/*
 * Sorts the caller's reminder list in place by time of day, comparing minutes since midnight; the
 * stored Context takes no part in sorting.
 */
package com.brirevan.watch.view.timedreminder.util;

import android.content.Context;

import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CompareTimedReminderUtil {
    
    private List<TimedReminder> list;
    
    private Context context;
    
    public CompareTimedReminderUtil(Context context,List<TimedReminder> list){
        this.context = context;
        this.list = list;
    }
    public void sort(){
        // A null or empty list is left untouched.
        if(list != null && !list.isEmpty()){
            Collections.sort(list, new Comparator<TimedReminder>() {
                @Override
                public int compare(TimedReminder o1, TimedReminder o2) {
                    if (o1 != null && o1.getHours() != null && o1.getMinutes() != null && o2 != null&& o2.getHours() != null && o2.getMinutes() != null) {
                       // Example: 8:30 is 510 minutes and 7:45 is 465, so the result is 45, which
                       // is positive, and 8:30 sorts after 7:45.
                       return  (o1.getHours() * 60 + o1.getMinutes()) - (o2.getHours() * 60 + o2.getMinutes());
                    }
                    // When either reminder or any of its hour or minute values is null, the first
                    // argument is reported as later, whatever the order of the two arguments.
                    return 1;
                }
            });
        }
    }
}
