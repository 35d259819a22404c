/*
 * Static facade that forwards every log call to one shared ILog, which init builds once as a
 * LogPrinter or setLogger replaces. Each call is a silent no-op while no logger exists, so
 * messages sent before init are dropped. Single-message variants capture the current stack trace
 * by creating a Throwable and pass it along, so the logger receives the calling location; tag
 * variants pass the tag instead.
 */
package com.brirevan.sync.log;

import android.content.Context;

/**
 * Android系统日志输出
 *
 */
public class SyncLogUtil {

    private static ILog logger;

    /**
     * Kept here rather than only in the logger, so isEnabled works without one and init can apply
     * a value set earlier; starts as false.
     */
    private static boolean enabled = false;

    public static void init(Context context, String logDir, boolean b_console, String tagName, boolean reset) {
        // Builds the logger only once: later calls, even with another directory or tag, are
        // ignored unless setLogger(null) clears it first.
        if (logger == null) {
            LogPrinter logPrinter = new LogPrinter(context.getApplicationContext());
            logPrinter.setLogDir(logDir);
            logPrinter.setConsoleEnabled(b_console);
            logPrinter.setTag(tagName);
            // The reset argument is what turns file output on.
            logPrinter.setFileEnabled(reset);
            logPrinter.setEnabled(enabled);
            logger = logPrinter;
        }
    }

    /**
     * Replaces the logger outright; the stored enabled flag is not pushed to the new one.
     */
    public static void setLogger(ILog logger) {
        SyncLogUtil.logger = logger;
    }

    public static void info(String msg) {
        if (logger != null) {
            // The trace's top frame is this method and the next is its caller, which is what the
            // logger is given.
            logger.info(new Throwable().getStackTrace(), msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logger != null) {
            logger.info(tag, msg);
        }
    }

    public static void info(String msg, Throwable throwable) {
        if (logger != null) {
            logger.info(msg, throwable);
        }
    }

    public static void info(Throwable throwable) {
        if (logger != null) {
            logger.info(new Throwable().getStackTrace(), throwable);
        }
    }

    public static void setEnabled(boolean flag) {
        // Stored even without a logger, so a later init applies it.
        enabled = flag;
        if (logger != null) {
            logger.setEnabled(flag);
        }
    }

    public static void configure(boolean b_console, boolean b_write, boolean b_debug, boolean b_verbose, boolean b_wtf) {
        if (logger != null) {
            logger.configure(b_console, b_write, b_debug, b_verbose, b_wtf);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getLogPath() {
        // Null both before init and when setLogger installed something other than a LogPrinter.
        return logger instanceof LogPrinter ? ((LogPrinter) logger).logPath : null;
    }

    public static void debug(String msg) {
        if (logger != null) {
            logger.debug(new Throwable().getStackTrace(), msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (logger != null) {
            logger.debug(tag, msg);
        }
    }

    public static void setConsoleEnabled(boolean enabled) {
        if (logger != null) {
            logger.setConsoleEnabled(enabled);
        }
    }

    public static void warn(String msg) {
        if (logger != null) {
            logger.warn(new Throwable().getStackTrace(), msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (logger != null) {
            logger.warn(tag, msg);
        }
    }

    public static void setFileEnabled(boolean enabled) {
        if (logger != null) {
            logger.setFileEnabled(enabled);
        }
    }

    public static void error(String msg) {
        if (logger != null) {
            logger.error(new Throwable().getStackTrace(), msg);
        }
    }

    public static void error(String tag, String msg) {
        if (logger != null) {
            logger.error(tag, msg);
        }
    }

    public static void verbose(String msg) {
        if (logger != null) {
            logger.verbose(new Throwable().getStackTrace(), msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (logger != null) {
            logger.verbose(tag, msg);
        }
    }

    public static void wtf(String msg) {
        if (logger != null) {
            logger.wtf(new Throwable().getStackTrace(), msg);
        }
    }

    /**
     * Same effect as info(String), except the captured trace's top frame is print itself.
     */
    public static void print(String msg) {
        if (logger != null) {
            logger.info(new Throwable().getStackTrace(), msg);
        }
    }

    /**
     * Mirrors debug(String) the same way.
     */
    public static void printDebug(String msg) {
        if (logger != null) {
            logger.debug(new Throwable().getStackTrace(), msg);
        }
    }



}
