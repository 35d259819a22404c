package com.brirevan.common.util;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brirevan.common.R;
import com.brirevan.component.core.Router;

public class ImageLoader {

  /**
   * One instance is shared by every loadImageAsCircle call, so changing it through getCircleParams
   * changes all later circle loads. The static block below makes it circular, and it runs after
   * this initializer because static initializers execute in source order.
   */
  private static RoundingParams circleParams = new RoundingParams();//圆形头像RoundingParams

  public static RoundingParams getCircleParams() {
    return circleParams;
  }

  static {
    circleParams.setRoundAsCircle(true);
  }

  private static String packageName;

  static {
    // Read once when the class is first initialised. Router.getApplicationContext() must already
    // return a context at that point, otherwise class initialisation fails with a
    // NullPointerException.
    packageName = Router.getApplicationContext().getPackageName();
  }

  private ImageLoader() {
  }

  public static String getImageResLoadPath(@DrawableRes int ResId) {
    return "res://" + packageName + "/" + ResId;
  }

  public static String getLocalFileLoadPath(String path) {
    return "file://" + path;
  }

  /**
   * 加载drawable资源文件
   *
   * @param imageId  图片资源文件id
   * @param imageView imageView控件
   */
  public static void loadImageRes(@DrawableRes int imageId, SimpleDraweeView imageView) {
    // Leaves the view's current hierarchy in place and replaces only the image URI.
    imageView.setImageURI(Uri.parse(getImageResLoadPath(imageId)));
  }

  /**
   * 加载图片资源为圆形图片
   *
   * @param imageId  图片资源文件id
   * @param imageView imageView控件
   */
  public static void loadImageResAsCircle(@DrawableRes int imageId, SimpleDraweeView imageView) {
    Uri uri = Uri.parse(getImageResLoadPath(imageId));
    loadImageAsCircle(uri, imageView);
  }

  /**
   * 加载图片文件
   *
   * @param path      图片文件path，不加file://
   * @param imageView imageView控件
   */
  public static void loadImageFile(String path, SimpleDraweeView imageView) {
    Uri uri = Uri.parse(getLocalFileLoadPath(path));
    loadImage(uri, imageView);
  }

  /**
   * 加载图片文件
   *
   * @param path 图片文件path，不加file://
   */
  public static void loadImageFileWithoutAnim(String path, SimpleDraweeView imageView) {
    Uri uri = Uri.parse(getLocalFileLoadPath(path));
    loadImageWithoutAnim(uri, imageView);
  }

  /**
   * 加载图片文件，与loadImageFileWithoutAnim相同
   *
   * @param path      图片文件path，不加file://
   * @param imageView imageView控件
   */
  public static void loadImageFileWithoutAnimNoCache(String path,
      SimpleDraweeView imageView) {
    Uri uri = Uri.parse(getLocalFileLoadPath(path));
    loadImageWithoutAnim(uri, imageView);
  }

  /**
   * 加载图片文件为圆形图片
   *
   * @param path      图片文件path，不加file://
   * @param imageView imageView控件
   */
  public static void loadImageFileAsCircle(String path, SimpleDraweeView imageView) {
    Uri uri = Uri.parse(getLocalFileLoadPath(path));
    loadImageAsCircle(uri, imageView);
  }

  /**
   * 加载网络图片
   *
   * @param imgUrl    网络图片URL地址
   * @param imageView imageView控件
   */
  public static void loadNetImage(String imgUrl, SimpleDraweeView imageView) {
    loadImage(Uri.parse(imgUrl), imageView);
  }



  /**
   * 加载网络图片为圆形图片
   *
   * @param imgUrl    网络图片URL地址
   * @param imageView imageView控件
   */
  public static void loadNetImageAsCircle(String imgUrl, SimpleDraweeView imageView) {
    Uri uri = Uri.parse(imgUrl);
    loadImageAsCircle(uri, imageView);
  }

