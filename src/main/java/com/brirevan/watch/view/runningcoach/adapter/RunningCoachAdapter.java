/*
 * Binds run records into list rows for the running coach history list. Each row can carry a month
 * header with the total mileage. It then shows one of two layouts: a target-run card with a
 * pass/fail icon and minutes/seconds, or a free-run card with duration and distance. Both cards
 * get a start time and a star-level icon. setRecords swaps in a new list and refreshes the rows.
 * The ViewHolder.get lookups work on recycled row views, so every visible value is reassigned per
 * position.
 */
package com.brirevan.watch.view.runningcoach.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.runningcoach.bean.RunRecord;
import com.brirevan.watch.view.runningcoach.helper.RunningCoachHelper;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.timedreminder.adapter.ViewHolder;

import java.util.List;

public class RunningCoachAdapter extends BaseListAdapter<RunRecord> {
    /**
     * Stored by setListView.
     */
    private ListView listView;
    public RunningCoachAdapter(Context context, List<RunRecord> items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView, final ViewGroup parent) {
        // Inflates a row only when the list has no recycled view to reuse. Otherwise the old row
        // is rebound below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.running_coash_list_item, parent, false);
        }

        RunRecord runRecord = dataList.get(position);
        TextView textview = (TextView) ViewHolder.get(convertView, R.id.running_list_item_bg_line);
        // Hides the bottom divider on the last row only.
        if (position == (getCount() - 1)) {
            textview.setVisibility(View.GONE);
        } else {
            textview.setVisibility(View.VISIBLE);
        }
        // Defaults to 1 when the record or its type is null. That sends such rows into the
        // target-run branch.
        int type = 1;
        if (runRecord != null && runRecord.getType() != null) {
            type = runRecord.getType();
        }
        RelativeLayout monthHeader = (RelativeLayout) ViewHolder.get(convertView, R.id.month_header);
        TextView runningRecordMonthTitle = (TextView) ViewHolder.get(convertView, R.id.running_record_month);
        if (runRecord != null && runRecord.getStartTime() != null) {
            String runRecordMonthTitle = "";
            // Month only for most rows. The first row, and any record whose month from
            // RunningCoachHelper is 12, also gets the year. For example, getMonth 5 at position 3
            // gives "5" plus the month string, while at position 0 it gives year, year string,
            // "5", month string.
            if (RunningCoachHelper.getMonth(runRecord.getStartTime().getTime()) != 12 && position != 0) {
                runRecordMonthTitle += RunningCoachHelper.getMonth(runRecord.getStartTime().getTime()) + mContext.getString(R.string.month);
            } else {
                runRecordMonthTitle += RunningCoachHelper.getYear(runRecord.getStartTime().getTime()) + mContext.getString(
                        R.string.year) +
                        RunningCoachHelper.getMonth(runRecord.getStartTime().getTime()) + mContext.getString(R.string.month);
            }
            runningRecordMonthTitle.setText(runRecordMonthTitle);
        } else {
            // Fixed fallback title used when there is no record or no start time.
            runningRecordMonthTitle.setText("9"+mContext.getString(R.string.month));
        }

