/*
 * Screen for one watch's refusal of calls from strangers. It shows whether the refusal switch is
 * on, the number of intercepted calls drawn as digit images, and a list of intercepted calls whose
 * header slides up and fades as the list scrolls. onCreate and onNewIntent run the same chain:
 * initData, then initViewData, then setSwitchButton, then a first-page fetch and a count fetch.
 * Fetched calls are saved through RefuseStraServiceImpl.addStrangerCall instead of being put into
 * the adapter, and daoListener appends StrangerCall changes for this watch to the list. Load-more
 * pages through the network into missedStras first, then hands that buffer to storage a page at a
 * time.
 */
package com.brirevan.watch.view.refusestra.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.refusestra.StrangerCall;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.refusestra.NetStranger;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.service.refusestra.RefuseStraService;
import com.brirevan.watch.service.refusestra.impl.RefuseStraServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.contact.bussiness.AddRefuseShortData;
import com.brirevan.watch.view.contact.event.ContactEventBusData;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.refusestra.helper.RefuseStraHandler;
import com.brirevan.watch.view.refusestra.helper.RefuseStraNotification;
import com.brirevan.watch.view.widget.FlipImgEffectView;
import com.brirevan.watch.view.widget.PullRefreshLayout;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.ListViewLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.LoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RefuseStraActivity extends BabySetBaseActivity {

    private static final String TAG = "RefuseStraActivity";
    /**
     * isNeedLoadMore turns load-more off when the adapter holds fewer rows than this.
     */
    private static final int CURRENT_COUNT = 4;
    @Bind(R.id.refuse_stra_close_layout)
    RelativeLayout closeLayout;
    @Bind(R.id.refuse_stra_close_iv)
    ImageView closeImageView;
    @Bind(R.id.refuse_stra_open_layout)
    RelativeLayout openLayout;
    @Bind(R.id.refuse_stra_open_lv)
    ListView openListView;
    @Bind(R.id.refuse_stra_open_title_tv)
    TextView openTitleTextView;
    @Bind(R.id.rl_normal_hint)
    RelativeLayout rl_normal_hint;
    @Bind(R.id.refuse_stra_open_empty_rl)
    RelativeLayout emptyRelativeLayout;
    @Bind(R.id.refuse_stra_switch_btn)
    TextView switchButton;
    @Bind(R.id.rl_refuse_stra_func)
    RelativeLayout rlFunc;
    @Bind(R.id.view_func_switch_divider)
    View viewSwitchDivider;
    @Bind(R.id.stra_list_load_more_container)
    PullRefreshLayout straLoadMoreContainer;
    @Bind(R.id.normal_hint)
    TextView hint_tv;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;
    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;
    @Bind(R.id.refuse_stra_header_iv)
    FlipImgEffectView headerIv;
    @Bind(R.id.refuse_stra_number_ll)
    LinearLayout numberLl;
    @Bind(R.id.count_quantifier_tv)
    TextView countQuantifierTv;
    @Bind(R.id.s_number_decade_iv)
    ImageView smallNumberDecadeIv;
    @Bind(R.id.s_number_hundred_iv)
    ImageView smallNumberHundredIv;
    @Bind(R.id.s_number_one_iv)
    ImageView smallNumberOneIv;
    @Bind(R.id.number_decade_iv)
    ImageView numberDecadeIv;
    @Bind(R.id.number_hundred_iv)
    ImageView numberHundredIv;
    @Bind(R.id.number_one_iv)
    ImageView numberOneIv;
    @Bind(R.id.refuse_stra_header_tv)
    TextView headerTv;
    @Bind(R.id.header_ll)
    LinearLayout headerRl;
    @Bind(R.id.refuse_stra_header_center_rl)
    RelativeLayout headerCenterRl;
    @Bind(R.id.refuse_stra_header_left_tv)
    TextView headerLeftTv;
    @Bind(R.id.refuse_stra_zoomin_header_view)
    View zoominHeaderView;
    @Bind(R.id.plus_large)
    View plusLarge;
    @Bind(R.id.plus_small)
    View plusSmall;
    @Bind(R.id.header_rotate_iv)
    ImageView rotateIv;
    @Bind(R.id.rl_module_hint)
    RelativeLayout rl_module_hint;
    /**
     * Created by setAnimationForHeader and started on rotateIv in setSwitchButton.
     */
    Animation rotateAnim;
    /**
     * Current watch from StateManager; may be null, in which case isOpen keeps its previous value
     * and getParam returns null.
     */
    private WatchAccount accountInfo;
    /**
     * 是否开启拒绝陌生人来电
     */
    private boolean isOpen = false;
    private static final int MSG_START_SCANNING_ANIMATION = 0;
    private static final int MSG_STOP_SCANNING_ANIMATION = 1;
    private static final int MSG_START_NUMBER_ANIMATION = 2;
    private static final int MSG_DELAY_ANIMATION = 3;
    public static final int MSG_DEAL_FOOTER_VIEW = 4;


    /**
     * 动画延时时间
     */
    private static final int MSG_DELAY_TIME = 500;


    /**
     * 弱网络，第三方状态视图
     */
    private OnlineAlertViewController onlineAlertViewController;

    /**
     * 手表状态：0 正常，1 网络断开，2 低电量，3 离线
     */
    private int watchAppException;

    /**
     * Stores the intercepted count under watchId + SP_LAST_COUNT, so each watch keeps its own
     * value.
     */
    private SharedTool sharedTool;

    /**
     * header区域的处理,开始状态没有动画
     */
    private ValueAnimator animator;

    /**
     * True when the last load or update left the list with no rows; passed with isOpen to
     * refreshSwitchButtonUI to pick the bar background.
     */
    private boolean isEmpty;
    private int headerViewHeight = 0;// header的高度
    private int screenHeight = 0;// 获取屏幕的高度
    private int statusBarHeight = 0;// 状态栏的高度
    private float density = 0;// 屏幕密度
    private int titleHeight = 0;// Title条高度
    private int titleTextHeight = 0;// 标题
    private int switchHeight = 0;// 底部切换框高度

    /**
     * Rebuilt on every loadData result and null until the first one arrives, which is why
     * dealNewData and dealShortNumberAddSuccess check it.
     */
    private RefuseStraAdapter listAdapter;
    /**
     * Key for the saved count, the filter in dealNewData and every service request; reread in
     * initData.
     */
    private String watchId;
    /**
     * 此成员变量用来记录 在没有刷新当前窗体的情况下陌生人电话的个数
     */
    private int count = 0;
    /**
     * 分页获取拦截的电话的请求参数
     */
    private int pageNoForNet = 1;
    /**
     * 每页多少条的请求参数
     */
    private final int straListSize = 15;
    /**
     * Becomes true once a network page comes back null or empty or holds a call outside this
     * month. From then on getStrangersFromNet pages through missedStras instead of the network.
     * Only onNewIntent sets it back to false.
     */
    private boolean notNeedGetMoreStra = false;

    /**
     * 如果网络请求不到陌生人电话也没有必要再次获得，此参数指示是否需要获取更多的陌生人电话
     */
    public void setNotNeedGetMoreStra(boolean notNeedGetMoreStra) {
        this.notNeedGetMoreStra = notNeedGetMoreStra;
    }

    /**
     * 本地陌生人电话的分页请求参数
     */
    private int pageNoForLocal = 1;
    /**
     * Page size for the missedStras slices in getStrangersFromNet and also the size of the first
     * page that refreshDataFromNet fetches.
     */
    private int pageSizeForLocal = 15;

    private LoadMoreHelper loadMoreHelper;
    /**
     * Set once a local slice reaches the end of missedStras; getStrangersFromNet then completes
     * load-more as finished. Cleared only in onNewIntent.
     */
    private boolean notNeedLoadMoreFromLocal = false;
    /**
     * Calls from network paging that passed the this-month and new-stranger filters, held until
     * getStrangersFromNet saves them one slice at a time.
     */
    private List<StrangerCall> missedStras = new ArrayList<>();


    /**
     * The order matters here. bind must come before any view access, and sharedTool must be set
     * before initData reads the saved count. startOnLineTip follows initData so the controller
     * receives the current accountInfo. initViewSize precedes initView because initView sizes the
     * header views and the empty list header from those dimensions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_stra);
        LogUtil.i(TAG, "onCreate");
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Unregistered in onDestroy; until then StrangerCall changes from storage reach
        // dealNewData.
        DaoObserver.regist(daoListener);
        sharedTool = SharedTool.getInstance(getApplicationContext());
        initData();
        startOnLineTip();
        initViewSize();
        initView();
        initViewData();
        setSwitchButton();
        getStrangers();
        getStrangerCount();
    }

    /**
     * Resets both page counters, both end-of-data flags and the buffer, so paging after a new
     * intent starts from page 1 as after a fresh launch. initView and startOnLineTip are not
     * repeated because the views and the controller already exist.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LogUtil.i(TAG, "onNewIntent");
        pageNoForNet = 1;
        pageNoForLocal = 1;
        notNeedGetMoreStra = false;
        notNeedLoadMoreFromLocal = false;
        missedStras.clear();
        initData();
        initViewData();
        setSwitchButton();
        getStrangers();
        getStrangerCount();
    }

    /**
     * Passes true so a failure of this first fetch shows no toast.
     */
    private void getStrangers() {
        refreshDataFromNet(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows the next online status callback to rewrite the hint row once.
        setFirstTime(true);
        LogUtil.i(TAG, "onResume");
    }

    /**
     * Only ever disables load-more: with 3 rows it is turned off, with 4 or more it keeps its
     * current setting.
     */
    private void isNeedLoadMore(){
        if(listAdapter != null &&  loadMoreHelper != null ){
            if( listAdapter.getCount() < CURRENT_COUNT){
                loadMoreHelper.setLoadMoreEnable(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause count = " + count);
        // Saved per watch so that initData can show the last count at once, before
        // getStrangerCount answers.
        sharedTool.saveInt(watchId + SP_LAST_COUNT, count);

    }

    @Override
    protected void onDestroy() {
        // cancelAnim removes the update listeners before cancelling, so the digit views stop being
        // updated; onlineAlertViewController was created in onCreate and is set by this point.
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        if (headerIv != null) {
            headerIv.clearAnimation();
        }
        cancelAnim();
        onlineAlertViewController.destroy();
        EventBus.getDefault().unregister(this);
        DaoObserver.unRegist(daoListener);
    }

    /**
     * Nulls animator so the next showNumberAnimation builds a new one.
     */
    public void cancelAnim() {
        if (null != animator) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }


    /**
     * Storage change callback. Null data is ignored, domains 2, 3, 6 and 7 are skipped before the
     * type check, and only StrangerCall data goes on to dealNewData.
     */
    private DaoListener daoListener = new DaoListener() {

        @Override
        public void onDataChanged(int domain, Object data) {
            LogUtil.i(TAG, "onDataChanged =" + data);
            if (data == null) {
                LogUtil.e(TAG, "data is null.");
                return;
            }

            // 这些数据域的变化不处理
            if (domain == 2 ||
                    domain == 6 ||
                    domain == 3 ||
                    domain == 7) {
                return;
            }
            if(data instanceof StrangerCall){
                LogUtil.i(TAG,"StrangerCall data = " + data);
                dealNewData((StrangerCall)data);
                return;
            }
            LogUtil.w(TAG, "do not care this class type:" + data.getClass().getSimpleName());
        }
    };

    /**
     * 处理新的拦截信息
     */
    private void dealNewData(StrangerCall data) {
        // Ignores calls for other watches and calls that arrive before the adapter exists. Each
        // accepted call goes through updateType(data, 1) and is appended to the list. The footer
        // spacer is then recomputed for the new size, and the empty layout and switch bar are
        // chosen from the adapter count.
        if (listAdapter != null && watchId.equals(data.getWatchId())) {
            RefuseStraServiceImpl.getInstance(getApplicationContext()).updateType(data, 1);
            listAdapter.addData(data);
            tryAddEmptyFooterView(listAdapter.getCount());
            updateListData();
            if (listAdapter.getCount() == 0) {
                isEmpty = true;
                refreshSwitchButtonUI(isOpen, isEmpty);
                dealEmptyLayout(true);
            } else {
                isEmpty = false;
                refreshSwitchButtonUI(isOpen, isEmpty);
                dealEmptyLayout(false);
            }
            //  回调插入数据再加动画
            if (data.getFromPush() != null && data.getFromPush()) {
                // showNumberAnimation stores its argument as the new count, so a count of 5
                // becomes 6 and the digits count up from 0 to 6; only calls flagged as from push
                // trigger this.
                showNumberAnimation(count + 1);
            }
        }
    }

    /**
     * Above 10 rows, load-more is switched back on, undoing a disable by isNeedLoadMore or by the
     * end of local paging; it is completed with false, the value getStrangersFromNet uses when
     * local paging is exhausted.
     */
    private void updateListData() {
        openListView.requestLayout();
        listAdapter.notifyDataSetChanged();

        if(listAdapter.getCount() > 10){
            loadMoreHelper.setLoadMoreEnable(true);
            loadMoreHelper.loadMoreComplete(false);
            LogUtil.v(TAG, "updateListData()>10");
        }
    }

    /**
     * Suffix appended to watchId to form the key of the saved count.
     */
    private static final String SP_LAST_COUNT = "_RefuseStraLastCount";

    /**
     * Cancels this watch's notifications, restores the saved count and rereads the switch state.
     * It sets firstTime so the status hint can be rewritten.
     */
    private void initData() {
        LogUtil.i(TAG, "initData");
        watchId = AccountUtil.getWatchId(getApplicationContext());
        RefuseStraNotification.cancelByWatchId(this, watchId);
        count = sharedTool.getInt(watchId + SP_LAST_COUNT);
        LogUtil.i(TAG, "initData count = " + count);
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        setFirstTime(true);
        if (accountInfo != null) {
            isOpen = !BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getRefuseStrangerSwitch());
            // rotateAnim is created here; when accountInfo is null, setSwitchButton creates it
            // before starting it.
            setAnimationForHeader();
        }
    }

    /**
     * mHeaderMaxTranslationY is the zoomed header height minus the banner height, for example 60 -
     * 200 = -140 px. setScroll clamps the header's translation to it, and tryScrollHeader snaps to
     * it.
     */
    private void initViewSize() {
        screenHeight = ScreenUtil.getPxHeight(this);
        statusBarHeight = ScreenUtil.getStatusBarPxHeight(this);
        density = getDensity();
        switchHeight = getResources().getDimensionPixelSize(R.dimen.refuse_stra_switch_btn_height);
        headerViewHeight = getResources().getDimensionPixelSize(R.dimen.dimens_common_banner_height);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.titlebar_height);
        titleTextHeight = getResources().getDimensionPixelSize(R.dimen.refuse_stra_open_title_tv_height);
        mHeaderMaxTranslationY = -getResources().getDimensionPixelSize(R.dimen.dimens_common_banner_height)
                + getResources().getDimensionPixelSize(R.dimen.refuse_stra_zoomin_header_view_height);
        listItemHeight = getResources().getDimensionPixelSize(R.dimen.refuse_stra_record_item_height);
        listLoadMoreFooterViewHeight = getResources().getDimensionPixelSize(R.dimen.refuse_stra_load_more_footer_view_height);
    }

    private float getDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * Header translation at the last touch down, compared with the value at touch up in
     * tryScrollHeader.
     */
    float lastTranslationY;

    /**
     * The empty list header is the banner height plus the title text height, so the first row
     * starts below the header drawn over the list.
     */
    private void initView() {
        openListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so the ListView still handles every touch; the listener only
                // records the header position on down and snaps it on up.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTranslationY = headerRl.getTranslationY();
                        break;
                    case MotionEvent.ACTION_UP:
                        tryScrollHeader();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        closeImageView.getLayoutParams().height = headerViewHeight;
        openTitleTextView.getLayoutParams().height = titleTextHeight;
        int emptyHeight = headerViewHeight + titleTextHeight;
        listViewAddEmptyHeader(emptyHeight);
        // Hidden until saveSuccess shows it; tapping it hides it again.
        rl_normal_hint.setVisibility(View.INVISIBLE);
        initPullRefreshLoadMoreView();
        initEmptyTipLayout();
    }

    /**
     * While no pull refresh is running, each scroll moves the header by the offset from
     * getHeaderScrollY. Load-more calls getStrangersFromNet, and a pull refresh refetches the
     * first page. During a pull the header follows the indicator's current Y position.
     */
    private void initPullRefreshLoadMoreView() {
        PushLoadMoreView loadmoreView = new PushLoadMoreView();
        loadMoreHelper = new ListViewLoadMoreHelper();
        loadMoreHelper.attachToView(openListView, loadmoreView);
        loadMoreHelper.setOnCallbackScrollListener(new LoadMoreHelper.OnCallbackScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isRefreshing) {
                    int scrollY = getHeaderScrollY();
                    setScroll(scrollY);
                    LogUtil.d(TAG, "openListView onScroll:" + firstVisibleItem);
                }
            }
        });
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LogUtil.v(TAG, "loadMore called!");
                getStrangersFromNet();
            }
        });
        loadMoreHelper.setLoadMoreEnable(true);

        straLoadMoreContainer.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                // isRefreshing keeps onScroll from moving the header during the pull, and it makes
                // the next tryScrollHeader only clear the flag.
                isRefreshing = true;
                refreshDataFromNet(false);
            }


        });
        straLoadMoreContainer.setPullToRefreshEnable(true);
        straLoadMoreContainer.setOnPositionChangeListener(new PullRefreshLayout.OnPositionChangeListener() {
            @Override
            public void onPositionChange(boolean isOnScreen,
                                         byte status, Indicator indicator) {
                int curPosY = indicator.getCurrentPosY();
                headerRl.setTranslationY(curPosY);


            }
        });
    }

    private boolean isRefreshing = false;

    /**
     * Fetches page 1 with pageSizeForLocal (15) rows, then keeps only calls from this month that
     * isNewStranger accepts, sorted by time. Survivors are saved through addStrangerCall; this
     * method does not touch the adapter itself. An empty page, or any call outside this month,
     * sets notNeedGetMoreStra, so later load-more reads missedStras instead of the network.
     * isFirstInit suppresses the error toast on the first load.
     */
    private void refreshDataFromNet(final boolean isFirstInit) {
        RefuseStraServiceImpl.getInstance(getApplicationContext()).getStrangerList(watchId, 1
                , pageSizeForLocal).r(new Func1<List<NetStranger>, List<StrangerCall>>() {
            @Override
            public List<StrangerCall> call(List<NetStranger> netStrangers) {
                List<StrangerCall> strangerCalls = new ArrayList<StrangerCall>();
                // A null page is passed on as null and onNext treats it like an empty one; unlike
                // getStrangersFromNet, it does not set notNeedGetMoreStra here.
                if (netStrangers == null) {
                    LogUtil.v(TAG, "netStrangers:" + null);
                    return null;
                }
                LogUtil.v(TAG, "netStrangers size:" + netStrangers.size());
                for (NetStranger one : netStrangers) {
                    one.setNumber(RefuseStraHandler.replaceBlank(one
                            .getNumber()));
                    strangerCalls.add(RefuseStraHandler
                            .convertToStrangerCall(getApplicationContext(),
                                    one));
                }


                RefuseStraHandler.sortStrangersByTime(strangerCalls);

                if (strangerCalls == null || strangerCalls.size() == 0) {
                    setNotNeedGetMoreStra(true);
                }
                // 只保留当月的、新的陌生人电话
                for (Iterator<StrangerCall> it = strangerCalls.iterator(); it
                        .hasNext(); ) {
                    // Each call outside this month is dropped and also ends network paging; a call
                    // that isNewStranger rejects is only dropped.
                    StrangerCall strangerCall = it.next();
                    if (!RefuseStraHandler.callInThisMonth(strangerCall)) {
                        it.remove();
                        setNotNeedGetMoreStra(true);
                    } else if (!RefuseStraHandler.isNewStranger(getApplicationContext(), strangerCall))
                        it.remove();
                }
                return strangerCalls;
            }
        }).a(AndroidSchedulers.a()).b(new HttpSubscriber<List<StrangerCall>>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper code) {
                super.onHttpError(e, code);
                straLoadMoreContainer.refreshComplete(false);
                if (!isFirstInit) {
                    ToastUtil.toastNormal(String.format(ResUtil.getString(R.string.integral_record_failed), code.code), Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onNext(List<StrangerCall> strangerCalls) {
                super.onNext(strangerCalls);
                // The pull indicator is released before the empty check, so it also closes when
                // nothing new arrived.
                straLoadMoreContainer.refreshComplete(true);
                if (strangerCalls == null || strangerCalls.size() == 0) {
                    LogUtil.v(TAG, "strangerCalls:" + strangerCalls);
                    return;
                }
                LogUtil.v(TAG, "strangerCalls size:" + strangerCalls.size());
                for (StrangerCall strangerCall : strangerCalls) {
                    RefuseStraServiceImpl.getInstance(getApplicationContext())
                            .addStrangerCall(strangerCall);
                }
            }
        });
    }

    /**
     * Centers the empty-state content horizontally, 7% of the screen height from the top, for
     * example 137 px on a 1960 px screen.
     */
    private void initEmptyTipLayout() {
        View contentRl = emptyRelativeLayout.findViewById(R.id.empty_tip_content_rl);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int topMargin = (int) (ScreenUtil.getPxHeight(this) * 0.07);
        layoutParams.setMargins(0, topMargin, 0, 0);
        contentRl.setLayoutParams(layoutParams);
    }

    /**
     * The linear interpolator keeps the rotation at a constant speed instead of easing in and out.
     */
    private void setAnimationForHeader() {
        rotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.common_header_anim_round_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnim.setInterpolator(interpolator);
    }

    /**
     * Snaps the header after a drag. A move shorter than a quarter of the header's travel is
     * pushed back toward where it started, and a longer one is carried on to the end. A positive
     * value scrolls the list forward and raises the header to mHeaderMaxTranslationY, while a
     * negative value scrolls back to translation 0. With travel -140, dragging up from -100 to
     * -120 (20 px, under 35) gives -120 and the header returns to 0. Dragging up from -60 to -120
     * gives 20, so the header rises to -140.
     */
    private void tryScrollHeader() {
        if (isRefreshing) {
            isRefreshing = false;
            return;
        }
        isRefreshing = false;
        float curTranslationY = headerRl.getTranslationY();
        int dy = (int) Math.abs(curTranslationY - lastTranslationY);
        if (dy == 0) {
            return;
        }
        boolean scrollToFull = true;
        int baseScrollValue = 0;
        if (curTranslationY > lastTranslationY) {
            scrollToFull = false;
        }
        lastTranslationY = curTranslationY;
        // A quarter of the travel, for example 35 px when mHeaderMaxTranslationY is -140.
        baseScrollValue = -mHeaderMaxTranslationY / 4;
        int value = 0;
        if (!scrollToFull) {
            if (dy < baseScrollValue)
                value = -(int) (mHeaderMaxTranslationY - curTranslationY);
            else
                value = -(Math.abs(mHeaderMaxTranslationY)
                        - (int) (Math.abs(mHeaderMaxTranslationY) - Math
                        .abs(curTranslationY)));
        } else {
            if (dy < baseScrollValue)
                value = -(Math.abs(mHeaderMaxTranslationY)
                        - (int) (Math.abs(mHeaderMaxTranslationY) - Math
                        .abs(curTranslationY)));
            else
                value = -(int) (mHeaderMaxTranslationY - curTranslationY);
        }
        if (this.openListView != null) {
            this.openListView.smoothScrollBy(value, MSG_DELAY_TIME);
        }
    }

    /**
     * Scales and fades the center block by the same factor. It shifts the block down by half the
     * header's upward shift, so the block rises at half the header's speed.
     */
    private void updateHeaderCenter(float alpha, int centerImgTranslationY) {
        headerCenterRl.setScaleX(alpha);
        headerCenterRl.setScaleY(alpha);
        headerCenterRl.setAlpha(alpha);
        headerCenterRl.setTranslationY(centerImgTranslationY / 2);
    }

    /**
     * Moves the header with the list, clamped at mHeaderMaxTranslationY. With scroll 70 and a
     * limit of -140, hy is -70 and base is 0.5, so the center block, the header text and the small
     * count are each at half strength. From scroll 140 on, base2 is 0 and the header text is
     * hidden. A count of 0 or less hides the small count view entirely.
     */
    private void setScroll(int scrollViewY) {
        int hy = Math.max(-scrollViewY, mHeaderMaxTranslationY);
        headerRl.setTranslationY(hy);
        float base = headerRl.getTranslationY() / mHeaderMaxTranslationY;
        float base2 = 1.0f - base;
        updateHeaderCenter(base2, -hy);
        if (base2 == 0) {
            setHeaderTvVisibility();
        } else {
            showHeaderTv();
            headerTv.setAlpha(base2);
        }
        if (count <= 0) {
            setZoominHeaderViewInVisibility();
        } else {
            setZoominHeaderViewVisibility();
            showRefuseNumber(count, false);
            zoominHeaderView.setAlpha(base);
        }
    }

    private void setZoominHeaderViewInVisibility() {
        if (zoominHeaderView.getVisibility() != View.GONE) {
            zoominHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by setScroll when the header is fully raised; only a VISIBLE headerTv is changed, so
     * an INVISIBLE one is left as it is.
     */
    private void setHeaderTvVisibility() {

        if (headerTv.getVisibility() == View.VISIBLE) {
            headerTv.setVisibility(View.GONE);
        }
    }

    /**
     * Only a GONE headerTv is made visible again; an INVISIBLE one stays hidden.
     */
    private void showHeaderTv() {
        if (headerTv.getVisibility() == View.GONE) {
            headerTv.setVisibility(View.VISIBLE);
        }
    }

    private void setZoominHeaderViewVisibility() {
        if (zoominHeaderView.getVisibility() != View.VISIBLE) {
            zoominHeaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Estimates the list's scroll offset in pixels, assuming every row is as tall as the first
     * visible child, and adds headerRl's height once the first row is past position 0. For
     * example, at position 2 with 80 px rows, top -30 and a 200 px header, the result is 30 + 160
     * + 200 = 390. It returns 0 when no child is laid out.
     */
    public int getHeaderScrollY() {
        int y = 0;
        int offset = 0;
        View firstChildView = openListView.getChildAt(0);
        if (this.openListView == null || firstChildView == null) {
            return y;
        }
        int firstPos = openListView.getFirstVisiblePosition();
        if (firstPos >= 1) {
            offset = headerRl.getHeight();
        }
        int firstViewTop = firstChildView.getTop();

        y = -firstViewTop + firstChildView.getHeight() * (firstPos) + offset;
        return y;
    }

    /**
     * @param listViewEmptyHeaderHeight 当列表为空时，只显示header，显示不全，因此添加空的header以便下拉
     */
    private void listViewAddEmptyHeader(int listViewEmptyHeaderHeight) {
        View emptyHeaderView = new View(this);
        emptyHeaderView.setBackgroundColor(Color.WHITE);
        // Width -1 is MATCH_PARENT; this header is added in initView, before setAdapterData sets
        // the adapter.
        emptyHeaderView.setLayoutParams(new AbsListView.LayoutParams(-1, listViewEmptyHeaderHeight));
        this.openListView.addHeaderView(emptyHeaderView);
    }

    /**
     * Row and load-more footer heights used by tryAddEmptyFooterView to estimate the list's
     * content height.
     */
    int listItemHeight;
    int listLoadMoreFooterViewHeight;

    /**
     * Spacer footer; the previous one is removed before a new one is added, so at most one is
     * attached.
     */
    View emptyFooterView;

    private void listviewAddEmptyFooterView(int hight) {
        if (emptyFooterView != null) {
            openListView.removeFooterView(emptyFooterView);
        }
        emptyFooterView = new View(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                hight);
        emptyFooterView.setLayoutParams(layoutParams);
        openListView.addFooterView(emptyFooterView);
    }

    /**
     * Pads the list so that its overflow past the visible area equals the header's full travel.
     * For example, with visible height 600 and 10 rows of 60 plus a 40 px footer, the content is
     * 640 and the overflow is 40, under 140, so a 100 px spacer is added. A list that fits, or
     * that already overflows by the full travel, gets no new spacer, and any earlier spacer stays.
     */
    private void tryAddEmptyFooterView(int dataSize) {
        int listVisiableHeight = getListVisiableHeight();
        int listHeight = listItemHeight * dataSize + listLoadMoreFooterViewHeight;

        if (listHeight > listVisiableHeight) {
            int dvalue = listHeight - listVisiableHeight;
            if (dvalue < -mHeaderMaxTranslationY) {
                listviewAddEmptyFooterView(-mHeaderMaxTranslationY - dvalue);

            }
        }
        isNeedLoadMore();

    }

    /**
     * 获取陌生人电话的数量，并更新UI显示的数量
     */
    private void getStrangerCount() {
        RefuseStraService refusestra = RefuseStraServiceImpl.getInstance(getApplicationContext());
        refusestra.getStrangerCountAsync(watchId).a(AndroidSchedulers.a()).b(new
                HttpSubscriber<Integer>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                        LogUtil.e(TAG, "getStrangerCount fail,code:" + code.code + " " + e);
                    }

                    @Override
                    public void onNext(Integer straCount) {
                        super.onNext(straCount);
                        LogUtil.i(TAG, "getStrangerCount straCount = " + straCount);
                        boolean isDoAnim = count != straCount || count != 0;
                        if (isDoAnim)
                            showNumberAnimation(straCount);
                    }
                });
    }

    /**
     * 网络请求数据可能很多，需要分多次请求
     */
    private void getStrangersFromNet() {
        if (notNeedGetMoreStra) {
            LogUtil.v(TAG, "missedStras = " + missedStras);
            RefuseStraService refusestra = RefuseStraServiceImpl.getInstance(RefuseStraActivity.this);
            int i = 0;
            // Slice bounds come from the local page: page 2 of size 15 covers indexes 15 to 29, or
            // fewer if the buffer ends first.
            for (i = (pageNoForLocal - 1) * pageSizeForLocal; i < pageNoForLocal * pageSizeForLocal && i < missedStras.size(); i++) {
                boolean isNewStranger = RefuseStraHandler.isNewStranger(RefuseStraActivity.this, missedStras.get(i));
                if (isNewStranger)
                    refusestra.addStrangerCall(missedStras.get(i));
            }
            // A slice that ends exactly on the last element also marks the end; for example, with
            // 30 calls, page 2 stops at i = 30.
            if (i >= missedStras.size()) {
                notNeedLoadMoreFromLocal = true;
            }
            LogUtil.v(TAG, "i = " + i + " missedStras.size = " + missedStras
                    .size());
            // Once local data is used up, load-more stays enabled only if the list already has
            // more than 10 rows.
            if (notNeedLoadMoreFromLocal) {
                loadMoreHelper.loadMoreComplete(false);
                if(listAdapter.getCount() > 10){
                    loadMoreHelper.setLoadMoreEnable(true);
                }else{
                    loadMoreHelper.setLoadMoreEnable(false);
                }

            } else {
                loadMoreHelper.setLoadMoreEnable(true);
                loadMoreHelper.loadMoreComplete(true);
            }
            // The page advances even after the end; later calls start past the buffer's end and
            // save nothing.
            pageNoForLocal++;
            return;
        }
        RefuseStraServiceImpl.getInstance(getApplicationContext()).getStrangerList(watchId, pageNoForNet, straListSize).r(new Func1<List<NetStranger>, List<StrangerCall>>() {
            @Override
            public List<StrangerCall> call(List<NetStranger> netStrangers) {
                List<StrangerCall> strangerCalls = new ArrayList<StrangerCall>();
                // A null page ends network paging at once and sends null on, so onNext only
                // advances the page and recurses into the local branch.
                if (netStrangers == null) {
                    strangerCalls = null;
                    setNotNeedGetMoreStra(true);
                } else {
                    for (NetStranger one : netStrangers) {
                        one.setNumber(RefuseStraHandler.replaceBlank(one
                                .getNumber()));
                        strangerCalls.add(RefuseStraHandler.convertToStrangerCall(getApplicationContext(), one));
                    }
                    RefuseStraHandler.sortStrangersByTime(strangerCalls);
                    if (strangerCalls == null || strangerCalls.size() == 0) {
                        setNotNeedGetMoreStra(true);
                    }
                    for (Iterator<StrangerCall> it = strangerCalls.iterator(); it
                            .hasNext(); ) {
                        StrangerCall strangerCall = it.next();
                        if (!RefuseStraHandler.callInThisMonth(strangerCall)) {
                            it.remove();
                            setNotNeedGetMoreStra(true);
                        } else if (!RefuseStraHandler.isNewStranger(getApplicationContext(), strangerCall))
                            it.remove();
                    }
                }


                return strangerCalls;
            }
        }).a(AndroidSchedulers.a()).b(new HttpSubscriber<List<StrangerCall>>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper code) {
                super.onHttpError(e, code);
                // The page number does not advance on failure, so the next load-more retries the
                // same network page.
                loadMoreHelper.loadMoreComplete(true);
                ToastUtil.toastNormal(String.format(ResUtil.getString(R.string.integral_record_failed), code.code), Toast.LENGTH_SHORT);

            }

            @Override
            public void onNext(List<StrangerCall> strangerCalls) {
                super.onNext(strangerCalls);
                if (strangerCalls != null) {
                    missedStras.addAll(strangerCalls);
                }
                // The recursion fetches the following page, or serves the first local slice if a
                // filter above set notNeedGetMoreStra.
                pageNoForNet++;
                getStrangersFromNet();

            }
        });

    }

    /**
     * Animates the saved count first, so the digits appear before the stored calls load.
     */
    private void initViewData() {
        LogUtil.i(TAG, "initViewData");
        showNumberAnimation(count);
        loadData();
    }

    /**
     * Set in initViewSize; the most negative translation headerRl takes.
     */
    int mHeaderMaxTranslationY;


    /**
     * Stores the target as count, then animates from 0 up to it at 50 ms per unit, so 40 takes 2 s
     * and 0 takes none; each value is drawn in the large digits. The animator is reused across
     * calls, and listeners added by earlier calls stay attached until cancelAnim.
     */
    private void showNumberAnimation(int count) {
        this.count = count;
        if (animator == null) {
            animator = new ValueAnimator();
        }
        animator.setIntValues(0, this.count);
        animator.setDuration(this.count * 50);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                showRefuseNumber((int) valueAnimator.getAnimatedValue(), true);
            }
        });
        animator.start();
    }

    /**
     * Draws a value as up to three digit images, in the large set when isMainItem is true and the
     * small set otherwise. Values above 999 show as 999 with both plus marks visible. Every digit
     * view of the chosen set is hidden first, so leading zeros stay hidden: 42 shows 4 in the tens
     * view and 2 in the ones view. A value of 0 leaves all three hidden.
     */
    private void showRefuseNumber(int count, boolean isMainItem) {
        int number = count;
        int maxCount = 999;
        if (number > maxCount) {
            number = maxCount;
            plusLarge.setVisibility(View.VISIBLE);
            plusSmall.setVisibility(View.VISIBLE);
        } else {
            plusLarge.setVisibility(View.GONE);
            plusSmall.setVisibility(View.GONE);
        }
        if (isMainItem) {
            if (numberDecadeIv.getVisibility() != View.GONE)
                numberDecadeIv.setVisibility(View.GONE);
            if (numberHundredIv.getVisibility() != View.GONE)
                numberHundredIv.setVisibility(View.GONE);
            if (numberOneIv.getVisibility() != View.GONE)
                numberOneIv.setVisibility(View.GONE);
        } else {
            if (smallNumberDecadeIv.getVisibility() != View.GONE)
                smallNumberDecadeIv.setVisibility(View.GONE);
            if (smallNumberHundredIv.getVisibility() != View.GONE)
                smallNumberHundredIv.setVisibility(View.GONE);
            if (smallNumberOneIv.getVisibility() != View.GONE)
                smallNumberOneIv.setVisibility(View.GONE);
        }
        // pos 1 is the ones view, 2 the tens and 3 the hundreds; digits are taken from the lowest
        // up by % 10 and / 10.
        int pos = 1;
        while (number != 0) {
            int n = number % 10;
            if (isMainItem) {
                int bitNumberResId = RefuseStraHandler
                        .getLargeNumberPictureResId(n);
                if (pos == 1) {
                    numberOneIv.setVisibility(View.VISIBLE);
                    numberOneIv.setImageResource(bitNumberResId);
                } else if (pos == 2) {
                    numberDecadeIv.setVisibility(View.VISIBLE);
                    numberDecadeIv.setImageResource(bitNumberResId);
                } else if (pos == 3) {
                    numberHundredIv.setVisibility(View.VISIBLE);
                    numberHundredIv.setImageResource(bitNumberResId);
                }
            } else {
                int bitNumberResId = RefuseStraHandler
                        .getSmallNumberPictureResId(n);
                if (pos == 1) {
                    smallNumberOneIv.setVisibility(View.VISIBLE);
                    smallNumberOneIv.setImageResource(bitNumberResId);
                } else if (pos == 2) {
                    smallNumberDecadeIv.setVisibility(View.VISIBLE);
                    smallNumberDecadeIv.setImageResource(bitNumberResId);
                } else if (pos == 3) {
                    smallNumberHundredIv.setVisibility(View.VISIBLE);
                    smallNumberHundredIv.setImageResource(bitNumberResId);
                }
            }
            number = number / 10;
            pos++;
        }
    }

    /**
     * Reads stored calls through getStrangerCallData, then builds the adapter from the result and
     * pads the footer for its size; errors are only printed.
     */
    private void loadData() {
        Observable.a((Object) null).r(new Func1<Object, List<StrangerCall>>() {
            @Override
            public List<StrangerCall> call(Object flag) {
                return getStrangerCallData();
            }
        }).d(Schedulers.e()).a(AndroidSchedulers.a()).b(new Subscriber<List<StrangerCall>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<StrangerCall> strangerCalls) {
                setAdapterData(strangerCalls);
                tryAddEmptyFooterView(listAdapter.getCount());
            }
        });
    }

    /**
     * Marks each stored call of number type 1 with whether its number is among the watch's contact
     * numbers. Calls of another or null type are left as they are, and nothing is marked if either
     * list is null. Returns the query result unchanged, null included.
     */
    private List<StrangerCall> getStrangerCallData() {
        List<StrangerCall> strangerCalls = RefuseStraServiceImpl.getInstance(
                getApplicationContext()).queryStrangerCall(watchId);

        List<String> numbers = ContactServiceImpl.getInstance(getApplicationContext()).getAllNumberWithOutApplyFromDb(watchId);
        if(strangerCalls != null &&  numbers !=null ){

            for (StrangerCall call : strangerCalls){

                if(call.getNumberType() != null && call.getNumberType() == 1){

                    if(numbers.contains(call.getNumber())){
                        LogUtil.d(TAG,"getStrangerCallData short number = "+call.getNumber());
                        call.setHadAddedShortNumber(true);
                    }else {
                        call.setHadAddedShortNumber(false);
                    }
                }
            }
        }
        LogUtil.d(TAG, "getStrangerCallData numbers = " + numbers);
        LogUtil.d(TAG, "getStrangerCallData strangerCall form DB = " + strangerCalls);

        return strangerCalls;
    }

    /**
     * dealData(watchId) runs before each rebuild. A null or empty list shows the empty layout, and
     * the new adapter replaces the old one, dropping rows that dealNewData appended to it.
     */
    private void setAdapterData(List<StrangerCall> strangerCalls) {
        RefuseStraServiceImpl.getInstance(getApplicationContext())
                .dealData(watchId);
        if (strangerCalls == null || strangerCalls.size() == 0) {
            isEmpty = true;
            dealEmptyLayout(true);
        } else {
            isEmpty = false;
            dealEmptyLayout(false);
        }
        refreshSwitchButtonUI(isOpen, isEmpty);
        listAdapter = new RefuseStraAdapter(this, strangerCalls);
        openListView.setAdapter(listAdapter);

    }

    /**
     * Screen height minus the status bar, title bar, banner, title text and switch bar; for
     * example 1920 - 72 - 144 - 400 - 96 - 160 = 1048.
     */
    private int getListVisiableHeight() {
        return screenHeight - statusBarHeight - titleHeight - headerViewHeight - titleTextHeight - switchHeight;
    }


    /**
     * Creates rotateAnim if initData skipped it, then restarts it on every call. isOpen chooses
     * the list layout or the closed layout, and the switch bar is refreshed in both cases.
     */
    private void setSwitchButton() {
        LogUtil.i(TAG, "setSwitchButton");
        if (rotateAnim == null) {
            setAnimationForHeader();
        }
        rotateIv.startAnimation(rotateAnim);
        if (isOpen) {
            closeLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);
            refreshSwitchButtonUI(isOpen, isEmpty);
        } else {
            openLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
            refreshSwitchButtonUI(isOpen, isEmpty);
        }
    }

    /**
     * Empty shows the tip and the header image, hides the list and the count digits, and disables
     * pull refresh. Non-empty reverses that and also cancels headerIv's own animation; the header
     * text changes to match.
     */
    private void dealEmptyLayout(boolean isEmpty) {
        LogUtil.i(TAG, "dealEmptyLayout =" + isEmpty);
        if (isEmpty) {
            openListView.setVisibility(View.GONE);
            emptyRelativeLayout.setVisibility(View.VISIBLE);

            straLoadMoreContainer.setPullToRefreshEnable(false);
            headerIv.setVisibility(View.VISIBLE);
            numberLl.setVisibility(View.GONE);
            countQuantifierTv.setVisibility(View.GONE);
            headerTv.setText(ResUtil.getString(R.string.refuse_stra_intercepting));
        } else {
            openListView.setVisibility(View.VISIBLE);
            emptyRelativeLayout.setVisibility(View.GONE);

            straLoadMoreContainer.setPullToRefreshEnable(true);
            headerIv.setVisibility(View.GONE);
            headerIv.cancelAnim();
            numberLl.setVisibility(View.VISIBLE);
            countQuantifierTv.setVisibility(View.VISIBLE);
            headerTv.setText(ResUtil.getString(R.string.refuse_stra_had_intercepted));

        }
    }

    /**
     * When on, the button offers closing on a red background, with a white bar if the list is
     * empty and the function colour otherwise; the divider shows in both cases. When off, the
     * button offers opening on blue, with a white bar and no divider.
     */
    private void refreshSwitchButtonUI(boolean isOpen, boolean isEmpty) {
        LogUtil.i(TAG, "refreshSwitchButtonUI  =" + isOpen + "--=" + isEmpty);
        if (isOpen) {
            switchButton.setText(R.string.refuse_stra_close);
            switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            if (isEmpty) {
                rlFunc.setBackgroundColor(Color.WHITE);
                viewSwitchDivider.setVisibility(View.VISIBLE);
            } else {
                rlFunc.setBackgroundColor(getResources().getColor(R.color.color_func_button));
                viewSwitchDivider.setVisibility(View.VISIBLE);
            }
        } else {
            switchButton.setText(R.string.refuse_stra_open);
            rlFunc.setBackgroundColor(Color.WHITE);
            viewSwitchDivider.setVisibility(View.GONE);
            switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        }
    }

    /**
     * The three ids get debounced listeners from the view binder, which all land here.
     */
    @OnClick({R.id.rl_normal_hint, R.id.refuse_stra_switch_btn, R.id.iv_titleBarView_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.refuse_stra_switch_btn:
                changeSwitch();
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.rl_normal_hint:
                rl_normal_hint.setVisibility(View.INVISIBLE);
                break;
            default:
                LogUtil.i(TAG, "invalid click");
                break;
        }
    }

    /**
     * Acts only on changes for this watch that carry a switch value. It rereads the current
     * account from StateManager instead of using watchAccount's own value, and turning the switch
     * on replays the count animation.
     */
    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d(TAG, "watchAccount change");
        if (watchAccount.getWatchId() == null) {
            LogUtil.d(TAG, "watchId is null");
            return;
        } else {
            if (!watchAccount.getWatchId().equals(watchId)) {
                LogUtil.i(TAG, "非当前表的数据变化");
                return;
            }
        }
        if (watchAccount.getRefuseStrangerSwitch() != null) {
            accountInfo = StateManager.getStateManager().getCurrentWatch(
                    RefuseStraActivity.this);
            if (accountInfo != null) {
                isOpen = !BabyInfoDataConvertUtils.JudgeChecked(accountInfo
                        .getRefuseStrangerSwitch());
                LogUtil.i(TAG, "dealDataChange isOpen = " + isOpen);

                setSwitchButton();
                if (isOpen) {
                    showNumberAnimation(count);
                }
            }

        }
    }

    /**
     * Builds the update to save by flipping the switch: 1 becomes 0, and anything else, 0 or null,
     * becomes 1. It reports the switch event with the new value and returns null when accountInfo
     * is null.
     */
    @Override
    protected WatchAccount getParam() {
        WatchAccount rt = null;
        if (accountInfo != null) {
            rt = new WatchAccount();
            rt.setWatchId(accountInfo.getWatchId());
            // getRefuseStrangerSwitch() can be null, as dealDataChange checks; null counts as off.
            if (Integer.valueOf(1).equals(accountInfo.getRefuseStrangerSwitch())) {
                rt.setRefuseStrangerSwitch(0);
            } else {
                rt.setRefuseStrangerSwitch(1);
            }
            WatchSetBeh.switchEvent(this,
                    R.id.refuse_stra_switch_btn,
                    rt.getRefuseStrangerSwitch());
        }
        return rt;
    }


    /**
     * Shows the hint row with a pop-in and lets the next status callback set its text and colours.
     */
    @Override
    protected void saveSuccess() {
        rl_normal_hint.setVisibility(View.VISIBLE);
        sizeChangeAnimation();
        setFirstTime(true);
    }

    private void sizeChangeAnimation() {
        // Grows from nothing to full size around the horizontal center and bottom edge (pivot 0.5,
        // 1.0); the overshoot interpolator briefly passes full size, over 600 ms.
        Animation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnim.setInterpolator(new OvershootInterpolator());
        scaleAnim.setDuration(600);
        rl_normal_hint.startAnimation(scaleAnim);
    }

    /**
     * When true, the next onlineStatusChanged rewrites the hint row and clears the flag, so each
     * set allows one rewrite. It is set by initData, onResume and saveSuccess.
     */
    private boolean firstTime;

    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    // 在线状态.
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        // Priority is account offline (3), then low power (2), then normal (0). watchAppException
        // is recorded on every call, but the hint text and images change only while firstTime is
        // set. netStatus is not read here.
        @Override
        public void onlineStatusChanged(boolean netStatus, boolean accountStatus, boolean lowPower) {
            if(!accountStatus){
                watchAppException = 3;
                if (getFirstTime()) {
                    hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                }
            }else if(lowPower){
                watchAppException = 2;
                if (getFirstTime()) {
                    hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                }
            }else {
                watchAppException = 0;
                if (getFirstTime()) {
                    hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
                    rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                    rl_module_hint.setBackgroundResource(R.drawable.message_bg_blue);
                    setFirstTime(false);
                }
            }
        }
    };



    /**
     * 开启在线状态提示
     */
    private void startOnLineTip() {
        // Uses the accountInfo that initData loaded, so it must run after initData; the offline
        // and low-power texts match the ones the listener writes into the hint.
        Resources resources = getResources();
        String netWorkFailStr = resources.getString(R.string.alert_net_work_error);
        String offLineFailStr = resources
                .getString(R.string.alert_third_status_watch_no_internet);
        String lowPowerStr = resources
                .getString(R.string.alert_third_status_watch_low_power);
        String setSuccessStr = resources
                .getString(R.string.alert_third_status_watch_set_success);
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(netWorkFailStr);
        onlineAlertViewController.setWatchOfflineAlertText(offLineFailStr);
        onlineAlertViewController.setLowPowerAlertText(lowPowerStr);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }


    private void dealWithThreeStatus() {

        if (watchAppException == 3) {
            hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));

        } else if (watchAppException == 2) {

            hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
        } else if (watchAppException == 1) {

            hint_tv.setText(getString(R.string.alert_net_work_error));
        } else {

            hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEventBusData(ContactEventBusData contactEventBusData){

        // Runs on the main thread; only type 17 is handled and anything else is logged.
        switch (contactEventBusData.getType()) {

            // 添加拒接短号成功
            case 17 :

                dealShortNumberAddSuccess((AddRefuseShortData) contactEventBusData.getData());
                break;
            default:
                LogUtil.i(TAG, "undefined type");
                break;
        }
    }

    /**
     * Ignores null data, a blank watch id or number, another watch, or a missing adapter.
     * Otherwise it marks the adapter rows with that number as added and redraws the list.
     */
    private void dealShortNumberAddSuccess(AddRefuseShortData addRefuseShortData){
        //添加短号成功 更新UI
        if(addRefuseShortData != null
                && !TextUtils.isEmpty(addRefuseShortData.getWatchId())
                && !TextUtils.isEmpty(addRefuseShortData.getShortNumber())
                && addRefuseShortData.getWatchId().equals(watchId)
                && listAdapter != null){

            listAdapter.updateDataByNumber(addRefuseShortData.getShortNumber(),true);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 接受不同EventBus事件
     *
     * @param eventBusData 事件源
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventBusData) {
        // For type 9, gathers every long and short number of this watch's contacts, then the
        // distinct numbers of type-1 rows in the list. Each row number found among the contacts is
        // marked through dealShortNumberAddSuccess. A map without this watch, or with no contacts
        // for it, changes nothing.
        int type = eventBusData.getType();
        LogUtil.v(TAG, "UPDATE_CONTACTS_SUCCESS event" + eventBusData);
        switch (type) {
            // 联系人更新成功
            case 9: {
                Map<String,List<DbContact>> dataMap = (Map<String,List<DbContact>>) eventBusData.getData();
                if(!dataMap.containsKey(watchId)){
                    return;
                }
                List<DbContact> dbContacts = dataMap.get(watchId);
                if(!(dbContacts == null || dbContacts.isEmpty())){
                    List<String> dbNumList = new ArrayList<>();
                    List<String> adapterShortNumList = new ArrayList<>();
                    for(DbContact dbContact : dbContacts){
                        if(dbContact.getLongNumber() != null){
                            dbNumList.add(dbContact.getLongNumber());
                        }
                        if(dbContact.getShortNumber() != null){
                            dbNumList.add(dbContact.getShortNumber());
                        }

                    }

                    // A null type never equals 1 here, so rows without a type are left out.
                    for(int i =0;i<listAdapter.getCount();i++){
                        StrangerCall adapterStrangeCall = listAdapter.getItem(i);
                        // A row whose type is null is skipped.
                        if(!adapterShortNumList.contains(adapterStrangeCall.getNumber()) && Integer.valueOf(1).equals(adapterStrangeCall.getNumberType())){
                            adapterShortNumList.add(adapterStrangeCall.getNumber());
                        }
                    }
                    for(String adapterShortNumber: adapterShortNumList){
                        if(dbNumList.contains(adapterShortNumber)){
                            AddRefuseShortData addRefuseShortData = new AddRefuseShortData();
                            addRefuseShortData.setWatchId(watchId);
                            addRefuseShortData.setShortNumber(adapterShortNumber);
                            dealShortNumberAddSuccess(addRefuseShortData);
                        }
                    }
                    LogUtil.v(TAG, "UPDATE_CONTACTS_SUCCESS dbNumList:" + dbNumList);
                    LogUtil.v(TAG,"UPDATE_CONTACTS_SUCCESS adapterShortNumList:"+adapterShortNumList);
                }

                break;
            }
            default:
                LogUtil.i(TAG, "undefined type");
                break;
        }
    }

}
