/*
 * Explains one watch motion state, chosen by the int extra "stateValue" from the launching Intent.
 * onCreate binds the icon and the two texts before initData reads the value, so showMotionState
 * can fill all three. The title bar's back button only closes the page.
 */
package com.brirevan.location.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;

/**
 * 手表运动状态页面
 */
public class LocationMotionStateActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LocationMotionStateActi";
    private ImageView stateIcon;
    private TextView titleText;
    private TextView detailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_motion);
        initView();
        initData();
    }

    private void initView() {
        stateIcon = (ImageView) findViewById(R.id.iv_motion_state_detail);
        titleText = (TextView) findViewById(R.id.location_motion_tv);
        detailText = (TextView) findViewById(R.id.location_motion_detail);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, which matches no case and shows the fallback screen.
        int stateValue = intent.getIntExtra("stateValue", 0);
        showMotionState(stateValue);
    }

    /**
     * 显示该状态的详情
     */
    private void showMotionState(int state){
        // Each case sets the icon, the title and the detail text. For example, stateValue 12 gives
        // the ride icon and the riding texts. Values 7, 9, 10, 11, anything above 12, and 0 or
        // below all fall to default.
        switch (state) {
            case 1:
                stateIcon.setImageResource(R.drawable.location_state_sit_explain);
                titleText.setText(R.string.location_motion_sit);
                detailText.setText(R.string.location_motion_sit_text);
                break;
            case 2:
                stateIcon.setImageResource(R.drawable.location_state_walw_explain);
                titleText.setText(R.string.location_motion_walk);
                detailText.setText(R.string.location_motion_walk_text);
                break;
            case 3:
                stateIcon.setImageResource(R.drawable.location_state_run_explain);
                titleText.setText(R.string.location_motion_run);
                detailText.setText(R.string.location_motion_run_text);
                break;
            case 4:
                stateIcon.setImageResource(R.drawable.location_state_disorder_explain);
                titleText.setText(R.string.location_motion_random);
                detailText.setText(R.string.location_motion_random_text);
                break;
            case 5:
                // State 5 reuses the walk icon with its own texts.
                stateIcon.setImageResource(R.drawable.location_state_walw_explain);
                titleText.setText(R.string.location_motion_slight_walk);
                detailText.setText(R.string.location_motion_slight_walk_text);
                break;
            case 6:
                // States 6 and 8 both reuse the run icon.
                stateIcon.setImageResource(R.drawable.location_state_run_explain);
                titleText.setText(R.string.location_motion_voilent_walk);
                detailText.setText(R.string.location_motion_voilent_walk_text);
                break;
            case 8:
                stateIcon.setImageResource(R.drawable.location_state_run_explain);
                // State 8 shows the same string as both title and detail.
                titleText.setText(R.string.baby_is_quiet_now);
                detailText.setText(R.string.baby_is_quiet_now);
                break;
            case 12:
                stateIcon.setImageResource(R.drawable.location_state_ride_explain);
                titleText.setText(R.string.baby_is_riding_car);
                detailText.setText(R.string.baby_is_riding_car_now);
                break;
            default:
                // The fallback shows the failure icon with timeout and try-again texts, and logs
                // the value that was not recognised.
                stateIcon.setImageResource(R.drawable.location_state_be_defeated);
                titleText.setText(R.string.location_fresh_out_time);
                detailText.setText(R.string.watch_state_lose_try_again);
                LogUtil.d("setTextDetail state-->>" + state);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {

    }
}
