/*
 * Shows and edits one watch's settings: VoLTE calling, 4G network mode, keeping wifi connected
 * with the screen off, time format, language, automatic time zone, data flow limit and voice mode.
 * initView must run before initVar, because initVar reads the views. initVar loads the current
 * WatchAccount and finishes the screen when there is none. The account-field switches (VoLTE,
 * network mode, auto time zone) record which one changed in switchType and call changeSwitch; the
 * getParam, saveSuccessed and saveFaile overrides then act on that switch type. The wifi switch is
 * a SwitchBean sent through AppSwitchApi on its own path. Online-status flags from the shared
 * controller decide when the bottom status hint animates, and every listener registered during
 * setup is removed in onDestroy.
 */
package com.brirevan.watchsetting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.babyinfo.R;
import com.brirevan.common.Constants;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.system.AppSwitchApi;
import com.brirevan.component.api.system.AppSwitchListener;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watchsetting.bean.TimeZone;
import com.brirevan.watchsetting.bean.VoiceModeDataBean;
import com.brirevan.watchsetting.bean.WatchLanguageBean;
import com.brirevan.watchsetting.behavior.VoiceModeBehavior;
import com.brirevan.watchsetting.controller.VoiceModeController;
import com.brirevan.watchsetting.controller.WatchLanguageZoneUtil;
import com.brirevan.watchsetting.controller.WatchSettingSharedController;
import com.brirevan.watchsetting.listener.ItemShowListener;
import com.brirevan.watchsetting.listener.VoiceModeDataListener;
import com.brirevan.watchsetting.listener.VoiceModeListenerManager;
import com.brirevan.watchsetting.presenter.DataFlowLimitPresenter;
import com.brirevan.watchsetting.presenter.IDataFlowLimitView;
import com.brirevan.watchsetting.presenter.IVoiceModeView;
import com.brirevan.watchsetting.presenter.IWatchLanguageView;
import com.brirevan.watchsetting.presenter.VoiceModePresenter;
import com.brirevan.watchsetting.presenter.WatchLanguagePresenter;
import com.brirevan.watchsetting.widget.DividerLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Desc : 手表设置(针对i11)
 */
public class WatchSettingForI11Activity extends BabySetBaseActivity implements View.OnClickListener {

    /**
     * 日志Tag
     */
    private static final String TAG = "WatchSettingForI11Activity";

    /**
     * Module name shared by both events that recordSwitchBehavior logs; the two tags below select
     * the event for the VoLTE switch and for the wifi switch.
     */
    private static final String BEHAVIOR_MODULE = "watch_setting";
    private static final String VOLTE_BEHAVIOR_TAG = "WatchManager_WatchVolte";
    private static final String WIFI_BEHAVIOR_TAG  = "BlackScreen_WifiConnection";


    /**
     * Volte通话
     */
    TextView volteSettingText;

    /**
     * Shown or hidden by checkItemShow under module item id 239.
     */
    LinearLayout volteLayout;

    /**
     * Checked state is set from the account's VoLTE field by syncVolteSwitch; user changes go to
     * onVolteSwitchChanged.
     */
    SwitchButton volteSwitchButton;


    /**
     * 灭屏情况下保持Wifi连接
     */
    TextView wifiConnectText;
    /**
     * Row visibility follows the display value of currentWifiConnectSwitch, as applied in
     * refreshWifiConnectSwitch.
     */
    LinearLayout wifiConnectLayout;
    /**
     * Checked means the bean's status equals Constants.WatchSwitch.CLOSE, both when reading
     * (syncWifiConnectSwitch) and when writing (onWifiConnectSwitchChanged).
     */
    SwitchButton wifiConnectSwitchButton;
    /**
     * Set by applySwitchList to the list entry whose switch id is 1200. It stays null until a
     * local or network list containing that id arrives, and while it is null
     * refreshWifiConnectSwitch and onWifiConnectSwitchChanged take their fallback paths.
     * onWifiConnectSwitchChanged changes its status before the request is sent and puts it back on
     * rejection or error.
     */
    private SwitchBean currentWifiConnectSwitch;

    /**
     * 时间制
     */
    TextView timeAspectText;


    /**
     * 开启4G网络
     */
    TextView netModeText;
    /**
     * Checked state comes from the account's network mode in syncNet4gSwitch; a user toggle sets
     * networkModeValue in onNet4gSwitchChanged.
     */
    SwitchButton net4gSwitchButton;


    /**
     * Animated in after a successful save, or when the watch is offline or low on power; tapping
     * it or opening the time format screen hides it.
     */
    BottomStatusView bottomStatusView;

    /**
     * Registered as a displayer on onlineStaController in initOnlineStatus and removed again in
     * onDestroy.
     */
    NetStaView onlineStatusView;

    /**
     * Obtained in initOnlineStatus, so it stays null when initVar returns early for a missing
     * account; onDestroy checks for that.
     */
    private OnlineStaController onlineStaController;

    /**
     * Written only by onlineStatusChangeListener. All are false until its first callback, so
     * before then neither showBottomStatusIfOffline nor the wifi success path shows the hint.
     */
    private boolean isNetNormal, isWatchOnLine, isWatchLowPower;
    /**
     * Set from the "isShow" extra returned by the time format screen, and cleared whenever the
     * hint is animated after a save.
     */
    private boolean bottomStatusShown;

    /**
     * 手表账号数据
     */
    private WatchAccount currentWatchAccount;

    /**
     * 当前手表ID
     */
    private String currentWatchId;


    /**
     * 运营商代码为46000/46002/46007
     */
    private boolean isSupportedTelco;

    // 14: Volte, 15: 网络模式, 16: 自动时区
    private int switchType;
    /**
     * Value applied by getParam when switchType is 15: 0 when 4G is turned on, 1 when it is turned
     * off and isSupportedTelco is false, 2 when it is turned off and isSupportedTelco is true.
     */
    private Integer networkModeValue;

    /**
     * Keeps a per-watch boolean for the wifi switch; refreshWifiConnectSwitch uses it to set the
     * button before any SwitchBean has loaded.
     */
    private WatchSettingSharedController sharedController;

    /**
     * 上下文
     */
    private Context context;

    /**
     * Value applied by getParam when switchType is 14: 1 after the warning dialog is confirmed, 0
     * when the switch is turned off, null before either happens.
     */
    private Integer volteSwitchValue;

    /**
     * Read from AccountInfoApi in initDataFlowLimit. The voice mode code also uses it, so
     * initDataFlowLimit must run before initVoiceMode.
     */
    private String mWatchId;

    private DataFlowLimitPresenter dataFlowLimitPresenter;
    LinearLayout dataFlowLayout;

