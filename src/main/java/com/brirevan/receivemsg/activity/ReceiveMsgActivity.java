/*
 * Shows the messages received from the current watch, the switch that turns message receiving on
 * or off, and an edit mode for selecting and deleting messages. Setup reads the watch and mobile
 * ids, applies the locally stored switch before the server one, and loads the first page from the
 * local database into msgList, which the adapter displays. A pull to refresh asks
 * ReceiveMsgControl for the latest messages, and the outcome comes back as a ReceiveWatchMsgEvent
 * that triggers a database reload. Scrolling further pages in by offset and the lowest loaded
 * watchSN. The counters currentMsgCount and totalMsgCount decide which footers show, and editMode,
 * needRefresh and doDelete decide when leaving edit mode reloads the list.
 */
package com.brirevan.receivemsg.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.MorePageApi;
import com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch;
import com.brirevan.component.api.receivemsg.bean.DbWatchMsgContent;
import com.brirevan.component.api.receivemsg.bean.MobileAttribute;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.receivemsg.R;
import com.brirevan.receivemsg.ReceiveMsgControl;
import com.brirevan.receivemsg.ReceiveMsgHandler;
import com.brirevan.receivemsg.ReceiveMsgNotification;
import com.brirevan.receivemsg.adapter.ReceiveMsgContentAdapter;
import com.brirevan.receivemsg.behavior.ReceiveMsgBeh;
import com.brirevan.receivemsg.business.ReceiveWatchMsgSwitchListener;
import com.brirevan.receivemsg.event.ReceiveWatchMsgEvent;
import com.brirevan.receivemsg.event.ReceiveWatchMsgEventManger;
import com.brirevan.receivemsg.service.ReceiveMsgServiceImpl;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.ListViewLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.LoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * description:手表消息列表，也支持删除消息
 */
