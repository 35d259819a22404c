/*
 * An Android image view that shows a picture behind a fixed, centred crop frame, lets the user
 * drag and pinch it, and cuts out the framed area of what is on screen. Callers call setSourceUri,
 * then optionally setInitDisplayRect, then init, which decodes a subsampled bitmap with its EXIF
 * rotation. The first display comes from updateBaseMatrix, and gestures go into suppMatrix.
 * Drawing always uses baseMatrix followed by suppMatrix. When a gesture is released, animators
 * bring the image back so it covers the frame again, and getCutBitmap crops the area inside the
 * border from the view's own render.
 */
package com.brirevan.photodial.widget.cutimageview;

import android.animation.Animator;
import android.animation.ValueAnimator;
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
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.widget.cutimageview.RotateBitmap;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Uses the matrix scale type so the drawable is positioned only by the matrices below, and
 * receives drag and scale callbacks from the gesture detector created in the constructor.
 */
public class ModifyImageView extends AppCompatImageView implements ViewTreeObserver.OnGlobalLayoutListener, IOnGestureListener {

    private static final String TAG = "ModifyImageView";

    /**
     * The size defaults below are in dp and are converted to px when attributes are read; the clip
     * colour is #AARRGGBB, a partly transparent black.
     */
    private static final String DEFAULT_BORDER_COLOR = "#ffffff";
    private static final float defaultBorderSize = 5f;
    private static final float defaultBorderCornerRadius = 12f;
    private static final String DEFAULT_CLIP_COLOR = "#B2000000";
    private static final float defaultCutRectWidth = 269f;  // 图片裁剪框宽
    private static final float defaultCutRectHeight = 302f;  // 图片裁剪框高

    /**
     * maxScale and minScale are compared only against the scale of suppMatrix (the user's zoom),
     * not the base fit; minScale is recomputed in updateBaseMatrix.
     */
    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final float DEFAULT_MIN_SCALE = 1.0f;
    private static final long DEFAULT_ANIMATION_TIME = 200;
    private float maxScale = DEFAULT_MAX_SCALE;  // 最大缩放比例
    private float minScale = DEFAULT_MIN_SCALE;  // 最小缩放比例
    private long animationTime = DEFAULT_ANIMATION_TIME;  // 动画执行时间

    private int clipColor;  // 裁剪区域外阴影颜色
    private int borderColor;  // 边框颜色
    private float borderSize;  // 边框宽度
    private float cutRectWidth;  // 裁剪区域宽
    private float cutRectHeight;  // 裁剪区域高
    private float borderCornerRadius;  // 边框圆角半径

    private Context mContext;

    private ValueAnimator scaleAnimator;  // 缩放动画
    private ValueAnimator translateAnimator;  // 位移动画

    private RectF cropRect;  // 裁剪框区域
    private RectF initDisplayRect;  // 图片初始显示区域

    /**
     * baseMatrix holds rotation plus the initial fit, suppMatrix holds the user's drag and zoom,
     * drawMatrix is scratch space for their product, and displayRect and matrixValues are reused
     * buffers that every call overwrites.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    /**
     * Last seen layout edges; onGlobalLayout recomputes the base matrix only when one of them
     * differs.
     */
    private int ivTop;
    private int ivBottom;
    private int ivLeft;
    private int ivRight;

    private IGestureDetector gestureDetector;
    private ScaleAnimatorUpdater scaleUpdater;
    private TranslateAnimatorUpdater translateUpdater;

    /**
     * Starts empty (no bitmap, no rotation) so setImageRotateBitmap can always read an old bitmap
     * from it.
     */
    private RotateBitmap rotateBitmap = new RotateBitmap(null, 0);
    private int sampleSize;

    private final Paint borderPaint = new Paint();
    private final Paint clipPaint = new Paint();

    private Path path = new Path();
    /**
     * SRC mode makes the border stroke replace the mask pixels under it instead of blending over
     * them.
     */
    private PorterDuffXfermode xfermode;

    /**
     * Set false while a drag or pinch is moving the image; set true only after bounds are
     * corrected or no snap-back is needed.
     */
    private boolean imgChangeComplete = true;
    private Uri sourceUri;

    public ModifyImageView(Context context) {
        this(context, null);
    }

