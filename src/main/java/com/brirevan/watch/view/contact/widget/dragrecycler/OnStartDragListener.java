package com.brirevan.watch.view.contact.widget.dragrecycler;

import android.support.v7.widget.RecyclerView;

/**
 * Lets a view holder start a drag by hand, such as from a handle.
 */
public interface OnStartDragListener {
    /**
     * 当用户按下 item 项时。开始拖动事件
     *
     * @param viewHolder the holder
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
