/*
 * Downloads an update APK in the background, resumes from whatever part of the file already
 * exists, and reports progress through a notification and EventBus. onStartCommand reads the
 * target Version and flags from the intent and posts a DownLoadRunnable to a private
 * HandlerThread. The runnable checks the partial file, sends a ranged HTTP GET and streams the
 * body into the file. Results from the worker thread go back as Messages to UpdateHandler on the
 * main thread, which updates the notification, installs or announces the finished file, or stops
 * the service. A connectivity receiver halts the transfer on a non-Wi-Fi network and restarts it
 * on Wi-Fi, sharing the isForceStopped flag with onDestroy and the copy loop.
 */
package com.brirevan.watch.view.setting.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.setting.update.Version;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.NetworkUtil;
import com.brirevan.watch.view.setting.UpdateApkInstaller;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.NormalActivity2;
import com.brirevan.widget.phone.popup.bean.NormalBean2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.greenrobot.eventbus.EventBus;

public class UpdateService extends Service {

    /**
     * Message codes used as Message.what for UpdateHandler; START_DOWNLOAD, DOWNLOAD_SUCCESS and
     * NETWORK_ERROR are also posted on EventBus as plain integers, so subscribers compare against
     * these values.
     */
    public static final int START_DOWNLOAD = 1;

    public static final int DOWNLOADING = 2;

    public static final int DOWNLOAD_SUCCESS = 3;

    public static final int DOWNLOAD_FAIL = 4;

    public static final int NETWORK_ERROR = 5;

    /**
     * Only status 206, the partial-content answer to a Range request, lets the download go on; any
     * other status counts as failure.
     */
    private static final int HTTP_RESPONSE_FAIL = 206;

    /**
     * 416 means the requested range cannot be served, so the partial file is deleted and the next
     * attempt starts from byte zero.
     */
    private static final int HTTP_FILE_FAIL = 416;

    public static final String VERSION_INFO = "version_info";

    public static final String NEED_DIRECT_INSTALL = "isNeedDirectInstall";

    public static final String SHOW_LOADING_NOTIFICATION = "isShowLoadingNotification";

    private static final int NOTIFICATION_ID = 99;

    /**
     * Process-wide flag, set when a download run begins and cleared on IOException or in
     * onDestroy; read through isUpdating.
     */
    public static boolean updating = false;

    /**
     * Byte counts written by the worker thread; downloadSize is also the resume offset used for
     * both the Range header and the file seek.
     */
    private int totalSize = 0;

    private int downloadSize = 0;

    /**
     * Counts connectivity broadcasts since registration so that the first one can be ignored;
     * reset in onDestroy.
     */
    private int receiveCount = 0;

    /**
     * Static so that the static UpdateHandler can read these flags; every onStartCommand
     * overwrites them, so the latest start request wins.
     */
    private static boolean isNeedDirectInstall = false;

    private static boolean isShowLoadingNotification;

    private Notification mNotification;

    private Version version;

    private HandlerThread handlerThread;

    private Handler threadHandler;

    private Handler handler;

    private NotificationManager mNotificationManager = null;

    /**
     * Volatile because the receiver and onDestroy set it on the main thread while the copy loop on
     * the handler thread polls it to stop early.
     */
    private volatile boolean isForceStopped = false;

    private DownLoadRunnable downLoadRunnable = new DownLoadRunnable();

