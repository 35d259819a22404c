package com.brirevan.bigdata.report.config;

/**
 * 当前生效的上报设置
 */
public final class ConfigAgent {

    private static volatile ReportConfig reportConfig;

    private ConfigAgent() {
    }

    public static void setReportConfig(ReportConfig config) {
        reportConfig = config;
    }

    /**
     * @throws IllegalStateException ReportController 尚未 init
     */
    public static ReportConfig getReportConfig() {
        ReportConfig config = reportConfig;
        if (config == null) {
            throw new IllegalStateException("ReportController is not initialized");
        }
        return config;
    }
}
