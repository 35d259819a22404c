/*
 * Shows its image cropped to a circle, with an optional stroked ring around it. Each image setter
 * converts the new image to a Bitmap and calls setup. setup builds a clamped BitmapShader,
 * computes the ring and image radii from the view size and border width, and fits the bitmap with
 * a center-crop matrix. onDraw then fills circles with that shader and with the border paint.
 * setup also runs on every size change, and isReady and pendingSetup defer it when a setter fires
 * during construction.
 */
package com.brirevan.omnibearingguard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.brirevan.omnibearingguard.R;

public class LocationCircle extends AppCompatImageView {

    private static final String TAG = "LocationCircleView";
    private static final boolean DEBUG = false;

    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int DEFAULT_STROKE_WIDTH = 2;
    private static final int DEFAULT_PADDING = 0;

    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private int mBitmapWidth, mBitmapHeight;
    private int borderColor = DEFAULT_BORDER_COLOR;
    /**
     * Starts at DEFAULT_PADDING (0) and is then overwritten from the border_width attribute; a
     * value of 0 draws no ring.
     */
    private int mBorderWidth = DEFAULT_PADDING;
    private float outerRadius, borderRadius;
    private ColorFilter mColorFilter;

    /**
     * When true, the image extends under the ring instead of being inset by the border width.
     */
    private boolean borderOverlay;
    /**
     * Neither field has an initializer, so a pendingSetup set while the superclass constructor
     * runs a setter survives field initialization and is seen by initVar.
     */
    private boolean isReady, pendingSetup;
    private final RectF drawableRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix mShaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    public LocationCircle(Context context) {
        this(context, null);
    }

    public LocationCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationCircle(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle);
        imagePaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(mBorderWidth);
        initVar();
    }

    private void initAttributes(Context context,
            AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.LocationCircle, defStyleAttr, 0);
        mBorderWidth = a.getDimensionPixelSize(
                R.styleable.LocationCircle_border_width, DEFAULT_PADDING);
        borderColor = a.getColor(
                R.styleable.LocationCircle_border_color, DEFAULT_BORDER_COLOR);
        borderOverlay = a.getBoolean(R.styleable.LocationCircle_border_overlay, false);
        a.recycle();
    }

    private void initVar() {
        // Calls the ImageView setter directly, because the override here only checks the type and
        // never stores it.
        super.setScaleType(SCALE_TYPE);
        isReady = true;
        // Runs the setup that a setter asked for while the superclass constructor was still
        // running.
        if (pendingSetup) {
            setup();
            pendingSetup = false;
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable
                    || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void setup() {
        // A setter called from the superclass constructor reaches this point before initVar has
        // run, so the work is only recorded.
        if (!isReady) {
            pendingSetup = true;
            return;
        }
        if (mBitmap == null) {
            return;
        }
        mBitmapShader = new BitmapShader(mBitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setShader(mBitmapShader);
        mBitmapHeight = mBitmap.getHeight();
        mBitmapWidth = mBitmap.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());

        // The stroke is centered on its radius, so subtracting one border width keeps the whole
        // ring inside the view: a 100x100 view with border 4 gives 48.
        borderRadius = Math.min((viewRect.height() - mBorderWidth) / 2, (viewRect.width() - mBorderWidth) / 2);

        drawableRect.set(viewRect);
        if (!borderOverlay) {
            // In the same example, the image rect becomes 92x92 starting at (4,4), so outerRadius
            // is 46 and the image meets the ring's inner edge.
            drawableRect.inset(mBorderWidth, mBorderWidth);
        }
        outerRadius = Math.min(drawableRect.height() / 2, drawableRect.width() / 2);
        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        mShaderMatrix.set(null);

        // Compares the two aspect ratios by cross multiplication instead of division; the bitmap
        // is scaled so it covers the rect, and the overflowing side is centered.
        if (mBitmapWidth * drawableRect.height() > drawableRect.width() * mBitmapHeight) {
            scale = drawableRect.height() / (float) mBitmapHeight;
            // For example, a 200x100 bitmap in that 92x92 rect is scaled by 0.92 to 184x92, which
            // gives dx -46.
            dx = (drawableRect.width() - mBitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / (float) mBitmapWidth;
            dy = (drawableRect.height() - mBitmapHeight * scale) * 0.5f;
        }

        mShaderMatrix.setScale(scale, scale);

        // Shifts by the rounded offset plus the rect origin; the int cast truncates toward zero,
        // so dx -46 becomes -45 and the total shift is 4 - 45 = -41.
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + drawableRect.left, (int) (dy + 0.5f) + drawableRect.top);
        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }


    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }


    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only CENTER_CROP is accepted, and passing it again changes nothing because initVar
        // already fixed the type.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // Both circles are centered on the view: the image circle is filled by the shader, and the
        // ring is stroked over it.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, imagePaint);

        if (mBorderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }


    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }


    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.mBorderWidth) {
            return;
        }
        // The radii and the image rect are recomputed only in setup, which runs on the next size
        // change or image change.
        this.mBorderWidth = borderWidth;
        borderPaint.setStrokeWidth(this.mBorderWidth);
        invalidate();
    }


    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The bitmap is used exactly as given, with none of the Drawable conversion the other
        // setters perform.
        mBitmap = bitmap;
        setup();
    }


    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        mBitmap = drawableToBitmap(getDrawable());
        setup();
    }


    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = drawableToBitmap(getDrawable());
        setup();
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = drawableToBitmap(drawable);
        setup();
    }


    @Override
    public void setColorFilter(ColorFilter cf) {
        // Filters are compared by reference, so an equal but distinct filter is still applied.
        if (cf == mColorFilter) {
            return;
        }
        mColorFilter = cf;
        imagePaint.setColorFilter(mColorFilter);
        invalidate();
    }
}
