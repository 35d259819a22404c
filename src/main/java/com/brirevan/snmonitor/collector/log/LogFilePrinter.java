/*
 * Writes monitor log lines to files under one folder, one file per level and day as chosen by the
 * file name generator. println drops levels missing from MonitorLogManager's map, then hands each
 * line through a queue to a single background worker thread, which opens or switches files through
 * Writer and appends the message. Flushing is batched: writes pass through an RxJava debounce and
 * are flushed after 100 ms without a write, or directly once writes have gone unflushed for a
 * second. cleanLogFilesIfNecessary separately walks the folder and deletes files the clean
 * strategy selects.
 */
package com.brirevan.snmonitor.collector.log;

import android.text.TextUtils;

import com.elvishew.xlog.flattener.Flattener;
import com.elvishew.xlog.flattener.Flattener2;
import com.elvishew.xlog.internal.DefaultsFactory;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.backup.BackupStrategy;
import com.elvishew.xlog.printer.file.clean.CleanStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import rx.Observable;
import rx.Subscriber;

/**
 * <p>
 * tip：日志文件的保存
 */
class LogFilePrinter implements Printer {

    /**
     * Constant true, so println always queues to the worker and the direct doPrintln call after it
     * does not run.
     */
    private static final boolean USE_WORKER = true;

    private static final String TAG = "LogFilePrinter";

    /**
     * Milliseconds a burst of writes may stay on the debounced path before appendLog flushes
     * synchronously.
     */
    private static final int DEBOUNCE_LIMIT_TIME = 1000;
    private static final String FLUSH_LOG_FILE_INIT_DELAY_TIME =
            "flush_log_file_init_delay_time";
    private static final String FLUSH_LOG_FILE_DEBOUNCE_COMPLETED =
            "flush_log_file_debounce_completed";
    private static final String FLUSH_DONE_DEBOUNCE_TIME_OUT = "flush_log_file_done_debounce_time_out";
    private static final String FLUSH_START = "flush_log_file_start";
    private static final String FLUSH_DONE = "flush_log_file_done";

    /**
     * log文件所在文件夹路径
     */
    private final String folderPath;

    /**
     * log文件命名规则
     */
    private final FileNameGenerator fileNameGenerator;

    /**
     * log写入长度是否超过限制的策略，暂时未使用
     */
    private final BackupStrategy backupStrategy;

    /**
     * 历史log文件的删除策略
     */
    private final CleanStrategy cleanStrategy;

    /**
     * log文件的写入格式
     */
    private Flattener2 flattener;

    private Writer writer;

    private volatile Worker worker;

    /**
     * Time of the first write since the last flush, or 0 right after a flush; appendLog compares
     * it with DEBOUNCE_LIMIT_TIME.
     */
    private long lastDelayStartTime;

    /**
     * Subscriber captured from the debounce Observable and used to push writers into it; null
     * until the first debounced write and again after each close.
     */
    private Subscriber<Object> mDebounceSubscriber;

