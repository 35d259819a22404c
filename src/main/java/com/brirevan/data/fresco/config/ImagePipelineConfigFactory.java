/*
 * Assembles Fresco's ImagePipelineConfig from static settings that callers change through the
 * setters before calling getImagePipelineConfig. Setters that take megabytes store the value in
 * bytes. Building the config does several things in turn: it corrects non-positive sizes and
 * out-of-range log levels in the fields themselves, installs the shared cache key factory, and
 * adds a request logging listener when logging is on. It then hands Fresco a supplier that sizes
 * the bitmap memory cache from the heap limit and registers a trim callback that empties the
 * memory caches. Finally it places the main and small-image disk caches in separate external
 * directories. The supplier reads the static fields only when its get runs, so setter calls made
 * after building still reach it.
 */
package com.brirevan.data.fresco.config;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.logging.FLog;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.brirevan.data.fresco.listener.FrescoImageRequestLoggingListener;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * <b>概   要：</b>自定义imagePipeline实例化 <p>
 */

public class ImagePipelineConfigFactory {
    private static final String TAG = "ImagePipelineConfigFactory";

    /**
     * 是否支持应用外部缓存目录（API 8及以上）
     *
     * @return 是否支持
     */
    static boolean hasExternalCacheDir() {
        // FROYO is API 8, the level that added Context.getExternalCacheDir, which both directory
        // helpers call only after this check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * 图片内存缓存与可用内存的比例系数，用作除数（默认5，即1/5）
     */
    private static int mImageCacheSizePercent = 5;

    /**
     * 设置图片内存缓存与可用内存的比例系数
     *
     * @param imageCacheSizePercent 比例系数
     */
    public static void setImageCacheSizePercent(int imageCacheSizePercent) {
        // Must be positive: the memory supplier divides the heap limit by it on low- and
        // high-memory devices.
        ImagePipelineConfigFactory.mImageCacheSizePercent = imageCacheSizePercent;
    }

    /**
     * 低内存手机允许的最大内存缓存大小
     *
     * @param maxMemoryCacheSizeWithLowPhone 最大内存缓存大小，单位MB
     */
    private static int mMaxMemoryCacheSizeWithLowPhone = 20 * ByteConstants.MB;

    public static void setMaxMemoryCacheSizeWithLowPhone(int maxMemoryCacheSizeWithLowPhone) {
        // The megabytes are multiplied into an int of bytes, so arguments above 2047 overflow.
        ImagePipelineConfigFactory.mMaxMemoryCacheSizeWithLowPhone = maxMemoryCacheSizeWithLowPhone * ByteConstants.MB;
    }

    /**
     * 判断低内存手机的可用内存阈值
     *
     * @param limitMemoryCacheSizeWithLowPhone 可用内存阈值，单位MB
     */
    private static int mLimitMemoryCacheSizeWithLowPhone = 200 * ByteConstants.MB;

    public static void setLimitMemoryCacheSizeWithLowPhone(int limitMemoryCacheSizeWithLowPhone) {
        // A heap limit below this byte value puts the device on the low-memory branch of the
        // supplier.
        ImagePipelineConfigFactory.mLimitMemoryCacheSizeWithLowPhone = limitMemoryCacheSizeWithLowPhone * ByteConstants.MB;
    }

    /**
     * 高内存手机的内存缓存大小下限
     *
     * @param maxMemoryCacheSizeWithHighPhone 内存缓存大小，单位MB
     */
    private static int mMaxMemoryCacheSizeWithHighPhone = 150 * ByteConstants.MB;

    public static void setMaxMemoryCacheSizeWithHighPhone(int maxMemoryCacheSizeWithHighPhone) {
        // Acts as a floor on high-memory devices: the supplier raises it to the heap limit divided
        // by mImageCacheSizePercent when that quotient is larger.
        ImagePipelineConfigFactory.mMaxMemoryCacheSizeWithHighPhone = maxMemoryCacheSizeWithHighPhone * ByteConstants.MB;
    }

    /**
     * 判断高内存手机的可用内存阈值
     *
     * @param limitMemoryCacheSizeWithHighPhone 可用内存阈值，单位MB
     */
    private static int mLimitMemoryCacheSizeWithHighPhone = 550 * ByteConstants.MB;

    public static void setLimitMemoryCacheSizeWithHighPhone(int limitMemoryCacheSizeWithHighPhone) {
        // A heap limit above this value selects the high-memory branch; limits from the low
        // threshold up to and including this one use mMaxMemoryCacheSize.
        ImagePipelineConfigFactory.mLimitMemoryCacheSizeWithHighPhone = limitMemoryCacheSizeWithHighPhone * ByteConstants.MB;
    }

    /**
     * 普通手机的最大内存缓存大小，默认100MB
     */
    private static int mMaxMemoryCacheSize = 100 * ByteConstants.MB;

    /**
     * 设置普通手机的最大内存缓存大小
     *
     * @param maxMemoryCacheSizeWithNormalPhone 最大内存缓存大小，单位MB
     */
    public static void setMaxMemoryCacheSizeWithNormalPhone(int maxMemoryCacheSizeWithNormalPhone) {
        // A value of zero or less is replaced by 100MB when the config is built.
        ImagePipelineConfigFactory.mMaxMemoryCacheSize = maxMemoryCacheSizeWithNormalPhone * ByteConstants.MB;
    }

    /**
     * 主磁盘缓存最大300MB
     */
    private static final int MAX_DISK_CACHE_SIZE = 300 * ByteConstants.MB;
    /**
     * 磁盘空间不足时主磁盘缓存最大50MB
     */
    private static final int MAX_DISK_CACHE_SIZE_ON_LOW_DISK_SPACE = 50 * ByteConstants.MB;
    /**
     * The limit the main disk cache shrinks to when disk space is very low.
     */
    private static final int MAX_DISK_CACHE_SIZE_ON_VERY_LOW_DISK_SPACE = 30 * ByteConstants.MB;
    /**
     * Within the shown code, only the low-memory branch of the supplier uses this value and
     * MIN_CACHE_ENTRIES, and only the normal branch uses MAX_CACHE_ENTRIES.
     */
    private static final int MIN_CACHE_EVICTION_SIZE = 10 * ByteConstants.MB;
    private static final int MAX_CACHE_EVICTION_SIZE = 50 * ByteConstants.MB;
    private static final int MIN_CACHE_ENTRIES = 56;
    private static final int MAX_CACHE_EVICTION_ENTRIES = 500;
    private static final int MAX_CACHE_ENTRIES = 500;
    /**
     * A value of zero or less is replaced by MAX_DISK_CACHE_SIZE (300MB) at build time, so the
     * 100MB default applies only while it stays positive.
     */
    private static int mMaxDiskCacheSize = 100 * ByteConstants.MB;

    /**
     * 设置最大磁盘缓存大小
     *
     * @param maxDiskCacheSize 最大磁盘缓存大小，单位MB
     */
    public static void setMaxDiskCacheSize(int maxDiskCacheSize) {
        // Stored in bytes as an int; the same overflow limit as the memory setters applies.
        ImagePipelineConfigFactory.mMaxDiskCacheSize = maxDiskCacheSize * ByteConstants.MB;
    }

    /**
     * 最低日志等级
     */
    private static int mMinLogLevel = FLog.ERROR;

    /**
     * 日志等级{@link FLog#VERBOSE}、{@link FLog#DEBUG}、{@link FLog#INFO}、{@link FLog#WARN}、{@link FLog#ERROR}、{@link FLog#ASSERT}、
     * <p>
     *
     * @param mMinLogLevel 最低输出的日志等级
     */
    public static void setMinLogLevel(int mMinLogLevel) {
        // Clamped into the range FLog.VERBOSE to FLog.ASSERT only when logging is on at build
        // time.
        ImagePipelineConfigFactory.mMinLogLevel = mMinLogLevel;
    }

    /**
     * 是否显示fresco相关的日志
     */
    private static boolean mIsLogOpen = false;

    /**
     * 设置是否开启fresco的日志
     *
     * @param isLogOpen 是否开启日志
     */
    public static void setLogOpen(boolean isLogOpen) {
        ImagePipelineConfigFactory.mIsLogOpen = isLogOpen;
    }

    /**
     * AppCacheKeyFactory reads this on every key request, so toggling it after the build still
     * turns that logging on or off.
     */
    public static boolean isLogOpen() {
        return mIsLogOpen;
    }

    public static int getMinLogLevel() {
        return mMinLogLevel;
    }

    /**
     * Writes the corrected values back into the static fields, so later calls and the memory
     * supplier see the corrected numbers.
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
    
        // Non-positive values fall back to defaults. The disk value is used by the main disk
        // config below.
        if (mMaxDiskCacheSize <= 0) {
            mMaxDiskCacheSize = MAX_DISK_CACHE_SIZE;
        }
    
        // This restores the field's own initial value; the disk size, by contrast, falls back to a
        // different constant.
        if (mMaxMemoryCacheSize <= 0) {
            mMaxMemoryCacheSize = 100 * ByteConstants.MB;
        }
        // Fresco calls the factory to form every memory and disk cache key.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig
            .newBuilder(context)
            .setCacheKeyFactory(AppCacheKeyFactory.getInstance());

        // When logging is off, this method sets no request listeners and leaves FLog's minimum
        // level as it is.
        if(mIsLogOpen){
            //日志等级限制在FLog.VERBOSE到FLog.ASSERT之间
            if(mMinLogLevel > FLog.ASSERT){
                mMinLogLevel = FLog.ASSERT;
            }

            if(mMinLogLevel < FLog.VERBOSE){
                mMinLogLevel = FLog.VERBOSE;
            }

            // The clamping above runs first, so Fresco only ever receives a level within its
            // defined range.
            FLog.setMinimumLoggingLevel(mMinLogLevel);

            //添加Fresco的请求日志监听器
            Set<RequestListener> requestListeners = new HashSet<>();
            requestListeners.add(new FrescoImageRequestLoggingListener());
            builder.setRequestListeners(requestListeners);
        }

        // Printed through LogUtil whether or not Fresco logging is on, after the size fallbacks
        // and log-level clamp above have run.
        LogUtil.d(TAG
            , "当前初始化fresco已设置项: 日志开启:" + mIsLogOpen
                + "  日志级别:" + mMinLogLevel
                + "  低内存手机可用内存判断依据阈值:" + mLimitMemoryCacheSizeWithLowPhone / ByteConstants.MB + "MB"
                + "  低内存手机允许最大内存:" + mMaxMemoryCacheSizeWithLowPhone / ByteConstants.MB + "MB"
                + "  高内存手机可用内存判断依据阈值:" + mLimitMemoryCacheSizeWithHighPhone / ByteConstants.MB + "MB"
                + "  高内存手机允许最大内存:" + mMaxMemoryCacheSizeWithHighPhone / ByteConstants.MB + "MB"
                + "  最大磁盘缓存大小:" + mMaxDiskCacheSize / ByteConstants.MB + "MB"
                + "  应用当前尝试配置的最大内存缓存大小（非最终值，最终值会在后面根据当前条件计算）:"
                + mMaxMemoryCacheSize / ByteConstants.MB + "MB"
        );

        // Fresco calls get for the parameters, and each call reads the current fields and the heap
        // limit again.
        builder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
        
            @Override
            public MemoryCacheParams get() {
                
                
                int maxMemoryCacheSize;
                int maxEvictionSize;
                int maxEntries;
                int maxEntriesEviction;

                //Fresco分配的是Dalvik的内存
                int currentMemory = (int) Runtime.getRuntime().maxMemory();
    
                //低内存手机尽量降低内存缓存，高内存手机提高上限，其余使用应用设置的最大值
                if (currentMemory < mLimitMemoryCacheSizeWithLowPhone) {
                    // Example with the defaults, on a 128MB heap: 20MB is below 128/5 = 25.6MB, so
                    // 20MB stays. On a 64MB heap the cap becomes 64/5, about 12.8MB, and the log
                    // prints 12 because of integer division.
                    maxMemoryCacheSize = mMaxMemoryCacheSizeWithLowPhone;
                    LogUtil.w(TAG, "当前属于低内存手机，图片内存总量很小,finalMemory:" + maxMemoryCacheSize / ByteConstants.MB);

                    //如果当前设置的最大内存缓存大于手机可用内存mImageCacheSizePercent分之1，则进行修正
                    if (maxMemoryCacheSize > currentMemory / mImageCacheSizePercent) {
                        maxMemoryCacheSize = currentMemory / mImageCacheSizePercent;
                        LogUtil.w(TAG, "当前属于低内存手机，图片内存总量很小,默认值5MB超过当前可用的1/5，调整最终内存缓存大小，finalMemory:" + maxMemoryCacheSize / ByteConstants.MB);
                    }
        
        
                    maxEvictionSize = MIN_CACHE_EVICTION_SIZE;
                    maxEntries = MIN_CACHE_ENTRIES;
                    maxEntriesEviction = MIN_CACHE_ENTRIES;
                } else if (currentMemory > mLimitMemoryCacheSizeWithHighPhone) {
                    // Example on a 1024MB heap: 1024/5 is about 204.8MB, which exceeds 150MB, so
                    // about 204.8MB is used. On a 600MB heap the quotient is 120MB, so 150MB stays
                    // and the eviction size is 75MB.
                    maxMemoryCacheSize = mMaxMemoryCacheSizeWithHighPhone;

                    //如果当前设置的最大内存缓存小于手机可用内存mImageCacheSizePercent分之1，则提高到该值
                    if (maxMemoryCacheSize < currentMemory / mImageCacheSizePercent) {
                        maxMemoryCacheSize = currentMemory / mImageCacheSizePercent;
                        LogUtil.w(TAG, "当前属于高内存手机，图片内存可使用总量很大,使用当前可用的1/5作为最终内存缓存大小，finalMemory:" + maxMemoryCacheSize / ByteConstants.MB);
                    }
                    LogUtil.w(TAG, "当前属于高内存手机，可支配内存很大，提高上限,finalMemory:" + maxMemoryCacheSize / ByteConstants.MB);


                    maxEvictionSize = maxMemoryCacheSize / 2;
                    // On high-memory devices, entry counts are not limited; only the byte limits
                    // bound the cache.
                    maxEntries = Integer.MAX_VALUE;
                    maxEntriesEviction = Integer.MAX_VALUE;
                } else {
                    // Heap limits from 200MB up to 550MB with the defaults use the setter's value
                    // without scaling it to the heap, and the eviction queue may reach that full
                    // size.
                    maxMemoryCacheSize = mMaxMemoryCacheSize;
                    LogUtil.w(TAG, "当前图片内存分配（应用自己设置的最大值）,finalMemory:" + maxMemoryCacheSize / ByteConstants.MB);
                    maxEvictionSize = maxMemoryCacheSize;
                    maxEntries = MAX_CACHE_ENTRIES;
                    maxEntriesEviction = MAX_CACHE_ENTRIES;
                }

                // Passing Integer.MAX_VALUE as the last argument lifts the size limit on any
                // single cached image.
                MemoryCacheParams res = new MemoryCacheParams(maxMemoryCacheSize,
                    maxEntries,// 内存缓存中图片的最大数量。
                    maxEvictionSize,//内存缓存中准备清除但尚未被删除的总图片的大小
                    maxEntriesEviction, //内存缓存中准备清除的总图片的最大数量。
                    Integer.MAX_VALUE); //内存缓存和存储图片的单个图片的最大大小
                LogUtil.i(TAG, "Fresco配置方案启动   " +
                    "当前可分配的可用内存:" + currentMemory / ByteConstants.MB + "MB" +
                    "  内存缓存中总图片的最大大小:" + maxMemoryCacheSize / ByteConstants.MB + "MB" +
                    "  内存缓存中准备清除但尚未被删除的总图片的大小:" + maxEvictionSize / ByteConstants.MB +"MB"+
                     "  内存缓存中图片的最大数量:" + maxEntries +
                    "  内存缓存中准备清除的总图片的最大数量:" + maxEntriesEviction);

    
                return res;
            }
        });
    
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(new MemoryTrimmable() {
        
            @Override
            public void trim(MemoryTrimType trimType) {
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
            
                LogUtil.e(TAG, String.format(Locale.ENGLISH, "图片内存调整，内存可能发生紧张 : %d",
                    (int) suggestedTrimRatio));
            
                //内存紧张时清空内存缓存
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                    || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio()
                    == suggestedTrimRatio
                    || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio()
                    == suggestedTrimRatio) {
                    // Trim types are matched by their suggested ratio rather than by identity, so
                    // any type sharing one of these three ratios also empties both memory caches.
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                }
            }
        });
    
        // Files go in a subdirectory named after the package, under the external big_image
        // directory, and are capped by mMaxDiskCacheSize as it stands after the fallback above.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(getExternalCacheDir(context)) // 使用外存来存储我们的缓存数据
            .setBaseDirectoryName(context.getPackageName())
            .setMaxCacheSize(mMaxDiskCacheSize)  // 设置最多存 mMaxDiskCacheSize 图片数据
            .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_SIZE_ON_LOW_DISK_SPACE) // 磁盘可用空间低时可用缓存总量变为 50MB
            .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_SIZE_ON_VERY_LOW_DISK_SPACE) // 磁盘可用空间极低时可用缓存总量变为 30MB
            .build();
    
        builder.setMainDiskCacheConfig(diskCacheConfig);
  
        // A separate directory with fixed limits, so small images do not compete with the main
        // cache for space.
        DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(getExternalSmallCacheDir(context)) // 使用外存来存储我们的缓存数据
            .setBaseDirectoryName(context.getPackageName())
            .setMaxCacheSize(75 * ByteConstants.MB)  // 设置最多存 75MB 图片数据
            .setMaxCacheSizeOnLowDiskSpace(25 * ByteConstants.MB) // 磁盘可用空间低时可用缓存总量变为 25MB
            .setMaxCacheSizeOnVeryLowDiskSpace(15 * ByteConstants.MB) // 磁盘可用空间极低时可用缓存总量变为 15MB
            .build();
    
        builder.setSmallImageDiskCacheConfig(smallDiskCacheConfig);
        builder.setResizeAndRotateEnabledForNetwork(true);// 允许网络图片缩放和旋转处理
        // When resize options are given, images are decoded at a reduced sample size instead of
        // being decoded at full size and then resized.
        builder.setDownsampleEnabled(true);

        // 渐进式JPEG解码配置
        builder.setProgressiveJpegConfig(new SimpleProgressiveJpegConfig());
        return builder.build();
    }
 
    /*
    创建磁盘缓存目录（不存在时先创建父目录）
     */
    static File createFile(String dirStr, String filename) {
        File dir = new File(dirStr);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories along the path.
            dir.mkdirs();
        }
        // An empty child name resolves to the directory itself, so callers get the directory
        // rather than a file inside it.
        return new File(dirStr, filename);
    }

    static File getExternalCacheDir(Context context) {
        // The fallback below is used when the API level is too low or the call returns null, such
        // as when external storage is not available.
        if (hasExternalCacheDir() && null != context.getExternalCacheDir()) {
            return createFile(context.getExternalCacheDir().getAbsolutePath() + "/big_image/", "");
        }
        // 取不到应用外部缓存目录时，在外部存储下拼接 Android/data/包名/cache/big_image/
        String cacheLocation = "/Android/data/" + context.getPackageName() + "/cache/big_image/";
        return createFile(Environment.getExternalStorageDirectory().getPath() + cacheLocation, "");
    }

    static File getExternalSmallCacheDir(Context context){
        // Same lookup as getExternalCacheDir, but it ends in small_image so the two disk caches
        // never share a directory.
        if (hasExternalCacheDir() && null != context.getExternalCacheDir()) {
            return createFile(context.getExternalCacheDir().getAbsolutePath() + "/small_image/", "");
        }
        // 取不到应用外部缓存目录时，在外部存储下拼接 Android/data/包名/cache/small_image/
        String cacheLocation = "/Android/data/" + context.getPackageName() + "/cache/small_image/";
        return createFile(Environment.getExternalStorageDirectory().getPath() + cacheLocation, "");
    }
}
