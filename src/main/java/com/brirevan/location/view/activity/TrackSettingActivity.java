/*
 * Shows a watch's tracking switch and its selected mode, and sends switch toggles to the server.
 * onCreate binds the views, initData loads the switch JSON and watch id from the intent (falling
 * back to the current watch and local data), parseSwitch decodes the type-4 config item, and
 * refreshModeView sets the toggle and the mode label. A toggle calls changeSwitchState, which
 * updates switchBean first, sends the status through AppSwitchApi, and reverts on error. Tapping
 * the mode row opens TrackModeSettingActivity for a result, and onActivityResult writes the
 * returned mode into trackSwitchExtra and the label. subscription holds the latest request and is
 * cancelled by a new toggle and in onDestroy.
 */
package com.brirevan.location.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.component.api.system.AppSwitchApi;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.location.R;
import com.brirevan.location.bean.TrackModeExtraParam;
import com.brirevan.location.bean.TrackSwitchExtraBean;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.listitem.normal.SingleNormalDetailListItem;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description 追踪设置
 */
public class TrackSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TrackSettingActivity";
    public static final int PRECISE_MODE = 0;
    public static final int NORMAL_MODE = 1;
    public static final int DEFAULT_MODE = NORMAL_MODE;

    private TextView titleView;
    private TextView contentView;
    private SwitchButton switchButton;
    private SubtitleSwitchListItem trackSwitchItem;
    private SingleNormalDetailListItem modeItem;
    /**
     * Indexed by mode (0 precise, 1 normal, 2 power save); a select value outside 0 to 2 would
     * throw ArrayIndexOutOfBoundsException where it is looked up.
     */
    private final int[] modeTitleRes = { R.string.track_mode_precise, R.string.track_mode_normal, R.string.track_mode_power_save};
    private SwitchBean switchBean;
    // 从json 中解析出来的 配置好的 追踪模式列表
    private TrackSwitchExtraBean trackSwitchExtra;
    // 保存不同追踪模式 对应的频率 键为模式(0-2)，值为可用的频率
    private SparseIntArray modeFastArray = new SparseIntArray();
    private String currentWatchId;
    private Context mApplicationContext;
    /**
     * The latest update request; it is unsubscribed before a new one starts and in onDestroy, so a
     * stale reply does not touch the views.
     */
    private Subscription subscription;
    private SwitchConfigBean trackSwitchConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_setting);
        mApplicationContext = getApplicationContext();
        initView();
        initData();
        // Must follow initData, since it reads switchBean and trackSwitchExtra, which initData
        // sets.
        refreshModeView();
    }

    private void refreshModeView() {
        if (switchBean == null) {
            return;
        }
        // 状态 0 为开启
        if (switchBean.getSwitchStatus() == 0) {
            switchButton.setCheckedNoAnimAndNoCallBack(true);
        } else {
            switchButton.setCheckedNoAnimAndNoCallBack(false);
        }

        // Visibility here depends only on whether parsing reached the extra bean, not on the
        // switch status; onNext also hides the row when the switch is off.
        if (trackSwitchExtra != null) {
            modeItem.setVisibility(View.VISIBLE);
            modeItem.getContent1().setVisibility(View.VISIBLE);
            modeItem.getContent1().setText(modeTitleRes[trackSwitchExtra.getSelect()]);
        } else {
            modeItem.setVisibility(View.GONE);
        }
    }

    private void initData() {
        titleView.setText(R.string.location_track_switch);
        contentView.setText(R.string.location__track_switch_tip);

        Intent intent = getIntent();
        String trackSwitchJson = null;
        if (intent != null) {
            trackSwitchJson = intent.getStringExtra("trackSwitch");
            currentWatchId = intent.getStringExtra("watchId");
        }
        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        }

        // With no JSON in the intent, the switch for this watch is read from local storage.
        if (TextUtils.isEmpty(trackSwitchJson)) {
            switchBean = AppSwitchApi.getSwitchBeanLocal(this, currentWatchId, 80, 6);
        } else {
            switchBean = JSONUtil.fromJSON(trackSwitchJson, SwitchBean.class);
        }

        parseSwitch(switchBean);
    }

    /**
     * Same lookup as TrackModeSettingActivity.parseSwitch, but it only fills fields and never
     * touches views; refreshModeView does the display. trackSwitchExtra can end up set even when
     * its list is empty.
     */
    private void parseSwitch(SwitchBean trackFunctionSwitch) {
        LogUtil.d(TAG, "praseFunctionSwitch: trackFunctionSwitch:" + trackFunctionSwitch);
        if (trackFunctionSwitch == null) {
            return;
        }

        List<SwitchConfigBean> configItems = trackFunctionSwitch.getItems();
        if (configItems == null) {
            LogUtil.d(TAG, "praseFunctionSwitch: configItems is null");
            return;
        }

        // The first non-null config item of type 4 is used.
        for (SwitchConfigBean configItem : configItems) {
            if (configItem != null && configItem.getType() == 4) {
                trackSwitchConfig = configItem;
                break;
            }
        }

        if (trackSwitchConfig == null || CollectionUtil.isEmpty(trackSwitchConfig.getExtra())) {
            LogUtil.d(TAG, "praseFunctionSwitch: trackItem is null");
            return;
        }

        // Only the first extra string is decoded, and only the first bean of the result is kept.
        String extraJson = trackSwitchConfig.getExtra().get(0);
        List<TrackSwitchExtraBean> extraBeams = (List<TrackSwitchExtraBean>) JSONUtil
                .toCollection(extraJson, List.class, TrackSwitchExtraBean.class);
        if (CollectionUtil.isEmpty(extraBeams)) {
            LogUtil.d(TAG, "praseFunctionSwitch: extraBeams is null :");
            return;
        }

        this.trackSwitchExtra = extraBeams.get(0);
        if (this.trackSwitchExtra == null || CollectionUtil.isEmpty(trackSwitchExtra.getList())) {
            LogUtil.d(TAG, "praseFunctionSwitch: switchExtraBean is null");
            return;
        }

        for (String s : trackSwitchExtra.getList()) {
            TrackModeExtraParam trackModeExtraParam =
                    JSONUtil.fromJSON(s, TrackModeExtraParam.class);
            if (trackModeExtraParam != null) {
                modeFastArray.put(trackModeExtraParam.getMode(), trackModeExtraParam.getFast());
            }
        }
    }


    @Override
    protected void releaseDialogs() {

    }

    private void initView() {
        modeItem = (SingleNormalDetailListItem) findViewById(R.id.rl_track_mode);
        modeItem.setOnClickListener(this);

        trackSwitchItem = (SubtitleSwitchListItem) findViewById(R.id.rl_track_switch);

        titleView = trackSwitchItem.getTitle();
        titleView.setVisibility(View.VISIBLE);
        contentView = trackSwitchItem.getContent1();
        contentView.setVisibility(View.VISIBLE);

        switchButton = trackSwitchItem.getSwitchButton();
        // Fires on user toggles; the NoCallBack setters used elsewhere bypass it, which avoids
        // request loops.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeSwitchState(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_track_mode) {
            // The whole switchBean is sent as JSON so the mode screen can parse it without reading
            // local storage; selectMode is left out when there is no extra bean, and the target
            // then defaults to 0.
            Intent intent = new Intent(TrackSettingActivity.this, TrackModeSettingActivity.class);
            if (trackSwitchExtra != null) {
                intent.putExtra("selectMode", trackSwitchExtra.getSelect());
            }
            intent.putExtra("trackSwitch", JSONUtil.toJSON(switchBean));
            intent.putExtra("watchId", currentWatchId);
            // Request code 1 matches the check in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 设备追踪开关
     */
    private void changeSwitchState(final boolean isChecked) {
        LogUtil.d(TAG, "changeTarckFunctionSwitch: " + switchBean);
        if(switchBean == null) {
            ToastUtil.toastNormal(getString(R.string.toast_net_error_please_try_again), Toast.LENGTH_SHORT);
            return;
        }

        // 0 为开启，1 为关闭
        int newStatus = 0;
        if (isChecked) {
            LocationBehaviorController.countClickBigDataNoId(mApplicationContext, "location_track_switch_open");
            newStatus = 0;
        } else {
            LocationBehaviorController.countClickBigDataNoId(mApplicationContext, "location_track_switch_close");
            newStatus = 1;
        }

        final int newStatusFinal = newStatus;
        // The bean is updated before the request, because buildUpdateParam reads the status from
        // it.
        switchBean.setSwitchStatus(newStatus);

        Integer display = switchBean.getDisplay();
        // With display 2 only the local bean changes and no request is sent, so the toggle keeps
        // the state the user set.
        if (display != null && display == 2) {
            return;
        }

        // Cancelling the earlier request means only the latest toggle's callbacks run, though the
        // earlier request may already have reached the server.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = AppSwitchApi.updateSwitchNet(mApplicationContext, buildUpdateParam(switchBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UpdateSwitchParam>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.toastNormal(getString(R.string.toast_net_error_please_try_again),
                                Toast.LENGTH_SHORT);
                        LogUtil.e(TAG, "updateFunctionSwitchAsync error", e);
                        // Reverts the toggle without a callback so the revert does not send
                        // another request, then flips the bean back, for example from 0 to 1 after
                        // a failed switch-on.
                        switchButton.setCheckedNoAnimAndNoCallBack(!isChecked);

                        if (newStatusFinal == 0) {
                            switchBean.setSwitchStatus(1);
                        } else {
                            switchBean.setSwitchStatus(0);
                        }
                    }

                    @Override
                    public void onNext(UpdateSwitchParam updateSwitchParam) {
                        LogUtil.d("update switch success " + updateSwitchParam);
                        // After success the mode row shows only when the switch is on (0) and a
                        // parsed extra bean exists.
                        switchBean.setSwitchStatus(newStatusFinal);
                        if (newStatusFinal == 0 && trackSwitchExtra != null) {
                            modeItem.setVisibility(View.VISIBLE);
                        } else {
                            modeItem.setVisibility(View.GONE);
                        }
                    }
                });

    }

    // 生成更新系开关请求参数
    private UpdateSwitchParam buildUpdateParam(SwitchBean switchBean) {

        // A null bean yields a null parameter; changeSwitchState returns early on null, so it
        // never passes one.
        if (switchBean == null) {
            LogUtil.w("SwitchBean is error");
            return null;
        }

        UpdateSwitchParam updateSwitchParam = new UpdateSwitchParam();
        // Only the watch id, switch id and status are sent, unlike TrackModeSettingActivity, which
        // also sends the edited config item; the watch id comes from the bean, not currentWatchId.
        updateSwitchParam.setWatchId(switchBean.getWatchId());
        updateSwitchParam.setSwitchId(switchBean.getSwitchId());
        updateSwitchParam.setSwitchStatus(switchBean.getSwitchStatus());

        return updateSwitchParam;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; data is non-null only when the mode screen set a result,
        // which it does after a confirmed save, while a back press gives null.
        if (requestCode == 1 && data != null) {
            int mode = data.getIntExtra("trackMode", 0);

            LogUtil.d(TAG, "onActivityResult: return value: " + currentWatchId);
            // Only the local bean and the label change, because the mode screen already saved the
            // choice on the server before returning.
            trackSwitchExtra.setSelect(mode);
            modeItem.getContent1().setVisibility(View.VISIBLE);
            modeItem.getContent1().setText(modeTitleRes[mode]);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending toggle request so its callbacks do not update the views of a destroyed
        // activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
