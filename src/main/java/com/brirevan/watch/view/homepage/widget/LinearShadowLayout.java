/*
 * Draws a shadow around the padded content box of a LinearLayout and can fill that box with a
 * rounded rectangle of one color. On each draw, initShadowRect first sets up two rectangles. The
 * outer one is the content box grown by shadowWidth on every side. The inner one is pulled back in
 * by gradientRadius on each side that has a shadow. drawLineShadow then fills the bands between
 * the two rectangles, drawCornerShadow fills the enabled corners, and the front color is painted
 * last. Nothing is drawn while shadowWidth is 0, so setShadowWidth must be called first. Because
 * the shadow sits in the padding, padding smaller than shadowWidth puts part of it at negative
 * coordinates outside the view.
 */
package com.brirevan.watch.view.homepage.widget;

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
 * [主页阴影布局]（线性布局）
 * 注意：xml文件里设置的阴影布局的background属性不能为透明，否则阴影不可见
 */
public class LinearShadowLayout extends LinearLayout {

    private int shadowWidth = 0; //阴影宽度
    private int cornerRadius = 0; //边角圆角弧度值

    /**
     * Set to cornerRadius + shadowWidth by setShadowWidth. It is how deep each shadowed side
     * reaches into the outer rectangle, and also each corner square's size and gradient radius;
     * for example, width 10 and radius 8 give 18.
     */
    private int gradientRadius = 0; //阴影圆角宽度，即渐变半径

    private Drawable shadowLeftDrawable; //左边阴影图
    private Drawable shadowRightDrawable; //右边阴影图
    private Drawable shadowTopDrawable;  //上边阴影图
    private Drawable shadowBottomDrawable; //下边阴影图

    /**
     * One drawable is shared by all four corners, and drawCornerShadow resets its center and
     * bounds before each draw.
     */
    private GradientDrawable shadowCornerDrawable; //边角阴影渐变图


    /**
     * Null until setFrontColor is called; while null, drawFrontColor paints nothing.
     */
    private Paint paint = null; // 绘制图

    /**
     * Padded content box grown by shadowWidth, recomputed on every draw.
     */
    private Rect shadowOuterRect = new Rect(); //外面的Rect范围
    /**
     * Edge of the area the side bands and corners must not cover; on a side without a shadow it is
     * the content box edge itself.
     */
    private Rect shadowInnerRect = new Rect(); //内面的Rect范围

    /**
     * All four sides default to a shadow until setShadow is called.
     */
    private boolean left = true; //左侧是否画阴影
    private boolean top = true; //上侧是否画阴影
    private boolean right = true; //右侧是否画阴影
    private boolean bottom = true;//下侧是否画阴影

    public LinearShadowLayout(Context context) {
        this(context, null);
    }

    public LinearShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Runs once, from the constructors. The corner resource must inflate to a GradientDrawable, or
     * the cast throws ClassCastException.
     */
    private void initView() {
        shadowLeftDrawable = getContext().getResources().getDrawable(R.drawable.homepage_main_shadow_left);
        shadowRightDrawable = getContext().getResources().getDrawable(R.drawable.homepage_main_shadow_right);
        shadowTopDrawable = getContext().getResources().getDrawable(R.drawable.homepage_main_shadow_top);
        shadowBottomDrawable = getContext().getResources().getDrawable(R.drawable.homepage_main_shadow_bottom);
        shadowCornerDrawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.homepage_main_shadow_corner);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 设置阴影宽度，边框圆角弧度
     *
     * @param shadowWidth 阴影宽度
     * @param cornerRadius 边框圆角弧度
     */
    public void setShadowWidth(int shadowWidth,int cornerRadius){
        // Nothing here asks for a redraw, so a view that is already drawn keeps its old shadow
        // until something invalidates it.
        this.shadowWidth = shadowWidth;
        this.cornerRadius = cornerRadius;
        gradientRadius = cornerRadius + shadowWidth;
    }

    /**
     * 设置阴影布局的实际颜色
     *
     * @param frontColor 颜色id,R.color.xxx
     */
    public void setFrontColor(int frontColor) {
        // frontColor is a color resource id that is resolved here; each call replaces the previous
        // Paint.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(frontColor));
    }

    /**
     * 设置阴影
     *
     * @param left 布局是否左侧有阴影
     * @param top 布局是否上侧有阴影
     * @param right 布局是否右侧有阴影
     * @param bottom 布局是否下侧有阴影
     */
    public void setShadow(boolean left,boolean top,boolean right,boolean bottom){
        // The flags are read on the next draw by the rect setup and by both shadow painters.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero width or any missing drawable skips all extra drawing, including the front color.
        if(shadowWidth == 0 || shadowLeftDrawable == null || shadowRightDrawable == null
                || shadowTopDrawable == null || shadowBottomDrawable == null
                || shadowCornerDrawable == null){
            return;
        }
        // Order matters: the rectangles must be set before the shadows use them, and the front
        // color goes last so its rounded edge covers where the shadow meets the content.
        initShadowRect();
        drawLineShadow(canvas);
        drawCornerShadow(canvas);
        drawFrontColor(canvas);
    }

