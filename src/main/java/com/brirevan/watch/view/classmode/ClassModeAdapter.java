/*
 * Binds a list of ClassMode schedules to rows, each showing a title, a running icon, an on/off
 * switch, up to three time ranges and the repeat days. getView inflates a row or reuses a recycled
 * one through Holder, then setInfo fills it and setTime and showTime format the periods. Taps on
 * the settings area and switch changes are passed on, by position, to the listeners set through
 * setOnSetListener and setOnSwitchChangeListener. The adapter never writes to the list itself, and
 * it keeps the list exactly as it was passed in.
 */
package com.brirevan.watch.view.classmode;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.brirevan.watch.util.TimeAndWeekUtil;
import com.brirevan.watch.view.functionswitch.bean.ClassModeTime;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import java.util.List;

/**
 * 功能描述：课堂模式列表展示适配器
 */
public class ClassModeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * May be null: getCount then reports 0 and getItem returns null, while getView and both click
     * handlers index the list directly.
     */
    private List<ClassMode> dataList;

    private OnSetListener onSetListener;
    private OnSwitchChangeListener switchChangeListener;

    public ClassModeAdapter(Context context, List<ClassMode> dataList) {
        this.context = context;
        this.dataList = dataList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs follow list order and are not tied to an item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the ListView does not apply the row root's layout
            // attributes.
            convertView = layoutInflater.inflate(R.layout.activity_class_mode_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_cm_title_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_cm_is_run_icon);
            holder.switchButton = (SwitchButton) convertView.findViewById(R.id.sw_cm_switch_status);
            holder.settingInfoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_cm_set_layout);
            holder.amText = (TextView) convertView.findViewById(R.id.tv_cm_am_time);
            holder.pmText = (TextView) convertView.findViewById(R.id.tv_cm_pm_time);
            holder.nmText = (TextView) convertView.findViewById(R.id.tv_cm_nm_time);
            holder.week = (TextView) convertView.findViewById(R.id.tv_cm_week);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The click listener is set again on every bind because a recycled row still holds the
        // listener for the position it showed before.
        setClickListener(holder.settingInfoLayout, position);
        setInfo(holder, dataList.get(position), position);
        return convertView;
    }

    /**
     * 将给定的信息填充到holder中
     * @param holder            View控制器
     * @param classMode         需要被填充的信息
     * @param position          当前填充的列表位置
     */
    private void setInfo(Holder holder, ClassMode classMode, int position) {
        if (holder == null || classMode == null) {
            return;
        }
        String title = classMode.getTitle();
        holder.title.setText(
                TextUtils.isEmpty(title) ? context.getString(R.string.class_mode_default_title) : title);

        //设置课程表是否在运行中
        boolean legalHoliday = ClassModeUtil.isLegalHoliday(ClassModeServiceImpl.getInstance(context).getClassModeLegalHoliday());
        WatchAccount currentWatch = StateManager.getStateManager().getCurrentWatch(context);
        // A null current watch or a null holiday switch counts as 0.
        int hsitchStatus = 0;
        if (currentWatch != null && currentWatch.getClassModeHolidaySwitch() != null) {
            hsitchStatus = currentWatch.getClassModeHolidaySwitch();
        }
        //工作日或未开启节假日开关时按运行状态显示图标
        if (!legalHoliday | hsitchStatus == 0) {
            if (classMode.isRun() != null && classMode.isRun()) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        } else {
            //非工作日，如果开启了节假日也无需显示图标
            holder.icon.setVisibility(View.GONE);
        }


        // The listener is detached during setCheckedNoAnim and attached afterwards, so binding a
        // recycled row reports no change.
        holder.switchButton.setOnCheckedChangeListener(null);
        //设置该课程是否处于开启状态
        holder.switchButton.setCheckedNoAnim(ClassModeUtil.isOpenSwitch(classMode.getClassSwitch()));
        // Attached only after the checked state is set, so later toggles by the user reach
        // addChangeListener's handler for this row's current position.
        addChangeListener(holder.switchButton, position);
        //根据当前的课表模式是否是处于开启状态设置其显示效果
        setTime(holder, classMode);

        //设置课程表的重复方式
        holder.week.setText("");
        // The repeat text is cleared first, so a recycled row whose new item has no week shows
        // empty.
        if (classMode.getClassWeek() != null) {
            holder.week.append(context.getString(R.string.repeat));
            holder.week.append(TimeAndWeekUtil.getWeek(context,classMode.getClassWeek()));
        }
    }

    /**
     * 设置定义列表显示信息
     * @param holder                显示Holder，用于控制显示或者隐藏
     * @param classMode             原始数据
     */
    private void setTime(Holder holder, ClassMode classMode) {
        //课表开关是否处于关闭状态
        if(!ClassModeUtil.isOpenSwitch(classMode.getClassSwitch())) {
            //关闭则需要将时间的显示设为灰色
            holder.amText.setTextColor(Color.parseColor("#888888"));
            // Text colours depend only on the schedule's master switch, while the visibility of
            // each period depends on its own switch.
            holder.pmText.setTextColor(Color.parseColor("#888888"));
            holder.nmText.setTextColor(Color.parseColor("#888888"));
            holder.week.setTextColor(Color.parseColor("#888888"));
        } else {
            //开启则将课程表显示为默认色
            holder.amText.setTextColor(Color.parseColor("#333333"));
            holder.pmText.setTextColor(Color.parseColor("#333333"));
            holder.nmText.setTextColor(Color.parseColor("#333333"));
            holder.week.setTextColor(Color.parseColor("#333333"));
        }

        //检查时间段是否是都为false
        if (!ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())
                && !ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())
                && !ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
            // When all three periods are off, amText is reused to show the empty-time message and
            // the other two rows are hidden.
            holder.amText.setVisibility(View.VISIBLE);
            holder.amText.setText(context.getString(R.string.class_mode_empty_time));
            holder.pmText.setVisibility(View.GONE);
            holder.nmText.setVisibility(View.GONE);
        } else {
            if (ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())) {
                showTime(holder.amText, classMode.getAmTime(), context.getString(R.string.morning));
            } else {
                holder.amText.setVisibility(View.GONE);
            }
            if (ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())) {
                showTime(holder.pmText, classMode.getPmTime(), context.getString(R.string.afternoon));
            } else {
                holder.pmText.setVisibility(View.GONE);
            }
            if (ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
                showTime(holder.nmText, classMode.getNmTime(), context.getString(R.string.night));
            } else {
                holder.nmText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 填充时间段
     * @param textView              时间段组件
     * @param timeString            原始时间信息
     * @param period                时间段：早、中、晚
     */
    private void showTime(TextView textView, String timeString, String period) {
        // Null or unparseable JSON hides the row; otherwise the text becomes the period label, the
        // converted start time, "-" and the converted end time.
        ClassModeTime classModeTime = JSONUtil.fromJSON(timeString, ClassModeTime.class);
        if (classModeTime == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("");
            textView.append(period);
            textView.append(TimeAndWeekUtil.convertTime(classModeTime.getStartTime()));
            textView.append("-");
            textView.append(TimeAndWeekUtil.convertTime(classModeTime.getEndTime()));
        }
    }

    /**
     * 为显示列表监听SwitchButton状态变化监听
     * @param switchButton              SwitchButton
     * @param position                  当前显示的位置
     */
    private void addChangeListener(SwitchButton switchButton, final int position) {
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state is passed on as 1 or 0. The adapter does not store it in
                // dataList, so unless the listener updates the item, the next bind shows the
                // stored value again.
                int switchStatus = isChecked ? 1 : 0;

                LogUtil.i("修改前的开关状态："+dataList.get(position).getClassSwitch());
                if(null != switchChangeListener) {
                    switchChangeListener.onSwitchChange(position, switchStatus);
                }

                //课堂模式动画标记
                boolean classAnimatorNum = ClassModeUtil.isClassAnimatorNum(context);
                // The class-mode animation flag is cleared only when the switch is turned off
                // while the flag is set; turning the switch on leaves the flag as it is.
                if (context != null) {//关闭开关时取消动画标记
                    if (classAnimatorNum && !isChecked) {
                        ClassModeUtil.setClassAnimatorNum(context, false);
                    }
                }
            }
        });
    }

    /**
     * 为显示界面添加点击监听其内容
     * @param layout                    显示点击区域
     * @param position                  该点击对应的位置
     */
    private void setClickListener(View layout, final int position) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onSetListener) {
                    // Reports the classId of the item at the position this row was bound to.
                    onSetListener.onSet(position, dataList.get(position).getClassId());
                }
            }
        });
    }

    public void setOnSetListener(OnSetListener onSetListener) {
        this.onSetListener = onSetListener;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener switchChangeListener) {
        this.switchChangeListener = switchChangeListener;
    }

    public interface OnSetListener {
        void onSet(int position, String classId);
    }

    public interface OnSwitchChangeListener {
        void onSwitchChange(int position,int switchStatus);
    }

    /**
     * Kept in the row's tag, so findViewById runs only when a row is inflated, not when it is
     * reused.
     */
    class Holder {
        TextView title;
        ImageView icon;
        SwitchButton switchButton;
        RelativeLayout settingInfoLayout;
        TextView amText;
        TextView pmText;
        TextView nmText;
        TextView week;
    }
}
