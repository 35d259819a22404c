/*
 * Keeps one process-wide set of logging settings and turns them into an XLog setup. Callers chain
 * the setters first, then call init. init fills in any package name, directory or cache time still
 * unset, then builds a file printer under the log directory that deletes files by last-modified
 * age. The getters later hand the same paths, regex patterns and level map to other collector
 * code.
 */
package com.brirevan.snmonitor.collector.log;

import android.text.TextUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * <p>描述：组装日志的容器
 */
class MonitorLogManager {

    private LogFilePrinter mThreadFilePrinter;
    /**
     * 打印异常数据的正则表达式
     */
    private String mReplaceNewLine;
    private String mReplaceSplitString;
    private Pattern mReplaceNewLinePattern;
    private Pattern mReplaceSplitStringPattern;
    private HashMap<Integer,String> mMonitorLevel;
    /**
     * performance_monitor/包名/log/xxxxxxx.log
     */
    private String mLogFileRootDir;
    /**
     * performance_monitor/包名/xxxxx.zip
     */
    private String mZipFileRoot;
    /** 日志文件缓存时间 */
    private long mLogFileCacheTime;
    /** 是否打开调试日志，默认关闭 */
    private boolean mDebugLogOpen;
    /** 当前的包名 */
    private String mPackageName;

    private MonitorLogManager() {}

    /**
     * The holder class loads on the first call, so the instance is created lazily and exactly
     * once, even across threads.
     */
    public static MonitorLogManager getInstance(){
        return SingleInstance.INSTANCE;
    }

    private static class SingleInstance{
        private static final MonitorLogManager INSTANCE = new MonitorLogManager();
    }

    /**
     * Defaults fill only values that are still empty or zero, and the printer reads the fields
     * once. Setters called after init therefore change what the getters return but not where files
     * are written.
     */
    public void init(){
        LogConfiguration config = new LogConfiguration.Builder()
                .tag("PerformanceMonitor")
                .build();
        // With no package name, e.g. null, it becomes default. That gives a zip root of
        // /sdcard/performance_monitor/log/default/ and a log directory of that path plus log/.
        if (TextUtils.isEmpty(mPackageName)){
            mPackageName = "default";
        }
        // Zero means unset, so a cache time of zero cannot be chosen; 604800000 ms is one week.
        if (mLogFileCacheTime == 0){
            // 7 days, 7 * 24 * 60 * 60 * 1000 ms
            mLogFileCacheTime = 604800000L;
        }
        if (TextUtils.isEmpty(mZipFileRoot)){
            mZipFileRoot = "/sdcard/performance_monitor/log/"+mPackageName+ File.separator;
        }
        if (TextUtils.isEmpty(mLogFileRootDir)){
            mLogFileRootDir = "/sdcard/performance_monitor/log/"+mPackageName+ File.separator+"log"+File.separator;
        }
        LogUtil.i("TestLog",mLogFileRootDir);
        // create a FilePrinter
        mThreadFilePrinter = new LogFilePrinter
                // specify the path to save log file
                .Builder(mLogFileRootDir)
                .fileNameGenerator(new LogCollectorFileNameGenerator())
                // default 7 days, 7 * 24 * 60 * 60 * 1000 ms // weekly log
                .cleanStrategy(new FileLastModifiedCleanStrategy(mLogFileCacheTime))
                .flattener(new FileLogFlattener())
                .build();
        // From here on, XLog calls in the process write through this one file printer with the
        // PerformanceMonitor tag.
        XLog.init(config, new Printer[]{mThreadFilePrinter});
    }

    /**
     * 清理日志文件
     */
    public void cleanFileLogIfTimeOut(){
        // Before init there is no printer, so this does nothing.
        if(mThreadFilePrinter != null){
            mThreadFilePrinter.cleanLogFilesIfNecessary();
        }
    }

    public String getPackageName() {
        return mPackageName == null?"":mPackageName;
    }

    public String getLogFileRootDir() {
        return mLogFileRootDir == null ? "" : mLogFileRootDir;
    }

    public String getZipFileRoot() {
        return mZipFileRoot == null ? "" : mZipFileRoot;
    }

    public String getReplaceNewLine() {
        return mReplaceNewLine == null ? "" : mReplaceNewLine;
    }

    public Pattern getReplaceNewLinePattern() {
        return mReplaceNewLinePattern;
    }

    public MonitorLogManager setReplaceNewLine(String replaceNewLine) {
        mReplaceNewLine = replaceNewLine;
        // Compiled at set time, so an invalid expression throws here; getReplaceNewLinePattern
        // returns null until this runs.
        mReplaceNewLinePattern = Pattern.compile(mReplaceNewLine);
        return this;
    }

    public String getReplaceSplitString() {
        return mReplaceSplitString == null ? "" : mReplaceSplitString;
    }

    public Pattern getReplaceSplitStringPattern() {
        return mReplaceSplitStringPattern;
    }

    public MonitorLogManager setReplaceSplit(String replaceSplitString) {
        mReplaceSplitString = replaceSplitString;
        mReplaceSplitStringPattern = Pattern.compile(mReplaceSplitString);
        return this;
    }

    public MonitorLogManager setMonitorLevel(HashMap<Integer, String> monitorLevel) {
        mMonitorLevel = monitorLevel;
        return this;
    }

    public MonitorLogManager setLogFileCacheTime(long logFileCacheTime) {
        mLogFileCacheTime = logFileCacheTime;
        return this;
    }

    public MonitorLogManager setMonitorLogFileDir(String monitorLogFileDir) {
        // Stored as the package name, which init uses as the directory segment under
        // performance_monitor/log/ when no root is set.
        mPackageName = monitorLogFileDir;
        return this;
    }

    public HashMap<Integer, String> getMonitorLevel() {
        // Throws when setMonitorLevel was never called, rather than returning null.
        if(mMonitorLevel == null){
            throw new NullPointerException("请使用前先设置监视器类型集合！");
        }
        return mMonitorLevel;
    }

    public boolean isDebugLogOpen() {
        return mDebugLogOpen;
    }

    public MonitorLogManager setDebugLogOpen(boolean debugLogOpen) {
        mDebugLogOpen = debugLogOpen;
        return this;
    }

    public MonitorLogManager setLogFileRootDir(String logFileRootDir){
        mLogFileRootDir = logFileRootDir;
        return this;
    }

    public MonitorLogManager setZipFileRoot(String zipFileRoot){
        mZipFileRoot = zipFileRoot;
        return this;
    }
}
