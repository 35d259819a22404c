package com.brirevan.log.crash;

/**
 * Told of an exception that no thread caught.
 */
public interface CrashListener {
    void onUncaughtException(Thread thread, Throwable ex);
}
