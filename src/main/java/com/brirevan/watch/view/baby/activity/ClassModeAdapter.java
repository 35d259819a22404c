/*
 * Shows one ListView row per ClassMode with its title, a running icon, a master switch, the
 * morning, afternoon and night time ranges and the repeat weekdays. The adapter does not change
 * the ClassMode data. Flipping a switch is reported through OnSwitchChangeListener and a tap on
 * the settings area through OnSetListener, each with the row position, and the host is expected to
 * update the data and refresh. Time ranges are stored as JSON strings and parsed again on every
 * bind. Whether the running icon shows also depends on today's holiday status and the current
 * watch's holiday setting.
 */
package com.brirevan.watch.view.baby.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.util.TimeAndWeekUtil;
import com.brirevan.watch.view.baby.bean.ClassModeTime;
import com.brirevan.watch.view.baby.helper.ClassModeUtil;
import com.brirevan.watch.view.widget.SwitchButton;

import java.util.List;

/**
 * 上课模式adapter
 */
public class ClassModeAdapter extends BaseAdapter {
    private Context context;
    private List<ClassMode> classModes;
    private LayoutInflater inflater;
    /**
     * Both listeners are optional, and a missing listener means the event is dropped.
     */
    OnSetListener setListener;
    OnSwitchChangeListener switchChangeListener;

    public ClassModeAdapter(Context context, List<ClassMode> classModes) {
        this.context = context;
        this.classModes = classModes;
        inflater = LayoutInflater.from(context);
    }


