/*
 * Shows and toggles a watch's timed real-time lock, with a countdown and progress arc while it
 * runs and a duration picker while it is off. Several sources all feed one method,
 * checkRealTimeIsRunning: the local record on resume, the server reply in getData, the open and
 * close replies, pushed EventBus events, and the timer's own finish. It maps the record to the
 * isRunning state and then rebuilds the views through checkRealTimeStatus. The duration list comes
 * from a string kept in SharedTool; when the server sends a new one, initData and initView run
 * again. curWatchStatus, set by the online status listener, decides whether a button tap sends a
 * request or only shows a low-power or offline dialog.
 */
package com.brirevan.watch.view.realtimeforbidden.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.service.realtimeforbidden.RealTimeForbiddenServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.realtimeforbidden.RealtimeForbiddenBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.holidayguard.bean.MaxNumber;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.watch.view.realtimeforbidden.event.RealTimeForbiddenEvent;
import com.brirevan.watch.view.realtimeforbidden.helper.RealTimeForbiddenHelper;
import com.brirevan.watch.view.realtimeforbidden.view.RealTimeSwitchLayout;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.widget.sportview.ColorArcProgressBar;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 实时禁用
 *
 */
public class RealTimeForbiddenActivity extends BaseActivity {

    public static final String TAG = "RealTimeForbiddenActivity";

    @Bind(R.id.tv_first_time_hint)
    TextView tvFirstTimeHint;

    @Bind(R.id.rl_close_sync)
    RelativeLayout rlCloseSync;

    @Bind(R.id.iv_close_sync)
    ImageView imgCloseSync;

    @Bind(R.id.tv_close_sync)
    TextView tvCloseSync;

    @Bind(R.id.tv_realtime_forbidden_hint)
    TextView tvHint;

    @Bind(R.id.real_time_switch_layout)
    RealTimeSwitchLayout realTimeSwitchLayout;

    @Bind(R.id.tv_realtime_forbidden_explain)
    TextView tvExplain;

    @Bind(R.id.tv_select)
    TextView tvSelect;

    @Bind(R.id.rl_choice_realtime)
    RelativeLayout rlChoiceRealTime;

    @Bind(R.id.tv_realtime_forbidden_operation)
    TextView tvRealTimeOperation;

    @Bind(R.id.rl_realtime_forbidden_run)
    RelativeLayout rlRealTimeRun;

    @Bind(R.id.rl_explain)
    RelativeLayout rlExplainSync;

    @Bind(R.id.tv_countdown)
    TextView tvCountdown;

    @Bind(R.id.iv_sync)
    ImageView imgSync;

    @Bind(R.id.tv_explain)
    TextView tvExplainRun;

    @Bind(R.id.view_empty)
    View emptyView;

    @Bind(R.id.realtime_arcProgressBar)
    ColorArcProgressBar arcProgressBar;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    /**
     * 0 when the watch is online with normal power, 2 on low power, 3 when the watch is offline;
     * it stays 0 until the online status listener first fires.
     */
    private int curWatchStatus;

    private String curWatchId;

    private CountDownTimer countDownTimer;

    private StateManager stateManager;

    /**
     * Durations offered in the picker, parsed from the saved list string and re-sorted around the
     * current record; it can be null or empty when nothing has been saved yet.
     */
    private List<RealTimeForbidden> realTimeForbiddenList;

    /**
     * The duration that an open request sends; set by initData and by the picker's selection
     * callback.
     */
    private RealTimeForbidden selectRealTimeForbidden;

    /**
     * Ten-second watchdog that runs while an open or close request is pending.
     */
    private CountDownTimer netCountHelper;

    private SharedTool sharedTool;

    private String realTimeTips = "";

    /**
     * Display value of module switch 23, read from the local database; the value 2 routes the
     * operation button to the firmware update dialog.
     */
    private int realTimeModuleSwitch = 0;

    //0-close 1-run 2-runing but offline 3-close but offline
    private int isRunning = 0;

    /**
     * Kept in a field so releaseDialogs can dismiss it.
     */
    private Dialog fireWareDialog;

    LoadingDialog mLoadingDialog;

    private OnlineAlertViewController onlineAlertViewController;

