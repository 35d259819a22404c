/*
 * Custom text view that sizes and vertically places its left compound drawable from XML
 * attributes. initAttributes reads the width, height and centring flag once at construction. On
 * every size change, onSizeChanged hands the left drawable to setDrawableBounds and then
 * re-applies all four drawables. The bounds depend on line count and line height, so they are
 * recomputed whenever the view's size changes.
 */
package com.brirevan.watchversion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.brirevan.watchversion.R;

/**
 * 只用于显示在TextView左侧显示Drawable的自定义视图
 */

public class TextViewLeftDrawable extends AppCompatTextView {

    /**
     * Read from XML in pixels; 0 (the default) means use the drawable's intrinsic width.
     */
    private int drawableLeftWidth;
    
    private int drawableLeftHeight;
    
    /**
     * When false, the drawable is shifted up toward the first text line instead of staying centred
     * on the whole text block.
     */
    private boolean alignCenter = true;

    public TextViewLeftDrawable(Context context) {
        this(context, null);
    }

    public TextViewLeftDrawable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewLeftDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    /**
     * 初始化XML属性
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewLeftDrawable);
        drawableLeftWidth = typedArray.getDimensionPixelSize(R.styleable.TextViewLeftDrawable_drawableLeftWidth, 0);
        drawableLeftHeight = typedArray.getDimensionPixelSize(R.styleable.TextViewLeftDrawable_drawableLeftHeight, 0);
        alignCenter = typedArray.getBoolean(R.styleable.TextViewLeftDrawable_isAlignCenter, true);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Bounds are rebuilt here because a new width can change getLineCount(), which the
        // non-centred offset uses.
        super.onSizeChanged(w, h, oldw, oldh);

        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0]; // left
        Drawable drawableTop = drawables[1]; // top
        Drawable drawableRight = drawables[2]; // right
        Drawable drawableBottom = drawables[3]; // bottom

        if (drawableLeft != null) {
            setDrawableBounds(drawableLeft, 0, drawableLeftWidth, drawableLeftHeight);
        }

        // setCompoundDrawables keeps the bounds just set rather than resetting them to intrinsic
        // size, so re-applying makes the new left bounds take effect.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * 为Drawable设置显示边界
     * 
     * @param drawableIndex 0 for left, 1 for top, 2 for right, 3 for bottom.
     */
    private void setDrawableBounds(Drawable drawable, int drawableIndex, int width, int height) {
        // A zero size from XML falls back to the intrinsic size, which may be -1 for drawables
        // that have none.
        if (width == 0) {
            width = drawable.getIntrinsicWidth();
        }

        if (height == 0) {
            height = drawable.getIntrinsicHeight();
        }

        int top = 0;
        int bottom = 0;

        // 0 for left
        if (drawableIndex == 0) {
            if (alignCenter) {
                top = 0;
            }
            else {
                // Shifts up by half the text block, less half a line. Example: 3 lines of 40px
                // gives (-3*40)/2 + 40/2 = -60 + 20 = -40, so the bounds run from -40 to
                // height-40.
                top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
            }
            bottom = height + top;
        }
        else {
            // Sides other than left get empty bounds; the only caller passes index 0.
            top = 0;
            bottom = 0;
            width = 0;
        }

        drawable.setBounds(0, top, width, bottom);
    }
}