    /**
     * This is called on every bind because recycled rows change position. The listener sends the
     * position and class id so the host can open that entry's settings.
     */
    private void setItemClickListener(View view, final int position) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setListener != null) {
                    setListener.onSetClick(position, classModes.get(position).getClassId());
                }
            }
        });

    }

    class Holder {
        // 名称
        TextView titleText;

        ImageView runIcon;

        // 总开关
        SwitchButton switchStatus;

        // 设置
        RelativeLayout setLayout;

        // 上午时间
        TextView amTime;

        // 下午时间
        TextView pmTime;

        // 晚上时间
        TextView nmTime;

        // 时间周期
        TextView week;

    }

    /**
     * If the JSON does not parse to a time, the view is hidden. Otherwise the text is cleared
     * first and then built by appending, which matters because the view may still hold text from
     * another row. Example: a "morning" label with start and end times gives that label, then the
     * formatted start, "-", and the formatted end.
     */
    private void bindTimeText(TextView timeTextView, String timeStr, String timeQuantum) {
        ClassModeTime time = JSONUtil.fromJson(timeStr, ClassModeTime.class);
        if (null == time) {
            timeTextView.setVisibility(View.GONE);
        } else {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText("");
            timeTextView.append(timeQuantum);
            timeTextView.append(TimeAndWeekUtil.formatTime(time.getStartTime()));
            timeTextView.append("-");
            timeTextView.append(TimeAndWeekUtil.formatTime(time.getEndTime()));
        }
    }

    /**
     * 绑定时间
     *
     * @param viewHolder
     * @param classMode
     */
    private void bindTimeSlots(Holder viewHolder, ClassMode classMode) {

        // 开关总控
        // 如果总控被关闭了，那么就给上午、下午、晚上和周次的字体颜色设置成浅色
        if (!ClassModeUtil.isSwitchOn(classMode.getClassSwitch())) {
            // #666666
            viewHolder.amTime.setTextColor(Color.parseColor("#666666"));
            viewHolder.pmTime.setTextColor(Color.parseColor("#666666"));
            viewHolder.nmTime.setTextColor(Color.parseColor("#666666"));
            viewHolder.week.setTextColor(Color.parseColor("#666666"));
        } else {
            // Every bind sets the color in both branches so a recycled row never keeps the muted
            // color from a disabled entry.
            viewHolder.amTime.setTextColor(Color.parseColor("#333333"));
            viewHolder.pmTime.setTextColor(Color.parseColor("#333333"));
            viewHolder.nmTime.setTextColor(Color.parseColor("#333333"));
            viewHolder.week.setTextColor(Color.parseColor("#333333"));
        }

        // 至少一个时段打开时，按各时段的开关设置对应的文字
        if (ClassModeUtil.isSwitchOn(classMode.getAmSwitch())
                || ClassModeUtil.isSwitchOn(classMode.getPmSwitch())
                || ClassModeUtil.isSwitchOn(classMode.getNmSwitch())) {
            if (ClassModeUtil.isSwitchOn(classMode.getAmSwitch())) {
                bindTimeText(viewHolder.amTime, classMode.getAmTime(), context.getString(R.string.morning));
            } else {
                viewHolder.amTime.setVisibility(View.GONE);
            }
            if (ClassModeUtil.isSwitchOn(classMode.getPmSwitch())) {
                bindTimeText(viewHolder.pmTime, classMode.getPmTime(), context.getString(R.string.afternoon));
            } else {
                viewHolder.pmTime.setVisibility(View.GONE);
            }
            if (ClassModeUtil.isSwitchOn(classMode.getNmSwitch())) {
                bindTimeText(viewHolder.nmTime, classMode.getNmTime(), context.getString(R.string.night));
            } else {
                viewHolder.nmTime.setVisibility(View.GONE);
            }
        } else {
            // 所有时段都关闭时，用上午所在的文本显示空时间提示，其它两个隐藏
            viewHolder.amTime.setVisibility(View.VISIBLE);
            viewHolder.amTime.setText(context.getString(R.string.class_mode_empty_time));
            viewHolder.pmTime.setVisibility(View.GONE);
            viewHolder.nmTime.setVisibility(View.GONE);
        }
    }

    /**
     * Null holder or null entry leaves the row as it was, including any stale content from
     * recycling.
     */
    private void bindItem(Holder viewHolder, ClassMode classMode, int position) {
        if (viewHolder == null || classMode == null) {
            return;
        }

        // An empty title leaves the previous text in place.
        if (!StringUtils.isEmpty(classMode.getTitle())) {
            viewHolder.titleText.setText(classMode.getTitle());
        }

        // 运行中图标
        boolean holiday = ClassModeUtil.isTodayHoliday(ClassModeServiceImpl.getInstance(context).getHolidays());
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(context);
        int holidaySwitch = 0;
        if (watchAccount != null
                && watchAccount.getClassModeHolidaySwitch() != null) {
            holidaySwitch = watchAccount.getClassModeHolidaySwitch();
        }
        // The icon shows only when isRun is true and either today is not a holiday or the holiday
        // switch is 0. holidaySwitch stays 0 when there is no current watch or its value is null.
        // Example: isRun true, holiday today, holidaySwitch 1 gives a hidden icon.
        if ((classMode.isRun() != null && classMode.isRun()) && (!holiday || holidaySwitch == 0)) {
            viewHolder.runIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.runIcon.setVisibility(View.GONE);
        }

        // 开关
        viewHolder.switchStatus.setOnCheckedChangeListener(null);
        // The old listener is removed just before this so that setting the state of a recycled
        // switch doesn't fire a change event for the wrong row. The switch is shown checked when
        // the entry's class switch is off.
        if (ClassModeUtil.isSwitchOn(classMode.getClassSwitch())) {
            viewHolder.switchStatus.setChecked(false);
        } else {
            viewHolder.switchStatus.setChecked(true);
        }
        setSwitchListener(viewHolder.switchStatus, position);

        bindTimeSlots(viewHolder, classMode);

        // The text is cleared because it is built with append. A null week leaves it empty.
        viewHolder.week.setText("");
        if (classMode.getClassWeek() != null) {
            viewHolder.week.append(context.getString(R.string.repeat));
            String weekStr = TimeAndWeekUtil.formatWeek(context, classMode.getClassWeek());
            viewHolder.week.append(weekStr);
        }
    }

    /**
     * The value keeps the same inverted mapping used when binding: unchecked sends 1 and checked
     * sends 0. Example: switching to checked reports value 0 for that position.
     */
    private void setSwitchListener(SwitchButton switchStatus, final int position) {
        switchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int value = 0;
                if (!isChecked) {
                    value = 1;
                }
                LogUtil.log("修改前的开关状态：" + classModes.get(position).getClassSwitch());
                if (switchChangeListener != null) {
                    switchChangeListener.onSwitchChanged(position, value);
                }
            }
        });
    }

    public void setOnSetListener(OnSetListener listener) {
        setListener = listener;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        switchChangeListener = listener;
    }

    public interface OnSetListener {
        void onSetClick(int position, String classModeId);
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(int position, int value);
    }

    @Override
    public int getCount() {
        return classModes != null ? classModes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return classModes != null ? classModes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // With no parent passed, the root layout parameters from the XML are not applied by
            // this inflate call.
            convertView = inflater.inflate(R.layout.class_mode_list_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.cm_title_text);
            holder.runIcon = (ImageView) convertView.findViewById(R.id.cm_is_run_icon);
            holder.switchStatus = (SwitchButton) convertView.findViewById(R.id.cm_switch_status);
            holder.setLayout = (RelativeLayout) convertView.findViewById(R.id.cm_set_layout);
            holder.amTime = (TextView) convertView.findViewById(R.id.cm_am_time);
            holder.pmTime = (TextView) convertView.findViewById(R.id.cm_pm_time);
            holder.nmTime = (TextView) convertView.findViewById(R.id.cm_nm_time);
            holder.week = (TextView) convertView.findViewById(R.id.cm_week);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        setItemClickListener(holder.setLayout, position);
        bindItem(holder, classModes.get(position), position);
        return convertView;
    }

}