    /**
     * Hides the row first, then lets the presenter decide whether to show it. The limit is loaded
     * only from the showDataFlowSettingEntrance(true) callback, so a hidden row never triggers a
     * load.
     */
    private void initDataFlowLimit(){
        dataFlowLayout.setVisibility(View.GONE);
        mWatchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
        dataFlowLimitPresenter = new DataFlowLimitPresenter(new IDataFlowLimitView() {
            @Override
            public String getWatchId() {
                return mWatchId;
            }

            @Override
            public void refreshDataFlowLimitCount(int limitState) {
                // Turns the numeric limit state into display text through DataFlowLimitPresenter
                // before it is shown.
                String limitStateName = DataFlowLimitPresenter.formatDataFlowLimit(getApplicationContext(),limitState);
                dataFlowCountText.setText(limitStateName);
            }

            @Override
            public void showDataFlowSettingEntrance(boolean showEntrance) {
                if (showEntrance){
                    dataFlowLayout.setVisibility(View.VISIBLE);
                    // The limit is fetched only after the row has been made visible.
                    dataFlowLimitPresenter.loadDataFlowLimit();
                    return;
                }

                dataFlowLayout.setVisibility(View.GONE);
            }

            @Override
            public void saveSuccess() {

            }

            @Override
            public void showDataListView(List<Integer> dataSet) {

            }
        });
        // Starts the entrance check whose callback above shows or hides the row.
        dataFlowLimitPresenter.checkDataFlowSettingEntrance();
    }

    /**
     * Filled only by refreshDataFlowLimitCount; it keeps its layout text until the presenter
     * reports a limit.
     */
    TextView dataFlowCountText;

    private VoiceModePresenter voiceModePresenter;

