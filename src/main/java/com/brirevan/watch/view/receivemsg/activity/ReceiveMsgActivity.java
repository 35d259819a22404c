/*
 * Shows the messages received from the current watch for the current watch id and mobile id, with
 * the on/off switch for this feature, and lets the user refresh, page through, select and delete
 * them. onCreate and onNewIntent run the same chain: initView, initData, initLayout, then
 * initListView. Together these read the ids, show the stored switch state and then the server's,
 * and load the first page into dbWmsgContent, the list the adapter draws. A pull refresh goes to
 * the network, and the update event that EventBus delivers afterwards reloads the first page;
 * reaching the end of the list appends the next page. Edit mode loads every stored row, shows
 * checkboxes and a delete bar, and deletes checked rows on an io thread before the main thread
 * swaps in the rows that remain.
 */
package com.brirevan.watch.view.receivemsg.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.service.receivemsg.impl.ReceiveMsgServiceImpl;
import com.brirevan.watch.third.behavior.receivemsg.ReceiveMsgBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ActivityUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.fun.FunResourceManager;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.receivemsg.ReceiveMsgControl;
import com.brirevan.watch.view.receivemsg.ReceiveMsgHandler;
import com.brirevan.watch.view.receivemsg.adapter.ReceiveMsgContentAdapter;
import com.brirevan.watch.view.receivemsg.business.ReceiveWatchMsgSwitchListener;
import com.brirevan.watch.view.receivemsg.event.ReceiveWatchMsgEvent;
import com.brirevan.watch.view.receivemsg.event.ReceiveWatchMsgEventManger;
import com.brirevan.watch.view.refusestra.helper.RefuseStraNotification;
import com.brirevan.watch.view.widget.PullRefreshLayout;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.ListViewLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.LoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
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
 * description: 手表消息
 */

