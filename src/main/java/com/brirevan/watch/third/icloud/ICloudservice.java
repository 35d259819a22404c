package com.brirevan.watch.third.icloud;

import android.content.Context;

import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.IOMonitorManager;

/**
 * 云存储服务入口：上传交给云存储管理类（七牛），下载在 IO 线程上执行，结果只经由回调返回。
 */
public class ICloudservice {

    /**
     * The cloud the server names in its "gardebex-cloud" answer header; 0 until it names one.
     */
    private static volatile int iCoundType;

    public static void setICoundType(int type) {
        iCoundType = type;
    }

    public static int getICoundType() {
        return iCoundType;
    }

    private static ICloudManager getManager(Context context) {
        return QiNiuManager.getInstance(context);
    }

    /**
     * 上传文件，key 为空时由云端生成
     */
    public static String upLoadFile(Context context, int fileType, String key, String filePath,
                                    ICloudManager.OnUpLoadListener listener) {
        return getManager(context).uploadFile(fileType, key, filePath, listener);
    }

    /**
     * 以 key 覆盖上传文件
     */
    public static String upLoadFileByCover(Context context, int fileType, String key, String filePath,
                                           ICloudManager.OnUpLoadListener listener) {
        return getManager(context).uploadFileByCover(fileType, key, filePath, listener);
    }

    /**
     * 上传内存中的数据
     */
    public static String upLoadData(Context context, int fileType, String key, byte[] datas,
                                    ICloudManager.OnUpLoadListener listener) {
        return getManager(context).uploadData(fileType, key, datas, listener);
    }

    /**
     * 下载文件到 dir/fileName（为空时用默认目录/随机名）
     */
    public static void downLoadForFile(Context context, final String url, final String dir, final String fileName,
                                       final ICloudManager.OnDownLoadListener listener) {
        final ICloudManager manager = getManager(context);
        IOMonitorManager.getInstance().executeTaskOnIOThread(new Runnable() {
            @Override
            public void run() {
                manager.downloadForFile(url, dir, fileName, listener);
            }
        });
    }

    /**
     * 下载到内存，数据经 onFinish 返回
     */
    public static void downLoadForByte(Context context, final String url,
                                       final ICloudManager.OnDownLoadListener listener) {
        final ICloudManager manager = getManager(context);
        IOMonitorManager.getInstance().executeTaskOnIOThread(new Runnable() {
            @Override
            public void run() {
                manager.downloadForBytes(url, listener);
            }
        });
    }
}
