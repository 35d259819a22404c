/*
 * Connects ItemTouchHelper gestures to an ItemTouchHelperAdapter. Moves become onItemMove calls
 * and swipes become onItemDismiss calls. Holders that implement ItemTouchHelperViewHolder also get
 * onItemSelected and onItemClear. Grid layouts allow four-way drag with no swipe; other layouts
 * allow vertical drag plus start/end swipe. Long-press drag and swipe can each be switched off
 * through the setters.
 */
package com.brirevan.watch.view.contact.widget.dragrecycler;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback{

    private final ItemTouchHelperAdapter mAdapter;
    private boolean couldSwipe = true;//是否支持滑动手势
    private boolean couldLongPressDrag = true;//是否支持长按手势

    public static final float ALPHA_FULL = 1.0f;

    //构造器
    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    //是否长按可以拖动，返回false为不可以拖动
    @Override
    public boolean isLongPressDragEnabled() {
        return couldLongPressDrag;
    }

    //是否可滑动，返回false为不可以滑动
    @Override
    public boolean isItemViewSwipeEnabled() {
        // Even when swipe is enabled, a grid layout gets no swipe flags from getMovementFlags, so
        // no swipe occurs there.
        return couldSwipe;
    }

    public void setEnableLongPressDrag(boolean enabled) {
        couldLongPressDrag = enabled;
    }

    public void setEnableSwipe(boolean enabled) {
        couldSwipe = enabled;
    }

    /**
     * 获取移动的方向
     * 通知recyclerView我们想要处理的移动动作
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // 网格管理器的时候，拖动功能放开
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // In a grid, items can move sideways as well as vertically. The swipe flags are 0, so
            // swiping is off.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
        // 一般列表的时候，拖动功能只保留在上下二个功能
        // Set movement flags based on the layout manager
        else{
            final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * 拖动的过程中
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items of different view types never swap. Returning false leaves both items in place.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The adapter's boolean result is ignored, and true is always reported to the helper as a
        // completed move.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position comes from getAdapterPosition and is passed on unchecked.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    /**
     * 当滑动或是移动的时候会调用
     * 如果选中项是 swiping ,就透明化。
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {// Fade out the view as it is swiped out of the parent's bounds
            // The view fades linearly with the horizontal offset. For a 400 px wide item, dX = 100
            // gives alpha 1 - 100/400 = 0.75, and at dX = ±400 it becomes fully transparent.
            // Translation is applied here instead of calling super.
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // While dragging, the item is drawn at 0.8 alpha, and super applies the default
            // translation.
            viewHolder.itemView.setAlpha(0.8f);
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * 当长按的时候回调该方法 添加停靠时，长按状态的互动。
     * @param viewHolder viewHolder
     * @param actionState actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Only non-idle states, such as a drag or swipe starting, notify the holder. The idle
        // transition is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 抬起手手指拖动完成后的回调
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Restores full opacity after either the swipe fade or the 0.8 drag alpha.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            // Tell the view holder it's time to restore the idle state
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
