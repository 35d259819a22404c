/*
 * Collects the app's log files and uploads them according to a strategy that comes from the
 * server, either fetched at startup or pushed in an ImMessage. A strategy is saved in two places:
 * the log level and enable status go into the properties config, and the full record goes into
 * LogStrategyDao, with one row per account. The upload path is the same for both sources.
 * isNeedUpload checks the package and the upload mode, then the network rule is checked, then
 * getUploadLogFile zips the recent files and startUploadLog applies the size limit.
 * startUploadQiniu then gets a token, uploads the file, deletes the zip and reports the result
 * through notifyUploadLogSuccess. The time of the last successful upload is kept in SharedTool,
 * and isNeedUpload reads it for mode 2.
 */
package com.brirevan.watch.service.log.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ZipUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.HttpHeaderHelper;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.log.LogStrategy;
import com.brirevan.watch.dao.log.LogStrategyDao;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.log.LogStrategyParam;
import com.brirevan.watch.net.watch.bean.log.LogUploadParam;
import com.brirevan.watch.net.watch.http.log.LogCollectHttpServiceProxy;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.log.LogCollectService;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.icloud.TokenManager;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.PropertiesUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc 日志收集、上传逻辑处理
 */
public class LogCollectServiceImpl extends BusinessService implements LogCollectService {

    /**
     * Sent to the server with every request, and compared with a strategy's appPackage to decide
     * whether that strategy applies to this app.
     */
    private static final String PACKAGE_NAME = "com.brirevan.watch";
    private LogCollectHttpServiceProxy logCollectHttpServiceProxy;
    private LogStrategyDao logStrategyDao;

    /**
     * Obtains the shared instance from ServiceFactory, keyed by this class; the constructor is
     * private, so this is the only way to get one.
     */
    public static LogCollectService getInstance(Context context) {
        return (LogCollectService) ServiceFactory.getBusinessService(context, LogCollectServiceImpl.class);
    }

    private LogCollectServiceImpl(Context context) {
        super(context);
        logCollectHttpServiceProxy = new LogCollectHttpServiceProxy(this.context);
        logStrategyDao = new LogStrategyDao(this.context);
    }

    /**
     * Reports an upload result to the server. A successful upload passes the storage key with a
     * null remark; a failure passes an empty key and the message as the remark, through
     * notifyErrorInfo.
     */
    @Override
    public void notifyUploadLogSuccess(String key, String remark) {
        // With no current account id nothing is sent, so results are silently dropped while logged
        // out.
        String accountId = StateManager.getStateManager().getCurrentMobileId(context);
        if (!TextUtils.isEmpty(accountId)) {
            LogUploadParam logUploadParam = new LogUploadParam();
            logUploadParam.setAccountId(accountId);
            logUploadParam.setKey(key);
            logUploadParam.setAppPackage(PACKAGE_NAME);
            logUploadParam.setMachineId(HttpHeaderHelper.getInstance(context).getMachineId());
            logUploadParam.setRemark(remark);
            logCollectHttpServiceProxy
                    .notifyUploadSuccess(logUploadParam)
                    .subscribe(new HttpSubscriber<Object>() {
                        @Override
                        public void onNext(Object result) {
                            super.onNext(result);
                            LogUtil.i("HXQ-已通知服务器日志上传成功");
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                        }
                    });
        }
    }

    /**
     * Handles a pushed strategy. The parsing, saving and upload check run on an io thread, so the
     * caller is never blocked by file or network work.
     */
    @Override
    public void dealUploadStrategy(ImMessage message) {
        String content = message.getContent();
        LogUtil.i("收到上传日志推送:" + content);
        Observable.just(content)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String content) {
                        // An empty push ends here with false, and no event is posted.
                        if (TextUtils.isEmpty(content)) {
                            return false;
                        }
                        // The content is expected to be a JSON array of LogStrategy objects.
                        List<LogStrategy> logStrategyList =
                                (List<LogStrategy>) JSONUtil.toCollection(content, List.class, LogStrategy.class);
                        if (logStrategyList != null) {
                            // Picks one entry from the list; see getUploadStrategy for the
                            // selection rule.
                            LogStrategy logStrategy = getUploadStrategy(logStrategyList);
                            //获取到日志采集与上传策略后更新到本地
                            saveLogConfig(logStrategy);
                            //处理日志上传逻辑
                            dealUploadStrategy(logStrategy);
                        }
                        // Event 310 carries the raw content and is posted even when parsing
                        // returned null.
                        EventBus.getDefault().post(new EventBusData(310, content));
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Any exception thrown in the map step ends up here and is only logged.
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.i("上传日志失败");
                    }

