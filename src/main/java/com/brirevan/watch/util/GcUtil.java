/*
 * Delegates entirely to ImageCacheUtil.release(); it does not call the JVM garbage collector.
 */
package com.brirevan.watch.util;

import com.brirevan.common.util.ImageCacheUtil;

/**
 * 释放图片内存
 *
 */
public class GcUtil {
    public static void gc() {
        ImageCacheUtil.release();
    }
}