    /**
     * Shows the waiting text until a VoiceModeDataBean for this watch arrives. It passes mWatchId
     * to the presenter and controller, which is why onCreate calls initDataFlowLimit first.
     */
    private void initVoiceMode(){
        voiceModeText.setText(getString(R.string.watch_setting_voice_mode_wait));
        voiceModePresenter = new VoiceModePresenter(new IVoiceModeView() {
            @Override
            public void showVoiceModeEntrance(boolean showEntrance) {
                if (showEntrance) {
                   voiceModeLayout.setVisibility(View.VISIBLE);
                    // Once the entrance is confirmed, it requests the mode, refreshes it through
                    // VoiceModeController and registers voiceModeListener under TAG; onDestroy
                    // unregisters it under the same TAG.
                    voiceModePresenter.requestVoiceMode(mWatchId);
                    VoiceModeController.refreshVoiceMode(WatchSettingForI11Activity.this,mWatchId,false);
                    VoiceModeListenerManager.registerListener(TAG,voiceModeListener);
                }else{
                    voiceModeLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void requestVoiceModeData(Object info, boolean success) {

            }

            @Override
            public void updateVoiceMode(VoiceModeDataBean info, boolean success) {

            }

            @Override
            public void updateVoiceModeSwitch(UpdateSwitchParam updateSwitchParam, boolean success) {

            }

            @Override
            public void getVoiceModeSwitch(List<SwitchBean> listSwitch) {

            }
        });
        // Starts the entrance check; nothing voice-mode related is requested unless
        // showVoiceModeEntrance(true) follows.
        voiceModePresenter.checkVoiceModeEntrance();
    }

    /**
     * Starts hidden or shown from the layout and is switched by showVoiceModeEntrance; tapping it
     * opens WatchVoiceModeActivity.
     */
    DividerLayout voiceModeLayout;
    TextView voiceModeText;

    /**
     * Ignores null beans and beans for other watches. When VoiceModeController has no name for the
     * sound mode, the text falls back to the waiting string instead of keeping an older mode name.
     */
    private void updateVoiceModeText(VoiceModeDataBean bean){
        if (bean != null && currentWatchId.equals(bean.getWatchId())){
            String mode = VoiceModeController.getVoiceModeName(this,bean.getSoundMode());
            LogUtil.d(TAG,"mode:"+mode);
            if (mode != null){
                voiceModeText.setText(mode);
                return;
            }

            voiceModeText.setText(getString(R.string.watch_setting_voice_mode_wait));
        }
    }

    /**
     * Both callbacks, data change and successful update, are routed to updateVoiceModeText, so the
     * row reflects either source.
     */
    private VoiceModeDataListener voiceModeListener = new VoiceModeDataListener() {
        @Override
        public void onVoiceModeDataChange(VoiceModeDataBean voiceModeDataBean, boolean flag) {
            updateVoiceModeText(voiceModeDataBean);
        }

        @Override
        public void updateVoiceModeSuccess(VoiceModeDataBean voiceModeDataBean) {
            updateVoiceModeText(voiceModeDataBean);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_setting_for_i11);

        // Views are looked up first because initVar and everything after it reads them.
        initView();
        initVar();
        // initVar has finished the screen when there is no current watch.
        if (currentWatchAccount == null) {
            return;
        }
        // Runs only for a loaded account; it fills currentWifiConnectSwitch from the local list
        // first and then from the network list.
        loadSwitches();
        // Initialize the data traffic settings interface
        initDataFlowLimit();
        //Initialize the interface of voice soundbox
        initVoiceMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the online status each time the screen comes to the foreground; the controller
        // is set up in initOnlineStatus.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Registered in initVar and unregistered in onDestroy; only WatchAccount values are acted on,
     * and anything else is logged and dropped.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object value) {
            LogUtil.d(TAG, "data:" + value);
            if (value == null) {
                return;
            }
            //表账号数据变化
            if (value instanceof WatchAccount) {
                onWatchAccountChanged((WatchAccount) value);
            }


        }
    };

    /**
     * On a switch update for the current watch, reloads the local switch list so the wifi switch
     * picks up the stored state; updates for other watches are ignored.
     */
    private AppSwitchListener appSwitchListener = new AppSwitchListener() {
        @Override
        public void updateSwitchListener(UpdateSwitchParam param) {
            LogUtil.d("param:" + param + " currentWatchId:" + currentWatchId);
            if (param == null) {
                return;
            }

            String watchId = param.getWatchId();
            if (currentWatchId.equals(watchId)) {
                reloadLocalSwitches();
                return;
            }

        }
    };

    /**
     * Every teardown that depends on an object created after the account check is null-guarded,
     * because initVar can return before creating it. The DAO and switch listeners are registered
     * before that check, so they are removed unconditionally.
     */
    @Override
    protected void onDestroy() {
        DaoObserver.unRegist(daoListener);
        AppSwitchApi.removeSwitchListener(TAG);
        if (onlineStaController != null) {
            onlineStaController.removeOnlineStatusDisplayer(onlineStatusView);
            onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        }

        if (dataFlowLimitPresenter != null){
            dataFlowLimitPresenter.onDestroy();
        }

        if (voiceModePresenter != null){
            voiceModePresenter.onDestroy();
        }

        // Matches the registration made under TAG in showVoiceModeEntrance; it runs even when the
        // entrance was never shown.
        VoiceModeListenerManager.unregisterListener(TAG);

        if (null != bottomStatusView) {
            bottomStatusView.destroy();
        }

        if (watchLanguagePresenter != null) {
            watchLanguagePresenter.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * 初始化变量
     */
    private void initVar() {
        // Both listeners are registered before the account check, so they are in place even when
        // the screen finishes at once; onDestroy removes them in either case.
        DaoObserver.regist(daoListener);
        AppSwitchApi.addSwitchListener(TAG, appSwitchListener);
        // Must be set before the shared controller and initCurrentWatch, both of which use
        // context.
        context = this;
        sharedController = new WatchSettingSharedController(context);

        initCurrentWatch();
        if (currentWatchAccount == null) {
            return;
        }
        // At this point no SwitchBean has loaded yet, so this takes the fallback path: the row is
        // shown and the button follows the cached per-watch value.
        refreshWifiConnectSwitch();

        initOnlineStatus();

        // The presenter must exist before initSettings, because initLanguageItem's callback calls
        // watchLanguagePresenter.
        initLanguagePresenter();
        initSettings();

        // isSupportedTelco decides the network mode value and the behavior event that
        // onNet4gSwitchChanged uses.
        isSupportedTelco = isSupportedTelcoAccount();
    }

    /**
     * 初始化当前手表数据
     */
    private void initCurrentWatch() {
        // Every later step depends on this account, and a null result ends the screen.
        currentWatchAccount = AccountInfoApi.getCurrentWatch(context);
        // finish() does not stop this method, so it returns after finishing on a null account.
        if (currentWatchAccount == null) {
            LogUtil.w(TAG, "currentWatchAccount = null");
            WatchSettingForI11Activity.this.finish();
            return;
        }

        // The watch id is kept separately because getParam writes it back into the account before
        // each save.
        currentWatchId = currentWatchAccount.getWatchId();
        if (currentWatchId == null) {
            LogUtil.w(TAG, "currentWatchId = null");
            WatchSettingForI11Activity.this.finish();
        }
    }


    /**
     * 初始化控件, 各种设置
     */
    private void initView() {
        // Each lookup is cast to the widget type the code uses later; the views must be found
        // before bindClickListeners runs.
        volteSettingText = (TextView) findViewById(R.id.tv_volte_setting_text);
        wifiConnectText = (TextView) findViewById(R.id.tv_wifi_connect_switch);
        timeAspectText = (TextView) findViewById(R.id.tv_watch_setting_time_aspect);

        onlineStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        netModeText = (TextView) findViewById(R.id.tv_net_mode_setting_text);

        wifiConnectLayout = (LinearLayout) findViewById(R.id.ll_wifi_connect_switch);
        wifiConnectSwitchButton = (SwitchButton) findViewById(R.id.sb_wifi_connect_switch);
        net4gSwitchButton = (SwitchButton) findViewById(R.id.sb_net_4g_switch);
        volteLayout = (LinearLayout) findViewById(R.id.ll_watch_volte_call);
        volteSwitchButton = (SwitchButton) findViewById(R.id.sb_volte_switch);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        dataFlowCountText = (TextView) findViewById(R.id.tv_flow_control_count);
        dataFlowLayout = (LinearLayout)findViewById(R.id.ll_flow_control_layout);

        languageLayout = (DividerLayout) findViewById(R.id.ll_watch_setting_language_imoo);
        netModeLayout = (DividerLayout) findViewById(R.id.ll_watch_setting_net_mode);
        languageText = (TextView) findViewById(R.id.tv_watch_setting_language);

        timeZoneLayout = (LinearLayout) findViewById(R.id.ll_watch_time_zone_content);
        timeZoneSwitchButton = (SwitchButton) findViewById(R.id.sb_time_zone);
        timeZoneItemLayout = (LinearLayout) findViewById(R.id.ll_watch_setting_timezone);
        timeZoneText = (TextView) findViewById(R.id.tv_watch_setting_timezone);
        voiceModeLayout = (DividerLayout) findViewById(R.id.ll_watch_setting_voice_mode);
        voiceModeText = (TextView) findViewById(R.id.tv_watch_setting_voice_mode);

        // Binds the row clicks and the three account switches. The time zone switch gets its
        // listener later, in initTimeZoneSwitch, after its first state is set.
        bindClickListeners();

        // At this point bottomStatusShown is still false and currentWatchAccount is still null,
        // because initVar has not run yet. initSettings sets the 4G row visibility again once the
        // account is loaded.
        bottomStatusView.setVisibility(bottomStatusShown ? View.VISIBLE : View.GONE);
        netModeLayout.setVisibility(FunSupportUtil.isShow4GNetModeView(currentWatchAccount) ? View.VISIBLE : View.GONE);
        setNet4gText();
        setWifiConnectText();
    }

    /**
     * The wifi, 4G and VoLTE buttons share checkedChangeListener, which tells them apart by view
     * id.
     */
    private void bindClickListeners() {
        languageLayout.setOnClickListener(this);
        dataFlowLayout.setOnClickListener(this);
        findViewById(R.id.ll_watch_setting_time_aspec).setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
        timeZoneItemLayout.setOnClickListener(this);
        voiceModeLayout.setOnClickListener(this);

        wifiConnectSwitchButton.setOnCheckedChangeListener(checkedChangeListener);
        net4gSwitchButton.setOnCheckedChangeListener(checkedChangeListener);
        volteSwitchButton.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Dispatches row taps by view id to the screen each row opens. Request codes 1 and 10001 are
     * handled in onActivityResult; code 2 and code 10002 fall through to its default branch.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_watch_setting_language_imoo) {
            // Request code 2 has no case in onActivityResult, so this screen does nothing with
            // that result.
            startActivityForResult(new Intent(this, WatchLanguageActivity.class), 2);
        } else if (viewId == R.id.ll_flow_control_layout) {
            startActivityForResult(new Intent(this, DataFlowLimitActivity.class),10001);
        } else if (viewId == R.id.ll_watch_setting_time_aspec) {
            // The hint is hidden when the time format screen opens; handleTimeAspectResult decides
            // whether it comes back.
            startTimeAspectActivity();
            bottomStatusView.hideAnimation();
        } else if (viewId == R.id.rl_normal_hint) {
            bottomStatusView.hideAnimation();
        } else if (viewId == R.id.ll_watch_setting_timezone) {
            LogUtil.d("点击了设置时区");
            // Uses request code 1, the same as the time format screen, so onActivityResult passes
            // this result to handleTimeAspectResult as well.
            startActivityForResult(new Intent(this, WatchTimeZoneActivity.class), 1);
        } else if (viewId == R.id.ll_watch_setting_voice_mode){
            // Logs the voice mode entry tap before opening the screen.
            VoiceModeBehavior.recordBehavior(this, 1, null);
            startActivityForResult(new Intent(this,WatchVoiceModeActivity.class),10002);
        } else {
            LogUtil.i(TAG, "Unknown clicked id...");
        }
    }


    /**
     * Volte通话
     */
    private void initVolteCall() {
        // Text and checked state are set first; visibility is decided later by the asynchronous
        // module switch lookup.
        setVolteCallText();
        syncVolteSwitch();

        // The VoLTE row is shown by default when isIDISeriesWatch is false, which is the opposite
        // of the time zone row's default in initTimeZone; a stored module switch for item 239
        // overrides the default.
        boolean defaultShow = !FunSupportUtil.isIDISeriesWatch(currentWatchAccount);
        checkItemShow(volteLayout, currentWatchAccount, 239, defaultShow, null);

    }

    private void initTimeZone(){
        // The list must be loaded before initTimeZoneSwitch, because updateTimeZoneName iterates
        // over it to find the zone name.
        timeZoneList = WatchLanguageZoneUtil.getTimeZoneList(this);
        initTimeZoneSwitch();
        boolean defaultShow = FunSupportUtil.isIDISeriesWatch(currentWatchAccount);
        // Item id 241; the row is shown by default only when isIDISeriesWatch is true.
        checkItemShow(timeZoneLayout, currentWatchAccount, 241, defaultShow, null);
    }


    /**
     * Splits the full string at the length of the separate sub resource: the leading part gets the
     * 17sp style and the rest gets the sub style. For example, with a 20-character full string and
     * a 6-character sub string, characters 0–6 get the main style and 6–20 get the sub style.
     */
    private void setVolteCallText() {
        CharSequence textCharSequence = getText(R.string.watch_setting_volte_call);
        int textLenth = textCharSequence.length();
        int subTextTipLenth = getText(R.string.watch_setting_volte_call_sub).length();

        SpannableString textSpannableString = new SpannableString(textCharSequence);
        textSpannableString.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_17sp), 0, subTextTipLenth,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textSpannableString.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_sub_text), subTextTipLenth, textLenth,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        volteSettingText.setText(textSpannableString);
    }

