package com.brirevan.watch.menu.setting.comproblem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.watch.R;

import java.util.ArrayList;

/**
 * The city list of the chosen province in the after-sales city picker.
 */
public class SelectCityAdapter extends BaseAdapter {

    private final ArrayList<CityEntity> list;
    private final LayoutInflater inflater;

    public SelectCityAdapter(Context context, ArrayList<CityEntity> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comproblem_select_item, parent, false);
        }
        convertView.findViewById(R.id.select_catalog).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.select_name)).setText(list.get(position).getCityname());
        return convertView;
    }
}
