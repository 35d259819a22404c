package com.brirevan.sync.log;

/**
 * A logger of the push SDK: logs by level, with a tag or with the caller's stack (which names the
 * calling class, method and line), and says where and what it saves.
 */
public interface ILog {

    void setLogConfigFileName(String propertiesName);

    void setSaveUrl(String saveUrl);

    void setSaveMode(boolean saveFile);

    void setSaveLevel(boolean verboseEnabled, boolean debugEnabled, boolean infoEnabled, boolean warnEnabled,
                      boolean errorEnabled);

    void setReport(boolean report);

    boolean isDebug();

    void setDebug(boolean open);

    void test(StackTraceElement[] stackTrace, String msg);

    void v(StackTraceElement[] stackTrace, String msg);

    void d(StackTraceElement[] stackTrace, String msg);

    void i(StackTraceElement[] stackTrace, String msg);

    void w(StackTraceElement[] stackTrace, String msg);

    void e(StackTraceElement[] stackTrace, String msg);

    void e(StackTraceElement[] stackTrace, Throwable e);

    void e(String tag, String msg);

    void e(String tag, Throwable e);

    void w(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void v(String tag, String msg);
}
