package com.brirevan.log;

import com.brirevan.log.util.StackUtils;
import com.brirevan.log.xlog.Xlogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Hands each entry to the current logger: the xlog logger, until the log configuration switches
 * logging off.
 */
public final class Log {

    /**
     * Most entries kept while the logger is not configured.
     */
    private static final int BUFFER_LIMIT = 100;

    /**
     * Frames from the stack walk to LogUtil's caller on this path.
     */
    private static final int BUFFER_STACK_POSITION = 7;

    private static volatile ILogger sLogger = Xlogger.Instance;

    private Log() {
    }

    public static void setLogger(ILogger logger) {
        sLogger = logger == null ? EmptyLogger.Instance : logger;
    }

    public static ILogger getLogger() {
        return sLogger;
    }

    public static void v(String tag, String message) {
        println(ILogger.Level.Verbose, tag, message);
    }

    public static void d(String tag, String message) {
        println(ILogger.Level.Debug, tag, message);
    }

    public static void i(String tag, String message) {
        println(ILogger.Level.Info, tag, message);
    }

    public static void w(String tag, String message) {
        println(ILogger.Level.Warn, tag, message);
    }

    public static void e(String tag, String message) {
        println(ILogger.Level.Error, tag, message);
    }

    /**
     * LogUtil's entry point; it keeps the stack depth from the caller to the logger the same for
     * every LogUtil method.
     */
    static void log(ILogger.Level level, String tag, String message) {
        println(level, tag, message);
    }

    private static void println(ILogger.Level level, String tag, String message) {
        String safeTag = tag == null ? "null" : tag;
        String safeMessage = message == null ? "null" : message;
        if (LogConfig.sLogConfig == null && sLogger == Xlogger.Instance) {
            // Not configured yet: the entry waits in BufferLog and is written first once the
            // xlog appender opens.
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
            IStackLogger.LogDatum datum = new IStackLogger.LogDatum(level,
                    StackUtils.makeAndroidStackInfo(BUFFER_STACK_POSITION), time + "][" + safeTag, safeMessage);
            // the same lock under which the xlog logger drains the buffer when it opens
            synchronized (LogUtil.class) {
                List<IStackLogger.LogDatum> buffered = BufferLog.getBufferLog();
                if (buffered == null || buffered.size() < BUFFER_LIMIT) {
                    BufferLog.addBufferLog(datum);
                }
            }
            return;
        }
        sLogger.log(level, safeTag, safeMessage);
    }

    /**
     * Writes out what the appender still holds.
     */
    public static void flush() {
        Xlogger.Instance.appenderFlush(true);
    }
}
