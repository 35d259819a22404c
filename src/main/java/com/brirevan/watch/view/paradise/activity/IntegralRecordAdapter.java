/*
 * List adapter showing one row per WatchIntegralRecord: the date from its operation time, a name,
 * the points change with a plus sign, and the rule name. Each row view is inflated once, and its
 * four text views are cached in an inner holder stored as the view tag, so recycled rows skip
 * findViewById. setRecords swaps the list and asks the list to redraw.
 */
package com.brirevan.watch.view.paradise.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.DateFormatUtil;

import java.util.List;

public class IntegralRecordAdapter extends BaseAdapter {

    private List<WatchIntegralRecord> records;
    private LayoutInflater inflater;
    private Context context;

    public IntegralRecordAdapter(Context context, List<WatchIntegralRecord> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    public void setRecords(List<WatchIntegralRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not called until records are supplied.
        return records != null ? records.size() : 0;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on the row's root view are
            // not applied.
            convertView = inflater.inflate(R.layout.integral_record_item_list, null);
            viewHolder = new ViewHolder();
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.integral_record_item_list_date);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.integral_record_item_list_name);
            viewHolder.scoreView = (TextView) convertView.findViewById(R.id.integral_record_item_list_score);
            viewHolder.detailView = (TextView) convertView.findViewById(R.id.integral_record_item_list_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The operation time is unboxed with longValue(), so a record whose time is null throws
        // NullPointerException here.
        String date = DateFormatUtil.formatDate(records.get(position).getOperationTime().longValue());
        viewHolder.dateView.setText(date);
        // A null or empty salutation falls back to the current user name from AccountUtil.
        if (!TextUtils.isEmpty(records.get(position).getSalutation())) {
            viewHolder.nameView.setText(records.get(position).getSalutation());
        } else {
            viewHolder.nameView.setText(AccountUtil.getUserName());
        }
        // The plus sign is always prepended to the change, so a change of 5 shows as "+5".
        viewHolder.scoreView.setText("+" + records.get(position).getIntegralChange());
        viewHolder.detailView.setText(records.get(position).getRuleName());
        return convertView;
    }

    /**
     * Holds the four row text views, so a recycled row reuses them through getTag.
     */
    class ViewHolder {
        TextView dateView;
        TextView nameView;
        TextView scoreView;
        TextView detailView;
    }
}
