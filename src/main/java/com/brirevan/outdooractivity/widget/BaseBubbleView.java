/*
 * Base for a FrameLayout whose children are clipped to a bubble shape with an arrow, plus an
 * optional outline. On each dispatchDraw, the subclass's drawBubble paints the shape into an
 * offscreen bitmap. The background and children are drawn into a separate layer, and the bitmap
 * then masks that layer with DST_IN, keeping only pixels inside the shape. Subclasses supply the
 * shape, the padding that keeps children off the arrow, and the placement inside a RelativeLayout;
 * they set location and arrowOffset, which drawBubble then reads.
 */
package com.brirevan.outdooractivity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brirevan.common.util.DensityUtil;
import com.brirevan.outdooractivity.R;

/**
 * 带箭头气泡View
 */
public abstract class BaseBubbleView extends FrameLayout {

    private static final String TAG = "BubbleBaseView";

    /**
     * Holds the bubble shape used as the mask; replaced on every draw.
     */
    protected Bitmap bitmap;
    protected Canvas bitmapCanvas;

    protected int mWidth;
    protected int mHeight;

    protected Paint mPaint;

    protected RelativeLayout parentLayout;

    // 圆角
    protected int mRoundRadius;
    protected boolean detached;
    /**
     * drawBubble picks the arrow position from this: 0 left, 1 centred, 2 right.
     */
    protected int location;//位置 0 靠近屏幕左边 2靠近屏幕右边 1居中

    protected Path bubblePath;//气泡路径
    protected Path arrowPath;

    protected RectF bodyRect;

    protected PorterDuffXfermode xfermode;

    protected PaintFlagsDrawFilter drawFilter;

    protected int arrowHeight;//三角形高

    /**
     * Set by the subclass when it places the view, so the arrow can line up with the anchor.
     */
    protected int arrowOffset;//三角形与气泡边缘的距离

    private TouchListener touchListener;

    /**
     * Minimum gap kept between the bubble and the left and right screen edges when placing it; 20
     * dp unless set in XML.
     */
    protected int blankSpaceWidth;
    //外边框
    protected Paint borderPaint;
    //外边框颜色
    protected int borderColor;
    //底色
    protected int backgroundColor;
    //是否显示边框
    protected boolean showBorder;

    //文字距离边框左侧距离
    protected  int leftPadding;
    //文字距离边框右侧距离
    protected  int rightPadding;

    public TouchListener getTouchListener() {
        return touchListener;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public BaseBubbleView(@NonNull Context context) {
        this(context, null);
    }

    public BaseBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Every attribute is optional: background defaults to 0 (no fill), corner radius to 3 dp
        // and text paddings to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseBubbleView);
        backgroundColor = ta.getColor(R.styleable.BaseBubbleView_BubbleView_backgroundColor, 0);
        blankSpaceWidth = ta.getDimensionPixelOffset(R.styleable.BaseBubbleView_BubbleView_blank_space_width,
                DensityUtil.dipToPixels(getContext(), 20));
        mRoundRadius = ta.getDimensionPixelOffset(R.styleable.BaseBubbleView_BubbleView_roundRadius, DensityUtil.dipToPixels(context, 3));
        leftPadding = ta.getDimensionPixelOffset(R.styleable.BaseBubbleView_BubbleView_leftTextPadding, DensityUtil.dipToPixels(context, 0));
        rightPadding = ta.getDimensionPixelOffset(R.styleable.BaseBubbleView_BubbleView_rightTextPadding, DensityUtil.dipToPixels(context, 0));
        ta.recycle();
        bitmapCanvas = new Canvas();
        bubblePath = new Path();
        arrowPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // mPaint keeps its default opaque colour, so the shape drawn into the mask bitmap has full
        // alpha where the bubble is.
        mPaint.setAntiAlias(true);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(0.5f);
        borderColor = getResources().getColor(R.color.bg_bubble);
        borderPaint.setColor(borderColor);
        bodyRect = new RectF();
        // DST_IN keeps destination pixels only where the source (the mask bitmap) is opaque.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // Adds anti-aliasing and bitmap filtering to every paint used on the canvas, so the masked
        // edges come out smooth.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        arrowHeight = DensityUtil.dipToPixels(getContext(), 4);
        // Called from the constructor, after arrowHeight is set, because a subclass's padding can
        // depend on it.
        applyPadding(rightPadding, leftPadding);

        showBorder = true;

        // Software rendering is set so the offscreen layer and the xfermode mask draw as described
        // here.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setLoadingBackColor(int backColor){
        // Takes a colour resource id; zero or negative clears the fill, and drawBackground then
        // skips it.
        if(backColor<= 0){
            backgroundColor = 0;
        }else{
            backgroundColor = getResources().getColor(backColor);

        }
    }