    public ModifyImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before the paints are set up, because the paints take borderColor,
     * borderSize and clipColor from those fields.
     */
    public ModifyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new FroyoGestureDetector(context);
        gestureDetector.setOnGestureListener(this);
        getResourceFromTypeArray(attrs);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderSize);
        clipPaint.setAntiAlias(true);  // 需要设置抗锯齿
        clipPaint.setColor(clipColor);  // 蒙版颜色
        prepareAnimation();
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(this);
        }
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    }

    /**
     * Both animators run for animationTime, and both call checkAndDisplayMatrix when they end, so
     * any leftover gap between image and frame is closed and imgChangeComplete is set.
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
     * Each styled attribute overrides its dp default; a default such as 5dp at density 3 becomes
     * 15px. The TypedArray must be recycled after reading.
     */
    private void getResourceFromTypeArray(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ModifyImageView);
        clipColor = typedArray.getColor(R.styleable.ModifyImageView_modify_clip_color, Color.parseColor(DEFAULT_CLIP_COLOR));
        borderColor = typedArray.getColor(R.styleable.ModifyImageView_modify_cut_border_color, Color.parseColor(DEFAULT_BORDER_COLOR));
        borderSize = typedArray.getDimension(R.styleable.ModifyImageView_modify_cut_border_size, dpToPx(defaultBorderSize));
        borderCornerRadius = typedArray.getDimension(R.styleable.ModifyImageView_modify_cut_border_corner_radius, dpToPx(defaultBorderCornerRadius));
        cutRectWidth = typedArray.getDimension(R.styleable.ModifyImageView_modify_cut_rect_width, dpToPx(defaultCutRectWidth));
        cutRectHeight = typedArray.getDimension(R.styleable.ModifyImageView_modify_cut_rect_height, dpToPx(defaultCutRectHeight));
        LogUtil.i(TAG, "getResourceFromTypeArray --> borderSize : " + borderSize + ", cornerRadius : " + borderCornerRadius
                + ", cutRectWidth : " + cutRectWidth + ", cutRectHeight : " + cutRectHeight);
        typedArray.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        clean();
        super.onDetachedFromWindow();
    }

    /**
     * The drawable is cleared before the bitmap is recycled so the view is no longer pointing at a
     * recycled bitmap.
     */
    private void clean() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        setImageBitmap(null);
        rotateBitmap.recycle();
    }

    /**
     * 获取裁剪完成的图片
     * @return 裁剪完成的图片
     */
    public Bitmap getCutBitmap() {
        if (getDrawable() == null || cropRect == null) {
            return null;
        }
        RectF visualCropRect = getVisualCropRect();
        RectF displayRectF = getDisplayRect(getDrawMatrix());
        if (displayRectF == null || visualCropRect == null) {
            return null;
        }
        LogUtil.i(TAG, "getCutBitmap --> visualCropRect : " + visualCropRect);
        LogUtil.i(TAG, "getCutBitmap --> displayRectF : " + displayRectF);
        setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        Rect rect = new Rect();
        visualCropRect.roundOut(rect);
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Writes the matrix to the view and marks the change complete only when a correction could be
     * computed, which needs a drawable.
     */
    private void checkAndDisplayMatrix() {
        if (checkMatrixBounds()) {
            imgChangeComplete = true;
            setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * On each axis, at most one edge is corrected: if the image's near edge has moved inside the
     * frame, the image is shifted to line that edge up. For example, an image top of 120 against a
     * frame top of 100 gives dy -20. If the image is shorter than the frame, the top check wins.
     * Returns true whenever a drawable exists.
     */
    private boolean checkMatrixBounds() {
        RectF drawRectF = getDisplayRect(getDrawMatrix());
        if (drawRectF == null) {
            return false;
        }
        float dx = 0, dy = 0;
        if (drawRectF.top >= cropRect.top) {  // 图片上边缘在裁剪框顶部的下面，图片需要上移
            dy = -drawRectF.top + cropRect.top;
        } else if (drawRectF.bottom <= cropRect.bottom){  // 图片下边缘在裁剪框底部的上面，图片需要下移
            dy = cropRect.bottom - drawRectF.bottom;
        }

        if (drawRectF.left >= cropRect.left) {  // 图片左边缘在裁剪框左边的右面，图片需要左移
            dx = -drawRectF.left + cropRect.left;
        } else if (drawRectF.right <= cropRect.right) {  // 图片右边缘在裁剪框右边的左面，图片需要右移
            dx = cropRect.right - drawRectF.right;
        }
        suppMatrix.postTranslate(dx, dy);
        return true;
    }

    /**
     * Touches are consumed only once an image and a crop frame exist; the detector then calls back
     * into onDrag, onDragUp, onScale and onScaleUp.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        if (cropRect == null) {
            return false;
        }
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Length of the matrix's x-axis vector, sqrt(scaleX² + skewY²), so the value stays correct if
     * rotation is mixed in; pure 2x zoom gives 2.
     */
    private float getScale() {
        return (float) Math.sqrt((float) Math.pow(getValue(suppMatrix, Matrix.MSCALE_X), 2) +
                (float) Math.pow(getValue(suppMatrix, Matrix.MSKEW_Y), 2));
    }

    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * Clears any earlier initial rect, so setInitDisplayRect has to be called after this. Nothing
     * is loaded until init.
     */
    public ModifyImageView setSourceUri(Uri sourceUri) {
        LogUtil.i(TAG, "setSourceImageParam --> source : " + sourceUri);
        this.sourceUri = sourceUri;
        initDisplayRect = null;
        return this;
    }

    public ModifyImageView setInitDisplayRect(RectF initDisplayRectF) {
        LogUtil.i(TAG, "initStatus --> initDisplayRectF : " + initDisplayRectF);
        initDisplayRect = initDisplayRectF;
        return this;
    }

    /**
     * Decodes in two passes: a bounds-only pass on the resolved file gives the dimensions for a
     * sample size matched to the screen, then the full decode reads the URI through the content
     * resolver. When the file cannot be resolved, nothing happens; a failed decode or a missing
     * stream is only logged.
     */
    public void init() {
        File sourceFile = DialImageUtil.getFromMediaUri(mContext, sourceUri);

        if (sourceFile != null) {
            String uri = sourceFile.getPath();

            int width = ScreenUtil.getPxWidth(getContext());
            int height = ScreenUtil.getPxHeight(getContext());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With this flag set, decodeFile returns no pixels and only fills outWidth and
            // outHeight in options.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uri, options);
            sampleSize = DialImageUtil.calculateInSampleSize(options, width, height);
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;

            Bitmap origalBitmap = null;
            InputStream inputStream = null;

            try {
                inputStream = mContext.getContentResolver().openInputStream(sourceUri);
                origalBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                if (origalBitmap != null) {

                    setImageRotateBitmap(new RotateBitmap(origalBitmap, DialImageUtil.getExifRotation(sourceFile)));
                } else {
                    LogUtil.e(TAG, "获取原始图片失败");
                }
            } catch (FileNotFoundException e) {
                LogUtil.e(e);
            } finally {
                DialImageUtil.closeSilently(inputStream);
            }
        }
    }

    /**
     * The old bitmap is recycled only after the view has been switched to the new one.
     */
    private void setImageRotateBitmap(RotateBitmap newRotateBitmap) {
        Bitmap oldBitmap = rotateBitmap.getBitmap();
        rotateBitmap = newRotateBitmap;
        setImageBitmap(rotateBitmap.getBitmap());
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
        updateBaseMatrix();
    }

    /**
     * Centres a cutRectWidth by cutRectHeight frame in the view, then builds the base matrix from
     * rotation, a uniform scale and a translation. If this runs before layout, the view size is 0,
     * and onGlobalLayout runs it again once the bounds change.
     */
    private void updateBaseMatrix() {
        if (rotateBitmap.getBitmap() == null) {
            return;
        }

        baseMatrix.reset();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float bitmapWidth = rotateBitmap.getWidth();
        float bitmapHeight = rotateBitmap.getHeight();

        float cropRectWidth = cutRectWidth;
        float cropRectHeight = cutRectHeight;
        float left = (viewWidth - cropRectWidth) / 2;
        float top = (viewHeight - cropRectHeight) / 2;
        cropRect = new RectF(left, top, left + cropRectWidth, top + cropRectHeight);

        baseMatrix.postConcat(rotateBitmap.getRotateMatrix());

        // With a given initial rect, the image is scaled to cover that rect and its top-left is
        // placed at the rect's top-left.
        if (initDisplayRect != null) {  // 内容选择完成传递过来的Rect
            float scale = Math.max(initDisplayRect.width() / bitmapWidth, initDisplayRect.height() / bitmapHeight);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate(initDisplayRect.left, initDisplayRect.top);
        } else {
            // The scale is chosen to cover the frame and is never below 1. A 1000x800 bitmap with
            // an 800x900 frame gives max(0.8, 1.125) = 1.125, so 1125x900, centred in the view. A
            // 2000x2000 bitmap would give 0.45, which is raised to 1.
            float scale = Math.max(cropRectWidth / bitmapWidth, cropRectHeight / bitmapHeight);
            if (scale < 1.0f) {
                scale = 1.0f;
            }
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - (bitmapWidth * scale)) / 2f, (viewHeight - (bitmapHeight * scale)) / 2f);
        }
        // Any drag or zoom is discarded whenever the base matrix is rebuilt, including on a layout
        // change.
        suppMatrix.reset();
        setImageMatrix(getDrawMatrix());
        RectF displayRectF = getDisplayRect(baseMatrix);
        if (displayRectF == null) {
            return;
        }
        // The smallest user zoom that still covers the frame. For a 1125x900 base display over an
        // 800x900 frame, max(0.71, 1.0) = 1.0.
        minScale = Math.max(cropRect.width()
                / displayRectF.width(),
                cropRect.height() / displayRectF.height());
        checkAndDisplayMatrix();
    }

    @Override
    public void onGlobalLayout() {
        int top = getTop();
        int bottom = getBottom();
        int left = getLeft();
        int right = getRight();
        // All four edges are compared, so moving the view without resizing it also rebuilds the
        // matrix.
        if (top != ivTop || bottom != ivBottom || left != ivLeft || right != ivRight) {
            updateBaseMatrix();
            ivTop = top;
            ivBottom = bottom;
            ivLeft = left;
            ivRight = right;
        }
    }

    /**
     * Ignored during a pinch or a scale animation. Otherwise the drag is applied with no bounds,
     * so the image may leave the frame until the finger lifts.
     */
    @Override
    public void onDrag(float dx, float dy) {
        if (gestureDetector.isScaling() || scaleAnimator.isRunning()) {
            return;
        }
        imgChangeComplete = false;
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getDrawMatrix());
    }

    /**
     * Releasing a drag starts the animated snap-back, unless scaling is still in progress.
     */
    @Override
    public void onDragUp() {
        if (gestureDetector.isScaling()) {
            return;
        }
        if (scaleAnimator.isRunning()) {
            return;
        }
        checkMatrixBoundsWithAnimation();
    }

    /**
     * Uses the same edge rule as checkMatrixBounds, but animates the offset. The updater starts
     * from a copy of suppMatrix and applies a fraction of dx and dy that goes from 0.1 to 1, so
     * the first frame already covers a tenth of the distance.
     */
    private void checkMatrixBoundsWithAnimation() {
        RectF drawRectF = getDisplayRect(getDrawMatrix());
        if (drawRectF == null) {
            return;
        }
        float dy = 0, dx = 0;
        if (drawRectF.top >= cropRect.top) {
            dy = -drawRectF.top + cropRect.top;
        } else if (drawRectF.bottom <= cropRect.bottom) {
            dy = cropRect.bottom - drawRectF.bottom;
        }

        if (drawRectF.left >= cropRect.left) {
            dx = -drawRectF.left + cropRect.left;
        } else if (drawRectF.right <= cropRect.right) {
            dx = cropRect.right - drawRectF.right;
        }

        if (dx != 0 || dy != 0) {
            translateAnimator.setFloatValues(0.1f, 1.0f);
            translateUpdater.setPrimaryMatrix(suppMatrix);
            translateUpdater.setEndValues(dx, dy);
            translateAnimator.start();
        } else {
            // Both offsets are zero here, so the translation leaves the matrix unchanged; this
            // branch only redisplays the image and sets imgChangeComplete.
            suppMatrix.postTranslate(dx, dy);
            checkAndDisplayMatrix();
        }
    }

    /**
     * Zooming in is capped so that the total user scale never exceeds maxScale. For example, a
     * current scale of 2.5 with a maximum of 3 limits a factor of 1.5 to 1.2, which gives 3.0.
     * Zooming out is not limited while the gesture lasts.
     */
    @Override
    public void onScale(float scale, float focusX, float focusY) {
        float currentScale = getScale();
        if (scale > 1.0f) {
            float maxScale = this.maxScale / currentScale;
            if (scale >= maxScale) {
                scale = maxScale;
            }
        }
        imgChangeComplete = false;
        suppMatrix.postScale(scale, scale, focusX, focusY);
        setImageMatrix(getDrawMatrix());
    }

    /**
     * If the factor is below minScale/currentScale, the animator scales the saved suppMatrix by a
     * value that goes from 1 to that ratio around the focus, so the final user scale equals
     * minScale. For example, a current scale of 0.8 with a minimum of 1 animates to a factor of
     * 1.25.
     */
    @Override
    public void onScaleUp(float scale, float focusX, float focusY) {
        float currentScale = getScale();
        float minimumScale = this.minScale / currentScale;
        if (scale < minimumScale) {
            scaleUpdater.setFocus(focusX, focusY);
            scaleUpdater.setPrimaryMatrix(suppMatrix);
            scaleAnimator.setDuration(animationTime);
            scaleAnimator.setFloatValues(1.0f, minimumScale);
            scaleAnimator.start();
        } else {
            imgChangeComplete = true;
        }
    }

    /**
     * From Lollipop on, drawing goes into an offscreen layer so the SRC border replaces only the
     * mask pixels in that layer before the layer is composited.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect == null) {
            return;
        }
        int saveCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
        }
        path.reset();
        path.addRect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom, Path.Direction.CW);
        drawClipRegion(canvas);
        borderPaint.setXfermode(xfermode);
        canvas.drawRoundRect(cropRect, borderCornerRadius, borderCornerRadius, borderPaint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Rounds to the nearest pixel; 269dp at density 3 is 807.
     */
    private int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * Four rectangles cover everything outside the frame. Each one reaches 2dp inside the frame
     * edge, so the mask overlaps the border stroke, which is centred on those edges.
     */
    private void drawClipRegion(Canvas canvas) {
        float padding = 2f;  // 2dp
        canvas.drawRect(0, 0,
                canvas.getWidth(),
                cropRect.top + dpToPx(padding),
                clipPaint);
        canvas.drawRect(0, cropRect.bottom - dpToPx(padding),
                canvas.getWidth(),
                canvas.getHeight(),
                clipPaint);
        canvas.drawRect(0, cropRect.top + dpToPx(padding),
                cropRect.left + dpToPx(padding),
                cropRect.bottom - dpToPx(padding),
                clipPaint);
        canvas.drawRect(cropRect.right - dpToPx(padding),
                cropRect.top + dpToPx(padding),
                canvas.getWidth(),
                cropRect.bottom - dpToPx(padding),
                clipPaint);
    }

    /**
     * Base is applied first and the user matrix second, so drags and focus points act in view
     * coordinates. Returns the shared drawMatrix instance, which the next call overwrites.
     */
    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix into the shared displayRect. Returns
     * null when there is no drawable.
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
     * Returns whatever the last mapping produced; nothing is recomputed here.
     */
    public RectF getDisplayRect(){
        return displayRect;
    }

    /**
     * The frame is inset by the full border width on each side; for example, a left of 100 with a
     * border of 15 gives 115.
     */
    public RectF getVisualCropRect() {
        RectF rect = new RectF();
        if(cropRect == null ){
            LogUtil.i(TAG,"getVisualCropRect --> cropRect is null");
            return null;
        }
        rect.left = cropRect.left + borderSize;
        rect.right = cropRect.right - borderSize;
        rect.top = cropRect.top + borderSize;
        rect.bottom = cropRect.bottom - borderSize;
        return rect;
    }

    /**
     * True only when no bounds correction is pending and the detector reports the pointer as up.
     */
    public boolean isImgChangeComplete(){
        LogUtil.d("imgChangeComplete:" + imgChangeComplete);
        return imgChangeComplete && gestureDetector.isUp();
    }

    /**
     * Takes effect the next time updateBaseMatrix runs, through init or a layout change.
     */
    public void setCutRectHeight(float cutRectHeight) {
        this.cutRectHeight = cutRectHeight;
    }

    public void setCutRectWidth(float cutRectWidth) {
        this.cutRectWidth = cutRectWidth;
    }

    /**
     * Each frame resets suppMatrix to the snapshot taken at start, so the animated value acts as
     * an absolute factor and never compounds.
     */
    private class ScaleAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
        private float focusX, focusY;
        private Matrix animatorMatrix = new Matrix();

        private void setFocus(float focalX, float focalY) {
            this.focusX = focalX;
            this.focusY = focalY;
        }

        private void setPrimaryMatrix(Matrix m) {
            animatorMatrix.set(m);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            suppMatrix.set(animatorMatrix);
            Float value = (Float) animation.getAnimatedValue();
            suppMatrix.postScale(value, value, focusX, focusY);
            setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Like the scale updater, this starts from a snapshot on every frame. It skips frames while a
     * pinch is active, leaving the gesture's matrix in place.
     */
    private class TranslateAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
        private Matrix animatorMatrix = new Matrix();
        private float translateX = 0,translateY = 0;

        private void setEndValues(float translateX, float translateY) {
            this.translateX = translateX;
            this.translateY = translateY;
        }

        private void setPrimaryMatrix(Matrix m){
            animatorMatrix.set(m);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if(gestureDetector.isScaling()){
                return;
            }
            suppMatrix.set(animatorMatrix);
            Float value = (Float) animation.getAnimatedValue();
            suppMatrix.postTranslate(translateX*value,translateY*value);
            setImageMatrix(getDrawMatrix());
        }
    }
}
