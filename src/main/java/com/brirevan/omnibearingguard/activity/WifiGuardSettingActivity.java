/*
 * Runs the watch Wi-Fi fence screen: it finds the watch's strongest Wi-Fi, lets the user pick a
 * guard duration on a ruler, switches the fence on or off through the cloud, and then shows
 * whether the watch is inside or has left the fence. init reads the WifiGuardBean passed in the
 * intent and registers three listeners: the shared countdown, the IM push handler and the
 * online-status controller. The first online-status callback runs initState once. If the guard is
 * already on, initState loads the server state. If it is off, startGuard sends a locate command
 * and waits up to 60 seconds for a type-533 push naming the strongest Wi-Fi. Several callbacks
 * share the fields guardOn, hasStrongWifi, wifiName, lastState and scaleValue, and each of them
 * reads and rewrites these fields.
 */
package com.brirevan.omnibearingguard.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.OnlineStaView;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.widget.BannerView;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.component.api.omnibearingguard.IAllGuardIMListener;
import com.brirevan.component.api.omnibearingguard.bean.AllGuardIMDataBean;
import com.brirevan.component.api.omnibearingguard.bean.DbWifiGuardWarn;
import com.brirevan.component.api.omnibearingguard.bean.WifiGuardBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.omnibearingguard.R;
import com.brirevan.omnibearingguard.activity.base.GuardCommonActivity;
import com.brirevan.omnibearingguard.adapter.WifiGuardRecordAdapter;
import com.brirevan.omnibearingguard.bean.AllGuardEditBean;
import com.brirevan.omnibearingguard.bean.AllGuardPushBean;
import com.brirevan.omnibearingguard.bean.StrongWifiPushBean;
import com.brirevan.omnibearingguard.bean.WifiGuardInfo;
import com.brirevan.omnibearingguard.bean.WifiGuardRecordBean;
import com.brirevan.omnibearingguard.contract.WifiGuardContract;
import com.brirevan.omnibearingguard.helper.AllGuardBehavior;
import com.brirevan.omnibearingguard.helper.OmnibearingGuardHelper;
import com.brirevan.omnibearingguard.listener.AllGuardImHandleImpl;
import com.brirevan.omnibearingguard.model.WifiGuardImpl;
import com.brirevan.omnibearingguard.net.service.TimeListener;
import com.brirevan.omnibearingguard.net.serviceImpl.TimeCountDownImpl;
import com.brirevan.omnibearingguard.present.WifiGuardPresent;
import com.brirevan.omnibearingguard.service.impl.AllGuardServiceImpl;
import com.brirevan.omnibearingguard.util.DateUtils;
import com.brirevan.omnibearingguard.widget.RulerSeekBar;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 手表WiFi电子围栏设置
 */
