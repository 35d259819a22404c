/*
 * Derives two guard windows from a SchoolPeriod: a morning window around the school start time and
 * an afternoon window around the end time. Each is formatted as "HH:MM-HH:MM", saved to a
 * SharedPreferences store kept per watch, and returned. The getters read back the last saved
 * strings and return "" until the matching parse method has run. Saving uses commit, so each parse
 * writes synchronously before it returns.
 */
package com.brirevan.watch.schoolguard;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.watch.weichat.util.UserInfoUtil;

public class SchoolGuardHelper {
    private static final String START_SCHOOL_GUARD = "start_school_guard_period";
    private static final String END_SCHOOL_GUARD = "end_school_guard_period";
    private static final String SCHOOL_GURAD = "school_guard";

    /**
     * Opened once in the constructor; both parse methods write to it and both getters read from
     * it.
     */
    private SharedPreferences preferences;

    /**
     * A null watchId throws a NullPointerException at length().
     */
    public SchoolGuardHelper(Context context, String watchId) {
        // The store name uses the first 10 characters of the id of the watch passed in, or the
        // whole id when it is shorter.
        String watchID = watchId.length() > 10 ? watchId.substring(0, 10) : watchId;

        // For example, id "1234567890AB" opens the store "school_guard1234567890"; MODE_PRIVATE
        // keeps it to this app.
        preferences = context.getSharedPreferences(SCHOOL_GURAD + watchID,
                Context.MODE_PRIVATE);
    }

    /**
     * 上学开始时间
     */
    private void saveStartSchoolGuardPeriod(String startSchoolGuardPeriod) {
        preferences.edit().putString(START_SCHOOL_GUARD, startSchoolGuardPeriod)
                .commit();
    }

    public String getEndSchoolGuradPeriod() {
        return preferences.getString(END_SCHOOL_GUARD, "");
    }

    /**
     * 放学结束时间
     */
    private void saveEndSchoolGuardPeriod(String endSchoolGuardPeriod) {
        preferences.edit().putString(END_SCHOOL_GUARD, endSchoolGuardPeriod).commit();
    }

    public String getStartSchoolGuradPeriod() {
        return preferences.getString(START_SCHOOL_GUARD, "");
    }

    /**
     * Morning window: one hour before the start time to 30 minutes after it. For example, "07:45"
     * gives start hour 6 and minute 45; since 45 is at least 30, the end is 8:15, so the result is
     * "06:45-08:15".
     */
    public String parseStartSchooleGuardPeriod(SchoolPeriod schoolPeriod) {
        String startSchoolTimeAM = schoolPeriod.getMorningStart();
        int startSchoolHourIntAM = GuardPeriodParse.parseHourInteger(startSchoolTimeAM);
        int startSchooleMinuteIntAM = GuardPeriodParse.parseMinuteInteger(startSchoolTimeAM);

        /*规则:上学：开始时间提前1小时 ；结束时间推后半小时
         *例：8:00上学->7:00-8:30*/
        int startGuardHourIntAM = startSchoolHourIntAM - 1;
        int startGuardMinuteIntAM = startSchooleMinuteIntAM;
        int endGuardHourIntAM;
        int endGuardMinuteIntAM;

        /*当上学时间为整点前半个小时时
         *例：8:00--8:30->7:00-9:00*/
        if (startSchooleMinuteIntAM >= 30) {
            endGuardHourIntAM = startSchoolHourIntAM + 1;
            endGuardMinuteIntAM = startSchooleMinuteIntAM - 30;
        } else {
            endGuardHourIntAM = startSchoolHourIntAM;
            endGuardMinuteIntAM = startSchooleMinuteIntAM + 30;
        }

        String startGuardHourAM;
        String startGuardMinuteAM;
        String endGuardHourAM;
        String endGuardMinuteAM;

        // Hour 0 minus one gives -1, which wraps to 23: "00:20" yields "23:20-00:50".
        if (startGuardHourIntAM < 0) {
            startGuardHourIntAM = 23;
            startGuardHourAM = String.valueOf(startGuardHourIntAM);
        } else if (startGuardHourIntAM < 10) {
            startGuardHourAM = "0" + startGuardHourIntAM;
        } else {
            startGuardHourAM = String.valueOf(startGuardHourIntAM);
        }

        // Each part is zero-padded to two digits so the output keeps the same fixed-position
        // layout as the input.
        if (startGuardMinuteIntAM < 10) {
            startGuardMinuteAM = "0" + startGuardMinuteIntAM;
        } else {
            startGuardMinuteAM = String.valueOf(startGuardMinuteIntAM);
        }

        if (endGuardHourIntAM < 10) {
            endGuardHourAM = "0" + endGuardHourIntAM;
        } else {
            endGuardHourAM = String.valueOf(endGuardHourIntAM);
        }

        if (endGuardMinuteIntAM < 10) {
            endGuardMinuteAM = "0" + endGuardMinuteIntAM;
        } else {
            endGuardMinuteAM = String.valueOf(endGuardMinuteIntAM);
        }

        StringBuilder startSchooleGuardPeriod = new StringBuilder();
        startSchooleGuardPeriod.append(startGuardHourAM).append(":")
                .append(startGuardMinuteAM)
                .append("-").append(endGuardHourAM)
                .append(":").append(endGuardMinuteAM);

        // Saved before returning, so getStartSchoolGuradPeriod returns this string afterwards.
        saveStartSchoolGuardPeriod(startSchooleGuardPeriod.toString());

        return startSchooleGuardPeriod.toString();
    }

