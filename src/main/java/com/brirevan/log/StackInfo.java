package com.brirevan.log;

/**
 * Where a log entry was made: file, method and line of the caller, and the process and threads.
 */
public class StackInfo {

    public final String _fileName;
    public final String _methodName;
    public final int _lineNumber;
    public final int _pid;
    public final long _tid;
    public final long _mainTid;

    public StackInfo(String fileName, String methodName, int lineNumber, int pid, long tid, long mainTid) {
        _fileName = fileName;
        _methodName = methodName;
        _lineNumber = lineNumber;
        _pid = pid;
        _tid = tid;
        _mainTid = mainTid;
    }

    @Override
    public String toString() {
        return _fileName + ":" + _methodName + ":" + _lineNumber;
    }
}
