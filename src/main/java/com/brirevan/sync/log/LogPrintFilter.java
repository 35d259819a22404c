package com.brirevan.sync.log;

import java.util.Properties;

/**
 * Decides from the log configuration (sync_log.properties) whether lines of a tag are recorded: a
 * property named "tag.&lt;tag&gt;" set to true or false decides for that tag, "tag.all" for the tags
 * not named; without either every tag is recorded.
 */
public class LogPrintFilter {

    public static boolean checkPrint(Properties properties, String logTag) {
        String value = properties.getProperty("tag." + logTag);
        if (value == null) {
            value = properties.getProperty("tag.all");
        }
        return value == null || Boolean.parseBoolean(value);
    }
}
