/*
 * Draws a shadow band around the padded content area of a LinearLayout and, once a paint is set, a
 * rounded fill over that area. Each onDraw computes an outer rectangle, which is the content edge
 * pushed out by shadowWidth, and an inner rectangle inset from it by gradientRadius on each
 * shadowed side. Four stretched edge drawables fill the strips between the two rectangles, and one
 * radial GradientDrawable, re-centred for each corner, fills the corners. Nothing is drawn until
 * setShadowWidth gives a nonzero width. Because ViewGroup calls onDraw before drawing its
 * children, the children appear on top of the shadow.
 */
package com.brirevan.watch.view.location.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brirevan.watch.R;

/**
 * 圆角矩形带阴影布局
 */
public class LocationLinearShadowLayout extends LinearLayout{

    /**
     * Shadow thickness in pixels; while it is zero, onDraw skips all shadow and fill drawing.
     */
    private int shadowWidth = 0;
    private int cornerRadius = 0;
    /**
     * Set to cornerRadius + shadowWidth by setShadowWidth; it is the edge-strip thickness, the
     * side of each corner square and the radial gradient radius.
     */
    private int gradientRadius = 0;

    private Drawable shadowLeftDrawable;
    private Drawable shadowRightDrawable;
    private Drawable shadowTopDrawable;
    private Drawable shadowBottomDrawable;
    private GradientDrawable shadowCornerDrawable;

    private Rect shadowOuterRect = new Rect();
    private Rect shadowInnerRect = new Rect();


    private Paint paint;

    /**
     * Sides that get a shadow; a corner is drawn only when both of its adjoining sides are on.
     */
    private boolean left = true;
    private boolean top = true;
    private boolean right = true;
    private boolean bottom = true;

    public LocationLinearShadowLayout(Context context) {
        this(context, null);
    }

