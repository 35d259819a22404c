/*
 * Runs a screen where the user starts or cancels a timed restriction on the current watch and
 * watches its countdown. On create it builds the selectable durations from a cached list,
 * preselects one, then asks the server for the live state and a fresh duration list, and listens
 * for push events and watch online changes. Every state source (local record, server reply, push,
 * timer end) goes through refreshState, which sets runningStatus, drives the countdown timer and
 * arc, then calls refreshUi to swap the idle and running panels. The action button is gated by
 * network, module switch, online status and class mode before sending an open or close request,
 * each guarded by a 10-second timeout.
 */
package com.brirevan.realtimeforbidden;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbiddenEvent;
import com.brirevan.component.api.system.AppConstantApi;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.third.behavior.realtimeforbidden.RealtimeForbiddenBeh;
import com.brirevan.realtimeforbidden.helper.RealTimeForbiddenHelper;
import com.brirevan.realtimeforbidden.service.RealTimeForbiddenServiceImpl;
import com.brirevan.realtimeforbidden.widget.ColorArcProgressBar;
import com.brirevan.realtimeforbidden.widget.RealTimeSwitchLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RealTimeForbiddenActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "RealTimeForbiddenActivity";
    /**
     * Shared-preferences key for the raw duration list string; loadRemoteConstant writes it and
     * initData reads and parses it.
     */
    private static final String TIME_LIST_KEY = "realtime_forbidden_timelist";

    /**
     * 分段选择控件
     */
    RealTimeSwitchLayout switchLayout;
    /**
     * 加载动画
     */
    LoadingDialog mLoadingDialog;
    /**
     * 倒计时文本
     */
    TextView tvCountdown;
    TextView tvOperation;
    ImageView ivSync;
    TextView tvExplain;
    RelativeLayout rlRunning;
    RelativeLayout rlExplain;
    //运行状态：0-未开启，1-计时中，2-等待同步，3-关闭同步中
    private int runningStatus = 0;
    ImageView ivCloseSync;
    TextView tvCloseSync;
    RelativeLayout rlCloseSync;

    ColorArcProgressBar arcProgressBar;

    /**
     * Holds whichever rotation was started last; startSyncRotation and startCloseRotation both
     * overwrite it, so stopAnimation must run before either one to cancel the earlier rotation.
     */
    private AnimatorSet animatorSet;
    TextView tvForbiddenHint;
    TextView tvForbiddenExplain;

    TextView tvFirstTimeHint;

    TextView tvSelect;
    RelativeLayout rlChoice;
    //模块开关显示标志，2为需要升级
    private int displayMode = 0;
    //开关提示语
    private String tips = "";
    /**
     * Non-null only while a countdown runs; cancelCountdown cancels it and sets it back to null,
     * so repeated calls do nothing.
     */
    private CountDownTimer countdownTimer;
    /**
     * Ten-second guard around an open or close request; null when no request is pending.
     */
    private CountDownTimer timeoutTimer;
    /**
     * The entry that the action button sends when opening; it comes from the stored local record,
     * else the middle of the list, else the user's latest selection.
     */
    private RealTimeForbidden currentForbidden;
    private List<RealTimeForbidden> forbiddenList;
    private SharedTool sharedTool;
    /**
     * Only the update dialog is kept in a field, so releaseDialogs can dismiss it; the low-power
     * and offline dialogs are local to their methods.
     */
    private Dialog forbiddenDialog;
    View emptyView;
    //手表在线状态：0-在线，2-低电量，3-离线
    private int onlineStatus;

    /**
     * Read once in init; every service call and the push filter use this id.
     */
    private String watchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtime_forbidden_main);
        // Registered before the network loads start, so push events that arrive while they run
        // still reach onRealTimeForbiddenEvent.
        EventBus.getDefault().register(this);
        bindViews();
        // init must run before initData because initData needs sharedTool and watchId; initData
        // must run before initView because bindList hands forbiddenList to the selector.
        init();
        initData();
        initView();
        loadForbiddenState();
        loadRemoteConstant();
        // onResume, which always follows onCreate, and onDestroy both use onlineStaController,
        // which is assigned only here.
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
        DialogUtil.dismissDialog(mLoadingDialog);
        // Rebuilds the screen from the locally stored record each time the screen returns, so the
        // countdown restarts from stored data rather than from the old timer.
        RealTimeForbidden realTimeForbidden = RealTimeForbiddenServiceImpl.getInstance(getApplicationContext()).searchLocalRealTimeForbidden(watchId);
        refreshState(realTimeForbidden, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the displayer and listener stops the shared controller from updating this
        // screen's view or writing onlineStatus after it is gone.
        EventBus.getDefault().unregister(this);
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        // Listeners are removed before cancel, and the reference is cleared, so the infinite
        // rotation stops with the screen.
        if (null != animatorSet) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        // Stops onTick from writing to views after destroy.
        cancelCountdown();
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(forbiddenDialog);
        DialogUtil.dismissDialog(mLoadingDialog);
    }


    private void bindViews() {
        switchLayout = (RealTimeSwitchLayout) findViewById(R.id.real_time_switch_layout);
        emptyView = findViewById(R.id.view_empty);
        tvFirstTimeHint = (TextView) findViewById(R.id.tv_first_time_hint);
        rlCloseSync = (RelativeLayout) findViewById(R.id.rl_close_sync);
        ivCloseSync = (ImageView) findViewById(R.id.iv_close_sync);
        tvCloseSync = (TextView) findViewById(R.id.tv_close_sync);
        tvForbiddenHint = (TextView) findViewById(R.id.tv_realtime_forbidden_hint);
        tvForbiddenExplain = (TextView) findViewById(R.id.tv_realtime_forbidden_explain);
        tvSelect = (TextView) findViewById(R.id.tv_select);
        rlChoice = (RelativeLayout) findViewById(R.id.rl_choice_realtime);
        tvOperation = (TextView) findViewById(R.id.tv_realtime_forbidden_operation);
        rlRunning = (RelativeLayout) findViewById(R.id.rl_realtime_forbidden_run);
        rlExplain = (RelativeLayout) findViewById(R.id.rl_explain);
        tvCountdown = (TextView) findViewById(R.id.tv_countdown);
        ivSync = (ImageView) findViewById(R.id.iv_sync);
        tvExplain = (TextView) findViewById(R.id.tv_explain);
        arcProgressBar = (ColorArcProgressBar) findViewById(R.id.realtime_arcProgressBar);
        netStaView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        findViewById(R.id.tv_realtime_forbidden_operation).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
    }

    private void init() {
        //初始化系统时间
        SystemDateUtil.init(this);
        //得到当前手表id
        watchId = AccountInfoApi.getCurrentWatchId(this);
        //SharedTool类,用于保存从服务端返回的最新开关列表
        sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());
        // Reads the stored switch record for module 23. With no record, displayMode stays 0 and
        // tips stays empty, so onClick never shows the update dialog.
        ModuleSwitch mModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(23, this);
        if (mModuleSwitch != null) {
            //获取升级，显示，隐藏标志
            displayMode = mModuleSwitch.getDisplay();
            //开启，关闭提示语
            tips = mModuleSwitch.getTips();
        }
    }

    /**
     * Called from onCreate, after a successful close, and when a new remote list arrives; each
     * call rebuilds forbiddenList from the stored string.
     */
    private void initData() {
        //从本地获取开关列表
        String strArray = sharedTool.getString(TIME_LIST_KEY);
        //解析获得开关列表
        forbiddenList = RealTimeForbiddenHelper.parseForbiddenList(watchId, strArray);
        //获取当前持久化对象
        RealTimeForbidden realTimeForbidden = RealTimeForbiddenServiceImpl.getInstance(getApplicationContext()).searchLocalRealTimeForbidden(watchId);
        // The local record passed here may be null, as on first use.
        forbiddenList = RealTimeForbiddenHelper.reorderDurations(realTimeForbidden, forbiddenList);
        // With a null or empty list, currentForbidden keeps its previous value, which is null on
        // first run.
        if (forbiddenList != null && forbiddenList.size() > 0) {
            // A stored record always wins over the default middle choice.
            if (realTimeForbidden != null) {
                currentForbidden = realTimeForbidden;
            } else {
                int position = 0;
                // Lower-middle index for even sizes: size 4 gives 4/2-1 = 1 (second item), size 5
                // gives 5/2 = 2 (third item).
                if (forbiddenList.size() % 2 == 0) {
                    position = forbiddenList.size()/2 - 1;
                } else {
                    position = forbiddenList.size()/2;
                }
                currentForbidden = forbiddenList.get(position);
            }
        }
    }

    private void initView() {
        //加载动画
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getResources().getString(R.string.sg_open_loading)), false);
        // The user may back out of the loading dialog; the request goes on and its callbacks still
        // dismiss the dialog.
        mLoadingDialog.setCancelable(true);
        bindItemSelected();
        bindList();


    }
    private OnlineStaController onlineStaController;
    NetStaView netStaView;
    private void initOnlineStatus(){
        onlineStaController = OnlineStaController.getInstance(this);
        //设置在线状态显示的位置
        onlineStaController.addOnlineStatusDisplayer(netStaView);
        //获取在线状态
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {

            // Low power is checked first, so a watch that is low on power and off the network
            // counts as 2, not 3.
            if (watchStatus.isWatchLowPowerNotNet()) {
                onlineStatus = 2;
            } else if (!watchStatus.isWatchOnLine()) {
                onlineStatus = 3;
            } else {
                onlineStatus = 0;
            }

        }
    };

    /**
     * 根据状态刷新UI，如果改变，取消计时器，重新设置环形进度条
     *
     * @param realTimeForbidden realTimeForbidden
     */
    private void refreshState(RealTimeForbidden realTimeForbidden, int unit) {
        // Unit is 1 from onResume, the server load and the open/close replies, and 0 from timer
        // end and push events; both branches below read remaining seconds with the same unit.
        boolean isSpaceTimeOk = (RealTimeForbiddenHelper.getRemainingSeconds(realTimeForbidden, unit) != 0);
        // Zero remaining time forces the idle state whatever the status says; status 3 is only
        // honoured while time remains.
        if (!isSpaceTimeOk  || realTimeForbidden.getStatus() == 0) {
            runningStatus = 0;
            setArcProgress(10, 0);
            cancelCountdown();
        } else if (realTimeForbidden.getStatus() == 3) {
            runningStatus = 3;
            setArcProgress(10, 0);
            cancelCountdown();
        } else {
            // isSpaceTimeOk is always true at this point; any status other than 0, 2 or 3 falls
            // through to the counting branch.
            if (isSpaceTimeOk && realTimeForbidden.getStatus() == 2) {
                //手表端已经开始开启，等待同步云端
                runningStatus = 2;
                // In the waiting state the text shows the full duration with a fixed suffix, and
                // no timer ticks.
                String currentMinute = realTimeForbidden.getDuration()+getResources().getString(R.string.real_time_time_zero);
                tvCountdown.setText(currentMinute);
                cancelCountdown();
            } else {
                runningStatus = 1;
                startCountdown(realTimeForbidden.getDuration(), RealTimeForbiddenHelper.getRemainingSeconds(realTimeForbidden, unit));
            }
        }
        // Runs after every branch, so the panels always match the runningStatus set above.
        refreshUi();
    }

    private void startCountdown(int minute, long remainingSeconds) {
        cancelCountdown();
        // Total time in milliseconds with a tick every second; for example, 90 remaining seconds
        // gives 90000 ms and about 90 ticks.
        countdownTimer = new CountDownTimer(remainingSeconds * 1000L, 1000) {
            @Override
            public void onTick(long l) {
                tvCountdown.setText(RealTimeForbiddenHelper.formatCountdown(l / 1000));
                // Progress is computed against the full duration in seconds; a 10-minute entry
                // with 300 s left calls calcPercent(600, 300). The first argument to
                // setArcProgress is the arc animation speed.
                setArcProgress(10, RealTimeForbiddenHelper.calcPercent(minute * 60, l / 1000));
            }

            @Override
            public void onFinish() {
                // At the end the stored record is read again instead of assuming idle, so
                // refreshState decides whether the screen returns to idle or shows another state.
                tvCountdown.setText(RealTimeForbiddenHelper.formatCountdown(0));
                RealTimeForbidden realTimeForbidden = RealTimeForbiddenServiceImpl.getInstance(getApplicationContext()).searchLocalRealTimeForbidden(watchId);
                refreshState(realTimeForbidden, 0);
            }
        };
        countdownTimer.start();
    }

    private void refreshUi() {
        // Idle (0) and closing (3) share the open-button layout; closing also hides the first-time
        // hint and shows the spinning close-sync row.
        if (runningStatus == 0 || runningStatus == 3) {
            cancelCountdown();
            tvForbiddenHint.setVisibility(View.VISIBLE);
            tvForbiddenExplain.setVisibility(View.VISIBLE);
            rlChoice.setVisibility(View.VISIBLE);
            tvFirstTimeHint.setVisibility(View.VISIBLE);
            rlCloseSync.setVisibility(View.GONE);
            rlRunning.setVisibility(View.GONE);
            rlExplain.setVisibility(View.GONE);
            tvOperation.setText(getResources().getString(R.string.realtime_forbidden_open));
            tvOperation.setBackgroundResource(R.drawable.realtime_forbidden_operation_bg);
            // Cancels any running rotation before the closing branch may start a new one in
            // animatorSet.
            stopAnimation();
            if (runningStatus == 3) {
                tvFirstTimeHint.setVisibility(View.GONE);
                rlCloseSync.setVisibility(View.VISIBLE);
                startCloseRotation();
                tvCloseSync.setText(getResources().getString(R.string.realtime_closing_sync));
            }
        } else {
            tvForbiddenHint.setVisibility(View.GONE);
            tvForbiddenExplain.setVisibility(View.GONE);
            rlChoice.setVisibility(View.GONE);
            rlCloseSync.setVisibility(View.GONE);
            rlRunning.setVisibility(View.VISIBLE);
            rlExplain.setVisibility(View.VISIBLE);
            tvOperation.setText(getResources().getString(R.string.realtime_forbidden_cancel));
            tvOperation.setBackgroundResource(R.drawable.realtime_forbidden_close_operation_bg);
            ivSync.setVisibility(View.GONE);
            tvExplain.setText(getResources().getString(R.string.realtime_is_running));
            // Same ordering as the idle branch: the previous rotation stops before the waiting
            // state (2) starts the sync spinner.
            stopAnimation();
            if (runningStatus == 2) {
                ivSync.setVisibility(View.VISIBLE);
                startSyncRotation();
                tvExplain.setText(getResources().getString(R.string.realtime_forbidden_sync));
            }
        }
    }

    private void setArcProgress(int time, float value) {
        // time sets the arc's animation speed; callers pass 10 and a value of 0 to reset the arc.
        arcProgressBar.setAniSpeed(time);
        arcProgressBar.setCurrentValues(value);
    }

    private void bindList() {
        switchLayout.setRealTimeForbiddenList(forbiddenList);
    }

    private void bindItemSelected() {
        // Selecting only records the entry and plays the pop animation; nothing is sent until the
        // action button is pressed.
        switchLayout.setOnItemSelectedListener(new RealTimeSwitchLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelectedListener(RealTimeForbidden realTimeForbidden) {
                currentForbidden = realTimeForbidden;
                playSelectAnimation();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checks run in a fixed order: network, then firmware upgrade, then low power, then
        // offline; only after all of them does the button toggle. States 1 and 2 close; states 0
        // and 3 open unless class mode blocks it.
        if (id == R.id.tv_realtime_forbidden_operation) {
            if (BusinessUtil.isConnectToNet(this)) {
                if (displayMode == 2) {
                    showUpdateDialog();//升级界面
                } else if (onlineStatus == 2) {
                    showLowPowerDialog(runningStatus);//低离线
                } else if (onlineStatus == 3) {
                    showOutLineDialog(runningStatus);//离线弹窗
                } else {
                    if (runningStatus != 0 && runningStatus != 3) {
                        closeForbidden();
                    } else {
                        if (ClassModeApi.isInSchoolForbidden(this)) {
                            ToastUtil.toastNormal(R.string.realtime_in_school_forbidden, Toast.LENGTH_SHORT);
                        } else {
                            openForbidden(currentForbidden);
                        }
                    }
                }
            } else {
                ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_LONG);
            }
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        }
    }

    private void loadForbiddenState() {
        //查询服务器的实时禁用
        RealTimeForbiddenServiceImpl.getInstance(getApplicationContext()).getRealTimeForbiddenAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onForbiddenLoaded((RealTimeForbidden) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "getRealTimeForbiddenAsync fail->" + codeWapper);
                    }

                    public void onForbiddenLoaded(RealTimeForbidden realTimeForbidden) {
                        refreshState(realTimeForbidden, 1);
                        // The list is reordered against the server record and then rebound, so the
                        // selector matches the live state.
                        forbiddenList = RealTimeForbiddenHelper.reorderDurations(realTimeForbidden, forbiddenList);
                        bindList();
                    }
                });
    }

    private void openForbidden(RealTimeForbidden realTimeForbidden) {
        DialogUtil.showDialog(mLoadingDialog);
        mLoadingDialog.setText(getResources().getString(R.string.realtime_is_opening));
        // Sets the watch id on the passed object itself, which is the same object held in
        // currentForbidden.
        realTimeForbidden.setWatchId(watchId);
        // Started before the request so a slow reply still clears the loading dialog after 10 s;
        // every callback below cancels it.
        startTimeout();
        RealTimeForbiddenServiceImpl.getInstance(getApplicationContext()).addRealTimeForbiddenAsync(realTimeForbidden)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onOpenSuccess((RealTimeForbidden) o);
                    }

                    public void onOpenSuccess(RealTimeForbidden realTimeForbidden) {
                        super.onNext(realTimeForbidden);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelTimeout();
                        refreshState(realTimeForbidden, 1);
                        // Runs after the screen refresh, with the new state already applied.
                        RealTimeForbiddenHelper.checkIfRealTimeForbiddenStatusChange(RealTimeForbiddenActivity.this);
                        int duration = 0;
                        // If the reply is null, the start time falls back to the current time in
                        // milliseconds as text; otherwise the server start time is formatted.
                        String startTime = SystemDateUtil.getCurrentDate().getTime() + "";
                        if (realTimeForbidden != null) {
                            duration = realTimeForbidden.getDuration();
                            startTime = RealTimeForbiddenHelper.formatStartTime(realTimeForbidden.getStartTime());
                        }
                        boolean isNetOn = BusinessUtil.isConnectToNet(RealTimeForbiddenActivity.this);
                        boolean isClassMode = ClassModeApi.isInSchoolForbidden(RealTimeForbiddenActivity.this);
                        String watchState = RealTimeForbiddenHelper.getWatchState(onlineStatus, isNetOn, isClassMode);
                        // Reports the change with event code 3 here; closeForbidden reports code 4
                        // with the same fields.
                        RealtimeForbiddenBeh.changeStatusEvent(RealTimeForbiddenActivity.this, 3,
                                duration, startTime, watchState, RealTimeForbiddenHelper.getRemainingSeconds(realTimeForbidden, 1));

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelTimeout();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "open-fail-codeWapper:" + codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelTimeout();
                        // The server code is appended in brackets to the failure text so it is
                        // visible to the user.
                        ToastUtil.toastNormal(getResources().getString(R.string.realtime_forbidden_open_fail) + "(" + codeWapper.code + ")", Toast.LENGTH_LONG);

                    }
                });
    }

    /**
     * Sends only watchId; the server decides which active entry to close.
     */
    private void closeForbidden() {
        mLoadingDialog.setText(getResources().getString(R.string.realtime_is_closing));
        DialogUtil.showDialog(mLoadingDialog);
        startTimeout();
        RealTimeForbiddenServiceImpl.getInstance(getApplicationContext()).closeRealTimeForbiddenAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onCloseSuccess((RealTimeForbidden) o);
                    }

                    public void onCloseSuccess(RealTimeForbidden realTimeForbidden) {
                        super.onNext(realTimeForbidden);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelTimeout();
                        // The countdown is stopped before refreshState, so nothing ticks during
                        // the rebuild.
                        cancelCountdown();
                        refreshState(realTimeForbidden, 1);
                        RealTimeForbiddenHelper.checkIfRealTimeForbiddenStatusChange(RealTimeForbiddenActivity.this);
                        // Reloads the list and resets the selection to the stored record or the
                        // middle entry, then rebinds the selector.
                        initData();
                        bindList();
                        int duration = 0;
                        String startTime = SystemDateUtil.getCurrentDate().getTime() + "";
                        if (realTimeForbidden != null) {
                            duration = realTimeForbidden.getDuration();
                            startTime = RealTimeForbiddenHelper.formatStartTime(realTimeForbidden.getStartTime());
                        }
                        boolean isNetOn = BusinessUtil.isConnectToNet(RealTimeForbiddenActivity.this);
                        boolean isClassMode = ClassModeApi.isInSchoolForbidden(RealTimeForbiddenActivity.this);
                        String watchState = RealTimeForbiddenHelper.getWatchState(onlineStatus, isNetOn, isClassMode);
                        RealtimeForbiddenBeh.changeStatusEvent(RealTimeForbiddenActivity.this, 4,
                                duration, startTime, watchState, RealTimeForbiddenHelper.getRemainingSeconds(realTimeForbidden, 1));
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelTimeout();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "get-fail:" + codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(getResources().getString(R.string.realtime_forbidden_close_fail) + "(" + codeWapper.code + ")", Toast.LENGTH_LONG);
                        cancelTimeout();
                    }
                });
    }

    private void loadRemoteConstant() {
        // The map step runs before observeOn, so its save happens on the thread that emits, not on
        // the main thread.
        AppConstantApi.getAppConstantData(this, "realtimeDisable")
                .map(new Func1<AppConstantData, AppConstantData>() {
                    @Override
                    public AppConstantData call(AppConstantData appConstantData) {
                        return parseConstant(appConstantData);
                    }

                    public AppConstantData parseConstant(AppConstantData appConstantData) {
                        if (null != appConstantData && !TextUtils.isEmpty(appConstantData.getV())) {
                            //将新的时间段列表存入sharedTool
                            ShareToolManger.getDefaultInstance(RealTimeForbiddenActivity.this).saveString(TIME_LIST_KEY, appConstantData.getV());
                        }
                        return appConstantData;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        applyConstant((AppConstantData) o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "getRealTimeForbiddenList-fail>" + codeWapper.code);
                    }

                    public void applyConstant(AppConstantData appConstantData) {
                        LogUtil.d(TAG, "data->" + appConstantData);
                        // The save result is part of the condition, so a failed write skips the
                        // rebuild; the list is rebuilt from the stored string, not from the object
                        // passed in.
                        if (null != appConstantData
                                && !TextUtils.isEmpty(appConstantData.getV())
                                && sharedTool.saveString(TIME_LIST_KEY, appConstantData.getV())) {
                            //解析出新的时间段列表
                            initData();
                            //更新界面
                            initView();
                        }
                    }
                });
    }

    private void startTimeout() {
        cancelTimeout();
        // Ten seconds total; the ticks are ignored. On finish it only dismisses the dialog and
        // shows a toast, and a reply that arrives later is still handled by its subscriber.
        timeoutTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(getResources().getString(R.string.realtime_forbidden_net_overtime), Toast.LENGTH_LONG);
            }
        };
        timeoutTimer.start();
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealTimeForbiddenEvent(RealTimeForbiddenEvent realTimeForbiddenEvent) {
        switch (realTimeForbiddenEvent.getAction()) {
            case 0:
            case 1:
                LogUtil.d(TAG, "处理推送，更新界面数据-DATA-->" + realTimeForbiddenEvent.getRealTimeForbiddenData());
                if (null != realTimeForbiddenEvent.getRealTimeForbiddenData() && !TextUtils.isEmpty(realTimeForbiddenEvent.getWatchId())) {
                    if (!realTimeForbiddenEvent.getWatchId().equals(watchId)) {//跳过不是当前手表的推送
                        return;
                    }
                    if (realTimeForbiddenEvent.getAction() == 0) {
                        Boolean success = RealTimeForbiddenServiceImpl.getInstance(getApplicationContext()).
                                createOrUpdateLocalRealTimeForbidden(realTimeForbiddenEvent.getRealTimeForbiddenData());
                        if (success) {
                            RealTimeForbiddenHelper.checkIfRealTimeForbiddenStatusChange(RealTimeForbiddenActivity.this);
                        }
                    }
                    refreshState(realTimeForbiddenEvent.getRealTimeForbiddenData(), 0);
                } else {
                    return;
                }
                break;
            default:
                LogUtil.i("undefined type");
        }
    }

    private void playSelectAnimation() {
        // Grows from nothing to full size around the horizontal centre of the bottom edge; with
        // the overshoot interpolator it passes full size briefly before settling over 600 ms.
        Animation animation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(600);
        tvSelect.startAnimation(animation);
    }

    private void startSyncRotation() {
        animatorSet = new AnimatorSet();
        // One turn from 0 to 359 degrees every 1500 ms, linear, repeating without end until
        // stopAnimation or onDestroy cancels it.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(ivSync, "rotation", 0, 359);
        rotationAnimator.setDuration(1500);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(rotationAnimator);
        animatorSet.start();
    }

    private void startCloseRotation() {
        animatorSet = new AnimatorSet();
        // Same endless rotation as startSyncRotation, applied to the close-sync icon.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(ivCloseSync, "rotation", 0, 359);
        rotationAnimator.setDuration(1500);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(rotationAnimator);
        animatorSet.start();
    }

    private void stopAnimation() {
        // Cancels but keeps the reference; only onDestroy clears it.
        if (null != animatorSet) {
            animatorSet.cancel();
        }
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back, then still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showUpdateDialog() {
        // Uses the switch's tips text when present, otherwise a default firmware message; the
        // right button opens the watch version screen and then closes the dialog.
        String message = TextUtils.isEmpty(tips) ? getResources().getString(R.string.real_time_update_firmware) : tips;
        String title = getResources().getString(R.string.realtime_hint);
        String leftString = getResources().getString(R.string.cancel);
        String rightString = getResources().getString(R.string.real_time_go_update);
        DoubleBtnConfirmBean realTimeForbiddenXbbBean = new DoubleBtnConfirmBean(title, message, leftString, rightString);
        realTimeForbiddenXbbBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                WatchVersionApi.startWatchVersionActivity(RealTimeForbiddenActivity.this, true);
                DialogUtil.dismissDialog(dialog);
            }
        });
        forbiddenDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, realTimeForbiddenXbbBean, false);
        DialogUtil.showDialog(forbiddenDialog);
    }

    private void showLowPowerDialog(final int runningStatus) {
        String message;
        // The message depends on whether a restriction is running. The runningStatus parameter
        // hides the field and holds the value from when the dialog was shown.
        if (runningStatus == 0 || runningStatus == 3) {
            message = getResources().getString(R.string.realtime_low_power_open);
        } else {
            message = getResources().getString(R.string.realtime_low_power_close);
        }
        String confirm = getResources().getString(R.string.realtime_i_konw);
        String title = getResources().getString(R.string.realtime_hint);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, message, confirm);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                // Even with the warning, confirming while running (1 or 2) still sends the close
                // request; idle or closing only logs.
                if (runningStatus == 1 || runningStatus == 2) {
                    closeForbidden();
                } else {
                    LogUtil.d(TAG, "runningStatus:" + runningStatus);
                }
            }
        });
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        DialogUtil.showDialog(dialog);
    }

    private void showOutLineDialog(final int runningStatus) {
        String message;
        // Same flow as showLowPowerDialog, with the offline texts; confirming while running still
        // calls closeForbidden.
        if (runningStatus == 0 || runningStatus == 3) {
            message = getResources().getString(R.string.realtime_out_line_open);
        } else {
            message = getResources().getString(R.string.realtime_out_line_close);
        }
        String confirm = getResources().getString(R.string.realtime_i_konw);
        String title = getResources().getString(R.string.realtime_hint);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, message, confirm);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                if (runningStatus == 1 || runningStatus == 2) {
                    closeForbidden();
                } else {
                    LogUtil.d(TAG, "runningStatus:" + runningStatus);
                }

            }
        });
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        DialogUtil.showDialog(dialog);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
