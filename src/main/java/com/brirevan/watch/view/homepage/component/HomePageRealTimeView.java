/*
 * Shows a tappable banner with a countdown while a real-time forbidden record for the current
 * watch is active, and hides itself otherwise. initAccountInfo loads the current watch into
 * watchAccount and watchId. getModuleSwitch loads the switch values into realtimeModuleSwitch and
 * realtimeTips. viewStatus and updateViewStatus then check lost-manage status, watch model,
 * school-forbidden state, remaining seconds and record status in a fixed order. A visible banner
 * runs a CountDownTimer that rewrites its text every five seconds and reads the local record again
 * when it ends. In automatic refresh mode, WatchAccount table changes and EventBus events drive
 * these checks; in passive mode the host has to call onRefreshView.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.moduleswitch.ModuleSwitchSyncSuccessEvent;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.watch.service.realtimeforbidden.RealTimeForbiddenServiceImpl;
import com.brirevan.watch.third.behavior.realtimeforbidden.RealtimeForbiddenBeh;
import com.brirevan.classmode.util.SchoolForbiddenUtil;
import com.brirevan.component.api.classmode.event.ClassModeEvent;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbiddenEvent;
import com.brirevan.realtimeforbidden.helper.RealTimeForbiddenHelper;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 添加实时禁用状态View<br>
 * 1.自动刷新<br>
 * 2.被动刷新<br>
 * 3.根据手表变更更新禁用状态<br>
 *
 */

public class HomePageRealTimeView extends RelativeLayout implements View.OnClickListener, IViewNotify {

    private static final String TAG = "HomePageRealTimeView";

    private ImageView ivBackground;
    private TextView tvForbidden;
    private AnimatorSet animatorSet;

    /**
     * Starts as AUTOMATIC, so the database listener and the mode-checked EventBus handlers react
     * until setRefreshMode picks another mode.
     */
    private int refreshMode = RefreshMode.REFRESH_MODE_AUTOMATIC;

    private Context context;
    private CountDownTimer countDownTimer;

    /**
     * Display value from the module switch: 1 hides the banner and stops the countdown, and 2
     * makes a tap show realtimeTips instead of opening the forbidden screen. Null, before the
     * switch has loaded, blocks neither.
     */
    private Integer realtimeModuleSwitch;
    private String realtimeTips = "";
    private WatchAccount watchAccount;
    /**
     * Null whenever no usable current watch was found. initRealTimeStatus hides the view on null
     * and otherwise looks up the local record by this id.
     */
    private String watchId;

    /**
     * Reacts only to changes of the WatchAccount table and only in automatic mode. It reloads
     * account and status but keeps the cached module switch.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String s) {
            super.onDataChanged(s);
            if (refreshMode == RefreshMode.REFRESH_MODE_AUTOMATIC &&
                    EncryptDatabaseUtil.extractTableName(WatchAccount.class).equals(s)) {
                initAccountAndStatusData();
            }
        }
    };

    public HomePageRealTimeView(Context context) {
        super(context);
        init(context);
    }

    public HomePageRealTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageRealTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister calls in onDetachedFromWindow, so events and table changes
        // only reach the view while it is attached.
        EventBus.getDefault().register(this);
        DataUpdateManager.getInstance().register(dataListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        DataUpdateManager.getInstance().unRegister(dataListener);
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        // Stopping the timer here keeps onTick and onFinish from writing text or starting another
        // record lookup after the view leaves the window.
        cancelCount();
    }

    private void init(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.homepage_realtime_forbidden_view, this, true);
        ivBackground = (ImageView) findViewById(R.id.iv_forbidden_background);
        tvForbidden = (TextView) findViewById(R.id.tv_forbidden_tv_tip);
        tvForbidden.setOnClickListener(this);
    }

    private void startAnimation() {
        if (getVisibility() == VISIBLE) {
            if (ivBackground != null) {
                ivBackground.setImageResource(R.drawable.bg_realtime_forbidden_scan);
            }
        }
    }

    private void cancelAnimation() {
        if (ivBackground != null) {
            ivBackground.setImageResource(R.drawable.bg_realtime_forbidden_scan);
        }
    }

    /**
     * Full reload, used for automatic mode, watch changes and action 2 events. The status check
     * here runs with whatever switch value is already cached; getModuleSwitch repeats it once the
     * switch has loaded, unless the switch hides the view.
     */
    private void initData() {
        initAccountInfo();
        getModuleSwitch();
        initRealTimeStatus();
    }

