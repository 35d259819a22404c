/*
 * Reads and writes one Java properties file that holds the log settings under the phone root
 * folder. Each method opens a stream, does one load or store, and closes the stream in finally if
 * it was opened. Errors are logged, not thrown.
 */
package com.brirevan.settings.util;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 加载以及保存本地保存的日志配置类
 */
public class PropertiesUtil {

    /**
     * 日志属性文件
     */
    private static final String LOG_FILE_PATH = PhoneFolderManager.getRootDir() + "log.properties";

    /**
     * Returns null rather than an empty Properties when anything fails, such as a missing file or
     * a read error, so callers must check for null.
     */
    public static Properties loadProperties() {
        Properties property = new Properties();
        FileInputStream is = null;
        try {
            File file = new File(LOG_FILE_PATH);
            is = new FileInputStream(file);
            property.load(is);
            return property;
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
        return null;
    }

    /**
     * Replaces the whole file with the given properties under an empty comment header. A null
     * argument or a write error is only logged.
     */
    public static void saveProperties(Properties property) {
        FileOutputStream outputFile = null;
        try {
            File logFile = new File(LOG_FILE_PATH);
            // Creates the file if it is absent. The parent folder is not created here, so a
            // missing folder makes the write fail, and that failure is only logged.
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            outputFile = new FileOutputStream(logFile);
            property.store(outputFile, "");
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            if (outputFile != null) {
                try {
                    outputFile.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
    }
}
