/*
 * Converts watch account fields to and from UI values: screen-light time in milliseconds against a
 * picker index, class-disable periods and on/off times into display text, and account comparisons.
 * mergeAccountInfo copies non-null profile fields onto a target, and diffAccount builds an account
 * holding only the profile fields that changed, checking each with isEqualOrBothNull. The
 * formatting methods return an empty string on null input or parse failure instead of throwing.
 */
package com.brirevan.watch.view.baby.helper;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.bean.ClassDisableTimeBean;

/**
 * 描述：宝贝信息数据转换类
 *
 */
public class BabyInfoDataConvertUtils {

    /**
     * 时间向指定描述转换
     *
     * @param watchAccount
     * @return
     */
    public static int getLightTimeIndex(WatchAccount watchAccount) {
        // Index 1 (10 seconds) is the fallback for a null account, a null light time or any value
        // not in the table, e.g. 12000 gives 1.
        int index = 1;

        if (watchAccount != null && watchAccount.getLightTime() != null) {
            // The Integer is unboxed for the switch; cases are milliseconds, e.g. 15000 maps to
            // index 2.
            switch (watchAccount.getLightTime()) {
                case 5 * 1000: // 5秒
                    index = 0;
                    break;
                case 10 * 1000: // 10秒
                    index = 1;
                    break;
                case 15 * 1000: // 15秒
                    index = 2;
                    break;
                case 20 * 1000: // 20秒
                    index = 3;
                    break;
                case 30 * 1000:
                    index = 4;
                    break;
                case 60 * 1000:
                    index = 5;
                    break;

                default:
                    break;
            }
        }
        return index;
    }

    /**
     * 秒向时间戳转换
     *
     * @param lightTimeIndex
     * @return
     */
    public static int getLightTimeMillis(int lightTimeIndex) {
        // Inverse of getLightTimeIndex; indexes outside 0 to 5 fall back to 10000 ms, e.g. index 7
        // gives 10000.
        int time = 10 * 1000; // 10秒

        switch (lightTimeIndex) {
            case 0:
                time = 5 * 1000;
                break;
            case 1:
                time = 10 * 1000;
                break;
            case 2:
                time = 15 * 1000;
                break;
            case 3:
                time = 20 * 1000;
                break;
            case 4:
                time = 30 * 1000;
                break;
            case 5:
                time = 60 * 1000;
                break;
            default:
                break;
        }

        return time;
    }

    /**
     * 合并账户信息
     *
     * @param target 目标账户对象
     * @param src    源账户对象，将src中的字段值覆盖到target中
     */
    public static WatchAccount mergeAccountInfo(WatchAccount target, WatchAccount src) {
        // If either side is null, target comes back unchanged, possibly null; otherwise target
        // itself is modified and returned, not a copy.
        if (target == null || src == null) {
            return target;
        }

        // Only non-null source fields overwrite, so a null in src never clears a target value;
        // only name, number, short number, birthday, gender and grade are merged.
        if (src.getName() != null) {
            target.setName(src.getName());
        }
        if (src.getNumber() != null) {
            target.setNumber(src.getNumber());
        }
        if (src.getShortNumber() != null) {
            target.setShortNumber(src.getShortNumber());
        }
        if (src.getBirthday() != null) {
            target.setBirthday(src.getBirthday());
        }
        if (src.getGender() != null) {
            target.setGender(src.getGender());
        }
        if (src.getGrade() != null) {
            target.setGrade(src.getGrade());
        }
        return target;
    }

    /**
     * 获取时间段
     *
     * @param account
     * @return
     */
    public static String formatDisableTime(WatchAccount account) {
        String periodText = "";

        if (account == null || account.getPeriod() == null) {
            return periodText;
        }

        try {
            // The period JSON is parsed into ClassDisableTimeBean, and each time is read by fixed
            // positions, hours from characters 0-1 and minutes from 3-4, so "08:05" gives 8 and 5.
            ClassDisableTimeBean periodBean = JSONUtil.fromJson(account.getPeriod(), ClassDisableTimeBean.class);

            int morningStartHour = Integer.parseInt(periodBean.getMorningStart().substring(0, 2));
            int morningStartMinute = Integer.parseInt(periodBean.getMorningStart().substring(3, 5));
            int morningEndHour = Integer.parseInt(periodBean.getMorningEnd().substring(0, 2));
            int morningEndMinute = Integer.parseInt(periodBean.getMorningEnd().substring(3, 5));
            // Re-padded with %02d, giving morning text such as "08:05-11:30".
            periodText = String.format("%02d:%02d", morningStartHour, morningStartMinute) + "-" + String.format("%02d:%02d", morningEndHour, morningEndMinute);

            int afternoonStartHour = Integer.parseInt(periodBean.getAfternoonStart().substring(0, 2));
            int afternoonStartMinute = Integer.parseInt(periodBean.getAfternoonStart().substring(3, 5));
            int afternoonEndHour = Integer.parseInt(periodBean.getAfternoonEnd().substring(0, 2));
            int afternoonEndMinute = Integer.parseInt(periodBean.getAfternoonEnd().substring(3, 5));
            // Full result looks like "08:00-11:30, 14:00-17:00"; the morning text survives only if
            // the afternoon part also parses, because any exception empties the result.
            periodText += ", " + String.format("%02d:%02d", afternoonStartHour, afternoonStartMinute) + "-" + String.format("%02d:%02d", afternoonEndHour, afternoonEndMinute);
        } catch (Exception e) {
            LogUtil.exception(e);
            // Any failure, such as a null field, a string shorter than five characters or a
            // non-digit, yields an empty string.
            periodText = "";
            return periodText;
        }
        return periodText;
    }