        TextView tvMonthMileage = (TextView) ViewHolder.get(convertView, R.id.tv_month_mileage);
        // countDistance is shown divided by 1000 with the kilometre suffix. Values below 10 get
        // three decimals, e.g. 8 gives "0.008", and larger ones two, e.g. 12340 gives "12.34".
        // String.format follows the default locale, so the decimal separator may be a comma.
        if (runRecord != null && runRecord.getCountDistance() != 0) {
            if (runRecord.getCountDistance() < 10) {
                tvMonthMileage.setText(String.format("%.3f", runRecord.getCountDistance()
                        / 1000.00) + mContext.getString(R.string.running_kilometre));
            } else {
                tvMonthMileage.setText(String.format("%.2f", runRecord.getCountDistance()
                        / 1000.00) + mContext.getString(R.string.running_kilometre));
            }
        } else {
            tvMonthMileage.setText("0.0" + mContext.getString(R.string.running_kilometre));
        }
        RelativeLayout rlRunningStandard = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_running_target);
        TextView tvRecordTargetTitle = (TextView) ViewHolder.get(convertView, R.id.tv_record_target_title);
        ImageView ivTargetIfStandard = (ImageView) ViewHolder.get(convertView, R.id.iv_target_ifstandard);
        ImageView ivRunningTargetLevel = (ImageView) ViewHolder.get(convertView, R.id.iv_running_target_level);
        TextView tvTargetStarttime = (TextView) ViewHolder.get(convertView, R.id.tv_target_starttime);
        TextView tvItemCumulativeLengthHour = (TextView) ViewHolder.get(convertView, R.id.tv_item_cumulative_length_hour);
        TextView tvItemCumulativeLengthMinute = (TextView) ViewHolder.get(convertView,
                R.id.tv_item_cumulative_length_minute);

        RelativeLayout rlRunningFree = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_running_free);
        TextView tvRecordFreeTitle = (TextView) ViewHolder.get(convertView, R.id.tv_record_free_title);
        ImageView ivFreeLevel = (ImageView) ViewHolder.get(convertView, R.id.iv_free_level);
        TextView tvRunningContiuneTime = (TextView) ViewHolder.get(convertView, R.id.tv_running_contiune_time);
        TextView tvFreeStarttime = (TextView) ViewHolder.get(convertView, R.id.tv_free_starttime);
        TextView tvItemFreeLength = (TextView) ViewHolder.get(convertView, R.id.tv_item_free_length);

        // The header shows unless the record says isMonthFirst is 0. A null record still shows it.
        if (runRecord != null && runRecord.getIsMonthFirst() == 0) {
            monthHeader.setVisibility(View.GONE);
        } else {
            monthHeader.setVisibility(View.VISIBLE);
        }

        // Types 1 and 3 use the target layout, and every other type uses the free layout.
        if (type == 1 || type == 3) {
            rlRunningStandard.setVisibility(View.VISIBLE);
            rlRunningFree.setVisibility(View.GONE);
            if (runRecord != null && !TextUtils.isEmpty(runRecord.getRemark())) {
                tvRecordTargetTitle.setText(runRecord.getRemark());
            }
            // Any non-null, non-zero isComplete counts as met and gets the standard icon. Null or
            // 0 gets the not-standard icon.
            if (runRecord != null && runRecord.getIsComplete() != null && runRecord.getIsComplete() != 0) {
                ivTargetIfStandard.setBackgroundResource(R.drawable.running_standard);
            } else {
                ivTargetIfStandard.setBackgroundResource(R.drawable.running_not_standard);
            }
            if (runRecord != null && runRecord.getRunTime() != null) {

                // The helper splits the same runTime into a minutes part and a seconds part for
                // the two text views.
                tvItemCumulativeLengthHour.setText(RunningCoachHelper.formatMinutes(runRecord.getRunTime()));
                tvItemCumulativeLengthMinute.setText(RunningCoachHelper.formatSecondsPart(runRecord.getRunTime()));
            }
        } else {
            // runRecord is non-null in this branch: a null record keeps type at 1 and so takes the
            // branch above.
            rlRunningStandard.setVisibility(View.GONE);
            rlRunningFree.setVisibility(View.VISIBLE);
            tvRecordFreeTitle.setText(runRecord.getRemark());
            tvRunningContiuneTime.setText( RunningCoachHelper.formatDuration(runRecord.getRunTime()));
            // The precision choice tests countDistance, while the printed number is getDistance
            // divided by 1000, with no unit suffix.
            if (runRecord != null && runRecord.getCountDistance() != 0) {
                if (runRecord.getCountDistance() < 10) {
                    tvItemFreeLength.setText(
                            String.format("%.3f", runRecord.getDistance() / 1000.00));
                } else {
                    tvItemFreeLength.setText(
                            String.format("%.2f", runRecord.getDistance() / 1000.00));
                }
            } else {
                tvItemFreeLength.setText("0.0");
            }
        }
        // Both start-time views are filled, though only the one in the visible layout is seen.
        // Each shows the day of the month, the day string, two spaces, then the time of day.
        if (runRecord != null && runRecord.getStartTime() != null) {
            tvTargetStarttime.setText(RunningCoachHelper.getDayOfMonthString(runRecord.getStartTime().getTime()) + mContext.getString(
                    R.string.day) +
                    "  "+ RunningCoachHelper.formatTimeOfDay(runRecord.getStartTime().getTime()));
            tvFreeStarttime.setText(RunningCoachHelper.getDayOfMonthString(runRecord.getStartTime().getTime()) + mContext.getString(
                    R.string.day) +
                    "  "+RunningCoachHelper.formatTimeOfDay(runRecord.getStartTime().getTime()));
        }
        // A null record or null star level counts as 0. Levels 0 to 4 each pick their own icon,
        // and any other value, including a negative one, uses the perfect icon.
        int level = 0;
        if (runRecord != null && runRecord.getStarLevel() != null) {
            level = runRecord.getStarLevel();
        }
        if (level == 0) {
            ivRunningTargetLevel.setBackgroundResource(R.drawable.running_level_bad);
            ivFreeLevel.setBackgroundResource(R.drawable.running_level_bad);
        } else if (level == 1) {
            ivRunningTargetLevel.setBackgroundResource(R.drawable.running_level_soso);
            ivFreeLevel.setBackgroundResource(R.drawable.running_level_soso);
        } else if (level == 2) {
            ivRunningTargetLevel.setBackgroundResource(R.drawable.running_level_fine);
            ivFreeLevel.setBackgroundResource(R.drawable.running_level_fine);
        } else if (level == 3) {
            ivRunningTargetLevel.setBackgroundResource(R.drawable.running_level_excellent);
            ivFreeLevel.setBackgroundResource(R.drawable.running_level_excellent);
        } else if (level == 4) {
            ivRunningTargetLevel.setBackgroundResource(R.drawable.running_level_perfect);
            ivFreeLevel.setBackgroundResource(R.drawable.running_level_perfect);
        } else {
            ivRunningTargetLevel.setBackgroundResource(R.drawable.running_level_perfect);
            ivFreeLevel.setBackgroundResource(R.drawable.running_level_perfect);
        }
        return convertView;
    }

    public void setListView(ListView lv_content) {
        this.listView = lv_content;
    }

    /**
     * Replaces the adapter's list reference with data rather than copying it, then redraws the
     * rows.
     */
    public void setRecords(List<RunRecord> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

}
