/*
 * Binds scanned WiFi networks to rows that show the SSID, a selection tick, a link-status label
 * and a signal icon chosen from the level. Every state-dependent part is applied only after
 * setListView has supplied a non-null ListView. Until then a row sets just the SSID and leaves the
 * other views as inflated or as the previous item left them.
 */
package com.brirevan.watch.view.holidayguard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.holiday.bean.WiFiInfo;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.timedreminder.adapter.ViewHolder;

import java.util.List;

public class HolidayGuardWiFiAdapter extends BaseListAdapter<WiFiInfo> {
    private ListView listView;

    /**
     * Must be called before binding, because the tick, the link labels and the signal icon are set
     * only when this is non-null.
     */
    public void setListView(ListView listView){
        this.listView = listView;
    }

    public HolidayGuardWiFiAdapter(Context context, List<WiFiInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.holiday_guard_wifi_item, parent, false);
        }
        WiFiInfo wInfo = dataList.get(position);
        int level = wInfo.getLevel();
        int linkStatus = wInfo.getIslink();
        int isSetWifi = wInfo.getIsSetWifi();
        int isSelect = wInfo.getIsSelect();

        TextView nameTv = ViewHolder.get(view,R.id.hg_wifi_item_name_tv);
        nameTv.setText(wInfo.getSSID());

        TextView linkTv = ViewHolder.get(view,R.id.hg_wifi_item_conn_tv);

        TextView linkNoteTv = ViewHolder.get(view,R.id.hg_wifi_item_link_tv);

        ImageView wiFiLevel = ViewHolder.get(view,R.id.hg_wifi_item_level_iv);
        ImageView selectStatus = ViewHolder.get(view,R.id.hg_status_iv);

        if(listView != null ){
            // Checks the list's checked state for the row one past this position. For isSelect 0
            // or 1, both branches reach the same outcome: the tick is shown with the data_sure
            // background only when isSelect is 1. They differ only for other isSelect values,
            // which leave the tick unchanged when that row is checked and hide it when it is not.
            if (listView.isItemChecked(position + 1)) {
                if (isSelect == 0) {
                    selectStatus.setVisibility(View.GONE);
                } else if (isSelect == 1) {
                    selectStatus.setVisibility(View.VISIBLE);
                    selectStatus.setBackgroundResource(R.drawable.data_sure);
                }
            } else {
                if (isSelect == 1) {
                    selectStatus.setVisibility(View.VISIBLE);
                    selectStatus.setBackgroundResource(R.drawable.data_sure);
                } else {
                    selectStatus.setVisibility(View.GONE);
                }
            }
        }

        if(listView != null){
            // When a WiFi is set, linkStatus 0, 1 and 2 select the unlinked, linking and not-found
            // labels and show both link texts; other linkStatus values leave the link views
            // unchanged. With isSetWifi 0 only the name stays visible, and other isSetWifi values
            // change nothing.
            if (isSetWifi == 1) {
                if (linkStatus == 0) {
                    linkTv.setText(mContext.getString(R.string.wifi_unlink));
                    nameTv.setVisibility(View.VISIBLE);
                    linkTv.setVisibility(View.VISIBLE);
                    linkNoteTv.setVisibility(View.VISIBLE);
                } else if (linkStatus == 1) {
                    linkTv.setText(mContext.getString(R.string.wifi_linking));
                    nameTv.setVisibility(View.VISIBLE);
                    linkTv.setVisibility(View.VISIBLE);
                    linkNoteTv.setVisibility(View.VISIBLE);
                } else if (linkStatus == 2) {
                    linkTv.setText(mContext.getString(R.string.wifi_unsearch));
                    nameTv.setVisibility(View.VISIBLE);
                    linkTv.setVisibility(View.VISIBLE);
                    linkNoteTv.setVisibility(View.VISIBLE);
                }
            } else if (isSetWifi == 0) {
                nameTv.setVisibility(View.VISIBLE);
                linkTv.setVisibility(View.GONE);
                linkNoteTv.setVisibility(View.GONE);
            }
        }

        if(listView != null){
            // Picks the signal icon from the level in four bands: -50 up to but not including 0
            // gives wifi4, -70 up to -50 gives wifi3, -80 up to -70 gives wifi2, and anything
            // below -80 or at 0 and above gives wifi1. A level of -65 shows wifi3.
            if (-50 <= level && level < 0) {
                wiFiLevel.setBackgroundResource(R.drawable.shool_wifi4);
            } else if (-70 <= level && level < -50) {
                wiFiLevel.setBackgroundResource(R.drawable.shool_wifi3);
            } else if (-80 <= level && level < -70) {
                wiFiLevel.setBackgroundResource(R.drawable.shool_wifi2);
            } else if (level < -80) {
                wiFiLevel.setBackgroundResource(R.drawable.shool_wifi1);
            } else {
                wiFiLevel.setBackgroundResource(R.drawable.shool_wifi1);
            }
        }

        return view;
    }
}
