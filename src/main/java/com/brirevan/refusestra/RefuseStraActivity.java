/*
 * Shows the intercepted stranger calls for the current watch: an on/off switch, a header with an
 * animated call count, and a pull-to-refresh list that loads more pages. Server pages from
 * RefuseStraService are trimmed, converted, sorted and filtered to this month's unique calls, then
 * written to the database through addStrangerCall. daoListener receives each stored call and
 * onStrangerCallChanged adds it to the adapter, so rows are never added to the list directly. The
 * first list is read from the database on an io thread in loadData. Toggling the switch only sends
 * the request; the new value comes back through watchDataListener, which redraws the switch UI.
 */
package com.brirevan.refusestra;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.AddRefuseShortData;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.refusestra.bean.StrangerCall;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.refusestra.bean.NetStranger;
import com.brirevan.refusestra.behavior.RefuseStraBeh;
import com.brirevan.refusestra.helper.RefuseStraHandler;
import com.brirevan.refusestra.helper.RefuseStraNotification;
import com.brirevan.refusestra.service.RefuseStraService;
import com.brirevan.refusestra.service.RefuseStraServiceImpl;
import com.brirevan.refusestra.view.FlipImgEffectView;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.ListViewLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.LoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The activity handles its own clicks for the title bar back button, the switch button and its
 * layout, and the bottom status hint.
 */
