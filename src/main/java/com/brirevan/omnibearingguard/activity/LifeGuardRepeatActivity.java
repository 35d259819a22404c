/*
 * Lets the user choose which weekdays something repeats on. The starting choice comes from the int
 * "week" extra, which DealWeekUtils turns into seven checked states for TimeRepeatAdapter. Each
 * tap turns those states back into an int in week. In auto-save mode there is no save button, and
 * the back key or back icon returns the checked states as "weekResult". Otherwise a right-hand
 * save button returns them, and it is enabled only when the selection differs from the starting
 * one and is not empty; the left text button closes without a result.
 */
package com.brirevan.omnibearingguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.omnibearingguard.R;
import com.brirevan.omnibearingguard.adapter.TimeRepeatAdapter;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Arrays;

public class LifeGuardRepeatActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = LifeGuardRepeatActivity.class.getSimpleName();
    /**
     * 重复星期
     */
    private int week;
    /**
     * 是否自动保存
     */
    private boolean autoSave;
    /**
     * 标题栏控件
     */
    private TitleBarView titleBarView;
    private TimeRepeatAdapter adapter;
    private ListView listView;

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_repeat);
        // initViews must run first, because initData uses titleBarView and listView.
        initViews();
        initData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_timed_repeat_list);
        titleBarView = (TitleBarView) findViewById(R.id.repeat_top_content);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, so every day starts unchecked by whatever DealWeekUtils makes
        // of 0.
        int weekResult = intent.getIntExtra("week", 0);
        String title = intent.getStringExtra("title");
        autoSave = intent.getBooleanExtra("isAutoSave", false);
        if (!TextUtils.isEmpty(title))
            titleBarView.setTitleBarViewTitle(title);
        titleBarView.setLeftOnClickListener(this);
        // In auto-save mode only the left icon is shown, so leaving goes through back(), which
        // sets the result.
        if (autoSave) {//自动保存
            titleBarView.setRightTvVisibleOrInvisible(false);
            titleBarView.setLeftTvVisibleOrInvisible(false);
            titleBarView.setLeftIvVisibleOrInvisible(true);
        } else {
            titleBarView.setRightTvVisibleOrInvisible(true);
            // Save starts disabled and is enabled only by the check listener below.
            titleBarView.setRightTextViewEnable(false);
            titleBarView.setLeftTvVisibleOrInvisible(true);
            titleBarView.setLeftIvVisibleOrInvisible(false);
            titleBarView.setRightOnClickListener(this);
        }

        // The adapter uses the same position for a label and its checked state, so this
        // Monday-to-Sunday order must match the order of the boolean arrays from DealWeekUtils.
        String[] weeks = new String[]{
                getResources().getString(R.string.monday),
                getResources().getString(R.string.tuesday),
                getResources().getString(R.string.wednesday),
                getResources().getString(R.string.thursday),
                getResources().getString(R.string.friday),
                getResources().getString(R.string.saturday),
                getResources().getString(R.string.sunday)};

        // originalChecked is the snapshot for the comparison below. The adapter flips its own
        // array in place, so the two must be different arrays, or the comparison would never see
        // an edit.
        final boolean[] originalChecked = DealWeekUtils.weekToBoolean(weekResult);//根据已有设置的星期，设置选中状态
        adapter = new TimeRepeatAdapter(LifeGuardRepeatActivity.this, weeks, DealWeekUtils.weekToBoolean(weekResult));

        adapter.setCheckChangeListener(new TimeRepeatAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChange() {
                week = DealWeekUtils.booleanArrayToWeek(adapter.getCheckedStates());

                if (week == 0)//重复时间为空时
                    ToastUtil.toastNormal(getString(R.string.life_no_select), 0);

                if (autoSave) //自动保存
                    LogUtil.d(TAG, "onCheckChange: isAutoSave");
                else if (Arrays.equals(originalChecked, adapter.getCheckedStates()) || week == 0) {//比较是否做了修改
                    titleBarView.setRightTextViewEnable(false);
                } else {
                    titleBarView.setRightTextViewEnable(true);
                }
            }

        });
        listView.setAdapter(adapter);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True is returned for every key, so the back key only goes through back() and no key
        // reaches the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return true;
    }

    private void back() {
        // Outside auto-save, closing sets no result, so the caller receives RESULT_CANCELED.
        if (autoSave) {
            Intent intent = new Intent();
            // This is the adapter's live array, holding the user's current choices.
            intent.putExtra("weekResult", adapter.getCheckedStates());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right text is visible only outside auto-save, so this is the explicit save path.
        if (id == R.id.tv_titleBarView_right) {
            Intent intent = new Intent();
            intent.putExtra("weekResult", adapter.getCheckedStates());
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.iv_titleBarView_left) {
            back();
        } else if (id == R.id.tv_titleBarView_left) {
            // The left text is the cancel button outside auto-save: it closes without setting a
            // result.
            finish();
        }

    }
}
