/*
 * Keeps one static tag for the current screen, set by setCurrentActivityTag and compared by
 * isSpecifyActivity; a null tag on either side never matches.
 */
package com.brirevan.watch.util;

public class ActivityUtil {
    private static String currentActivityTag = "";

    public static void setCurrentActivityTag(String tag) {
        currentActivityTag = tag;
    }

    public static boolean isSpecifyActivity(String activityTag) {
        if ((activityTag != null) && (currentActivityTag != null)) {
            return activityTag.equals(currentActivityTag);
        }
        return false;
    }
}
