package com.brirevan.watchappmanager;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchappmanager.presenter.AppManagerPresenter;
import com.brirevan.watchappmanager.presenter.IAppManagerView;
import com.brirevan.watchappmanager.util.AppManagerUtils;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 禁用时段编辑：新增（action 2）或修改（action 3）一个禁用时间段的开始、结束时间和重复日期，
 * 保存后回到应用设置页
 */
public class AppManagerForbidTimeActivity extends BaseActivity implements View.OnClickListener,
        IAppManagerView {

    private static final String TAG = "AppManagerForbidTimeActivity";

    private static final int REQUEST_REPEAT_WEEK = 1;

    private TextView beginTimeText;
    private TextView endTimeText;
    private TextView repeatWeekText;

    private String watchId;
    private int switchId;
    private SwitchConfigBean configItem;
    private ForbidBean forbidBean;

    private AppManagerPresenter presenter;

    private TimePickerDialog timePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager_forbid_time);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_forbid_time_title);
        beginTimeText = (TextView) findViewById(R.id.tv_forbid_begin_time);
        endTimeText = (TextView) findViewById(R.id.tv_forbid_end_time);
        repeatWeekText = (TextView) findViewById(R.id.tv_forbid_repeat_week);
        titleBarView.setLeftOnClickListener(this);
        beginTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        repeatWeekText.setOnClickListener(this);
        findViewById(R.id.tv_forbid_time_save).setOnClickListener(this);

        Intent intent = getIntent();
        watchId = intent.getStringExtra(AppManagerSettingActivity.WATCH_ID);
        switchId = intent.getIntExtra(AppManagerSettingActivity.SWITCH_ID_KEY, 0);
        titleBarView.setTitleBarViewTitle(intent.getStringExtra(AppManagerSettingActivity.SWITCH_NAME_KEY));
        configItem = intent.getParcelableExtra(AppManagerSettingActivity.WATCH_APP_CONFIG_ITEM_KEY);
        forbidBean = (ForbidBean) intent.getSerializableExtra(AppManagerSettingActivity.WATCH_APP_FORBID_BEAN_KEY);
        if (forbidBean == null) {
            forbidBean = AppManagerUtils.createDefaultForbidBean();
        }
        presenter = new AppManagerPresenter(this);
        showForbid();
    }

    private void showForbid() {
        beginTimeText.setText(forbidBean.getBeginTime());
        endTimeText.setText(forbidBean.getEndTime());
        int weeks = forbidBean.getWeeks() == null ? 0 : forbidBean.getWeeks();
        repeatWeekText.setText(DealWeekUtils.weekToDisplay(this, weeks));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_forbid_begin_time) {
            pickTime(true);
        } else if (id == R.id.tv_forbid_end_time) {
            pickTime(false);
        } else if (id == R.id.tv_forbid_repeat_week) {
            Intent intent = new Intent(this, AppManagerRepeatWeekActivity.class);
            intent.putExtra("put_week", forbidBean.getWeeks() == null ? 0 : forbidBean.getWeeks());
            startActivityForResult(intent, REQUEST_REPEAT_WEEK);
        } else if (id == R.id.tv_forbid_time_save) {
            save();
        }
    }

    private void pickTime(final boolean begin) {
        int[] hourMinute = AppManagerUtils.parseHourMinute(begin ? forbidBean.getBeginTime() : forbidBean.getEndTime());
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String time = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute);
                if (begin) {
                    forbidBean.setBeginTime(time);
                } else {
                    forbidBean.setEndTime(time);
                }
                showForbid();
            }
        }, hourMinute[0], hourMinute[1], true);
        timePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REPEAT_WEEK && resultCode == AppManagerRepeatWeekActivity.RESULT_CODE
                && data != null) {
            forbidBean.setWeeks(data.getIntExtra(AppManagerRepeatWeekActivity.WEEK_RESULT_KEY,
                    forbidBean.getWeeks() == null ? 0 : forbidBean.getWeeks()));
            showForbid();
        }
    }

    /**
     * 结束时间须晚于开始时间，且与同一应用已有的时段不重复
     */
    private void save() {
        Long begin = AppManagerUtils.parseTimeMillis(forbidBean.getBeginTime());
        Long end = AppManagerUtils.parseTimeMillis(forbidBean.getEndTime());
        if (begin == null || end == null || end <= begin) {
            ToastUtil.toastNormal(R.string.forbid_time_end_before_begin, Toast.LENGTH_SHORT);
            return;
        }
        List<String> others = configItem == null ? null : configItem.getExtra();
        if (AppManagerUtils.hasConflictingForbid(others, forbidBean)) {
            ToastUtil.toastNormal(R.string.forbid_time_conflict, Toast.LENGTH_SHORT);
            return;
        }
        UpdateSwitchParam param = new UpdateSwitchParam();
        param.setWatchId(watchId);
        param.setSwitchId(switchId);
        param.setSwitchStatus(null);
        param.setItem(buildConfig());
        presenter.updateSwitch(param);
    }

    private SwitchConfigBean buildConfig() {
        SwitchConfigBean item = new SwitchConfigBean();
        if (configItem != null) {
            item.setId(configItem.getId());
            item.setType(configItem.getType());
            item.setOld(configItem.getOld());
            item.setOrder(configItem.getOrder());
            item.setTitle(configItem.getTitle());
            item.setSubTitle(configItem.getSubTitle());
        }
        List<String> extra = new ArrayList<>();
        extra.add(JSONUtil.toJSON(forbidBean));
        item.setExtra(extra);
        return item;
    }

    @Override
    public void showAppManagerList(List<SwitchBean> appBeanList, List<SwitchBean> watchAppBeanList) {
        LogUtil.d(TAG, "list not shown here");
    }

    @Override
    public void showLocalStatusBean(SwitchBean bean) {
        LogUtil.d(TAG, "local bean:" + bean);
    }

    @Override
    public void commitUpdateSuccess(UpdateSwitchParam updateSwitchParam) {
        Intent intent = new Intent(this, AppManagerSettingActivity.class);
        intent.putExtra("result_back", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void commitUpdateFail(UpdateSwitchParam param, HttpBusinessException e, CodeWapper codeWapper) {
        LogUtil.w(TAG, "update fail:" + codeWapper);
        ToastUtil.toastNormal(R.string.update_error, Toast.LENGTH_SHORT);
    }

    @Override
    protected void releaseDialogs() {
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