    public LocationLinearShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationLinearShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //初始化阴影素材
        shadowLeftDrawable = getContext().getResources().getDrawable(R.drawable.location_main_shadow_left);
        shadowRightDrawable = getContext().getResources().getDrawable(R.drawable.location_main_shadow_right);
        shadowTopDrawable = getContext().getResources().getDrawable(R.drawable.location_main_shadow_top);
        shadowBottomDrawable = getContext().getResources().getDrawable(R.drawable.location_main_shadow_bottom);
        // The corner resource must inflate to a GradientDrawable, or this cast throws.
        shadowCornerDrawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.location_main_shadow_corner);
        // LinearLayout skips onDraw by default, so without this the shadow would never appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 设置阴影宽度
     * @param shadowWidth 阴影宽度
     * @param cornerRadius 圆角半径
     */
    public void setShadowWidth(int shadowWidth, int cornerRadius){
        // Only stores values for the next draw and does not invalidate. Example: width 10 and
        // radius 8 give gradientRadius 18.
        this.shadowWidth = shadowWidth;
        this.cornerRadius = cornerRadius;
        this.gradientRadius = cornerRadius + shadowWidth;
    }

    /**
     * Like setShadowWidth, this only stores flags; a redraw must be triggered separately.
     */
    public void setShadow(boolean left, boolean top, boolean right, boolean bottom){
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowWidth != 0 && shadowLeftDrawable != null && shadowRightDrawable != null
                && shadowTopDrawable != null && shadowBottomDrawable != null
                && shadowCornerDrawable != null) {
            this.initShadowRect();
            this.drawLineShadow(canvas);
            this.drawCornerShadow(canvas);
            this.drawFrontColor(canvas);
        }
    }

    private void initShadowRect(){
        // Padding smaller than shadowWidth puts part of the shadow outside the view, where it is
        // clipped. Example: padding 20, size 300x200 and shadowWidth 10 give an outer rectangle of
        // (10,10,290,190).
        shadowOuterRect.left = getPaddingLeft() - shadowWidth;
        shadowOuterRect.top = getPaddingTop() - shadowWidth;
        shadowOuterRect.right = getWidth() - getPaddingRight() + shadowWidth;
        shadowOuterRect.bottom = getHeight() - getPaddingBottom() + shadowWidth;

        // A shadowed side is inset by gradientRadius to leave room for a corner. An unshadowed
        // side stays at the content edge, so the neighbouring strips run its full length. In the
        // example, with gradientRadius 18, the inner rectangle is (28,28,272,172).
        if (left){
            shadowInnerRect.left = shadowOuterRect.left + gradientRadius;
        }else {
            shadowInnerRect.left = getPaddingLeft();
        }
        if (top){
            shadowInnerRect.top = shadowOuterRect.top + gradientRadius;
        } else {
            shadowInnerRect.top = getPaddingTop();
        }
        if (right){
            shadowInnerRect.right = shadowOuterRect.right - gradientRadius;
        } else {
            shadowInnerRect.right = getWidth() - getPaddingRight();
        }
        if (bottom){
            shadowInnerRect.bottom = shadowOuterRect.bottom - gradientRadius;
        } else {
            shadowInnerRect.bottom = getHeight() - getPaddingBottom();
        }
    }

    /**
     * 绘制线性阴影
     * @param canvas 布局画布
     */
    public void drawLineShadow(Canvas canvas){
        // Each strip runs from the outer edge to the inner edge on its own side and spans the
        // inner rectangle's length. In the example the left strip is (10,28,28,172), so it reaches
        // cornerRadius into the content.
        if (left){
            shadowLeftDrawable.setBounds(shadowOuterRect.left, shadowInnerRect.top,
                    shadowInnerRect.left, shadowInnerRect.bottom);
            shadowLeftDrawable.draw(canvas);
        }

        if (right){
            shadowRightDrawable.setBounds(shadowInnerRect.right, shadowInnerRect.top,
                    shadowOuterRect.right, shadowInnerRect.bottom);
            shadowRightDrawable.draw(canvas);
        }

        if (top){
            shadowTopDrawable.setBounds(shadowInnerRect.left, shadowOuterRect.top,
                    shadowInnerRect.right, shadowInnerRect.top);
            shadowTopDrawable.draw(canvas);
        }

        if (bottom){
            shadowBottomDrawable.setBounds(shadowInnerRect.left, shadowInnerRect.bottom,
                    shadowInnerRect.right, shadowOuterRect.bottom);
            shadowBottomDrawable.draw(canvas);
        }
    }

    /**
     * 绘制四周角的阴影
     * @param canvas 布局画布
     */
    public void drawCornerShadow(Canvas canvas){
        // All four corners share one drawable, so its center and bounds are reset before each
        // draw. The center fraction places the gradient's origin at the square's corner that
        // touches the inner rectangle.
        shadowCornerDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        shadowCornerDrawable.setGradientRadius(gradientRadius);

        if (left && top) {
            //绘制左上角的阴影
            shadowCornerDrawable.setGradientCenter(1f, 1f);
            // Example: the top-left square is (10,10,28,28), and its center fraction (1,1) puts
            // the origin at (28,28).
            shadowCornerDrawable.setBounds(shadowOuterRect.left, shadowOuterRect.top,
                    shadowOuterRect.left + gradientRadius, shadowOuterRect.top + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }

        if (right && top) {
            //绘制右上角阴影
            shadowCornerDrawable.setGradientCenter(0f, 1f);
            shadowCornerDrawable.setBounds(shadowInnerRect.right, shadowOuterRect.top,
                    shadowInnerRect.right + gradientRadius, shadowOuterRect.top + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }

        if (left && bottom) {
            //绘制左下角阴影
            shadowCornerDrawable.setGradientCenter(1f, 0f);
            shadowCornerDrawable.setBounds(shadowOuterRect.left, shadowInnerRect.bottom,
                    shadowOuterRect.left + gradientRadius, shadowInnerRect.bottom + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }

        if (right && bottom) {
            //绘制右下角阴影
            shadowCornerDrawable.setGradientCenter(0f, 0f);
            shadowCornerDrawable.setBounds(shadowInnerRect.right, shadowInnerRect.bottom,
                    shadowInnerRect.right + gradientRadius, shadowInnerRect.bottom + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }
    }

    private void drawFrontColor(Canvas canvas){
        // Runs only after paint has been assigned; the fill covers the padded content with corners
        // of radius cornerRadius.
        if (paint != null){
            RectF rectF = new RectF();
            rectF.left = getPaddingLeft();
            rectF.top = getPaddingTop();
            rectF.right = getWidth() - getPaddingRight();
            rectF.bottom = getHeight() - getPaddingBottom();
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }
}