    /**
     * 获取关于时间点
     *
     * @param account
     * @return
     */
    public static String formatOnOffTime(WatchAccount account, Context context) {
        String onOffText = "";

        if (account == null || account.getOffTime() == null || account.getOnTime() == null) {
            return onOffText;
        }

        String on = "";
        String off = "";
        try {
            String offTime = account.getOffTime();
            String onTime = account.getOnTime();
            // Keeps the first two colon-separated parts, so "07:30:00" becomes "07:30"; a value
            // without a colon throws on index 1 and the result is empty.
            off = offTime.toString().split(":")[0] + ":" + offTime.toString().split(":")[1];
            on = onTime.toString().split(":")[0] + ":" + onTime.toString().split(":")[1];
        } catch (Exception e) {
            LogUtil.exception(e);
            onOffText = "";
            return onOffText;
        }

        // Format is the on label plus the on time, a comma, then the off label plus the off time;
        // both labels come from string resources.
        onOffText = context.getString(R.string.baby_watchset_on_index) + on + ", " + context.getString(R.string.baby_watchset_off_index) + off;
        return onOffText;
    }

    /**
     * 测量是否没有开启
     *
     * @param measurement
     * @return
     */
    public static boolean isNotEnabled(Integer measurement) {

        // Only exactly 1 counts as enabled; null, 0 or 2 all return true.
        if (measurement == null || measurement.intValue() != 1) {
            return true;
        }
        return false;
    }

    /**
     * 比较两个对象是否相等或同为null
     *
     * @param a
     * @param b
     * @return
     */
    public static <T> boolean isEqualOrBothNull(T a, T b) {
        if (a == null && b == null) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        }

        // Two non-null values are compared with a.equals(b), so an Integer 1 and a Long 1 count as
        // different.
        return a.equals(b);
    }


    /**
     * 比较账户信息是否修改
     *
     * @param oldBaby 旧的宝贝信息
     * @param newBaby 新服务器信息
     */
    public static WatchAccount diffAccount(WatchAccount oldBaby, WatchAccount newBaby) {
        if (oldBaby == null || newBaby == null) {
            LogUtil.error("数据源为空");
            return null;
        }

        // Accounts of different watches return null, the same as no change, so a caller cannot
        // tell the two cases apart from the result.
        if (!oldBaby.getWatchId().equals(newBaby.getWatchId())) {
            LogUtil.error("不属于同一手表的数据");
            return null;
        }

        boolean changed = false;
        // The diff carries the watch id plus only the changed fields; a field changed to null
        // stays null in the diff and looks unchanged, e.g. a name going from "A" to null.
        WatchAccount diffWatchAccount = new WatchAccount();
        diffWatchAccount.setWatchId(newBaby.getWatchId());

        if (!isEqualOrBothNull(oldBaby.getName(), newBaby.getName())) {
            diffWatchAccount.setName(newBaby.getName());
            changed = true;
        }

        if (!isEqualOrBothNull(oldBaby.getNumber(), newBaby.getNumber())) {
            diffWatchAccount.setNumber(newBaby.getNumber());
            changed = true;
        }

        if (!isEqualOrBothNull(oldBaby.getShortNumber(), newBaby.getShortNumber())) {
            diffWatchAccount.setShortNumber(newBaby.getShortNumber());
            changed = true;
        }

        if (!isEqualOrBothNull(oldBaby.getBirthday(), newBaby.getBirthday())) {
            diffWatchAccount.setBirthday(newBaby.getBirthday());
            changed = true;
        }

        if (!isEqualOrBothNull(oldBaby.getGender(), newBaby.getGender())) {
            diffWatchAccount.setGender(newBaby.getGender());
            changed = true;
        }

        if (!isEqualOrBothNull(oldBaby.getGrade(), newBaby.getGrade())) {
            diffWatchAccount.setGrade(newBaby.getGrade());
            changed = true;
        }

        // Null when none of the six compared fields changed; all other account fields are ignored.
        if (changed) {
            return diffWatchAccount;
        }

        return null;
    }
}
