/*
 * Displays a picture under a fixed square crop box, lets the user drag and pinch it, and cuts the
 * boxed region out of the full-size source. init decodes a subsampled bitmap from sourceUri, and
 * updateBaseMatrix fits its shorter side to the box. Gestures arrive through
 * FroyoGestureDetector's callbacks and edit suppMatrix only. After a drag or pinch ends, the
 * bounds check snaps or animates suppMatrix so the image covers the box again. getCutBitmap maps
 * the box back through baseMatrix·suppMatrix and sampleSize to source pixels. setSourceImageParam
 * must precede init, and getCutBitmap needs init and a layout pass to have run.
 */
package com.brirevan.watch.view.widget.cutimageview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.widget.utils.util.DimenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 图片剪切的ImageView
 *
 */
public class CutImageView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener, IOnGestureListener {
    /**
     * 最大缩放倍数
     */
    private float maxScale = DEFAULT_MAX_SCALE;

    /**
     * 最小缩放倍数
     */
    private float minScale = DEFAULT_MIN_SCALE;

    /**
     * 缩放的动画
     */
    private ValueAnimator scaleAnimator;

    /**
     * 平移的动画
     */
    private ValueAnimator translateAnimator;

    /**
     * 缩放动画更新器
     */
    private ScaleAnimatorUpdater scaleUpdater;

    /**
     * 位移动画更新器
     */
    private TranslateAnimatorUpdater translateUpdater;

    /**
     * ImageView的位置
     */
    private int ivLeft, ivRight, ivTop, ivBottom;

    /**
     * 基础、附加及绘制用的Matrix
     */
    private final Matrix baseMatrix = new Matrix(), suppMatrix = new Matrix(), drawMatrix = new Matrix();

    /**
     * 动画的持续时间
     */
    private long animationTime = DEFAULT_ANIMATION_TIME;

    /**
     * 手势检测接口的实现类
     */
    private IGestureDetector dragScaleDetectorInterface;

    /**
     * 图片的显示区域
     */
    private final RectF displayRect = new RectF();

    /**
     * 保存Matrix值数组
     */
    private final float matrixValues[] = new float[9];

    /**
     * 数据源
     */
    private RotateBitmap displayBitmap = new RotateBitmap(null, 0);

    /**
     * 边框宽度
     */
    private float borderWidth = DEFAULT_BORDER_WIDTH_DP;

    /**
     * 边框的绘制路径
     */
    private Path path = new Path();

    /**
     * 边框的长度
     */
    private float borderLength = DEFAULT_BORDER_LENGTH_DP;

    /**
     * 当前的Context
     */
    private Context context;

    /**
     * 边框与蒙板的画笔
     */
    private final Paint borderPaint = new Paint(), clipPaint = new Paint();

    /**
     * 边框颜色
     */
    private int borderColor;

    /**
     * 可视区域,左上角为(0,0)
     */
    private Rect viewDrawingRect = new Rect();

    /**
     * 绘制的矩形
     */
    private RectF cropRect;

    /**
     * 图片的采样率
     */
    private int sampleSize;

    /**
     * 要剪切图片的原资源Uri
     */
    private Uri sourceUri;

    /**
     * 要将图片宽和高的比例
     */
    private int aspectX = 1, aspectY = 1;

    /**
     * 输出的宽和高
     */
    private int outputX, outputY;

    /**
     * 蒙板颜色
     */
    private int clipColor;

    private static final long DEFAULT_ANIMATION_TIME = 200;

    private static final float DEFAULT_MAX_SCALE = 3.0f;

    private static final float DEFAULT_MIN_SCALE = 1.0f;

    /**
     * Border width and length are in dp; getResourceFromTypeArray converts them to pixels only
     * when the XML attribute is absent.
     */
    private static final float DEFAULT_BORDER_WIDTH_DP = 1.0f;

    private static final float DEFAULT_BORDER_LENGTH_DP = 313f;

    private static final String DEFAULT_BORDER_COLOR = "#ffffff";

    private static final String DEFAULT_CLIP_COLOR = "#99000000";

    public CutImageView( Context context) {
        this(context,null);

    }

    public CutImageView( Context context, @Nullable AttributeSet paramAttributeSet) {
        this(context,paramAttributeSet,0);
    }

