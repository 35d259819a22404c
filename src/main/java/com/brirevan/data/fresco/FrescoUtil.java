package com.brirevan.data.fresco;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.brirevan.data.fresco.config.ImagePipelineConfigFactory;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.File;

/**
 * Fresco 的入口：初始化与缓存设置、缓存清理，以及给 SimpleDraweeView 加载图片
 * （{@code FrescoUtil.with(view).setAsCircle().load(url)}）。
 */
public final class FrescoUtil {

    private FrescoUtil() {
    }

    // ---- 初始化与设置（在 init 之前调用） ----

    public static void init(Context context) {
        Fresco.initialize(context, ImagePipelineConfigFactory.getImagePipelineConfig(context));
    }

    public static void setImageCacheSizePercent(int percent) {
        ImagePipelineConfigFactory.setImageCacheSizePercent(percent);
    }

    public static void setMaxMemoryCacheSizeWithLowPhone(int sizeMb) {
        ImagePipelineConfigFactory.setMaxMemoryCacheSizeWithLowPhone(sizeMb);
    }

    public static void setLimitMemoryCacheSizeWithLowPhone(int sizeMb) {
        ImagePipelineConfigFactory.setLimitMemoryCacheSizeWithLowPhone(sizeMb);
    }

    public static void setMaxMemoryCacheSizeWithHighPhone(int sizeMb) {
        ImagePipelineConfigFactory.setMaxMemoryCacheSizeWithHighPhone(sizeMb);
    }

    public static void setLimitMemoryCacheSizeWithHighPhone(int sizeMb) {
        ImagePipelineConfigFactory.setLimitMemoryCacheSizeWithHighPhone(sizeMb);
    }

    public static void setMaxMemoryCacheSizeWithNormalPhone(int sizeMb) {
        ImagePipelineConfigFactory.setMaxMemoryCacheSizeWithNormalPhone(sizeMb);
    }

    public static void setMaxDiskCacheSize(int sizeMb) {
        ImagePipelineConfigFactory.setMaxDiskCacheSize(sizeMb);
    }

    public static void setMinLogLevel(int level) {
        ImagePipelineConfigFactory.setMinLogLevel(level);
    }

    public static void setLogOpen(boolean open) {
        ImagePipelineConfigFactory.setLogOpen(open);
    }

    // ---- 缓存与请求 ----

    public static void pause() {
        Fresco.getImagePipeline().pause();
    }

    public static void resume() {
        Fresco.getImagePipeline().resume();
    }

    /**
     * 清除一张图片的内存与磁盘缓存（如本地头像文件被替换后）
     */
    public static void evictFromCache(String path) {
        Uri uri = toUri(path);
        if (uri != null) {
            Fresco.getImagePipeline().evictFromCache(uri);
        }
    }

    public static void evictFromMemoryCache(String path) {
        Uri uri = toUri(path);
        if (uri != null) {
            Fresco.getImagePipeline().evictFromMemoryCache(uri);
        }
    }

    public static void evictFromDiskCache(String path) {
        Uri uri = toUri(path);
        if (uri != null) {
            Fresco.getImagePipeline().evictFromDiskCache(uri);
        }
    }

    public static void clearMemoryCaches() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    public static void clearCaches() {
        ImagePipeline pipeline = Fresco.getImagePipeline();
        pipeline.clearCaches();
    }

    public static ImageLoader with(SimpleDraweeView view) {
        return new ImageLoader(view);
    }

    /**
     * 网络地址和 file/res/content 等 URI 原样解析，以 / 开头的本地路径转为 file URI
     */
    static Uri toUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("/")) {
            return Uri.fromFile(new File(path));
        }
        return Uri.parse(path);
    }

    /**
     * 设置一个 SimpleDraweeView 的显示方式并加载图片
     */
    public static class ImageLoader {

        private final SimpleDraweeView view;
        private final GenericDraweeHierarchy hierarchy;
        private boolean animated;

        ImageLoader(SimpleDraweeView view) {
            this.view = view;
            this.hierarchy = view.getHierarchy();
        }

        public ImageLoader setAsCircle() {
            hierarchy.setRoundingParams(RoundingParams.asCircle());
            return this;
        }

        /**
         * 播放动图
         */
        public ImageLoader setAsGif() {
            animated = true;
            return this;
        }

        public ImageLoader setCornersRadius(float radius) {
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(radius));
            return this;
        }

        public ImageLoader setAspectRatio(float ratio) {
            view.setAspectRatio(ratio);
            return this;
        }

        public ImageLoader setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
            hierarchy.setActualImageScaleType(scaleType);
            return this;
        }

        public ImageLoader setPlaceHolderImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
            hierarchy.setPlaceholderImage(drawable, scaleType);
            return this;
        }

        public ImageLoader setPlaceHolderImage(int resId, ScalingUtils.ScaleType scaleType) {
            hierarchy.setPlaceholderImage(resId, scaleType);
            return this;
        }

        public ImageLoader setFailureImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
            hierarchy.setFailureImage(drawable, scaleType);
            return this;
        }

        public ImageLoader setFailureImage(int resId, ScalingUtils.ScaleType scaleType) {
            hierarchy.setFailureImage(resId, scaleType);
            return this;
        }

        public ImageLoader setBackgroundImage(Drawable drawable) {
            hierarchy.setBackgroundImage(drawable);
            return this;
        }

        /**
         * @param path 网络地址、URI 或本地文件路径
         */
        public void load(String path) {
            load(toUri(path));
        }

        public void load(int resId) {
            load(UriUtil.getUriForResourceId(resId));
        }

        public void load(Uri uri) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(animated)
                    .setOldController(view.getController())
                    .build();
            view.setController(controller);
        }
    }
}
