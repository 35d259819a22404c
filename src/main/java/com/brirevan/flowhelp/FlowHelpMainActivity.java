/*
 * Runs the data-usage guard screen for the current watch: a ring chart and image digits show the
 * remaining data, and two rows show the limit and the monthly billing day. The presenter loads
 * data and returns results through the IFlowHelpControlView callbacks, which all end in
 * bindFlowControl. Pull-to-refresh, the limit screen's result, change events from FlowHelpManager
 * and onResume all reload or rebind that data. A first visit per account shows two chained guide
 * popups once the window has focus. The online-status controller stops a pending refresh when the
 * network or the watch drops.
 */
package com.brirevan.flowhelp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.OnlineStaView;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.flowbill.R;
import com.brirevan.flowhelp.beahvior.FlowHelpBehavior;
import com.brirevan.flowhelp.bean.DetailBean;
import com.brirevan.flowhelp.bean.FlowHelpEvent;
import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.bean.PostFlowControlBean;
import com.brirevan.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.flowhelp.imhandler.FlowHelpManager;
import com.brirevan.flowhelp.presenter.FlowHelpControlPresenter;
import com.brirevan.flowhelp.presenter.IFlowHelpControlView;
import com.brirevan.flowhelp.utils.FlowHelpSharePreference;
import com.brirevan.flowhelp.utils.FlowHelpUtils;
import com.brirevan.flowhelp.view.ShadowCircleProcessView;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.common.ptrrefresh.header.checker.GroupRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnSingleWheelBean;
import com.brirevan.widget.phone.listitem.normal.SingleNormalDetailListItem;
import com.brirevan.widget.phone.listitem.normal.SingleNormalListItem;
import com.brirevan.widget.phone.popupwindow.GuideHelper;
import com.brirevan.widget.phone.popupwindow.bean.GuideArrowBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * 流量守护主页
 */

