/*
 * Backs the single-select list dialog, showing each string of a list as one row and reusing row
 * views through a ViewHolder kept in the view tag.
 */
package com.brirevan.watch.view.dialogbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.watch.R;

import java.util.List;

public class SelectListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Held by reference, not copied, so changes the caller makes show up the next time the list
     * asks for rows.
     */
    private List<String> items;

    public SelectListAdapter(Context context, List<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getView for a row.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart and callers go by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so findViewById runs once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dialog_single_select_item_list, parent, false);
            holder.textView = (TextView)convertView.findViewById(R.id.dialog_select_list_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.textView.setText(items.get(position));

        return convertView;
    }

    static class ViewHolder {
        public TextView textView;
    }

}
