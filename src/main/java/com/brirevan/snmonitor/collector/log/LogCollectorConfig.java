/*
 * Holds the settings for log collection, built through the nested Builder and then read by
 * MonitorLog.init and LogCollectorMonitor. The fields stay public and mutable:
 * LogCollectorMonitor.start and stop flip isEnable in place, and MonitorLog checks it before every
 * log call.
 */
package com.brirevan.snmonitor.collector.log;

import com.brirevan.snmonitor.collector.config.IDefaultConfig;

/**
 * <p>
 * tip：log采集的一些配置
 */
public class LogCollectorConfig implements IDefaultConfig {

    /**
     * When false, MonitorLog.init returns early and every MonitorLog level method drops its
     * message.
     */
    public boolean isEnable;

    /**
     * Passed to MonitorLogManager.setDebugLogOpen; when on, LogFilePrinter also echoes each
     * written line to logcat.
     */
    public boolean debugLogOpen;

    /**
     * Passed to MonitorLogManager.setMonitorLogFileDir as the log file directory name.
     */
    public String packageName;

    /**
     * log缓存时间，日志文件保存的有效期
     */
    public long logFileCacheTime;

    /**
     * log文件存储的根目录
     */
    public String logFileRootDir;

    private LogCollectorConfig(boolean isEnable, boolean debugLogOpen, String packageName, long logFileCacheTime,
                               String logFileRootDir) {
        this.isEnable = isEnable;
        this.debugLogOpen = debugLogOpen;
        this.packageName = packageName;
        this.logFileCacheTime = logFileCacheTime;
        this.logFileRootDir = logFileRootDir;
    }

    /**
     * Any setter left uncalled leaves its default: false for the flags, null for the strings and 0
     * for the cache time.
     */
    public static class Builder {

        private boolean isEnable;

        private boolean isDebugLogOpen;

        private String packageName;

        private long logFileCacheTime;

        private String logFileRootDir;

        public Builder setEnable(boolean isEnable) {
            this.isEnable = isEnable;
            return Builder.this;
        }

        public Builder setDebugLogOpen(boolean isDebugLogOpen) {
            this.isDebugLogOpen = isDebugLogOpen;
            return Builder.this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return Builder.this;
        }

        public Builder setLogFileCacheTime(long logFileCacheTime) {
            this.logFileCacheTime = logFileCacheTime;
            return Builder.this;
        }

        public Builder setLogFileRootDir(String logFileRootDir) {
            this.logFileRootDir = logFileRootDir;
            return Builder.this;
        }

        public LogCollectorConfig build() {
            return new LogCollectorConfig(isEnable,
                                          isDebugLogOpen,
                                          packageName,
                                          logFileCacheTime,
                                          logFileRootDir);
        }
    }
}
