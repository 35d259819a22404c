/*
 * Draws a card-like background: a shadowed rectangle is clipped by a mask whose top two corners
 * are rounded and which has a round notch cut into each side where the header meets the body, with
 * an optional dashed line joining the notches. Sizes and colors are read from layout attributes
 * once, at construction. Each onDraw rebuilds the mask into a fresh view-sized bitmap through a
 * reused Canvas, draws the shadow into an offscreen layer, and applies the mask with DST_IN, so
 * only shadow pixels under opaque mask pixels remain. Drawing relies on the width and height
 * stored by onSizeChanged, and setHeadHeight moves the notches and asks for a redraw.
 */
package com.brirevan.location.view.widget.bottomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.location.R;
import com.brirevan.widget.utils.util.DimenUtil;

/**
 * @desc 轨迹bottomview，自定义view画bitmap的圆角蒙版
 */
public class TrajectoryView extends View {

    private Paint paint;
    private Paint mShadowPaint;
    /**
     * Offscreen canvas used only to paint the mask into the bitmap; it is separate from the canvas
     * that onDraw receives.
     */
    private Canvas canvas;
    private Path roundPath;
    private Path leftCutPath;
    private Path rightCutPath;
    private Path dashPath;
    /** 左右阴影最左右的像素数 */
    private int shadowWidth;
    /** 左右圆弧半径 */
    private int mRoundRadius;
    /** 视图的高度与宽度 */
    private int mHeight, mWidth;
    /** 头部高度（背景颜色不同的那一栏） */
    private int headHeight;
    /**
     * Mask bitmap, replaced on every draw; the previous one is recycled first.
     */
    private Bitmap bitmap;
    /** 虚线画笔 */
    private Paint dashPaint;
    /** 虚线颜色 */
    private int dashColor;
    /** 虚线宽度 */
    private float dashWidth;
    /** 虚线高度 */
    private float dashHeight;
    /** 两段虚线之间的距离 */
    private float dashPadding;
    /**
     * Fill color of the shadowed rectangle; when the attribute is missing it is 0, a fully
     * transparent color.
     */
    private int backgroundColor;
    private PorterDuffXfermode xfermode;
    private PaintFlagsDrawFilter drawFilter;
    private int shadowColor;
    /**
     * Radius of the mask's and the shadow's top corners, kept separate from mRoundRadius, which
     * sizes the side notches.
     */
    private int connerRadius;

    public TrajectoryView(Context context) {
        this(context, null);
    }

    public TrajectoryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrajectoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        // 读取布局中的属性
        readAttributes(context, attr);
        canvas = new Canvas();
        // The same paint fills the mask path in drawMask with no transfer mode, and composites the
        // mask bitmap in onDraw with DST_IN.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // 初始化虚线画笔
        dashPaint = new Paint();
        dashPaint.setColor(dashColor);
        dashPaint.setStrokeWidth(dashHeight);
        dashPaint.setStyle(Paint.Style.STROKE);
        // The intervals alternate dashWidth drawn and dashPadding skipped, which gives 2dp dashes
        // with 1dp gaps by default.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashPadding}, 0));
        dashPaint.setAntiAlias(true);
        // 初始化阴影画笔
        mShadowPaint = new Paint();
        mShadowPaint.setColor(backgroundColor);
        // Blur radius of 5 pixels with no offset, so the shadow spreads evenly on every side of
        // the rectangle.
        mShadowPaint.setShadowLayer(5f, 0, 0, shadowColor);
        // 初始化各个路径对象
        roundPath = new Path();
        leftCutPath = new Path();
        rightCutPath = new Path();
        dashPath = new Path();
        // 位图方块与蒙版可以相交的区域设置了蒙版
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // 抗锯齿及位图过滤
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        // 关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 读取布局中设置的属性
     *
     * @param context
     * @param attr
     */
    private void readAttributes(Context context, AttributeSet attr) {
        TypedArray ta = context.obtainStyledAttributes(attr,
                R.styleable.TrajectoryView);
        backgroundColor = ta.getColor(R.styleable.TrajectoryView_backgroundColor, 0);
        connerRadius = ta.getDimensionPixelOffset(R.styleable.TrajectoryView_connerRadius, DimenUtil.dp2Px(context, 10));
        mRoundRadius = ta.getDimensionPixelOffset(R.styleable.TrajectoryView_roundRadius, DimenUtil.dp2Px(context, 10));
        headHeight = ta.getDimensionPixelOffset(R.styleable.TrajectoryView_headHeight, DimenUtil.dp2Px(context, 68));
        // getDimensionPixelOffset truncates to whole pixels, so the float dash sizes also hold
        // integer values.
        dashHeight = ta.getDimensionPixelOffset(R.styleable.TrajectoryView_dashHeight, DimenUtil.dp2Px(context, 0.5f));
        dashWidth = ta.getDimensionPixelOffset(R.styleable.TrajectoryView_dashWith, DimenUtil.dp2Px(context, 2));
        dashPadding = ta.getDimensionPixelOffset(R.styleable.TrajectoryView_dashPadding, DimenUtil.dp2Px(context, 1));
        dashColor = ta.getColor(R.styleable.TrajectoryView_dashColor, 0);
        shadowColor = ta.getColor(R.styleable.TrajectoryView_shadowColor, 0);
        shadowWidth = ta.getDimensionPixelOffset(R.styleable.TrajectoryView_shadowWidth, DimenUtil.dp2Px(context, 2));
        // Returns the TypedArray to the framework; it must come after the last read.
        ta.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The mask is rebuilt before any drawing, so it always matches the current size and head
        // height.
        updateBitmap();
        // 画笔绘制
        canvas.setDrawFilter(drawFilter);
        // 保存当前图层
        int count = canvas.saveLayerAlpha(0, 0, mWidth, mHeight, 255, Canvas.MATRIX_SAVE_FLAG|
                Canvas.CLIP_SAVE_FLAG|Canvas.HAS_ALPHA_LAYER_SAVE_FLAG|Canvas.FULL_COLOR_LAYER_SAVE_FLAG|
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // 画背景阴影
        drawShadow(canvas);
        /* 把画笔的两种效果DST和SRC进行组合
         * PorterDuff.Mode.DST_IN
         * 显示两图交集部分的上层图像
         * */
        paint.setXfermode(xfermode);
        // 画蒙版
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // 感觉恢复图层
        canvas.restoreToCount(count);
        // 在恢复图层后将图层取消，后面各部分画笔可以正常使用
        paint.setXfermode(null);
        // 画虚线
        if (dashColor != 0) {
            // The line runs between the inner edges of the two notch circles at their center
            // height; for example, with width 400, shadowWidth 4, radius 20 and headHeight 136 it
            // goes from (24,156) to (376,156). drawMask reset dashPath earlier in this frame, so
            // segments do not pile up.
            dashPath.moveTo(mRoundRadius + shadowWidth, mRoundRadius + headHeight);
            dashPath.lineTo(mWidth - mRoundRadius - shadowWidth, mRoundRadius + headHeight);
            canvas.drawPath(dashPath, dashPaint);
        }
    }

    private void updateBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // A fresh ARGB bitmap is made each frame; a zero width or height makes Bitmap.createBitmap
        // throw.
        bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawMask(canvas);
    }