public class RefuseStraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row count below which updateLoadMoreEnable turns load-more off.
     */
    private static final int MIN_LIST_COUNT = 4;
    /**
     * Page size for server requests, and the starting value of pageSize, which slices
     * missedStrangers in missed mode.
     */
    private static final int DEFAULT_PAGE_SIZE = 15;
    private static final String TAG = "RefuseStraActivity";
    /**
     * Appended to watchId to form the per-watch preferences key for the last shown count, so watch
     * id "w1" uses "w1_RefuseStraLastCount"; onPause writes it and initData reads it.
     */
    private static final String LAST_COUNT_KEY_SUFFIX = "_RefuseStraLastCount";

    private RelativeLayout closeLayout;
    private BannerView bannerView;
    private RelativeLayout openLayout;
    private ListView listView;
    private TextView openTitleTv;
    private BottomStatusView bottomStatusView;
    private RelativeLayout emptyLayout;
    private WatchAccount watchAccount;
    private TextView switchBtn;
    private RelativeLayout switchLayout;
    private View dividerView;
    private AnimationDrawable loadingAnim;
    private PullRefreshFrameLayout refreshLayout;
    private LinearLayout headerLayout;
    private RelativeLayout headerCenterLayout;
    private ImageView bannerContentIv;
    private NetStaView netStatusView;
    private LoadMoreHelper loadMoreHelper;
    private FlipImgEffectView headerFlipView;
    private ImageView rotateIv;
    private LinearLayout numberLayout;
    private TextView quantifierTv;
    private ImageView decadeImg;
    private ImageView hundredImg;
    private ImageView oneImg;
    private TextView headerTv;
    View footerView;
    private TitleBarView titleBarView;
    /**
     * Mirrors the account's refuse-stranger switch through BusinessUtil.checkSwitchOpenValue1;
     * refreshSwitchUi shows the open layout or the close layout from it.
     */
    private boolean isOpen = false;
    /**
     * These pixel sizes are filled in initDimens and are 0 until then; computeListAvailableHeight
     * and the header spacer in initView depend on them.
     */
    private int bannerHeight = 0;
    private int screenHeight = 0;
    private int statusBarHeight = 0;
    private float density = 0;
    private int titleBarHeight = 0;
    private int openTitleHeight = 0;
    private int bigBtnHeight = 0;
    private OnlineStaController onlineStaController;
    private String watchId;
    private View plusLargeView;
    private SharedTool sharedTool;
    /**
     * Total shown in the header; starts from the saved preference value and is replaced on each
     * animateCount call.
     */
    private int count = 0;
    /**
     * Next server page for loadMoreStrangers, 1-based; loadStrangerList always asks for page 1 and
     * does not move it.
     */
    private int page = 1;
    /**
     * Set once a fetched page comes back null or empty or holds an invalid call. After that,
     * loadMoreStrangers pages through missedStrangers instead of asking the server. Only
     * onNewIntent sets it back to false.
     */
    private boolean isMissedMode = false; //是否从缓存列表中加载更多
    /**
     * 1-based index of the next slice of missedStrangers to hand out in missed mode.
     */
    private int missedPage = 1;
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Set when a missed-mode slice reaches the end of the cache; cleared only in onNewIntent.
     */
    private boolean isLastPage = false; //是否为最后一页
    /**
     * Calls gathered from server pages in loadMoreStrangers; in missed mode they are fed to the
     * database one slice at a time.
     */
    private List<StrangerCall> missedStrangers = new ArrayList<>();

    /**
     * Whether the list has no rows; kept in step by showStrangerList and onStrangerCallChanged and
     * passed to refreshSwitchButtonUi.
     */
    private boolean isEmpty;
    private RefuseStraAdapter adapter;
    /**
     * Reused by animateCount while it exists; cancelAnim stops it and drops it so the next
     * animateCount builds a new one.
     */
    private ValueAnimator countAnimator;
    /**
     * Header translation captured when a touch starts; snapHeader compares the translation at
     * release against it to find the direction and distance moved.
     */
    float lastTranslationY = 1f;
    Animation rotateAnim;
    /**
     * True from the start of a pull-to-refresh; while it is set, list scrolls do not move the
     * header, and snapHeader clears it on the next touch release.
     */
    private boolean isRefreshing = false;
    /**
     * Negative banner height, the furthest the header may move up; a 300px banner gives -300.
     */
    int maxScrollOffset;
    int recordItemHeight; //一个记录的高度，单位为px;
    /**
     * Height of the load-more footer, counted in the list height by updateListSpacing.
     */
    int footerHeight;

    /**
     * Listens for database changes and passes stored StrangerCall objects on to
     * onStrangerCallChanged.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(int dataType, Object data) {
            LogUtil.i(TAG, "onDataChanged =" + data);
            if (data == null) {
                LogUtil.e(TAG, "data is null.");
                return;
            }
            // Changes of these four types end here; any other type carrying a StrangerCall is
            // added to the list.
            if (dataType == 2
                    || dataType == 6
                    || dataType == 3
                    || dataType == 7) {
                return;
            }
            // Other payload classes are only logged.
            if (data instanceof StrangerCall) {
                LogUtil.i(TAG, "StrangerCall data = " + data);
                onStrangerCallChanged((StrangerCall) data);
            } else {
                LogUtil.w(TAG, "do not care this class type:" + data.getClass().getSimpleName());
            }
        }
    };

    /**
     * Listens for WatchAccount changes; only changes for the current watch that carry a switch
     * value redraw the switch UI.
     */
    private DaoListener watchDataListener = new DaoListener() {
        @Override
        public void onDataChanged(Object data) {
            if (!(data instanceof WatchAccount)) {
                return;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount updateDate = (WatchAccount) data;
            // Drops updates for other watches and updates without a watch id.
            if (updateDate.getWatchId() == null || !updateDate.getWatchId().equals(watchId)) {
                LogUtil.i("非当前表的数据变化");
                return;
            }
            if (updateDate.getRefuseStrangerSwitch() == null) {
                return;
            }
            // Reads the stored account again instead of using the event object, so watchAccount,
            // which getParam toggles from, holds the full current record.
            watchAccount = AccountInfoApi.getCurrentWatch(RefuseStraActivity.this);
            if (watchAccount == null) {
                return;
            }
            isOpen = BusinessUtil.checkSwitchOpenValue1(watchAccount.getRefuseStrangerSwitch());
            LogUtil.i(TAG, "dealDataChange isOpen = " + isOpen);
            refreshSwitchUi();
            // Turning the switch on replays the count animation from 0 up to the current count.
            if (isOpen) {
                animateCount(count);
            }
        }
    };

    private EventListener eventListener = new EventListener() {

        /**
         * 通讯录更新或短号添加成功时，刷新列表中短号的添加状态
         */
        @Override
        public void onEventDispense(int eventType, Object result) {
            // Event type 6 carries a map from watch id to contact list; only the current watch's
            // entry is used.
            super.onEventDispense(eventType, result);
            if (6 == eventType) {
                Map<String, List<DbContact>> map = (Map<String, List<DbContact>>) result;

                if (!map.containsKey(watchId)) {
                    return;
                }
                List<DbContact> dbContactList = map.get(watchId);
                if (dbContactList == null || dbContactList.isEmpty()) {
                    return;
                }
                // 通讯录联系人长短号码集合
                List<String> dbNumList = new ArrayList<>();
                // 列表中短号码列表
                List<String> adapterShortNumList = new ArrayList<>();

                // Gathers both the long and the short number of every contact, skipping nulls,
                // into one list to search.
                for (DbContact dbContact : dbContactList) {
                    if (dbContact.getLongNumber() != null) {
                        dbNumList.add(dbContact.getLongNumber());
                    }
                    if (dbContact.getShortNumber() != null) {
                        dbNumList.add(dbContact.getShortNumber());
                    }
                }

                // Collects each distinct number of rows whose number type is 1; for rows 661, 661
                // and 662, all of type 1, the list becomes [661, 662].
                for (int i = 0; i < adapter.getCount(); i++) {
                    StrangerCall strangerCall = adapter.getStrangerCall(i);
                    if (adapterShortNumList.contains(strangerCall.getNumber())) {
                        continue;
                    }
                    if (Integer.valueOf(1).equals(strangerCall.getNumberType())) {
                        adapterShortNumList.add(strangerCall.getNumber());
                    }
                }

                // Each collected number that appears among the contacts is marked as added through
                // onShortNumberAdded, which checks the watch again and refreshes the adapter once
                // per number.
                for (String number : adapterShortNumList) {
                    if (dbNumList.contains(number)) {
                        AddRefuseShortData data = new AddRefuseShortData();
                        data.setWatchId(watchId);
                        data.setShortNumber(number);
                        onShortNumberAdded(data);
                    }
                }
                LogUtil.v("RefuseStraActivity", "UPDATE_CONTACTS_SUCCESS dbNumList:" + dbNumList);
                LogUtil.v("RefuseStraActivity", "UPDATE_CONTACTS_SUCCESS adapterShortNumList:" + adapterShortNumList);
            } else if (407 == eventType) {
                AddRefuseShortData data = (AddRefuseShortData) result;
                onShortNumberAdded(data);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up its views.
        setContentView(R.layout.activity_refuse_stra);
        LogUtil.i(TAG, "onCreate");
        // Listeners are registered before initData and the view setup. A callback that arrives
        // early can still find adapter null. onShortNumberAdded and onStrangerCallChanged guard
        // against that, but the type-6 loop does not.
        EventObserver.register(eventListener, 6, 407);
        DaoObserver.regist(daoListener);
        DaoObserver.regist(watchDataListener);
        // sharedTool has to exist before initData reads the saved count.
        sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());
        // initData sets watchId, count and isOpen, which the later steps read; initDimens has to
        // run before initView, which sizes the banner and the header spacer from those dimensions.
        initData();
        initDimens();
        initView();
        initOnlineStatus();
        // initViewData builds the adapter asynchronously, so the list stays without an adapter
        // until the database read returns.
        initViewData();
        refreshSwitchUi();
        // The silent refresh shows no toast on error; the count request runs alongside it.
        refreshStrangerList();
        loadStrangerCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent.
        setIntent(intent);
        LogUtil.i(TAG, "onNewIntent");
        // Resets all paging and cache state so the watch chosen now starts from page 1 with an
        // empty cache.
        page = 1;
        missedPage = 1;
        isMissedMode = false;
        isLastPage = false;
        missedStrangers.clear();
        initData();
        initViewData();
        refreshSwitchUi();
        refreshStrangerList();
        loadStrangerCount();
    }

    private void refreshStrangerList() {
        // Silent mode: a failed request on opening the screen shows no toast.
        loadStrangerList(true);
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "onResume");
        super.onResume();
        // The controller is created in onCreate by initOnlineStatus.
        onlineStaController.showOnlineStatus();
    }

    /**
     * Can only turn load-more off: with 3 rows it is disabled, and with 4 or more the current
     * setting stays; refreshListUi and loadMoreStrangers turn it back on.
     */
    private void updateLoadMoreEnable() {
        if (adapter == null || loadMoreHelper == null) {
            return;
        }
        if (adapter.getCount() < MIN_LIST_COUNT) {
            loadMoreHelper.setLoadMoreEnable(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause count = " + count);
        // Stores the count under the per-watch key, so the next opening of this watch animates up
        // to the same number before the server count arrives.
        sharedTool.saveInt(watchId + LAST_COUNT_KEY_SUFFIX, count);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        // Stops the header flip, the switch loading animation and the count animator, then
        // unregisters every listener added in onCreate and onCreate's online status displayer.
        if (headerFlipView != null) {
            headerFlipView.clearAnimation();
        }
        ButtonHelper.stopLoadingAnim(loadingAnim);
        cancelAnim();
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        // Unregisters the same two event types registered in onCreate.
        EventObserver.unRegister(eventListener, 6, 407);
        DaoObserver.unRegist(daoListener);
        DaoObserver.unRegist(watchDataListener);
        if (null != bottomStatusView) {
            bottomStatusView.destroy();
        }
    }

    /**
     * 取消动画
     */
    public void cancelAnim() {
        // Listeners are removed before cancel so no updateCountImages call follows the cancel;
        // clearing the field makes animateCount create a fresh animator.
        if (countAnimator != null) {
            countAnimator.removeAllUpdateListeners();
            countAnimator.cancel();
            countAnimator = null;
        }
    }


    private void onStrangerCallChanged(StrangerCall strangerCall) {
        // Ignores calls that arrive before the adapter exists and calls for another watch.
        if (adapter != null && watchId.equals(strangerCall.getWatchId())) {
            // The service records type 1 for the call before it is added to the adapter.
            RefuseStraServiceImpl.getRefuseStraService(getApplicationContext())
                    .updateType(strangerCall, 1);
            adapter.addData(strangerCall);
            // Recomputes the footer spacer for the new row count so the header can still scroll
            // fully out of view.
            updateListSpacing(adapter.getCount());
            refreshListUi();

            // Keeps isEmpty, the switch button and the empty page in step with the adapter after
            // the addition.
            if (adapter.getCount() == 0) {
                isEmpty = true;
                refreshSwitchButtonUi(isOpen, isEmpty);
                dealEmptyLayout(isEmpty);
            } else {
                isEmpty = false;
                refreshSwitchButtonUi(isOpen, isEmpty);
                dealEmptyLayout(isEmpty);
            }

            // Only calls marked as coming from a push raise the header count by one; a null flag
            // counts as false.
            if (strangerCall.getFromPush() != null && strangerCall.getFromPush()) {
                animateCount(count + 1);
            }
        }
    }


    /**
     * 更新列表数据
     */
    private void refreshListUi() {
        // With more than 10 rows, load-more is turned on and marked complete with no further data.
        listView.requestLayout();
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 10) {
            loadMoreHelper.setLoadMoreEnable(true);
            loadMoreHelper.loadMoreComplete(false);
            LogUtil.v(TAG, "updateListData()>10");
        }
    }

    /**
     * 初始化页面的数据
     */
    private void initData() {
        LogUtil.i(TAG, "initData");
        // watchId has to be read first, since the notification tag, the preference key and all
        // later requests use it.
        watchId = AccountInfoApi.getCurrentWatchId(this);
        // Cancels the notifications tagged with this watch id.
        RefuseStraNotification.cancelByTag(this, watchId);
        // Key example: watch "w1" reads "w1_RefuseStraLastCount".
        count = sharedTool.getInt(watchId + LAST_COUNT_KEY_SUFFIX);
        LogUtil.i(TAG, "initData count = " + count);
        // 确保WatchAccount在数据库中已经有此手表的记录，否则查询得到null
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        // If the account is not in the database yet, isOpen keeps its old value and rotateAnim is
        // not created here. refreshSwitchUi creates it before starting the animation.
        if (watchAccount == null) {
            return;
        }
        // Only reached when the watch account is stored; isOpen and the rotation animation are set
        // from it.
        isOpen = BusinessUtil.checkSwitchOpenValue1(watchAccount.getRefuseStrangerSwitch());
        initRotateAnim();
    }

    /**
     * 初始化布局尺寸相关的数据
     */
    private void initDimens() {
        // 获取屏幕高度
        screenHeight = ScreenUtil.getPxHeight(this);
        // All values are in pixels; screenHeight and the bar, banner, title and button heights
        // feed computeListAvailableHeight.
        statusBarHeight = ScreenUtil.getStatusBarPxHeight(this);
        density = getDensity();
        bigBtnHeight = getResources().getDimensionPixelSize(R.dimen.dimen_big_btn_height);
        bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        titleBarHeight = getResources().getDimensionPixelSize(R.dimen.titlebar_height);
        openTitleHeight = getResources().getDimensionPixelSize(R.dimen.refuse_stra_open_title_tv_height);
        // Negated so that translations can be clamped with Math.max: a banner of 300px gives -300.
        maxScrollOffset = -getResources().getDimensionPixelSize(R.dimen.banner_height);
        recordItemHeight = getResources().getDimensionPixelSize(R.dimen.refuse_stra_record_item_height);
        footerHeight = getResources().getDimensionPixelSize(R.dimen.refuse_stra_load_more_footer_view_height);
    }

    /**
     * 获取屏幕密度的缩放比例
     *
     * @return 屏幕当前的 density
     */
    private float getDensity() {
        // Reads the display metrics of the default display and returns their density scale.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    @SuppressWarnings("ResourceAsColor")
    private void initView() {
        // Looks up every view the screen uses; this must run after setContentView.
        closeLayout = (RelativeLayout) findViewById(R.id.refuse_stra_close_layout);
        bannerView = (BannerView) findViewById(R.id.rl_refuse_stra_func_close_banner);
        openLayout = (RelativeLayout) findViewById(R.id.refuse_stra_open_layout);
        listView = (ListView) findViewById(R.id.refuse_stra_open_lv);
        openTitleTv = (TextView) findViewById(R.id.refuse_stra_open_title_tv);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        emptyLayout = (RelativeLayout) findViewById(R.id.refuse_stra_open_empty_rl);
        switchBtn = (TextView) findViewById(R.id.refuse_stra_switch_btn);
        switchLayout = (RelativeLayout) findViewById(R.id.rl_refuse_stra_func);
        dividerView = findViewById(R.id.view_func_switch_divider);
        refreshLayout = (PullRefreshFrameLayout) findViewById(R.id.stra_list_load_more_container);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        headerFlipView = (FlipImgEffectView) findViewById(R.id.iv_refuse_stra_header);
        numberLayout = (LinearLayout) findViewById(R.id.refuse_stra_number_ll);
        quantifierTv = (TextView) findViewById(R.id.count_quantifier_tv);
        decadeImg = (ImageView) findViewById(R.id.number_decade_iv);
        hundredImg = (ImageView) findViewById(R.id.number_hundred_iv);
        oneImg = (ImageView) findViewById(R.id.number_one_iv);
        headerTv = (TextView) findViewById(R.id.refuse_stra_header_tv);
        bannerContentIv = (ImageView) findViewById(R.id.iv_banner_content);
        headerLayout = (LinearLayout) findViewById(R.id.header_ll);
        headerCenterLayout = (RelativeLayout) findViewById(R.id.refuse_stra_header_center_rl);
        plusLargeView = findViewById(R.id.plus_large);
        rotateIv = (ImageView) findViewById(R.id.header_rotate_iv);

        titleBarView = (TitleBarView) findViewById(R.id.titleBar_refuse_top);
        titleBarView.setLeftOnClickListener(this);
        switchBtn.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
        // Records the header position when a touch starts and snaps the header when it ends;
        // returning false lets the ListView handle the scroll itself.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTranslationY = headerLayout.getTranslationY();
                        break;
                    case MotionEvent.ACTION_UP:
                        snapHeader();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The banner and title take their measured heights, and a blank header row of the same
        // combined height is added so the first record starts below them; the header block is
        // moved by translation instead of scrolling with the list.
        bannerView.getLayoutParams().height = bannerHeight;
        openTitleTv.getLayoutParams().height = openTitleHeight;
        addHeaderSpace(bannerHeight + openTitleHeight);
        // The bottom hint stays hidden until a switch change succeeds.
        bottomStatusView.setVisibility(View.INVISIBLE);
        initListLoadMore();
        // Runs after the layout is inflated, since it replaces the empty tip's layout params.
        adjustEmptyLayout();
    }

    private void initListLoadMore() {
        // 加载更多
        PushLoadMoreView pushLoadMoreView = new PushLoadMoreView();
        loadMoreHelper = new ListViewLoadMoreHelper();
        loadMoreHelper.attachToView(listView, pushLoadMoreView);
        loadMoreHelper.setOnCallbackScrollListener(
                new LoadMoreHelper.OnCallbackScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                                  int totalItemCount) {
                        // While a pull-to-refresh runs, the position listener moves the header, so
                        // scroll syncing is skipped.
                        if (isRefreshing) {
                            return;
                        }
                        // Moves the header by the list's scroll offset, clamped in setScroll.
                        setScroll(getHeaderScrollY());
                        LogUtil.d(TAG, "openListView onScroll:" + firstVisibleItem);
                    }
                });
        loadMoreHelper.setOnLoadMoreListener(
                new OnLoadMoreListener() {
                    @Override
                    public void loadMore() {
                        LogUtil.v(TAG, "loadMore called!");
                        // Each load request goes to loadMoreStrangers, which chooses between the
                        // server and the cache.
                        loadMoreStrangers();
                    }
                });
        loadMoreHelper.setLoadMoreEnable(true);
        // A user pull refreshes page 1 with silent false, so failures show a toast.
        DefaultRefreshChecker refreshChecker = new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout pullRefreshFrameLayout) {
                isRefreshing = true;
                loadStrangerList(false);
            }
        };
        refreshLayout.setCheckRefHelper(refreshChecker);

        refreshLayout.setPullToRefreshEnable(true);

        // During a pull the header follows the pull distance: translation is the indicator's
        // current Y.
        refreshLayout.setPositionChangeListener(new PullRefreshFrameLayout.OnPositionChangeListener() {
            @Override
            public void onPositionChange(boolean isPull, byte stateRefresh, Indicator indicator) {
                int currentPosY = indicator.getCurrentPosY();
                LinearLayout linearLayout = headerLayout;
                linearLayout.setTranslationY(currentPosY);
            }
        });
    }

    /**
     * Requests page 1 of the server list for the watch, converts it, and stores each kept call in
     * the database; the rows reach the list through daoListener, not through this subscriber.
     */
    private void loadStrangerList(final boolean silent) {
        Observable<List<StrangerCall>> observable = RefuseStraServiceImpl
                .getRefuseStraService(getApplicationContext()).getStrangerList(watchId, 1, pageSize)
                .map(new Func1<List<NetStranger>, List<StrangerCall>>() {
                    // Trims every number, converts and sorts by time, then removes calls outside
                    // this month and calls that are not unique. An empty page or any removed
                    // out-of-month call switches to missed mode: 15 results with 3 from last month
                    // leave 12, fewer if some are duplicates, and set the mode.
                    public List<StrangerCall> convertNetStrangers(List<NetStranger> netStrangers) {
                        List<StrangerCall> strangerCalls = new ArrayList<>();
                        // A null server list passes null on to onNext, where nothing is stored.
                        if (netStrangers == null) {
                            LogUtil.v("RefuseStraActivity", "netStrangers:" + netStrangers);
                            return null;
                        }

                        LogUtil.v("RefuseStraActivity", "netStrangers size:" + netStrangers.size());
                        for (NetStranger netStranger : netStrangers) {
                            netStranger.setNumber(RefuseStraHandler.trimNumber(netStranger.getNumber()));
                            StrangerCall strangerCall = RefuseStraHandler.fromNetStranger(getApplicationContext(), netStranger);
                            strangerCalls.add(strangerCall);
                        }
                        //合并重复项
                        RefuseStraHandler.sortByTime(strangerCalls);
                        // An empty page means the server has no more records, so further loading
                        // uses the cache.
                        if (strangerCalls.size() == 0) {
                            setMissedMode(true);
                        }
                        Iterator<StrangerCall> iterator = strangerCalls.iterator();
                        while (iterator.hasNext()) {
                            StrangerCall strangerCall = iterator.next();
                            // Out-of-month calls end server paging, since later pages are older
                            // still under the time ordering.
                            if (!RefuseStraHandler.isInThisMonth(strangerCall)) {
                                iterator.remove();
                                setMissedMode(true);
                                continue;
                            }
                            //过滤唯一性
                            if (!RefuseStraHandler.isUniqueCall(getApplicationContext(), strangerCall)) {
                                iterator.remove();
                            }
                        }
                        return strangerCalls;
                    }

                    @Override
                    public List<StrangerCall> call(List<NetStranger> netStrangers) {
                        return convertNetStrangers(netStrangers);
                    }
                });
        // Results are handled on the main thread because the subscriber touches the refresh layout
        // and shows toasts.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<StrangerCall>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Ends the refresh indicator with false on error and with true on success.
                        refreshLayout.refreshComplete(false);
                        if (!silent) {
                            ToastUtil.toastNormal(
                                    String.format(getResources().getString(R.string.integral_record_failed),
                                            codeWapper.code), 0);
                        }

                    }

                    @Override
                    public void onNext(List<StrangerCall> strangerCalls) {
                        super.onNext(strangerCalls);

                        refreshLayout.refreshComplete(true);
                        // Nothing is stored for a null or empty result.
                        if (strangerCalls != null && strangerCalls.size() != 0) {
                            LogUtil.v("RefuseStraActivity", "strangerCalls size:" + strangerCalls.size());
                            //数据库更新调用daoListener.
                            for (StrangerCall strangerCall : strangerCalls) {
                                RefuseStraServiceImpl.getRefuseStraService(getApplicationContext()).addStrangerCall(strangerCall);
                            }
                        } else {
                            LogUtil.v("RefuseStraActivity", "strangerCalls:" + strangerCalls);
                        }
                    }
                });
    }

    /**
     * 调整缺省页内容的上边距
     */
    private void adjustEmptyLayout() {
        // Replaces the layout params of the empty tip so it sits centred horizontally, 7% of the
        // screen height from the top: a 2000px screen gives a 140px margin.
        View contentlayout = emptyLayout.findViewById(R.id.empty_tip_content_rl);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, (int) (ScreenUtil.getPxHeight(this) * 0.07), 0, 0);
        contentlayout.setLayoutParams(params);
    }

    /**
     * 初始化箭头旋转动画
     */
    private void initRotateAnim() {
        // A linear interpolator keeps the rotation at constant speed.
        rotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.common_header_anim_round_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
    }


    /**
     * On release, scrolls the list so the header ends fully shown or fully hidden. With
     * maxScrollOffset -300 the snap distance is 75. Moving down from -150 to -100, 50px, scrolls
     * by 200 back to hidden; moving down to -50 from -150, 100px, scrolls by -50 to fully shown.
     * Upward moves behave in mirror. A release that ends a pull-to-refresh only clears
     * isRefreshing.
     */
    private void snapHeader() {
        if (isRefreshing) {
            isRefreshing = false;
            return;
        }
        isRefreshing = false;
        // Direction flag: 1 means the header moved up, 0 means it moved down.
        int velocityY = 1;
        float currentTransY = headerLayout.getTranslationY();
        int translation = (int) Math.abs(currentTransY - lastTranslationY);
        if (translation == 0) {
            // 如果状态没有发生变化则不需要滚动
            return;
        }
        // A larger translation than at touch start means the header was pulled further into view.
        if (currentTransY > lastTranslationY) {
            // 判断滚动方向
            // 上一个状态比这一个状态隐藏的多，所以是向下滑动
            velocityY = 0;
        }
        // The release position becomes the start for the next comparison.
        lastTranslationY = currentTransY;
        int duration = 500;
        int snapDistance = -maxScrollOffset / 4;
        int snapDelta;
        if (0 == velocityY) {
            if (translation < snapDistance) {
                // Scrolling by maxScrollOffset minus the translation, negated, brings the header
                // to maxScrollOffset, fully hidden.
                snapDelta = -(int) (maxScrollOffset - currentTransY);
            } else {
                // The expression reduces to the negated size of the current translation, which
                // scrolls the header back to 0, fully shown.
                snapDelta = -(Math.abs(maxScrollOffset) - (int) (Math.abs(maxScrollOffset) - Math.abs(currentTransY)));
            }
        } else {
            if (translation < snapDistance) {
                snapDelta = -(Math.abs(maxScrollOffset) - (int) (Math.abs(maxScrollOffset) - Math.abs(currentTransY)));
            } else {
                snapDelta = -(int) (maxScrollOffset - currentTransY);
            }
        }
        if (listView != null) {
            // The list scroll drives the header through onScroll and setScroll, so the header is
            // never moved directly here.
            listView.smoothScrollBy(snapDelta, duration);
        }
    }

    /**
     * Turns a list scroll offset into a header translation, clamped at maxScrollOffset: with a
     * 450px scroll and a -300 limit the header stops at -300. With useAnimation false,
     * updateCountImages only updates the 999+ marker.
     */
    private void setScroll(int scrollY) {
        int transY = -scrollY;
        // 不能一直向上滚动（应该有一个阈值）
        transY = Math.max(transY, maxScrollOffset);
        headerLayout.setTranslationY(transY);
        if (count > 0) {
            updateCountImages(count, false);
        }
    }

    /**
     * Estimates the list scroll offset in pixels: rows above times the top row height, plus the
     * header row height once the first row is off screen, minus the top row's top. First visible 0
     * with top -120 gives 120; first visible 2, rows of 100, header 400, top -30 gives 630.
     */
    public int getHeaderScrollY() {
        ListView listView = this.listView;
        View topChild = listView.getChildAt(0);
        if (listView != null && topChild != null) {
            int offset = listView.getFirstVisiblePosition();
            int headerViewHeight = offset >= 1 ? headerLayout.getHeight() : 0;
            offset *= topChild.getHeight();
            offset += headerViewHeight;
            offset -= topChild.getTop();
            return offset;
        }
        return 0;
    }

    /**
     * 增加头部空间
     */
    private void addHeaderSpace(int spaceHeight) {
        // Blank white header row of the given height; it is the row counted as header height in
        // getHeaderScrollY.
        View headerView = new View(this);
        headerView.setBackgroundColor(Color.WHITE);
        int headerHeight = spaceHeight;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        headerView.setLayoutParams(params);
        listView.addHeaderView(headerView);
    }

    /**
     * 设置底部留白
     */
    private void setFooterSpace(int spaceHeight) {
        // Removes the previous spacer first, so the list has at most one footer spacer of this
        // kind.
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
        footerView = new View(this);
        int params = spaceHeight;
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, params);
        footerView.setLayoutParams(footerParams);
        listView.addFooterView(footerView);
    }

    /**
     * Makes the list tall enough for the header to scroll fully away. With 1000px available, 10
     * rows of 100 and a 60px footer, the list needs 1060, so delta is 60 and a spacer of 300 - 60
     * = 240 is added for a 300px banner. If the list fits or delta is already 300 or more, no
     * spacer is added and any earlier one stays.
     */
    private void updateListSpacing(int count) {
        int visibleExpandedSpace = computeListAvailableHeight();
        int listSpace = recordItemHeight * count + footerHeight;
        if (listSpace > visibleExpandedSpace) {
            // 如果记录超过了一页
            // 加载更多将要加载的记录所占的空间，在当前屏幕的下方不可见
            int delta = listSpace - visibleExpandedSpace;
            if (delta < -maxScrollOffset) {
                setFooterSpace(-maxScrollOffset - delta);
            }
        }
        updateLoadMoreEnable();
    }

    /**
     * Asks the server for the total intercepted count and animates the header to it; an error is
     * only logged.
     */
    private void loadStrangerCount() {
        Observable<Integer> countObservable = RefuseStraServiceImpl.getRefuseStraService(getApplicationContext())
                .getStrangerCountAsync(watchId);
        countObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Integer>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "getStrangerCount fail,code:" + codeWapper.code + " " + e);
                    }

                    @Override
                    public void onNext(Integer straCount) {
                        super.onNext(straCount);
                        LogUtil.i(TAG, "getStrangerCount straCount = " + straCount);
                        // Skips the animation only when both the old and the new count are 0; an
                        // unchanged non-zero count replays the animation.
                        if (count == straCount && count == 0) {
                            // 如果数量没有变化，且历史和现在都是0，就不更新
                            return;
                        }
                        animateCount(straCount);
                    }
                });
    }

    /**
     * 加载拦截记录
     */
    private void loadMoreStrangers() {
        //当记录全量拉取后，从缓存中更新list数据
        if (isMissedMode) {
            LogUtil.v("RefuseStraActivity", "missedStras = " + missedStrangers);
            RefuseStraService service = RefuseStraServiceImpl.getRefuseStraService(this);
            int start = (missedPage - 1) * pageSize, end = missedPage * pageSize;
            int i;
            for (i = start; i < end && i < missedStrangers.size(); i++) {
                if (RefuseStraHandler.isUniqueCall(this, missedStrangers.get(i))) {
                    service.addStrangerCall(missedStrangers.get(i));
                }
            }
            // Reaching the end of the cache marks the last page; a slice that ends exactly at the
            // cache size counts as last.
            if (i >= missedStrangers.size()) {
                isLastPage = true;
            }
            LogUtil.v("RefuseStraActivity", "i = " + i + " missedStras.size = " + missedStrangers.size());
            // On the last page load-more finishes with no more data; it stays on only for lists
            // over 10 rows, which fill the screen.
            if (isLastPage) {
                //数据库更新调用daoListener.
                loadMoreHelper.loadMoreComplete(false);
                if (adapter.getCount() > 10) {
                    loadMoreHelper.setLoadMoreEnable(true);
                } else {
                    loadMoreHelper.setLoadMoreEnable(false);
                }
            } else {
                //数据库更新调用daoListener.
                loadMoreHelper.setLoadMoreEnable(true);
                loadMoreHelper.loadMoreComplete(true);
            }
            // Moves to the next slice even on the last page; isLastPage keeps later calls
            // finishing as the last page.
            missedPage++;
            return;
        }
        // Outside missed mode the next server page is fetched and converted as in
        // loadStrangerList; kept calls only enter the cache, and the call repeats until a page
        // turns on missed mode, then serves the first cache slice.
        Observable<List<StrangerCall>> omyObservable = RefuseStraServiceImpl
                .getRefuseStraService(getApplicationContext()).getStrangerList(watchId, page, DEFAULT_PAGE_SIZE)
                .map(new Func1<List<NetStranger>, List<StrangerCall>>() {
                    public List<StrangerCall> convertNetStrangers(List<NetStranger> netStrangers) {
                        List<StrangerCall> strangerCalls = new ArrayList<>();
                        // A null page ends server paging the same way an empty page does.
                        if (netStrangers == null) {
                            setMissedMode(true);
                            return null;
                        }
                        for (NetStranger netStranger : netStrangers) {
                            netStranger.setNumber(RefuseStraHandler.trimNumber(netStranger.getNumber()));
                            StrangerCall strangerCall = RefuseStraHandler.fromNetStranger(getApplicationContext(), netStranger);
                            strangerCalls.add(strangerCall);
                        }
                        RefuseStraHandler.sortByTime(strangerCalls);
                        if (strangerCalls.size() == 0) {
                            setMissedMode(true);
                        }
                        Iterator<StrangerCall> iterator = strangerCalls.iterator();
                        while (iterator.hasNext()) {
                            StrangerCall strangerCall = iterator.next();
                            if (!RefuseStraHandler.isInThisMonth(strangerCall)) {
                                iterator.remove();
                                setMissedMode(true);
                                continue;
                            }
                            //过滤唯一性
                            if (!RefuseStraHandler.isUniqueCall(getApplicationContext(), strangerCall)) {
                                iterator.remove();
                            }
                        }
                        return strangerCalls;
                    }

                    @Override
                    public List<StrangerCall> call(List<NetStranger> netStrangers) {
                        return convertNetStrangers(netStrangers);
                    }
                });
        omyObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<StrangerCall>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // An error ends loading with more data expected, so the user can try
                        // again, and shows the error code in a toast.
                        loadMoreHelper.loadMoreComplete(true);
                        ToastUtil.toastNormal(
                                String.format(getResources().getString(R.string.integral_record_failed),
                                        codeWapper.code), 0);
                    }

                    @Override
                    public void onNext(List<StrangerCall> strangerCalls) {
                        super.onNext(strangerCalls);
                        // A null page leaves the cache unchanged and has switched to missed mode,
                        // so the recursion hands out the cache instead of asking for more pages.
                        if (strangerCalls != null) {
                            // Kept calls join the cache in server order, after the calls of
                            // earlier pages.
                            missedStrangers.addAll(strangerCalls);
                        }
                        // Advances the page before repeating, so the next server request asks for
                        // the following page.
                        page++;
                        loadMoreStrangers();
                    }
                });
    }

    /**
     * 页面内部数据初始化
     */
    private void initViewData() {
        // Animates the saved count first, then reads the list from the database.
        LogUtil.i(TAG, "initViewData");
        animateCount(count);
        loadData();
    }

    /**
     * Counts up from 0 to the new value at 50ms per step: 40 takes 2000ms, and 0 gives a zero
     * duration. The field is updated before animating, so onPause saves the target value.
     */
    private void animateCount(int count) {
        this.count = count;
        if (countAnimator == null) {
            countAnimator = new ValueAnimator();
        }
        countAnimator.setIntValues(0, this.count);
        countAnimator.setDuration(this.count * 50);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int tempCount = (int) animation.getAnimatedValue();
                updateCountImages(tempCount, true);
            }
        });
        countAnimator.start();
    }

    /**
     * Values above 999 show as 999 with the plus marker. With animation all digit images are
     * hidden, then digits are read from the lowest up: 207 sets one to 7, decade to 0 and hundred
     * to 2, and 5 shows only the ones digit. A value of 0 leaves all three hidden.
     */
    private void updateCountImages(int temp, boolean useAnimation) {
        // 数量过大，计算下最多显示的数量，不能超过999+
        if (temp > 999) {
            plusLargeView.setVisibility(View.VISIBLE);
            temp = 999;
        } else {
            plusLargeView.setVisibility(View.GONE);
        }
        if (useAnimation) {
            if (decadeImg.getVisibility() != View.GONE) {
                decadeImg.setVisibility(View.GONE);
            }
            if (hundredImg.getVisibility() != View.GONE) {
                hundredImg.setVisibility(View.GONE);
            }
            if (oneImg.getVisibility() != View.GONE) {
                oneImg.setVisibility(View.GONE);
            }
        }
        // 获取记录总数的个十百位数，并显示出来
        int n = 1;
        int digit;
        while (temp != 0) {
            digit = temp % 10;
            if (useAnimation) {
                int resId = RefuseStraHandler.getNumberDrawable(digit);
                if (n == 1) {
                    oneImg.setVisibility(View.VISIBLE);
                    oneImg.setImageResource(resId);
                } else if (n == 2) {
                    decadeImg.setVisibility(View.VISIBLE);
                    decadeImg.setImageResource(resId);
                } else if (n == 3) {
                    hundredImg.setVisibility(View.VISIBLE);
                    hundredImg.setImageResource(resId);
                }
            }


            temp = temp / 10;
            n++;
        }
    }

    /**
     * 数据初始化
     */
    private void loadData() {
        // just(null) only starts the chain; the database read runs on an io thread and the result
        // returns to the main thread, where the adapter is built and then sized.
        Observable.just(null)
                .map(new Func1<Object, List<StrangerCall>>() {
                    @Override
                    public List<StrangerCall> call(Object o) {
                        return loadStrangerCallsFromDb();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StrangerCall>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(List<StrangerCall> strangers) {
                        showStrangerList(strangers);
                        updateListSpacing(adapter.getCount());
                    }
                });
    }

    /**
     * Reads the stored calls for the watch and marks each type-1 call by whether its number is in
     * the numbers from ContactApi. Calls of other types keep their flag, and no call is marked
     * when either list is null.
     */
    private List<StrangerCall> loadStrangerCallsFromDb() {
        List<StrangerCall> strangerCalls = RefuseStraServiceImpl.getRefuseStraService(getApplicationContext())
                .queryStrangerCall(watchId);
        List<String> numbers = ContactApi.getAllNumberWithOutApplyFromDb(getApplicationContext(), watchId);
        if (strangerCalls != null && numbers != null) {
            for (StrangerCall strangerCall : strangerCalls) {
                if (strangerCall.getNumberType() != null
                        && strangerCall.getNumberType() == 1) {
                    if (numbers.contains(strangerCall.getNumber())) {
                        LogUtil.d(TAG, "getStrangerCallData short number = " + strangerCall.getNumber());
                        strangerCall.setHadAddedShortNumber(true);
                    } else {
                        strangerCall.setHadAddedShortNumber(false);
                    }
                }
            }
        }
        LogUtil.d(TAG, "getStrangerCallData numbers = " + numbers);
        LogUtil.d(TAG, "getStrangerCallData strangerCall form DB = " + strangerCalls);
        return strangerCalls;
    }

    /**
     * 获取拦截到的陌生来电并显示在activity中
     */
    private void showStrangerList(List<StrangerCall> strangerCalls) {
        // The service's dealData runs for the watch each time the list is shown.
        RefuseStraServiceImpl.getRefuseStraService(getApplicationContext()).dealData(watchId);
        // A null or empty list shows the empty page, turns off pull-to-refresh and shows the flip
        // animation.
        if (strangerCalls == null || strangerCalls.size() == 0) {
            isEmpty = true;
            dealEmptyLayout(isEmpty);
        } else {
            isEmpty = false;
            dealEmptyLayout(isEmpty);
        }
        refreshSwitchButtonUi(isOpen, isEmpty);
        // A new adapter replaces any earlier one, so rows from the database read are the full list
        // shown.
        adapter = new RefuseStraAdapter(this, strangerCalls);
        listView.setAdapter(adapter);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private int computeListAvailableHeight() {
        // Screen height left for records below the fixed parts: 2000 - 60 - 150 - 300 - 80 - 160 =
        // 1250px.
        return screenHeight - statusBarHeight - titleBarHeight - bannerHeight - openTitleHeight - bigBtnHeight;
    }

    private void refreshSwitchUi() {
        LogUtil.i(TAG, "setSwitchButton");
        // rotateAnim is null if initData returned early because the watch account was missing, so
        // it is created here in that case.
        if (rotateAnim == null) {
            initRotateAnim();
        }
        // The rotation starts on every switch refresh, whether the switch is open or closed.
        rotateIv.startAnimation(rotateAnim);
        if (isOpen) {
            closeLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);
            refreshSwitchButtonUi(isOpen, isEmpty);
        } else {
            openLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
            refreshSwitchButtonUi(isOpen, isEmpty);
        }
    }


    /**
     * 根据列表是否为空切换列表和缺省页
     *
     * @param empty 列表是否为空
     */
    private void dealEmptyLayout(boolean empty) {
        // Also swaps the header between the flip animation with its intercepting text and the
        // count digits with the intercepted text.
        LogUtil.i(TAG, "dealEmptyLayout =" + empty);
        if (empty) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setPullToRefreshEnable(false);
            headerFlipView.setVisibility(View.VISIBLE);
            numberLayout.setVisibility(View.GONE);
            quantifierTv.setVisibility(View.GONE);
            headerTv.setText(getResources().getString(R.string.refuse_stra_intercepting));
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setPullToRefreshEnable(true);
            headerFlipView.setVisibility(View.GONE);
            headerFlipView.cancelAnim();
            numberLayout.setVisibility(View.VISIBLE);
            quantifierTv.setVisibility(View.VISIBLE);
            headerTv.setText(getResources().getString(R.string.refuse_stra_had_intercepted));
        }
    }

    /**
     * 根据开关状态刷新开关按钮
     *
     * @param open 开关状态
     * @param list 列表是否为空
     */
    private void refreshSwitchButtonUi(final boolean open, final boolean list) {
        // Open shows the close label on a red background with the divider; closed shows the open
        // label on blue without it.
        LogUtil.i(TAG, "refreshSwitchButtonUI  =" + open + "--=" + list);
        if (open) {
            switchBtn.setText(R.string.refuse_stra_close);
            switchLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            switchBtn.setText(R.string.refuse_stra_open);
            switchLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int id = v.getId();
        // The back button closes the screen, a tap on the bottom hint hides it, and the switch
        // shows a waiting state before the request is sent.
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.refuse_stra_switch_btn || id == R.id.rl_refuse_stra_func) {
            // loadingAnim is kept so the request callbacks and onDestroy can stop it.
            loadingAnim = ButtonHelper.changeStateToWaiting(switchLayout, switchBtn, switchBtn.getText().toString());
            changeSwitch();
        } else if (id == R.id.rl_normal_hint) {
            bottomStatusView.hideAnimation();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    /**
     * 改变关闭/开启开关
     */
    private void changeSwitch() {
        // The request carries only the watch id and the toggled value; the switch UI changes when
        // watchDataListener sees the stored account, not in these callbacks.
        WatchAccount paramAccount = getParam();
        LogUtil.d(TAG, "paramAccount:" + paramAccount);
        if (paramAccount == null) {
            return;
        }
        AccountApi.updateBabyInfo(this, paramAccount, 7,
                new OnUpdateBabyInfoListener() {
                    @Override
                    public void onSuccess(WatchAccount watchAccount) {
                        LogUtil.d(TAG, "changeSwitch onSuccess");
                        // Success and failure both restore the button; only success shows the
                        // bottom hint.
                        ButtonHelper.stopLoadingAnim(switchLayout, switchBtn, loadingAnim, switchBtn.getText().toString());
                        bottomStatusView.showAnimation();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        LogUtil.d(TAG, "changeSwitch failed codeWapper:" + codeWapper);
                        ButtonHelper.stopLoadingAnim(switchLayout, switchBtn, loadingAnim, switchBtn.getText().toString());
                    }
                });
    }

    /**
     * Builds the request account from the stored watchAccount: a switch of 1 becomes 0, and any
     * other value becomes 1.
     */
    protected WatchAccount getParam() {
        //ui没完全初始化好就点击了，监听后才拿到数据的现象
        if (watchAccount == null) {
            return null;
        }
        WatchAccount paramAccount = new WatchAccount();
        paramAccount.setWatchId(watchAccount.getWatchId());
        // A null switch value is treated like any value other than 1.
        if (Integer.valueOf(1).equals(watchAccount.getRefuseStrangerSwitch())) {
            paramAccount.setRefuseStrangerSwitch(0);
        } else {
            paramAccount.setRefuseStrangerSwitch(1);
        }
        // The behaviour event is sent with the new switch value before the request is made.
        RefuseStraBeh.sendSwitchEvent(this, 1, paramAccount.getRefuseStrangerSwitch());
        return paramAccount;
    }

    /**
     * 初始化网络状态
     */
    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        // The net status view is removed again in onDestroy.
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
    }

    /**
     * 更改通讯录状态
     */
    private void onShortNumberAdded(AddRefuseShortData addData) {
        // Ignores missing or blank data, other watches, and events that arrive before the adapter
        // exists.
        if (addData == null
                || TextUtils.isEmpty(addData.getWatchId())
                || TextUtils.isEmpty(addData.getShortNumber())) {

            return;
        }
        if (!addData.getWatchId().equals(watchId)) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // Marks rows with this short number as added, then redraws the list.
        adapter.updateHadAddedShortNumber(addData.getShortNumber(), true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Both conversion functions call this to end server paging, after which loadMoreStrangers
     * hands out the cache.
     */
    public void setMissedMode(boolean missedMode) {
        isMissedMode = missedMode;
    }
}
