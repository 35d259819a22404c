/*
 * Lists points-earned records, one row each showing the date, a salutation, the points gained and
 * the rule name. updateRecordList keeps the caller's list and refreshes the view. getView reads
 * that list by position, since getItem returns null and getItemId returns 0.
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

public class IntegralObtainAdapter extends BaseAdapter {

    private Context mContext;
    private List<WatchIntegralRecord> list;
    private LayoutInflater inflater;

    public IntegralObtainAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list reference without copying it; a null list gives zero rows.
     */
    public void updateRecordList(List<WatchIntegralRecord> recordList) {
        this.list = recordList;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.integral_record_obtain_item_list, null);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.integral_record_item_list_date);
            holder.name = (TextView) convertView.findViewById(R.id.integral_record_item_list_name);
            holder.score = (TextView) convertView.findViewById(R.id.integral_record_item_list_score);
            holder.detail = (TextView) convertView.findViewById(R.id.integral_record_item_list_detail);
            holder.separator = convertView.findViewById(R.id.v_integral_record_obtain_seperator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The operation time is shown through DateFormatUtil's month-and-day formatter.
        String formatYearAndDay = DateFormatUtil.formatMouthAndDay(list.get(position).getOperationTime());
        holder.date.setText(formatYearAndDay);

        // An empty salutation falls back to the current watch name.
        String salution = list.get(position).getSalutation();//称呼名 , 为空时用默认称呼
        if (!TextUtils.isEmpty(salution)) {
            holder.name.setText(salution);
        } else {
            holder.name.setText(getDefalutSalution());
        }
        // The change is printed with a leading plus sign, so 5 shows as "+5".
        holder.score.setText(String.format("+%d", list.get(position).getIntegralChange()));
        holder.detail.setText(list.get(position).getRuleName());

        //最后一条 不显示分割线
        if (position == getCount() - 1) {
            holder.separator.setVisibility(View.INVISIBLE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Cached default salutation. It is fetched from AccountUtil again while it is still empty, so
     * an empty watch name is looked up on every such row.
     */
    private String defalutSalution;
    private String getDefalutSalution(){
        if (TextUtils.isEmpty(defalutSalution)) {
            defalutSalution = AccountUtil.getCurrentWatchName();
        }
        return defalutSalution;
    }

    class ViewHolder {
        TextView date;
        TextView name;
        TextView score;
        TextView detail;
        View separator;
    }
}
