package com.brirevan.watch.util;

/**
 * 释放图片内存
 *
 */
public class GcUtil {
    /**
     * Only releases the image cache; it does not call System.gc.
     */
    public static void gc() {
        ImageCacheUtil.release();
    }
}
