package com.brirevan.log.network;

import com.brirevan.log.LogConfig;
import com.brirevan.log.util.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The log switches that can be pushed to the phone as a properties file (the net config path of
 * {@link LogConfig}): {@code <app name>.logEnabled} (1 on, 0 off) and {@code <app name>.logLevel}
 * (the number of an {@link com.brirevan.log.ILogger.Level}). A value that is missing reads -1.
 */
public class NetLogProperties {

    public static final String KEY_LOG_ENABLED = ".logEnabled";
    public static final String KEY_LOG_LEVEL = ".logLevel";

    public int logEnabled = -1;
    public int logLevel = -1;

    public static String getPropPath(LogConfig logConfig) {
        return logConfig.getNetConfigPath();
    }

    public static NetLogProperties loadConfig(String confPath, String confKey) {
        NetLogProperties result = new NetLogProperties();
        if (TextUtils.isEmpty(confPath)) {
            return result;
        }
        File file = new File(confPath);
        if (!file.isFile()) {
            return result;
        }
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            properties.load(in);
        } catch (IOException e) {
            android.util.Log.w("NetLogProperties", "unreadable " + confPath, e);
            return result;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // already read
                }
            }
        }
        String prefix = confKey == null ? "" : confKey;
        result.logEnabled = readInt(properties, prefix + KEY_LOG_ENABLED);
        result.logLevel = readInt(properties, prefix + KEY_LOG_LEVEL);
        return result;
    }

    private static int readInt(Properties properties, String key) {
        String value = properties.getProperty(key);
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
