/*
 * Header that steps through the last three days: a before-day button, an after-day button and a
 * middle date-and-weekday label that callers can click to pick a date. Callers own the position,
 * an offset of 0 to 2 days back, and pass it to updateButtonsState after each move. That call
 * rewrites the labels and disables the arrow that would leave the range. The view consumes all
 * touches after dispatching them to its children.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.location.R;

public class LocationTrackDateView extends RelativeLayout {

    private TextView beforeDayText;
    private TextView afterDayText;
    private LinearLayout choiceLayout;
    private TextView dayText;
    private TextView weekText;
    private Context mContext;
    private ImageView arrowImage;

    public LocationTrackDateView(Context context) {
        this(context, null);
    }

    public LocationTrackDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationTrackDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        // Runs after initView because it writes into the looked-up views, so the view starts on
        // position 0 with after-day disabled.
        updateButtonsState(0);
    }
    /**
     * 更新日期显示
     */
    private void updateDateText(int position) {
        // Both labels take the same position, so the day and the weekday describe the same offset.
        dayText.setText(DateFormatUtil.getPastMonthAndDay(position, mContext));
        weekText.setText(DateFormatUtil.getPastWeek(position, mContext));
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_location_track_date, this, true);
        beforeDayText = (TextView) findViewById(R.id.tv_track_date_before);
        afterDayText = (TextView) findViewById(R.id.tv_track_date_after);
        choiceLayout = (LinearLayout) findViewById(R.id.ll_track_date_choice);
        dayText = (TextView) findViewById(R.id.tv_track_date_day);
        weekText = (TextView) findViewById(R.id.tv_track_date_week);
        arrowImage = (ImageView) findViewById(R.id.iv_track_date_arrow);
    }

    /**
     * 跳转到前一天
     * @param onClickListener
     */

    public void setBeforeDayClickListener(OnClickListener onClickListener){
        beforeDayText.setOnClickListener(onClickListener);
    }

    /**
     * 跳转到后一天
     *
     * @param onClickListener
     */

    public void setAfterDayClickListener(OnClickListener onClickListener){
        afterDayText.setOnClickListener(onClickListener);
    }

    /**
     * 日期选择点击监听
     *
     * @param onClickListener
     */
    public void setChoiceDateClickListener(OnClickListener onClickListener){
        choiceLayout.setOnClickListener(onClickListener);
    }

    /**
     * 刷新状态
     * 刷新日期显示，刷新前后日期图片按钮
     * @param position
     */

    public void updateButtonsState(int position){
        updateDateText(position);
        // Position 0 is the newest day, so there is no later day to move to; position 2 is the
        // oldest, so there is no earlier one. For example, position 1 enables both arrows, and
        // position 0 disables only after-day. Any other value enables both.
        if(position == 0){
            afterDayText.setEnabled(false);
        }else{
            afterDayText.setEnabled(true);
        }

        if(position == 2){
            beforeDayText.setEnabled(false);
        }else{
            beforeDayText.setEnabled(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first; returning true keeps touches from passing through to
        // whatever lies behind the header.
        super.dispatchTouchEvent(event);
        return true;
    }


}
