/*
 * Fetches log-upload strategies from the server or a push message, stores them in a properties
 * file and a per-account database, and uploads a zip of recent logs to cloud storage when a
 * strategy allows it. initLogCollect first replays the stored strategy through
 * prepareUploadStrategy, then refreshes from the server or clears the table, depending on module
 * switch 24. The upload path runs tryUploadLog, then startUploadLog, getUploadLogFile and
 * uploadFile, and ends in notifyUploadLogSuccess with either a storage key or a failure remark.
 * The last successful upload time is kept in shared preferences; it is written after a successful
 * upload and read by the daily mode check.
 */
package com.brirevan.settings.service.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.component.api.settings.bean.log.LogStrategy;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ZipUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.watch.net.watch.bean.log.LogStrategyParam;
import com.brirevan.watch.net.watch.bean.log.LogUploadParam;
import com.brirevan.settings.dao.LogStrategyDao;
import com.brirevan.settings.net.log.LogCollectHttpServiceProxy;
import com.brirevan.settings.util.PropertiesUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description: 上传日志
 */
public class LogCollectServiceImpl implements LogCollectService {
    /**
     * Application context set in the constructor; the asynchronous callbacks below keep using it
     * after the calling method has returned.
     */
    private Context context;
    private LogCollectHttpServiceProxy logCollectProxy;
    private LogStrategyDao logStrategyDao;

    public LogCollectServiceImpl(Context context) {
        // The proxy and the DAO are built from the same application context.
        this.context = context.getApplicationContext();
        logCollectProxy = new LogCollectHttpServiceProxy(this.context);
        logStrategyDao = new LogStrategyDao(this.context);
    }

