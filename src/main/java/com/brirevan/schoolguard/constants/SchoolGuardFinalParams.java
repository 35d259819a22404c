/*
 * Shared school-guard constants: two flag encodings and text keys for the guard time periods.
 */
package com.brirevan.schoolguard.constants;

public interface SchoolGuardFinalParams {

    /**
     * YES/NO use 1 and 2 while ON/OFF use 1 and 0, so a stored value must be read with the pair it
     * was written with.
     */
    int YES = 1;
    int NO = 2;

    int ON = 1;
    int OFF = 0;

    int NO_STATE = 2;//返回的状态，2时为否，1时为是

    String LOG_UNKNOWN_TYPE = "Unknown deal type...";

    //守护时间
    String morningGuardTime = "Morning_guard_time";
    String afternoonGuardTime = "Afternoon_guard_time";

    String beforeGuardMorningStart = "Before_guard_morning_start";    // 上午守护开始前
    String guardMiddleTime = "Guard_middle_time"; // 守护中间时段
    String afterGuardAfternoonEnd = "After_guard_afternoon_end";    // 下午守护结束后

}
