/*
 * Numeric codes for the five monitor log categories; MonitorLog.init maps each to its name.
 */
package com.brirevan.snmonitor.collector.log;

/**
 * <p>
 * tip：日志存储等级
 */
public interface MonitorLogLevel {
    int MONITOR_THREAD = 1000;

    int TRACE = 1001;

    int FPS = 1002;

    int STACK = 1004;

    int ANR_STACK = 1005;
}
