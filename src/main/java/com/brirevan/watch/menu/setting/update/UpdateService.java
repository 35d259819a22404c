/*
 * Downloads the update package from UpdateVersion.filePath on a worker thread into one file under
 * external storage, resuming from a byte offset kept in SharedPreferences. onStartCommand sets up
 * a progress notification and calls getFile, which starts at most one live thread per path.
 * getDataSource reuses an already complete file, discards an oversized one, or requests the
 * remainder with an HTTP Range header. The worker posts codes to the handler: 1 updates the
 * notification, 2 reports completion, -1 shows an error, and 4 retries. The static Updateing flag
 * is true from onCreate until completion, an error or onDestroy.
 */
package com.brirevan.watch.menu.setting.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.brirevan.watch.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class UpdateService extends Service {

    private static String TAG = "updateService";
    /**
     * Root of external storage as a string. The package is always written directly into this
     * directory.
     */
    public static final String SDPATH = "" + Environment.getExternalStorageDirectory();

    /**
     * Shared with UpdateMainActivity, which reads it to decide whether to say a download is
     * running or to let a forced cancel kill the process.
     */
    public static boolean Updateing = false;

    /**
     * Expected total size, copied from UpdateVersion.fileSize on each getFile call.
     * downLoadFileSize counts the bytes on disk, including any resumed part.
     */
    private int fileSize;
    private int downLoadFileSize;
    private String fileName = "";
    private String currentFilePath = "";
    private Thread mThread;
    private NotificationManager mNotificationManager = null;
    private Notification mNotification;

    /**
     * The worker thread only posts messages here. Notification and toast updates then run on the
     * handler's thread rather than on the download thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The percentage uses integer math, e.g. 512000 of 2048000 bytes gives 25. The
                    // progress bar gets the raw byte counts.
                    int result = downLoadFileSize * 100 / fileSize;
                    mNotification.contentView.setTextViewText(R.id.notification_text1, "正在下载小天才电话手表： " + result + "%");
                    mNotification.contentView.setProgressBar(R.id.notification_progress, fileSize, downLoadFileSize, false);
                    mNotificationManager.notify(99, mNotification);
                    Log.e("size", "文件" + downLoadFileSize + ":" + fileSize + ":" + result);
                    break;
                case 2:
                    Updateing = false;
                    Toast.makeText(UpdateService.this, "小天才电话手表下载完成", Toast.LENGTH_LONG).show();
                    mNotificationManager.cancel(99);
                    stopSelf();
                    break;
                case -1:
                    Updateing = false;
                    String error = (String) msg.obj;
                    Toast.makeText(UpdateService.this, error, Toast.LENGTH_LONG).show();
                    break;
                // Retry: reruns getFile with the current path, which starts a new worker because
                // the old one has already returned.
                case 4:
                    getFile(UpdateVersion.filePath);
                    break;
            }
        }

    };

    /**
     * Wraps a code and a text into a Message for the handler. Only code -1 reads the text.
     */
    private void sendMsg(int flag, String error) {
        Message msg = new Message();
        msg.what = flag;
        msg.obj = error;
        handler.sendMessage(msg);
    }

    /**
     * Builds the notification with the update_notification layout that the progress case posts
     * under id 99. It has to run before any progress message arrives, which onStartCommand ensures
     * by calling it before getFile.
     */
    @SuppressWarnings({"rawtypes", "deprecation"})
    private void notificationInit() {
        Intent intent = new Intent(this, this.getApplicationInfo().getClass());
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotification = new Notification();
        mNotification.icon = R.drawable.ic_launcher;
        mNotification.tickerText = "开始下载";
        mNotification.contentView = new RemoteViews(getPackageName(), R.layout.update_notification);
        mNotification.contentIntent = pIntent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("***** updateService onCreate");
        // Set when the service is created, before onStartCommand starts the worker.
        Updateing = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationInit();
        // Every start command rebuilds the notification and calls getFile. getFile returns early
        // while the same path is still being downloaded.
        getFile(UpdateVersion.filePath);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Updateing = false;
        super.onDestroy();
    }

    /**
     * Starts a worker thread running getDataSource, unless a live thread is already downloading
     * the same path. fileSize is refreshed first, so later progress math uses the latest size.
     */
    private void getFile(final String strPath) {
        fileSize = UpdateVersion.fileSize;
        try {
            // a null path throws here and is caught below
            if (strPath.equals(currentFilePath) && mThread != null && mThread.isAlive()) {
                return;
            }
            currentFilePath = strPath;
            Runnable r = new Runnable() {
                public void run() {
                    try {
                        getDataSource(strPath);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            };
            this.mThread = new Thread(r);
            mThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getDataSource(String strPath) {
        // The target name depends only on the new version string. A partial file from an earlier
        // attempt at the same version is therefore found again and resumed.
        fileName = "XTCWatch_" + UpdateVersion.newVerStr + ".apk";
        fileName = SDPATH + "/" + fileName;
        File myTempFile = new File(fileName);
        // The canonical parent of the target must be SDPATH itself. A version string holding path
        // parts such as ../ fails this check, and the update ends with an error.
        if (!isInDirectory(myTempFile, new File(SDPATH))) {
            sendMsg(-1, "更新失败!");
            return;
        }
        // An existing file of exactly the expected size is treated as finished and opened. A
        // larger one is deleted along with the saved offset, and a smaller one is kept to resume
        // from.
        if (myTempFile.exists()) {
            if (myTempFile.length() == fileSize) {
                openFile(myTempFile);
                stopSelf();
                return;
            } else if (myTempFile.length() > fileSize) {
                clearPoint();
                myTempFile.delete();
                downLoadFileSize = 0;
            }
        } else {
            // A saved offset with no file means the offset is stale, so it is cleared and the
            // download restarts at byte 0.
            if (getPoint() != 0) {
                clearPoint();
                downLoadFileSize = 0;
            }
        }

        int downloadCount = 0;
        // 每次读取字节大小 20k
        byte[] buffer = new byte[1024 * 20];
        if (!URLUtil.isNetworkUrl(strPath)) {
            Toast.makeText(this, "错误的URL", Toast.LENGTH_LONG).show();
        } else {
            URL myURL = null;
            try {
                myURL = new URL(strPath);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            URLConnection conn;
            InputStream is;
            try {
                // The resume point comes from preferences, e.g. 409600 after an interrupted run.
                // The Range header then asks the server for the bytes from there on.
                downLoadFileSize = getPoint();
                conn = myURL.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestProperty("Range", "bytes=" + downLoadFileSize + "-" + UpdateVersion.fileSize);
                conn.connect();
                is = conn.getInputStream();
                // Any reply other than 206 Partial Content is taken to be the whole file, so
                // writing restarts at offset 0.
                if (((HttpURLConnection) conn).getResponseCode() != 206) {
                    downLoadFileSize = 0;
                }
            } catch (IOException e) {
                // A failed connection schedules message 4, which retries the whole download in
                // five seconds.
                handler.sendEmptyMessageDelayed(4, 5000);
                e.printStackTrace();
                return;
            }

            // Without a positive expected size neither progress nor completion can be computed.
            // The update fails, and the worker ends with an exception that its run() logs.
            if (fileSize <= 0) {
                sendMsg(-1, "更新失败!");
                throw new RuntimeException("无法获知文件大小 ");
            }
            if (is == null) {
                sendMsg(-1, "更新失败!");
                handler.sendEmptyMessageDelayed(4, 5000);
                throw new RuntimeException("stream is null");
            }
            try {
                // Mode rwd writes file content synchronously. Seeking to the offset makes resumed
                // bytes continue from where the last run stopped.
                RandomAccessFile threadfile = new RandomAccessFile(myTempFile, "rwd");
                threadfile.seek(downLoadFileSize);
                int offset = 0;
                while (true) {
                    if ((offset = is.read(buffer, 0, 1024 * 20)) == -1) {
                        break;
                    }
                    // 将缓冲数组写入文件
                    threadfile.write(buffer, 0, offset);
                    downLoadFileSize += offset;
                    // The offset is saved after every chunk, so an interrupted run loses at most
                    // one 20 KB buffer of progress.
                    saveBreakPoint(downLoadFileSize, fileSize);
                    int tmp = downLoadFileSize * 100 / fileSize;

                    // The first chunk always reports. After that a message goes out when the
                    // percentage reaches 4, 6, 8 and so on, and each message raises downloadCount
                    // by 2.
                    if (downloadCount == 0 || tmp - 2 >= downloadCount) {
                        downloadCount += 2;
                        sendMsg(1, "");
                    }

                    // Reaching the expected size ends the loop even if the stream has more data.
                    // Message 2 clears Updateing and stops the service.
                    if (downLoadFileSize == fileSize) {
                        sendMsg(2, "");
                        break;
                    }
                }

                // 关闭文件
                threadfile.close();
                is.close();
                // Only a complete file clears the saved offset, so the next version's download
                // starts at zero.
                if (downLoadFileSize == fileSize) {
                    System.out.println("大小相等？？？？？");
                    clearPoint();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // A read or write failure keeps the bytes written so far, saves the offset and
                // retries in five seconds, so the next run resumes from that point.
                Log.e(TAG, "下载中断,下载大小 ：" + downLoadFileSize + "  总大小 ： " + fileSize);
                saveBreakPoint(downLoadFileSize, fileSize);
                handler.sendEmptyMessageDelayed(4, 5 * 1000);
                e.printStackTrace();
                return;
            }
            // If the stream ended short of the expected size, failure is reported and a retry is
            // scheduled. An exact match opens the package and stops the service.
            if (downLoadFileSize != fileSize) {
                sendMsg(-1, "下载失败!");
                System.out.println("下载失败！！！！！！！！！！");
                handler.sendEmptyMessageDelayed(4, 5 * 1000);
            } else {
                openFile(myTempFile);
                stopSelf();
            }
        }

    }

    private void openFile(File f) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        String type = getMIMEType(f);
        intent.setDataAndType(Uri.fromFile(f), type);

        startActivity(intent);
    }

    public static String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf")
                || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")
                || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }

        if (!end.equals("apk")) {
            type = type + "/*";
        }

        return type;
    }

    /**
     * Compares canonical paths, so symbolic links and . or .. segments are resolved before the
     * check. Any IO failure counts as being outside the directory.
     */
    private static boolean isInDirectory(File file, File dir) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    private void delFile(String strFileName) {
        File myFile = new File(strFileName);
        if (myFile.exists()) {
            myFile.delete();
        }
    }

    /**
     * Stores the offset and total in the private xtc_cache preferences. commit returns only after
     * writing, and it runs after the chunk is written, so the saved offset never gets ahead of the
     * data on disk.
     */
    private void saveBreakPoint(int point, int all) {
        SharedPreferences preferences = getSharedPreferences("xtc_cache", Context.MODE_PRIVATE);
        preferences.edit().putInt("break_point", point).putInt("break_all", all).commit();
        Log.e(TAG, "保存断点break_point=" + point + "    break_all=" + all);
    }

    private void clearPoint() {
        SharedPreferences preferences = getSharedPreferences("xtc_cache", Context.MODE_PRIVATE);
        preferences.edit().remove("break_point").remove("break_all").commit();
    }

    /**
     * Returns 0 when no offset is stored, which both callers treat as starting from the beginning.
     */
    private int getPoint() {
        SharedPreferences preferences = getSharedPreferences("xtc_cache", Context.MODE_PRIVATE);
        return preferences.getInt("break_point", 0);
    }

}
