/*
 * Reads and writes a Properties file named log.properties directly under the phone root directory.
 */
package com.brirevan.watch.util;

import com.brirevan.data.phone.file.PhoneFolderManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class PropertiesUtil
{
    /**
     * Built once when the class loads by plain concatenation, so the root directory string itself
     * must supply the path separator.
     */
    private static final String PROP_PATH = PhoneFolderManager.getRootDir() + "log.properties";

    public static Properties loadConfig()
    {
        Properties properties = new Properties();
        try
        {
            properties.load(new FileInputStream(PROP_PATH));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure, including a missing file, yields null rather than an empty Properties,
            // so callers must check for null.
            properties = null;
        }

        return properties;
    }

    public static boolean saveConfig(final Properties properties)
    {
        boolean isSuc = true;
        try
        {
            File file = new File(PROP_PATH);
            if (!file.exists())
            {
                file.createNewFile();
            }
            // A missing file is created first; any exception on the way makes the method return
            // false.
            properties.store(new FileOutputStream(file), "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            isSuc = false;
        }
        return isSuc;
    }

}
