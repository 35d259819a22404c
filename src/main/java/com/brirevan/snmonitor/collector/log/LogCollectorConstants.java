/*
 * Shared constants for log collection; the two replace strings restore the newline and split
 * placeholders before a line is echoed to logcat.
 */
package com.brirevan.snmonitor.collector.log;

/**
 * <p>
 * tip：日志采集的一些默认常量配置
 */
public class LogCollectorConstants {
    public static final String DEFAULT_LOG_SAVE_DIR = "/sdcard/performance_monitor/log/";
    public static final String MONITOR_NORMAL_TAG = "PerformanceMonitor";
    public static final String NEW_LINE_REPLACE_STR = "\n";
    public static final String SPLIT_REPLACE_STR = "  ";
}
