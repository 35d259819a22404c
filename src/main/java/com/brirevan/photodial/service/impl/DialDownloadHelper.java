/*
 * Downloads a batch of dial archives from cloud storage, unpacks each into its dial folder and
 * records it in the local database. downloadDial trades each record's source key for a download
 * token, then starts one download per token. Each download ends in a database insert after
 * unzipping, or in a database delete on error. totalCount and finishedCount are shared by all
 * callbacks and decide when the listener hears downloadFinish.
 */
package com.brirevan.photodial.service.impl;

import android.content.Context;

import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.ZipUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.service.PhotoDialService;
import com.brirevan.photodial.util.DialFolder;
import com.brirevan.photodial.util.DialUtil;
import com.brirevan.photodial.util.ManyPhotoUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 表盘下载帮助类
 */
class DialDownloadHelper {

    private static final String TAG = "DialDownloadHelper";

    private PhotoDialService photoDialService;

    /**
     * Set from the list size at the start of downloadDial. It is compared with the token count and
     * with finishedCount.
     */
    private volatile int totalCount;

    /**
     * Counts downloads that ended, by completion or by error.
     */
    private volatile int finishedCount;

    private DownloadListener listener;

    public DialDownloadHelper(Context context) {
        this.photoDialService = PhotoDialServiceImpl.getService(context);
    }

