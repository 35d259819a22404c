/*
 * List adapter whose rows come from the integral_level_tv string array. The row count equals that
 * array's length, and each row shows the name at its position and the image at the same index of
 * integral_level_img_id, through a recycled ViewHolder. setWatchIntegral replaces the stored
 * WatchIntegral and calls notifyDataSetChanged so the list redraws.
 */
package com.brirevan.watch.view.paradise.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.paradise.WatchIntegral;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.widget.viewholder.ViewHolder;

public class IntegralLevelAdapter extends BaseAdapter {

    private WatchIntegral watchIntegral;
    private Context context;
    private String[] levelNames;

    public IntegralLevelAdapter(Context context, WatchIntegral watchIntegral) {
        this.watchIntegral = watchIntegral;
        this.levelNames = ResUtil.getStringArray(R.array.integral_level_tv);
        this.context = context;
    }

    public void setWatchIntegral(WatchIntegral watchIntegral) {
        this.watchIntegral = watchIntegral;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return levelNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=ViewHolder.get(convertView,parent,R.layout.integral_level_item_list,position);
        // Both arrays are indexed by the same position, so integral_level_img_id needs at least as
        // many entries as integral_level_tv. For example, 5 names need 5 images.
        viewHolder.setImageResource(R.id.level_home_item_iv_level, ResUtil.getArrayResourceId(R.array.integral_level_img_id, position));
        viewHolder.setText(R.id.level_home_item_tv_level, levelNames[position]);
        return viewHolder.getConvertView();
    }

}
