package com.brirevan.watch.menu.setting.feedback.selectepic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from local files into ImageViews off the main thread: decoded down to the view's
 * size, kept in a memory cache, and shown only if the view still waits for that path (a recycled
 * view is not given an old picture). Waiting loads run newest first (LIFO) or in order (FIFO).
 * One loader is shared; the first getInstance call fixes its thread count and order.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static final int DEFAULT_THREAD_COUNT = 1;

    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService pool;
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private final Type type;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance() {
        return getInstance(DEFAULT_THREAD_COUNT, Type.LIFO);
    }

    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    private ImageLoader(int threadCount, Type type) {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        pool = Executors.newFixedThreadPool(Math.max(1, threadCount));
        this.type = type;
    }

    public void loadImage(final String path, final ImageView imageView) {
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        final int width = imageView.getWidth() > 0 ? imageView.getWidth()
                : imageView.getResources().getDisplayMetrics().widthPixels;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight()
                : imageView.getResources().getDisplayMetrics().heightPixels;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width, height);
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        };
        synchronized (tasks) {
            if (type == Type.LIFO) {
                tasks.addFirst(task);
            } else {
                tasks.addLast(task);
            }
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next;
                synchronized (tasks) {
                    next = tasks.poll();
                }
                if (next != null) {
                    next.run();
                }
            }
        });
    }

    public void clearCache() {
        cache.evictAll();
    }

    /**
     * The file decoded with the largest power-of-two sample size that keeps it at least
     * width x height; null if it can't be read.
     */
    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
