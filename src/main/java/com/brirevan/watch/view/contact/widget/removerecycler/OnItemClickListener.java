package com.brirevan.watch.view.contact.widget.removerecycler;

import android.view.View;

/**
 * Callback for rows in the removable list. Both methods receive the adapter position of the row
 * that was acted on.
 */
public interface OnItemClickListener {
    /**
     * item被点击
     * @param view
     * @param position
     */
    void onItemClick(View view , int position);
    /**
     * item被删除
     * @param position
     */
    void onDeleteClick(int position);
}
