/*
 * Appends a log entry as one text line to a file in a given folder. saveLog makes sure the folder
 * and file exist, optionally archives by deleting every other entry in the folder, then hands off
 * to saveToFile. That method writes the entry's toString followed by CRLF.
 */
package com.brirevan.sync.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogSaver extends BaseLogSaver<LogStruct> {

    public static final String TAG = LogSaver.class.getSimpleName();

    @Override
    public void saveLog(String logFileFolder, String logFileName, boolean logFileArchive, LogStruct logStruct) {
        File logFileDir = new File(logFileFolder);
        if (!logFileDir.exists()) {
            logFileDir.mkdirs();
        }
        // Archiving keeps only the target file; any other file in the folder is deleted.
        if (logFileArchive) {
            File[] othelogFiles = logFileDir.listFiles();
            if(othelogFiles != null) {
                for (File othelogFile : othelogFiles) {
                    if (!othelogFile.getName().equals(logFileName)) {
                        othelogFile.delete();
                    }
                }
            }
        }
        File toSaveLogFile = new File(logFileFolder, logFileName);
        // A failed createNewFile is only printed; the write below still tries to create the file
        // itself.
        if (!toSaveLogFile.exists()) {
            try {
                toSaveLogFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        saveToFile(toSaveLogFile, logStruct, true);
    }

    @Override
    public void saveToFile(File logFile, LogStruct logStruct, boolean append) {
        StringBuffer sb = new StringBuffer(logStruct.toString());
        sb.append("\r\n");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(logFile, append);
            // getBytes uses the platform default charset, so the file encoding depends on the
            // device.
            fileOutputStream.write(sb.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(fileOutputStream != null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
