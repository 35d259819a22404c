/*
 * Static entry point for monitor logging: each level method checks that collection is configured
 * and enabled, initialises MonitorLogManager on first use, then passes the level and message to
 * XLog. init sets up the level-name map and the newline and split placeholders that getSplitString
 * writes and LogFilePrinter later restores. The logCat helpers go straight to LogUtil and skip
 * these checks.
 */
package com.brirevan.snmonitor.collector.log;

import com.elvishew.xlog.LogUtils;
import com.elvishew.xlog.XLog;
import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * <p>
 * tip：日志采集
 */
public class MonitorLog {


    public static MonitorLog getInstance() {
        return SingleInstance.INSTANCE;
    }

    private MonitorLog() {
        //不能初始化
    }

    /**
     * Requires the config to be set; reading isEnable on a null config throws.
     */
    public void init(){
        LogCollectorConfig config = LogCollectorMonitor.getInstance().getLogCollectorConfig();
        if (!config.isEnable) {
            return;
        }
        // These five names become the level part of each file line and file name, and only these
        // levels pass LogFilePrinter's filter.
        HashMap<Integer, String> monitorLevel = new HashMap<>(5);
        monitorLevel.put(MonitorLogLevel.MONITOR_THREAD, "snm_thread");
        monitorLevel.put(MonitorLogLevel.TRACE, "snm_hook");
        monitorLevel.put(MonitorLogLevel.FPS, "snm_fps");
        monitorLevel.put(MonitorLogLevel.STACK, "snm_stack");
        monitorLevel.put(MonitorLogLevel.ANR_STACK, "snm_anr");

        MonitorLogManager.getInstance()
                         .setLogFileRootDir(config.logFileRootDir)
                         .setMonitorLogFileDir(config.packageName)
                         .setLogFileCacheTime(config.logFileCacheTime)
                         .setMonitorLevel(monitorLevel)
                         .setDebugLogOpen(config.debugLogOpen)
                         .setReplaceNewLine("&NL&")
                         .setReplaceSplit("&SP&")
                         .init();
        // Marked only after MonitorLogManager.init returns, so a throwing init is retried on the
        // next log call.
        setInit(true);
    }

    private boolean mIsInit;

    public boolean isInit() {
        return mIsInit;
    }

    private void setInit(boolean init) {
        mIsInit = init;
    }

    /**
     * 性能监控没有配置或者未开启时返回true,否则返回false
     */
    private static boolean assertInitialization() {
        LogCollectorConfig config = LogCollectorMonitor.getInstance().getLogCollectorConfig();
        if (config == null) {
            return true;
        }
        if (!config.isEnable) {
            return true;
        }

        // Enabled but not yet initialised: the first log call performs init on the calling thread.
        if (!getInstance().isInit()) {
            getInstance().init();
        }

        return false;
    }

    private static class SingleInstance {
        private static final MonitorLog INSTANCE = new MonitorLog();
    }

    /**
     * Builds a record starting with the current time, each argument followed by the split
     * placeholder except the newline placeholder itself; getSplitString("a", "&NL&", 5) gives
     * <millis>&SP&a&SP&&NL&5&SP&.
     */
    public static String getSplitString(Object... arg) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(System.currentTimeMillis())
                     .append("&SP&");
        for (Object o : arg) {
            stringBuilder.append(o);
            if (!("&NL&".equals(o))) {
                stringBuilder.append("&SP&");
            }
        }
        return stringBuilder.toString();
    }

    public static void thread(String tag, String msg) {
        if (assertInitialization()) {
            return;
        }
        log(MonitorLogLevel.MONITOR_THREAD, tag, msg);
    }

    public static void TRACE(String tag, String msg) {
        if (assertInitialization()) {
            return;
        }
        log(MonitorLogLevel.TRACE, tag, msg);
    }

    public static void STACK(String tag, String msg) {
        if (assertInitialization()) {
            return;
        }
        log(MonitorLogLevel.STACK, tag, msg);
    }

    public static void FPS(String tag, String msg) {
        if (assertInitialization()) {
            return;
        }
        log(MonitorLogLevel.FPS, tag, msg);
    }

    public static void ANR(String tag, String msg) {
        if (assertInitialization()) {
            return;
        }
        log(MonitorLogLevel.ANR_STACK, tag, msg);
    }

    public static void log(int logLevel, String tag, String msg) {
        if (assertInitialization()) {
            return;
        }
        // Only the level and msg are passed on to XLog.
        XLog.log(logLevel, msg);
    }

    public void cleanFileLogIfTimeOut() {
        MonitorLogManager.getInstance().cleanFileLogIfTimeOut();
    }

    public static void logCatW(String tag, String msg) {
        LogUtil.w(tag, msg);
    }

    public static void logCatI(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void logCatD(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void logCatE(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    /**
     * Zips the whole log root into monitorlog.zip under MonitorLogManager's zip root and returns
     * that path, or an empty string when compression throws IOException.
     */
    public static String compressLogFileToZip() {
        try {
            String zipName = "/monitorlog.zip";
            String zipFilePath = MonitorLogManager.getInstance().getZipFileRoot() + zipName;
            LogUtils.compress(MonitorLogManager.getInstance().getLogFileRootDir(),
                           zipFilePath);
            return zipFilePath;
        } catch (IOException e) {
            logCatE("zipLogFile", e.getMessage());
        }
        return "";
    }

}
