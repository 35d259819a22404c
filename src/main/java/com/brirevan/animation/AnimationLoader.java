/*
 * Loads an animation resource in Lottie or SVGA form into a ViewGroup and controls its playback.
 * The Builder fills an AnimationParams, and build() passes it to the private constructor.
 * initParser then picks the parser strategy for the mode, attaches it to the view group, parses
 * the chosen resource and applies playback settings and listeners. After construction every
 * control method only forwards to that strategy, so the loader holds no playback state of its own;
 * destroy releases the strategy through its onDestory.
 */
package com.brirevan.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brirevan.animation.parser.EmptyParserManager;
import com.brirevan.animation.parser.LottieParserManager;
import com.brirevan.animation.parser.ParserStrategy;
import com.brirevan.animation.parser.SVGAParserManager;
import com.brirevan.log.LogUtil;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 本工具主要用于加载不同类型的动画资源并在当前上下文执行
 * 目前打算支持的动画格式包括
 * Lottie、SVGA
 * 子模块并不负责FileCache的维护
 * 子模块注意导入部分适配资源类
 */
public class AnimationLoader {

    private static final String TAG = "AnimationLoader";

    public static final int MODE_LOTTIE = 1;
    public static final int MODE_SVGA = 2;

    @IntDef({MODE_LOTTIE, MODE_SVGA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationMode {}

    public static final int RES_FORMAT_JSON_STRING = 1;
    public static final int RES_FORMAT_INPUT_STREAM = 2;
    public static final int RES_FORMAT_URL = 3;
    public static final int RES_FORMAT_ASSET_FILE = 4;

    @IntDef({RES_FORMAT_JSON_STRING, RES_FORMAT_INPUT_STREAM, RES_FORMAT_URL, RES_FORMAT_ASSET_FILE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResFormat {}

    /**
     * Chosen in initParser from params.mode; every public control method goes through it.
     */
    private ParserStrategy parserStrategy;

    /**
     * Shared with the Builder that built it, so setters called after build() change these fields
     * but have no effect on the parser that is already set up.
     */
    private final AnimationParams params;

    private AnimationLoader(AnimationParams params){
        this.params = params;
        initParser();
    }

    /**
     * Order matters: the view group and context reach the strategy before parsing. The image
     * folder is set after the resource is parsed and receives the resource type with it. Repeat
     * count, hardware acceleration and listeners are applied last.
     */
    private void initParser(){
        LogUtil.d(TAG, "Mode:initPraser: "+params.mode);
        switch (params.mode){
            case MODE_LOTTIE:
                // An existing strategy of the same type is kept; one of another type is destroyed
                // with onDestory before it is replaced.
                if (parserStrategy == null){
                    parserStrategy = new LottieParserManager();
                } else {
                    if (!(parserStrategy instanceof LottieParserManager)) {
                        parserStrategy.onDestory();
                        parserStrategy = new LottieParserManager();
                    }
                }
                break;
            case MODE_SVGA:
                if (parserStrategy == null){
                    parserStrategy = new SVGAParserManager();
                } else {
                    if (!(parserStrategy instanceof SVGAParserManager)) {
                        parserStrategy.onDestory();
                        parserStrategy = new SVGAParserManager();
                    }
                }
                break;
            // A mode that is neither Lottie nor SVGA gets an EmptyParserManager, so the calls
            // below still have a strategy to act on.
            default:
                parserStrategy = new EmptyParserManager();
                LogUtil.d(TAG, "Mode:Empty, nothing to do");
                break;
        }
        parserStrategy.initViewGroup(params.viewGroup, params.mContext);
        // resourceType keeps only the last resource setter called on the Builder, e.g. setUrl then
        // setAssetFile parses the asset file; with no resource setter it stays 0 and nothing is
        // parsed.
        switch (params.resourceType){
            case RES_FORMAT_ASSET_FILE:
                parserStrategy.parseAssetFile(params.assetFile);
                break;
            case RES_FORMAT_INPUT_STREAM:
                parserStrategy.parseInpustream(params.inputStream);
                break;
            case RES_FORMAT_JSON_STRING:
                parserStrategy.parseJsonString(params.jsonString);
                break;
            case RES_FORMAT_URL:
                parserStrategy.parseUrl(params.url);
                break;
            default:
                LogUtil.d(TAG, "Res:Empty");
                break;
        }
        // Skipped for a null or empty path.
        if (!TextUtils.isEmpty(params.imageFolderPath)){
            parserStrategy.setImageFolderPath(params.imageFolderPath, params.resourceType);
        }
        parserStrategy.setRepeatCount(params.repeatCount);
        parserStrategy.useHardwareAccleration(params.hardwareAcceleration);
        // Listeners left unset on the Builder are passed on as null.
        parserStrategy.addAnimationListener(params.animatorListener);
        parserStrategy.addAnimatorUpdateListener(params.updateListener);
    }

    public void startAnimation(){
        parserStrategy.startAnimation();
    }

    public void pauseAnimation(){
        parserStrategy.pauseAnimation();
    }

    public void cancelAnimation(){
        parserStrategy.cancelAnimation();
    }

    public void resumeAnimation(){
        parserStrategy.resumeAnimation();
    }

    public void setProgress(@FloatRange(from = 0.0f,to = 1.0f) float progress) {
        parserStrategy.setProgress(progress);
    }

    public boolean isRunning(){
        return parserStrategy.isRunning();
    }

    public void destroy(){
        parserStrategy.onDestory();
    }

    /**
     * Collects settings into one AnimationParams; setters return the builder for chaining, and
     * build() hands that same params object to a new loader.
     */
    public static class Builder {
        private final AnimationParams params = new AnimationParams();

        /**
         * Keeps the application context rather than the one passed in, so the params never hold
         * the caller's own context.
         */
        public Builder(@NonNull Context context){
            params.mContext = context.getApplicationContext();
        }

        public Builder setViewGroup(@NonNull ViewGroup viewGroup){
            params.viewGroup = viewGroup;
            return this;
        }

        public Builder setMode(@AnimationLoader.AnimationMode int mode){
            params.mode = mode;
            return this;
        }

        public Builder setUrl(@NonNull String url){
            params.resourceType = RES_FORMAT_URL;
            params.url = url;
            return this;
        }

        public Builder setJsonString(@NonNull String jsonString) {
            params.resourceType = RES_FORMAT_JSON_STRING;
            params.jsonString = jsonString;
            return this;
        }

        public Builder setInputStream(@NonNull InputStream inputStream){
            params.resourceType = RES_FORMAT_INPUT_STREAM;
            params.inputStream = inputStream;
            return this;
        }

        public Builder setAssetFile(@NonNull String assetFile){
            params.resourceType = RES_FORMAT_ASSET_FILE;
            params.assetFile = assetFile;
            return this;
        }

        public Builder setImageFolderPath(@NonNull String imageFolderPath) {
            params.imageFolderPath = imageFolderPath;
            return this;
        }

        public Builder setRepeatCount(int repeatCount){
            params.repeatCount = repeatCount;
            return this;
        }

        public Builder setHardwareAcceleration(boolean hardwareAcceleration){
            params.hardwareAcceleration = hardwareAcceleration;
            return this;
        }

        public Builder setAnimatorUpdateListener(@NonNull ValueAnimator.AnimatorUpdateListener updateListener){
            params.updateListener = updateListener;
            return this;
        }

        public Builder setAnimatorListener(@NonNull Animator.AnimatorListener listener){
            params.animatorListener = listener;
            return this;
        }

        public AnimationLoader build(){
            return new AnimationLoader(params);
        }
    }
}