    /**
     * 通知服务端上传成功
     *
     * @param key    七牛key
     * @param remark 如果key为空，则remark中为错误信息
     */
    @Override
    public void notifyUploadLogSuccess(String key, String remark) {
        // Without a current account id nothing is sent, so success reports and failure remarks
        // from sendUploadRemark are both dropped.
        String currentMobileId = AccountInfoApi.getCurrentMobileId(context);
        if (TextUtils.isEmpty(currentMobileId)) {
            return;
        }
        LogUploadParam logUploadParam = new LogUploadParam();
        logUploadParam.setAccountId(currentMobileId);
        // On success the key is the storage key and the remark is null; on failure
        // sendUploadRemark passes an empty key with the reason in the remark.
        logUploadParam.setKey(key);
        logUploadParam.setAppPackage(context.getPackageName());
        logUploadParam.setMachineId(HttpDataTool.getInstance(context).getMachineId());
        logUploadParam.setRemark(remark);
        // Fire-and-forget: the caller gets no result, and HTTP errors are only passed to the base
        // subscriber.
        logCollectProxy.notifyUploadSuccess(logUploadParam).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                LogUtil.i("HXQ-已通知服务器日志上传成功");
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
            }
        });
    }

    /**
     * 处理上传日志策略，推送回调函数
     *
     * @param ipsJson 上传日志策略
     */
    @Override
    public void dealUploadStrategy(String ipsJson) {
        LogUtil.i("收到上传日志推送:" + ipsJson);
        // subscribeOn(Schedulers.io()) runs this map, including parsing, saving and zipping, on an
        // IO thread. An empty string yields false and does nothing, while any non-empty string
        // yields true even if parsing gives no strategies.
        Observable.just(ipsJson).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                //通知上传日志策略
                if (TextUtils.isEmpty(s)) {
                    return false;
                } else {
                    // Only the first parsed strategy is used; any others are ignored.
                    List<LogStrategy> logStrategyList = (List<LogStrategy>) JSONUtil.toCollection(s, List.class, LogStrategy.class);
                    if (logStrategyList != null && logStrategyList.size() > 0) {
                        LogStrategy logStrategy = logStrategyList.get(0);
                        saveStrategyToProperties(logStrategy);
                        // Unlike the server sync, a pushed strategy is acted on at once, subject
                        // to the mode and network checks in tryUploadLog.
                        tryUploadLog(logStrategy);
                    }
                    return true;
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown in the map above, whether from parsing, saving or
                        // zipping, ends up here and is only logged.
                        LogUtil.i("上传日志失败");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }

    /**
     * 初始化日志采集与上传策略
     */
    @Override
    public void initLogCollect() {
        LogUtil.i("HXQ-initLogCollectStrategy");
        //获取分模块开关
        ModuleSwitch moduleSwitchByModule = ModuleSwitchApi.getModuleSwitchByModuleFromDB(
                24, context);
        // Runs before the switch check, so a stored strategy can still trigger an upload in the
        // same call that then clears the table.
        prepareUploadStrategy(context);
        // Only a switch row whose display value equals 0 triggers a server refresh; a missing row
        // or any other value clears every stored strategy.
        if (moduleSwitchByModule != null && moduleSwitchByModule.getDisplay().equals(0)) {
            syncLogCollectStrategy(context);
        } else {
            logStrategyDao.clearAll();
        }
    }


    /**
     * 从服务端更新日志采集与上传策略
     */
    private void syncLogCollectStrategy(Context context) {
        LogUtil.i("syncLogCollectStrategy");
        String accountId = AccountInfoApi.getCurrentMobileId(context.getApplicationContext());
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        LogStrategyParam param = new LogStrategyParam();
        param.setAccountId(accountId);
        param.setAppPackage(context.getPackageName());
        LogUtil.i("获取日志上传策略: " + param);
        // The server response is only saved, not uploaded; it takes effect when
        // prepareUploadStrategy reads it on a later initLogCollect.
        logCollectProxy.getCollectStrategy(param).subscribe(new HttpSubscriber<List<LogStrategy>>() {
            @Override
            public void onNext(List<LogStrategy> logStrategies) {
                super.onNext(logStrategies);
                if (logStrategies != null && logStrategies.size() > 0) {
                    LogStrategy logStrategy = logStrategies.get(0);
                    LogUtil.i("收到日志采集与上传策略：" + logStrategy.toString());
                    saveStrategyToProperties(logStrategy);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.e("get log strategy fail:" + e.getMessage());
            }
        });
    }

    /**
     * 将日志采集与上传策略数据存入properties文件
     */
    private void saveStrategyToProperties(LogStrategy logStrategy) {
        if (logStrategy == null) {
            return;
        }
        // Existing properties are loaded so that only the two keys below are overwritten and other
        // entries survive; if loading returns null, a fresh set is started.
        Properties config = PropertiesUtil.loadProperties();
        if (config == null) {
            config = new Properties();
        }
        // Values are stored as text, so a log level of 3 is written as "3".
        String logLevel = String.valueOf(logStrategy.getLogLevel());
        String enableStatus = String.valueOf(logStrategy.getEnableStatus());
        config.put("logLevel", logLevel);
        config.put("enableStatus", enableStatus);
        PropertiesUtil.saveProperties(config);
        // The properties are written synchronously on the calling thread, while the database write
        // below is asynchronous.
        saveStrategyToDb(logStrategy);
    }

    /**
     * 将采集与上传策略存入数据库
     */
    private void saveStrategyToDb(LogStrategy logStrategy) {
        // The database write runs on an IO thread, and its errors are swallowed by the empty
        // onError.
        Observable.just(logStrategy).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Object o) {
                saveStrategy((LogStrategy) o);
            }

            public void saveStrategy(LogStrategy logStrategy) {
                String accountId = logStrategy.getAccountId();
                // The account id comes from the strategy itself, not from the current login.
                // Deleting first makes the new strategy replace that account's earlier rows
                // instead of sitting beside them.
                logStrategyDao.deleteByAccountId(accountId);
                logStrategyDao.insertStrategy(logStrategy);
            }
        });
    }

    /**
     * 尝试上传日志，根据策略做触发判断
     */
    private void tryUploadLog(LogStrategy logStrategy) {
        //判断是否符合日志上传时机
        boolean uploadable = isUploadAllowed(logStrategy);
        if (!uploadable) {
            LogUtil.d("不满足日志上传条件");
            return;
        }

        //假如指定只能通过WIFI上传
        int connectedType = NetworkUtil.getConnectedType(context);
        // uploadNet 2 demands connection type 1, which is treated as WiFi here and in
        // startUploadLog. For example, uploadNet 2 on any other connection type only logs and
        // returns, and nothing is reported to the server.
        if (logStrategy.getUploadNet() == 2 && connectedType != 1) {
            LogUtil.d("wifi not connected");
        } else {
            //开始上传日志
            startUploadLog(logStrategy.getUploadDays(), logStrategy.getFileLimit(), connectedType);
        }
    }

    /**
     * 开始上传指定天数日志
     *
     * @param uploadDays    上传最近days天的日志
     * @param logFileLimit  非WiFi网络下允许上传的最大大小(KB)
     * @param connectedType 当前网络类型
     */
    @Override
    public void startUploadLog(int uploadDays, int logFileLimit, int connectedType) {
        // A null result means zipping failed, and it is reported with the same no-log-file remark
        // as a missing file.
        File uploadFile = getUploadLogFile(uploadDays);
        if (uploadFile == null || !uploadFile.exists()) {
            sendUploadRemark(context.getString(R.string.no_log_file));
            return;
        }
        // Bytes are converted to whole KB by integer division. For example, 5,000,000 bytes gives
        // 4882 KB; with a limit of 2048 on a non-WiFi connection, the zip is deleted and 4882 is
        // put into the remark.
        long size = FileUtil.getFileSize(uploadFile.getAbsolutePath()) / 1024;
        //流量下如果需要上传的日志文件大于最大限制，则直接发送备注上传失败
        if (connectedType != 1 && size > logFileLimit) {
            // The zip is removed before reporting, so a rejected upload leaves no archive on disk.
            FileUtils.deleteFile(uploadFile);
            String remark = String.format(Locale.getDefault(), context.getString(R.string.upload_remark), size);
            sendUploadRemark(remark);
        } else {
            uploadFile(uploadFile);
        }
    }

    /**
     * 上传日志压缩文件
     *
     * @param uploadFile 上传的日志文件
     */
    private void uploadFile(final File uploadFile) {
        // A token is requested first, but the upload call does not receive it. If the token
        // request fails, the empty onFailure leaves the zip on disk and sends no remark.
        ICloudApi.getUploadToken(context,
                0,
                new OnUpLoadTokenListener() {
                    @Override
                    public void onSuccess(String token) {
                        final String fileName = uploadFile.getName();
                        ICloudApi.upLoadFile(context, 0,
                                fileName,
                                uploadFile.getAbsolutePath(),
                                new OnUpLoadListener() {
                                    @Override
                                    public void onProgress(String s, double v) {
                                        LogUtil.d("upload percent:" + v);
                                    }

                                    @Override
                                    public void onSuccess(String key) {
                                        // On success the zip is deleted, the server is told the
                                        // key with a null remark, and the current time is stored
                                        // for the daily mode check in isUploadAllowed.
                                        LogUtil.i("upload success,the key is " + key);
                                        FileUtils.deleteFile(uploadFile);
                                        //上传成功，需要告知服务器，以便维护
                                        notifyUploadLogSuccess(key, null);
                                        //存储最近上传成功时间
                                        saveLastUploadTime(System.currentTimeMillis());
                                    }

                                    @Override
                                    public void onFailure(String key, int errCode, String err) {
                                        LogUtil.e("upload file fail," + errCode + ":" + err);
                                        // Only the zip is deleted after a failure; the source log
                                        // files stay in place.
                                        FileUtils.deleteFile(uploadFile);
                                        // The remark joins the resource text, the error code and
                                        // the message in parentheses, e.g. text + "401(bad
                                        // token)".
                                        String remark = context.getString(R.string.qiniu_upload_error_remark) + errCode + "(" + err + ")";
                                        sendUploadRemark(remark);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(String s) {
                    }
                });
    }

    /**
     * 上传失败，发送备注用以维护
     */
    private void sendUploadRemark(String remark) {
        // Reuses the success notification with an empty key, so the server tells failures apart
        // only by the remark.
        notifyUploadLogSuccess("", remark);
    }

    /**
     * 创建并获取要上传的日志文件(已压缩)
     *
     * @return 压缩后的日志文件，失败时为null
     */
    @Override
    public File getUploadLogFile(int uploadDays) {
        // Flushes buffered log output first so that today's log file includes the most recent
        // entries.
        LogUtil.flush();
        // 最近几天的
        String date = DateFormatUtil.format("yyyyMMdd");
        List<File> uploadList = new ArrayList<>();
        File file = new File(PhoneFolderManager.getWatchLogDir());
        // Index i counts back from today. With uploadDays 3 on date D, it matches names containing
        // D.xlog, D-1.xlog and D-2.xlog. With 0 or fewer days, no xlog or monitor files are added.
        for (int i = 0; i < uploadDays; i++) {
            final String oldStr = DateFormatUtil.stringDateDecrease(date, i);
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.contains(oldStr + ".xlog");
                }
            });
            if (files != null && files.length > 0) {
                Collections.addAll(uploadList, files);
            }
        }
        String logDir = PhoneFolderManager.getWatchLogDir();
        LogUtil.d("日志文件根目录为：" + logDir);
        // Adds every .log file anywhere under the log directory, with no date limit.
        filterLogFiles(logDir, uploadList);
        addMonitorFiles(uploadDays, uploadList);
        LogUtil.d("要上传的日志列表为：fileList：" + uploadList);
        String time = DateFormatUtil.format("yyyyMMddHHmmss");
        // The zip is written into the log directory itself; its .zip suffix keeps it out of both
        // filters on later runs.
        String targetZipFileName = PhoneFolderManager.getWatchLogDir() + "logs_" + time + ".zip";
        try {
            // Both a false result and an IOException fall through to return null.
            boolean zipFileSuccess = ZipUtils.zipFiles(uploadList, targetZipFileName);
            if (zipFileSuccess) {
                return new File(targetZipFileName);
            }
        } catch (IOException e) {
            LogUtil.e("上传日志失败：" + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * 过滤需要上传的日志
     *
     * @param fileDir  日志文件根目录
     * @param fileList 路径集合
     */
    private void filterLogFiles(String fileDir, List<File> fileList) {
        File file = new File(fileDir);
        // A path that is not a directory adds nothing; subdirectories, the monitor folder among
        // them, are searched recursively.
        if (file.isDirectory()) {
            File[] filesArray = file.listFiles();
            if (filesArray != null && filesArray.length > 0) {
                for (File child : filesArray) {
                    String fileName = child.getName();
                    //过滤出扩展名为.log的文件
                    if (fileName.trim().toLowerCase(Locale.US).endsWith(".log")) {
                        LogUtil.d("过滤出来的文件为：" + fileName);
                        fileList.add(child);
                    }
                    //过滤出文件夹
                    if (child.isDirectory()) {
                        LogUtil.d("\n过滤出来的文件夹为：" + fileName);
                        filterLogFiles(child.getPath(), fileList);
                    }
                }
            }
        }
    }

    /**
     * 添加监控文件
     *
     * @param uploadDays 上传日志天数
     * @param uploadList 上传日志列表
     */
    private void addMonitorFiles(int uploadDays, List<File> uploadList) {
        // 最近几天的
        String date = DateFormatUtil.format("yyyyMMdd");
        // Monitor files live in a monitor subfolder, and a file matches if its name contains the
        // date string anywhere.
        String monitorPath = PhoneFolderManager.getWatchLogDir() + "monitor" + File.separator;
        File monitorFile = new File(monitorPath);
        for (int i = 0; i < uploadDays; i++) {
            final String dateKey = DateFormatUtil.stringDateDecrease(date, i);
            // listFiles returns null when the folder is absent, which the check below handles.
            File[] monitorFiles = monitorFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.contains(dateKey);
                }
            });
            if (monitorFiles != null && monitorFiles.length > 0) {
                Collections.addAll(uploadList, monitorFiles);
            }
        }
    }

    /**
     * 上传前准备策略：
     * 读取数据库中当前账号的上传策略，按上传方式决定是否立即上传
     */
    private void prepareUploadStrategy(Context context) {
        String accountId = AccountInfoApi.getCurrentMobileId(context);
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        List<LogStrategy> logStrategies = logStrategyDao.findByAccountId(accountId);
        LogStrategy selectedStrategy = null;
        // The loop takes only the first strategy and breaks, the same as reading element 0.
        if (logStrategies != null && logStrategies.size() > 0) {
            for (LogStrategy strategy : logStrategies) {
                selectedStrategy = strategy;
                break;
            }
        }
        if (selectedStrategy == null) {
            LogUtil.d("logStrategy is null");
            return;
        }
        // Mode 3 is skipped at startup. Mode 1 is switched to 3 so that isUploadAllowed accepts it
        // once; this change is not written back to the database here. Mode 2 goes on to the daily
        // check.
        int uploadMode = selectedStrategy.getUploadMode();
        if (uploadMode == 3) {
            return;
        }
        //接收到的是下次上传策略
        if (uploadMode == 1) {
            //置为立即上传
            selectedStrategy.setUploadMode(3);
        }
        tryUploadLog(selectedStrategy);
    }

    /**
     * Mode 3 always passes, mode 2 checks the day interval, and every other mode, including mode 1
     * arriving by push, is refused.
     */
    private boolean isUploadAllowed(LogStrategy logStrategy) {
        int uploadMode = logStrategy.getUploadMode();
        //1.每次则直接返回true
        if (3 == uploadMode) {
            return true;
        }
        //2.每天：则需要判断
        if (2 == uploadMode) {
            //判断最近上传的时间
            long lastUpload = getLastUploadTime();
            // A stored time of 0 is treated as never uploaded, so the upload is allowed.
            if (lastUpload == 0) {
                return true;
            }
            //计算两次上传时间差不能小于间隔天数
            long time = System.currentTimeMillis() - lastUpload;
            // The conversion truncates to whole days. For example, 36 hours since the last upload
            // gives 1; with uploadSingleDay 2 that is refused. Math.abs lets a last-upload time in
            // the future, such as after the clock is set back, count as elapsed days.
            long result = TimeUnit.DAYS.convert(time, TimeUnit.MILLISECONDS);
            //大于等于N天之前的日期
            return Math.abs(result) >= logStrategy.getUploadSingleDay();
        }
        //3.其他情况返回false
        return false;
    }

    /**
     * 保存最近上传时间
     */
    private void saveLastUploadTime(Long lastUploadTimestamp) {
        // Uses the same key that getLastUploadTime reads.
        ShareToolManger.getDefaultInstance(context).saveLong("last_log_upload_time", lastUploadTimestamp);
    }

    /**
     * 获取最近上传时间
     */
    private long getLastUploadTime() {
        return ShareToolManger.getDefaultInstance(context).getLong("last_log_upload_time");
    }
}
