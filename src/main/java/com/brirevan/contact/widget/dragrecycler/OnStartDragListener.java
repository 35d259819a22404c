package com.brirevan.contact.widget.dragrecycler;

import android.support.v7.widget.RecyclerView;

/**
 * 按下拖动把手时请求开始拖动该条目
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
