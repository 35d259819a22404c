/*
 * Settings screen for the current watch, with rows for light time, reminder sound and 12/24-hour
 * time format. onCreate inflates the layout, binds the views, sets the title, loads the account
 * and light-time labels, and uses the watch model and firmware to decide whether the time-format
 * row shows. Each onResume reloads the current watch from StateManager and refreshes the
 * light-time label and the time-format row, so choices made in the child screens appear on return.
 * Clicking a row opens LightTimeActivity, WatchSetRemindActivity or TimeAspectActivity.
 */
package com.brirevan.watch.view.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watchsetting.activity.LightTimeActivity;
import com.brirevan.watchsetting.activity.TimeAspectActivity;
import com.brirevan.watchsetting.activity.WatchSetRemindActivity;
import com.brirevan.watch.view.baby.helper.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.HomePageSwitchHelper;

public class WatchSettingActivity extends BaseActivity {

    private static final String TAG = "WatchSettingActivity";

    @Bind(R.id.watch_setting_set_light_time_num)
    TextView lightTimeText;

    @Bind(R.id.rl_watch_setting_time_aspect)
    RelativeLayout timeAspectLayout;

    @Bind(R.id.watch_settingr_time_aspect_result)
    TextView timeAspectResultText;

    private Context context;

    private WatchAccount account;

    private String watchId;

    private String accountId;

    private String[] lightTimeOptions;

    private HomePageSwitchHelper switchHelper;

    private void initData() {
        // context must be set first, because the switch helper and later the model checks both use
        // it.
        context = this;
        loadAccount();
        lightTimeOptions = getResources().getStringArray(R.array.baby_info_light_time);
        switchHelper = HomePageSwitchHelper.getInstance(context);
    }

    /**
     * 根据手表型号判断是否显示时间制选项
     */
    private void updateSettingVisibility() {
        WatchAccount mWatchAccount = StateManager.getStateManager().getCurrentWatch(this);
        // If there is no current watch, or its model or firmware is empty, the row keeps whatever
        // visibility it already has.
        if (null != mWatchAccount && !StringUtils.isEmpty(mWatchAccount.getModel())
                && !StringUtils.isEmpty(mWatchAccount.getFirmware())) {
            // The checks run in order and the first model family that matches decides. Models
            // outside all four families hide the row.
            if(FunSupportUtil.isModelWithoutTimeAspect(context))
                timeAspectLayout.setVisibility(View.GONE);
            else if(FunSupportUtil.isOtherModelWithoutTimeAspect(context))
                timeAspectLayout.setVisibility(View.GONE);
            else if(FunSupportUtil.isModelWithTimeAspectFrom34(context)) {
                // For example, firmware "3.4.2" gives 3.4 and shows the row, while "3.3" gives 3.3
                // and hides it.
                if(firmwareToNumber(mWatchAccount.getFirmware()) >= 3.4)
                    timeAspectLayout.setVisibility(View.VISIBLE);
                else
                    timeAspectLayout.setVisibility(View.GONE);
            }else if(FunSupportUtil.isModelWithTimeAspectFrom13(context)){
                if(firmwareToNumber(mWatchAccount.getFirmware()) >= 1.3)
                    timeAspectLayout.setVisibility(View.VISIBLE);
                else
                    timeAspectLayout.setVisibility(View.GONE);
            }else
                timeAspectLayout.setVisibility(View.GONE);
        }
    }

    private static double firmwareToNumber(String firmware) {
        // Only the first two dot-separated parts are kept: "1.3.5" becomes 1.3 and "2" becomes
        // 2.0. A non-numeric part makes Double.valueOf throw NumberFormatException.
        String[] parts = firmware.split("\\.");
        return Double.valueOf(parts.length > 1 ? parts[0] + "." + parts[1] : parts[0]);
    }

    private void updateLightTimeText() {
        // The returned index must lie within the baby_info_light_time array, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int time = BabyInfoDataConvertUtils.getLightTimeIndex(account);
        lightTimeText.setText(lightTimeOptions[time]);
    }

    /**
     * 根据开关更新时间制选项及显示文本，未设置时显示 24 小时制
     */
    private void updateTimeAspectText(){
        // With the feature switch off, the row is hidden whatever the model. With it on, the model
        // and firmware check runs again on every resume.
        if(switchHelper.isTimeAspectEnabled()) {
            updateSettingVisibility();
            if(account.getTimeFormat() != null){
                // Only a format equal to Integer 1 shows 12-hour. Null and every other value show
                // 24-hour.
                if(account.getTimeFormat().equals(1))
                    timeAspectResultText.setText(getString(R.string.baby_watchset_time_aspect_12));
                else
                    timeAspectResultText.setText(getString(R.string.baby_watchset_time_aspect_24));
            }else
                timeAspectResultText.setText(getString(R.string.baby_watchset_time_aspect_24));
        }else
            timeAspectLayout.setVisibility(View.GONE);
    }

    private void loadAccount() {
        // A current watch is required: a null result fails at getWatchId. This reloads on every
        // resume, so edits made in the child screens are picked up.
        account = StateManager.getStateManager().getCurrentWatch(this);
        watchId = account.getWatchId();
        accountId = AccountUtil.getAccountId(this);
    }

    @OnClick({R.id.rl_watch_setting_light_time, R.id.rl_watch_setting_sound, R.id.rl_watch_setting_time_aspect})
    public void dealOnCliclEvent(View view) {
        switch (view.getId()) {
        case R.id.rl_watch_setting_light_time:
            startActivity(new Intent(this, LightTimeActivity.class));
            break;
        case R.id.rl_watch_setting_sound:
            startActivity(new Intent(this, WatchSetRemindActivity.class));
            break;
        case R.id.rl_watch_setting_time_aspect:
            startActivity(new Intent(this, TimeAspectActivity.class));
            break;
        default:
            LogUtil.d(TAG, "Unknown type...");
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_watch_setting);
        // Must follow setContentView so the required views exist. It fills the three bound fields
        // and attaches the row click handlers.
        ButterKnife.bind(this);
        setNavigateTitle(R.string.baby_info_main_set_title);
        initData();
        // Only visibility is set here. The label texts are filled in onResume, which runs right
        // after onCreate.
        updateSettingVisibility();
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the three view fields; any later use of them would throw
        // NullPointerException.
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAccount();
        // Runs after loadAccount, so the label reflects the freshly loaded watch rather than the
        // one from onCreate.
        updateLightTimeText();
        updateTimeAspectText();
    }
}