    /**
     * Lighter reload for account-table changes and passive refreshes; it keeps the cached module
     * switch instead of reading it again.
     */
    private void initAccountAndStatusData() {
        initAccountInfo();
        initRealTimeStatus();
    }

    /**
     * The switch is read on an IO thread and handled on the main thread, so the visibility changes
     * in onNext run on the UI thread. A null switch hides the view and stops the countdown; on
     * error only a log line is written and the current state stays.
     */
    private void getModuleSwitch() {
        ModuleSwitchServiceImpl.getInstance(context).getModuleSwitchByModuleFromDBSync(23, context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ModuleSwitch>() {
                    @Override
                    public void onNext(ModuleSwitch moduleSwitch) {
                        if (moduleSwitch != null) {
                            realtimeModuleSwitch = moduleSwitch.getDisplay();
                            realtimeTips = moduleSwitch.getTips();
                            // 如果实时禁用模块开关关闭
                            if (realtimeModuleSwitch != null && realtimeModuleSwitch == 1) {
                                setVisibility(GONE);
                                cancelCount();
                            } else {
                                // When the switch does not hide the banner, the status is
                                // evaluated again so the newly loaded display value is applied.
                                initRealTimeStatus();
                            }
                        } else {
                            LogUtil.e("moduleSwitch is null");
                            setVisibility(GONE);
                            cancelCount();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.d(TAG, "--getModuleSwitchByModuleFromDBSync fail--");
                    }
                });
    }

    /**
     * A missing account, watch id or loss switch hides the view. watchId is cleared in that case,
     * so a later status check does not use the previous watch.
     */
    private void initAccountInfo() {
        watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount == null || watchAccount.getWatchId() == null || watchAccount.getLossSwitch() == null) {
            watchId = null;
            cancelAnimation();
            setVisibility(GONE);
            cancelCount();
        } else {
            watchId = watchAccount.getWatchId();
            // Only a loss switch of exactly 1 hides the view here. Other values leave visibility
            // to the later status check, where checkLostManageStatus treats any non-zero value as
            // on.
            if (watchAccount.getLossSwitch() == 1) {
                setVisibility(GONE);
                cancelCount();
            }
        }
    }