    /**
     * Receives the BufferedWriter the debounce emits after a quiet period and flushes it; debounce
     * with a time and unit emits on RxJava's computation scheduler, so this flush runs off the
     * worker thread.
     */
    private Subscriber mSubscriber = new Subscriber() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            MonitorLog.logCatE(LogCollectorConstants.MONITOR_NORMAL_TAG, e.getMessage());
        }

        @Override
        public void onNext(Object o) {
            BufferedWriter bufferedWriter = (BufferedWriter) o;
            try {
                flushLogFile(bufferedWriter);
            } catch (Exception e) {
                MonitorLog.logCatE(LogCollectorConstants.MONITOR_NORMAL_TAG, e.getMessage());
            }
        }
    };

    /**
     * Copies the builder's values, any unset one already filled by Builder.build, and creates the
     * folder if absent; the worker thread itself starts only on the first println.
     */
    LogFilePrinter(Builder builder) {
        folderPath = builder.folderPath;
        fileNameGenerator = builder.fileNameGenerator;
        backupStrategy = builder.backupStrategy;
        cleanStrategy = builder.cleanStrategy;
        flattener = builder.flattener;
        writer = new Writer();
        if (USE_WORKER) {
            worker = new Worker();
        }
        checkLogFolder();
    }

    /**
     * mkdirs also creates missing parents; its result is only logged, and a failure surfaces later
     * when Writer.open cannot create the file.
     */
    private void checkLogFolder() {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            boolean isMkdirs = folder.mkdirs();
            MonitorLog.logCatD(LogCollectorConstants.MONITOR_NORMAL_TAG, "log file folder:" + isMkdirs);
        }
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        // Only levels present in MonitorLogManager's level map are written; any other level is
        // dropped here.
        if (!MonitorLogManager.getInstance().getMonitorLevel().containsKey(logLevel)) {
            return;
        }

        long timeMillis = System.currentTimeMillis();
        if (USE_WORKER) {
            // Starting lazily means no thread exists until something is logged; start re-checks
            // under its lock, so concurrent first calls create one thread.
            if (!worker.isStarted()) {
                worker.start();
            }
            worker.enqueue(new LogItem(timeMillis, logLevel, tag, msg));
            return;
        }
        doPrintln(timeMillis, logLevel, tag, msg);
    }

    /**
     * Runs on the worker thread: picks the file for this line, switching when the generated name
     * differs from the open one, appends the message and optionally echoes it to logcat.
     */
    private void doPrintln(long timeMillis, int logLevel, String tag, String msg) {
        // Check file
        String lastFileName = writer.getLastFileName();
        // support file name changeable
        if (TextUtils.isEmpty(lastFileName) || fileNameGenerator.isFileNameChangeable()) {

            //根据当前日期去生成文件名
            String newFileName = fileNameGenerator.generateFileName(logLevel, System.currentTimeMillis());

            // Not caught here; on the worker thread it ends the run loop, which clears the started
            // flag so the next println starts a new thread.
            if (newFileName == null || newFileName.trim().length() == 0) {
                throw new IllegalArgumentException("File name should not be empty.");
            }
            // The same name keeps the open file in use; otherwise the old writer is closed and the
            // new name opened, and if opening fails this line is dropped.
            if (!newFileName.equals(lastFileName)) {
                // Close old file
                if (writer.isOpened()) {
                    writer.close();
                }

                // Open new file
                if (!writer.open(newFileName)) {
                    return;
                }
            }
        }

        // The file receives msg exactly as given, placeholders included; only the logcat copy
        // below has them replaced.
        writer.appendLog(msg);

        if (MonitorLogManager.getInstance().isDebugLogOpen()) {

            //把换行和分隔占位符还原后再输出到logcat
            if (!TextUtils.isEmpty(MonitorLogManager.getInstance().getReplaceNewLine())) {
                // The newline placeholder is replaced with a real newline first, then the split
                // placeholder with two spaces, using the patterns MonitorLogManager holds.
                Matcher matcher = MonitorLogManager.getInstance().getReplaceNewLinePattern().matcher(msg);
                String temp = matcher.replaceAll(LogCollectorConstants.NEW_LINE_REPLACE_STR);
                Matcher othermatcher = MonitorLogManager.getInstance().getReplaceSplitStringPattern().matcher(temp);
                msg = othermatcher.replaceAll(LogCollectorConstants.SPLIT_REPLACE_STR);
            }

            MonitorLog.logCatD(tag, msg);
        }
    }

    /**
     * listFiles returns null when the folder does not exist or cannot be read, and then nothing is
     * cleaned.
     */
    public void cleanLogFilesIfNecessary() {
        File dir = new File(folderPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        forDelete(files);
    }

    /**
     * 遍历删除所有过期的log文件
     */
    private void forDelete(File[] files) {
        // Readable subdirectories are recursed into rather than deleted; any other entry,
        // including a directory whose listing fails, goes to the clean strategy and is deleted
        // when it says so.
        for (File file : files) {
            if (file.isDirectory() && file.listFiles() != null) {
                forDelete(file.listFiles());
            } else {
                if (cleanStrategy.shouldClean(file)) {
                    boolean deleteResult = file.delete();
                    MonitorLog.logCatI(LogCollectorConstants.MONITOR_NORMAL_TAG
                            , String.format("log file:%s, is delete :%s", file.getAbsolutePath(),
                                            deleteResult));
                }
            }
        }
    }

    /**
     * Single consumer of an unbounded queue: println puts items from any thread and the one worker
     * thread takes and writes them in order.
     */
    private class Worker implements Runnable {

        private BlockingQueue<LogItem> logs = new LinkedBlockingQueue<>();
        private volatile boolean started;

        void enqueue(LogItem logItem) {
            try {
                // With no capacity bound put never waits for space; if it throws, the item is
                // dropped after the error is logged.
                logs.put(logItem);
            } catch (Exception e) {
                MonitorLog.logCatE(LogCollectorConstants.MONITOR_NORMAL_TAG, e.getMessage());
            }
        }

        boolean isStarted() {
            synchronized (this) {
                return started;
            }
        }

        void start() {
            synchronized (this) {
                if (started) {
                    return;
                }
                new Thread(this, "log_printer_thread").start();
                started = true;
            }
        }

        @Override
        public void run() {
            try {
                while (true) {
                    LogItem logItem = logs.take(); // Blocked while no log exist in the queue
                    if (logItem == null) {
                        return;
                    }
                    doPrintln(logItem.timeMillis, logItem.level, logItem.tag, logItem.msg);
                }
            } catch (Exception e) {
                // Any exception from doPrintln ends the loop; clearing started lets the next
                // println launch a fresh thread, which writes the items still queued.
                MonitorLog.logCatE(LogCollectorConstants.MONITOR_NORMAL_TAG, e.getMessage());
                synchronized (this) {
                    started = false;
                }
            }
        }
    }

    /**
     * Holds the one open log file and its buffered writer; lastFileName is non-null only while a
     * file is open, and doPrintln compares it to decide whether to switch.
     */
    private class Writer {

        private BufferedWriter bufferedWriter;

        private String lastFileName;

        private File logFile;

        boolean isOpened() {
            return bufferedWriter != null;
        }

        String getLastFileName() {
            return lastFileName;
        }

        File getFile() {
            return logFile;
        }

        /**
         * 指定文件作为本次log写入的文件
         */
        boolean open(String fileName) {
            // Open file
            lastFileName = fileName;
            // lastFileName is set before the attempt and reset to null on any failure, so an empty
            // name makes the next line try again.
            logFile = new File(folderPath, fileName);
            if (!logFile.exists()) {
                try {
                    File file = logFile.getParentFile();
                    if (!file.exists()) {
                        boolean isMakeDir = file.mkdirs();
                    }

                    boolean isCreateNewFile = logFile.createNewFile();
                } catch (Exception e) {
                    MonitorLog.logCatE(LogCollectorConstants.MONITOR_NORMAL_TAG, e.getMessage());
                    lastFileName = null;
                    logFile = null;
                    return false;
                }
            }

            try {
                // Append mode keeps earlier lines when the same day's file is reopened, for
                // example after a level switch closed it.
                FileWriter writer = new FileWriter(logFile, true);   // Append mode
                bufferedWriter = new BufferedWriter(writer);
                return true;
            } catch (Exception e) {
                MonitorLog.logCatE(LogCollectorConstants.MONITOR_NORMAL_TAG, e.getMessage());
                lastFileName = null;
                logFile = null;
                return false;
            }
        }

        /**
         * 关闭并且释放资源
         */
        boolean close() {
            // Completing the debounce stream and dropping the reference makes the next debounced
            // write build a new Observable bound to the current writer.
            if (mDebounceSubscriber != null) {
                mDebounceSubscriber.onCompleted();
                mDebounceSubscriber = null;
            }
            if (bufferedWriter != null) {

                try {
                    bufferedWriter.close();
                    return true;
                } catch (Exception e) {
                    MonitorLog.logCatE(LogCollectorConstants.MONITOR_NORMAL_TAG, e.getMessage());
                    return false;
                } finally {
                    // Cleared even when close throws, so isOpened reports false and the next line
                    // opens a fresh file.
                    bufferedWriter = null;
                    lastFileName = null;
                    logFile = null;
                }
            }
            return true;
        }

        /**
         * 追加写入一行log
         */
        void appendLog(String flattened) {
            try {
                bufferedWriter.write(flattened);
                bufferedWriter.newLine();

                if (lastDelayStartTime == 0) {
                    lastDelayStartTime = System.currentTimeMillis();
                }
                // Example: lines every 50 ms from a first write at 0; each one before 1000 ms
                // restarts the 100 ms debounce, so nothing flushes until the write at 1000 ms
                // flushes directly. A 100 ms gap instead lets the debounce emit and mSubscriber
                // flush.
                if (System.currentTimeMillis() - lastDelayStartTime < DEBOUNCE_LIMIT_TIME) {
                    debounceFlushFileAsync(100,
                                           TimeUnit.MILLISECONDS,
                                           mSubscriber,
                                           bufferedWriter);
                } else {
                    flushLogFile(bufferedWriter);
                }
            } catch (Exception e) {
                MonitorLog.logCatE(LogCollectorConstants.MONITOR_NORMAL_TAG, e.getMessage());
            }
        }
    }

    /**
     * OnSubscribe runs synchronously during subscribe, so mDebounceSubscriber is set by the check
     * below; each onNext restarts the debounce timer and only the last item of a quiet period
     * reaches the given subscriber.
     */
    private void debounceFlushFileAsync(long time, TimeUnit unit, Subscriber subscriber,
                                        Object type) {
        if (mDebounceSubscriber == null) {
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    mDebounceSubscriber = subscriber;
                }
            })
                      .debounce(time, unit)
                      .subscribe(subscriber);

        }
        if (mDebounceSubscriber != null) {
            mDebounceSubscriber.onNext(type);
        }
    }

    /**
     * Resetting the burst start here means the next write begins a new one-second window.
     */
    private void flushLogFile(BufferedWriter bufferedWriter) throws IOException {
        bufferedWriter.flush();
        lastDelayStartTime = 0;
    }

    private static class LogItem {

        long timeMillis;
        int level;
        String tag;
        String msg;

        LogItem(long timeMillis, int level, String tag, String msg) {
            this.timeMillis = timeMillis;
            this.level = level;
            this.tag = tag;
            this.msg = msg;
        }
    }

    /**
     * Only the folder path is required; build fills any unset strategy, name generator or
     * flattener with the logging library's defaults.
     */
    public static class Builder {

        String folderPath;
        FileNameGenerator fileNameGenerator;
        BackupStrategy backupStrategy;
        CleanStrategy cleanStrategy;
        Flattener2 flattener;

        public Builder(String folderPath) {
            this.folderPath = folderPath;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return Builder.this;
        }

        public Builder backupStrategy(BackupStrategy backupStrategy) {
            this.backupStrategy = backupStrategy;
            return Builder.this;
        }

        public Builder cleanStrategy(CleanStrategy cleanStrategy) {
            this.cleanStrategy = cleanStrategy;
            return Builder.this;
        }

        /**
         * Adapts a Flattener to Flattener2; the adapter drops the timestamp argument.
         */
        public Builder logFlattener(final Flattener flattener) {
            return Builder.this.flattener(new Flattener2() {
                @Override
                public CharSequence flatten(long timeMillis, int logLevel, String tag, String msg) {
                    return flattener.flatten(logLevel, tag, msg);
                }
            });
        }

        public Builder flattener(Flattener2 flattener) {
            this.flattener = flattener;
            return Builder.this;
        }

        public LogFilePrinter build() {
            fillEmptyFields();
            return new LogFilePrinter(this);
        }

        private void fillEmptyFields() {
            if (fileNameGenerator == null) {
                fileNameGenerator = DefaultsFactory.createFileNameGenerator();
            }
            if (backupStrategy == null) {
                backupStrategy = DefaultsFactory.createBackupStrategy();
            }
            if (cleanStrategy == null) {
                cleanStrategy = DefaultsFactory.createCleanStrategy();
            }
            if (flattener == null) {
                flattener = DefaultsFactory.createFlattener2();
            }
        }
    }
}
