/*
 * Collects system crash records from log folders on external storage, turns them into exception
 * events and bulk-inserts them through ShareHelper. The constructor scans right away: folders
 * under logRoot whose names sort after the stored recordDir are expanded into their children, and
 * files named with filePrefix and fileSuffix are gathered into a list. A non-empty list is copied
 * into crashFiles and handed to a new thread that runs run(). run() parses each file into
 * errorList, inserts the events, saves the last file's folder name as the new recordDir and
 * deletes logRoot's contents.
 */
package com.brirevan.bigdata.collector.exception.system;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Process;

import com.brirevan.bigdata.collector.ShareHelper;
import com.brirevan.bigdata.collector.config.OtherInfo;
import com.brirevan.bigdata.collector.encapsulation.entity.event.ExceptionEvent;
import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.common.utils.SharedPrefUtils;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

// 系统异常上传
public class UploadSystemException implements Runnable {

    /**
     * Created only when a scan result is non-empty; it runs this object's run().
     */
    private Thread execThread;
    /**
     * Files chosen by filterFiles, replaced wholesale when a non-empty list arrives and read in
     * order by run().
     */
    private List<File> crashFiles = new ArrayList<File>();
    /**
     * Appended by readFile with one entry per begin/end pair; run() maps it index by index to
     * ContentValues.
     */
    private List<SystemCrashInfo> errorList = new ArrayList<SystemCrashInfo>();
    private String logRoot = Environment.getExternalStorageDirectory()+"/Logs_Collector/";
    private String filePrefix = "Log.crash_";
    private String fileSuffix = ".log";
    private static final String defaultDirName = "Folder_20170100";
    /**
     * Folder name saved after the last upload, read once at construction; folder names are
     * compared with it as plain strings.
     */
    private String recordDir = SharedPrefUtils.getInstance().getKeyStringValue(OtherInfo.SYSTEM_LOG_RECORD_TIME, defaultDirName);//上次记录的日志文件夹的时间戳

    public UploadSystemException() {
        this.filterFiles();
    }

