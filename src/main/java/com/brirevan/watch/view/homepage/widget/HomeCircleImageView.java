/*
 * Draws its image as an antialiased circle through a BitmapShader, with a translucent ring around
 * it and an optional dark cap at the bottom that holds centred white text. Every image setter
 * turns the drawable into a bitmap and calls setupShader. setupShader sizes the circle and ring
 * from the current view size and builds the center-crop shader matrix, and onSizeChanged repeats
 * that after layout. onDraw only paints from the state setupShader left. The scale type is fixed
 * to CENTER_CROP, and adjustViewBounds cannot be enabled.
 */
package com.brirevan.watch.view.homepage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HomeCircleImageView extends ImageView {
    private static final String TAG = "HomeCircleImageView";


    private static final int DEFAULT_SHADOW_RADIUS = 2;
    private static final int DEFAULT_BORDER_WIDTH = 5;
    private static final int UNSET_COLOR = -1;
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private final RectF borderRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor=UNSET_COLOR;
    private int borderWidth=DEFAULT_BORDER_WIDTH;
    private BitmapShader bitmapShader;
    private int bitmapWidth;
    private int bitmapHeight;

    private float circleRadius;
    private float borderRadius;

    /**
     * These flags have no field initializers, so a value set while the superclass constructor runs
     * is not reset afterwards. init relies on that to run a setup that was deferred at that point.
     */
    private boolean initialized;
    private boolean pendingSetup;
    private Bitmap bitmap;

    private String flagText;
    private final Paint flagArcPaint = new Paint();
    private final TextPaint flagTextPaint = new TextPaint();
    private boolean showFlag=false;
    private Rect textBounds=new Rect();

    public HomeCircleImageView(Context context) {
        super(context);

        init();
    }

    public HomeCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * Returns a BitmapDrawable's own bitmap. Any other drawable is rendered onto a new ARGB_8888
     * bitmap of its intrinsic size, or onto a 2x2 bitmap for a ColorDrawable or a drawable with no
     * positive intrinsic size. A null drawable or an OutOfMemoryError yields null, which makes
     * setupShader skip building a shader.
     */
    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    if (drawable instanceof ColorDrawable
                            || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                        bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
                    } else {
                        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    }

                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }


    private void init() {
        // Calls the superclass setter directly because this class's setScaleType override only
        // validates the type and never applies it.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        initialized = true;

        if (pendingSetup) {
            setupShader();
            pendingSetup = false;
        }
    }

    /**
     * The ring radius, inner rectangle and circle radius come from getWidth and getHeight, so they
     * are only right once the view has a size; that is why onSizeChanged calls this again. Example
     * with a 100x100 view and borderWidth 5: borderRadius is min(95/2, 95/2) = 47.5, borderRect is
     * (5,5,95,95) and circleRadius is 45. A 5px stroke centred at 47.5 spans 45 to 50, so the ring
     * hugs the image circle and ends at the view edge.
     */
    private void setupShader() {
        if (!initialized) {
            pendingSetup = true;
            return;
        }

        // With no bitmap nothing is rebuilt, and the earlier shader and radii stay as they were.
        if (bitmap == null) {
            return;
        }

        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        // An alpha of 178 out of 255, about 70%, still applies after a shader is attached, because
        // a shaded paint keeps using its own alpha.
        borderPaint.setAlpha(178);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());


        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);
        borderRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        circleRadius = Math.min(borderRect.height() / 2.0f, borderRect.width() / 2.0f);

        flagArcPaint.setColor(0x66000000);
        flagArcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        flagTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        flagTextPaint.setTextAlign(Paint.Align.CENTER);
        flagTextPaint.setColor(Color.WHITE);
        // 18 scaled by the display density, which is 18dp expressed in pixels.
        flagTextPaint.setTextSize(18 * getResources().getDisplayMetrics().density);


        // Both gradient stops are white, so the ring's colour comes from this shader rather than
        // from the paint colour, with the 178 alpha applied on top.
        sweepShader=new SweepGradient(getWidth()/2,getHeight()/2, new int[]{Color.rgb(0xff, 0xff, 0xff),Color.rgb(0xff, 0xff, 0xff)}, null);
        borderPaint.setShader(sweepShader);

        // This must follow the creation of bitmapShader above, because updateShaderMatrix sets
        // that shader's local matrix.
        updateShaderMatrix();

        invalidate();
    }


    Shader sweepShader = null;

    /**
     * Center-crop mapping: scales the bitmap so it covers borderRect in both directions, centres
     * the overflow, then shifts by borderWidth to borderRect's top-left corner. Example: a 200x100
     * bitmap in a 90x90 borderRect takes the first branch, since 200*90 > 90*100. The scale is
     * 0.9, the scaled width of 180 gives dx = -45, and the x translation is (int)(-44.5) + 5 = -44
     * + 5 = -39.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0, dy = 0;

        shaderMatrix.set(null);

        if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
            scale = borderRect.height() / (float) bitmapHeight;
            dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = borderRect.width() / (float) bitmapWidth;
            dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * Nothing is drawn without a drawable. The image circle uses circleRadius and the ring uses
     * borderRadius, both centred on the view's middle using integer-divided coordinates.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, bitmapPaint);

        if (borderWidth != 0) {
            // The save, rotate and restore sequence turns only the ring by 20 degrees about the
            // centre, which moves where the sweep gradient starts, and leaves later drawing
            // unrotated.
            canvas.save();
            canvas.rotate(20,getWidth()/2,getHeight()/2);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
            canvas.restore();
        }

        if(showFlag&&flagText!=null)
        {
            int sweepAngle;
            int startAngle;
            sweepAngle=100;
            // Android measures arc angles clockwise from the 3 o'clock direction, so a start of 40
            // with a sweep of 100 covers 40 to 140 degrees, an arc centred on the bottom point.
            // With useCenter false, the default fill style paints the segment between that arc and
            // its chord.
            startAngle=(180-sweepAngle)/2;

            canvas.drawArc(viewRect,startAngle,sweepAngle,false,flagArcPaint);
            // The text baseline sits halfway between the chord and the view's bottom. The chord
            // end at 40 degrees lies at y = h/2 + (h/2)·cos 50°, and its midpoint to h is (3 + cos
            // 50°)·h/4. For h = 100 that is about 91.1, then lowered by a third of the measured
            // text height.
            flagTextPaint.getTextBounds(flagText,0,flagText.length(),textBounds);
            // 0.8726646259971648 rad is 50 degrees
            canvas.drawText(flagText, getWidth() / 2,
                    (3 + (float) Math.cos(0.8726646259971648)) * getHeight() / 4 + textBounds.height() / 3,
                    flagTextPaint);

        }
    }

    /**
     * Recomputes the radii and the shader matrix for the new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupShader();
    }

    /**
     * Passing true throws. Passing false is accepted but is not forwarded to the superclass.
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * Returns early on an unchanged value. Otherwise it updates only the paint colour and requests
     * a redraw, without calling setupShader.
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }



    /**
     * Rebuilds through setupShader because borderRadius, borderRect, circleRadius and the shader
     * translation all depend on the width. A width of 0 makes onDraw skip the ring.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        setupShader();
    }

    /**
     * The text is drawn only while setShowFlag(true) is also in effect; null hides it.
     */
    public void setFlagText(String flagText) {
        this.flagText=flagText;
        invalidate();
    }

    /**
     * Each image setter calls the superclass first, so that getDrawable reflects the new image,
     * then refreshes the cached bitmap and rebuilds the shader.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        setupShader();
    }

    /**
     * getDrawable is read after the superclass has resolved the resource id into a drawable.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        setupShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        setupShader();
    }

    /**
     * Any type other than CENTER_CROP throws. CENTER_CROP itself is accepted without calling the
     * superclass, because init already applied it.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    public void setShowFlag(boolean show){
        this.showFlag=show;
        invalidate();
    }
}
