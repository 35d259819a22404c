/*
 * Binds a list of rejected stranger calls to ListView rows laid out as a timeline. The list passed
 * in is held and changed in place by addData and updateDataByNumber; neither notifies the view, so
 * callers must call notifyDataSetChanged afterwards. getView picks one of two row layouts from the
 * number type (ordinary or short number), configures a PointView from the row's position and its
 * previous row, and formats the call time with getTimeStr. A short-number row whose number is not
 * yet in contacts gets a tap target that opens ContactRefuseShortActivity with the watch id and
 * number.
 */
package com.brirevan.watch.view.refusestra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.refusestra.StrangerCall;
import com.brirevan.watch.view.contact.activity.ContactRefuseShortActivity;
import com.brirevan.watch.view.refusestra.helper.RefuseStraHandler;
import com.brirevan.watch.view.refusestra.view.PointView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RefuseStraAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the caller's list is the one that addData and
     * updateDataByNumber change.
     */
    private List<StrangerCall> list;
    private Context context;
    /**
     * Read once in the constructor and applied to every row's PointView.
     */
    private int pointViewInnerRadius;
    private SimpleDateFormat simpleDateFormat1;
    private SimpleDateFormat simpleDateFormat2;
    private String unknownLocal;
    private String toAddShort;
    private String hadAddedShort;

    public RefuseStraAdapter(Context context, List<StrangerCall> list) {
        this.context = context;
        this.list = list;
        pointViewInnerRadius = context.getResources().getDimensionPixelSize(R.dimen.refuse_stra_open_point_view_inner_radius);

        String format1 = "yyyy" + context.getString(R.string.year);
        simpleDateFormat1 = new SimpleDateFormat(format1, Locale.CHINA);
        String format2 = "MM" + context.getString(R.string.month) + "dd"
                + context.getString(R.string.day) + " HH:mm";
        simpleDateFormat2 = new SimpleDateFormat(format2, Locale.CHINA);
        // Display strings are resolved once here, so getView does not look up resources for each
        // row.
        unknownLocal = context.getString(R.string.refuse_stra_unknown_local);
        toAddShort = context.getResources().getString(R.string.refuse_stra_add_short_tip);
        hadAddedShort = context.getResources().getString(R.string.refuse_had_added_short_number);
    }

    public void addData(StrangerCall strangerCall) {
        // Insert at the head, then re-sort newest first. The sort is stable, so the new call stays
        // ahead of entries with the same create time, while an older call moves down to its own
        // time slot.
        list.add(0, strangerCall);
        RefuseStraHandler.sortStrangersByTime(list);
    }

    @Override
    public int getCount() {
        // getView is only reached for positions below this count, so a null list just shows no
        // rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public StrangerCall getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever addData re-sorts the list.
        return position;
    }

    /**
     * 根据电话号码更新数据
     *
     * @param number
     * @param isAdd
     */
    public void updateDataByNumber(String number, boolean isAdd) {
        // Marks every entry whose number equals the given one exactly, so duplicate records of a
        // number all change. Numbers are compared as stored, with no space stripping, and the rows
        // change on screen only after the caller notifies the adapter.
        if (list != null) {
            for (StrangerCall strangerCall : list) {
                if (strangerCall.getNumber().equals(number)) {
                    strangerCall.setHadAddedShortNumber(isAdd);
                }
            }
        }
    }

    /**
     * Reuses a recycled row through its ViewHolder tag. For that reason every property below is
     * set in both branches of each condition; otherwise a recycled row would keep the previous
     * item's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.refuse_stra_record_item, null);

            holder = new ViewHolder();
            holder.pointView = (PointView) convertView.findViewById(R.id.point_view_refuse_stra);
            holder.numberTextView = (TextView) convertView.findViewById(R.id.refuse_stra_record_item_number_tv);
            holder.localTextView = (TextView) convertView.findViewById(R.id.refuse_stra_record_item_local_tv);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.refuse_stra_record_item_time_tv);
            holder.tvAddShort = (TextView) convertView.findViewById(R.id.tv_refuse_stra_add_short);
            holder.tvClickAddShort = (TextView) convertView.findViewById(R.id.click_add_short_tv);
            holder.clickAddShortRl = convertView.findViewById(R.id.click_add_short_rl);
            holder.addShortLayout = convertView.findViewById(R.id.refuse_stra_add_short_ll);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StrangerCall strangerCall = list.get(position);

        // A null or zero number type is treated as ordinary; any other value, not just 1, takes
        // the short-number branch.
        if (strangerCall.getNumberType() == null || strangerCall.getNumberType() == 0) {     // 非短号码
            convertView.setBackgroundColor(Color.WHITE);
            holder.localTextView.setVisibility(View.VISIBLE);
            holder.addShortLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(strangerCall.getLocale())) {
                holder.localTextView.setText(unknownLocal);    // 归属地
            } else {
                holder.localTextView.setText(strangerCall.getLocale());
            }
        } else {      //  短号码
            holder.localTextView.setVisibility(View.GONE);
            holder.addShortLayout.setVisibility(View.VISIBLE);
            // A null flag counts as not added.
            if (strangerCall.getHadAddedShortNumber() != null && strangerCall
                    .getHadAddedShortNumber()) {     //  短号码已添加
                convertView.setBackgroundColor(Color.WHITE);
                holder.tvAddShort.setText(hadAddedShort);
                holder.clickAddShortRl.setVisibility(View.GONE);
            } else {
                convertView.setBackgroundResource(R.drawable.selector_refuse_stra_item);
                holder.tvAddShort.setText(toAddShort);
                holder.clickAddShortRl.setVisibility(View.VISIBLE);
                // A new listener is set on each bind because the view is recycled. It captures the
                // position and re-reads the item at click time, because the list may have been
                // re-sorted since the bind.
                holder.tvClickAddShort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position >= 0 && position < getCount()) {
                            StrangerCall strangerCall = getItem(position);
                            // Unlike the display branch, this check requires the type to be
                            // exactly 1 before it opens the contact screen.
                            if (strangerCall.getNumberType() != null && strangerCall.getNumberType()
                                    == 1 && !(strangerCall.getHadAddedShortNumber() != null &&
                                    strangerCall.getHadAddedShortNumber())) {   //  短号码 && 尚未添加
                                Intent intent = new Intent(context, ContactRefuseShortActivity.class);
                                intent.putExtra("refuse_stra_watch_id", strangerCall.getWatchId());
                                intent.putExtra("refuse_stra_short_number", strangerCall.getNumber());
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }

        if (position == list.size() - 1) {    //  最后一个线条后不显示
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        if (position == 0) {
            holder.pointView.setIsFirstPointView(true);
        } else {
            holder.pointView.setIsFirstPointView(false);
        }
        holder.pointView.setInnerRadius(pointViewInnerRadius);
        // The single-item case is tested first because such a row is both first and last. For
        // three rows the line types are: position 0 gets 1, position 1 gets 2, and position 2 gets
        // 0; a sole row gets 3. The middle colour argument is the previous row's type and the last
        // is the row's own type, with -1 in the slot that has no neighbouring row.
        if (1 == list.size()) {
            holder.pointView.setColorType(strangerCall.getType(), -1, -1);
            holder.pointView.setLineType(3);
        } else if (position == 0) {
            holder.pointView.setColorType(strangerCall.getType(), -1, strangerCall.getType());
            holder.pointView.setLineType(1);
        } else if (list.size() - 1 == position) {
            StrangerCall strangerCall2 = list.get(position - 1);
            holder.pointView.setColorType(strangerCall.getType(), strangerCall2
                    .getType(), -1);
            holder.pointView.setLineType(0);
        } else {
            StrangerCall strangerCall2 = list.get(position - 1);
            holder.pointView.setColorType(strangerCall.getType(), strangerCall2
                    .getType(), strangerCall.getType());
            holder.pointView.setLineType(2);
        }
        // Requests a redraw after the PointView's properties change, so a recycled view shows the
        // new state.
        holder.pointView.postInvalidate();

        holder.numberTextView.setText(strangerCall.getNumber());    //  号码
        holder.timeTextView.setText(getTimeStr(strangerCall.getCreateTime()));      //  时间

        return convertView;
    }

    private class ViewHolder {
        PointView pointView;
        TextView timeTextView;
        TextView numberTextView;
        TextView localTextView;     // 归属地
        View clickAddShortRl;   // 添加短号码视图
        TextView tvAddShort;    // 添加至短号码文字
        TextView tvClickAddShort;   // 点击添加至短号码
        View addShortLayout;   // 是否添加短号码视图
        View line;      // 底线
    }

    /**
     * 时间文字：今天、昨天、前天显示时分，其余显示年月日
     *
     * @param milliSeconds
     * @return
     */
    private String getTimeStr(long milliSeconds) {
        // Returns the prefix, a space, then the formatted time. The year test runs first, so a
        // call from yesterday that fell in the previous calendar year shows as yyyy/MM/dd with no
        // prefix, and such rows start with a single space. Example: a call at 09:05 today gives
        // the today string, a space, then 09:05.
        String prefixStr = "";
        Calendar calendar = Calendar.getInstance();
        // "Today" starts at local midnight.
        Calendar dayStart = Calendar.getInstance();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        long todayBegin = dayStart.getTimeInMillis();
        // Day steps are fixed 24-hour spans, so around a daylight-saving change the yesterday
        // boundary can sit an hour away from local midnight.
        long yesterdayBegin = todayBegin - 86400000;
        long theDayBefore = yesterdayBegin - 86400000;
        // The current year must be read before the calendar is moved to the call time below;
        // swapping these lines would compare the call's year with itself.
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(milliSeconds);

        String format;
        if (currentYear > calendar.get(Calendar.YEAR)) {// 不是今年
            format = "yyyy/MM/dd";
        } else if (milliSeconds >= todayBegin) {// 今天：显示时分
            prefixStr = context.getString(R.string.today);
            format = "HH:mm";
        } else if (milliSeconds >= yesterdayBegin) {// 昨天：显示时分
            prefixStr = context.getString(R.string.yesterday);
            format = "HH:mm";
        } else if (milliSeconds >= theDayBefore) {
            prefixStr = context.getString(R.string.before_yesterday);
            format = "HH:mm";
        } else {// 前天之前的，显示年月日
            format = "yyyy/MM/dd";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return prefixStr + " " + simpleDateFormat.format(new Date(milliSeconds));
    }

}
