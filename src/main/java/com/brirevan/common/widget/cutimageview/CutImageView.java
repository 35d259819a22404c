/*
 * Shows a decoded source image behind a fixed square crop frame, lets the user drag and pinch it,
 * and cuts the matching region out of the full-size source. The caller sets the URI with
 * setSourceImageParam and then calls init, which decodes a sampled bitmap with its EXIF rotation
 * and hands it to setImageRotateBitmap. updateBaseMatrix then fits and centers the image under the
 * frame in baseMatrix and resets suppMatrix. Gestures from FroyoGestureDetector build up in
 * suppMatrix, the view draws with baseMatrix followed by suppMatrix, and animators ease the image
 * back when it stops covering the frame or is zoomed out too far. getCutBitmap maps the frame back
 * through the draw matrix and the sample size to source pixels.
 */
package com.brirevan.common.widget.cutimageview;

import com.brirevan.watch.view.widget.cutimageview.CutImageUtils;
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
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.brirevan.common.R;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 支持拖动和缩放的图片裁剪视图
 */
public class CutImageView extends AppCompatImageView implements ViewTreeObserver.OnGlobalLayoutListener, IOnGestureListener {

    /**
     * Limits on the zoom held in suppMatrix only: onScale caps zoom-in at maxScale, and onScaleUp
     * animates back up to minScale, which updateBaseMatrix overwrites.
     */
    private float maxScale = DEFAULT_MAX_SCALE;
    private float minScale = DEFAULT_MIN_SCALE;

    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final float DEFAULT_MIN_SCALE = 1.0f;
    /**
     * Dp defaults, converted to pixels in getResourceFromTypeArray only when the attribute is
     * absent.
     */
    private static final float DEFAULT_BORDER_WIDTH_DP = 1.0f;
    private static final String DEFAULT_BORDER_COLOR = "#ffffff";
    private static final String DEFAULT_CLIP_COLOR = "#99000000";
    private static final float DEFAULT_BORDER_LENGTH_DP = 313.0f;
    private static final long DEFAULT_ANIMATION_TIME = 200;

    /**
     * Duration shared by the scale and translate animators.
     */
    private long animationTime = DEFAULT_ANIMATION_TIME;
    /**
     * Holds rotation, fit-to-frame scale and centering, derived only from bitmap and view size;
     * rebuilt by updateBaseMatrix.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Accumulates the user's drags, pinches and snap-back corrections in view coordinates, applied
     * after baseMatrix.
     */
    private final Matrix suppMatrix = new Matrix();
    // Final matrix
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so a rect it returns is overwritten by the next call.
     */
    private final RectF displayRect = new RectF();
    /**
     * Scratch array filled by getValue on every read, so values must be used before the next read.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Starts with a null bitmap so clean and updateBaseMatrix can call it before init has run.
     */
    private RotateBitmap displayBitmap = new RotateBitmap(null, 0);

    private float borderWidth = DEFAULT_BORDER_WIDTH_DP;
    private int borderColor;
    private int clipColor;
    /**
     * Side of the square crop frame, in pixels once getResourceFromTypeArray has run.
     */
    private float borderLength = DEFAULT_BORDER_LENGTH_DP;
    private final Paint borderPaint = new Paint();
    private final Paint clipPaint = new Paint();
    private Path path = new Path();
    private Rect viewDrawingRect = new Rect();

    private IGestureDetector dragScaleDetectorInterface;
    /**
     * Last seen layout bounds; all start at 0, so the first real layout always counts as a change
     * in onGlobalLayout.
     */
    private int ivTop, ivRight, ivBottom, ivLeft;
    /**
     * Stays null until updateBaseMatrix runs with a bitmap; touch handling, drawing and
     * getCutBitmap do nothing while it is null.
     */
    private RectF cropRect;

    private int aspectX = 1;
    private int aspectY = 1;
    private Context context;
    private Uri sourceUri;
    /**
     * Decode sample factor used by init; getCutBitmap multiplies by it to turn decoded-bitmap
     * pixels back into source pixels.
     */
    private int sampleSize;
    /**
     * Handed to CutImageUtils.decodeRegionCrop as the output size.
     */
    private int outputX;
    private int outputY;

