/*
 * Shows whether the current watch is being worn. After a one-time guide is dismissed, it queries
 * the server for a wear record while a ring rotates and a 20-step countdown is drawn with digit
 * images, then shows worn, not worn or a failure message. A query ends through generalMethod,
 * reached from an EventBus WearRecordEvent with action 1 while isInChecking is set, from the
 * follow-up getLastWearRecordData reply, or from the countdown finishing or an HTTP error, which
 * go through requestFail. isInChecking and hasReceivedPush gate these paths: a push is applied
 * only during a check, and it stops the delayed follow-up request from querying. count tracks
 * attempts and switches the failure wording and error toasts after the first try. The
 * "wear_main_guide" shared flag records that the guide was seen.
 */
package com.brirevan.watch.view.wearremind.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.wearremind.impl.WearRemindServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.wearremind.WearRemindBeh;
import com.brirevan.watch.util.ActivityUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.ImageCacheUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.wearremind.bean.WearRecord;
import com.brirevan.watch.view.wearremind.event.WearRecordEvent;
import com.brirevan.watch.view.wearremind.helper.CountHelper;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 佩戴自动识别模块
 */
public class WearMainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    
    /**
     * Registered with ActivityUtil as the current activity tag in onResume and cleared in
     * onDestroy.
     */
    public static final String TAG = "WearMainActivity";
    
    /**
     * Countdown length handed to CountHelper, and the highest value countTimeRemind draws.
     */
    public static final int NUMBER_20 = 20;
    
    /**
     * 15000, passed with TimeUnit.MILLISECONDS in timeCountDown before the follow-up query for the
     * last record.
     */
    public static final int NUMBER_SECOND_15 = 15000;
    
    /**
     * Spacer view; initView picks its height from the screen width and density.
     */
    @Bind(R.id.view_empty)
    View emptyView;
    
    /**
     * 佩戴状态引导页
     */
    @Bind(R.id.rl_wearmain_guide)
    RelativeLayout wearGuide;
    
    /**
     * 佩戴状态引导页需要操作的内容
     */
    @Bind(R.id.img_figure)
    ImageView imgWearGuide;
    
    /**
     * 佩戴状态主体View
     */
    @Bind(R.id.wear_main)
    RelativeLayout wearMain;
    
    /**
     * Touching the scroll area also reaches onTouch, so any touch on the main screen can dismiss
     * the guide.
     */
    @Bind(R.id.sv_wear_main)
    ScrollView svWearMain;
    
    /**
     * 手表图标
     */
    @Bind(R.id.img_wear_main_watch)
    ImageView imgWearWatch;
    
    /**
     * 背景圆环
     */
    @Bind(R.id.img_wear_main_round)
    ImageView imgWearRound;
    
    /**
     * 查询佩戴状态提示
     */
    @Bind(R.id.txt_wear_main_status)
    TextView wearStatus;
    
    /**
     * 查询佩戴状态提示2，未佩戴的说明
     */
    @Bind(R.id.txt_wear_main_status2)
    TextView wearStatus2;
    
    /**
     * 失败原因说明
     */
    @Bind(R.id.txt_wear_main_status_reason)
    TextView failReason;
    
    /**
     * 重新获取按钮
     */
    @Bind(R.id.txt_wear_main_getagain)
    TextView requestAgain;
    
    /**
     * 倒计时
     */
    @Bind(R.id.txt_wear_main_timer)
    TextView txtWearMainTimer;
    
    /**
     * Left and right clicks are both handled in onClick, by the view ids of the title bar's
     * buttons.
     */
    @Bind(R.id.titleBar_safewearmain_top)
    TitleBarView titleBarView;
    
    /**
     * Holds the two digit images of the countdown. It is shown while a query runs and hidden by
     * generalMethod.
     */
    @Bind(R.id.rl_time_remind)
    RelativeLayout rlTimeRemind;
    
    /**
     * Units digit of the countdown.
     */
    @Bind(R.id.img_time_two)
    ImageView imgTimeTwo;
    
    /**
     * Tens digit of the countdown. countTimeRemind hides it for values below 10.
     */
    @Bind(R.id.img_time_one)
    ImageView imgTimeOne;
    
    /**
     * Status strip driven by onlineAlertViewController.
     */
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;
    
    private SharedTool sharedTool;
    
    /**
     * The current watch, read in initData and passed to the online status controller, so it must
     * be set before startOnLineTip runs.
     */
    private WatchAccount accountInfo;
    
    /**
     * Read once in init. It is used for every wear query and handed to the settings screen.
     */
    private String curWatchId;
    
    private StateManager stateManager;
    
    /**
     * 查询尝试计数
     */
    private int count;
    
    /**
     * Current phone user. A null user or an empty mobile id stops the follow-up last-record query
     * from being scheduled or run.
     */
    private MobileAccount mobileAccount;
    
    /**
     * Set when a push arrives during a check and reset at the start of each check. While true, the
     * delayed runnable skips its query.
     */
    private boolean hasReceivedPush = false;
    
    /**
     * True from getWearRecordData until an HTTP error, the last-record reply or the countdown's
     * finish. Pushes are applied only while it is true.
     */
    private boolean isInChecking = false;
    
    /**
     * Holds the activity weakly through MyHandler. onDestroy nulls it, and the timeCountDown
     * callback checks for null before posting.
     */
    private Handler timeHandler = new MyHandler(this);
    
    /**
     * Created in startOnLineTip and destroyed in onDestroy.
     */
    private OnlineAlertViewController onlineAlertViewController;
    
    /**
     * The running countdown. Each timeCount call replaces it, and it is cancelled when a query
     * ends, on back or left-button exit, and in onDestroy.
     */
    private CountHelper helper;
    
    /**
     * Subscription started by timeCountDown; onDestroy unsubscribes it if it is still active.
     */
    private Subscription timeCountSubscribe;
    
    /**
     * Set by rotationAnimation and cancelled and cleared by stopAnimation.
     */
    private AnimatorSet animatorSet;
    
    /**
     * Posted after timeCountDown's callback. It rechecks the mobile id and hasReceivedPush when it
     * runs, so a push that lands after posting turns it into a no-op.
     */
    private Runnable getLastWearRecordDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (mobileAccount != null && !TextUtils.isEmpty(mobileAccount.getMobileId()) && !hasReceivedPush) {
                getLastWearRecordData(mobileAccount.getMobileId());
            }
        }
    };
    
    /**
     * Start time of the latest query, written in startCount and on retry. Being static, it is
     * shared by every instance of the activity.
     */
    public static long beginRequestTime;

    /**
     * Empty listener: status changes reported by the online controller cause no action here.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean networkError, boolean noInternetNotShow, boolean lowPower) {
        }
    };
    
    /**
     * Order matters: ButterKnife.bind must precede init and initView, which use the bound views.
     * initData needs the sharedTool and stateManager set in init. startOnLineTip needs accountInfo
     * from initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_safe_wear_main);
        ButterKnife.bind(this);
        // Registered before initData so a push answering the first query is already received.
        EventBus.getDefault().register(this);
        init();
        initView();
        initData();
        startOnLineTip();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.setCurrentActivityTag(TAG);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void releaseDialogs() {
    }
    
    @Override
    public void onDestroy() {
        // The runnable is removed before timeHandler is nulled. After that, a pending subscription
        // callback finds the handler null and posts nothing.
        super.onDestroy();
        onlineAlertViewController.destroy();
        ActivityUtil.setCurrentActivityTag(null);
        EventBus.getDefault().unregister(this);
        stopAnimation();
        timeHandler.removeCallbacks(getLastWearRecordDataRunnable);
        timeHandler = null;
        if (timeCountSubscribe != null && !timeCountSubscribe.isUnsubscribed()) {
            timeCountSubscribe.unsubscribe();
        }
        if (helper != null) {
            helper.cancel();
        }
    }
    
    private void init() {
        // The watch id is taken once here, so a watch change made while this screen is open is not
        // picked up.
        curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        stateManager = StateManager.getStateManager();
        sharedTool = SharedTool.getInstance(getApplicationContext());
    }
    
    private void initView() {
        titleBarView.setRightOnClickListener(this);
        titleBarView.setLeftOnClickListener(this);
        requestAgain.setOnClickListener(this);
        failReason.setOnClickListener(this);
        imgShowBitmap(R.drawable.ring_rotation, imgWearRound);
        wearGuide.setOnTouchListener(this);
        imgWearGuide.setOnTouchListener(this);
        svWearMain.setOnTouchListener(this);
        LogUtil.d("--AndroidUtil.getScreenWidthInPx(this)---" + AndroidUtil.getScreenWidthInPx(this));
        // The spacer is 10 dp when the screen width in px is in [480, 960) or the density is 160
        // dpi, and 16 dp otherwise. For example, a 720 px wide screen gets 10 dp, and a 1080 px
        // screen at 480 dpi gets 16 dp.
        if ((AndroidUtil.getScreenWidthInPx(this) >= 480 && AndroidUtil.getScreenWidthInPx(this) < 960) || AndroidUtil.getDensityDpi(this) == 160) {
            emptyView.getLayoutParams().height = AndroidUtil.dpToPx(this, 10);
        } else {
            emptyView.getLayoutParams().height = AndroidUtil.dpToPx(this, 16);
        }
    }
    
    private void initData() {
        accountInfo = stateManager.getCurrentWatch(this);
        mobileAccount = StateManager.getStateManager().getCurrentUser(this);
        boolean wearMainGuide = sharedTool.getBoolean("wear_main_guide");
        // Once the guide has been seen, the check starts at once. Otherwise the guide stays up
        // with a static "20" on the digit images, and the first check waits for a touch in
        // onTouch.
        if (wearMainGuide) {
            wearGuide.setVisibility(View.GONE);
            imgWearGuide.setVisibility(View.GONE);
            startCount();
        } else {
            imgShowBitmap(R.drawable.ic_watch_short, imgWearWatch);
            rlTimeRemind.setVisibility(View.VISIBLE);
            imgTimeOne.setVisibility(View.VISIBLE);
            imgShowBitmap(R.drawable.wear_remind_time_2, imgTimeOne);
            imgShowBitmap(R.drawable.wear_remind_time_0, imgTimeTwo);
        }
    }
    
    /**
     * Starts the first check in one of two ways, depending on the "content" intent extra.
     */
    private void startCount() {
        //界面传递过来
        String noResult = getIntent().getStringExtra("content");
        
        // With non-empty content from the caller, that text is shown and only the last-record
        // query runs, without the countdown or the first request. isInChecking is left as it is,
        // so a push is applied here only if a check is already running.
        if (!TextUtils.isEmpty(noResult)) {
            wearStatus.setText(noResult);
            wearStatus2.setVisibility(View.GONE);
            imgShowBitmap(R.drawable.ic_watch_short, imgWearWatch);
            getLastWearRecordData(mobileAccount.getMobileId());
        } else {
            timeCount();
            beginRequestTime = SystemDateUtil.getCurrentDate().getTime();
            // The first call makes count 1, which makes requestFail use the first-try wording and
            // makes onHttpError skip its toast.
            count++;
            getWearRecordData(curWatchId);
        }
    }
    
    /**
     * EventBus回调(佩戴状态推送)
     *
     * @param wearRecordEvent 佩戴状态事件
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onWearRecordEvent(final WearRecordEvent wearRecordEvent) {
        int action = wearRecordEvent.getAction();
        String content = wearRecordEvent.getContent();
        int wearType = wearRecordEvent.getWearType();
        switch (action) {
            // Only action 1 carries a wear state; any other action is just logged.
            case 1://佩戴状态从push来
                if (isInChecking) {
                    hasReceivedPush = true;
                    wearStatus.setText(content);
                    // wearType 0 means not worn; any other value is shown as worn.
                    if (wearType == 0) {
                        wearStatus.setText(getResources().getString(R.string.saferecord_wear_main_unwear));
                        wearStatus2.setVisibility(View.GONE);
                        failReason.setVisibility(View.GONE);
                        imgShowBitmap(R.drawable.ic_watch_notwearing, imgWearWatch);
                    } else {
                        wearStatus.setText(getResources().getString(R.string.saferecord_wear_main_wearing));
                        wearStatus2.setVisibility(View.GONE);
                        failReason.setVisibility(View.GONE);
                        imgShowBitmap(R.drawable.ic_watch_aalready, imgWearWatch);
                    }
                    requestAgain.setText(getResources().getString(R.string.saferecord_wear_main_again));
                    // The ring fades out and the watch image fades in. generalMethod then stops
                    // the rotation, hides the ring and countdown, and shows the retry button.
                    alphaDisAnimation();
                    watchAnimation();
                    generalMethod();
                }
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }
    
    private void alphaAppearAnimation() {
        // Fades the ring and the watch image in over 300 ms. fillAfter keeps them fully opaque
        // after the animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300L);
        alphaAnimation.setFillAfter(true);
        imgWearRound.startAnimation(alphaAnimation);
        imgWearWatch.startAnimation(alphaAnimation);
    }
    
    private void alphaDisAnimation() {
        // Fades only the ring out. fillAfter keeps it transparent until the next appear animation
        // runs.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300L);
        alphaAnimation.setFillAfter(true);
        imgWearRound.startAnimation(alphaAnimation);
    }
    
    private void rotationAnimation() {
        animatorSet = new AnimatorSet();
        // One turn from 0 to 359 degrees every 2000 ms, at linear speed, restarting with no end
        // until stopAnimation cancels it.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(imgWearRound, "rotation", 0, 359);
        rotation.setDuration(2000L);
        LinearInterpolator lin = new LinearInterpolator();
        rotation.setInterpolator(lin);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setRepeatMode(ObjectAnimator.RESTART);
        animatorSet.play(rotation);
        animatorSet.start();
        
    }
    
    /**
     * 获取佩戴状态数据
     *
     * @param watchId 手表id
     */
    private void getWearRecordData(String watchId) {
        
        // Both flags are reset before the request, so a push arriving during this check is applied
        // and the follow-up runnable knows no push has come yet.
        isInChecking = true;
        hasReceivedPush = false;
        imgWearRound.setVisibility(View.VISIBLE);
        alphaAppearAnimation();
        rotationAnimation();
        wearStatus.setText(getResources().getString(R.string.saferecord_wear_main_geting));
        wearStatus2.setVisibility(View.GONE);
        failReason.setVisibility(View.GONE);
        imgShowBitmap(R.drawable.ic_watch_short, imgWearWatch);
        rlTimeRemind.setVisibility(View.VISIBLE);
        // A successful reply's string is not read. It only starts timeCountDown, after which
        // getLastWearRecordData may fetch the actual state.
        WearRemindServiceImpl.getInstance(getApplicationContext()).getSafeWearRecordAsync(watchId)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        isInChecking = false;
                        requestFail();
                        
                        if (codeWapper != null) {
                            LogUtil.e("--errorCode-->" + codeWapper.code);
                            // On the first attempt no toast is shown, because requestFail already
                            // displays the two-line first-try message.
                            if (count != 1) {
                                ToastUtil.toastNormal(ResUtil.getString(R.string.saferecord_get_record_fail)
                                        + codeWapper.code + ")", Toast.LENGTH_SHORT);
                            }
                        }
                        
                    }
                    
                    @Override
                    public void onNext(String str) {
                        super.onNext(str);
                        timeCountDown();
                    }
                    
                });
        
    }
    
    private void timeCountDown() {
        // Passes 15000 ms to the observable chain. When the Action1 callback runs, it posts the
        // runnable 100 ms later, but only if the handler still exists and the mobile id is
        // non-empty.
        timeCountSubscribe = Observable.b(NUMBER_SECOND_15, TimeUnit.MILLISECONDS)
                .d(Schedulers.c())
                .a(AndroidSchedulers.a())
                .g(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (null != timeHandler) {
                            if (null != mobileAccount && !TextUtils.isEmpty(mobileAccount.getMobileId())) {
                                timeHandler.postDelayed(getLastWearRecordDataRunnable, 100);
                            }
                        }
                    }
                });
    }
    
    /**
     * 获取最新一条佩戴记录
     *
     * @param phoneId 手机账号id
     */
    private void getLastWearRecordData(String phoneId) {
        
        WearRemindServiceImpl.getInstance(getApplicationContext()).getLastSafeWearRecordAsync(phoneId)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<WearRecord>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        isInChecking = false;
                        requestFail();
                        LogUtil.e("--request fail -codeWapper-->" + codeWapper);
                        if (codeWapper != null) {
                            ToastUtil.toastNormal(ResUtil.getString(R.string.saferecord_get_record_fail)
                                    + codeWapper.code + ")", Toast.LENGTH_SHORT);
                        }
                    }
                    
                    @Override
                    public void onNext(WearRecord wearRecord) {
                        super.onNext(wearRecord);
                        // Checking ends whatever the record holds, so later pushes are no longer
                        // applied.
                        isInChecking = false;
                        LogUtil.d("---lastWearRecords-->" + wearRecord);
                        // A record counts only if it is non-null and has a create time. Anything
                        // else is a failure and gets a toast with a fixed code appended.
                        if (wearRecord != null && wearRecord.getCreateTime() != null) {
                            // Type 0 means not worn; any other type is shown as worn.
                            if (wearRecord.getType() == 0) {
                                wearStatus.setText(getResources().getString(R.string.saferecord_wear_main_unwear));
                                wearStatus2.setVisibility(View.GONE);
                                failReason.setVisibility(View.GONE);
                                imgShowBitmap(R.drawable.ic_watch_notwearing, imgWearWatch);
                                requestAgain.setText(getResources().getString(R.string.saferecord_wear_main_again));
                            } else {
                                wearStatus.setText(getResources().getString(R.string.saferecord_wear_main_wearing));
                                wearStatus2.setVisibility(View.GONE);
                                failReason.setVisibility(View.GONE);
                                imgShowBitmap(R.drawable.ic_watch_aalready, imgWearWatch);
                                requestAgain.setText(getResources().getString(R.string.saferecord_wear_main_again));
                            }
                            watchAnimation();
                            alphaDisAnimation();
                            generalMethod();
                        } else {
                            requestFail();
                            ToastUtil.toastNormal(ResUtil.getString(R.string.saferecord_get_record_fail)
                                    + "0000)", Toast.LENGTH_SHORT);
                            generalMethod();
                        }
                    }
                });
    }
    
    /**
     * 查询失败
     */
    private void requestFail() {
        // Shared failure display. The ring fades out and generalMethod ends the query before the
        // failure text is chosen.
        alphaDisAnimation();
        generalMethod();
        // count 1 shows a two-line first-try explanation. Later attempts show the failReason link
        // instead, which onClick opens as WearExplainActivity.
        if (count == 1) {
            wearStatus2.setVisibility(View.VISIBLE);
            wearStatus.setText(getResources().getString(R.string.saferecord_wear_main_getfail1));
            wearStatus2.setText(getResources().getString(R.string.saferecord_wear_main_getfail2));
        } else {
            failReason.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's whole flag set with the underline flag.
            failReason.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            wearStatus.setText(getResources().getString(R.string.saferecord_wear_main_getfail));
            wearStatus2.setVisibility(View.GONE);
        }
        imgShowBitmap(R.drawable.ic_watch_weiliaojie, imgWearWatch);
        requestAgain.setText(getResources().getString(R.string.saferecord_wear_main_getagain));
        watchAnimation();
    }
    
    /**
     * 手表和查询结果显示的动画效果
     */
    private void watchAnimation() {
        // Fades the watch image in over 400 ms and keeps it opaque afterwards.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(400L);
        alphaAnimation.setFillAfter(true);
        imgWearWatch.startAnimation(alphaAnimation);
    }
    
    /**
     * 查询结束后的通用界面处理
     */
    private void generalMethod() {
        // Common end of every query path. It stops the rotation, hides the ring and countdown,
        // shows the retry button and cancels the running countdown.
        stopAnimation();
        imgWearRound.setVisibility(View.INVISIBLE);
        rlTimeRemind.setVisibility(View.GONE);
        requestAgain.setVisibility(View.VISIBLE);
        if (helper != null) {
            helper.cancel();
        }
    }
    
    /**
     * 停止动画
     */
    private void stopAnimation() {
        // Listeners are removed before cancel, so none of them gets the cancel and end callbacks.
        // The field is then cleared, making a second call a no-op.
        if (null != animatorSet) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry: count goes up, so failures now use the later wording and show toasts. It
            // restarts the countdown, hides the buttons, marks the guide as seen and queries
            // again.
            case R.id.txt_wear_main_getagain:
                WearRemindBeh.changeStatusEvent(this, 16);
                count++;
                timeCount();
                requestAgain.setVisibility(View.GONE);
                failReason.setVisibility(View.GONE);
                sharedTool.saveBoolean("wear_main_guide", true);
                beginRequestTime = SystemDateUtil.getCurrentDate().getTime();
                getWearRecordData(curWatchId);
                break;
            
            case R.id.txt_wear_main_status_reason:
                startActivity(new Intent(this, WearExplainActivity.class));
                break;
            
            // Cancels the countdown before returning to the home page and closing this screen.
            case R.id.iv_titleBarView_left:// 左按钮
                if (helper != null) {
                    helper.cancel();
                }
                ActivityStarter.startHomepage(this);
                finish();
                break;
            
            case R.id.tv_titleBarView_right:
                WearRemindBeh.changeStatusEvent(this, 17);
                // Passes the current watch id under "CurrentWatchId" to the settings screen, then
                // closes this one.
                Intent intent = new Intent(this, WearSettingActivity.class);
                intent.putExtra("CurrentWatchId", curWatchId);
                startActivity(intent);
                finish();
                break;
            default:
                break;
            
        }
    }
    
    @SuppressLint ("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int type = event.getAction();
        if (type == MotionEvent.ACTION_DOWN) {
            if (wearGuide != null) {
                wearGuide.setVisibility(View.GONE);
            }
            if (imgWearGuide != null) {
                imgWearGuide.setVisibility(View.GONE);
            }
            boolean wearMainGuide = sharedTool.getBoolean("wear_main_guide");
            // Only the first touch, while the flag is unset, starts the check. Later touches just
            // hide the already hidden guide.
            if (!wearMainGuide) {
                startCount();
            }
            // Saved after the check above so the first touch still sees the flag unset.
            sharedTool.saveBoolean("wear_main_guide", true);
            return true;
        }
        return false;
    }
    
    private void imgShowBitmap(int resId, ImageView img) {
        // Bitmaps come from ImageCacheUtil keyed by resource id, and are set directly on the given
        // view.
        Bitmap bitmap = ImageCacheUtil.getInstance().getBitmap(this, resId);
        img.setImageBitmap(bitmap);
    }
    
    /**
     * 请求超时时间显示
     */
    private void timeCount() {
        // Each call builds a fresh countdown from NUMBER_20 with the other arguments shown. Each
        // tick is drawn by countTimeRemind; on finish the check ends and requestFail runs.
        helper = new CountHelper(txtWearMainTimer, "", NUMBER_20, 1);
        helper.setOnFinishListener(new CountHelper.OnFinishListener() {
            @Override
            public void finish() {
                isInChecking = false;
                requestFail();
            }
            
            @Override
            public void onTick(int millisUntilFinished) {
                countTimeRemind(millisUntilFinished);
            }
        });
        helper.start();
    }
    
    /**
     * The parameter is the remaining tick count and shadows the attempt counter field. Values of
     * 20 or more draw "20", 10 to 19 draw a tens "1" plus a units digit, and 0 to 9 hide the tens
     * image. For example, 13 matches NUMBER_20 - 7 and shows 1 and 3. Negative values draw 0.
     */
    private void countTimeRemind(int count) {
        if (count >= NUMBER_20) {
            imgTimeOne.setVisibility(View.VISIBLE);
            imgShowBitmap(R.drawable.wear_remind_time_2, imgTimeOne);
            imgShowBitmap(R.drawable.wear_remind_time_0, imgTimeTwo);
        } else if (count == NUMBER_20 - 1) {
            imgTimeOne.setVisibility(View.VISIBLE);
            imgShowBitmap(R.drawable.wear_remind_time_1, imgTimeOne);
            imgShowBitmap(R.drawable.wear_remind_time_9, imgTimeTwo);
        } else if (count == NUMBER_20 - 2) {
            imgTimeOne.setVisibility(View.VISIBLE);
            imgShowBitmap(R.drawable.wear_remind_time_1, imgTimeOne);
            imgShowBitmap(R.drawable.wear_remind_time_8, imgTimeTwo);
        } else if (count == NUMBER_20 - 3) {
            imgTimeOne.setVisibility(View.VISIBLE);
            imgShowBitmap(R.drawable.wear_remind_time_1, imgTimeOne);
            imgShowBitmap(R.drawable.wear_remind_time_7, imgTimeTwo);
        } else if (count == NUMBER_20 - 4) {
            imgTimeOne.setVisibility(View.VISIBLE);
            imgShowBitmap(R.drawable.wear_remind_time_1, imgTimeOne);
            imgShowBitmap(R.drawable.wear_remind_time_6, imgTimeTwo);
        } else if (count == NUMBER_20 - 5) {
            imgTimeOne.setVisibility(View.VISIBLE);
            imgShowBitmap(R.drawable.wear_remind_time_1, imgTimeOne);
            imgShowBitmap(R.drawable.wear_remind_time_5, imgTimeTwo);
        } else if (count == NUMBER_20 - 6) {
            imgTimeOne.setVisibility(View.VISIBLE);
            imgShowBitmap(R.drawable.wear_remind_time_1, imgTimeOne);
            imgShowBitmap(R.drawable.wear_remind_time_4, imgTimeTwo);
        } else if (count == NUMBER_20 - 7) {
            imgTimeOne.setVisibility(View.VISIBLE);
            imgShowBitmap(R.drawable.wear_remind_time_1, imgTimeOne);
            imgShowBitmap(R.drawable.wear_remind_time_3, imgTimeTwo);
        } else if (count == NUMBER_20 - 8) {
            imgTimeOne.setVisibility(View.VISIBLE);
            imgShowBitmap(R.drawable.wear_remind_time_1, imgTimeOne);
            imgShowBitmap(R.drawable.wear_remind_time_2, imgTimeTwo);
        } else if (count == NUMBER_20 - 9) {
            imgTimeOne.setVisibility(View.VISIBLE);
            imgShowBitmap(R.drawable.wear_remind_time_1, imgTimeOne);
            imgShowBitmap(R.drawable.wear_remind_time_1, imgTimeTwo);
        } else if (count == NUMBER_20 - 10) {
            imgTimeOne.setVisibility(View.VISIBLE);
            imgShowBitmap(R.drawable.wear_remind_time_1, imgTimeOne);
            imgShowBitmap(R.drawable.wear_remind_time_0, imgTimeTwo);
        } else if (count == NUMBER_20 - 11) {
            imgTimeOne.setVisibility(View.GONE);
            imgShowBitmap(R.drawable.wear_remind_time_9, imgTimeTwo);
        } else if (count == NUMBER_20 - 12) {
            imgTimeOne.setVisibility(View.GONE);
            imgShowBitmap(R.drawable.wear_remind_time_8, imgTimeTwo);
        } else if (count == NUMBER_20 - 13) {
            imgTimeOne.setVisibility(View.GONE);
            imgShowBitmap(R.drawable.wear_remind_time_7, imgTimeTwo);
        } else if (count == NUMBER_20 - 14) {
            imgTimeOne.setVisibility(View.GONE);
            imgShowBitmap(R.drawable.wear_remind_time_6, imgTimeTwo);
        } else if (count == NUMBER_20 - 15) {
            imgTimeOne.setVisibility(View.GONE);
            imgShowBitmap(R.drawable.wear_remind_time_5, imgTimeTwo);
        } else if (count == NUMBER_20 - 16) {
            imgTimeOne.setVisibility(View.GONE);
            imgShowBitmap(R.drawable.wear_remind_time_4, imgTimeTwo);
        } else if (count == NUMBER_20 - 17) {
            imgTimeOne.setVisibility(View.GONE);
            imgShowBitmap(R.drawable.wear_remind_time_3, imgTimeTwo);
        } else if (count == NUMBER_20 - 18) {
            imgTimeOne.setVisibility(View.GONE);
            imgShowBitmap(R.drawable.wear_remind_time_2, imgTimeTwo);
        } else if (count == NUMBER_20 - 19) {
            imgTimeOne.setVisibility(View.GONE);
            imgShowBitmap(R.drawable.wear_remind_time_1, imgTimeTwo);
        } else if (count == NUMBER_20 - 20) {
            imgTimeOne.setVisibility(View.GONE);
            imgShowBitmap(R.drawable.wear_remind_time_0, imgTimeTwo);
        } else {
            imgTimeOne.setVisibility(View.GONE);
            imgShowBitmap(R.drawable.wear_remind_time_0, imgTimeTwo);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the countdown and finishes the activity, then still passes the key to
        // super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (helper != null) {
                    helper.cancel();
                }
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Holds the activity through a WeakReference, so queued messages don't keep it alive.
     * handleMessage only logs; runnables posted to it run without passing through this method.
     */
    private static class MyHandler extends Handler {
        
        private WeakReference<WearMainActivity> mActivity;
        
        public MyHandler(WearMainActivity baseActivity) {
            mActivity = new WeakReference<>(baseActivity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            WearMainActivity watchActivity = mActivity.get();
            if (watchActivity == null) {
                return;
            }
            LogUtil.i("-handleMessage-");
        }
    }
    
    /**
     * 启动在线状态提示控制器
     */
    private void startOnLineTip() {
        // Needs accountInfo from initData and watchAppStateView from binding. The three alert
        // texts are set before start so they are in place when the controller first shows a state.
        Resources resources = getResources();
        String networkErrorAlertMsg = resources.getString(R.string.alert_net_work_error);
        String watchNoInternetAlertMsg = resources.getString(R.string.alert_third_status_watch_no_internet);
        String watchLowPowerAlertMsg = resources.getString(R.string.alert_third_status_watch_low_power);
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(networkErrorAlertMsg);
        onlineAlertViewController.setWatchOfflineAlertText(watchNoInternetAlertMsg);
        onlineAlertViewController.setLowPowerAlertText(watchLowPowerAlertMsg);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }
}
