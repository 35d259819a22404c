/*
 * Holds the view lookups for either the group layout or the item layout, so DailySportAdapter
 * binds both row types with one class. The constructor tries every id. findViewById returns null
 * for ids the given layout lacks, so group fields are null in a child row's holder and item fields
 * are null in a group row's holder.
 */
package com.brirevan.watch.view.dailysport.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;

public class ViewHolder {
    public static String sharedLabel;
    public static String sharedHint;
    public static String sharedNote;
    public LinearLayout itemLayout;
    public LinearLayout groupLayout;
    /**
     * These fields are package-private, so the adapter in this package binds them directly.
     */
    RelativeLayout timePeriodLayout;
    ImageView periodBgImage;
    TextView periodText;
    TextView timePeriodText;
    //group
    TextView sportStateText;
    TextView sportTimeText;
    ImageView sportStateImage;
    TextView sportStepText;
    TextView sportKmText;
    TextView sportDateText;
    ImageView indicatorImage;
    //item
    TextView itemTimeText;
    ImageView itemStateImage;
    TextView itemStateText;
    TextView itemStepText;
    TextView itemDateText;

    /**
     * getGroupView keeps the result as the view's tag, so lookups are not repeated when a group
     * row is recycled. getChildView builds a new holder on every call.
     */
    public ViewHolder(View parentView) {
        itemLayout = (LinearLayout) parentView.findViewById(R.id.list_item_layout);
        groupLayout = (LinearLayout) parentView.findViewById(R.id.list_group_layout);
        timePeriodLayout = (RelativeLayout) parentView.findViewById(R.id.rl_time_period);
        periodBgImage = (ImageView) parentView.findViewById(R.id.iv_period_bg);
        periodText = (TextView) parentView.findViewById(R.id.tv_period);
        timePeriodText = (TextView) parentView.findViewById(R.id.tv_time_period);
        sportStateText = (TextView) parentView.findViewById(R.id.tv_sport_state);
        sportTimeText = (TextView) parentView.findViewById(R.id.tv_sport_time);
        sportStateImage = (ImageView) parentView.findViewById(R.id.img_sport_state);
        sportStepText = (TextView) parentView.findViewById(R.id.tv_sport_step);
        sportKmText = (TextView) parentView.findViewById(R.id.tv_sport_km);
        sportDateText = (TextView) parentView.findViewById(R.id.tv_sport_date);
        indicatorImage = (ImageView) parentView.findViewById(R.id.img_isshow);
        //item
        itemTimeText = (TextView) parentView.findViewById(R.id.tv_sport_item_time);
        itemStateImage = (ImageView) parentView.findViewById(R.id.img_sport_item_state);
        itemStateText = (TextView) parentView.findViewById(R.id.tv_sport_item_state);
        itemStepText = (TextView) parentView.findViewById(R.id.tv_sport_item_step);
        itemDateText = (TextView) parentView.findViewById(R.id.tv_sport_item_date);
    }
}
