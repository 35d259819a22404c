/*
 * Settings screen for one watch model covering four settings: VoLTE, the 4G network mode, the
 * screen-off Wi-Fi connection switch and the time format. It also offers an optional data-flow
 * limit entry. onCreate binds the views, reads the current WatchAccount and the locally stored
 * Wi-Fi switch row, and fills every control. It then asks the server for the Wi-Fi switch and asks
 * DataFlowLimitPresenter whether to show the data-flow entry. Toggling VoLTE or network mode
 * records switchType and calls the inherited changeSwitch. The getParam, saveSuccessed and
 * saveFaile overrides read switchType to apply or roll back that one change. The Wi-Fi switch is
 * sent directly through ThirdAppForbidImpl. A DaoListener refreshes the controls when database
 * rows for the current watch change.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.thirdappforbid.impl.ThirdAppForbidImpl;
import com.brirevan.watch.shared.Constants;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.watchsetting.controller.WatchSettingSharedController;
import com.brirevan.watch.view.watchsetting.presenter.DataFlowLimitPresenter;
import com.brirevan.watch.view.watchsetting.presenter.IDataFlowLimitView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Extends BabySetBaseActivity, whose changeSwitch is called here with the same code stored in
 * switchType (14 or 15). The three overrides at the end of the class then act on that single
 * pending change.
 */
public class WatchSettingForI11Activity extends BabySetBaseActivity {

    /**
     * TAG
     */
    private static final String TAG = "WatchSettingForI11Activ";

    // Context对象
    private Context          context;

    // 当前账号对象
    private WatchAccount     currentWatchAccount;

    // 当前的手表标识
    private String           currentWatchId;

    // 是否是中国移动运营商
    private boolean          isChinaMobile;

    // 4G开关
    @Bind(R.id.sb_net_4g_switch)
    SwitchButton             net4gSwitchSB;

    // volte开关
    @Bind(R.id.sb_volte_switch)
    SwitchButton             volteSwitchSB;

    // 网络模式设置的描述信息
    @Bind(R.id.tv_net_mode_setting_text)
    TextView                 netModeSettingContentTv;

    // volte设置的描述信息
    @Bind(R.id.tv_volte_setting_text)
    TextView                 volteSettingContentTv;

    // 底部提示框icon
    @Bind(R.id.normal_hint_iv)
    ImageView                bottomTipIv;

    // 底部提示框整体布局
    @Bind(R.id.rl_module_hint3)
    RelativeLayout           bottomTipContentLayout;

    // 底部提示框的提示内容
    @Bind(R.id.normal_hint)
    TextView                 bottomTipContentTv;

    // 底部提示框布局
    @Bind(R.id.rl_normal_hint)
    RelativeLayout           bottomTipLayout;

    // 当前手表的时间制式
    @Bind(R.id.tv_watch_setting_time_aspect)
    TextView                 currentTimeAspectTv;

    // 用于更新当前设置的值
    private int              switchType;

    // 网络模式
    private Integer          currentNetMode;

    // 是否开启volte功能
    private Integer          currentVolteSwitch;

    // 是否需要显示底部提示框
    private boolean          isNeedShowBottomTip;

    // 当前手表的wifi连接数据对象
    private DbFunctionSwitch currentWifiConnectSwitch;

    // 是否是第一次展示底部提示框
    private boolean          isFirstTime;

    // 在线状态提示控制器
    private OnlineAlertViewController onlineAlertViewController;

    /**
     * Set only by onlineStatusListener; read by initWatchAppState and by the Wi-Fi update's
     * success callback.
     */
    private boolean isAppOnLine;

    private boolean isWatchOnLine;

    private boolean isWatchLowPower;

    // app、手表是否在线 Listener
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController
            .OnlineStatusListener() {
        // Keeps the three flags for later checks. It rewrites the bottom tip only while
        // isFirstTime is true, so only the first status after create, or after returning from the
        // time format screen, changes the tip text. Offline takes priority over low power.
        @Override
        public void onlineStatusChanged(boolean isAppOnLine, boolean isWatchOnline,
                boolean isWatchLowPower) {
            WatchSettingForI11Activity.this.isAppOnLine = isAppOnLine;
            WatchSettingForI11Activity.this.isWatchOnLine = isWatchOnline;
            WatchSettingForI11Activity.this.isWatchLowPower = isWatchLowPower;

            if (!isWatchOnline) {
                if (isFirstTime) {
                    bottomTipContentTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    bottomTipIv.setBackgroundResource(R.drawable.message_power);
                    bottomTipContentLayout.setBackgroundResource(R.drawable.three_status_bg_yellow);
                    isFirstTime = false;
                }
            } else if (isWatchLowPower) {
                if (isFirstTime) {
                    bottomTipContentTv.setText(getString(R.string.alert_third_status_watch_low_power));
                    bottomTipIv.setBackgroundResource(R.drawable.message_power);
                    bottomTipContentLayout.setBackgroundResource(R.drawable.three_status_bg_yellow);
                    isFirstTime = false;
                }
            } else {
                if (isFirstTime) {
                    bottomTipContentTv.setText(getString(R.string.alert_third_status_watch_set_success));
                    bottomTipIv.setBackgroundResource(R.drawable.message_reminder);
                    bottomTipContentLayout.setBackgroundResource(R.drawable.three_status_bg_blue);
                    isFirstTime = false;
                }
            }
        }
    };

