/*
 * Static front for the photo-dial component: each method looks up the IPhotoDialService
 * implementation through Router by its interface and forwards the arguments unchanged. If the
 * component cannot be found, the ComponentNotFoundException is caught and logged as a warning
 * under TAG, and the call returns quietly. No state is kept, and every call does its own lookup.
 * Only ComponentNotFoundException is caught, so exceptions thrown by the service itself still
 * reach the caller.
 */
package com.brirevan.component.api.photodial;

import android.content.Context;

import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * Description: 图片表盘API
 */

public class PhotoDialApi {

    /**
     * Log tag shared by every warning in this class.
     */
    public static final String TAG = "PhotoDialApi";
    /**
     * 启动图片表盘首页
     */
    public static void startPhotoDialActivity(Context context) {
        try {
            // A missing component means the screen is simply not started. The caller is not told.
            Router.getService(IPhotoDialService.class).startPhotoDialActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"startPhotoDialActivity fail" ,e);
        }
    }

    /**
     * 启动图片表盘新页面
     */
    public static void startPhotoDialNewActivity(Context context) {
        try {
            Router.getService(IPhotoDialService.class).startPhotoDialNewActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"startPhotoDialActivity fail" ,e);
        }
    }

    /**
     * 处理图片表盘的数据
     */
    public static void dealPhotoDialNotSyncPush(Context context, String originalString) {
        try {
            // The text is passed through as received. Parsing it is left to the service.
            Router.getService(IPhotoDialService.class).dealPhotoDialNotSyncPush(context,originalString);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"dealPhotoDialPush fail" ,e);
        }
    }

    /**
     * 处理图片表盘的数据
     */
    public static void dealPhotoDialSyncedPush(Context context, String originalString) {
        try {
            Router.getService(IPhotoDialService.class).dealPhotoDialSyncedPush(context,originalString);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"dealPhotoDialPush fail" ,e);
        }
    }

    /**
     * 处理图片表盘数据库升级数据重新下载
     */
    public static void dealPhotoDialDataBaseUpgrade(int newVersion) {
        try {
            // The void return means the caller gets no sign of whether the lookup succeeded.
            Router.getService(IPhotoDialService.class).dealPhotoDialDataBaseUpgrade(newVersion);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealPhotoDialDataBaseUpgrade fail", e);
        }
    }
}
