package com.brirevan.log.util;

import android.os.Looper;
import android.os.Process;

import com.brirevan.log.ILogger;
import com.brirevan.log.IStackLogger;

public final class StackUtils {

    private static final String LOG_PACKAGE = "com.brirevan.log.";

    /**
     * Frames that Android's Thread.getStackTrace puts before the frame of its caller.
     */
    private static final int VM_FRAMES = 2;

    private StackUtils() {
    }

    /**
     * Where the entry being logged was made. {@code position} counts frames as Android's
     * Thread.getStackTrace gives them, from the stack walk to the caller of the public logging
     * API; the first frame outside the log library is taken when the walk finds one.
     */
    public static IStackLogger.StackInfo makeAndroidStackInfo(int position) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        StackTraceElement element = null;
        for (int i = 1; i < trace.length; i++) {
            if (!trace[i].getClassName().startsWith(LOG_PACKAGE)) {
                element = trace[i];
                break;
            }
        }
        if (element == null && trace.length > 0) {
            int index = Math.max(0, Math.min(trace.length - 1, position - VM_FRAMES));
            element = trace[index];
        }
        Looper mainLooper = Looper.getMainLooper();
        long mainTid = mainLooper != null ? mainLooper.getThread().getId() : -1;
        if (element == null) {
            return new IStackLogger.StackInfo("", "", 0, Process.myPid(), Thread.currentThread().getId(), mainTid);
        }
        return new IStackLogger.StackInfo(
                element.getFileName(),
                element.getMethodName(),
                element.getLineNumber(),
                Process.myPid(),
                Thread.currentThread().getId(),
                mainTid);
    }

    /**
     * Prints an entry to the console, in pieces of at most {@code maxLength} chars, each headed
     * with the caller's place.
     */
    public static void showLargeLog(int maxLength, ILogger.Level level, String tag, String message,
                                    IStackLogger.StackInfo stackInfo) {
        int priority = toPriority(level);
        if (priority < 0) {
            return;
        }
        String head = stackInfo == null ? "" : "[" + stackInfo + "] ";
        int chip = maxLength > 0 ? maxLength : message.length();
        if (message.length() <= chip) {
            android.util.Log.println(priority, tag, head + message);
            return;
        }
        for (int start = 0; start < message.length(); start += chip) {
            int end = Math.min(message.length(), start + chip);
            android.util.Log.println(priority, tag, head + message.substring(start, end));
        }
    }

    /**
     * The android.util.Log priority of a level, or -1 for {@link ILogger.Level#None}.
     */
    public static int toPriority(ILogger.Level level) {
        switch (level) {
            case Verbose:
                return android.util.Log.VERBOSE;
            case Debug:
                return android.util.Log.DEBUG;
            case Info:
                return android.util.Log.INFO;
            case Warn:
                return android.util.Log.WARN;
            case Error:
                return android.util.Log.ERROR;
            case Fatal:
                return android.util.Log.ASSERT;
            default:
                return -1;
        }
    }
}
