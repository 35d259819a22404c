/*
 * Downloads an APK through the system DownloadManager and, once that download finishes, checks
 * that the file parses as a package before opening the package installer on it. onStartCommand
 * reads the URL extra and calls startDownload. startDownload enqueues the request, stores the
 * returned id in SharedTool under "kuwo_downloadId" and registers DownloadCompleteReceiver. The
 * receiver compares each completion broadcast's id with the stored one, installs on a match and
 * stops the service either way, after which onDestroy unregisters it. Every failure ends in a
 * notification built by showInstallErrorNotification2.
 */
package com.brirevan.watch.service.kumusic.service;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.shared.SharedTool;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Description : 下载安装包，下载完成后自动安装
 */
public class KuwoDownloadService extends Service {
    private static final String TAG = "KuwoDownloadService";
    /**
     * Fixed name in the public Downloads folder: startDownload writes there, and
     * installDownloadedApk reads the same path when the download URI is not a file URI.
     */
    private static final String APK_FILE_NAME = "kwplayer_ar_okii.apk";
    /**
     * Set only by startDownload, and installDownloadedApk depends on it, so installation needs a
     * download to have been started in this service instance.
     */
    private DownloadManager downloadManager;
    /**
     * Stays null until startDownload runs, which is why onDestroy checks it before unregistering.
     */
    private DownloadCompleteReceiver downloadCompleteReceiver;
    /**
     * Static cache of the decoded large icon, shared by every error notification so the resource
     * is decoded once unless the bitmap has been recycled.
     */
    public static Bitmap notificationIcon = null;

    /**
     * Resolves the finished download's URI to a file, confirms that PackageManager can parse it as
     * an archive, then launches the installer on the URI. A null URI, a malformed file URI or a
     * failed parse leaves isValidApk false, and the error notification is shown instead.
     */
    private void installDownloadedApk(Context context, long downloadId) {
        LogUtil.info(TAG, "自动安装apk......");
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        boolean isValidApk = false;
        try {
            if (uri != null) {
                // A content URI names no file; the download's destination is read instead.
                File apkFile= "file".equals(uri.getScheme()) ? new File(new URI(uri.toString()))
                        : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APK_FILE_NAME);
                LogUtil.info(TAG, "安装文件："+apkFile.getAbsolutePath());
                isValidApk = isCompleteApk(context, apkFile.getAbsolutePath());
            }
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
            isValidApk = false;
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
            isValidApk = false;
        }

        LogUtil.info(TAG, "是否是完整的apk："+isValidApk);
        if (isValidApk) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Needed because the context here comes from a broadcast receiver, not from an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LogUtil.e(TAG, "下载的apk不是完整的安装包，无法进行安装");
            showInstallErrorNotification2(context, String.format(context.getResources().
                    getString(R.string.version_compatible_install_error), 1400));
        }
    }

    //注册下载完成或取消下载的广播，监听下载结果
    class DownloadCompleteReceiver extends BroadcastReceiver {
        /**
         * Any ACTION_DOWNLOAD_COMPLETE broadcast stops the service, but only one whose id matches
         * the saved id leads to installation.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                //如果下载完成
                LogUtil.info(TAG, "下载完成：intent==DownloadManager.ACTION_DOWNLOAD_COMPLETE");
                // Completion broadcasts can concern other downloads, so the id is compared with
                // the one startDownload saved.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                long dbDownloadId = SharedTool.getInstance(KuwoDownloadService.this).
                        getLong("kuwo_downloadId");
                if (dbDownloadId == downloadId) {
                    LogUtil.info(TAG, "下载记录ID=" + dbDownloadId);
                    //根据下载的内容自动安装
                    installDownloadedApk(context, downloadId);
                }
                // Runs for matched and unmatched ids alike; onDestroy then unregisters this
                // receiver.
                KuwoDownloadService.this.stopSelf();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        //注销下载广播
        if (downloadCompleteReceiver!=null) {
            unregisterReceiver(downloadCompleteReceiver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent, so that case
        // does nothing.
        if (intent != null) {
            String downloadUrl = intent.getStringExtra("kuwoDownloadUrl");
            LogUtil.info(TAG, "onStartCommand() downloadUrl="+downloadUrl);
            if (downloadUrl != null) {
                startDownload(downloadUrl);
            } else {
                LogUtil.e(TAG, "onStartCommand() downloadUrl is null");
                // Without a URL nothing is enqueued and no receiver is registered; the user only
                // sees this error notification.
                showInstallErrorNotification2(this, String.format(getResources().
                        getString(R.string.version_compatible_down_error), 1401));
            }
        }
        return START_STICKY;
    }

    /**
     * 开始下载
     * @param downloadUrl 下载路径
     */
    private void startDownload(String downloadUrl) {
        // Each call enqueues a new download and overwrites the saved id, so only the most recent
        // download can trigger installation.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadCompleteReceiver = new DownloadCompleteReceiver();

        // The destination set below matches APK_FILE_NAME, so the fallback path in
        // installDownloadedApk points at this file.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        //设置下载的网络类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        //设置通知栏的显示方式
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        //设置是否在下载管理界面显示
        request.setVisibleInDownloadsUi(true);

        //设置下载后文件存放的位置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_FILE_NAME);
        //设置Description
        request.setDescription(getString(R.string.kuwo_download_notice));
        //设置文件类型
        request.setMimeType("application/vnd.android.package-archive");

        //允许扫描下载的文件
        request.allowScanningByMediaScanner();

        //设置是否在下载管理界面显示
        request.setVisibleInDownloadsUi(true);

        //将下载请求放入请求队列开始下载，返回下载ID
        long downloadId = downloadManager.enqueue(request);

        //将下载ID存入本地
        SharedTool.getInstance(KuwoDownloadService.this)
                .saveLong("kuwo_downloadId", downloadId);

        //注册广播
        registerReceiver(downloadCompleteReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 判断是否为完整的apk安装包
     * @return true表示是完整的安装包
     */
    private boolean isCompleteApk(Context context, String createPath) {
        boolean flag = false;
        try {
            PackageManager pm = context.getPackageManager();
            LogUtil.e("archiveFilePath", createPath);
            // getPackageArchiveInfo returns null when the file cannot be parsed as a package, and
            // that null is the test for an incomplete download.
            PackageInfo pi = pm.getPackageArchiveInfo(createPath, PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                flag = true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "*****  解析未安装的 apk 出现异常 *****"+e.getMessage());
            flag = false;
        }
        return flag;
    }

    /**
     * 显示安装图标和错误提示
     * @param errorMsg 错误提示语
     */
    private static void showInstallErrorNotification2(Context context, String errorMsg) {
        LogUtil.info(TAG, "showInstallErrorNotification()......");
        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        if ((notificationIcon == null) || notificationIcon.isRecycled()) {
            notificationIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon5);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.icon5);
        builder.setLargeIcon(notificationIcon);
        builder.setContentTitle(context.getString(R.string.tip));
        builder.setContentText(errorMsg);
        builder.setContentIntent(pendingIntent);
        builder.setTicker(context.getString(R.string.app_ticker));
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        Notification notify = builder.build();
        // A fixed notification id means a later error replaces the earlier notification instead of
        // adding another.
        manager.notify(110, notify);
    }
}
