/*
 * Draws a soft shadow around the padded content area of a frame layout, using four edge drawables
 * and one radial-gradient corner drawable loaded from resources. setShadowWidth sets the shadow
 * width and corner radius in dp, and setShadow picks which sides get a shadow. Each onDraw
 * computes an outer rectangle, which is the padded area pushed out by the shadow width, and an
 * inner rectangle inset from it by corner radius plus shadow width. It then fills the strips
 * between the two for each enabled side, and the corner squares where two enabled sides meet.
 * Because onDraw runs before the children are drawn, the shadow appears beneath them.
 */
package com.brirevan.dailyexercise.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brirevan.dailyexercise.R;

/**
 * Desc: 阴影的实现
 *
 */
public class ShadowFrameLayout extends FrameLayout {

    /**
     *
     * Left drawable.
     */
    private Drawable shadowLeftDrawable;

    /**
     * Right drawable.
     */
    private Drawable shadowRightDrawable;

    /**
     * Top Drawable.
     */
    private Drawable shadowTopDrawable;

    /**
     * Bottom Drawable.
     */
    private Drawable shadowBottomDrawable;

    /**
     * corner Drawable.
     */
    private GradientDrawable shadowCornerDrawable;

    /**
     * The by default shadow size.
     */
    private int shadowWidth = 0;

    /**
     * The by default corner radius.
     */
    private int cornerRadius = 0;

    /**
     * cornerRadius plus shadowWidth.
     */
    private int gradientRadius = 0;

    /**
     * The outer and inner rect of this shadow.
     */
    private Rect shadowOuterRect = new Rect();
    /**
     * The outer rectangle is the shadow's outer boundary; the inner rectangle marks where the edge
     * strips end and the corner squares begin.
     */
    private Rect shadowInnerRect = new Rect();

    /**
     * Whether to show shadow.
     */
    private boolean left = true;
    private boolean top = true;
    private boolean right = true;
    private boolean bottom = true;


    /**
     * Delegates with a default style attribute of 0.
     */
    public ShadowFrameLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        shadowLeftDrawable = getContext().getResources().getDrawable(R.drawable.exercise_bg_chart_shadow_left);
        shadowRightDrawable = getContext().getResources().getDrawable(R.drawable.exercise_bg_chart_shadow_right);
        shadowTopDrawable = getContext().getResources().getDrawable(R.drawable.exercise_bg_chart_shadow_top);
        shadowBottomDrawable = getContext().getResources().getDrawable(R.drawable.exercise_bg_chart_shadow_bottom);
        shadowCornerDrawable = (GradientDrawable)getContext().getResources().getDrawable(R.drawable.exercise_bg_chart_shadow_corner);
        // A FrameLayout skips onDraw by default; clearing this flag lets the shadow be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Set shadow width & corner radius.
     *
     * @param shadowWidth  The width of shadow.
     * @param cornerRadius The corner radius of shadow.
     */
    public void setShadowWidth(int shadowWidth, int cornerRadius){
        // Both values are converted from dp; e.g. 8 and 4 at density 2 give 16 and 8 px, so
        // gradientRadius is 24.
        this.shadowWidth = dpToPx(shadowWidth);
        this.cornerRadius = dpToPx(cornerRadius);
        this.gradientRadius = this.cornerRadius + this.shadowWidth;
    }

    /**
     * Only stores the flags; they take effect on the next draw.
     */
    public void setShadow(boolean left , boolean top, boolean right, boolean bottom){
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * 绘制阴影
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The default width of 0, or any drawable that failed to load, draws nothing.
        if(shadowWidth == 0 ||
           shadowLeftDrawable == null ||
           shadowRightDrawable == null||
           shadowTopDrawable == null  ||
           shadowBottomDrawable == null||
           shadowCornerDrawable == null) return;
        initShadowRect();
        drawLineShadow(canvas);
        drawCornerShadow(canvas);
        
    }

