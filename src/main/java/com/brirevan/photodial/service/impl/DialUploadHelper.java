/*
 * Packages a locally edited dial into a zip, uploads it to cloud storage and registers it with the
 * server, then reports the outcome through UploadListener. uploadDial saves the record and zips
 * its images, uploadDialZip sends the archive, and addDialToWatch posts the resulting key. A step
 * that fails goes to uploadFailed, which marks the record with status -1 and reports false. The
 * manyPhotoDial flag, set before uploadDial, decides whether every photo or only the first goes
 * into the archive.
 */
package com.brirevan.photodial.service.impl;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ZipUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.photodial.bean.AddDialToWatchBean;
import com.brirevan.photodial.bean.ManyPhotoBean;
import com.brirevan.photodial.service.PhotoDialService;
import com.brirevan.photodial.util.DialFolder;
import com.brirevan.photodial.util.DialUtil;
import com.brirevan.photodial.util.ManyPhotoUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 表盘上传给手表的帮助类
 */
public class DialUploadHelper {

    private static final String TAG = "DialUploadHelper";

    /**
     * Defaults to false, and then only the first ManyPhotoBean is zipped. Read by zipPhotoDial.
     */
    private boolean manyPhotoDial;

    private Context context;

    private PhotoDialService photoDialService;

    public DialUploadHelper(Context context) {
        this.photoDialService = PhotoDialServiceImpl.getService(context);
        // Only the application context is kept, so the helper does not hold on to an Activity.
        this.context = context.getApplicationContext();
        // Always logs the default false, since setManyPhotoDial can only be called after
        // construction.
        LogUtil.i(TAG, "DialUploadHelper --> isManyPhotoDial : " + manyPhotoDial);
    }

    public void setManyPhotoDial(boolean isManyPhotoDial) {
        this.manyPhotoDial = isManyPhotoDial;
    }

    public void uploadDial(final DbPhotoDial photoDialBean, final UploadListener listener) {
        LogUtil.i(TAG, "uploadDial --> dbPhotoDial : " + photoDialBean);

        final String logSuffix = DialUtil.getPhotoIdLogSuffix(photoDialBean);
        // No scheduler is given, so the database update and zipping run on the calling thread. The
        // subscriber methods fire before uploadDial returns.
        Observable.just(photoDialBean).map(new Func1<DbPhotoDial, Boolean>() {
            @Override
            public Boolean call(DbPhotoDial dialBean) {
                // The record is saved first. If that fails, nothing is zipped and the false result
                // leads to uploadFailed.
                boolean isUpdated = photoDialService.updateDialDB(dialBean);
                if (!isUpdated) {
                    LogUtil.e(TAG, "uploadDial updateDialDB 失败" + logSuffix);
                    return isUpdated;
                }

                boolean zipped = zipPhotoDial(dialBean);
                if (!zipped) {
                    LogUtil.e(TAG, "uploadDial 表盘压缩失败 -->  " + logSuffix);
                }
                return zipped;
            }
        }).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any exception thrown inside the map step, including one from the database or the
                // JSON parse, lands here and is treated as an upload failure.
                LogUtil.e(TAG, "syncDial 表盘压缩失败 -->  " + logSuffix, e);
                uploadFailed(photoDialBean, listener);
            }

