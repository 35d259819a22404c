package com.brirevan.settings.debug.bigdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirevan.settings.R;

/**
 * A list/spinner adapter of one-text rows (layout setting_item_only_text) that reuses each row's
 * holder; subclasses give the count, the holder and the binding.
 */
abstract class ViewHolderAdapter<VH extends BaseViewHolder> extends BaseAdapter {

    protected abstract void bindView(int position, VH holder, ViewGroup parent);

    protected abstract Context getContext();

    protected abstract VH createViewHolder(View view);

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.setting_item_only_text, parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        bindView(position, holder, parent);
        return convertView;
    }
}