    private BroadcastReceiver netChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))) {
                receiveCount++;
                // the first broadcast arrives right after registration
                if (receiveCount == 1) {
                    return;
                }

                // On a mobile-data connection while a visible download runs, this stops the copy
                // loop, drops any queued run and tells subscribers. It offers a dialog only when
                // UpdateInfoActivity is active and no dialog is already up.
                if (!NetUtil.isWifiNet(context) && NetworkUtil.isNetworkConnected(context) && isShowLoadingNotification) {
                    LogUtil.i("NetStatusUtil isConnectToNet");
                    isForceStopped = true;
                    if (downLoadRunnable != null) {
                        threadHandler.removeCallbacks(downLoadRunnable);
                        downLoadRunnable = null;
                    }
                    EventBus.getDefault().post(NETWORK_ERROR);
                    if (!isShowDialog && UpdateInfoActivity.isActive) {
                        showUpdatingNoWifiDialog(context);
                    }
                } else if (NetUtil.isWifiNet(context)) {
                    LogUtil.i("NetworkUtil isWifi");
                    // Back on Wi-Fi, the service is started again with the same version, so
                    // onStartCommand posts a fresh run that resumes from the partial file.
                    UpdateVersion.startUpdateService(context, version,true,true);
                }

            }
        }
    };

    /**
     * Keeps repeated broadcasts from stacking several dialogs; every way of closing the dialog
     * clears it.
     */
    private boolean isShowDialog = false;

    private void showUpdatingNoWifiDialog(final Context context) {
        LogUtil.i("showUpdatingNoWifiDialog");
        isShowDialog = true;
        String title = context.getResources().getString(R.string.watch_wifi_hint);
        String content = context.getResources().getString(R.string.app_updating_no_wifi_tips_content);
        NormalBean2 normalBean2 = new NormalBean2(0, null, title, content,
                3,
                context.getString(R.string.app_setting_cancel),
                context.getString(R.string.app_setting_ensure),
                new NormalBean2.OnClickListener() {
                    @Override
                    public void onCreate(NormalActivity2 activity, HashMap extData) {

                    }

                    @Override
                    public void onDestroy(PopupBaseActivity activity) {
                        isShowDialog = false;
                        activity.finish();
                    }

                    @Override
                    public void onLeftClick(NormalActivity2 activity, View view) {
                        isShowDialog = false;
                        activity.finish();
                    }

                    @Override
                    public void onRightClick(NormalActivity2 activity, View view) {
                        // Confirming continues the download on the current network by starting the
                        // service again with the same version.
                        UpdateVersion.startUpdateService(context, version,true,true);
                        isShowDialog = false;
                        activity.finish();
                    }

                    @Override
                    public boolean onBackPressed(NormalActivity2 activity) {
                        isShowDialog = false;
                        activity.finish();
                        return false;
                    }
                });
        normalBean2.setPopupLevel(0);
        PopupActivityManager.startActivity(context, normalBean2);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.i("UpdateService created.");
        handler = new UpdateHandler(UpdateService.this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netChangedReceiver,intentFilter);

        handlerThread = new HandlerThread("handler-thread");
        handlerThread.start();

        threadHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Static, with a weak reference, so that queued delayed messages do not keep a destroyed
     * service alive; messages that arrive after the service is collected are dropped.
     */
    private static class UpdateHandler extends Handler {
        private WeakReference<UpdateService> target;

        UpdateHandler(UpdateService updateService) {
            target = new WeakReference<>(updateService);
        }

        @Override
        public void handleMessage(Message msg) {

            if (target == null || target.get() == null) {
                return;
            }

            UpdateService updateService = target.get();

            switch (msg.what) {
                case START_DOWNLOAD:
                    LogUtil.i("START_DOWNLOAD");
                    EventBus.getDefault().post(1);
                    break;
                case DOWNLOADING:
                    // Progress arrives as arg1 total bytes and arg2 bytes written so far, in the
                    // order sendMessage packs them.
                    int totalSize = msg.arg1;
                    int downloadSize = msg.arg2;
                    if (isShowLoadingNotification) {
                        updateService.updateNotificationProgress(downloadSize, totalSize);
                    }
                    break;
                case DOWNLOAD_FAIL:
                    LogUtil.i("DOWNLOAD_FAIL");
                    // Stopping runs onDestroy, which cancels the notification and clears the
                    // updating flag.
                    updateService.stopSelf();
                    break;
                case DOWNLOAD_SUCCESS:
                    LogUtil.i("DOWNLOAD_SUCCESS");
                    EventBus.getDefault().post(3);
                    // isNeedDirectInstall chooses between installing right away and showing a
                    // popup for the user.
                    if (updateService.version != null) {
                        if (isNeedDirectInstall) {
                            UpdateVersion.installApk(updateService.getApplication(), updateService.version);
                        } else {
                            UpdateVersion.showUpdatePopup(updateService.getApplication(), updateService.version);
                        }
                    }
                    updateService.stopSelf();
                    break;
                case NETWORK_ERROR:
                    LogUtil.i("NETWORK_ERROR");
                    EventBus.getDefault().post(NETWORK_ERROR);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("onStartCommand");

        // Cleared so that a run started after an earlier network stop is not halted at once by the
        // old flag.
        isForceStopped = false;

        if (intent != null) {
            isNeedDirectInstall = intent.getBooleanExtra(NEED_DIRECT_INSTALL, false);

            isShowLoadingNotification = intent.getBooleanExtra(SHOW_LOADING_NOTIFICATION, false);
            if (isShowLoadingNotification) {
                InitLoadingNotification();
            }

            String versionInfo = intent.getStringExtra(VERSION_INFO);
            if (versionInfo != null) {
                // version keeps its previous value when the extra is missing, so a restart without
                // VERSION_INFO reuses the last version.
                version = JSONUtil.fromJSON(versionInfo, Version.class);
            }
            if (version != null) {
                postDownLoadRunnable();
            } else {
                LogUtil.e("version is null.");
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only a queued run can be removed; a run that is already executing keeps going, and the new
     * one waits behind it on the single handler thread.
     */
    private void postDownLoadRunnable() {
        if (downLoadRunnable != null) {
            threadHandler.removeCallbacks(downLoadRunnable);
            downLoadRunnable = null;
        }
        downLoadRunnable = new DownLoadRunnable();
        threadHandler.post(downLoadRunnable);
    }

    /**
     * Builds the notification once per start; updateNotificationProgress later edits its
     * RemoteViews and posts it under NOTIFICATION_ID.
     */
    private void InitLoadingNotification(){
        Intent loadIntent = new Intent(UpdateService.this, getApplicationInfo().getClass());
        PendingIntent loadPendingIntent = PendingIntent
                .getActivity(UpdateService.this, 0, loadIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setTicker(getString(R.string.about_app_update_apk_is_downloading));
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setContentIntent(loadPendingIntent);
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.update_notification);
        builder.setContent(remoteViews);
        mNotification = builder.build();
    }

    private void updateNotificationProgress(int downloadSize, int totalSzie) {
        // Guards the division below when the size is zero.
        if (totalSzie == 0) {
            return;
        }
        // Example: 5,000,000 of 20,000,000 bytes gives 25; values above 100 are clamped in case
        // more bytes arrive than expected.
        int progress = (int) ((float) downloadSize / totalSzie * 100);

        int fixedProgress = progress > 100 ? 100 : progress;
        mNotification.contentView.setTextViewText(R.id.notification_text1,
                getString(R.string.about_app_update_apk_is_downloading) + ":"
                        + fixedProgress + "%");
        mNotification.contentView.setProgressBar(R.id.notification_progress,
                totalSzie, downloadSize, false);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    /**
     * Decides where the transfer resumes by comparing the file length with the size from version.
     * With a size of 10,000, a 10,000-byte file reports success and skips the download, and a
     * 3,000-byte file resumes at 3,000. A 12,000-byte file is deleted and restarts at 0, and a
     * missing file also starts at 0.
     */
    private boolean isDownLoadSuccess(File targetFile) {
        boolean ret = false;
        totalSize = version.getSize();

        if (targetFile != null && targetFile.exists()) {

            long downLoaded = targetFile.length();

            if (downLoaded == totalSize) {
                sendMessage(DOWNLOAD_SUCCESS, totalSize, (int) downLoaded);
                ret = true;
                downloadSize = totalSize;
            } else if (downLoaded < totalSize) {
                downloadSize = (int) downLoaded;
            } else if (downLoaded > totalSize) {
                targetFile.delete();
                downloadSize = 0;
            }
        } else {
            downloadSize = 0;
        }
        return ret;
    }

    private void downloadByHttp(String url, File targetFile) throws IOException {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        // Asks for the bytes from the current offset onward, so an interrupted download continues
        // instead of starting over.
        httpGet.addHeader("Range", "bytes=" + downloadSize + "-" + totalSize);

        LogUtil.i("downloadSize:" + downloadSize + ",totalSize:" + totalSize);

        HttpResponse httpResponse = httpClient.execute(httpGet);
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        if (statusCode != HTTP_RESPONSE_FAIL) {
            sendMessage(DOWNLOAD_FAIL, totalSize, downloadSize);
            LogUtil.e("download error,statusCode:" + statusCode);

            if(statusCode == HTTP_FILE_FAIL){
                targetFile.delete();
                LogUtil.e("statusCode = " +statusCode );
            }
        } else {
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity == null) {
                sendMessage(DOWNLOAD_FAIL, totalSize, downloadSize);
                LogUtil.e("httpEntity is null.");
            } else {
                InputStream inputStream = httpEntity.getContent();
                if (inputStream == null) {
                    sendMessage(DOWNLOAD_FAIL, totalSize, downloadSize);
                    LogUtil.e("InputStream is null.");
                } else {
                    saveDataFromInputStream(inputStream, targetFile);
                    // Aborting releases the connection after the stream is read or the loop stops
                    // early.
                    httpGet.abort();
                }
            }
        }
    }

    /**
     * Copies the body into the file at the resume offset in 1 MiB reads. Mode rwd writes each
     * change to storage synchronously, so the file on disk stays in line with downloadSize for the
     * next resume.
     */
    private void saveDataFromInputStream(InputStream inputStream, File targetFile) throws IOException {
        byte[] buffer = new byte[1024 * 1024];
        int length;
        int count = 0;
        // Progress is reported about once per percent: with 20,000,000 total bytes the threshold
        // is 200,000, and the carry-over kept in count keeps later reports on step. A total under
        // 100 gives a threshold of 0, so every read reports.
        int threshold = totalSize / 100;

        RandomAccessFile randomFile = new RandomAccessFile(targetFile, "rwd");
        randomFile.seek(downloadSize);
        // Stops on a force stop, at end of stream, when the file reaches the expected size, or at
        // the 100 MiB cap.
        while (!isForceStopped && downloadSize < 100 * 1024 * 1024) {//最大只能下100M
            length = inputStream.read(buffer);
            if (length == -1) {
                break;
            }
            randomFile.write(buffer, 0, length);
            downloadSize += length;
            count += length;

            if (count >= threshold) {
                count = count - threshold;
                sendMessage(DOWNLOADING, totalSize, downloadSize);
            }
            if (downloadSize >= totalSize) {
                LogUtil.i("downloadSize:" + downloadSize + ",totalSize:" + totalSize);
                sendMessage(DOWNLOAD_SUCCESS, totalSize, downloadSize);
                break;
            }
        }
        randomFile.close();
        inputStream.close();
        // A short stream that was not cut off by a force stop counts as failure; a force stop
        // reports nothing from here.
        if (downloadSize != totalSize && !isForceStopped) {
            sendMessage(DOWNLOAD_FAIL, totalSize, downloadSize);
        }
    }

    /**
     * Every result reaches UpdateHandler one second late on the main thread; all messages share
     * the same delay, so they keep the order in which the worker sent them.
     */
    private void sendMessage(int messageType, int totalSize, int downloadSize) {
        Message message = Message.obtain();
        message.what = messageType;
        message.arg1 = totalSize;
        message.arg2 = downloadSize;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Runs on handlerThread: marks the service as updating, resolves the target file, and
     * downloads only when that file is not already complete.
     */
    private class DownLoadRunnable implements Runnable {

        @Override
        public void run() {
            try {
                setUpdating(true);
                File targetFile = UpdateApkInstaller.makeFile(version);
                if (!isDownLoadSuccess(targetFile)) {
                    sendMessage(START_DOWNLOAD, totalSize, downloadSize);
                    downloadByHttp(version.getFilePath(), targetFile);
                }
            } catch (IOException e) {
                LogUtil.e(e);
                setUpdating(false);
                // An I/O failure leaves the partial file in place, so a later start resumes from
                // its length; the service itself keeps running.
                sendMessage(NETWORK_ERROR, totalSize, downloadSize);
            }
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d("UpdateService destroy.");

        // Setting the flag first makes a running copy loop exit before its next read.
        isForceStopped = true;
        if (downLoadRunnable != null) {
            threadHandler.removeCallbacks(downLoadRunnable);
            downLoadRunnable = null;
        }
        if(handlerThread != null){
            handlerThread.quit();
        }

        if(mNotificationManager!=null){
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(netChangedReceiver);
        receiveCount = 0;

        setUpdating(false);
        super.onDestroy();
    }

    public static boolean isUpdating() {
        return updating;
    }

    public static void setUpdating(boolean updating) {
        UpdateService.updating = updating;
    }
}
