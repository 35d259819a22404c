/*
 * Shows one track point for a watch: either a detail panel (time, POI, address, name, avatar and
 * linger tip) or a placeholder panel with an icon and a message for the no-data, fetching and
 * retry states. The constructors inflate the layout and look up the child views once, so every
 * setter depends on initView having run. setCurrentStatus only swaps which panel is visible. The
 * data setters write into the detail panel without touching its visibility, so callers must also
 * pass SHOW_DETAIL_INFO for that data to be seen. The view passes touches to its children and then
 * swallows them.
 */
package com.brirevan.location.view.widget;

import com.brirevan.omnibearingguard.widget.LocationCircle;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocationTrackAddressInfoView extends RelativeLayout {

    private static final String TAG = "LocationTrackAddressInf";
    private Context mContext;
    private ImageView statusImage;
    private TextView noDataTitle;
    private TextView timeText;
    private TextView poiText;
    private TextView addressText;
    private TextView nameText;
    private TextView lingerTipText;
    private RelativeLayout detailInfoLayout;
    private LinearLayout noDataLayout;
    private LocationCircle headView;

    public LocationTrackAddressInfoView(Context context) {
        this(context, null);
    }

    public LocationTrackAddressInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so initView runs exactly once whichever constructor
     * inflation or code uses.
     */
    public LocationTrackAddressInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }
    private void initView() {
        // Attaching to this view with attachToRoot true makes the layout's views children of this
        // RelativeLayout, which is why findViewById on this works right after.
        LayoutInflater.from(mContext).inflate(R.layout.layout_location_track_info, this, true);
        detailInfoLayout = (RelativeLayout) findViewById(R.id.rl_location_track_detail_info);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_location_track_no_data);
        statusImage =  (ImageView) findViewById(R.id.iv_track_status);
        noDataTitle = (TextView) findViewById(R.id.tv_location_track_no_data_title);
        timeText = (TextView) findViewById(R.id.tv_location_track_info_time);
        poiText = (TextView) findViewById(R.id.tv_location_track_info_poi);
        addressText = (TextView) findViewById(R.id.tv_location_track_info_address);
        headView = (LocationCircle) findViewById(R.id.lcv_location_track_info_head);
        nameText = (TextView) findViewById(R.id.tv_location_track_info_name);
        lingerTipText = (TextView) findViewById(R.id.tv_linger_time_tip);

    }
    /**
     * 设置状态
     * @param status
     */
    public void setCurrentStatus(@STATUS int status){
        LogUtil.d(TAG,"setCurrentStatus: "+status);
        switch (status){
            case STATUS.NO_DATA_ALL_DAY:
                //全天无数据
                showNoDataState();
                break;
            case STATUS.FETCHING_DATA:
                //数据获取中
                showFetchingState();
                break;
            case STATUS.RETRY_LATER:
                //请稍后重试
                showRetryLaterState();
                break;
            case STATUS.SHOW_DETAIL_INFO:
                //展示详细信息
                showDetailInfo();
                break;
            // Values outside STATUS are only logged, and both panels keep whatever visibility the
            // previous status gave them.
            default:
                LogUtil.d(TAG, "uncaught status : " + status);
        }
    }

    /**
     * 展示具体地址信息
     */

    private void showDetailInfo(){
        // The detail panel's fields are not cleared here, so it shows whatever the setters last
        // wrote.
        detailInfoLayout.setVisibility(VISIBLE);
        noDataLayout.setVisibility(GONE);
    }
    /**
     * 请稍后重试
     */
    private void showRetryLaterState(){
        // The three placeholder states share one panel and differ only in icon and title, so each
        // state must set both or the previous state's icon or text would stay on screen.
        detailInfoLayout.setVisibility(GONE);
        noDataLayout.setVisibility(VISIBLE);
        statusImage.setBackgroundResource(R.drawable.location_track_msg);
        noDataTitle.setText(R.string.location_track_retry_later);
    }
    /**
     * 数据正在获取中
     */
    private void showFetchingState(){
        detailInfoLayout.setVisibility(GONE);
        noDataLayout.setVisibility(VISIBLE);
        statusImage.setBackgroundResource(R.drawable.location_track_receiving);
        noDataTitle.setText(R.string.location_track_fetching_data);
    }
    /**
     * 当天无数据
     */
    private void showNoDataState(){
        detailInfoLayout.setVisibility(GONE);
        noDataLayout.setVisibility(VISIBLE);
        statusImage.setBackgroundResource(R.drawable.location_track_data);
        noDataTitle.setText(R.string.location_track_no_data);
    }

    public void setLocateTime(Long timeStamp){
        String time = TimeFormatUtil.formatOM(timeStamp);
        timeText.setText(time);
    }

    public void setAddress(String address){
        addressText.setText(address);
    }

    public void setPoi(String poi){
        poiText.setText(poi);
    }

    /**
     * A non-empty time string is shown as given; otherwise the text is converted from date, so
     * date is only read when time is empty. Both paths set the size to 28 scaled pixels, the unit
     * TextView.setTextSize(float) uses.
     */
    public void setTimeText(String date,String time){
        if(!TextUtils.isEmpty(time)){
            timeText.setTextSize(28);
        }else{
            time = TimeFormatUtil.convertFormat(date);
            timeText.setTextSize(28);
        }
        timeText.setText(time);
    }

    public void setWatchHead(Bitmap bitmap){
        // A null bitmap keeps the previous avatar rather than clearing it.
        if(bitmap == null) return;
       headView.setImageBitmap(bitmap);
    }

    public void setWatchName(String watchName){
        // Null or empty names are ignored, leaving the last name shown.
        if(TextUtils.isEmpty(watchName)) return;
        nameText.setText(watchName);
    }

    public void setLatestTipVisble(boolean latestVisble){
        if(latestVisble){
            lingerTipText.setVisibility(VISIBLE);
        }else {
            lingerTipText.setVisibility(GONE);
        }

    }

    /**
     * Children still receive the event, but returning true reports it as consumed, so touches on
     * this view never fall through to views beneath it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        return true;
    }
    /**
     * Source retention means the IntDef only drives lint checks on setCurrentStatus arguments; at
     * runtime these are plain ints.
     */
    @IntDef({STATUS.NO_DATA_ALL_DAY,STATUS.FETCHING_DATA,STATUS.RETRY_LATER,STATUS.SHOW_DETAIL_INFO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
        int NO_DATA_ALL_DAY = 1; //全天无数据
        int FETCHING_DATA = 2;  //获取数据中
        int RETRY_LATER = 3; //请稍后重试
        int SHOW_DETAIL_INFO = 4; //显示详细信息
    }


}
