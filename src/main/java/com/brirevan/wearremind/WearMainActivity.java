/*
 * Runs a screen that asks the server whether the current watch is being worn and shows the answer
 * with a rotating ring, a 20-second two-digit countdown and status texts. onCreate binds views and
 * the online-status display, then initData either starts a check at once or first shows a guide
 * whose first touch starts it. A check either asks for the last wear record when the intent
 * carries "content", or starts the countdown and sends a detection request. After that request is
 * accepted, the answer can arrive as a pushed WearRecordEvent, or through a last-record query sent
 * 15 seconds later. The fields isWaiting, recordReceived and count are shared by these paths, and
 * each result, error or countdown end reaches finishWearCheck.
 */
package com.brirevan.wearremind;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.api.watch.IWatchComponent;
import com.brirevan.component.api.wearremind.IWearRemindComponent;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.view.wearremind.bean.WearRecord;
import com.brirevan.wearremind.behavior.WearRemindBeh;
import com.brirevan.watch.view.wearremind.event.WearRecordEvent;
import com.brirevan.wearremind.helper.CountHelper;
import com.brirevan.watch.service.wearremind.impl.WearRemindServiceImpl;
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

public class WearMainActivity extends BaseActivity implements View.OnClickListener, View
        .OnTouchListener {

    /**
     * Also stored as the current activity tag in onResume and cleared in onDestroy.
     */
    public static final String TAG = "WearMainActivity";

    /**
     * Shared-preference key that becomes true once the guide has been dismissed by a touch or the
     * retry text has been clicked.
     */
    private static final String WEAR_MAIN_GUIDE = "wear_main_guide";

    /**
     * Countdown length passed to CountHelper; updateCountdownImages shows any tick of 20 or more
     * as the digits 2 and 0.
     */
    public static final int COUNTDOWN_SECONDS = 20;

    /**
     * Wait after an accepted detection request before scheduleRefresh posts refreshRunnable to
     * query the last record instead.
     */
    public static final int REFRESH_INTERVAL_MS = 15000;

    /**
     * Set to null in onDestroy; the refresh timer callback checks for null before posting, so a
     * timer that fires after destruction posts nothing.
     */
    private Handler handler = new MyHandler(this);

    /**
     * Reset to false when each detection request starts and set to true when a pushed result is
     * accepted; refreshRunnable skips its query once it is true.
     */
    private boolean recordReceived = false;

    /**
     * True from requestSafeWearRecord until an error, a last-record response or the countdown end;
     * pushed results that arrive while it is false are ignored.
     */
    private boolean isWaiting = false;

    /**
     * Fallback query run from the handler after the refresh delay; it passes the mobile account's
     * id to requestLastWearRecord and does nothing once a pushed result has come in.
     */
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            if (mobileAccount != null && !TextUtils.isEmpty(mobileAccount.getMobileId()) && !recordReceived) {
                requestLastWearRecord(mobileAccount.getMobileId());
            }
        }
    };

    private String watchId;

    private ImageView timeTwoImage;

    private TextView timerText, statusText, statusText2, getAgainText, statusReasonText;

    private ImageView watchImage, roundImage, timeOneImage, figureImage;

    private TitleBarView titleBarView;

    private NetStaView netStaView;

    private SharedTool sharedTool;

    private WatchAccount watchAccount;

    private RelativeLayout guideLayout, wearMainLayout, timeRemindLayout;

    private AnimatorSet animatorSet;

    private MobileAccount mobileAccount;

    private OnlineStaController onlineStaController;

    /**
     * Set to the current time each time a detection starts; this activity does not read it back.
     */
    public static long startTime;

    /**
     * Replaced by every startCountdown call; it is cancelled when a check finishes, on back
     * navigation and in onDestroy.
     */
    private CountHelper countHelper;

    private View emptyView;

    /**
     * Holds the most recent refresh timer so onDestroy can unsubscribe it.
     */
    private Subscription timerSubscription;

    /**
     * Number of detections started, from the first automatic check and from each retry click; the
     * value 1 means first attempt, which chooses the first-failure text and suppresses the
     * detection error toast.
     */
    private int count;

    ScrollView scrollView;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_wear_main);
        // 注册事件
        EventBus.getDefault().register(this);

        // init must run before initData because initData reads sharedTool, and initOnlineStatus
        // must run before onResume calls showOnlineStatus on the controller it sets.
        init();
        initView();
        initOnlineStatus();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Safe to call without a null check because onCreate has already set onlineStaController
        // through initOnlineStatus.
        onlineStaController.showOnlineStatus();
        ActivityUtil.setCurrentActivityTag(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除网络变化监听事件
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        ActivityUtil.setCurrentActivityTag(null);
        // 解注册事件
        EventBus.getDefault().unregister(this);
        stopAnimation();
        // The handler is set to null after this call, so later code that checks the field, such as
        // the refresh timer callback, posts nothing more.
        handler.removeCallbacksAndMessages(refreshRunnable);
        handler = null;
        // Stops a pending 15-second refresh timer so it cannot fire after the screen is gone.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }

        if (countHelper != null) {
            countHelper.cancel();
        }
    }

    private void init() {
        // The watch id read here is sent with every detection request and passed to the settings
        // screen.
        watchId = AccountInfoApi.getCurrentWatchId(this);
        sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());

    }

    private void initView() {
        emptyView = findViewById(R.id.view_empty);
        guideLayout = (RelativeLayout) findViewById(R.id.rl_wearmain_guide);
        figureImage = (ImageView) findViewById(R.id.img_figure);
        wearMainLayout = (RelativeLayout) findViewById(R.id.wear_main);//主页面
        scrollView = (ScrollView) findViewById(R.id.sv_wear_main);

        watchImage = (ImageView) findViewById(R.id.img_wear_main_watch);//手表
        roundImage = (ImageView) findViewById(R.id.img_wear_main_round);//转圈
        statusText = (TextView) findViewById(R.id.txt_wear_main_status);//状态
        statusText2 = (TextView) findViewById(R.id.txt_wear_main_status2);//必要说明
        statusReasonText = (TextView) findViewById(R.id.txt_wear_main_status_reason);//其他可能原因
        getAgainText = (TextView) findViewById(R.id.txt_wear_main_getagain);//再次检测
        timerText = (TextView) findViewById(R.id.txt_wear_main_timer);//倒计时
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_safewearmain_top);//标题
        timeRemindLayout = (RelativeLayout) findViewById(R.id.rl_time_remind);
        timeTwoImage = (ImageView) findViewById(R.id.img_time_two);
        timeOneImage = (ImageView) findViewById(R.id.img_time_one);
        netStaView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        titleBarView.setRightOnClickListener(this);
        titleBarView.setLeftOnClickListener(this);
        getAgainText.setOnClickListener(this);
        statusReasonText.setOnClickListener(this);

        // 设置转圈图片
        setImageBitmap(R.drawable.ring_rotation, roundImage);

        // 设置触摸事件
        guideLayout.setOnTouchListener(this);
        figureImage.setOnTouchListener(this);
        scrollView.setOnTouchListener(this);

        LogUtil.d("--AndroidUtil.getScreenWidthInPx(this)---" + AndroidUtil.getScreenWidthInPx(this));
        // Screens from 480 to 959 pixels wide, or with density 160, get a 10dp spacer, and all
        // others 16dp; for example 720 px wide gives 10dp and 1080 px wide gives 16dp.
        if ((AndroidUtil.getScreenWidthInPx(this) >= 480 && AndroidUtil.getScreenWidthInPx(this) < 960) ||
                AndroidUtil.getDensityDpi(this) == 160) {
            emptyView.getLayoutParams().height = AndroidUtil.dip2px(this, 10.0F);
        } else {
            emptyView.getLayoutParams().height = AndroidUtil.dip2px(this, 16.0F);
        }
    }

    private void initData() {
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        mobileAccount = AccountInfoApi.getMobileAccount(this);
        // Once the guide has been seen, the guide views are hidden and the check starts at once;
        // otherwise the guide stays up with a static "20" shown, and onTouch starts the check on
        // the first touch.
        if (sharedTool.getBoolean(WEAR_MAIN_GUIDE)) {
            guideLayout.setVisibility(View.GONE);
            figureImage.setVisibility(View.GONE);
            checkWearFromIntent();
        } else {
            setImageBitmap(R.drawable.ic_watch_short, watchImage);
            timeRemindLayout.setVisibility(View.VISIBLE);
            timeOneImage.setVisibility(View.VISIBLE);
            setImageBitmap(R.drawable.wear_remind_time_2, timeOneImage);
            setImageBitmap(R.drawable.wear_remind_time_0, timeTwoImage);
        }

    }

    /**
     * 带有内容时直接查询最后一条佩戴记录，否则开始倒计时并发起检测
     */
    private void checkWearFromIntent() {
        // With a non-empty "content" extra the text is shown as is and only the last record is
        // queried, with no countdown, spinner or count change; isWaiting stays unchanged, so
        // pushed results are dropped unless it is already true.
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            statusText.setText(content);
            statusText2.setVisibility(View.GONE);
            setImageBitmap(R.drawable.ic_watch_short, watchImage);
            // The mobile account's id is passed here, not watchId.
            requestLastWearRecord(mobileAccount.getMobileId());
        } else {
            startCountdown();
            // Order matters: the countdown and count are updated before the request, so a quick
            // error already sees count 1 and hides its toast on the first attempt.
            startTime = SystemDateUtil.getCurrentDate().getTime();
            count++;
            requestSafeWearRecord(watchId);
        }
    }

    /**
     * Delivered on the main thread by EventBus; only action 1 is handled, and only while a
     * detection is waiting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWearRecordEvent(WearRecordEvent record) {
        int action = record.getAction();
        String content = record.getContent();
        int wearType = record.getWearType();
        switch (action) {
            case 1:
                if (!isWaiting) {
                    return;
                }
                recordReceived = true;
                statusText.setText(content);
                // A wear type of 0 shows the not-worn text and image; any other value shows the
                // wearing text and image.
                if (wearType == 0) {
                    statusText.setText(this.getResources().getString(R.string.saferecord_wear_main_unwear));
                    statusText2.setVisibility(View.GONE);
                    statusReasonText.setVisibility(View.GONE);
                    setImageBitmap(R.drawable.ic_watch_notwearing, watchImage);
                } else {
                    statusText.setText(this.getResources().getString(R.string.saferecord_wear_main_wearing));
                    statusText2.setVisibility(View.GONE);
                    statusReasonText.setVisibility(View.GONE);
                    setImageBitmap(R.drawable.ic_watch_aalready, watchImage);
                }
                getAgainText.setText(this.getResources().getString(R.string.saferecord_wear_main_again));
                fadeOutRoundImage();
                fadeInWatchImage();
                // Cancels the countdown so its finish listener, which reports failure, is not left
                // running after a result has been shown.
                finishWearCheck();
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    /**
     * One animation instance drives both views, fading them from transparent to opaque over 300
     * ms; setFillAfter keeps them opaque afterwards.
     */
    private void fadeInImages() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        animation.setFillAfter(true);
        roundImage.startAnimation(animation);
        watchImage.startAnimation(animation);
    }

    /**
     * setFillAfter leaves the ring fully transparent after the 300 ms fade, even though it stays
     * laid out until finishWearCheck hides it.
     */
    private void fadeOutRoundImage() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        roundImage.startAnimation(animation);
    }

    /**
     * Spins the ring from 0 to 359 degrees every 2000 ms at constant speed; a repeat count of -1
     * makes it repeat until stopAnimation cancels the set.
     */
    private void startRotateAnimation() {
        animatorSet = new AnimatorSet();
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(roundImage, "rotation", 0f, 359f);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        animatorSet.play(rotateAnimator);
        animatorSet.start();
    }

    /**
     * Starts one detection: resets both flags, shows the spinning ring and the "getting" text,
     * then sends the request. The answer comes later as a pushed event or through the scheduled
     * last-record query.
     */
    private void requestSafeWearRecord(String watchId) {
        isWaiting = true;
        recordReceived = false;
        roundImage.setVisibility(View.VISIBLE);
        fadeInImages();
        startRotateAnimation();
        statusText.setText(this.getResources().getString(R.string.saferecord_wear_main_geting));
        statusText2.setVisibility(View.GONE);
        statusReasonText.setVisibility(View.GONE);
        setImageBitmap(R.drawable.ic_watch_short, watchImage);
        timeRemindLayout.setVisibility(View.VISIBLE);

        WearRemindServiceImpl.getInstance(getApplicationContext()).getSafeWearRecordAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String record) {
                super.onNext(record);
                // An accepted request carries no wear state, so only the fallback refresh is
                // scheduled here.
                scheduleRefresh();
            }

            @Override
            public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper) {
                super.onHttpError(ex, codeWapper);
                isWaiting = false;
                showGetRecordFailed();
                // A null error wrapper ends handling after the failure UI, so no toast or code is
                // logged.
                if (codeWapper == null) {
                    return;
                }
                LogUtil.e("--errorCode-->" + codeWapper.code);

                // 第一次检测失败时不提示
                if (count != 1) {
                    // The toast appends the server code and a closing parenthesis to the failure
                    // string; for example, on the second attempt with code 500 the toast ends in
                    // "500)".
                    ToastUtil.toastNormal(getResources().getString(R.string
                            .saferecord_wear_get_record_fail) + codeWapper.code + ")", Toast
                            .LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 延迟执行请求
     */
    private void scheduleRefresh() {
        // The timer fires once after 15000 ms and is observed on the main thread; it then posts
        // refreshRunnable 100 ms later, so the fallback query starts about 15.1 seconds in, before
        // the 20-second countdown ends.
        timerSubscription = Observable.timer(REFRESH_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (handler != null && mobileAccount != null && !TextUtils.isEmpty
                                (mobileAccount.getMobileId())) {
                            handler.postDelayed(refreshRunnable, 100);
                        }
                    }
                });
    }


    /**
     * Queries the newest stored wear record for the given id and shows it, or shows failure; it is
     * used both for the intent "content" case and for the refresh fallback.
     */
    private void requestLastWearRecord(String watchId) {
        WearRemindServiceImpl.getInstance(getApplicationContext()).getLastSafeWearRecordAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WearRecord>() {
                    @Override
                    public void onNext(WearRecord record) {
                        showLastRecord(record);
                    }

                    // Called from onNext; it forwards to the base onNext first, then clears
                    // isWaiting so later pushed events are ignored.
                    public void showLastRecord(WearRecord record) {
                        super.onNext(record);
                        isWaiting = false;
                        LogUtil.d("---lastWearRecords-->" + record);
                        // A missing record or a record without a create time counts as failure;
                        // the toast then ends in the fixed suffix "0000)" and is shown whatever
                        // the attempt count.
                        if (record == null || record.getCreateTime() == null) {
                            showGetRecordFailed();
                            ToastUtil.toastNormal(getResources().getString(R.string
                                    .saferecord_wear_get_record_fail) + "0000)",
                                    Toast.LENGTH_SHORT);
                            finishWearCheck();
                        } else {
                            // Type 0 means not worn; any other type shows the wearing state, the
                            // same split as the pushed-event handler.
                            if (record.getType() == 0) {
                                statusText.setText(WearMainActivity.this.getResources()
                                        .getString(R.string.saferecord_wear_main_unwear));
                                statusText2.setVisibility(View.GONE);
                                statusReasonText.setVisibility(View.GONE);
                                setImageBitmap(R.drawable.ic_watch_notwearing, watchImage);
                                getAgainText.setText(getResources().getString(R.string
                                        .saferecord_wear_main_again));
                            } else {
                                statusText.setText(WearMainActivity.this.getResources()
                                        .getString(R.string.saferecord_wear_main_wearing));
                                statusText2.setVisibility(View.GONE);
                                statusReasonText.setVisibility(View.GONE);
                                setImageBitmap(R.drawable.ic_watch_aalready, watchImage);
                                getAgainText.setText(getResources().getString(R.string
                                        .saferecord_wear_main_again));
                            }
                            fadeInWatchImage();
                            fadeOutRoundImage();
                            finishWearCheck();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper) {
                        super.onHttpError(ex, codeWapper);
                        isWaiting = false;
                        showGetRecordFailed();
                        // The wrapper is logged before the null check, so a null value is logged
                        // as well; only a non-null wrapper leads to a toast, and unlike the
                        // detection error path this one also shows on the first attempt.
                        LogUtil.e("--request fail -codeWapper-->" + codeWapper);
                        if (codeWapper == null) {
                            return;
                        }
                        ToastUtil.toastNormal(getResources().getString(R.string
                                .saferecord_wear_get_record_fail) + codeWapper.code + ")", Toast
                                .LENGTH_SHORT);
                    }
                });
    }

    /**
     * Shared failure view, used by the countdown end, both request error paths and an empty last
     * record. It stops the ring and countdown first, then picks the text by attempt count.
     */
    private void showGetRecordFailed() {
        fadeOutRoundImage();
        finishWearCheck();
        // On the first attempt a two-line explanation is shown; on later attempts an underlined
        // reason link appears instead, and clicking it opens a help page from onClick.
        if (count == 1) {
            statusText2.setVisibility(View.VISIBLE);
            statusText.setText(this.getResources().getString(R.string.saferecord_wear_main_getfail1));
            statusText2.setText(this.getResources().getString(R.string.saferecord_wear_main_getfail2));
        } else {
            statusReasonText.setVisibility(View.VISIBLE);
            statusReasonText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            statusText.setText(this.getResources().getString(R.string.saferecord_wear_main_getfail));
            statusText2.setVisibility(View.GONE);
        }

        setImageBitmap(R.drawable.ic_watch_weiliaojie, watchImage);
        getAgainText.setText(this.getResources().getString(R.string.saferecord_wear_main_getagain));
        fadeInWatchImage();
    }

    /**
     * Uses 400 ms, longer than the 300 ms ring fades it is often paired with; setFillAfter keeps
     * the watch image opaque.
     */
    private void fadeInWatchImage() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(400);
        animation.setFillAfter(true);
        watchImage.startAnimation(animation);
    }

    /**
     * Common end state for every outcome: the ring stops and is hidden, the countdown digits are
     * hidden, and the retry text is shown.
     */
    private void finishWearCheck() {
        stopAnimation();
        roundImage.setVisibility(View.INVISIBLE);
        timeRemindLayout.setVisibility(View.GONE);//隐藏倒计时
        getAgainText.setVisibility(View.VISIBLE);
        if (countHelper != null) {
            countHelper.cancel();
        }
    }

    /**
     * Listeners are removed before cancel, and the field is set to null, so repeated calls from
     * finishWearCheck and onDestroy are harmless.
     */
    private void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }


    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int id = v.getId();
        // The settings screen gets the watch id under "CurrentWatchId", and this activity finishes
        // instead of staying underneath it.
        if (id == R.id.tv_titleBarView_right) {
            // 设置
            WearRemindBeh.countEvent(WearMainActivity.this, 17);
            Intent intent = new Intent(this, WearSettingActivity.class);
            intent.putExtra("CurrentWatchId", watchId);
            startActivity(intent);
            finish();
        } else if (id == R.id.iv_titleBarView_left) {
            // 左上角返回按钮
            if (countHelper != null) {
                countHelper.cancel();
            }
            // If the home component is not registered the failure is only logged, and exitToHome
            // still runs.
            try {
                Router.getService(IHomeService.class).startHome(this);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "startHomeActivity fail", e);
            }
            exitToHome();
        } else if (id == R.id.txt_wear_main_getagain) {
            // 重新点击检测按钮
            WearRemindBeh.countEvent(WearMainActivity.this, 16);
            // Retry mirrors the automatic start: count goes up first, so any retry uses the
            // later-attempt failure text, and the guide flag is saved in case it was never set by
            // a touch.
            count++;
            startCountdown();
            getAgainText.setVisibility(View.GONE);
            statusReasonText.setVisibility(View.GONE);
            sharedTool.saveBoolean(WEAR_MAIN_GUIDE, true);
            startTime = SystemDateUtil.getCurrentDate().getTime();
            requestSafeWearRecord(watchId);
        } else if (id == R.id.txt_wear_main_status_reason) {
            // Opens in an H5 activity the address H5Api.getH5Url returns for the numeric key and
            // the two addresses passed in.
            com.brirevan.component.api.h5.H5Api
                    .startCommonH5Activity(this,
                            H5Api.getH5Url(getApplicationContext(), 75, "https://static.watch.example/watch/feedback_v4/peidai.html",
                                    "https://static.watch.example/watch/grey/feedback_v4/peidai.html"));
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    /**
     * Attached to the guide layout, the guide figure and the scroll view; any press-down on them
     * hides the guide and is consumed by returning true.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // 触摸时隐藏引导界面
            if (guideLayout != null) {
                guideLayout.setVisibility(View.GONE);
            }
            if (figureImage != null) {
                figureImage.setVisibility(View.GONE);
            }
            // 第一次触摸时开始检测
            if (!sharedTool.getBoolean(WEAR_MAIN_GUIDE)) {
                checkWearFromIntent();
            }
            // 标记引导已显示过
            sharedTool.saveBoolean(WEAR_MAIN_GUIDE, true);
            return true;
        }
        return false;

    }

    /**
     * Keeps only a weak reference so a queued message does not keep a finished activity in memory;
     * handleMessage only logs, and the Runnable posted with postDelayed runs on its own without
     * passing through handleMessage.
     */
    private static class MyHandler extends Handler {
        private WeakReference<WearMainActivity> activityRef;

        public MyHandler(WearMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WearMainActivity activity = activityRef.get();
            if (activity != null) {
                LogUtil.i("-handleMessage-");
            }
        }
    }

    /**
     * 设置ImageView显示的图片
     *
     * @param resId     图片的id
     * @param imageView ImageView控件
     */
    private void setImageBitmap(int resId, ImageView imageView) {
        // Bitmaps are fetched through ImageCacheUtil by resource id rather than set from the
        // resource directly.
        Bitmap bitmap = ImageCacheUtil.getInstance().getBitmap(this, resId);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 倒计时功能
     */
    private void startCountdown() {
        // A new helper is built for each detection and ticks into timerText starting from
        // COUNTDOWN_SECONDS; its finish callback shows failure even if a result was pending,
        // unless finishWearCheck cancelled it first.
        countHelper = new CountHelper(timerText, "", COUNTDOWN_SECONDS, 1);
        countHelper.setOnFinishListener(new CountHelper.OnFinishListener() {
            @Override
            public void finish() {
                isWaiting = false;
                //倒计时结束 不管有无信息返回 统一提示 获取失败
                showGetRecordFailed();
            }

            @Override
            public void onTick(int time) {
                updateCountdownImages(time);
            }

        });
        countHelper.start();
    }

    /**
     * Draws the remaining seconds as two digit images: the tens image is shown for 10 to 20 and
     * hidden for 9 and below. For example 13 shows "1" and "3", 7 shows only "7", anything 20 or
     * more shows "20", and 0 or less shows "0".
     */
    private void updateCountdownImages(int time) {
        if (time >= 20) {
            timeOneImage.setVisibility(View.VISIBLE);
            setImageBitmap(R.drawable.wear_remind_time_2, timeOneImage);
            setImageBitmap(R.drawable.wear_remind_time_0, timeTwoImage);
        } else if (time == 19) {
            timeOneImage.setVisibility(View.VISIBLE);
            setImageBitmap(R.drawable.wear_remind_time_1, timeOneImage);
            setImageBitmap(R.drawable.wear_remind_time_9, timeTwoImage);
        } else if (time == 18) {
            timeOneImage.setVisibility(View.VISIBLE);
            setImageBitmap(R.drawable.wear_remind_time_1, timeOneImage);
            setImageBitmap(R.drawable.wear_remind_time_8, timeTwoImage);
        } else if (time == 17) {
            timeOneImage.setVisibility(View.VISIBLE);
            setImageBitmap(R.drawable.wear_remind_time_1, timeOneImage);
            setImageBitmap(R.drawable.wear_remind_time_7, timeTwoImage);
        } else if (time == 16) {//6
            timeOneImage.setVisibility(View.VISIBLE);
            setImageBitmap(R.drawable.wear_remind_time_1, timeOneImage);
            setImageBitmap(R.drawable.wear_remind_time_6, timeTwoImage);
        } else if (time == 15) {//5
            timeOneImage.setVisibility(View.VISIBLE);
            setImageBitmap(R.drawable.wear_remind_time_1, timeOneImage);
            setImageBitmap(R.drawable.wear_remind_time_5, timeTwoImage);
        } else if (time == 14) {//4
            timeOneImage.setVisibility(View.VISIBLE);
            setImageBitmap(R.drawable.wear_remind_time_1, timeOneImage);
            setImageBitmap(R.drawable.wear_remind_time_4, timeTwoImage);
        } else if (time == 13) {//3
            timeOneImage.setVisibility(View.VISIBLE);
            setImageBitmap(R.drawable.wear_remind_time_1, timeOneImage);
            setImageBitmap(R.drawable.wear_remind_time_3, timeTwoImage);
        } else if (time == 12) {
            timeOneImage.setVisibility(View.VISIBLE);
            setImageBitmap(R.drawable.wear_remind_time_1, timeOneImage);
            setImageBitmap(R.drawable.wear_remind_time_2, timeTwoImage);
        } else if (time == 11) {
            timeOneImage.setVisibility(View.VISIBLE);
            setImageBitmap(R.drawable.wear_remind_time_1, timeOneImage);
            setImageBitmap(R.drawable.wear_remind_time_1, timeTwoImage);
        } else if (time == 10) {
            timeOneImage.setVisibility(View.VISIBLE);
            setImageBitmap(R.drawable.wear_remind_time_1, timeOneImage);
            setImageBitmap(R.drawable.wear_remind_time_0, timeTwoImage);
        } else if (time == 9) {
            timeOneImage.setVisibility(View.GONE);
            setImageBitmap(R.drawable.wear_remind_time_9, timeTwoImage);
        } else if (time == 8) {
            timeOneImage.setVisibility(View.GONE);
            setImageBitmap(R.drawable.wear_remind_time_8, timeTwoImage);
        } else if (time == 7) {
            timeOneImage.setVisibility(View.GONE);
            setImageBitmap(R.drawable.wear_remind_time_7, timeTwoImage);
        } else if (time == 6) {
            timeOneImage.setVisibility(View.GONE);
            setImageBitmap(R.drawable.wear_remind_time_6, timeTwoImage);
        } else if (time == 5) {
            timeOneImage.setVisibility(View.GONE);
            setImageBitmap(R.drawable.wear_remind_time_5, timeTwoImage);
        } else if (time == 4) {
            timeOneImage.setVisibility(View.GONE);
            setImageBitmap(R.drawable.wear_remind_time_4, timeTwoImage);
        } else if (time == 3) {
            timeOneImage.setVisibility(View.GONE);
            setImageBitmap(R.drawable.wear_remind_time_3, timeTwoImage);
        } else if (time == 2) {
            timeOneImage.setVisibility(View.GONE);
            setImageBitmap(R.drawable.wear_remind_time_2, timeTwoImage);
        } else if (time == 1) {
            timeOneImage.setVisibility(View.GONE);
            setImageBitmap(R.drawable.wear_remind_time_1, timeTwoImage);
        } else {
            timeOneImage.setVisibility(View.GONE);
            setImageBitmap(R.drawable.wear_remind_time_0, timeTwoImage);
        }
    }

    /*监听手机上的返回按钮*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the countdown and finishes this screen, and the key is still passed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != countHelper) {
                countHelper.cancel();
            }
            exitToHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出应用程序
     */
    private void exitToHome() {
        // Finishes the screen and then unregisters both components from Router.
        finish();
        Router.unRegisterComponent(IWearRemindComponent.class, IWatchComponent.class);
    }

    /**
     * The controller is a shared instance, so the display view added here is removed again in
     * onDestroy.
     */
    private void initOnlineStatus() {
        // 获取单例对象
        onlineStaController = OnlineStaController.getInstance(this);
        // 将网络变化监听事件添加到本对象中
        onlineStaController.addOnlineStatusDisplayer(netStaView);
    }

    /**
     * This screen opens no dialogs of its own, so the base-class hook has nothing to release.
     */
    @Override
    protected void releaseDialogs() {

    }
}
