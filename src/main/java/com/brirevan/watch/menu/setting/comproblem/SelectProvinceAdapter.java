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
 * The province list of the after-sales city picker, sorted by pinyin: the first province of each
 * letter shows the letter above its name.
 */
public class SelectProvinceAdapter extends BaseAdapter {

    private final ArrayList<ProvinceEntity> list;
    private final LayoutInflater inflater;

    public SelectProvinceAdapter(Context context, ArrayList<ProvinceEntity> list) {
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
        TextView catalog = (TextView) convertView.findViewById(R.id.select_catalog);
        TextView name = (TextView) convertView.findViewById(R.id.select_name);
        ProvinceEntity entity = list.get(position);
        String letters = entity.getSortLetters();
        boolean firstOfLetter = letters != null
                && (position == 0 || !letters.equals(list.get(position - 1).getSortLetters()));
        catalog.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        catalog.setText(letters);
        name.setText(entity.getProvinceName());
        return convertView;
    }
}
