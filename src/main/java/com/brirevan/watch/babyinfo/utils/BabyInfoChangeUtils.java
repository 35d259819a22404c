/*
 * Builds display text for a watch account's power-on/off times and a school zone's morning and
 * afternoon periods. It also maps a 1/0 switch value to a boolean and reports whether two accounts
 * differ in any of eight switch and time fields. All methods are static and share no state. Time
 * strings are cut either by splitting on colons or by fixed character positions. A parse failure
 * is caught and printed, and the method keeps its default text.
 */
package com.brirevan.watch.babyinfo.utils;

import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.JSONUtil;

public class BabyInfoChangeUtils {

    /****
     * 获取开关机时间
     */
    public static String getOnOffTimeText(WatchAccount accountInfo) {
        // Default result, returned unchanged when the account or either time is null, or when
        // trimming a time throws.
        String timeText = "开机: 6:00，关机: 22:00";
        if (null != accountInfo && null != accountInfo.getOffTime() && null != accountInfo.getOnTime()) {
            try {
                // Each time keeps only its first two colon-separated fields, so "22:00:00" becomes
                // "22:00". A value with no colon throws ArrayIndexOutOfBoundsException, which is
                // caught below, and the default text is returned.
                String offTime = accountInfo.getOffTime() ;
                String onTime = accountInfo.getOnTime();

                //关机开机时间
                offTime = offTime.toString().split(":")[0] + ":" + offTime.toString().split(":")[1] ;
                onTime =  onTime.toString().split(":")[0] + ":" + onTime.toString().split(":")[1] ;

                // The on time is shown first, although the off time is read first.
                timeText = "开机: " + onTime + "，关机: " + offTime;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return timeText ;
    }

    public static String getSchoolTimeText(Zone schoolZone){
        // Every path overwrites this empty value before it is returned.
        String result = "" ;
        if (null != schoolZone && null != schoolZone.getPeriod()){
            // These fallbacks survive a parse failure. If the afternoon parse throws after the
            // morning succeeded, the parsed morning text is joined with the default afternoon
            // text.
            String time1 = "08:00-11:30" ;
            String time2 =  "14:00-16:30";
            try {
                // The zone's period field holds JSON text for a SchoolPeriod.
                SchoolPeriod schoolPeriod = JSONUtil.fromJSON(schoolZone.getPeriod(), SchoolPeriod.class);
                //上午时间
                int startHour1 = Integer.parseInt(schoolPeriod.getMorningStart().substring(0,2));
                // Fixed positions assume an "HH:mm" layout, with hour in characters 0-1 and minute
                // in 3-4. For example, "07:45" gives 7 and 45. A shorter string throws
                // StringIndexOutOfBoundsException, and a non-digit throws NumberFormatException;
                // both are caught.
                int startMinute1 = Integer.parseInt(schoolPeriod.getMorningStart().substring(3,5));
                int endHour1 = Integer.parseInt(schoolPeriod.getMorningEnd().substring(0,2));
                int endMinute1 = Integer.parseInt(schoolPeriod.getMorningEnd().substring(3,5));

                // Reformatting with %02d pads single digits, and the full-width comma separates
                // the morning range from the afternoon one. For example, 7,45,11,30 gives
                // "07:45-11:30，".
                time1 = String.format("%02d:%02d", startHour1, startMinute1) + "-" +
                        String.format("%02d:%02d",endHour1, endMinute1) + "，";

                //下午时间
                int startHour2 = Integer.parseInt(schoolPeriod.getAfternoonStart().substring(0,2));
                int startMinute2 = Integer.parseInt(schoolPeriod.getAfternoonStart().substring(3,5));
                int endHour2 = Integer.parseInt(schoolPeriod.getAfternoonEnd().substring(0,2));
                int endMinute2 = Integer.parseInt(schoolPeriod.getAfternoonEnd().substring(3,5));

                time2 = String.format("%02d:%02d", startHour2, startMinute2) + "-" +
                        String.format("%02d:%02d", endHour2, endMinute2);
            } catch (Exception e){
                e.printStackTrace();
            }

            result = time1 + time2 ;
        } else {
            // With no zone or no period, the text is the two default ranges joined by the same
            // full-width comma.
            result = "08:00-11:30，14:00-16:30";
        }
        return result ;
    }

    /****
     * 开关状态 1: 打开  0: 关闭
     */
    public static boolean JudgeChecked(Integer objectInt) {
        boolean result = false;
        // Unboxing happens only after the null check. Any value other than 1, such as 0, 2 or -1,
        // yields false.
        if (null != objectInt && (int) objectInt == 1) {
            result = true;
        }
        return result;
    }

    /****判断远端数据是否改变**/
    public static Boolean shouldPushToWatch(WatchAccount accountInfo,WatchAccount accountInfoRead) {

        // Both accounts must be non-null, or the first getter call throws NullPointerException.
        // Each of the eight fields is checked with no early return, and the flag only ever goes
        // from false to true.
        Boolean pushFlag = false;

        // The same pattern repeats for every field. Both null means no change, one null and the
        // other set means a change, and both set are compared with equals.
        if (accountInfo.getRingSoundSwitch() != null || accountInfoRead.getRingSoundSwitch() != null) {

            if (accountInfo.getRingSoundSwitch() == null || accountInfoRead.getRingSoundSwitch() == null) {

                pushFlag = true;
            }

            if ((accountInfo.getRingSoundSwitch() != null && accountInfoRead.getRingSoundSwitch() != null)) {

                if (!accountInfo.getRingSoundSwitch().equals(accountInfoRead.getRingSoundSwitch())) {
                    pushFlag = true;
                }
            }

        }
        if (accountInfo.getRingVibrationSwitch() != null || accountInfoRead.getRingVibrationSwitch() != null) {

            if (accountInfo.getRingVibrationSwitch() == null || accountInfoRead.getRingVibrationSwitch() == null) {
                pushFlag = true;
            }

            if ((accountInfo.getRingVibrationSwitch() != null && accountInfoRead.getRingVibrationSwitch() != null)) {

                if (!accountInfo.getRingVibrationSwitch().equals(accountInfoRead.getRingVibrationSwitch())) {
                    pushFlag = true;
                }
            }
        }
        if (accountInfo.getMsgSoundSwitch() != null || accountInfoRead.getMsgSoundSwitch() != null) {

            if (accountInfo.getMsgSoundSwitch() == null || accountInfoRead.getMsgSoundSwitch() == null) {
                pushFlag = true;
            }

            if ((accountInfo.getMsgSoundSwitch() != null && accountInfoRead.getMsgSoundSwitch() != null)) {

                if (!accountInfo.getMsgSoundSwitch().equals(accountInfoRead.getMsgSoundSwitch())) {
                    pushFlag = true;
                }
            }
        }
        if (accountInfo.getCallSwitch() != null || accountInfoRead.getCallSwitch() != null) {

            if (accountInfo.getCallSwitch() == null || accountInfoRead.getCallSwitch() == null) {
                pushFlag = true;
            }

            if ((accountInfo.getCallSwitch() != null && accountInfoRead.getCallSwitch() != null)) {

                if (!accountInfo.getCallSwitch().equals(accountInfoRead.getCallSwitch())) {
                    pushFlag = true;
                }
            }
        }
        if (accountInfo.getChatSwitch() != null || accountInfoRead.getChatSwitch() != null) {

            if (accountInfo.getChatSwitch() == null || accountInfoRead.getChatSwitch() == null) {
                pushFlag = true;
            }

            if ((accountInfo.getChatSwitch() != null && accountInfoRead.getChatSwitch() != null)) {

                if (!accountInfo.getChatSwitch().equals(accountInfoRead.getChatSwitch())) {
                    pushFlag = true;
                }
            }
        }
        if (accountInfo.getLocateSwitch() != null || accountInfoRead.getLocateSwitch() != null) {

            if (accountInfo.getLocateSwitch() == null || accountInfoRead.getLocateSwitch() == null) {
                pushFlag = true;
            }

            if ((accountInfo.getLocateSwitch() != null && accountInfoRead.getLocateSwitch() != null)) {

                if (!accountInfo.getLocateSwitch().equals(accountInfoRead.getLocateSwitch())) {
                    pushFlag = true;
                }
            }
        }

        // Times are compared as whole strings here, so "22:00" and "22:00:00" count as different,
        // even though the display text trims both to the same value.
        if (accountInfo.getOffTime() != null || accountInfoRead.getOffTime()!=null) {

            if (accountInfo.getOffTime() == null || accountInfoRead.getOffTime() == null) {
                pushFlag = true;
            }

            if ((accountInfo.getOffTime() != null && accountInfoRead.getOffTime() != null)) {

                if (!accountInfo.getOffTime().equals(accountInfoRead.getOffTime())) {
                    pushFlag = true;
                }
            }
        }

        if (accountInfo.getOnTime() != null || accountInfoRead.getOnTime() != null) {

            if (accountInfo.getOnTime() == null || accountInfoRead.getOnTime() == null) {
                pushFlag = true;
            }

            if ((accountInfo.getOnTime() != null && accountInfoRead.getOnTime() != null)) {

                if (!accountInfo.getOnTime().equals(accountInfoRead.getOnTime())) {
                    pushFlag = true;
                }
            }
        }
        return pushFlag;
    }
}