    private void initShadowRect(){
        // The padding area is where the shadow falls; with 16 px padding and 16 px shadow, the
        // outer left edge is 0.
        shadowOuterRect.left = getPaddingLeft() - shadowWidth;
        shadowOuterRect.top = getPaddingTop() - shadowWidth;
        shadowOuterRect.right = getWidth() - getPaddingRight() + shadowWidth;
        shadowOuterRect.bottom = getHeight() - getPaddingBottom() + shadowWidth;

        // Enabled sides are inset by gradientRadius to leave room for the corner square; disabled
        // sides sit flush with the padded edge, so the other strips run to it. With the example
        // numbers, the inner left edge is 24.
        if(left)
            shadowInnerRect.left = shadowOuterRect.left + gradientRadius;
        else
            shadowInnerRect.left = getPaddingLeft();

        if(top)
            shadowInnerRect.top = shadowOuterRect.top + gradientRadius;
        else
            shadowInnerRect.top = getPaddingTop();
        if(right)
            shadowInnerRect.right = shadowOuterRect.right - gradientRadius;
        else
            shadowInnerRect.right = getWidth() - getPaddingRight();

        if(bottom)
            shadowInnerRect.bottom = shadowOuterRect.bottom - gradientRadius;
        else
            shadowInnerRect.bottom = getHeight() - getPaddingBottom();
    }

    public void drawLineShadow(Canvas canvas){
        if(left) {
            // Each edge strip spans the inner rectangle's length and the gap between outer and
            // inner on its own side.
            shadowLeftDrawable.setBounds(shadowOuterRect.left, shadowInnerRect.top, shadowInnerRect.left, shadowInnerRect.bottom);
            shadowLeftDrawable.draw(canvas);
        }

        if(right) {
            shadowRightDrawable.setBounds(shadowInnerRect.right, shadowInnerRect.top, shadowOuterRect.right, shadowInnerRect.bottom);
            shadowRightDrawable.draw(canvas);
        }

        if(top){
            shadowTopDrawable.setBounds(shadowInnerRect.left, shadowOuterRect.top, shadowInnerRect.right, shadowInnerRect.top);
            shadowTopDrawable.draw(canvas);
        }

        if(bottom){
        shadowBottomDrawable.setBounds(shadowInnerRect.left, shadowInnerRect.bottom, shadowInnerRect.right, shadowOuterRect.bottom);
        shadowBottomDrawable.draw(canvas);
        }

    }

    public void drawCornerShadow(Canvas canvas){
        // One drawable serves all four corners, so its centre and bounds are reset before each
        // draw.
        shadowCornerDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        shadowCornerDrawable.setGradientRadius(gradientRadius);

        if(left && top) {
            // The gradient centre is set at the corner nearest the content, here the bottom-right
            // of the square, so the shadow fades outward.
            shadowCornerDrawable.setGradientCenter(1, 1);//左上角
            shadowCornerDrawable.setBounds(shadowOuterRect.left, shadowOuterRect.top, shadowOuterRect.left + gradientRadius, shadowOuterRect.top + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }

        if(right && top) {
            shadowCornerDrawable.setGradientCenter(0, 1);//右上角
            // The corner squares on the right start at the inner right edge and extend
            // gradientRadius outward.
            shadowCornerDrawable.setBounds(shadowInnerRect.right, shadowOuterRect.top, shadowInnerRect.right + gradientRadius, shadowOuterRect.top + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }

        if(left && bottom) {
            shadowCornerDrawable.setGradientCenter(1, 0);//左下角
            // The corner squares at the bottom start at the inner bottom edge.
            shadowCornerDrawable.setBounds(shadowOuterRect.left, shadowInnerRect.bottom, shadowOuterRect.left + gradientRadius, shadowInnerRect.bottom + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }

        if(right && bottom) {
            shadowCornerDrawable.setGradientCenter(0, 0);//右下角
            shadowCornerDrawable.setBounds(shadowInnerRect.right, shadowInnerRect.bottom, shadowInnerRect.right + gradientRadius, shadowInnerRect.bottom + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }
    }

    /**
     * Rounds half away from zero, like the float version in the progress view.
     */
    private int dpToPx(int value) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (value * scale + (value >= 0 ? 0.5f : -0.5f));
    }
}
