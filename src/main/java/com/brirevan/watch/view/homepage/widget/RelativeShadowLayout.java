/*
 * Draws a soft drop shadow around the padded content area of a RelativeLayout, and can fill that
 * area with a rounded-corner colour. Callers configure it through setShadowWidth, setShadow and
 * setFrontColor. onDraw then runs four steps in order: initShadowRect computes an outer and an
 * inner rectangle, drawLineShadow stretches the edge drawables between them, drawCornerShadow
 * paints radial gradients in the corner squares, and drawFrontColor fills the content last. The
 * two Rect fields are shared state that both draw methods read, and children are drawn after
 * onDraw so they sit above the shadow.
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
import android.widget.RelativeLayout;

import com.brirevan.watch.R;

public class RelativeShadowLayout extends RelativeLayout {

    /**
     * Nothing is drawn while this stays 0, the default, so setShadowWidth must be called for any
     * shadow to appear.
     */
    private int shadowWidth = 0;
    private int cornerRadius = 0;
    /**
     * Always cornerRadius + shadowWidth; it is both the inset of the inner rectangle on shadowed
     * sides and the side length of each corner square.
     */
    private int gradientRadius = 0;
    private Paint paint = null;
    private Drawable shadowLeftDrawable;
    private Drawable shadowRightDrawable;
    private Drawable shadowTopDrawable;
    private Drawable shadowBottomDrawable;
    /**
     * One instance serves all four corners; drawCornerShadow resets its centre and bounds before
     * each of its draws.
     */
    private GradientDrawable shadowCornerDrawable;
    /**
     * Content rectangle grown by shadowWidth on every side; the inner rectangle is what remains
     * after the edge strips are taken off.
     */
    private Rect shadowOuterRect = new Rect();
    private Rect shadowInnerRect = new Rect();
    /**
     * Per-side shadow flags, all on by default and changed only through setShadow.
     */
    private boolean left = true;
    private boolean top = true;
    private boolean right = true;
    private boolean bottom = true;

    public RelativeShadowLayout(Context context) {
        this(context, null);
    }

    public RelativeShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        shadowLeftDrawable = getContext().getResources().getDrawable(R.drawable.homepage_main_shadow_left);
        shadowRightDrawable = getContext().getResources().getDrawable(R.drawable.homepage_main_shadow_right);
        shadowTopDrawable = getContext().getResources().getDrawable(R.drawable.homepage_main_shadow_top);
        shadowBottomDrawable = getContext().getResources().getDrawable(R.drawable.homepage_main_shadow_bottom);
        // The cast requires the corner resource to be a gradient shape; any other drawable type
        // throws ClassCastException here during construction.
        shadowCornerDrawable = (GradientDrawable)getContext().getResources().getDrawable(R.drawable.homepage_main_shadow_corner);
        // ViewGroups skip onDraw by default; without this call neither shadow nor fill would ever
        // be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 设置阴影宽度
     *
     * @param shadowWidth  阴影宽度
     * @param cornerRadius 圆角半径
     */
    public void setShadowWidth(int shadowWidth, int cornerRadius) {
        this.shadowWidth = shadowWidth;
        this.cornerRadius = cornerRadius;
        // Example: shadowWidth 8 and cornerRadius 6 give gradientRadius 14. Neither setter
        // requests a redraw, so changes show on the next draw pass.
        this.gradientRadius = cornerRadius + shadowWidth;
    }

    /**
     * 设置前景色
     *
     * @param frontColorRes colorRes
     */
    public void setFrontColor(int frontColorRes) {
        // A non-null paint is what enables drawFrontColor; the colour resource is resolved once,
        // at this call.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(frontColorRes));
    }

    public void setShadow(boolean left, boolean top, boolean right, boolean bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawables are all loaded in initView, so in practice only shadowWidth decides
        // whether anything is drawn.
        if (shadowWidth != 0 && shadowLeftDrawable != null && shadowRightDrawable != null && shadowTopDrawable != null && shadowBottomDrawable != null
                && shadowCornerDrawable != null) {
            // Rectangles are recomputed on every draw, so changes in size or padding are picked up
            // without extra bookkeeping.
            initShadowRect();
            drawLineShadow(canvas);
            drawCornerShadow(canvas);
            // The fill goes last so its rounded rectangle covers the parts of the strips and
            // corners that reach inside the content area.
            drawFrontColor(canvas);
        }
    }

    /**
     * Example with width 200, height 100, padding 10, shadowWidth 8 and cornerRadius 6: outer is
     * (2,2)-(198,98) and inner is (16,16)-(184,84). A side whose flag is off keeps its inner edge
     * at the content edge, so no strip or corner space is reserved there.
     */
    private void initShadowRect() {
        shadowOuterRect.left = getPaddingLeft() - shadowWidth;
        shadowOuterRect.top = getPaddingTop() - shadowWidth;
        shadowOuterRect.right = getWidth() - getPaddingRight() + shadowWidth;
        shadowOuterRect.bottom = getHeight() - getPaddingBottom() + shadowWidth;
        if (left) {
            shadowInnerRect.left = shadowOuterRect.left + gradientRadius;
        } else {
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
     * 画边上的阴影
     */
    public void drawLineShadow(Canvas canvas) {
        // Relies on the rectangles from initShadowRect; called before any draw it would use
        // all-zero bounds. In the example the left strip spans (2,16)-(16,84).
        if (left) {
            shadowLeftDrawable.setBounds(shadowOuterRect.left, shadowInnerRect.top,
                    shadowInnerRect.left, shadowInnerRect.bottom);
            shadowLeftDrawable.draw(canvas);
        }
        if (right) {
            shadowRightDrawable.setBounds(shadowInnerRect.right, shadowInnerRect.top,
                    shadowOuterRect.right, shadowInnerRect.bottom);
            shadowRightDrawable.draw(canvas);
        }
        if (top) {
            shadowTopDrawable.setBounds(shadowInnerRect.left, shadowOuterRect.top,
                    shadowInnerRect.right, shadowInnerRect.top);
            shadowTopDrawable.draw(canvas);
        }
        if (bottom) {
            shadowBottomDrawable.setBounds(shadowInnerRect.left, shadowInnerRect.bottom,
                    shadowInnerRect.right, shadowOuterRect.bottom);
            shadowBottomDrawable.draw(canvas);
        }
    }

    /**
     * 四角的阴影
     */
    public void drawCornerShadow(Canvas canvas) {
        shadowCornerDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // The radius equals the side of each corner square, so the gradient runs from the inner
        // corner point out to the outer edge.
        shadowCornerDrawable.setGradientRadius(gradientRadius);
        if (left && top) {
            // Centre fractions are relative to the bounds: (1,1) is the bottom-right of the
            // top-left square, the inner corner (16,16) in the example, so the shadow fades
            // outwards.
            shadowCornerDrawable.setGradientCenter(1f, 1f);
            shadowCornerDrawable.setBounds(shadowOuterRect.left, shadowOuterRect.top,
                    shadowOuterRect.left + gradientRadius, shadowOuterRect.top + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }
        if (right && top) {
            shadowCornerDrawable.setGradientCenter(0f, 1f);
            // With the right shadow on, this square runs from inner.right to outer.right, 184 to
            // 198 in the example.
            shadowCornerDrawable.setBounds(shadowInnerRect.right, shadowOuterRect.top,
                    shadowInnerRect.right + gradientRadius, shadowOuterRect.top + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }
        if (left && bottom) {
            shadowCornerDrawable.setGradientCenter(1f, 0f);
            shadowCornerDrawable.setBounds(shadowOuterRect.left, shadowInnerRect.bottom,
                    shadowOuterRect.left + gradientRadius, shadowInnerRect.bottom + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }
        if (right && bottom) {
            shadowCornerDrawable.setGradientCenter(0f, 0f);
            shadowCornerDrawable.setBounds(shadowInnerRect.right, shadowInnerRect.bottom,
                    shadowInnerRect.right + gradientRadius, shadowInnerRect.bottom + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }
    }

    /**
     * 画前景色
     */
    private void drawFrontColor(Canvas canvas) {
        // Without setFrontColor nothing is filled and the shadow strips stay visible under the
        // children.
        if (paint != null) {
            RectF rectf = new RectF();
            rectf.left = getPaddingLeft();
            rectf.top = getPaddingTop();
            rectf.right = getWidth() - getPaddingRight();
            rectf.bottom = getHeight() - getPaddingBottom();
            canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);
        }
    }

}
