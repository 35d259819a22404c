/*
 * Sizes and vertically places the left compound drawable of a text view using three styled
 * attributes. initView reads a width, a height and an align-center flag. Whenever the view size
 * changes, onSizeChanged recomputes the left drawable's bounds and reapplies all four drawables.
 */
package com.brirevan.watch.view.baby.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.brirevan.watch.R;

/**
 * 文本 设置左边的图标 图标默认居中显示
 */

public class TextViewLeftDrawable extends AppCompatTextView {
    /**
     * Left drawable width and height in pixels; 0 means the drawable's own size is used.
     */
    private int drawableLeftWidth;
    private int drawableLeftHeight;
    /**
     * True keeps the icon at the text view's default vertical position; false moves it up toward
     * the first line.
     */
    private boolean isAlignCenter = true;

    public TextViewLeftDrawable(Context context) {
        this(context,null);
    }

    public TextViewLeftDrawable(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TextViewLeftDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet set) {
        // Without attributes, as with the one-argument constructor, the field defaults stay in
        // place.
        TypedArray a = set == null ? null : getContext().obtainStyledAttributes(set, R.styleable.TextViewLeftDrawable);
        if (a != null) {
            // indices: 0 = left width, 1 = left height, 2 = align center
            drawableLeftWidth = a.getDimensionPixelSize(0, 0);
            drawableLeftHeight = a.getDimensionPixelSize(1, 0);
            isAlignCenter = a.getBoolean(2, true);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable top = drawables[1];
        Drawable right = drawables[2];
        Drawable bottom = drawables[3];
        if (left != null) {
            setDrawable(left,0,drawableLeftWidth,drawableLeftHeight);
        }
        // setCompoundDrawables uses each drawable's current bounds as they are, which is why the
        // left drawable's bounds are set just before.
        setCompoundDrawables(left,top,right,bottom);
    }

    private void setDrawable(Drawable drawable, int side, int width, int height) {
        int right = 0;
        int top = 0;
        int bottom = 0;
        // Zero falls back to the intrinsic size; for example, a 48 by 48 icon with width 24 and
        // height 0 gets bounds 24 wide and 48 high.
        if (width == 0) {
            width = drawable.getIntrinsicWidth();
        }
        if (height == 0) {
            height = drawable.getIntrinsicHeight();
        }
        switch (side) {
            // left side
            case 0:
                if (isAlignCenter) {
                    top = 0;
                } else {
                    // TextView centers a left drawable vertically, so this offset lifts it to the
                    // first line: 3 lines of 40 px give -120 / 2 + 20 = -40, and a single line
                    // gives 0.
                    top = -getLineCount() * getLineHeight() / 2 + getLineHeight()/2;
                }
                bottom = top + height;
                right= width;
                break;
        }
        drawable.setBounds(0, top, right, bottom);
    }
}
