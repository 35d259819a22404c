/*
 * Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.ILog: a logger that xlog can hand
 * entries to, with the stack information the app records (com.brirevan.log.StackInfo).
 */
package com.tencent.mars.xlog;

import com.brirevan.log.StackInfo;

public interface ILog {
    int getLogLevel();

    void appenderClose();

    void appenderFlush(boolean isSync);

    void log(int level, String tag, String filename, String funcname, int line, int pid, long tid, long maintid,
             String log);

    void log(int level, StackInfo stack, String tag, String msg);
}
