/*
 * Feeds an ExpandableListView with a day's activity timeline: each SportState in the list is a
 * group row, and its detail entries are the child rows. Group and child views share one state-code
 * mapping, in which codes 0 to 9 choose both a localized label and an icon, and both show
 * durations built by formatDuration. Callers swap data with setSportStates and then call refresh,
 * which posts a message so notifyDataSetChanged runs on the thread whose Looper the handler was
 * created on. Both layouts bind through the shared ViewHolder class.
 */
package com.brirevan.watch.view.dailysport.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.dailysport.bean.SportDetailState;
import com.brirevan.watch.view.dailysport.bean.SportState;
import com.brirevan.watch.view.dailysport.helper.DailySportHelper;

import java.util.List;

public class DailySportAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {
    private Context context;
    /**
     * Group data. It may be null, which getGroupCount treats as zero groups, but every
     * per-position method indexes it directly.
     */
    private List<SportState> sportStates;
    private static final int groupLayoutId = R.layout.daily_sport_list_group;
    private static final int itemLayoutId = R.layout.daily_sport_list_item;
    private LayoutInflater inflater;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper;
     * construct the adapter on the main thread so refreshes land there.
     */
    private Handler handler;
    BounceInterpolator bounceInterpolator;
    /**
     * Holds the child view most recently built by getChildView and is overwritten on every call.
     */
    View currentChildView;
    public DailySportAdapter(Context context,Activity activity, List<SportState> sportStates) {
        this.context = context;
        this.sportStates = sportStates;
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
        // The inflater comes from the activity rather than the context field, so the activity
        // argument must not be null.
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bounceInterpolator = new BounceInterpolator();
    }
    /**
     * 时长格式化
     *
     * @param endTime
     *        结束时间
     * @param startTime
     *        开始时间
     * @return 时长
     */
    private String formatDuration(long endTime, long startTime) {
        String duration = "";
        // The millisecond difference is cast to int before the division, so the result is whole
        // minutes truncated toward zero.
        int minutes = (int) (endTime - startTime) / (1000 * 60);
        // Only more than 60 minutes is split: 5,400,000 ms gives 90 minutes, shown as 1 hour and
        // 30 minutes, while exactly 60 minutes stays in the minutes-only form.
        if (minutes > 60) {
            int hours = minutes / 60;
            minutes = minutes % 60;
            duration = "(" + hours + context.getResources().getString(R.string.daily_sport_hour) + minutes
                    + context.getResources().getString(R.string.daily_sport_minutes) + ")";
        } else {
            duration = "(" + minutes + context.getResources().getString(R.string.daily_sport_minutes) + ")";
        }
        return duration;
    }
    /**
     * 获取指定的运动详情信息
     *
     * @param groupPosition 组positionId
     * @param childPosition 子positionId
     */
    public SportDetailState getSportDetail(int groupPosition, int childPosition) {
        // Bad positions throw IndexOutOfBoundsException, and a group with null details throws
        // NullPointerException. getChildrenCount reports 0 for such groups, so the list itself
        // never asks for their children.
        return this.sportStates.get(groupPosition).getDetails().get(childPosition);
    }
    /**
     * 获取运动的距离
     *
     * @param groupPosition 组positionId
     */
    public String getDistance(int groupPosition) {
        // Returns the raw distance string, possibly null, without the shortening that getGroupView
        // applies.
        return this.sportStates.get(groupPosition).getKm();
    }
    /**
     * 刷新Adapter
     */
    public void refresh(){
        // Posting the message lets any thread request a refresh while notifyDataSetChanged still
        // runs on the handler's thread; the message content is ignored.
        handler.sendMessage(new Message());
    }
    public void setSportStates(List<SportState> sportStates) {
        // Replaces the list reference without notifying the view; call refresh afterwards so
        // counts and rows are reread.
        this.sportStates = sportStates;
    }
    /**
     * 获取运动状态名
     *
     * @param groupPosition groupPosition
     */
    public String getStateNameAt(int groupPosition) {
        // Uses the same code-to-label mapping as getStateName, reading the code from the group at
        // this position.
        String stateName = "";
        if(sportStates.get(groupPosition).getStateCode() == 1){
            stateName = context.getResources().getString(R.string.daily_sport_motionless);
        } else if(sportStates.get(groupPosition).getStateCode() == 2) {
            stateName = context.getResources().getString(R.string.daily_sport_move);
        } else if(sportStates.get(groupPosition).getStateCode() == 3) {
            stateName =  context.getResources().getString(R.string.daily_sport_walk);
        } else if (sportStates.get(groupPosition).getStateCode() == 4) {
            stateName = context.getResources().getString(R.string.daily_sport_run);
        } else if(sportStates.get(groupPosition).getStateCode() == 5) {
            stateName =  context.getResources().getString(R.string.daily_sport_ride);
        } else if (sportStates.get(groupPosition).getStateCode() == 6) {
            stateName =  context.getResources().getString(R.string.daily_sport_sleep);
        } else if(sportStates.get(groupPosition).getStateCode()== 7){
            stateName =  context.getResources().getString(R.string.daily_sport_charge);
        } else if(sportStates.get(groupPosition).getStateCode()== 8){
            stateName =  context.getResources().getString(R.string.daily_sport_saving);
        } else if(sportStates.get(groupPosition).getStateCode()== 9){
            stateName =  context.getResources().getString(R.string.daily_sport_off);
        } else if(sportStates.get(groupPosition).getStateCode()== 0){
            stateName =  context.getResources().getString(R.string.daily_sport_null);
        }else {
            stateName =  "";
            LogUtil.e("-----" +  context.getResources().getString(R.string.daily_sport_other) + "---");
        }
        return stateName;
    }
    /**
     * Maps a state code to its localized label: 1 still, 2 move, 3 walk, 4 run, 5 ride, 6 sleep, 7
     * charge, 8 saving, 9 off and 0 none. Any other value returns an empty string and logs an
     * error.
     */
    public String getStateName(int stateCode) {
        String stateName = "";
        if(stateCode == 1){
            stateName = context.getResources().getString(R.string.daily_sport_motionless);
        } else if(stateCode == 2) {
            stateName = context.getResources().getString(R.string.daily_sport_move);
        } else if(stateCode == 3) {
            stateName =  context.getResources().getString(R.string.daily_sport_walk);
        } else if (stateCode == 4) {
            stateName = context.getResources().getString(R.string.daily_sport_run);
        } else if(stateCode == 5) {
            stateName =  context.getResources().getString(R.string.daily_sport_ride);
        } else if (stateCode == 6) {
            stateName =  context.getResources().getString(R.string.daily_sport_sleep);
        }else if(stateCode== 7){
            stateName =  context.getResources().getString(R.string.daily_sport_charge);
        } else if(stateCode== 8){
            stateName =  context.getResources().getString(R.string.daily_sport_saving);
        } else if(stateCode== 9){
            stateName =  context.getResources().getString(R.string.daily_sport_off);
        }else if(stateCode== 0){
            stateName =  context.getResources().getString(R.string.daily_sport_null);
        } else {
            stateName =  "";
            LogUtil.e("-----" +  context.getResources().getString(R.string.daily_sport_other) + "---");
        }
        return stateName;
    }
    /**
     * 获取组的key
     *
     * @param groupPosition groupPosition
     */
    public String getGroupKey(int groupPosition) {
        // Group 3 yields "group-3"; getGroup returns this key rather than the SportState object.
        return "group" + "-" + groupPosition;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.getSportDetail(groupPosition, childPosition);
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions, so they are unique only within one group.
        return childPosition;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {
        SportDetailState sportDetailState = this.getSportDetail(groupPosition, childPosition);
        // The recycled convertView is assigned and then replaced at once by a fresh inflation.
        // Every child row therefore builds a new view and a new ViewHolder, and none is stored as
        // a tag.
        currentChildView = convertView;
        currentChildView = inflater.inflate(itemLayoutId, null);
        ViewHolder viewHolder = new ViewHolder(currentChildView);
        // A null detail returns the freshly inflated layout with only its default contents.
        if(sportDetailState != null){
            viewHolder.itemStateText.setText(getStateName(sportDetailState.getStateCode()));
            viewHolder.itemTimeText.setText(formatDuration(sportDetailState.getEndTime(),sportDetailState.getStartTime()));
            viewHolder.itemStepText.setText(sportDetailState.getSteps() + context.getResources().getString(R.string.daily_sport_step_number));
            viewHolder.itemDateText.setText(DailySportHelper.formatHourMinute(sportDetailState.getCreateTime()));
            // Zero steps hide the step text; the other branch sets VISIBLE explicitly.
            if(sportDetailState.getSteps() == 0){
                viewHolder.itemStepText.setVisibility(View.GONE);
            } else {
                viewHolder.itemStepText.setVisibility(View.VISIBLE);
            }
            // Icons follow the same codes as getStateName. An unknown code only logs and leaves
            // the layout's default background.
            if (sportDetailState.getStateCode() == 1) {
                viewHolder.itemStateImage.setBackgroundResource(R.drawable.ic_movement_still);
            } else if (sportDetailState.getStateCode() == 2) {
                viewHolder.itemStateImage.setBackgroundResource(R.drawable.ic_movement_walk);
            } else if (sportDetailState.getStateCode() == 3) {
                viewHolder.itemStateImage.setBackgroundResource(R.drawable.ic_movement_gfwalk);
            } else if (sportDetailState.getStateCode() == 4) {
                viewHolder.itemStateImage.setBackgroundResource(R.drawable.ic_movement_run);
            } else if (sportDetailState.getStateCode() == 5) {
                viewHolder.itemStateImage.setBackgroundResource(R.drawable.ic_movement_cycling);
            } else if (sportDetailState.getStateCode() == 6) {
            viewHolder.itemStateImage.setBackgroundResource(R.drawable.ic_movement_sleeping);
            } else if(sportDetailState.getStateCode() == 7){
                viewHolder.itemStateImage.setBackgroundResource(R.drawable.ic_movement_charge);
            } else if(sportDetailState.getStateCode() == 8){
                viewHolder.itemStateImage.setBackgroundResource(R.drawable.ic_movement_power);
            } else if(sportDetailState.getStateCode() == 9){
                viewHolder.itemStateImage.setBackgroundResource(R.drawable.ic_movement_off);
            }  else if(sportDetailState.getStateCode() == 0){
                viewHolder.itemStateImage.setBackgroundResource(R.drawable.ic_movement_no);
            }else {
                LogUtil.e("-----" +  context.getResources().getString(R.string.daily_sport_other) + "---");
            }
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return currentChildView;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with null details counts as having no children, which also makes getGroupView
        // hide its indicator.
        return (this.sportStates.get(groupPosition).getDetails()!= null) ? this.sportStates.get(groupPosition).getDetails().size() : 0;
    }
    @Override
    public Object getGroup(int groupPosition) {
        return this.getGroupKey(groupPosition);
    }
    @Override
    public int getGroupCount() {
        // A null list shows as an empty list view.
        return ((sportStates != null) ? sportStates.size() : 0);
    }
    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions. Because hasStableIds returns true, the list treats the id at a
        // position as naming the same row across data changes.
        return groupPosition;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Group rows are recycled: the holder is created once per inflated view and kept as its
        // tag. Each call below must therefore set every field in both its show and hide cases, or
        // values from another group remain.
        if (convertView == null) {
            convertView = inflater.inflate(groupLayoutId,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getStateNameAt never returns null, so the label is always set; it is empty for unknown
        // codes.
        if(getStateNameAt(groupPosition) != null) {
            viewHolder.sportStateText.setText(getStateNameAt(groupPosition));
        }
        viewHolder.sportTimeText.setText(formatDuration(sportStates.get(groupPosition).getEndTime(), sportStates.get(groupPosition).getStartTime()));
        viewHolder.sportStepText.setText(sportStates.get(groupPosition).getSteps() + context.getResources().getString(R.string.daily_sport_step_number));
        // A null distance shows "0.0Km", a string longer than six characters is shortened, and a
        // shorter one appears as given.
        if (sportStates.get(groupPosition).getKm() == null) {
            viewHolder.sportKmText.setText("0.0" + "Km");
        } else if (sportStates.get(groupPosition).getKm() != null
                && sportStates.get(groupPosition).getKm().length() > 6) {
            // Values above 1 keep their first four characters, so "12.345678" shows as "12.3Km".
            // Other values are rounded to three decimals, so "0.1234567" shows as "0.123Km", using
            // the default locale's decimal mark. parseDouble throws NumberFormatException on text
            // that is not a number.
            if (Double.parseDouble(sportStates.get(groupPosition).getKm()) > 1) {
                viewHolder.sportKmText.setText(sportStates.get(groupPosition).getKm().substring(0, 4) + "Km");
            } else {
                viewHolder.sportKmText.setText(String.format("%.3f", Double.parseDouble(sportStates.get(groupPosition).getKm()))
                        + "Km");
            }
        } else {
            viewHolder.sportKmText.setText(sportStates.get(groupPosition).getKm() + "Km");
        }
        // Zero steps hide both the step count and the distance.
        if(sportStates.get(groupPosition).getSteps() == 0){
            viewHolder.sportStepText.setVisibility(View.GONE);
            viewHolder.sportKmText.setVisibility(View.GONE);
        } else {
            viewHolder.sportStepText.setVisibility(View.VISIBLE);
            viewHolder.sportKmText.setVisibility(View.VISIBLE);
        }
        viewHolder.sportDateText.setText(DailySportHelper.formatHourMinute(sportStates.get(groupPosition).getStartTime()));
        // INVISIBLE, unlike GONE, keeps the indicator's space in the layout.
        if (getChildrenCount(groupPosition) == 0){
            viewHolder.indicatorImage.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.indicatorImage.setVisibility(View.VISIBLE);
        }
        // The period header block is shown only when timePeriodLastOne is 1.
        if(sportStates.get(groupPosition).getTimePeriodLastOne() == 1){
            viewHolder.timePeriodLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.timePeriodLayout.setVisibility(View.GONE);
        }
        // Periods 0 to 3 choose early-morning, morning, afternoon and evening text and
        // backgrounds. Any other value reuses the early-morning text with the background used for
        // period 1.
        if(sportStates.get(groupPosition).getTimePeriod() == 0){
            viewHolder.periodText.setText(context.getResources().getString(R.string.daily_sport_early_morning));
            viewHolder.timePeriodText.setText(context.getResources().getString(R.string.daily_early_morning_period));
            viewHolder.periodBgImage.setImageResource(R.drawable.daily_sport_circle_bg_morning);
        } else if(sportStates.get(groupPosition).getTimePeriod() == 1){
            viewHolder.periodText.setText(context.getResources().getString(R.string.daily_sport_morning));
            viewHolder.timePeriodText.setText(context.getResources().getString(R.string.daily_morning_period));
            viewHolder.periodBgImage.setImageResource(R.drawable.daily_sport_circle_bg);
        } else if(sportStates.get(groupPosition).getTimePeriod() == 2){
            viewHolder.periodText.setText(context.getResources().getString(R.string.daily_sport_afternoon));
            viewHolder.timePeriodText.setText(context.getResources().getString(R.string.daily_afternoon_period));
            viewHolder.periodBgImage.setImageResource(R.drawable.daily_sport_circle_bg_afternoon);
        } else if(sportStates.get(groupPosition).getTimePeriod() == 3){
            viewHolder.periodText.setText(context.getResources().getString(R.string.daily_sport_evening));
            viewHolder.timePeriodText.setText(context.getResources().getString(R.string.daily_evening_period));
            viewHolder.periodBgImage.setImageResource(R.drawable.daily_sport_circle_bg_evening);
        } else{
            viewHolder.periodText.setText(context.getResources().getString(R.string.daily_sport_early_morning));
            viewHolder.timePeriodText.setText(context.getResources().getString(R.string.daily_early_morning_period));
            viewHolder.periodBgImage.setImageResource(R.drawable.daily_sport_circle_bg);
        }
        // Unknown codes set no background, so a recycled row keeps whatever icon it last showed.
        if (sportStates.get(groupPosition).getStateCode() == 1) {
            viewHolder.sportStateImage.setBackgroundResource(R.drawable.ic_movement_still);
        } else if (sportStates.get(groupPosition).getStateCode() == 2) {
            viewHolder.sportStateImage.setBackgroundResource(R.drawable.ic_movement_walk);
        } else if (sportStates.get(groupPosition).getStateCode() == 3) {
            viewHolder.sportStateImage.setBackgroundResource(R.drawable.ic_movement_gfwalk);
        } else if (sportStates.get(groupPosition).getStateCode() == 4) {
            viewHolder.sportStateImage.setBackgroundResource(R.drawable.ic_movement_run);
        } else if (sportStates.get(groupPosition).getStateCode() == 5) {
            viewHolder.sportStateImage.setBackgroundResource(R.drawable.ic_movement_cycling);
        } else if (sportStates.get(groupPosition).getStateCode() == 6) {
            viewHolder.sportStateImage.setBackgroundResource(R.drawable.ic_movement_sleeping);
        }else if(sportStates.get(groupPosition).getStateCode() == 7){
            viewHolder.sportStateImage.setBackgroundResource(R.drawable.ic_movement_charge);
        } else if(sportStates.get(groupPosition).getStateCode() == 8){
            viewHolder.sportStateImage.setBackgroundResource(R.drawable.ic_movement_power);
        } else if(sportStates.get(groupPosition).getStateCode() == 9){
            viewHolder.sportStateImage.setBackgroundResource(R.drawable.ic_movement_off);
        } else if(sportStates.get(groupPosition).getStateCode()== 0){
            viewHolder.sportStateImage.setBackgroundResource(R.drawable.ic_movement_no);
        } else {
            LogUtil.e("-----" +  context.getResources().getString(R.string.daily_sport_other) + "---");
        }
        return convertView;
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Because children are not selectable, the list does not deliver child click callbacks for
        // them.
        return false;
    }
}
