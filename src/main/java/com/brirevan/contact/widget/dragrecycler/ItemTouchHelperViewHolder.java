package com.brirevan.contact.widget.dragrecycler;

/**
 * 拖动排序列表的条目：被选中拖动和放下时回调
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