                    @Override
                    public void onNext(Boolean result) {
                    }
                });
    }

    /**
     * A list of one element is returned as it is. For a longer list, the first entry with an empty
     * appPackage is chosen; for example, packages [A, "", B] give the second entry.
     */
    private LogStrategy getUploadStrategy(List<LogStrategy> logStrategyList) {
        if (logStrategyList.size() == 1) {
            return logStrategyList.get(0);
        }

        for (LogStrategy logStrategy : logStrategyList) {
            if (TextUtils.isEmpty(logStrategy.getAppPackage())) {
                return logStrategy;
            }
        }
        // Reached when every entry names a package; saveLogConfig then does nothing with the null.
        return null;
    }

    /**
     * Reads module switch 24 from the local database. A display value of 0 means log collection is
     * on.
     */
    @Override
    public void initLogCollect(final Context context) {
        LogUtil.i("HXQ-initLogCollectStrategy");
        ModuleSwitchServiceImpl.getInstance(context).getModuleSwitchByModuleFromDBSync(24, context)
                .map(new Func1<ModuleSwitch, Boolean>() {
                    @Override
                    public Boolean call(ModuleSwitch switch_) {
                        return switch_.getDisplay().equals(0);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isOpen) {
                        // Runs before the sync, so any upload at launch follows the strategy saved
                        // on an earlier run, not the one fetched below.
                        dealUploadLogAtLaunch(context);
                        if (isOpen) {
                            syncLogCollectStrategy(context);
                        } else {
                            // With the switch off, every stored strategy is removed, so the next
                            // launch finds nothing to upload.
                            logStrategyDao.deleteAllLogStrategy();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Fetches the strategy for the current account; nothing is requested when no account id is
     * available.
     */
    private void syncLogCollectStrategy(final Context context) {
        LogUtil.i("syncLogCollectStrategy");
        String accountId = StateManager.getStateManager().getCurrentMobileId(context.getApplicationContext());
        if (!TextUtils.isEmpty(accountId)) {
            LogStrategyParam logStrategyParam = new LogStrategyParam();
            logStrategyParam.setAccountId(accountId);
            logStrategyParam.setAppPackage(PACKAGE_NAME);
            LogUtil.i("获取日志上传策略: " + logStrategyParam);
            logCollectHttpServiceProxy
                    .getCollectStrategy(logStrategyParam)
                    .subscribe(new HttpSubscriber<List<LogStrategy>>() {
                        @Override
                        public void onNext(List<LogStrategy> logStrategyList) {
                            super.onNext(logStrategyList);
                            if (logStrategyList != null && logStrategyList.size() > 0) {
                                // Only the first entry of the response is used, unlike the
                                // selection rule applied to pushed lists.
                                LogStrategy logStrategy = logStrategyList.get(0);
                                //日志采集与上传策略
                                LogUtil.i("收到日志采集与上传策略：" + logStrategy.toString());
                                saveLogConfig(logStrategy);
                            }
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            LogUtil.e("get log strategy fail:" + e.getMessage());
                        }
                    });
        }
    }

    /**
     * Persists a strategy; a null strategy leaves both the config and the database unchanged.
     */
    private void saveLogConfig(LogStrategy strategy) {
        if (strategy != null) {
            //更新配置文件
            Properties properties = PropertiesUtil.loadConfig();
            // If no config could be loaded, a fresh Properties is written, so only these two keys
            // will be present in the saved file.
            if (properties == null) {
                properties = new Properties();
            }
            String logLevel = String.valueOf(strategy.getLogLevel());
            String enableStatus = String.valueOf(strategy.getEnableStatus());
            properties.put("logLevel", logLevel);
            properties.put("enableStatus", enableStatus);
            PropertiesUtil.saveConfig(properties);
            // The config file is written synchronously, while the database update is scheduled on
            // an io thread.
            updateDBStrategy(strategy);
        }
    }

    /**
     * Replaces the stored row for the strategy's account on an io thread; errors are ignored.
     */
    private void updateDBStrategy(LogStrategy logStrategy) {
        Observable.just(logStrategy)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<LogStrategy>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(LogStrategy logStrategy) {
                        // The delete runs before the create, which keeps at most one row per
                        // account along this path.
                        logStrategyDao.deleteLogStrategy(logStrategy.getAccountId());
                        logStrategyDao.create(logStrategy);
                    }
                });
    }

    /**
     * Applies the upload rules in order: package and mode, then network type, then size. Each
     * check returns early when it fails.
     */
    private void dealUploadStrategy(LogStrategy logStrategy) {
        if (!isNeedUpload(logStrategy)) {
            LogUtil.d("不满足日志上传条件");
            return;
        }
        int networkType = NetworkUtil.getConnectedType(context);
        // An uploadNet value of 2 requires wifi; any other value allows any connected network.
        if (logStrategy.getUploadNet() == 2 && networkType != ConnectivityManager.TYPE_WIFI) {
            //仅允许在wifi下上传日志
            LogUtil.d("wifi not connected");
            return;
        }
        int lastDays = logStrategy.getUploadDays();
        int fileLimit = logStrategy.getFileLimit(); // KB
        //无限制 || 有限制但是小于限制大小
        startUploadLog(lastDays, fileLimit, networkType);
    }

    /**
     * Zips the last uploadDays of logs and either uploads the zip or rejects it. Failures are
     * reported to the server as a remark with an empty key.
     */
    private void startUploadLog(int uploadDays, int fileLimit, int networkType) {
        File uploadFile = getUploadLogFile(uploadDays);
        if (uploadFile == null || !uploadFile.exists()) {
            notifyErrorInfo(context.getString(R.string.no_log_file));
            return;
        }

        // Integer division rounds down, so 1536 bytes counts as 1 KB.
        long fileSize = FileUtil.getFileSize(uploadFile.getAbsolutePath()) / 1024; //KB
        // The size limit applies only off wifi. For example, a 300 KB zip with fileLimit 200 on
        // mobile data is deleted and reported; on wifi it is uploaded.
        if (networkType != ConnectivityManager.TYPE_WIFI && fileSize > fileLimit) {
            FileUtils.deleteFile(uploadFile);
            notifyErrorInfo(String.format(Locale.getDefault(),
                    context.getString(R.string.upload_remark), fileSize));
        } else {
            startUploadQiniu(uploadFile);
        }
    }

    /**
     * Requests an upload token of type 0, then uploads the file with its own name as the storage
     * key.
     */
    @Override
    public void startUploadQiniu(final File uploadFile) {
        TokenManager.getUploadToken(context, 0, new com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener() {
            @Override
            public void onSuccess(String token) {
                String keyString = uploadFile.getName();
                ICloudservice.upLoadFile(context, 0, keyString, uploadFile.getAbsolutePath(), new ICloudManager.OnUpLoadListener() {
                    @Override
                    public void onProgress(String key, double percent) {
                        LogUtil.d("upload percent:" + percent);
                    }

                    @Override
                    public void onSuccess(String key) {
                        LogUtil.i("upload success,the key is " + key);
                        // The zip is deleted after a successful upload and after a failed one, so
                        // each attempt needs a new zip.
                        FileUtils.deleteFile(uploadFile);
                        notifyUploadLogSuccess(key, null);
                        // Records the success time, which isNeedUpload reads for mode 2.
                        SharedTool.getInstance(context).saveLastUploadTime(System.currentTimeMillis());
                    }

                    @Override
                    public void onFailure(String key, int code, String responseInfo) {
                        LogUtil.e("upload file fail," + code + ":" + responseInfo);
                        FileUtils.deleteFile(uploadFile);
                        String message = context.getString(R.string.qiniu_upload_error_remark)
                                + code + "(" + responseInfo + ")";
                        notifyErrorInfo(message);
                    }
                });
            }

            // A token failure does nothing: no report is sent and the zip stays on disk.
            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Sends the error through the success endpoint, with an empty key and the message as the
     * remark.
     */
    private void notifyErrorInfo(String message) {
        notifyUploadLogSuccess("", message);
    }

    /**
     * 日志压缩
     *
     * @param uploadDays 需要压缩的天数
     */
    @Override
    public File getUploadLogFile(int uploadDays) {
        // 刷新日志
        LogUtil.flush();

        // The date is taken as yyyyMMdd and counted back one day per iteration. With uploadDays 3,
        // files for today, one day back and two days back are collected.
        String dateStr = DateFormatUtil.format("yyyyMMdd");
        final List<File> fileList = new ArrayList<>();
        File fileDir = new File(PhoneFolderManager.getWatchLogDir());
        for (int i = 0; i < uploadDays; i++) {
            String date = DateFormatUtil.stringDateDecrease(dateStr, i);
            File[] files = fileDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // Matches any file name containing the date followed by ".xlog".
                    return filename.contains(date + ".xlog");
                }
            });
            if (files != null && files.length > 0) {
                Collections.addAll(fileList, files);
            }
        }
        // The timestamp is precise to the second, so zips created in different seconds get
        // different names.
        String format = DateFormatUtil.format("yyyyMMddHHmmss");
        String zipName = PhoneFolderManager.getWatchLogDir() + "logs_" + format + ".zip";
        try {
            boolean isSuccess = ZipUtils.zipFiles(fileList, zipName);
            if (isSuccess) return new File(zipName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null if zipping reported failure or threw an IOException; startUploadLog treats
        // that as having no log file.
        return null;
    }

    /**
     * 启动时按本地保存的策略处理日志上传：uploadMode 为 3 时不处理，为 1 时改为 3 后上传
     */
    private void dealUploadLogAtLaunch(Context context) {
        // Nothing happens without an account, because stored strategies are looked up per account.
        String accountId = StateManager.getStateManager().getCurrentMobileId(context);
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        List<LogStrategy> logStrategyList = logStrategyDao.queryByAccountId(accountId);
        LogStrategy logStrategy = null;
        if (logStrategyList != null && logStrategyList.size() > 0) {
            logStrategy = logStrategyList.get(0);
        }
        if (logStrategy == null) {
            LogUtil.d("logStrategy is null");
            return;
        }
        // Strategies saved for another package are ignored here as well as in isNeedUpload.
        if (!PACKAGE_NAME.equals(logStrategy.getAppPackage())) {
            return;
        }
        int uploadMode = logStrategy.getUploadMode();
        if (3 == uploadMode) {
            return;
        } else if (1 == uploadMode) {
            // The mode change is made only on the in-memory object and is not saved, so a stored
            // mode 1 triggers the same upload on every launch.
            logStrategy.setUploadMode(3);
        }
        // Mode 1 becomes 3, so isNeedUpload accepts it without the interval check; mode 2 still
        // goes through that check.
        dealUploadStrategy(logStrategy);

    }

    /**
     * Returns true for mode 3. For mode 2 it returns true when there was no earlier upload or when
     * enough whole days have passed; every other mode returns false.
     */
    private boolean isNeedUpload(LogStrategy logStrategy) {
        if (!PACKAGE_NAME.equals(logStrategy.getAppPackage())) {
            LogUtil.d("appPackage not match");
            return false;
        }

        final int uploadModeAlawy = 3;
        final int uploadModeOneTime = 2;

        int uploadMode = logStrategy.getUploadMode();

        if (uploadModeAlawy == uploadMode) {
            //总是上传，不受上次上传时间限制
            return true;
        } else if (uploadModeOneTime == uploadMode) {

            // A null value means no successful upload has been recorded yet, so the first upload
            // is always allowed.
            Long lastTime = SharedTool.getInstance(context).getLastUploadTime();
            if (lastTime == null) {
                return true;
            }

            long currentTime = System.currentTimeMillis();
            long diffTime = currentTime - lastTime;
            // Whole days only: 36 hours gives 1, so with uploadSingleDay 2 the upload waits.
            // Math.abs counts a last time in the future by its distance.
            long diffDays = Math.abs(diffTime / (1000 * 60 * 60 * 24));
            return diffDays >= logStrategy.getUploadSingleDay();
        } else {
            return false;
        }
    }

}
