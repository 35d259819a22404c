/*
 * Paints a soft shadow along the left, top and right edges of a relative layout, beneath its
 * children. Four drawables are loaded once at construction. On every draw pass, the side and top
 * strips are stretched to the current size, and one gradient drawable is reused for both top
 * corners. All pieces are sized by a single edge width derived from screen density.
 */
package com.brirevan.watch.view.telinquiry.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brirevan.watch.R;

public class ShadowLayout extends RelativeLayout {

    private final int SHADOW_WIDTH = 8;

    private final int CORNER_RADIUS = 5;

    private int shadowWidth;

    private Drawable shadowLeftDrawable;
    private Drawable shadowRightDrawable;
    private Drawable shadowTopDrawable;
    private GradientDrawable shadowTopCornerDrawable;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The cast truncates density before multiplying. Example: density 2.75 becomes 2, giving
        // 2*8 + 2*5 = 26 px.
        shadowWidth = (int) context.getResources().getDisplayMetrics().density * SHADOW_WIDTH
                + (int) context.getResources().getDisplayMetrics().density * CORNER_RADIUS;

        shadowLeftDrawable = getContext().getResources().getDrawable(R.drawable.shadow_left);
        shadowRightDrawable = getContext().getResources().getDrawable(R.drawable.shadow_right);

        shadowTopDrawable = getContext().getResources().getDrawable(R.drawable.shadow_top);
        shadowTopCornerDrawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.shadow_top_corner);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the shadow before the children means child views paint over it wherever they
        // overlap.
        drawShadow(canvas);
        super.dispatchDraw(canvas);
    }

    public void drawShadow(Canvas canvas) {

        if (shadowLeftDrawable != null && shadowRightDrawable != null && shadowTopDrawable != null) {

            // The side strips start at shadowWidth so they leave the top corner squares free for
            // the corner gradient.
            shadowLeftDrawable.setBounds(0, shadowWidth, shadowWidth, getHeight());
            shadowLeftDrawable.draw(canvas);

            shadowRightDrawable.setBounds(getWidth() - shadowWidth, shadowWidth, getWidth(), getHeight());
            shadowRightDrawable.draw(canvas);

            shadowTopDrawable.setBounds(shadowWidth, 0, getWidth() - shadowWidth, shadowWidth);
            shadowTopDrawable.draw(canvas);

            //left_top
            shadowTopCornerDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            // The left corner centres the radial gradient on the square's bottom-right point, so
            // it fades outward toward the top-left.
            shadowTopCornerDrawable.setGradientRadius(shadowWidth);
            shadowTopCornerDrawable.setGradientCenter(1.0f, 1.0f);
            shadowTopCornerDrawable.setBounds(0, 0, shadowWidth, shadowWidth);
            shadowTopCornerDrawable.draw(canvas);

            //right_top
            shadowTopCornerDrawable.setGradientCenter(0.0f, 1.0f);
            shadowTopCornerDrawable.setBounds(getWidth() - shadowWidth, 0, getWidth(), shadowWidth);
            shadowTopCornerDrawable.draw(canvas);

        }

    }

}
