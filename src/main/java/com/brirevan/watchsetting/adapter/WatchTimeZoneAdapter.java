/*
 * ListView adapter for time zones, showing each zone's name and time and a check mark on the row
 * whose zone value equals selectedZoneValue. Rows are recycled through a ViewHolder stored in the
 * view's tag. The selection setter stores the value without redrawing, so the caller must refresh
 * the list before the change appears.
 */
package com.brirevan.watchsetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.babyinfo.R;
import com.brirevan.watchsetting.bean.TimeZone;

import java.util.List;

/**
 * 地区列表的adapter
 */


public class WatchTimeZoneAdapter extends BaseAdapter{

    private Context mContext = null;
    private List<TimeZone> zoneList;
    /**
     * Matched by equals against TimeZone.getZoneValue in getView; null checks no row.
     */
    private String selectedZoneValue = "";

    public WatchTimeZoneAdapter(Context context , List<TimeZone> zoneList){
        this.mContext = context;
        this.zoneList = zoneList;
    }

    public void setSelectedZoneValue(String selectedZoneValue) {
        // Ignored while the list is null or empty, so the selection has to be set after the list
        // is filled.
        if(zoneList == null || zoneList.size() == 0 ){
            return;
        }
        this.selectedZoneValue = selectedZoneValue;
    }


    @Override
    public int getCount() {
        // Only null needs a special case here, because an empty list already reports size 0.
        if(zoneList == null){
            return 0;
        }else{
            return zoneList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(zoneList == null){
            return null;
        }else{
            return zoneList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_watch_timezone, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_watch_timezone_name_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_watch_timezone_time_text);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.item_watch_timezone_check_image);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //名称
        holder.nameText.setText(zoneList.get(position).getZoneName());
        //时间
        holder.timeText.setText(zoneList.get(position).getZoneTime());
        //是否显示√
        if (null != selectedZoneValue&& selectedZoneValue.equals(zoneList.get(position).getZoneValue())) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }
        convertView.setTag(holder);

        return convertView;
    }

    private class ViewHolder{
        TextView nameText;//名称

        TextView timeText; //时间

        ImageView checkImage; //√

    }

}