    public void downloadDial(final List<DbPhotoDial> dbList, DownloadListener listener) {
        // An empty or null list returns before the listener is stored, so that listener never
        // receives downloadFinish.
        if (CollectionUtil.isEmpty(dbList)) {
            LogUtil.i(TAG, "downloadDial dbList is null --> dbList:" + dbList);
            return;
        }
        this.listener = listener;

        totalCount = dbList.size();

        // Keys are collected in list order, and the returned tokens are matched to records only by
        // index.
        final List<String> tokenKeyList = new ArrayList<>();
        for (DbPhotoDial photoDialBean : dbList) {
            tokenKeyList.add(photoDialBean.getSource());
        }

        LogUtil.i(TAG, "downloadDial 待下载的表盘的数量是 : " + dbList.size() + " ,dbList : \n" + dbList + "\n ");

        // The dial directory must exist before the downloads write their zip files into it.
        DialFolder.createDialDir();

        ICloudApi.getBitmapDownloadToken(Router.getApplicationContext(),
                tokenKeyList, 0, 0, 100, ".zip", new OnDownLoadTokenListener() {
                    @Override
                    public void onSuccess(List<String> tokenList) {
                        LogUtil.i(TAG, "获取到的token列表是：" + tokenList);
                        if (CollectionUtil.isEmpty(tokenList)) {
                            LogUtil.e(TAG, "readyToDownload tokenList is empty");
                            finish();
                            return;
                        }
                        // A count mismatch would break the pairing of tokens with records by
                        // index, so the batch ends without downloading anything.
                        if (tokenList.size() != totalCount) {
                            LogUtil.e(TAG, "readyToDownload tokenList "
                                    + "size error , downloadListLength : " + totalCount
                                    + ",tokenList.size() : " + tokenList.size());
                            finish();
                            return;
                        }
                        // 开始下载
                        for (int i = 0; i < tokenList.size(); i++) {
                            // Token i pairs with dbList.get(i). Each download reports back through
                            // its own listener.
                            downloadResource(tokenList.get(i), dbList.get(i));
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        LogUtil.i(TAG, "downloadDial 获取token列表失败 failure：" + errorMsg);
                        finish();
                    }
                }
        );
    }

    private void finish() {
        if (listener != null) {
            listener.downloadFinish();
        }
    }

    private void downloadResource(String token, final DbPhotoDial photoDialBean) {
        final String zipFileDir = DialFolder.getDialDir();
        final String zipFileName = DialFolder.zipFileName(photoDialBean.getPhotoId());
        final String zipFilePath = DialFolder.getDialZipPath(photoDialBean.getPhotoId());
        final String logSuffix = DialUtil.getPhotoIdLogSuffix(photoDialBean);
        ICloudApi.downLoadForFile(Router.getApplicationContext(), token, zipFileDir,
                zipFileName, new OnDownLoadListener() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        // Only the progress event where currentSize equals totalSize counts as
                        // completion. For example, 40 of 100 returns here and 100 of 100 goes on.
                        // onFinish does nothing.
                        if (currentSize != totalSize) {
                            return;
                        }
                        // Must be set before unzipPhotoDial, which reads the zip path back from
                        // the record.
                        photoDialBean.setZipFilePath(zipFilePath);
                        LogUtil.i(TAG, "downloadResource 下载完成 " + logSuffix);
                        //表盘解压
                        if (!unzipPhotoDial(photoDialBean)) {
                            LogUtil.e("downloadResource 表盘解压失败 " + logSuffix);
                        } else {
                            handleUnzipSuccess(photoDialBean);
                        }
                        // Counted whether or not unzipping worked, so a failed unzip still lets
                        // the batch finish.
                        increaseFinishedCount();
                    }

                    @Override
                    public void onFinish(byte[] responseData) {

                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        LogUtil.e(TAG, "downloadResource 表盘下载失败" + logSuffix + " ,error : "
                                + error + " ,errorCode : " + errorCode);
                        // Removes the record from the local database, and the failure still counts
                        // toward completion.
                        photoDialService.deleteDialDB(photoDialBean);
                        increaseFinishedCount();
                    }
                });
    }

    /**
     * 下载结束的计数器增加, 全部表盘结束后通知
     */
    private void increaseFinishedCount() {
        finishedCount++;
        // Uses equality, so with three dials finish fires on the third increment.
        if (finishedCount == totalCount) {
            LogUtil.i(TAG, "downloadCountIncrease 最后一个表盘下载完成 通知刷新界面");
            finish();
        }
    }

    private void handleUnzipSuccess(DbPhotoDial photoDialBean) {
        String photoId = photoDialBean.getPhotoId();
        String logSuffix = DialUtil.getPhotoIdLogSuffix(photoDialBean);
        // listFiles returns null when the folder is missing or unreadable, and both loops below
        // check for that.
        final File[] files = new File(DialFolder.getDialPath(photoId)).listFiles();
        StringBuilder logBuilder = new StringBuilder("unZipSuccess -->" + logSuffix + " ,files : ");
        if (files != null) {
            for (File file : files) {
                logBuilder.append("\n" + file.getName());
            }
        }
        LogUtil.i(TAG, logBuilder.toString());

        // 去掉 png 文件的后缀，还原大图和预览图文件名
        if (files != null) {
            for (File file : files) {
                if (ManyPhotoUtil.isPngFile(file)) {
                    // Cuts the text after the last dot, so m1.png becomes m1. This gives back the
                    // name the upload side had before it added .png.
                    String dextPath = file.getAbsolutePath().substring(0,
                            file.getAbsolutePath().lastIndexOf("."));
                    File dextFile = new File(dextPath);
                    file.renameTo(dextFile);
                }
            }
        }

        // 设置第一张预览图为缩略图
        photoDialBean.setThumbPicPath(DialFolder.getPreviewFile(photoId, 0).getAbsolutePath());
        // 保存多图信息
        photoDialBean.setPhotoInfo(
                JSONUtil.toJSON(ManyPhotoUtil.buildManyPhotoBeans(photoDialBean)));
        // By this point the thumbnail path points at preview 0 of this dial's folder. Photo info
        // has been rebuilt as JSON from the unpacked files, in the field the upload side parses
        // into ManyPhotoBean entries.
        photoDialService.addDialDB(photoDialBean);
        LogUtil.i(TAG, "unZipSuccess 表盘解压成功 photoId : " + logSuffix);
    }

    private boolean unzipPhotoDial(DbPhotoDial dialBean) {
        String zipFilePath = dialBean.getZipFilePath();
        String previewPath = DialFolder.getDialPath(dialBean.getPhotoId());
        try {
            // Extracts into the dial's own folder. An IOException is logged and reported as false,
            // the same as an unsuccessful unzip.
            return ZipUtils.unzipFile(zipFilePath, previewPath);
        } catch (IOException e) {
            LogUtil.e("unZipPhotoDial 表盘解压失败 " + DialUtil.getPhotoIdLogSuffix(dialBean), e);
            return false;
        }
    }

    /**
     * Fired on token failure, on a bad token list, or after the last download ends.
     */
    public interface DownloadListener {

        void downloadFinish();

    }
}