    /**
     * 删除指定文件夹下所有文件
     * @param path 文件夹完整绝对路径
     */
    private boolean delAllFile(String path) {
        // Returns true only when at least one subdirectory was found and removed; deleting plain
        // files alone leaves it false.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Joins child names with or without an extra separator, so callers may pass the path
            // with or without a trailing slash.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // The subdirectory is emptied first because File.delete removes only empty
                // directories.
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹
     *
     * @param folderPath 文件夹完整绝对路径
     */
    private void delFolder(String folderPath) {
        try {
            //删除完里面所有内容
            delAllFile(folderPath);
            String filePath = folderPath.toString();
            File myFilePath = new File(filePath);
            //删除空文件夹
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 过滤不合规格的文件
    private void filterFiles() {
        // Nothing is scheduled when logRoot is missing or has no entries, so run() never starts in
        // that case.
        File file = new File(logRoot);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                Observable.a(files)
                        // 过滤时间较早的文件夹
                        .l(new Func1<File, Boolean>() {
                            @Override
                            public Boolean call(File file) {
                                // compareTo >= 1 keeps only names sorting strictly after
                                // recordDir; with recordDir "Folder_1", "Folder_2" compares
                                // positive and passes, while "Folder_1" gives 0 and is skipped.
                                return  file.getName().compareTo(recordDir) >= 1;
                            }
                        })
                        .n(new Func1<File, Observable<File>>() {
                            @Override
                            public Observable<File> call(File file) {
                                // listFiles returns null for plain files or unreadable folders; an
                                // empty array is substituted so such entries contribute no
                                // children.
                                File[] children = file.listFiles();
                                return Observable.a(children != null ? children : new File[0]);
                            }
                        })
                        // 过滤不符合命名规范的文件
                        .l(new Func1<File, Boolean>() {
                            @Override
                            public Boolean call(File file) {
                                String name = file.getName();
                                // Both checks must hold: "Log.crash_1.log" passes, but
                                // "Log.crash_1.txt" does not.
                                return (name.startsWith(filePrefix)) && (name.endsWith(fileSuffix));
                            }
                        })
                        .G()
                        .d(Schedulers.e())
                        .g(new Action1<List<File>>() {
                            @Override
                            public void call(List<File> files) {
                                // An empty list leaves crashFiles unchanged and starts no thread.
                                if (files != null && files.size() > 0) {
                                    crashFiles.clear();
                                    crashFiles.addAll(files);
                                    execThread = new Thread(UploadSystemException.this);
                                    execThread.start();
                                }
                            }
                        });
            }
        }
    }

    /**
     * 读取文件Crash 信息
     * @param filePath 文件路径
     */
    private void readFile(String filePath) {
        Scanner scanner = null;
        FileInputStream fis = null;
        LogUtil.i("life", "异常信息日志:" + filePath);
        try {
            fis = new FileInputStream(filePath);
            scanner = new Scanner(fis, "UTF-8");
            StringBuilder bodyBuilder = new StringBuilder();
            // crashTime starts as this label and is not reset after a block ends, so it keeps the
            // last begin line's time until the next begin line.
            String crashTime = "System Crash Log";
            while (scanner.hasNextLine()) {
                String tmp = scanner.nextLine();
                // indexOf > 0 requires the marker to follow at least one character, so a line that
                // starts with the marker is not treated as a boundary.
                if (tmp.indexOf("xtc_crash_begin") > 0) {
                    bodyBuilder.append(tmp);
                    // The first 20 characters of the begin line become the crash time; a begin
                    // line shorter than 20 characters throws StringIndexOutOfBoundsException,
                    // which the IOException handler does not catch.
                    crashTime = tmp.substring(0, 20);
                } else if (tmp.indexOf("xtc_crash_end") > 0) {
                    // The end line closes the block: the begin, inner and end lines are joined
                    // without separators into one entry, and then the builder is reset.
                    bodyBuilder.append(tmp);
                    final SystemCrashInfo crashInfo = new SystemCrashInfo();
                    crashInfo.filePath = filePath;
                    crashInfo.crashTime = crashTime;
                    crashInfo.crashInfo = bodyBuilder.toString();
                    errorList.add(crashInfo);
                    bodyBuilder = new StringBuilder();
                } else if (bodyBuilder.toString().indexOf("xtc_crash_begin") > 0) {
                    bodyBuilder.append(tmp);
                }
            }
        } catch (IOException e) {
            if(Constants.isDebug) {
                LogUtil.e(e);
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    if(Constants.isDebug) {
                        LogUtil.e(e);
                    }
                }
            }
            if (scanner != null) {
                scanner.close();
            }
        }
    }

    @Override
    public void run() {
        // Background priority keeps file parsing and inserts from competing with foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        for (File file : crashFiles) {
            if (file.exists()) {
                readFile(file.getPath());
            }
        }
        // With no parsed blocks, nothing is inserted, recordDir is not advanced and logRoot is
        // kept.
        if (errorList.size() > 0) {
            ContentValues[] crashValues = new ContentValues[errorList.size()];
            for (int i = 0; i < errorList.size(); i++) {
                final SystemCrashInfo sysInfo = errorList.get(i);
                ExceptionEvent event = new ExceptionEvent();
                event.reason = sysInfo.crashTime;
                event.stack = sysInfo.crashInfo;
                event.filePath = sysInfo.filePath;
                event.functionName = "系统异常";
                event.makeData();
                crashValues[i] = event.getContentValues();
            }
            ShareHelper.getInstance().insertBulk(crashValues);
            // 记录本次处理的日志文件夹时间戳
            final File lastFile = crashFiles.get(crashFiles.size() - 1);
            if (lastFile.exists()) {
                final File lastDir = lastFile.getParentFile();
                if (lastDir.exists()) {
                    SharedPrefUtils.getInstance().saveKeyStringValue(OtherInfo.SYSTEM_LOG_RECORD_TIME, lastDir.getName());
                }
            }

            // The contents of logRoot are removed after the insert, but the root folder itself
            // stays, since delAllFile deletes only its children.
            File file = new File(logRoot);
            if(file.exists()){
                delAllFile(logRoot);
            }
        }
    }
}