    public CutImageView( Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // MATRIX scale type is required, otherwise the setImageMatrix calls made throughout this
        // class would be ignored.
        setScaleType(ScaleType.MATRIX);
        dragScaleDetectorInterface = new FroyoGestureDetector(context);
        dragScaleDetectorInterface.setOnGestureListener(this);
        getResourceFromTypeArray(attrs);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        clipPaint.setColor(clipColor);
        //初始化动画
        prepareAnimation();
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            // The listener stays registered for the view's life, so every bounds change refits the
            // image; clean removes it on detach.
            viewTreeObserver.addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Both animators share animationTime. Each one re-runs the bounds check when it ends, so
     * rounding from the last frame is corrected and the image ends up covering the crop box.
     */
    private void prepareAnimation() {
        scaleAnimator = new ValueAnimator();
        scaleAnimator.setDuration(animationTime);
        scaleUpdater = new ScaleAnimatorUpdater();
        scaleAnimator.addUpdateListener(scaleUpdater);
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator paramAnimator) {
            }

            @Override
            public void onAnimationEnd(Animator paramAnimator) {
                checkAndDisplayMatrix();
            }

            @Override
            public void onAnimationCancel(Animator paramAnimator) {
            }

            @Override
            public void onAnimationRepeat(Animator paramAnimator) {
            }
        });

        translateAnimator = new ValueAnimator();
        translateAnimator.setDuration(animationTime);
        translateUpdater = new TranslateAnimatorUpdater();
        translateAnimator.addUpdateListener(translateUpdater);
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator paramAnimator) {
            }

            @Override
            public void onAnimationEnd(Animator paramAnimator) {
                checkAndDisplayMatrix();
            }

            @Override
            public void onAnimationCancel(Animator paramAnimator) {
            }

            @Override
            public void onAnimationRepeat(Animator paramAnimator) {
            }
        });
    }
    //支持xml设定边框的属性
    private void getResourceFromTypeArray(AttributeSet attrs) {
        //恢复一个TypedArray，该对象用于访问应用样式资源
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CutImageView);
        //蒙层颜色
        clipColor = a.getColor(1, Color.parseColor(DEFAULT_CLIP_COLOR));
        //边框颜色
        borderColor = a.getColor(2, Color.parseColor(DEFAULT_BORDER_COLOR));
        //边框宽度
        borderWidth = a.getDimension(3, DimenUtil.dp2PxF(context, DEFAULT_BORDER_WIDTH_DP));
        //边框长度
        borderLength = a.getDimension(0, DimenUtil.dp2PxF(context, DEFAULT_BORDER_LENGTH_DP));

        //容器回收
        a.recycle();
    }
    //断开销毁
    @Override
    protected void onDetachedFromWindow() {
        // clean runs before super so the observer and bitmap are released while the view is still
        // attached.
        clean();
        super.onDetachedFromWindow();
    }
    //删除视图树观察者并释放资源
    private void clean() {
        final ViewTreeObserver receiver = getViewTreeObserver();
        if (receiver != null && receiver.isAlive()) {
            // Below API 16 only the older removeGlobalOnLayoutListener name exists, so the call is
            // chosen by SDK level.
            if (Build.VERSION.SDK_INT < 16) {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        //清空显示的图片
        setImageBitmap(null);
        //释放掉包涵的图片源
        displayBitmap.recycle();
    }

    /**
     * 获取剪切之后的图片
     *
     */
    public Bitmap getCutBitmap() {
        // Returns null when no image is shown, no crop box exists yet, or decoding the region
        // fails.
        Bitmap source = null;
        if (getDrawable() != null && cropRect != null) {
            Matrix matrix = getDrawMatrix();
            RectF displayRect = getDisplayRect(matrix);
            if (displayRect == null) {
                return null;
            }
            // The box offsets are taken relative to the mapped image's top-left, giving a position
            // in on-screen image pixels.
            float displayLeft = cropRect.left - displayRect.left;
            float displayTop = cropRect.top - displayRect.top;
            //X轴缩放值的平方
            float scaleX = (float) Math.pow(getValue(matrix, Matrix.MSCALE_X), 2f);
            //Y轴斜切值的平方
            float scaleY = (float) Math.pow(getValue(matrix, Matrix.MSKEW_Y), 2f);
            //获取当前图缩放的比例
            float scale = (float) Math.sqrt(scaleX + scaleY);
            // Screen pixels are divided by scale to get pixels of the decoded bitmap, then
            // multiplied by sampleSize to reach the full-resolution source. For example, an offset
            // of 60 at scale 2 with sampleSize 4 becomes 120.
            Rect rect = new Rect((int) ((displayLeft / scale) * sampleSize), (int) ((displayTop / scale) * sampleSize),
                    (int) (((displayLeft + cropRect.width()) / scale) * sampleSize), (int) (((displayTop
                            + cropRect.height()) / scale) * sampleSize));
            String path = CutImageUtils.getRealPathFromUri(context, sourceUri);
            LogUtil.d("decode source path", "source path" + path);
            // Files that NotPngOrJpgFile flags take the bitmapCrop path; every other file,
            // including when path is null, goes through decodeRegionCrop with the output size.
            if (path != null && CutImageUtils.NotPngOrJpgFile(context, path)) {
                LogUtil.d("choose image is gif");
                source = CutImageUtils.bitmapCrop(context, sourceUri, rect, displayBitmap.getRotate());
            } else {
                source = CutImageUtils.decodeRegionCrop(context, sourceUri, rect, outputX, outputY, displayBitmap
                        .getRotate());
            }
            if (source == null) {
                return null;
            }
        }
        return source;
    }

    /**
     * <p>检查并且显示Matrix，如果需要的话</p>
     */
    private void checkAndDisplayMatrix() {
        // When there is no drawable, getDisplayRect yields null and the matrix is left untouched.
        if (checkMatrixBounds()) {
            setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * <p> 检查边界，平移图片使其覆盖裁剪框</p>
     */
    private boolean checkMatrixBounds() {
        // Requires cropRect, which updateBaseMatrix sets. Each axis is corrected on one edge only:
        // the top or left edge is checked first, so an image smaller than the box aligns to that
        // edge.
        final RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float deltaY = 0, deltaX = 0;
        if (rect.top >= cropRect.top) {
            // For example, an image top at 120 with the box top at 100 gives deltaY = -20, moving
            // the image up by 20.
            deltaY = -rect.top + cropRect.top;
        } else if (rect.bottom <= cropRect.bottom) {
            deltaY = cropRect.bottom - rect.bottom;
        }
        if (rect.left >= cropRect.left) {
            deltaX = -rect.left + cropRect.left;
        } else if (rect.right <= cropRect.right) {
            deltaX = cropRect.right - rect.right;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there is nothing to crop lets touches fall through to the parent.
        if (getDrawable() == null || cropRect == null || dragScaleDetectorInterface == null) {
            return false;
        }
        return dragScaleDetectorInterface.onTouchEvent(event);
    }

    /**
     * 获取当前图像的缩放比例
     */
    private float getScale() {
        // Reads suppMatrix only, so 1.0 means the base fit chosen by updateBaseMatrix, and
        // maxScale and minScale are measured against that fit.
        return (float) Math.sqrt((float) Math.pow(getValue(suppMatrix, Matrix.MSCALE_X), 2) + (float) Math.pow
                (getValue(suppMatrix, Matrix.MSKEW_Y), 2));
    }

    /**
     * 获取指定Matrix中某一项的值
     *
     * @param matrix
     * @param whichValue Matrix.MSCALE_X,Matrix.MSKEW_Y
     */
    private float getValue(Matrix matrix, int whichValue) {
        // Writes into the shared matrixValues array, so this is not reentrant across threads.
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * 设置剪切之前原图的资源Uri
     *
     * @param sourceUri
     */
    public CutImageView setSourceImageParam(Uri sourceUri) {
        this.sourceUri = sourceUri;
        // Returns this so setup calls can be chained before init.
        return this;
    }

    /**
     * 将宽和高的比例定为1:1
     */
    public CutImageView asSquare() {
        this.aspectX = 1;
        this.aspectY = 1;
        return this;
    }

    /**
     * 初始化方法
     */
    public void init() {
        // A missing Uri, or one that getFromMediaUri cannot resolve to a file, returns silently
        // and leaves the current image in place.
        if (sourceUri == null) {
            return;
        }
        File file = CutImageUtils.getFromMediaUri(context, sourceUri);
        if (file == null) {
            return;
        }
        String sourcePath = file.getPath();
        // sampleSize is kept because getCutBitmap multiplies by it to map crop coordinates back to
        // the original resolution.
        sampleSize = CutImageUtils.calculateBitmapSampleSize(context, sourcePath);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;//通过这个值来加载位图
        ContentResolver resolver = context.getContentResolver();
        InputStream source = null;
        try {
            source = resolver.openInputStream(sourceUri);
            Bitmap bitmap = BitmapFactory.decodeStream(source, null, opts);
            int exifDegree = CutImageUtils.getExifRotation(file);
            // The EXIF angle travels with the bitmap so baseMatrix can apply it; a null bitmap
            // from decodeStream makes updateBaseMatrix return early.
            setImageRotateBitmap(new RotateBitmap(bitmap, exifDegree));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            CutImageUtils.closeSilently(source);
        }
    }

    /**
     * 显示数据源
     *
     * @param bitmap
     */
    private void setImageRotateBitmap(final RotateBitmap bitmap) {
        // The new bitmap is installed before the old one is recycled so the view never draws a
        // recycled bitmap.
        final Bitmap localBitmap = displayBitmap.getBitmap();
        displayBitmap = bitmap;
        setImageBitmap(displayBitmap.getBitmap());
        if (localBitmap != null) {
            localBitmap.recycle();
        }
        updateBaseMatrix();
    }

    /**
     * 更新基本的Matrix
     */
    private void updateBaseMatrix() {
        final Bitmap bitmap = displayBitmap.getBitmap();
        if (bitmap == null) {
            return;
        }
        //画布的宽度
        final float width = getCutImageViewWidth();
        //画布的高度
        final float height = getCutImageViewHeight();
        //图片的宽度
        final float widthScale = displayBitmap.getWidth();
        //图片的高度
        final float heightScale = displayBitmap.getHeight();
        // The order of steps is rotate, then scale, then centre. Resetting suppMatrix discards any
        // user pan or zoom whenever the fit is recomputed.
        baseMatrix.reset();
        //裁剪框的宽和高
        final float scaleX = borderLength;
        final float scaleY = borderLength;
        //缩放裁剪框中较小的比例，其中Math.min获取比较小的图的比例
        final float scale = scaleX / Math.min(widthScale, heightScale);
        //裁剪框X位置
        final float startX = (width - scaleX) / 2;
        //裁剪框Y位置
        final float startY = (height - scaleY) / 2;
        //确定裁切的矩形区域
        cropRect = new RectF(startX, startY, startX + scaleX, startY + scaleY);
        baseMatrix.postConcat(displayBitmap.getRotateMatrix());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((width - (widthScale * scale)) / 2, (height - (heightScale * scale)) / 2);
        suppMatrix.reset();
        setImageMatrix(getDrawMatrix());
        final RectF rect = getDisplayRect(baseMatrix);
        if (rect != null) {
            // The larger of the two axis ratios is the least supplementary scale at which the
            // image still covers the box; onScaleUp animates back to it.
            minScale = Math.max(cropRect.width() / rect.width(), cropRect.height() / rect.height());
            checkAndDisplayMatrix();
        }
    }

    private int getCutImageViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getCutImageViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onGlobalLayout() {
        final int top = getTop();
        final int right = getRight();
        final int bottom = getBottom();
        final int left = getLeft();
        // The cached bounds start at 0, so the first real layout always triggers a fit. Later
        // passes with unchanged bounds skip it to keep the user's zoom.
        if (top != ivTop || bottom != ivBottom || left != ivLeft || right != ivRight) {
            updateBaseMatrix();
            ivTop = top;
            ivRight = right;
            ivBottom = bottom;
            ivLeft = left;
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        //当没有缩放并且图没有动画的时候才能拖动
        if (dragScaleDetectorInterface.isScaling() || scaleAnimator.isRunning()) {
            return;
        }
        // The drag is not clamped; the image may leave the box until onDragUp corrects it.
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getDrawMatrix());
    }

    @Override
    public void onDragUp() {
        if (dragScaleDetectorInterface.isScaling() || scaleAnimator.isRunning()) {
            return;
        }
        checkMatrixBoundsWithAnimation();
    }

    private void checkMatrixBoundsWithAnimation() {
        final RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return;
        }
        float deltaX = 0, deltaY = 0;
        // The deltas are computed exactly as in checkMatrixBounds, but applied gradually through
        // translateAnimator.
        if (rect.top >= cropRect.top) {
            deltaY = -rect.top + cropRect.top;
        } else if (rect.bottom <= cropRect.bottom) {
            deltaY = cropRect.bottom - rect.bottom;
        }
        if (rect.left >= cropRect.left) {
            deltaX = -rect.left + cropRect.left;
        } else if (rect.right <= cropRect.right) {
            deltaX = cropRect.right - rect.right;
        }

        if (deltaX != 0f || deltaY != 0f) {
            // Starting at .1 means the first frame already applies 10% of the correction. The
            // updater works from a snapshot of suppMatrix, so frames replace rather than add up.
            translateAnimator.setFloatValues(.1f, 1f);
            translateUpdater.setPrimaryMatrix(suppMatrix);
            translateUpdater.setEndValues(deltaX, deltaY);
            translateAnimator.start();
        } else {
            // Both deltas are zero here; this branch only redisplays the current matrix.
            suppMatrix.postTranslate(deltaX, deltaY);
            checkAndDisplayMatrix();
        }

    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        final float scale = getScale();
        // Only growth is capped. For example, at scale 2.5 with maxScale 3, the cap is 1.2, so a
        // factor of 1.5 becomes 1.2 and the scale lands at exactly 3. Shrinking is left to
        // onScaleUp.
        if (scaleFactor > 1) {
            float max = maxScale / scale;
            if (scaleFactor >= max) {
                scaleFactor = max;
            }
        }
        suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        setImageMatrix(getDrawMatrix());
    }

    @Override
    public void onScaleUp(float scaleFactor, float focusX, float focusY) {
        final float scale = getScale();
        // This is the factor still needed to return to minScale. For example, minScale 1 at a
        // current scale of 0.8 gives 1.25.
        final float minScaleTemp = minScale / scale;
        if (scaleFactor < minScaleTemp) {
            scaleUpdater.setFocus(focusX, focusY);
            scaleUpdater.setPrimaryMatrix(suppMatrix);
            scaleAnimator.setDuration(200);
            // Animating from 1 to the needed factor on a snapshot of suppMatrix around the pinch
            // focus, with the end callback then re-running the bounds check.
            scaleAnimator.setFloatValues(1, minScaleTemp);
            scaleAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, then the mask, then the border, so the border is not dimmed by
        // the mask.
        super.onDraw(canvas);
        if (cropRect != null) {
            path.reset();
            path.addRect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom, Path.Direction.CW);
            drawOutsideFallback(canvas);
            canvas.drawPath(path, borderPaint);
        }
    }

    /**
     * 检查硬件支持
     */
    private boolean isClipPathSupported(Canvas canvas) {
        return Build.VERSION.SDK_INT != 17 && !(Build.VERSION.SDK_INT <= 15 && canvas.isHardwareAccelerated());
    }
    /**
     * 绘制蒙板层
     */
    private void drawOutsideFallback(Canvas canvas) {
        // The top and bottom bands span the full width, and the side bands fill only the box's
        // height, so no area is darkened twice.
        canvas.drawRect(0, 0, canvas.getWidth(), cropRect.top, clipPaint);
        canvas.drawRect(0, cropRect.bottom, canvas.getWidth(), canvas.getHeight(), clipPaint);
        //上下左右的坐标不变
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, clipPaint);
        canvas.drawRect(cropRect.right, cropRect.top, canvas.getWidth(), cropRect.bottom, clipPaint);
    }

    private class TranslateAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
        private float translateX = 0f, translateY = 0f;

        private Matrix animatorMatrix = new Matrix();

        private void setEndValues(final float x, final float y) {
            translateX = x;
            translateY = y;
        }

        private void setPrimaryMatrix(final Matrix ref) {
            animatorMatrix.set(ref);
        }

        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            // Frames are skipped while a new pinch is in progress so they do not overwrite the
            // user's scaling.
            if (dragScaleDetectorInterface.isScaling()) {
                return;
            }
            suppMatrix.set(animatorMatrix);
            final float scaleUpdate = (Float) animation.getAnimatedValue();
            // The animated value is the fraction of the stored delta to apply on top of the
            // snapshot.
            suppMatrix.postTranslate(scaleUpdate * translateX, scaleUpdate * translateY);
            setImageMatrix(getDrawMatrix());
        }
    }

    private class ScaleAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

        private float focusX;

        private float focusY;

        private Matrix animatorMatrix = new Matrix();

        private void setFocus(final float x, final float y) {
            focusX = x;
            focusY = y;
        }

        private void setPrimaryMatrix(final Matrix ref) {
            animatorMatrix.set(ref);
        }

        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            // Each frame restarts from the snapshot, so the animated value is the total factor,
            // not a per-frame step.
            suppMatrix.set(animatorMatrix);
            Float scaleUpdate = (Float) animation.getAnimatedValue();
            suppMatrix.postScale(scaleUpdate, scaleUpdate, focusX, focusY);
            setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Returns the shared drawMatrix, which is overwritten on every call. suppMatrix is
     * post-concatenated, so pan and zoom act in view coordinates after the base fit.
     */
    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Returns the shared displayRect, which is overwritten by the next call. It holds the
     * drawable's bounds as mapped by the given matrix, or null when no drawable is set.
     */
    private RectF getDisplayRect(final Matrix matrix) {
        final Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }
}
