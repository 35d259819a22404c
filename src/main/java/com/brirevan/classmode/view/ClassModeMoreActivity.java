/*
 * Shows and edits two class-mode settings of the current watch, a holiday switch and an
 * outgoing-call switch, and keeps them in step with the stored watch account. On creation it reads
 * the account and two module-switch rows, which decide whether each row is hidden, locked behind
 * an upgrade prompt, or editable, then draws both switches from the stored account. A toggle edits
 * currentAccount, compares it with savedAccount and calls changeSwitch or changeDisableCallSwitch
 * only when they differ. The overridden save hooks then reload the stored account and redraw or
 * keep the switches. Online status is shown through a controller registered on create and removed
 * on destroy.
 */
package com.brirevan.classmode.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.classmode.R;
import com.brirevan.classmode.behavior.ClassDisableBeh;
import com.brirevan.classmode.behavior.ClassModeBeh;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * Descripe：上课模式更多页面
 */
public class ClassModeMoreActivity extends BabySetBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    SwitchButton legalHolidaySwitch;
    SwitchButton callSwitch;
    BottomStatusView bottomStatusView;
    LinearLayout legalStatusLayout, callStatusLayout;
    TextView legalNoticeText, callNoticeText;
    ImageView normalHintImage;
    NetStaView onlineStatusView;
    private String legalHolidayTips = "";
    /**
     * Display flag for the holiday row. 1 hides the row and its notice, and 2 keeps it visible but
     * reverts every toggle and shows a prompt. It is set in initData and set again in initView
     * when module row 3 exists.
     */
    private int legalHolidayDisplay = 0;
    /**
     * Prompt text from module row 25. When it is empty, showSwitchPrompt falls back to the generic
     * firmware string.
     */
    private String callTips = "";
    /**
     * Display flag for the call row, with the same meaning as legalHolidayDisplay. It stays 0, so
     * the row is shown and editable, when module row 25 is missing.
     */
    private int callDisplay = 0;
    // 为false时忽略下一次呼出开关变化
    private boolean isCallChange = true;
    private LoadingDialog mLoadingDialog;
    /**
     * Working copy that toggles edit and the getParam hooks read. Each refreshSwitchStates
     * replaces it with the stored account, which drops any unsent edit.
     */
    private WatchAccount currentAccount;
    /**
     * Used by dealDataChange to skip other watches. It stays null when there is no current watch,
     * and then every change is skipped.
     */
    private String watchId;
    /**
     * Last stored state. The sync methods compare currentAccount with it to decide whether a
     * request is needed.
     */
    private WatchAccount savedAccount;
    private OnlineStaController onlineStaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_mode_more);
        // initViews must run first because the later steps use the views it finds. initData runs
        // before initView so that its default holiday display survives when module row 3 is
        // missing.
        initViews();
        initData();
        initView();
        refreshSwitchStates();
        // Must run before onResume, which uses onlineStaController.
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the online status again on every resume.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the view added in initOnlineStatus from the controller.
        onlineStaController.removeOnlineStatusDisplayer(onlineStatusView);
        if (null != bottomStatusView)
            bottomStatusView.destroy();
    }

    @Override
    protected void releaseDialogs() {
        super.releaseDialogs();
        // Dismisses the loading dialog built in initView along with the base class's dialogs.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void dealDataChange(WatchAccount account) {
        LogUtil.d("watchAccount change");
        // A null account or watch id carries nothing to compare, so it is ignored.
        if (account == null || account.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        }
        // Only changes for the watch this page was opened for redraw the switches.
        if (!account.getWatchId().equals(watchId)) {
            LogUtil.i("非当前表的数据变化");
            return;
        }
        // Reloads both account copies and redraws the switches, so an unsaved edit is dropped.
        refreshSwitchStates();
    }

    private void initViews() {
        legalStatusLayout = (LinearLayout) findViewById(R.id.rl_legal_status);
        legalNoticeText = (TextView) findViewById(R.id.tv_legal_notice);
        callStatusLayout = (LinearLayout) findViewById(R.id.rl_call_status);
        callNoticeText = (TextView) findViewById(R.id.tv_call_notice);
        legalHolidaySwitch = (SwitchButton) findViewById(R.id.legal_holiday_switch);
        callSwitch = (SwitchButton) findViewById(R.id.call_switch);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        onlineStatusView = (NetStaView)findViewById(R.id.osv_watch_app_state);
        normalHintImage = (ImageView) findViewById(R.id.normal_hint_iv);
        // rl_normal_hint is the same view as bottomStatusView, so tapping the hint hides it.
        findViewById(R.id.rl_normal_hint).setOnClickListener(this);

        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
    }

    private void initView() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(ClassModeMoreActivity.this,
                new LoadingDialogBean(getString(R.string.saferecord_submit_data)), false);
        mLoadingDialog.setCancelable(true);
        // Hidden until a save succeeds, when the save hooks call showAnimation.
        bottomStatusView.setVisibility(View.GONE);

        // The display check further down sets the legal rows again, so its outcome is the
        // visibility that stays.
        updateLegalStatusVisibility();
        updateCallHintText();

        // Module row 3 governs the holiday switch and row 25 the call switch. A missing row keeps
        // the earlier value, which is initData's default for holiday and 0 for call.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(3, this);
        if (moduleSwitch != null) {
            legalHolidayDisplay = moduleSwitch.getDisplay();
            legalHolidayTips = moduleSwitch.getTips();
        }
        ModuleSwitch moduleSwitch2 = ModuleSwitchApi.getModuleSwitchByModuleFromDB(25, this);
        if (moduleSwitch2 != null) {
            callDisplay = moduleSwitch2.getDisplay();
            callTips = moduleSwitch2.getTips();
        }
        // Only display 1 hides the rows. Any other value shows them, and a value of 2 is then
        // handled when the switch is toggled.
        if (legalHolidayDisplay == 1) {
            legalStatusLayout.setVisibility(View.GONE);
            legalNoticeText.setVisibility(View.GONE);
        } else {
            legalStatusLayout.setVisibility(View.VISIBLE);
            legalNoticeText.setVisibility(View.VISIBLE);
        }
        if (callDisplay == 1) {
            callStatusLayout.setVisibility(View.GONE);
            callNoticeText.setVisibility(View.GONE);
        } else {
            callStatusLayout.setVisibility(View.VISIBLE);
            callNoticeText.setVisibility(View.VISIBLE);
        }
    }

    private void updateLegalStatusVisibility() {
        if (FunSupportUtil.isY01(this)) {
            legalStatusLayout.setVisibility(View.GONE);
            legalNoticeText.setVisibility(View.GONE);
        } else {
            legalStatusLayout.setVisibility(View.VISIBLE);
            legalNoticeText.setVisibility(View.VISIBLE);
        }
    }

    private void updateCallHintText() {
        if (FunSupportUtil.isSupportCallParent(this)) {
            // The wording depends on FunSupportUtil.isSupportCallParent.
            callNoticeText.setText(getResources().getString(R.string.class_mode_more_call_hint2));
        } else {
            callNoticeText.setText(getResources().getString(R.string.class_mode_more_call_hint));
        }
    }

    private void initData() {
        currentAccount = AccountInfoApi.getCurrentWatch(this);
        // With no current watch, watchId stays null and the switch methods log instead of drawing.
        if (currentAccount != null) {
            watchId = currentAccount.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }
        // The module switch table's display wins when a row exists, as in initView.
        ModuleSwitch holidayModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(3, this);
        legalHolidayDisplay = holidayModuleSwitch != null ? holidayModuleSwitch.getDisplay()
                : FunSupportUtil.getDefaultClassModeSwitch(currentAccount);
    }

    private void refreshSwitchStates() {
        // Both reads take the stored account, so the switches always show stored values rather
        // than the working copy.
        currentAccount = AccountInfoApi.getCurrentWatch(this);
        savedAccount = AccountInfoApi.getCurrentWatch(this);
        // The listeners are attached inside these methods after the checked state is set.
        initLegalHolidaySwitch();
        initCallSwitch();
        // Version checks come last and override the stored call value without firing the listener.
        // isLessClassModeCallVersion shows the switch on, and isEqualClassModeCallVersion shows it
        // off.
        if (FunSupportUtil.isLessClassModeCallVersion(this)) {
            callSwitch.setCheckedNoAnimAndNoCallBack(true);
        }
        if (FunSupportUtil.isEqualClassModeCallVersion(this)) {
            callSwitch.setCheckedNoAnimAndNoCallBack(false);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_titleBarView_left) {
            finish();
        } else if (viewId == R.id.rl_normal_hint) {
            bottomStatusView.hideAnimation();
        } else {
            LogUtil.i("invalid click");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the page and still passes the event to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initLegalHolidaySwitch() {
        if (savedAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }
        // Only a stored value of exactly 1 checks the switch. Null, 0 or any other value leaves it
        // off.
        if (savedAccount.getClassModeHolidaySwitch() != null && savedAccount.getClassModeHolidaySwitch() == 1) {
            legalHolidaySwitch.setCheckedNoAnim(true);
        } else {
            legalHolidaySwitch.setCheckedNoAnim(false);
        }
        legalHolidaySwitch.setOnCheckedChangeListener(this);
    }

    private void initCallSwitch() {
        if (savedAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }
        // Same rule as the holiday switch, but set without firing the change listener.
        if (savedAccount.getClassModeCallSwitch() != null && savedAccount.getClassModeCallSwitch() == 1) {
            callSwitch.setCheckedNoAnimAndNoCallBack(true);
        } else {
            callSwitch.setCheckedNoAnimAndNoCallBack(false);
        }
        callSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected WatchAccount getParamForLegalHoliday() {
        if (currentAccount == null) {
            return null;
        }
        // Builds a fresh object holding only the two ids and the holiday value, with a null value
        // sent as 0. Other account fields are left unset.
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(currentAccount.getWatchId());
        watchAccount.setWatchAccountId(currentAccount.getWatchAccountId());
        if (currentAccount.getClassModeHolidaySwitch() != null) {
            watchAccount.setClassModeHolidaySwitch(currentAccount.getClassModeHolidaySwitch());
        } else {
            watchAccount.setClassModeHolidaySwitch(0);
        }
        // Records the value about to be saved.
        ClassModeBeh.recordStatus(this, ClassModeBeh.saveSwitchType, watchAccount.getClassModeHolidaySwitch());
        return watchAccount;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        if (viewId == R.id.call_switch) {
            // For any watch other than Y03, display 2 locks the switch. It is redrawn from the
            // saved state and the prompt uses callTips.
            if (!FunSupportUtil.isY03(this) && callDisplay == 2) {
                initCallSwitch();
                showSwitchPrompt(0, 1);
            } else {
                // Each version check pins the switch to its forced state and shows a firmware
                // prompt, and no request is sent.
                if (FunSupportUtil.isLessClassModeCallVersion(this)) {
                    callSwitch.setCheckedNoAnimAndNoCallBack(true);
                    showSwitchPrompt(2, 1);
                    return;
                }
                if (FunSupportUtil.isEqualClassModeCallVersion(this)) {
                    callSwitch.setCheckedNoAnimAndNoCallBack(false);
                    showSwitchPrompt(1, 1);
                    return;
                }
                //Y03手表不支持禁止呼出功能时提示升级
                if (FunSupportUtil.isY03(this) && !FunSupportUtil.isSupportClassModeCall(this)) {
                    initCallSwitch();
                    showSwitchPrompt(1, 1);
                    return;
                }

                // Reached with display 2 only for Y03 watches, because other watches were caught
                // by the first check.
                if (callDisplay == 2) {
                    initCallSwitch();
                    showSwitchPrompt(0, 1);
                    return;
                }
                // Reached only when the version, display and firmware checks above all let the
                // change through. A saved value of 1 means any tap turns blocking off (0),
                // whatever isChecked says. A null saved value is treated like 0.
                if (Integer.valueOf(1).equals(savedAccount.getClassModeCallSwitch())) {
                    currentAccount.setClassModeCallSwitch(0);
                    ClassModeBeh.recordEvent(this, 19, 0);
                    syncDisableCall();
                } else{
                    // Set false only while saveDisableCallFail redraws the switches, so a change
                    // event raised by that redraw sends no second request.
                    if(!isCallChange) {
                        isCallChange = true;
                        return;
                    }
                    // Example: the saved value is null and the user turns the switch on. The value
                    // becomes 1, event 19 is recorded with 1, and syncDisableCall sees 1 against
                    // null and sends it.
                    if (isChecked) {
                        currentAccount.setClassModeCallSwitch(1);
                    } else {
                        currentAccount.setClassModeCallSwitch(0);
                    }
                    ClassModeBeh.recordEvent(this, 19, 1);
                    syncDisableCall();
                }
            }
        } else if (viewId == R.id.legal_holiday_switch) {
            // Display 2 locks the holiday switch in the same way, and the prompt uses
            // legalHolidayTips.
            if (legalHolidayDisplay == 2) {
                initLegalHolidaySwitch();
                showSwitchPrompt(0, 0);
            } else {
                if (buttonView.isChecked()) {
                    currentAccount.setClassModeHolidaySwitch(1);
                    ClassDisableBeh.recordEvent(this, 7, 1);
                } else {
                    currentAccount.setClassModeHolidaySwitch(0);
                    ClassDisableBeh.recordEvent(this, 7, 0);
                }
                // Example: the saved value is null and the user turns the switch off. 0 equals the
                // saved value counted as 0, so nothing is sent. Turning it on gives 1, which calls
                // changeSwitch(10).
                syncLegalHolidaySwitch();
            }
        }
    }

    private void syncLegalHolidaySwitch() {
        // Sends a request only when the saved value, with null counted as 0, differs from the
        // edited one.
        Integer savedHolidaySwitch = savedAccount.getClassModeHolidaySwitch() != null
                ? savedAccount.getClassModeHolidaySwitch() : Integer.valueOf(0);
        if (!savedHolidaySwitch.equals(currentAccount.getClassModeHolidaySwitch())) {
            changeSwitch(10);
        } else {
            LogUtil.d("------don't need change------");
        }
    }

    @Override
    protected void saveSuccessed() {
        // Reloads the stored account, which now holds the saved value. refreshSwitchStates reads
        // it again.
        savedAccount = AccountInfoApi.getCurrentWatch(this);
        refreshSwitchStates();
        ClassModeBeh.recordEvent(this, 17, null);
        // Shows the bottom status that initView hid.
        bottomStatusView.showAnimation();
    }

    @Override
    protected void saveFaile(CodeWapper codeWapper) {
        // Chooses the toast by connectivity. A connected phone gets fail_connect_internet, and an
        // offline one gets phone_no_internet.
        if(NetworkUtil.isConnectToNet(this)) {
            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
        }else{
            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
        }
        // Redraws from stored values, so the switch returns to the state that failed to save.
        refreshSwitchStates();
    }

    @Override
    protected WatchAccount getParamForDisableCall() {
        // Without a current account there is nothing to send, so null is returned.
        if (currentAccount == null) {
            return null;
        }
        // Like getParamForLegalHoliday, it carries only the ids and the call value, with null sent
        // as 0.
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(currentAccount.getWatchId());
        watchAccount.setWatchAccountId(currentAccount.getWatchAccountId());
        if (currentAccount.getClassModeCallSwitch() != null) {
            watchAccount.setClassModeCallSwitch(currentAccount.getClassModeCallSwitch());
        } else {
            watchAccount.setClassModeCallSwitch(0);
        }
        return watchAccount;
    }

    private void syncDisableCall() {
        // Compares the edited value with the saved one, so a null saved value counts as a change
        // and is sent.
        if (!currentAccount.getClassModeCallSwitch().equals(savedAccount.getClassModeCallSwitch())) {
            changeDisableCallSwitch();
        } else {
            LogUtil.d("------don't need change------");
        }
    }

    @Override
    protected void saveDisableCallSuccessed() {
        // The switches already show the value that was just saved, so only the stored copy is
        // reloaded.
        savedAccount = AccountInfoApi.getCurrentWatch(this);
        // initData reloads currentAccount, watchId and legalHolidayDisplay. The switches
        // themselves are not redrawn here.
        initData();
        bottomStatusView.showAnimation();
        // Clears any pending skip so the next tap is handled.
        isCallChange = true;
    }
    @Override
    protected void saveDisableCallFail(CodeWapper reply) {
        // Same connectivity-based toast as saveFaile.
        if(NetworkUtil.isConnectToNet(this)) {
            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
        }else{
            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
        }
        // Arms the one-shot skip in onCheckedChanged before the switches are redrawn from saved
        // state. A callback raised by that redraw then sends nothing, and the skip is cleared
        // once the redraw is done.
        isCallChange = false;
        refreshSwitchStates();
        isCallChange = true;
    }

    private void showSwitchPrompt(int disPrompt, final int isCall) {
        // disPrompt picks the message. 1 and 2 use fixed firmware-call strings. Any other value
        // uses the tips of the row chosen by isCall, with 1 for call and anything else for
        // holiday, and falls back to the generic firmware string when the tips are empty.
        String message;
        if (disPrompt == 1) {
            message = getString(R.string.baby_classdisable_update_firmware_call);
        } else if (disPrompt == 2) {
            message = getString(R.string.baby_classdisable_update_firmware_call_2);
        } else {
            if (isCall == 1) {
                message = TextUtils.isEmpty(callTips) ? getString(R.string.baby_classdisable_update_firmware) : callTips;
            } else {
                message = TextUtils.isEmpty(legalHolidayTips) ? getString(R.string.baby_classdisable_update_firmware) : legalHolidayTips;
            }
        }
        String title = getString(R.string.reminder);
        String leftText = getString(R.string.cancel);
        // The right button opens the firmware upgrade page, and the left one only closes the
        // prompt.
        String rightText = getString(R.string.msg_category_upgrade_icon);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, message, leftText, rightText);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                //进入固件升级界面
                WatchVersionApi.startWatchVersionActivity(ClassModeMoreActivity.this, true);
                // Closes the prompt after starting the upgrade page.
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false));
    }

    private void initOnlineStatus()
    {
        // The controller comes from OnlineStaController.getInstance, and onResume and onDestroy
        // use this same field.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(onlineStatusView);
    }


}
