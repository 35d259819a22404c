/*
 * Fills a list with one row per location record: a 1-based row number and a three-line text giving
 * the record's time, locate way and address. getView inflates a row or reuses the one passed in,
 * then buildLocationText formats the record and calls getLocateTypeText to turn the way code into
 * a label. setLocations only swaps the list reference and does not call notifyDataSetChanged, so a
 * shown list redraws only when that is called elsewhere.
 */
package com.brirevan.watch.view.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.log.LogUtil;

import java.util.List;

public class LocationDataAdapter extends BaseAdapter {

    private static final String logTag = "LocationDataAdapter";
    private Context context;
    private List<DBLocation> locations;
    private LayoutInflater inflater;
    private TextView numberView;
    private TextView dataView;
    private int position;

    public LocationDataAdapter(Context context, List<DBLocation> locations) {
        // Only the application context is kept and used for the inflater, so the adapter holds no
        // reference to the caller's context.
        this.context = context.getApplicationContext();
        this.locations = locations;
        inflater = LayoutInflater.from(context.getApplicationContext());
    }

    /**
     * Maps codes 0 to 4 to fixed labels, for example 2 to the WIFI label. Any other code, such as
     * 7 or -1, logs a debug line and returns the fallback label.
     */
    private String getLocateTypeText(int locateType) {
        String locateMode;
        switch (locateType) {
            case 0:
                locateMode = "未知定位方式";
                break;
            case 1:
                locateMode = "GPS定位";
                break;
            case 2:
                locateMode = "WIFI定位";
                break;
            case 3:
                locateMode = "模糊定位";
                break;
            case 4:
                locateMode = "传感器定位";
                break;
            default:
                locateMode = "无法识别当前的定位方式";
                LogUtil.d(logTag, "Unknown what type are you...");
                break;
        }
        return locateMode;
    }

    private String buildLocationText(DBLocation location) {
        if (null != location) {
            // Builds three numbered lines, each ending in a newline. A null time, locate way or
            // address is replaced by warning text, so no null reaches the formatter or the string.
            String address = "1、" + (null == location.getCreateTime() ? "注意！发生未知错误，时间数据为空！" : DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", location.getCreateTime())) + "\n";
            address += "2、" + (null == location.getLocateWay() ? "注意！发生未知错误，定位类型为空！" : getLocateTypeText(location.getLocateWay())) + "\n";
            address += "3、" + (null == location.getLocationAddressData() ? "注意！发生未知错误,地址数据为空！" : location.getLocationAddressData()) + "\n";
            return address;
        } else {
            return "注意！发生未知错误，整体数据为空！";
        }
    }

    public void setLocations(List<DBLocation> locations) {
        this.locations = locations;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than throwing.
        return null == locations ? 0 : locations.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Inflating with the parent but with attachToRoot false applies the row's layout
            // parameters without adding the row to the parent, which the list does itself.
            convertView = inflater.inflate(R.layout.location_background_item, parent, false);
        }
        // These fields are overwritten on every call, so they hold only the views of the row bound
        // last.
        numberView = (TextView) convertView.findViewById(R.id.item_number);
        dataView = (TextView) convertView.findViewById(R.id.item_data);
        // Position 0 shows as 1.
        numberView.setText("" + (position + 1));
        if (null != locations && null != locations.get(position)) {
            dataView.setText(buildLocationText(locations.get(position)));
        }
        return convertView;
    }
}
