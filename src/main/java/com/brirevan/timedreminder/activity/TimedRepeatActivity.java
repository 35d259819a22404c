/*
 * Shows the seven weekdays as a multi-select list for a reminder's repeat cycle. The "week" extra
 * is turned into one boolean per day with DealWeekUtils. Those booleans feed
 * TimedReminderWeekAdapter together with day names from Monday to Sunday. The back arrow and the
 * back key both call back(), which returns the adapter's checked states under result code 13.
 */
package com.brirevan.timedreminder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.timedreminder.R;
import com.brirevan.timedreminder.adapter.TimedReminderWeekAdapter;

/**
 * 重复周期设置，多选
 */
public class TimedRepeatActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "TimedRepeatActivity";
    private TitleBarView titleBarView;

    /**
     * Result code the caller uses to recognise the reply carrying the "weekResult" extra.
     */
    public static final int RESULT_WEEK_CODE = 13;
    private ListView weekListView;
    private TimedReminderWeekAdapter weekAdapter;

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_repeat);
        initView();
        initData();

    }

    private void initView() {
        weekListView = (ListView) findViewById(R.id.lv_timed_reminder_list);
        titleBarView = (TitleBarView) findViewById(R.id.baby_baisic_top_content);
        titleBarView.setLeftOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, which is converted like any other week value.
        int week = intent.getIntExtra("week", 0);
        boolean[] booWeek;
        // Names are filled Monday first, in the same index order as the boolean array passed
        // alongside them.
        String[] strWeek = new String[7];
        strWeek[0] = this.getResources().getString(R.string.monday);
        strWeek[1] = this.getResources().getString(R.string.tuesday);
        strWeek[2] = this.getResources().getString(R.string.wednesday);
        strWeek[3] = this.getResources().getString(R.string.thursday);
        strWeek[4] = this.getResources().getString(R.string.friday);
        strWeek[5] = this.getResources().getString(R.string.saturday);
        strWeek[6] = this.getResources().getString(R.string.sunday);
        booWeek = DealWeekUtils.weekToBoolean(week);
        weekAdapter = new TimedReminderWeekAdapter(this, strWeek, booWeek);
        weekListView.setAdapter(weekAdapter);
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            back();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // If the adapter was never created, the screen closes without setting a result.
        if (weekAdapter != null) {

            Intent intent = new Intent();
            intent.putExtra("weekResult", weekAdapter.getCheckedStates());
            TimedRepeatActivity.this.setResult(RESULT_WEEK_CODE, intent);
        }
        finish();
    }

}
