/*
 * Holds one page's views for the HomePage fragment: a drag grid, its adapter and a label, plus the
 * page position. The fields are public and also reachable through the position accessors.
 */
package com.brirevan.watch.view.homepage.constants;

import android.widget.TextView;

import com.brirevan.watch.view.homepage.adapter.DragGridViewAdapter;
import com.brirevan.watch.view.homepage.widget.DragGridView;

/**
 * HomePage fragment的viewholder
 */
public class FunListViewHolder {

    public int position;
    public DragGridView gridView;
    public DragGridViewAdapter adapter;
    public TextView textView;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
