/*
 * Shows and edits the ringtone and vibration reminder switches for incoming calls and messages on
 * the current watch. onCreate registers for data-change notices and loads the current account,
 * which fills the four switches. Each user toggle writes 0 (on) or 1 (off) into the current
 * account. hasChanges then diffs it against the stored account, filling changedFlags and a pending
 * account that holds only the differing fields. Saving sends that pending account; back navigation
 * asks before discarding unsaved differences.
 */
package com.brirevan.watch.view.baby.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.ImageCacheUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.view.baby.helper.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.baby.helper.BabyUpdateUtils;
import com.brirevan.watch.view.baby.helper.UpdateBabyManager;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.watch.view.homepage.activity.BaseActivity;
import com.brirevan.watch.view.widget.SwitchButton;

/**
 * 手表设置: 来电和消息的铃声与震动提醒设置
 */
public class WatchSetRemindActivity extends BaseActivity {
    private WatchService watchService;
    /**
     * The switch handlers write into this object through its setters, so it holds the edited,
     * unsaved state.
     */
    private WatchAccount currentAccount; //当前显示的账号数据
    /**
     * Baseline for the diff in hasChanges; it is read again on every loadData, so a reload also
     * moves the baseline.
     */
    private WatchAccount savedAccount; //数据库数据
    /**
     * Rebuilt by each hasChanges call. It carries the watch id plus only the fields that differ,
     * so fields that did not change stay unset in the update request.
     */
    private WatchAccount pendingAccount; //待更新的账号数据
    String watchId;

    DialogBuilder loadingDialog;

    @Bind(R.id.navigate_title_tv)
    TextView navigateTitleTv;
    @Bind(R.id.baby_remind_save_btn)
    Button saveBtn;
    @Bind(R.id.baby_remind_phone_ring_switch)
    SwitchButton phoneNotifyRing;
    @Bind(R.id.baby_remind_phone_shake_switch)
    SwitchButton phoneNotifyVibration;
    @Bind(R.id.baby_remind_msg_ring_switch)
    SwitchButton msgNotifyRing;
    @Bind(R.id.baby_remind_msg_shake_switch)
    SwitchButton msgNotifyVibration;
    @Bind(R.id.baby_remind_phone_ring_line)
    ImageView phoneRingIV;
    @Bind(R.id.baby_remind_phone_shake_line)
    ImageView phoneVibrationIV;
    @Bind(R.id.baby_remind_msg_ring_line)
    ImageView msgRingIV;
    @Bind(R.id.baby_remind_msg_shake_line)
    ImageView msgVibrationIV;

    /**
     * 0~3对应四组数据的显隐:<br/>
     * <ul>
     *     <li>0: 来电铃声</li>
     *     <li>1: 来电震动</li>
     *     <li>2: 消息铃声</li>
     *     <li>3: 消息震动</li>
     * </ul>
     * true代表已更改
     */
    boolean[] changedFlags;

    /**
     * All four indicator images share one cached bitmap, and they start hidden or shown only as
     * updateLineVisibility later sets them.
     */
    private void initViews() {
        navigateTitleTv.setText(getString(R.string.baby_watchset_voice_shake));
        Bitmap bitmap = ImageCacheUtil.getInstance().getBitmap(this, R.drawable.personal_caution);
        phoneRingIV.setImageBitmap(bitmap);
        phoneVibrationIV.setImageBitmap(bitmap);
        msgRingIV.setImageBitmap(bitmap);
        msgVibrationIV.setImageBitmap(bitmap);
    }

    private void initServices() {
        watchService = WatchServiceImpl.getInstance(this);
        loadingDialog = BabyUpdateUtils.createLoadingDialog(this);
    }

    /**
     * Stays false while refreshSwitches sets the switches from code, so onCheckedChanged does not
     * treat those calls as user edits.
     */
    private boolean dataLoaded = false;

