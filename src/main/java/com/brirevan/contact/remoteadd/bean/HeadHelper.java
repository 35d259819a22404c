/*
 * Displays watch head images and stores them on disk, using the head image directory as a shared
 * cache. A shown image comes from a local file when one exists. Otherwise, ICloudApi is asked for
 * one download token, for the key headVersion plus "_1", and the first token returned is used to
 * download into that directory. The bundled bab_head drawable is the fallback. showWatchHead names
 * the file by watch id alone and posts its view updates to the main looper. Both showHead
 * overloads and downRemoteFriendHead add SAVED_JPG_EXTENSION. The ImageView overload decodes
 * bitmaps off the main thread through asyncLoad, and downRemoteFriendHead only saves the file. In
 * every download path, error code 1502 copies the default head file into the target path.
 */
package com.brirevan.contact.remoteadd.bean;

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
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.contact.R;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static com.brirevan.data.phone.file.FileConstants.IFileName.SAVED_JPG_EXTENSION;

public class HeadHelper {

    /**
     * Decision order: an empty headUserId shows the default head. An existing local file is shown.
     * If no file exists, an empty headVersion shows the default head and any other value starts a
     * download.
     */
    public static void showWatchHead(final Context context, String watchId, String headVersion, String headUserId, final SimpleDraweeView view) {
        if (TextUtils.isEmpty(headUserId)) {
            //没有云端的头像，显示默认头像
            showWatchDefaultHead(context, view);
        } else {
            // This path has no extension, so it does not share files with showHead, which adds
            // SAVED_JPG_EXTENSION.
            final String filePath = PhoneFolderManager.getHeadImageDir() + watchId;
            File file = new File(filePath);
            if (file.exists()) {
                showWatchExistsHead(context, filePath, view);
            } else {
                if (TextUtils.isEmpty(headVersion)) {
                    showWatchDefaultHead(context, view);
                } else {
                    getWatchHeadFromNet(context, watchId, headVersion, view);
                }
            }
        }
    }

