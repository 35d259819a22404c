/*
 * Lets the user turn a watch-side toggle on or off and pick one voice mode from a list for the
 * current watch. onCreate binds the views and registers listeners with AppSwitchApi,
 * VoiceModeListenerManager and OnlineStaController. It then loads the switch state through
 * VoiceModePresenter and the voice mode either from data stored by VoiceModeController or by a
 * presenter request. Results come back through the IVoiceModeView callbacks and the pushed
 * VoiceModeDataListener, and each one updates the toggle, the list, the spinner and the empty
 * layout. The switchListenerActive flag is cleared around every programmatic toggle change so that
 * these changes do not send updates. onDestroy unregisters every listener that was registered.
 */
package com.brirevan.watchsetting.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.system.AppSwitchApi;
import com.brirevan.component.api.system.AppSwitchListener;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watchsetting.adapter.WatchVoiceModeAdapter;
import com.brirevan.watchsetting.bean.VoiceModeDataBean;
import com.brirevan.watchsetting.bean.VoiceModeListBean;
import com.brirevan.watchsetting.behavior.VoiceModeBehavior;
import com.brirevan.watchsetting.controller.VoiceModeController;
import com.brirevan.watchsetting.listener.VoiceModeDataListener;
import com.brirevan.watchsetting.listener.VoiceModeListenerManager;
import com.brirevan.watchsetting.presenter.IVoiceModeView;
import com.brirevan.watchsetting.presenter.VoiceModePresenter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

/**
 * @desc：声音包设置页面
 */
