/*
 * Converts between a 7-bit weekday mask, a per-day boolean array and Chinese day text, and formats
 * hour/minute pairs as "HH:mm" strings. Bit i of the mask stands for arrayFruit[i], so bit 0 is
 * Monday's label and bit 6 is Sunday's. WeelToBoolean and WeekToText both overwrite the shared
 * static arrayFruitSelected, so a call to either one changes what the other one and every holder
 * of that array see.
 */
package com.brirevan.watch.babyinfo.utils;

/**
 * Description:解析星期
 */
public class HandleWeekUtils {

    /**
     * Day labels at indexes 0 to 6, in the same order as the mask bits used by the methods below.
     */
    public static String[] arrayFruit = new String[] { "一", "二", "三", "四", "五",
            "六", "日" };

    // 这是一个判断名单中的元素是否被选中的标记，初始仅周六、周日选中
    public static boolean[] arrayFruitSelected = new boolean[] { false, false,
            false, false, false, true, true };

    /**
     * 将整型的时间转换成文字描述
     * @param time 时间
     * @return
     */
    public static String[] TimeToText(int[] time) {

        // Expects time to hold at least eight values as four hour/minute pairs, and each slot
        // below is reassigned. For example, {8,5,12,0,14,30,18,0} gives "08:05", "12:00", "14:30"
        // and "18:00".
        String school_on_time = "08:00";
        String school_off_time = "12:00";
        String school_on_time2 = "14:00";
        String school_off_time2 = "18:00";
        String[] schtime = new String[4];

        // Values under 10 get a leading zero, so the four branches choose which of the hour and
        // the minute need padding.
        if (time[1] < 10) {
            if (time[0] < 10) {
                school_on_time = "0" + time[0] + ":" + "0" + time[1];
            } else {
                school_on_time = time[0] + ":" + "0" + time[1];
            }
        } else {
            if (time[0] < 10) {
                school_on_time = "0" + time[0] + ":" + time[1];
            } else {
                school_on_time = time[0] + ":" + time[1];
            }
        }
        schtime[0] = school_on_time;
        if (time[3] < 10) {
            if (time[2] < 10) {
                school_off_time = "0" + time[2] + ":" + "0" + time[3];
            } else {
                school_off_time = time[2] + ":" + "0" + time[3];
            }
        } else {
            if (time[2] < 10) {
                school_off_time = "0" + time[2] + ":" + time[3];
            } else {
                school_off_time = time[2] + ":" + time[3];
            }
        }
        schtime[1] = school_off_time;
        if (time[5] < 10) {
            if (time[4] < 10) {
                school_on_time2 = "0" + time[4] + ":" + "0" + time[5];
            } else {
                school_on_time2 = time[4] + ":" + "0" + time[5];
            }
        } else {
            if (time[4] < 10) {
                school_on_time2 = "0" + time[4] + ":" + time[5];
            } else {
                school_on_time2 = time[4] + ":" + time[5];
            }
        }
        schtime[2] = school_on_time2;
        if (time[7] < 10) {
            if (time[6] < 10) {
                school_off_time2 = "0" + time[6] + ":" + "0" + time[7];
            } else {
                school_off_time2 = time[6] + ":" + "0" + time[7];
            }
        } else {
            if (time[6] < 10) {
                school_off_time2 = "0" + time[6] + ":" + time[7];
            } else {
                school_off_time2 = time[6] + ":" + time[7];
            }
        }
        schtime[3] = school_off_time2;

        return schtime;
    }

    /**
     * 将整型（字节）转换成boolean
     * @param week 周，整型
     * @return
     */
    public static boolean[] WeelToBoolean(int week) {

        // temp is the same array object as arrayFruitSelected, so the caller gets the shared field
        // itself, and later calls change it.
        boolean[] temp = arrayFruitSelected;
        for (int i = 0; i < 7; i++) {
            // Mask 96 (binary 1100000) sets only indexes 5 and 6 to true, and bits above 6 are
            // ignored.
            int k = 1 << i;
            if (((week & k) == k)) {
                arrayFruitSelected[i] = true;
            } else {
                arrayFruitSelected[i] = false;
            }
        }
        return temp;
    }

    /**
     * 将boolean型（字节）转换成整型
     * @param Boolean 周，boolean
     * @return
     */
    public static int BooleanArrayToWeek(boolean[] Boolean) {

        // Index i adds 2^i, so {F,F,F,F,F,T,T} gives 32 + 64 = 96. An array longer than seven
        // entries sets bits outside the weekday range.
        int week = 0;
        for (int i = 0; i < Boolean.length; i++) {
            if (Boolean[i]) {
                week = week + (int) Math.pow(2, i);
            }
        }
        return week;
    }

    /**
     * 将整型（字节）转换成文字描述
     * @param week 周，整型
     * @return
     */
    public static String WeekToText(int week) {

        // count marks the first match, so "、" goes only between labels. Mask 96 gives "六、日", and 0
        // gives "".
        int count = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            int k = 1 << i;
            if ((week & k) == k) {
                count++;
                // Also brings arrayFruitSelected in line with the mask, as WeelToBoolean does.
                arrayFruitSelected[i] = true;
                if (count == 1) {
                    sb.append(arrayFruit[i]);
                } else {
                    sb.append("、" + arrayFruit[i]);
                }
            } else {
                arrayFruitSelected[i] = false;
            }
        }

        return sb.toString();
    }

}
