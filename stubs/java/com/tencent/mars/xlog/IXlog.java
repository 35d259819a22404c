/*
 * Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.IXlog: a log appender.
 */
package com.tencent.mars.xlog;

public interface IXlog {
    void log(int level, String tag, String fileName, String methodName, int lineNumber, int pid, long tid,
             long mainTid, String message);

    int getLogLevel();

    void appenderClose();

    void appenderFlush(boolean isSync);
}