    /**
     * Also runs again whenever the DAO reports a change to this watch, so it must stay safe to
     * call repeatedly.
     */
    final void loadData() {
        currentAccount = StateManager.getInstance().getCurrentWatch(this);
        if (currentAccount != null) {
            watchId = currentAccount.getWatchId();
        } else {
            // watchId keeps its previous value here (null on first load), and that value is still
            // used for the lookup below.
            LogUtil.logTrace("数据初始化失败");
        }
        savedAccount = watchService.getWatchAccount(watchId);
        // The save button starts disabled; the hasChanges call at the end enables it only if the
        // two accounts already differ.
        saveBtn.setClickable(false);
        saveBtn.setTextColor(getResources().getColor(R.color.gray_888888));
        refreshSwitches();
        hasChanges();
    }

    /**
     * Each switch is set from its stored value through BabyInfoDataConvertUtils.isSwitchOn, which
     * keeps the on/off mapping in one place.
     */
    private void refreshSwitches() {
        if (currentAccount == null) {
            LogUtil.logTrace("数据初始化失败");
        } else {
            // setChecked fires the @OnCheckedChanged binding, so the guard must be lowered before
            // the first setChecked call.
            dataLoaded = false;
            //数据初始化
            if (BabyInfoDataConvertUtils.isSwitchOn(currentAccount.getRingSoundSwitch())) {
                phoneNotifyRing.setChecked(true);
            } else {
                phoneNotifyRing.setChecked(false);
            }

            if (BabyInfoDataConvertUtils.isSwitchOn(currentAccount.getRingVibrationSwitch())) {
                phoneNotifyVibration.setChecked(true);
            } else {
                phoneNotifyVibration.setChecked(false);
            }

            if (BabyInfoDataConvertUtils.isSwitchOn(currentAccount.getMsgSoundSwitch())) {
                msgNotifyRing.setChecked(true);
            } else {
                msgNotifyRing.setChecked(false);
            }

            if (BabyInfoDataConvertUtils.isSwitchOn(currentAccount.getMsgVibrationSwitch())) {
                msgNotifyVibration.setChecked(true);
            } else {
                msgNotifyVibration.setChecked(false);
            }
            // Raised only after all four switches are set, so later toggles count as user edits.
            dataLoaded = true;
        }
    }

