/*
 * Lazily created singleton that holds the active LogCollectorConfig and turns log collection on or
 * off by setting its isEnable flag.
 */
package com.brirevan.snmonitor.collector.log;

import com.brirevan.snmonitor.collector.monitor.AbsMonitor;

/**
 * <p>
 * tip：文件日志存储工具
 */
public class LogCollectorMonitor extends AbsMonitor {

    private LogCollectorConfig mLogCollectorConfig;

    private static class SingleInstance {
        private static final LogCollectorMonitor INSTANCE = new LogCollectorMonitor();
    }

    private LogCollectorMonitor() {
        //不能初始化
    }

    /**
     * The holder class defers creating the instance until the first call, relying on the JVM's
     * class-initialisation guarantees.
     */
    public static LogCollectorMonitor getInstance() {
        return SingleInstance.INSTANCE;
    }

    @Override
    public String getTag() {
        return "log";
    }

    public LogCollectorConfig getLogCollectorConfig() {
        return mLogCollectorConfig;
    }

    /**
     * Must run before start or stop, which dereference the config without a null check.
     */
    public void setConfig(LogCollectorConfig logCollectorConfig) {
        mLogCollectorConfig = logCollectorConfig;
    }

    @Override
    public void start() {
        mLogCollectorConfig.isEnable = true;
    }

    @Override
    public void stop() {
        mLogCollectorConfig.isEnable = false;
    }
}