            @Override
            public void onNext(Boolean zipped) {
                if (zipped) {
                    LogUtil.i(TAG, "syncDial 表盘压缩成功 zip包的路径是："
                            + photoDialBean.getZipFilePath() + logSuffix);
                    uploadDialZip(photoDialBean, listener);
                } else {
                    uploadFailed(photoDialBean, listener);
                }
            }
        });
    }

    /**
     * 上传表盘的 zip 包, 上传成功后将表盘同步到服务器
     */
    private void uploadDialZip(final DbPhotoDial photoDialBean, final UploadListener listener) {
        final String logSuffix = DialUtil.getPhotoIdLogSuffix(photoDialBean);
        if (photoDialBean != null) {
            LogUtil.i(TAG, "uploadDialZip --> 开始上传 " + logSuffix);
            // The archive is uploaded under the photo id, and the key from onSuccess becomes the
            // record's source.
            ICloudApi.upLoadFileByCover(context, 1, photoDialBean.getPhotoId(),
                    photoDialBean.getZipFilePath(), new OnUpLoadListener() {

                        @Override
                        public void onProgress(String keyToken, double percent) {
                            LogUtil.i(TAG, "uploadDialZip --> key : " + keyToken + ", percent : "
                                    + percent + logSuffix);
                        }

                        @Override
                        public void onSuccess(String keyToken) {
                            LogUtil.i(TAG, "uploadDialZip 表盘上传成功 --> key ："
                                    + keyToken + logSuffix);

                            // Source and status 0 exist only in memory until one of two things
                            // happens. addDialToWatch saves them after the server accepts the
                            // dial, or uploadFailed overwrites status with -1.
                            photoDialBean.setSource(keyToken);
                            photoDialBean.setStatus(0);
                            //上传成功后将表盘添加到手表
                            addDialToWatch(photoDialBean, listener);
                        }

                        @Override
                        public void onFailure(String keyToken, int statusCode, String message) {
                            LogUtil.e(TAG, "uploadDialZip 表盘上传七牛失败 --> " + logSuffix);
                            LogUtil.e(TAG, "uploadDialZip 表盘上传七牛失败 --> key : "
                                    + keyToken + ", statusCode : " + statusCode + logSuffix);
                            uploadFailed(photoDialBean, listener);
                        }
                    });
        } else {
            LogUtil.e(TAG, "uploadDialZip photoDialBean is null" + logSuffix);
            uploadFailed(photoDialBean, listener);
        }
    }

    private void addDialToWatch(final DbPhotoDial photoDialBean, final UploadListener listener) {
        final String logSuffix = DialUtil.getPhotoIdLogSuffix(photoDialBean);
        // The salutation comes from the current account relationship at upload time. It is saved
        // with the record as well as sent to the server.
        photoDialBean.setSalution(AccountInfoApi.getCurrentRelationShip(context));

        // Only these six fields go to the server, and the rest of the record stays local.
        final AddDialToWatchBean dialToWatchBean = new AddDialToWatchBean();
        dialToWatchBean.setPhotoId(photoDialBean.getPhotoId());
        dialToWatchBean.setName(photoDialBean.getName());
        dialToWatchBean.setSource(photoDialBean.getSource());
        dialToWatchBean.setSalution(photoDialBean.getSalution());
        dialToWatchBean.setWatchId(photoDialBean.getWatchId());
        dialToWatchBean.setMobileId(photoDialBean.getMobileId());

        final PhotoDialService service = PhotoDialServiceImpl.getService(
                Router.getApplicationContext());
        service.addPhotoDialNet(dialToWatchBean).subscribe(new Subscriber<String>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "addPhotoDialToWatch 表盘同步到服务器失败 --> " + logSuffix, e);
                uploadFailed(photoDialBean, listener);
            }

            @Override
            public void onNext(String s) {
                LogUtil.i(TAG, "addPhotoDialToWatch 表盘同步到服务器成功 --> " + logSuffix);
                // Saves the new source, status 0 and salutation before reporting success.
                service.updateDialDB(photoDialBean);
                if (listener != null) {
                    listener.uploadFinish(true, photoDialBean);
                }
            }
        });
    }

    private void uploadFailed(DbPhotoDial photoDialBean, UploadListener listener) {
        // Status -1 marks the failed upload in the database. The listener then receives false with
        // the same record.
        photoDialBean.setStatus(-1);
        photoDialService.updateDialDB(photoDialBean);
        if (listener != null) {
            listener.uploadFinish(false, photoDialBean);
        }
    }

    /**
     * 将表盘的相关图片压缩成 zip 包
     *
     * @param photoDialBean Bean
     * @return boolean
     */
    private boolean zipPhotoDial(DbPhotoDial photoDialBean) {
        String photoId = photoDialBean.getPhotoId();
        String logSuffix = DialUtil.getPhotoIdLogSuffix(photoDialBean);
        String zipPath = DialFolder.getDialZipPath(photoId);
        // Any archive left by an earlier attempt is deleted and the file is created again.
        FileUtils.createFileByDeleteOldFile(zipPath);
        // photoInfo is a JSON list of ManyPhotoBean entries, each with a preview path and a modify
        // path.
        List<ManyPhotoBean> manyPhotoBeans = (List<ManyPhotoBean>) JSONUtil.toCollection(photoDialBean.getPhotoInfo(),
                List.class, ManyPhotoBean.class);
        if (CollectionUtil.isEmpty(manyPhotoBeans)) {
            LogUtil.e(TAG, "zipPhotoDial --> manyPhotoBeans is empty");
            return false;
        }

        // Single-photo mode keeps only the first entry, so three entries become one and only its
        // preview and modify images are packed.
        if (!manyPhotoDial) {
            ManyPhotoBean manyPhotoBean = manyPhotoBeans.get(0);
            manyPhotoBeans.clear();
            manyPhotoBeans.add(manyPhotoBean);
        }
        List<File> files = new ArrayList<>();
        // If renaming stops partway, the files already renamed are put back before returning.
        if (!renameFileToPng(manyPhotoBeans, files)) {
            renameFileToDex(files);
            return false;
        }
        // The archive list starts with the renamed files, then adds originals that already pass
        // the png check. Example: preview p0 (not png), modify m0.png and a second modify m1 give
        // files [p0.png, m1.png]. The loop adds m0.png, and skips p0 because it no longer exists
        // under its old name.
        List<File> zipFiles = new ArrayList<>(files);
        for (int i = 0; i < manyPhotoBeans.size(); i++) {
            ManyPhotoBean photo = manyPhotoBeans.get(i);
            if (i == 0) {
                addIfPng(new File(photo.getPreviewPath()), zipFiles);
            }
            addIfPng(new File(photo.getModifyPath()), zipFiles);
        }
        StringBuilder logBuilder = new StringBuilder("zipPhotoDial -->"
                + logSuffix + " ,files : ");
        for (int i = 0; i < zipFiles.size(); i++) {
            logBuilder.append("\n");
            logBuilder.append(zipFiles.get(i).getAbsolutePath());
        }
        LogUtil.i(TAG, logBuilder.toString());
        try {
            boolean zipped = ZipUtils.zipFiles(zipFiles, zipPath);
            if (!zipped) {
                LogUtil.e(TAG, "zipPhotoDial --> 压缩失败" + logSuffix);
            }
            // On failure the zip path is cleared, so the record does not point at an archive that
            // was not made.
            if (zipped) {
                photoDialBean.setZipFilePath(zipPath);
            } else {
                photoDialBean.setZipFilePath(null);
                return false;
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "zipPhotoDial --> 压缩异常" + logSuffix, e);
            return false;
        } finally {
            // Runs on every exit from the try, including the false return and the exception. The
            // images get their original names back even after a successful zip.
            renameFileToDex(files);
        }
        return true;
    }

    private void addIfPng(File file, List<File> zipFiles) {
        // The contains check stops a file reachable both from the renamed list and from a bean
        // path from being zipped twice.
        if (file.exists() && ManyPhotoUtil.isPngFile(file) && !zipFiles.contains(file)) {
            zipFiles.add(file);
        }
    }

    /**
     * 将表盘中所有的图片后缀修改为 .png
     *
     * @param manyPhotoBeans manyPhotoBeans
     * @param files          files
     * @return boolean
     */
    private boolean renameFileToPng(List<ManyPhotoBean> manyPhotoBeans, List<File> files) {
        // Only files that get a .png suffix added go into files, so files already named .png are
        // not renamed back.
        File modifyFile, previewFile;
        ManyPhotoBean bean;

        if (CollectionUtil.isEmpty(manyPhotoBeans)) {
            LogUtil.e(TAG, "renameFileToPng --> manyPhotoBeans is null");
            return false;
        }

        // Only the first entry's preview is checked and renamed, while every entry's modify image
        // must exist. A missing file stops the loop with false and leaves earlier renames in files
        // for the caller to undo.
        for (int i = 0; i < manyPhotoBeans.size(); i++) {
            bean = manyPhotoBeans.get(i);
            if (i == 0) {
                previewFile = new File(bean.getPreviewPath());
                if (!previewFile.exists()) {
                    LogUtil.e(TAG, "zipPhotoDial --> previewFile not exist, path : "
                            + previewFile.getAbsolutePath());
                    return false;
                }
                if (!ManyPhotoUtil.isPngFile(previewFile)) {
                    File pngPreviewFile = new File(previewFile.getAbsolutePath() + ".png");
                    //防止前一次的意外遗留文件影响
                    FileUtils.deleteFile(pngPreviewFile);
                    if (!previewFile.renameTo(pngPreviewFile)) {
                        return false;
                    }
                    files.add(pngPreviewFile);
                }
            }
            modifyFile = new File(bean.getModifyPath());
            if (!modifyFile.exists()) {
                LogUtil.e(TAG, "zipPhotoDial --> modifyFile not exist , path : "
                        + modifyFile.getAbsolutePath());
                return false;
            }
            if (!ManyPhotoUtil.isPngFile(modifyFile)) {
                File pngModifyFile = new File(modifyFile.getAbsolutePath() + ".png");
                // As with the preview, a leftover name.png is deleted first so the rename target
                // is free.
                FileUtils.deleteFile(pngModifyFile);
                if (!modifyFile.renameTo(pngModifyFile)) {
                    return false;
                }
                files.add(pngModifyFile);
            }
        }
        return true;
    }

    /**
     * 去掉文件的 .png 后缀, 还原大图/预览图
     *
     * @param files files
     * @return boolean
     */
    private boolean renameFileToDex(List<File> files) {
        File modifyFile;
        // Returns false for an empty list, which is what the callers pass when every image already
        // passed the png check.
        if (CollectionUtil.isEmpty(files)) {
            LogUtil.e(TAG, "renameFileToDex --> renameFileToDex is null");
            return false;
        }
        for (int i = 0; i < files.size(); i++) {
            modifyFile = files.get(i);
            // A missing file stops the loop, so any later entries keep their .png suffix.
            if (!modifyFile.exists()) {
                LogUtil.i(TAG, "renameFileToDex --> file not exist, path : "
                        + modifyFile.getAbsolutePath());
                return false;
            }
            if (ManyPhotoUtil.isPngFile(modifyFile)) {
                int startIndex = 0;
                // Cuts exactly the four characters of .png, so /dial/m1.png becomes /dial/m1.
                int endIndex = modifyFile.getAbsolutePath().length() - ".png".length();
                String newPath = modifyFile.getAbsolutePath().substring(startIndex, endIndex);
                modifyFile.renameTo(new File(newPath));
            }
        }
        return true;
    }

    /**
     * Receives true with status 0 after the server accepts the dial, or false with status -1 from
     * uploadFailed.
     */
    public interface UploadListener {
        /**
         * 上传完成回调
         * @param isSucceed
         * @param photoDialBean
         */
        void uploadFinish(boolean isSucceed, DbPhotoDial photoDialBean);
    }
}
