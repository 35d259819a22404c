/*
 * Shows and saves two class mode options for the current watch: a legal holiday switch and a call
 * switch. onCreate binds the views and hides each row whose stored module display value is 1. It
 * then loads the watch account, sets both switches from it and starts the online status banner. A
 * toggle writes into accountInfo, the working copy, and a save is sent only when that differs from
 * baseAccount, the last saved state; blocked cases restore the switch and show an upgrade dialog
 * instead. The overridden save callbacks either refresh the saved state and pop in a hint, or show
 * a toast and redraw the switches from stored data.
 */
package com.brirevan.watch.view.classmode;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.moduleswitch.ModuleSwitchService;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.third.behavior.classdisable.ClassDisableBeh;
import com.brirevan.watch.third.behavior.classmode.ClassModeBeh;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * des 课程模式更多界面
 */
public class ClassModeMoreActivity extends BabySetBaseActivity implements CompoundButton
        .OnCheckedChangeListener {

    @Bind(R.id.rl_legal_status)RelativeLayout     rlLegalStatus;//法定节假日
    @Bind(R.id.tv_legal_notice)TextView           tvLegalNotice;
    @Bind(R.id.rl_call_status)RelativeLayout      rlCallStatus;//呼叫
    @Bind(R.id.tv_call_notice)TextView            tvCallNotice;

    @Bind(R.id.legal_holiday_switch)SwitchButton  legalHolidaySwitch;//法定节假日开关
    @Bind(R.id.call_switch)SwitchButton           disableCallSwitch;
    @Bind(R.id.rl_normal_hint)RelativeLayout      rlNormalHint;//手表温馨提示
    @Bind(R.id.rl_module_hint3)RelativeLayout     rlModuleHint;//手表温馨提示

    @Bind(R.id.normal_hint)TextView               hintTv;

    @Bind(R.id.oav_watch_app_state)OnlineAlertView watchAppStateView;//手表在线状态
    @Bind(R.id.normal_hint_iv)ImageView           rlHintIv;//温馨提示图标

    /**
     * Working copy of the current watch. Toggles write the new switch values into it, and both
     * save parameter builders read from it.
     */
    private WatchAccount               accountInfo;
    /**
     * Last saved state of the watch. A change is sent only when accountInfo differs from it, and
     * it is reloaded after each successful save.
     */
    private WatchAccount               baseAccount;
    private LoadingDialog              mLoadingDialog;
    /**
     * Tips text from the holiday module row. It stays empty when no row is stored, and the dialog
     * then falls back to a default string.
     */
    private String                     legalHolidayTips       = "";
    /**
     * Display value of the holiday module row: 1 hides the holiday row and notice, and 2 blocks
     * toggling with an upgrade dialog. It stays 0 when no row is stored.
     */
    private int                        legalHolidayModuleSwitch = 0;
    /**
     * The call module counterparts of the two holiday fields, read from module row 25, with the
     * same meanings for 1 and 2.
     */
    private String                     callTips = "";
    private int                        callModuleSwitch = 0;
    /**
     * Id of the watch shown here, set by initData. dealDataChange ignores changes for any other
     * watch.
     */
    private String                     curWatchId;
    /**
     * While this is false, the next call switch callback is swallowed instead of being sent, and
     * the flag goes back to true. A failed call switch save leaves it true, because the revert
     * produced by initSwitchData fires no callback.
     */
    private boolean                    ignoreShowDialog       = true;
    /**
     * Created in startOnLineTip and destroyed in onDestroy.
     */
    private OnlineAlertViewController  onlineAlertViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be bound before initView touches them, and accountInfo
        // must be loaded before startOnLineTip hands it to the online controller.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_mode_more);
        ButterKnife.bind(this);
        initValue();
        initView();
        initData();
        initSwitchData();
        startOnLineTip();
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
    public void onDestroy(){
        super.onDestroy();
        onlineAlertViewController.destroy();
    }

    @Override
    protected void releaseDialogs() {
        super.releaseDialogs();
        // The loading dialog belongs to this screen, so it is dismissed here along with the base
        // class dialogs.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void initValue(){
    }

    @Override
    protected void dealDataChange(WatchAccount watchAccount){
        LogUtil.d("watchAccount change");
        // A change for the watch being shown reloads both switches from StateManager. Changes for
        // other watches, or with no watch id, are only logged.
        if(watchAccount != null && watchAccount.getWatchId() != null){
            //非当前表数据修改，不执行相关操作
            if (!watchAccount.getWatchId().equals(curWatchId)) {
                LogUtil.i("非当前表的数据变化");
            } else {
                initSwitchData();
            }
        } else {
            LogUtil.d("watchId is null");
        }
    }

    private void initView(){
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(ResUtil.getString(R.string.saferecord_submit_data)), false);
        mLoadingDialog.setCancelable(true);
        // The save hint starts hidden and is shown only after a successful save.
        rlNormalHint.setVisibility(View.GONE);
        checkIsSupportY01();
        checkIsI11Watch();
        //法定节假日开关和呼叫全局开关
        ModuleSwitchService moduleSwitchService = ModuleSwitchServiceImpl.getInstance(ClassModeMoreActivity.this);

        // When a module row is missing, the defaults stay in place, so the row remains visible and
        // toggles are allowed.
        ModuleSwitch legalHolidayModuleSwitchBean = moduleSwitchService.
                getModuleSwitchByModuleFromDB(3, ClassModeMoreActivity.this);
        if(null != legalHolidayModuleSwitchBean){
            legalHolidayModuleSwitch = legalHolidayModuleSwitchBean.getDisplay();
            legalHolidayTips = legalHolidayModuleSwitchBean.getTips();
        }

        ModuleSwitch callModuleSwitchBean = moduleSwitchService.
                getModuleSwitchByModuleFromDB(25, ClassModeMoreActivity.this);
        if(null != callModuleSwitchBean){
            callModuleSwitch = callModuleSwitchBean.getDisplay();
            callTips = callModuleSwitchBean.getTips();
        }
        // This runs after checkIsSupportY01, so for the holiday row and notice the module display
        // value decides the final visibility.
        if(legalHolidayModuleSwitch==1){
            rlLegalStatus.setVisibility(View.GONE);
            tvLegalNotice.setVisibility(View.GONE);
        }else{
            rlLegalStatus.setVisibility(View.VISIBLE);
            tvLegalNotice.setVisibility(View.VISIBLE);
        }
        if(callModuleSwitch == 1){
            rlCallStatus.setVisibility(View.GONE);
            tvCallNotice.setVisibility(View.GONE);
        }else{
            rlCallStatus.setVisibility(View.VISIBLE);
            tvCallNotice.setVisibility(View.VISIBLE);
        }
    }

    private void checkIsSupportY01(){
        if(FunSupportUtil.isY01(ClassModeMoreActivity.this)){//Y01
            rlLegalStatus.setVisibility(View.GONE);
            tvLegalNotice.setVisibility(View.GONE);
        }else{
            rlLegalStatus.setVisibility(View.VISIBLE);
            tvLegalNotice.setVisibility(View.VISIBLE);
        }
    }

    //I11、I12及支持呼叫家长的手表显示另一种呼叫提示
    private void checkIsI11Watch(){
        if(FunSupportUtil.isI11(ClassModeMoreActivity.this)||FunSupportUtil.isI12(ClassModeMoreActivity.this)
                ||FunSupportUtil.isSupportCallParent(ClassModeMoreActivity.this)){
            tvCallNotice.setText(getResources().getString(R.string.class_mode_more_call_hint2));
        }else{
            tvCallNotice.setText(getResources().getString(R.string.class_mode_more_call_hint));
        }
    }

    private void initData(){
        // accountInfo can be null here. curWatchId then stays null, and dealDataChange treats
        // every change as belonging to another watch.
        accountInfo = StateManager.getStateManager().getCurrentWatch(ClassModeMoreActivity.this);
        if (accountInfo != null) {
            curWatchId = accountInfo.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }
    }

    private void initSwitchData(){
        // Both copies are reloaded, so any unsaved edit in accountInfo is dropped and the switches
        // show the stored state.
        accountInfo = StateManager.getStateManager().getCurrentWatch(ClassModeMoreActivity.this);
        baseAccount = StateManager.getStateManager().getCurrentWatch(ClassModeMoreActivity.this);
        //法定节假日开关
        updateLegalHolidaySwitchView();
        //呼叫
        updateDisableCallSwitchView();

        //处理特殊版本
        if(FunSupportUtil.isLessClassModeCallVersion(ClassModeMoreActivity.this)){
            // These checks run after the switch views are set. On watches matching
            // isLessClassModeCallVersion the call switch is shown on, and on those matching
            // isEqualClassModeCallVersion it is shown off, whatever value is stored.
            disableCallSwitch.setCheckedNoAnimAndNoCallBack(true);
        }
        if(FunSupportUtil.isEqualClassModeCallVersion(ClassModeMoreActivity.this)){
            disableCallSwitch.setCheckedNoAnimAndNoCallBack(false);
        }


    }

    @OnClick({R.id.rl_normal_hint, R.id.iv_titleBarView_left})
    void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_normal_hint:
                // INVISIBLE hides the hint but keeps its space, unlike the GONE set in initView.
                rlNormalHint.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            default:
                LogUtil.i("invalid click");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the key event is still passed on to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateLegalHolidaySwitchView() {
        // Without a loaded account the switch keeps its current state and gets no listener.
        if (baseAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }

        // Only a stored 1 turns the switch on; null and any other value show it off.
        if (baseAccount.getClassModeHolidaySwitch() != null && baseAccount.getClassModeHolidaySwitch() == 1) {
            legalHolidaySwitch.setCheckedNoAnim(true);

        } else {
            legalHolidaySwitch.setCheckedNoAnim(false);
        }
        legalHolidaySwitch.setOnCheckedChangeListener(this);
    }

    private void updateDisableCallSwitchView() {
        if (baseAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }

        if (baseAccount.getClassModeCallSwitch() != null && baseAccount.getClassModeCallSwitch() == 1) {
            disableCallSwitch.setCheckedNoAnimAndNoCallBack(true);
        } else {
            disableCallSwitch.setCheckedNoAnimAndNoCallBack(false);
        }
        disableCallSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected WatchAccount getParamForLegalHoliday() {
        // Returns null when no account is loaded. Otherwise it returns a new account with only the
        // two ids and the holiday switch, sending null as 0, and records a behavior event with
        // that value.
        WatchAccount watchAccount = null;
        if (null != accountInfo) {
            watchAccount = new WatchAccount();
            watchAccount.setWatchId(accountInfo.getWatchId());
            watchAccount.setWatchAccountId(accountInfo.getWatchAccountId());
            if (accountInfo.getClassModeHolidaySwitch() != null) {
                watchAccount.setClassModeHolidaySwitch(accountInfo.getClassModeHolidaySwitch());
            } else {
                watchAccount.setClassModeHolidaySwitch(0);
            }
            //行为
            WatchSetBeh.switchEvent(ClassModeMoreActivity.this, R.id.legal_holiday_switch,
                    watchAccount.getClassModeHolidaySwitch());
        }
        return watchAccount;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.legal_holiday_switch:
                int switchStatus = 0;

                // Display value 2 puts the stored state back on the switch and shows the holiday
                // tips, or the default upgrade text, instead of saving.
                if(legalHolidayModuleSwitch==2){//全局开关未开放
                    updateLegalHolidaySwitchView();
                    showUpdateFireWareDialog(0,0);
                    return;
                }

                // The new value is read from the switch itself, stored in accountInfo and logged
                // as behavior event 7 before the change check runs.
                switchStatus = buttonView.isChecked() ? 1 : 0;
                if (switchStatus == 1) {
                    accountInfo.setClassModeHolidaySwitch(1);
                    ClassDisableBeh.changeStatusEvent(ClassModeMoreActivity.this, 7,
                            1);
                } else {
                    accountInfo.setClassModeHolidaySwitch(0);
                    ClassDisableBeh.changeStatusEvent(ClassModeMoreActivity.this, 7,
                            0);
                }
                isNeedChangeSwitch();
                break;
            case R.id.call_switch:
                // The first matching check ends the toggle. The order is: a non-Y03 watch with
                // call display 2, then the less version, then the equal version, then a Y03 watch
                // without class mode call support, then display 2 again. That last check is what
                // catches a Y03 watch with display 2.
                if(!FunSupportUtil.isY03(ClassModeMoreActivity.this)&&(callModuleSwitch==2)){
                    updateDisableCallSwitchView();
                    showUpdateFireWareDialog(0,1);
                }else{
                    //处理特殊情况
                    if(FunSupportUtil.isLessClassModeCallVersion(ClassModeMoreActivity.this)){
                        disableCallSwitch.setCheckedNoAnimAndNoCallBack(true);
                        showUpdateFireWareDialog(2,1);
                        break;
                    }

                    if(FunSupportUtil.isEqualClassModeCallVersion(ClassModeMoreActivity.this)){
                        disableCallSwitch.setCheckedNoAnimAndNoCallBack(false);
                        showUpdateFireWareDialog(1,1);
                        break;
                    }

                    if(FunSupportUtil.isY03(ClassModeMoreActivity.this)){
                        if(!FunSupportUtil.isSupportClassModeCall(ClassModeMoreActivity.this)){
                            updateDisableCallSwitchView();
                            showUpdateFireWareDialog(1,1);
                            break;
                        }
                    }

                    if(callModuleSwitch==2){
                        updateDisableCallSwitchView();
                        showUpdateFireWareDialog(0,1);
                        break;
                    }

                    // When the saved state is on, any toggle turns the switch off, whatever
                    // isChecked says. A null saved value counts as off.
                    if(baseAccount.getClassModeCallSwitch()!=null && baseAccount.getClassModeCallSwitch()==1){
                        accountInfo.setClassModeCallSwitch(0);
                        ClassModeBeh.changeStatusEvent(ClassModeMoreActivity.this,
                                19, 0);//行为-->关闭
                        isNeedChangeCallSwitch();
                        break;
                    }

                    if(ignoreShowDialog==false){
                        ignoreShowDialog = true;
                        break;
                    }

                    // This point is reached only when the saved call switch is 0 or null. Example:
                    // with saved 0, switching off gives 0 and no save. With saved null, a save is
                    // sent either way, because Integer.equals(null) is false.
                    if(isChecked){//开启--表示打开允许呼叫
                        accountInfo.setClassModeCallSwitch(1);
                    }else{//关闭--表示禁止呼叫
                        accountInfo.setClassModeCallSwitch(0);
                    }
                    // This path logs event 19 with 1, while the turn-off path above logs it with
                    // 0.
                    ClassModeBeh.changeStatusEvent(ClassModeMoreActivity.this,
                            19, 1);//行为-->打开
                    isNeedChangeCallSwitch();
                }
                break;
        }
    }

    /**
     * A save is sent only when the saved value, with null counted as 0, differs from the edited
     * one. Submit type 10 is passed to the base class.
     */
    private void isNeedChangeSwitch() {//用于提交中判断
        // Example: saved null and edited 0 compare equal, so nothing is sent. Saved null and
        // edited 1 differ, so changeSwitch(10) runs.
        Integer savedHolidaySwitch = baseAccount.getClassModeHolidaySwitch() != null
                ? baseAccount.getClassModeHolidaySwitch() : Integer.valueOf(0);
        if (!savedHolidaySwitch.equals(accountInfo.getClassModeHolidaySwitch())) {
            changeSwitch(10);
        } else {
            LogUtil.d("------don't need change------");
        }
    }

    @Override
    protected void saveSuccessed() {
        // The saved state is reloaded and the switches are redrawn from it. Then event 17 is
        // logged and the hint row pops in.
        baseAccount = StateManager.getStateManager().getCurrentWatch(ClassModeMoreActivity.this);
        initSwitchData();
        //行为
        ClassModeBeh.changeStatusEvent(ClassModeMoreActivity.this,
                17,
               null);
        rlNormalHint.setVisibility(View.VISIBLE);
        sizeChangeAnimation();
    }

    @Override
    protected void saveFaile(CodeWapper codeWapper) {
        // The toast tells a server failure apart from a missing phone connection. The switches
        // then go back to the stored state, dropping the failed edit.
        if (NetStatusUtil.isConnectToNet(ClassModeMoreActivity.this)) {
            ToastUtil.toastFail(R.string.fail_connect_internet, 0);
        } else {
            ToastUtil.toastFail(R.string.phone_no_internet, 0);
        }
        initSwitchData();
    }

    //处理呼叫功能
    @Override
    protected WatchAccount getParamForDisableCall() {
        // Built the same way as getParamForLegalHoliday but for the call switch, with null sent as
        // 0 and no behavior event.
        WatchAccount watchAccount = null;
        if (null != accountInfo) {
            watchAccount = new WatchAccount();
            watchAccount.setWatchId(accountInfo.getWatchId());
            watchAccount.setWatchAccountId(accountInfo.getWatchAccountId());
            if (accountInfo.getClassModeCallSwitch() != null) {
                watchAccount.setClassModeCallSwitch(accountInfo.getClassModeCallSwitch());
            } else {
                watchAccount.setClassModeCallSwitch(0);
            }
        }
        return watchAccount;
    }

    private void isNeedChangeCallSwitch() {//用于提交中判断，数据是否改变
        // Callers always set the edited call switch before this runs, so it is compared against
        // the saved value, which may be null.
        if (!accountInfo.getClassModeCallSwitch().equals(baseAccount.getClassModeCallSwitch())) {
            changeDisableCallSwitch();
        } else {
            LogUtil.d("------don't need change------");
        }
    }

    @Override
    protected void saveDisableCallSuccessed() {
        // Unlike saveSuccessed, only the accounts are reloaded here. initData does not redraw the
        // switches, so the call switch keeps the state the user toggled to.
        baseAccount = StateManager.getStateManager().getCurrentWatch(ClassModeMoreActivity.this);
        initData();
        rlNormalHint.setVisibility(View.VISIBLE);
        sizeChangeAnimation();
        ignoreShowDialog = true;
    }

    @Override
    protected void saveDisableCallFail(CodeWapper codeWapper) {
        // Same toasts as saveFaile. Resetting the flag and calling initSwitchData then puts the
        // call switch back to its stored state.
        if (NetStatusUtil.isConnectToNet(ClassModeMoreActivity.this)) {
            ToastUtil.toastFail(R.string.fail_connect_internet, 0);
        } else {
            ToastUtil.toastFail(R.string.phone_no_internet, 0);
        }
        ignoreShowDialog = true;
        initSwitchData();
    }

    private void showUpdateFireWareDialog(int dialogTag,int switchTag){//0，全局开关未开启,1,表示高版本,2，表示低版本
        String message="";
        // Types 1 and 2 use fixed firmware texts. Type 0 uses the call or holiday tips, chosen by
        // switchTag, and a shared default text when those tips are empty.
        if(dialogTag==1){
            message = getString(R.string.baby_classdisable_update_firmware_call);
        }else if(dialogTag==2){
            message = getString(R.string.baby_classdisable_update_firmware_call_2);
        }else{
            //全局开关tips
            if(switchTag==1){//1.呼叫
                if(!TextUtils.isEmpty(callTips)){
                    message = callTips;
                }else{
                    message = getString(R.string.baby_classdisable_update_firmware);
                }
            }else{//0.假日
                if(!TextUtils.isEmpty(legalHolidayTips)){
                    message = legalHolidayTips;
                }else{
                    message = getString(R.string.baby_classdisable_update_firmware);
                }
            }
        }

        String alertTitle = ResUtil.getString(R.string.reminder);
        String middleButtonText = ResUtil.getString(R.string.cancel);
        String confirmText = ResUtil.getString(R.string.msg_category_upgrade_icon);
        // The left button only closes the dialog. The right button opens WatchVersionActivity with
        // isFromMainActivityPop set to true, then closes the dialog.
        Dialog dialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(ClassModeMoreActivity.this, new
                DButtonDialogBean(alertTitle, message,  3, middleButtonText, confirmText, new DButtonDialogBean
                .OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {//暂不更新
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) { //立即更新
                Intent intent = new Intent(ClassModeMoreActivity.this, WatchVersionActivity.class);
                intent.putExtra("isFromMainActivityPop", true);
                startActivity(intent);
                DialogUtil.dismissDialog(dialog);
            }
        }), false);
        DialogUtil.showDialog(dialog);
    }

    private void sizeChangeAnimation() {
        // Grows the hint from zero to full size around its horizontal center and bottom edge. The
        // overshoot interpolator briefly passes full size during the 600 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f,
                0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setDuration(600);
        rlNormalHint.startAnimation(scaleAnimation);
    }

    private void startOnLineTip(){
        Resources res = getResources();
        String networkErrorText = res.getString(R.string.app_network_error);
        String watchOfflineText = res.getString(R.string.alert_third_status_watch_no_internet);
        String lowPowerText = res.getString(R.string.alert_third_status_watch_low_power);

        // The controller receives accountInfo as loaded in onCreate, which can be null.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);//在线离线监听
        onlineAlertViewController.setNetworkErrorAlertText(networkErrorText);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineText);
        onlineAlertViewController.setLowPowerAlertText(lowPowerText);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener
            = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean networkError, boolean watchOnline, boolean lowPower) {
            // Offline is checked first, so an offline watch with low power shows the offline text.
            // Only a watch that is online and not low on power gets the blue background and
            // success text.
            if (!watchOnline) {
                hintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                rlHintIv.setBackgroundResource(R.drawable.message_power);
                rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_yellow);
            } else if (lowPower) {
                hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                rlHintIv.setBackgroundResource(R.drawable.message_power);
                rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_yellow);
            } else {
                hintTv.setText(getString(R.string.alert_third_status_watch_set_success));
                rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_blue);
            }
        }
    };

}
