/*
 * Downloads an APK from a URL given in the start intent and installs it when the download
 * finishes, showing an ongoing progress notification and posting AlipayApkEvent messages on
 * EventBus. A static downloading flag makes later intents return at once while a download runs.
 * The error and finish callbacks clear that flag. Without WiFi and without the download-anyway
 * extra, event type 100 carrying the URL is posted instead of downloading. Type 101 is posted when
 * a download starts, 102 with error text and code on error, and 103 on finish.
 */
package com.brirevan.h5.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.component.core.Router;
import com.brirevan.h5.R;
import com.brirevan.h5.event.AlipayApkEvent;
import com.brirevan.h5.util.DownloadUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class AlipayApkService extends IntentService {

    /**
     * Static, so all service instances and other classes share it; set before a download starts
     * and reset only in onError and onFinish.
     */
    public static boolean downloading;

    /**
     * Intent extra keys for the URL string and for a boolean that skips the WiFi check.
     */
    public static final String extraDownloadUrl = "AlipayApkService.EXTRA_DOWNLOAD_URL";
    public static final String extraDownloadAnyway = "AlipayApkService.EXTRA_DOWNLOAD_ANYWAY";

    private NotificationManager notificationManager = null;
    /**
     * Last percentage shown in the notification; reset to 0 at each download start.
     */
    private int progress;
    private String downloadUrl;
    private Notification notification;

    /**
     * Same id for notify and cancel, so every update replaces the one notification.
     */
    private static final int notificationId = 100;

    public AlipayApkService() {
        super("AlipayApkService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the progress notification whenever the service is destroyed.
        cancelNotification();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.d("onHandleIntent");
        if(downloading) {
            return;
        }

        // With no network the user gets a toast and no event is posted.
        if (!NetworkUtil.isConnectToNet(this)) {
            ToastUtil.toastNormal(R.string.net_error, Toast.LENGTH_SHORT );
            return;
        }
        boolean downloadAnyway = intent.getBooleanExtra(extraDownloadAnyway, false);
        downloadUrl = intent.getStringExtra(extraDownloadUrl);
        if(NetworkUtil.isWifiNet(this) || downloadAnyway) {
            startDownload();
        } else {
            // 非WiFi网络，需提示用户是否下载
            postEvent(100, downloadUrl, -1);
        }
    }

    private void startDownload() {
        LogUtil.d("downloadAPK downloadUrl = " + downloadUrl);
        // An empty or missing URL ends quietly, with no event and no flag change.
        if(TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // When external storage is not mounted, the not-enough-space message is shown and nothing
        // is downloaded.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.toastNormal(R.string.alipay_apk_space_not_enough, Toast.LENGTH_SHORT );
            return;
        }
        postEvent(101, "", -1);
        setDownloading(true);
        progress = 0;
        DownloadUtil.getInstance().download(downloadUrl, getAvailableBytes(), new DownloadUtil.OnDownLoadListener() {
            @Override
            public void onProgress(long downloaded, long total) {
                updateProgress(downloaded, total);

            }

            @Override
            public void onError(int errorCode, String error) {
                LogUtil.d("downloadAPK errorCode " + errorCode + "---error = " + error);
                clearDownloadingFlag();
                postEvent(102, error, errorCode);
            }

            @Override
            public void onFinish(File downloadFile) {
                LogUtil.d("onFinish downloadFile " + downloadFile.getAbsolutePath());
                clearDownloadingFlag();
                cancelNotification();
                postEvent(103, null, -1);
                if(downloadFile.exists()) {
                    DownloadUtil.installApk(downloadFile, AlipayApkService.this);
                }
            }
        });
    }

    private long getAvailableBytes() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dataFile = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(dataFile.getPath());
            // The long cast makes the product long, e.g. 4096-byte blocks times 1,000,000 free
            // blocks gives 4,096,000,000 bytes; returns 0 when storage is not mounted.
            long availSize = (long) stat.getBlockSize() * stat.getAvailableBlocks();
            return availSize;
        }
        return 0;
    }

    private static void clearDownloadingFlag() {
        setDownloading(false);
    }

    private static void setDownloading(boolean downloading) {
        AlipayApkService.downloading = downloading;
    }

    private void updateProgress(long downloaded, long total) {
        // The notification is built lazily on the first progress callback.
        if(notification == null) {
            createNotification();
        }

        // A total of 0 or downloaded beyond total is ignored, which also avoids dividing by zero.
        if(total == 0 || downloaded > total) {
            return;
        }
        // Percent is computed in long before the int cast, e.g. 512 of 2048 bytes gives 25; gains
        // under one point are skipped.
        int result = (int) (100 * downloaded / total);
        if((result - progress) < 1) {
            return;
        }
        LogUtil.d("updateProgress result = " + result);
        progress = result;

        notification.contentView.setTextViewText(R.id.notification_text,
                getString(R.string.downloading_alipay_apk) + ":" + progress + "%");
        notification.contentView.setProgressBar(R.id.notification_progress, (int)total, (int)downloaded, false);
        notificationManager.notify(notificationId, notification);
    }

    private void createNotification() {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, this.getApplicationInfo().getClass()), 0);
        // From Android O a channel must exist before notifying; it is created with low importance
        // under the id the builder below uses.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotifyUtil.init(getApplicationContext());
            String channelName = Router.getApplicationContext().getString(R.string.channel_name_download);
            NotifyUtil.createNotificationChannel("xtc_download", channelName, false, false, NotificationManager.IMPORTANCE_LOW);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "xtc_download");
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.layout_notification_download);
        contentView.setImageViewResource(R.id.notification_image, AppFunSupportUtil.getIcon());
        builder.setSmallIcon(AppFunSupportUtil.getSmallIcon());
        builder.setTicker(getString(R.string.downloading_alipay_apk));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setContentIntent(contentIntent);
        notification = builder.build();
        // The custom RemoteViews replaces the built content view so updateProgress can set its
        // text and progress bar.
        notification.contentView = contentView;
    }

    private void cancelNotification() {
        if (null != notificationManager) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Posts on the default EventBus; -1 is passed as the error code where none applies.
     */
    private void postEvent(int type, String msg, int errorCode) {
        AlipayApkEvent event = new AlipayApkEvent();
        event.setType(type);
        event.setMsg(msg);
        event.setErrorCode(errorCode);
        EventBus.getDefault().post(event);
    }
}
