package com.brirevan.watch.babyinfo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.lang.ref.SoftReference;

/**
 * Decodes drawable resources into bitmaps once and hands the same bitmap out again while memory
 * allows, so the screens that redraw the same picture don't decode it each time.
 */
public class LoadResourceImage {

    private static LoadResourceImage instance;

    private final SparseArray<SoftReference<Bitmap>> cache = new SparseArray<>();

    private LoadResourceImage() {
    }

    public static synchronized LoadResourceImage getInstance() {
        if (instance == null) {
            instance = new LoadResourceImage();
        }
        return instance;
    }

    public synchronized Bitmap getBitmap(Context context, int resId) {
        SoftReference<Bitmap> ref = cache.get(resId);
        Bitmap bitmap = ref == null ? null : ref.get();
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap != null) {
                cache.put(resId, new SoftReference<>(bitmap));
            }
        }
        return bitmap;
    }
}