    /**
     * 绘制阴影
     *
     * @param canvas
     */
    private void drawShadow(Canvas canvas) {
        // Left, top and right are inset by shadowWidth to leave room for the blur, and the bottom
        // extends four shadowWidths past the view, so the bottom edge and its corners fall
        // outside; for example, with w=400, h=300 and shadowWidth 4 the rectangle is
        // (4,4,396,316).
        canvas.drawRoundRect(new RectF(shadowWidth, shadowWidth, mWidth - shadowWidth, mHeight + shadowWidth * 4),
                connerRadius, connerRadius, mShadowPaint);
    }

    /**
     * 画四角及左右四个圆弧的圆角蒙板
     *
     * 将圆角蒙板化作一个bitmap作为画笔的mask
     *
     * @param canvas
     */
    private void drawMask(Canvas canvas) {
        roundPath.reset();
        leftCutPath.reset();
        rightCutPath.reset();
        dashPath.reset();
        // The radii go in pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // top corners are rounded.
        float[] radii = {connerRadius, connerRadius, connerRadius, connerRadius, 0, 0, 0, 0};
        RectF rect = new RectF(0, 0, mWidth, mHeight);
        roundPath.addRoundRect(rect, radii, Path.Direction.CW);
        leftCutPath.moveTo(shadowWidth, mRoundRadius + headHeight);
        // The circle is centered shadowWidth in from the left edge at the header boundary, so
        // about half of it lies inside the mask and becomes the notch.
        leftCutPath.addCircle(shadowWidth, mRoundRadius + headHeight, mRoundRadius, Path.Direction.CCW);
        // Path.op with XOR keeps only the area covered by exactly one shape, which removes the
        // circle from the rectangle. The older fallback appends the counter-clockwise circle to
        // the clockwise rectangle, and under the default winding fill their overlap nets to zero,
        // which also leaves a hole.
        if (Build.VERSION.SDK_INT >= 19) {
            roundPath.op(leftCutPath, Path.Op.XOR);
        } else {
            roundPath.addPath(leftCutPath);
        }
        rightCutPath.moveTo(mWidth - shadowWidth, mRoundRadius + headHeight);
        rightCutPath.addCircle(mWidth - shadowWidth, mRoundRadius + headHeight, mRoundRadius, Path.Direction.CCW);
        if (Build.VERSION.SDK_INT >= 19) {
            roundPath.op(rightCutPath, Path.Op.XOR);
        } else {
            roundPath.addPath(rightCutPath);
        }
        canvas.drawPath(roundPath, paint);
    }

    /**
     * While the view is GONE the new value is dropped and the old height stays; otherwise
     * invalidate leads to onDraw rebuilding the mask with the notches at the new height.
     */
    public void setHeadHeight(int headHeight) {
        if (getVisibility() == GONE) {
            return;
        }
        this.headHeight = headHeight;
        invalidate();
    }

}
