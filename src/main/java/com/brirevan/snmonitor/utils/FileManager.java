/*
 * Appends one line of text to a file, creating the directory and file when needed, and logs how
 * long each write took. writeTxtToFile first calls makeFilePath, which creates the directory
 * through makeRootDirectory and then the empty file, before opening the file for appending.
 */
package com.brirevan.snmonitor.utils;

import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

public class FileManager {
    private static final String TAG = "FileManager";

    public static void writeTxtToFile(String strcontent, String filePath, String fileName){
        long time = System.currentTimeMillis();
        makeFilePath(filePath, fileName);
        // Path and name are joined by plain concatenation, so filePath must end with a separator
        // for the file to land inside that directory.
        String strFilePath = filePath + fileName;
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d(TAG, "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Seeking to the current length makes the write an append rather than an overwrite,
            // and "rwd" mode writes the content synchronously to storage.
            RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
            randomFile.seek(file.length());
            randomFile.write(strContent.getBytes());
            randomFile.close();
        } catch (Exception e) {
            Log.e(TAG, "Error on write File:" + e);
        }
        // Logged whether or not the write succeeded, in milliseconds.
        Log.i(TAG, "写入" + fileName + "耗时 -> " + (System.currentTimeMillis() - time));
    }

    private static File makeFilePath(String filePath, String fileName) {
        makeRootDirectory(filePath);
        File file = null;
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    private static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last directory level; missing parents are made later by
                // getParentFile().mkdirs() in writeTxtToFile.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }
}