  /**
   * 加载drawable图片,已生成指定宽高
   *
   * @param ResId     图片资源文件id
   * @param imageView imageView控件
   * @param width     图片想要生成的宽度
   * @param height    图片想要生成的高度
   * @param defaultRes 默认图片资源id
   */
  public static void loadImageDrawableWithResize(@DrawableRes int ResId,
      SimpleDraweeView imageView, int width, int height,
      @DrawableRes int defaultRes) {
    String path = ImageLoader.getImageResLoadPath(ResId);
    loadImageWithResize(path, imageView, width, height, defaultRes);
  }

  /**
   * 加载文件图片,已生成指定宽高
   *
   * @param fileUrl     图片文件path，不加file://
   * @param imageView   imageView控件
   * @param width       图片想要生成的宽度
   * @param height      图片想要生成的高度
   * @param defaultRes  默认图片资源id
   */
  public static void loadImageFileWithResize(String fileUrl, SimpleDraweeView imageView,
      int width, int height, @DrawableRes int defaultRes) {
    fileUrl = ImageLoader.getLocalFileLoadPath(fileUrl);
    loadImageWithResize(fileUrl, imageView, width, height, defaultRes);
  }

  /**
   * 加载网络文件图片,已生成指定宽高
   *
   * @param fileUrl     网络图片URL地址
   * @param imageView   imageView控件
   * @param width       图片想要生成的宽度
   * @param height      图片想要生成的高度
   * @param defaultRes  默认图片资源id
   */
  public static void loadImageNetworkFileWithResize(String fileUrl, SimpleDraweeView imageView,
      int width, int height, @DrawableRes int defaultRes) {
    loadImageWithResize(fileUrl, imageView, width, height, defaultRes);
  }

