/*
 * Wraps the Fresco image pipeline behind static helpers: some turn a URL or resource id into a
 * Fresco URI and pass it to the pipeline, one finds the on-disk file behind a cached URL, and two
 * fetch an image and hand a Bitmap or error text to an ILoadImageResult on a shared executor. init
 * stores the context and passes it, with the config from ImagePipelineConfigFactory, to Fresco on
 * a new thread; shutdown calls Fresco and drops the stored context. Throughout, a string that
 * fails the UriUtil check is treated as a local path and rewritten into a file-scheme URI. The
 * nested Builder only records settings until applyHierarchy, loadImage or loadResource applies
 * them to a SimpleDraweeView, and each load rewrites the Builder's width and height as it goes.
 */
package com.brirevan.data.common.util.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferInputStream;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brirevan.data.common.util.fresco.config.ImagePipelineConfigFactory;
import com.brirevan.data.common.util.fresco.controller.SingleImageControllerListener;
import com.brirevan.data.common.util.fresco.listener.ILoadImageResult;
import com.brirevan.data.common.util.fresco.listener.MyPostprocessor;
import com.brirevan.data.common.util.fresco.utils.DensityUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds no instance state: the private constructor blocks instantiation, and the only shared state
 * is the two static fields below.
 */
public class FrescoUtil {

  /**
   * Set by init and read by the setup thread when that thread runs, not when init is called;
   * shutdown sets it back to null.
   */
  private static Context appContext;

  /**
   * A cached pool creates threads on demand and reuses idle ones, so concurrent loadBitmap and
   * loadBitmapCopy calls each get a thread; shutdown does not stop this pool.
   */
  private static final ExecutorService SUBSCRIBER_EXECUTOR = Executors.newCachedThreadPool();

  /**
   * 私有化构造
   */
  private FrescoUtil() {

  }

  /**
   * 获取用于快速创建控件的构造类实例对象
   *
   * @return Builder构造类实例对象
   */
  public static Builder builder(SimpleDraweeView view) {
    // Each call returns a fresh Builder bound to view; reusing one Builder for several loads
    // carries over the width and height computed by the previous load.
    return new Builder().setView(view);
  }

  /**
   * Returns the cached file for url, or null when url is null or empty or when neither lookup
   * reports the key.
   */
  public static File getCachedFile(String url) {
    File cacheFile = null;
    if (!TextUtils.isEmpty(url)) {
      ImageRequest imageRequest = ImageRequest.a(Uri.parse(url));
      // The key is built from a request for the parsed URL with the same second argument isInCache
      // uses, so both methods compute their key the same way.
      CacheKey cacheKey = DefaultCacheKeyFactory.a()
          .c(imageRequest, "xtc");
      // The object from i() is checked first and the one from n() only when i() lacks the key, so
      // a key present in both resolves to the first object's file.
      boolean diskCheckSync = ImagePipelineFactory.a()
          .i()
          .e(cacheKey);
      if (diskCheckSync) {
        // The cast assumes a file-backed resource comes back for a key that was just reported
        // present; the File is then read from that resource.
        FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.a()
            .i()
            .a(cacheKey);
        cacheFile = resource.d();
      } else {
        boolean smallDiskCheckSync = ImagePipelineFactory.a()
            .n()
            .e(cacheKey);
        if (smallDiskCheckSync) {
          FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.a()
              .n()
              .a(cacheKey);
          cacheFile = resource.d();
        }
      }
    }
    return cacheFile;
  }

  /**
   * 关闭 Fresco 资源
   */
  public static void shutdown() {
    // After this call appContext is null until init runs again.
    Fresco.e();
    appContext = null;
  }

  /**
   * 从内存清除指定图片
   *
   * @param resId 图片资源 id
   */
  public static void evictFromMemory(int resId) {
    // The resource id becomes the decimal path of a res-scheme URI, for example id 42 gives path
    // 42; evictFromDisk and loadResource build the same form, so all three name the same entry.
    Uri uri = new Uri.Builder()
        .scheme("res")
        .path(String.valueOf(resId))
        .build();
    Fresco.d().a(uri);
  }

