/*
 * Lets the user choose which weekdays repeat and hands that choice back to the calling screen. The
 * int extra "put_week" is turned by DealWeekUtils.weekToBoolean into seven checked flags, Monday
 * first, which the adapter lists beside the localized day names. Leaving by the title-bar back
 * icon or the back key goes through back(), which stores adapter.getWeekResult() under
 * WEEK_RESULT_KEY with RESULT_CODE and then finishes. initData must run after findViews, because
 * it sets the adapter on the RecyclerView that findViews looks up.
 */
package com.brirevan.watchappmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappmanager.adapter.AppManagerRepeatWeekAdapter;

/**
 * 重复选择界面.
 */
public class AppManagerRepeatWeekActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 页面结果
     */
    public static final int RESULT_CODE = 13;

    /**
     * 页面结果回传数据key
     */
    public static final String WEEK_RESULT_KEY = "weekResult";

    /**
     * 显示重复列表
     */
    private RecyclerView recyclerView;

    /**
     * 列表适配器
     */
    private AppManagerRepeatWeekAdapter adapter;

    private TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager_repeat_week);
        findViews();
        initData();
        bindListeners();
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_app_manager_repeat_list);
        titleBarView = (TitleBarView) findViewById(R.id.tbv_repeat_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        //获取传入的重复时间
        int putWeek = getIntent().getIntExtra("put_week", 0);

        //周一至周日名称
        String[] weekNames = new String[]{getString(R.string.monday), getString(R.string.tuesday),
            getString(R.string.wednesday), getString(R.string.thursday), getString(R.string.friday),
            getString(R.string.saturday), getString(R.string.sunday)};

        //周一至周日是否选择状态
        boolean[] isCheckedWeeks = DealWeekUtils.weekToBoolean(putWeek);

        //重复日期适配器初始化
        adapter = new AppManagerRepeatWeekAdapter(weekNames, isCheckedWeeks);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        titleBarView.setLeftOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                back();
                break;
            default:
                LogUtil.w("other click");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is read from the event, and back() sets the result and calls finish() before the
        // default back handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // The adapter is null only if initData has not run; the activity then finishes without
        // setting a result, so the caller gets the platform default.
        if (null != adapter) {
            Intent intent = new Intent();
            intent.putExtra(WEEK_RESULT_KEY, adapter.getWeekResult());
            // The custom code 13 is sent instead of RESULT_OK, so callers must compare the result
            // code against RESULT_CODE to accept the weekday result.
            setResult(RESULT_CODE, intent);
        }
        finish();
    }

    /**
     * This screen opens no dialogs, so it has nothing to release.
     */
    @Override
    protected void releaseDialogs() {

    }

}
