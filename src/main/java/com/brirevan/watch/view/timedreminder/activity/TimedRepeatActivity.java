/*
 * Shows the seven weekdays in a list, each with a selection state taken from the "week" int extra,
 * and returns the edited selection when the user leaves. initData turns the int into a boolean
 * array with HandleWeekUtils.weekToBoolean. It hands that array, along with the localized day
 * names, to TimedReminderWeekAdapter. back() puts adapter.getSelectedArray() under "weekResult"
 * with result code 13 and finishes; the title-bar button and the back key both reach it.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.timedreminder.adapter.TimedReminderWeekAdapter;

/**
 * 定时提醒重复设置页面
 * <p>
 */
public class TimedRepeatActivity extends BaseActivity {
    /**
     * 重复设置的结果回调
     */
    public static final int SETTING_REPEAT_REMINDER = 13;
    private ListView listView;
    private TimedReminderWeekAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_repeat);
        ButterKnife.bind(this);
        initWidget();
        initData();
    }

    private void initWidget() {
        listView = (ListView) findViewById(R.id.lv_timed_reminder_list);
    }

    private void initData() {
        // A missing extra gives 0.
        int week = getIntent().getIntExtra("week", 0);
        // The names run from Monday at index 0 to Sunday at index 6.
        String[] weekName = new String[7];
        boolean[] weekBoolean;
        // 初始化星期
        weekName[0] = getResources().getString(R.string.monday);
        weekName[1] = getResources().getString(R.string.tuesday);
        weekName[2] = getResources().getString(R.string.wednesday);
        weekName[3] = getResources().getString(R.string.thursday);
        weekName[4] = getResources().getString(R.string.friday);
        weekName[5] = getResources().getString(R.string.saturday);
        weekName[6] = getResources().getString(R.string.sunday);
        weekBoolean = HandleWeekUtils.weekToBoolean(week);
        adapter = new TimedReminderWeekAdapter(TimedRepeatActivity.this, weekName, weekBoolean);
        listView.setAdapter(adapter);
    }

    @Override
    protected void releaseDialogs() {
    }

    @OnClick(R.id.iv_titleBarView_left)
    void onClick(View view){
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                back();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back(){
        // Without an adapter, initData has not run, so the page finishes without setting a result.
        if(adapter != null){
            Intent intent = new Intent();
            intent.putExtra("weekResult", adapter.getSelectedArray());
            setResult(SETTING_REPEAT_REMINDER,intent);
        }
        finish();
    }
}
