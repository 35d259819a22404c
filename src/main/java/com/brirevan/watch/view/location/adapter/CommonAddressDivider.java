/*
 * Draws a drawable line below the rows of a vertical RecyclerView. getItemOffsets reserves a gap
 * the height of the drawable under every row except adapter positions 0, 1 and the last.
 * drawVertical paints the drawable into that gap across the list's padded width, indented by an
 * optional left offset given in dp. A horizontal orientation is accepted, but nothing is drawn for
 * it.
 */
package com.brirevan.watch.view.location.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.widget.utils.util.DimenUtil;

public class CommonAddressDivider extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private Paint    mPaint;
    private int mOrientation;
    /**
     * The constructor replaces this with the drawable's intrinsic height, which serves as both the
     * reserved gap and the drawn thickness.
     */
    private int mDividerHeight = 1;
    private int leftOffset = 0;
    private Context context;

    /**
     * 构造函数
     *
     * @param context     上下文
     * @param orientation 列表方向
     * @param drawableId  分隔线图片
     */
    public CommonAddressDivider(Context context, int orientation, int drawableId) {
        // Only the two LinearLayoutManager orientations are accepted; any other value throws.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("Please input the correct parameters!");
        }
        this.mOrientation = orientation;
        this.context = context;
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    public void setLeftOffset(int leftOffset) {
        // The argument is in dp and is stored in pixels, so 16 becomes 32 px at a screen density
        // of 2.
        this.leftOffset = DimenUtil.dp2Px(context, leftOffset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Positions 0, 1 and the last get no gap, so those rows sit directly against the next row
        // or the end of the list.
        if(position==parent.getAdapter().getItemCount()-1||position==0||position==1)
            outRect.set(0, 0, 0, 0);
        else
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        }
    }

    //绘制垂直线
    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Stops one short of the child count, so the last attached child gets no line; children 0
        // and 1 are skipped below, counted by their order among the attached views rather than by
        // adapter position.
        int childSize = parent.getChildCount()-1 ;
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            if(i==0||i==1)
                continue;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin and is mDividerHeight tall, which
            // fills the gap reserved in getItemOffsets.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + mDividerHeight;

            if (mDivider != null) {
                mDivider.setBounds(left+leftOffset, top, right, bottom);
                mDivider.draw(c);
            }

            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
