/*
 * Downloads a new APK in a started service, driven by intents carrying a version as JSON and an
 * UpdateParam. onStartCommand cancels any running DownloadTask and starts a new one, which reports
 * back through the DownloadTask.DownloadListener callbacks. On success the file is checked on an
 * IO thread, passed to a strategy chosen by publish type, and the service stops itself. Every
 * state change updates one static UpdateStatus and posts it on EventBus; UpdateInfoActivity both
 * receives it and reads it back through getStatus. A connectivity receiver, registered for the
 * service's lifetime, cancels or restarts the download as the network changes.
 */
package com.brirevan.settings.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.brirevan.common.Constants;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.im.core.common.utils.ForegroundUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.util.DebugCheckUtil;
import com.brirevan.watch.util.JSONUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更新apk版本
 */
public class UpdateService extends Service implements DownloadTask.DownloadListener {
    /**
     * Intent extra keys shared by the service and the activity: the version travels as a JSON
     * string, the params as a Serializable.
     */
    public static final String VERSION_INFO = "version_info";
    public static final String UPDATE_PARAM_EXTRA = "update_param";
    /**
     * These codes are matched by UpdateInfoActivity's button switch. The service itself posts only
     * SUCCESS, FAILED and DOWNLOADING; NONE is the initial value.
     */
    public static final int STATUS_NONE = 0;            //空闲
    public static final int STATUS_SUCCESS = 1;            //更新成功
    public static final int STATUS_FAILED = 2;          //更新失败
    public static final int STATUS_DOWNLOADING = 3;        //正在更新
    /**
     * The same id is used for notify and cancel, so onDestroy removes the progress notification.
     */
    private final static int NOTIFICATION_ID = 99;
    
    private final static String TAG = "UpdateService";

    private static boolean isRunning = false;

    /**
     * app  版本信息
     */
    private AppVersion appVersion;

    /**   更新参数 */
    private UpdateParam updateParam;

    /** 下载任务器 */
    private DownloadTask downloadTask;

    /**
     * A single static object: sendStatus mutates and reposts it, so any holder of the reference
     * sees the latest state. It starts as NONE with no notification.
     */
    private static UpdateStatus sStatus = new UpdateStatus(false, STATUS_NONE);

    private IUpdateStrategy updateStrategy;
    /**
     * Counts connectivity broadcasts since registration; onDestroy resets it to 0.
     */
    private int connectivityChangeCount = 0;
    /** 通知管理器 */
    private NotificationManager mNotificationManager = null;
    /** 通知 */
    private Notification mNotification;
    /**
     * 网络变化监听
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                LogUtil.i(TAG, "onReceive --> action : " + action);
                //过滤掉第一次打开信息
                connectivityChangeCount++;
                if (connectivityChangeCount == 1) {
                    return;
                }
                boolean isWifiConnected = NetworkUtil.isWifiConnected(context);
                boolean isMobileConnected = NetworkUtil.isMobileConnected(context);
                boolean isConnectToNet = NetworkUtil.isConnectToNet(context);
                // updateParam is set together with appVersion and updateStrategy in
                // onStartCommand, so null means no start was accepted and there is nothing to stop
                // or resume.
                if (updateParam == null) {
                    LogUtil.i(TAG, "onReceive --> updateParam is null");
                    return;
                }
                // Only a download that shows a notification is stopped, and only on mobile data
                // without Wi-Fi when traffic is not accepted; the dialog appears only if the
                // update screen is in front.
                if (updateParam.isShowLoadingNotification() && isMobileConnected && !isWifiConnected && !updateParam.isAcceptTraffic()) {
                    //当前不为wifi 连接 且 不接受流量更新 ，停止更新
                    if (downloadTask != null) {
                        downloadTask.cancelTask();
                        downloadTask = null;
                    }
                    if (UpdateInfoActivity.isResumed) {
                        updateStrategy.showUpdatingNoWifiDialog(context, appVersion);
                    }
                    return;
                }
                // Any other connected network, such as Wi-Fi returning, asks the strategy to start
                // the update again with the same version and params.
                if (isConnectToNet) {
                    updateStrategy.startUpdateService(context, appVersion, updateParam);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onProgress(int progress) {
        // The flag that gates createNotification also gates this call, so mNotification exists
        // whenever progress is drawn.
        if (updateParam != null && updateParam.isShowLoadingNotification()) {
            updateNotificationProgress(progress);
        }
    }

    @Override
    public void onSuccess() {
        LogUtil.i(TAG, "DOWNLOAD_SUCCESS");
        dealDownloadSuccess();
    }

    @Override
    public void onFailed() {
        LogUtil.i(TAG, "DOWNLOAD_FAILED");
        sendStatus(STATUS_FAILED);
    }

    /**
     * Paused and canceled downloads are reported as FAILED, the same as onFailed, so the update
     * screen re-enables its button.
     */
    @Override
    public void onPaused() {
        LogUtil.i(TAG, "DOWNLOAD_PAUSED");
        sendStatus(STATUS_FAILED);
    }

