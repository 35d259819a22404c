/*
 * Drives one LottieAnimationView that initViewGroup creates and adds to a container, filling it.
 * Animations come from a URL, a JSON string, a stream or an asset file, and images come from
 * assets, a disk folder or a downloaded zip through an ImageAssetDelegate. A URL is downloaded
 * through DownloadService: a zip body is unpacked by an RxJava chain into a LottieCompositionData
 * and applied on the main thread, and any other body is parsed as JSON. The remaining methods
 * forward playback control and listeners to the view, and onDestory detaches them.
 */
package com.brirevan.animation.parser;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.brirevan.animation.service.DownloadService;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能：<br>
 *      1. lottie 动画解析
 *      2. lottie 动画播放控制、资源更新
 * <p><br>
 */
public class LottieParserManager implements ParserStrategy {
    private static final String TAG = "LottieParserManager";
    /**
     * Created by initViewGroup; every other method here dereferences it, so initViewGroup must run
     * first.
     */
    LottieAnimationView animationView;
    private ViewGroup viewContainer;

    @Override
    public void initViewGroup(ViewGroup viewGroup,Context context) {
        // The container is remembered so that onDestory can detach the view again.
        if (viewGroup != null){
            viewContainer = viewGroup;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        animationView = new LottieAnimationView(context);
        viewGroup.addView(animationView,params);
    }

    @Override
    public void startAnimation() {
        animationView.playAnimation();
    }

    @Override
    public void cancelAnimation() {
        animationView.cancelAnimation();
    }

    @Override
    public void pauseAnimation() {
        animationView.pauseAnimation();
    }

    @Override
    public void resumeAnimation() {
        animationView.resumeAnimation();
    }


    @Override
    public void parseUrl(String url) {
        DownloadService.getInstance().download(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("Download", "onFailure ", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Failed responses and missing bodies are only logged; no animation is loaded.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body() != null
                            && MediaType.parse("application/zip").equals(response.body().contentType())){
                        parseZipBody(response.body());
                    }
                    else {
                        // string() reads the whole body into memory and consumes it, so it cannot
                        // be read again.
                        String body = response.body().string();
                        if (TextUtils.isEmpty(body)) {
                            LogUtil.e("download Animation body is null");
                            return;
                        } else {
                            loadJsonComposition(body);
                        }
                    }
                } else {
                    LogUtil.e("download Animation failed");
                }
            }
        });
    }
    /**
     * 解析json字符串
     */
    private void loadJsonComposition(String jsonPath) {
        try {
            LottieComposition.Factory.fromJsonString(jsonPath,new OnCompositionLoadedListener(){

            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                if (composition == null){
                    LogUtil.d(TAG, "composition is null");
                    return;
                }
                animationView.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                    return null;
                }
                });
                animationView.setComposition(composition);
                }
            });
        } catch (Exception e) {
            LogUtil.d(TAG, "Parse Json Failed");
        }
    }

    private void parseZipBody(ResponseBody responseBody){
        if (responseBody.byteStream() == null){
            return;
        }
        // subscribeOn moves the unzip and bitmap decoding in the map step onto an IO thread, and
        // observeOn brings the result back to the main thread, where the view may be changed.
        Observable.just(responseBody.byteStream())
                .map(createZipParser())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object data) {
               // The parser returns null on a missing stream or a read error, and applyComposition
               // then does nothing.
               applyComposition((LottieCompositionData) data);
            }

            public void applyComposition(final LottieCompositionData data){
                if (data == null || data.composition == null){
                    return;
                }
                animationView.setComposition(data.composition);
                // The delegate captures the parsed data, so each image asset is looked up by its
                // file name among the bitmaps decoded from the zip; an asset missing from the
                // archive gets null.
                animationView.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        return data.getBitmaps().get(asset.getFileName());
                    }
                });
            }
        });
    }

    private Func1<? super InputStream, LottieCompositionData> createZipParser(){
        return new Func1() {
            @Override
            public Object call(Object o) {
                    return parseZipStream((InputStream) o);
            }

            // Reads the zip in one pass and returns null if the stream is null or reading fails,
            // discarding any entries already parsed.
            public LottieCompositionData parseZipStream(InputStream inputStream) {
                LottieCompositionData lottieCompositionData = new LottieCompositionData();

                if (inputStream == null) {
                    LogUtil.e("InputStream is null");
                    return null;
                }

                try {
                    ZipInputStream inputZip=new ZipInputStream(inputStream);
                    ZipEntry entry = inputZip.getNextEntry();
                    // Names are matched by substring, not suffix, and each branch either reads or
                    // closes the current entry before the next one is fetched.
                    while (entry != null){
                        // This check runs first, so a .json or .png under a path containing the
                        // marker is skipped too.
                        if (entry.getName().contains(("__MACOSX"))){
                            //过滤掉这个文件
                            inputZip.closeEntry();
                        }
                        else if (entry.getName().contains(".json")) {
                            // Passing false leaves the zip stream open so the loop can go on to
                            // later entries; reads stop at the end of the current entry.
                            LottieComposition composition = LottieComposition.Factory.fromInputStreamSync(inputZip, false);
                            if (composition == null){
                                LogUtil.e("Unable to parse composition");
                            }
                            else {
                                // If several JSON entries parse, the last one wins.
                                lottieCompositionData.composition = composition;
                            }
                        }
                        else if (entry.getName().contains(".png")){
                            // The key is the last path segment, so images/img_0.png is stored as
                            // img_0.png and same-named files in different folders overwrite each
                            // other; a failed decode stores null.
                            String[]name = entry.getName().split("/");
                            String imageName = name[name.length -1];
                            lottieCompositionData.getBitmaps().put(imageName, BitmapFactory.decodeStream(inputZip));
                        }else {
                            inputZip.closeEntry();
                        }
                        //下一个文件
                        entry = inputZip.getNextEntry();
                    }
                    // Closing the zip stream also closes the response stream it wraps.
                    inputZip.close();
                } catch (IOException e){
                    LogUtil.e(e);
                    return null;
                }
                return lottieCompositionData;
            }
        };
    }
    /**
     * 解析json string
     */
    @Override
    public void parseJsonString(String jsonString) {
        // Empty or null JSON is logged and ignored; otherwise the view parses and shows it itself.
        if (TextUtils.isEmpty(jsonString)) {
            LogUtil.e("jsonString is null");
            return;
        }
        animationView.setAnimationFromJson(jsonString);
    }

    @Override
    public void parseInpustream(InputStream file) {
        if (file == null) {
            LogUtil.e("inputStream is null");
            return;
        }
        try {
            // Parsing runs asynchronously; a null composition leaves the current animation in
            // place.
            LottieComposition.Factory.fromInputStream(file, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    if (composition != null) {
                        animationView.setComposition(composition);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.d("AnimationMonitor", "lottie parse input stream failed: ", e);
        }
    }

    @Override
    public void parseAssetFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.e("filePath is null");
            return;
        }
        // The path names an animation in the app's assets, which the view loads itself.
        animationView.setAnimation(filePath);
    }

    @Override
    public void addAnimationListener(Animator.AnimatorListener animationListener) {
        if (animationListener == null){
            LogUtil.e("animationListener is null");
            return;
        }
        animationView.addAnimatorListener(animationListener);
    }

    @Override
    public void setProgress(float pro) {
        // Lottie progress runs from 0 to 1 across the animation.
        animationView.setProgress(pro);
    }

    @Override
    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener updateListener) {
        if (updateListener == null){
            LogUtil.e("updateListener is null");
            return;
        }
        animationView.addAnimatorUpdateListener(updateListener);
    }

    @Override
    public void setImageFolderPath(final String folderPath,int type) {
        if (folderPath == null) {
            LogUtil.e("folderPath is null");
            return;
        }
        // Type 4 hands the folder to the view, which resolves images from assets; any other type
        // installs a delegate that reads image files from this path on disk.
        if (type == 4) {
            animationView.setImageAssetsFolder(folderPath);
        } else {
            animationView.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    Bitmap bmp = null;
                    try {
                        // The path is the folder plus a separator plus the asset file name, so
                        // /data/anim and img_0.png give /data/anim/img_0.png; any failure is
                        // logged and yields a null bitmap.
                        bmp = BitmapFactory.decodeStream(new FileInputStream(folderPath + File.separator + asset.getFileName()));
                    } catch (Exception e) {
                        LogUtil.e("AnimationMonitor", "fetchBitmapError: ", e);
                    }
                    return bmp;
                }
            });
        }
    }

    @Override
    public void setRepeatCount(int count) {
        animationView.setRepeatCount(count);
    }

    @Override
    public boolean isRunning() {
        return animationView.isAnimating();
    }

    @Override
    public void useHardwareAccleration(boolean use) {
        animationView.useHardwareAcceleration(use);
    }

    @Override
    public void onDestory() {
        // Listeners are removed so callers get no more callbacks, and the view leaves the
        // container only if initViewGroup recorded one.
        animationView.clearAnimation();
        animationView.removeAllAnimatorListeners();
        animationView.removeAllUpdateListeners();
        if (viewContainer != null){
            viewContainer.removeView(animationView);
        }
    }
}
