package com.brirevan.contact.widget.removerecycler;

import android.view.View;

/**
 * 可侧滑删除的联系人列表的点击回调：点击条目，点击侧滑出的删除按钮
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onDeleteClick(int position);
}
