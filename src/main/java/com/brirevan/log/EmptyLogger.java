package com.brirevan.log;

/**
 * The logger put in place when logging is switched off by the log configuration: it drops every
 * entry.
 */
public enum EmptyLogger implements ILogger {
    Instance;

    @Override
    public void log(Level level, String tag, String message) {
        // logging is switched off: nothing is printed or saved
    }
}
