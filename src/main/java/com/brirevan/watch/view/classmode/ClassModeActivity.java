/*
 * Shows the class-mode entries of the current watch, lets the user switch each one on or off or
 * edit its times, and shows whether class-mode muting is running at the moment. onCreate builds
 * the loading dialog, the list adapter and the ring animator, reads the current watch from
 * StateManager, starts a server sync and the online-status alert. onResume, EventBus events and
 * saveSuccess reload the list through initData, which recomputes isRun and lets refreshView choose
 * between the spinning ring and a static banner. Switch changes go through updateClassSwitch,
 * while additions and edits open ClassModeTimeActivity. The firstTime flag lets the online-status
 * listener rewrite the hint bar only once after each reset.
 */
package com.brirevan.watch.view.classmode;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.third.behavior.classmode.ClassModeBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.widget.ClassModeListView;
import com.brirevan.watch.view.functionswitch.bean.ClassModeEvent;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class ClassModeActivity extends BabySetBaseActivity {

    /**
     * Compared both with the value reported by a list switch and with the "showHint" intent extra;
     * any other value counts as off or hidden.
     */
    private static final int SWITCH_OPEN = 1;
    private static final String TAG = "ClassMode";

    @Bind(R.id.class_mode_listview)
    ClassModeListView listView;

    /**
     * Wraps the same dataList instance, so initData refills that list in place and only notifies
     * the adapter; giving dataList a new list would leave the adapter showing the old one.
     */
    private ClassModeAdapter adapter;

    @Bind(R.id.rl_class_mode)
    RelativeLayout classModeBanner;

    @Bind(R.id.rl_class_mode_run_layout) //上课禁用时显示的图
    RelativeLayout runLayout;

    @Bind(R.id.rl_class_anim_layout)    //上课禁用时的整个布局
    RelativeLayout animLayout;

    @Bind(R.id.tv_cm_status_content)    //上课禁用状态文字
    TextView statusContent;

    @Bind(R.id.iv_cm_status_icon)        //上课禁用状态图标
    ImageView statusIcon;

    @Bind(R.id.iv_cm_outer_ring_animation)        //上课禁用背景动画
    ImageView ringAnimation;

    @Bind(R.id.rl_normal_hint)          //上课模式设置后提示栏
    RelativeLayout rlNormalHint;

    @Bind(R.id.rl_module_hint3)
    RelativeLayout rlModuleHint;

    @Bind(R.id.normal_hint)
    TextView hintTv;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;

    @Bind(R.id.titleBar_classmode_top)
    TitleBarView titleBarView;

    private OnlineAlertViewController onlineAlertViewController;
    private ObjectAnimator objectAnimator;
    private AnimatorSet animatorSet;
    private List<ClassMode> dataList;
    private String watchId;
    private LoadingDialog mLoadingDialog;
    /**
     * Becomes true only after a switch update succeeds; it is cleared on restart, on any activity
     * result and on event action 1, and cancelAnimation shows the hint bar only while it is set.
     */
    private boolean updateSuccess = false;
    private WatchAccount accountInfo;
    /**
     * Read by onlineStatusListener: true means the next status callback may rewrite the hint bar,
     * after which the listener clears it.
     */
    private boolean firstTime;
    //表示当前正在后台上课禁用
    private boolean isRun;
    /**
     * Read by the holiday checks in refreshView and cancelAnimation; it is reloaded in
     * initSwitchData and saveSuccess.
     */
    private WatchAccount baseAccount;
    /**
     * Delivered on the main thread. Actions 1 and 3 reload the list and dismiss the dialog; action
     * 1 also clears updateSuccess first, so the reload cannot re-show the hint bar through
     * cancelAnimation. Action 2 only dismisses the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassModeEvent(ClassModeEvent event) {
        int action = event.getAction();
        LogUtil.d("数据变化了，刷新界面");
        switch (action) {
            case 1:
                LogUtil.i(TAG, "wtx-----2");
                updateSuccess = false;
                initData();
                DialogUtil.dismissDialog(mLoadingDialog);
                break;
            case 2:
                LogUtil.e(TAG, "class mode get failed");
                DialogUtil.dismissDialog(mLoadingDialog);
                break;
            case 3:
                LogUtil.d(TAG,"-----数据变化了，刷新界面-----");
                initData();
                DialogUtil.dismissDialog(mLoadingDialog);
                break;
            default:
                LogUtil.i(TAG, "undefined type=" + action);
        }
    }

    /**
     * The order matters: views must be bound before initView uses them, initValue must create the
     * adapter before initListView attaches it, and initSwitchData must set accountInfo and watchId
     * before syncData and startOnLineTip read them.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_class_mode);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initValue();
        initView();
        initSwitchData();
        syncData();
        startOnLineTip();
    }

    /**
     * Clears updateSuccess so that the reload in the following onResume does not re-show the hint
     * bar for an update made before the user left.
     */
    @Override protected void onRestart() {
        super.onRestart();
        updateSuccess = false;
    }

    /**
     * Also runs right after onCreate, so the list is first filled here; firstTime is reset so the
     * next status callback rewrites the hint bar.
     */
    @Override protected void onResume() {
        super.onResume();
        setFirstTime(true);
        initSwitchData();
        initData();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    /**
     * onlineAlertViewController is created in onCreate, so it is non-null here. Listeners are
     * removed from animatorSet before cancelling, and both animators are then nulled so
     * startAnimation does nothing afterwards.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        EventBus.getDefault().unregister(this);
        onlineAlertViewController.destroy();
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * setIntent makes getIntent return the new intent, so the extra below comes from the latest
     * launch. A missing "showHint" extra reads as 0 and hides the bar.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
        }
        //获取所需的值
        if (getIntent().getIntExtra("showHint", 0) == SWITCH_OPEN) {
            showHint();
        } else {
            hideHint();
        }
    }

    /**
     * watchId here comes from getCurrentWatchId; initSwitchData replaces it moments later whenever
     * a current watch account exists.
     */
    private void initValue() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        dataList = new ArrayList<>();
        watchId = StateManager.getStateManager().getCurrentWatchId(this);
        adapter = new ClassModeAdapter(this, dataList);
    }

    /**
     * INVISIBLE rather than GONE keeps the hint bar's space in the layout, so showing it later
     * does not shift the views around it.
     */
    private void initView() {
        rlNormalHint.setVisibility(View.INVISIBLE);
        initListView();
        initAnimation();
    }

    /**
     * Reacts only to changes for the watch shown here that carry a school mute switch or a period;
     * it refreshes accountInfo and baseAccount but does not reload the list.
     */
    @Override protected void dealDataChange(WatchAccount newWatchAccount) {
        LogUtil.d("watchAccount change");
        if (newWatchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
        } else if (!newWatchAccount.getWatchId().equals(watchId)){
            //过滤不是当前表的数据变化
            LogUtil.i("非当前表的数据变化");
        }else if (newWatchAccount.getSchoolMuteSwitch() != null || newWatchAccount.getPeriod() != null) {
            initSwitchData();
        }
    }

    /**
     * The list is cleared before the lookup, so a null result leaves it empty; in that case
     * refreshView is skipped and the adapter and banner keep their previous state until the next
     * successful load.
     */
    private void initData() {
        //获取上课模式数据
        if (dataList != null) {
            dataList.clear();
        }
        List<ClassMode> data = ClassModeServiceImpl.getInstance(this).getAllClassModeByWatch(watchId);
        isRun = ClassModeUtil.checkIsRun(data);
        if (data != null) {
            dataList.addAll(data);
            refreshView();
        }
    }

    /**
     * When no current watch exists, watchId keeps its earlier value and only an error is logged.
     */
    private void initSwitchData() {
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        if (accountInfo != null) {
            watchId = accountInfo.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }
        baseAccount = StateManager.getStateManager().getCurrentWatch(this);
    }

    /**
     * baseAccount is reloaded before initData so the holiday checks in refreshView use the values
     * just saved.
     */
    @Override protected void saveSuccess() {
        baseAccount = StateManager.getStateManager().getCurrentWatch(this);
        initData();
        showHint();
    }

    /**
     * A phone with a network connection gets the fail_connect_internet toast, and a phone with
     * none gets phone_no_internet.
     */
    @Override protected void saveFail() {
        if (NetStatusUtil.isConnectToNet(this)) {
            ToastUtil.toastFail(R.string.fail_connect_internet, 0);
        } else {
            ToastUtil.toastFail(R.string.phone_no_internet, 0);
        }
        //重新取数据，刷新
        initSwitchData();
    }

    /**
     * With mLoadingDialog set to null, updateClassSwitch skips showing a dialog from then on.
     */
    @Override protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
    }

    /**
     * The list is notified first. While muting is running, the holiday banner replaces the
     * animation only when all three checks pass: today is a legal holiday, the holiday switch
     * equals 1 and class mode is open for the school. For example, isRun true with a null holiday
     * switch starts the ring. When not running, cancelAnimation picks the banner.
     */
    private void refreshView() {
        adapter.notifyDataSetChanged();
        if (isRun) {
            //需要处理节假日情况
            if (ClassModeUtil.isLegalHoliday(ClassModeServiceImpl.getInstance(this).getClassModeLegalHoliday())
                && baseAccount.getClassModeHolidaySwitch() != null && baseAccount.getClassModeHolidaySwitch() == 1
                && SchoolForbiddenUtil.isOpenClassMode(this,baseAccount)) {
                runLayout.setVisibility(View.GONE);
                classModeBanner.setVisibility(View.VISIBLE);
                classModeBanner.setBackgroundResource(R.drawable.banner_disabled_holiday);
            } else {
                startAnimation();
            }
        }else{
            cancelAnimation();
        }
    }

    /**
     * The server result is only logged; the list on screen is rebuilt from ClassModeServiceImpl's
     * local data through initData.
     */
    private void syncData() {
        ClassModeServiceImpl.getInstance(this).getClassModeAsync(watchId)
            .a(AndroidSchedulers.a())
            .b(new HttpSubscriber<List<ClassMode>>() {
                @Override public void onNext(List<ClassMode> classModes) {
                    // 异步API,不作处理
                    LogUtil.i(TAG, "classModes:" + classModes);
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper code) {
                    LogUtil.w(TAG, e.getFailedHttpResponse().toString());
                }
            });

    }

    /**
     * position indexes dataList as the adapter reported it. If getUpdateClassSwitchParam returns
     * null, nothing is sent and no dialog appears. On success the behavior event code follows
     * value (1 for on, 3 for off), the hint bar is shown and updateSuccess is set; on error the
     * codes are 2 and 4 and a failure toast is shown.
     */
    private void updateClassSwitch(int position, int value) {
        LogUtil.d("修改的序号是：" + position + "，修改后的值：" + value);
        ClassMode classMode = ClassModeUtil.getUpdateClassSwitchParam(dataList.get(position), value);
        if (classMode != null) {
            if (mLoadingDialog != null) {
                mLoadingDialog.setText(getString(R.string.baby_info_update_save_tip));
                mLoadingDialog.setCancelable(false);
                DialogUtil.showDialog(mLoadingDialog);
            }
            ClassModeServiceImpl.getInstance(this).updateClassModeAsync(classMode)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<ClassMode>() {
                    @Override public void onNext(ClassMode s) {
                        super.onNext(s);
                        if (value == SWITCH_OPEN) {
                            ClassModeBeh.changeStatusEvent(ClassModeActivity.this, 1, null);
                        } else {
                            ClassModeBeh.changeStatusEvent(ClassModeActivity.this, 3, null);
                        }
                        showHint();
                        updateSuccess = true;
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                        if (value == SWITCH_OPEN) {
                            ClassModeBeh.changeStatusEvent(ClassModeActivity.this, 2, null);
                        } else {
                            ClassModeBeh.changeStatusEvent(ClassModeActivity.this, 4, null);
                        }
                        ToastUtil.toastFail(R.string.fail_connect_internet, 0);
                    }
                });
        }
    }

    /**
     * Tapping the hint bar hides it. The add image opens the time editor in add mode with no
     * classId, the right title text opens ClassModeMoreActivity and the left icon closes the
     * screen.
     */
    @OnClick({
        R.id.iv_class_mode_add_image, R.id.rl_normal_hint,
        R.id.iv_titleBarView_left, R.id.tv_titleBarView_right
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.iv_class_mode_add_image:
                ClassModeBeh.changeStatusEvent(this, 18, null);
                startToSetTime(true, null, false);
                break;
            case R.id.rl_normal_hint:
                rlNormalHint.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_titleBarView_right:
                Intent intent = new Intent(this, ClassModeMoreActivity.class);
                startActivity(intent);
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    /**
     * Both scroll callbacks are empty. Tapping an entry's set action opens the time editor for
     * that classId.
     */
    private void initListView() {
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            }
        });
        adapter.setOnSetListener(new ClassModeAdapter.OnSetListener() {
            @Override
            public void onSet(int position, String classId) {
                LogUtil.d("点击的序号是：" + position + "，classId是：" + classId);
                startToSetTime(false, classId, false);
            }
        });
        adapter.setOnSwitchChangeListener(new ClassModeAdapter.OnSwitchChangeListener() {
            @Override
            public void onSwitchChange(int position, int value) {
                // Turning on an entry whose morning, afternoon and evening switches are all closed
                // sends nothing; it shows a tip and opens the editor with needOpen true. For
                // example, value 1 with all three closed opens the editor, while value 0 always
                // goes to updateClassSwitch.
                ClassMode classMode = dataList.get(position);
                if (classMode != null
                    && SWITCH_OPEN == value
                    && !ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())
                    && !ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())
                    && !ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
                    ToastUtil.toastNormal(R.string.class_mode_set_time_tip, 0);
                    startToSetTime(false, classMode.getClassId(), true);
                } else {
                    updateClassSwitch(position, value);
                }
            }
        });
    }

    /**
     * The animator is only configured here: a linear turn from 0 to 359 degrees every 1500 ms,
     * restarting forever. startAnimation later plays it through animatorSet.
     */
    private void initAnimation() {
        animatorSet = new AnimatorSet();
        objectAnimator = ObjectAnimator.ofFloat(ringAnimation, "rotation", 0f, 359f);
        objectAnimator.setDuration(1500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * 开始设置上课时间
     *
     * @param isAdd 是否是添加时间
     * @param needOpen 是否要开启开关
     */
    private void startToSetTime(boolean isAdd, String classId, boolean needOpen) {
        // Request code 1; onActivityResult ignores the code and the result and only clears
        // updateSuccess.
        Intent intent = new Intent(ClassModeActivity.this, ClassModeTimeActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("needOpen", needOpen);
        intent.putExtra("CurrentWatchId", watchId);
        startActivityForResult(intent, 1);
    }

    /**
     * The reload in the following onResume therefore cannot re-show the hint bar through
     * cancelAnimation, whatever the editor returned.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateSuccess = false;
    }

    /**
     * Resets firstTime so the next online-status callback rewrites the hint text and icon.
     */
    private void hideHint() {
        rlNormalHint.setVisibility(View.INVISIBLE);
        setFirstTime(true);
    }

    /**
     * The bar pops in with sizeChangeAnimation, and firstTime is reset so the next status callback
     * refreshes its text and icon.
     */
    private void showHint() {
        rlNormalHint.setVisibility(View.VISIBLE);
        sizeChangeAnimation();
        setFirstTime(true);
    }

    /**
     * Scales the bar from 0 to full size around its own centre over 600 ms; the overshoot
     * interpolator makes it go slightly past full size and then settle.
     */
    private void sizeChangeAnimation() {
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(600);
        rlNormalHint.startAnimation(animation);
    }


    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    /**
     * accountInfo is normally already set by initSwitchData; the fallback covers the case where it
     * is still null. The three strings configure the network-error, watch-offline and low-power
     * alerts before the controller starts.
     */
    private void startOnLineTip() {
        if (accountInfo == null) {
            accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        }
        Resources resources = this.getResources();
        String networkErrorText = resources.getString(R.string.app_network_error);
        String watchOfflineText = resources.getString(R.string.alert_third_status_watch_no_internet);
        String watchLowPowerText = resources.getString(R.string.alert_third_status_watch_low_power);
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(networkErrorText);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineText);
        onlineAlertViewController.setLowPowerAlertText(watchLowPowerText);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    /**
     * The priority is offline first, then low power, then the success message. Each branch writes
     * only while firstTime is true and then clears it, so there is one write per reset. For
     * example, an online watch with low power gets the low-power text on the yellow background.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean networkConnected, boolean watchOnline, boolean watchHasLowPower) {
            if (!watchOnline) {
                //手表离线了
                if (getFirstTime()) {
                    hintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_yellow);
                    setFirstTime(false);
                }
            } else {
                if (watchHasLowPower) {
                    if (getFirstTime()) {
                        hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_yellow);
                        setFirstTime(false);
                    }
                } else {
                    if (getFirstTime()) {
                        hintTv.setText(getString(R.string.alert_third_status_watch_set_success));
                        rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                        rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_blue);
                        setFirstTime(false);
                    }
                }
            }
        }
    };


    /**
     * Type 11 is logged as the one-minute tick; reloading through initData recomputes isRun from
     * fresh data, so the ring or banner follows the clock. Other types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData data) {
        switch (data.getType()) {
            case 11:
                //一分钟变化了，检测状态
                LogUtil.d("一分钟时间到，检测下状态");
                isRun = ClassModeUtil.checkIsRun(dataList);
                initData();
                break;
            default:
                LogUtil.i("undefined type");
        }

    }

    /**
     * The static banner uses the same three holiday checks as refreshView to pick the holiday or
     * normal image. The hint bar returns only if a switch update succeeded since the last reset.
     */
    public void cancelAnimation() {
        if (animatorSet != null && animatorSet.isRunning())
            animatorSet.cancel();
        runLayout.setVisibility(View.GONE);
        classModeBanner.setVisibility(View.VISIBLE);
        if (ClassModeUtil.isLegalHoliday(ClassModeServiceImpl.getInstance(this).getClassModeLegalHoliday())
                && (baseAccount.getClassModeHolidaySwitch() != null) && (baseAccount.getClassModeHolidaySwitch() == 1)
                && SchoolForbiddenUtil.isOpenClassMode(this, baseAccount)) {
            classModeBanner.setBackgroundResource(R.drawable.banner_disabled_holiday);
        } else {
            classModeBanner.setBackgroundResource(R.drawable.banner_disabled);
        }
        if (updateSuccess) {
            showHint();
        }
    }
    /**
     * The banner is hidden and the ring layout shown on every call, but the animator is handed to
     * the set and started only when the set is not already running; after onDestroy the set is
     * null and nothing plays.
     */
    public void startAnimation() {
        classModeBanner.setVisibility(View.INVISIBLE);
        runLayout.setVisibility(View.VISIBLE);
        if (animatorSet == null || !animatorSet.isRunning()) {
            if (animatorSet != null) {
                animatorSet.play(objectAnimator);
                animatorSet.start();
            }
        }
    }

    /**
     * Back finishes the activity and the key is still passed to the superclass, so the default
     * handling runs as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