    @Override
    public void onCanceled() {
        LogUtil.i(TAG, "DOWNLOAD_CANCELED");
        sendStatus(STATUS_FAILED);
    }

    /**
     * 处理下载成功 情况
     */
    private void dealDownloadSuccess() {
        // A reported success with no APK on disk is treated as a failure before any verification.
        boolean isDownloaded = UpdateUtil.isApkDownloaded(appVersion);
        if (!isDownloaded) {
            sendStatus(STATUS_FAILED);
            return;
        }
        // verifyApk runs the check on an IO thread and delivers on the main thread, so the
        // callbacks below run on the main thread.
        verifyApk(this, appVersion).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On error, downloadTask is left set, so the stopSelf below leads onDestroy to
                // cancel it and post FAILED again.
                LogUtil.e(TAG, "dealDownloadSuccess --> 检测 apk 文件 失败 " + e);
                sendStatus(STATUS_FAILED);
                stopSelf();
            }

            @Override
            public void onNext(Boolean passCheck) {
                LogUtil.i(TAG, "dealDownloadSuccess --> apk 合法性:" + passCheck);
                if (passCheck) {
                    // The strategy is chosen again from the version rather than reusing
                    // updateStrategy.
                    IUpdateStrategy chosenStrategy = chooseStrategy(UpdateService.this, appVersion);
                    if (chosenStrategy != null) {
                        chosenStrategy.updateDone(UpdateService.this, updateParam, appVersion);
                    }
                    // SUCCESS is posted only after updateDone, so listeners see it once the
                    // strategy has handled the file.
                    sendStatus(STATUS_SUCCESS);
                } else {
                    // An APK that fails the check is moved out of the update folder (to
                    // update/error/), so the UI will not offer to install it.
                    UpdateUtil.moveToErrorDir(appVersion);
                    DebugCheckUtil.checkTopActivity(AppActivityManager.getInstance().getTopActivity());
                    sendStatus(STATUS_FAILED);
                }
                downloadTask = null;
                stopSelf();
            }

        });
    }

    /**
     * 启动service
     */

    public static void startUpdateService(Context context, Intent intent) {
        // Build.VERSION_CODES.O is API 26, the same threshold raiseForegroundPriority uses; from
        // that level the service is started with startForegroundService.
        int sdkVersion = Build.VERSION.SDK_INT;
        LogUtil.d("sdk int " + sdkVersion);
        ComponentName componentName = null;
        if (sdkVersion >= Build.VERSION_CODES.O) {
            componentName = context.startForegroundService(intent);
        } else {
            componentName = context.startService(intent);
        }
        // A null ComponentName means the service was not started; this is only logged.
        if (componentName != null) {
            LogUtil.i("start UpdateService successful");
        } else {
            LogUtil.i("start UpdateService failed,componentName is null!");
        }
    }

    @Override
    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The broadcast permission limits which senders can deliver to this receiver; it is
        // unregistered in onDestroy.
        registerReceiver(connectivityReceiver, filter, Constants.BroadcastPermission.Permission_Name, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs first on every start, before any early return.
        raiseForegroundPriority();
        // A null intent, as when the system restarts the service, posts FAILED and starts no
        // download.
        if (intent != null) {
            //Service重新启动，先停止之前Service下载进程
            if (downloadTask != null) {
                downloadTask.cancelTask();
                downloadTask = null;
            }
            // 解析更新参数
            UpdateParam tempUpdateParam = (UpdateParam) intent.getSerializableExtra(UpdateService.UPDATE_PARAM_EXTRA);
            // 解析加版本信息
            String tempVersionInfo = intent.getStringExtra(UpdateService.VERSION_INFO);
            AppVersion tempAppVersion = JSONUtil.fromJSON(tempVersionInfo, AppVersion.class);
            LogUtil.i(TAG, "onStartCommand --> tempAppVersion : " + tempAppVersion + ", tempUpdateParam : " + tempUpdateParam);
            // Both extras must parse; otherwise FAILED is posted and the previous version and
            // params are kept.
            if (tempUpdateParam != null && tempAppVersion != null) {
                appVersion = tempAppVersion;
                updateParam = tempUpdateParam;
                updateStrategy = UpdateUtil.getUpdateStrategy(this, appVersion);
                // Copied before any status is posted, so the activity can tell an interrupted
                // notified download from a plain failure.
                sStatus.setShowNotification(updateParam.isShowLoadingNotification());
                if (updateParam.isShowLoadingNotification()) {
                    // Only built here; it first appears with the first progress update.
                    createNotification();
                }
                // Example: on mobile data with isAcceptTraffic false, FAILED is posted and no task
                // is created, though any prior task was already cancelled above.
                if (NetworkUtil.isCurrentMobileConnected(this) && !updateParam.isAcceptTraffic()) {
                    LogUtil.e(TAG, "onStartCommand -->  当前为流量连接 但是不允许流量下载");
                    sendStatus(STATUS_FAILED);
                    return super.onStartCommand(intent, flags, startId);
                }
                // Downloads from the version's file path into the update folder, under the name
                // UpdateUtil derives for this version, with this service receiving the callbacks.
                downloadTask = new DownloadTask(appVersion.getFilePath(), UpdateUtil.getUpdateDir(), UpdateUtil.getApkFileName(appVersion), this);
                downloadTask.execute();
                // DOWNLOADING is posted after execute, which makes the update screen disable its
                // button.
                sendStatus(STATUS_DOWNLOADING);
            } else {
                sendStatus(STATUS_FAILED);
            }
        } else {
            LogUtil.e(TAG, "onStartCommand -->  Intent is null");
            sendStatus(STATUS_FAILED);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发送更新状态
     */
    private void sendStatus(int status) {
        // Mutates the shared instance before posting, so getStatus and the event carry the same
        // value.
        sStatus.setStatus(status);
        EventBus.getDefault().post(sStatus);
    }

    /**
     * 获取下载状态
     */
    public static UpdateStatus getStatus() {
        return sStatus;
    }

    /**
     * 提前后台进程优先级
     */
    private void raiseForegroundPriority() {
        if (Build.VERSION.SDK_INT >= 26) {
            ForegroundUtil.raisePriority(this);
        }
    }

    /**
     * 创建消息栏通知
     */
    private void createNotification() {

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, new Intent(this, getApplicationInfo().getClass()),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "xtc_download";
        // Notification channels exist only from API 26; below that the builder keeps the fixed
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotifyUtil.init(getApplicationContext());
            channelId = NotifyUtil.createNotificationChannel("xtc_download",
                ResUtil.getString(this, R.string.channel_name_download),
                false, false, android.app.NotificationManager.IMPORTANCE_LOW);
        }
        NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(getApplicationContext(), channelId);
        RemoteViews contentView = new RemoteViews(
                getPackageName(), R.layout.setting_update_notification);
        contentView.setImageViewResource(R.id.notification_image, AppFunSupportUtil.getIcon());
        mBuilder.setSmallIcon(AppFunSupportUtil.getSmallIcon());
        mBuilder.setTicker(ResUtil.getString(this, R.string.about_app_update_apk_is_downloading, getResources().getString(AppFunSupportUtil.getAppNameId())));
        // Ongoing and not auto-cancelled, so the user cannot dismiss it during a download;
        // onDestroy cancels it.
        mBuilder.setAutoCancel(false);
        mBuilder.setOngoing(true);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setContent(contentView);
        mNotification = mBuilder.build();
    }

    private void updateNotificationProgress(int progress) {
        // For progress 42 the text is the downloading message followed by ":42%", and the bar is
        // drawn at 42 out of 100.
        String tips = ResUtil.getString(this, R.string.about_app_update_apk_is_downloading, getResources().getString(AppFunSupportUtil.getAppNameId())) + ":" + progress + "%";
        mNotification.contentView.setTextViewText(R.id.notification_text1, tips);
        mNotification.contentView.setProgressBar(R.id.notification_progress, 100, progress, false);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy --> UpdateService destroy.");
        if (downloadTask != null) {
            downloadTask.cancelTask();
            // Destroying with a task present reports FAILED. The task is cleared before the
            // stopSelf that follows verification, so a posted SUCCESS is not replaced by FAILED.
            sendStatus(STATUS_FAILED);
        }
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
        // Paired with the registration in onCreate.
        unregisterReceiver(connectivityReceiver);
        connectivityChangeCount = 0;
        super.onDestroy();
    }

    /**
     * 检测apk 是否合法
     */
    Observable<Boolean> verifyApk(final Context context, final AppVersion appVersion) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Checks the file at the version's APK path against the version's signature; one
                // result is emitted, then completion.
                String filePath = UpdateUtil.getApkFilePath(appVersion);
                subscriber.onNext(SafetyUtils.checkApkSafety(context, filePath, appVersion.getSign()));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据版本发布类型获取 对应的更新策略类
     */
    private IUpdateStrategy chooseStrategy(Context context, AppVersion appVersion) {
        // Order matters: a null version gives no strategy, and a build without update support gets
        // the abroad strategy whatever the publish type. Otherwise publish type 1 picks
        // UserTestStrategy and any other value picks UpgradeStrategy; for example, type 2 with
        // support gives UpgradeStrategy.
        if (appVersion == null) {
            return null;
        }
        if (!AppFunSupportUtil.isSupportAppUpdate()) {
            //海外
            return AbroadUpgradeStrategy.getInstance(context);
        }
        if (appVersion.getPublishType() == 1) {    //测试版
            return new UserTestStrategy();
        } else {    //正式版
            return new UpgradeStrategy();
        }
    }
}
