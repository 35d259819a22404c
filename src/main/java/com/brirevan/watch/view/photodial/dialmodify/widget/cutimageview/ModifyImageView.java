/*
 * Shows a picked image behind a fixed, centered crop frame, lets the user drag and pinch it, then
 * cuts the framed region out of the full-resolution source. Placement is split into baseMatrix,
 * which updateBaseMatrix rebuilds from the bitmap and view size, and suppMatrix, which the gesture
 * callbacks from the detector change; getDrawMatrix joins the two for every setImageMatrix call.
 * When a finger lifts, animators slide or zoom the image back so its edges line up with the frame.
 * Callers set the source Uri, call init to decode a subsampled, EXIF-rotated bitmap, and later
 * call getCutBitmap, which maps the frame back into source pixels.
 */
package com.brirevan.watch.view.photodial.dialmodify.widget.cutimageview;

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
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 功能描述：自定义表盘裁剪控件
 */

public class ModifyImageView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener, IOnGestureListener {

    private static final String TAG = "ModifyImageView";

    private Context mContext;

    /**
     * 最大缩放比例
     */
    private float maxScale = 3;

    /**
     * 最小缩放比例
     */
    private float minScale = 1;

    /**
     * libray中，提供各种触摸模块手势的检测接口。
     */
    private IGestureDetector dragScaleDetectorInterface;

    /**
     * Runs the zoom-back started by onScaleUp; drags are ignored while it runs, and its end
     * listener snaps the edges again.
     */
    private ValueAnimator scaleAnimator;

    /**
     * Runs the slide-back started by checkMatrixBoundsWithAnimation; its end listener also does a
     * final bounds snap.
     */
    private ValueAnimator translateAnimator;

    private long animationTime = 200;

    private ScaleAnimatorUpdater scaleUpdater;
    private TranslateAnimatorUpdater translateUpdater;

    /**
     * 整个图片的初始化位置，缩放比，是图片的中心对应控件的中心。
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * 辅助，在整个手势操作过程中的位置以及缩放比等值的改变。
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * 渲染时，base 矩阵 与 手势操作矩阵 的合并矩阵。
     */
    private final Matrix drawMatrix = new Matrix();

    /**
     * 展示 Rect
     */
    private final RectF displayRect = new RectF();

    /**
     * Scratch array that getValue overwrites on every call.
     */
    private final float[] matrixValues = new float[9];

    /**
     * base 位图
     */
    private RotateBitmap displayBitmap = new RotateBitmap(null, 0);
    /**
     * 外部传入的图片 Uri
     */
    private Uri sourceUri;

    /**
     * 裁剪框的矩形
     */
    private RectF cropRect;

    private final Paint borderPaint = new Paint();

    private final Paint clipPaint = new Paint();

    /**
     * SRC mode makes the border stroke replace the mask pixels under it instead of blending with
     * them.
     */
    private PorterDuffXfermode xfermodeSrc;


    /**
     * 默认裁剪矩形边框颜色
     */
    private static final String DEFAULT_BORDER_COLOR = "#ffffff";

    /**
     * 默认裁剪矩形外的背景颜色 与 透明度
     */
    private static final String DEFAULT_CLIP_COLOR = "#B2000000";


    /**
     * 默认裁剪矩形的边框宽度
     */
    private static final float DEFAULT_BORDER_SIZE = 1;

    /**
     * 默认裁剪框高度
     */
    private static final float DEFAULT_CUT_RECT_HEIGHT = 302;

    /**
     * 默认裁剪框宽度
     */
    private static final float DEFAULT_CUT_RECT_WIDTH = 267;

    /**
     * 默认裁剪缩放最大倍数
     */
    private static final float DEFAULT_MAX_SCALE = 3f;

    /**
     * 默认裁剪缩放最小倍数
     */
    private static final float DEFAULT_MIN_SCALE = 1.0f;

    /**
     * 默认动画时长
     */
    private static final long DEFAULT_ANIMATION_TIME = 200;


    /**
     * 裁剪边框颜色,默认设置为白色
     */
    private int borderColor;

    /**
     * 裁剪区外的颜色
     */
    private int clipColor;