public class WatchVoiceModeActivity extends BaseActivity implements View.OnClickListener, IVoiceModeView {
    private static final String TAG = "WatchVoiceModeActivity";
    /**
     * Switch id that this page matches in loaded switch lists and in pushed switch updates; it is
     * also the initial value of switchId.
     */
    private static final int VOICE_MODE_SWITCH_ID = 236;
    /**
     * Type value placed in the SwitchParam used to load the switch list.
     */
    private static final int VOICE_MODE_SWITCH_TYPE = 9;
    private TextView allowTextView;
    private SwitchButton switchButton;
    private ImageView waitImageView;
    private RotateAnimation loadingAnimation;
    private Button reloadButton;
    private LinearLayout emptyLayout;
    private BottomStatusView bottomStatusView;
    /**
     * The checked-change listener acts only while this is true. It starts false,
     * so the toggle ignores user changes until the first switch state has been applied.
     */
    private boolean switchListenerActive = false;
    private RecyclerView recyclerView;
    private WatchVoiceModeAdapter voiceModeAdapter;
    /**
     * Written only by the online status listener and false until its first callback; used only to
     * warn when new data arrives while the watch is reported offline.
     */
    private boolean isWatchOnLine;
    private OnlineStaController onlineStaController;
    private String watchId;
    private String mobileId;
    private VoiceModePresenter voiceModePresenter;
    /**
     * Used both to find this page's entry in a switch list and as the id in outgoing switch
     * updates.
     */
    private int switchId = VOICE_MODE_SWITCH_ID;
    /**
     * Turning the toggle off does not send anything yet; it opens a confirm dialog. Turning it on
     * sends toSoundMode(true) at once and records behavior code 3. The toggle keeps the user's
     * state until the presenter answers in updateVoiceModeSwitch.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!switchListenerActive) {
                return;
            }
            if (!isChecked) {
                showCloseConfirmDialog();
            }else {
                voiceModePresenter.updateVoiceModeSwitch(createUpdateSwitchParam(VoiceModeController.toSoundMode(true)));
                VoiceModeBehavior.recordBehavior(WatchVoiceModeActivity.this, 3,null);
            }
        }
    };
    /**
     * Registered under TAG in initData; delivers voice mode data pushed after a successful
     * request.
     */
    private VoiceModeDataListener voiceModeDataListener = new VoiceModeDataListener() {
        @Override
        public void onVoiceModeDataChange(VoiceModeDataBean dataBean, boolean isNewData) {
            LogUtil.d(TAG,"VoiceModeDataBean:" + dataBean + " isLocalData:" + isNewData + " isWatchOnLine:" +
                    isWatchOnLine);
            // A non-null bean is dropped if it has no watch id, a different watch id or no sound
            // mode; a null bean passes. Example: the page shows watch "A" and a bean for "B"
            // arrives, so it is logged and ignored and the spinner keeps running.
            if (dataBean != null && (dataBean.getWatchId() == null
                    || !dataBean.getWatchId().equals(watchId) || dataBean.getSoundMode() == null)) {
                LogUtil.w(TAG,"data is error!");
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            // Warns that the watch is offline only when the data is new, so replays of stored data
            // stay silent.
            if (isNewData && !isWatchOnLine) {
                ToastUtil.toastNormal(R.string.voice_mode_watch_net_fail, Toast.LENGTH_SHORT);
            }
            // A null bean shows the empty layout and stops the spinner only when it is new data;
            // otherwise only the empty layout is hidden.
            if (dataBean != null) {
                showVoiceModeData(dataBean);
            } else if(isNewData){
                emptyLayout.setVisibility(View.VISIBLE);
                cancelAnimation();
            }
        }

        @Override
        public void updateVoiceModeSuccess(VoiceModeDataBean dataBean) {

        }
    };
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener =
            new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appSta, WatchStatus watchSta) {
            isWatchOnLine = watchSta.isWatchOnLine();
        }
    };
    /**
     * Applies switch updates reported through AppSwitchApi, but only for this watch and this
     * switch id. The flag is cleared while the state is applied, so the checked-change listener
     * neither sends an update nor opens the dialog.
     */
    private AppSwitchListener switchListener = new AppSwitchListener() {
        @Override
        public void updateSwitchListener(UpdateSwitchParam updateSwitchParam) {
            if(updateSwitchParam != null && updateSwitchParam.getWatchId() != null &&
                    updateSwitchParam.getWatchId().equals(watchId)&& updateSwitchParam.getSwitchId()!=null
                    &&updateSwitchParam.getSwitchId()==VOICE_MODE_SWITCH_ID){
                switchListenerActive = false;
                applySwitchState(updateSwitchParam.getSwitchStatus());
                switchListenerActive = true;
            }
        }
    };

    public static final int ACTIVITY_REQUEST_CODE = 10002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData needs the bound views (title text, empty layout, list), and
        // onResume needs the controller created in initOnlineStatus.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_setting_voice_mode);
        bindView();
        initData();
        initOnlineStatus();
    }

    private void bindView() {
        allowTextView = (TextView) findViewById(R.id.tv_allow_watch_set_voice_mode);
        switchButton = (SwitchButton) findViewById(R.id.sb_allow_watch_set_voice_mode);
        waitImageView = (ImageView) findViewById(R.id.iv_voice_wait);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        reloadButton = (Button) findViewById(R.id.bt_load_again);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_voice_mode);
        initListeners();
    }

    /**
     * The switch listener is keyed by TAG, and onDestroy removes it under the same key.
     */
    private void initListeners(){
        reloadButton.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
        switchButton.setOnCheckedChangeListener(checkedChangeListener);
        AppSwitchApi.addSwitchListener(TAG, switchListener);
    }

    /**
     * watchId and the presenter must be set before the switch load. The list adapter must exist
     * before loadVoiceMode, because showing data fills that adapter.
     */
    private void initData(){
        initTitleText();
        watchId = AccountInfoApi.getCurrentWatchId(this);
        mobileId = AccountInfoApi.getCurrentMobileId(this);
        VoiceModeListenerManager.registerListener(TAG,voiceModeDataListener);
        voiceModePresenter = new VoiceModePresenter(this);
        // The locally stored switch list goes to the same handler that the presenter's
        // getVoiceModeSwitch callback uses.
        voiceModePresenter.loadVoiceModeSwitch(createSwitchParam(), new IAppSwitchService.LocalSwitchListListener() {
            @Override
            public void onLocalSwitchListListener(List<SwitchBean> list) {
                LogUtil.e("onLocalSwitchListListener:"+ list);
                handleLocalSwitchList(list);
            }
        });
        initAnimation();
        initRecyclerView();
        loadVoiceMode();
    }

    private SwitchParam createSwitchParam() {
        SwitchParam param = new SwitchParam();
        param.setWatchId(watchId);
        param.setType(VOICE_MODE_SWITCH_TYPE);
        return param;
    }

    /**
     * The status comes from VoiceModeController.toSoundMode. The switch id comes from switchId, so
     * it matches the id checked on incoming updates.
     */
    private UpdateSwitchParam createUpdateSwitchParam(Integer switchStatus){
        UpdateSwitchParam param = new UpdateSwitchParam();
        param.setWatchId(watchId);
        param.setSwitchId(switchId);
        param.setSwitchStatus(switchStatus);
        return param;
    }

    private void initAnimation(){
        // One counter-clockwise turn (0 to -360 degrees) around the view's centre every 1000 ms at
        // constant speed, repeating until cancelAnimation is called.
        loadingAnimation = new RotateAnimation(0, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Called only after a request has been accepted; the spinner runs until data arrives, a
     * failure occurs or the activity is destroyed.
     */
    private void startAnimation(){
        waitImageView.setVisibility(View.VISIBLE);
        if(loadingAnimation != null){
            waitImageView.setAnimation(loadingAnimation);
            waitImageView.startAnimation(loadingAnimation);
        }
    }

    /**
     * Clears the animation from the view, hides it and cancels the animation itself; safe to call
     * again when nothing is running.
     */
    private void cancelAnimation(){
        waitImageView.clearAnimation();
        waitImageView.setVisibility(View.GONE);
        if(loadingAnimation != null){
            loadingAnimation.cancel();
        }
    }

    /**
     * Takes the status of the first bean whose switch id equals switchId. For example, in [{id
     * 236, status s}] it applies s. A null or empty list, or no match, leaves the status null,
     * which applySwitchState shows as on. Setting the flag to true at the end is also what first
     * arms the checked-change listener.
     */
    private void handleLocalSwitchList(List<SwitchBean> list) {
        Integer switchStatus = null;
        if(!CollectionUtil.isEmpty(list)){
            for(SwitchBean switchBean : list){
                if(switchBean != null && switchBean.getSwitchId()!=null &&switchBean.getSwitchId().intValue() == switchId){
                    switchStatus = switchBean.getSwitchStatus();
                    break;
                }
            }
        }
        switchListenerActive = false;
        applySwitchState(switchStatus);
        switchListenerActive = true;
    }

    /**
     * The length of the sub string is the split point: characters 0 to subTextLen get the 17sp
     * style and the rest get the 14sp style. For example, main length 20 and sub length 8 give
     * spans 0–8 and 8–20. The sub text must not be longer than the main text, or setSpan rejects
     * the range.
     */
    private void initTitleText(){
        CharSequence text = getText(R.string.allow_watch_setting_voice_mode);
        int mainTextLen = text.length();
        int subTextLen = getText(R.string.allow_watch_setting_voice_mode_sub).length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_black_17sp), 0,
                subTextLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_888888_14sp), subTextLen,
                mainTextLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        allowTextView.setText(spannableString);
    }


    /**
     * A missing status defaults to checked. Otherwise the toggle is checked when
     * VoiceModeController.isVibrationMode holds for the status. Every caller clears
     * switchListenerActive around this call.
     */
    private void applySwitchState(Integer switchStatus) {
        if(switchStatus != null){
            switchButton.setCheckedNoAnim(VoiceModeController.isVibrationMode(switchStatus));
        }else {
            switchButton.setCheckedNoAnim(true);
        }
    }

    /**
     * The list stays hidden until showVoiceModeData runs. An item click sends the chosen value as
     * the new sound mode and records behavior code 4 with that value.
     */
    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        voiceModeAdapter = new WatchVoiceModeAdapter(this);
        voiceModeAdapter.setOnItemClickListener(new WatchVoiceModeAdapter.OnVoiceItemClickLister() {
            @Override
            public void clickItem(VoiceModeListBean bean) {
                if (voiceModePresenter != null) {
                    voiceModePresenter.updateVoiceMode(createVoiceModeDataBean(bean));
                    VoiceModeBehavior.recordBehavior(WatchVoiceModeActivity.this, 4,bean.getValue());
                }
            }
        });
        recyclerView.setAdapter(voiceModeAdapter);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Builds the update bean from the current watch id, the current mobile id and the item's
     * value; a null item is logged and gives null.
     */
    private VoiceModeDataBean createVoiceModeDataBean(VoiceModeListBean listBean){
        if(listBean == null){
            LogUtil.e(TAG,"bean is null");
            return null;
        }
        VoiceModeDataBean voiceModeDataBean = new VoiceModeDataBean();
        voiceModeDataBean.setWatchId(watchId);
        voiceModeDataBean.setMobileId(mobileId);
        voiceModeDataBean.setSoundMode(listBean.getValue());
        return voiceModeDataBean;
    }

    /**
     * If VoiceModeController reports network data already held for this watch, it is shown
     * directly without a request. Otherwise a request is sent, and its outcome arrives in
     * requestVoiceModeData.
     */
    private void loadVoiceMode(){
        emptyLayout.setVisibility(View.GONE);
        if(VoiceModeController.getHaveNetVoiceMode(this,watchId)){
            LogUtil.d(TAG,"net data update");
            cancelAnimation();
            loadLocalVoiceMode();
        }else {
            voiceModePresenter.requestVoiceMode(watchId);
        }
    }

    /**
     * Falls back to the empty layout when nothing is stored for this watch.
     */
    private void loadLocalVoiceMode(){
        VoiceModeDataBean dataBean = VoiceModeController.getVoiceModeData(this,watchId);
        if(dataBean != null){
            showVoiceModeData(dataBean);
        }else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the full mode list from the controller each time, then checks the item whose value
     * equals the bean's sound mode.
     */
    private void showVoiceModeData(VoiceModeDataBean dataBean){
        recyclerView.setVisibility(View.VISIBLE);
        voiceModeAdapter.setVoiceModeList(VoiceModeController.getVoiceModeList(this));
        voiceModeAdapter.checkByValue(dataBean.getSoundMode());
        cancelAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onlineStaController is always set by initOnlineStatus during onCreate, before onResume
        // runs.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onDestroy(){
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        if(onlineStaController != null){
            onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        }
        cancelAnimation();
        VoiceModeListenerManager.unregisterListener(TAG);
        voiceModePresenter.onDestroy();
        AppSwitchApi.removeSwitchListener(TAG);
        AppSwitchApi.clearSwitchListener();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_normal_hint) {
            bottomStatusView.hideAnimation();
        } else if (id == R.id.bt_load_again) {
            if (!NetworkUtil.isConnectToNet(getApplicationContext())) {
                ToastUtil.toastNormal(getString(R.string.voice_mode_app_net_fail), Toast.LENGTH_SHORT);
                return;
            }
            voiceModePresenter.requestVoiceMode(watchId);
        }
    }

    /**
     * The left button (cancel) puts the toggle back to checked with the flag cleared, so nothing
     * is sent. The right button (confirm) sends toSoundMode(false) and records behavior code 2.
     * The toggle stays unchecked while the dialog is open.
     */
    private void showCloseConfirmDialog() {
        String titleResId = getResources().getString(R.string.tip);
        String cancel = getString(R.string.cancel);
        String confirm = getString(R.string.confirm);
        String tipMsg = getString(R.string.voice_mode_dialog_tip);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(titleResId, tipMsg, cancel, confirm);
        bean.setContentTextGravity(0x0003);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                switchListenerActive = false;
                switchButton.setCheckedNoAnim(true);
                switchListenerActive = true;
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                voiceModePresenter.updateVoiceModeSwitch(createUpdateSwitchParam(VoiceModeController.toSoundMode(false)));
                VoiceModeBehavior.recordBehavior(WatchVoiceModeActivity.this, 2, null);
            }
        });
        Dialog dialog =  DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * The same listener instance is removed in onDestroy.
     */
    private void initOnlineStatus(){
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    @Override
    public void showVoiceModeEntrance(boolean isShow) {

    }

    @Override
    public void getVoiceModeSwitch(List<SwitchBean> switchBeanList) {
        LogUtil.e("getVoiceModeSwitch:"+ switchBeanList);
        handleLocalSwitchList(switchBeanList);
    }

    @Override
    public void updateVoiceModeSwitch(UpdateSwitchParam updateSwitchParam, boolean isSuccess) {
        switchListenerActive = false;
        if(isSuccess){
            if(updateSwitchParam != null){
                applySwitchState(updateSwitchParam.getSwitchStatus());
                bottomStatusView.showAnimation();
            }else {
                LogUtil.w(TAG,"updateSwitchParam is null");
            }
        }else {
            switchButton.setCheckedNoAnim(!switchButton.isChecked());
            showNetErrorToast();
        }
        switchListenerActive = true;
    }

    @Override
    public void updateVoiceMode(VoiceModeDataBean dataBean, boolean isSuccess) {
        if(isSuccess){
            voiceModeAdapter.checkByValue(dataBean.getSoundMode());
            bottomStatusView.showAnimation();
        }else {
            voiceModeAdapter.setCheckedPosition(voiceModeAdapter.getLastCheckPosition());
            voiceModeAdapter.notifyDataSetChanged();
            showNetErrorToast();
        }

    }

    @Override
    public void requestVoiceModeData(Object obj, boolean isSuccess) {
        if(isSuccess){
            voiceModePresenter.scheduleVoiceModeListener(watchId);
            emptyLayout.setVisibility(View.GONE);
            startAnimation();
        }else {
            cancelAnimation();
            loadLocalVoiceMode();
            showNetErrorToast();
        }
    }

    /**
     * Shows a message that the phone is offline when it has no connection, and a general network
     * error message otherwise.
     */
    private void showNetErrorToast(){
        if (!NetworkUtil.isConnectToNet(getApplicationContext())) {
            ToastUtil.toastNormal(getString(R.string.voice_mode_app_net_fail), Toast.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(getString(R.string.net_error_warn), Toast.LENGTH_SHORT);
        }
    }
}
