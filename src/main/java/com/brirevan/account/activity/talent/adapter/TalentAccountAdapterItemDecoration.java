/*
 * Adds bottom spacing under each row, using firstItemBottom for adapter position 0 and
 * otherItemBottom for every other row, while the other sides keep whatever the base class set.
 */
package com.brirevan.account.activity.talent.adapter;

import android.graphics.Rect;
import android.support.annotation.Dimension;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 设置列表项底部间距：第一个item使用一个值，其余item使用另一个值。
 */
public class TalentAccountAdapterItemDecoration extends RecyclerView.ItemDecoration{

    private final int firstItemBottom;

    private final int otherItemBottom;

    /**
     * Both values are written into the offset Rect as given, so they are pixel amounts, not dp.
     */
    public TalentAccountAdapterItemDecoration(@Dimension int firstItemBottom,@Dimension int otherItemBottom){
        super();
        this.firstItemBottom = firstItemBottom;
        this.otherItemBottom = otherItemBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition returns NO_POSITION (-1) for a view whose position is unknown,
        // such as one being removed, so such a view gets otherItemBottom.
        if(parent.getChildAdapterPosition(view) == 0){
            //第一个item的底部间距
            outRect.bottom = firstItemBottom;
        }else{
            //其他item的底部间距
            outRect.bottom = otherItemBottom;
        }
    }

}
