/*
 * Extends LinearLayout with colored divider lines. Lines before the first and after the last child
 * use LinearLayout's own divider support, set up once from the container's attributes. A child can
 * also ask for its own line above or below it through attributes read into the inner LayoutParams,
 * which widen its margins by the line thickness so onDraw can paint a band into that gap. The
 * container's size, color and insets are the defaults for each child.
 */
package com.brirevan.watchsetting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brirevan.babyinfo.R;

/**
 * 有分割线的LinearLayout
 */
public class DividerLayout extends LinearLayout {

    /**
     * Container thickness, color and side insets in pixels; besides the edge lines, they are the
     * fallback each child's LayoutParams reads when it sets no attribute of its own.
     */
    private int dividerSize;
    private int dividerColor;
    /**
     * Shared by every per-child band; drawDivider recolors and re-bounds it before each draw.
     */
    private ColorDrawable dividerDrawable = new ColorDrawable();

    private int dividerPaddingLeft;
    private int dividerPaddingRight;

    public DividerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DividerLayout);
        dividerSize = typedArray.getDimensionPixelSize(R.styleable.DividerLayout_divider_size, 0);
        dividerColor = typedArray.getColor(R.styleable.DividerLayout_divider_color, Color.BLACK);
        dividerPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.DividerLayout_divider_padding_left, 0);
        dividerPaddingRight = typedArray.getDimensionPixelSize(R.styleable.DividerLayout_divider_padding_right, 0);
        boolean dividerTop = typedArray.getBoolean(R.styleable.DividerLayout_divider_top, false);
        boolean dividerBottom = typedArray.getBoolean(R.styleable.DividerLayout_divider_bottom, false);
        typedArray.recycle();

        // Top maps to SHOW_DIVIDER_BEGINNING (1) and bottom to SHOW_DIVIDER_END (4), so both
        // together give 5, and a mask of 0 skips the built-in divider setup altogether.
        int showDivider = 0;
        showDivider |= dividerTop ? SHOW_DIVIDER_BEGINNING : 0;
        showDivider |= dividerBottom ? SHOW_DIVIDER_END : 0;

        if (showDivider != 0) {
            setShowDividers(showDivider);
            setDividerDrawable(new ColorDrawable(dividerColor) {
                // In a vertical layout LinearLayout sizes its built-in divider from the intrinsic
                // height, so this override gives the edge lines the configured thickness.
                @Override
                public int getIntrinsicHeight() {
                    return dividerSize;
                }

                @Override
                public void setBounds(@NonNull Rect bounds) {
                    super.setBounds(bounds);
                    bounds.left += dividerPaddingLeft;
                    bounds.right -= dividerPaddingRight;
                }
            });
        }

    }

    public DividerLayout(Context context) {
        this(context, null);
    }

    public DividerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (getOrientation()) {
            case LinearLayout.VERTICAL:
                break;
            case LinearLayout.HORIZONTAL:
                break;
        }
        // super.onDraw paints any built-in edge dividers first; the per-child bands are drawn on
        // top of them.
        super.onDraw(canvas);
        drawDividersVertical(canvas);
    }

    /**
     * 纵向布局时绘制分割线
     *
     * @param canvas 画布
     */
    private void drawDividersVertical(Canvas canvas) {
        // GONE children take no space and are skipped. A top band ends at the child's top and a
        // bottom band starts at its bottom: a child at top 100 with a 2px divider gets a band from
        // 98 to 100, inside the margin its LayoutParams widened.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (hasTopDivider(layoutParams)) {
                LayoutParams linearLayoutParams = (LayoutParams) layoutParams;
                drawDivider(canvas, child.getTop() - linearLayoutParams.dividerSize, linearLayoutParams);
            }

            if (hasBottomDivider(layoutParams)) {
                LayoutParams linearLayoutParams = (LayoutParams) layoutParams;
                drawDivider(canvas, child.getBottom(), linearLayoutParams);
            }
        }
    }

    /**
     * Only this class's LayoutParams carry divider settings; any other params type, or a thickness
     * of 0, means no band.
     */
    private boolean hasTopDivider(ViewGroup.LayoutParams layoutParams) {
        if (!(layoutParams instanceof LayoutParams)) {
            return false;
        }

        LayoutParams linearLayoutParams = (LayoutParams) layoutParams;
        return linearLayoutParams.dividerSize > 0 && linearLayoutParams.topDivider;
    }

    private boolean hasBottomDivider(ViewGroup.LayoutParams layoutParams) {
        if (!(layoutParams instanceof LayoutParams)) {
            return false;
        }

        LayoutParams linearLayoutParams = (LayoutParams) layoutParams;
        return linearLayoutParams.dividerSize > 0 && linearLayoutParams.bottomDivider;
    }

    /**
     * 纵向布局时绘制分割线
     *
     * @param canvas 画布
     * @param top    分割线顶部位置
     */
    private void drawDivider(Canvas canvas, int top, LayoutParams layoutParams) {
        // The left edge is the container's left padding plus the child's left inset, and the right
        // edge is the width less the right padding and right inset; a width of 300, no padding and
        // insets of 16 give a band from x 16 to 284.
        dividerDrawable.setColor(layoutParams.dividerColor);
        dividerDrawable.setBounds(
                getPaddingLeft() + layoutParams.dividerPaddingLeft,
                top,
                getWidth() - getPaddingRight() - layoutParams.dividerPaddingRight,
                top + layoutParams.dividerSize
        );
        dividerDrawable.draw(canvas);
    }

    /**
     * Children added without params get full width and wrapped height in either orientation, and
     * no divider, since the divider fields stay 0 or false.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        getOrientation();
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // LinearLayout.LayoutParams is tested first because it is a MarginLayoutParams subclass;
        // the other order would lose weight and gravity. Copies carry no divider, as only the
        // attribute constructor sets one.
        if (p instanceof LinearLayout.LayoutParams) {
            return new LayoutParams((LinearLayout.LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }


    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other types makes ViewGroup convert them through
        // generateLayoutParams(ViewGroup.LayoutParams) when a child is added.
        return p instanceof LayoutParams;
    }

    /**
     * Non-static so the attribute constructor can use the enclosing container's values as
     * defaults; XML inflation reaches it through generateLayoutParams(AttributeSet).
     */
    public class LayoutParams extends LinearLayout.LayoutParams {

        private int dividerSize;
        private int dividerColor;
        private int dividerPaddingLeft;
        private int dividerPaddingRight;
        private boolean topDivider;
        private boolean bottomDivider;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray typedArray = c.obtainStyledAttributes(attrs, R.styleable.DividerLayout);
            dividerColor = typedArray.getColor(R.styleable.DividerLayout_divider_color, DividerLayout.this.dividerColor);
            dividerPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.DividerLayout_divider_padding_left, DividerLayout.this.dividerPaddingLeft);
            dividerPaddingRight = typedArray.getDimensionPixelSize(R.styleable.DividerLayout_divider_padding_right, DividerLayout.this.dividerPaddingRight);
            dividerSize = typedArray.getDimensionPixelSize(R.styleable.DividerLayout_divider_size, DividerLayout.this.dividerSize);
            // The top and bottom flags default to false, not to the container's own flags, so each
            // child opts in on its own.
            topDivider = typedArray.getBoolean(R.styleable.DividerLayout_divider_top, false);
            // Growing the margin makes LinearLayout leave a gap exactly where drawDividersVertical
            // paints: a 10px top margin with a 2px divider becomes 12px, and the line fills the
            // 2px next to the child.
            if (topDivider) {
                topMargin += dividerSize;
            }
            bottomDivider = typedArray.getBoolean(R.styleable.DividerLayout_divider_bottom, false);
            if (bottomDivider) {
                bottomMargin += dividerSize;
            }
            typedArray.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }
    }
}
