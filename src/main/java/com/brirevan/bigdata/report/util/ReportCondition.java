package com.brirevan.bigdata.report.util;

/**
 * 上报时机的条件
 */
public final class ReportCondition {

    private static volatile long lastReportPeriodTime;

    private ReportCondition() {
    }

    public static void setLastReportPeriodTime(long time) {
        lastReportPeriodTime = time;
    }

}
