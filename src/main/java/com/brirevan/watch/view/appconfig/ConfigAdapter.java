/*
 * Backs the server list: each row shows a DomainInfo's name and a radio button checked only for
 * currentPosition. The list is held by reference, so the caller that supplied it sees every change
 * setData makes.
 */
package com.brirevan.watch.view.appconfig;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.watch.view.widget.ViewHolder;

import java.util.List;

public class ConfigAdapter extends BaseAdapter {

    private Context context;
    private List<DomainInfo> infoList;
    /**
     * Starts at 0, so the first row is drawn checked until selectDomain is called; -1 leaves every
     * row unchecked.
     */
    private int currentPosition = 0;

    public ConfigAdapter(Context context, List<DomainInfo> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    public void selectDomain(int currentPosition) {
        if (this.currentPosition != currentPosition) {
            this.currentPosition = currentPosition;
            notifyDataSetChanged();
        }
    }

    public void setData(List<DomainInfo> data) {
        // When data is the held list itself, clearing first would empty both, so the copy is
        // skipped and only a redraw is requested.
        if (infoList != data) {
            infoList.clear();
            infoList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public DomainInfo getItem(int position) {
        // Relies on List.get, so an out-of-range position throws rather than returning null.
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getHolder(context, convertView, parent, R.layout.item_config);
        TextView tv = (TextView) holder.get(R.id.item_config_name);
        tv.setText(infoList.get(position).getName());
        AppCompatRadioButton radioButton = (AppCompatRadioButton) holder.get(R.id.item_select_state);
        if (currentPosition == position) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        return holder.getConvertView();
    }
}
