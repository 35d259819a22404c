/*
 * Downloads an APK from a URL passed in the start intent through the system DownloadManager and
 * installs it when the download completes. onStartCommand reads the URL and calls initDownManager,
 * which enqueues the request, stores the returned download id in shared preferences and registers
 * DownloadCompleteReceiver. When a completion broadcast arrives, the receiver compares its id with
 * the stored one, calls installApk only on a match, and then stops the service. installApk
 * resolves the local file, checks that it parses as a package, and either opens the installer or
 * posts an error notification.
 */
package com.brirevan.watch.service.compatible;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.io.File;

/**
 * description : 版本兼容的软件更新的service
 *
 */

public class VersionCompatibleUpdateService extends Service {
    private static final String TAG = "version_compatible";
    /**
     * Created in initDownManager and unregistered in onDestroy; it stays null when no download was
     * started, so onDestroy skips unregistering.
     */
    private DownloadCompleteReceiver receiver;
    /**
     * Set in initDownManager and reused by installApk for its query, so installApk depends on a
     * download having been started first.
     */
    private DownloadManager manager;
    private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";
    /**
     * Preference file name and key that hold the id of the most recent enqueued download; the
     * receiver reads the same pair to tell this download from others.
     */
    private String mSharedPreferencesName = "downloadxtc";
    private String mDownloadRecordSharedPreferences = "xtc";
    public static Bitmap notifyBitmap;

    /**
     * 初始化下载器
     */
    @SuppressWarnings("deprecation")
    private void initDownManager(String downloadUrl) {
        manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        receiver = new DownloadCompleteReceiver();
        //下载的连接
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        //设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // VISIBILITY_VISIBLE keeps the system notification only while the download is running.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);

        //下载后文件的存储位置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "XTCWatch.apk");

        //下载中状态栏显示的内容
        request.setDescription(getString(R.string.version_compatible_download_tips));

        //设置请求的MIME类型
        request.setMimeType(MIME_TYPE_APK);

        //允许被媒体浏览器扫描到
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);

        //启动下载
        long reference = manager.enqueue(request);
        SharedPreferences sPreferences = getSharedPreferences(mSharedPreferencesName, MODE_PRIVATE);
        // commit writes synchronously, so the id is stored before the receiver is registered; a
        // later start overwrites it, and only the newest download is then installed.
        sPreferences.edit().putLong(mDownloadRecordSharedPreferences, reference).commit();


        //注册广播接收者,监听下载状态
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts a START_STICKY service with a null intent, in which case no download
        // is started.
        if (intent != null) {
            String downloadUrl = intent.getStringExtra("versionCompatible_versionUrl");
            LogUtil.d(TAG, "VersionCompatibleUpdateService.onStartCommand() downloadUrl=" + downloadUrl);
            if (downloadUrl != null) {
                initDownManager(downloadUrl);
            } else {
                LogUtil.e(TAG, "VersionCompatibleUpdateService.onStartCommand() downloadUrl is null");
                // A fixed error code is formatted into the message string so the user sees why
                // nothing is downloading.
                showInstallErrorNotification(VersionCompatibleUpdateService.this, String.format(getResources().getString(R.string.version_compatible_down_error),String.valueOf(1401)));
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent branch above.
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        // 注销下载广播
        if (receiver != null)
            unregisterReceiver(receiver);
        super.onDestroy();
    }


    //接受下载完成后的intent
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            //判断是否下载完成的广播
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                LogUtil.d(TAG, "下载完成：intent==DownloadManager.ACTION_DOWNLOAD_COMPLETE");
                //获取下载的文件id
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                SharedPreferences sPreferences = context.getSharedPreferences(mSharedPreferencesName, MODE_PRIVATE);
                long lastdownloadid = sPreferences.getLong(mDownloadRecordSharedPreferences, 0);
                if (lastdownloadid == downId) {
                    LogUtil.d(TAG, "下载记录ID=" + lastdownloadid);
                    installApk(context, downId);
                }
                // Stops after every completion broadcast, matching or not, and the resulting
                // onDestroy unregisters the receiver.
                stopSelf();
            }
        }
    }

    /**
     * 下载完成后立即安装apk
     */
    private void installApk(final Context context, long downloadApkId) {
        try {
            // The query is filtered by the id carried in the broadcast, so the cursor holds at
            // most that one download.
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadApkId);
            Cursor c = manager.query(query);
            // A null cursor means the download record could not be read, so installation is
            // abandoned with a log only.
            if (c == null) {
                LogUtil.e(TAG, "版本兼容下载apk安装apk时候找不到下载记录");
                return;
            }
            c.moveToFirst();
            // The local file path is read from the first row, and the cursor is closed right
            // after.
            String path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            c.close();
            File apkFile = new File(path);
            // Only an archive that PackageManager can parse reaches the installer, so a partial or
            // corrupt file takes the error branch.
            boolean isUninatllApk = getUninatllApkInfo(context, apkFile.getAbsolutePath());
            LogUtil.d(TAG, "安装文件：" + apkFile.getAbsolutePath() + " 是否是完整的apk：" + isUninatllApk);
            if (isUninatllApk) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + path), MIME_TYPE_APK);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
                // or receiver context rather than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                LogUtil.e(TAG, "下载的apk不是完整的安装包，无法进行安装");
                showInstallErrorNotification(context, String.format(context.getResources().getString(R.string.version_compatible_install_error), String.valueOf(1400)));
            }
        } catch (Exception e) {
            // Any failure here is only printed, so no error notification is shown for it.
            e.printStackTrace();
        }
    }


    /**
     * addDescription:用于检测安装文件是完整的程序包文件
     */
    private boolean getUninatllApkInfo(Context context, String filePath) {
        // Stays false when parsing throws or returns no info.
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            LogUtil.e("archiveFilePath", filePath);
            // getPackageArchiveInfo returns null for a file it cannot parse as a package.
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "*****  解析未安装的 apk 出现异常 *****" + e.getMessage());
        }
        return result;
    }

    /**
     * 版本兼容下载错误提示
     */
    private static void showInstallErrorNotification(Context mContext, String notifyMessage) {
        LogUtil.d(TAG,"showInstallErrorNotification()......");
        NotificationManager manager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
        // The content intent wraps an empty Intent; FLAG_UPDATE_CURRENT reuses the PendingIntent
        // for request code 0.
        PendingIntent pintent = PendingIntent.getActivity(mContext, 0, new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The icon is decoded once into the shared static field and decoded again only if missing
        // or recycled.
        if (notifyBitmap == null || notifyBitmap.isRecycled()) {
            Resources res = mContext.getResources();
            notifyBitmap = BitmapFactory.decodeResource(res, R.drawable.icon5);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.icon5);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setContentIntent(pintent);
        builder.setContentTitle(mContext.getString(R.string.tip));
        builder.setContentText(notifyMessage);
        // The fixed id 100 makes each new error replace the previous notification instead of
        // adding another.
        manager.notify(100, builder.build());
        manager.notify(100, builder.build());
    }
}
