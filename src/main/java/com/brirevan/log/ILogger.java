package com.brirevan.log;

/**
 * A log sink: one entry is a level, a tag and a message.
 */
public interface ILogger {

    /**
     * Log levels in rising order; the ordinal is the level number that the xlog appender takes
     * (0 verbose ... 5 fatal, 6 none).
     */
    enum Level {
        Verbose, Debug, Info, Warn, Error, Fatal, None;

        /**
         * The level with the given number, as written in the log configuration.
         */
        public static Level intToLevel(int level) throws NoSuchLevelException {
            Level[] levels = values();
            if (level < 0 || level >= levels.length) {
                throw new NoSuchLevelException(level);
            }
            return levels[level];
        }

        public static class NoSuchLevelException extends Exception {
            public NoSuchLevelException(int level) {
                super("No log level " + level);
            }
        }
    }

    void log(Level level, String tag, String message);
}