    /**
     * 缩放动画
     */
    private ScaleAnimatorUpdater scaleUpdater;
    private ValueAnimator scaleAnimator;
    private TranslateAnimatorUpdater translateUpdater;
    private ValueAnimator translateAnimator;

    /**
     * Replays a zoom from a snapshot of suppMatrix on every frame, so the animated value is the
     * total factor applied, not a per-frame step.
     */
    private class ScaleAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
        private Matrix animatorMatrix = new Matrix();
        private float focusX;
        private float focusY;

        private void setFocus(float focusX, float focusY) {
            this.focusX = focusX;
            this.focusY = focusY;
        }

        private void setPrimaryMatrix(Matrix matrix) {
            animatorMatrix.set(matrix);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Resetting to the snapshot first is what keeps frames from compounding; without it a
            // value of 1.2 on ten frames would multiply the scale ten times.
            suppMatrix.set(animatorMatrix);
            Float value = (Float) animation.getAnimatedValue();
            suppMatrix.postScale(value.floatValue(), value.floatValue(), focusX, focusY);
            setImageMatrix(getDrawMatrix());
        }
    }


    /**
     * Slides suppMatrix from a snapshot by a fraction of the end offset; with translateX 40 and an
     * animated value of 0.5 the frame shifts by 20.
     */
    private class TranslateAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
        private Matrix animatorMatrix = new Matrix();
        private float translateX = 0.0f, translateY = 0.0f;

        private void setEndValues(float translateX, float translateY) {
            this.translateX = translateX;
            this.translateY = translateY;
        }

        private void setPrimaryMatrix(Matrix matrix) {
            animatorMatrix.set(matrix);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Frames are dropped while a pinch is in progress so the slide does not overwrite the
            // user's scaling.
            if (dragScaleDetectorInterface.isScaling()) {
                //既在拖动中，正在双指缩放
                return;
            }
            suppMatrix.set(animatorMatrix);
            Float value = (Float) animation.getAnimatedValue();
            suppMatrix.postTranslate(translateX * value, translateY * value);
            setImageMatrix(getDrawMatrix());
        }
    }

    public CutImageView(Context context) {
        this(context, null);
    }

    public CutImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before the paints are set up because the paint colors and stroke width
     * come from them.
     */
    public CutImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // MATRIX scale type is required for setImageMatrix to control placement.
        setScaleType(ImageView.ScaleType.MATRIX);

        dragScaleDetectorInterface = new FroyoGestureDetector(context);
        dragScaleDetectorInterface.setOnGestureListener(this);

        getResourceFromTypeArray(attrs);

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        clipPaint.setColor(clipColor);

        // Animators are built here once and reused for every snap-back.
        prepareAnimation();
        // The base matrix needs the view's size, which is known only after layout, so setup
        // continues in onGlobalLayout.
        ViewTreeObserver obs = getViewTreeObserver();
        if (obs != null) {
            obs.addOnGlobalLayoutListener(this);
        }

    }

    /**
     * 缩放动画初始化
     */
    private void prepareAnimation() {
        // Both animators end in checkAndDisplayMatrix, so an image that still shows a gap after
        // the animation is snapped flush at once.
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

    private void getResourceFromTypeArray(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CutImageView);
        // Colors fall back to the default strings parsed with Color.parseColor.
        clipColor = a.getColor(R.styleable.CutImageView_clip_color, Color.parseColor(DEFAULT_CLIP_COLOR));
        borderColor = a.getColor(R.styleable.CutImageView_cut_border_color, Color.parseColor(DEFAULT_BORDER_COLOR));
        // The attribute value is already in pixels; only the dp default is converted.
        borderWidth = a.getDimension(R.styleable.CutImageView_cut_border_size, DimenUtil.dp2PxF(context, DEFAULT_BORDER_WIDTH_DP));
        borderLength = a.getDimension(R.styleable.CutImageView_cut_rect_length, DimenUtil.dp2PxF(context, DEFAULT_BORDER_LENGTH_DP));
        a.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listener removal and bitmap release happen before the view is torn down.
        clean();
        super.onDetachedFromWindow();
    }

    private void clean() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            // Older releases only have the removeGlobalOnLayoutListener name for the same call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        // The drawable is cleared first so the view never draws the bitmap after it is recycled.
        setImageBitmap(null);
        displayBitmap.recycle();
    }

    /**
     * 按裁剪框裁剪原图
     *
     * @param width  结果宽度上限
     * @param height 缩放时的目标高度
     * @return 裁剪后的图片，失败时为 null
     */
    public Bitmap getCutBitmap(int width, int height) {
        // Without an image or a crop frame there is nothing to map, so the cut returns null.
        if (getDrawable() == null || cropRect == null) {
            return null;
        }
        Matrix drawMatrix = getDrawMatrix();
        RectF rectF = getDisplayRect(drawMatrix);
        if (rectF == null) {
            return null;
        }
        // Offset of the frame inside the displayed image, in view pixels.
        float left = cropRect.left - rectF.left;
        float top = cropRect.top - rectF.top;
        // Length of the first matrix column, which gives the scale even under rotation: a 90
        // degree turn at scale 2 has MSCALE_X 0 and MSKEW_Y 2, giving 2.
        float scale = (float) Math.sqrt((float) Math.pow(getValue(drawMatrix, Matrix.MSCALE_X), 2) + (float) Math.pow(getValue(drawMatrix, Matrix.MSKEW_Y), 2));

        // View pixels divided by scale give decoded-bitmap pixels, then sampleSize gives source
        // pixels: left 100 at scale 0.5 is 200, and with sampleSize 2 it is 400.
        float scaleLeft = left / scale;
        float scaleTop = top / scale;
        float scaleRight = (left + cropRect.width()) / scale;
        float scaleBottom = (top + cropRect.height()) / scale;

        int cropSampleSizeLeft = (int) (scaleLeft * sampleSize);
        int cropSampleSizeTop = (int) (scaleTop * sampleSize);
        int cropSampleSizeRight = (int) (scaleRight * sampleSize);
        int cropSampleSizeBottom = (int) (scaleBottom * sampleSize);
        Rect injectCropRect = new Rect(cropSampleSizeLeft, cropSampleSizeTop, cropSampleSizeRight, cropSampleSizeBottom);
        //裁剪图片
        Bitmap tempBitmap;
        String sourcePath = CutImageUtils.getRealPathFromUri(context, sourceUri);
        LogUtil.d("decode source path", "source path" + sourcePath);
        // CutImageUtils.NotPngOrJpgFile picks the whole-bitmap crop path; otherwise the region
        // decoder is used; both get the rotation so the rect can be applied in the rotated frame.
        if (sourcePath != null && CutImageUtils.NotPngOrJpgFile(context, sourcePath)) {
            LogUtil.d("choose image is gif");
            tempBitmap = CutImageUtils.bitmapCrop(context, sourceUri, injectCropRect, displayBitmap.getRotate());
        } else {
            tempBitmap = CutImageUtils.decodeRegionCrop(context, sourceUri, injectCropRect, outputX, outputY, displayBitmap.getRotate());
        }

        if (tempBitmap == null) {
            return null;
        }
        // Only results wider than width are resized, and then to exactly width by height.
        if (tempBitmap.getWidth() > width) {
            return Bitmap.createScaledBitmap(tempBitmap, width, height, true);
        }

        return tempBitmap;
    }

    /**
     * 检测图片是否回弹，若有则立刻回弹
     */
    private void checkAndDisplayMatrix() {
        if (checkMatrixBounds()) {
            setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Works out the shift that removes a gap between an image edge and the frame, checking top
     * before bottom and left before right, and applies it to suppMatrix at once; the caller
     * redraws. Example: top at 120 with frame top at 100 gives deltaY of -20.
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float deltaX = 0;
        float deltaY = 0;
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
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused until an image and a frame exist, so gestures never act on a null
        // cropRect.
        if (getDrawable() == null || cropRect == null || dragScaleDetectorInterface == null) {
            return false;
        }
        return dragScaleDetectorInterface.onTouchEvent(event);
    }

    /**
     * 获取缩放比
     */
    private float getScale() {
        // Reads suppMatrix alone, so 1.0 means the fitted base size, whatever the fit scale was.
        return (float) Math.sqrt((float) Math.pow(getValue(suppMatrix, Matrix.MSCALE_X), 2) + (float) Math.pow(getValue(suppMatrix, Matrix.MSKEW_Y), 2));
    }

    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    public CutImageView setSourceImageParam(Uri sourceUri) {
        this.sourceUri = sourceUri;
        return this;
    }


    /**
     * 以自己为中心固定长宽
     */
    public CutImageView asSquare() {
        aspectX = 1;
        aspectY = 1;

        return this;
    }

    /**
     * 加载源图片,检测旋转角度
     */
    public void init() {

        if (sourceUri == null) {
            return;
        }
        // When the URI resolves to no file, nothing is decoded and the view keeps its current
        // image.
        File sourceFile = CutImageUtils.getFromMediaUri(context, sourceUri);
        if (sourceFile == null) {
            return;
        }
        String filePath = sourceFile.getPath();

        // 计算采样率
        sampleSize = CutImageUtils.calculateBitmapSampleSize(context, filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;

        ContentResolver contentResolver = context.getContentResolver();
        InputStream is = null;
        try {
            is = contentResolver.openInputStream(sourceUri);
            // Pixels come from the content resolver stream while the rotation comes from the
            // file's EXIF data.
            RotateBitmap rotateBitmap = new RotateBitmap(BitmapFactory.decodeStream(is, null, options), CutImageUtils.getExifRotation(sourceFile));
            LogUtil.d("init bitmapSize: " + CutImageUtils.getBitmapSize(rotateBitmap.getBitmap()));
            setImageRotateBitmap(rotateBitmap);
        } catch (FileNotFoundException e) {
            LogUtil.e(e);
        } finally {
            // The stream is closed on both the success and the not-found path.
            CutImageUtils.closeSilently(is);
        }
    }

    /**
     * The old bitmap is recycled only after the view has switched to the new one.
     */
    private void setImageRotateBitmap(RotateBitmap bitmap) {
        Bitmap old = displayBitmap.getBitmap();
        displayBitmap = bitmap;
        setImageBitmap(displayBitmap.getBitmap());
        if (old != null) { //old is cache for decode
            old.recycle();
        }
        updateBaseMatrix();
    }

    /**
     * Example: view 1080x1920, frame 939, bitmap 2000x1500: scale 939/1500 = 0.626, the frame's
     * top-left corner is at (70.5, 490.5), and tw = (1080 - 1252) / 2 = -86 centers the wider
     * side.
     */
    private void updateBaseMatrix() {
        if (displayBitmap.getBitmap() == null) {
            return;
        }
        // Before layout these are 0; onGlobalLayout calls again once real sizes exist.
        final float viewWidth = getCutImageViewWidth();
        final float viewHeight = getCutImageViewHeight();
        final float width = displayBitmap.getWidth();
        final float height = displayBitmap.getHeight();

        baseMatrix.reset();
        final float targetWidth = this.borderLength;
        final float targetHeight = this.borderLength;
        final float minWidthHeight = Math.min(width, height);
        final float scale = targetWidth / minWidthHeight;

        final float cropTopLeftX = (viewWidth - targetWidth) / 2F;
        final float cropTopLeftY = (viewHeight - targetHeight) / 2F;
        cropRect = new RectF(cropTopLeftX, cropTopLeftY, cropTopLeftX + targetWidth, cropTopLeftY + targetHeight);
        // Rotation is applied first, then scale and centering, so the translation acts in view
        // coordinates.
        baseMatrix.postConcat(displayBitmap.getRotateMatrix());
        baseMatrix.postScale(scale, scale);

        final float tw = (viewWidth - width * scale) / 2.0F;
        final float th = (viewHeight - height * scale) / 2.0F;
        baseMatrix.postTranslate(tw, th);

        // Any user pan or zoom is dropped whenever the base is rebuilt, including on a layout
        // change.
        suppMatrix.reset();
        setImageMatrix(getDrawMatrix());

        RectF displayRect = getDisplayRect(baseMatrix);
        if (displayRect == null) {
            return;
        }
        // Smallest zoom at which the base-placed image still covers the frame on both axes;
        // onScaleUp animates back to it.
        minScale = Math.max(cropRect.width() / displayRect.width(), cropRect.height() / displayRect.height());

        checkAndDisplayMatrix();
    }

    /**
     * Content area inside the padding, used to center the frame.
     */
    private int getCutImageViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getCutImageViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * 视图改变时，通知视图重新布局
     */
    @Override
    public void onGlobalLayout() {
        // The listener fires on every layout pass, so the base matrix is rebuilt only when the
        // view's bounds in its parent change.
        int top = getTop();
        int bottom = getBottom();
        int left = getLeft();
        int right = getRight();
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
        // Drags are ignored during a pinch or a running zoom animation so the two transforms do
        // not fight.
        if (dragScaleDetectorInterface.isScaling()) {
            //既在拖动中，正在双指缩放
            return;
        }
        if (scaleAnimator.isRunning()) {
            return;
        }

        // Deltas are in view pixels, so they are posted after the base transform.
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getDrawMatrix());
    }

    /**
     * 拖动结束后，若有白边，补齐
     */
    @Override
    public void onDragUp() {
        if (dragScaleDetectorInterface.isScaling()) {
            //既在拖动中，正在双指缩放
            return;
        }
        if (scaleAnimator.isRunning()) {
            return;
        }

        checkMatrixBoundsWithAnimation();
    }

    /**
     * Same shift rule as checkMatrixBounds, but eased: the animator runs 0.1 to 1, so the first
     * frame already covers 10 percent of the offset.
     */
    private void checkMatrixBoundsWithAnimation() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return;
        }
        float deltaX = 0;
        float deltaY = 0;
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
        if (deltaX != 0 || deltaY != 0) {
            translateAnimator.setFloatValues(0.1f, 1);
            translateUpdater.setPrimaryMatrix(suppMatrix);
            translateUpdater.setEndValues(deltaX, deltaY);
            translateAnimator.start();
        } else {
            // Here both deltas are 0, so the post does not move anything and the call just
            // redraws.
            suppMatrix.postTranslate(deltaX, deltaY);
            checkAndDisplayMatrix();
        }
    }

    @Override
    public void onScale(float scale, float focusX, float focusY) {
        // fatherScale is the current user zoom; zoom-in is capped so the total does not pass
        // maxScale, e.g. at 2.5 with a maximum of 3 the factor is limited to 1.2. Zoom-out is not
        // limited here.
        float fatherScale = getScale();  //suppscale
        if (scale > 1) {  //放大
            float maxScale = this.maxScale / fatherScale;
            if (scale >= maxScale) {
                scale = maxScale;
            }
        }
        suppMatrix.postScale(scale, scale, focusX, focusY);
        setImageMatrix(getDrawMatrix());
    }

    @Override
    public void onScaleUp(float scale, float focusX, float focusY) {
        // The final factor of the gesture is compared with minScale / fatherScale; e.g. minScale 1
        // and fatherScale 0.8 give 1.25, and the animation runs 1 to 1.25 around the focus,
        // bringing the zoom back to 1.
        float fatherScale = getScale();
        float minScale = this.minScale / fatherScale;
        if (scale < minScale) {  //当前缩放值小于最小缩放值时
            scaleUpdater.setFocus(focusX, focusY);
            scaleUpdater.setPrimaryMatrix(suppMatrix);

            scaleAnimator.setDuration(animationTime);
            scaleAnimator.setFloatValues(1.0f, minScale);
            scaleAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn by the superclass, then the outside is dimmed and the frame outline
        // is stroked on top.
        super.onDraw(canvas);
        if (cropRect == null) {
            return;
        }
        path.reset();
        path.addRect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom, Path.Direction.CW);
        drawOutsideFallback(canvas);

        canvas.drawPath(path, borderPaint);
    }

    private boolean isClipPathSupported(Canvas canvas) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return true;
        }
        if (canvas.isHardwareAccelerated()) {
            return false;
        }
        return true;
    }


    /**
     * Four bands around the frame: full-width top and bottom, plus left and right only between
     * them, so no area is painted twice and the translucent color stays even.
     */
    private void drawOutsideFallback(Canvas canvas) {
        canvas.drawRect(0, 0, canvas.getWidth(), cropRect.top, clipPaint);
        canvas.drawRect(0, cropRect.bottom, canvas.getWidth(), canvas.getHeight(), clipPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, clipPaint);
        canvas.drawRect(cropRect.right, cropRect.top, canvas.getWidth(), cropRect.bottom, clipPaint);
    }

    /**
     * Rebuilds the shared drawMatrix field on each call, so callers get the same instance back
     * each time.
     */
    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Bounds of the drawable mapped through the given matrix, or null when no drawable is set.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (d != null) {
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }
        return null;
    }


}