    /**
     * 根据是否左上右下是否需要阴影，初始化所有Rect范围
     */
    private void initShadowRect() {
        // rect outer
        shadowOuterRect.left = getPaddingLeft() - shadowWidth;
        // Example: a 300x200 view with padding 20 and shadowWidth 10 gives an outer rectangle of
        // (10,10,290,190).
        shadowOuterRect.top = getPaddingTop() - shadowWidth;
        shadowOuterRect.right = getWidth() - getPaddingRight() + shadowWidth;
        shadowOuterRect.bottom = getHeight() - getPaddingBottom() + shadowWidth;
        // rect inner
        if (left) {
            // Continuing the example with gradientRadius 18: inner.left becomes 28, so the left
            // band is 18 px wide and reaches 8 px into the content, under the rounded front.
            shadowInnerRect.left = shadowOuterRect.left + gradientRadius;
        } else {
            // With no left shadow, the top and bottom bands extend to the content edge instead of
            // stopping at a corner square.
            shadowInnerRect.left = getPaddingLeft();
        }
        if (top) {
            shadowInnerRect.top = shadowOuterRect.top + gradientRadius;
        } else {
            shadowInnerRect.top = getPaddingTop();
        }
        if (right) {
            shadowInnerRect.right = shadowOuterRect.right - gradientRadius;
        } else {
            shadowInnerRect.right = getWidth() - getPaddingRight();
        }
        if (bottom) {
            shadowInnerRect.bottom = shadowOuterRect.bottom - gradientRadius;
        } else {
            shadowInnerRect.bottom = getHeight() - getPaddingBottom();
        }
    }

    /**
     * 绘制布局四周的阴影
     *
     * @param canvas
     */
    public void drawLineShadow(Canvas canvas) {
        if (left) {
            // Each band spans only the inner extent along its edge, which leaves the corner
            // squares free for drawCornerShadow.
            shadowLeftDrawable.setBounds(shadowOuterRect.left, shadowInnerRect.top, shadowInnerRect.left, shadowInnerRect.bottom);
            shadowLeftDrawable.draw(canvas);
        }

        if (right) {
            shadowRightDrawable.setBounds(shadowInnerRect.right, shadowInnerRect.top, shadowOuterRect.right, shadowInnerRect.bottom);
            shadowRightDrawable.draw(canvas);
        }

        if (top) {
            shadowTopDrawable.setBounds(shadowInnerRect.left, shadowOuterRect.top, shadowInnerRect.right, shadowInnerRect.top);
            shadowTopDrawable.draw(canvas);
        }

        if (bottom) {
            shadowBottomDrawable.setBounds(shadowInnerRect.left, shadowInnerRect.bottom, shadowInnerRect.right, shadowOuterRect.bottom);
            shadowBottomDrawable.draw(canvas);
        }
    }

    /**
     * 绘制布局四个边角的阴影
     *
     * @param canvas
     */
    public void drawCornerShadow(Canvas canvas) {
        // Radial gradient with radius gradientRadius, so it spans exactly one corner square.
        shadowCornerDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        shadowCornerDrawable.setGradientRadius(gradientRadius);

        if (left && top) {
            // The gradient center (1,1) is the square's bottom-right point, which is where the
            // content's rounded corner starts. In the example, the square (10,10)-(28,28) is
            // centered at (28,28).
            shadowCornerDrawable.setGradientCenter(1, 1);
            shadowCornerDrawable.setBounds(shadowOuterRect.left, shadowOuterRect.top, shadowOuterRect.left + gradientRadius, shadowOuterRect.top + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }

        if (right && top) {
            shadowCornerDrawable.setGradientCenter(0, 1);
            // When the right side has a shadow, inner.right + gradientRadius equals outer.right,
            // so the square is flush with the outer edge.
            shadowCornerDrawable.setBounds(shadowInnerRect.right, shadowOuterRect.top, shadowInnerRect.right + gradientRadius, shadowOuterRect.top + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }

        if (left && bottom) {
            shadowCornerDrawable.setGradientCenter(1, 0);
            shadowCornerDrawable.setBounds(shadowOuterRect.left, shadowInnerRect.bottom, shadowOuterRect.left + gradientRadius, shadowInnerRect.bottom + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }

        if (right && bottom) {
            shadowCornerDrawable.setGradientCenter(0, 0);
            shadowCornerDrawable.setBounds(shadowInnerRect.right, shadowInnerRect.bottom, shadowInnerRect.right + gradientRadius, shadowInnerRect.bottom + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }
    }

    /**
     * 绘制阴影布局的颜色
     *
     * @param canvas
     */
    private void drawFrontColor(Canvas canvas) {
        if (paint != null) {
            // The fill covers the padded content box, with the same cornerRadius that the corner
            // shadows fit around.
            RectF rectFFront = new RectF();
            rectFFront.left = getPaddingLeft();
            rectFFront.top = getPaddingTop();
            rectFFront.right = getWidth() - getPaddingRight();
            rectFFront.bottom = getHeight() - getPaddingBottom();
            canvas.drawRoundRect(rectFFront, cornerRadius, cornerRadius, paint);
        }
    }
}
