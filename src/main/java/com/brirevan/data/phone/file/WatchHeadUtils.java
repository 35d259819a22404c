/*
 * Resolves the head image for a watch id or talent id into either a circular Fresco load on a view
 * or a decoded Bitmap, and falls back to a drawable resource when no usable file exists.
 * PhoneFolderManager supplies the paths. The synchronous decoders open a FileInputStream, decode
 * it with BitmapFactory and close the stream in finally, logging failures rather than throwing
 * them. The listener variant of getHeadBitMapByPath runs the same decode in an RxJava chain: it
 * reads on the io scheduler and reports to the listener on the main thread.
 */
package com.brirevan.data.phone.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.common.file.FileListenerUtil;
import com.brirevan.data.common.file.OnFileListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;

import java.io.FileInputStream;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WatchHeadUtils {
    
    /**
     * 通过手表id显示用户的头像
     * 
     * @param watchId 手表id
     * @param view 显示头像的控件
     * @param defaultHeadId 当获取不到头像时，显示的默认头像
     */
    public static void setHeadBitMapByWatchId(String watchId, SimpleDraweeView view, 
                                              int defaultHeadId) {
        // Existence is tested before loading, so Fresco is never pointed at a missing path; the
        // circular shape applies in both branches.
        String imagePath = PhoneFolderManager.getHeadImagePath(watchId);
        if (!FileUtils.isFileExists(imagePath)) {// 如果文件不存在,显示默认图像
            FrescoUtil.with(view).setAsCircle().load(defaultHeadId);
        } else {
            FrescoUtil.with(view).setAsCircle().load(imagePath);
        }
    }
    
    /**
     * 通过手表id获取用户的头像
     * 
     * @param context 上下文
     * @param watchId 手表id
     * @param defaultHeadId 当获取不到头像时，显示的默认头像
     */
    public static Bitmap getHeadBitMapByWatchId(Context context, String watchId, 
                                                int defaultHeadId) {
        String imagePath = PhoneFolderManager.getHeadImagePath(watchId);
        return getBitmapByPath(context, defaultHeadId, imagePath);
    }
    
    /**
     * Same lookup as getHeadBitMapByWatchId but keyed by the talent path; it shares
     * getBitmapByPath, so the fallback to the default resource behaves identically.
     */
    public static Bitmap getTalentHeadBitmapByGeniusId(Context context, 
                                                       String geniusId, int defaultHeadId) {
        String imagePath = PhoneFolderManager.getTalentHeadImagePath(geniusId);
        return getBitmapByPath(context, defaultHeadId, imagePath);
    }
    
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private static Bitmap getBitmapByPath(Context context, int defaultHeadId, String imagePath) {
        if (!FileUtils.isFileExists(imagePath)) {
            return ImageUtils.getBitmap(context.getResources(), defaultHeadId);
        }
        
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(imagePath);
            bitmap = BitmapFactory.decodeStream(fileInputStream);
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            // Closing is wrapped separately so a close failure is only logged and a bitmap that
            // was already decoded is still returned.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = ImageUtils.getBitmap(context.getResources(), defaultHeadId);
        }
        return bitmap;
    }
    
    /**
     * An empty path is rejected with IllegalArgumentException before anything is scheduled; the
     * listener learns only success or failure, and the decoded Bitmap is discarded after the null
     * check.
     */
    public static void getHeadBitMapByPath(final String headFilePath, final OnFileListener listener) {
        if (TextUtils.isEmpty(headFilePath)) {
            throw new IllegalArgumentException("path");
        }
        
        Observable.just(headFilePath)
                .map(getHeadBitMapByPathFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap contact) {
                        // A null value from the mapping function, meaning the file is missing or
                        // could not be decoded, becomes onFail with the path in the message.
                        if (contact != null) {
                            FileListenerUtil.onSuccess(listener);
                        } else {
                            String message = String.format(
                                    "get head bitmap by path:%s fail.", headFilePath);
                            FileListenerUtil.onFail(listener, message);
                        }
                    }
                });
    }
    
    /**
     * Public so other RxJava chains can reuse the decode step; an empty path maps to null instead
     * of throwing, which routes it to the failure branch.
     */
    public static Func1<String, Bitmap> getHeadBitMapByPathFunc() {
        return new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String headFilePath) {
                if (TextUtils.isEmpty(headFilePath)) {
                    return null;
                }
                return getHeadBitMapByPath(headFilePath);
            }
        };
    }
    
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static Bitmap getHeadBitMapByPath(String headFilePath) {
        if (!FileUtils.isFileExists(headFilePath)) {
            return null;
        }
        
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(headFilePath);
            bitmap = BitmapFactory.decodeStream(fileInputStream);
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return bitmap;
    }
}