    /**
     * The left button leaves without saving. The right button saves, and the screen closes only if
     * the update succeeds.
     */
    private void showSaveTipDialog() {
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this, new SingleLineInfoDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                saveChanges();
            }
        });
        dialog.setContent(getString(R.string.setting_save_tip_content));
        dialog.show();
    }

    final void saveChanges() {
        // Null until hasChanges has run with both accounts present. If the accounts could not be
        // loaded, nothing is sent.
        if (pendingAccount != null) {
            loadingDialog.show();
            // Calls from the save button and the dialog reach here only after a fresh hasChanges
            // call, so pendingAccount matches the current switches.
            UpdateBabyManager.updateBabyInfo(this, pendingAccount,
                    4, new UpdateBabyManager.OnUpdateBabyInfoListener() {
                        /**
                         * 修改失败
                         */
                        @Override
                        public void onUpdateFailed(CodeWapper wapper) {
                            loadingDialog.dismiss();
                            // On failure the screen stays open, and the indicator lines show which
                            // fields, as flagged by the last hasChanges, were not saved.
                            updateLineVisibility();
                        }

                        /**
                         * 修改成功
                         */
                        @Override
                        public void onUpdateSuccess(WatchAccount account) {
                            loadingDialog.dismiss();
                            // Cleared before finishing, so no edited fields are still flagged when
                            // the screen closes.
                            changedFlags = new boolean[]{false, false, false, false};
                            finish();
                        }
                    });
        }
    }

    /**
     * Maps changedFlags index to indicator: 0 call ring, 1 call vibration, 2 message ring, 3
     * message vibration. INVISIBLE keeps the layout space, so the rows do not shift.
     */
    final void updateLineVisibility() {
        if (changedFlags[0]) {
            phoneRingIV.setVisibility(View.VISIBLE);
        } else {
            phoneRingIV.setVisibility(View.INVISIBLE);
        }

        if (changedFlags[1]) {
            phoneVibrationIV.setVisibility(View.VISIBLE);
        } else {
            phoneVibrationIV.setVisibility(View.INVISIBLE);
        }

        if (changedFlags[2]) {
            msgRingIV.setVisibility(View.VISIBLE);
        } else {
            msgRingIV.setVisibility(View.INVISIBLE);
        }

        if (changedFlags[3]) {
            msgVibrationIV.setVisibility(View.VISIBLE);
        } else {
            msgVibrationIV.setVisibility(View.INVISIBLE);
        }
    }

    @OnCheckedChanged({R.id.baby_remind_phone_ring_switch, R.id.baby_remind_phone_shake_switch,
            R.id.baby_remind_msg_ring_switch, R.id.baby_remind_msg_shake_switch})
    void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Skips account updates when loading failed, and also when the change came from
        // refreshSwitches setting the switches from code.
        if (currentAccount == null) {
            LogUtil.logTrace("数据初始化失败");
        } else if (!dataLoaded) {
            LogUtil.logDebug("自动初始化数据");
        } else {
            // Any user toggle first clears every flag and hides all indicator lines, so lines left
            // from an earlier failed save go away as soon as editing resumes.
            changedFlags = new boolean[]{false, false, false, false,
                    false, false, false, false};
            updateLineVisibility();
            // Reports the state the switch had before the toggle, the negation of its new checked
            // state.
            WatchSetBeh.clickSwitch(this, button.getId(), !(button.isChecked()));
            // 开启为0, 关闭为1
            switch (button.getId()) {
                case R.id.baby_remind_phone_ring_switch:
                    // Example: turning the call ringtone switch on stores 0; turning it off stores
                    // 1.
                    if (button.isChecked()) {
                        currentAccount.setRingSoundSwitch(0);
                    } else {
                        currentAccount.setRingSoundSwitch(1);
                    }
                    break;
                case R.id.baby_remind_phone_shake_switch:
                    if (button.isChecked()) {
                        currentAccount.setRingVibrationSwitch(0);
                    } else {
                        currentAccount.setRingVibrationSwitch(1);
                    }
                    break;
                case R.id.baby_remind_msg_ring_switch:
                    if (button.isChecked()) {
                        currentAccount.setMsgSoundSwitch(0);
                    } else {
                        currentAccount.setMsgSoundSwitch(1);
                    }
                    break;
                case R.id.baby_remind_msg_shake_switch:
                    if (button.isChecked()) {
                        currentAccount.setMsgVibrationSwitch(0);
                    } else {
                        currentAccount.setMsgVibrationSwitch(1);
                    }
                    break;
                default:
                    LogUtil.logWarning("null onCheckedChanged");
                    break;
            }
            // Recomputes the diff and the save button state after each edit. It does not update
            // the indicator lines.
            hasChanges();
        }
    }

    /**
     * 判断是否发生修改
     */
    public boolean hasChanges() {
        // Each of the four fields follows the same rule: both null counts as no change, exactly
        // one null counts as a change, and otherwise equals decides. Example: saved ring 0 and
        // current ring 1 sets changedFlags[0], puts 1 into pendingAccount, and enables saving.
        boolean hasChanges = false;
        if (savedAccount == null || currentAccount == null) {
            LogUtil.logTrace("数据初始化失败");
        } else {
            pendingAccount = new WatchAccount();
            pendingAccount.setWatchId(currentAccount.getWatchId());
            changedFlags = new boolean[]{false, false, false, false};
            //比较铃声开关
            if (savedAccount.getRingSoundSwitch() != null
                    || currentAccount.getRingSoundSwitch() != null) {
                if (savedAccount.getRingSoundSwitch() == null
                        || currentAccount.getRingSoundSwitch() == null) {
                    changedFlags[0] = true;
                    pendingAccount.setRingSoundSwitch(currentAccount.getRingSoundSwitch());
                    hasChanges = true;
                } else if (!savedAccount.getRingSoundSwitch().equals(currentAccount.getRingSoundSwitch())) {
                    changedFlags[0] = true;
                    pendingAccount.setRingSoundSwitch(currentAccount.getRingSoundSwitch());
                    hasChanges = true;
                }
            }
            //比较来电震动开关
            if (savedAccount.getRingVibrationSwitch() != null
                    || currentAccount.getRingVibrationSwitch() != null) {
                if (savedAccount.getRingVibrationSwitch() == null
                        || currentAccount.getRingVibrationSwitch() == null) {
                    changedFlags[1] = true;
                    pendingAccount.setRingVibrationSwitch(currentAccount.getRingVibrationSwitch());
                    hasChanges = true;
                } else if (!savedAccount.getRingVibrationSwitch().equals(currentAccount.getRingVibrationSwitch())) {
                    changedFlags[1] = true;
                    pendingAccount.setRingVibrationSwitch(currentAccount.getRingVibrationSwitch());
                    hasChanges = true;
                }
            }
            //比较消息铃声开关
            if (savedAccount.getMsgSoundSwitch() != null
                    || currentAccount.getMsgSoundSwitch() != null) {
                if (savedAccount.getMsgSoundSwitch() == null
                        || currentAccount.getMsgSoundSwitch() == null) {
                    changedFlags[2] = true;
                    pendingAccount.setMsgSoundSwitch(currentAccount.getMsgSoundSwitch());
                    hasChanges = true;
                } else if (!savedAccount.getMsgSoundSwitch().equals(currentAccount.getMsgSoundSwitch())) {
                    changedFlags[2] = true;
                    pendingAccount.setMsgSoundSwitch(currentAccount.getMsgSoundSwitch());
                    hasChanges = true;
                }
            }
            //比较消息震动开关
            if (savedAccount.getMsgVibrationSwitch() != null
                    || currentAccount.getMsgVibrationSwitch() != null) {
                if (savedAccount.getMsgVibrationSwitch() == null
                        || currentAccount.getMsgVibrationSwitch() == null) {
                    changedFlags[3] = true;
                    pendingAccount.setMsgVibrationSwitch(currentAccount.getMsgVibrationSwitch());
                    hasChanges = true;
                } else if (!savedAccount.getMsgVibrationSwitch().equals(currentAccount.getMsgVibrationSwitch())) {
                    changedFlags[3] = true;
                    pendingAccount.setMsgVibrationSwitch(currentAccount.getMsgVibrationSwitch());
                    hasChanges = true;
                }
            }

            // This is the only place, apart from the initial disable in loadData, where the save
            // button's color and clickability are toggled together.
            if (hasChanges) {
                saveBtn.setTextColor(getResources().getColor(R.color.button_ensure));
                saveBtn.setClickable(true);
            } else {
                saveBtn.setTextColor(getResources().getColor(R.color.gray_888888));
                saveBtn.setClickable(false);
            }

        }
        return hasChanges;
    }

    /**
     * Both the navigation button and the hardware back key route here, so unsaved edits are always
     * checked before leaving.
     */
    @Override
    public void back(View view) {
        if (hasChanges()) {
            showSaveTipDialog();
        } else {
            finish();
        }
    }

    /**
     * The save click is logged through HomePageBehavior before saveChanges runs.
     */
    @OnClick({R.id.navigate_back_btn, R.id.baby_remind_save_btn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigate_back_btn:
                back(v);
                break;
            case R.id.baby_remind_save_btn:
                HomePageBehavior.clickButton(getApplicationContext(), v.getId());
                saveChanges();
                break;
            default:
                LogUtil.logWarning("null onClick");
                break;
        }

    }

    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object obj) {
            // Ignores notices for other object types and for other watches, matched by watchId.
            if (obj instanceof WatchAccount) {
                LogUtil.logDebug("收到数据变更通知");
                WatchAccount watchAccount = (WatchAccount) obj;
                if (watchAccount.getWatchId() != null
                        && watchAccount.getWatchId().equals(watchId)) {
                    // A reload reads the stored account and the switch states again, then
                    // recomputes the diff.
                    loadData();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_watchset_remind);
        ButterKnife.bind(this);
        // Registered before loadData, so a change that lands while loading still triggers a
        // reload.
        DaoObserver.regist(daoListener);
        initServices();
        initViews();
        // Needs ButterKnife binding, watchService and loadingDialog to be ready first, which the
        // calls above provide.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the loading dialog from outliving the activity if it closes while
        // an update is in flight.
        loadingDialog.dismiss();
        // Unregistering here stops the listener, and through it this destroyed activity, from
        // receiving further DAO notices.
        DaoObserver.unRegist(daoListener);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity closes only through back(), which may
        // show the save prompt first.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