    // 监听手表、数据、功能开关，相关数据发生变化时及时更新UI
    private DaoListener daoListener = new DaoListener() {
        // Database change callbacks may bring other row types or null; only WatchAccount and
        // DbFunctionSwitch rows are handled.
        @Override
        public void onDataChanged(Object obj) {
            if (obj != null) {
                if (obj instanceof WatchAccount) {
                    dealWatchAccountChange((WatchAccount)obj);
                } else if (obj instanceof DbFunctionSwitch) {
                    dealDbFunctionSwitchChange((DbFunctionSwitch)obj);
                }
            }
        }
    };

    // 开关按钮监听器
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A single listener serves all three switches, so the branch is picked by the id of
            // the button that changed.
            switch (buttonView.getId()) {
                case R.id.sb_volte_switch:
                    changeVolteSwitch(isChecked);
                    break;

                case R.id.sb_net_4g_switch:
                    change4GNetSwitch(isChecked);
                    break;

                case R.id.sb_wifi_connect_switch:
                    changeWifiConnectSwitch(isChecked);

                    // The logged value uses the same mapping as changeWifiConnectSwitch: checked
                    // gives CLOSE and unchecked gives OPEN.
                    WatchSetBeh.switchEvent(WatchSettingForI11Activity.this,
                            R.id.sb_wifi_connect_switch, (isChecked ? Constants.WatchSwitch.CLOSE : Constants.WatchSwitch.OPEN));
                    break;

                default:
                    LogUtil.i(TAG, "Unknown switch button id...");
                    break;
            }
        }
    };

    @Bind(R.id.tv_wifi_connect_switch)
    TextView wifiConnectTv;

    @Bind(R.id.ll_wifi_connect_switch)
    LinearLayout wifiConnectLayout;

    @Bind(R.id.sb_wifi_connect_switch)
    SwitchButton wifiConnectSB;

    private WatchSettingSharedController currentSettingShared;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    @Bind(R.id.tv_flow_control_count)
    TextView mTvFlowLimitCount;

    @Bind(R.id.ll_flow_control_layout)
    LinearLayout mFlowControlLayout;

    private String  mWatchId;

    private DataFlowLimitPresenter mDataFlowLimitPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initVar, because ButterKnife.bind inside it looks up views
        // in this layout.
        setContentView(R.layout.activity_watch_setting_for_i11);
        initVar();
        initView();

        // The local Wi-Fi row was already applied in initVar. This server call can replace it and
        // redraw the switch when it returns.
        getWifiSwitchFromServer();
        initDataFlowView();
    }

    private void initDataFlowView() {
        // 默认先不显示入口
        mFlowControlLayout.setVisibility(View.GONE);
        // mWatchId comes from AccountUtil and is used only by the data-flow presenter; the rest of
        // the screen uses currentWatchId.
        mWatchId = AccountUtil.getWatchId(getApplicationContext());
        mDataFlowLimitPresenter = new DataFlowLimitPresenter(new IDataFlowLimitView() {
            @Override
            public void showDataListView(List<Integer> flowPkgInfoList) {
            }

            @Override
            public String getWatchId() {
                return mWatchId;
            }

            @Override
            public void refreshDataFlowLimitCount(int limitValue) {
                // The presenter turns the raw limit value into display text.
                mTvFlowLimitCount.setText(DataFlowLimitPresenter
                        .getDataFlowCountStr(getApplicationContext(), limitValue));
            }

            @Override
            public void saveSuccess() {
            }

            @Override
            public void showDataFlowSettingEntrance(boolean needShow) {
                // The current limit is fetched only when the entry is shown, so a hidden entry
                // triggers no extra request.
                if (needShow) {
                    mFlowControlLayout.setVisibility(View.VISIBLE);
                    mDataFlowLimitPresenter.getCurrentDataFlowLimit();
                }else {
                    mFlowControlLayout.setVisibility(View.GONE);
                }
            }
        }, this);
        // Until the presenter answers through showDataFlowSettingEntrance, the entry stays hidden
        // as set above.
        mDataFlowLimitPresenter.showFlowSettingEntrance();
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
        // The DAO listener is removed before unbinding the views, so database changes stop
        // reaching controls that are about to become null.
        DaoObserver.unRegist(daoListener);
        ButterKnife.unbind(this);
        onlineAlertViewController.destroy();
        super.onDestroy();

        if (null != mDataFlowLimitPresenter) {
            mDataFlowLimitPresenter.onDestroy();
        }
    }

    /** 初始化变量 */
    private void initVar() {
        // Must come first, because every later step here reads bound views such as
        // watchAppStateView and wifiConnectSB.
        ButterKnife.bind(this);
        DaoObserver.regist(daoListener);
        isFirstTime = true;
        context = this;
        currentSettingShared = new WatchSettingSharedController(context);
        // Fills currentWatchAccount and currentWatchId, which each following step reads. When the
        // activity finishes here, the remaining steps still run and fall back to their
        // null-account defaults.
        initCurrentAccountData();
        // Loads the stored Wi-Fi row first so initWifiConnectSBState can draw the switch before
        // the server replies.
        getWifiSwitchFromLocal();
        initWifiConnectSBState();
        startOnLineTip();
        updateSetting();

        isChinaMobile = isChinaMobile();
    }

    /** 初始化WatchAccount相关的数据 */
    private void initCurrentAccountData() {
        // finish() only schedules the close and does not return, so each check below returns
        // after calling it.
        currentWatchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (currentWatchAccount == null) {
            finish();
            return;
        }
        currentWatchId = currentWatchAccount.getWatchId();
        if (currentWatchId == null) {
            finish();
        }
    }

    /** 初始化View */
    private void initView() {
        wifiConnectSB.setOnCheckedChangeListener(onCheckedChangeListener);
        net4gSwitchSB.setOnCheckedChangeListener(onCheckedChangeListener);
        volteSwitchSB.setOnCheckedChangeListener(onCheckedChangeListener);
        // isNeedShowBottomTip is false on a fresh create, so the bottom tip starts hidden; it is
        // set only after returning from the time format screen.
        bottomTipLayout.setVisibility(isNeedShowBottomTip ? View.VISIBLE : View.GONE);
        // The Wi-Fi row is shown for the I11 and I12 models. initWifiConnectSBState may later
        // change its visibility from the row's display value.
        wifiConnectLayout.setVisibility(FunSupportUtil.isI11(context) || FunSupportUtil.isI12(context) ? View.VISIBLE : View.GONE);
        initVolteTipText();
        initNetModeTipText();
        initWifiConnectText();
    }

    /** 初始化volte提示文字信息 */
    private void initVolteTipText() {
        final CharSequence primaryTipText = getText(R.string.watch_setting_volte_call);
        final int primaryTipTextLength = primaryTipText.length();

        final CharSequence subTipText = getText(R.string.watch_setting_volte_call_sub);
        final int subTipTextLength = subTipText.length();

        final SpannableString ss = new SpannableString(primaryTipText);
        // The first span's end is taken from the length of the sub text, not the primary text.
        // setSpan throws IndexOutOfBoundsException when an end passes the string length, so the
        // sub text must not be longer than the primary text.
        ss.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_17sp), 0, subTipTextLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_sub_text), subTipTextLength, primaryTipTextLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        volteSettingContentTv.setText(ss);
    }

    /** 初始化网络模式提示文字信息 */
    private void initNetModeTipText() {
        final CharSequence primaryTipText = getText(R.string.watch_setting_open_4g);
        final int primaryTipTextLength = primaryTipText.length();

        final SpannableString ss = new SpannableString(primaryTipText);
        // A single span covers the whole string, so the network mode label uses one style
        // throughout.
        ss.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_17sp), 0, primaryTipTextLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        netModeSettingContentTv.setText(ss);
    }

    private void initWifiConnectText() {
        final CharSequence primaryTipText = getText(R.string.wifi_connect_when_screen_extinguish_all);
        final CharSequence subTipText = getText(R.string.wifi_connect_when_screen_extinguish);
        final int primaryTipTextLength = primaryTipText.length();
        final int subTipTextLength = subTipText.length();

        final SpannableString ss = new SpannableString(primaryTipText);
        // The split uses the sub text's length. For example, with a 30-character primary text and
        // an 8-character sub text, characters 0 to 7 get the 17sp style and 8 to 29 get the sub
        // style.
        ss.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_17sp), 0, subTipTextLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_sub_text), subTipTextLength, primaryTipTextLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        wifiConnectTv.setText(ss);
    }

    /**
     * 设置volte功能
     *
     * @param isChecked
     *            是否开启
     */
    private void changeVolteSwitch(boolean isChecked) {
        // switchType is set before any dialog appears, so getParam and saveFaile already know the
        // pending change is VoLTE.
        switchType = 14;
        if (isChecked) {
            // Turning VoLTE on waits for the warning dialog to be confirmed; turning it off saves
            // right away.
            showVolteWarningDailog();
        } else {
            currentVolteSwitch = 0;
            WatchSetBeh.switchEvent(this, R.id.sb_volte_switch, 0);
            changeSwitch(14);
        }
    }

    /**
     * 手动改变Wi-Fi连接开关，直接修改后台数据
     *
     * @param isChecked boolean
     */
    private void changeWifiConnectSwitch(boolean isChecked) {
        // Without a known server row there is nothing to update, so the switch is forced off and a
        // failure toast is shown.
        if (currentWifiConnectSwitch == null) {
            initWatchAppState();
            wifiConnectSB.setCheckedNoAnimAndNoCallBack(false);
            ToastUtil.toastNormal(getString(R.string.modify_failed_error_code), Toast.LENGTH_SHORT);
            return;
        }

        // Checked maps to CLOSE, which matches setWifiConnectSB, where the switch is checked
        // exactly when the status equals CLOSE.
        int switchStatus = (isChecked ? Constants.WatchSwitch.CLOSE : Constants.WatchSwitch.OPEN);
        // The status from before the tap is kept so the row can be put back if the change is
        // refused or fails.
        final int previousStatus = currentWifiConnectSwitch.getSwitchStatus();
        currentWifiConnectSwitch.setSwitchStatus(switchStatus);

        // A display value of 2 means the row is shown but locked. The switch is forced checked and
        // the server's tip, or a fallback text when the tip is empty, is shown instead of sending
        // the update. The previous status is put back on the row.
        Integer status = currentWifiConnectSwitch.getDisplay();
        if (status != null && status == 2) {
            String tipName = currentWifiConnectSwitch.getTips();
            tipName = TextUtils.isEmpty(tipName) ? getResources().getString(R.string.unknown_reson_can_not_modify_switch) : tipName;

            wifiConnectSB.setCheckedNoAnimAndNoCallBack(true);
            currentWifiConnectSwitch.setSwitchStatus(previousStatus);
            showTipDialg(tipName);
            return;
        }

        // The request bean copies the row's id, watch id and update status, together with the new
        // status just set on the row.
        FunctionSwitchBean switchBean = new FunctionSwitchBean();
        switchBean.setSwitchId(currentWifiConnectSwitch.getSwitchId());
        switchBean.setSwitchStatus(currentWifiConnectSwitch.getSwitchStatus());
        switchBean.setUpdateStatus(currentWifiConnectSwitch.getUpdateStatus());
        switchBean.setWatchId(currentWifiConnectSwitch.getWatchId());

        ThirdAppForbidImpl.getInstance(context).updateFunctionSwitchAsync(switchBean)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        // On failure, the UI switch is rebuilt from currentWifiConnectSwitch. Its
                        // status was already changed locally above; the previous status is put
                        // back afterwards.
                        initWatchAppState();
                        setWifiConnectSB();
                        if (wifiConnectSB != null) {
                            // The row still holds the new status at this point, so the switch
                            // shows its opposite. Example: a tap to checked set the status to
                            // CLOSE; CLOSE != CLOSE is false, so the switch returns to unchecked.
                            wifiConnectSB.setCheckedNoAnimAndNoCallBack(currentWifiConnectSwitch.getSwitchStatus()
                                    != Constants.WatchSwitch.CLOSE.intValue());
                        }
                        currentWifiConnectSwitch.setSwitchStatus(previousStatus);
                        LogUtil.i(TAG, "updateFunctionSwitchAsync 出现异常，错误码 -->> " + codeWapper.code);
                        ToastUtil.toastNormal(getString(R.string.modify_failed_error_code) + "(" + codeWapper.code + ")",
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(Object aBoolean) {
                        // On success the local row keeps the new status; only the bottom tip check
                        // runs.
                        initWatchAppState();
                        LogUtil.i(TAG, "updateFunctionSwitchAsync成功");
                        if (bottomTipLayout != null && isAppOnLine && isWatchOnLine && isWatchLowPower) {
                            bottomTipLayout.setVisibility(View.VISIBLE);
                            isNeedShowBottomTip = false;
                        }
                    }
                });
    }

    /**
     * 初始化应用、手表状态，有异常就显示提示框
     */
    private void initWatchAppState() {
        // The tip is shown only when the app is online and the watch is offline or low on power.
        // Example: app online, watch online, low power gives true && !(true && false), which is
        // true.
        if (bottomTipLayout != null && isAppOnLine && !(isWatchOnLine && !isWatchLowPower)) {
            bottomTipLayout.setVisibility(View.VISIBLE);
            isNeedShowBottomTip = false;
        }
    }

    private void showTipDialg(String tipStr) {
        Resources resource = getResources();
        String title = resource.getString(R.string.warm_tip);
        String content = tipStr;
        String leftButtonText = resource.getString(R.string.cancel);
        String rightButtonText = resource.getString(R.string.shake_switch_dialog_ok);

        // The right button closes the dialog and opens WatchVersionActivity; the left button only
        // closes it.
        DialogUtil.showDialog(DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(title,
                content, Gravity.LEFT, leftButtonText, rightButtonText, new DButtonDialogBean
                .OnClickListener() {

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                Intent intent = new Intent(context, WatchVersionActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        }), false));
    }

    /**
     * 切换设置联通3G2G/移动2G
     *
     * @param isChecked
     *            是否开启切换
     */
    private void change4GNetSwitch(boolean isChecked) {
        // Checked always saves mode 0. Unchecked saves 2 when isChinaMobile is true and 1
        // otherwise. updateNetworkMode reverses this mapping.
        switchType = 15;
        if (isChecked) {
            currentNetMode = 0;
            changeSwitch(15);
            if (isChinaMobile) {
                BehaviorUtil.clickEvent(this, getString(R.string.watch_net_mode_title_4G_2G));
            } else {
                BehaviorUtil.clickEvent(this, getString(R.string.watch_net_mode_title_4G_3G_2G));
            }
        } else {
            if (isChinaMobile) {
                currentNetMode = 2;
                BehaviorUtil.clickEvent(this, getString(R.string.watch_net_mode_title_2G));
            } else {
                currentNetMode = 1;
                BehaviorUtil.clickEvent(this, getString(R.string.watch_net_mode_title_3G_2G));
            }
            changeSwitch(15);
        }
    }

    /** 更新设置信息 */
    private void updateSetting() {
        // Each of the three updates reads currentWatchAccount, so this is run again whenever a new
        // account row for this watch arrives.
        updateVolteSwitch();
        updateTimeAspect();
        updateNetworkMode();
    }

    /** 初始化Wi-Fi连接开关的状态 */
    private void initWifiConnectSBState() {
        // These views are null after unbind, and this method is also reached from network
        // callbacks that may return later.
        if (wifiConnectLayout == null || wifiConnectSB == null) {
            return;
        }

        // With no row, the layout is shown and the switch uses the value cached per watch id in
        // WatchSettingSharedController.
        if (currentWifiConnectSwitch == null) {
            wifiConnectLayout.setVisibility(View.VISIBLE);
            boolean wifiConnectSwitch = currentSettingShared.getCurrentWifiSwitch(currentWatchId);
            wifiConnectSB.setCheckedNoAnimAndNoCallBack(wifiConnectSwitch);
            return;
        }

        Integer status = currentWifiConnectSwitch.getDisplay();
        // A null display value leaves the layout's visibility unchanged and only sets the switch
        // state.
        if (status == null) {
            setWifiConnectSB();
            return;
        }

        // Display 0 shows the row with its real state, 1 hides it, and 2 shows it forced checked.
        // Value 2 also blocks edits in changeWifiConnectSwitch.
        switch (status) {
            case 0:
                wifiConnectLayout.setVisibility(View.VISIBLE);
                setWifiConnectSB();
                break;

            case 1:
                wifiConnectLayout.setVisibility(View.GONE);
                break;

            case 2:
                wifiConnectLayout.setVisibility(View.VISIBLE);
                wifiConnectSB.setCheckedNoAnimAndNoCallBack(true);
                break;

            default:
                LogUtil.i(TAG, "Unknown function status...");
                break;
        }
    }

    /** 设置Wi-Fi连接开关 */
    private void setWifiConnectSB() {
        if (wifiConnectSB == null) {
            return;
        }

        // Both a missing row and a missing status default to checked.
        if (currentWifiConnectSwitch == null) {
            wifiConnectSB.setCheckedNoAnimAndNoCallBack(true);
            return;
        }

        Integer sw = currentWifiConnectSwitch.getSwitchStatus();
        if (sw == null) {
            wifiConnectSB.setCheckedNoAnimAndNoCallBack(true);
            return;
        }

        wifiConnectSB.setCheckedNoAnimAndNoCallBack(Constants.WatchSwitch.CLOSE.equals(sw));
    }

    /**
     * 处理时间设置的返回数据
     *
     * @param data
     *            传递过来的数据
     */
    private void dealTimeSpectOnActivityResult(Intent data) {
        // Resetting isFirstTime lets the next online status callback rewrite the bottom tip text.
        isFirstTime = true;
        if (data != null) {
            // The time format screen returns its show-tip choice in the isShow extra; no data
            // means the tip is hidden.
            isNeedShowBottomTip = data.getBooleanExtra("isShow", false);
        } else {
            isNeedShowBottomTip = false;
        }
        if (isNeedShowBottomTip) {
            bottomTipLayout.setVisibility(View.VISIBLE);
        } else {
            bottomTipLayout.setVisibility(View.GONE);
        }
    }

    /** 更新网络模式 */
    private void updateNetworkMode() {
        if (net4gSwitchSB == null) {
            return;
        }

        if (currentWatchAccount == null) {
            net4gSwitchSB.setCheckedNoAnimAndNoCallBack(true);
            return;
        }

        Integer networkMode = currentWatchAccount.getNetworkMode();
        if (networkMode == null) {
            net4gSwitchSB.setCheckedNoAnimAndNoCallBack(true);
            return;
        }

        // Example: mode 1 shows checked when isChinaMobile is true and unchecked otherwise. A
        // value outside 0 to 2 leaves the switch unchanged and only logs.
        switch (networkMode) {
            case 0:
                net4gSwitchSB.setCheckedNoAnimAndNoCallBack(true);
                break;

            case 1:
                if (isChinaMobile) {
                    net4gSwitchSB.setCheckedNoAnimAndNoCallBack(true);
                } else {
                    net4gSwitchSB.setCheckedNoAnimAndNoCallBack(false);
                }
                break;

            case 2:
                net4gSwitchSB.setCheckedNoAnimAndNoCallBack(false);
                break;

            default:
                LogUtil.i(TAG, "");
                break;
        }
    }

    /** 更新时间制式状态 */
    private void updateTimeAspect() {
        if (currentTimeAspectTv == null) {
            return;
        }

        if (currentWatchAccount == null) {
            currentTimeAspectTv.setText(getString(R.string.baby_watchset_time_aspect_24));
            return;
        }

        Integer timeFormat = currentWatchAccount.getTimeFormat();
        if (timeFormat == null) {
            currentTimeAspectTv.setText(getString(R.string.baby_watchset_time_aspect_24));
            return;
        }

        // Only 1 selects the 12-hour label; null, a missing account and every other value show the
        // 24-hour label.
        if (timeFormat.equals(1)) {
            currentTimeAspectTv.setText(getString(R.string.baby_watchset_time_aspect_12));
        } else {
            currentTimeAspectTv.setText(getString(R.string.baby_watchset_time_aspect_24));
        }
    }

    /** 更新VolteSwitch状态 */
    private void updateVolteSwitch() {
        if (volteSwitchSB == null) {
            return;
        }

        if (currentWatchAccount == null) {
            volteSwitchSB.setCheckedNoAnimAndNoCallBack(false);
            return;
        }
        Integer volteSwitch = currentWatchAccount.getVolteSwitch();
        if (volteSwitch == null) {
            volteSwitchSB.setCheckedNoAnimAndNoCallBack(false);
            return;
        }

        // Only 1 shows VoLTE as on; a null account, a null value and any other value show it off.
        if (volteSwitch.equals(1)) {
            volteSwitchSB.setCheckedNoAnimAndNoCallBack(true);
        } else {
            volteSwitchSB.setCheckedNoAnimAndNoCallBack(false);
        }

    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({ R.id.rl_normal_hint, R.id.ll_watch_setting_time_aspec, R.id.ll_flow_control_layout})
    public void onViewClicked(View view) {
        final int id = view.getId();
        // The click is logged for behavior tracking before it is dispatched.
        WatchSetBeh.clickEvent(this, id);

        switch (id) {
            case R.id.rl_normal_hint:
                // INVISIBLE hides the tip but keeps its space in the layout, unlike the GONE used
                // elsewhere.
                bottomTipLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.ll_watch_setting_time_aspec:
                jumpToTimeAspect();
                break;

            case R.id.ll_flow_control_layout:
                // Request code 10001 makes onActivityResult reload the data-flow limit when this
                // screen returns.
                startActivityForResult(new Intent(this, DataFlowLimitActivity.class), 10001);
                break;

            default:
                LogUtil.i(TAG, "Unknown clicked id...");
                break;
        }
    }

    /** 跳转到时间制式的界面 */
    private void jumpToTimeAspect() {
        Intent intent = new Intent(this, TimeAspectActivity.class);
        intent.putExtra("isI11", true);
        // Request code 1 routes the result to dealTimeSpectOnActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected WatchAccount getParam() {
        // Only the field matching switchType is copied onto the account. The account object itself
        // is changed in place and returned.
        if (currentWatchAccount == null) {
            return null;
        }
        currentWatchAccount.setWatchId(currentWatchId);
        if (switchType == 14) {
            currentWatchAccount.setVolteSwitch(currentVolteSwitch);
        } else if (switchType == 15) {
            currentWatchAccount.setNetworkMode(currentNetMode);
        }
        return currentWatchAccount;
    }

    @Override
    protected void saveSuccessed() {
        // After a save succeeds the tip is shown and isNeedShowBottomTip is cleared.
        if (bottomTipLayout != null) {
            bottomTipLayout.setVisibility(View.VISIBLE);
            isNeedShowBottomTip = false;
        }
    }

    @Override
    protected void saveFaile(CodeWapper code) {
        if (volteSwitchSB == null || net4gSwitchSB == null) {
            return;
        }

        LogUtil.w(TAG, "注意!!!修改相关数据失败，错误码 -->> " + code.code);

        // The switch already moved when the user tapped it, so flipping its current state without
        // a callback restores the value from before the tap.
        if (switchType == 15) {
            boolean isNet4gSwitchSB = net4gSwitchSB.isChecked();
            net4gSwitchSB.setCheckedNoAnimAndNoCallBack(!isNet4gSwitchSB);
        } else if (switchType == 14) {
            boolean isVolteSwitchSB = volteSwitchSB.isChecked();
            volteSwitchSB.setCheckedNoAnimAndNoCallBack(!isVolteSwitchSB);
        } else {
            LogUtil.e("switchType error:" + switchType);
        }
    }

    /** 开启状态展示器 */
    private void startOnLineTip() {
        Resources resources = getResources();
        String networkAlertText = resources.getString(R.string.alert_net_work_error);
        String watchOfflineAlertText = resources.getString(R.string.alert_third_status_watch_no_internet);
        String watchLowPowerAlertText = resources.getString(R.string.alert_third_status_watch_low_power);
        String watchChargingAlertTest = resources.getString(R.string.alert_third_status_watch_set_success);

        // The controller starts with the account read in initVar; its status reports arrive
        // through onlineStatusListener.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, currentWatchAccount);
        onlineAlertViewController.setNetworkErrorAlertText(networkAlertText);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineAlertText);
        onlineAlertViewController.setLowPowerAlertText(watchLowPowerAlertText);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The result code is ignored; only the request code selects the handling.
        switch (requestCode) {
            case 1:
                dealTimeSpectOnActivityResult(data);
                break;
            case 10001:
                if (mDataFlowLimitPresenter != null) {
                    mDataFlowLimitPresenter.getCurrentDataFlowLimit();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 是否为中国移动运营商
     *
     * @return true:移动运营商,false:其他运营商
     */
    private boolean isChinaMobile() {
        // True only when telcos exactly equals one of the three listed strings; a null account, or
        // a null or empty value, gives false.
        if (currentWatchAccount == null) {
            return false;
        }

        String telcos = currentWatchAccount.getTelcos();
        return !TextUtils.isEmpty(telcos)
                && (telcos.equals("46000") || telcos.equals("46002") || telcos.equals("46007"));
    }

    /** 显示开启volte功能时提示用户的警告框 */
    private void showVolteWarningDailog() {
        final CharSequence title = getText(R.string.sweet_tip);
        final CharSequence content = getText(R.string.volte_waring_tip_text);

        final CharSequence leftButtonText = getText(R.string.cancel);
        final CharSequence rightButtonText = getText(R.string.open);
        DialogUtil.showDialog(DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title, content, Gravity.CENTER,
                        leftButtonText, rightButtonText, new DButtonDialogBean.OnClickListener() {

                    @Override
                    public void onRightClick(Dialog dialog, View v) {
                        // The value is set before changeSwitch so getParam copies 1 onto the
                        // account.
                        currentVolteSwitch = 1;
                        WatchSetBeh.switchEvent(WatchSettingForI11Activity.this, R.id.sb_volte_switch, 1);
                        changeSwitch(14);
                        dialog.dismiss();
                    }

                    @Override
                    public void onLeftClick(Dialog dialog, View v) {
                        // Cancelling unchecks the switch without a callback, so onCheckedChanged
                        // does not run again.
                        volteSwitchSB.setCheckedNoCallback(false);
                        dialog.dismiss();
                    }
                }), false)
        );
    }

    /**
     * 从服务器获取功能开关列表
     */
    private void getWifiSwitchFromServer() {
        // Without a watch id there is nothing to query, and the switch keeps the state drawn from
        // the local row.
        if (TextUtils.isEmpty(currentWatchId)) {
            return;
        }

        ThirdAppForbidImpl.getInstance(getApplicationContext()).getFunctionSwitchAsync(currentWatchId, 3)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<List<DbFunctionSwitch>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errCode) {
                        // After the base error handling runs, the switch is redrawn from whatever
                        // row is held.
                        super.onHttpError(e, errCode);
                        initWifiConnectSBState();
                    }

                    @Override
                    public void onNext(List<DbFunctionSwitch> list) {
                        LogUtil.i(TAG, "功能开关列表 -->> " + list);
                        if (list != null) {
                            for (DbFunctionSwitch functionSwitch : list) {
                                if (functionSwitch != null) {
                                    Integer switchId = functionSwitch.getSwitchId();
                                    if (switchId != null) {
                                        // When several rows carry id 1200, the last one in the
                                        // list wins.
                                        if (switchId == 1200) {
                                            currentWifiConnectSwitch = functionSwitch;
                                        }
                                    }
                                }
                            }

                            if (currentWifiConnectSwitch != null && currentWifiConnectSwitch.getSwitchStatus() != null) {
                                // The cached value is true only when the status is 0.
                                // initWifiConnectSBState reads it when no row is held.
                                boolean wifiConnectSwitch = currentWifiConnectSwitch.getSwitchStatus() == 0;
                                currentSettingShared.saveCurrentWifiSwitch(currentWatchId, wifiConnectSwitch);
                            }
                            // A null list skips this redraw, so the switch keeps its earlier
                            // state.
                            initWifiConnectSBState();
                        }
                    }
                });
    }

    /**
     * 老的方式
     */
    private void getWifiSwitchFromServerOld() {
        if (TextUtils.isEmpty(currentWatchId)) {
            return;
        }
        // Unlike getWifiSwitchFromServer, this call passes no second argument and does not update
        // the cached value.
        ThirdAppForbidImpl.getInstance(context).getFunctionSwitchAsync(currentWatchId)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<List<DbFunctionSwitch>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errCode) {
                        super.onHttpError(e, errCode);
                        initWifiConnectSBState();
                    }

                    @Override
                    public void onNext(List<DbFunctionSwitch> list) {
                        LogUtil.i(TAG, "功能开关列表 -->> " + list);
                        if (list != null) {
                            for (DbFunctionSwitch functionSwitch : list) {
                                if (functionSwitch != null) {
                                    Integer switchId = functionSwitch.getSwitchId();
                                    if (switchId != null) {
                                        if (switchId == 1200) {
                                            currentWifiConnectSwitch = functionSwitch;
                                        }
                                    }
                                }
                            }
                            initWifiConnectSBState();
                        }
                    }
                });
    }

    /** 从数据库中获取手表的Wi-Fi连线开关的状态 */
    private void getWifiSwitchFromLocal() {
        if (TextUtils.isEmpty(currentWatchId)) {
            return;
        }

        // May return null. initWifiConnectSBState then falls back to the value cached in
        // WatchSettingSharedController.
        currentWifiConnectSwitch = ThirdAppForbidImpl.getInstance(context).queryBySwitchId(1200, currentWatchId);
    }

    /**
     * 处理WatchAccount数据表回调的数据
     *
     * @param watchAccount 回调的数据
     */
    private void dealWatchAccountChange(WatchAccount watchAccount) {
        LogUtil.i(TAG, "WatchAccount数据表发生变化...");
        String watchId = watchAccount.getWatchId();
        // Only rows for the current watch replace currentWatchAccount; rows with an empty or
        // different watch id are logged and dropped.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "注意，手表Id为空！！！");
        } else if (!watchId.equals(currentWatchId)) {
            LogUtil.i(TAG, "非当前表的数据变化");
        } else {
            currentWatchAccount = watchAccount;
            updateSetting();
        }
    }

    /**
     * 处理DbFunctionSwitch数据表回调的数据
     *
     * @param functionSwitch 回调的数据
     */
    private void dealDbFunctionSwitchChange(DbFunctionSwitch functionSwitch) {
        LogUtil.i(TAG, "DbFunctionSwitch数据表发生变化...");
        String watchId = functionSwitch.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "注意，手表Id为空！！！");
        } else if (!watchId.equals(currentWatchId)) {
            LogUtil.i(TAG, "并非当前表的数据变化");
        } else {
            Integer switchId = functionSwitch.getSwitchId();
            // Only the row with id 1200 is held in currentWifiConnectSwitch, so changes to other
            // switches of this watch are ignored.
            if (switchId != null && switchId == 1200) {
                currentWifiConnectSwitch = functionSwitch;
                initWifiConnectSBState();
            } else {
                LogUtil.i(TAG, "并非手表熄屏Wi-Fi连接开关的数据变化");
            }
        }
    }


}