  /**
   * 加载自定义加载宽高的图片,已生成指定宽高
   *
   * @param fileUrl     图片URL地址
   * @param imageView   imageView控件
   * @param width       图片想要生成的宽度
   * @param height      图片想要生成的高度
   * @param defaultRes  默认图片资源id，为0时不设置
   */
  private static void loadImageWithResize(String fileUrl, SimpleDraweeView imageView,
      int width, int height, @DrawableRes int defaultRes) {
    Uri uri;
    uri = Uri.parse(fileUrl);

    // ResizeOptions asks the decoder to downsample toward width x height, so a large source takes
    // less memory. Progressive rendering, automatic EXIF rotation and preview-frame decoding are
    // also enabled.
    ImageRequest request = ImageRequestBuilder
        .newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).setProgressiveRenderingEnabled(true)
        .setRotationOptions(RotationOptions.autoRotate())
        .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build())
        .build();

    // Uses the view's own resources instead of the application context, so this path has no
    // null-context early return.
    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(imageView.getResources());
    //设置默认图片
    if (defaultRes != 0) {
      builder.setPlaceholderImage(defaultRes);
    }
    builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    // A new hierarchy is installed on every call, replacing any earlier placeholder or rounding on
    // the view.
    imageView.setHierarchy(builder.build());

    // Animated sources start playing on their own, and a failed load can be retried by tapping the
    // view.
    imageView.setController(
        Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            //复用旧Controller
            .setOldController(imageView.getController())
            .setAutoPlayAnimations(true)
            .setTapToRetryEnabled(true)
            .build());
  }

  /**
   * Loads a cover from a URI string with a caller-chosen placeholder, and passes Fresco's
   * controller callbacks, such as final image set or failure, to the listener. The placeholder is
   * centred without cropping, while the loaded cover is centre-cropped.
   */
  public static void loadVideoCover(String videoCoverUrl, SimpleDraweeView draweeView, int defaultId,
      ControllerListener<ImageInfo> listener) {
    Context applicationContext = Router.getApplicationContext();
    // Returns without touching the view when no application context exists. The same guard opens
    // loadImage, loadImageWithoutAnim, loadImageAsCircle and loadHeaderFile.
    if (applicationContext == null) {
      return;
    }
    Uri videoCoverUri = Uri.parse(videoCoverUrl);
    draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(applicationContext.getResources())
        .setPlaceholderImage(defaultId)
        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());

    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setOldController(draweeView.getController())
        .setControllerListener(listener)
        .setUri(videoCoverUri)
        .build();

    draweeView.setController(controller);
  }

  /**
   * 加载图片,原生加载方式
   *
   * @param uri       图片Uri
   * @param imageView imageView控件
   */
  public static void loadImage(Uri uri, SimpleDraweeView imageView) {
    Context applicationContext = Router.getApplicationContext();
    if (applicationContext == null) {
      return;
    }
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
        .setProgressiveRenderingEnabled(true)
        .setRotationOptions(RotationOptions.autoRotate())
        .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build())
        .build();

    // Shows the bg_loading_gif drawable until the image arrives, and both the placeholder and the
    // final image are centre-cropped.
    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(applicationContext.getResources())
        .setPlaceholderImage(R.drawable.bg_loading_gif)
        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setOldController(imageView.getController())
        .setAutoPlayAnimations(true)
        .setTapToRetryEnabled(true)
        .build();
    imageView.setHierarchy(hierarchy);
    imageView.setController(controller);
  }

  /**
   * 加载图片,原生加载方式
   *
   * @param uri 图片Uri
   * @param imageFile imageView控件
   */
  public static void loadImageWithoutAnim(Uri uri, SimpleDraweeView imageFile) {
    Context applicationContext = Router.getApplicationContext();
    if (null == applicationContext) {
      return;
    }
    // Sets only the two scale types, so nothing is shown in the view while the image loads.
    imageFile.setHierarchy(new GenericDraweeHierarchyBuilder(applicationContext.getResources())
        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
    // setImageURI lets the view build its own controller, so none of loadImage's request options
    // or tap-to-retry apply.
    imageFile.setImageURI(uri);
  }

  /**
   * 加载图片为圆形，原生加载方式
   *
   * @param uri       图片Uri
   * @param imageView imageView控件
   */
  public static void loadImageAsCircle(Uri uri, SimpleDraweeView imageView) {
    Context applicationContext = Router.getApplicationContext();
    if (applicationContext == null) {
      return;
    }
    // Fades in over 300 ms from the loading placeholder to the image. The shared circleParams
    // clips both to a circle.
    imageView.setHierarchy(new GenericDraweeHierarchyBuilder(applicationContext.getResources())
        .setFadeDuration(300)
        .setRoundingParams(circleParams)
        .setPlaceholderImage(R.drawable.bg_loading_gif)
        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
    imageView.setImageURI(uri);
  }

  /**
   * 加载图片为带白色描边的圆形图片
   *
   * @param path      图片文件path，不加file://
   * @param imageView imageView控件
   */
  public static void loadHeaderFile(String path, SimpleDraweeView imageView) {
    Context applicationContext = Router.getApplicationContext();
    if (applicationContext == null) {
      return;
    }
    // A new RoundingParams on each call keeps the border out of the shared circleParams. The
    // border is white_f1 at a width of 0.5 px.
    RoundingParams round = new RoundingParams();
    round.setBorder(imageView.getContext().getResources()
        .getColor(R.color.white_f1), 0.5f);
    round.setRoundAsCircle(true);
    Uri uri = Uri.parse(getLocalFileLoadPath(path));
    // bab_head serves as both the placeholder and the failure image, fitted inside the circle,
    // while a loaded photo is centre-cropped to fill it.
    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(applicationContext.getResources())
        .setFadeDuration(300)
        .setPlaceholderImage(R.drawable.bab_head)
        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        .setFailureImage(R.drawable.bab_head)
        .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        .setRoundingParams(round).build();

    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setUri(uri)
        .setOldController(imageView.getController())
        .setAutoPlayAnimations(true)
        .setTapToRetryEnabled(true)
        .build();
    imageView.setHierarchy(hierarchy);
    imageView.setController(controller);
  }

  public static void pauseLoader() {
    // The isPaused check makes repeated calls harmless. While paused, the pipeline holds back
    // image work until resumeLoader is called.
    if (!Fresco.getImagePipeline().isPaused()) {
      Fresco.getImagePipeline().pause();
    }
  }

  public static void resumeLoader() {
    // Resumes only when the pipeline is paused, so a call without a matching pauseLoader does
    // nothing.
    if (Fresco.getImagePipeline().isPaused()) {
      Fresco.getImagePipeline().resume();
    }
  }

}
