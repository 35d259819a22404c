/*
 * Item decoration that draws horizontal divider lines under the rows of a vertical list.
 * getItemOffsets reserves space below each row equal to the drawable's intrinsic height, except
 * for the first two adapter positions and the last one. onDraw paints a white rectangle across the
 * list's width in that space, then draws the drawable over it, inset by the left and right
 * margins. Horizontal lists still get the offsets, but nothing is drawn.
 */
package com.brirevan.location.view.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.widget.utils.util.DimenUtil;

/**
 * 自定义分割线
 *
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private int mDividerHeight = 1;//分割线高度，默认为1px
    private int mOrientation;//列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
    private Drawable mDivider;//绘制分割线的drawable
    private Paint mPaint;//分割线的画笔
    private int dividerLeftMargin = 0;
    private int dividerRightMargin = 0;
    /**
     * false: no divider under the last child on screen.
     */
    private boolean drawLastDivider = false;
    private Context context;

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("Please input the correct parameters!");
        }
        mOrientation = orientation;
        this.context = context;

        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The divider thickness is the drawable's intrinsic height, replacing the 1 px default.
        mDividerHeight = mDivider.getIntrinsicHeight();
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);//此处可根据需求自定义颜色
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setDividerLeftMargin(int margin){
        // Takes dp and converts it to pixels, unlike setDividerMargin, which takes pixels
        // directly.
        dividerLeftMargin = DimenUtil.dp2Px(context, margin);
    }

    /**
     * Insets the divider by the same margin, in pixels, on the left and on the right.
     */
    public void setDividerMargin(int margin) {
        dividerLeftMargin = margin;
        dividerRightMargin = margin;
    }

    public void setDrawLastDivider(boolean drawLastDivider) {
        this.drawLastDivider = drawLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        //需要在adapter里添加假的头跟尾
        if(position == parent.getAdapter().getItemCount()-1 || position == 0 || position == 1){
            outRect.set(0, 0, 0, 0);
        }else{
            outRect.set(0, 0, 0, mDividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        //列表children的左右的坐标位置
        int childLeft = parent.getPaddingLeft();
        // Right edge of the content area, so the white rectangle spans the list width inside its
        // padding.
        int childRight = parent.getMeasuredWidth() - parent.getPaddingRight();
        // The last child on screen is skipped unless setDrawLastDivider(true) was called.
        final int childCount = drawLastDivider ? parent.getChildCount() : parent.getChildCount() - 1;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            //需要在adapter里添加假的头跟尾(容错)
            if(i == 0 || i == 1){
                // These are indexes of on-screen children, not adapter positions, so after
                // scrolling the first two visible rows are skipped whatever they hold.
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts at the child's bottom edge plus its bottom margin, inside the
            // space that getItemOffsets reserved.
            final int childTop = child.getBottom() + params.bottomMargin;
            final int childBottom = childTop + mDividerHeight;

            if (mPaint != null){
                c.drawRect(childLeft, childTop, childRight, childBottom, mPaint);
            }
            if (mDivider != null){
                // The drawable is inset by the margins while the rectangle above fills the full
                // width, so the margin areas show the paint colour.
                mDivider.setBounds(childLeft + dividerLeftMargin, childTop, childRight - dividerRightMargin, childBottom);
                mDivider.draw(c);
            }
        }
    }


}