    public void setBorderColor(int color){
        // Takes a colour resource id; zero or negative sets borderColor to 0, which turns off the
        // outline in dispatchDraw, while the paint keeps its last colour.
        if(color<= 0){
            borderColor = 0;
        }else{
            borderColor = getResources().getColor(color);
            borderPaint.setColor(borderColor);
        }
    }

    /**
     * Rebuilds the mask and reapplies padding, then redraws; call after changing radius, location
     * or padding.
     */
    public void updateView() {
        rebuildBitmap();
        applyPadding(rightPadding, leftPadding);
        invalidate();
    }

    /**
     * @param radius 圆角半径
     */
    public void setRoundRadius(int radius) {
        // The argument is in dp and is stored in pixels.
        this.mRoundRadius = DensityUtil.dipToPixels(getContext(), radius);
    }

    protected abstract void attachToLayout(RelativeLayout layout, RectF anchorRect, int width, int height);

    protected abstract void drawBubble(Canvas canvas);

    protected abstract void applyPadding(int r, int l);

    public void setLocation(int location) {
        this.location = location;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
    }

    /**
     * Recycles the previous mask before making a new one, so each draw has only one bitmap alive;
     * with a zero size no new bitmap is made.
     */
    private void rebuildBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (mWidth == 0 || mHeight == 0) {
            return;
        }
        bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        bitmapCanvas.setBitmap(bitmap);
        drawBubble(bitmapCanvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The mask is rebuilt on every draw so it matches the current size, location and
        // arrowOffset.
        rebuildBitmap();
        canvas.setDrawFilter(drawFilter);
        // An offscreen layer confines the DST_IN mask to this view's own pixels instead of also
        // cutting into what lies beneath.
        int saveCount = canvas.saveLayerAlpha(0, 0, mWidth, mHeight, 0xFF,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        drawBackground(canvas);
        super.dispatchDraw(canvas);
        // Applying the mask after the children means both background and children are clipped to
        // the bubble; the xfermode is cleared straight after so later uses of mPaint draw
        // normally.
        mPaint.setXfermode(xfermode);
        canvas.drawBitmap(bitmap, 0, 0, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);

        // The outline is drawn after restoring, so the mask does not trim it; it needs API 19 or
        // later, showBorder and a non-zero borderColor.
        if(showBorder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && borderColor != 0)
            canvas.drawPath(bubblePath, borderPaint);
    }

    private void drawBackground(Canvas canvas) {
        if(backgroundColor != 0){
            canvas.drawColor(backgroundColor);
        }
    }

    public boolean isDetached() {
        return detached;
    }

    /**
     * Remembers the layout and removes this view from it; attachToLayout calls this first, so
     * re-attaching does not add the view twice.
     */
    public void detachFromLayout(RelativeLayout layout) {
        parentLayout = layout;
        layout.removeView(this);
        detached = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move events are forwarded to the listener and consumed; all others go to the
        // default handling.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
            if (touchListener != null) {
                touchListener.onTouchListener(event);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface TouchListener {
        void onTouchListener(MotionEvent event);
    }
}