    /**
     * Afternoon window: 30 minutes before the afternoon end to one hour after it. If gohome is
     * non-empty, it is appended verbatim as the end instead. For example, end "16:30" with no
     * gohome gives a start of 16:00 and an end of 17:30, so the result is "16:00-17:30".
     */
    public String parseEndSchooleGuardPeriod(SchoolPeriod schoolPeriod,
                                             String gohome) {
        String endSchoolTimePM = schoolPeriod.getAfternoonEnd();
        int endSchoolHourIntPM = GuardPeriodParse.parseHourInteger(endSchoolTimePM);
        int endSchooleMinuteIntPM = GuardPeriodParse.parseMinuteInteger(endSchoolTimePM);

        /*规则:提前半小时到放学结束时间推后1h,无论放学时间为整点还是半点*/
        int endGuardHourIntPM = endSchoolHourIntPM + 1;
        int endGuardMinuteIntPM = endSchooleMinuteIntPM;
        int startGuardHourIntPM;
        int startGuardMinuteIntPM;
        // Below 30 minutes the start borrows from the previous hour: an end time of 16:10 gives a
        // start of 15:40.
        if (endSchooleMinuteIntPM >= 30) {
            startGuardHourIntPM = endSchoolHourIntPM;
            startGuardMinuteIntPM = endSchooleMinuteIntPM - 30;
        } else {
            startGuardHourIntPM = endSchoolHourIntPM - 1;
            startGuardMinuteIntPM = endSchooleMinuteIntPM + 30;
        }

        String startGuardHourPM;
        String startGuardMinutePM;
        String endGuardHourPM;
        String endGuardMinutePM;

        if (startGuardHourIntPM < 10) {
            startGuardHourPM = "0" + startGuardHourIntPM;
        } else {
            startGuardHourPM = String.valueOf(startGuardHourIntPM);
        }

        if (startGuardMinuteIntPM < 10) {
            startGuardMinutePM = "0" + startGuardMinuteIntPM;
        } else {
            startGuardMinutePM = String.valueOf(startGuardMinuteIntPM);
        }

        if (endGuardHourIntPM < 10) {
            endGuardHourPM = "0" + endGuardHourIntPM;
        } else {
            endGuardHourPM = String.valueOf(endGuardHourIntPM);
        }

        if (endGuardMinuteIntPM < 10) {
            endGuardMinutePM = "0" + endGuardMinuteIntPM;
        } else {
            endGuardMinutePM = String.valueOf(endGuardMinuteIntPM);
        }

        StringBuilder endSchooleGuardPeriod = new StringBuilder();
        endSchooleGuardPeriod.append(startGuardHourPM).append(":")
                .append(startGuardMinutePM).append("-");

        // A non-empty gohome replaces only the end half; the start half still comes from the
        // afternoon end time.
        if (gohome != null && !gohome.isEmpty()) {
            endSchooleGuardPeriod.append(gohome);
        } else {
            endSchooleGuardPeriod.append(endGuardHourPM).append(":")
                    .append(endGuardMinutePM);
        }
        saveEndSchoolGuardPeriod(endSchooleGuardPeriod.toString());

        return endSchooleGuardPeriod.toString();
    }

}
