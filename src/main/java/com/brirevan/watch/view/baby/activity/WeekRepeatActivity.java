/*
 * Lets the user pick the weekdays something repeats on and returns the choice to the caller.
 * initData turns the incoming "week" integer into one flag per day through DealWeekUtils and hands
 * the flags to a WeekAdapter list, which toggles them in place. back, reached from the title bar's
 * left icon or the back key, returns that flag array as "weekResult" with RESULT_CODE_WEEK and
 * closes the screen.
 */
package com.brirevan.watch.view.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.adapter.WeekAdapter;

public class WeekRepeatActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "WeekRepeatActivity";

    private TitleBarView titleBarView;

    private ListView listView;

    private WeekAdapter weekAdapter;

    /**
     * The caller must match this result code to read the "weekResult" extra. It is set only when
     * the adapter exists.
     */
    public static final int RESULT_CODE_WEEK = 13;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_week_repeat);
        initViews();
        initData();
    }

    @Override
    protected void releaseDialogs() {

    }


    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_week_list);
        titleBarView = (TitleBarView) findViewById(R.id.baby_baisic_top_content);
        titleBarView.setLeftOnClickListener(this);
    }

    private void initData() {
        // A missing extra reads as 0, which is converted like any other value.
        int week = getIntent().getIntExtra("week", 0);
        LogUtil.d(TAG, "week:" + week);
        // Names run Monday to Sunday, and the adapter indexes names and flags by the same row
        // position. The array from weekToBoolean must therefore follow this order and hold at
        // least seven entries.
        String[] weekNames = {getResources().getString(R.string.monday), getResources().getString(R.string.tuesday),
                getResources().getString(R.string.wednesday), getResources().getString(R.string.thursday),
                getResources().getString(R.string.friday), getResources().getString(R.string.saturday),
                getResources().getString(R.string.sunday)};
        boolean[] checkedStates = DealWeekUtils.weekToBoolean(week);
        weekAdapter = new WeekAdapter(this, weekNames, checkedStates);
        listView.setAdapter(weekAdapter);
    }

    @Override
    public void onClick(View view) {
        LogUtil.d(TAG, "onClick:" + view.getId());
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                back();
                break;
            default:
                LogUtil.d(TAG, "click unknown");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按键为返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // weekAdapter is null only if leaving happens before initData has run. In that case no
        // result is set, and the caller receives RESULT_CANCELED.
        if (weekAdapter != null) {
            Intent intent = new Intent();
            intent.putExtra("weekResult", weekAdapter.getCheckedStates());
            // The extra is the adapter's own array, not a copy.
            setResult(RESULT_CODE_WEEK, intent);
        }
        finish();
    }

}