    /**
     * Returns 1 when lost management counts as on and 0 otherwise. The account is read from
     * StateManager only if none is cached, so a cached account takes precedence. Example: a loss
     * switch of 2 gives 1, while null or 0 gives 0.
     */
    private int checkLostManageStatus() {
        if (watchAccount == null) {
            watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        }
        if (watchAccount == null || watchAccount.getWatchId() == null || watchAccount.getLossSwitch() == null || watchAccount.getLossSwitch() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 确定实时禁用View显示状态
     */
    private void initRealTimeStatus() {
        if (watchId == null) {
            cancelAnimation();
            setVisibility(GONE);
        } else {
            viewStatus(null, 1);
        }
    }

    /**
     * 刷新实时禁用状态显示
     *
     * @param realTimeForbidden 实时禁用Model
     * @param countType         时间计算类型
     */
    private void viewStatus(final RealTimeForbidden realTimeForbidden, final int countType) {
        // Lost management is checked first, then the Y03 model, so neither the record nor the
        // switch is consulted for other models. Data passed in is used directly; otherwise the
        // local record for watchId is read on an IO thread and handled on the main thread.
        if (checkLostManageStatus() == 1) {
            // 开启了找回管理
            setVisibility(GONE);
        } else if (!FunSupportUtil.isY03(context)) {
            // 非Y03手表
            setVisibility(GONE);
        } else if (realTimeForbidden != null) {
            updateViewStatus(realTimeForbidden, countType);
        } else {
            RealTimeForbiddenServiceImpl.getInstance(context).searchLocalRealTimeForbiddenAsync(watchId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<RealTimeForbidden>() {
                        @Override
                        public void onNext(RealTimeForbidden realTimeForbidden) {
                            updateViewStatus(realTimeForbidden, countType);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            LogUtil.d(TAG, "--searchLocalRealTimeForbiddenAsync fail--");
                        }
                    });
        }
    }

    /**
     * Decides the final state once a record is known. Remaining seconds come from
     * RealTimeForbiddenHelper.getRemainingSeconds with the caller's count type. Example: 90
     * remaining seconds with status 1 shows the view and starts a 90-second countdown; 0 or a
     * negative value, or any other status, hides it.
     */
    private void updateViewStatus(RealTimeForbidden realTimeForbidden, int countType) {
        if (realTimeForbidden == null) {
            setVisibility(GONE);
        } else if (realtimeModuleSwitch != null && realtimeModuleSwitch == 1) {
            // 如果实时禁用模块开关关闭
            setVisibility(GONE);
            cancelCount();
        } else if (SchoolForbiddenUtil.isInSchoolForbidden(context)) {
            // 在学校禁用使用中
            setVisibility(GONE);
        } else if (!(RealTimeForbiddenHelper.getRemainingSeconds(realTimeForbidden, countType) <= 0) && realTimeForbidden.getStatus() == 1) {
            // 计算剩余时间 > 0 并且 状态 = 1 (正在禁用中)
            // 计算时间会出现在最后一秒或者1-2秒的误差，这里不可以用==0 来判断
            setVisibility(VISIBLE);
            startCountDownTime(RealTimeForbiddenHelper.getRemainingSeconds(realTimeForbidden, countType));
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 开始倒计时
     *
     * @param countTime 剩余时间
     */
    private void startCountDownTime(final long countTime) {
        // Returns at once on zero without touching a running timer.
        if (countTime == 0) {
            return;
        }
        // Any running timer is cancelled first, so two timers never write to the same text view.
        cancelCount();
        // The total is in milliseconds, so 125 seconds becomes 125000 ms. Ticks arrive every 5000
        // ms, and each tick turns the remaining milliseconds back into seconds for formatMinutes;
        // for example, 120000 ms becomes 120.
        countDownTimer = new CountDownTimer(countTime * 1000, 5 * 1000) {
            @Override
            public void onTick(long time) {
                String text = getResources().getString(R.string.realtime_time_running2)
                        + RealTimeForbiddenHelper.formatMinutes(time / 1000)
                        + getResources().getString(R.string.realtime_time_left);
                tvForbidden.setText(text);
            }

            @Override
            public void onFinish() {
                // 禁用时间结束
                String text = getResources().getString(R.string.realtime_time_running2)
                        + RealTimeForbiddenHelper.formatMinutes(0)
                        + getResources().getString(R.string.realtime_time_left);
                // The text shows zero remaining before the local record is read again. That hides
                // the view unless the record now gives a new positive time with status 1.
                tvForbidden.setText(text);
                // 更新一次本地数据 刷新view
                viewStatus(null, 1);
            }
        };
        countDownTimer.start();
    }

    /**
     * 实时禁用数据改变
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealTimeForbiddenEvent(RealTimeForbiddenEvent event) {
        // All actions are ignored in passive mode.
        if (refreshMode == RefreshMode.REFRESH_MODE_AUTOMATIC) {
            switch (event.getAction()) {
                // Action 2 needs data that has a watch id. It reloads account, switch and status,
                // then passes the current watchId, not the event's, to dealSyncRealTimeForbidden.
                case 2:
                    if (event.getRealTimeForbiddenData() == null || TextUtils.isEmpty(event.getRealTimeForbiddenData().getWatchId())) {
                        return;
                    }
                    initData();
                    RealTimeForbiddenHelper.dealSyncRealTimeForbidden(context, watchId);
                    break;
                // Action 3 shows the given record as it is, without saving it and without checking
                // its watch id against the current watch.
                case 3:
                    RealTimeForbidden forbiddenData = event.getRealTimeForbiddenData();
                    if (forbiddenData != null) {
                        viewStatus(forbiddenData, 1);
                    }
                    break;
                case 0:
                case 1:
                    if (event.getRealTimeForbiddenData() == null ||
                            TextUtils.isEmpty(event.getRealTimeForbiddenData().getWatchId())) {
                        return;
                    }
                    // Only action 0 saves the event's record locally on an IO thread; action 1
                    // only displays it.
                    if (event.getAction() == 0) {
                        RealTimeForbiddenServiceImpl.getInstance(context).createOrUpdateLocalRealTimeForbiddenAsync(event.getRealTimeForbiddenData())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<Boolean>() {
                                    @Override
                                    public void onNext(Boolean result) {
                                        if (result) {
                                            // 更新数据成功后才去取禁用数据
                                            RealTimeForbiddenHelper.checkIfRealTimeForbiddenStatusChange(context);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        LogUtil.d(TAG, "--createOrUpdateLocalRealTimeForbiddenAsync fail--");
                                    }
                                });
                    }
                    // The view is updated right away with count type 0, without waiting for the
                    // save. Records for watches other than the current one are skipped.
                    if (event.getRealTimeForbiddenData().getWatchId().equals(watchId)) {
                        viewStatus(event.getRealTimeForbiddenData(), 0);
                    }
                    break;
                default:
                    LogUtil.i("undefined type");
                    break;
            }
        }
    }

    /**
     * 课堂禁用模式切换时更新view显示状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassModeEvent(ClassModeEvent event) {
        // Unlike the other handlers this one does not check refreshMode, so action 6 re-evaluates
        // the status in passive mode too.
        if (event != null && event.getAction() == 6) {
            LogUtil.d(TAG, "--CLASS_MODE_STATUS_CHANGE--" + event.getData());
            viewStatus(null, 1);
        }
    }

    /**
     * 相关开关设置改变
     *
     * @param event 开关设置回调事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleSwitchSyncSuccessEvent(ModuleSwitchSyncSuccessEvent event) {
        if (refreshMode == RefreshMode.REFRESH_MODE_AUTOMATIC) {
            switch (event.getType()) {
                // Type 1 reloads the switch and evaluates the status at once with the old value.
                // The switch callback may then evaluate it a second time.
                case 1:
                    getModuleSwitch();
                    initRealTimeStatus();
                    break;
                default:
                    LogUtil.i("undefined type");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap does nothing while lost management counts as on. Display value 2 shows the
            // tips from the module switch; otherwise a behavior event is recorded and the
            // real-time forbidden screen opens.
            case R.id.tv_forbidden_tv_tip:
                // 立即禁用
                if (checkLostManageStatus() != 1) {
                    // 如果没有开启找回功能
                    if (realtimeModuleSwitch != null && realtimeModuleSwitch == 2) {
                        ToastUtil.toastNormal(realtimeTips, Toast.LENGTH_LONG);
                    } else {
                        RealtimeForbiddenBeh.changeStatusEvent(context, 1, null, null, null, null);
                        ActivityStarter.startRealTimeForbidden(context);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 取消正在进行的倒计时
     */
    private void cancelCount() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void setViewCallBack(IViewCallBack callBack) {

    }

    @Override
    public boolean onRefreshView() {
        // Passive mode reloads account and status and returns true; automatic mode does nothing
        // here and returns false.
        if (refreshMode != RefreshMode.REFRESH_MODE_AUTOMATIC){
            initAccountAndStatusData();
            return true;
        }
        return false;
    }

    @Override
    public void destroyView() {

    }

    @Override
    public void setRefreshMode(int refreshMode, Context context) {
        this.refreshMode = refreshMode;
        // Switching to automatic triggers a full reload at once, while switching to passive leaves
        // the view as it is until onRefreshView. The context argument is not used.
        if (refreshMode == RefreshMode.REFRESH_MODE_AUTOMATIC) {
            initData();
        }
    }

    @Override
    public void onResume() {
        // startAnimation only sets the scan background, and only while the view is visible.
        startAnimation();
    }

    @Override
    public void onChangeWatch() {
        // A new watch gets the full reload, including the module switch.
        initData();
    }

    @Override
    public void onPause() {
    }
}
