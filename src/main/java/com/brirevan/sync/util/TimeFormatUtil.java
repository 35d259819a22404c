package com.brirevan.sync.util;

/**
 * Formats durations for the logs and the push info screens, e.g. "1h 2m 3s 45ms".
 */
public class TimeFormatUtil {

    public static String format(long durationMillis) {
        if (durationMillis < 0) {
            return "-" + format(-durationMillis);
        }
        long hours = durationMillis / 3600000;
        long minutes = durationMillis / 60000 % 60;
        long seconds = durationMillis / 1000 % 60;
        long millis = durationMillis % 1000;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("h ");
        }
        if (hours > 0 || minutes > 0) {
            sb.append(minutes).append("m ");
        }
        if (hours > 0 || minutes > 0 || seconds > 0) {
            sb.append(seconds).append("s ");
        }
        sb.append(millis).append("ms");
        return sb.toString();
    }

    /**
     * Whole units only, e.g. "01:02:03" for 1 h 2 min 3 s.
     */
    public static String formatDuration(long durationMillis) {
        long totalSeconds = Math.max(0, durationMillis) / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d",
                totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60);
    }
}
