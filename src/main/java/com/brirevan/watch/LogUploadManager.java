/*
 * Counts dial download checks in memory and, once the count reaches 1000 while on Wi-Fi, uploads
 * the watch log directory once. The upload path runs in order: check a saved preference flag,
 * report a prepare event, flush logs, fetch an upload token, zip the log folder, upload it, then
 * report success with the returned key and save the flag. hasReport stops repeats within one
 * process. The saved "frequent_download" flag stops them after a successful upload, even across
 * restarts.
 */
package com.brirevan.watch;

import android.content.Context;

import com.brirevan.bigdata.report.util.ZipUtils;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.IOMonitorManager;

import java.io.File;
import java.util.HashMap;

/**
 * 用于手表过于频繁下载扩展文件时日志上报
 *
 */
public class LogUploadManager {
    private static final String TAG = "LogUploadManager";

    /**
     * The counters are static and in memory only, so each process starts counting again from zero.
     */
    private static int downloadHeadCount; //手表的表盘信息下载次数
    private static int downloadTokenCount; //上传日志的Token下载次数

    private static boolean hasReport;

    /**
     * 主动检查手表表盘下载次数
     */
    public static void checkDownloadHeadCount(Context context) {
        downloadHeadCount++;
        // Calls 1 to 999 only log. From the 1000th call on, each call checks Wi-Fi and may try the
        // upload.
        if (downloadHeadCount < 1000) {
            LogUtil.d(TAG, "checkDownloadHeadCount：" + downloadHeadCount);
            return;
        }

        boolean isWifi = NetworkUtil.isWifiConnected(context);
        LogUtil.d(TAG, "isWifi：" + isWifi);
        // Off Wi-Fi nothing is sent; a later call at a count of 1000 or more checks again.
        if (isWifi) {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "checkDownloadHeadCount");
            uploadLog(context, params);
        }
    }

    private static void uploadLog(final Context context, final HashMap<String, String> params) {
        // hasReport is set before the async work. A failed token fetch or upload is therefore not
        // retried until the process restarts.
        if (hasReport) {
            return;
        }
        hasReport = true;

        IOMonitorManager.getInstance().executeTaskOnIOThread(new Runnable() {
            @Override
            public void run() {
                SharedTool shareTool = ShareToolManger.getDefaultInstance(context);
                // This flag is written only after a successful upload, so a device that has
                // already uploaded never reports again.
                if (shareTool.getBoolean("frequent_download", false)) {
                    return;
                }

                reportUploadEvent(context, params, "prepare_upload");
                // Flushing first writes buffered log lines to the files that are zipped next.
                LogUtil.flush();
                getUploadToken(context.getApplicationContext(), params);
            }
        }, 0);
    }

    private static void getUploadToken(final Context context, final HashMap<String, String> params) {
        // A failed token request is ignored, and because hasReport is already true, no retry
        // follows.
        ICloudApi.getUploadToken(context, 1, new OnUpLoadTokenListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d(TAG, "-----获取Token成功-----");
                zipAndUpload(context, params);
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }

    private static void zipAndUpload(final Context context, final HashMap<String, String> params) {
        String logDir = PhoneFolderManager.getWatchLogDir();
        // The archive is named after the current millisecond time and written inside the log
        // directory it compresses.
        String currentName = System.currentTimeMillis() + ".zip";
        String oldZipFile = new File(logDir, currentName).getAbsolutePath();
        final String zipPath = ZipUtils.zip("utf-8", logDir, oldZipFile, "frequent_download");
        ICloudApi.upLoadFile(context, 1, null, zipPath, new OnUpLoadListener() {
            @Override
            public void onProgress(String s, double v) {
            }

            @Override
            public void onSuccess(String key) {
                LogUtil.d(TAG, "-----上传日志成功-----key：" + key);
                // The same params map that carried the prepare event now gets the upload key, so
                // the success event carries the counts, ids and key.
                params.put("key", key);
                // The zip is deleted only after a successful upload; on failure it stays in the
                // log directory.
                new File(zipPath).delete();

                reportUploadEvent(context, params, "upload_success");

                SharedTool shareTool = ShareToolManger.getDefaultInstance(context);
                shareTool.saveBoolean("frequent_download", true);
            }

            @Override
            public void onFailure(String key, int statusCode, String error) {
                LogUtil.w(TAG, "-----上传日志失败-----key：" + key);
                LogUtil.w(TAG, "-----上传日志失败-----statusCode：" + statusCode);
                LogUtil.w(TAG, "-----上传日志失败-----error：" + error);
            }
        });
    }

    private static void reportUploadEvent(Context context, HashMap<String, String> params, String event) {
        // Writes the current counters and the mobile and watch ids into the caller's map, changing
        // it for every later event that uses the same map.
        params.put("checkDownloadHeadCount", String.valueOf(downloadHeadCount));
        params.put("getDownloadTokenCount", String.valueOf(downloadTokenCount));
        params.put("mobileId", AccountInfoApi.getMobileId(context));
        params.put("watchId", AccountInfoApi.getCurrentWatchId(context));

        BehaviorUtil.customEvent(context, event, "frequent_download", null, params);
    }

}
