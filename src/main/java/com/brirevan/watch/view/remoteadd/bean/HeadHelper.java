/*
 * Shows watch and friend avatars in SimpleDraweeView or CircleImageView widgets, using a file
 * cached in the head-image directory when there is one and fetching it otherwise. The fetch has
 * two steps: TokenManager.getDownloadToken turns the icon key plus "_1" into a download URL, then
 * ICloudservice.downLoadForFile writes the file into the head-image directory, named after the
 * watch id. The download listeners treat progress equal to length as completion and redraw from
 * the cached file. On error code 1502 they first copy the default head image into that path. The
 * watch variants cache under the bare watch id, while showHead and downRemoteFriendHead add the
 * saved-JPG extension, so the two groups never read each other's files.
 */
package com.brirevan.watch.view.remoteadd.bean;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.third.icloud.TokenManager;
import com.brirevan.watch.view.weichat.business.ImageUtil;
import com.brirevan.widget.common.imageView.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HeadHelper {

    /**
     * Decision order: an empty imgUrl shows the bundled default at once, otherwise a cached file
     * named after watchId is shown. Failing that, an empty icon falls back to the default and a
     * non-empty one starts the token-then-download path. imgUrl is only tested for emptiness and
     * never loaded.
     */
    public static void showWatchHead(final Context context, String watchId, String icon, String imgUrl, final SimpleDraweeView draweeView) {
        if (TextUtils.isEmpty(imgUrl)) {
            showWatchDefaultHead(context, draweeView);
        } else {
            final String path = PhoneFolderManager.getHeadImageDir() + watchId;
            if (new File(path).exists()) {
                showWatchExistsHead(context, path, draweeView);
            } else {
                if (TextUtils.isEmpty(icon)) {
                    showWatchDefaultHead(context, draweeView);
                } else {
                    getWatchHeadFromNet(context, watchId, icon, draweeView);
                }
            }
        }
    }

    /**
     * Watch显示本地默认头像
     *
     * @param draweeView 头像显示控件
     */
    private static void showWatchDefaultHead(final Context context, final SimpleDraweeView draweeView) {
        // Posts to the main looper because view updates must run on the UI thread, and this method
        // is also called from token and download callbacks.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FrescoUtil.with(draweeView)
                        .setAsCircle()
                        .load(R.drawable.bab_head);
                draweeView.invalidate();
            }
        });
    }

    private static void showWatchExistsHead(final Context context, final String path, final SimpleDraweeView draweeView) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The bundled head drawable is set as the failure image, so a cached file that
                // cannot be decoded still shows the default avatar.
                Drawable bab_head = ContextCompat.getDrawable(context, R.drawable.bab_head);
                FrescoUtil.with(draweeView)
                        .setAsCircle()
                        .setFailureImage(bab_head, ScalingUtils.ScaleType.g)
                        .load(path);
                draweeView.invalidate();
            }
        });
    }

    private static void getWatchHeadFromNet(final Context context, final String watchId, String icon, final SimpleDraweeView draweeView) {
        List<String> tokenParams = new ArrayList<>();
        // The token request carries one key, the icon with "_1" appended. For example, icon "a9"
        // becomes "a9_1", and only the first returned URL is used.
        tokenParams.add(icon + "_1");
        TokenManager.getDownloadToken(context, 1, tokenParams, 100, 100, new TokenManager.OnDownLoadTokenListener() {
            @Override
            public void onSuccess(List<String> urls) {
                String downloadUrl = urls.get(0);
                downloadWatchHead(context, downloadUrl, watchId, draweeView);
            }

            @Override
            public void onFailure(String message) {
                // A failed token request starts no download, so the default avatar is shown in its
                // place.
                showWatchDefaultHead(context, draweeView);
            }
        });
    }

    private static void downloadWatchHead(final Context context, String downloadUrl, final String watchId, final SimpleDraweeView draweeView) {
        final String path = PhoneFolderManager.getHeadImageDir() + watchId;
        // The file is saved in the head-image directory under the bare watchId, the same path
        // showWatchHead checks on its next call, so a finished download serves as the cache.
        ICloudservice.downLoadForFile(context, downloadUrl, PhoneFolderManager.getHeadImageDir(), watchId, new ICloudManager.OnDownLoadListener() {
            @Override
            public void onProgress(long progress, long length) {
                // Completion is detected when progress reaches length, e.g. 20480 of 20480 bytes.
                // Partial updates are ignored, and onFinish does nothing here.
                if (length == progress) {
                    showWatchExistsHead(context, path, draweeView);
                }
            }

            @Override
            public void onError(int i, String s) {
                // For error code 1502 the default head image file is copied to the cache path and
                // shown from there, so later calls find a cached file. Any other error shows the
                // bundled drawable and caches nothing.
                if (i == 1502) {
                    FileUtils.copyFile(PhoneFolderManager.getDefaultHeadImagePath(), path);
                    showWatchExistsHead(context, path, draweeView);
                } else {
                    showWatchDefaultHead(context, draweeView);
                }
            }

            @Override
            public void onFinish(byte[] bytes) {

            }
        });
    }

    /**
     * Unlike showWatchHead, when no cached JPG exists this variant shows an interim image and
     * always starts a fresh download, which replaces the image when it arrives. A null view makes
     * the whole call do nothing.
     */
    public static void showHead(final Activity activity, final String watchId, final String icon, final SimpleDraweeView draweeView) {
        if (draweeView != null) {
            // The cache path adds the saved-JPG extension: watchId "w1" gives the head-image
            // directory plus "w1" plus that extension.
            final String path = PhoneFolderManager.getHeadImageDir() + watchId + FileConstants.IFileName.SAVED_JPG_EXTENSION;
            if (new File(path).exists()) {
                Drawable bab_head = ContextCompat.getDrawable(activity, R.drawable.bab_head);
                FrescoUtil.with(draweeView)
                        .setAsCircle()
                        .setFailureImage(bab_head, ScalingUtils.ScaleType.g)
                        .setPlaceHolderImage(bab_head, ScalingUtils.ScaleType.g)
                        .load(path);
            } else {
                // Both branches show something before the download. If the default head image file
                // exists, the cached path is loaded with the bundled drawable as failure image;
                // otherwise the bundled drawable is loaded directly.
                if (new File(PhoneFolderManager.getDefaultHeadImagePath()).exists()) {
                    Drawable bab_head = ContextCompat.getDrawable(activity, R.drawable.bab_head);
                    FrescoUtil.with(draweeView)
                            .setAsCircle()
                            .setFailureImage(bab_head, ScalingUtils.ScaleType.g)
                            .load(path);
                } else {
                    Drawable bab_head = ContextCompat.getDrawable(activity, R.drawable.bab_head);
                    FrescoUtil.with(draweeView)
                            .setAsCircle()
                            .setFailureImage(bab_head, ScalingUtils.ScaleType.g)
                            .load(R.drawable.bab_head);
                }

                List<String> tokenParams = new ArrayList<>();
                tokenParams.add(icon + "_1");
                // Width and height are passed as null here, while showWatchHead and the
                // CircleImageView variant pass 100 and 100.
                TokenManager.getDownloadToken(activity, 1, tokenParams, null, null, new TokenManager.OnDownLoadTokenListener() {
                    @Override
                    public void onSuccess(List<String> urls) {
                        String downloadUrl = urls.get(0);
                        downloadHead(activity, downloadUrl, watchId, draweeView);
                    }

                    @Override
                    public void onFailure(String message) {
                        // The fallback goes through runOnUiThread so the view is touched only on
                        // the UI thread, whichever thread delivers the callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Drawable bab_head = ContextCompat.getDrawable(activity, R.drawable.bab_head);
                                FrescoUtil.with(draweeView)
                                        .setAsCircle()
                                        .setFailureImage(bab_head, ScalingUtils.ScaleType.g)
                                        .setPlaceHolderImage(bab_head, ScalingUtils.ScaleType.g)
                                        .load(R.drawable.bab_head);
                            }
                        });
                    }
                });
            }

        }
    }

    /**
     * The same download as downloadWatchHead, but saved under the JPG-suffixed name. Every view
     * update goes through activity.runOnUiThread instead of a main-looper Handler.
     */
    private static void downloadHead(final Activity activity, String downloadUrl, final String watchId, final SimpleDraweeView draweeView) {
        final String path = PhoneFolderManager.getHeadImageDir() + watchId + FileConstants.IFileName.SAVED_JPG_EXTENSION;
        ICloudservice.downLoadForFile(activity, downloadUrl, PhoneFolderManager.getHeadImageDir(), watchId + FileConstants.IFileName.SAVED_JPG_EXTENSION, new ICloudManager.OnDownLoadListener() {
            @Override
            public void onProgress(long progress, long length) {
                if (length == progress) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Drawable bab_head = ContextCompat.getDrawable(activity, R.drawable.bab_head);
                            FrescoUtil.with(draweeView)
                                    .setAsCircle()
                                    .setFailureImage(bab_head, ScalingUtils.ScaleType.g)
                                    .setPlaceHolderImage(bab_head, ScalingUtils.ScaleType.g)
                                    .load(path);
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                // Error 1502 copies the default head file into place. For every error the path is
                // then loaded, and if no file is there the failure drawable is what appears.
                if (i == 1502) {
                    FileUtils.copyFile(PhoneFolderManager.getDefaultHeadImagePath(), path);
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Drawable bab_head = ContextCompat.getDrawable(activity, R.drawable.bab_head);
                        FrescoUtil.with(draweeView)
                                .setAsCircle()
                                .setFailureImage(bab_head, ScalingUtils.ScaleType.g)
                                .setPlaceHolderImage(bab_head, ScalingUtils.ScaleType.g)
                                .load(path);
                    }
                });
            }

            @Override
            public void onFinish(byte[] bytes) {

            }
        });
    }

    /**
     * In this CircleImageView variant the image is decoded by asyncLoad rather than Fresco, and a
     * failed token request leaves the view unchanged.
     */
    public static void showHead(final Activity activity, final String watchId, final String icon, final CircleImageView circleImageView) {
        if (circleImageView != null) {
            final String path = PhoneFolderManager.getHeadImageDir() + watchId + FileConstants.IFileName.SAVED_JPG_EXTENSION;
            if (new File(path).exists()) {
                asyncLoad(path, circleImageView);
            } else {
                // When the cached JPG is missing but the default head file exists, asyncLoad still
                // gets the missing path. readPic then yields null, and onNext leaves the view as
                // it is.
                if (new File(PhoneFolderManager.getDefaultHeadImagePath()).exists()) {
                    asyncLoad(path, circleImageView);
                }

                List<String> tokenParams = new ArrayList<>();
                tokenParams.add(icon + "_1");
                TokenManager.getDownloadToken(activity, 1, tokenParams, 100, 100, new TokenManager.OnDownLoadTokenListener() {
                    @Override
                    public void onSuccess(List<String> urls) {
                        String downloadUrl = urls.get(0);
                        downloadHead(activity, downloadUrl, watchId, circleImageView);
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }

        }
    }

    /**
     * Mirrors the Fresco downloadHead overload. asyncLoad is called straight from the listener
     * because it hands the bitmap to the view through its own Observer.
     */
    private static void downloadHead(final Activity activity, String downloadUrl, final String watchId, final CircleImageView circleImageView) {
        final String path = PhoneFolderManager.getHeadImageDir() + watchId + FileConstants.IFileName.SAVED_JPG_EXTENSION;
        ICloudservice.downLoadForFile(activity, downloadUrl, PhoneFolderManager.getHeadImageDir(), watchId + FileConstants.IFileName.SAVED_JPG_EXTENSION, new ICloudManager.OnDownLoadListener() {
            @Override
            public void onProgress(long progress, long length) {
                if (length == progress) {
                    asyncLoad(path, circleImageView);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (i == 1502) {
                    FileUtils.copyFile(PhoneFolderManager.getDefaultHeadImagePath(), path);
                }

                // Runs for every error, so after a 1502 copy the default image is decoded from the
                // cache path. If no file exists there, readPic yields null and the view keeps its
                // current image.
                asyncLoad(path, circleImageView);
            }

            @Override
            public void onFinish(byte[] bytes) {

            }
        });
    }

    /**
     * 异步读取本地头像
     */
    private static void asyncLoad(String path, final CircleImageView circleImageView) {
        // readPic is applied to the path in the Func1 step. The Observer only prints errors and
        // ignores completion.
        Observable.a(path).r(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                return readPic(s);
            }
        }).d(Schedulers.e()).a(AndroidSchedulers.a()).b(new Observer<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Bitmap bitmap) {
                LogUtil.d("Integral ---> 异步加载的 头像 bitmap = " + bitmap);
                // decodeFile returns null when the file is missing or cannot be decoded, so only a
                // real bitmap replaces the current image.
                if (bitmap != null) {
                    circleImageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Two-pass decode sized for a 240 by 240 target, so a large photo is not loaded at full
     * resolution.
     */
    private static Bitmap readPic(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap but fills outWidth and
        // outHeight, which calculateInSampleSize reads.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        float reqWidth = 240;
        float reqHeight = 240;
        options.inSampleSize = ImageUtil.calculateInSampleSize(options, (int) reqWidth, (int) reqHeight);
        // Must be cleared before the second decode, or decodeFile would again return no pixels.
        // The second pass decodes reduced by inSampleSize.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * Only fetches the friend's head into the JPG-suffixed path that showHead checks. Nothing is
     * displayed, and a failed token request is ignored.
     */
    public static void downRemoteFriendHead(final Context context, final String watchId, String imgUrl) {
        List<String> tokenParams = new ArrayList<>();
        tokenParams.add(imgUrl + "_1");
        TokenManager.getDownloadToken(context, 1, tokenParams, null, null, new TokenManager.OnDownLoadTokenListener() {
            @Override
            public void onSuccess(List<String> urls) {
                String downloadUrl = urls.get(0);
                downloadRemoteHead(context, downloadUrl, watchId);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private static void downloadRemoteHead(final Context context, String downloadUrl, final String watchId) {
        final String path = PhoneFolderManager.getHeadImageDir() + watchId + FileConstants.IFileName.SAVED_JPG_EXTENSION;
        ICloudservice.downLoadForFile(context, downloadUrl, PhoneFolderManager.getHeadImageDir(), watchId + FileConstants.IFileName.SAVED_JPG_EXTENSION, new ICloudManager.OnDownLoadListener() {
            @Override
            public void onProgress(long progress, long length) {
                if (length == progress) {
                    LogUtil.d("download remote friend head success");
                }
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.e("download remote friend head fail");
                // The 1502 fallback copies the default head image into the cache path as the
                // display variants do. Success and failure are only logged.
                if (i == 1502) {
                    FileUtils.copyFile(PhoneFolderManager.getDefaultHeadImagePath(), path);
                }
            }

            @Override
            public void onFinish(byte[] bytes) {
                LogUtil.d("download remote friend head finish");
            }
        });
    }
}
