package com.brirevan.contact.widget.dragrecycler;

/**
 * 拖动排序列表的适配器：条目被拖到新位置或被滑走时回调
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
