/*
 * Downloads an APK on the IntentService worker thread and installs it when the download finishes.
 * onHandleIntent checks the static isDownLoading flag and the network first. downloadAPK then
 * checks external storage, posts a DOWNLOADING event, measures free space and hands the url to
 * DownloadManager.downloadForFile, whose listener drives the rest. Progress updates a custom
 * RemoteViews notification built once in onCreate. Success or failure is posted to EventBus as a
 * DownloadEvent carrying one of the codes below, and the notification with id 99 is cancelled on
 * finish and again in onDestroy.
 */
package com.brirevan.watch.view.neteasecoludmusic.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.watch.R;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.view.neteasecoludmusic.event.bean.DownloadEvent;
import com.brirevan.watch.view.neteasecoludmusic.util.DownloadManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownLoadService extends IntentService {

    private String TAG = "DownLoadService";
    private NotificationManager mNotificationManager = null;
    private Notification mNotification;

    /**
     * Message codes set on each DownloadEvent this service posts, so subscribers can tell the
     * stages apart.
     */
    public final static int DOWNLOADING = 1;
    public final static int DOWNLOAD_SUCCESS = 2;
    public final static int DOWNLOAD_FAIL = 3;
    public final static int DOWNLOAD_PROGRESS = 4;
    public final static int START_DOWNLOAD = 5;
    public final static int NETWORK_ERROR = 6;
    public final static int DOWNLOAD_NOWIFI = 7;
    /**
     * Set for each intent in onHandleIntent and read by downloadAPK; a missing extra leaves it
     * null, which downloadAPK treats as nothing to do.
     */
    private String url;

    // 上次下载的进度，用作比较（每1%刷新一次界面）
    private int lastPercentage;

    /**
     * 是否正在下载（为了防止用户点击下载按钮多次重复下载）
     */
    private static boolean isDownLoading = false;


    /**
     * Called from both the error and the finish callbacks, so a new request is accepted after
     * either outcome.
     */
    private static void resetDownLoadStatus() {
        DownLoadService.isDownLoading = false;
    }

    private static void setDownloading(boolean isDownLoading) {
        DownLoadService.isDownLoading = isDownLoading;
    }

    /**
     * Lets other code ask whether a download is in progress before starting the service again.
     */
    public static boolean getDownloadStatus() {
        return isDownLoading;
    }

    public DownLoadService() {
        super("DownLoadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents are handled one at a time on the worker thread; while the flag is true, the
        // intent is dropped without any event.
        if (!isDownLoading) {
            url = intent.getStringExtra("url");
            boolean anyWay = intent.getBooleanExtra("download_anyway",false);
            // With no connection at all, a toast is shown and nothing is posted.
            if (!NetworkUtil.isConnectToNet(this)) {
                ToastUtil.toastFail(R.string.net_error,0);
                return;
            }
            // On a non-Wi-Fi connection the download only starts if the caller passed
            // download_anyway=true; otherwise a DOWNLOAD_NOWIFI event carrying the url is posted
            // and handling stops here.
            if(!NetUtil.isWifiNet(this) && !anyWay){
                DownloadEvent downloadEvent = new DownloadEvent();
                downloadEvent.setMsgCode(DOWNLOAD_NOWIFI);
                downloadEvent.setMsg(url);
                EventBus.getDefault().post(downloadEvent);
                return;
            }
            downloadAPK();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationInit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service stops after its last intent, so this also removes the notification after an
        // error, because onError leaves it in place.
        dimssNotification();
    }

    /**
     * notification初始化
     */
    private void notificationInit() {
        // Builds one ongoing notification that is not auto-cancelled; updateProgress later edits
        // its content view in place and re-posts it under id 99.
        PendingIntent pendInt = PendingIntent.getActivity(this, 0, new Intent(this, this.getApplicationInfo().getClass()), 0);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //21
            builder.setSmallIcon(R.drawable.ic_launcher);
        }else{
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        builder.setTicker(getString(R.string.netease_app_downloading));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setContentIntent(pendInt);
        mNotification = builder.build();
        // Assigning contentView after build replaces the builder's default layout, so the progress
        // text and bar come from this layout.
        mNotification.contentView = new RemoteViews(getPackageName(), R.layout.net_ease_music_download_notification);
    }

    private void dimssNotification() {
        if (mNotificationManager != null) {
            // This id must match the one passed to notify in updateProgress.
            mNotificationManager.cancel(99);
        }
    }

    /**
     * 每1%刷新一下界面
     */
    private void updateProgress(long currentSize, long totalSize) {
        // Skips an unknown length of 0 and a current size past the total, so the percentage stays
        // within 0 to 100.
        if (totalSize == 0 || currentSize > totalSize) {
            return;
        }

        // Example: 512000 of 1024000 bytes gives 0.5 * 100 = 50; with lastPercentage at 49 the
        // difference is 1 and the notification is refreshed, while a value of 50.9% truncates to
        // 50 and is skipped.
        int percentage = (int) ((float) currentSize / totalSize * 100);
        if (percentage - lastPercentage >= 1) {

            LogUtil.v(TAG, "已下载：" + percentage + "");
            lastPercentage = percentage;
            mNotification.contentView.setTextViewText(R.id.notification_text1, getString(R.string.netease_app_downloading) + ":" + percentage + "%");
            mNotification.contentView.setProgressBar(R.id.notification_progress, (int) totalSize, (int) currentSize, false);
            mNotificationManager.notify(99, mNotification);
        }
    }

    /**
     * 下载APK文件
     */
    private void downloadAPK() {
        LogUtil.v(TAG, "url :" + url);
        if (null == url) return;

        // Without mounted external storage the file cannot be written under DownloadManager's
        // directory, so the space-not-enough message is shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.toastNormal(R.string.netease_app_download_space_not_enough,0);
            return;
        }

        // Reset so that the first 1% step of this download updates the notification.
        lastPercentage = 0;
        DownloadEvent downloadEvent = new DownloadEvent();
        downloadEvent.setMsgCode(DOWNLOADING);
        EventBus.getDefault().post(downloadEvent);

        // Free bytes are measured before the request and passed as the limit; DownloadManager
        // reports SPACE_NOT_ENOUGH when the expected file size exceeds it.
        long availableBytes = getAvailableBytes();
        // Set just before the call, which blocks this worker thread until the listener's onFinish
        // or onError has run.
        setDownloading(true);

        // 下载
        DownloadManager.getInstance().downloadForFile(url, DownloadManager.getDirPath(), DownloadManager.getApkName(),
                availableBytes, new DownloadManager.OnDownLoadListener() {
                    @Override
                    public void onProgress(long progress, long max) {
                        updateProgress(progress, max);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        // The notification stays up on error and is removed when the service is
                        // destroyed.
                        resetDownLoadStatus();
                        DownloadEvent downloadEvent = new DownloadEvent();
                        downloadEvent.setMsgCode(DOWNLOAD_FAIL);
                        downloadEvent.setMsg(errCode);
                        EventBus.getDefault().post(downloadEvent);
                        LogUtil.v(TAG, "下载失败：" + msg + " errorcode:" + errCode);
                    }

                    @Override
                    public void onFinish(File file) {
                        LogUtil.v(TAG, "下载完成：" + file.getAbsolutePath());
                        resetDownLoadStatus();
                        dimssNotification();
                        DownloadEvent downloadEvent = new DownloadEvent();
                        downloadEvent.setMsgCode(DOWNLOAD_SUCCESS);
                        EventBus.getDefault().post(downloadEvent);
                        // Installation is started only when the file is present on disk.
                        if (file.exists()) {
                            DownloadManager.installApk(file, DownLoadService.this);
                        }
                    }
                });
    }

    /**
     * 获取开始坐标
     */
    private long getStartPoint() {
        long start = 0;
        return start;
    }

    /**
     * Free space on external storage, computed as block size times available blocks: for example,
     * 4096 * 250000 = 1,024,000,000 bytes. It returns 0 when storage is not mounted, which fails
     * the space check for any download of known size.
     */
    private long getAvailableBytes() {
        long availSize = 0;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getAvailableBlocks();
            availSize = blockSize * blockCount;
        }
        return availSize;
    }

}