public class ReceiveMsgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set as the current activity tag in onResume and cleared in onPause, so ActivityUtil carries
     * it only while this screen is resumed; it is also used as the log tag.
     */
    public static final String TAG = "ReceiveMsgActivity";

    /**
     * Row count passed to refreshMsg for each network refresh. It is also the threshold in
     * emptyMsgTip: the load-more footer shows only with more than this many rows, e.g. 11 rows but
     * not 10.
     */
    private static final int LOAD_MSG_NUM = 10;
    /**
     * Event names sent through BehaviorUtil.clickEvent for taps on the open and close switch
     * buttons, both under the MODULE_DETAIL module name.
     */
    private static final String RECEIVE_MESSAGE_OPEN = "receive_message_open";
    private static final String RECEIVE_MESSAGE_CLOSE = "receive_message_close";
    private static final String MODULE_DETAIL = "receive_message";

    /**
     * The first page is always read from index 0 with PAGE_SIZE rows; later pages are read by
     * loadDataByPage, starting from the current list length.
     */
    private static final Long FIRST_INDEX = 0L;
    private static final long PAGE_SIZE = 10L;

    @Bind(R.id.titleBar_receiveMsg_top)
    TitleBarView titleBarView;

    @Bind(R.id.rw_message_list)
    ListView messageLv;
    @Bind(R.id.receive_msg_close_status)
    TextView openStatus;

    @Bind(R.id.receive_message_open_layout)
    RelativeLayout receiveMsgOpenLayout;
    @Bind(R.id.receive_message_close_layout)
    RelativeLayout receiveMsgCloseLayout;
    @Bind(R.id.tv_mask_stranger)
    TextView mTvMaskStranger;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;
    @Bind(R.id.on_off_time_button_layout)
    RelativeLayout rlOnoffTimeButton;
    @Bind(R.id.view_receive_msg_divider)
    View viewOnOffDivider;
    @Bind(R.id.ll_rw_message_clear)
    RelativeLayout deleteLayout;
    @Bind(R.id.rw_delete_message_btn)
    TextView deleteBtn;
    @Bind(R.id.pr_layout)
    PullRefreshLayout pullRefreshFrameLayout;
    /**
     * Banner header of the list, inflated by addBannerHeaderView and again at the end of the
     * animation that leaves edit mode. The rotating image used by the header animation is looked
     * up inside whichever instance is current.
     */
    RelativeLayout watchMessageTopLayout;
    /**
     * White spacer header whose height follows the header scroll animation; addEmptyHeaderView
     * replaces it on each frame.
     */
    View emptyHeaderView;

    /**
     * Set in getNetworkControlSwitch. It is the reference that receives msgSwitchListener, and
     * onDestroy clears that listener through it so no callback reaches a destroyed screen.
     */
    private ReceiveMsgControl receiveMsgControl;
    /**
     * True while the whole loaded list is meant to be checked. updateLoadMoreDataView pre-checks
     * newly paged rows while it holds, and the title bar's left text follows it.
     */
    private boolean isSelectAll = false;
    private LoadMoreHelper loadMoreHelper;
    /**
     * Set when a message update arrives in edit mode. cancelOrEdit reloads the list once edit mode
     * ends and then clears it, so checked rows are not wiped in the middle of a selection.
     */
    private boolean isRefresh = false;

    /**
     * True while checkboxes and the delete bar are shown. pageViewRefresh flips it only after the
     * show or hide call, which reads the old value.
     */
    private boolean isEdit = false;

    /**
     * Set by deleteFromDb when at least one checked row was deleted. updateDeleteView resets the
     * delete bar only when it is set, and cancelOrEdit reloads the list and clears it.
     */
    private boolean doDelete = false;
    /**
     * Offset for the next page query, set to the list size right before each query.
     */
    private long loadedDataCount = 0;
    /**
     * Row count last shown. refreshListView zeroes it before a reload and the update methods set
     * it again from dbWmsgContent; at zero the empty footer shows and delete taps are ignored.
     */
    private int currentDataCount = 0;
    /**
     * Number of deleted rows that were also in allMsgContent. deleteFromDb counts it, and delete's
     * result handler subtracts it from the old list size.
     */
    private int deleteCount;

    /**
     * 1 asks the server to turn the feature on and 0 to turn it off; the value goes into
     * MobileAttribute.setCollectionNote.
     */
    private int receMsgSwitch = 0;

    /**
     * Banner height in pixels. It sizes the spacer header, and its negative is the farthest the
     * scroll header moves up.
     */
    private int headerViewHeight;
    private RelativeLayout emptyFooterView;
    /**
     * Set by emptyMsgTip from currentDataCount and passed to refreshSwitchButtonUI.
     */
    protected boolean isEmpty;

    /**
     * Holds the switch state last shown by showLayout: false when JudgeChecked reports the
     * collectionNote as checked, true otherwise.
     */
    private boolean isOpen;
    private String currentWatchId;
    private String currentMobileId;
    /**
     * Set true on each resume and after a successful switch change, and false once the online
     * listener reports the watch offline or low on power.
     */
    private boolean firstTime;
    /**
     * 3 when the watch was last reported offline and 2 when it was last reported low on power; it
     * keeps that value after the watch recovers.
     */
    private int watchAppException;

    @Bind(R.id.elasticRl)
    RelativeLayout elasticRl;
    @Bind(R.id.root_elastic_rl)
    RelativeLayout rootElasticRl;
    @Bind(R.id.header_rl)
    View scrollHeaderView;
    /**
     * Negative banner height, e.g. a 200 px banner gives -200; showListScrollAnim moves the scroll
     * header between 0 and this value.
     */
    int mHeaderMaxTranslationY;

    ImageView headerRotateIv;
    Animation rotateAnim;
    /**
     * Created on the main looper the first time showOpenLayout runs, then reused.
     */
    private Handler uiHandler;

    /**
     * Count of stored messages for this watch id and mobile id. It is read when the adapter
     * listener is set up and again after each successful delete.
     */
    private int totalCount;
    private ReceiveMsgContentAdapter receiveMsgContentAdapter;

    /**
     * The control used for refreshing, paging, querying and deleting messages. initData sets it
     * before any of those calls run.
     */
    private ReceiveMsgControl rmControl;
    private LoadingDialog mLoadingDialog;
    private OnlineAlertViewController onlineAlertViewController;

    /**
     * The last delete confirmation dialog built, kept so that dismissAllDialog and releaseDialogs
     * can close it.
     */
    private Dialog deleTipDialog;
    /**
     * The list the adapter draws. Every path clears and refills it in place instead of assigning a
     * new list, since the adapter was constructed with this object.
     */
    private List<DbWatchMsgContent> dbWmsgContent = new ArrayList<>();
    /**
     * Receives the rows on screen each time edit mode starts; deleteFromDb checks checked rows
     * against it to count deleteCount.
     */
    private List<DbWatchMsgContent> allMsgContent = new ArrayList<>();
    /**
     * Number of rows stored for this watch id and mobile id, read through getWatchMsgContent after
     * each page load. Paging is marked finished once currentDataCount reaches it.
     */
    private long dataCount = 0L;
    private int changeType = 1;
    /**
     * True from the start of showListScrollAnim until its end callback runs.
     */
    boolean isShowingListAnim = false;
    private static final String MODULE_RECEIVE_MSG = "com.brirevan.receive.message";
    private ModuleSwitch mReceiveMsgSwitch; // 手表消息开关对象

    /**
     * Keeps whatever switch object the control reports, so showAlertDialog can show the module tip
     * dialog. Until the first report it stays null, and closing the switch then goes straight to
     * the server.
     */
    private ReceiveWatchMsgSwitchListener msgSwitchListener = new ReceiveWatchMsgSwitchListener() {
        @Override
        public void onSwitchState(ModuleSwitch moduleSwitch) {
            mReceiveMsgSwitch = moduleSwitch;

            LogUtil.w("msgSwitchListener onSwitchState mReceiveMsgSwitch:" + mReceiveMsgSwitch);
        }
    };

    /**
     * EventBus delivers this on the main thread because the handlers touch views. A successful
     * update ends the pull-refresh spinner and closes the loading dialog. A failure does the same
     * and toasts the error code when one is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWatchMsgEvent(ReceiveWatchMsgEvent event) {
        String action = event.getAction();
        LogUtil.d("收到消息事件，action=" + action);
        switch (action) {
            case "com.brirevan.watch.MSG_UPDATE_MESSAGE":
                // In edit mode a reload would replace the checked rows, so only isRefresh is set
                // and the reload waits for cancelOrEdit.
                if (!isEdit) {
                    refreshListView();
                } else {
                    isRefresh = true;
                }

                pullRefreshFrameLayout.refreshComplete(true);
                DialogUtil.dismissDialog(mLoadingDialog);

                int size = receiveMsgContentAdapter.getCount();
                // 保证有加载更多的功能，刷新之后
                if (size > 10) {
                    // With more than 10 adapter rows, load-more is turned back on and marked as
                    // having more. For example, 11 rows enable it, while 10 leave it as it was.
                    loadMoreHelper.setLoadMoreEnable(true);
                    loadMoreHelper.loadMoreComplete(true);
                }

                break;
            case "com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL":
                pullRefreshFrameLayout.refreshComplete(false);
                CodeWapper codeWapper = event.getCodeWapper();
                DialogUtil.dismissDialog(mLoadingDialog);
                // When no code is attached, the dialog is closed and the spinner is marked failed,
                // but no toast is shown.
                if (codeWapper != null) {
                    int errorCode = codeWapper.code;
                    ToastUtil.toastNormal(String.format(ResUtil.getString(R.string.integral_record_failed), errorCode), Toast.LENGTH_SHORT);
                }
                break;
            default:
                LogUtil.d("not defined msg.");
                break;
        }
    }

    /**
     * One handler serves all seven clickable views and tells them apart by id. Opening the switch
     * sends 1 straight away, while closing it goes through showAlertDialog, which may show a tip
     * dialog first.
     */
    @OnClick({R.id.rw_open_switch_btn, R.id.rw_close_switch_btn, R.id.ll_rw_message_clear,
        R.id.tv_titleBarView_left, R.id.iv_titleBarView_left, R.id.tv_titleBarView_right,
        R.id.rw_delete_message_btn})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                back(null);
                break;
            case R.id.tv_titleBarView_right:
                performClickTitleBarRightTv();
                break;
            case R.id.rw_open_switch_btn:// 开启手表短信开关
                BehaviorUtil.clickEvent(getApplicationContext(), RECEIVE_MESSAGE_OPEN, MODULE_DETAIL, null);
                receMsgSwitch = 1;
                changeReceiveMsgSwitch(receMsgSwitch);
                break;
            case R.id.rw_close_switch_btn:// 关闭手表短信开关
                BehaviorUtil.clickEvent(getApplicationContext(), RECEIVE_MESSAGE_CLOSE, MODULE_DETAIL, null);
                showAlertDialog();
                break;
            case R.id.rw_delete_message_btn:// 删除手表短信的按钮
            case R.id.ll_rw_message_clear:
                // Both the loaded row count and the checked count must be positive; for example, 8
                // rows with none checked show no dialog. count is kept by changeDelBtn and
                // selectChangeListener.
                if (currentDataCount > 0 && count > 0) {
                    showDeleteTipDialog();
                }
                break;
            // In edit mode the left text view is the select-all toggle; the left icon, shown
            // outside edit mode, closes the screen.
            case R.id.tv_titleBarView_left: // 点击全选
                selectChangeListener();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. Views are bound before initView uses them, and initView creates the
     * loadMoreHelper that initListView enables. initData sets the ids and rmControl that
     * initLayout and initListView query with. EventBus registration comes first, so no update
     * event is missed from a refresh started during setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("redpoint onCreate");
        setContentView(R.layout.activity_receive_message);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initLayout();
        initListView();

        // Runs last because it needs the currentWatchId set in initData.
        dealRedPiont();
    }

    /**
     * Runs the same setup chain again for the new intent. Open dialogs are closed first because
     * initData replaces the loading dialog with a new one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v("red point onNewIntent");

        dismissAllDialog();
        setIntent(intent);
        if (isEdit) {
            // isEdit is cleared only after hideEditView, whose scroll animation reads it as true
            // to move the header back down and restore the banner.
            hideEditView();
            isEdit = false;
        }

        initView();
        initData();
        initLayout();
        initListView();

        dealRedPiont();
    }

    private void dismissAllDialog() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(deleTipDialog);
    }

    /**
     * If a new-message flag is stored for this watch, it tells the homepage to drop its indicator
     * and clears the flag; with no flag, nothing is posted.
     */
    private void dealRedPiont() {
        boolean hasNesMsg = ReceiveMsgHandler.hasNewMsg(getApplicationContext(), currentWatchId);
        LogUtil.v("redpoint hasNesMsg:" + hasNesMsg);
        if (hasNesMsg) {
            ReceiveWatchMsgEventManger.postReceiveMsgToHomepage(false, currentWatchId);
            ReceiveMsgHandler.saveHasNewMsg(getApplicationContext(), currentWatchId, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.setCurrentActivityTag(TAG);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification whose id is this layout's resource id, each time the screen is
        // resumed.
        notificationManager.cancel(R.layout.activity_receive_message);
        // The online tip restarts on every resume, and firstTime goes back to true until the
        // listener reports a problem again.
        startOnLineTip();
        setFirstTime(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.v("redpoint onDestroy");
        // Unregistering keeps EventBus from delivering to a finished screen; the alert controller
        // is stopped and the switch listener detached for the same reason.
        EventBus.getDefault().unregister(this);
        onlineAlertViewController.destroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        receiveMsgControl.setRwMsgSwitchListener(null);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(deleTipDialog);
    }

    private void initView() {
        // Starts in the closed layout until a switch state is known. The delete button stays
        // unclickable until a row is checked, and the floating scroll header stays hidden except
        // during the edit animation. This also runs again from onNewIntent.
        receiveMsgCloseLayout.setVisibility(View.VISIBLE);
        receiveMsgOpenLayout.setVisibility(View.GONE);
        // 替换手表提示语
        if (FunSupportUtil.isZSeriesWatch(this)) {
            mTvMaskStranger.setText(R.string.receive_watch_message_watch_explain_z);
        } else {
            mTvMaskStranger.setText(R.string.receive_watch_message_watch_explain_y);
        }

        titleBarView.setLeftTvVisibleOrInvisible(false);
        deleteBtn.setClickable(false);
        scrollHeaderView.setVisibility(View.GONE);

        initPullRefreshLayout();

        addBannerHeaderView();
    }

    private void initPullRefreshLayout() { // 添加上拉加载更多的动画view
        // Pulling down asks rmControl for LOAD_MSG_NUM messages from the network; the outcome
        // arrives later as a ReceiveWatchMsgEvent, which ends the refresh. Reaching the end of the
        // list calls loadDataByPage, which appends the next page.
        PushLoadMoreView loadMoreView = new PushLoadMoreView();
        loadMoreHelper = new ListViewLoadMoreHelper();
        loadMoreHelper.attachToView(messageLv, loadMoreView);

        pullRefreshFrameLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                rmControl.refreshMsg(currentWatchId, LOAD_MSG_NUM);
            }
        });

        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadDataByPage();
            }
        });
    }

    /**
     * 添加头视图
     */
    private void addBannerHeaderView() {
        // Removing the old banner first stops a second call, from onNewIntent, from stacking two
        // banners; on the first call the field has not been set yet.
        messageLv.removeHeaderView(watchMessageTopLayout);
        watchMessageTopLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
            R.layout.baby_watchset_receive_head, null);

        // Uses the same dimension as headerViewHeight, so the banner matches the spacer that
        // stands in for it during the animation.
        int headBannerHeight = getResources().getDimensionPixelSize(
            R.dimen.dimens_common_banner_height);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, headBannerHeight);
        watchMessageTopLayout.setLayoutParams(layoutParams);

        messageLv.addHeaderView(watchMessageTopLayout);
    }

    /**
     * 添加白色头，占位
     */
    private void addEmptyHeaderView(int height) {
        // Called on every animation frame: the previous spacer is removed and a new one of the
        // given height is added. A height of 0 or less leaves no spacer; for example, a scroll of
        // -200 with a 200 px banner gives 0.
        messageLv.removeHeaderView(emptyHeaderView);
        if (height > 0) {
            emptyHeaderView = new View(this);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            emptyHeaderView.setLayoutParams(layoutParams);
            emptyHeaderView.setBackgroundColor(Color.parseColor("#ffffff"));
            messageLv.addHeaderView(emptyHeaderView);
        }
    }

    /**
     * 获取手表短信开关状态
     */
    private void getNetworkControlSwitch() {
        receiveMsgControl = ReceiveMsgControl.getInstance(getApplicationContext());
        // Sets msgSwitchListener first, so any switch the control reports after
        // receiveWatchMsgVersionByMSS is stored in mReceiveMsgSwitch.
        receiveMsgControl.setRwMsgSwitchListener(msgSwitchListener);
        receiveMsgControl.receiveWatchMsgVersionByMSS();
    }

    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        // Made non-cancelable so the user can't dismiss it while a switch change or a delete is
        // running. Its text is set for each action before it is shown.
        mLoadingDialog.setCancelable(false);

        // Both ids key every query, switch read and update on this screen.
        currentWatchId = AccountUtil.getWatchId(getApplicationContext());
        currentMobileId = AccountUtil.getMobileId(getApplicationContext());

        WatchAccount account = StateManager.getStateManager().getCurrentWatch(this);
        rmControl = ReceiveMsgControl.getInstance(getApplicationContext());

        // Cancels the RefuseStraNotification notification for this watch on entry.
        RefuseStraNotification.cancelByWatchId(this, currentWatchId);

        getNetworkControlSwitch();

        headerViewHeight = getResources().getDimensionPixelSize(R.dimen.dimens_common_banner_height);
        // The banner height negated; for example, 200 px gives -200.
        mHeaderMaxTranslationY = -headerViewHeight;

        // The current watch account goes to the controller that drives the online, offline and
        // low-power alert view.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, account);
    }

    private void initListView() {
        // The adapter is built on dbWmsgContent, so later in-place changes show after
        // notifyDataSetChanged. Listeners are attached before the first page is requested, and
        // load-more starts enabled until updateLoadMoreDataView decides otherwise.
        loadMoreHelper.setLoadMoreEnable(true);
        receiveMsgContentAdapter = new ReceiveMsgContentAdapter(getApplicationContext(), dbWmsgContent, messageLv);

        messageLv.setAdapter(receiveMsgContentAdapter);
        adapteListener();
        listViewListener();

        refreshListView();
    }

    private void refreshFirstTime() {
        // A network refresh of LOAD_MSG_NUM messages; the list reloads when the resulting update
        // event arrives.
        rmControl.refreshMsg(currentWatchId, LOAD_MSG_NUM);
    }

    private void refreshListView() {
        LogUtil.v("refreshListView called!");
        // Zeroed before the asynchronous query, so delete taps are ignored until the first page
        // arrives.
        currentDataCount = 0;
        loadMoreData();
    }

    private void loadMoreData() {
        // Despite its name, this always reads the first page: PAGE_SIZE rows from FIRST_INDEX. The
        // result is observed on the main thread because updateLoadMoreView changes the adapter's
        // list. Errors are only logged, and the current list stays in place.
        rmControl.queryPageWatchMsgSync(currentWatchId,
            currentMobileId,
            FIRST_INDEX,
            PAGE_SIZE).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<DbWatchMsgContent>>() {
            @Override
            public void onNext(
                List<DbWatchMsgContent> dbWatchMsgContents) {
                super.onNext(dbWatchMsgContents);
                LogUtil.e("queryPageWatchMsgSync dbWatchMsgContents:" + dbWatchMsgContents);
                updateLoadMoreView(dbWatchMsgContents);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.e("queryPageWatchMsgSync error:" + e);
            }
        });
    }

    /**
     * 加载第一页完成后更新视图
     *
     * @param dbWatchMsgContents
     */
    private void updateLoadMoreView(List<DbWatchMsgContent> dbWatchMsgContents) {
        // Replaces the list contents with the first page, then reads every stored row for this
        // watch id and mobile id only to count them. A null or empty result gives a dataCount of
        // 0.
        dbWmsgContent.clear();
        dbWmsgContent.addAll(dbWatchMsgContents);

        List<DbWatchMsgContent> dbWatchMsgContent = ReceiveMsgServiceImpl.getInstance(
            getApplicationContext()).getWatchMsgContent(currentWatchId, currentMobileId);

        if (!StringUtils.isEmptyOrNull(dbWatchMsgContent)) {
            dataCount = dbWatchMsgContent.size();
        } else {
            dataCount = 0;
        }
        receiveMsgContentAdapter.notifyDataSetChanged();
        // Taken after the refill, so emptyMsgTip below sees the new size.
        currentDataCount = dbWmsgContent.size();
        if (currentDataCount >= dataCount) {
        }

        emptyMsgTip();
    }

    private void initLayout() {
        // Shows the stored switch state at once, then asks the server. The server's state replaces
        // the screen only if nothing was stored or if its collectionNote differs from the stored
        // one. If the request fails and nothing was stored, the closed layout is shown; if a state
        // was stored, it stays on screen.
        final DbReceiveMsgSwitch localMsgSwitch = ReceiveMsgServiceImpl.getInstance(
            getApplicationContext()).getReceiveMsgSwitch(currentWatchId, currentMobileId);

        if (localMsgSwitch != null) { // 本地有开关状态
            showLayout(localMsgSwitch);
        }

        ReceiveMsgServiceImpl.getInstance(getApplicationContext())
            .getReceiveMsgStateAsync(currentMobileId, currentWatchId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<DbReceiveMsgSwitch>() {
                @Override
                public void onNext(DbReceiveMsgSwitch drms) {
                    super.onNext(drms);
                    if (null != drms) { // 本地 & 网络不一样就更新
                        if (localMsgSwitch != null
                            && !drms.getCollectionNote().equals(localMsgSwitch.getCollectionNote()) // 服务器跟本地的不一样
                            ) {
                            showLayout(drms); // 更新网络
                        } else if (localMsgSwitch == null) { // 本地的为null
                            showLayout(drms);
                        } else {
                            LogUtil.d("netreceiveMsgSwitch is same with dbreceiveMsgSwitch");
                        }
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper code) {
                    super.onHttpError(e, code);
                    // 本地为null且请求失败，则展示关闭界面
                    if (localMsgSwitch == null) {
                        showCloseLayout();
                    }
                }
            });

    }

    private void showLayout(DbReceiveMsgSwitch drms) {
        // JudgeChecked on the collectionNote picks the layout. True shows the closed layout; false
        // reloads the first page and shows the open layout, which also starts a network refresh.
        // The switch bar colour then follows isEmpty as emptyMsgTip last set it, and a null state
        // changes nothing.
        LogUtil.i("showLayout =" + drms);
        if (null != drms) {
            String collectionNote = drms.getCollectionNote();
            if (BabyInfoDataConvertUtils.JudgeChecked(collectionNote)) { // 关闭手表消息
                isOpen = false;
                showCloseLayout();
            } else {
                isOpen = true;
                refreshListView();
                showOpenLayout();
            }
            refreshSwitchButtonUI(isEmpty);
        } else {
            LogUtil.w("don't have switch.");
        }
    }

    private void showCloseLayout() {
        openStatus.setText(R.string.function_close);
        receiveMsgCloseLayout.setVisibility(View.VISIBLE);
        receiveMsgOpenLayout.setVisibility(View.GONE);
        // Hiding the title bar's right text means edit mode can't be entered while the feature is
        // off.
        titleBarView.setRightTvVisibleOrInvisible(false);
    }

    private void showOpenLayout() {
        receiveMsgOpenLayout.setVisibility(View.VISIBLE);
        receiveMsgCloseLayout.setVisibility(View.GONE);

        titleBarView.setRightTvVisibleOrInvisible(true);

        // 延迟开始头部旋转动画
        if (null == uiHandler) {
            uiHandler = new Handler(getMainLooper());
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                beginHeaderRotateAnim();
            }
        }, 500);

        refreshFirstTime();
    }

    private void adapteListener() {
        // totalCount is read once here. The adapter calls back after a row's check changes, and
        // changeDelBtn rebuilds the delete button from the rows.
        totalCount = rmControl.queryAllWatchMsgCount(currentWatchId, currentMobileId);
        receiveMsgContentAdapter.setOnSelectedChangeListener(new ReceiveMsgContentAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange() {
                changeDelBtn();
            }
        });
    }

    private void changeDelBtn() {
        // Counts the checked rows in dbWmsgContent; with any checked, the button reads delete
        // followed by the count in brackets, e.g. 3. Select-all holds once the count reaches the
        // adapter count, e.g. 12 of 12, which also flips the left text; 0 of 0 meets the same
        // test.
        count = 0;
        for (DbWatchMsgContent receiveMsgContent : dbWmsgContent) {
            if (receiveMsgContent.isCheck()) {
                ++count;
            }
        }

        if (count > 0) {
            deleteBtn.setAlpha(1F);
            deleteBtn.setClickable(true);
            String deleteText = ResUtil.getString(R.string.delete) + "(" + count + ")";
            deleteBtn.setText(deleteText);
        } else {
            deleteBtn.setAlpha(0.3F);
            deleteBtn.setClickable(false);
            deleteBtn.setText(ResUtil.getString(R.string.delete));
            isSelectAll = false;
        }

        if (count >= receiveMsgContentAdapter.getCount()) {
            isSelectAll = true;
            titleBarView.setLeftTextViewText(
                ResUtil.getString(R.string.cancel_select_all)
            );
        } else {
            isSelectAll = false;
            titleBarView.setLeftTextViewText(
                ResUtil.getString(R.string.selectall));
        }
    }

    private void listViewListener() {
        // In edit mode a tap flips the check on the row at that position. Positions outside
        // dbWmsgContent, and any taps outside edit mode, do nothing.
        messageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                LogUtil.d("messageLv setOnItemClickListener:" + index);
                if (index >= 0 && index < dbWmsgContent.size() && isEdit) {
                    if (dbWmsgContent.get(index).isCheck()) {
                        dbWmsgContent.get(index).setIsCheck(false);
                    } else {
                        dbWmsgContent.get(index).setIsCheck(true);
                    }
                    receiveMsgContentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadDataByPage() {
        // For example, with 20 rows loaded whose lowest watchSN is 57, the query asks for 10 rows
        // from offset 20 with 57 as the watchSN bound.
        loadedDataCount = dbWmsgContent.size(); // 已经加载的数据数量
        if (currentDataCount == 0) { // 当前列表为空
            emptyMsgTip(); // 显示空白
        }
        int pageMinWatchSN = getPageMinWatchSN(); // 获取所有数据的最小WatchSN

        rmControl.queryPageWatchMsgByWatchIdAndMobileIdSync(loadedDataCount,
            PAGE_SIZE, pageMinWatchSN).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<DbWatchMsgContent>>() {
            @Override
            public void onNext(List<DbWatchMsgContent> dbWmsgContent) {
                super.onNext(dbWmsgContent);
                LogUtil.e("queryPageWatchMsgByWatchIdAndMobileIdSync dbWatchMsgContents:"
                    + dbWmsgContent);
                updateLoadMoreDataView(dbWmsgContent);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.e("queryPageWatchMsgByWatchIdAndMobileIdSync error:" + e);
            }
        });
    }

    /**
     * 更新加载更多数据完成后更新界面信息
     * @param dbWatchMsgContent
     */
    private void updateLoadMoreDataView(List<DbWatchMsgContent> dbWatchMsgContent) {
        // While select-all holds, the new page arrives already checked, so the selection still
        // covers every row.
        if (isSelectAll) {
            for (DbWatchMsgContent content : dbWatchMsgContent) {
                content.setIsCheck(true);
            }
        }

        List<DbWatchMsgContent> dbWmsgContent1
            = ReceiveMsgServiceImpl.getInstance(
            getApplicationContext()).getWatchMsgContent(currentWatchId, currentMobileId);

        // New rows are appended after the loaded ones, and the stored total is read again so the
        // end test below uses a fresh count.
        dbWmsgContent.addAll(dbWatchMsgContent);

        if (!StringUtils.isEmptyOrNull(dbWmsgContent1)) {
            dataCount = dbWmsgContent1.size();
        } else {
            dataCount = 0;
        }

        currentDataCount = dbWmsgContent.size();
        receiveMsgContentAdapter.notifyDataSetChanged();
        LogUtil.v("updateLoadMoreDataView currentDataCount:" + currentDataCount
            + " dataCount:" + dataCount);

        // For example, with a dataCount of 25 and 20 rows shown, more rows remain. At 25 of 25,
        // loading is marked finished but stays enabled because 25 is above 10, while 8 of 8
        // disables it.
        if (currentDataCount >= dataCount) { // 数据查询已经到头了
            loadMoreHelper.loadMoreComplete(false);
            // 加载完成后，如果数据不足一页，不显示加载更多
            if (currentDataCount <= 10) {
                loadMoreHelper.setLoadMoreEnable(false);
            } else {
                loadMoreHelper.setLoadMoreEnable(true);
            }
        } else { // 还有数据没有加载完全
            loadMoreHelper.setLoadMoreEnable(true);
            loadMoreHelper.loadMoreComplete(true);
        }

        emptyMsgTip();
    }

    /**
     * Starts at 10000 on each call to getPageMinWatchSN and drops to the lowest watchSN among the
     * rows currently loaded.
     */
    int minWatchSN = 10000;

    /**
     * 获取分页最小的watchSN
     * @return
     */
    private int getPageMinWatchSN() {
        // Starts from 10000 on each call and keeps the lowest watchSN among the loaded rows; for
        // example, 40, 33 and 51 give 33. With no rows, or with every watchSN at 10000 or above,
        // it returns 10000.
        minWatchSN = 10000;
        if (!StringUtils.isEmptyOrNull(dbWmsgContent)) {
            for (DbWatchMsgContent watchMsg : dbWmsgContent) {
                if (watchMsg.getWatchSN() < minWatchSN) {
                    minWatchSN = watchMsg.getWatchSN();
                }
            }
        }
        return minWatchSN;
    }

    private void refreshSwitchButtonUI(boolean empty) {
        // An empty list gives a white switch bar with no divider; otherwise the bar takes the
        // function button colour and the divider shows.
        LogUtil.i("refreshSwitchButtonUI  =" + empty);
        if (empty) {
            rlOnoffTimeButton.setBackgroundColor(Color.WHITE);
            viewOnOffDivider.setVisibility(View.GONE);
        } else {
            rlOnoffTimeButton.setBackgroundColor(getResources().getColor(R.color.color_func_button));
            viewOnOffDivider.setVisibility(View.VISIBLE);
        }
    }

    private void setDeleteButton() {
        // Clears all checks and the counter before edit mode toggles, so both entering and leaving
        // start with nothing selected.
        count = 0;
        deleteBtn.setText(R.string.delete);
        deleteBtn.setClickable(false);
        isSelectAll = false;
        for (DbWatchMsgContent receiveMsgContent : dbWmsgContent) {
            receiveMsgContent.setIsCheck(false);
        }
        titleBarView.setLeftTextViewText(
            ResUtil.getString(R.string.selectall));
        receiveMsgContentAdapter.notifyDataSetChanged();
    }

    private void showAlertDialog() {
        // The module tip dialog shows only when the resource manager returns 2 for
        // MODULE_RECEIVE_MSG and the control has reported a switch object; otherwise 0 goes to the
        // server at once.
        FunResourceManager resourceManager = FunResourceManager.getInstance(getApplicationContext());
        boolean hasReceiveMsgSwitch = (resourceManager.getSwitchByPackageName(MODULE_RECEIVE_MSG)
            == 2);
        // 后台有"com.brirevan.receive.message"的开关数据，则弹出关闭提示
        if (hasReceiveMsgSwitch && mReceiveMsgSwitch != null) {
            ModuleSwitchServiceImpl moduleSwitchService = ModuleSwitchServiceImpl.getInstance(
                getApplicationContext());
            moduleSwitchService.showModuleUselessTipDialog(this, mReceiveMsgSwitch);
        } else {
            receMsgSwitch = 0;
            changeReceiveMsgSwitch(receMsgSwitch);
        }
    }

    private void changeReceiveMsgSwitch(int receMsgSwitch) {
        // Only turning the feature on changes the loading text and re-enables load-more; turning
        // it off shows the dialog with whatever text it last had. On success, the returned state
        // picks the layout. On failure, the toast depends on connectivity: when connected it shows
        // the connection-failure text, otherwise the no-internet text.
        if (receMsgSwitch == 1) {
            mLoadingDialog.setText(getString(R.string.baby_info_update_save_tip));
            loadMoreHelper.setLoadMoreEnable(true);
        }
        DialogUtil.showDialog(mLoadingDialog);
        MobileAttribute mobileAttribute = new MobileAttribute();
        mobileAttribute.setWatchId(currentWatchId);
        mobileAttribute.setCollectionNote(receMsgSwitch);
        mobileAttribute.setMobileId(currentMobileId);

        ReceiveMsgServiceImpl.getInstance(getApplicationContext()).updateReceiveWatchMsgSwitchAsync(mobileAttribute)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<DbReceiveMsgSwitch>() {
                @Override
                public void onNext(DbReceiveMsgSwitch dbReceiveMsgSwitch) {
                    super.onNext(dbReceiveMsgSwitch);
                    DialogUtil.dismissDialog(mLoadingDialog);
                    showLayout(dbReceiveMsgSwitch);
                    setFirstTime(true);
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper code) {
                    super.onHttpError(e, code);
                    DialogUtil.dismissDialog(mLoadingDialog);
                    if (NetStatusUtil.isConnectToNet(ReceiveMsgActivity.this)) {
                        ToastUtil.toastFail(
                            getString(R.string.fail_connect_internet),
                            Gravity.CENTER, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.toastFail(
                            getString(R.string.phone_no_internet),
                            Gravity.CENTER, Toast.LENGTH_SHORT);
                    }
                }
            });
    }

    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean b, boolean isWatchOnline, boolean isLowerPower) {
            // Offline is checked before low power, so a watch that is both offline and low on
            // power records 3. An online watch with normal power changes nothing, and the first
            // flag is not read here.
            if (!isWatchOnline) {
                watchAppException = 3;
                setFirstTime(false);
            } else if (isLowerPower) {
                watchAppException = 2;
                setFirstTime(false);
            }
        }
    };

    private void startOnLineTip() {
        String networkError;
        String watchOffLine;
        String lowPower;

        // The alert texts and the listener are set before start, and this runs again on each
        // resume.
        Resources resources = getResources();

        networkError = resources.getString(R.string.alert_net_work_error);
        watchOffLine = resources.getString(R.string.alert_third_status_watch_no_internet);
        lowPower = resources.getString(R.string.alert_third_status_watch_low_power);

        onlineAlertViewController.setNetworkErrorAlertText(networkError);
        onlineAlertViewController.setWatchOfflineAlertText(watchOffLine);
        onlineAlertViewController.setLowPowerAlertText(lowPower);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    private void delete() {
        // The progress dialog stays up until updateDeleteView closes it. The delete runs off the
        // main thread; the result handler takes the old list size minus deleteCount before
        // swapping in the remaining rows, e.g. 12 rows with a deleteCount of 3 give 9.
        mLoadingDialog.setText(getString(R.string.msg_delete_progress));
        DialogUtil.showDialog(mLoadingDialog);

        deleteFromDbSync().observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<DbWatchMsgContent>>() {
            @Override
            public void onNext(
                List<DbWatchMsgContent> dbWatchMsgContent) {
                super.onNext(dbWatchMsgContent);
                LogUtil.e("deleteFromDbSync dbWatchMsgContents:" + dbWatchMsgContent);
                // If none of the deleted rows was in allMsgContent, deleteCount is 0 and this
                // stays at the size before the delete.
                currentDataCount = dbWmsgContent.size() - deleteCount;
                // A remaining count of 0 records "delete_all_msg"; any other count records
                // "delete_single_msg".
                countDeleteMsgBeh(currentDataCount);
                dbWmsgContent.clear();
                dbWmsgContent.addAll(dbWatchMsgContent);
                updateDeleteView(dbWatchMsgContent);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.e("deleteFromDbSync error:" + e);
            }
        });
    }

    /**
     * Number of checked rows. changeDelBtn and selectChangeListener set it, and setDeleteButton
     * and updateDeleteView reset it.
     */
    private int count = 0;

    private void showDeleteTipDialog() {
        // A new dialog is built each time and stored in deleTipDialog. Confirm closes it and then
        // starts delete; cancel only closes it.
        String title = ResUtil.getString(R.string.receive_watch_message_delete_dialog_title);
        String content = ResUtil.getString(R.string.receive_watch_message_delete_dialog_content);
        String cancel = ResUtil.getString(R.string.cancel);
        String confirm = ResUtil.getString(R.string.confirm);
        DButtonDialogBean dialogBean = new DButtonDialogBean(title, content, Gravity.CENTER,
            cancel, confirm, new DButtonDialogBean.OnClickListener() {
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
        deleTipDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
            dialogBean, false);

        DialogUtil.showDialog(deleTipDialog);
    }

    /**
     * 删除选中的消息，返回剩余的数据源
     *
     * @return
     */
    private List<DbWatchMsgContent> deleteFromDb() {
        // Runs on an io thread from deleteFromDbSync. It returns the remaining rows, which replace
        // dbWmsgContent on the main thread, where currentDataCount is updated too.
        doDelete = false;
        // Works on a copy of dbWmsgContent, so the adapter's list is not changed on the io thread.
        // Checked rows are deleted through rmControl and dropped from the copy, which is returned
        // as the remaining rows. allMsgContent is copied too, and contains compares rows with
        // DbWatchMsgContent's equals.
        deleteCount = 0;

        List<DbWatchMsgContent> copyContent = new ArrayList<>();
        List<DbWatchMsgContent> result = new ArrayList<>();
        List<DbWatchMsgContent> remove = new ArrayList<>();

        copyContent.addAll(allMsgContent);
        result.addAll(dbWmsgContent);

        for (Iterator<DbWatchMsgContent> iterator = result.iterator(); iterator.hasNext(); ) {
            DbWatchMsgContent msgContentBean = iterator.next();
            if (msgContentBean.isCheck()) {
                LogUtil.d(TAG, "msgContentBean--->>" + msgContentBean);
                if (copyContent.contains(msgContentBean)) {
                    remove.add(msgContentBean);
                    ++deleteCount;
                }
                rmControl.deleteWatchMsg(msgContentBean);
                iterator.remove();
                doDelete = true;
            }
        }

        result.removeAll(remove);
        LogUtil.d(TAG, "dbWmsgContent--->>" + result.size());

        return result;
    }

    /**
     * 删除信息做异步处理
     * @return
     */
    private Observable<List<DbWatchMsgContent>> deleteFromDbSync() {
        // Emits one item so that the work runs inside map, and the string itself is ignored.
        // subscribeOn makes deleteFromDb run on an io thread once delete subscribes.
        return Observable.just("")
            .map(new Func1<String, List<DbWatchMsgContent>>() {
                @Override
                public List<DbWatchMsgContent> call(String s) {
                    return deleteFromDb();
                }
            })
            .subscribeOn(Schedulers.io());
    }

    private void countDeleteMsgBeh(int currentCountData) {
        if (currentCountData == 0) {
            ReceiveMsgBeh.countReceiveDeleteBeh(getApplicationContext(), "delete_all_msg");
        } else {
            ReceiveMsgBeh.countReceiveDeleteBeh(getApplicationContext(), "delete_single_msg");
        }
    }

    private void updateDeleteView(List<DbWatchMsgContent> contentBean) {
        // Runs on the main thread after the swap, and resets nothing when no row was deleted. If
        // the list is now empty, isEdit is forced to true so that cancelOrEdit's toggle leaves
        // edit mode. Because doDelete is still set, cancelOrEdit then reloads the list and clears
        // the flag.
        DialogUtil.dismissDialog(mLoadingDialog);
        LogUtil.d(TAG, "deleteCount--->>" + deleteCount + "," + doDelete + "," + contentBean.size());
        if (doDelete) { // 执行删除
            totalCount = rmControl.queryAllWatchMsgCount(currentWatchId, currentMobileId);
            receiveMsgContentAdapter.notifyDataSetChanged();
            ToastUtil.toastNormal(getString(R.string.delete_success), Gravity.CENTER, Toast.LENGTH_SHORT);
            isSelectAll = false;
            count = 0;
            deleteBtn.setText(R.string.delete);
            deleteBtn.setClickable(false);
            deleteBtn.setAlpha(0.3F);
            if (dbWmsgContent.size() == 0) {
                isEdit = true;
                cancelOrEdit();
            }
        }
    }

    private void selectChangeListener() {
        // Switches between checking and unchecking every loaded row, then recounts. For example,
        // select-all on 7 rows gives delete (7), and unselecting gives 0 with a dimmed,
        // unclickable button.
        if (isSelectAll) {
            for (DbWatchMsgContent receiveMsgContent : dbWmsgContent) {
                receiveMsgContent.setIsCheck(false);
            }
            titleBarView.setLeftTextViewText(
                ResUtil.getString(R.string.selectall));
            receiveMsgContentAdapter.notifyDataSetChanged();
            isSelectAll = false;
        } else {
            for (DbWatchMsgContent receiveMsgContent : dbWmsgContent) {
                receiveMsgContent.setIsCheck(true);
            }
            titleBarView.setLeftTextViewText(
                ResUtil.getString(R.string.receive_watch_message_cancel_select_all));
            receiveMsgContentAdapter.notifyDataSetChanged();
            isSelectAll = true;
        }

        count = 0;
        for (DbWatchMsgContent receiveMsgContent : dbWmsgContent) {
            if (receiveMsgContent.isCheck()) {
                ++count;
            }
        }
        if (count > 0) {
            deleteBtn.setAlpha(1F);
            deleteBtn.setClickable(true);
            String deleteText = ResUtil.getString(R.string.delete) + "(" + count + ")";
            deleteBtn.setText(deleteText);
        } else {
            deleteBtn.setAlpha(0.3F);
            deleteBtn.setClickable(false);
            deleteBtn.setText(ResUtil.getString(R.string.delete));
        }
    }

    private void cancelOrEdit() {
        // Shared by the right title text, the back key and a delete that empties the list. After
        // the toggle, the list reloads if an update arrived during edit mode or rows were deleted,
        // and both flags are cleared so the reload happens only once.
        pageViewRefresh();
        if (isRefresh || doDelete) {
            isRefresh = false;
            doDelete = false;
            refreshListView();
        }
    }

    private void pageViewRefresh() {
        // Clears checks and updates the empty state before the toggle. isEdit flips after
        // showEditView or hideEditView because both pass its old value to showListScrollAnim.
        isSelectAll = false;
        for (DbWatchMsgContent receiveMsgContent : dbWmsgContent) {
            receiveMsgContent.setIsCheck(false);
        }
        receiveMsgContentAdapter.notifyDataSetChanged();
        emptyMsgTip();
        if (isEdit) {
            hideEditView();
            isEdit = false;
        } else {
            showEditView();
            isEdit = true;
        }
    }

    private void showDeleteBtnVisiableAnim() {
        Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.common_bttom_button_pop);
        deleteLayout.startAnimation(bottomUp);
    }

    private void showEditView() {
        // Entering edit mode appends the rows on screen to allMsgContent and replaces the list
        // with every stored row, so select-all and delete reach all messages, not just the loaded
        // pages. Load-more and pull-to-refresh stay off while editing. It runs with isEdit still
        // false, so the header slides up.
        deleteLayout.setVisibility(View.VISIBLE);
        rlOnoffTimeButton.setVisibility(View.GONE);
        deleteBtn.setAlpha(0.3F);

        showDeleteBtnVisiableAnim();
        rlOnoffTimeButton.setVisibility(View.GONE);

        titleBarView.setLeftTvVisibleOrInvisible(true);
        titleBarView.setLeftTextViewText(
            ResUtil.getString(R.string.selectall));
        titleBarView.setLeftIvVisibleOrInvisible(false);

        titleBarView.setRightTextViewText(
            ResUtil.getString(R.string.receive_watch_message_right_edit_mode_tip));
        titleBarView.setRightTvTextColor(
            getResources().getColorStateList(R.color.color_titlebar_text_orange));

        allMsgContent.addAll(dbWmsgContent);
        dbWmsgContent.clear();
        // 编辑模式下，加载全部数据
        dbWmsgContent.addAll(rmControl.queryAllWatchMsg(currentWatchId, currentMobileId));

        receiveMsgContentAdapter.notifyDataSetChanged();
        messageLv.setAdapter(receiveMsgContentAdapter);
        receiveMsgContentAdapter.setShowCheck(true);

        loadMoreHelper.setLoadMoreEnable(false);
        pullRefreshFrameLayout.setPullToRefreshEnable(false);

        showListScrollAnim(isEdit);
    }

    private void showListScrollAnim(final boolean isEdit) {
        // Over 500 ms the scroll header and the spacer move together. With headerViewHeight 200
        // and scrollHeight -200, isEdit false moves the header from 0 to -200 and shrinks the
        // spacer from 200 to 0, so at the halfway point the scroll is -100 and the spacer 100;
        // isEdit true runs the reverse.
        final int scrollHeight = mHeaderMaxTranslationY;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 位移动画 [scrollHeight, 0]
                float alpha = (float) animation.getAnimatedValue();
                // 设置头高度 = 上移量（负数）+ 头正常高度
                int scroll = (int) (alpha * scrollHeight);
                if (!isEdit) {
                    scroll = (int) (alpha * scrollHeight);// 逐渐上移
                } else {
                    scroll = (int) ((1 - alpha) * scrollHeight);// 逐渐下移
                }
                int tranY = scroll + headerViewHeight; // 需要设置的头高

                //header 向上移动
                scrollHeaderView.setTranslationY(scroll);
                //listView 填充头高度
                addEmptyHeaderView(tranY);

            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //scrollHeaderView 设置为可见状态
                scrollHeaderView.setVisibility(View.VISIBLE);
                // 移除 ListView 的 headerView： watchMessageTopLayout
                messageLv.removeHeaderView(watchMessageTopLayout);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isShowingListAnim = false;

                // 隐藏 scrollHeaderView
                scrollHeaderView.setVisibility(View.GONE);
                // Leaving edit mode ends with the spacer removed and a freshly inflated banner
                // added back. Entering ends with no banner, and the last frame has already dropped
                // the 0-height spacer.
                if (isEdit) {
                    // 添加 listView 的 headerView: watchMessageTopLayout
                    messageLv.removeHeaderView(emptyHeaderView);
                    messageLv.removeHeaderView(watchMessageTopLayout);
                    watchMessageTopLayout = (RelativeLayout) LayoutInflater.from(
                            getApplicationContext()).inflate(
                        R.layout.baby_watchset_receive_head, null);
                    int headBannerHeight = getResources().getDimensionPixelSize(
                        R.dimen.dimens_common_banner_height);
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, headBannerHeight);
                    watchMessageTopLayout.setLayoutParams(layoutParams);

                    messageLv.addHeaderView(watchMessageTopLayout);
                } else {

                    // 移除 listView 的 headerView：
                    messageLv.removeHeaderView(watchMessageTopLayout);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        isShowingListAnim = true;
        animator.start();
    }

    private void hideEditView() {
        // Restores the normal title bar and list behaviour, jumps to the top and runs the header
        // animation back down while isEdit is still true, then restarts the rotation. The list
        // keeps every stored row until a reload.
        deleteLayout.setVisibility(View.GONE);
        rlOnoffTimeButton.setVisibility(View.VISIBLE);
        rlOnoffTimeButton.setVisibility(View.VISIBLE);
        titleBarView.setRightTextViewText(ResUtil.getString(R.string.edit));
        titleBarView.setRightTvTextColor(
            getResources().getColorStateList(R.color.color_titlebar_text_black));
        titleBarView.setTitleBarViewTitle(getResources().getString(R.string.receive_watch_message));
        titleBarView.setLeftTvVisibleOrInvisible(false);
        titleBarView.setLeftIvVisibleOrInvisible(true);
        receiveMsgContentAdapter.setShowCheck(false);
        loadMoreHelper.setLoadMoreEnable(true);
        pullRefreshFrameLayout.setPullToRefreshEnable(true);
        messageLv.setSelection(0);

        showListScrollAnim(isEdit);
        beginHeaderRotateAnim();
    }

    private void performClickTitleBarRightTv() {
        // The right title text toggles edit mode after the selection has been cleared.
        setDeleteButton();
        cancelOrEdit();
    }

    /**
     * 根据列表数据多少，初始化界面
     */
    private void emptyMsgTip() {
        LogUtil.i("emptyMsgTip");
        // An empty list disables edit and pull-to-refresh and swaps the load-more footer for a
        // screen-filling empty footer. Otherwise the empty footer is removed, load-more shows only
        // above LOAD_MSG_NUM rows (11 but not 10), and the header rotation stops.
        if (currentDataCount <= 0) {
            isEmpty = true;
            titleBarView.setRightTextViewEnable(false);
            pullRefreshFrameLayout.setPullToRefreshEnable(false);
            loadMoreHelper.removeFooter();

            addEmptyFooterView();
        } else {
            isEmpty = false;
            titleBarView.setRightTextViewEnable(true);
            pullRefreshFrameLayout.setPullToRefreshEnable(true);
            if (null != emptyFooterView) {
                messageLv.removeFooterView(emptyFooterView);
            }

            //只有大于一页的数据，有加载更多
            if (currentDataCount > LOAD_MSG_NUM) {
                loadMoreHelper.addFooter();
            } else {
                loadMoreHelper.removeFooter();
            }
            // Looked up only if no earlier lookup stored it; beginHeaderRotateAnim looks it up
            // again on every call.
            if (null == headerRotateIv) {
                headerRotateIv = (ImageView) watchMessageTopLayout.findViewById(R.id.rotate_circle_iv);
            }
            headerRotateIv.clearAnimation();
        }
        refreshSwitchButtonUI(isEmpty);
    }

    private void beginHeaderRotateAnim() {
        LogUtil.v("beginHeaderRotateAnim");
        // The image is looked up in the current banner each time because the banner can be
        // inflated again. The animation is loaded once, with a decelerate factor of .45, and
        // reused.
        headerRotateIv = (ImageView) watchMessageTopLayout.findViewById(R.id.rotate_circle_iv);

        if (null == rotateAnim) {
            rotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.common_header_anim_round_rotate);
            DecelerateInterpolator interpolator = new DecelerateInterpolator(.45f);
            rotateAnim.setInterpolator(interpolator);
        }
        headerRotateIv.startAnimation(rotateAnim);
    }

    private void addEmptyFooterView() {
        // The footer is built once and reused; when it already exists it is removed before being
        // added, so it is not in the list twice. Its content sits 9 percent of the screen height
        // from the top, e.g. 172 px on a 1920 px screen.
        if (null == emptyFooterView) {
            emptyFooterView = new RelativeLayout(this);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, getEmptyFooterHeight());
            View inflate = LayoutInflater.from(this).inflate(R.layout.receive_msg_list_footer_view, null);
            View contentRl = inflate.findViewById(R.id.content_rl);
            RelativeLayout.LayoutParams pr = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams cl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            cl.setMargins(0, (int) (ScreenUtil.getPxHeight(this) * 0.09), 0, 0);
            cl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentRl.setLayoutParams(cl);
            emptyFooterView.setLayoutParams(params);
            inflate.setLayoutParams(pr);
            emptyFooterView.addView(inflate);
        } else {
            messageLv.removeFooterView(emptyFooterView);
        }
        messageLv.addFooterView(emptyFooterView);
    }

    /**
     * 获取一屏展示满剩余的view高度
     * @return
     */
    private int getEmptyFooterHeight() {
        // Screen height minus the status bar, banner, title bar and switch bar heights, so the
        // footer fills the rest of one screen; for example, 1920 - 60 - 200 - 150 - 140 = 1370 px.
        int pxHeight = ScreenUtil.getPxHeight(this);
        int statusBarPxHeight = ScreenUtil.getStatusBarPxHeight(this);
        int bannerDeg = getResources().getDimensionPixelSize(R.dimen.dimens_common_banner_height);
        int titleBar = getResources().getDimensionPixelSize(R.dimen.titlebar_height);
        int refuseHeight = getResources().getDimensionPixelSize(R.dimen.refuse_stra_switch_btn_height);
        return pxHeight - bannerDeg - statusBarPxHeight - titleBar - refuseHeight;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, back only leaves edit mode; otherwise the screen closes. It returns true
        // in both cases, so the key is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isEdit) {
                cancelOrEdit();
            } else {
                back();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handle head back action.
     *
     * @param iv
     */
    @Override
    public void back(View iv) {
        // The title-bar back action from BaseActivity; both this and the back key end in finish.
        back();
    }

    private void back() {
        finish();
    }
}
