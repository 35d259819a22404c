package com.brirevan.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's logging front: every method hands one entry to {@link Log}, which prints it to the
 * console and saves it where {@link LogConfig} says.
 * <p>
 * Levels: v, verbose, trace - verbose; d, debug, logDebug, log, print - debug; i, info,
 * infoWithTag, infoDefaultTag, logInfo - info; w, warn, warnDefaultTag - warn; e, error,
 * exception, logException - error.
 */
public final class LogUtil {

    /**
     * The tag of entries made without one.
     */
    public static final String DEFAULT_TAG = "LogUtil";

    private LogUtil() {
    }

    // ---- verbose

    public static void v(String message) {
        output(ILogger.Level.Verbose, DEFAULT_TAG, message, null);
    }

    public static void v(String tag, String message) {
        output(ILogger.Level.Verbose, tag, message, null);
    }

    public static void v(String tag, String message, Throwable throwable) {
        output(ILogger.Level.Verbose, tag, message, throwable);
    }

    public static void verbose(String message) {
        output(ILogger.Level.Verbose, DEFAULT_TAG, message, null);
    }

    public static void trace(String message) {
        output(ILogger.Level.Verbose, DEFAULT_TAG, message, null);
    }

    // ---- debug

    public static void d(String message) {
        output(ILogger.Level.Debug, DEFAULT_TAG, message, null);
    }

    public static void d(String tag, String message) {
        output(ILogger.Level.Debug, tag, message, null);
    }

    public static void d(String tag, String message, Throwable throwable) {
        output(ILogger.Level.Debug, tag, message, throwable);
    }

    public static void debug(String message) {
        output(ILogger.Level.Debug, DEFAULT_TAG, message, null);
    }

    public static void debug(String tag, String message) {
        output(ILogger.Level.Debug, tag, message, null);
    }

    public static void debug(String tag, Throwable throwable) {
        output(ILogger.Level.Debug, tag, null, throwable);
    }

    public static void logDebug(String message) {
        output(ILogger.Level.Debug, DEFAULT_TAG, message, null);
    }

    public static void log(String message) {
        output(ILogger.Level.Debug, DEFAULT_TAG, message, null);
    }

    public static void print(String tag, String message) {
        output(ILogger.Level.Debug, tag, message, null);
    }

    // ---- info

    public static void i(String message) {
        output(ILogger.Level.Info, DEFAULT_TAG, message, null);
    }

    public static void i(String tag, String message) {
        output(ILogger.Level.Info, tag, message, null);
    }

    public static void i(String tag, String message, Throwable throwable) {
        output(ILogger.Level.Info, tag, message, throwable);
    }

    public static void info(String message) {
        output(ILogger.Level.Info, DEFAULT_TAG, message, null);
    }

    public static void info(String tag, String message) {
        output(ILogger.Level.Info, tag, message, null);
    }

    public static void info(String tag, Throwable throwable) {
        output(ILogger.Level.Info, tag, null, throwable);
    }

    public static void infoWithTag(String tag, String message) {
        output(ILogger.Level.Info, tag, message, null);
    }

    public static void infoDefaultTag(String message) {
        output(ILogger.Level.Info, DEFAULT_TAG, message, null);
    }

    public static void logInfo(String message) {
        output(ILogger.Level.Info, DEFAULT_TAG, message, null);
    }

    // ---- warn

    public static void w(String message) {
        output(ILogger.Level.Warn, DEFAULT_TAG, message, null);
    }

    public static void w(String tag, String message) {
        output(ILogger.Level.Warn, tag, message, null);
    }

    public static void w(String tag, Throwable throwable) {
        output(ILogger.Level.Warn, tag, null, throwable);
    }

    public static void w(String tag, String message, Throwable throwable) {
        output(ILogger.Level.Warn, tag, message, throwable);
    }

    public static void warn(String message) {
        output(ILogger.Level.Warn, DEFAULT_TAG, message, null);
    }

    public static void warn(String tag, String message) {
        output(ILogger.Level.Warn, tag, message, null);
    }

    public static void logWarningTagged(String tag, String message) {
        output(ILogger.Level.Warn, tag, message, null);
    }

    public static void warnDefaultTag(String message) {
        output(ILogger.Level.Warn, DEFAULT_TAG, message, null);
    }

    // ---- error

    public static void e(String message) {
        output(ILogger.Level.Error, DEFAULT_TAG, message, null);
    }

    public static void e(Throwable throwable) {
        output(ILogger.Level.Error, DEFAULT_TAG, null, throwable);
    }

    public static void e(String tag, String message) {
        output(ILogger.Level.Error, tag, message, null);
    }

    public static void e(String tag, Throwable throwable) {
        output(ILogger.Level.Error, tag, null, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        output(ILogger.Level.Error, tag, message, throwable);
    }

    public static void error(String message) {
        output(ILogger.Level.Error, DEFAULT_TAG, message, null);
    }

    public static void error(String tag, String message) {
        output(ILogger.Level.Error, tag, message, null);
    }

    public static void exception(Throwable throwable) {
        output(ILogger.Level.Error, DEFAULT_TAG, null, throwable);
    }

    public static void logException(Throwable throwable) {
        output(ILogger.Level.Error, DEFAULT_TAG, null, throwable);
    }

    /**
     * Writes out the entries that the appender still holds, e.g. before the process ends.
     */
    public static void flush() {
        Log.flush();
    }

    private static void output(ILogger.Level level, String tag, String message, Throwable throwable) {
        String text = message;
        if (throwable != null) {
            String trace = getStackTraceString(throwable);
            text = message == null ? trace : message + "\n" + trace;
        }
        Log.log(level, tag, text);
    }

    private static String getStackTraceString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