    private static void showWatchDefaultHead(final Context context, final SimpleDraweeView view) {
        // Posting to the main looper lets network callbacks call this from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                FrescoUtil.with(view).setAsCircle().load(R.drawable.bab_head);
                view.invalidate();
            }
        });
    }

    private static void showWatchExistsHead(final Context context, final String filePath, final SimpleDraweeView view) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // bab_head is the failure image, so a file that cannot be decoded still shows the
                // default head.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bab_head);
                FrescoUtil.with(view).setAsCircle().setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                        .load(filePath);
                view.invalidate();
            }
        });
    }

    private static void getWatchHeadFromNet(final Context context, final String watchId, final String headVersion, final SimpleDraweeView view) {
        List<String> list = new ArrayList<>();
        // Only one key is requested: headVersion with "_1" appended, so "v3" becomes "v3_1".
        list.add(headVersion + "_1");
        ICloudApi.getDownloadToken(context, 1, list, 100, 100, new OnDownLoadTokenListener() {
            @Override
            public void onSuccess(List<String> tokens) {
                // The request asks for a single key, so only the first token is used.
                String token = tokens.get(0);
                downloadWatchHead(context, token, watchId, view);
            }

            @Override
            public void onFailure(String message) {
                showWatchDefaultHead(context, view);
            }
        });
    }

    private static void downloadWatchHead(final Context context, String token, final String watchId, final SimpleDraweeView view) {
        final String filePath = PhoneFolderManager.getHeadImageDir() + watchId;
        // The file is saved under the head directory with the watch id as its name, which is the
        // path filePath points to.
        ICloudApi.downLoadForFile(context, token, PhoneFolderManager.getHeadImageDir(), watchId, new OnDownLoadListener() {
            @Override
            public void onProgress(long completed, long total) {
                // Completion is detected when completed equals total. onFinish does nothing in
                // this flow.
                if (total == completed) {
                    showWatchExistsHead(context, filePath, view);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Code 1502 copies the default head file to the watch's path and shows that file,
                // so later showWatchHead calls find a local file. Other errors show the drawable
                // without writing a file.
                if (code == 1502) {
                    FileUtils.copyFile(PhoneFolderManager.getDefaultHeadImagePath(), filePath);
                    showWatchExistsHead(context, filePath, view);
                } else {
                    showWatchDefaultHead(context, view);
                }
            }

            @Override
            public void onFinish(byte[] fileContent) {
            }
        });
    }

    /**
     * 显示或加载手表用户头像，异步加载
     */
    public static void showHead(final Activity activity, final String watchId, String headVersion, final SimpleDraweeView view) {
        // A null view returns before any disk or network work.
        if (null == view) {
            return;
        }
        final String filePath = PhoneFolderManager.getHeadImageDir() + watchId + SAVED_JPG_EXTENSION;
        File file = new File(filePath);
        if (file.exists()) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bab_head);
            FrescoUtil.with(view).setAsCircle().setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                    .setPlaceHolderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                    .load(filePath);
        } else {
            //先显示默认头像
            File tempFile = new File(PhoneFolderManager.getDefaultHeadImagePath());
            // In this branch the watch file does not exist. If the default file is present,
            // loading the missing path makes the failure image bab_head appear. If it is absent,
            // bab_head is loaded directly. Either way bab_head shows until the download finishes.
            if (tempFile.exists()) {
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bab_head);
                FrescoUtil.with(view).setAsCircle().setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                        .load(filePath);
            } else {
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bab_head);
                FrescoUtil.with(view).setAsCircle().setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                        .load(R.drawable.bab_head);
            }
            List<String> list = new ArrayList<>();
            list.add(headVersion + "_1");
            // This overload passes null for the two size arguments, where showWatchHead and the
            // ImageView overload pass 100 and 100.
            ICloudApi.getDownloadToken(activity, 1, list, null, null,
                    new OnDownLoadTokenListener() {
                        @Override
                        public void onSuccess(List<String> tokens) {
                            String token = tokens.get(0);
                            downloadHead(activity, token, watchId, view);
                        }

                        @Override
                        public void onFailure(String message) {
                            // Posted with runOnUiThread, so the view update runs on the UI thread
                            // whichever thread delivers the failure.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bab_head);
                                    FrescoUtil.with(view).setAsCircle().setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                                            .setPlaceHolderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                                            .load(R.drawable.bab_head);
                                }
                            });
                        }
                    });
        }
    }


    private static void downloadHead(final Activity activity, final String token, final String watchId, final SimpleDraweeView view) {
        final String filePath = PhoneFolderManager.getHeadImageDir() + watchId + SAVED_JPG_EXTENSION;
        // The saved file name is the watch id plus SAVED_JPG_EXTENSION, the same path showHead
        // checks first.
        ICloudApi.downLoadForFile(activity, token, PhoneFolderManager.getHeadImageDir(), watchId + SAVED_JPG_EXTENSION, new OnDownLoadListener() {
            @Override
            public void onProgress(long completed, long total) {
                if (total == completed) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bab_head);
                            FrescoUtil.with(view).setAsCircle().setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                                    .setPlaceHolderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                                    .load(filePath);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                // Only code 1502 writes a file, by copying the default head. filePath is loaded
                // after every error, and when no file exists the failure image shows bab_head.
                if (code == 1502) {
                    FileUtils.copyFile(PhoneFolderManager.getDefaultHeadImagePath(), filePath);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bab_head);
                        FrescoUtil.with(view).setAsCircle().setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                                .setPlaceHolderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                                .load(filePath);
                    }
                });
            }

            @Override
            public void onFinish(byte[] fileContent) {
            }
        });

    }


    /**
     * 显示或加载手表用户头像，异步加载
     */
    public static void showHead(final Activity activity, final String watchId, String headVersion, final ImageView view) {
        // The same lookup as the Fresco overload, but images are decoded by asyncLoad. A token
        // failure changes nothing, so the view keeps what it showed before.
        if (null == view) {
            return;
        }
        String filePath = PhoneFolderManager.getHeadImageDir() + watchId + SAVED_JPG_EXTENSION;
        File file = new File(filePath);
        if (file.exists()) {
            asyncLoad(filePath, view);
        } else {
            //先显示默认头像
            File tempFile = new File(PhoneFolderManager.getDefaultHeadImagePath());
            if (tempFile.exists()) {
                // The default head file is shown while the download runs. If that file is absent,
                // the view is left as it was.
                asyncLoad(tempFile.getPath(), view);
            }
            List<String> list = new ArrayList<>();
            list.add(headVersion + "_1");
            ICloudApi.getDownloadToken(activity, 1, list, 100, 100,
                    new OnDownLoadTokenListener() {
                        @Override
                        public void onSuccess(List<String> tokens) {
                            String token = tokens.get(0);
                            downloadHead(activity, token, watchId, view);
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });
        }
    }

    private static void downloadHead(final Activity activity, final String token, final String watchId, final ImageView view) {
        final String filePath = PhoneFolderManager.getHeadImageDir() + watchId + SAVED_JPG_EXTENSION;

        ICloudApi.downLoadForFile(activity, token, PhoneFolderManager.getHeadImageDir(), watchId + SAVED_JPG_EXTENSION, new OnDownLoadListener() {
            @Override
            public void onProgress(long completed, long total) {
                if (total == completed) {
                    asyncLoad(filePath, view);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                if (code == 1502) {
                    FileUtils.copyFile(PhoneFolderManager.getDefaultHeadImagePath(), filePath);
                }
                // filePath is decoded after every error. If there is still no file there, readPic
                // returns null and asyncLoad's onNext returns without changing the view.
                asyncLoad(filePath, view);
            }

            @Override
            public void onFinish(byte[] fileContent) {
            }
        });

    }

    /**
     * readPic runs on the io scheduler and the result is delivered on the main thread. A null
     * bitmap is skipped, and a thrown error is only logged.
     */
    private static void asyncLoad(final String filePath, final ImageView view) {
        Observable.just(filePath)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        return readPic(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        LogUtil.d("异步加载的 头像 bitmap = " + bitmap);
                        if (bitmap == null) {
                            return;
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Two passes: the first reads only the image bounds, the second decodes with a sample size
     * chosen for a 240 by 240 target.
     */
    private static Bitmap readPic(String picPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, options);

        options.inSampleSize = calculateInSampleSize(options, 240, 240);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(picPath, options);
    }

    /**
     * Returns 1 when either requested size is 0 or the image already fits. Otherwise it returns
     * the smaller of the two rounded ratios. For a 1000x600 image and 240x240: height ratio
     * round(2.5)=3, width ratio round(4.17)=4, so the result is 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (reqHeight == 0 || reqWidth == 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * 提前下载远程添加好友的头像
     */
    public static void downRemoteFriendHead(final Context context, final String watchId, String headVersion) {
        // Only saves the file for later showHead calls and displays nothing. A token failure is
        // ignored.
        List<String> list = new ArrayList<>();
        list.add(headVersion + "_1");
        ICloudApi.getDownloadToken(context, 1, list, null, null, new OnDownLoadTokenListener() {
            @Override
            public void onSuccess(List<String> tokens) {
                String token = tokens.get(0);
                downloadRemoteHead(context, token, watchId);
            }
            @Override
            public void onFailure(String message) {
            }
        });
    }

    private static void downloadRemoteHead(final Context context, final String token, final String watchId) {
        final String filePath = PhoneFolderManager.getHeadImageDir() + watchId + SAVED_JPG_EXTENSION;
        ICloudApi.downLoadForFile(context, token, PhoneFolderManager.getHeadImageDir(), watchId + SAVED_JPG_EXTENSION, new OnDownLoadListener() {
            @Override
            public void onProgress(long completed, long total) {
                // Success is only logged. The downloaded file is what later lookups read at
                // filePath.
                if (total == completed) {
                    LogUtil.d("download remote friend head success");
                }
            }

            @Override
            public void onError(int i, String errMsg) {
                LogUtil.e("download remote friend head fail");
                // Code 1502 copies the default head to the path so that later showHead calls find
                // a local file. Other errors leave no file.
                if (i == 1502) {
                    FileUtils.copyFile(PhoneFolderManager.getDefaultHeadImagePath(), filePath);
                }
            }

            @Override
            public void onFinish(byte[] bytes) {
                LogUtil.d("download remote friend head finish");
            }
        });
    }
}
