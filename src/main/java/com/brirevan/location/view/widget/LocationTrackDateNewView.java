/*
 * Three-tab day picker for today, yesterday and the day before. Positions 0, 1 and 2 map to those
 * tabs in highlightSelectedDay, and each tab's whole cell takes its own click listener. Labels are
 * set once at construction: outside the two Chinese language tags, the two past tabs show MM/dd
 * dates instead of the layout's text.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.location.R;

public class LocationTrackDateNewView extends LinearLayout {

    private TextView yesterdayText;
    private TextView beforeYesterdayText;
    private TextView todayText;
    private Context mContext;
    private RelativeLayout beforeYesterdayLayout;
    private RelativeLayout yesterdayLayout;
    private RelativeLayout todayLayout;
    private boolean isChineseLanguage;

    public LocationTrackDateNewView(Context context) {
        this(context, null);
    }

    public LocationTrackDateNewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationTrackDateNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_location_track_date_new, this, true);
        beforeYesterdayText = (TextView) findViewById(R.id.tv_track_before_yesterday);
        yesterdayText = (TextView) findViewById(R.id.tv_track_yesterday);
        todayText = (TextView) findViewById(R.id.tv_track_today);

        beforeYesterdayLayout = (RelativeLayout) findViewById(R.id.rl_track_before_yesterday);
        yesterdayLayout = (RelativeLayout) findViewById(R.id.rl_track_yesterday);
        todayLayout = (RelativeLayout) findViewById(R.id.rl_track_today);
        initDateText();
    }

    /**
     * 点亮选中
     * @param position
     */

    public void highlightSelectedDay(int position){
        // Each of the three tabs is set on its own, so only the matching tab gets the
        // location_ff7700 colour and the rest reset to location_black_333333. For example,
        // position 1 highlights yesterday only. A position outside 0 to 2 leaves all three in the
        // normal colour.
        if(position == 0){
            todayText.setTextColor(mContext.getResources().getColor(R.color.location_ff7700));
        }else{
            todayText.setTextColor(mContext.getResources().getColor(R.color.location_black_333333));
        }
        if(position == 1){
            yesterdayText.setTextColor(mContext.getResources().getColor(R.color.location_ff7700));
        }else{
            yesterdayText.setTextColor(mContext.getResources().getColor(R.color.location_black_333333));
        }
        if(position == 2){
            beforeYesterdayText.setTextColor(mContext.getResources().getColor(R.color.location_ff7700));
        }else{
            beforeYesterdayText.setTextColor(mContext.getResources().getColor(R.color.location_black_333333));
        }
    }


    private void initDateText() {
        String localLanguage = SystemLanguageUtil.getFinalLanguage(mContext);
        // Only the exact tags zh-CN and zh-HK count as Chinese; any other value, including other
        // Chinese tags, gets the dated labels.
        isChineseLanguage = localLanguage.equals("zh-CN")||localLanguage.equals("zh-HK");

        if(!isChineseLanguage){
            // Offsets 1 and 2 line up with positions 1 and 2 of highlightSelectedDay. The text is
            // computed once here and is not refreshed later.
            yesterdayText.setText(DateFormatUtil.getPastDate(1, "MM/dd"));
            beforeYesterdayText.setText(DateFormatUtil.getPastDate(2, "MM/dd"));
        }
    }

    public void setBeforeYesterdayClickListener(OnClickListener l){
        // Listeners go on the enclosing RelativeLayout, not the TextView, so the whole cell is the
        // touch target.
        beforeYesterdayLayout.setOnClickListener(l);

    }

    public void setYesterdayClickListener(OnClickListener l){
        yesterdayLayout.setOnClickListener(l);

    }

    public void setTodayClickListener(OnClickListener l){
        todayLayout.setOnClickListener(l);
    }


}
