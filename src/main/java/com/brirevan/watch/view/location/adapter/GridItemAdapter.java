/*
 * Supplies an adapter-backed view with cells that pair an icon and a text label, both taken by
 * position from two lists passed in at construction. The row count follows the names list only, so
 * the icons list must hold at least as many entries. getView inflates a cell once, caches its two
 * child views in a holder kept as the view's tag, and rebinds them whenever the cell is reused.
 */
package com.brirevan.watch.view.location.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.watch.R;

import java.util.List;

public class GridItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> names;
    private List<Drawable> icons;

    public GridItemAdapter(Context context, List<String> names, List<Drawable> icons) {
        this.inflater = LayoutInflater.from(context);
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.timed_reminder_navi_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.navi_img);
            viewHolder.label = (TextView) convertView.findViewById(R.id.navi_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Icons are indexed by the same position as names, so an icons list shorter than names
        // throws IndexOutOfBoundsException here.
        viewHolder.icon.setImageDrawable(icons.get(position));
        viewHolder.label.setText(names.get(position));
        return convertView;
    }

    public class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
