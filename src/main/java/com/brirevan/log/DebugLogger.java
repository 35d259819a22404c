/*
 * Implements the xlog ILog interface as a no-op: it reports a fixed log level of 6, and its close,
 * flush and both log methods discard everything they receive.
 */
package com.brirevan.log;

import com.tencent.mars.xlog.ILog;

public class DebugLogger implements ILog{
    @Override
    public int getLogLevel() {
        return 6;
    }

    @Override
    public void appenderClose() {

    }

    @Override
    public void appenderFlush(boolean isSync) {

    }

    @Override
    public void log(int level, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
    }

    @Override
    public void log(int level, StackInfo stack, String tag, String msg) {

    }
}
