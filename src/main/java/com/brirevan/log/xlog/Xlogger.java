/*
 * Sends log calls to an xlog appender that is started lazily by the first message that reaches the
 * save path. The public three-argument log checks whether logging is enabled and what the save
 * level is, captures stack info and may print to the console. It then splits large messages into
 * tagged chips, and each chip is either written through sXlogImp or handed to saveLogAndInit. The
 * first hand-off sets the file prefix and path and calls initLog and open, which switch sXlogImp
 * from DebugXlog to Xlog and replay BufferLog and sLogData. The flags sIsPreparing and
 * sIsPrepared, taken under the Log and LogUtil class locks, order this switch across threads.
 */
package com.brirevan.log.xlog;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.mars.xlog.IXlog;
import com.tencent.mars.xlog.Xlog;
import com.brirevan.log.BufferLog;
import com.brirevan.log.EmptyLogger;
import com.brirevan.log.ILogger;
import com.brirevan.log.IStackLogger;
import com.brirevan.log.LogConfig;
import com.brirevan.log.LogUtil;
import com.brirevan.log.network.NetLogProperties;
import com.brirevan.log.util.ActivityUtils;
import com.brirevan.log.util.StackUtils;
import com.brirevan.log.util.TextUtils;
import com.brirevan.log.util.UUIDUtil;
import com.brirevan.secret.XTCSecretUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public enum Xlogger implements IXlog,IStackLogger{
    Instance;

    /**
     * Frame depth passed to StackUtils.makeAndroidStackInfo in log(level, tag, message). It is
     * tied to how many calls lie between the caller and that method, so adding or removing a
     * wrapper layer shifts which frame is reported.
     */
    private static final int StackPosition = 8;

    // chars per log chip; a chip is shrunk by a third of this while it exceeds XLOG_LENGTH_CHIP_LIMIT bytes
    private static final int SHOW_LARGE_LOG_ACCURACY_MIN = 12000;

    public static final int XLOG_LENGTH_CHIP_LIMIT = 16000;

    /**
     * Starts as DebugXlog.Instance and is replaced by Xlog.Instance only inside open. Every write
     * and the level, flush and close calls go through whichever one is current.
     */
    @NonNull
    private static IXlog sXlogImp = DebugXlog.Instance;

    //xlog初始化完成前缓存的日志列表
    private static List<IStackLogger.LogDatum> sLogData = new ArrayList<>();

    //日志xlog是否已经初始化
    public static volatile boolean sIsPrepared = false;

    /**
     * Set once, by the first thread that enters saveLogAndInit's locked branch; it is never reset.
     */
    private static volatile boolean sIsPreparing = false;

    /**
     * Opens the xlog appender, then writes out the logs cached before initialization.
     *
     * @param level      - setting level
     * @param mode       - setting mode
     * @param cacheDir   - where to store cache file
     * @param logDir     - where to store log file
     * @param namePrefix - log name prefix
     */
    private static void open(ILogger.Level level, int mode, String cacheDir, String logDir, String namePrefix) {

        sXlogImp = Xlog.Instance;

        String publicKey;
        try {
            publicKey = XTCSecretUtil.getXLogPublicKey();
        } catch (Error e) {
            // the key's native library is missing: the log is written without encryption
            publicKey = null;
        }
        // The first argument is true and the level is passed by ordinal. A null publicKey from the
        // catch above is passed straight through.
        Xlog.open(true, level.ordinal(), mode, cacheDir, logDir, namePrefix, publicKey);

        // Setting sIsPrepared and replaying under the same LogUtil lock that saveLogAndInit uses
        // to append. No datum can be added to sLogData after the replay has started.
        synchronized (LogUtil.class) {
            sIsPrepared = true;

            // Entries buffered in BufferLog are written first, so they come before the ones cached
            // in sLogData.
            saveBufferLog();

            for (IStackLogger.LogDatum datum : sLogData) {

                if (datum == null) {
                    Log.e("LOG_ASSERT", "Datum is null, sLogData=" + sLogData);
                    continue;
                }

                safeLog(datum);
            }

            sLogData.clear();
            // Nulling the list is only sound because sIsPrepared is already true under this lock.
            // After this point saveLogAndInit takes the direct safeLog branch and never touches
            // sLogData.
            sLogData = null;
        }
    }

    private static void loadNetConfig(@NonNull LogConfig logConfig) {
        String confPath = NetLogProperties.getPropPath(logConfig);
        String confKey = logConfig.getAppName();
        NetLogProperties properties = NetLogProperties.loadConfig(confPath, confKey);
        int logEnabled = properties.logEnabled;
        // A properties value of -1 is treated as enabled (1); any other value, including 0, is
        // kept as-is.
        if (logEnabled == -1){
            LogConfig.sLogEnabled = 1;
        } else {
            LogConfig.sLogEnabled = logEnabled;
        }
        int logLevel = properties.logLevel;
        try {
            // An unknown level number falls back to Verbose.
            logConfig.setSaveLevel(ILogger.Level.intToLevel(logLevel));
        } catch (ILogger.Level.NoSuchLevelException e) {
            logConfig.setSaveLevel(ILogger.Level.Verbose);
        }
    }

    private static void saveLogAndInit(
            ILogger.Level level,
            @NonNull String tag,
            @NonNull String message,
            IStackLogger.StackInfo stackInfo
    ) {
        // The time is put in front of the tag, giving a tag of the form "12:03:44.120][MyTag".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
        String formatDate = sdf.format(new Date());
        String formatTag = formatDate + "][" + tag;

        // 初始化已经开始
        if (sIsPreparing) {
            // Some thread has already started initialization. Under the LogUtil lock, the message
            // is written directly if open has finished, otherwise it is queued.
            synchronized (LogUtil.class) {
                IStackLogger.LogDatum logDatum = new IStackLogger.LogDatum(level, stackInfo, formatTag, message);
                if (sIsPrepared) {
                    safeLog(logDatum);
                } else {
                    // cache the logs until the logger is initialized
                    if (sLogData.size() < 96) {
                        // The cache is capped at 96 entries, so messages beyond that before open
                        // completes are discarded.
                        sLogData.add(logDatum);
                    }
                }
            }

        }
        // 首次进入，开始初始化xlog
        else {
            // Only one thread passes the !sIsPreparing check. It keeps the Log.class lock through
            // initLog, so a second thread waiting here only gets in after open has set
            // sIsPrepared, and it can then log directly.
            synchronized (com.brirevan.log.Log.class) {
                if (!sIsPreparing) {
                    sIsPreparing = true;
                    synchronized (LogUtil.class) {
                        // The initializing thread queues its own message instead of writing it, so
                        // open replays it together with the rest.
                        sLogData.add(new IStackLogger.LogDatum(level, stackInfo, formatTag, message));
                    }

                    Context context = LogConfig.sLogConfig.context;
                    setFilePrefix(context,LogConfig.sLogConfig);

                    String logPath = generateLogPath(LogConfig.sLogConfig);
                    LogConfig.sLogConfig.setLogPath(logPath);
                    // The Context is cleared here because it is only needed for setFilePrefix
                    // above.
                    LogConfig.sLogConfig.context = null;

                    initLog(LogConfig.sLogConfig);

                } else {
                    safeLog(new IStackLogger.LogDatum(level, stackInfo, formatTag, message));
                }
            }
        }
    }


    /**
     * Replays BufferLog's entries through the now-open appender and then drops that list. It is
     * called only from open, inside the LogUtil lock.
     */
    private static void saveBufferLog(){
        List<IStackLogger.LogDatum> bufferLog = BufferLog.getBufferLog();
        if(bufferLog == null || bufferLog.size() <= 0){
            return;
        }
        for (IStackLogger.LogDatum datum : bufferLog) {

            if (datum == null) {
                Log.e("LOG_ASSERT", "Datum is null, sLogData=" + sLogData);
                continue;
            }

            safeLog(datum);
        }

        BufferLog.clearBufferLog();
    }

    private static void initLog(LogConfig logConfig) {

        // When saving is disabled, the appender is opened with Level.None. The prefix has all its
        // whitespace removed, so "My App#main" becomes "MyApp#main".
        open(
                logConfig.isSaveLog() ? logConfig.getSaveLevel() : ILogger.Level.None,
                0,
                logConfig.getCachePath(),
                logConfig.getLogPath(),
                logConfig.getFilePrefix().replaceAll("\\s", "")
        );
    }

    /**
     * The process name is added only when the prefix still equals the app name. For app "Foo" in
     * process "com.foo:push", the prefix becomes "Foo#com.foo:push"; a custom prefix or an empty
     * process name leaves it unchanged.
     */
    private static void setFilePrefix(Context context,LogConfig logConfig){
        String filePrefix = logConfig.getAppName();

        String configFilePrefix = logConfig.getFilePrefix();
        if(!configFilePrefix.equals(filePrefix)){
            // 已经自定义了filePrefix
            return;
        }

        String processName = ActivityUtils.getProcessName(context);
        if(processName.equals("")){
            return;
        }
        logConfig.setFilePrefix(filePrefix+"#"+processName);
    }

    private static String generateLogPath(LogConfig logConfig) {
        String logPath = logConfig.getLogPath();
        // A configured path is returned as is. Without one, the path is built under external
        // storage, with the app name as the last segment when it is present.
        if(TextUtils.isEmpty(logPath)) {

            String appName = logConfig.getAppName();

            if (!TextUtils.isEmpty(appName)) {
                return Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/xtcdata/logs/" + appName;
            } else {
                return Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/xtcdataa/logs/";
            }
        }

        return logPath;
    }

    /**
     * Replays a stored datum through the stack-info overload, which writes to sXlogImp without any
     * enablement or level checks.
     */
    private static void safeLog(@NonNull IStackLogger.LogDatum logDatum) {
        Instance.log(
                logDatum._logLevel,
                logDatum._stackInfo,
                logDatum._tag,
                logDatum._message
        );
    }


    @Override
    public void log(
            ILogger.Level logLevel,
            IStackLogger.StackInfo stackInfo,
            @NonNull String tag,
            @NonNull String message
    ) {
        sXlogImp.log(
                logLevel.ordinal(), tag,
                stackInfo._fileName,
                stackInfo._methodName,
                stackInfo._lineNumber,
                stackInfo._pid, stackInfo._tid, stackInfo._mainTid,
                message
        );
    }

    @Override
    public void log(
            ILogger.Level logLevel,
            @NonNull final String tag,
            @NonNull String message
    ) {
        // With no config or an empty message, nothing is printed or saved.
        if (LogConfig.sLogConfig == null || TextUtils.isEmpty(message)) {
            return;
        }

        // -1 means the remote config has not been read yet. On the call that loads it, only a
        // value of 0 installs EmptyLogger; on later calls any value other than 1 does.
        if (LogConfig.sLogEnabled == -1) {
            loadNetConfig(LogConfig.sLogConfig);
            if (LogConfig.sLogEnabled == 0){
                com.brirevan.log.Log.setLogger(EmptyLogger.Instance);
                return;
            }
        } else if (LogConfig.sLogEnabled != 1) {
            com.brirevan.log.Log.setLogger(EmptyLogger.Instance);
            return;
        }

        // Stack info is captured here, once, and shared by the console output and by every chip
        // saved below.
        StackInfo stackInfo = StackUtils.makeAndroidStackInfo(StackPosition);

        if (LogConfig.sLogConfig.isPrintConsole()) {
            // show large log
            StackUtils.showLargeLog(
                    LogConfig.sLogConfig.getConsoleLogMaxLength(),
                    logLevel,
                    tag,
                    message,
                    stackInfo
            );

        }

        if (LogConfig.sLogConfig.isSaveLog()) {
            final ILogger.Level saveLevel = LogConfig.sLogConfig.getSaveLevel();

            if(saveLevel == null){
                return;
            }

            // A message is saved only when its level ordinal is at least the save level's ordinal;
            // an equal ordinal passes.
            if (saveLevel.ordinal() > logLevel.ordinal()) {
                return;
            }

            // sIsPrepared is read once here and the same value is used for every chip of this
            // message.
            showLargeLog(logLevel, tag, message, stackInfo, sIsPrepared);

        }
    }

    /**
     * 将大日志分片后存储
     */
    private void showLargeLog(
            final ILogger.Level logLevel,
            @NonNull final String tag,
            @NonNull String message,
            final IStackLogger.StackInfo stackInfo,
            final boolean isPrepared
    ) {
        // split messages longer than one chip
        int messageLength = message.length();

        // The split starts only above 12000 chars. Each chip is measured in UTF-8 bytes and cut
        // back by 4000 chars at a time until it is at most 16000 bytes.
        if (messageLength > SHOW_LARGE_LOG_ACCURACY_MIN) {
            String traceId = UUIDUtil.getUUID();
            int i = 0;
            int lastIndex = 0;
            String splitString ="";
            int endIndex = i + SHOW_LARGE_LOG_ACCURACY_MIN;
            while (endIndex < messageLength) {
                i++;
                String realMessage = message.substring(lastIndex, endIndex);
                // Example with 3-byte characters: 12000 chars are 36000 bytes, so the cut moves to
                // 8000 chars (24000 bytes) and then to 4000 chars (12000 bytes), which fits.
                while (length(realMessage) > XLOG_LENGTH_CHIP_LIMIT) {
                    endIndex -= SHOW_LARGE_LOG_ACCURACY_MIN / 3;
                    if (endIndex > lastIndex) {
                        realMessage = message.substring(lastIndex, endIndex);
                    } else {
                        break;
                    }
                }
                // All chips share one traceId and are numbered from 1, for example "Tag
                // <uuid>-LogChip-2", so they can be put back together.
                String newTag = String.format("%s %s-LogChip-%s", tag, traceId, i);

                showLog(logLevel, newTag, realMessage, stackInfo,isPrepared);
                // The next chip starts where this one really ended, so a shortened chip moves the
                // following window back as well. After a 4000-char chip, the next window is 4000
                // to 16000.
                lastIndex = endIndex;
                endIndex += SHOW_LARGE_LOG_ACCURACY_MIN;
            }
            // Whatever remains after the loop becomes the last chip. With 30000 ASCII chars, the
            // chips are 0–12000 and 12000–24000, then 24000–30000 as chip 3.
            if (lastIndex < messageLength) {
                splitString = message.substring(lastIndex, messageLength);
                String newTag = String.format("%s %s-LogChip-%s", tag, traceId, i + 1);
                showLog(logLevel, newTag, splitString, stackInfo,isPrepared);
            }

        } else {
            showLog(logLevel, tag, message, stackInfo,isPrepared);

        }


    }

    /**
     * 显示或者存储日志
     */
    private void showLog(
            final ILogger.Level logLevel,
            @NonNull String tag,
            @NonNull String message,
            final IStackLogger.StackInfo stackInfo,
            final boolean isPrepared
    ) {


        // If the appender was not yet open when the message was checked, the chip goes through
        // saveLogAndInit. That method may start initialization, queue the chip, or write it if
        // open has finished in the meantime.
        if (isPrepared) {
            log(
                    logLevel,
                    stackInfo,
                    tag,
                    message
            );
        } else {
            // if not, cache the logs
            saveLogAndInit(logLevel, tag, message, stackInfo);
        }

    }


    @Override
    public void log(
            int logLevel,
            String tag,
            String fileName,
            String methodName,
            int lineNumber,
            int pid,
            long tid,
            long mainTid,
            String message) {
        sXlogImp.log(logLevel, tag, fileName, methodName, lineNumber, pid, tid, mainTid, message);
    }

    @Override
    public int getLogLevel() {
        return sXlogImp.getLogLevel();
    }

    @Override
    public void appenderClose() {
        sXlogImp.appenderClose();
    }

    @Override
    public void appenderFlush(boolean isSync) {
        sXlogImp.appenderFlush(isSync);
    }


    /**
     * Counts UTF-8 bytes, not chars. The character count is used only if the encoding lookup
     * throws.
     */
    private static int length(String s){
        try {
            return s.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e);
            return s.length();
        }
    }
}