  /**
   * 初始化配置
   */
  public static void init(Context context) {
    // The context must be stored before the thread starts, because the runnable reads the static
    // field rather than the argument.
    FrescoUtil.appContext = context;
    // Setup runs on a new thread, so init returns before the configuration call has run.
    new Thread(new Runnable() {
      @Override
      public void run() {
        Fresco.a(appContext, ImagePipelineConfigFactory.getImagePipelineConfig(appContext));
      }
    }).start();
  }

  /**
   * 加载位图
   */
  public static void loadBitmap(Context context, String url, final ILoadImageResult listener) {
    // A null or empty url returns at once and the listener is never called.
    if (!TextUtils.isEmpty(url)) {
      Uri uri = Uri.parse(url);
      ImageRequest request = ImageRequestBuilder
          .a(uri)
          .m();
      // The subscriber runs on a shared executor whose threads are reused across calls. The
      // listener is therefore called off the main thread.
      DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.d().d(request, context);
      // Of the two overrides, e decodes a delivered result and f reports the failure's throwable
      // text; both run on SUBSCRIBER_EXECUTOR.
      dataSource.a(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
        @Override
        public void e(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
          // With a null listener the delivered result is ignored.
          if (dataSource.b() && listener != null) {
            CloseableReference<PooledByteBuffer> imageReference = dataSource.d();
            if (imageReference != null) {
              // A second CloseableReference is obtained from the first, and both are closed in
              // finally whether decoding succeeds or throws.
              CloseableReference<PooledByteBuffer> closeableReference = imageReference.b();
              try {
                PooledByteBuffer byteBuffer = closeableReference.a();
                // BitmapFactory.decodeStream returns null for bytes it cannot decode, and that
                // null reaches onBitmapLoaded unchanged.
                Bitmap bitmap = BitmapFactory.decodeStream(new PooledByteBufferInputStream(byteBuffer));
                listener.onBitmapLoaded(bitmap);
              } catch (Exception e) {
                // Errors arrive on onPathLoaded as text: the cause's toString when a cause exists,
                // otherwise the exception's own, so callers must read that callback as an error
                // message here.
                listener.onPathLoaded((e.getCause() != null ? e.getCause() : e).toString());
              } finally {
                imageReference.close();
                closeableReference.close();
              }
            }
          }
        }

        @Override
        public void f(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
          // Only a non-null throwable is reported; a failure without one leaves the listener
          // uncalled.
          Throwable throwable = dataSource.f();
          if (throwable != null && listener != null) {
            listener.onPathLoaded(throwable.toString());
          }
        }
      }, SUBSCRIBER_EXECUTOR);
    }
  }

  /**
   * 指定URI缓存是否存在，包括内存缓存和磁盘缓存
   *
   * @param uri 图片 URI
   * @return true，存在；false，不存在
   */
  private static boolean isInCache(Uri uri) {
    // True only when all three hold: the data source exists, the lookup on i() for the key returns
    // non-null, and the source's current result is non-null and true; a null source gives false
    // without any lookup.
    boolean result = false;
    DataSource<Boolean> dataSource = Fresco.d().f(uri);
    if (dataSource != null) {
      ImageRequest imageRequest = ImageRequest.a(uri);
      CacheKey cacheKey = DefaultCacheKeyFactory.a()
          .c(imageRequest, "xtc");
      // The source's result is read twice and checked for null before unboxing, so an answer not
      // yet available yields false instead of a NullPointerException.
      result = ImagePipelineFactory.a()
          .i()
          .a(cacheKey) != null
          &&
          dataSource.d() != null
          &&
          dataSource.d();
    }
    return result;
  }

  /**
   * 清空内存缓存中所有的图片
   */
  public static void clearMemoryCache() {
    Fresco.d().a();
  }

  /**
   * 从磁盘清除指定图片
   *
   * @param resId 图片资源 id
   */
  public static void evictFromDisk(int resId) {
    Uri uri = new Uri.Builder()
        .scheme("res")
        .path(String.valueOf(resId))
        .build();
    Fresco.d().b(uri);
  }

  /**
   * 加载位图拷贝
   */
  public static void loadBitmapCopy(Context context, String url, final ILoadImageResult listener) {
    // Same guard as loadBitmap: a null or empty url does nothing and the listener is never called.
    if (!TextUtils.isEmpty(url)) {
      Uri uri = Uri.parse(url);
      ImageRequest request = ImageRequestBuilder
          .a(uri)
          .m();
      DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.d().c(request, context);
      // The double cast through the raw DataSubscriber lets a subscriber typed for CloseableBitmap
      // attach to a source typed for CloseableImage; the element type is checked only when the
      // bitmap is read inside the try.
      dataSource.a((DataSubscriber<CloseableReference<CloseableImage>>) (DataSubscriber) new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
        @Override
        public void e(DataSource<CloseableReference<CloseableBitmap>> dataSource) {
          if (dataSource.b() && listener != null) {
            CloseableReference<CloseableBitmap> imageReference = dataSource.d();
            if (imageReference != null) {
              CloseableReference<CloseableBitmap> closeableReference = imageReference.b();
              // If the delivered image is not a CloseableBitmap, reading it throws
              // ClassCastException here, and the catch reports it through onPathLoaded.
              try {
                // Do something with the bitmap.
                // Copying it is recommended.
                Bitmap bitmap = closeableReference
                    .a()
                    .d();
                // A null or recycled bitmap is skipped without notice, so the listener gets
                // neither callback.
                if (bitmap != null && !bitmap.isRecycled()) {
                  // The copy keeps its pixels after both references are closed in finally; it is
                  // created immutable with the source's config.
                  Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
                  listener.onBitmapLoaded(copy);
                }
              } catch (Exception e) {
                listener.onPathLoaded((e.getCause() != null ? e.getCause() : e).toString());
              } finally {
                imageReference.close();
                closeableReference.close();
              }
            }
          }
        }

        @Override
        public void f(DataSource<CloseableReference<CloseableBitmap>> dataSource) {
          Throwable throwable = dataSource.f();
          if (throwable != null && listener != null) {
            listener.onPathLoaded(throwable.toString());
          }
        }
      }, SUBSCRIBER_EXECUTOR);
    }
  }

  /**
   * 从内存清除指定图片
   *
   * @param url 图片资源URL
   */
  public static void evictFromMemory(String url) {
    // Uri.parse throws on a null url, so unlike loadBitmap this method needs a non-null argument.
    Uri uri = Uri.parse(url);
    boolean uriIsWellFormed = UriUtil.a(uri);
    // A string failing the UriUtil check is rebuilt with scheme file and the whole string as its
    // path; evictFromDisk, isInDiskCache, isInAnyCache, isInMemoryCache and the Builder loads
    // apply the same rule, so a path string maps to the same URI everywhere.
    if (!uriIsWellFormed) {
      uri = new Uri.Builder()
          .scheme("file")
          .path(url)
          .build();
    }
    Fresco.d().a(uri);
  }

  /**
   * 清空磁盘缓存里所有的图片
   */
  public static void clearDiskCache() {
    Fresco.d().b();
  }

  /**
   * 从缓存清除指定图片(包括内存缓存和磁盘缓存)
   *
   * @param resId 图片资源id
   */
  public static void evictFromCaches(int resId) {
    // Memory eviction runs before disk eviction, both with the res URI built from resId.
    evictFromMemory(resId);
    evictFromDisk(resId);
  }

  /**
   * 从磁盘清除指定图片
   *
   * @param url 图片资源URL
   */
  public static void evictFromDisk(String url) {
    Uri uri = Uri.parse(url);
    boolean uriIsWellFormed = UriUtil.a(uri);
    if (!uriIsWellFormed) {
      uri = new Uri.Builder()
          .scheme("file")
          .path(url)
          .build();
    }
    Fresco.d().b(uri);
  }

  /**
   * 清空内存缓存以及磁盘缓存中的所有图片
   */
  public static void clearAllCaches() {
    // Memory is cleared before disk.
    clearMemoryCache();
    clearDiskCache();
  }

  /**
   * 从缓存清除指定图片(包括内存缓存和磁盘缓存)
   *
   * @param url 图片资源URL
   */
  public static void evict(String url) {
    // Both calls apply the same file-path rewrite, so a raw path is evicted under the same URI
    // that loadImage requests.
    evictFromMemory(url);
    evictFromDisk(url);
  }

  /**
   * 暂停图片请求
   */
  public static void pause() {
    Fresco.d().e();
  }

  /**
   * 指定URL缓存是否在磁盘中存在
   *
   * @param url 图片资源URL
   */
  public static boolean isInDiskCache(String url) {
    Uri uri = Uri.parse(url);
    boolean uriIsWellFormed = UriUtil.a(uri);
    if (!uriIsWellFormed) {
      uri = new Uri.Builder()
          .scheme("file")
          .path(url)
          .build();
    }
    return Fresco.d().d(uri);
  }

  /**
   * 恢复图片请求
   */
  public static void resume() {
    Fresco.d().f();
  }

  /**
   * 指定的URL缓存是否存在，包括内存缓存和磁盘缓存
   *
   * @param url 图片资源URL
   */
  public static boolean isInAnyCache(String url) {
    Uri uri = Uri.parse(url);
    boolean uriIsWellFormed = UriUtil.a(uri);
    if (!uriIsWellFormed) {
      uri = new Uri.Builder()
          .scheme("file")
          .path(url)
          .build();
    }
    // Delegates to isInCache after the rewrite, so the same three-part check decides the answer.
    return isInCache(uri);
  }

  /**
   * 判断图片请求是否暂停
   */
  public static boolean isPaused() {
    return Fresco.d().g();
  }

  /**
   * 指定URL缓存是否在内存中存在
   *
   * @param url 图片资源URL
   */
  @Deprecated
  public static boolean isInMemoryCache(String url) {
    Uri uri = Uri.parse(url);
    boolean uriIsWellFormed = UriUtil.a(uri);
    if (!uriIsWellFormed) {
      uri = new Uri.Builder()
          .scheme("file")
          .path(url)
          .build();
    }
    return Fresco.d().e(uri);
  }

  /**
   * 快速创建控件的构造类
   */
  public static class Builder {

    /**
     * Must be set before setProgressBarImageRes, applyHierarchy or any load; builder(view) sets it
     * at creation.
     */
    private SimpleDraweeView view; // 绑定的图片控件
    /**
     * Request size in pixels together with height; both must be positive to force the layout size
     * and add ResizeOptions, and each load overwrites both with the size it computes.
     */
    private int width; // 图片期望显示的宽度
    private int height; // 图片期望显示的高度
    /**
     * Used only when width or height is not positive; zero or a negative value means no ratio.
     */
    private float aspectRatio;// 图片宽高比
    /**
     * Each rounding setter replaces this object, so the last one called wins.
     */
    private RoundingParams roundingParams; // 圆角属性
    private Drawable progressBarImage; // 进度条图片，建议使用进度条动画
    private Drawable placeholderImage; // 占位图片，加载中显示
    private ScalingUtils.ScaleType placeholderImageScale; // 占位图缩放方式
    private Drawable failureImage; // 加载失败图片
    private ScalingUtils.ScaleType failureImageScale; // 加载失败图片缩放方式
    /**
     * Milliseconds, default 2000, passed to AutoRotateDrawable when autoRotateImage is set.
     */
    private int autoRotateDuration = 2 * 1000; // 加载进度动画时长
    private Drawable autoRotateImage; // 加载进度动画
    private ScalingUtils.ScaleType autoRotateImageScale; // 加载进度动画缩放方式
    /**
     * -1 means the hierarchy's fade duration is left untouched; any other value, including 0, is
     * applied.
     */
    private int fadeDuration = -1; // 渐显时间，默认为即视图加载后直接显示，不适用渐显
    private Drawable actualImage; // 实际显示图片未加载完成状态下显示的图片，不设置默认不添加
    private ScalingUtils.ScaleType actualImageOverrideScale; // 未加载完成显示图的缩放方式，默认为不适用覆盖
    /**
     * Always applied by buildHierarchy, unlike the drawables, which are applied only when set.
     */
    private ScalingUtils.ScaleType actualImageScale = ScalingUtils.ScaleType.g; // 实际加载图的缩放方式
    private boolean autoRotate = false; // 是否有加载动画
    /**
     * Read only by loadImage and loadResource; the Simple variants ignore it.
     */
    private boolean evictBeforeLoad = false; // 是否清除历史缓存
    /**
     * Attached to every request buildController creates once setPostprocessor has been called.
     */
    private MyPostprocessor postprocessor; // 图片后处理，包括一些特殊渲染及图片状态值切换等

    /**
     * Only sets the flag buildController passes on; the drawable itself comes from
     * setAutoRotateImage.
     */
    public Builder enableAutoRotate() {
      this.autoRotate = true;
      return this;
    }

    /**
     * 设置宽高比
     */
    public Builder setAspectRatio(float aspectRatio) {
      this.aspectRatio = aspectRatio;
      return this;
    }

    /**
     * Builds a controller builder for uri from the current width, height and postprocessor;
     * callers pass isLocal true for file and res URIs, and isSrc registers
     * SingleImageControllerListener on the view for loads whose size is not fixed.
     */
    private PipelineDraweeControllerBuilder buildController(Uri uri, boolean isLocal, boolean isSrc) {
      ImageRequestBuilder builder = ImageRequestBuilder.a(uri);
      builder.a(ImageRequest.CacheChoice.DEFAULT);
      // ResizeOptions are added only when both sizes are positive, for example 300 by 200; the
      // zeros left by the wrap-content branch skip it.
      if (width > 0 && height > 0) {
        builder.a(new ResizeOptions(width, height));
      }
      if (isLocal) {
        builder.c(true);
      }
      if (postprocessor != null) {
        builder.a(postprocessor);
      }
      PipelineDraweeControllerBuilder controllerBuilder = Fresco.b();
      // The view's current controller is passed in, then the request built from the configured
      // ImageRequestBuilder.
      controllerBuilder.a(view.getController()).b(builder.m());
      if (isSrc) { // 注册图片加载监听器
        controllerBuilder.a(new SingleImageControllerListener(view));
      }
      // This flag is set only when a failure image was configured.
      if (failureImage != null) {
        controllerBuilder.a(true);
      }
      if (autoRotate) {
        controllerBuilder.b(true).c(true);
      }
      return controllerBuilder;
    }

    /**
     * Throws NullPointerException with a message when no view is bound; the view's existing
     * hierarchy is reused, so drawables and scales left unset keep whatever that hierarchy already
     * had.
     */
    private GenericDraweeHierarchy buildHierarchy() {
      if (view == null) {
        throw new NullPointerException("控件对象不能为空!");
      }
      GenericDraweeHierarchy hierarchy = view.getHierarchy(); // 尝试复用之前的层级结构
      if (hierarchy == null) {
        hierarchy = GenericDraweeHierarchyBuilder.a(view.getResources()).u();
      }
      if (fadeDuration != -1) {
        hierarchy.a(fadeDuration);
      }
      hierarchy.a(actualImageScale);
      // 此缩放方式下焦点设为左上角
      if (actualImageScale == ScalingUtils.ScaleType.h) {
        hierarchy.a(new PointF(0, 0));
      }
      if (actualImage != null) {
        hierarchy.a(actualImage, actualImageOverrideScale);
      }
      // The loading image is wrapped so it rotates over autoRotateDuration milliseconds.
      if (autoRotateImage != null) {
        Drawable drawable = new AutoRotateDrawable(autoRotateImage, autoRotateDuration);
        hierarchy.d(drawable, autoRotateImageScale);
      }
      if (failureImage != null) {
        hierarchy.c(failureImage, failureImageScale);
      }
      if (placeholderImage != null) {
        hierarchy.b(placeholderImage, placeholderImageScale);
      }
      if (progressBarImage != null) {
        hierarchy.f(progressBarImage);
      }
      if (roundingParams != null) {
        hierarchy.a(roundingParams);
      }
      return hierarchy;
    }

    /**
     * 设置圆角半径，单位：像素
     */
    public Builder setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
      // A fresh RoundingParams is created, so corners set here discard any border from an earlier
      // setBorder call.
      RoundingParams params = new RoundingParams();
      params.a(topLeft, topRight, bottomRight, bottomLeft);
      this.roundingParams = params;
      return this;
    }

    /**
     * 设置圆角半径，单位：像素
     */
    public Builder setCornersRadiiWithBorder(float topLeft, float topRight, float bottomRight,
        float bottomLeft, int borderColor, float borderWidth) {
      RoundingParams params = new RoundingParams();
      // Border and radii go on one object, so this is the setter that keeps both together.
      params.a(borderColor, borderWidth);
      params.a(topLeft, topRight, bottomRight, bottomLeft);
      this.roundingParams = params;
      return this;
    }

    /**
     * 设置图片请求指定的宽度
     */
    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

    /**
     * 设置边框信息
     */
    public Builder setBorder(int color, float width) {
      RoundingParams params = new RoundingParams();
      params.a(color, width);
      params.a(true); // 设置为圆形图片将导致圆角无效!
      this.roundingParams = params;
      return this;
    }

    /**
     * 设置进度条显示图片
     */
    public Builder setProgressBarImage(Drawable progressBarImage) {
      this.progressBarImage = progressBarImage;
      return this;
    }

    /**
     * 设置实际显示图片未加载完成状态下显示的图片
     */
    public Builder setActualImage(Drawable actualImage, ScalingUtils.ScaleType overrideScaleType) {
      this.actualImage = actualImage;
      this.actualImageOverrideScale = overrideScaleType;
      return this;
    }

    /**
     * 设置加载动画图片
     */
    public Builder setAutoRotateImage(Drawable autoRotateImage, ScalingUtils.ScaleType scaleType, int duration) {
      this.autoRotateImage = autoRotateImage;
      this.autoRotateImageScale = scaleType;
      this.autoRotateDuration = duration;
      return this;
    }

    /**
     * 设置实际图片显示方式
     */
    public Builder setActualImageScale(ScalingUtils.ScaleType scaleType) {
      this.actualImageScale = scaleType;
      return this;
    }

    /**
     * 设置绑定的图片控件
     */
    public Builder setView(SimpleDraweeView view) {
      this.view = view;
      return this;
    }

    /**
     * 设置图片后处理，包括一些特殊渲染及图片状态值切换等
     */
    public Builder setPostprocessor(String tag) {
      // Creates a new MyPostprocessor from the tag on each call.
      this.postprocessor = new MyPostprocessor(tag);
      return this;
    }

    /**
     * 设置四角不同的圆角半径，单位：像素
     */
    public Builder setCornersRadiiArray(float[] radii) {
      RoundingParams params = new RoundingParams();
      // The array is handed to RoundingParams as given; the length it expects is up to that class.
      params.a(radii);
      this.roundingParams = params;
      return this;
    }

    /**
     * 是否清除历史缓存
     */
    public Builder setEvictBeforeLoad() {
      // One-way: no setter clears the flag, so every later load from this Builder evicts first.
      this.evictBeforeLoad = true;
      return this;
    }

    /**
     * 设置圆角半径，单位：像素
     */
    public Builder setCornerRadius(float cornerRadius) {
      RoundingParams params = new RoundingParams();
      params.a(cornerRadius);
      this.roundingParams = params;
      return this;
    }

    /**
     * 设置图片请求指定的高度
     */
    public Builder setHeight(int height) {
      this.height = height;
      return this;
    }

    /**
     * 设置加载失败显示图片
     */
    public Builder setFailureImage(Drawable failureImage, ScalingUtils.ScaleType scaleType) {
      this.failureImage = failureImage;
      this.failureImageScale = scaleType;
      return this;
    }

    /**
     * 加载图片
     *
     * @param url 图片 URL
     */
    public void loadImage(String url) {
      // Returns without effect for a null or empty url or an unbound view.
      if (!TextUtils.isEmpty(url) && view != null) {
        // Eviction uses the same file-path rewrite as the load below, so a raw path evicts the
        // entry this load will request.
        if (evictBeforeLoad) { // 清除历史缓存
          evict(url);
        }
        Uri uri = Uri.parse(url);
        // These params are read and, in the forced branch, written; MATCH_PARENT is -1 and
        // WRAP_CONTENT -2, so neither passes the checks for a positive size.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Both sizes positive take priority over aspectRatio: the layout is forced to them and
        // requestLayout makes the change take effect.
        if (width > 0 && height > 0) { // 指定了宽度和高度，则强制指定
          params.width = width;
          params.height = height;
          view.requestLayout();
        } else if (aspectRatio > 0) { // 指定了宽高比，则采用弹性指定宽度或者高度
          view.setAspectRatio(aspectRatio);
          // Example: params.width 300 with ratio 1.5 gives height (int)(300 / 1.5) = 200, and
          // params.height 200 gives width (int)(200 * 1.5) = 300; the cast truncates, so 100 / 1.5
          // gives 66.
          if (params.width > 0) {
            width = params.width;
            height = (int) (width / aspectRatio);
          } else if (params.height > 0) {
            height = params.height;
            width = (int) (height * aspectRatio);
          } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = DensityUtil.getScreenWidth(view.getContext());
            height = (int) (width / aspectRatio);
          } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            height = DensityUtil.getScreenHeight(view.getContext());
            width = (int) (height * aspectRatio);
          } else {
            // 自适应宽高
            width = 0;
            height = 0;
          }
        } else {
          // Without size or ratio, the layout's own concrete or MATCH_PARENT sizes are copied into
          // width and height, and the layout itself is left unchanged.
          if (params.width > 0 && params.height > 0) { // 具体值
            width = params.width;
            height = params.height;
          } else if (params.width > 0 && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = params.width;
            height = DensityUtil.getScreenHeight(view.getContext());
          } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT && params.height > 0) {
            width = DensityUtil.getScreenWidth(view.getContext());
            height = params.height;
          } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = DensityUtil.getScreenWidth(view.getContext());
            height = DensityUtil.getScreenHeight(view.getContext());
          } else {
            // 自适应宽高
            width = 0;
            height = 0;
          }
        }
        // 需要重新创建控件
        GenericDraweeHierarchy hierarchy = buildHierarchy();
        // The hierarchy is set before the controller, so placeholders and rounding are in place
        // when the controller is attached.
        view.setHierarchy(hierarchy);
        // With a known size the request is resized and no listener is registered; with either size
        // 0 the request carries no ResizeOptions and SingleImageControllerListener is registered.
        if (width > 0 && height > 0) {
          if (UriUtil.a(uri)) {
            view.setController(buildController(uri, false, false).q());
          } else {
            // A string failing the UriUtil check is loaded as a local file path.
            Uri fileUri = new Uri.Builder().scheme("file").path(url).build();
            view.setController(buildController(fileUri, true, false).q());
          }
        } else { // 控件宽度和自适应为 WRAP_CONTENT
          if (UriUtil.a(uri)) {
            view.setController(buildController(uri, false, true).q());
          } else {
            Uri fileUri = new Uri.Builder().scheme("file").path(url).build();
            view.setController(buildController(fileUri, true, true).q());
          }
        }
      }
    }

    /**
     * 设置圆形图片加载
     */
    public Builder setRoundingAsCircle() {
      RoundingParams params = RoundingParams.e();
      this.roundingParams = params;
      return this;
    }

    /**
     * 设置渐显时间，默认为不渐显，单位：毫秒
     */
    public Builder setFadeDuration(int fadeDuration) {
      this.fadeDuration = fadeDuration;
      return this;
    }

    /**
     * 设置占位图片
     */
    public Builder setPlaceholderImage(Drawable placeholderImage, ScalingUtils.ScaleType scaleType) {
      this.placeholderImage = placeholderImage;
      this.placeholderImageScale = scaleType;
      return this;
    }

    /**
     * 加载图片
     *
     * @param url 图片URL
     */
    @Deprecated
    public void loadImageSimple(String url) {
      // Skips eviction and size computation, but ResizeOptions still come from any width and
      // height already on the Builder, and the listener is always registered.
      if (!TextUtils.isEmpty(url) && view != null) {
        Uri uri = Uri.parse(url);
        // 需要重新创建控件
        GenericDraweeHierarchy hierarchy = buildHierarchy();
        view.setHierarchy(hierarchy);
        if (UriUtil.a(uri)) {
          view.setController(buildController(uri, false, true).q());
        } else {
          Uri fileUri = new Uri.Builder().scheme("file").path(String.valueOf(url)).build();
          view.setController(buildController(fileUri, true, true).q());
        }
      }
    }

    /**
     * 设置进度条显示图片
     */
    public Builder setProgressBarImageRes(int progressBarImageRes) {
      // The view's context resolves the resource, so the view must be bound before this call.
      if (view == null) {
        throw new NullPointerException("控件对象不能为空!");
      }
      this.progressBarImage = ContextCompat.getDrawable(view.getContext(), progressBarImageRes);
      return this;
    }

    /**
     * 显示圆角以及占位图等相关属性的设置
     */
    public void applyHierarchy() {
      // 需要重新创建控件
      GenericDraweeHierarchy hierarchy = buildHierarchy();
      // Unlike the loads, no null check on the view comes first here; buildHierarchy throws before
      // this line when the view is missing.
      view.setHierarchy(hierarchy);
    }

    /**
     * 加载资源图片
     */
    public void loadResource(int resId) {
      // Id 0 is rejected, as an empty url is in loadImage.
      if (resId != 0 && view != null) {
        if (evictBeforeLoad) { // 清除历史缓存
          evictFromCaches(resId);
        }
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // 此处处理同 loadImage
        if (width > 0 && height > 0) { // 指定了宽度和高度，则强制指定
          params.width = width;
          params.height = height;
          view.requestLayout();
        } else if (aspectRatio > 0) { // 指定了宽高比，则采用弹性指定宽度或者高度
          view.setAspectRatio(aspectRatio);
          if (params.width > 0) {
            width = params.width;
            height = (int) (width / aspectRatio);
          } else if (params.height > 0) {
            height = params.height;
            width = (int) (height * aspectRatio);
          } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = DensityUtil.getScreenWidth(view.getContext());
            height = (int) (width / aspectRatio);
          } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            height = DensityUtil.getScreenHeight(view.getContext());
            width = (int) (height * aspectRatio);
          } else {
            // 自适应宽高
            width = 0;
            height = 0;
          }
        } else {
          if (params.width > 0 && params.height > 0) {
            width = params.width;
            height = params.height;
          } else if (params.width > 0 && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = params.width;
            height = DensityUtil.getScreenHeight(view.getContext());
          } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT && params.height > 0) {
            width = DensityUtil.getScreenWidth(view.getContext());
            height = params.height;
          } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = DensityUtil.getScreenWidth(view.getContext());
            height = DensityUtil.getScreenHeight(view.getContext());
          } else {
            // 自适应宽高
            width = 0;
            height = 0;
          }
        }
        // The drawable is resolved only to test its type; the request itself still uses the res
        // URI.
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), resId);
        // A non-bitmap drawable leaves the hierarchy and controller unchanged, though eviction and
        // any layout change above have already happened.
        if (drawable instanceof BitmapDrawable) {
          // 需要重新创建控件
          GenericDraweeHierarchy hierarchy = buildHierarchy();
          view.setHierarchy(hierarchy);
          // Resource requests are always marked local; the listener is registered only when the
          // size is not fixed.
          if (width > 0 && height > 0) {
            // 控件宽度和高度都为固定值时
            view.setController(buildController(uri, true, false).q());
          } else {
            // 控件宽度和自适应为 WRAP_CONTENT
            view.setController(buildController(uri, true, true).q());
          }
        } // 暂时只支持 BitmapDrawable
      }
    }

    /**
     * 加载资源图片
     */
    @Deprecated
    public void loadResourceSimple(int resId) {
      if (resId != 0 && view != null) {
        // Skips eviction, sizing and the BitmapDrawable check, always marking the request local
        // and registering the listener.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
        // 需要重新创建控件
        GenericDraweeHierarchy hierarchy = buildHierarchy();
        view.setHierarchy(hierarchy);
        view.setController(buildController(uri, true, true).q());
      }
    }
  }
}
