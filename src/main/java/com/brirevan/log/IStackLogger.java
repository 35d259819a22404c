package com.brirevan.log;

/**
 * A logger that also takes where the entry was made.
 */
public interface IStackLogger extends ILogger {

    void log(Level logLevel, StackInfo stackInfo, String tag, String message);

    /**
     * The caller's place as the stack loggers take it.
     */
    class StackInfo extends com.brirevan.log.StackInfo {
        public StackInfo(String fileName, String methodName, int lineNumber, int pid, long tid, long mainTid) {
            super(fileName, methodName, lineNumber, pid, tid, mainTid);
        }
    }

    /**
     * One entry kept until the appender is open.
     */
    class LogDatum {
        public final Level _logLevel;
        public final StackInfo _stackInfo;
        public final String _tag;
        public final String _message;

        public LogDatum(Level logLevel, StackInfo stackInfo, String tag, String message) {
            _logLevel = logLevel;
            _stackInfo = stackInfo;
            _tag = tag;
            _message = message;
        }
    }
}
