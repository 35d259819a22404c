package com.brirevan.watch.util;

import android.content.Context;
import android.os.Environment;

import com.brirevan.sync.log.ILog;
import com.brirevan.sync.log.LogPrinter;

import java.io.File;

/**
 * Static front for one ILog. Every log call does nothing until init or setLogger has set a logger.
 */
public class LogUtil {
    private static ILog logger = null;
    private static boolean enabled = true;

    public static String configFileName = "log.properties";

    public static String watchLogDir = Environment.getExternalStorageDirectory() + File.separator +
            "xtcdata/logs/watch/";

    public static String testLogDir = Environment.getExternalStorageDirectory() + File.separator + "xtcdata/logs/test/";


    // 只在第一次调用时创建logger
    public static void init(Context context, String configFileName, boolean fileEnabled, String logFileBasePath,
                            boolean forceCreate) {
        if (logger == null) {
            LogPrinter logPrinter = new LogPrinter(context.getApplicationContext());
            logPrinter.setLogConfigFileName(configFileName);
            logPrinter.setSaveMode(fileEnabled);
            logPrinter.setSaveUrl(logFileBasePath);
            // The forceCreate flag turns console output on or off.
            logPrinter.setDebug(forceCreate);
            // Applies an enabled flag that setEnabled may have stored before init was called.
            logPrinter.setDebug(enabled);
            logger = logPrinter;
        }
    }

    /**
     * Replaces any logger, including one made by init; passing null silences all logging.
     */
    public static void setLogger(ILog logger) {
        LogUtil.logger = logger;
    }

    public static void logInfo(String info) {
        if (logger != null) {
            // The stack trace of a new Throwable records where this call came from, which the
            // logger receives with the message.
            logger.i(new Throwable().getStackTrace(), info);
        }
    }

    public static void logInfoTagged(String tag, String info) {
        if (logger != null) {
            logger.i(tag, info);
        }
    }

    public static void logExceptionTagged(String tag, Throwable t) {
        if (logger != null) {
            logger.e(tag, t);
        }
    }

    public static void logException(Throwable t) {
        if (logger != null) {
            logger.e(new Throwable().getStackTrace(), t);
        }
    }


    /**
     * The flag is kept even with no logger, so a logger made later by init starts in this state.
     */
    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
        if (logger != null) {
            logger.setDebug(enabled);
        }

    }

    public static void setLevels(boolean enableMainLevel, boolean enableDebugLevel, boolean enableErrorLevel, boolean
            enableTraceLevel, boolean enableFatalLevel) {
        if (logger != null) {
            logger.setSaveLevel(enableTraceLevel, enableDebugLevel, enableMainLevel, enableMainLevel,
                    enableErrorLevel || enableFatalLevel);
        }

    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getLogPath() {
        String path = null;
        // A different ILog set through setLogger has no path.
        if (logger instanceof LogPrinter) {
            path = ((LogPrinter) logger).saveUrl;
        }
        return path;
    }

    public static void logDebug(String info) {
        if (logger != null) {
            logger.d(new Throwable().getStackTrace(), info);
        }
    }

    public static void logDebugTagged(String tag, String info) {
        if (logger != null) {
            logger.d(tag, info);
        }
    }

    public static void setFileOutputEnabled(boolean enabled) {
        if (logger != null) {
            logger.setSaveMode(enabled);
        }
    }

    public static void logWarning(String info) {
        if (logger != null) {
            logger.w(new Throwable().getStackTrace(), info);
        }
    }

    public static void logWarningTagged(String tag, String info) {
        if (logger != null) {
            logger.w(tag, info);
        }
    }

    public static void setConsoleOutputEnabled(boolean enabled) {
        if (logger != null) {
            logger.setDebug(enabled);
        }
    }

    public static void logError(String info) {
        if (logger != null) {
            logger.e(new Throwable().getStackTrace(), info);
        }
    }

    public static void logErrorTagged(String tag, String info) {
        if (logger != null) {
            logger.e(tag, info);
        }
    }

    public static void logTrace(String info) {
        if (logger != null) {
            logger.v(new Throwable().getStackTrace(), info);
        }
    }

    public static void logTraceTagged(String tag, String info) {
        if (logger != null) {
            logger.v(tag, info);
        }
    }

    public static void logFatal(String info) {
        if (logger != null) {
            logger.e(new Throwable().getStackTrace(), info);
        }
    }

    /**
     * Sets the log file base path.
     */
    public static void setSaveUrl(String saveUrl) {
        if (logger != null) {
            logger.setSaveUrl(saveUrl);
        }
    }

    /**
     * Sets the log config file name.
     */
    public static void setLogConfigFileName(String fileName) {
        if (logger != null) {
            logger.setLogConfigFileName(fileName);
        }
    }

}
