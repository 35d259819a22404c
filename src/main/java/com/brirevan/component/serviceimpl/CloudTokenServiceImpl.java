/*
 * Forwards requests for cloud upload and download tokens to the static methods of TokenManager.
 * Arguments and listeners pass through unchanged, and results are delivered only through those
 * listeners. Overloads differ only in which TokenManager variant they reach: with or without a
 * watch id for uploads, and limited, unlimited, or with orientation and encrypted key for
 * downloads.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.icloud.ICloudTokenService;
import com.brirevan.component.api.icloud.bean.ThumbnailFormat;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadThumbTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.icloud.TokenManager;

import java.util.List;

/**
 * 云存储相关
 */
public class CloudTokenServiceImpl implements ICloudTokenService  {
    @Override
    public void getUploadToken(Context context, int contentType, String watchId, OnUpLoadTokenListener listener) {
        TokenManager.getUploadToken(context,contentType,watchId,listener);
    }

    /**
     * The overload without a watch id reaches TokenManager's matching two-argument variant. Which
     * watch that variant uses is decided inside TokenManager.
     */
    @Override
    public void getUploadToken(Context context, int contentType, OnUpLoadTokenListener listener) {
        TokenManager.getUploadToken(context,contentType,listener);
    }

    @Override
    public void getDownloadToken(Context context, int type, List<String> filename, Integer upOrDown, Integer errorCode, OnDownLoadTokenListener listener) {
        TokenManager.getDownloadToken(context,type,filename,upOrDown,errorCode,listener);
    }

    /**
     * Takes the same arguments as getDownloadToken but calls TokenManager's "WithoutLimit"
     * variant.
     */
    @Override
    public void getDownloadTokenWithoutLimit(Context context, int type, List<String> filename, Integer upOrDown, Integer errorCode, OnDownLoadTokenListener listener) {
        TokenManager.getDownloadTokenWithoutLimit(context,type,filename,upOrDown,errorCode,listener);
    }

    /**
     * Adds an orientation value and an encrypted key on top of the basic download-token request
     * and passes both through untouched.
     */
    @Override
    public void getDownloadToken(Context context, int type, List<String> filename, Integer upOrDown, Integer errorCode, int orientation, String encryptedKey, OnDownLoadTokenListener listener) {
        TokenManager.getDownloadToken(context, type, filename, upOrDown, errorCode, orientation, encryptedKey, listener);
    }

    /**
     * Requests a token for uploading a self photo. The requested thumbnail format is carried in
     * ThumbnailFormat.
     */
    @Override
    public void getUploadSelfPhotoToken(Context context, ThumbnailFormat thumbnailFormat, OnUpLoadThumbTokenListener listener) {
        TokenManager.getUploadSelfPhotoToken(context,thumbnailFormat,listener);
    }

}