    /**
     * 边框宽度
     */
    private float cutBorderSize;

    /**
     * 外部传入的子控件共享的裁剪宽度
     */
    private float cutRectWidth;

    /**
     * 外部传入的子控件共享的裁剪高度
     */
    private float cutRectHeight;

    private Path path = new Path();

    /**
     * 基于 Bitmap 的采样率
     */
    private int sampleSize;

    public ModifyImageView(Context context) {
        this(context, null);
    }

    public ModifyImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModifyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The MATRIX scale type is needed for the setImageMatrix calls in this class to take
        // effect.
        setScaleType(ScaleType.MATRIX);

        // The detector calls onDrag, onDragUp, onScale and onScaleUp back on this view.
        dragScaleDetectorInterface = new FroyoGestureDetector(context);
        dragScaleDetectorInterface.setOnGestureListener(this);


        // Attributes are read before the paints are set up because the paints take their colours
        // and stroke width from them.
        getResourceFromTypeArray(attrs);

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(cutBorderSize);


        clipPaint.setAntiAlias(true);
        clipPaint.setColor(clipColor);


        prepareAnimation();

        // Layout callbacks rebuild the base matrix once the view has a size, since
        // updateBaseMatrix needs the width and height.
        final ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(this);
        }

        xfermodeSrc = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    }

    /**
     * Both animators use animationTime and end by calling checkAndDisplayMatrix, so any offset
     * left when an animation stops is snapped away at once.
     */
    private void prepareAnimation() {
        scaleAnimator = new ValueAnimator();
        scaleAnimator.setDuration(animationTime);
        scaleUpdater = new ScaleAnimatorUpdater();
        scaleAnimator.addUpdateListener(scaleUpdater);
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                checkAndDisplayMatrix();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        translateAnimator = new ValueAnimator();
        translateAnimator.setDuration(animationTime);
        translateUpdater = new TranslateAnimatorUpdater();
        translateAnimator.addUpdateListener(translateUpdater);
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                checkAndDisplayMatrix();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Reads the frame colours and sizes from XML. getDimension returns its default unconverted, so
     * without these attributes the frame is 267 by 302 pixels and the border is 1 pixel, not dp.
     */
    private void getResourceFromTypeArray(AttributeSet attrs) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.ModifyImageView);

        clipColor = ta.getColor(R.styleable.ModifyImageView_clip_color,
                Color.parseColor(DEFAULT_CLIP_COLOR));

        borderColor = ta.getColor(R.styleable.ModifyImageView_border_color,
                Color.parseColor(DEFAULT_BORDER_COLOR));

        cutBorderSize = ta.getDimension(R.styleable.ModifyImageView_border_size, DEFAULT_BORDER_SIZE);

        cutRectWidth = ta.getDimension(R.styleable.ModifyImageView_cut_rect_width, DEFAULT_CUT_RECT_WIDTH);

        cutRectHeight = ta.getDimension(R.styleable.ModifyImageView_cut_rect_height, DEFAULT_CUT_RECT_HEIGHT);

        LogUtil.i("size = " + SizeConvertUtil.dpTopx(mContext,269));
        LogUtil.i("dpi = " + mContext.getResources().getDisplayMetrics().density);

        LogUtil.d(TAG, "cutRectWidth: " + cutRectWidth + "  cutRectHeight: " + cutRectHeight);
        ta.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the layout listener and the bitmap before the view leaves its window.
        clean();
        super.onDetachedFromWindow();
    }

    private void clean() {

        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null && observer.isAlive()) {
            observer.removeGlobalOnLayoutListener(this);
        }

        // The drawable is cleared before recycling so the view will not draw a recycled bitmap.
        setImageBitmap(null);

        displayBitmap.recycle();
    }


    /**
     * 裁剪图片
     *
     * @return 返回裁剪后的图片。
     */
    public Bitmap getCutBitmap() {

        Bitmap bitmap = null;
        // Returns null when no image is loaded or no frame exists yet; only updateBaseMatrix sets
        // cropRect.
        Drawable drawable = getDrawable();
        if (drawable == null || cropRect == null) {
            return bitmap;
        }

        RectF realCropRect = getVisualCropRect();

        // drawMatrix and displayRect here are the shared fields, valid until the next
        // getDrawMatrix or getDisplayRect call.
        Matrix drawMatrix = getDrawMatrix();
        RectF displayRect = getDisplayRect(drawMatrix);

        if (displayRect == null) {
            return bitmap;
        }


        // Offset of the frame from the image's top-left corner, in screen pixels.
        float dx = realCropRect.left - displayRect.left;
        float dy = realCropRect.top - displayRect.top;



        // The square of scaleX plus the square of skewY is the square of the zoom, and this stays
        // correct when the matrix also rotates, which it does because the EXIF rotation is part of
        // baseMatrix.
        float scaleX = getValue(drawMatrix, Matrix.MSCALE_X);
        float scaleY = getValue(drawMatrix, Matrix.MSKEW_Y);

        scaleX = (float) Math.pow(scaleX, 2);
        scaleY = (float) Math.pow(scaleY, 2);

        // Example: with dx 120, dy 60, a 600 by 680 frame, scale 0.4 and sampleSize 2, the source
        // rectangle is left 600, top 300, right 3600, bottom 3700.
        float scale = (float) Math.sqrt(scaleX + scaleY);

        /**
         * dx,dy,w,h 乘以 sampleSize
         * 表示计算出来相对于原 Bitmap 的左边距， 上边距， 裁剪宽，裁剪高。
         */
        Rect cutImageRect = new Rect(
                (int) ((dx / scale) * sampleSize),
                (int) ((dy / scale) * sampleSize),
                (int) (((dx + realCropRect.width()) / scale) * sampleSize),
                (int) (((dy + realCropRect.height()) / scale) * sampleSize));


        LogUtil.d(TAG, "cutRectWidth: " + cutRectWidth + " \ncutRectHeight: "
                + cutRectHeight + " \n" + "scale" + ":" + scale + "\n" +
                "cropRect: " + cropRect.toString() + " \n" +
                "realCropRect: " + cutImageRect.toString());

        // sourceUri must have been set before this call.
        String path = sourceUri.getPath();
        LogUtil.d("decode source path", "source path" + path);

        // Paths that CutImageUtils reports as neither PNG nor JPEG go through bitmapCrop and all
        // others through decodeRegionCrop. Both receive the rotation, because the rectangle was
        // measured in the rotated image.
        if (path != null && CutImageUtils.notPngOrJpgFile(path)) {
            LogUtil.d("choose image is gif");
            bitmap = CutImageUtils.bitmapCrop(mContext, sourceUri, cutImageRect, displayBitmap.getRotate());
        } else {
            bitmap = CutImageUtils.decodeRegionCrop(mContext, sourceUri, cutImageRect, displayBitmap.getRotate());
        }

        return bitmap;
    }

    /**
     * Applies the draw matrix after checkMatrixBounds has moved suppMatrix so the image edges meet
     * the frame; nothing happens without a drawable.
     */
    private void checkAndDisplayMatrix() {

        if (checkMatrixBounds()) {
            setImageMatrix(getDrawMatrix());
        }

    }

    /**
     * Adds a translation to suppMatrix with no animation. On each axis a gap at the start edge
     * wins over a gap at the end edge; for example, an image top at 150 with the frame top at 120
     * gives deltaY -30, which moves the image up.
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }

        float deltaX = 0, deltaY = 0;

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

        // Returns true even when both deltas are zero, so the caller always redraws.
        suppMatrix.postTranslate(deltaX, deltaY);

        return true;
    }


    /**
     * Touches are ignored until an image and the frame exist; all other handling goes to the
     * gesture detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawable = getDrawable();
        if (drawable == null || cropRect == null) {
            return false;
        }

        boolean handled = false;

        if (dragScaleDetectorInterface != null) {
            handled = dragScaleDetectorInterface.onTouchEvent(event);
        }

        return handled;
    }

    /**
     * Zoom of suppMatrix alone, so it is relative to the base fit and is 1 right after
     * updateBaseMatrix.
     */
    private float getScale() {
        float x = getValue(suppMatrix, Matrix.MSCALE_X);
        float y = getValue(suppMatrix, Matrix.MSKEW_Y);

        x = (float) Math.pow(x, 2);
        y = (float) Math.pow(y, 2);

        return (float) Math.sqrt(x + y);

    }

    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * Only stores the Uri; init must be called afterwards to decode it.
     */
    public ModifyImageView setSourceImageParam(Uri sourceUri) {
        this.sourceUri = sourceUri;
        return this;
    }

    public ModifyImageView asSquare() {
        return this;
    }


    /**
     * Returns quietly without a Uri. The Uri is resolved to a file for sizing and EXIF data, but
     * the pixels are read through the content resolver.
     */
    public void init() {
        //加载图片
        if (sourceUri == null) {
            return;
        }
        InputStream is = null;
        File from = CutImageUtils.getFromMediaUri(mContext, sourceUri);

        String path = from.getPath();

        // Kept in a field because getCutBitmap multiplies by it to get back to full-size source
        // pixels.
        sampleSize = CutImageUtils.calculateBitmapSampleSize(mContext, path);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;

        ContentResolver cr = mContext.getContentResolver();
        try {
            is = cr.openInputStream(sourceUri);
            // If the stream cannot be opened, only the stack trace is printed and the current
            // image stays.
            setImageRotateBitmap(new RotateBitmap(BitmapFactory.decodeStream(is, null, options),
                    CutImageUtils.getExifRotation(from)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            CutImageUtils.closeSilently(is);
        }
    }

    /**
     * 设置图片,并更新imagView base matrix。
     */
    private void setImageRotateBitmap(final RotateBitmap rotateBitmap) {
        // The new bitmap is shown before the old one is recycled, so the view never holds a
        // recycled bitmap.
        final Bitmap oldBitmap = this.displayBitmap.getBitmap();

        this.displayBitmap = rotateBitmap;
        this.setImageBitmap(rotateBitmap.getBitmap());

        if (oldBitmap != null) {
            oldBitmap.recycle();
        }

        // Each new image resets the fit and discards earlier gesture changes.
        updateBaseMatrix();

    }


    /**
     * 修改 ImageView的 base matrix
     */
    private void updateBaseMatrix() {

        Bitmap bitmap = displayBitmap.getBitmap();

        if (bitmap == null) {
            return;
        }

        float viewWidth = getCutImageViewWidth();
        float viewHeight = getCutImageViewHeight();

        float bitmapWidth = displayBitmap.getWidth();

        float bitmapHeight = displayBitmap.getHeight();

        baseMatrix.reset();

        float widthScale = cutRectWidth;
        float heightScale = cutRectHeight;


        // The fit scale maps the shorter rotated side to the frame height. Example: a 1000 by 1500
        // image with a 302-pixel frame height gives 0.302, so it is shown at 302 by 453.
        float scale = Math.min(bitmapWidth, bitmapHeight);

        //最小的缩放比例
        float scalePrecent = heightScale / scale;


        //裁剪框在控件中居中
        float cropLeft = (viewWidth - widthScale) / 2;
        // The frame is centered in the padded content size; with a width of 1080 and a 267-pixel
        // frame, left is 406.5.
        float cropTop = (viewHeight - heightScale) / 2;

        // 设置裁剪区域
        cropRect = new RectF(cropLeft,cropTop,cropLeft + widthScale,cropTop + heightScale);
        //旋转
        baseMatrix.postConcat(displayBitmap.getRotateMatrix());
        //缩放
        baseMatrix.postScale(scalePrecent, scalePrecent);

        // Centers the rotated, scaled image the same way, so its center meets the frame's center.
        float deltaX = (viewWidth - bitmapWidth * scalePrecent) / 2;
        float deltaY = (viewHeight - bitmapHeight * scalePrecent) / 2;

        //移动
        baseMatrix.postTranslate(deltaX, deltaY);

        // Resetting suppMatrix drops any zoom or pan from earlier gestures.
        suppMatrix.reset();
        setImageMatrix(getDrawMatrix());

        RectF rect = getDisplayRect(baseMatrix);

        if (rect == null) {
            return;
        }

        // Smallest supp zoom at which the image still covers the frame on both axes; for the 302
        // by 453 example and a 267 by 302 frame it is max(0.884, 0.667) = 0.884.
        minScale = Math.max(cropRect.width() / rect.width(), cropRect.height() / rect.height());

        checkAndDisplayMatrix();

    }

    private int getCutImageViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getCutImageViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Last view bounds seen by onGlobalLayout.
     */
    private int ivTop, ivBottom, ivLeft, ivRight;

    @Override
    public void onGlobalLayout() {
        int top = this.getTop();
        int bottom = this.getBottom();
        int left = this.getLeft();
        int right = this.getRight();

        // Only a change of bounds rebuilds the base matrix, because rebuilding resets suppMatrix
        // and would undo the user's moves on every layout pass.
        if (top != ivTop || bottom != ivBottom || left != ivLeft || right != ivRight) {
            updateBaseMatrix();

            ivTop = top;
            ivBottom = bottom;
            ivLeft = left;
            ivRight = right;
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are dropped during a pinch or a running zoom-back so they do not fight the scale.
        if (dragScaleDetectorInterface.isScaling() || scaleAnimator.isRunning()) {
            return;
        }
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

    /**
     * 每当手指抬起时候调用该方法进行移动动画的实施
     */
    private void checkMatrixBoundsWithAnimation() {
        // Uses the same edge rules as checkMatrixBounds, but animates the move.
        RectF rect = getDisplayRect(getDrawMatrix());

        if (rect == null) {
            return;
        }

        float deltaX = 0, deltaY = 0;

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

        // With nothing to move it only redraws; otherwise the start state is copied so that each
        // frame can rebuild from it.
        if (deltaX == 0 && deltaY == 0) {
            suppMatrix.postTranslate(deltaX, deltaY);
            checkAndDisplayMatrix();
        } else {

            // Animates the fraction of the move from 0.1 to 1, so the first frame already covers a
            // tenth of it.
            translateAnimator.setFloatValues(0.1f, 1.0f);

            translateUpdater.setPrimaryMatrix(suppMatrix);
            translateUpdater.setEndValues(deltaX, deltaY);

            translateAnimator.start();
        }
    }


    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Caps growth so the supp zoom stops at maxScale: at zoom 2.5, a factor of 1.5 becomes 3 /
        // 2.5 = 1.2. Shrinking is not limited here; onScaleUp handles that when the fingers lift.
        if (scaleFactor > 1 && (scaleFactor >= (maxScale / scale))) {
            scaleFactor = (maxScale / scale);
        }
        suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        setImageMatrix(getDrawMatrix());
    }

    @Override
    public void onScaleUp(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Factor that would take the current zoom to minScale; for example, zoom 0.6 with minScale
        // 0.884 needs 1.47.
        float targetScale = minScale / scale;

        // There is no animation when the reported factor is at least that target.
        if (scaleFactor >= targetScale) {
            return;
        }

        // Animates from the current matrix by a factor running from 1 to targetScale around the
        // last focus, ending at minScale zoom; the end listener then snaps the edges.
        scaleUpdater.setFocus(focusX, focusY);
        scaleUpdater.setPrimaryMatrix(suppMatrix);

        scaleAnimator.setDuration(200);
        scaleAnimator.setFloatValues(1.0f, targetScale);

        scaleAnimator.start();
    }


    /**
     * Each frame rebuilds suppMatrix from the copy taken at the start, so the animated value is an
     * absolute factor and is not compounded frame by frame.
     */
    private class ScaleAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

        private float focusX;
        private float focusY;

        private Matrix startMatrix = new Matrix();

        private void setFocus(float focusX, float focusY) {
            this.focusX = focusX;
            this.focusY = focusY;
        }

        private void setPrimaryMatrix(Matrix matrix) {
            startMatrix.set(matrix);
        }


        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            suppMatrix.set(startMatrix);
            Float value = (Float) animation.getAnimatedValue();

            suppMatrix.postScale(value, value, focusX, focusY);
            setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * 移动动画
     */
    private class TranslateAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

        private float translateX = 0;

        private float translateY = 0;


        private Matrix animatorMatrix = new Matrix();

        private void setEndValues(float translateX, float translateY) {
            this.translateX = translateX;
            this.translateY = translateY;
        }


        private void setPrimaryMatrix(Matrix matrix) {
            animatorMatrix.set(matrix);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Frames are skipped while a pinch is in progress, leaving suppMatrix to the scale
            // gesture.
            if (dragScaleDetectorInterface.isScaling()) {
                return;
            }

            suppMatrix.set(animatorMatrix);
            Float value = (Float) animation.getAnimatedValue();

            suppMatrix.postTranslate(translateX * value, translateY * value);
            setImageMatrix(getDrawMatrix());
        }
    }


    /**
     * 画出裁剪矩形外的背景
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Once cropRect exists, the dim mask and the border are drawn over the image on every
        // draw.
        super.onDraw(canvas);

        /*
         * show the outside of cropRect area, must call after the call back
         * onGlobalLayout
         */
        if (cropRect != null) {

            // On Lollipop and later the overlay goes into its own layer, so the SRC border
            // replaces only pixels of that layer and not the image beneath.
            int save = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                save = canvas.saveLayer(0, 0, canvas.getWidth(),
                        canvas.getHeight(), null);
            }

            path.reset();

            path.addRect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom, Path.Direction.CW);

            // 画四个矩形达到背景效果
            drawOutsideFallback(canvas);

            // 画出裁切区域间边框
            borderPaint.setXfermode(xfermodeSrc);
            canvas.drawRoundRect(cropRect, SizeConvertUtil.dpTopx(mContext, 12), SizeConvertUtil.dpTopx(mContext, 12), borderPaint);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.restoreToCount(save);
            }
        }


    }

    /**
     * 间接画出外面的背景
     *
     * @param canvas canvas
     */
    private void drawOutsideFallback(Canvas canvas) {
        // Four bands cover everything outside the frame and reach 2dp into it. The top and bottom
        // bands span the full width and the side bands fill only the space between them, so no
        // pixel is dimmed twice.
        canvas.drawRect(0, 0, canvas.getWidth(),
                cropRect.top + DimenUtil.dp2PxF(mContext, 2), clipPaint);
        canvas.drawRect(0, cropRect.bottom - DimenUtil.dp2PxF(mContext, 2),
                canvas.getWidth(), canvas.getHeight(), clipPaint);
        canvas.drawRect(0, cropRect.top + DimenUtil.dp2PxF(mContext, 2),
                cropRect.left + DimenUtil.dp2PxF(mContext, 2),
                cropRect.bottom - DimenUtil.dp2PxF(mContext, 2), clipPaint);
        canvas.drawRect(cropRect.right - DimenUtil.dp2PxF(mContext, 2),
                cropRect.top + DimenUtil.dp2PxF(mContext, 2), canvas.getWidth(),
                cropRect.bottom - DimenUtil.dp2PxF(mContext, 2), clipPaint);

    }


    /**
     * 获取最终的位置缩放比例等的 Matrix
     */
    private Matrix getDrawMatrix() {
        // Returns the shared drawMatrix field, rewritten on each call; the base is applied first,
        // then gestures in screen space.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);

        return drawMatrix;
    }

    /**
     * Maps the drawable's bounds through the matrix into the shared displayRect field; returns
     * null without a drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable drawable = getDrawable();

        if (drawable != null) {
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            matrix.mapRect(displayRect);

            return displayRect;
        }
        return null;
    }

    /**
     * The frame inset by 5dp on each side is the area getCutBitmap actually cuts; cropRect must
     * already be set.
     */
    public RectF getVisualCropRect() {
        RectF visualCropRect = new RectF();
        visualCropRect.left = cropRect.left + DimenUtil.dp2PxF(mContext, 5);
        visualCropRect.right = cropRect.right - DimenUtil.dp2PxF(mContext, 5);
        visualCropRect.top = cropRect.top + DimenUtil.dp2PxF(mContext, 5);
        visualCropRect.bottom = cropRect.bottom - DimenUtil.dp2PxF(mContext, 5);
        return visualCropRect;
    }

    public RotateBitmap getDisplayBitmap() {
        return displayBitmap;
    }
}
