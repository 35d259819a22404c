/*
 * LinearLayout that paints a soft shadow around the padded content area in its own onDraw, before
 * the children are drawn. Four edge drawables stretch along the sides, and one radial
 * GradientDrawable is reused for each corner. setShadowWidth must be given a nonzero width before
 * any shadow is drawn, and setShadow picks which sides get one. Each onDraw rebuilds an outer
 * rect, which is the padding box grown by the shadow width, and an inner rect, then draws the
 * edges and corners between them. Neither setter calls invalidate, so changes show at the next
 * redraw.
 */
package com.brirevan.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brirevan.common.R;

public class LocationLinearShadowLayout extends LinearLayout {


    private Drawable shadowLeftDrawable; //阴影
    private Drawable shadowRightDrawable;
    private Drawable shadowTopDrawable;
    private Drawable shadowBottomDrawable;
    private GradientDrawable shadowCornerDrawable;
    /**
     * A width of 0 turns off all shadow drawing in onDraw.
     */
    private int shadowWidth = 0;
    private int cornerRadius = 0;
    /**
     * The sum of shadow width and corner radius. Both the corner pieces and the inset of the inner
     * rect use it.
     */
    private int gradientRadius = 0;
    private Paint paint;    //画前景色画笔
    private Rect shadowOuterRect = new Rect();
    private Rect shadowInnerRect = new Rect();
    private boolean left = true;
    private boolean top = true;
    private boolean right = true;
    private boolean bottom = true;

    public LocationLinearShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LocationLinearShadowLayout(Context context) {
        this(context, null);
    }

    public LocationLinearShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        shadowLeftDrawable = getContext().getResources().getDrawable(R.drawable.location_main_shadow_left);
        shadowRightDrawable = getContext().getResources().getDrawable(R.drawable.location_main_shadow_right);
        shadowTopDrawable = getContext().getResources().getDrawable(R.drawable.location_main_shadow_top);
        shadowBottomDrawable = getContext().getResources().getDrawable(R.drawable.location_main_shadow_bottom);
        shadowCornerDrawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.location_main_shadow_corner);
        // ViewGroups skip onDraw by default, and without this call no shadow is painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    public void setShadowWidth(int width, int shadowCornerRadius) {
        this.shadowWidth = width;
        this.cornerRadius = shadowCornerRadius;
        // Corner pieces span the whole shadow plus the corner radius, so width 10 and radius 6
        // give 16.
        gradientRadius = shadowCornerRadius + width;
    }

    /**
     * 设置阴影位置
     *
     * @param left   左阴影
     * @param top    上阴影
     * @param right  右阴影
     * @param bottom 下阴影
     */
    public void setShadow (boolean left, boolean top, boolean right, boolean bottom){
        // The four flags change the inner rect as well as which edge and corner pieces are drawn.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero width or any null drawable leaves only the normal layout drawing.
        if (shadowWidth == 0 || shadowLeftDrawable == null ||
                shadowRightDrawable == null || shadowTopDrawable == null ||
                shadowBottomDrawable == null || shadowCornerDrawable == null) {
            return;
        }
        initShadowRect();
        drawLineShadow(canvas);
        drawCornerShadow(canvas);
        drawFrontColor(canvas);
    }

    private void initShadowRect() {
        // Worked case: a 200 by 100 view with 20 px padding, width 10 and gradientRadius 16 gives
        // an outer rect of (10, 10, 190, 90), so the shadow lies inside the padding.
        shadowOuterRect.left = getPaddingLeft() - shadowWidth;
        shadowOuterRect.top = getPaddingTop() - shadowWidth;
        shadowOuterRect.right = getWidth() - getPaddingRight() + shadowWidth;
        shadowOuterRect.bottom = getHeight() - getPaddingBottom() + shadowWidth;
        // An enabled side puts the inner edge gradientRadius in from the outer one, giving (26,
        // 26, 174, 74) in the worked case. A disabled side uses the content edge itself, so the
        // neighbouring edges extend to it and no corner is drawn there.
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
     * 画边缘阴影（有四块）
     */
    public void drawLineShadow(Canvas canvas) {
        if (left) {
            // In the worked case the left edge spans (10, 26, 26, 74), from the outer left to the
            // inner left and between the inner top and bottom.
            shadowLeftDrawable.setBounds(
                    shadowOuterRect.left,
                    shadowInnerRect.top,
                    shadowInnerRect.left,
                    shadowInnerRect.bottom);
            shadowLeftDrawable.draw(canvas);
        }
        if (right) {
            shadowRightDrawable.setBounds(
                    shadowInnerRect.right,
                    shadowInnerRect.top,
                    shadowOuterRect.right,
                    shadowInnerRect.bottom);
            shadowRightDrawable.draw(canvas);
        }
        if (top) {
            shadowTopDrawable.setBounds(
                    shadowInnerRect.left,
                    shadowOuterRect.top,
                    shadowInnerRect.right,
                    shadowInnerRect.top);
            shadowTopDrawable.draw(canvas);
        }
        if (bottom) {
            shadowBottomDrawable.setBounds(
                    shadowInnerRect.left,
                    shadowInnerRect.bottom,
                    shadowInnerRect.right,
                    shadowOuterRect.bottom);
            shadowBottomDrawable.draw(canvas);
        }
    }

    /**
     * 绘制圆角阴影（有四块）
     */
    public void drawCornerShadow(Canvas canvas) {
        // The single corner drawable is reconfigured for each corner, so its center and bounds
        // must be set right before each draw call.
        shadowCornerDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        shadowCornerDrawable.setGradientRadius(gradientRadius);

        if (left && top) {
            // 左上角
            shadowCornerDrawable.setGradientCenter(1.f, 1.f);
            shadowCornerDrawable.setBounds(
                    shadowOuterRect.left,
                    shadowOuterRect.top,
                    shadowOuterRect.left + gradientRadius,
                    shadowOuterRect.top + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }
        if (right && top) {
            // 右上角
            shadowCornerDrawable.setGradientCenter(0.0f, 1.f);
            shadowCornerDrawable.setBounds(
                    shadowInnerRect.right,
                    shadowOuterRect.top,
                    shadowInnerRect.right + gradientRadius,
                    shadowOuterRect.top + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }
        if (left && bottom) {
            // 左下角
            shadowCornerDrawable.setGradientCenter(1.f, 0.0f);
            shadowCornerDrawable.setBounds(
                    shadowOuterRect.left,
                    shadowInnerRect.bottom,
                    shadowOuterRect.left + gradientRadius,
                    shadowInnerRect.bottom + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }
        if (right && bottom) {
            // 右下角
            shadowCornerDrawable.setGradientCenter(0.0f, 0.0f);
            shadowCornerDrawable.setBounds(
                    shadowInnerRect.right,
                    shadowInnerRect.bottom,
                    shadowInnerRect.right + gradientRadius,
                    shadowInnerRect.bottom + gradientRadius);
            shadowCornerDrawable.draw(canvas);
        }
    }

    /**
     * 绘制前景色
     */
    private void drawFrontColor(Canvas canvas) {
        if (paint != null) {
            RectF rectF = new RectF();
            rectF.left = getPaddingLeft();
            rectF.top = getPaddingTop();
            rectF.right = getWidth() - getPaddingRight();
            rectF.bottom = getHeight() - getPaddingBottom();
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }
}