    /**
     * A single 17sp span covers the whole string; there is no sub text.
     */
    private void setNet4gText() {
        CharSequence textCharSequence = getText(R.string.watch_setting_open_4g);
        int textLenth = textCharSequence.length();
        SpannableString textSpannableString = new SpannableString(textCharSequence);
        textSpannableString.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_17sp), 0, textLenth,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        netModeText.setText(textSpannableString);
    }

    /**
     * Same split as setVolteCallText. The index is the length of the short string, and the full
     * string from that index onward gets the sub style.
     */
    private void setWifiConnectText() {
        CharSequence textCharSequence = getText(R.string.wifi_connect_when_screen_extinguish_all);
        CharSequence tipCharSequence = getText(R.string.wifi_connect_when_screen_extinguish);

        int textLenth = textCharSequence.length();
        int subTextTipLenth = tipCharSequence.length();

        SpannableString textSpannableString = new SpannableString(textCharSequence);
        textSpannableString.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_17sp), 0, subTextTipLenth,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textSpannableString.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_sub_text), subTextTipLenth, textLenth,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wifiConnectText.setText(textSpannableString);
    }

    /**
     * volte开关状态变化
     * @param isOpen 是否为开启
     */
    private void onVolteSwitchChanged(boolean isOpen){
        switchType = 14;
        if (isOpen){
            showVolteWarningDialog();
        }else{
            volteSwitchValue = 0;
            recordSwitchBehavior(this, R.id.sb_volte_switch, 0);
            changeSwitch(14);
        }
    }

    /**
     * wifi链接开关状态变化
     * @param isOpen 是否开启
     */
    private void onWifiConnectSwitchChanged(boolean isOpen){
        if (wifiConnectSwitchButton == null) {
            LogUtil.w("wifiConnectSB=null!");
            return;
        }

        // No bean has loaded yet, so nothing can be sent: the button goes back to unchecked, a
        // failure toast appears, and the offline hint may show.
        if (currentWifiConnectSwitch == null) {
            LogUtil.d(TAG, "currentWifiConnectSwitch=null");
            showBottomStatusIfOffline();
            wifiConnectSwitchButton.setCheckedNoAnimAndNoCallBack(false);
            ToastUtil.toastNormal(getString(R.string.modify_failed_error_code), Toast.LENGTH_SHORT);
            return;
        }

        // A checked button maps to CLOSE and an unchecked one to OPEN, matching
        // syncWifiConnectSwitch, which checks the button when the status equals CLOSE.
        int switchStatus = isOpen ? Constants.WatchSwitch.CLOSE : Constants.WatchSwitch.OPEN;
        // Kept so that the locked-switch path and the error path can restore the bean's status.
        final Integer previousStatus = currentWifiConnectSwitch.getSwitchStatus();
        currentWifiConnectSwitch.setSwitchStatus(switchStatus);

        Integer display = currentWifiConnectSwitch.getDisplay();
        LogUtil.d(TAG, "display=" + display);
        // Display 2 means the switch is shown but cannot be changed. The button is forced back to
        // checked and no request is sent, and the previous status is put back on the bean.
        if (display != null && display == 2) {
            String tips = currentWifiConnectSwitch.getTips();
            if (TextUtils.isEmpty(tips)) {
                Resources resources = getResources();
                tips = resources.getString(R.string.unknown_reson_can_not_modify_switch);
            }
            wifiConnectSwitchButton.setCheckedNoAnimAndNoCallBack(true);
            currentWifiConnectSwitch.setSwitchStatus(previousStatus);
            showUpdateDialog(tips);
            return;
        }

        // The request carries the bean's id, the newly set status and the bean's watch id.
        UpdateSwitchParam updateSwitchParam = new UpdateSwitchParam();
        updateSwitchParam.setSwitchId(currentWifiConnectSwitch.getSwitchId());
        updateSwitchParam.setSwitchStatus(currentWifiConnectSwitch.getSwitchStatus());
        updateSwitchParam.setWatchId(currentWifiConnectSwitch.getWatchId());
        LogUtil.d(TAG, "updateSwitchParam=" + updateSwitchParam);

        // The result is observed on the main thread because both callbacks update views.
        Observable<UpdateSwitchParam> observable = AppSwitchApi.updateSwitchNet(getApplicationContext(), updateSwitchParam);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                showBottomStatusIfOffline();
                syncWifiConnectSwitch();
                if (wifiConnectSwitchButton != null) {
                    // Restores the button from the bean's status, which was already overwritten
                    // with the new value before the request. The bean's previous status is put
                    // back afterwards.
                    wifiConnectSwitchButton.setCheckedNoAnimAndNoCallBack(
                            !currentWifiConnectSwitch.getSwitchStatus().equals(Constants.WatchSwitch.CLOSE));
                } else {
                    LogUtil.w("wifiConnectSB=null!");
                }
                currentWifiConnectSwitch.setSwitchStatus(previousStatus);
                LogUtil.i(TAG, "updateFunctionSwitchAsync 出现异常，错误码 -->> " + codeWapper.code);
                ToastUtil.toastNormal(getString(R.string.modify_failed_error_code) + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
            }

            @Override
            public void onNext(Object obj) {
                showBottomStatusIfOffline();
                LogUtil.i(TAG, "updateFunctionSwitchAsync成功");
                if (bottomStatusView == null) {
                    LogUtil.w(TAG, "bottomStatusView = null");
                    return;
                }

                if (isNetNormal && isWatchOnLine) {
                    bottomStatusView.showAnimation();
                    bottomStatusShown = false;
                }
            }
        });
    }

    /**
     * Shows the hint only when the phone's network is normal and the watch is offline or low on
     * power. For example, isNetNormal=true with isWatchOnLine=false shows it, while
     * isNetNormal=false does nothing, whatever the watch state.
     */
    private void showBottomStatusIfOffline() {
        if (bottomStatusView == null) {
            return;
        }

        if (isNetNormal && (!isWatchOnLine || isWatchLowPower)) {
            bottomStatusView.showAnimation();
            bottomStatusShown = false;
        }
    }

    /**
     * Shown for a locked wifi switch, with the bean's tip or a generic message. The right button
     * dismisses the dialog and opens the watch version screen; the left button only dismisses it.
     */
    private void showUpdateDialog(String message) {
        Resources res = getResources();
        String title = res.getString(R.string.warm_tip);
        String cancel = res.getString(R.string.cancel);
        String positive = res.getString(R.string.go_to_update);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, message, cancel, positive);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View LeftView) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View RightView) {
                DialogUtil.dismissDialog(dialog);
                WatchVersionApi.startWatchVersionActivity(WatchSettingForI11Activity.this, false);
            }
        });
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 4g开关状态变化
     * @param isOpen 是否为开启
     */
    private void onNet4gSwitchChanged(boolean isOpen){
        LogUtil.d(TAG,"isChecked:"+isOpen);
        switchType = 15;
        if (isOpen) {
            // 打开4G网络
            networkModeValue = 0;
            changeSwitch(15);
            if (isSupportedTelco) {
                BehaviorUtil.clickEvent(this, getString(R.string.watch_net_mode_title_4G_2G));
            } else {
                BehaviorUtil.clickEvent(this, getString(R.string.watch_net_mode_title_4G_3G_2G));
            }
        } else {
            if (isSupportedTelco) {
                // 2G网络
                networkModeValue = 2;
                BehaviorUtil.clickEvent(this, getString(R.string.watch_net_mode_title_2G));
            } else {
                // 打开3G网络
                networkModeValue = 1;
                BehaviorUtil.clickEvent(this, getString(R.string.watch_net_mode_title_3G_2G));
            }
            changeSwitch(15);
        }
    }

    /**
     * Called from initVar and again from onWatchAccountChanged, so it reapplies every
     * account-backed row from currentWatchAccount. Each call repeats the module switch lookups and
     * the language list load.
     */
    private void initSettings() {
        netModeLayout.setVisibility(FunSupportUtil.isShow4GNetModeView(currentWatchAccount) ? View.VISIBLE : View.GONE);
        initVolteCall();
        updateTimeAspect();
        syncNet4gSwitch();
        initLanguageItem();
        initTimeZone();
    }


    /**
     * 当前语言
     */
    DividerLayout languageLayout;
    /**
     * Shown only when FunSupportUtil.isShow4GNetModeView accepts the account; initSettings
     * reapplies this after each account change.
     */
    DividerLayout netModeLayout;

    TextView languageText;

    /**
     * timeZoneLayout holds the switch and is shown or hidden by checkItemShow; timeZoneItemLayout
     * is the tappable row that opens WatchTimeZoneActivity and is made unclickable while automatic
     * time zone is on.
     */
    LinearLayout timeZoneLayout,timeZoneItemLayout;
    SwitchButton timeZoneSwitchButton;
    TextView timeZoneText;
    /**
     * Loaded in initTimeZone and searched by updateTimeZoneName for the entry whose value matches
     * the account's global time zone.
     */
    private List<TimeZone> timeZoneList;


    private WatchLanguagePresenter watchLanguagePresenter;


    /**
     * 初始化语言显示项
     */
    private void initLanguageItem() {
        boolean defaultShow = FunSupportUtil.isShowWatchLanguage(currentWatchAccount);
        checkItemShow(languageLayout, currentWatchAccount, 240, defaultShow, new ItemShowListener() {
            @Override
            public void onItemShow(View view) {
                if (view.getVisibility() == View.GONE) {
                    LogUtil.i("not show watchLanguage item");
                    return;
                }
                watchLanguagePresenter.loadWatchLanguageList(currentWatchAccount);
            }
        });
    }

    /**
     * The view callbacks link the two steps: a loaded list is matched against the account's
     * language (an empty string when there is no account), and the resolved name is written to
     * languageText.
     */
    private void initLanguagePresenter() {
        watchLanguagePresenter = new WatchLanguagePresenter(new IWatchLanguageView() {

            @Override
            public void showWatchLanguageList(List<WatchLanguageBean> languageBeanList) {
                String language = "";
                if (currentWatchAccount != null) {
                    language = currentWatchAccount.getLanguage();
                    LogUtil.d("--getWatchLanguage---" + currentWatchAccount.getLanguage());
                } else {
                    LogUtil.e("数据初始化失败");
                }
                watchLanguagePresenter.updateCurrentLanguage(language, languageBeanList);
            }

            @Override
            public void showCurrentLanguageName(String languageName) {
                languageText.setText(languageName);
            }

        });
    }


    /**
     * 刷新灭屏情况下Wifi连接开关
     */
    private void refreshWifiConnectSwitch() {
        if (wifiConnectLayout == null || wifiConnectSwitchButton == null) {
            LogUtil.w(TAG, "wifiConnectLayout == null || wifiConnectSB == null");
            return;
        }

        if (currentWifiConnectSwitch == null) {
            LogUtil.w(TAG, "currentWifiConnectSwitch == null");
            // With no bean, the row is always shown and the button follows the flag that
            // applySwitchList last cached for this watch.
            wifiConnectLayout.setVisibility(View.VISIBLE);
            boolean wifiConnectToHot = sharedController.getCurrentWifiSwitch(currentWatchId);
            wifiConnectSwitchButton.setCheckedNoAnimAndNoCallBack(wifiConnectToHot);
            return;
        }

        Integer functionStatus = currentWifiConnectSwitch.getDisplay();
        LogUtil.d(TAG, "functionStatus:" + functionStatus);
        if (functionStatus != null) {
            switch (functionStatus) {
                // 显示，状态可变更
                case 0:
                    wifiConnectLayout.setVisibility(View.VISIBLE);
                    syncWifiConnectSwitch();
                    break;
                // 隐藏
                case 1:
                    wifiConnectLayout.setVisibility(View.GONE);
                    break;
                // 显示，状态不可变更
                case 2:
                    wifiConnectLayout.setVisibility(View.VISIBLE);
                    // A locked switch is always shown as checked, whatever its stored status.
                    wifiConnectSwitchButton.setCheckedNoAnimAndNoCallBack(true);
                    break;
                default:
                    LogUtil.i(TAG, "Unknown function status...");
                    break;
            }
            return;
        }
        syncWifiConnectSwitch();
    }

    /**
     * 同步灭屏情况下Wifi连接开关状态
     */
    private void syncWifiConnectSwitch() {

        if (wifiConnectSwitchButton == null) {
            LogUtil.w("wifiConnectSB = null");
            return;
        }

        if (currentWifiConnectSwitch == null) {
            LogUtil.w(TAG, "currentWifiConnectSwitch = null");
            wifiConnectSwitchButton.setCheckedNoAnimAndNoCallBack(true);
            return;
        }

        Integer switchStatus = currentWifiConnectSwitch.getSwitchStatus();
        LogUtil.d(TAG, "wifiConnectSwitch:" + switchStatus);

        if (switchStatus == null) {
            wifiConnectSwitchButton.setCheckedNoAnimAndNoCallBack(true);
            return;
        }

        wifiConnectSwitchButton.setCheckedNoAnimAndNoCallBack(Constants.WatchSwitch.CLOSE.equals(switchStatus));
    }


    /**
     * Shows the hint after 500 ms only when the returned intent carries isShow=true; a null intent
     * or a missing extra hides it.
     */
    private void handleTimeAspectResult(Intent data) {

        if (data != null) {
            bottomStatusShown = data.getBooleanExtra("isShow", false);
        } else {
            bottomStatusShown = false;
        }

        if (bottomStatusShown) {
            bottomStatusView.showAnimationDelayTime(500);
        } else {
            bottomStatusView.hideAnimation();
        }

    }

    /**
     * 同步4G开关状态
     */
    private void syncNet4gSwitch() {

        if (net4gSwitchButton == null) {
            LogUtil.w(TAG, "net4gSwitchSB = null");
            return;
        }

        if (currentWatchAccount == null) {
            LogUtil.w(TAG, "currentWatchAccount = null");
            net4gSwitchButton.setCheckedNoAnimAndNoCallBack(true);
            return;
        }

        Integer netWorkMode = currentWatchAccount.getNetworkMode();
        LogUtil.d(TAG, "netWorkMode:" + netWorkMode);
        if (netWorkMode == null) {
            net4gSwitchButton.setCheckedNoAnimAndNoCallBack(true);
            return;
        }
        // 0:4G, 1:3G, 2:2G
        switch (netWorkMode) {
            case 0:
                net4gSwitchButton.setCheckedNoAnimAndNoCallBack(true);
                break;
            case 1:
                if (isSupportedTelco) {
                    net4gSwitchButton.setCheckedNoAnimAndNoCallBack(true);
                } else {
                    net4gSwitchButton.setCheckedNoAnimAndNoCallBack(false);
                }

                break;
            case 2:
                net4gSwitchButton.setCheckedNoAnimAndNoCallBack(false);
                break;
            default:
                LogUtil.i(TAG, "");
                break;
        }
    }


    /**
     * 更新在首页显示的时间制
     */
    private void updateTimeAspect() {

        if (timeAspectText == null) {
            LogUtil.w(TAG, "currentTimeAspectTv = null");
            return;
        }
        if (currentWatchAccount == null) {
            LogUtil.d(TAG, "currentWatchAccount = null");
            timeAspectText.setText(getString(R.string.baby_watchset_time_aspect_24));
            return;
        }

        Integer timeFormat = currentWatchAccount.getTimeFormat();
        LogUtil.d(TAG, "timeFormat:" + timeFormat);
        if (timeFormat == null) {
            timeAspectText.setText(getString(R.string.baby_watchset_time_aspect_24));
            return;
        }

        if (timeFormat.equals(1)) {
            timeAspectText.setText(getString(R.string.baby_watchset_time_aspect_12));
        } else {
            timeAspectText.setText(getString(R.string.baby_watchset_time_aspect_24));
        }

    }


    /**
     * 同步volte开关状态
     */
    private void syncVolteSwitch() {
        if (volteSwitchButton == null) {
            LogUtil.w(TAG, "volteSwitchSB = null");
            return;
        }

        if (currentWatchAccount == null) {
            LogUtil.d(TAG, "currentWatchAccount = null");
            volteSwitchButton.setCheckedNoAnimAndNoCallBack(false);
            return;
        }

        Integer volteSwitch = currentWatchAccount.getVolteSwitch();
        LogUtil.d(TAG, "volteSwitch:" + volteSwitch);
        if (volteSwitch == null) {
            volteSwitchButton.setCheckedNoAnimAndNoCallBack(false);
            return;
        }

        if (volteSwitch.equals(1)) {
            volteSwitchButton.setCheckedNoAnimAndNoCallBack(true);
        } else {
            volteSwitchButton.setCheckedNoAnimAndNoCallBack(false);
        }
    }


    /**
     * 跳转到"时间制"页面
     */
    private void startTimeAspectActivity() {
        // The isI11 extra tells the time format screen which watch family it serves; its result
        // returns under request code 1.
        Intent intent = new Intent(this, TimeAspectActivity.class);
        intent.putExtra("isI11", true);
        startActivityForResult(intent, 1);
    }


    /**
     * Returns currentWatchAccount itself, after writing into it only the field for the current
     * switchType. While switchType is still 0, only the watch id is written.
     */
    @Override
    protected WatchAccount getParam() {
        if (currentWatchAccount == null) {
            LogUtil.w(TAG, "currentWatchAccount = null");
            return null;
        }
        currentWatchAccount.setWatchId(currentWatchId);

        // Read up front because only switchType 16 uses it: checked stores 1 and unchecked stores
        // 0.
        boolean isChecked = timeZoneSwitchButton.isChecked();
        if (switchType == 14) {
            currentWatchAccount.setVolteSwitch(volteSwitchValue);
        } else if (switchType == 15) {
            currentWatchAccount.setNetworkMode(networkModeValue);
        }else if(switchType == 16){
            if(isChecked){
                currentWatchAccount.setAutoTimeZoneSwitch(1);
            }else{
                currentWatchAccount.setAutoTimeZoneSwitch(0);
            }

        }
        LogUtil.d(TAG, "currentWatchAccount:" + currentWatchAccount);
        return currentWatchAccount;
    }

    @Override
    protected void saveSuccessed() {

        if (bottomStatusView == null) {
            LogUtil.w(TAG, "bottomStatusView = null");
            return;
        }
        bottomStatusView.showAnimation();
        bottomStatusShown = false;

        if (switchType == 16){
            if(timeZoneItemLayout == null){
                return;
            }
            updateTimeZoneState();
        }
    }

    @Override
    protected void saveFaile(CodeWapper codeWaper) {
        if (volteSwitchButton == null || net4gSwitchButton == null) {
            LogUtil.w(TAG, "volteSwitchSB == null || net4gSwitchSB == null");
            return;
        }

        LogUtil.w(TAG, "注意!!!修改相关数据失败，错误码 -->> " + codeWaper.code);

        LogUtil.d(TAG, "switchType:" + switchType);
        if (switchType == 15) {
            boolean isChecked = net4gSwitchButton.isChecked();
            net4gSwitchButton.setCheckedNoAnimAndNoCallBack(!isChecked);
        } else if (switchType == 14) {
            boolean isChecked = volteSwitchButton.isChecked();
            volteSwitchButton.setCheckedNoAnimAndNoCallBack(!isChecked);
        } else if (switchType == 16) {
            if (timeZoneSwitchButton == null){
                return;
            }
            boolean isChecked = timeZoneSwitchButton.isChecked();
            timeZoneSwitchButton.setCheckedNoAnimAndNoCallBack(!isChecked);
            updateTimeZoneState();
        } else {
            LogUtil.e("switchType error:" + switchType);
        }
    }


    /**
     * 初始化手表在线状态控制器
     */
    private void initOnlineStatus() {
        // The controller comes from getInstance, so the displayer and the listener are attached to
        // a shared object and must be removed in onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(onlineStatusView);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }


    /**
     * Copies the app and watch status into the three flags used by showBottomStatusIfOffline and
     * by the wifi success path.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener =
            new OnlineStaController.OnlineStatusChangeListener() {
                @Override
                public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
                    isNetNormal = appStatus.isNetNormal();
                    isWatchOnLine = watchStatus.isWatchOnLine();
                    isWatchLowPower = watchStatus.isWatchLowPowerNotNet();
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from both the time format screen and the time zone screen; 10001
        // reloads the data flow limit when the presenter exists.
        switch (requestCode) {
            case 1:
                handleTimeAspectResult(data);
                break;

            case 10001:
                if (dataFlowLimitPresenter != null) {
                    dataFlowLimitPresenter.loadDataFlowLimit();
                }
                break;
            default:
                break;
        }

    }


    /**
     * True only when the telcos string is exactly one of the three listed codes; a missing account
     * or an empty string gives false.
     */
    private boolean isSupportedTelcoAccount() {
        if (currentWatchAccount == null) {
            return false;
        }

        String telcos = currentWatchAccount.getTelcos();
        LogUtil.d(TAG, "telcos:" + telcos);

        if (TextUtils.isEmpty(telcos)) {
            return false;
        }

        return telcos.equals("46000") || telcos.equals("46002") || telcos.equals("46007");
    }


    /**
     * The confirm button sets volteSwitchValue to 1, logs the event and saves. Cancel only returns
     * the button to off and closes the dialog, so nothing is saved.
     */
    private void showVolteWarningDialog() {
        CharSequence title = getText(R.string.sweet_tip);
        CharSequence content = getText(R.string.volte_waring_tip_text);
        CharSequence cancel = getText(R.string.cancel);
        CharSequence confirm = getText(R.string.open);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancel, confirm);
        bean.setContentTextGravity(Gravity.LEFT);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View LeftView) {
                volteSwitchButton.setCheckedNoCallback(false);
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog, View RightView) {
                volteSwitchValue = 1;
                recordSwitchBehavior(WatchSettingForI11Activity.this, R.id.sb_volte_switch, 1);
                changeSwitch(14);
                dialog.dismiss();
            }
        });

        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Asks for switches of type 3 for this watch. The local list arrives through the listener and
     * the network list through onNext, and both go to applySwitchList. On a network error, the
     * wifi row is redrawn from whatever the local pass stored.
     */
    private void loadSwitches() {
        if (TextUtils.isEmpty(currentWatchId)) {
            LogUtil.w(TAG, "currentWatchId=null");
            return;
        }
        SwitchParam switchParam = new SwitchParam();
        switchParam.setWatchId(currentWatchId);
        switchParam.setType(3);

        AppSwitchApi.getSwitchBeanLocalThenNet(getApplicationContext(), switchParam, new IAppSwitchService.LocalSwitchListListener() {
            @Override
            public void onLocalSwitchListListener(List<SwitchBean> listSwitch) {
                LogUtil.d("Local wifiConnectSwitchList:" + listSwitch);
                applySwitchList(listSwitch);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<List<SwitchBean>>() {
            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                refreshWifiConnectSwitch();
            }

            @Override
            public void onNext(List<SwitchBean> switchBeanList) {
                LogUtil.d(TAG, "net wifiConnectSwitchList: " + switchBeanList);

                applySwitchList(switchBeanList);
            }
        });

    }

    /**
     * Picks the entry with switch id 1200, so a later duplicate replaces an earlier one; a list
     * without it keeps the previous bean. It then caches whether the bean's status equals 0 for
     * this watch and redraws the row.
     */
    private void applySwitchList(List<SwitchBean> switchBeanList) {
        if (switchBeanList == null) {
            LogUtil.w(TAG, "switchBeanList = null");
            return;
        }
        for (SwitchBean switchBean : switchBeanList) {
            if (switchBean == null) {
                continue;
            }

            Integer switchId = switchBean.getSwitchId();
            if (switchId != null && switchId == 1200) {
                currentWifiConnectSwitch = switchBean;
            }
        }

        // 灭屏情况下保持wifi连接开关
        if (currentWifiConnectSwitch != null) {
            boolean wifiConnectToHot = Integer.valueOf(0).equals(currentWifiConnectSwitch.getSwitchStatus());
            sharedController.setCurrentWifiSwitch(currentWatchId, wifiConnectToHot);

            refreshWifiConnectSwitch();
        }

    }

    /**
     * 账号数据发生变化
     *
     * @param updateWatchAccount 变更后的账号数据
     */
    private void onWatchAccountChanged(WatchAccount updateWatchAccount) {
        LogUtil.i(TAG, "WatchAccount数据表发生变化...");
        String watchId = updateWatchAccount.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "注意，手表Id为空！！！");
            return;
        }

        if (!watchId.equals(currentWatchId)) {
            LogUtil.i(TAG, "非当前表的数据变化");
            return;
        }

        currentWatchAccount = updateWatchAccount;
        initSettings();
    }


    /**
     * Reads type-3 switches from local storage only and applies them as loadSwitches does; an
     * error is only logged.
     */
    private void reloadLocalSwitches() {

        AppSwitchApi.getSwitchListLocalSync(getApplicationContext(), currentWatchId, 3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<SwitchBean>>() {
                    @Override
                    public void onNext(List<SwitchBean> switchBeanList) {
                        super.onNext(switchBeanList);
                        LogUtil.d("local wifi switchList:" + switchBeanList);
                        applySwitchList(switchBeanList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.w("dealWiFiSwitchChange error:" + e);
                    }
                });
    }


    /**
     * 时区设置
     */
    private void updateTimeZoneName(){
        if(timeZoneText == null){
            return;
        }
        if(currentWatchAccount.getGlobalTimeZone() == null){
            return;
        }
        String timeZone = currentWatchAccount.getGlobalTimeZone();
        if(timeZone == null){
            LogUtil.d("TimeZone is null");
            return;
        }
        for(TimeZone item : timeZoneList){
            if(timeZone.equals(item.getZoneValue())){
                    String timeZoneName = item.getZoneName();

                    timeZoneText.setText(timeZoneName);
                    break;
                }
            }
    }

    /**
     * 初始化时区开关
     */
    private void initTimeZoneSwitch(){
        if(currentWatchAccount != null){
            if(currentWatchAccount.getAutoTimeZoneSwitch() == null || currentWatchAccount.getAutoTimeZoneSwitch().intValue() == 1){
                timeZoneSwitchButton.setCheckedNoAnimAndNoCallBack(true);
            }else{
                timeZoneSwitchButton.setCheckedNoAnimAndNoCallBack(false);
            }
        }
        timeZoneSwitchButton.setOnCheckedChangeListener(checkedChangeListener);
        updateTimeZoneState();

    }

    /**
     * While automatic time zone is on, the row loses its arrow, cannot be clicked and shows
     * lighter gray text; when it is off, the arrow and clickability come back.
     */
    private void updateTimeZoneState(){
        if(timeZoneSwitchButton.isChecked()){

            timeZoneText.setCompoundDrawables(null,null,null,null);//设置箭头为空
            timeZoneItemLayout.setClickable(false);
            //设手表时区名称为灰色
            timeZoneText.setTextColor(getResources().getColor(R.color.gray_999999));
        }else {
            Drawable drawable = getResources().getDrawable(R.drawable.list_icon_arrow);
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set to
            // its minimum size first, or the arrow has no size.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            timeZoneText.setCompoundDrawables(null,null, drawable,null);//重新设置箭头
            timeZoneItemLayout.setClickable(true);
            //设手表时区名称为灰色
            timeZoneText.setTextColor(getResources().getColor(R.color.gray_666666));
        }
        updateTimeZoneName();
    }
    /**
     * 时区开关状态变化
     * @param isOpen 是否开启
     */
    private void onTimeZoneSwitchChanged(boolean isOpen) {
        switchType = 16;
        changeSwitch(16);
    }
    /**
     * One listener serves all four switches and routes by view id. Only the wifi branch logs its
     * behavior here; VoLTE logs inside its own handlers.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d(TAG, "buttonView:" + buttonView + " isChecked:" + isChecked);
            int viewId = buttonView.getId();

            if (viewId == R.id.sb_wifi_connect_switch) {
                onWifiConnectSwitchChanged(isChecked);
                // Logged for every wifi toggle, including ones that onWifiConnectSwitchChanged
                // then rejects or reverts.
                recordSwitchBehavior(WatchSettingForI11Activity.this, R.id.sb_wifi_connect_switch, isChecked ? Constants.WatchSwitch.CLOSE : Constants.WatchSwitch.OPEN);
            } else if (viewId == R.id.sb_net_4g_switch) {
                onNet4gSwitchChanged(isChecked);
            } else if (viewId == R.id.sb_volte_switch) {
                onVolteSwitchChanged(isChecked);
            } else if (viewId == R.id.sb_time_zone){
                onTimeZoneSwitchChanged(isChecked);
            } else {
                LogUtil.i(TAG, "Unknown switch button id...");
            }
        }
    };

    /**
     * Reads the stored module switch for itemId. A display of 0 shows the row and any other value
     * hides it, while a null switch or a failed read falls back to defaultShow. showListener runs
     * after visibility is set in both cases.
     */
    private void checkItemShow(final View itemView, WatchAccount watchAccount, int itemId, final boolean defaultShow, final ItemShowListener showListener) {
        LogUtil.d(TAG, "checkItemShow moduleType:" + itemId + " defaultShow:" + defaultShow);

        Observable<ModuleSwitch> observable = ModuleSwitchApi.
                getModuleSwitchByModuleFromDBSync(itemId, watchAccount, context);

        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ModuleSwitch>() {
                    @Override
                    public void onNext(ModuleSwitch moduleSwitch) {
                        super.onNext(moduleSwitch);
                        LogUtil.d(TAG, "checkItemShow moduleSwitch:" + moduleSwitch);
                        if (moduleSwitch == null) {
                            itemView.setVisibility(defaultShow ? View.VISIBLE : View.GONE);
                        } else {
                            itemView.setVisibility(moduleSwitch.getDisplay() == 0 ? View.VISIBLE : View.GONE);
                        }
                        if (showListener != null) {
                            showListener.onItemShow(itemView);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e(TAG, "checkItemShow error:" + e);
                        itemView.setVisibility(defaultShow ? View.VISIBLE : View.GONE);
                        if (showListener != null) {
                            showListener.onItemShow(itemView);
                        }
                    }
                });
    }

    /**
     * Logs a custom event with the switch status as text in a "status" column. The event tag
     * depends on the button id, and any other id is only logged as invalid.
     */
    public static void recordSwitchBehavior(Context context, int buttonId, int switchStatus)
    {
        HashMap<String, String> columnMap = new HashMap<>();
        columnMap.put("status", String.valueOf(switchStatus));
        if (buttonId == R.id.sb_volte_switch) {
            BehaviorUtil.customEvent(context, VOLTE_BEHAVIOR_TAG, BEHAVIOR_MODULE,null, columnMap);

        } else if (buttonId == R.id.sb_wifi_connect_switch) {
            BehaviorUtil.customEvent(context, WIFI_BEHAVIOR_TAG, BEHAVIOR_MODULE, null,columnMap);

        } else {
            LogUtil.i("invalid behavior type");
        }

    }
}
