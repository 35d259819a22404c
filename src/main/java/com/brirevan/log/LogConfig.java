package com.brirevan.log;

import android.content.Context;

import java.io.File;

/**
 * Where and how the app logs: built once at start with {@link #builder()}; the xlog logger reads
 * it on the first entry after that.
 */
public class LogConfig {

    /**
     * The configuration in force; null until {@link Builder#build(Context)}.
     */
    public static volatile LogConfig sLogConfig;

    /**
     * 1 logging on, 0 off, -1 not read yet from the network log configuration file.
     */
    public static volatile int sLogEnabled = -1;

    /**
     * Held only until the logger has derived the file prefix and log path from it.
     */
    public Context context;

    private String appName;
    private String filePrefix;
    private String logPath;
    private String cachePath;
    private String netConfigPath;
    private boolean saveLog;
    private boolean printConsole;
    private int consoleLogMaxLength;
    private ILogger.Level saveLevel;

    private LogConfig(Builder builder, Context context) {
        this.context = context;
        this.appName = builder.appName == null ? "" : builder.appName;
        this.filePrefix = builder.filePrefix == null ? this.appName : builder.filePrefix;
        this.logPath = builder.logPath;
        this.cachePath = builder.cachePath != null ? builder.cachePath
                : new File(context.getFilesDir(), "xlog").getAbsolutePath();
        this.netConfigPath = builder.netConfigPath;
        this.saveLog = builder.saveLog;
        this.printConsole = builder.printConsole;
        this.consoleLogMaxLength = builder.consoleLogMaxLength;
        this.saveLevel = builder.saveLevel;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAppName() {
        return appName;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getNetConfigPath() {
        return netConfigPath;
    }

    public boolean isSaveLog() {
        return saveLog;
    }

    public boolean isPrintConsole() {
        return printConsole;
    }

    public int getConsoleLogMaxLength() {
        return consoleLogMaxLength;
    }

    public ILogger.Level getSaveLevel() {
        return saveLevel;
    }

    public void setSaveLevel(ILogger.Level saveLevel) {
        this.saveLevel = saveLevel;
    }

    public static class Builder {
        private String appName;
        private String filePrefix;
        private String logPath;
        private String cachePath;
        private String netConfigPath;
        private boolean saveLog = true;
        private boolean printConsole = true;
        private int consoleLogMaxLength = 4 * 1024;
        private ILogger.Level saveLevel = ILogger.Level.Debug;

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder filePrefix(String filePrefix) {
            this.filePrefix = filePrefix;
            return this;
        }

        public Builder logPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public Builder cachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder netConfigPath(String netConfigPath) {
            this.netConfigPath = netConfigPath;
            return this;
        }

        public Builder saveLog(boolean saveLog) {
            this.saveLog = saveLog;
            return this;
        }

        public Builder isPrintConsole(boolean printConsole) {
            this.printConsole = printConsole;
            return this;
        }

        public Builder consoleLogMaxLength(int consoleLogMaxLength) {
            this.consoleLogMaxLength = consoleLogMaxLength;
            return this;
        }

        public Builder setSaveLevel(ILogger.Level saveLevel) {
            this.saveLevel = saveLevel;
            return this;
        }

        /**
         * Puts the configuration in force; the network log configuration is read again on the
         * next entry.
         */
        public LogConfig build(Context context) {
            LogConfig config = new LogConfig(this, context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
            sLogEnabled = -1;
            sLogConfig = config;
            return config;
        }
    }
}
