/*
 * Explains one motion state from the location history. initData reads the integer extra stateValue
 * from the launching intent, and setTextDetail picks an image, a title and a description for it.
 * Values 1 to 6 and 8 have their own texts. Any other value, including a missing extra (0) or 7,
 * shows a failure image with timeout and retry texts. The title bar's left icon closes the screen.
 */
package com.brirevan.watch.view.location.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;

/**
 * Description : 历史轨迹运动状态活动类
 */
public class LocationMotionStateActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LocationMotionStateActi";

    /**
     * Filled by ButterKnife.bind in onCreate and cleared by unbind in onDestroy, like the two text
     * views below.
     */
    @Bind(R.id.iv_motion_state_detail)
    ImageView motionView;
    @Bind(R.id.location_motion_tv)
    TextView motionTV;
    @Bind(R.id.location_motion_detail)
    TextView motionDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_motion);
        // Must come before initData, because setTextDetail writes into the bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which falls to the default failure branch.
        int state = intent.getIntExtra("stateValue", 0);
        setTextDetail(state);
    }

    @Override
    protected void releaseDialogs() {
    }

    /**
     * 设置标题和文字描述
     */
    private void setTextDetail(int state) {
        // Some states share images: 5 reuses the walking image, and 6 and 8 reuse the running
        // image. State 8 shows the same string as both title and detail.
        switch (state) {
            case 1: //久坐
                motionView.setImageResource(R.drawable.location_state_sit_explain);
                motionTV.setText(R.string.location_motion_sit);
                motionDetail.setText(R.string.location_motion_sit_text);
                break;
            case 2: //走路
                motionView.setImageResource(R.drawable.location_state_walw_explain);
                motionTV.setText(R.string.location_motion_walk);
                motionDetail.setText(R.string.location_motion_walk_text);
                break;
            case 3: //跑步
                motionView.setImageResource(R.drawable.location_state_run_explain);
                motionTV.setText(R.string.location_motion_run);
                motionDetail.setText(R.string.location_motion_run_text);
                break;
            case 4: //凌乱
                motionView.setImageResource(R.drawable.location_state_disorder_explain);
                motionTV.setText(R.string.location_motion_random);
                motionDetail.setText(R.string.location_motion_random_text);
                break;
            case 5: //轻度走动
                motionView.setImageResource(R.drawable.location_state_walw_explain);
                motionTV.setText(R.string.location_motion_slight_walk);
                motionDetail.setText(R.string.location_motion_slight_walk_text);
                break;
            case 6: // 剧烈走动
                motionView.setImageResource(R.drawable.location_state_run_explain);
                motionTV.setText(R.string.location_motion_voilent_walk);
                motionDetail.setText(R.string.location_motion_voilent_walk_text);
                break;
            case 8: //孩子处于安静状态
                motionView.setImageResource(R.drawable.location_state_run_explain);
                motionTV.setText(R.string.baby_is_quiet_now);
                motionDetail.setText(R.string.baby_is_quiet_now);
                break;
            // Covers every unmatched value, for example 0 or 7, and logs it for diagnosis.
            default: //失败
                motionView.setImageResource(R.drawable.location_state_be_defeated);
                motionTV.setText(R.string.location_fresh_out_time);
                motionDetail.setText(R.string.watch_state_lose_try_again);
                LogUtil.d("setTextDetail state-->>" + state);
                break;
        }
    }

    @OnClick({
            R.id.iv_titleBarView_left
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Views are unbound before the superclass teardown runs.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
