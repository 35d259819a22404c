/*
 * Collects the broadcast action strings for notification intents under a nested interface. Every
 * value shares the prefix com.brirevan.watch.ACTION_NOTIFICATION_ followed by its constant name.
 * The action string is what identifies the event when an intent carrying it is built or filtered.
 */
package com.brirevan.common.notifition;

public class NotificationReceiver {

    /**
     * Interface fields are implicitly public static final, so each entry is a compile-time
     * constant and can be used as a switch case label.
     */
    public interface Action {

        String REMOTE_ADD = "com.brirevan.watch.ACTION_NOTIFICATION_REMOTE_ADD";
        String REFUSE_STRA = "com.brirevan.watch.ACTION_NOTIFICATION_REFUSE_STRA";
        String HOLIDAY_GUARD = "com.brirevan.watch.ACTION_NOTIFICATION_HOLIDAY_GUARD";
        String SCHOOL_GUARD = "com.brirevan.watch.ACTION_NOTIFICATION_SCHOOL_GUARD";
        String MSG_LOCATION = "com.brirevan.watch.ACTION_NOTIFICATION_MSG_LOCATION";
        String PHONE_BILL = "com.brirevan.watch.ACTION_NOTIFICATION_PHONE_BILL";
        String MSG_RECORD = "com.brirevan.watch.ACTION_NOTIFICATION_MSG_RECORD";
        String RECEIVE_MSG = "com.brirevan.watch.ACTION_NOTIFICATION_RECEIVE_MSG";
        String FUN_TRIAL = "com.brirevan.watch.ACTION_NOTIFICATION_FUN_TRIAL";
        String ABROAD_MY_FEED_BACK = "com.brirevan.watch.ACTION_NOTIFICATION_ABROAD_MY_FEED_BACK";
        String DAILY_EXERCISE = "com.brirevan.watch.ACTION_NOTIFICATION_DAILY_EXERCISE";
        String DAILY_EXERCISE_TARGET_COMPLETE =
            "com.brirevan.watch.ACTION_NOTIFICATION_DAILY_EXERCISE_TARGET_COMPLETE";
        String OFFICIAL_MSG = "com.brirevan.watch.ACTION_NOTIFICATION_OFFICIAL_MSG";
    }
}
