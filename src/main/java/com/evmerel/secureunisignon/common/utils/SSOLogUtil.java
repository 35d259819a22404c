/*
 * Logs messages to logcat and, when file logging is on, appends formatted lines to a file on
 * external storage through one background writer thread. The public level methods do nothing
 * unless setDeug(true) was called. Each joins its message parts, sends them to android.util.Log,
 * and then writeLogToFile formats the line, queues it and wakes LogThread through lock. LogThread
 * starts lazily with the first queued line, drains the queue into the shared BufferedWriter, and
 * waits on lock until the next notify. initWriter opens or reopens that writer and can switch file
 * logging off.
 */
package com.evmerel.secureunisignon.common.utils;

import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SSOLogUtil {
    private static final String TAG      = "SSOLogUtil";
    private static final int    LOG_DEGREE = 2;

    private static final int    MAX_CACHE_SIZE = 128;
    private static final int    VERBOSE        = 2;
    private static final int    DEBUG          = 3;
    private static final int    INFO           = 4;
    private static final int    WARN           = 5;
    private static final int    ERROR          = 6;
    /**
     * Master switch checked by every level method and set only through setDeug. While it is false,
     * nothing reaches logcat or the file.
     */
    private static       boolean     ADB          = false;

    private static       BufferedWriter   writer;
    /**
     * File lines are built and queued only while this is true. initWriter sets it to false when
     * the log directory does not exist.
     */
    private static boolean         IS_NEED_FILELOG = false;
    private static final String    LOGFILENAME     = Environment.getExternalStorageDirectory()
            .getPath() + "/appdata/logs/sso/sso.log";

    /**
     * Monitor that LogThread waits on and that writeLogToFile notifies after queuing each line.
     */
    private static Object       lock                 = new Object();
    /**
     * A concurrent queue, because any calling thread adds lines while LogThread alone removes
     * them.
     */
    private static Queue<String> Logs = new ConcurrentLinkedQueue<>();

    /**
     * Maps a level number to the letter written after "<D>" in file lines, for example INFO (4) to
     * "I".
     */
    private static SparseArray<String> degreeLabel = new SparseArray<>();

    static {
        degreeLabel.put(2, "V");
        degreeLabel.put(3, "D");
        degreeLabel.put(4, "I");
        degreeLabel.put(5, "W");
        degreeLabel.put(6, "E");
    }

    private static LogThread logThread = null;

    private static class LogThread extends Thread {
        /**
         * Set by start before the thread runs. halt clears it, but the loop only rechecks it after
         * waking from lock.wait.
         */
        boolean isRunning = false;

        public synchronized void halt() {
            isRunning = false;
        }

        @Override public void run() {
            while (isRunning) {
                if (writer != null) {
                    String msg = null;
                    // Each line is written and flushed on its own. On an IOException the writer is
                    // reopened and draining continues with the next line.
                    while ((msg = Logs.poll()) != null) {
                        try {
                            writer.write(msg);
                            writer.write("\r\n");
                            writer.flush();
                        } catch (IOException e) {
                            Log.e(TAG, e.getMessage(), e);
                            initWriter();
                        }
                    }
                } else {
                    // With no writer yet, for example when storage is not mounted, opening is
                    // retried on each wake-up and queued lines stay in the queue.
                    initWriter();
                }
                synchronized (lock) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        }

        @Override public synchronized void start() {
            isRunning = true;
            initWriter();
            super.start();
        }
    }

    /**
     * Joins the parts with no separator. A call that passes only a tag gives an empty array and
     * yields "".
     */
    private static String combineLogMsg(final String... msg) {
        if (msg == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String text : msg) {
            sb.append(text);
        }
        return sb.toString();
    }

    public static void d(final String tag, final String... msg) {
        if (ADB) {
            String message = combineLogMsg(msg);
            Log.d(tag, message);
            writeLogToFile(DEBUG, tag, message, null);
        }
    }

    public static void e(final String tag, final Throwable t, final String... msg) {
        if (ADB) {
            String message = combineLogMsg(msg);
            Log.e(tag, message, t);
            writeLogToFile(ERROR, tag, message, t);
        }
    }

    public static void e(final String tag, final String... msg) {
        if (ADB) {
            String message = combineLogMsg(msg);
            Log.e(tag, message);
            writeLogToFile(ERROR, tag, message, null);
        }
    }

    public static void i(final String tag, final String... msg) {
        if (ADB) {
            String message = combineLogMsg(msg);
            Log.i(tag, message);
            writeLogToFile(INFO, tag, message, null);
        }
    }

    private static void writeLogToFile(int degree, String tag, String msg, Throwable t) {
        if (IS_NEED_FILELOG) {
            StringBuffer buf = new StringBuffer();
            // A line is the timestamp, then ", <D>" and the level letter, ", <T>" and the tag, ",
            // <M>" and the message. For example, an INFO call adds ", <D>I, <T>tag, <M>text" after
            // the time.
            buf.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Calendar.getInstance().getTime())).append(", <D>")
                    .append(degreeLabel.get(degree)).append(", <T>").append(tag).append(", <M>")
                    .append(msg);
            if (t != null) {
                StackTraceElement[] stackTraceElements = t.getStackTrace();
                if (stackTraceElements != null) {
                    // Appends the exception message, then one "\t\tat Class.method(Class.java N)"
                    // line per stack frame, each ended by CRLF. The file part is built from the
                    // class name, not the source file name.
                    buf.append(", <E>").append(t.getMessage()).append("\r\n");
                    for (int i = 0; i < stackTraceElements.length; i++) {
                        buf.append("\t\tat ").append(stackTraceElements[i].getClassName())
                                .append(".").append(stackTraceElements[i].getMethodName())
                                .append("(").append(stackTraceElements[i].getClassName())
                                .append(".java").append(" ")
                                .append(stackTraceElements[i].getLineNumber()).append(")")
                                .append("\r\n");
                    }
                }
            }
            Logs.add(buf.toString());
            synchronized (lock) {
                lock.notify();
            }
            // The thread is created on the first file log. start opens the writer before running,
            // so its first loop drains this line even though the notify came before any wait.
            if (logThread == null) {
                logThread = new LogThread();
                logThread.start();
            }
        }
    }

    /**
     * Called at thread start, after write errors and while no writer exists. It empties the
     * backlog when it exceeds 128 lines, closes any old writer, and then opens the file in append
     * mode only when storage is MEDIA_MOUNTED and the log directory exists.
     */
    private static void initWriter() {
        if (Logs.size() > MAX_CACHE_SIZE) {
            Logs.clear();
        }
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        try {
            String state = Environment.getExternalStorageState();
            boolean isCanWrite = false;
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                isCanWrite = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                isCanWrite = false;
            }
            if (isCanWrite) {
                File file = new File(
                        LOGFILENAME.substring(0, LOGFILENAME.lastIndexOf("/")));
                // The directory is not created here. If it is missing, file logging is switched
                // off for all later calls.
                if (!file.exists()) {
                    IS_NEED_FILELOG = false;
                } else {
                    writer = new BufferedWriter(
                            new OutputStreamWriter(new FileOutputStream(LOGFILENAME, true),
                                    "UTF-8"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * The only way to turn logging on, since every level method checks this flag first.
     */
    public static void setDeug(boolean enable) {
        ADB = enable;
    }

    public static void v(final String tag, final String... msg) {
        if (ADB) {
            String message = combineLogMsg(msg);
            Log.v(tag, message);
            writeLogToFile(VERBOSE, tag, message, null);
        }
    }

    public static void w(final String tag, final String... msg) {
        if (ADB) {
            String message = combineLogMsg(msg);
            Log.w(tag, message);
            writeLogToFile(WARN, tag, message, null);
        }
    }
}
