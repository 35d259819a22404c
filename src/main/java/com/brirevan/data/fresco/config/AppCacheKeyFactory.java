/*
 * Builds Fresco cache keys from each request's source URI after passing it through
 * getCacheKeySourceUri, so that a subclass can change which URI identifies cached data. Bitmap
 * keys combine the URI string with the resize, rotation and decode options. Postprocessed bitmap
 * keys also add the postprocessor's key and class name. Encoded keys wrap only the URI string. A
 * single shared instance is handed out through getInstance.
 */
package com.brirevan.data.fresco.config;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;
import com.brirevan.log.LogUtil;

/**
 * <b>概   要：</b><br>
 * <p>
 * 缓存设计为使用者可控 <p>
 * 使用SimpleCacheKey和BitmapMemoryCacheKey作为缓存键值。这些键值默认都使用源uri {@link ImageRequest#getSourceUri()}转换成字符串来标识缓存数据。<p>
 * 子类可重载 {@link #getCacheKeySourceUri(Uri)} 调整用于生成缓存键值的uri。
 */

public class AppCacheKeyFactory implements CacheKeyFactory {
    private static final String TAG = "AppCacheKeyFactory";

    protected AppCacheKeyFactory() {

    }

    /**
     * Created lazily under the class lock in getInstance, which always builds the base class, so
     * it never returns a subclass.
     */
    private static AppCacheKeyFactory sInstance;

    /**
     * 获取一个实例
     *
     * @return AppCacheKeyFactory
     */
    public synchronized static AppCacheKeyFactory getInstance() {
        if (null == sInstance) {
            sInstance = new AppCacheKeyFactory();
        }
        return sInstance;
    }

    @Override
    public CacheKey getBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
        logInfo(imageRequest);
        // Both postprocessor fields are null here, so this key equals the one
        // getPostprocessedBitmapCacheKey builds for a request that has no postprocessor.
        return new BitmapMemoryCacheKey(
            this.getCacheKeySourceUri(imageRequest.getSourceUri()).toString(),
            imageRequest.getResizeOptions(), imageRequest.getRotationOptions(),
            imageRequest.getImageDecodeOptions(), null, null, callerContext);
    }

    @Override
    public CacheKey getPostprocessedBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
        Postprocessor postprocessor = imageRequest.getPostprocessor();
        CacheKey postprocessorCacheKey = null;
        String postprocessorName = null;
        // Without a postprocessor both fields stay null, so the key depends only on the URI and
        // the decode, resize and rotation options.
        if (postprocessor != null) {
            postprocessorCacheKey = postprocessor.getPostprocessorCacheKey();
            postprocessorName = postprocessor.getClass().getName();
        }
        logInfo(imageRequest);
        return new BitmapMemoryCacheKey(
            this.getCacheKeySourceUri(imageRequest.getSourceUri()).toString(),
            imageRequest.getResizeOptions(), imageRequest.getRotationOptions(),
            imageRequest.getImageDecodeOptions(), postprocessorCacheKey, postprocessorName, callerContext);
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest imageRequest, @Nullable Object callerContext) {
        logInfo(imageRequest);
        // The overload below calls logInfo again, so a single call through this method logs the
        // URI twice.
        return this.getEncodedCacheKey(imageRequest, imageRequest.getSourceUri(), callerContext);
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest imageRequest, Uri uri, @Nullable Object callerContext) {
        logInfo(imageRequest);
        // Only the mapped URI string forms the key, so requests for the same URI with different
        // resize or decode options share one encoded entry.
        return new SimpleCacheKey(getCacheKeySourceUri(uri).toString());
    }

    private void logInfo(ImageRequest imageRequest) {
        // Logs only when Fresco logging is on and the minimum level is exactly FLog.VERBOSE; any
        // other level prints nothing here.
        if (ImagePipelineConfigFactory.isLogOpen()) {
            if (ImagePipelineConfigFactory.getMinLogLevel() == FLog.VERBOSE) {
                LogUtil.d(TAG, imageRequest.getSourceUri() + "");
            }
        }
    }

    /**
     * 开放接口，便于使用者重载处理fresco缓存key路由的uri
     *
     * @param uri ImageRequest.getSourceUri()
     * @return uri
     */
    protected Uri getCacheKeySourceUri(Uri uri) {
        // If this returns the same URI for two sources, those sources share every key built in
        // this class.
        return uri;
    }
}
