package com.brirevan.log.xlog;

import com.brirevan.log.ILogger;
import com.brirevan.log.util.StackUtils;
import com.tencent.mars.xlog.IXlog;

/**
 * The appender in use until the xlog file appender opens: it prints each entry to the console.
 */
public enum DebugXlog implements IXlog {
    Instance;

    @Override
    public void log(int logLevel, String tag, String fileName, String methodName, int lineNumber,
                    int pid, long tid, long mainTid, String message) {
        ILogger.Level[] levels = ILogger.Level.values();
        if (logLevel < 0 || logLevel >= levels.length) {
            return;
        }
        int priority = StackUtils.toPriority(levels[logLevel]);
        if (priority < 0) {
            return;
        }
        android.util.Log.println(priority, tag,
                "[" + fileName + ":" + methodName + ":" + lineNumber + "] " + message);
    }

    @Override
    public int getLogLevel() {
        return ILogger.Level.Verbose.ordinal();
    }

    @Override
    public void appenderClose() {
        // the console keeps nothing open
    }

    @Override
    public void appenderFlush(boolean isSync) {
        // the console holds nothing back
    }
}
