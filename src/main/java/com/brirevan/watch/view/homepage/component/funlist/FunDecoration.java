package com.brirevan.watch.view.homepage.component.funlist;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功能项之间的间隔：每项下方留出该项的 dividerHeight（尺寸资源）。
 */
public class FunDecoration extends RecyclerView.ItemDecoration {

    private final Context context;

    public FunDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (!(parent.getAdapter() instanceof FunAdapter) || position == RecyclerView.NO_POSITION) {
            return;
        }
        FunItem item = ((FunAdapter) parent.getAdapter()).getFunItemByPosition(position);
        if (item != null && item.getDividerHeight() != 0) {
            outRect.bottom = context.getResources().getDimensionPixelSize(item.getDividerHeight());
        }
    }
}
