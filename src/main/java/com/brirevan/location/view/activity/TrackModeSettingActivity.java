/*
 * Lets the user pick one of three tracking modes for a watch and saves the choice to the server.
 * initData reads the switch JSON, watch id and preselected mode from the launching intent, falling
 * back to the account's current watch and locally stored switch data. parseSwitch finds the config
 * item of type 4, decodes the first entry of its extra list, fills modeFastMap with each mode's
 * frequency, then shows tip texts and ticks the current box. A row tap goes to changeCurrentMode,
 * which updates the checkboxes at once and sends the edited config through syncSwitchItem. On
 * success the mode is returned as the result and the screen finishes; on error the selection
 * reverts.
 */
package com.brirevan.location.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.system.AppSwitchApi;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.R;
import com.brirevan.location.bean.TrackModeExtraParam;
import com.brirevan.location.bean.TrackSwitchExtraBean;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class TrackModeSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TrackModeSettingActivity";
    private CheckBox preciseCheckBox;
    private CheckBox normalCheckBox;
    private CheckBox powerSaveCheckBox;
    private RelativeLayout preciseItem;
    private RelativeLayout normalItem;
    private RelativeLayout powerSaveItem;
    private TextView preciseTipView;
    private TextView normalTipView;
    private TextView powerSaveTipView;
    /**
     * Holds the last confirmed mode, not the one just tapped; syncSwitchItem assigns it only after
     * the server replies, so the error path can roll back to it.
     */
    private int currentMode = TRACK_MODE.INITIAL_VALUE;
    private String currentWatchId;
    /**
     * Order matters: the list index equals the TRACK_MODE value (0 precise, 1 normal, 2 power
     * save), because setCheckedMode indexes it by mode.
     */
    List<CheckBox> checkBoxes = new ArrayList<>();
    private SwitchBean switchBean;
    private String trackSwitchJson;
    private List<SwitchConfigBean> configItems;
    /**
     * Set by parseSwitch and edited in place by syncSwitchItem, so the request carries the new
     * extra JSON.
     */
    private SwitchConfigBean trackSwitchConfig;
    // 存储设备支持的 不同追踪模式 对应的频率值
    private Map<Integer, Integer> modeFastMap = new HashMap<>();
    private Context mApplicationContext;
    /**
     * The first decoded extra bean; its select field is changed on each tap and serialized back
     * into extra slot 0 by syncSwitchItem.
     */
    private TrackSwitchExtraBean trackSwitchExtra;

    @Retention(RetentionPolicy.SOURCE)
    protected @interface TRACK_MODE {
        int INITIAL_VALUE = -1;
        int PRECISE = 0;
        int NORMAL = 1;
        int POWER_SAVE = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_mode_setting);
        mApplicationContext = getApplicationContext();
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            trackSwitchJson = intent.getStringExtra("trackSwitch");
            currentWatchId = intent.getStringExtra("watchId");
            // Defaults to 0, the precise mode, when the extra is absent.
            currentMode = intent.getIntExtra("selectMode", 0);
        }
        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = AccountInfoApi.getCurrentWatchId(mApplicationContext);
        }

        if (TextUtils.isEmpty(trackSwitchJson)) {
            // Without JSON in the intent, the switch for this watch is read from local storage
            // instead.
            switchBean = AppSwitchApi.getSwitchBeanLocal(mApplicationContext, currentWatchId, 80, 6);
        } else {
            switchBean = JSONUtil.fromJSON(trackSwitchJson, SwitchBean.class);
        }

        parseSwitch(switchBean);
    }

    // 解析开关
    private void parseSwitch(SwitchBean switchBean) {
        // Each early return leaves the tip texts as the layout sets them and no box checked; if it
        // returns before trackSwitchExtra is set, changeCurrentMode ignores every tap.
        if (switchBean == null) {
            return;
        }
        LogUtil.d(TAG, "parseFunctionSwitch: trackFunctionSwitch:" + switchBean);
        configItems = switchBean.getItems();
        if (configItems == null) {
            LogUtil.d(TAG, "parseFunctionSwitch: configItems is null:");
            return;
        }

        // The first non-null item of type 4 is used, and any later ones are ignored.
        for (SwitchConfigBean configItem : configItems) {
             // type==4 时为设备追踪 模式
            if (configItem != null && configItem.getType() == 4) {
                trackSwitchConfig = configItem;
                break;
            }
        }

        if (trackSwitchConfig == null || CollectionUtil.isEmpty(trackSwitchConfig.getExtra())) {
            LogUtil.d(TAG, "parseFunctionSwitch: trackItem is null");
            return;
        }

        // The extra list holds JSON strings; only index 0 is decoded into a list of beans, and
        // syncSwitchItem writes back to that same index.
        String extraJson = trackSwitchConfig.getExtra().get(0);
        List<TrackSwitchExtraBean> extraBeams = (List<TrackSwitchExtraBean>) JSONUtil
                .toCollection(extraJson, List.class, TrackSwitchExtraBean.class);
        if (CollectionUtil.isEmpty(extraBeams)) {
            LogUtil.d(TAG, "parseFunctionSwitch: extraBeams is null :");
            return;
        }
        // 只取第一项
        this.trackSwitchExtra = extraBeams.get(0);
        if (this.trackSwitchExtra == null || CollectionUtil.isEmpty(trackSwitchExtra.getList())) {
            LogUtil.d(TAG, "parseFunctionSwitch: switchExtraBean is null");
            return;
        }
        // 获取拓展字段后，存入 频率map  用于界面展示
        for (String s : trackSwitchExtra.getList()) {
            TrackModeExtraParam extraParam = JSONUtil.fromJSON(s, TrackModeExtraParam.class);
            if (extraParam != null) {
                modeFastMap.put(extraParam.getMode(), extraParam.getFast());
            }
        }

        showTipTexts();

        // Reached only when every parse step succeeds, so the box ticked reflects the intent's
        // selectMode.
        setCheckedMode(currentMode);

    }

    // 展示追踪模式 对应的文案
    private void showTipTexts() {
        // Modes missing from the map fall back to 1, 3 and 10. For example, a map of {0:2} gives
        // the precise tip 2, the normal tip 3 and the power-save tip 10.
        Integer fast = modeFastMap.get(TRACK_MODE.PRECISE);
        if (fast == null) {
            fast = 1;
        }
        String preciseTipText = String.format(getString(R.string.track_mode_tip_precise), fast);
        preciseTipView.setText(preciseTipText);

        fast = modeFastMap.get(TRACK_MODE.NORMAL);
        if (fast == null) {
            fast = 3;
        }
        String normalTipText = String.format(getString(R.string.track_mode_tip_normal), fast);
        normalTipView.setText(normalTipText);

        fast = modeFastMap.get(TRACK_MODE.POWER_SAVE);
        if (fast == null) {
            fast = 10;
        }
        String powerSaveTipText = String.format(getString(R.string.track_mode_tip_power_save), fast);
        powerSaveTipView.setText(powerSaveTipText);
    }


    @Override
    protected void releaseDialogs() {

    }

    private void initView() {
        preciseCheckBox = (CheckBox) findViewById(R.id.cb_precise_choice);
        preciseTipView = (TextView) findViewById(R.id.tv_precise_tip);
        preciseItem = (RelativeLayout) findViewById(R.id.rl_precise_item);
        normalCheckBox = (CheckBox) findViewById(R.id.cb_normal_choice);
        normalTipView = (TextView) findViewById(R.id.tv_normal_tip);
        normalItem = (RelativeLayout) findViewById(R.id.rl_normal_item);
        powerSaveCheckBox = (CheckBox) findViewById(R.id.cb_power_save_choice);
        powerSaveTipView = (TextView) findViewById(R.id.tv_power_save_tip);
        powerSaveItem = (RelativeLayout) findViewById(R.id.rl_power_save_item);

        // 高精度、正常、低功耗 的选中效果对应
        checkBoxes.add(preciseCheckBox);
        checkBoxes.add(normalCheckBox);
        checkBoxes.add(powerSaveCheckBox);

        // 仅点击整个item才生效
        preciseCheckBox.setClickable(false);
        normalCheckBox.setClickable(false);
        powerSaveCheckBox.setClickable(false);

        preciseItem.setOnClickListener(this);
        normalItem.setOnClickListener(this);
        powerSaveItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_precise_item) {
            changeCurrentMode(TRACK_MODE.PRECISE);
        } else if (id == R.id.rl_normal_item) {
            changeCurrentMode(TRACK_MODE.NORMAL);
        } else if (id == R.id.rl_power_save_item) {
            changeCurrentMode(TRACK_MODE.POWER_SAVE);
        } else {
            LogUtil.w(TAG, "onClick: miss catch");
        }
    }

    /**
     * 更改追踪模式
     */
    private void changeCurrentMode(@TRACK_MODE int mode) {
        // A tap that LocationFunctionHelper.isFastDoubleClick(500) flags is dropped, so a burst of
        // taps does not send several update requests.
        if (LocationFunctionHelper.isFastDoubleClick(500)) {
            LogUtil.d(TAG, "changeCurrentMode: invalid operation");
            return;
        }

        // Tapping the confirmed mode again sends nothing, and nothing happens if parsing never
        // produced an extra bean.
        if (mode == currentMode || trackSwitchExtra == null) {
            LogUtil.d(TAG, "changeCurrentMode: trackMode no changed");
            return;
        }

        // The bean and the checkboxes change before the request is made, while currentMode still
        // holds the old value for rollback.
        trackSwitchExtra.setSelect(mode);
        setCheckedMode(mode);

        syncSwitchItem(mode);

    }

    private boolean setCheckedMode(int mode) {

        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
        }

        // mode must be 0 to 2, or get throws IndexOutOfBoundsException; all boxes are cleared
        // first so exactly one stays ticked.
        checkBoxes.get(mode).setChecked(true);
        return false;
    }

    private void syncSwitchItem(int mode) {
        // Replaces the JSON in extra slot 0 with the re-serialized bean carrying the new select,
        // and the whole config item is then sent.
        trackSwitchConfig.getExtra().set(0, JSONUtil.toJSON(trackSwitchExtra)); // 只改第一项
        UpdateSwitchParam updateSwitchParam = new UpdateSwitchParam();
        updateSwitchParam.setWatchId(currentWatchId);
        // switchBean is non-null here, because trackSwitchExtra can only have been set after
        // switchBean was parsed.
        updateSwitchParam.setSwitchId(switchBean.getSwitchId());
        updateSwitchParam.setItem(trackSwitchConfig);
        AppSwitchApi.updateSwitchNet(mApplicationContext, updateSwitchParam)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<UpdateSwitchParam>() {
            @Override
            public void onNext(UpdateSwitchParam updateSwitchParam) {
                super.onNext(updateSwitchParam);
                LogUtil.d(TAG, "syncUpdateSwitchItemMode onNext: " + updateSwitchParam);
                // A reply without an item is not taken as confirmation, so the screen stays open
                // with the tentative selection still shown.
                if (updateSwitchParam == null || updateSwitchParam.getItem() == null) {
                    LogUtil.d(TAG, "onNext: item is null ");
                    return;
                }

                // Result code 1 and the trackMode extra are what TrackSettingActivity reads back
                // in onActivityResult for request code 1.
                currentMode = mode;
                Intent intent = new Intent();
                intent.putExtra("trackMode", currentMode);
                setResult(1, intent);
                finish();
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                LogUtil.e(TAG, "onHttpError: syncUpdateSwitchItemMode", exception);
                ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);

                // Rolls the bean and the boxes back to the last confirmed mode, so a later tap on
                // the failed mode is not skipped as unchanged.
                if (trackSwitchExtra != null) {
                    trackSwitchExtra.setSelect(currentMode);
                }
                setCheckedMode(currentMode);

                super.onHttpError(exception, codeWapper);
            }
        });
    }
}
