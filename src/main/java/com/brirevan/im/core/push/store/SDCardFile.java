package com.brirevan.im.core.push.store;

import android.os.Environment;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Values the push service keeps on external storage, so that they outlive a reinstall (the
 * device id): one properties file.
 */
public class SDCardFile {
    private static final String TAG = LogTag.tag("SDCardFile");

    private static File getFile() {
        return new File(Environment.getExternalStorageDirectory(), "impush/push_info.properties");
    }

    private static synchronized Properties load() {
        Properties properties = new Properties();
        File file = getFile();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                LogUtil.e(TAG, e);
            }
        }
        return properties;
    }

    private static synchronized void save(Properties properties) {
        File file = getFile();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            LogUtil.w(TAG, "can't create " + dir);
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        }
    }

    public static String getString(String key) {
        return load().getProperty(key);
    }

    /**
     * Stores the value; an empty one removes the key.
     */
    public static synchronized void putString(String key, String value) {
        Properties properties = load();
        if (value == null || value.length() == 0) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
        save(properties);
    }

    public static synchronized void clear() {
        File file = getFile();
        if (file.exists() && !file.delete()) {
            LogUtil.w(TAG, "can't delete " + file);
        }
    }
}
