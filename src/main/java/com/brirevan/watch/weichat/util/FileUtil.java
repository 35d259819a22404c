package com.brirevan.watch.weichat.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files of the old chat (voice and picture files under the external storage).
 */
public class FileUtil {

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Creates the file (or, with isDir, the folder) at path with its parent folders; returns it,
     * or null when it can't be created.
     */
    public static File createFile(String path, boolean isDir) {
        File file = new File(path);
        if (isDir) {
            return file.isDirectory() || file.mkdirs() ? file : null;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        try {
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes the file (or, with isDir, the folder and all it holds) at path.
     */
    public static boolean deleteFile(String path, boolean isDir) {
        if (path == null) {
            return false;
        }
        return delete(new File(path), isDir);
    }

    private static boolean delete(File file, boolean recursive) {
        if (recursive && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, true);
                }
            }
        }
        return !file.exists() || file.delete();
    }
}
