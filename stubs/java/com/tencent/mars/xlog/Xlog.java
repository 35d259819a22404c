/*
 * Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Xlog. The real one is a native, mmap'd,
 * optionally encrypted appender; this one writes each entry at or above the level given to open
 * as one plain text line to <logDir>/<namePrefix>_<yyyyMMdd>.xlog (levels 0 verbose .. 5 fatal,
 * 6 none). The public key (encryption) and the cache dir are not used.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public enum Xlog implements IXlog {
    Instance;

    public static final int LEVEL_NONE = 6;
    private static final String LEVELS = "VDIWEF";

    private static int level = LEVEL_NONE;
    private static File logDir;
    private static String namePrefix;
    private static Writer writer;
    private static String writerDay;

    public static synchronized void open(boolean isLoadLib, int openLevel, int mode, String cacheDir, String dir,
                                         String prefix, String pubKey) {
        level = openLevel;
        logDir = new File(dir);
        namePrefix = prefix;
        if (!logDir.isDirectory()) {
            logDir.mkdirs();
        }
    }

    @Override
    public synchronized void log(int entryLevel, String tag, String fileName, String methodName, int lineNumber,
                                 int pid, long tid, long mainTid, String message) {
        if (entryLevel < level || level >= LEVEL_NONE || logDir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (writer == null || !day.equals(writerDay)) {
                if (writer != null) {
                    writer.close();
                }
                writer = new FileWriter(new File(logDir, namePrefix + "_" + day + ".xlog"), true);
                writerDay = day;
            }
            char mark = entryLevel >= 0 && entryLevel < LEVELS.length() ? LEVELS.charAt(entryLevel) : '?';
            writer.write("[" + mark + "][" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + "][" + pid + ", " + tid + (tid == mainTid ? "*" : "") + "][" + tag + "][" + fileName + ":"
                    + methodName + ":" + lineNumber + "] " + message + "\n");
        } catch (IOException e) {
            writer = null;
        }
    }

    @Override
    public int getLogLevel() {
        return level;
    }

    @Override
    public synchronized void appenderClose() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // the file is gone or full; nothing more can be written to it either way
            }
            writer = null;
        }
    }

    @Override
    public synchronized void appenderFlush(boolean isSync) {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                writer = null;
            }
        }
    }
}
