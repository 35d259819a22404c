/*
 * Binds HolidayGuardWarn records to holiday_guard_detail_item rows drawn as a vertical timeline.
 * Each row shows the message text, a normalized address, and a dot drawable chosen by the row's
 * position in dataList. The first record is drawn in black and the rest in gray, and the location
 * row appears only for record types 2 and 3.
 */
package com.brirevan.holiday.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.widget.recycler.BaseListAdapter;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.holiday.R;

import java.util.List;

/**
 * 假期防护信息适配器
 *
 */
public class HolidayGuardListAdapter extends BaseListAdapter<HolidayGuardWarn> {

    private Context mContext;
    private int gray;
    private int black;
    private ListView listView;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * 假期防护信息适配器
     * @param context    上下文
     * @param data       假期防护信息列表数据
     */
    public HolidayGuardListAdapter(Context context, List<HolidayGuardWarn> data) {
        super(context, data);
        this.mContext = context;
        gray = context.getResources().getColor(R.color.gray_888888);
        black = context.getResources().getColor(R.color.black);

    }

    @Override
    public View bindView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.holiday_guard_detail_item, viewGroup,
                                            false);
        }

        /*获取当前数据*/
        HolidayGuardWarn holidayGuardInfo = dataList.get(position);

        /*设置守护提示*/
        TextView hgRecordContent = ViewHolder.get(convertView, R.id.txt_hg_record_content);
        hgRecordContent.setText(holidayGuardInfo.getContent());

        /*设置孩子的位置显示*/
        RelativeLayout hgRecordIcon = ViewHolder.get(convertView, R.id.hg_record_icon);
        LinearLayout hgRecordLl = ViewHolder.get(convertView, R.id.hg_record_ll);
        TextView hgRecordAddress = ViewHolder.get(convertView, R.id.txt_hg_record_address);
        String address = holidayGuardInfo.getAddress();
        if (!TextUtils.isEmpty(address)) {
            // Strips every occurrence of the holiday_guard_address_symbol string, then appends
            // exactly one, so an address arriving with or without it ends the same way. replaceAll
            // treats that string as a regular expression.
            address = address.replaceAll(mContext.getResources().getString(
                    R.string.holiday_guard_address_symbol), "");
            address += mContext.getResources().getString(R.string.holiday_guard_address_symbol);
            hgRecordAddress.setText(address);
        } else {
            hgRecordAddress.setText(mContext.getResources()
                                            .getString(R.string.can_not_fine_address));
        }
        int holidayGuardRemindType = holidayGuardInfo.getType();

        // Only position 0, the newest record at the top, gets black text.
        if (dataList.size() >= 1) {
            if (position == 0) {
                hgRecordContent.setTextColor(black);
            } else {
                hgRecordContent.setTextColor(gray);
            }

        } else {
            hgRecordContent.setTextColor(gray);
        }
        // Only types 2 and 3 show the location row; every other value, listed or not, hides it.
        if (holidayGuardRemindType == 1) {
            hgRecordLl.setVisibility(View.GONE);
        } else if (holidayGuardRemindType == 2) {
            hgRecordLl.setVisibility(View.VISIBLE);
        } else if (holidayGuardRemindType == 3) {
            hgRecordLl.setVisibility(View.VISIBLE);
        } else if (holidayGuardRemindType == 4) {
            hgRecordLl.setVisibility(View.GONE);
        } else if (holidayGuardRemindType == 101) {
            hgRecordLl.setVisibility(View.GONE);
        } else if (holidayGuardRemindType == 102) {
            hgRecordLl.setVisibility(View.GONE);
        } else if (holidayGuardRemindType == 103) {
            hgRecordLl.setVisibility(View.GONE);
        }else {
            hgRecordLl.setVisibility(View.GONE);
        }
        // A lone record gets school_dot_green. With more records, the first gets
        // school_dot_green1, the last school_dot_gray2, and any in between school_dot_gray3. For
        // three records, positions 0, 1 and 2 get green1, gray3 and gray2.
        if (dataList.size() == 1) {
            hgRecordIcon.setBackgroundResource(R.drawable.school_dot_green);
        } else {
            if (dataList.size() > 1 && position == 0) {
                hgRecordIcon.setBackgroundResource(R.drawable.school_dot_green1);
            } else if (dataList.size() > 1 && position == dataList.size() - 1) {
                hgRecordIcon.setBackgroundResource(R.drawable.school_dot_gray2);
            } else {
                hgRecordIcon.setBackgroundResource(R.drawable.school_dot_gray3);
            }
        }
        return convertView;
    }
}
