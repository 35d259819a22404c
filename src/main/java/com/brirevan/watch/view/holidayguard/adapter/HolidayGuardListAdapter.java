/*
 * Binds the warning records of one holiday-guard entry as a vertical timeline: each row shows its
 * content, an optional address and a dot background that marks its place in the list. Only the
 * row's position and the list size choose its colours and background, so the same record can look
 * different depending on where it sits.
 */
package com.brirevan.watch.view.holidayguard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.watch.view.schoolguard.adapter.ViewHolder;

import java.util.List;

public class HolidayGuardListAdapter extends BaseListAdapter<HolidayGuardWarn> {
    private ListView listView;
    private int gray;
    /**
     * Resolved once in the constructor: black for the first row's content, gray for every other
     * row.
     */
    private int black;
    private Context mContext;
    public void setListView(ListView listView){
        this.listView = listView;
    }
    public HolidayGuardListAdapter(Context context, List<HolidayGuardWarn> dataList) {
        super(context, dataList);
        this.mContext = context;
        gray = context.getResources().getColor(R.color.gray_888888);
        black = context.getResources().getColor(R.color.black);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View  view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.holiday_guard_detail_item, parent, false);
        }
        HolidayGuardWarn warn = (HolidayGuardWarn) dataList.get(position);
        TextView contentTv = ViewHolder.get(view,R.id.txt_hg_record_content);
        contentTv.setText(warn.getContent());

        RelativeLayout rl_record = ViewHolder.get(view,R.id.hg_record_icon);
        LinearLayout ll_address = ViewHolder.get(view,R.id.hg_record_ll);
        TextView addressTv = ViewHolder.get(view,R.id.txt_hg_record_address);
        // Removes every occurrence of the address-symbol string and appends one copy, so the
        // address ends with exactly one; with symbol S, XSYS becomes XYS. replaceAll treats the
        // symbol as a regular expression.
        if (!TextUtils.isEmpty(warn.getAddress())) {
            addressTv.setText(warn.getAddress().replaceAll(mContext.getResources().getString(R.string.holiday_guard_address_symbol),"")+mContext.getResources().getString(R.string.holiday_guard_address_symbol));
        } else {
            addressTv.setText(warn.getAddress());
        }
        int type = warn.getType();
        // Only the first row is black; the size check adds nothing once position is 0, because a
        // bound position implies a non-empty list.
        if(dataList.size() >=1 && position==0){
            contentTv.setTextColor(black);
        } else {
            contentTv.setTextColor(gray);
        }

        // Only types 2 and 3 show the address row; every other type, listed or not, hides it.
        if(type == 1){
            ll_address.setVisibility(View.GONE);
        } else if(type == 2){
            ll_address.setVisibility(View.VISIBLE);
        } else if(type == 3){
            ll_address.setVisibility(View.VISIBLE);
        } else if(type == 4){
            ll_address.setVisibility(View.GONE);
        } else if(type == 101){
            ll_address.setVisibility(View.GONE);
        } else if(type == 102){
            ll_address.setVisibility(View.GONE);
        } else if(type == 103){
            ll_address.setVisibility(View.GONE);
        } else {
            ll_address.setVisibility(View.GONE);
        }

        // A single record gets the standalone dot. With more records, the first row gets the top
        // piece, the last row the bottom piece and any row between them the middle piece, so three
        // records give green1, gray3, gray2.
        if(dataList.size()==1){
            rl_record.setBackgroundResource(R.drawable.school_dot_green);
        } else if(dataList.size()>1 && position == 0){
            rl_record.setBackgroundResource(R.drawable.school_dot_green1);
        } else if(dataList.size()>1 && position == (dataList.size()-1)){
            rl_record.setBackgroundResource(R.drawable.school_dot_gray2);
        } else{
            rl_record.setBackgroundResource(R.drawable.school_dot_gray3);
        }
        return view;
    }
}