public class FlowHelpMainActivity extends BaseActivity implements View.OnClickListener,
        FlowHelpManager.FlowHelpImListener, IFlowHelpControlView {

    private static final String TAG = "FlowHelpMainActivity";
    /**
     * Used only to test whether the string form of the remaining amount holds a fractional part.
     */
    private static final String DOT = ".";
    /**
     * Passed to startActivityForResult for the limit screen; onActivityResult reloads the data
     * when it sees this code.
     */
    public static final int REQUEST_CODE_THRESHOLD = 10001;
    /**
     * Threshold sentinel for "no limit set"; it hides the digits, shows the no-limit text, prints
     * the not-limited label and draws an empty ring.
     */
    private static final int NO_LIMIT = -1;

    /** 距离边缘长间距 */
    private static final int DEFAULT_MARGIN = 20;

    /** 距离边缘短间距 */
    private static final int SMALL_MARGIN = 8;

    /** 流量阈值限制View */
    private SingleNormalDetailListItem flowControlItem;

    /** 流量包月结算日View */
    private SingleNormalDetailListItem monthlyKnotDayItem;

    /** 未设置流量阈值时的提示 */
    private TextView noLimitView;

    /** 包月结算日 */
    private TextView monthlyKnotDayValue;

    /** 剩余流量数值：Top1 */
    private ImageView flowNumberOne;

    /** 剩余流量数值：Top2 */
    private ImageView flowNumberTwo;

    /** 剩余流量数值：Top3 */
    private ImageView flowNumberThree;

    /** 剩余流量数值：Top4 */
    private ImageView flowNumberFour;

    /** 剩余流量数值：Top5 */
    private ImageView flowNumberFive;

    /** 剩余流量数值：小数点 */
    private ImageView flowNumberPoint;

    /** 剩余流量数值：小数点后一位 */
    private ImageView flowNumberPointOne;

    /** 剩余流量可用区域 */
    private RelativeLayout topFlowCountLayout;

    /** 流量阈值 */
    private TextView flowControlValue;

    /** 获取最新流量实际时间的View */
    private TextView updateTimeView;

    /** 获取最新流量的下拉刷新区域 */
    private PullRefreshFrameLayout refreshFrame;

    /** 进度条 */
    private ShadowCircleProcessView progressBar;

    /** 流量使用记录View */
    private SingleNormalListItem flowDetailItem;

    /** 流量详细信息 */
    private GetFlowControlBean flowControlBean;

    /** 日期选择器Dialog */
    private Dialog wheelDialog;

    /** 互动逻辑层 */
    private FlowHelpControlPresenter presenter;

    /** 正处于刷新状态时候 */
    private boolean refreshing = false;

    /** 日期 */
    private String[] dayOptions;

    /** 设备号 */
    private String watchId;

    /** 用户 */
    private String mobileId;

    /** 设备包月结算日 */
    private Integer selectedDay;

    /** 包月结算日 引导 */
    private GuideHelper outGuideHelper;

    /** 流量阈值 底部引导 */
    private GuideHelper downGuideHelper;

    /** 是否首次进入流量守护 */
    private boolean isFirst = false;

    /**
     * 超过限额提示
     */
    private TextView outTipView;

    /**
     * 在线状态显示View
     */
    private OnlineStaView onlineStaView;

    /**
     * 在线状态改变监听器
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener;

    /**
     * 在线状态控制器
     */
    private OnlineStaController onlineStaController;

    /**
     * Created in a field initializer, so it posts to the looper of the thread that builds the
     * activity; onDestroy clears it so the delayed refresh-complete runnable cannot fire
     * afterwards.
     */
    private Handler handler = new Handler();

    {
        // Ends the pull-refresh animation without an error notice when the app's network is
        // abnormal or the watch is offline, so the spinner does not wait for data that cannot
        // arrive. refreshFrame is bound in bindView before initOnlineStatus registers this
        // listener.
        onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
            @Override
            public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
                if (!appStatus.isNetNormal()) {
                    refreshFrame.refreshComplete(false);
                } else if (!watchStatus.isWatchOnLine()){
                    refreshFrame.refreshComplete(false);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: bindView must come first because initView and initData use the bound
        // views. initData sets mobileId before checkFirstLaunch reads it. initOnlineStatus must
        // run before onResume, which calls onlineStaController.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_help_main);

        bindView();
        initView();
        initData();
        initOnlineStatus();

        checkFirstLaunch();
    }

    /**
     * 首次进入检查
     */
    private void checkFirstLaunch() {
        // The first-visit flag is kept per mobileId and cleared at once, so each account sees the
        // guides on only one visit, even if the window never gains focus this time.
        isFirst = FlowHelpSharePreference.getFlowHelpFirst(this, mobileId);
        if (isFirst) {
            FlowHelpSharePreference.setFlowHelpFirst(this, mobileId, false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Waits for window focus because the guide offsets use measured heights and on-screen
        // positions, which are not ready in onCreate. Resetting isFirst keeps later focus changes
        // from showing the guides again.
        if (hasFocus && isFirst) {
            isFirst = false;

            // The second guide opens from the first one's dismiss listener, so the two popups
            // appear one after the other, never together.
            showGuide(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showUpGuide();
                }
            });
        }
    }

    /**
     * 显示向下提示框 - 流量阈值
     */
    private void showGuide(PopupWindow.OnDismissListener listener) {
        // Builds a popup with a downward arrow and the first tip text; its measured size drives
        // the offsets below.
        GuideArrowBean bean = new GuideArrowBean.Builder()
                .arrowDown().arrowMargin(-2)
                .text(getResources().getText(R.string.flow_help_tip_one))
                .build();

        downGuideHelper = new GuideHelper(this, bean);
        Point point = downGuideHelper.getViewSize();
        // Puts the popup's right edge 16dp from the screen's right edge. For example, a 1080px
        // display, a 400px popup and 48px for 16dp give x = 632.
        int defX = DensityUtil.getDisplayWidth(this) - point.x - DensityUtil.dip2px(this, 16);
        // A negative y offset lifts the popup above the anchor by its own height plus the row
        // height, less 8dp, so the arrow reaches into the row.
        int defY = -(point.y + flowControlItem.getMeasuredHeight() - DensityUtil.dip2px(this, SMALL_MARGIN));
        downGuideHelper.showGuideText(flowControlItem, defX, defY, 2000, 3000, listener);
    }

    /**
     * 显示向上提示框 - 流量包月结算日
     */
    private void showUpGuide() {
        GuideArrowBean bean = new GuideArrowBean.Builder()
                .arrowUp().arrowMargin(-2)
                .text(getResources().getText(R.string.flow_help_tip_two))
                .build();

        outGuideHelper = new GuideHelper(this, bean);
        Point point = outGuideHelper.getViewSize();
        // Screen height and the row's on-screen top are compared to decide whether the popup fits
        // below the billing-day row.
        int screenHeight = ScreenUtil.getScreenHeight(this);

        int[] location = new int[2];
        monthlyKnotDayItem.getLocationOnScreen(location);
        // 下方空间不足时改变箭头方向
        if (screenHeight - location[1] - monthlyKnotDayItem.getHeight() < point.y) {
            // When the space under the row is less than the popup height, the arrow direction is
            // switched, and the other anchor branch below is taken.
            bean.setArrowDirection(2);
        }

        if (bean.getArrowDirection() == 1) {
            int defX = DensityUtil.getDisplayWidth(this) - point.x - DensityUtil.dip2px(this, DEFAULT_MARGIN);
            // Anchored under the billing-day row, pulled up by 10dp (SMALL_MARGIN + 2) so it sits
            // close to the row.
            int defY = -DensityUtil.dip2px(this, SMALL_MARGIN + 2);
            outGuideHelper.showGuideText(monthlyKnotDayItem, defX, defY, 2000, 3000);
        } else {
            int defX = DensityUtil.getDisplayWidth(this) - point.x - DensityUtil.dip2px(this, DEFAULT_MARGIN);
            // Anchored to the limit row instead, pushed down by 34dp (20 + 8 + 6) so the popup
            // lands near the billing-day row.
            int defY = DensityUtil.dip2px(this, DEFAULT_MARGIN + SMALL_MARGIN + 6);
            outGuideHelper.showGuideText(flowControlItem, defX, defY, 2000, 3000);
        }
    }

    /**
     * 绑定View元素
     */
    private void bindView() {
        // These casts fail at runtime if the layout's view types differ from the fields' declared
        // types.
        refreshFrame = (PullRefreshFrameLayout) findViewById(R.id.refresh_frame);
        progressBar = (ShadowCircleProcessView) findViewById(R.id.shadow_progress_bar);
        flowControlItem = (SingleNormalDetailListItem) findViewById(R.id.rl_flow_control);
        flowDetailItem = (SingleNormalListItem) findViewById(R.id.rl_flow_detail);
        monthlyKnotDayItem = (SingleNormalDetailListItem) findViewById(R.id.rl_monthly_knot_day);
        onlineStaView = (OnlineStaView) findViewById(R.id.oav_watch_app_state);
        outTipView = (TextView) findViewById(R.id.flow_out_tip);

        updateTimeView = (TextView) findViewById(R.id.tv_top_update_time);
        noLimitView = (TextView) findViewById(R.id.tv_top_no_limit);
        topFlowCountLayout = (RelativeLayout) findViewById(R.id.rl_top_flow_count);
        flowNumberOne = (ImageView) findViewById(R.id.iv_flow_number_one);
        flowNumberTwo = (ImageView) findViewById(R.id.iv_flow_number_two);
        flowNumberThree = (ImageView) findViewById(R.id.iv_flow_number_three);
        flowNumberFour = (ImageView) findViewById(R.id.iv_flow_number_four);
        flowNumberFive = (ImageView) findViewById(R.id.iv_flow_number_five);
        flowNumberPoint = (ImageView) findViewById(R.id.iv_flow_number_point);
        flowNumberPointOne = (ImageView) findViewById(R.id.iv_flow_number_point_one);
        // The right-hand text of each detail row is forced visible, because showThreshold and
        // showBalanceDate write their values into it.
        flowControlValue = flowControlItem.getContent1();
        flowControlValue.setVisibility(View.VISIBLE);
        monthlyKnotDayValue = monthlyKnotDayItem.getContent1();
        monthlyKnotDayValue.setVisibility(View.VISIBLE);

        // Registered under TAG so onFlowDataChangeListener receives data-change events; onDestroy
        // removes it under the same key.
        FlowHelpManager.registerListener(TAG, this);

        initListener();
    }

    /**
     * 点击事件监听
     */
    private void initListener() {
        flowControlItem.setOnClickListener(this);
        flowDetailItem.setOnClickListener(this);
        monthlyKnotDayItem.setOnClickListener(this);
    }

    /**
     * 刷新逻辑
     */
    private void initView() {
        // Pull-to-refresh is enabled with a checker that handles the start of each pull gesture.
        refreshFrame.setPullToRefreshEnable(true);
        refreshFrame.setCheckRefHelper(new GroupRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                // With no network, the pull ends at once and a toast appears; refreshing stays
                // false and no request is made.
                if (!NetworkUtil.isConnectToNet(getApplicationContext())) {
                    refreshFrame.refreshComplete(false);
                    ToastUtil.toastNormal(getResources().getString(R.string.flow_help_net_error), Toast.LENGTH_SHORT);
                    return;
                }
                // The flag makes bindFlowControl animate the ring fully for data that arrives
                // during this pull, not the conditional update.
                refreshing = true;
                refreshControlData();
                FlowHelpBehavior.sendBehavior(FlowHelpMainActivity.this,
                        2, null, null);

                // The spinner always closes 1.5s after a pull starts and the flag is cleared,
                // whether or not data has come back.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshFrame.refreshComplete(false);
                        refreshing = false;
                        LogUtil.d(TAG, "--refreshComplete--");
                    }
                }, 1500);
            }
        });
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The account and watch ids are read once here; each later load, save and event filter
        // uses these copies.
        mobileId = AccountInfoApi.getMobileId(this);
        watchId = AccountInfoApi.getCurrentWatchId(this);

        dayOptions = FlowHelpUtils.getDayOptions(this);

        // The presenter reports back through the IFlowHelpControlView methods this activity
        // implements. The three loads below start right away and return asynchronously.
        presenter = new FlowHelpControlPresenter(this);

        presenter.loadFlowDetail(watchId);
        presenter.loadThresholdConstants();
        refreshControlData();

        // 超过流量提示信息
        setupOutFlowTip();
    }


    /**
     * 超过流量限制提示信息
     */
    private void setupOutFlowTip() {
        // Only the part of the first tip that matches the second string becomes clickable; the
        // span covers the first occurrence of that substring.
        String oldString = getString(R.string.flow_help_out_flow_tip1);
        SpannableString spannableString = new SpannableString(oldString);
        final String conversationSmsStr = getString(R.string.flow_help_out_flow_tip2);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reports behavior code 6, then opens an H5 page whose URL H5Api picks from the id
                // and the two address variants.
                FlowHelpBehavior.sendBehavior(FlowHelpMainActivity.this, 6, null, null);
                String h5Url = H5Api.getH5Url(
                        getApplicationContext(),
                        70,
                        "https://static.watch.example/watch/feedback_v4/flow_switch.html",
                        "https://static.watch.example/watch/grey/feedback_v4/flow_switch.html");
                H5Api.startCommonH5Activity(FlowHelpMainActivity.this, h5Url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn in the orange resource color and without the default
                // underline.
                ds.setColor(getResources().getColor(R.color.orange_ffaa22));
                ds.setUnderlineText(false);
            }
        }, oldString.indexOf(conversationSmsStr), oldString.indexOf(conversationSmsStr) + conversationSmsStr.length(),
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        outTipView.setText(spannableString);
        outTipView.setHighlightColor(getResources().getColor(R.color.white_00ffffff));
        // LinkMovementMethod is needed for a ClickableSpan in a TextView to receive taps.
        outTipView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 刷新流量控制界面
     */
    private void refreshControlData() {
        // The request is sent even when offline; the toast only informs the user and does not
        // cancel the call.
        presenter.loadFlowControl(watchId);
        if (!NetworkUtil.isConnectToNet(getApplicationContext())) {
            ToastUtil.toastNormal(getResources().getString(R.string.flow_help_net_error_first), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 实时显示当前流量
     */
    private void animateProgress(float currentNum, float threshold, long animateTime, long startDelayTime) {
        // Clamps the ring: a zero or negative remainder, or no limit, draws an empty ring. It
        // always calls setProgress, unlike updateProgress.
        if (currentNum <= 0 || threshold == NO_LIMIT) {
            progressBar.setProgress(0, threshold, startDelayTime, animateTime);
        } else {
            progressBar.setProgress(currentNum, threshold, startDelayTime, animateTime);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each row click first reports its own behavior code (3, 4 or 5), then acts.
        if (id == R.id.rl_flow_control) { // 流量阈值
            FlowHelpBehavior.sendBehavior(this,
                    3, null, null);
            Intent thresholdIntent = new Intent(this, FlowHelpThresholdActivity.class);
            // Started for a result so that returning from the limit screen triggers a reload in
            // onActivityResult.
            startActivityForResult(thresholdIntent, FlowHelpMainActivity.REQUEST_CODE_THRESHOLD);
        } else if (id == R.id.rl_flow_detail) { // 流量使用记录
            FlowHelpBehavior.sendBehavior(this,
                    4, null, null);
            Intent detailIntent = new Intent(this, FlowHelpDetailActivity.class);
            startActivity(detailIntent);
        } else if (id == R.id.rl_monthly_knot_day) { // 流量包月结算日
            FlowHelpBehavior.sendBehavior(this,
                    5, null, null);
            showDayPicker();
        } else {
            LogUtil.i(TAG, "Unknown clicked id...");
        }
    }

    /**
     * 选择流量包月结算日弹框
     */
    private void showDayPicker() {
        String[] buttons = new String[]{getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm)};
        // The wheel opens on the option that equals the row's current text. If none matches,
        // indexOfDay falls back to the first option.
        DoubleBtnSingleWheelBean bean = new DoubleBtnSingleWheelBean(dayOptions, buttons[0], buttons[1],
                indexOfDay(monthlyKnotDayValue.getText() + "", dayOptions));
        bean.setClickListener(new DoubleBtnSingleWheelBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog self, View v) {
                DialogUtil.dismissDialog(self);
            }

            @Override
            public void onRightClick(Dialog self, View v, int data) {
                if (null != presenter) {
                    // Turns the picked wheel position into a 1-based day by finding that option's
                    // first index and adding one. For example, picking position 4 with distinct
                    // options gives selectedDay = 5, which buildPostBean then sends.
                    selectedDay = indexOfDay(dayOptions[data], dayOptions) + 1;
                    presenter.updateFlowControl(buildPostBean());
                    DialogUtil.dismissDialog(self);
                } else {
                    LogUtil.w("presenter=null");
                }
                DialogUtil.dismissDialog(self);
            }
        });
        wheelDialog = DialogUtil.makeDoubleBtnSingleWheelDialog(this, bean, false);
        DialogUtil.showDialog(wheelDialog);
    }

    /**
     * Linear search by string equality that returns the first match; an unmatched or empty label
     * gives 0, not -1, so callers never get an invalid index.
     */
    private int indexOfDay(String day, String[] dayOptions) {
        for (int i = 0; i < dayOptions.length; i++) {
            if (day.equals(dayOptions[i])) return i;
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so that the rebind below takes the conditional updateProgress path, not the full
        // animation.
        refreshing = false;
        LogUtil.d("currentBean:"+flowControlBean);
        if (null != flowControlBean) {
            // Redraws the last data with noNeedRefreshProgress false, so the ring is checked again
            // each time the screen returns.
            bindFlowControl(flowControlBean, false);
        }
        // Refreshes the online-status display each time the screen is shown.
        onlineStaController.showOnlineStatus();
    }

    /**
     * 实时显示当前流量
     */
    private void updateProgress(float currentNum, float threshold, long animateTime, long startDelayTime) {
        // 小于0取0
        currentNum = currentNum < 0 ? 0 : currentNum;
        // setProgress runs only when the progress view reports that the clamped value and
        // threshold call for an update. The same clamping rules as in animateProgress apply.
        if (progressBar.shouldUpdateProgress(currentNum, threshold)) {
            if (currentNum <= 0 || threshold == NO_LIMIT) {
                progressBar.setProgress(0, threshold, startDelayTime, animateTime);
            } else {
                progressBar.setProgress(currentNum, threshold, startDelayTime, animateTime);
            }
        }
    }

    /**
     * 显示最近更新时间
     */
    private void showUpdateTime(String updateTime) {
        // updateTime must be a numeric epoch value in string form; Long.parseLong throws
        // NumberFormatException on anything else.
        String string = getResources().getString(R.string.flow_help_update_time, TimeFormatUtil.formatTime_1(Long.parseLong(updateTime), FlowHelpMainActivity.this));
        updateTimeView.setText(string);
    }

    /**
     * 显示流量阈值的真实剩余流量值
     */
    private void showFlowControlBean(GetFlowControlBean flowControlBean) {
        if (null == flowControlBean) {
            LogUtil.w("GetFlowControlBean = null");
            return;
        }

        // INVISIBLE keeps the space of the digits and the time, so the layout does not shift,
        // while the no-limit text takes their place.
        if (flowControlBean.getThreshold() == NO_LIMIT) {// 未设置流量阈值则不显示数字
            topFlowCountLayout.setVisibility(View.INVISIBLE);
            noLimitView.setVisibility(View.VISIBLE);
            updateTimeView.setVisibility(View.INVISIBLE);
        } else {
            topFlowCountLayout.setVisibility(View.VISIBLE);
            noLimitView.setVisibility(View.GONE);
            updateTimeView.setVisibility(View.VISIBLE);
            // A zero or negative remainder shows as a single 0 digit with no decimal point.
            if (flowControlBean.getRestData() <= 0) {
                showFlowCount(0);
            } else {
                showFlowCount(flowControlBean.getRestData());
            }
        }
    }

    /**
     * 显示真实流量值
     */
    private void showFlowCount(double restData) {
        // Rounds half-up to one decimal, then intValue truncates to the integer part. For example,
        // 1234.56 becomes 1234.6, then 1234, and the digits split as 0, 1, 2, 3, 4.
        int flowResult = new BigDecimal(restData).setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
        // top1 takes all the ten-thousands, so a value of 100000 or more gives a number above 9,
        // which digitDrawable draws as 0.
        int top1 = flowResult / 10000;
        int top2 = flowResult % 10000 / 1000;
        int top3 = flowResult % 1000 / 100;
        int top4 = flowResult % 100 / 10;
        int top5 = flowResult % 10;

        // Leading zeros are hidden: each higher digit shows only if it or a digit above it is
        // nonzero. With 1234, the first image is gone and the other four show.
        if (top1 != 0) {
            flowNumberOne.setVisibility(View.VISIBLE);
            flowNumberOne.setImageResource(digitDrawable(top1));
        } else {
            flowNumberOne.setVisibility(View.GONE);
        }

        if (top1 == 0 && top2 == 0) {
            flowNumberTwo.setVisibility(View.GONE);
        } else {
            flowNumberTwo.setVisibility(View.VISIBLE);
            flowNumberTwo.setImageResource(digitDrawable(top2));
        }

        if (top3 == 0 && top2 == 0 && top1 == 0) {
            flowNumberThree.setVisibility(View.GONE);
        } else {
            flowNumberThree.setVisibility(View.VISIBLE);
            flowNumberThree.setImageResource(digitDrawable(top3));
        }

        if (top4 == 0 && top3 == 0 && top2 == 0 && top1 == 0) {
            flowNumberFour.setVisibility(View.GONE);
        } else {
            flowNumberFour.setVisibility(View.VISIBLE);
            flowNumberFour.setImageResource(digitDrawable(top4));
        }

        // The ones digit always shows, so zero appears as a single 0.
        flowNumberFive.setVisibility(View.VISIBLE);
        flowNumberFive.setImageResource(digitDrawable(top5));

        String countText = restData + "";
        LogUtil.d("countText:"+countText);
        // The string form of a double always holds a dot (5.0 gives "5.0"), so for any nonzero
        // remainder the point and one decimal digit show; only 0 hides them.
        if (countText.contains(DOT) && restData != 0) {
            flowNumberPoint.setVisibility(View.VISIBLE);
            // Rounds to one decimal place half-up and keeps the last character, so 3.46 gives 3.5
            // and shows 5, while 3.96 rounds to 4.0 and shows 0 after the integer digits, which
            // use the same rounding and show as 4.
            BigDecimal decimal = new BigDecimal(restData);
            String result = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            int lastOne = Integer.parseInt(result.substring(result.length() - 1));
            flowNumberPointOne.setVisibility(View.VISIBLE);
            flowNumberPointOne.setImageResource(digitDrawable(lastOne));
        } else {
            flowNumberPoint.setVisibility(View.GONE);
            flowNumberPointOne.setVisibility(View.GONE);
        }
    }

    /**
     * 显示流量阈值
     */
    private void showThreshold(int threshold) {
        // Formats the limit as text and writes it into the limit row's right-hand text.
        String value = formatThreshold(threshold);
        flowControlValue.setText(value);
    }

    /**
     * 显示包月结算日
     */
    private void showBalanceDate(int day) {
        // Appends the localized day suffix to the number, for example 15 followed by the day
        // string.
        String value = day + getResources().getString(R.string.day);
        monthlyKnotDayValue.setText(value);
    }

    /**
     * 格式化流量阈值
     * xxxM,
     * x.xG,
     * x.xT
     */
    private String formatThreshold(int threshold) {
        // The sentinel maps to the localized not-limited label before any unit math.
        if (threshold == NO_LIMIT) {
            return getResources().getString(R.string.not_limit_data_flow);
        }
        // Values under 1024 print as a whole number with M, for example 512 gives 512M.
        if (threshold < 1024) {// M
            return threshold + "M";
        }
        if (threshold < 1024*1024) {// G
            // From 1024 up to just under 1048576, the value is divided by 1024 with one decimal;
            // 1536 gives 1.5G. The default locale may print a comma as the separator.
            double result = (double) threshold / 1024;
            return String.format(Locale.getDefault(), "%.1fG", result);
        }
        // T
        double result = (double) threshold / (1024 * 1024);
        // From 1048576 up, it is divided by 1048576; 1048576 gives 1.0T.
        return String.format(Locale.getDefault(), "%.1fT", result);
    }

    /**
     * 数字drawable
     */
    private int digitDrawable(int number) {
        int drawableResource;
        // Maps 0 to 9 to digit images; any other value falls to the default and draws 0.
        switch (number) {
            case 0:
                drawableResource = R.drawable.exercise_ic_number_0;
                break;
            case 1:
                drawableResource = R.drawable.exercise_ic_number_1;
                break;
            case 2:
                drawableResource = R.drawable.exercise_ic_number_2;
                break;
            case 3:
                drawableResource = R.drawable.exercise_ic_number_3;
                break;
            case 4:
                drawableResource = R.drawable.exercise_ic_number_4;
                break;
            case 5:
                drawableResource = R.drawable.exercise_ic_number_5;
                break;
            case 6:
                drawableResource = R.drawable.exercise_ic_number_6;
                break;
            case 7:
                drawableResource = R.drawable.exercise_ic_number_7;
                break;
            case 8:
                drawableResource = R.drawable.exercise_ic_number_8;
                break;
            case 9:
                drawableResource = R.drawable.exercise_ic_number_9;
                break;
            default:
                drawableResource = R.drawable.exercise_ic_number_0;
                break;
        }
        return drawableResource;
    }

    /**
     * 填充数据
     */
    private void bindFlowControl(GetFlowControlBean flowControlBean, boolean noNeedRefreshProgress) {
        // A bean without a watch id is treated as empty and nothing is drawn or cached.
        if (null == flowControlBean || TextUtils.isEmpty(flowControlBean.getWatchId())) {
            LogUtil.w("GetFlowControlBean =null");
            return;
        }
        if (!TextUtils.isEmpty(flowControlBean.getUpdateTime())) {
            showUpdateTime(flowControlBean.getUpdateTime());
        } else {
            // With no update time, a placeholder is shown instead of parsing an empty string.
            updateTimeView.setText("--");
        }

        //流量阈值和包月结算日
        showThreshold(flowControlBean.getThreshold());

        // The labels and the digits are redrawn on every call, even when noNeedRefreshProgress
        // skips the ring.
        showBalanceDate(flowControlBean.getBalanceDate());

        showFlowControlBean(flowControlBean);//剩余流量

        // 设置重复刷新
        progressBar.setNeedRepeat(true);
        // Only calls that let the ring update cache the bean; onResume rebinds from that cached
        // copy.
        if (!noNeedRefreshProgress) {
            this.flowControlBean = flowControlBean;
            if (refreshing) {
                // 更新圆环进度,做一次动画
                animateProgress((float)this.flowControlBean.getRestData(), this.flowControlBean.getThreshold(), 1000, 1000);
            } else {
                // 更新圆环进度值
                updateProgress((float)this.flowControlBean.getRestData(), this.flowControlBean.getThreshold(), 1000, 1000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down in this order: status display and listener, Rx subscriptions tagged TAG,
        // dialog, guide popups, presenter, pending handler callbacks, IM listener. Each
        // registration made in onCreate is undone here.
        onlineStaController.removeOnlineStatusDisplayer(onlineStaView);
        //注销在线状态监听
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");

        // Dismisses the wheel dialog; if the picker was never opened, the field is still null when
        // this runs.
        DialogUtil.dismissDialog(wheelDialog);

        if (null != downGuideHelper) {
            downGuideHelper.dismiss();
        }

        if (null != outGuideHelper) {
            outGuideHelper.dismiss();
        }

        if (null != presenter) {
            presenter.onDestroy();
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }

        FlowHelpManager.unregisterListener(TAG);
        super.onDestroy();
    }


    @Override
    protected void releaseDialogs() {
        // Hook for BaseActivity that dismisses the day picker.
        DialogUtil.dismissDialog(wheelDialog);
    }

    @Override
    public void refreshThresholdView(int currentValue) {
        // 未启用
    }

    @Override
    public void showFlowDetailList(List<DetailBean> detailBeanList) {
        // 未启用
    }

    @Override
    public void showFlowThresholdList(List<ThresholdConstantBean> flowThresholdList) {
        // 未启用
    }

    @Override
    public void showControlView(GetFlowControlBean flowControlBean, boolean iSbind) {
        LogUtil.d("showControlView:"+flowControlBean +" noNeedRefreshProgress:"+iSbind);
        bindFlowControl(flowControlBean, iSbind);
    }

    /**
     * 将修改的 <code>balanceDate</code> 填入 <code>PostFlowControlBean</code>
     */
    private PostFlowControlBean buildPostBean() {
        // Only the watch id and the new billing day are filled in; the threshold is set to null so
        // this update carries the day alone.
        PostFlowControlBean bean = new PostFlowControlBean();
        bean.setWatchId(watchId);
        bean.setBalanceDate(selectedDay);
        bean.setThreshold(null);
        return bean;
    }

    /**
     * 保存成功，包月结算日
     */
    @Override
    public void saveSuccess(PostFlowControlBean controlBean) {
        // The row is updated from the bean the presenter echoes back, so a save without a day
        // leaves the old label.
        if (null != controlBean && null != controlBean.getBalanceDate()) {
            showBalanceDate(controlBean.getBalanceDate());
        }
    }

    @Override
    public void pullRefreshComplete(boolean isNotifyError) {
        // The presenter calls this when a load ends, which can close the spinner before the 1.5s
        // timer does.
        if (null != refreshFrame) {
            refreshFrame.refreshComplete(isNotifyError);
        }
    }

    @Override
    public void onFlowDataChangeListener(boolean isBack, FlowHelpEvent flowEventBean) {
        // Ignores events that are not flagged as returned, have no payload, or belong to another
        // watch. A match reloads data from the presenter's local source, not the network.
        if (!isBack || null == flowEventBean) {
            return;
        }

        if (TextUtils.isEmpty(watchId) || !watchId.equals(flowEventBean.getWatchId())) {
            return;
        }

        if (null != presenter) {
            presenter.loadLocalFlowControl(watchId);
        }
    }

    /**
     * 流量阈值栏返回刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the result code, so cancelling the limit screen still fetches fresh
        // data.
        if (requestCode == REQUEST_CODE_THRESHOLD) {
            if (null != presenter) {
                presenter.loadFlowControl(watchId);
            }
        }
    }

    /**
     * 初始化在线状态
     */
    private void initOnlineStatus() {
        // 获取OnlineStaController对象
        onlineStaController = OnlineStaController.getInstance(this);
        // Sets the dialog text that the status view shows for the watch's traffic-limit state on
        // this screen.
        onlineStaView.setWatchTrafficLimitDialogText(getString(R.string.watch_traffic_limit_flow_help_dialog_content));
        //注册OnlineStaView
        onlineStaController.addOnlineStatusDisplayer(onlineStaView);
        //设置在线状态监听
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }
}
