/*
 * Hooks a view holder receives when a drag or swipe starts and ends.
 */
package com.brirevan.watch.view.contact.widget.dragrecycler;

public interface ItemTouchHelperViewHolder {

    /**
     * 当长按的时候回调该方法
     */
    void onItemSelected();

    /**
     * 抬起手手指拖动完成后的回调
     */
    void onItemClear();
}
