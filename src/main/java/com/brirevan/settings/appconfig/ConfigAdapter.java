/*
 * List adapter that shows each domain's name with a radio button, where only the row at
 * currentPosition is checked. The activity sets the checked row and replaces the data, and both
 * calls redraw through notifyDataSetChanged.
 */
package com.brirevan.settings.appconfig;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.watch.view.widget.ViewHolder;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.settings.R;

import java.util.List;

/**
 * desciption: radioAdapter列表
 *
 */
public class ConfigAdapter extends BaseAdapter {

    private List<DomainInfo> domainInfos;
    private Context context;
    //列表选择switchcacther
    private int currentPosition = 0;

    public ConfigAdapter(Context context, List<DomainInfo> domainInfos) {
        this.context = context;
        this.domainInfos = domainInfos;
    }

    public void setCurrentPosition(int currentPosition) {
        // Skips the redraw when the position is unchanged.
        if (this.currentPosition == currentPosition) {
            return;
        }
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    public void setData(List<DomainInfo> domainInfos) {
        // Refills the held list in place, so other holders of that list see the new rows; when the
        // same list is passed, only the redraw happens.
        if (this.domainInfos != domainInfos) {
            this.domainInfos.clear();
            this.domainInfos.addAll(domainInfos);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (domainInfos == null) {
            return 0;
        }
        return domainInfos.size();
    }

    public DomainInfo getDomain(int position) {
        // An index outside the list throws from List.get.
        return domainInfos.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDomain(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getHolder(context, convertView, parent, R.layout
                .setting_item_config);
        TextView TextView = viewHolder.get(R.id.item_config_name);
        TextView.setText(domainInfos.get(position).getName());

        //设置红色radiobutton
        AppCompatRadioButton radioButton = viewHolder.get(R.id.item_select_state);
        // 设置radiobutto 的选中状态，默认第一个选中
        if (currentPosition == position) {
            // Both branches set the state explicitly because a reused row view can still carry the
            // old checked state.
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }

        return viewHolder.getConvertView();
    }
}
