/*
 * Feeds the page spinner with pageCount entries labelled 1 to pageCount. The spinner position is
 * the zero-based page index that the activity hands to the presenter. The count is 0 until
 * setPageCount is called, which redraws the spinner.
 */
package com.brirevan.settings.debug.bigdata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class PageIndexAdapter extends ViewHolderAdapter<OnlyTextViewHolder> {
    private int pageCount = 0;
    private Context _context;

    PageIndexAdapter (Context context) {
        this._context = context;
    }

    void setPageCount (int pageCount) {
        this.pageCount = pageCount;
        notifyDataSetChanged();
    }

    @Override
    protected void bindView (int position, OnlyTextViewHolder holder, ViewGroup parent) {
        // The label is one-based, so position 0 reads "1".
        holder.textView.setText(String.valueOf(position + 1));
    }

    @Override
    protected Context getContext () {
        return _context;
    }

    @Override
    protected OnlyTextViewHolder createViewHolder (View view) {
        return new OnlyTextViewHolder(view);
    }

    @Override
    public int getCount () {
        return pageCount;
    }
}
