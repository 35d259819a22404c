/*
 * Shows a watch's points-earning records in a ListView, one row per record with date, name, points
 * gained and rule. setRecords swaps in a new list and redraws; getView then reads each row's
 * record straight from that list by position. When a record has no salutation, the row falls back
 * to the current watch name, which is looked up once and cached.
 */
package com.brirevan.integral.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.component.api.integral.bean.WatchIntegralRecord;
import com.brirevan.integral.R;

import java.util.List;
import java.util.Locale;

public class IntegralObtainAdapter extends BaseAdapter {
    
    /**
     * Holds the caller's list itself, not a copy; a null list shows zero rows.
     */
    private List<WatchIntegralRecord> list;
    private Context mContext;
    private LayoutInflater inflater;

    private String watchName;
    
    public IntegralObtainAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }
    
    public void setRecords(List<WatchIntegralRecord> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.integral_record_obtain_item_list, null);
            holder = new ViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.integral_record_item_list_date);
            holder.nameView = (TextView) convertView.findViewById(R.id.integral_record_item_list_name);
            holder.scoreView = (TextView) convertView.findViewById(R.id.integral_record_item_list_score);
            holder.detailView = (TextView) convertView.findViewById(R.id.integral_record_item_list_detail);
            holder.separatorView = convertView.findViewById(R.id.v_integral_record_obtain_seperator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The record's operation time is shown through DateFormatUtil's month-and-day format.
        String formatMouthAndDay = DateFormatUtil.formatMouthAndDay(list.get(position).getOperationTime());
        holder.dateView.setText(formatMouthAndDay);
        String salutation = list.get(position).getSalutation();
        // An empty or null salutation falls back to the watch name so the name column is never
        // left blank.
        if (!TextUtils.isEmpty(salutation)) {
            holder.nameView.setText(salutation);
        } else {
            holder.nameView.setText(getWatchName());
        }
        // A change of 20 is shown as "+20"; the plus sign is always added.
        holder.scoreView.setText(String.format(Locale.CHINA, "+%d", list.get(position).getIntegralChange()));
        holder.detailView.setText(list.get(position).getRuleName());
        // Hides the divider under the final row only.
        if (position == getCount() - 1) {
            holder.separatorView.setVisibility(View.INVISIBLE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
    class ViewHolder {
        TextView dateView;
        TextView nameView;
        TextView scoreView;
        TextView detailView;
        View separatorView;
    }

    /**
     * 获取童名
     */
    private String getWatchName() {
        // The name is fetched from AccountInfoApi only while the cache is empty, so an empty
        // result makes the next row ask again.
        if (TextUtils.isEmpty(watchName)) {
            watchName = AccountInfoApi.getCurrentWatchName(mContext);
        }
        return watchName;
    }
}
