/*
 * Downloads an archive inside an IntentService and reports each stage over EventBus as an
 * AlipayApkEvent. onHandleIntent checks the static isDownLoading flag and the network. It then
 * either posts type 100 so the UI can confirm a non-wifi download, or calls downloadAPK.
 * downloadAPK posts 101, sets the flag and runs DownloadUtil.downloadForFile synchronously on the
 * worker thread. The listener callbacks drive the progress notification. On error or finish they
 * clear the flag and post 102 or 103, and on finish the file goes to the installer.
 */
package com.brirevan.watch.view.alipay.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.view.alipay.event.AlipayApkEvent;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * AlipayApkService
 * <p>
 * 支付宝apk下载服务
 */
public class AlipayApkService extends IntentService {
    /**
     * The same id is used by notify and cancel, so progress updates replace one notification and a
     * single cancel removes it.
     */
    private static final int DOWNLOAD_NOTIFICATION_ID = 100;
    /**
     * Boolean extra; when true, the wifi check is skipped and the download starts on any
     * connection.
     */
    public static final String EXTRA_DOWNLOAD_ANYWAY = "AlipayApkService.EXTRA_DOWNLOAD_ANYWAY";

    public static final String EXTRA_DOWNLOAD_URL = "AlipayApkService.EXTRA_DOWNLOAD_URL";

    private String downloadUrl;
    private NotificationManager notificationManager = null;
    private Notification progressNotification;
    /**
     * Last whole percentage shown; reset to 0 before each download so the first update is drawn
     * once 1% is reached.
     */
    private int lastPercentage;

    /**
     * Static, so it outlives a service instance; set just before the download starts and cleared
     * only in the listener's error and finish callbacks.
     */
    public static boolean isDownLoading = false;

    public AlipayApkService() {
        super("AlipayApkService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // IntentService destroys itself once its queue is empty, so this also removes a progress
        // notification left by a failed download.
        cancelNotification();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.d("onHandleIntent");
        // An intent handled while the flag is set is dropped rather than retried.
        if (isDownLoading) {//正在下载，不允许下载下个
            return;
        }
        // 检测网络状态
        if (NetStatusUtil.isConnectToNet(this)) {
            boolean downloadAnyway = intent.getBooleanExtra(EXTRA_DOWNLOAD_ANYWAY, false);
            downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
            //非wifi且未要求强制下载时，先通知界面
            if (!NetUtil.isWifiNet(this) && !downloadAnyway) {
                // Type 100 carries the URL as its message and starts no download; a later intent
                // with EXTRA_DOWNLOAD_ANYWAY set to true is needed to proceed.
                postEvent(100, downloadUrl, -1);
            } else {
                downloadAPK();
            }
        } else {
            ToastUtil.toastFail(R.string.net_error, 0);
        }
    }

    /**
     * 下载apk
     */
    private void downloadAPK() {
        LogUtil.d("downloadAPK downloadUrl = " + downloadUrl);
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        //1.检查机身空间
        String sdCardStatus = Environment.getExternalStorageState();
        // Only the mounted state is checked here; the real free-space comparison happens inside
        // downloadForFile against getAvailableBytes.
        if (!sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
            //本地空间不足
            ToastUtil.toastNormal(R.string.alipay_apk_space_not_enough, 0);
            return;
        }

        postEvent(101, "", -1);
        setDownloadStatus(true);
        lastPercentage = 0;
        //2.开始下载
        DownloadUtil.getInstance().downloadForFile(downloadUrl, getAvailableBytes(), new DownloadUtil.OnDownLoadListener() {
            @Override
            public void onProgress(long progress, long total) {
                updateProgress(progress, total);
            }

            @Override
            public void onError(int errorCode, String error) {
                LogUtil.d("downloadAPK errorCode " + errorCode + "---error = " + error);
                resetDownLoadStatus();
                postEvent(102, error, errorCode);
            }

            @Override
            public void onFinish(File file) {
                LogUtil.d("onFinish downloadFile " + file.getAbsolutePath());
                resetDownLoadStatus();
                // The notification is removed before the installer opens; after an error it stays
                // until onDestroy.
                cancelNotification();
                postEvent(103, null, -1);
                if (file.exists()) {
                    DownloadUtil.installApk(file, AlipayApkService.this);
                }
            }
        });
    }


    /**
     * 获取可用磁盘空间，单位：字节
     */
    private long getAvailableBytes() {
        // Holds the free space found and stays 0 when storage is not mounted, which makes any
        // non-empty download fail the space check. Example: 4096-byte blocks with 250,000
        // available give 1,024,000,000 bytes.
        long MIN_FREE_SPACE = 0;
        String status = Environment.getExternalStorageState();
        // 外部存储可用
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());

            long blockSize = sf.getBlockSize();
            long blockCount = sf.getAvailableBlocks();

            MIN_FREE_SPACE = blockSize * blockCount;
        }
        return MIN_FREE_SPACE;
    }

    private static void resetDownLoadStatus() {
        setDownloadStatus(false);
    }

    private static void setDownloadStatus(boolean status) {
        isDownLoading = status;
    }


    /**
     * 进度条
     * @param progress
     * @param total
     */
    private void updateProgress(long progress, long total) {
        if (progressNotification == null) {
            initNotification();
        }

        // The notification is built first, even if this update is then skipped because a zero
        // total or a progress beyond the total would give a meaningless percentage.
        if (total == 0 || progress > total) {
            //Empty file or invalid params
            return;
        }
        // Example: 350,000 of 1,400,000 bytes gives 25. With lastPercentage at 25, later chunks
        // are ignored until the value reaches 26, which caps notify calls at about 100 per
        // download.
        int percentage = (int) (progress * 100 / total);
        if (percentage - lastPercentage < 1) {
            return;
        }

        LogUtil.d("updateProgress result = " + percentage);
        lastPercentage = percentage;
        progressNotification.contentView.setTextViewText(R.id.notification_text, getString(R.string.downloading_alipay_apk) + ":" + percentage + "%");
        progressNotification.contentView.setProgressBar(R.id.notification_progress, (int) total, (int) progress, false);
        notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, progressNotification);
    }


    /**
     * Builds an ongoing notification that does not cancel itself. Its content view is replaced by
     * the custom download layout, whose text and progress bar updateProgress fills in.
     */
    private void initNotification() {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, getApplicationInfo().getClass()), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(R.drawable.ic_launcher);
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        builder.setTicker(getString(R.string.downloading_alipay_apk));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setContentIntent(contentIntent);
        progressNotification = builder.build();
        progressNotification.contentView = new RemoteViews(getPackageName(), R.layout.layout_notification_download);
    }

    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(DOWNLOAD_NOTIFICATION_ID);
        }
    }

    /**
     * Every stage is posted to the default EventBus; callers pass -1 as errorCode except on error
     * type 102.
     */
    private void postEvent(int type, String msg, int errorCode) {
        AlipayApkEvent event = new AlipayApkEvent();
        event.setType(type);
        event.setMsg(msg);
        event.setErrorCode(errorCode);
        EventBus.getDefault().post(event);
    }

}
