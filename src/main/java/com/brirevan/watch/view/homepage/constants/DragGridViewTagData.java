/*
 * Pairs a function grid view holder with the grid position it belongs to.
 */
package com.brirevan.watch.view.homepage.constants;

public class DragGridViewTagData {

    public FunGridViewHolder viewHolder;
    public int position;

}