public class WifiGuardSettingActivity extends GuardCommonActivity implements View.OnClickListener,
        IAllGuardIMListener, WifiGuardContract.View, TimeListener {
    /**
     * Also serves as the foreground-activity tag: onResume sets it, onPause clears it, and
     * onCountDownCompleted checks it before sending an automatic close.
     */
    public static final String TAG = WifiGuardSettingActivity.class.getSimpleName();
    /**
     * Runs only the 60-second no-Wi-Fi timeout. Every removeCallbacksAndMessages(null) call clears
     * that pending timeout, and onDestroy sets the handler to null after clearing it.
     */
    private Handler handler = new Handler();
    private TextView hintText;  //提示语
    private TextView searchWifiText;    //正在搜索WiFi文字
    private TextView guardRangeText;    //守护范围提示语
    private TextView subWifiNameText;   //当前所处wifi下方提示文字
    private TextView mainWifiNameText;  //当前所处wifi名称
    private TextView openCloseText;     //开启关闭文字
    private TextView noGuardText;       //没有守护wifi提示
    private TextView retryText;         //点击重试
    private TextView guardTimeText;     //守护时长
    private ImageView wifiIconImage;
    private RulerSeekBar rulerSeekBar;  //标尺
    private RelativeLayout openCloseLayout; //打开关闭布局
    private BannerView topAnimBanner;   //正在执行动画的banner
    private BannerView strongestWifiBanner; //没有获取到信号最强WiFi的Banner
    private RecyclerView recordList;        //记录
    private RelativeLayout guardTimeLayout; //守护时长布局
    private ImageView stepOneImage;         //守护时长三位数的第一位
    private ImageView stepTwoImage;         //守护时长三位数的第二位
    private ImageView stepThreeImage;       //守护时长三位数的第三位
    private ImageView bgCircleImage;        //中间的背景圆圈(绿红蓝)
    private ImageView smallPointImage;      //动画小点图片
    private ImageView bigPointImage;        //动画大点图片
    protected ImageView searchAnimImage;    //搜索wifi旋转动画的图片
    private RecyclerView.Adapter adapter;   //列表适配器
    private WifiGuardPresent presenter;     //WiFi守护相关的逻辑处理
    /**
     * Scratch slot that updateRecordList fills for each push before setRecordFields writes its
     * leave flag and status text.
     */
    private WifiGuardRecordBean currentRecord;
    /**
     * Guard duration in minutes. A ruler scroll updates it, startGuard resets it to 60, and
     * toggleGuard sends it as the guard time.
     */
    private Integer scaleValue = 60;        //标尺位置，默认为1小时
    private boolean guardOn;                //原地守护开关的状态
    private String wifiName;                //守护的WiFi名称
    private Long guardTimes;                //守护时长（分钟）
    /**
     * 0 is treated as outside the fence and any other value as inside. The screen is only redrawn
     * when a server value differs from this one.
     */
    private int lastState;                  //上次在围栏内外的状态，状态不变时不刷新
    /**
     * Read once in init and used to address every request and to filter IM pushes to the current
     * watch.
     */
    private String watchId;

    private static final int unitValue = 1;                         //控件底部单位的值
    private List<WifiGuardRecordBean> list = new ArrayList<>();     //记录的list
    /**
     * Created lazily together with guardRotateForward and guardAnimSet on the first
     * startGuardRunningAnimation call, then reused.
     */
    private ObjectAnimator guardRotateBackward;
    private ObjectAnimator guardRotateForward;
    private AnimatorSet guardAnimSet;
    /**
     * Created lazily with searchRotateAnim on the first startSearchWifiAnimation call, then
     * reused.
     */
    private AnimatorSet searchAnimSet;
    private ObjectAnimator searchRotateAnim;
    private boolean initialized = false;    //防止同一个页面多次提示当前手表不在线
    private boolean isWatchOnLine = true;   //手表是否可达，默认true（排除第一次接口请求没回调之前）
    private AnimationDrawable loadingDrawable;
    /**
     * Opening the fence is refused while this is false. It is set true only in showStrongWifi and
     * is cleared by every new search, every timeout and every not-found result.
     */
    private boolean hasStrongWifi;          //是否获取到最强WiFi
    private boolean watchLowPower;          //手表低电量
    private OnlineStaController onlineStaController;
    private long guardStartTime;            //开始搜索最强wifi的时间
    /**
     * -1 means no search has finished yet. A timeout or a strongest-Wi-Fi push sets it, and
     * onDestroy reports a final duration only when it is no longer -1.
     */
    private long guardEndTime = -1;         //最强wifi搜索结束的时间
    private WifiGuardBean guardBean;        //从前一个页面传递过来的WiFi信息
    private OnlineStaView onlineStaView;

    /**
     * 手表在线状态监听器
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener =
            new OnlineStaController.OnlineStatusChangeListener() {
                @Override
                public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
                    // Runs on every status change so that the gating checks in onClick and
                    // toggleGuard always see the latest low-power and reachability flags.
                    watchLowPower = watchStatus.isWatchLowPowerNotNet();
                    isWatchOnLine = watchStatus.isWatchOnLine();
                    if (!isWatchOnLine) {
                        LogUtil.d(TAG, "手表不在线");
                    }
                    // Only the first status callback builds the initial UI, because that is the
                    // first moment isWatchOnLine holds a real value instead of its default of
                    // true.
                    if (initialized) {
                        return;
                    }
                    initialized = true;
                    initState();
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_guard;
    }

    /**
     * 刷新界面状态
     */
    private void initState() {
        // The intent extra supplies the Wi-Fi name and the last fence state. A null last state
        // counts as 0, so the leave state is drawn.
        if (guardBean != null) {
            wifiName = guardBean.getWifiName();
            lastState = guardBean.getTheLastState() == null ? 0 : guardBean.getTheLastState();
        }
        // Keeps the ruler and the digit images in step with scaleValue before any guard state is
        // drawn.
        if (rulerSeekBar != null) {
            rulerSeekBar.setCurScale(scaleValue);
            showScaleDigits(scaleValue);
        }

        // A running guard is refreshed from the server and drawn as inside or left. A stopped
        // guard starts a new search, but only when the watch is reachable; otherwise the retry
        // banner is shown in place of the search animation.
        if (guardOn) {
            refreshGuardState();
            if(lastState == 0){
                showLeaveState();
            } else {
                showStrongestState();
            }
        } else {
            if (!isWatchOnLine) {
                strongestWifiBanner.setVisibility(View.VISIBLE);
                topAnimBanner.setVisibility(View.INVISIBLE);
            } else {
                startGuard();
            }
        }
    }

    /**
     * 显示在守护wifi范围内的状态
     */
    private void showStrongestState() {
        // Drawn while the guard is on and the watch is inside the fence: blue banner, both
        // rotating points shown, and the grey strongest-Wi-Fi hint.
        resetGuardViews();

        startGuardRunningAnimation();
        smallPointImage.setVisibility(View.VISIBLE);
        bigPointImage.setVisibility(View.VISIBLE);

        bgCircleImage.setVisibility(View.VISIBLE);
        bgCircleImage.setImageResource(R.drawable.circle);
        guardTimeText.setTextColor(getResources().getColor(R.color.white));
        hintText.setTextColor(getResources().getColor(R.color.gray_7f7f7f));
        hintText.setText(String.format(getString(R.string.wifi_guard_strongest), wifiName));

        adjustTimeLayout();
        topAnimBanner.setBannerBackgroundResource(R.drawable.banner_blue_bg);
        topAnimBanner.setBannerShadowResource(R.drawable.banner_blue_shadow);
        mainWifiNameText.setText(getString(R.string.wifi_gurad_in));
        subWifiNameText.setTextColor(getResources().getColor(R.color.all_guard_wifi_in));
    }

    /**
     * 显示离开围栏状态
     */
    private void showLeaveState() {
        // Drawn while the guard is on and the watch has left the fence: red banner and text, and
        // the rotating points are stopped and hidden.
        resetGuardViews();

        cancelGuardRunningAnimation();
        smallPointImage.setVisibility(View.GONE);
        bigPointImage.setVisibility(View.GONE);

        bgCircleImage.setVisibility(View.VISIBLE);
        bgCircleImage.setImageResource(R.drawable.wifi_guard_leave_guard_rl_circle);
        guardTimeText.setTextColor(getResources().getColor(R.color.text_color_ff0000));
        hintText.setTextColor(getResources().getColor(R.color.text_color_ff0000));
        hintText.setText(String.format(getString(R.string.wifi_guard_leaved_hint), wifiName));

        adjustTimeLayout();

        topAnimBanner.setBannerBackgroundResource(R.drawable.wifi_guard_leave_guard_rl_bg);
        topAnimBanner.setBannerShadowResource(R.drawable.banner_red_shadow);
        mainWifiNameText.setText(R.string.have_leave_wifi);
        subWifiNameText.setTextColor(getResources().getColor(R.color.all_guard_wifi_leave));
    }

    /**
     * Layout shared by the inside and left states: the button turns red with the close label, and
     * the record list replaces the duration picker.
     */
    private void resetGuardViews() {
        hintText.setVisibility(View.VISIBLE);
        openCloseLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
        openCloseText.setText(R.string.close_guard);

        recordList.setVisibility(View.VISIBLE);
        guardTimeLayout.setVisibility(View.GONE);

        subWifiNameText.setVisibility(View.VISIBLE);
        subWifiNameText.setText(wifiName);
        mainWifiNameText.setVisibility(View.VISIBLE);

        wifiIconImage.setVisibility(View.GONE);
        bgCircleImage.setVisibility(View.VISIBLE);

        guardRangeText.setVisibility(View.VISIBLE);
        searchWifiText.setVisibility(View.GONE);
        searchAnimImage.setVisibility(View.GONE);
    }

    /**
     * 倒计时并动态显示时间
     *
     * @param millisInFuture 需要倒计时的剩余时长
     */
    private void updateCountDown(long millisInFuture) {
        // Zero or a negative remainder hides the countdown text and starts no timer.
        if (millisInFuture <= 0) {
            LogUtil.d(TAG, "守护时间为空");
            guardTimeText.setVisibility(View.GONE);
            return;
        }
        guardTimeText.setVisibility(View.VISIBLE);
        // Converts the remaining milliseconds to whole seconds for DateUtils.generateTime. For
        // example, 90500 ms becomes 90, because unitValue is 1 and the fraction is dropped.
        int aa = (int) (millisInFuture / unitValue / 1000);
        String timeString = DateUtils.generateTime(aa);
        LogUtil.d(TAG, "倒计时剩余时间 =" + timeString);
        guardTimeText.setText(String.format(getString(R.string.count_down_lefe_time), timeString));
        // The shared countdown then reports each tick through onCountDownNext and the end through
        // onCountDownCompleted.
        TimeCountDownImpl.getInstance().startCountDown(millisInFuture);
    }

    /**
     * 初始化刻度尺
     */
    private void setupRuler() {
        // Posted so that the initial scale of 60 is applied after the ruler is attached and laid
        // out, not during binding.
        rulerSeekBar.post(new Runnable() {
            @Override
            public void run() {
                //初始化最大
                rulerSeekBar.setCurScaleInternal(60, false);
            }
        });
        rulerSeekBar.setOnScrollListener(new RulerSeekBar.OnScrollListener() {
            @Override
            public void onScaleScroll(int scale) {
                //防止重复触发
                if(scale == scaleValue){
                    return;
                }
                LogUtil.d(TAG, "onScaleScroll" + scale);
                // Records the newly scrolled minute value and redraws the three digit images. For
                // example, scrolling to 90 shows "9" and "0" and hides the hundreds digit.
                scaleValue = scale;
                showScaleDigits(scaleValue);
            }
        });
    }

    /**
     * 获取最新的WiFi
     */
    private void requestLatestWifi() {
        // Only fires the locate command. The strongest Wi-Fi arrives later as an IM push of type
        // 533, which receiveAllGuardInfo routes to handleStrongWifiPush.
        LocationApi.sendLocateCMD(this, watchId, System.currentTimeMillis(),
                65, new LocationHttpListener.SendLocationCMDListener() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper, String s, long l) {
                LogUtil.d(TAG, "发送定位获取最强wifi失败"+codeWapper);
            }

            @Override
            public void onHttpSuccess(Object o, String s, long l) {
                LogUtil.d(TAG, "发送定位获取最强wifi成功，等待推送");
            }
        });
    }

    @Override
    protected void init() {
        // Reads guardTimeLayout, so it relies on bindView having bound the views before init runs.
        initLayoutPadding();
        WifiGuardImpl model = new WifiGuardImpl(this);
        presenter = new WifiGuardPresent(model);
        presenter.setView(this);
        // This screen joins the shared TimeCountDownImpl singleton as a listener; onGuardClosed
        // and onDestroy detach it again through stopCountDown(this).
        TimeCountDownImpl.getInstance().addListener(this);
        watchId = AccountInfoApi.getCurrentWatchId(this);
        setupRuler();
        AllGuardImHandleImpl.getInstance().registerAllGuardIMListener(this);
        guardBean = getIntent().getParcelableExtra("wifiGuardInfo");
        LogUtil.d(TAG,"传递进来的wifi信息 ="+guardBean);
        // A switch status of 1 means the guard is already on. A missing bean or any other status
        // leaves guardOn false, so initState begins a new Wi-Fi search.
        if (guardBean != null && guardBean.getSwitchStatus() == 1) {
            guardOn = true;
        }
        LogUtil.d(TAG,"原地守护开关  ="+ guardOn);
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(onlineStaView);
        // Registering this listener is what eventually triggers initState, through the first
        // status callback.
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
        onlineStaView.setWatchOfflineDialogText(getString(R.string.wifi_guard_watch_offline_tip));
        onlineStaView.setWatchTrafficLimitDialogText(getString(R.string.wifi_guard_watch_traffic_limit_dialog_text));
    }

    @Override
    protected void initView() {
    }

    @Override
    protected boolean needsMainRedirect() {
        return true;
    }

    @Override
    protected void initListeners() {
        retryText.setOnClickListener(this);
        strongestWifiBanner.setOnClickListener(this);
        ((TitleBarView) findViewById(R.id.titleBar_wifi_guard_top)).setLeftOnClickListener(this);
        findViewById(R.id.rl_wifi_guard_open_close).setOnClickListener(this);
        findViewById(R.id.tv_wifi_guard_open_close).setOnClickListener(this);
    }

    @Override
    protected void bindView() {
        hintText = (TextView) findViewById(R.id.tv_wifi_guard_hint);
        strongestWifiBanner = (BannerView) findViewById(R.id.wg_get_strongest_wifi_layout);
        retryText = (TextView) findViewById(R.id.tv_click_retry);
        noGuardText = (TextView) findViewById(R.id.tv_no_guard_circle);
        guardRangeText = (TextView) findViewById(R.id.tv_guard_range);
        searchWifiText = (TextView) findViewById(R.id.tv_search_wifi);
        mainWifiNameText = (TextView) findViewById(R.id.tv_main_wife_name);
        subWifiNameText = (TextView) findViewById(R.id.tv_sub_wifi_name);
        wifiIconImage = (ImageView) findViewById(R.id.iv_wg_wifi);
        rulerSeekBar = (RulerSeekBar) findViewById(R.id.ruler_seekbar);
        openCloseLayout = (RelativeLayout) findViewById(R.id.rl_wifi_guard_open_close);
        openCloseText = (TextView) findViewById(R.id.tv_wifi_guard_open_close);
        stepOneImage = (ImageView) findViewById(R.id.iv_step_number_one);
        stepTwoImage = (ImageView) findViewById(R.id.iv_step_number_two);
        stepThreeImage = (ImageView) findViewById(R.id.iv_step_number_three);
        guardTimeText = (TextView) findViewById(R.id.tv_wifi_guard_time);
        topAnimBanner = (BannerView) findViewById(R.id.ag_top_anim_layout);
        smallPointImage = (ImageView) findViewById(R.id.iv_circle_small_point);
        bigPointImage = (ImageView) findViewById(R.id.iv_circle_big_point);
        searchAnimImage = (ImageView) findViewById(R.id.iv_search_wifi_animation);
        bgCircleImage = (ImageView) findViewById(R.id.wifi_guard_bg_circle);
        initRecordList();
        onlineStaView = (OnlineStaView) findViewById(R.id.osv_watch_app_state);
    }

    /**
     * 初始化显示记录的RecyclerView
     */
    private void initRecordList() {
        // guardTimeLayout is bound here with the list because the two trade visibility: startGuard
        // shows the duration picker, and the guarded states show the records.
        recordList = (RecyclerView)findViewById(R.id.rv_wifi_guard_record);
        guardTimeLayout = (RelativeLayout)findViewById(R.id.rl_guard_time_layout);
        recordList.setLayoutManager(new LinearLayoutManager(this));

        recordList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The adapter is built on the list field, which updateRecordList clears and refills before
        // every updateRecords call.
        adapter = new WifiGuardRecordAdapter(this, list);
        recordList.setAdapter(adapter);
        recordList.setItemAnimator(new DefaultItemAnimator());
        recordList.setHasFixedSize(true);//保持固定的大小
        //设置item的监听
        ((WifiGuardRecordAdapter) adapter).setOnItemClickListener(new WifiGuardRecordAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every record opens the location screen, whatever position was tapped.
                ActivityStartApi.startLocationFragment(mContext);
            }
        });
    }

    @Override
    protected void onResume() {
        // Marks this screen as foreground so a countdown that ends while it is visible can send
        // the automatic close.
        ActivityUtil.setCurrentActivityTag(TAG);
        onlineStaController.showOnlineStatus();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Clearing the tag stops onCountDownCompleted from sending a close request while another
        // screen is in front.
        ActivityUtil.setCurrentActivityTag(null);
        super.onPause();
    }

    /**
     * 显示正在搜索WiFi旋转动画
     */
    public void startSearchWifiAnimation() {
        LogUtil.d(TAG, "startSearchWifiAnimation: ");
        // One full turn every 3 seconds at constant speed, repeated with no end until
        // cancelSearchWifiAnimation runs.
        if (null == searchAnimSet) {
            searchAnimSet = new AnimatorSet();
            searchRotateAnim = ObjectAnimator.ofFloat(searchAnimImage, "rotation", 0f, 359f);
            searchRotateAnim.setDuration(3000);
            searchRotateAnim.setInterpolator(new LinearInterpolator());
            searchRotateAnim.setRepeatCount(-1);//INFINITE
            searchRotateAnim.setRepeatMode(ValueAnimator.RESTART);
            searchAnimSet.play(searchRotateAnim);
        }

        // The isRunning check makes repeated calls harmless, since a running set is not restarted.
        if (!searchAnimSet.isRunning()) {
            LogUtil.d(TAG, "startSearchWifiAnimation start");
            searchAnimSet.start();
        }
    }

    /**
     * 显示守护运行动画
     */
    public void startGuardRunningAnimation() {
        LogUtil.d(TAG, "startGuardRunningAnimation: ");
        if (null == guardAnimSet) {
            guardAnimSet = new AnimatorSet();
            // The big point turns clockwise from 0 to 359 degrees while the small point turns the
            // opposite way, both with the same 3-second linear period.
            guardRotateForward = ObjectAnimator.ofFloat(bigPointImage, "rotation", 0f, 359f);
            guardRotateForward.setDuration(3000);
            guardRotateForward.setInterpolator(new LinearInterpolator());
            guardRotateForward.setRepeatCount(-1);//INFINITE
            guardRotateForward.setRepeatMode(ValueAnimator.RESTART);

            guardRotateBackward = ObjectAnimator.ofFloat(smallPointImage, "rotation", 359f, 0f);
            guardRotateBackward.setDuration(3000);
            guardRotateBackward.setInterpolator(new LinearInterpolator());
            guardRotateBackward.setRepeatCount(-1);//INFINITE
            guardRotateBackward.setRepeatMode(ValueAnimator.RESTART);

            guardAnimSet.playTogether(guardRotateForward, guardRotateBackward);
        }

        // Repeated calls leave a running set alone, so redrawing the inside state does not restart
        // the rotation.
        if (!guardAnimSet.isRunning()) {
            LogUtil.d(TAG, "startGuardRunningAnimation start");
            guardAnimSet.start();
        }
    }

    /**
     * 取消搜索WiFi的动画
     */
    public void cancelSearchWifiAnimation() {
        LogUtil.d(TAG, "searchingWifiAnimatorSet cancelSearchingWifiAnimation:");
        if (null != searchAnimSet && searchAnimSet.isRunning()) {
            searchAnimSet.cancel();
        }
    }

    /**
     * 守护已关闭：停止倒计时和守护动画，回到全方位守护主界面
     * Called once the cloud has confirmed that the Wi-Fi guard is off.
     */
    private void onGuardClosed() {
        // The countdown is stopped before leaving the screen so that it cannot later fire
        // onCountDownCompleted for a guard that is already off.
        TimeCountDownImpl.getInstance().stopCountDown(this);
        cancelGuardRunningAnimation();
        startMainActivity();
    }

    /**
     * 取消守护运行动画
     */
    public void cancelGuardRunningAnimation() {
        LogUtil.d(TAG, "guardRunningAnimatorSet cancelSearchingWifiAnimation:");
        if (null != guardAnimSet && guardAnimSet.isRunning()) {
            guardAnimSet.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter, the button loading animation, the countdown, both animations,
        // the IM listener and the pending timeout, so that none of them calls back into a
        // destroyed activity.
        presenter.detachView();
        ButtonHelper.stopLoadingAnim(loadingDrawable);
        TimeCountDownImpl.getInstance().stopCountDown(this);
        cancelSearchWifiAnimation();
        cancelGuardRunningAnimation();
        AllGuardImHandleImpl.getInstance().releaseAllGuardIMListener(this);
        // Removes the pending 60-second timeout before the handler reference is dropped.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        onlineStaController.removeOnlineStatusDisplayer(onlineStaView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);

        //退出页面时上报搜索最强wifi的耗时
        if (guardEndTime != -1) {
            // Reports result "4" with the time from the search start to now, but only after a
            // search has already ended once.
            guardEndTime = SystemDateUtil.getCurrentDate().getTime();
            long time = guardEndTime - guardStartTime;
            AllGuardBehavior.countSearchWifiResult(mContext, AllGuardBehavior.searchWifiResult, "4", time);
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_click_retry) {//点击重试
            // Retry checks, in order, for phone network, then watch low power, then watch
            // reachability; only when all three pass does it start a new search.
            if (!NetworkUtil.isConnectToNet(mContext)) {
                ToastUtil.toastNormal(getString(R.string.phone_no_internet),0);
                return;
            }
            //手表低电量不给开启电子围栏
            if(watchLowPower){
                ToastUtil.toastNormal(getString(R.string.all_guard_watch_low_power), 0);
                return;
            }
            //手表断网不给开启离家守护
            if(!isWatchOnLine){
                ToastUtil.toastNormal(getString(R.string.all_guard_watch_no_internet), 0);
                return;
            }
            AllGuardBehavior.countClickBigDataNoId(mContext, AllGuardBehavior.searchWifiRetry);
            startGuard();
        } else if (id == R.id.iv_titleBarView_left) {//返回
            onBackPressed();
        } else if (id == R.id.rl_wifi_guard_open_close || id == R.id.tv_wifi_guard_open_close) {//开启关闭
            toggleGuard();
        }
    }

    /**
     * 切换开启/关闭电子围栏状态
     */
    private void toggleGuard() {
        // Closing is allowed even when the watch is offline or low on power. Opening also needs
        // the watch reachable, not low on power, and a strongest Wi-Fi already found.
        if (!NetworkUtil.isConnectToNet(mContext)) {
            ToastUtil.toastNormal(getString(R.string.phone_no_internet),0);
            return;
        }
        //手表低电量不能开启
        if(watchLowPower && !guardOn){
            ToastUtil.toastNormal(getString(R.string.all_guard_watch_low_power), 0);
            return;
        }
        //手表断网不给开启离家守护
        if(!isWatchOnLine && !guardOn){
            ToastUtil.toastNormal(getString(R.string.all_guard_watch_no_internet), 0);
            return;
        }
        if (!guardOn && !hasStrongWifi) {
            ToastUtil.toastNormal(getString(R.string.wg_wait_circle_create_hint),0);
            return;
        }
        // Puts the button into a waiting animation. Both the success and error callbacks stop it
        // using the button's current label text.
        loadingDrawable = ButtonHelper.changeStateToWaiting(openCloseLayout, openCloseText,
                openCloseText.getText().toString());

        AllGuardEditBean allGuardEditBean = new AllGuardEditBean();
        // Requests the opposite of the current switch state along with the ruler's minutes and the
        // found Wi-Fi name. guardOn itself changes only after the server confirms.
        allGuardEditBean.setSwitchStatus(guardOn ? 0 : 1);  //取反
        allGuardEditBean.setGuardTimes(scaleValue);
        allGuardEditBean.setWifiName(wifiName);
        allGuardEditBean.setWatchId(watchId);
        allGuardEditBean.setWeeks(31);
        AllGuardServiceImpl.getService(getApplicationContext())
                .modifyWifiGuardInfo(allGuardEditBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        LogUtil.d(TAG, "修改原地守护成功： " + guardOn);
                        ButtonHelper.stopLoadingAnim(openCloseLayout, openCloseText, loadingDrawable,
                                openCloseText.getText().toString());
                        // guardOn still holds the state from before the request here, so true
                        // means the user just closed the guard. The close branch leaves the screen
                        // through onGuardClosed; the open branch loads the new guard data.
                        if (guardOn) {
                            ToastUtil.toastNormal(getString(R.string.wifi_guard_close), 0);
                            onGuardClosed();
                            AllGuardBehavior.countCloseWifiGuard(mContext, (long) scaleValue,
                                    (long) TimeCountDownImpl.getInstance().getRemainingSeconds(), "1");
                        } else {
                            AllGuardBehavior.countOpenWifiGuardResult(mContext, scaleValue, "1");
                            mainWifiNameText.setText(getString(R.string.wifi_gurad_in));
                            loadGuardData();
                        }
                        // Flipped only after success, so a failed request leaves the switch state
                        // unchanged.
                        guardOn =!guardOn;
                        // Tells the other guard screens that guard data changed.
                        AllGuardImHandleImpl.getInstance().notifyAllGuardUpdate(null,1);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        ToastUtil.toastNormal(getString(R.string.fail_connect_internet),0);
                        LogUtil.e(TAG, "开启原地守护失败" + codeWapper, e);
                        // The failure is reported only for an open attempt, because guardOn is
                        // still false when opening.
                        if (!guardOn) {
                            AllGuardBehavior.countOpenWifiGuardResult(mContext, scaleValue, "0");
                        }
                        ButtonHelper.stopLoadingAnim(openCloseLayout, openCloseText, loadingDrawable,
                                openCloseText.getText().toString());
                    }
                });
    }

    /**
     * 开始守护处理
     */
    private void startGuard() {
        // Marks the start of the search; handleStrongWifi, the timeout and onDestroy measure their
        // reported durations from this time.
        guardStartTime = SystemDateUtil.getCurrentDate().getTime();
        guardTimeText.setVisibility(View.VISIBLE);
        guardTimeText.setTextColor(getResources().getColor(R.color.white));
        guardTimeText.setText(R.string.wifi_guard_guard_area);
        recordList.setVisibility(View.GONE);
        guardTimeLayout.setVisibility(View.VISIBLE);

        //显示标尺为60分钟
        scaleValue = 60;
        rulerSeekBar.setCurScale(scaleValue);
        showScaleDigits(scaleValue);

        topAnimBanner.setBannerBackgroundResource(R.drawable.banner_blue_bg);
        smallPointImage.setVisibility(View.GONE);
        bigPointImage.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        startSearchWifiAnimation();
        strongestWifiBanner.setVisibility(View.GONE);
        topAnimBanner.setVisibility(View.VISIBLE);
        wifiIconImage.setVisibility(View.GONE);
        guardRangeText.setVisibility(View.GONE);
        searchWifiText.setVisibility(View.VISIBLE);
        searchAnimImage.setVisibility(View.VISIBLE);
        mainWifiNameText.setVisibility(View.GONE);
        subWifiNameText.setVisibility(View.GONE);
        // Blocks opening until a type-533 push with status 1 arrives for this search.
        hasStrongWifi = false;

        // The timeout is armed before the command is sent, so a push that arrives quickly still
        // finds a pending timeout for handleStrongWifi to cancel.
        startNoWifiTimeout();   //没有wifi盖章超时
        requestLatestWifi();    //开始等待wifi盖章

        // The button shows the blue open label while no guard is running.
        openCloseLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        openCloseText.setText(R.string.open_guard);
    }

    /**
     * 刷新电子围栏状态
     */
    private void refreshGuardState() {
        // Asks the presenter for stored warnings and also reloads the current guard state from the
        // server.
        presenter.searchAllWifiGuardWarn(watchId);
        loadGuardData();
    }
    /**
     * 同步手表最新的Wifi电子围栏数据
     */
    private void loadGuardData() {
        // Called on initial refresh, after a successful open, and on pushes of type 61 or 64; each
        // response may redraw the state or close the screen.
        AllGuardServiceImpl.getService(getApplicationContext())
                .getWifiGuardInfo(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleWifiGuardInfo((WifiGuardInfo) o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "syncWifiGuardData error:" + codeWapper, e);
                    }

                    public void handleWifiGuardInfo(WifiGuardInfo allGuardInfo) {
                        LogUtil.d(TAG, "syncWifiGuardData onNext: " + allGuardInfo);
                        // A null response changes nothing, and the screen keeps its current
                        // drawing.
                        if (null == allGuardInfo) {
                            return;
                        }
                        WifiGuardBean wifiGuardBean = allGuardInfo.getWifiGuard();
                        Integer switchStatus = wifiGuardBean.getSwitchStatus();
                        // A missing or zero switch status means the guard is off on the server. If
                        // this screen still believes it is on, the close is reported with trigger
                        // "2" and the screen closes; otherwise nothing changes.
                        if (switchStatus == null || switchStatus == 0) {
                            if (guardOn) {
                                AllGuardBehavior.countCloseWifiGuard(mContext, guardTimes,
                                        (long) TimeCountDownImpl.getInstance().getRemainingSeconds(), "2");
                                ToastUtil.toastNormal(getString(R.string.wifi_guard_close),0);
                                onGuardClosed();
                            }
                            return;
                        }
                        //守护时长与是否开启电子围栏
                        guardTimes = wifiGuardBean.getGuardTimes();
                        // Any other status counts as on, so guardOn becomes true whatever it was
                        // before.
                        guardOn = true;
                        //更新记录列表
                        List<AllGuardPushBean> allGuardPushBeans = allGuardInfo.getGuardPushes();
                        // The server's remaining time restarts the countdown with every load, so
                        // the local timer follows the server.
                        long restGuardTime = allGuardInfo.getWifiGuard().getSurplusTimes();
                        updateCountDown(restGuardTime);
                        updateRecordList(allGuardPushBeans);

                        //更新文字描述等
                        Integer theLastState = wifiGuardBean.getTheLastState();
                        // The UI redraws only when the state changes. For example, with lastState
                        // 1, a response of 1 only logs, while 0 redraws the left state and stores
                        // 0.
                        if (theLastState != null && theLastState != lastState) {
                            lastState = theLastState;
                            wifiName = wifiGuardBean.getWifiName();
                            if (theLastState == 0) {
                                //离开围栏
                                showLeaveState();
                            } else {
                                showStrongestState();
                                //在围栏内
                            }
                        } else {
                            LogUtil.d(TAG, "onNext: state no change " + lastState);
                        }
                    }
                });
    }

    /**
     * 更新记录列表UI
     *
     * @param allGuardPushBeans
     */
    private void updateRecordList(final List<AllGuardPushBean> allGuardPushBeans) {
        // The list is always cleared first, so an empty or null push list empties the records
        // shown.
        list.clear();
        if (CollectionUtil.isEmpty(allGuardPushBeans)) {
            ((WifiGuardRecordAdapter) adapter).updateRecords(list);
            return;
        }

        // Sorts the caller's list in place, newest location time first.
        Collections.sort(allGuardPushBeans, new ComparatorTime());
        for (AllGuardPushBean record : allGuardPushBeans) {
            currentRecord = new WifiGuardRecordBean();
            int messageType = record.getMessageType();
            String content = record.getContent();
            setRecordFields(messageType, content);
            // Only the hour and minute of each record's location time are shown.
            currentRecord.setRecordTime(
                    DateFormatUtil.format("HH:mm", record.getLocationTime()));
            list.add(currentRecord);
        }
        ((WifiGuardRecordAdapter) adapter).updateRecords(list);
    }

    private void setRecordFields(int messageType, String content) {
        // Message type 3 marks a leave record; every other type is shown as a normal record.
        currentRecord.setLeave(messageType == 3);
        currentRecord.setRecordStatus(content);
    }

    /**
     * 60秒没有获取到wifi UI处理
     */
    private void startNoWifiTimeout() {
        // Clears any earlier timeout, so repeated retries never leave more than one pending.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //60秒内没有收到最强wifi推送
                guardEndTime = SystemDateUtil.getCurrentDate().getTime();
                long time = guardEndTime - guardStartTime;
                AllGuardBehavior.countSearchWifiResult(mContext, AllGuardBehavior.searchWifiResult, "2", time);
                hasStrongWifi = false;
                cancelSearchWifiAnimation();
                strongestWifiBanner.setVisibility(View.VISIBLE);
                topAnimBanner.setVisibility(View.INVISIBLE);
            }
        }, 60000);
    }

    @Override
    public void receiveAllGuardInfo(ImMessage imMessage, int messageType) {
        LogUtil.d(TAG, "接收到位置偏离预警推送=" + imMessage);
        // A null message or empty content is dropped before any parsing.
        if (imMessage == null) {
            LogUtil.d(TAG, "receiveAllGuardInfo: imMessage is null");
            return;
        }
        Integer contentType = imMessage.getType();
        String content = imMessage.getContent();
        if (TextUtils.isEmpty(content)) {
            LogUtil.d(TAG, "receiveAllGuardInfo: content is null");
            return;
        }
        //处理最强wifi推送
        if (contentType == 533) {
            handleStrongWifiPush(imMessage, content);
            return;
        }
        AllGuardIMDataBean pushBean = JSONUtil.fromJSON(content, AllGuardIMDataBean.class);
        if (pushBean == null) {
            LogUtil.d(TAG, "receiveAllGuardInfo: pushBean is null");
            return;
        }

        // Pushes for another watch, or with no watch id, are ignored so they cannot change this
        // screen.
        if(!TextUtils.isEmpty(pushBean.getWatchId()) && pushBean.getWatchId().equals(watchId)){
            int type = pushBean.getType();
            //只有这两种推送类型才刷新守护数据
            if(type == 61 || type == 64){
                loadGuardData();
            }
        } else {
            LogUtil.d(TAG, "receiveAllGuardInfo: not current watchId : " + watchId);
        }
    }

    /**
     * 处理最强WiFi推送
     *
     * @param imMessage
     * @param wifiContent
     */
    private void handleStrongWifiPush(ImMessage imMessage, String wifiContent) {
        LogUtil.d(TAG, "接收到IM最强wifi推送=" + imMessage);
        // A payload that cannot be parsed is dropped, and the search animation and timeout keep
        // running.
        StrongWifiPushBean strongWifi = JSONUtil.fromJSON(wifiContent,
                StrongWifiPushBean.class);
        if (null == strongWifi) {
            LogUtil.d(TAG, "dealReceiveStrongWifi: wifiContent is null");
            return;
        }
        //开启下不需要处理wifi的推送
        if (guardOn) {
            LogUtil.d(TAG, "dealReceiveStrongWifi: current state is open ,need not refresh wifi");
            return;
        }
        cancelSearchWifiAnimation();
        handleStrongWifi(strongWifi);
    }

    /**
     * 处理最强WiFi盖章推送
     * @param strongWifi
     */
    private void handleStrongWifi(StrongWifiPushBean strongWifi) {
        // Cancels the 60-second timeout so it cannot override the result received.
        handler.removeCallbacksAndMessages(null);
        int wifiStatus = strongWifi.getWifiStatus();
        guardEndTime = SystemDateUtil.getCurrentDate().getTime();
        long time = guardEndTime - guardStartTime;

        // Status 1 reports result "1" and shows the Wi-Fi; any other status reports result "3" and
        // shows the not-found banner.
        if (wifiStatus == 1) {
            AllGuardBehavior.countSearchWifiResult(mContext, AllGuardBehavior.searchWifiResult, "1", time);
            showStrongWifi(strongWifi);
        } else {
            AllGuardBehavior.countSearchWifiResult(mContext, AllGuardBehavior.searchWifiResult, "3", time);
            showNoStrongWifi();  //没有找到信号最强wifi
        }
    }

    /**
     * 显示没有找到信号最强WiFi UI
     */
    private void showNoStrongWifi() {
        hasStrongWifi = false;
        LogUtil.d(TAG, "没有最强wifi或者没有合适的wifi");
        strongestWifiBanner.setVisibility(View.VISIBLE);
        topAnimBanner.setVisibility(View.INVISIBLE);
        // Hides the retry link and replaces the banner text with the no-Wi-Fi message.
        retryText.setVisibility(View.GONE);
        noGuardText.setText(R.string.wifi_guard_no_wifi);
    }

    /**
     * 显示最强WiFi UI
     */
    private void showStrongWifi(StrongWifiPushBean strongWifi) {
        hasStrongWifi = true;
        // The pushed name becomes the fence name that toggleGuard sends. An empty name leaves the
        // main title unchanged, but the hint still formats it.
        wifiName = strongWifi.getWifiName();
        if (!TextUtils.isEmpty(wifiName)) {
            mainWifiNameText.setVisibility(View.VISIBLE);
            mainWifiNameText.setText(wifiName);
        }
        hintText.setVisibility(View.VISIBLE);
        hintText.setTextColor(getResources().getColor(R.color.gray_7f7f7f));
        hintText.setText(String.format(getString(R.string.wifi_guard_strongest), wifiName));

        adjustTimeLayout();
        wifiIconImage.setVisibility(View.VISIBLE);
        guardRangeText.setVisibility(View.VISIBLE);
        smallPointImage.setVisibility(View.VISIBLE);
        bigPointImage.setVisibility(View.VISIBLE);
        searchWifiText.setVisibility(View.GONE);
        strongestWifiBanner.setVisibility(View.GONE);
        topAnimBanner.setVisibility(View.VISIBLE);
        searchAnimImage.setVisibility(View.GONE);
        subWifiNameText.setVisibility(View.GONE);
    }

    /**
     * 显示第一个，第二个，第三个守护时长图片
     *
     * @param scaleValue 时长
     */
    private void showScaleDigits(int scaleValue) {
        // Splits the minutes into hundreds, tens and units. For example, 120 gives 1, 2 and 0, and
        // 60 gives 0, 6 and 0, with the hundreds image hidden when it is 0.
        int stepOne = (scaleValue / 100);
        int stepTwo = (scaleValue % 100 / 10);
        int stepThree = (scaleValue % 10);
        if (stepOne != 0) {
            stepOneImage.setVisibility(View.VISIBLE);
            stepOneImage.setImageResource(OmnibearingGuardHelper.getNumberDrawable(stepOne));
        } else {
            stepOneImage.setVisibility(View.GONE);
        }

        // The tens and units images are always shown, so single-digit values appear with a leading
        // zero, such as "05".
        stepTwoImage.setVisibility(View.VISIBLE);
        stepTwoImage.setImageResource(OmnibearingGuardHelper.getNumberDrawable(stepTwo));

        stepThreeImage.setVisibility(View.VISIBLE);
        stepThreeImage.setImageResource(OmnibearingGuardHelper.getNumberDrawable(stepThree));
    }

    @Override
    public void onCountDownCompleted() {
        LogUtil.d(TAG, "倒计时结束");
        // Only the foreground instance sends the automatic close; the onResume and onPause tags
        // decide which screen that is.
        if(!ActivityUtil.isSpecifyActivity(TAG)){
            LogUtil.d(TAG, "onCountDownCompleted: 非前台页面，不发送变更");
            return;
        }
        if (guardOn) {
            AllGuardEditBean allGuardEditBean = new AllGuardEditBean();
            // Sends switch status 0 with the auto-close flag for this watch only; no duration or
            // Wi-Fi name is included.
            allGuardEditBean.setSwitchStatus(0);
            allGuardEditBean.setAutoClose(1);   //自动关闭
            allGuardEditBean.setWatchId(watchId);
            AllGuardServiceImpl.getService(getApplicationContext())
                    .modifyWifiGuardInfo(allGuardEditBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            LogUtil.d(TAG, "自动关闭原地守护成功");
                            ToastUtil.toastNormal(getString(R.string.wifi_guard_close), 0);
                            onGuardClosed();
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e,
                                CodeWapper codeWapper) {
                            LogUtil.d(TAG, "自动关闭原地守护失败" + codeWapper, e);
                        }
                    });
            // Cleared right after the request is sent, not when it succeeds, so onCountDownNext
            // stops writing to the text and a second completion sends nothing.
            guardOn = false;
        }
    }

    @Override
    public void onCountDownNext(String rentDay) {
        // Ticks are shown only while the guard is on, so a tick after a close leaves the text
        // unchanged.
        if (guardOn) {
            guardTimeText.setText(String.format(getString(R.string.count_down_lefe_time),
                    rentDay));
        }
    }

    /**
     * Orders items by location time, newest first. For example, with times 100 and 200, 100 − 200
     * is negative, so the method returns 1 and 200 sorts ahead of 100.
     */
    private class ComparatorTime<T> implements Comparator<T> {
        @Override
        public int compare(T obj1, T obj2) {
            long order = 0l;
            // Each item's type is taken from the first argument; items that are neither type
            // compare as equal.
            if (obj1 instanceof DbWifiGuardWarn) {
                order = ((DbWifiGuardWarn) obj1).getLocationTime() - ((DbWifiGuardWarn) obj2).getLocationTime();
            } else if (obj1 instanceof AllGuardPushBean) {
                order = ((AllGuardPushBean) obj1).getLocationTime() - ((AllGuardPushBean) obj2).getLocationTime();
            }
            if (order > 0) {
                return -1;
            } else if (order < 0) {
                return 1;
            }
            return 0;
        }
    }

    @Override
    public void showLocalPush(List<WifiGuardRecordBean> records) {
        ((WifiGuardRecordAdapter) adapter).updateRecords(records);
    }

    /**
     * 把守护时长布局放到提示语下方
     */
    public void adjustTimeLayout(){
        // Places the duration layout 26 dp below the hint text; every state that shows the hint
        // calls this.
        guardTimeLayout.setPadding(0,DimenUtil.dp2Px(this,26),0,0);
        ((RelativeLayout.LayoutParams)guardTimeLayout.getLayoutParams()).addRule(RelativeLayout.BELOW,R.id.tv_wifi_guard_hint);
    }

    /**
     * 启动时按屏幕高度调整守护时长布局的上边距
     */
    public void initLayoutPadding(){
        // Sets the starting top padding to 6 percent of the display height. For example, 1920 px
        // gives 115, because 115.2 is truncated.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        guardTimeLayout.setPadding(0,(int)(height * 0.06),0,0);
    }

}
