package com.brirevan.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Bitmaps of the app's drawables, decoded once and kept while memory allows.
 */
public final class ImageCacheUtil {

    private static ImageCacheUtil sInstance;

    private final LruCache<Integer, Bitmap> cache;

    /**
     * Head pictures, by their file path.
     */
    private final LruCache<String, Bitmap> headCache;

    private ImageCacheUtil() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 16);
        cache = new LruCache<Integer, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        headCache = new LruCache<String, Bitmap>(maxKb / 2) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCacheUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCacheUtil();
        }
        return sInstance;
    }

    /**
     * Drops every kept bitmap, e.g. when memory runs low.
     */
    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.cache.evictAll();
            sInstance.headCache.evictAll();
        }
    }

    /**
     * The drawable's bitmap; null when the resource is no bitmap.
     */
    public Bitmap getBitmap(Context context, int resId) {
        Bitmap bitmap = cache.get(resId);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap != null) {
                cache.put(resId, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * The head picture kept under its file path; null when none is kept.
     */
    public Bitmap getHeadPicInCache(String path) {
        return path == null ? null : headCache.get(path);
    }

    public void setHeadPicInCache(String path, Bitmap bitmap) {
        if (path != null && bitmap != null) {
            headCache.put(path, bitmap);
        }
    }
}
