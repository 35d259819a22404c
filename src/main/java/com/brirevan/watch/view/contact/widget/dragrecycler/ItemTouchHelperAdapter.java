package com.brirevan.watch.view.contact.widget.dragrecycler;

/**
 * Contract the drag/swipe callback uses to forward moves and swipes to the adapter.
 */
public interface ItemTouchHelperAdapter {

    /**
     * 移动联系人
     * @param fromPosition 移动前的位置
     * @param toPosition 移动后的位置
     * @return true 代表允许改变
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 删除已选联系人
     * @param position 位置
     */
    void onItemDismiss(int position);
}
