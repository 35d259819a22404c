package com.brirevan.watch.babyinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.watch.R;

import java.util.List;

/**
 * The rows of the safe-area place search: one line per found place ("name - address"), in the
 * order of the search results, so a row's position is its result's index.
 */
public class SearchPoiAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<String> dataList;

    public SearchPoiAdapter(Context context, List<String> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_poi_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.search_poi_item_text)).setText(dataList.get(position));
        return convertView;
    }
}