    /**
     * Holds whichever rotation animation started last; a new one replaces the reference.
     */
    private AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must come before initData, since initData needs curWatchId and sharedTool, and
        // initData must come before initView, whose setGallery hands the list to the picker. The
        // two network calls then refresh that state later, on the main thread.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_realtime_forbidden_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        init();
        initData();
        initView();
        getData();
        getRealTimeForbiddenListData();
        startOnLineTip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogUtil.dismissDialog(mLoadingDialog);
        // Rebuilds the screen from the locally stored record each time the activity returns, so a
        // lock that ended in the background shows as closed; the loading dialog is dismissed first
        // so none is left over.
        checkRealTimeIsRunning(RealTimeForbiddenServiceImpl.getInstance(getApplicationContext())
                .searchLocalRealTimeForbidden(curWatchId), 1);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The controller is created in startOnLineTip during onCreate, so it is always set by the
        // time this runs after a normal start.
        onlineAlertViewController.destroy();
        if (animatorSet != null) {
            // Listeners are removed before cancel so nothing attached to the set reacts to the
            // cancel.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        cancelCount();
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(fireWareDialog);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * SystemDateUtil is set up here because the open and close handlers read the current date from
     * it. If module 23 has no local row, the switch stays 0 and the tips stay empty, so the
     * firmware dialog falls back to its default text.
     */
    private void init() {
        SystemDateUtil.init(this);
        stateManager = StateManager.getStateManager();
        curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        sharedTool = SharedTool.getInstance(getApplicationContext());
        ModuleSwitch moduleSwitch = ModuleSwitchServiceImpl.getInstance(this)
                .getModuleSwitchByModuleFromDB(23, this);
        if (moduleSwitch != null) {
            realTimeModuleSwitch = moduleSwitch.getDisplay();
            realTimeTips = moduleSwitch.getTips();
        }
    }

    private void initData() {
        // Parses the saved list for the current watch, then reorders it relative to the local
        // record before choosing a selection.
        realTimeForbiddenList = RealTimeForbiddenHelper.getRealTimeForbiddenList(curWatchId,
                sharedTool.getString("realtime_forbidden_timelist"));
        RealTimeForbidden realTimeForbiddenLocal = RealTimeForbiddenServiceImpl.getInstance(getApplicationContext())
                .searchLocalRealTimeForbidden(curWatchId);
        realTimeForbiddenList = RealTimeForbiddenHelper.sortRealTimeList(realTimeForbiddenLocal, realTimeForbiddenList);
        // With a local record, that record is preselected. Otherwise the middle item is chosen,
        // the lower one of the two middles for an even count: size 4 gives 4 / 2 - 1 = 1, and size
        // 5 gives 5 / 2 = 2. For a null or empty list the previous selection is kept.
        int selectIndex;
        if (realTimeForbiddenList != null && realTimeForbiddenList.size() > 0) {
            if (realTimeForbiddenLocal != null) {
                selectRealTimeForbidden = realTimeForbiddenLocal;
            } else {
                selectIndex = realTimeForbiddenList.size() % 2 == 0 ? (realTimeForbiddenList.size() / 2) - 1 :
                        (realTimeForbiddenList.size() / 2);
                selectRealTimeForbidden = realTimeForbiddenList.get(selectIndex);
            }
        }
    }

    private void initView() {
        // A repeat call, as after a new list arrives, builds a new loading dialog and listener and
        // replaces the old references.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(ResUtil.getString(R.string.sg_open_loading)), false);
        mLoadingDialog.setCancelable(true);
        galleryItemListener();
        setGallery();
    }

    private void startOnLineTip() {
        WatchAccount currentWatch = stateManager.getCurrentWatch(this);
        Resources res = getResources();
        String networkErrorAlertTextTip = res.getString(R.string.alert_net_work_error);
        String watchOfflineAlertTextTip = res.getString(R.string.alert_third_status_watch_no_internet);
        String lowPowerAlertTextTip = res.getString(R.string.alert_third_status_watch_low_power);
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, currentWatch);
        onlineAlertViewController.setNetworkErrorAlertText(networkErrorAlertTextTip);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineAlertTextTip);
        onlineAlertViewController.setLowPowerAlertText(lowPowerAlertTextTip);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        // From here the controller reports changes through onlineStatusListener, which keeps
        // curWatchStatus current for the click checks.
        onlineAlertViewController.start(null, null, null);
    }

    /**
     * from is passed on to countTimeLeft as-is: 1 for server and resume data, 0 for pushed events
     * and the timer's finish. The branch order matters. No time left, or status 0, counts as
     * closed before status 3 is checked. Status 3 counts as closing offline whatever time is left.
     * Status 2 with time left shows the duration and sets no timer. Any other status with time
     * left starts the ticking countdown. For example, status 1 with 300 seconds left gives
     * isRunning 1 and a 300-second timer.
     */
    private void checkRealTimeIsRunning(RealTimeForbidden realTimeForbidden, int from) {
        //自动禁用开关
        if (RealTimeForbiddenHelper.countTimeLeft(realTimeForbidden, from) == 0
                || realTimeForbidden.getStatus()
                == 0) {
            isRunning = 0;
            // Resets the arc to 0 at speed 10 so a stopped lock shows no progress.
            showProgress(10, 0);
            cancelCount();
        } else if (realTimeForbidden.getStatus()
                == 3) {
            isRunning = 3;
            showProgress(10, 0);
            cancelCount();
        } else if (RealTimeForbiddenHelper.countTimeLeft(realTimeForbidden, from) != 0
                && realTimeForbidden.getStatus()
                == 2) {
            isRunning = 2;
            // The countdown text shows the full duration plus a suffix rather than the time left,
            // because no timer runs in this state.
            String openString = realTimeForbidden.getDuration() + getResources()
                    .getString(R.string.real_time_time_zero);
            tvCountdown.setText(openString);
            cancelCount();
        } else {
            isRunning = 1;
            String openString = realTimeForbidden.getDuration() + getResources()
                    .getString(R.string.real_time_time_zero);
            tvCountdown.setText(openString);
            startCountDownTime(realTimeForbidden.getDuration(), RealTimeForbiddenHelper
                    .countTimeLeft(realTimeForbidden, from));
        }
        // Runs on every path, so the views always match the new isRunning value.
        checkRealTimeStatus();
    }

    /**
     * realTimeTime is the duration in minutes and countTime is the time left in seconds. For a
     * 30-minute lock with 900 seconds left, time is 1800 and the timer runs 900000 ms, ticking
     * each second with the arc fed 1800 and the remaining seconds. cancelCount runs first so only
     * one countdown ever updates the views.
     */
    private void startCountDownTime(final int realTimeTime, long countTime) {
        cancelCount();
        final int time = realTimeTime * 60;
        countDownTimer = new CountDownTimer(countTime * 1000, 1000) {
            @Override
            public void onTick(long l) {
                tvCountdown.setText(RealTimeForbiddenHelper.setCountTimeText(l / 1000));
                showProgress(10, RealTimeForbiddenHelper.arcProgress(time, l / 1000));
            }

            @Override
            public void onFinish() {
                tvCountdown.setText(RealTimeForbiddenHelper.setCountTimeText(0));
                // Re-reads the local record with from 0 instead of assuming the lock is over, so a
                // record updated during the countdown still decides the next state.
                checkRealTimeIsRunning(RealTimeForbiddenServiceImpl.getInstance(getApplicationContext()).searchLocalRealTimeForbidden(curWatchId), 0);
            }
        };
        countDownTimer.start();
    }

    private void checkRealTimeStatus() {
        // States 0 and 3 both show the picker and the open button; state 3 also swaps the
        // first-time hint for the closing-sync row with its spinning icon.
        if (isRunning == 0 || isRunning == 3) {
            cancelCount();
            tvHint.setVisibility(View.VISIBLE);
            tvExplain.setVisibility(View.VISIBLE);
            rlChoiceRealTime.setVisibility(View.VISIBLE);
            tvFirstTimeHint.setVisibility(View.VISIBLE);
            rlCloseSync.setVisibility(View.GONE);
            rlRealTimeRun.setVisibility(View.GONE);
            rlExplainSync.setVisibility(View.GONE);
            tvRealTimeOperation.setText(getResources().getString(R.string.realtime_forbidden_open));
            tvRealTimeOperation.setBackgroundResource(R.drawable.realtime_forbidden_operation_bg);
            // Stops any running spin before a new one may start, since the new rotation replaces
            // the animatorSet reference and the old set could no longer be cancelled.
            stopAnimation();
            if (isRunning == 3) {
                tvFirstTimeHint.setVisibility(View.GONE);
                rlCloseSync.setVisibility(View.VISIBLE);
                rotateCloseSyncAnimation();
                tvCloseSync.setText(getResources().getString(R.string.realtime_closing_sync));
            }
            // Hands the list to the picker again so it shows the current durations when the lock
            // returns to a stopped state.
            setGallery();
        } else {
            tvHint.setVisibility(View.GONE);
            tvExplain.setVisibility(View.GONE);
            rlChoiceRealTime.setVisibility(View.GONE);
            rlCloseSync.setVisibility(View.GONE);
            rlRealTimeRun.setVisibility(View.VISIBLE);
            rlExplainSync.setVisibility(View.VISIBLE);
            tvRealTimeOperation.setText(getResources().getString(R.string.realtime_forbidden_cancel));
            tvRealTimeOperation.setBackgroundResource(R.drawable.realtime_forbidden_close_operation_bg);
            // Hidden by default and shown again with a spinner only in state 2, so the sync icon
            // never spins in state 1.
            imgSync.setVisibility(View.GONE);
            tvExplainRun.setText(getResources().getString(R.string.realtime_is_running));
            stopAnimation();
            if (isRunning == 2) {
                imgSync.setVisibility(View.VISIBLE);
                rotateAnimation();
                tvExplainRun.setText(getResources().getString(R.string.realtime_forbidden_sync));
            }
        }
    }

    private void showProgress(int accelerate, float currentValue) {
        arcProgressBar.setAniSpeed(accelerate);
        arcProgressBar.setCurrentValues(currentValue);
    }

    private void setGallery() {
        // Passes the current list object; a later reassignment of realTimeForbiddenList is shown
        // only after this runs again.
        realTimeSwitchLayout.setRealTimeForbiddenList(realTimeForbiddenList);
    }

    private void galleryItemListener() {
        realTimeSwitchLayout.setOnItemSelectedListener(new RealTimeSwitchLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelectedListener(RealTimeForbidden realTimeForbidden) {
                // Records the picked duration for the next open request and replays the grow
                // animation on the selection label.
                selectRealTimeForbidden = realTimeForbidden;
                sizeImgChangeAnimation();
            }
        });
    }

    @OnClick({R.id.tv_realtime_forbidden_operation, R.id.iv_titleBarView_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_realtime_forbidden_operation:
                // The checks run in a fixed order: no phone network first, then the firmware
                // switch, then low power, then watch offline. Only after all four pass does the
                // button send an open or close request, based on isRunning.
                if (!BusinessUtil.isConnectToNet(this)) {
                    ToastUtil.toastFail(R.string.realtime_forbidden_net_error, Toast.LENGTH_LONG);
                } else if (realTimeModuleSwitch == 2) {
                    showUpdateFireWareDialog();
                } else if (curWatchStatus == 2) {
                    showLowPowerDialog(isRunning);
                } else if (curWatchStatus == 3) {
                    showOutLineDialog(isRunning);
                } else if (isRunning == 0 || isRunning == 3) {
                    // Opening is refused while the school-hours lock applies; closing has no such
                    // check.
                    if (SchoolForbiddenUtil.isInSchoolForbidden(this)) {
                        ToastUtil.toastNormal(R.string.realtime_in_school_forbidden, Toast.LENGTH_SHORT);
                    } else {
                        openRealTimeForbidden(selectRealTimeForbidden);
                    }
                } else {
                    closeRealTimeForbidden();
                }
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData() {
        RealTimeForbiddenServiceImpl.getInstance(getApplicationContext())
                .getRealTimeForbiddenAsync(curWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RealTimeForbidden>() {
                    @Override
                    public void onHttpError(final HttpBusinessException e, final CodeWapper codeWapper) {
                        // Errors are only logged; the screen keeps whatever the local record
                        // showed.
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "---getRealTimeForbiddenAsync-----fail---->" + codeWapper);
                    }

                    @Override
                    public void onNext(RealTimeForbidden realTimeForbidden) {
                        // The UI is updated before the list is re-sorted around the server record,
                        // and the picker is then refilled with the new order.
                        checkRealTimeIsRunning(realTimeForbidden, 1);
                        realTimeForbiddenList = RealTimeForbiddenHelper.sortRealTimeList(realTimeForbidden, realTimeForbiddenList);
                        setGallery();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }

    private void openRealTimeForbidden(RealTimeForbidden realTimeForbidden) {
        // The watchdog starts before the request, so a reply that never comes still clears the
        // loading dialog after ten seconds.
        DialogUtil.showDialog(mLoadingDialog);
        mLoadingDialog.setText(getResources().getString(R.string.realtime_is_opening));
        // The watch id is written onto the selected item so the request targets the current watch.
        realTimeForbidden.setWatchId(curWatchId);
        netTimeCount();
        RealTimeForbiddenServiceImpl.getInstance(getApplicationContext())
                .addRealTimeForbiddenAsync(realTimeForbidden)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RealTimeForbidden>() {
                    @Override
                    public void onNext(RealTimeForbidden realTimeForbidden) {
                        super.onNext(realTimeForbidden);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelCountHelper();
                        checkRealTimeIsRunning(realTimeForbidden, 1);
                        RealTimeForbiddenHelper.checkIfRealTimeForbiddenStatusChange(
                                RealTimeForbiddenActivity.this);
                        // If the reply is null, the event gets the current time in milliseconds as
                        // a string and a duration of 0; otherwise it gets the server's start time,
                        // formatted by the helper, and the server's duration.
                        String startTime = String.valueOf(SystemDateUtil.getCurrentDate().getTime());
                        int duration = 0;
                        if (realTimeForbidden != null) {
                            duration = realTimeForbidden.getDuration();
                            startTime = RealTimeForbiddenHelper.timeStampToDate(
                                    realTimeForbidden.getStartTime());
                        }
                        boolean isConnectToNetwork = BusinessUtil.isConnectToNet(RealTimeForbiddenActivity.this);
                        boolean inSchoolForbidden = SchoolForbiddenUtil.isInSchoolForbidden(RealTimeForbiddenActivity.this);
                        // This event call passes 3 for an open, and the matching call in the close
                        // handler passes 4.
                        RealtimeForbiddenBeh.changeStatusEvent(RealTimeForbiddenActivity.this,
                                3, duration,
                                startTime,
                                RealTimeForbiddenHelper.curStatus(curWatchStatus, isConnectToNetwork, inSchoolForbidden),
                                RealTimeForbiddenHelper.countTimeLeft(realTimeForbidden, 1));
                    }

                    @Override
                    public void onHttpError(final HttpBusinessException e, final CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "--open---fail-----codeWapper-----" + codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelCountHelper();

                        // Appends the error code in parentheses to the failure text, so code 500
                        // gives the text followed by "(500)".
                        String openFailString = getResources().getString(R.string
                                .realtime_forbidden_open_fail) + "("+codeWapper.code+")";
                        ToastUtil.toastNormal(openFailString, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Both the completion and error paths also clear the dialog and the
                        // watchdog, so either ending stops the timeout toast.
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelCountHelper();
                    }
                });
    }

    private void closeRealTimeForbidden() {
        // The text is set before the dialog is shown, the reverse of the open path; both orders
        // show the closing text.
        mLoadingDialog.setText(getResources().getString(R.string.realtime_is_closing));
        DialogUtil.showDialog(mLoadingDialog);
        netTimeCount();

        RealTimeForbiddenServiceImpl.getInstance(getApplicationContext())
                .closeRealTimeForbiddenAsync(curWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RealTimeForbidden>() {
                    @Override
                    public void onNext(RealTimeForbidden realTimeForbidden) {
                        super.onNext(realTimeForbidden);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelCountHelper();
                        // Stops the countdown right away rather than waiting for the reply's
                        // status to be mapped.
                        cancelCount();
                        checkRealTimeIsRunning(realTimeForbidden, 1);
                        RealTimeForbiddenHelper.checkIfRealTimeForbiddenStatusChange(RealTimeForbiddenActivity.this);
                        // Re-runs the selection logic so the picker shows the default middle item
                        // or the remaining local record, then refills the picker.
                        initData();
                        setGallery();
                        String startTime = String.valueOf(SystemDateUtil.getCurrentDate().getTime());
                        int duration = 0;
                        if (realTimeForbidden != null) {
                            duration = realTimeForbidden.getDuration();
                            startTime = RealTimeForbiddenHelper.timeStampToDate(
                                    realTimeForbidden.getStartTime());
                        }
                        boolean isConnectToNetwork = BusinessUtil.isConnectToNet(RealTimeForbiddenActivity.this);
                        boolean inSchoolForbidden = SchoolForbiddenUtil.isInSchoolForbidden(RealTimeForbiddenActivity.this);
                        RealtimeForbiddenBeh.changeStatusEvent(RealTimeForbiddenActivity.this, 4, duration,
                                startTime, RealTimeForbiddenHelper.curStatus(curWatchStatus, isConnectToNetwork, inSchoolForbidden),
                                RealTimeForbiddenHelper.countTimeLeft(realTimeForbidden, 1));

                    }

                    @Override
                    public void onHttpError(final HttpBusinessException e, final CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "---get-----fail---->" + codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        String closeFailString = getResources().getString(
                                R.string.realtime_forbidden_close_fail) + "("+codeWapper.code+")";
                        ToastUtil.toastFail(closeFailString, Toast.LENGTH_LONG);
                        // Both this error path and onCompleted cancel the watchdog, so a failed
                        // close does not also show the timeout toast later.
                        cancelCountHelper();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DialogUtil.dismissDialog(mLoadingDialog);
                        cancelCountHelper();
                    }
                });
    }

    private void getRealTimeForbiddenListData() {
        RealTimeForbiddenServiceImpl.getInstance(getApplicationContext()).getRealTimeForbiddenListAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MaxNumber>() {
                    @Override
                    public void onHttpError(final HttpBusinessException e, final CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "---getRealTimeForbiddenList---fail-->" + codeWapper.code);
                    }

                    @Override
                    public void onNext(MaxNumber maxNumber) {
                        LogUtil.d(TAG, "-----data--->" + maxNumber);
                        // saveString is only reached for a non-empty value because && stops early.
                        // The screen is rebuilt only when the save returns true, which means a
                        // change made through sharedTool drives initData and initView.
                        if (maxNumber != null && !TextUtils.isEmpty(maxNumber.getV())
                                && sharedTool.saveString("realtime_forbidden_timelist", maxNumber.getV())) {
                            initData();
                            initView();
                        }
                    }
                });
    }

    private void netTimeCount() {
        cancelCountHelper();
        // Only onFinish matters; ticks are ignored. If nothing cancels it within 10000 ms, the
        // loading dialog closes and a timeout toast appears, even if the request is still pending.
        netCountHelper = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastFail(
                        getResources().getString(R.string.realtime_forbidden_net_overtime),
                        Toast.LENGTH_LONG);
            }
        };
        netCountHelper.start();
    }

    /**
     * Does nothing when no watchdog exists; clearing the field lets netTimeCount start a fresh
     * one.
     */
    private void cancelCountHelper() {
        if (netCountHelper != null) {
            netCountHelper.cancel();
            netCountHelper = null;
        }
    }

    /**
     * Delivered on the main thread, so it can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealTimeForbiddenEvent(RealTimeForbiddenEvent event) {
        switch (event.getAction()) {
            case 0:
            case 1:
                LogUtil.d(TAG, "---处理推送，更新界面数据--DATA  --->" + event.getRealTimeForbiddenData());
                // Events with no data, no watch id, or another watch's id are dropped so another
                // watch's change never alters this screen.
                if (event.getRealTimeForbiddenData() != null && !TextUtils.isEmpty(event.getWatchId())
                        && event.getWatchId().equals(curWatchId)) {
                    // Only action 0 writes the pushed record to local storage, and the lock-timer
                    // check runs only when that write returns true; both actions then update the
                    // UI with from 0.
                    if (event.getAction() == 0) {
                        boolean isNeedRunLockTimer = RealTimeForbiddenServiceImpl.getInstance(getApplicationContext())
                                .createOrUpdateLocalRealTimeForbidden(event.getRealTimeForbiddenData());
                        if (isNeedRunLockTimer) {
                            RealTimeForbiddenHelper.checkIfRealTimeForbiddenStatusChange(this);
                        }
                    }
                    checkRealTimeIsRunning(event.getRealTimeForbiddenData(), 0);
                }
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }

    }

    private void sizeImgChangeAnimation() {
        // 伸缩动画效果，从小到大
        Animation sizeAnimation = new ScaleAnimation(
                0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f
        );
        sizeAnimation.setInterpolator(new OvershootInterpolator());
        sizeAnimation.setDuration(600);
        tvSelect.startAnimation(sizeAnimation);
    }

    private void rotateAnimation() {
        animatorSet = new AnimatorSet();
        // Spins the sync icon without end, one turn per 1500 ms at constant speed. Ending at 359
        // rather than 360 means the restart at 0 does not repeat the final angle.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imgSync, "rotation", 0, 359);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(animator);
        animatorSet.start();
    }

    private void rotateCloseSyncAnimation() {
        // Same spin as rotateAnimation but on the closing-sync icon; it also replaces the shared
        // animatorSet reference.
        animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(imgCloseSync, "rotation", 0, 359);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(animator);
        animatorSet.start();
    }

    private void stopAnimation() {
        if (animatorSet != null) {
            // Cancels but keeps the reference, so later calls cancel the same set again with no
            // effect; only onDestroy clears it.
            animatorSet.cancel();
        }
    }

    private void cancelCount() {
        // Does nothing when no countdown exists, which lets the state paths call it without
        // checking first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // super still runs after finish, so the default key handling is not skipped.
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showUpdateFireWareDialog() {
        // Uses the tips text from module switch 23 when it is not empty, and the built-in firmware
        // message otherwise.
        String tips = TextUtils.isEmpty(realTimeTips) ? getResources().getString(R.string.real_time_update_firmware) : realTimeTips;
        String title = ResUtil.getString(R.string.realtime_hint);
        String btnLeftString = ResUtil.getString(R.string.cancel);
        String btnRightString = ResUtil.getString(R.string.real_time_go_update);
        fireWareDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(
                        title, tips, 3, btnLeftString,
                        btnRightString, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(final Dialog dialog, final View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(final Dialog dialog, final View view) {
                        Intent intent = new Intent(RealTimeForbiddenActivity.this, WatchVersionActivity.class);
                        // Extra read by WatchVersionActivity; it is passed as true here.
                        intent.putExtra("isFromMainActivityPop", true);
                        startActivity(intent);
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(fireWareDialog);
    }

    private void showLowPowerDialog(final int runningStatus) {
        // States 0 and 3 get the low-power message about opening, and states 1 and 2 get the one
        // about closing.
        String content = runningStatus == 0 || runningStatus == 3 ?
                getResources().getString(R.string.realtime_low_power_open) : getResources()
                .getString(R.string.realtime_low_power_close);
        CharSequence[] btnList = {getResources().getString(R.string.realtime_i_konw)};
        Dialog dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(getResources().getString(R.string.realtime_hint), content,
                        3, btnList, new SButtonDialogBean.OnClickListener() {

                    @Override
                    public void onButtonClick(Dialog dialog, int whichButton, View view) {
                        DialogUtil.dismissDialog(dialog);
                        // The state is the one captured when the dialog opened, so a running lock
                        // is still closed after the user acknowledges, while a stopped one is only
                        // logged.
                        if (runningStatus == 1 || runningStatus == 2) {
                            closeRealTimeForbidden();
                        } else {
                            LogUtil.d("-------runningStatus----" + runningStatus);
                        }
                    }
                }), false);
        // The dialog cannot be dismissed by tapping outside or pressing back, so its one button is
        // the only way out and the close step cannot be skipped.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    private void showOutLineDialog(final int runningStatus) {
        // Same flow as the low-power dialog, but with offline messages; a running lock is closed
        // once the single button is pressed.
        String content = runningStatus == 0 || runningStatus == 3 ?
                getResources().getString(R.string.realtime_out_line_open) :
                getResources().getString(R.string.realtime_out_line_close);
        CharSequence[] btnList = {getResources().getString(R.string.realtime_i_konw)};
        Dialog dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(getResources().getString(R.string.realtime_hint), content,
                        3, btnList, new SButtonDialogBean.OnClickListener() {

                    @Override
                    public void onButtonClick(Dialog dialog, int whichButton, View view) {
                        DialogUtil.dismissDialog(dialog);
                        if (runningStatus == 1 || runningStatus == 2) {
                            closeRealTimeForbidden();
                        } else {
                            LogUtil.d("-------runningStatus----" + runningStatus);
                        }
                    }
                }), false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Watch offline takes priority over low power: a watch that is both offline and low on power
     * gets 3. The value takes effect on the next button tap.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener =
            new OnlineAlertViewController.OnlineStatusListener() {
                @Override
                public void onlineStatusChanged(final boolean networkOnline, final boolean watchOnline,
                                                final boolean lowPower) {
                    if (!watchOnline) {
                        curWatchStatus = 3;
                    } else if (lowPower) {
                        curWatchStatus = 2;
                    } else {
                        curWatchStatus = 0;
                    }
                }
            };
}