public class ReceiveMsgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Also the key passed to RxLifeManager.cancelSubscribe in onDestroy. Its value matches the
     * literal given to bindLifeEvent, so that cancellation covers the switch requests.
     */
    public static final String TAG = "ReceiveMsgActivity";

    /**
     * Click event names and module detail passed to BehaviorUtil.clickEvent when the open or close
     * switch button is tapped.
     */
    private static final String OPEN_BEHAVIOR_EVENT = "receive_message_open";
    private static final String CLOSE_BEHAVIOR_EVENT = "receive_message_close";
    private static final String MODULE_DETAIL = "receive_message";
    /**
     * Page size for the network refresh. It is also the threshold above which the load-more footer
     * is kept: with 11 or more loaded messages the footer stays, with 10 or fewer it is removed.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Row limit for each local database query, used for both the first page and every load-more
     * page.
     */
    private static final long PAGE_LIMIT = 10;
    /**
     * Offset of the first database page; a refresh always starts again from here.
     */
    private static final Long START_OFFSET = 0l;
    NetStaView netStatusView;
    PullRefreshFrameLayout pullRefreshLayout;
    ListView msgListView;
    RelativeLayout rootElasticLayout;
    TitleBarView titleBarView;
    RelativeLayout switchButtonLayout;
    RelativeLayout clearMsgLayout;
    RelativeLayout openSwitchLayout;
    RelativeLayout closeSwitchLayout;
    RelativeLayout openLayout;
    RelativeLayout closeLayout;
    TextView explainTextView;
    TextView openSwitchText;
    TextView closeSwitchText;
    TextView deleteButton;
    RelativeLayout elasticLayout;
    View dividerView;
    View headerView;
    RelativeLayout headerLayout;
    private RelativeLayout footerLayout;
    ImageView rotateCircleIv;
    /**
     * Shared with the adapter. It is cleared and refilled in place rather than reassigned, and
     * every change is followed by notifyDataSetChanged.
     */
    private List<DbWatchMsgContent> msgList = new ArrayList<>();
    /**
     * True after select-all. While it is set, pages that load later arrive already checked, so the
     * selection covers them too.
     */
    private boolean allSelected = false;
    /**
     * Set by deleteSelectedMsgs when at least one message was removed. onDeleteFinished uses it to
     * decide whether to update the UI, and onEditModeToggled uses it to force a reload.
     */
    private boolean doDelete = false;
    private boolean editMode = false;
    /**
     * Set when an update event arrives during edit mode, so the reload waits until edit mode is
     * left instead of replacing the list while it is being selected.
     */
    private boolean needRefresh = false;
    /**
     * Number of checked messages, recounted on every selection change. A delete click does nothing
     * while it is zero.
     */
    private int count = 0;
    private LoadMoreHelper loadMoreHelper;
    private ReceiveMsgContentAdapter msgAdapter;
    private Handler uiHandler;
    /**
     * Number of all stored messages for this watch and mobile. It is compared with currentMsgCount
     * to decide whether more pages remain.
     */
    private long totalMsgCount = 0;
    /**
     * Number of messages currently loaded into msgList. Zero or less makes refreshEmptyTip show
     * the empty footer.
     */
    private int currentMsgCount = 0;
    Animation rotateAnim;
    private LoadingDialog mLoadingDialog;
    private AnimationDrawable anim;
    /**
     * Value sent as collectionNote: 1 when the open button is tapped, 0 when the close button is
     * tapped.
     */
    private int switchState = 0;
    private String currentWatchId;
    private String mobileId;
    private Dialog dialog;
    private int bannerHeight;
    /**
     * Start offset for the header slide animation, the negative of bannerHeight (a 180 px banner
     * gives -180).
     */
    int headerHeight;
    /**
     * Used for message loading, querying and deletion.
     */
    private ReceiveMsgControl receiveMsgControl;
    /**
     * Holds the switch listener, which onDestroy detaches again.
     */
    private ReceiveMsgControl mReceiveMsgControl;
    /**
     * Filled by mSwitchListener. onCloseSwitchClicked shows the module tip only after this has
     * arrived.
     */
    private ModuleSwitch mReceiveMsgSwitch;

    /**
     * Registered in initOnlineStatus and removed in onDestroy; its callback does nothing here.
     */
    private OnlineStaController.OnlineStatusChangeListener mOnlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {

        }
    };
    private OnlineStaController mOnlineStaController;
    View headerSpacerView;
    /**
     * Working value for findMinWatchSn, reset to 10000 at the start of every search.
     */
    int watchSnCursor = 10000;

    /**
     * Delivered on the main thread because the activity registers with EventBus in onCreate. On
     * success the list is reloaded at once, or marked for reload when edit mode is on. Either way
     * the pull refresh and the loading dialog end. Load-more is re-enabled only when the adapter
     * holds more than 10 rows (15 rows enable it, 10 leave it as it is). On failure the refresh
     * ends unsuccessfully and, when a CodeWapper is present, its code is shown in a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWatchMsgEvent(ReceiveWatchMsgEvent event) {
        String action = event.getAction();
        LogUtil.d("收到消息事件，action=" + action);

        switch (action) {
            case "com.brirevan.watch.MSG_UPDATE_MESSAGE":
                if (!editMode) {
                    refreshListView();
                } else {
                    needRefresh = true;
                }
                pullRefreshLayout.refreshComplete(true);
                DialogUtil.dismissDialog(mLoadingDialog);
                if (msgAdapter.getCount() > 10) {
                    loadMoreHelper.setLoadMoreEnable(true);
                    loadMoreHelper.loadMoreComplete(true);
                }
                break;

            case "com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL":
                pullRefreshLayout.refreshComplete(false);
                CodeWapper codeWapper = event.getCodeWapper();
                DialogUtil.dismissDialog(mLoadingDialog);
                if (codeWapper != null) {
                    // The error code is formatted into the failure string resource.
                    ToastUtil.toastNormal(String.format(ResUtil.getString(ReceiveMsgActivity.this, R.string.integral_record_failed), codeWapper.code), Toast.LENGTH_SHORT);
                }
                break;

            default:
                LogUtil.d("not defined msg.");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters. EventBus is registered before any request can post a result.
        // initView creates loadMoreHelper and the list header that setupAdapter relies on.
        // initData fills currentWatchId and mobileId, which the switch lookup, the queries and the
        // new-message check all read. mOnlineStaController is created here because onResume uses
        // it right away.
        super.onCreate(savedInstanceState);
        LogUtil.v("redpoint onCreate");
        setContentView(R.layout.activity_receive_message);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initSwitchState();
        setupAdapter();
        checkNewMsgHint();
        initOnlineStatus();
    }

    /**
     * Repeats the setup for a newly delivered intent, but skips EventBus registration and the
     * online-status setup, which are already in place. Dialogs are closed first because initData
     * creates a new loading dialog and the old one would otherwise stay on screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v("red point onNewIntent");
        dismissDialogs();
        setIntent(intent);

        // exitEditMode runs while editMode is still true, so its header animation restores the
        // header; the flag is cleared only afterwards.
        if (editMode) {
            exitEditMode();
            editMode = false;
        }
        initView();
        initData();
        initSwitchState();
        setupAdapter();
        checkNewMsgHint();
    }

    private void dismissDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(dialog);
    }

    /**
     * When the stored new-message flag is set for this watch, tells the homepage to drop its hint
     * and clears the flag. When the flag is not set, nothing happens.
     */
    private void checkNewMsgHint() {
        Context context = getApplicationContext();
        boolean hasNesMsg = ReceiveMsgHandler.hasNewMsg(context, currentWatchId);
        LogUtil.v("redpoint hasNesMsg:" + hasNesMsg);
        if (hasNesMsg) {
            ReceiveWatchMsgEventManger.postReceiveMsgToHomepage(false, currentWatchId);
            ReceiveMsgHandler.saveHasNewMsg(context, currentWatchId, false);
        }
    }

    /**
     * The current-activity tag is set here and cleared in onPause, so it is present only while the
     * screen is in the foreground. The notification posted under the layout resource id is
     * cancelled once the list becomes visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mOnlineStaController.showOnlineStatus();
        ActivityUtil.setCurrentActivityTag(TAG);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(R.layout.activity_receive_message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }

    /**
     * Undoes the registrations made in onCreate and initOnlineStatus. The switch listener is
     * detached so the control object no longer calls back into this activity, and subscriptions
     * bound to the "on_destroy" event are cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.v("redpoint onDestroy");
        EventBus.getDefault().unregister(this);
        mOnlineStaController.removeOnlineStatusDisplayer(netStatusView);
        mOnlineStaController.removeOnlineStatusChangeListener(mOnlineStatusChangeListener);
        ButtonHelper.stopLoadingAnim(anim);
        DialogUtil.dismissDialog(mLoadingDialog);
        mReceiveMsgControl.setSwitchListener(null);

        // 取消监听
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    /**
     * Shows the closed layout by default until a switch state is known, with the select-all text
     * and the header view hidden. A watch whose card type is 0 gets a toast saying SMS is not
     * supported, but the screen still loads.
     */
    private void initView() {
        findViews();
        bindClickListeners();
        closeLayout.setVisibility(View.VISIBLE);
        openLayout.setVisibility(View.GONE);
        explainTextView.setText(R.string.receive_watch_message_watch_explain_z);
        titleBarView.setLeftTvVisibleOrInvisible(false);
        deleteButton.setClickable(false);
        headerView.setVisibility(View.GONE);
        initRefreshAndLoadMore();

        addReceiveHeader();

        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(this);
        if (currentWatch != null) {
            Integer cardType = currentWatch.getCardType();
            if (cardType != null && cardType == 0) {
                ToastUtil.toastNormal(R.string.sim_not_suppport_sms, Toast.LENGTH_SHORT);
                LogUtil.w(TAG, "是物联网卡");
            }
        }
    }

    private void findViews() {
        msgListView = (ListView) findViewById(R.id.rw_message_list);
        pullRefreshLayout = (PullRefreshFrameLayout) findViewById(R.id.pr_layout);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_receiveMsg_top);
        deleteButton = (TextView) findViewById(R.id.rw_delete_message_btn);
        switchButtonLayout = (RelativeLayout) findViewById(R.id.on_off_time_button_layout);
        dividerView = findViewById(R.id.view_receive_msg_divider);
        clearMsgLayout = (RelativeLayout) findViewById(R.id.ll_rw_message_clear);
        closeLayout = (RelativeLayout) findViewById(R.id.receive_message_close_layout);
        openLayout = (RelativeLayout) findViewById(R.id.receive_message_open_layout);
        explainTextView = (TextView) findViewById(R.id.tv_mask_stranger);
        elasticLayout = (RelativeLayout) findViewById(R.id.elasticRl);
        rootElasticLayout = (RelativeLayout) findViewById(R.id.root_elastic_rl);
        headerView = findViewById(R.id.header_rl);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        openSwitchLayout = (RelativeLayout) findViewById(R.id.rl_rw_open_switch_btn);
        openSwitchText = (TextView) findViewById(R.id.rw_open_switch_btn);
        closeSwitchLayout = (RelativeLayout) findViewById(R.id.rl_rw_close_switch_btn);
        closeSwitchText = (TextView) findViewById(R.id.rw_close_switch_btn);
    }

    /**
     * Both each switch's text and its surrounding layout route to onClick, so tapping either one
     * has the same effect.
     */
    private void bindClickListeners() {
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);
        findViewById(R.id.rw_close_switch_btn).setOnClickListener(this);
        findViewById(R.id.rl_rw_close_switch_btn).setOnClickListener(this);
        findViewById(R.id.rw_open_switch_btn).setOnClickListener(this);
        findViewById(R.id.rl_rw_open_switch_btn).setOnClickListener(this);
        findViewById(R.id.ll_rw_message_clear).setOnClickListener(this);
        findViewById(R.id.rw_delete_message_btn).setOnClickListener(this);
    }

    /**
     * A pull refresh goes to the network through requestMsgRefresh, while load-more reads the next
     * page from the local database.
     */
    private void initRefreshAndLoadMore() {
        PushLoadMoreView loadMoreView = new PushLoadMoreView();
        loadMoreHelper = new ListViewLoadMoreHelper();
        loadMoreHelper.attachToView(msgListView, loadMoreView);
        pullRefreshLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                requestMsgRefresh();
            }
        });

        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreMsgs();
            }
        });
    }

    /**
     * Removes the previous header before adding a new one, so calling this again after onNewIntent
     * does not stack headers. On the first call headerLayout is still null. The header height is
     * banner_height.
     */
    private void addReceiveHeader() {
        msgListView.removeHeaderView(headerLayout);
        headerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.baby_watchset_receive_head, null);
        int bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        headerLayout.setLayoutParams(param);
        msgListView.addHeaderView(headerLayout);
    }

    /**
     * Replaces the white spacer header with one of the given height. At a height of zero or less,
     * the old spacer is removed and no new one is added. The header animation calls this on every
     * frame.
     */
    private void updateHeaderSpacer(int height) {
        msgListView.removeHeaderView(headerSpacerView);
        if (height <= 0) {
            return;
        }
        headerSpacerView = new View(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        headerSpacerView.setLayoutParams(layoutParams);
        headerSpacerView.setBackgroundColor(Color.parseColor("#ffffff"));
        msgListView.addHeaderView(headerSpacerView);
    }

    /**
     * The listener is attached before checkSwitchState so that the reported ModuleSwitch is not
     * missed.
     */
    private void initSwitchControl() {
        // 初始化业务类
        mReceiveMsgControl = ReceiveMsgControl.getInstance(getApplicationContext());

        // 初始化开关
        mReceiveMsgControl.setSwitchListener(mSwitchListener);

        // 开始检测开关
        mReceiveMsgControl.checkSwitchState();
    }

    /**
     * The loading dialog cannot be cancelled, so it stays until a result or an event dismisses it.
     * Any notification tagged with the current watch id is cancelled here.
     */
    private void initData() {
        LoadingDialogBean bean = new LoadingDialogBean("");
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, bean, false);
        mLoadingDialog.setCancelable(false);
        Context context = getApplicationContext();
        currentWatchId = AccountInfoApi.getCurrentWatchId(context);
        mobileId = AccountInfoApi.getMobileId(context);

        // 初始化业务类
        receiveMsgControl = ReceiveMsgControl.getInstance(context);
        ReceiveMsgNotification.cancelByTag(this, currentWatchId);

        // 初始化开关业务
        initSwitchControl();

        // With a 180 px banner, headerHeight becomes -180, the offset at which the header is fully
        // hidden.
        bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        headerHeight = -bannerHeight;
    }

    /**
     * Needs loadMoreHelper from initView and the ids from initData. The adapter is built around
     * msgList, and the first page comes from the local database without waiting for the network.
     */
    private void setupAdapter() {
        loadMoreHelper.setLoadMoreEnable(true);
        Context context = getApplicationContext();
        msgAdapter = new ReceiveMsgContentAdapter(context, msgList, msgListView);
        msgListView.setAdapter(msgAdapter);
        setAdapterListener();
        setItemClickListener();

        // 查询本地数据
        refreshListView();
    }

    /**
     * Returns at once. The result arrives as a ReceiveWatchMsgEvent, and onReceiveWatchMsgEvent
     * then reloads the list from the database.
     */
    private void requestMsgRefresh() {
        receiveMsgControl.loadLatestMessages(currentWatchId, DEFAULT_PAGE_SIZE);
    }

    /**
     * Zeroes the loaded count before the asynchronous query, so a load-more that starts in between
     * sees an empty list state.
     */
    private void refreshListView() {
        LogUtil.v("refreshListView called!");
        currentMsgCount = 0;
        queryMsgFromDb();
    }

    /**
     * Reads offset 0 with a limit of 10 for this watch and mobile. Results are delivered on the
     * main thread; an error is only logged and leaves msgList as it was.
     */
    private void queryMsgFromDb() {
        Observable<List<DbWatchMsgContent>> listObservable = receiveMsgControl.queryWatchMsgAsync(currentWatchId, mobileId, START_OFFSET, PAGE_LIMIT);

        listObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DbWatchMsgContent>>() {
                    @Override
                    public void onNext(List<DbWatchMsgContent> dbWatchMsgContents) {
                        super.onNext(dbWatchMsgContents);
                        LogUtil.d("queryPageWatchMsgSync dbWatchMsgContents:" + dbWatchMsgContents);
                        handleLocalMsgs(dbWatchMsgContents);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e("queryPageWatchMsgSync error:" + e);
                    }
                });
    }

    /**
     * Replaces the list with the first page, then counts every stored message through a
     * synchronous service call to get the total. With 25 stored messages, the loaded count becomes
     * 10 and the total 25. A full page of 10 is not above DEFAULT_PAGE_SIZE, so refreshEmptyTip
     * removes the load-more footer.
     */
    private void handleLocalMsgs(List<DbWatchMsgContent> msgs) {
        msgList.clear();
        msgList.addAll(msgs);
        // 为loadMore功能提供驱动力
        List<DbWatchMsgContent> msgContents = ReceiveMsgServiceImpl
                .obtainService(getApplicationContext())
                .getWatchMsgContent(currentWatchId, mobileId);
        // A null or empty result counts as a total of zero.
        if (!StringUtils.isEmptyOrNull(msgContents)) {
            totalMsgCount = msgContents.size();
        } else {
            totalMsgCount = 0;
        }
        msgAdapter.notifyDataSetChanged();
        currentMsgCount = msgList.size();
        refreshEmptyTip();
    }

    /**
     * The locally stored switch is applied right away so the screen does not wait on the network.
     * The server value is then requested, bound to the "on_destroy" lifecycle event, and applied
     * only when no local value exists or its collectionNote differs from the local one. If the
     * request fails and there is no local value, the closed layout is shown.
     */
    private void initSwitchState() {
        final Context context = getApplicationContext();
        final DbReceiveMsgSwitch mLocalSwitch = ReceiveMsgServiceImpl
                .obtainService(context)
                .getReceiveMsgSwitch(currentWatchId, mobileId);
        if (mLocalSwitch != null) {
            applySwitchState(mLocalSwitch);
        }
        Observable<DbReceiveMsgSwitch> receiveMsgSwitch = ReceiveMsgServiceImpl
                .obtainService(context)
                .getReceiveMsgStateAsync(mobileId, currentWatchId);
        receiveMsgSwitch
                .compose(RxLifeManager
                        .getInstance()
                        .<DbReceiveMsgSwitch>bindLifeEvent("ReceiveMsgActivity", "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleSwitchResult((DbReceiveMsgSwitch) o);
                    }

                    // Receives the cast result from onNext. A null server switch changes nothing.
                    public void handleSwitchResult(DbReceiveMsgSwitch receiveMsgSwitch) {
                        super.onNext(receiveMsgSwitch);
                        if (null != receiveMsgSwitch) {
                            // 判断服务器与本地开关是否一致
                            if (mLocalSwitch != null && !receiveMsgSwitch.getCollectionNote().equals(mLocalSwitch.getCollectionNote())) {
                                // 显示服务器数据
                                applySwitchState(receiveMsgSwitch);
                            } else if (mLocalSwitch == null) {
                                // 没有本地数据时，使用网络数据
                                applySwitchState(receiveMsgSwitch);
                            } else {
                                LogUtil.d("netreceiveMsgSwitch is same with dbreceiveMsgSwitch");
                                return;
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if(mLocalSwitch == null){
                            showClosedLayout();
                        }
                    }
                });
    }

    /**
     * When BusinessUtil reports the collectionNote as open, the list is reloaded and the open
     * layout is shown, which also starts a network refresh. Otherwise the closed layout is shown.
     * In both cases the button area is styled using isEmpty as it stood at that moment.
     */
    private void applySwitchState(DbReceiveMsgSwitch mReceiveMsgSwitch) {
        LogUtil.i("showLayout =" + mReceiveMsgSwitch);
        if (mReceiveMsgSwitch != null) {
            if (BusinessUtil.checkSwitchOpenValue1(mReceiveMsgSwitch.getCollectionNote())) {
                // 开启消息接收功能
                refreshListView();
                showOpenLayout();
            } else {
                // 关闭消息接收功能
                showClosedLayout();
            }
            refreshSwitchButtonUi(isEmpty);
        } else {
            LogUtil.w("don't have switch.");
        }
    }

    /**
     * Hides the right title text, so edit mode cannot be entered while receiving is off.
     */
    private void showClosedLayout() {
        closeLayout.setVisibility(View.VISIBLE);
        openLayout.setVisibility(View.GONE);
        titleBarView.setRightTvVisibleOrInvisible(false);
    }

    /**
     * The handler is created on first use on the main looper. The header spin starts after a 500
     * ms delay, and a network refresh for the latest messages is requested right away.
     */
    private void showOpenLayout() {
        openLayout.setVisibility(View.VISIBLE);
        closeLayout.setVisibility(View.GONE);
        titleBarView.setRightTvVisibleOrInvisible(true);
        if (uiHandler == null) {
            uiHandler = new Handler(getMainLooper());
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startHeaderRotateAnim();
            }
        }, 500);
        // 请求消息分页数量和消息同步
        requestMsgRefresh();
    }

    /**
     * The adapter reports checkbox changes, and each change recounts the selection.
     */
    private void setAdapterListener() {
        msgAdapter.setOnSelectedChangeListener(new ReceiveMsgContentAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange() {
                updateSelectionState();
            }
        });
    }

    /**
     * Counts the checked messages and updates the delete button and the select-all label. With 3
     * of 5 checked, the button reads "Delete(3)", becomes clickable and the label offers
     * select-all. With 5 of 5, allSelected becomes true and the label offers cancel. On an empty
     * adapter 0 >= 0 holds, so the cancel label is shown. The second branch decides the final
     * value of allSelected.
     */
    private void updateSelectionState() {
        count = 0;
        for (DbWatchMsgContent info : msgList) {
            if (info.isCheck()) {
                count++;
            }
        }
        if (count > 0) {
            deleteButton.setAlpha(1);
            deleteButton.setClickable(true);
            String text = getResources().getString(R.string.delete) + "(" + count + ")";
            deleteButton.setText(text);
        } else {
            deleteButton.setAlpha(0.3f);
            deleteButton.setClickable(false);
            deleteButton.setText(getResources().getString(R.string.delete));
            allSelected = false;
        }

        if (count >= msgAdapter.getCount()) {
            allSelected = true;
            titleBarView.setLeftTextViewText(getResources().getString(R.string.cancel_select_all));
        } else {
            allSelected = false;
            titleBarView.setLeftTextViewText(getResources().getString(R.string.selectall));
        }
    }

    /**
     * Toggles the check of the tapped message only in edit mode and only for a position inside
     * msgList's range. Outside edit mode, taps change nothing.
     */
    private void setItemClickListener() {
        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("messageLv setOnItemClickListener:" + position);
                if (position < msgList.size() && position >= 0) {
                    if (editMode) {
                        if (msgList.get(position).isCheck()) {
                            msgList.get(position).setIsCheck(false);
                        } else {
                            msgList.get(position).setIsCheck(true);
                        }
                        msgAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The offset is the number already loaded. For example, ten messages with watchSN 120 down to
     * 111 give offset 10 and cursor 111. When nothing is loaded, the empty tip is refreshed first.
     * Results are appended on the main thread, and errors are only logged.
     */
    private void loadMoreMsgs() {
        long offset = msgList.size();
        if (currentMsgCount == 0) {
            refreshEmptyTip();
        }

        // The cursor is the lowest watchSN among the loaded messages, starting again at 10000 on
        // each call, so a message whose watchSN is 10000 or more never lowers it.
        int snCursor = findMinWatchSn();
        Observable<List<DbWatchMsgContent>> listOb = receiveMsgControl.queryMsgContentAsync(offset, PAGE_LIMIT, snCursor);
        listOb
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DbWatchMsgContent>>() {
                    @Override
                    public void onNext(List<DbWatchMsgContent> dbWatchMsgContents) {
                        super.onNext(dbWatchMsgContents);
                        LogUtil.e("queryPageWatchMsgByWatchIdAndMobileIdSync dbWatchMsgContents:" + dbWatchMsgContents);
                        appendMsgs(dbWatchMsgContents);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e("queryPageWatchMsgByWatchIdAndMobileIdSync error:" + e);
                    }
                });


    }

    /**
     * Pages that arrive after select-all come in already checked. The total is recounted from
     * storage each time. Once the loaded count reaches the total, load-more is marked complete
     * with no more data but stays enabled only above 10 rows. With 25 stored messages, 20 loaded
     * keeps paging going, and at 25 paging ends while load-more stays enabled.
     */
    private void appendMsgs(List<DbWatchMsgContent> dbWatchMsgContents) {
        if (allSelected) {
            for (DbWatchMsgContent info : dbWatchMsgContents) {
                info.setIsCheck(true);
            }
        }

        Context context = getApplicationContext();
        List<DbWatchMsgContent> msgContents = ReceiveMsgServiceImpl
                .obtainService(context)
                .getWatchMsgContent(currentWatchId, mobileId);

        msgList.addAll(dbWatchMsgContents);
        if (!StringUtils.isEmptyOrNull(msgContents)) {
            totalMsgCount = msgContents.size();
        } else {
            totalMsgCount = 0;
        }
        currentMsgCount = msgList.size();
        msgAdapter.notifyDataSetChanged();
        LogUtil.v("updateLoadMoreDataView currentDataCount:" + currentMsgCount + " dataCount:" + totalMsgCount);
        // 解析：因为是查询本地，所以总数都是随着最后一条消息的watchSN来映射的
        if (currentMsgCount >= totalMsgCount) {
            loadMoreHelper.loadMoreComplete(false);
            if (currentMsgCount <= DEFAULT_PAGE_SIZE) {
                loadMoreHelper.setLoadMoreEnable(false);
            } else {
                loadMoreHelper.setLoadMoreEnable(true);
            }
        } else {
            loadMoreHelper.setLoadMoreEnable(true);
            loadMoreHelper.loadMoreComplete(true);
        }
        refreshEmptyTip();
    }

    /**
     * Also stores the result in watchSnCursor. With a null or empty msgList it returns the
     * starting 10000.
     */
    private int findMinWatchSn() {
        watchSnCursor = 10000;
        if (!StringUtils.isEmptyOrNull(msgList)) {
            for (DbWatchMsgContent msg : msgList) {
                if (msg.getWatchSN() < watchSnCursor) {
                    watchSnCursor = msg.getWatchSN();
                }
            }
        }
        return watchSnCursor;
    }

    /**
     * An empty list gets a white button area with no divider; a non-empty list gets the
     * function-button colour and the divider.
     */
    private void refreshSwitchButtonUi(boolean isEmpty) {
        LogUtil.i("refreshSwitchButtonUI  =" + isEmpty);
        if (isEmpty) {
            switchButtonLayout.setBackgroundColor(Color.WHITE);
            dividerView.setVisibility(View.GONE);
        } else {
            switchButtonLayout.setBackgroundColor(getResources().getColor(R.color.color_func_button));
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches by view id. The open switch sets state 1 and starts the waiting animation without
     * the module check that the close path runs. Delete taps are ignored while no messages are
     * loaded or none are checked.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_titleBarView_left) {
            // back
            back(null);
        } else if (id == R.id.tv_titleBarView_left) {
            // left
            toggleSelectAll();
        } else if (id == R.id.tv_titleBarView_right) {
            // right
            onRightTitleClicked();
        } else if (id == R.id.rl_rw_close_switch_btn || id == R.id.rw_close_switch_btn) {
            // close
            BehaviorUtil.clickEvent(getApplicationContext(), CLOSE_BEHAVIOR_EVENT, MODULE_DETAIL, null);
            onCloseSwitchClicked();
        } else if (id == R.id.rl_rw_open_switch_btn || id == R.id.rw_open_switch_btn) {
            // open
            BehaviorUtil.clickEvent(getApplicationContext(), OPEN_BEHAVIOR_EVENT, MODULE_DETAIL, null);
            switchState = 1;
            // The returned drawable is kept in anim so the result handler and onDestroy can stop
            // it.
            anim = ButtonHelper.changeStateToWaiting(openSwitchLayout, openSwitchText, openSwitchText.getText().toString());
            updateReceiveSwitch(switchState);
        } else if (id == R.id.ll_rw_message_clear || id == R.id.rw_delete_message_btn) {
            // delete
            if (currentMsgCount <= 0) {
                return;
            }
            if (count > 0) {
                showDeleteConfirmDialog();
            }
        }
    }

    /**
     * Unchecks every message and resets the counter, the delete text and the select-all label. It
     * runs before edit mode is toggled from the right title.
     */
    private void clearSelection() {
        count = 0;
        deleteButton.setText(R.string.delete);
        deleteButton.setClickable(false);
        allSelected = false;
        for (DbWatchMsgContent info : msgList) {
            info.setIsCheck(false);
        }
        titleBarView.setLeftTextViewText(getResources().getString(R.string.selectall));
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * When MorePageApi returns 2 for this package and a ModuleSwitch has been reported, a tip
     * dialog is shown and no close request is sent.
     */
    private void onCloseSwitchClicked() {
        int receiveMsgSwitch = MorePageApi.getSwitchByPackageName(this, "com.brirevan.receive.message");
        if (receiveMsgSwitch == 2 && mReceiveMsgSwitch != null) {
            ModuleSwitchApi.showModuleUselessTipDialog(this, mReceiveMsgSwitch);
            return;
        }
        switchState = 0;
        anim = ButtonHelper.changeStateToWaiting(closeSwitchLayout, closeSwitchText, closeSwitchText.getText().toString());
        updateReceiveSwitch(switchState);
    }

    /**
     * Sends the new collectionNote for this watch and mobile. On success, both switch buttons
     * leave their waiting state and the returned switch is applied, which redraws the open or
     * closed layout. On an HTTP error the buttons are restored, and the toast depends on
     * connectivity: connected gives fail_connect_internet, offline gives phone_no_internet.
     * Turning the switch on also re-enables load-more ahead of the request.
     */
    private void updateReceiveSwitch(int state) {
        if (state == 1) {
            loadMoreHelper.setLoadMoreEnable(true);
        }
        MobileAttribute mobileAttribute = new MobileAttribute();
        mobileAttribute.setWatchId(currentWatchId);
        mobileAttribute.setCollectionNote(state);
        mobileAttribute.setMobileId(mobileId);
        ReceiveMsgServiceImpl.obtainService(getApplicationContext()).updateReceiveWatchMsgSwitchAsync(mobileAttribute)
                .compose(RxLifeManager.getInstance().<DbReceiveMsgSwitch>bindLifeEvent("ReceiveMsgActivity", "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {

                        handleSwitchResult((DbReceiveMsgSwitch) o);
                    }

                    public void handleSwitchResult(DbReceiveMsgSwitch receiveMsgSwitch) {
                        super.onNext(receiveMsgSwitch);
                        ButtonHelper.stopLoadingAnim(openSwitchLayout, openSwitchText, anim, openSwitchText.getText().toString());
                        ButtonHelper.stopLoadingAnim(closeSwitchLayout, closeSwitchText, anim, closeSwitchText.getText().toString());
                        applySwitchState(receiveMsgSwitch);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ButtonHelper.stopLoadingAnim(openSwitchLayout, openSwitchText, anim, openSwitchText.getText().toString());
                        ButtonHelper.stopLoadingAnim(closeSwitchLayout, closeSwitchText, anim, closeSwitchText.getText().toString());
                        if (NetworkUtil.isConnectToNet(ReceiveMsgActivity.this)) {
                            ToastUtil.toastNormal(getString(R.string.fail_connect_internet), Gravity.CENTER, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(getString(R.string.phone_no_internet), Gravity.CENTER, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Adds the network-status view and the listener; both are removed again in onDestroy.
     */
    private void initOnlineStatus() {
        mOnlineStaController = OnlineStaController.getInstance(this);
        mOnlineStaController.addOnlineStatusDisplayer(netStatusView);
        mOnlineStaController.addOnlineStatusChangeListener(mOnlineStatusChangeListener);
    }

    /**
     * Shows the loading dialog, runs the deletion on the io scheduler, and then on the main thread
     * replaces msgList with the remaining messages before onDeleteFinished updates the UI. If the
     * deletion fails, it is only logged.
     */
    private void delete() {
        mLoadingDialog.setText(getString(R.string.msg_delete_progress));
        DialogUtil.showDialog(mLoadingDialog);
        Observable<List<DbWatchMsgContent>> listOb = buildDeleteObservable();
        listOb
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DbWatchMsgContent>>() {

                    @Override
                    public void onNext(List<DbWatchMsgContent> dbWatchMsgContents) {
                        super.onNext(dbWatchMsgContents);
                        LogUtil.d("deleteFromDbSync dbWatchMsgContents:" + dbWatchMsgContents);
                        msgList.clear();
                        msgList.addAll(dbWatchMsgContents);
                        onDeleteFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e("deleteFromDbSync error:" + e);

                    }
                });
    }

    /**
     * The left button only closes the dialog; the right button closes it and starts delete. The
     * dialog is kept in a field so dismissDialogs and releaseDialogs can close it later.
     */
    private void showDeleteConfirmDialog() {
        String title = getResources().getString(R.string.receive_watch_message_delete_dialog_title);
        String content = getResources().getString(R.string.receive_watch_message_delete_dialog_content);
        String left = getResources().getString(R.string.cancel);
        String right = getResources().getString(R.string.confirm);
        DoubleBtnConfirmBean sosConfirmBean = new DoubleBtnConfirmBean(title.toString(),
                content.toString(), left, right);
        sosConfirmBean.setContentTextGravity(Gravity.LEFT);
        sosConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);

            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                delete();

            }
        });
        dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, sosConfirmBean, false);
        DialogUtil.showDialog(dialog);

    }

    /**
     * This runs on the io scheduler (see buildDeleteObservable). It mutates the
     * doDelete/currentMsgCount fields off the main thread, and returns the remaining messages so
     * msgList is replaced on the main thread before the adapter is notified in onDeleteFinished.
     */
    private List<DbWatchMsgContent> deleteSelectedMsgs() {
        /** 选择的要删除的消息条目 */
        int displayCount = 0;
        // reset state
        doDelete = false;
        // Works on a copy of msgList, so removing checked items through the iterator does not
        // touch the list the adapter is showing.
        List<DbWatchMsgContent> bufferItems = new ArrayList<>();
        List<DbWatchMsgContent> tempList = new ArrayList<>();
        // 删除选中消息
        bufferItems.addAll(msgList);
        Iterator<DbWatchMsgContent> iterator = bufferItems.iterator();
        while (iterator.hasNext()) {
            DbWatchMsgContent msgContentBean = iterator.next();
            if (msgContentBean.isCheck()) {
                LogUtil.d(TAG, "msgContentBean--->>" + msgContentBean);
                tempList.add(msgContentBean);
                displayCount++;
                // Each checked message is deleted one by one, and then the whole batch is passed
                // to deleteMsgs, which asks the server to delete them too.
                receiveMsgControl.deleteWatchMsg(msgContentBean);
                iterator.remove();
                doDelete = true;
            }
        }
        // The batch call is made even when nothing was checked, in which case it receives an empty
        // list.
        receiveMsgControl.deleteMsgs(currentWatchId, tempList);
        // 更新
        currentMsgCount = msgList.size() - displayCount;
        bufferItems.removeAll(tempList);

        // A remaining count of zero is reported as deleting all messages, and any other count as
        // deleting single messages.
        reportDeleteBehavior(currentMsgCount);

        LogUtil.d(TAG, "dbWmsgContent--->>" + bufferItems.size() + " deleteCount:" + displayCount + " doDelete:" + doDelete);
        return bufferItems;
    }

    /**
     * Observable.just("") only serves as a trigger. Nothing is deleted until delete subscribes,
     * and the work then runs on the io scheduler.
     */
    private Observable<List<DbWatchMsgContent>> buildDeleteObservable() {
        Observable<List<DbWatchMsgContent>> listOb = Observable.just("").map(new Func1<String, List<DbWatchMsgContent>>() {
            @Override
            public List<DbWatchMsgContent> call(String s) {
                return deleteSelectedMsgs();
            }
        }).subscribeOn(Schedulers.io());
        return listOb;
    }

    private void reportDeleteBehavior(int remainsCount) {
        if (remainsCount == 0) {
            ReceiveMsgBeh.countDeleteMsg(getApplicationContext(), "delete_all_msg");
        } else {
            ReceiveMsgBeh.countDeleteMsg(getApplicationContext(), "delete_single_msg");
        }

    }

    /**
     * Closes the loading dialog. If nothing was deleted, it stops there. Otherwise it shows a
     * toast and resets the selection state. When no messages remain, editMode is set to true
     * before toggling, so resetEditState takes its exit branch. Because doDelete is still set at
     * that point, onEditModeToggled clears it and reloads the list from the database.
     */
    private void onDeleteFinished() {
        DialogUtil.dismissDialog(mLoadingDialog);
        if (!doDelete) {
            return;
        }
        msgAdapter.notifyDataSetChanged();
        ToastUtil.toastNormal(getResources().getString(R.string.delete_success), Gravity.CENTER, Toast.LENGTH_SHORT);
        allSelected = false;
        count = 0;
        deleteButton.setText(getResources().getString(R.string.delete));
        deleteButton.setClickable(false);
        deleteButton.setAlpha(0.3f);
        if (msgList.size() == 0) {
            editMode = true;
            onEditModeToggled();
        }
    }

    /**
     * Checks or unchecks every loaded message according to allSelected, flips the flag and label,
     * then recounts. Five loaded messages after select-all give "Delete(5)" with the button
     * enabled; after cancelling, the button is disabled again.
     */
    private void toggleSelectAll() {
        if (allSelected) {
            // 取消全选
            for (DbWatchMsgContent info : msgList) {
                info.setIsCheck(false);
            }
            titleBarView.setLeftTextViewText(getResources().getString(R.string.selectall));
            msgAdapter.notifyDataSetChanged();
            allSelected = false;
        } else {
            // 全选
            for (DbWatchMsgContent info : msgList) {
                info.setIsCheck(true);
            }
            titleBarView.setLeftTextViewText(getResources().getString(R.string.receive_watch_message_cancel_select_all));
            msgAdapter.notifyDataSetChanged();
            allSelected = true;
        }

        count = 0;
        for (DbWatchMsgContent info : msgList) {
            if (info.isCheck()) {
                count++;
            }
        }
        if (count > 0) {
            deleteButton.setAlpha(1);
            deleteButton.setClickable(true);
            String text = getResources().getString(R.string.delete) + "(" + count + ")";
            deleteButton.setText(text);
        } else {
            deleteButton.setAlpha(0.3f);
            deleteButton.setClickable(false);
            deleteButton.setText(getResources().getString(R.string.delete));
        }
    }

    /**
     * Flips edit mode, then reloads from the database if an update event arrived while editing or
     * a deletion happened. Both flags are cleared before the reload.
     */
    private void onEditModeToggled() {
        // 公共逻辑
        resetEditState();

        // 刷新列表，保证视图与数据的一致性
        if (needRefresh || doDelete) {
            needRefresh = false;
            doDelete = false;
            refreshListView();
        }
    }

    /**
     * Clears all checks before flipping the mode, so no selection carries over. editMode is
     * changed only after enterEditMode or exitEditMode returns, so both read its old value.
     */
    private void resetEditState() {
        // reset state
        allSelected = false;
        for (DbWatchMsgContent info : msgList) {
            info.setIsCheck(false);
        }
        msgAdapter.notifyDataSetChanged();
        refreshEmptyTip();
        if (editMode) {
            exitEditMode();
            editMode = false;
        } else {
            enterEditMode();
            editMode = true;
        }
    }

    private void playBottomButtonAnim() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.common_bttom_button_pop);
        clearMsgLayout.startAnimation(animation);
    }

    /**
     * Replaces the paged list with the result of queryMsgByWatchAndMobile and puts the adapter
     * into select mode. Load-more and pull refresh are turned off while selecting. editMode is
     * still false during this call, so the header animation hides the header.
     */
    private void enterEditMode() {
        clearMsgLayout.setVisibility(View.VISIBLE);
        switchButtonLayout.setVisibility(View.GONE);
        deleteButton.setAlpha(0.3f);
        playBottomButtonAnim();
        switchButtonLayout.setVisibility(View.GONE);

        titleBarView.setLeftTvVisibleOrInvisible(true);
        titleBarView.setLeftTextViewText(getResources().getString(R.string.selectall));
        titleBarView.setLeftIvVisibleOrInvisible(false);
        titleBarView.setRightTextViewText(getResources().getString(R.string.receive_watch_message_right_edit_mode_tip));
        titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_orange));

        msgList.clear();
        msgList.addAll(receiveMsgControl.queryMsgByWatchAndMobile(currentWatchId, mobileId));
        msgAdapter.notifyDataSetChanged();
        msgListView.setAdapter(msgAdapter);
        msgAdapter.setSelectMode(true);

        loadMoreHelper.setLoadMoreEnable(false);
        pullRefreshLayout.setPullToRefreshEnable(false);
        // 过渡动画
        doHeaderAnim(editMode);
    }


    /**
     * Set to true when a header animation starts and back to false when it ends.
     */
    boolean headerAnimating = false;

    /**
     * 根据偏移量，执行过渡动画
     *
     * @param isEditMode true，显示Header；false，隐藏Header
     */
    private void doHeaderAnim(final boolean isEditMode) {
        // Example with a 180 px banner, halfway through, where value is 0.5. When hiding, the
        // offset is -90 and the spacer is 90; by the end the offset is -180 and the spacer reaches
        // 0 and is removed. When showing, the same values run in reverse. The floating headerView
        // slides by the offset while the list spacer keeps rows below it.
        final int headerStartOffset = headerHeight;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int currOffset;
                if (!isEditMode) {
                    // 隐藏Header
                    currOffset = (int) (headerStartOffset * value);
                } else {
                    currOffset = (int) (headerStartOffset * (1.0f - value));
                }
                int padding = bannerHeight + currOffset;
                headerView.setTranslationY(currOffset);
                updateHeaderSpacer(padding);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                headerView.setVisibility(View.VISIBLE);
                // The list header is removed when the animation starts, so only the floating
                // headerView and the spacer are visible while it runs.
                msgListView.removeHeaderView(headerLayout);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                headerAnimating = false;
                headerView.setVisibility(View.GONE);
                // After the show animation, the spacer is dropped and a freshly inflated
                // banner-height header is put back into the list; after the hide animation, no
                // list header remains.
                if (isEditMode) {
                    msgListView.removeHeaderView(headerSpacerView);
                    msgListView.removeHeaderView(headerLayout);
                    headerLayout = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.baby_watchset_receive_head, null);
                    int bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
                    headerLayout.setLayoutParams(param);
                    msgListView.addHeaderView(headerLayout);
                } else {
                    msgListView.removeHeaderView(headerLayout);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        headerAnimating = true;
        valueAnimator.start();
    }

    /**
     * Restores the switch area, the title texts and the back icon, turns select mode off, and
     * re-enables load-more and pull refresh. The list scrolls back to the top. Called while
     * editMode is still true, so the header animation restores the header, and the header spin
     * starts again.
     */
    private void exitEditMode() {
        clearMsgLayout.setVisibility(View.GONE);
        switchButtonLayout.setVisibility(View.VISIBLE);
        switchButtonLayout.setVisibility(View.VISIBLE);

        titleBarView.setRightTextViewText(getResources().getString(R.string.edit));
        titleBarView.setRightTvTextColor(getResources()
                .getColorStateList(R.color.color_titlebar_text_black));

        titleBarView.setTitleBarViewTitle(getResources()
                .getString(R.string.receive_watch_message));

        titleBarView.setLeftTvVisibleOrInvisible(false);
        titleBarView.setLeftIvVisibleOrInvisible(true);
        msgAdapter.setSelectMode(false);

        loadMoreHelper.setLoadMoreEnable(true);
        pullRefreshLayout.setPullToRefreshEnable(true);
        msgListView.setSelection(0);
        // 过渡动画
        doHeaderAnim(editMode);

        // header旋转动
        startHeaderRotateAnim();
    }

    /**
     * The selection is cleared before toggling, so entering or leaving edit mode starts with
     * nothing checked.
     */
    private void onRightTitleClicked() {
        clearSelection();
        onEditModeToggled();
    }

    /**
     * With nothing loaded, editing and pull refresh are disabled, the load-more footer is removed
     * and the full-height empty footer is added. Otherwise the empty footer is removed, and the
     * load-more footer is kept only above DEFAULT_PAGE_SIZE rows, so 11 rows keep it and 10 remove
     * it. The header spin is stopped once messages are present. isEmpty is updated here and then
     * used to restyle the switch area.
     */
    private void refreshEmptyTip() {
        LogUtil.i("emptyMsgTip");
        if (currentMsgCount <= 0) {
            isEmpty = true;
            titleBarView.setRightTextViewEnable(false);
            pullRefreshLayout.setPullToRefreshEnable(false);

            loadMoreHelper.removeFooter();
            addEmptyFooter(); // 无数据时，添加footerLayout

        } else {
            isEmpty = false;
            titleBarView.setRightTextViewEnable(true);
            pullRefreshLayout.setPullToRefreshEnable(true);

            if (footerLayout != null) {
                msgListView.removeFooterView(footerLayout); // 有数据时，移除footerLayout
            }
            if (currentMsgCount > DEFAULT_PAGE_SIZE) {
                loadMoreHelper.addFooter();
            } else {
                loadMoreHelper.removeFooter();
            }

            // The header view is looked up only when no earlier lookup has stored it.
            if (rotateCircleIv == null) {
                rotateCircleIv = (ImageView) headerLayout.findViewById(R.id.rotate_circle_iv);
            }
            rotateCircleIv.clearAnimation();
        }
        refreshSwitchButtonUi(isEmpty);
    }

    /**
     * The view is looked up again on every call because headerLayout is replaced when the header
     * animation ends. The rotation animation is loaded once, with a DecelerateInterpolator factor
     * of 0.45, and reused.
     */
    private void startHeaderRotateAnim() {
        LogUtil.v("beginHeaderRotateAnim");
        rotateCircleIv = (ImageView) headerLayout.findViewById(R.id.rotate_circle_iv);
        if (rotateAnim == null) {
            rotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.common_header_anim_round_rotate);
            DecelerateInterpolator interpolator = new DecelerateInterpolator(0.45f);
            rotateAnim.setInterpolator(interpolator);
        }
        rotateCircleIv.startAnimation(rotateAnim);
    }

    /**
     * Built on the first call and reused after that. Later calls remove it before adding it again,
     * so it is never attached twice. The tip sits 9% of the screen height below the top: on a 2000
     * px screen that is 180 px.
     */
    private void addEmptyFooter() {
        if (footerLayout == null) {
            footerLayout = new RelativeLayout(this);
            int footerLayoutHeight = calculateFooterHeight();
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, footerLayoutHeight);
            View footerView = LayoutInflater.from(this).inflate(R.layout.receive_msg_list_footer_view, null);
            View tipRl = footerView.findViewById(R.id.content_rl);
            RelativeLayout.LayoutParams footerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams tipParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipParam.setMargins(0, (int) (ScreenUtil.getPxHeight(this) * 0.09), 0, 0);
            tipParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tipRl.setLayoutParams(tipParam);
            footerLayout.setLayoutParams(params);
            footerView.setLayoutParams(footerParam);
            footerLayout.addView(footerView);
        } else {
            msgListView.removeFooterView(footerLayout);
        }
        msgListView.addFooterView(footerLayout);
    }

    /**
     * Height left below the banner, so the empty tip fills the rest of the screen: screen height
     * plus any navigation bar, minus the banner, status bar, title bar and bottom button heights.
     * For example, 1920 + 0 - 180 - 60 - 144 - 150 = 1386 px.
     */
    private int calculateFooterHeight() {
        int screenHeight = ScreenUtil.getPxHeight(this);
        int virtualButtonHeight = 0;
        if (ImmersionBar.hasNavigationBar(this)) {
            virtualButtonHeight = ImmersionBar.getNavigationBarHeight(this);
            LogUtil.d("virtualButtonHeight：" + virtualButtonHeight);
        }
        int statusBarHeight = ScreenUtil.getStatusBarPxHeight(this);
        int height = screenHeight + virtualButtonHeight -
                getResources().getDimensionPixelSize(R.dimen.banner_height) -
                statusBarHeight -
                getResources().getDimensionPixelSize(R.dimen.titlebar_height) -
                getResources().getDimensionPixelSize(R.dimen.dimen_big_btn_height);

        return height;
    }

    /**
     * Written by refreshEmptyTip and read by applySwitchState to style the switch area.
     */
    protected boolean isEmpty;

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Closes both the loading dialog and the delete confirmation.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(dialog);
    }

    /**
     * In edit mode, Back leaves edit mode instead of closing the screen. The Back key is always
     * consumed here, so the superclass never handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                onEditModeToggled();
            } else {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    /**
     * Stores the ModuleSwitch that initSwitchControl asked ReceiveMsgControl to check;
     * onCloseSwitchClicked uses it for the tip dialog.
     */
    private ReceiveWatchMsgSwitchListener mSwitchListener = new ReceiveWatchMsgSwitchListener() {
        @Override
        public void onSwitchState(ModuleSwitch moduleSwitch) {
            mReceiveMsgSwitch = moduleSwitch;
            LogUtil.w("msgSwitchListener onSwitchState mReceiveMsgSwitch:" + mReceiveMsgSwitch);
        }
    };

}
