/*
 * Shows the daily-guard settings for the current watch and routes each tapped item. The
 * common-address item opens CommonAddressActivity. The interest-position item records a click
 * statistic and opens InterestPositionEditActivity. The close area switches daily guard off:
 * currentWatchId, read once in onCreate, is sent with the switch-off request. Only a successful
 * request posts the switch event and closes the screen; an HTTP error shows a toast and leaves it
 * open.
 */
package com.brirevan.location.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.R;
import com.brirevan.location.bean.DailyGuardSwitch;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.helper.LocationEventManager;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.listitem.normal.SubtitleNormalListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

public class DailyGuardSettingActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = DailyGuardSettingActivity.class.getSimpleName();
    private SubtitleNormalListItem commonAddressItem;
    private SubtitleNormalListItem interestPositionItem;
    private String currentWatchId;
    private LinearLayout closeDailyGuardLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_guard_setting);
        // Read once before any click can reach closeDailyGuard; nothing in this class updates it
        // afterwards.
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        initView();
    }
    private void initView(){
        commonAddressItem=(SubtitleNormalListItem) findViewById(R.id.rl_item_common_address);
        interestPositionItem=(SubtitleNormalListItem) findViewById(R.id.rl_item_interest_position);
        closeDailyGuardLayout=(LinearLayout)findViewById(R.id.ll_daily_guard_close);

        commonAddressItem.setOnClickListener(this);
        interestPositionItem.setOnClickListener(this);
        closeDailyGuardLayout.setOnClickListener(this);
    }


    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_item_common_address) {
            openCommonAddress();

        } else if (i == R.id.rl_item_interest_position) {
            // Only this item records a click statistic before navigating.
            LocationBehaviorController.countClickBigDataNoId(this, "dailyguard_frequent_arrival_area_click");
            openInterestPositionEdit();

        } else if (i == R.id.ll_daily_guard_close) {
            closeDailyGuard();

        } else {
            LogUtil.d(TAG, "onClick: nothing to do ");

        }
    }

    /**
     * 手动点击关闭按钮时，关闭日常守护开关，
     */
    private void closeDailyGuard(){
        // Value 0 is sent as the off state for currentWatchId. observeOn moves the callbacks to
        // the main thread, so the event post, finish and toast run on the UI thread.
        DailyGuardSwitch dailyGuardSwitch = new DailyGuardSwitch();
        dailyGuardSwitch.setWatchId(currentWatchId);
        dailyGuardSwitch.setSwitchValue(0);
        LocationServiceImpl.getLocationService(this).updateDailyGuardSwitch(dailyGuardSwitch).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object value) {
                LogUtil.d(TAG, "onNext:close dailyGuardSwitch: " + value);
                // Listeners are told the switch is now 0 for this watch before the screen closes.
                LocationEventManager.postDailyGuardSwitchEvent(currentWatchId,0);
                finish();
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                // The screen stays open, so the user can tap close again to retry.
                ToastUtil.toastNormal(R.string.fail_connect_internet, 0);
                LogUtil.e(TAG, "onHttpError: close dailyGuardSwitch:" ,e);
            }
        });
    }

    private void openInterestPositionEdit() {
        Intent intent = new Intent(DailyGuardSettingActivity.this, InterestPositionEditActivity.class);
        startActivity(intent);
    }

    private void openCommonAddress() {
        Intent intent = new Intent(DailyGuardSettingActivity.this, CommonAddressActivity.class);
        startActivity(intent);
    }

}
