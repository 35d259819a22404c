/*
 * Shows the current watch's guard entries in a list under a header that reports their state, and
 * lets the user add, edit, toggle and inspect them. Local data is drawn first; loadHolidayGuards
 * then replaces it with server data, and any missing addresses are filled by reverse geocoding.
 * Those lookups finish through addGuardInfo, which uses count, size and pendingGuardInfos to
 * decide when the list is complete. Every load ends in refreshView, which picks a banner from
 * lossSwitch, onlineState and whether any guard is on, sorts guardInfos, rebinds the adapter and
 * updates the status text. List scrolling slides the banner and shrinks the header icons toward a
 * smaller logo view.
 */
package com.brirevan.holiday.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.holidayguard.HolidayGuardApi;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardSet;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.component.api.holidayguard.event.HomePageEvent;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.system.AppConstantApi;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.holiday.R;
import com.brirevan.holiday.adapter.HolidayGuardAdapter;
import com.brirevan.holiday.behavior.HolidayGuardBeh;
import com.brirevan.holiday.event.HolidayGuardEvent;
import com.brirevan.holiday.helper.HolidayGuardHelper;
import com.brirevan.holiday.service.HolidayGuardService;
import com.brirevan.holiday.service.impl.HolidayGuardServiceImpl;
import com.brirevan.holiday.view.HolidayGuardListView;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 节假日保护主界面
 */
public class HolidayGuardMainActivity extends BaseActivity {

    /**
     * Used both as the log tag and as the tag registered with ActivityUtil while the screen is in
     * the foreground.
     */
    public static final String TAG = "HolidayGuardMainActivity";   //tag
    private ImageView addImage;
    private TitleBarView titleBarView;  //标题栏
    private ImageView statusIcon;       //保护图标
    private RelativeLayout ringAnimLayout;   //动画布局
    private ImageView outerRingImage;   //外圈动画
    private RelativeLayout nullLayout;  //空布局
    private BannerView statusBanner;    //banner图
    private BannerView thirdStatusBanner;   //三种状态误按banner图
    private TextView statusContentText; //保护描述文字
    private View emptyView; //空白View
    private TextView neverUseText;   //从未使用提示
    private TextView bannerHeadText;  //Banner文字描述
    private TextView bannerContentText; //banner内容文字描述
    private TextView noticeText;    //三种状态主提示文字描述
    private ImageView thirdStatusIcon;  //三种状态误按图标
    private TextView noticeText2;    //三种状态次提示文字描述
    private ImageView centerAnimImage;    //中心图标
    private NetStaView netStaView;
    private BottomStatusView bottomStatusView;  //底部文案提示

    private String name;                 //儿童名称
    /**
     * Read from the "showHint" extra in onNewIntent. While it is 1, a failed server load falls
     * back to a local reload.
     */
    private int hintType = 0;
    /**
     * Last header scroll distance computed in onScroll. It is in pixels and is zero or more.
     */
    private int scrollY;
    /**
     * Guard status sent by the most recent toggleGuard call, where 0 means off and 1 means on. The
     * server callbacks read it to choose which event code to record.
     */
    private int pendingGuardStatus = 0;
    /**
     * Lowest translation the banner may reach. It equals minus the background height plus the
     * leave height. For example, 300 px and 100 px give -200.
     */
    private int mMinHeaderTranslation;
    /**
     * Type1 of the first entry after sorting. It selects the centre image and the status sentence.
     * It keeps its previous value when the list is empty or that entry has no type1.
     */
    private int guardType;
    /**
     * Read from the account once, in init. When it is 1 and any guard is on, refreshView shows the
     * lost-lock banner instead of the normal header.
     */
    private int lossSwitch;
    /**
     * 0 means normal, 1 a phone network problem, 2 the watch offline and 3 the watch on low power.
     * The online status listener sets it, and refreshView reads it.
     */
    private int onlineState;
    /**
     * Entries currently shown. Several load paths replace this reference, which is why refreshView
     * hands the adapter the current list every time.
     */
    private List<HolidayGuardInfo> guardInfos = new ArrayList<HolidayGuardInfo>();
    /**
     * Collects entries while address lookups are still running. Its contents move into guardInfos
     * once count reaches size.
     */
    private List<HolidayGuardInfo> pendingGuardInfos = new ArrayList<HolidayGuardInfo>();   //临时数据
    /**
     * Warnings from the last load. They are passed as JSON to the record list screen.
     */
    private List<HolidayGuardWarn> warns = new ArrayList<HolidayGuardWarn>();
    private HolidayGuardAdapter adapter;
    private WatchAccount account;
    /**
     * Limit on the number of entries. A non-zero saved preference replaces the default of 4 in
     * init, and a valid server value replaces it again in fetchMaxNumber.
     */
    private int maxNumber = 4;
    /**
     * Null when no current watch account exists.
     */
    private String watchId;             //当前手表Id
    private HolidayGuardListView listView;      //情景模式列表
    private SharedTool sharedTool;
    private HolidayGuardHelper helper;
    /**
     * Reused by applyScrollTransform on every scroll event, so no new rectangle is made per frame.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    private AccelerateDecelerateInterpolator mSmoothInterpolator;   //scroll动画
    private OnlineStaController onlineStaController;    //在线状态控制类
    private Subscription subscription;              //任务
    /**
     * Number of completions seen by addGuardInfo since the last server load.
     */
    private int count = 0;
    /**
     * Number of completions expected. It is twice the entry count, because each entry reports once
     * for each of its two address slots.
     */
    private int size = 0;
    /**
     * Infinite rotation of the outer ring. It is cancelled before each restart and in onDestroy.
     */
    AnimatorSet animatorSet;

    /**
     * 数据库观察者
     */
    private DaoListener daoListener = new DaoListener() {
        // Applies account changes only when the changed object is a WatchAccount for the watch
        // shown here. Other objects and other watches are ignored.
        @Override
        public void onDataChanged(Object o) {
            if (!(o instanceof WatchAccount)) {
                return;
            }

            LogUtil.d("收到数据变更通知");
            WatchAccount watchAccount = (WatchAccount) o;
            if (watchAccount.getWatchId() != null && watchId.equals(watchAccount.getWatchId())) {
                dealDataChange(watchAccount);
            }
        }
    };

    /**
     * 网络状态监听
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener =
        new OnlineStaController.OnlineStatusChangeListener() {
            // Checks conditions in priority order: phone network problem, then watch low power,
            // then watch offline, else normal. The network and offline cases count only while the
            // phone reports a connection. Every branch schedules a local reload after 100 ms, so
            // refreshView picks up the new onlineState.
            @Override
            public void onlineStatusChanged(AppStatus stateVo, WatchStatus bindState) {
                if (!stateVo.isNetNormal() && NetworkUtil.isConnectToNet(HolidayGuardMainActivity.this)) {
                    //手机网络异常
                    onlineState = 1;
                    reloadLocalDataDelayed();
                } else if (bindState.isWatchLowPowerNotNet()) {
                    //手表低电
                    onlineState = 3;
                    reloadLocalDataDelayed();
                } else if (!bindState.isWatchOnLine() && NetworkUtil.isConnectToNet(HolidayGuardMainActivity.this)) {
                    //手表离线
                    onlineState = 2;
                    reloadLocalDataDelayed();
                } else {
                    onlineState = 0;
                    reloadLocalDataDelayed();
                }
            }
        };

    /**
     * Action keys: 2 opens the edit screen for the entry, 3 opens its record list together with
     * the current warnings, and 4 or 5 open the map for message slot 1 or 2. The guard set is
     * converted before the switch, even for keys that do not use it.
     */
    private HolidayGuardAdapter.MyClickListener clickListener = new HolidayGuardAdapter.MyClickListener() {
        @Override
        public void onItemAction(int actionKey, String infoId, View itemView) {
            HolidayGuardSet guardSet = findGuardSet(infoId);
            switch (actionKey) {
                //进入编辑界面
                case 2:
                    Intent intent = new Intent(HolidayGuardMainActivity.this, HolidayGuardSettingActivity.class);
                    intent.putExtra("holidayGuardSet", HolidayGuardHelper.guardSetToJson(guardSet));
                    intent.putExtra("openType", 2);
                    intent.putExtra("CurrentWatchId", watchId);
                    startActivity(intent);
                    break;
                //进入保护记录列表
                case 3:
                    Intent listIntent = new Intent(HolidayGuardMainActivity.this, HolidayGuardListActivity.class);
                    listIntent.putExtra("holidayGuardSet", HolidayGuardHelper.guardSetToJson(guardSet));
                    listIntent.putExtra("hgWarnsList", HolidayGuardHelper.warnsToJson(warns));
                    listIntent.putExtra("CurrentWatchId", watchId);
                    startActivity(listIntent);
                    break;
                //查看消息地址1
                case 4:
                    HolidayGuardInfo guardInfo1 = findGuardInfo(infoId);
                    openMsgAddress(guardInfo1, 1);
                    break;
                //查看消息地址2
                case 5:
                    HolidayGuardInfo guardInfo2 = findGuardInfo(infoId);
                    openMsgAddress(guardInfo2, 2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the action key and entry id from the button's tags. The clickType tag must hold an
     * Integer and the clickPosition tag a String, or the casts fail.
     */
    private HolidayGuardAdapter.CheckedChangeListener checkedChangeListener
            = new HolidayGuardAdapter.CheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int actionKey = (int) buttonView.getTag(R.id.clickType);
            String infoId = (String) buttonView.getTag(R.id.clickPosition);
            onItemCheckedChange(actionKey, infoId, buttonView);
        }

        @Override
        public void onItemCheckedChange(int actionKey, String infoId, View view) {
            // Only key 1, the guard on/off switch, is handled. Other keys are ignored.
            switch (actionKey) {
                //保护开关切换
                case 1:
                    toggleGuard(infoId);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Order matters here. Views are bound before listeners and init are set up. init creates the
     * helper and adapter that initView's scroll listener and initData's refreshView use. The
     * online controller is created last, still before onResume uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_guard_main);
        bindView();     //绑定控件
        setClickListeners();    //绑定监听事件
        EventBus.getDefault().register(this);      //注册EventBus
        DaoObserver.regist(daoListener);          //注册数据库观察者
        // Must run before initView and initData. It sets watchId, name, lossSwitch, helper,
        // adapter and maxNumber, and the later calls read all of them.
        init();         //初始化
        initView();     //初始化View
        initData();     //初始化数据
        fetchMaxNumber();   //获取到当前最大的保护数
        initOnlineStatus(); //监听网络变化
    }

    /**
     * Back on the title bar closes the screen. The add button opens the setup screen unless the
     * limit is reached. Tapping the bottom hint hides it.
     */
    private void setClickListeners() {
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before the limit check, so it is logged even when the add
                // is refused.
                HolidayGuardBeh.recordEvent(HolidayGuardMainActivity.this, 1);
                // The limit is reached when the entry count is at or above maxNumber. For example,
                // 4 entries with maxNumber 4 show a toast built as first string, then 4, then
                // second string. With 3 entries the setup screen opens with openType 1.
                if (guardInfos != null && (guardInfos.size() == maxNumber||guardInfos.size() > maxNumber)) {
                    ToastUtil.toastNormal(getString(R.string.holiday_guard_max_number1) + maxNumber + getString(R.string.holiday_guard_max_number2), 0);
                } else {
                    Intent intent = new Intent(HolidayGuardMainActivity.this, HolidayGuardSettingActivity.class);
                    intent.putExtra("openType", 1);
                    intent.putExtra("CurrentWatchId", watchId);
                    startActivity(intent);
                }
            }
        });
        bottomStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomStatusView.hideAnimation();
            }
        });
    }

    /**
     * Every view field used later is looked up here, so this must run before any other setup step.
     */
    private void bindView() {
        listView = findViewById(R.id.hg_guard_record_listview);
        addImage = findViewById(R.id.holiday_guard_add_image);
        statusIcon = (ImageView) findViewById(R.id.img_hg_status_icon);
        outerRingImage = (ImageView) findViewById(R.id.hg_outer_ring_animation);
        ringAnimLayout = (RelativeLayout) findViewById(R.id.hg_ring_anime);
        emptyView = findViewById(R.id.view_empty);
        nullLayout = (RelativeLayout) findViewById(R.id.hg_null);
        statusContentText = (TextView) findViewById(R.id.txt_hg_status_content);
        neverUseText = (TextView) findViewById(R.id.txt_never_use);
        statusBanner = (BannerView) findViewById(R.id.hg_status_bg);
        thirdStatusBanner = (BannerView) findViewById(R.id.rl_hg_third_status);
        bannerHeadText = (TextView) findViewById(R.id.tv_banner_head);
        bannerContentText = (TextView) findViewById(R.id.tv_banner_content);
        noticeText = (TextView) findViewById(R.id.hg_third_status_notice_tv);
        noticeText2 = (TextView) findViewById(R.id.hg_third_status_notice_tv2);
        centerAnimImage = (ImageView) findViewById(R.id.hg_center_animation);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        thirdStatusIcon = (ImageView) findViewById(R.id.hg_third_status_icon_iv);
        netStaView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_holidayGuard_top);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the online status indicator on each return to the foreground. The activity tag
        // set here is cleared again in onPause.
        onlineStaController.showOnlineStatus();
        ActivityUtil.setCurrentActivityTag(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }

    /**
     * Detaches everything this screen registered: the status displayer and listener, EventBus, the
     * database observer, the pending reload timer, the ring animation and the bottom hint view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        EventBus.getDefault().unregister(this);
        DaoObserver.unRegist(daoListener);
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (animatorSet != null) {
            // Listeners are removed before cancel, so no end callback runs on a screen that is
            // being destroyed.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        if (null != bottomStatusView) {
            bottomStatusView.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that getIntent on the next line returns the new intent instead of
        // the one that started the screen.
        setIntent(intent);
        hintType = getIntent().getIntExtra("showHint", 0);
        // With showHint 1, the bottom hint appears after 500 ms and the list reloads from the
        // server. Any other value only updates hintType.
        if (hintType == 1) {
            bottomStatusView.showAnimationDelayTime(500);
            loadHolidayGuards();

        }
    }

    /**
     * Only the account reference is replaced. name, lossSwitch and watchId keep the values init
     * read.
     */
    private void dealDataChange(WatchAccount watchAccount) {
        account = watchAccount;
    }

    //初始化
    private void init() {
        // Without a current account, the default child name is used, watchId stays null and
        // lossSwitch stays 0.
        account = AccountInfoApi.getCurrentWatch(this);
        if (account != null) {
            name = account.getName();
            lossSwitch = account.getLossSwitch();
            watchId = account.getWatchId();
        } else {
            name = getString(R.string.baby_info_defaut_name);
        }
        helper = new HolidayGuardHelper(this);
        sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());
        //初始化listview adapter
        adapter = new HolidayGuardAdapter(this, guardInfos,
                clickListener, checkedChangeListener, lossSwitch);
        // 读取本地最大数
        if (sharedTool.getInt("holiday_guard_max_number") != 0) {
            maxNumber = sharedTool.getInt("holiday_guard_max_number");
        }
    }

    //UI初始化
    private void initView() {
        // Screens strictly between 480 and 960 px wide, or at 160 dpi, get a spacer of 15% of the
        // screen height; all others get 10%. For example, 720 x 1280 gives 192 px, and 1080 x 1920
        // gives 192 px as well (10% of 1920).
        if ((AndroidUtil.getScreenWidth(this) > 480 && AndroidUtil.getScreenWidth(this) < 960) || AndroidUtil.getDensityDpi(this) == 160) {
            emptyView.getLayoutParams().height = (int) (AndroidUtil.getScreenHeight(this) * 0.15F);
        } else {
            emptyView.getLayoutParams().height = (int) (AndroidUtil.getScreenHeight(this) * 0.1F);
        }
        titleBarView.setTitleBarViewTitle(FunSupportUtil.getHolidayTitleResId(account));
        mSmoothInterpolator = new AccelerateDecelerateInterpolator();
        // The header can move up by the background height less the part that stays visible.
        mMinHeaderTranslation = -getResources().getDimensionPixelSize(R.dimen.holiday_guard_bg_height) + getResources()
                .getDimensionPixelSize(R.dimen.holiday_guard_leave_height);
        loadImage(R.drawable.vacation_open2, statusIcon);
        loadImage(R.drawable.vacation_open2, centerAnimImage);
        loadImage(R.drawable.shool_turn_rotate, outerRingImage);
        setScrollListener();  //监听滚动
        // The bottom hint stays hidden until onNewIntent or a successful toggle animates it in.
        bottomStatusView.setVisibility(View.INVISIBLE);
    }

    //数据初始化
    private void initData() {
        // Local data is drawn first so the screen is filled before the server replies. The server
        // load then replaces it.
        loadLocalData(0);      //读取本地数据
        loadHolidayGuards();
    }

    /**
     * 从服务器获取保护列表全量数据
     */
    private void loadHolidayGuards() {
        // On success, entries are rebuilt from the server sets and warnings, and their state is
        // saved. Each entry then reports twice: once per address slot, either after a reverse
        // geocode or at once when the address is present or the latitude is null.
        HolidayGuardServiceImpl.getInstance(getApplicationContext())
                .getHolidayGuardsByWatchIdAsync(watchId,
                    new HolidayGuardService.OnGetHolidayGuardsByWatchIdListener() {
                        @Override
                        public void onSuccess(List<HolidayGuardSet> holidayGuardSets,
                                List<HolidayGuardWarn> holidayGuardWarns) {
                            //当访问云端成功时再更新数据
                            guardInfos = helper.buildGuardInfos(holidayGuardSets, holidayGuardWarns);
                            helper.saveGuardSetsState(holidayGuardSets, watchId);
                            // Each entry produces two completions. For example, 3 entries give
                            // size 6, and addGuardInfo refreshes the view on the sixth. An empty
                            // result leaves size 0, the loop does nothing, and the refreshView
                            // call below draws the empty state.
                            size = guardInfos.size() + guardInfos.size();
                            count = 0;
                            for (HolidayGuardInfo guardInfo : guardInfos) {
                                if (TextUtils.isEmpty(guardInfo.getAddress1()) && guardInfo.getLatitude1() != null) {
                                    fetchAddress(guardInfo, 1);
                                } else {
                                    addGuardInfo(guardInfo);
                                }
                                if (TextUtils.isEmpty(guardInfo.getAddress2()) && guardInfo.getLatitude2() != null) {
                                    fetchAddress(guardInfo, 2);
                                } else {
                                    addGuardInfo(guardInfo);
                                }
                            }

                            // Warnings and the home page status update at once; they do not wait
                            // for address lookups.
                            warns = holidayGuardWarns;
                            updateHomePageStatus();
                            refreshView();
                        }

                        @Override
                        public void onFail(CodeWapper codeWapper) {
                            // When hintType is not 1, the local data drawn by initData stays on
                            // screen unchanged.
                            if (codeWapper != null) {
                                LogUtil.e("--errorCode-->" + codeWapper.code);
                            }
                            if (hintType == 1) {
                                loadLocalData(0);
                            }
                        }
                    });
    }

    /**
     * 通过接口获取儿童保护模式最大数量（成功后将最大值存入sharedreferences中）
     */
    private void fetchMaxNumber() {
        // Fetches the "holidayGuardMaxSize" constant and handles the reply on the main thread. A
        // usable value updates maxNumber and is stored for the next launch.
        AppConstantApi.getAppConstantData(this, "holidayGuardMaxSize")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        saveMaxNumber((AppConstantData) o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d("----getMaxNumber---fail---->" + codeWapper.code);
                    }

                    // Skips null, empty and literal "null" values. Any other value must parse as
                    // an int, or Integer.parseInt throws.
                    public void saveMaxNumber(AppConstantData appConstantData) {
                        super.onNext(appConstantData);
                        if (appConstantData != null && appConstantData.getV() != null && !TextUtils
                                .isEmpty(appConstantData.getV())
                                && !"null".equals(appConstantData.getV())) {
                            maxNumber = Integer.parseInt(appConstantData.getV());
                            sharedTool.saveInt("holiday_guard_max_number", maxNumber);
                        }
                    }
                });
    }

    /**
     * 从本地数据库获取情景模式列表和当天情景模式保护记录
     * 当网络状态变化不需要重新访问网络时，调用此方法更新页面
     * 当访问网络成功后更新或删除本地数据库中的情景模式信息
     *
     * @param type 0不需要更新数据库，1需要更新数据库
     */
    private void loadLocalData(final int type) {
        // Reads the local entries and today's records synchronously on the calling thread, then
        // fills the entries with those records. With type 1, the state of the raw local entries is
        // also saved through the helper.
        HolidayGuardService hlService = HolidayGuardServiceImpl.getInstance(getApplicationContext());
        List<HolidayGuardInfo> saveInfoList = hlService.searchLocalHolidayGuards(watchId);
        List<HolidayGuardWarn> todayWarns = hlService.searchTodayHgRecord(watchId);
        guardInfos = helper.fillGuardInfos(saveInfoList, todayWarns);
        warns = todayWarns;
        if (type == 1) {
            helper.saveGuardInfosState(saveInfoList, watchId);
        }
        refreshView();
    }

    //根据guardInfos是否为空，更新页面
    private void refreshView() {
        // Chooses one of five header states in order. No entries shows the default banner and the
        // empty layout. No guard on shows the default banner. Loss switch on shows the lost-lock
        // banner. A connection problem while the first entry is guarding shows the warning banner.
        // Otherwise the active banner is shown.
        if (guardInfos == null || guardInfos.size() == 0) {
            statusBanner.setVisibility(View.VISIBLE);
            thirdStatusBanner.setVisibility(View.GONE);
            statusBanner.setBannerImageResource(R.drawable.vacation_default_banner);
            bannerHeadText.setVisibility(View.VISIBLE);
            if (!"en".equals(SystemLanguageUtil.getFinalLanguage(this))) {
                // 如果是英语，则不显示banner内容文字描述
                bannerContentText.setVisibility(View.VISIBLE);
            }
            statusIcon.setVisibility(View.INVISIBLE);
            statusContentText.setVisibility(View.GONE);
            ringAnimLayout.setVisibility(View.INVISIBLE);
            nullLayout.setVisibility(View.VISIBLE);
        } else if (!HolidayGuardHelper.hasGuardOn(guardInfos)) {
            statusBanner.setVisibility(View.VISIBLE);
            statusBanner.setBannerImageResource(R.drawable.vacation_default_banner);
            bannerHeadText.setVisibility(View.VISIBLE);
            if (!"en".equals(SystemLanguageUtil.getFinalLanguage(this))) {
                // 如果是英语，则不显示banner内容文字描述
                bannerContentText.setVisibility(View.VISIBLE);
            }
            thirdStatusBanner.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            statusContentText.setVisibility(View.GONE);
            ringAnimLayout.setVisibility(View.GONE);
            nullLayout.setVisibility(View.GONE);
        } else if (lossSwitch == 1 && HolidayGuardHelper.hasGuardOn(guardInfos)) {
            statusBanner.setVisibility(View.GONE);
            nullLayout.setVisibility(View.GONE);
            thirdStatusBanner.setVisibility(View.VISIBLE);
            thirdStatusIcon.setBackgroundResource(R.drawable.ic_lost_lock_no);
            String secondNoticeText = getString(R.string.holiday_lost_content) + name;
            noticeText2.setText(secondNoticeText);
            noticeText.setText(R.string.holiday_lost_title);
        } else if (onlineState != 0 && isInGuarding()) {
            statusBanner.setVisibility(View.GONE);
            nullLayout.setVisibility(View.GONE);
            thirdStatusBanner.setVisibility(View.VISIBLE);
            String firstNoticeText;
            // 1 uses the phone network icon and text, and 2 the watch offline icon and text. Any
            // other non-zero value, in practice 3, uses the low-power icon, and its first line
            // omits the child's name.
            if (onlineState == 1) {
                // no internet
                thirdStatusIcon.setBackgroundResource(R.drawable.sg_hg_no_internet);
                firstNoticeText = getString(R.string.alert_net_work_error_banner) + name;
                noticeText2.setText(R.string.alert_sg_connect_internet);
            } else if (onlineState == 2) {
                thirdStatusIcon.setBackgroundResource(R.drawable.sg_hg_watch_no_internet);
                firstNoticeText = getString(R.string.alert_sg_watch_no_internet) + name;
                noticeText2.setText(R.string.alert_sg_watch_connect_internet);
            } else {
                // low battery, not able to connect to internet
                thirdStatusIcon.setBackgroundResource(R.drawable.sg_hg_low_power);
                firstNoticeText = getString(R.string.alert_sg_low_power);
                noticeText2.setText(R.string.alert_sg_low_power2);
            }
            noticeText.setText(firstNoticeText);
        } else {
            statusBanner.setVisibility(View.VISIBLE);
            thirdStatusBanner.setVisibility(View.GONE);
            statusBanner.setBannerImageResource(R.drawable.vacation_open);
            bannerHeadText.setVisibility(View.GONE);
            if (!"en".equals(SystemLanguageUtil.getFinalLanguage(this))) {
                // 如果是英语，则不显示banner内容文字描述
                bannerContentText.setVisibility(View.GONE);
            }
            statusIcon.setVisibility(View.VISIBLE);
            loadImage(R.drawable.vacation_open_guard, statusIcon);
            statusContentText.setVisibility(View.VISIBLE);
            ringAnimLayout.setVisibility(View.INVISIBLE);
            nullLayout.setVisibility(View.GONE);
        }
        // Updating the guarding status and sorting happen after the branches above, so the first item used
        // for guardType and the status text is the sorted head.
        guardInfos = helper.updateGuardingStatus(guardInfos);
        guardInfos = helper.sortInfos(guardInfos);
        // guardType follows the new head only when that entry has a type1.
        if (null != guardInfos && guardInfos.size() > 0 && guardInfos.get(0).getType1() != null) {
            guardType = guardInfos.get(0).getType1();
        }
        // The adapter gets the current list because guardInfos may now be a different object from
        // the one the adapter was built with.
        adapter.setData(guardInfos);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        adapter.notifyDataSetChanged();
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // With single choice mode, a tap only redraws the rows so the checked row is shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                adapter.notifyDataSetChanged();
            }
        });
        updateStatusText();     //更新状态提示文字
    }

    /**
     * 更新第一模块情景模式的状态提示文字
     */
    private void updateStatusText() {
        // Works only on the first, sorted entry. If it is guarding, the rotating ring replaces the
        // static icon. Otherwise the ring is hidden and the icon shows only when some guard is on.
        // The sentence is then chosen by guardType.
        if (null != guardInfos && guardInfos.size() >= 1) {
            if (guardInfos.get(0).getIsInGuarding() == 1) {
                ringAnimLayout.setVisibility(View.VISIBLE);
                loadImage(R.drawable.shool_turn_rotate, outerRingImage);
                statusIcon.setVisibility(View.INVISIBLE);
                // Types 1, 4, 101 and 102 use the first centre image; every other type uses the
                // second.
                if (guardType == 1 || guardType == 4 || guardType == 101||guardType==102) {
                    loadImage(R.drawable.vacation_open_guard, centerAnimImage);
                } else {
                    loadImage(R.drawable.vacation_open_guard2, centerAnimImage);
                }
                // Each call cancels the previous AnimatorSet before starting a new one, so only one
                // rotation runs and onDestroy stops it.
                startRingAnimation();
            } else {
                ringAnimLayout.setVisibility(View.INVISIBLE);
                if (!HolidayGuardHelper.hasGuardOn(guardInfos)) {
                    //第一个模块中没有保护
                    statusIcon.setVisibility(View.INVISIBLE);
                } else {
                    loadImage(R.drawable.vacation_open2, statusIcon);
                    statusIcon.setVisibility(View.VISIBLE);
                }
            }
            String statusText;
            // Example: when guarding with guardType 3, the text is the child's name followed by
            // the leave-home string. Type 4 places the name after its string, and 102 and 103 have
            // no case here, so they fall to the default.
            if (guardInfos.get(0).getIsInGuarding() == 1) {
                //正在保护
                if (guardType == 1) {
                    statusText = name + getString(R.string.holiday_guard_inguarding_at_home);
                } else if (guardType == 3) {
                    statusText = name + getString(R.string.holiday_guard_inguarding_leave_home);
                } else if (guardType == 2) {
                    statusText = name + getString(R.string.holiday_guard_inguarding_out_home);
                } else if (guardType == 4) {
                    statusText = getString(R.string.holiday_guard_again) + name;
                } else if (guardType==101) {
                    statusText = getString(R.string.holiday_guard_inguarding_no_msg)+name;
                } else {
                    statusText = getString(R.string.holiday_guard_inguarding_no_msg);
                }
                statusContentText.setText(statusText);
            } else {
                // In the idle branch, 102 and 103 wrap their string with the name on both sides.
                // Unknown types get the name plus the generic idle string.
                if (guardType == 1) {
                    statusText = name + getString(R.string.holiday_guard_not_inguarding_at_home);
                } else if (guardType == 3) {
                    statusText = name + getString(R.string.holiday_guard_not_inguarding_leave_home);
                } else if (guardType == 2) {
                    statusText = name + getString(R.string.holiday_guard_not_inguarding_out_home);
                } else if (guardType == 4) {
                    statusText = getString(R.string.holiday_guard_again2);
                }  else if (guardType==101) {
                    statusText = getString(R.string.holiday_guard_not_guarding_nomsg);
                } else if (guardType == 102) {
                    statusText = name + getString(R.string.holiday_guard_all_stay) + name;
                }else if (guardType == 103) {
                    statusText = name + getString(R.string.holiday_guard_all_out) + name;
                } else {
                    statusText = name + getString(R.string.holiday_guard_not_inguarding);
                }
                statusContentText.setText(statusText);
            }
        } else {
            ringAnimLayout.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化网络控制器，注册监听
     */
    private void initOnlineStatus() {
        // The controller is shared. The displayer and listener added here are removed in
        // onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStaView);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * 延迟100ms后重新读取本地数据
     */
    private void reloadLocalDataDelayed() {
        // The timer runs on the io scheduler but delivers on the main thread, because
        // loadLocalData changes views. Only the newest subscription is kept in the field.
        subscription = Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        loadLocalData(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "onError: getLocalData", e);
                    }
                });
    }

    /**
     * 去重排序后，第一个情景模式为保护中则返回true
     */
    private boolean isInGuarding() {
        // Besides answering, this reassigns guardInfos to its updated and sorted form. An empty
        // list returns false.
        if (guardInfos.size() > 0) {
            guardInfos = helper.updateGuardingStatus(guardInfos);
            guardInfos = helper.sortInfos(guardInfos);
            return guardInfos.get(0).getIsInGuarding() == 1;
        } else {
            return false;
        }
    }

    /**
     * Bitmaps come from the shared cache keyed by resource id.
     */
    private void loadImage(int drawableId, ImageView imageView) {
        Bitmap bitmap =
            ImageCacheUtil.getInstance().getBitmap(this, drawableId);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Delivered on the main thread because both paths redraw views. Action 1 reloads locally and
     * then from the server; action 2 reloads locally only; other actions are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHolidayGuardEvent(HolidayGuardEvent event) {
        switch (event.getAction()) {
            case 1:
                initData();
                break;
            case 2:
                loadLocalData(0);
                break;
            default:
                LogUtil.i("undefined type");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. The screen finishes, and the event still goes on to the
        // superclass.
        if (keyCode == 4) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This screen holds no dialogs, so there is nothing to release.
     */
    @Override
    protected void releaseDialogs() {

    }

    /**
     * 打开消息地址
     */
    private void openMsgAddress(HolidayGuardInfo info, int type) {
        // Type 1 or 2 selects which of the entry's two message slots to show on the map. The
        // screen opens only when there is content, the slot's source type is 2 or 3, and
        // coordinates are present.
        LogUtil.d(TAG, "guardInfo:" + info + "--type:" + type);
        if (null == info) {
            return;
        }
        String address = "";
        int locationFrom = 0;
        String content = "";
        // Used when the slot has no radius of its own.
        Integer radius = 10;
        Double longitude = null;
        Double latitude = null;
        String poiFirstName = "";
        // Replaced by the slot's creation time for types 1 and 2, so the current time stays only
        // for other type values.
        long sendTime = SystemDateUtil.getCurrentDate().getTime();
        if (type == 1) {
            if (!TextUtils.isEmpty(info.getAddress1())) {
                // replaceAll treats the symbol string as a regular expression. The content below
                // uses replace, which matches it literally.
                address = info.getAddress1().replaceAll(getString(R.string.holiday_guard_address_symbol), "");
            }
            // Source type, content and coordinates are taken only when all four values are
            // present. Otherwise locationFrom stays 0 and the map screen is not opened.
            if (info.getType1() != null && info.getContent1() != null && info.getLongitude1() != null && info
                    .getLatitude1() != null) {
                locationFrom = info.getType1();
                content = info.getContent1();
                if (!TextUtils.isEmpty(content)) {
                    content = content.replace(getString(R.string.holiday_guard_address_symbol), "");
                }
                longitude = info.getLongitude1();
                latitude = info.getLatitude1();
            }
            if (info.getRadius1() != null) {
                radius = info.getRadius1();
            }
            if (info.getPoiFirstName1() != null) {
                poiFirstName = info.getPoiFirstName1();
            }
            sendTime = info.getCreateTime1();
        } else if (type == 2) {
            if (!TextUtils.isEmpty(info.getAddress2())) {
                address = info.getAddress2().replaceAll(getString(R.string.holiday_guard_address_symbol), "");
            }
            if (info.getType2() != null && info.getContent2() != null && info.getLongitude2() != null && info
                    .getLatitude2() != null) {
                locationFrom = info.getType2();
                content = info.getContent2();
                if (!TextUtils.isEmpty(content)) {
                    content = content.replace(getString(R.string.holiday_guard_address_symbol), "");
                }
                longitude = info.getLongitude2();
                latitude = info.getLatitude2();
            }
            if (info.getRadius2() != null) {
                radius = info.getRadius2();
            }
            if (info.getPoiFirstName2() != null) {
                poiFirstName = info.getPoiFirstName2();
            }
            sendTime = info.getCreateTime2();
        }
        if (!TextUtils.isEmpty(content) && ((locationFrom == 2 || locationFrom == 3) && (longitude != null
                || latitude != null))) {
            Intent intent = new Intent();
            intent.putExtra("title", getString(FunSupportUtil.getHolidayTitleResId(account)));
            intent.putExtra("address", address);
            intent.putExtra("content", content);
            intent.putExtra("watchId", watchId);
            intent.putExtra("poiFirstName", poiFirstName);
            intent.putExtra("sendtime", sendTime);
            // Longitude comes first. For example, longitude 116.3, latitude 39.9 and the default
            // radius give "116.3,39.9,10".
            intent.putExtra("location", longitude + "," + latitude + "," + radius);
            LocationApi.intentToActivity(this, intent, "MsgAddressActivity");
        }
    }

    /**
     * 关或开保护，更新数据库
     */
    private void toggleGuard(String infoId) {
        // Only entries with a Wi-Fi name (not empty, not "null") and a Wi-Fi MAC can be toggled.
        // Otherwise a toast is shown and a local reload redraws the switch in its stored state.
        // The status flips 1 to 0, and any other value to 1.
        final HolidayGuardSet guardSet = findGuardSet(infoId);
        if (null == guardSet) {
            return;
        }
        if (!TextUtils.isEmpty(guardSet.getWifiName()) && !"null".equals(guardSet.getWifiName())
                && !TextUtils.isEmpty(guardSet.getWifiMac())) {
            //改变保护状态变量，准备更新操作
            if (guardSet.getGuardStatus() == 1) {
                guardSet.setGuardStatus(0);
                pendingGuardStatus = 0;
            } else {
                guardSet.setGuardStatus(1);
                pendingGuardStatus = 1;
            }
            guardSet.setWatchId(watchId);
            // The flipped set goes to the server. On success, events 3 and then 7 (off) or 5 (on)
            // are recorded, the local data is re-read with its state saved, and the home page is
            // told. On failure, a local reload restores the switch, and event 8 or 6 is recorded.
            HolidayGuardServiceImpl.getInstance(getApplicationContext())
                    .updateHolidayGuardAsync(guardSet).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                            //打点，操作成功
                            HolidayGuardBeh.recordEvent(HolidayGuardMainActivity.this, 3);
                            //打点，关开保护
                            if (pendingGuardStatus == 0) {
                                HolidayGuardBeh.recordEvent(HolidayGuardMainActivity.this, 7);
                            } else {
                                HolidayGuardBeh.recordEvent(HolidayGuardMainActivity.this, 5);
                            }
                            loadLocalData(1);
                            updateHomePageStatus();
                            bottomStatusView.showAnimation();
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            loadLocalData(0);
                            ToastUtil.toastFail(R.string.phone_no_internet, 0);
                            //打点，操作失败
                            if (pendingGuardStatus == 0) {
                                HolidayGuardBeh.recordEvent(HolidayGuardMainActivity.this, 8);
                            } else {
                                HolidayGuardBeh.recordEvent(HolidayGuardMainActivity.this, 6);
                            }
                        }
                    });
        } else {
            ToastUtil.toastNormal(R.string.holiday_guard_wifi_notallow_null, 0);
            loadLocalData(0);
        }
    }

    /**
     * 更新首页的保护状态
     */
    private void updateHomePageStatus() {
        // Posts event type 4 with the current status for the account's watch. account must not be
        // null here.
        HomePageEvent event = new HomePageEvent(4);
        event.setData(helper.getHolidayGuardStatus(account));
        event.setWatchId(account.getWatchId());
        HolidayGuardApi.updateHolidayGuardStatus(event);
    }

    /**
     * 通过传入的情景模式ID，找到内存中相应的情景模式
     */
    private HolidayGuardSet findGuardSet(String infoId) {
        // Linear search by id; each entry's id must be non-null. When no entry matches, the helper
        // is passed null. A null or empty list returns null without calling it.
        if (null != guardInfos && guardInfos.size() > 0) {
            HolidayGuardInfo modelGuard = null;
            for (int i = 0; i < guardInfos.size(); i++) {
                if (guardInfos.get(i).getId().equals(infoId)) {
                    modelGuard = guardInfos.get(i);
                    break;
                }
            }
            return helper.infoToSet(modelGuard);
        } else {
            return null;
        }
    }

    /**
     * 通过传入的保护ID，找到相应的保护记录
     */
    private HolidayGuardInfo findGuardInfo(String itemId) {
        // Returns the list's own entry object, not a copy, or null when no id matches.
        if (null != guardInfos && guardInfos.size() > 0) {
            HolidayGuardInfo modelGuard = null;
            for (int i = 0; i < guardInfos.size(); i++) {
                if (guardInfos.get(i).getId().equals(itemId)) {
                    modelGuard = guardInfos.get(i);
                    break;
                }
            }
            return modelGuard;
        } else {
            return null;
        }
    }

    /**
     * 开始动画
     */
    private void startRingAnimation() {
        // Any earlier set is stopped first. The ring then turns from 359 down to 0 degrees, one
        // turn every 1.5 s at constant speed, and repeats without end (repeat count -1) until
        // cancelled.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        outerRingImage.setVisibility(View.VISIBLE);
        centerAnimImage.setVisibility(View.VISIBLE);
        //外圈旋转动画
        ObjectAnimator translate = ObjectAnimator.ofFloat(outerRingImage, "rotation", 359, 0).setDuration(1500);
        translate.setInterpolator(new LinearInterpolator());
        translate.setRepeatCount(-1);
        translate.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(translate);
        animatorSet.start();
    }

    /**
     * 获取地址
     */
    private void fetchAddress(final HolidayGuardInfo guardInfo, final int type) {
        // Builds the point for the requested slot and reverse geocodes it within 1000 m. The
        // listener fills in the first POI name and the street (or a "cannot find" text), sets
        // watchId if empty, and saves the entry locally.
        if (null == guardInfo) {
            return;
        }
        BaseMapLatLng latLng = null;
        if (type == 1) {
            latLng = new BaseMapLatLng(guardInfo.getLatitude1(), guardInfo.getLongitude1());
        } else if (type == 2) {
            latLng = new BaseMapLatLng(guardInfo.getLatitude2(), guardInfo.getLongitude2());
        }
        if (latLng == null) {
            return;
        }
        GlobalMapManager searchUtil = new GlobalMapManager(this);
        // Both result branches call addGuardInfo, so each finished lookup counts once toward size,
        // whether it succeeded or not.
        searchUtil.getSearchClient().setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {
            @Override
            public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
                LogUtil.i(TAG, "onReGeocodeSearched --> reCodeResult : " + reCodeResult);
                if (null != reCodeResult && reCodeResult.isSuccess()) {
                    if (null != reCodeResult.getPoiList() && reCodeResult.getPoiList().size() > 0) {
                        if (type == 1) {
                            guardInfo.setPoiFirstName1(reCodeResult.getPoiList().get(0).getName());
                        } else {
                            guardInfo.setPoiFirstName2(reCodeResult.getPoiList().get(0).getName());
                        }
                    }
                    String street = MapUtil.getAddressString(reCodeResult, guardInfo.getWatchId());
                    if (TextUtils.isEmpty(street)) {
                        street = getResources().getString(R.string.can_not_fine_address);
                    }
                    if (type == 1) {
                        guardInfo.setAddress1(street);
                    } else {
                        guardInfo.setAddress2(street);
                    }
                    if (TextUtils.isEmpty(guardInfo.getWatchId())) {
                        guardInfo.setWatchId(watchId);
                    }
                    HolidayGuardServiceImpl.getInstance(getApplicationContext())
                            .createOrUpdateLocalHolidayGuard(guardInfo);
                    addGuardInfo(guardInfo);
                } else {
                    addGuardInfo(guardInfo);
                }
            }
        });
        searchUtil.getSearchClient().reGeoCode(this, new BaseReCodeOption().setLatLng(latLng).setRadius(1000F));
    }

    /**
     * Each entry is added once even though it reports twice, because contains checks with equals.
     * count still grows on every call. Example: size 4, so the fourth call copies the pending
     * entries into guardInfos, clears them and redraws.
     */
    private void addGuardInfo(HolidayGuardInfo guardInfo) {
        if (!pendingGuardInfos.contains(guardInfo)) {
            pendingGuardInfos.add(guardInfo);
        }
        count++;
        if (count >= size) {
            // The current guardInfos list is emptied and refilled in place, not replaced.
            guardInfos.clear();
            guardInfos.addAll(pendingGuardInfos);
            pendingGuardInfos.clear();
            refreshView();
        }
    }

    private void setScrollListener() {
        // Every scroll event recomputes the header offset and reapplies the transforms. Scroll
        // state changes are ignored.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollY = getHeaderScrollY();
                setScroll(scrollY);
            }
        });
    }

    /**
     * 根据滚动来设置变化
     */
    private void setScroll(int location) {
        // The banner follows the scroll up to mMinHeaderTranslation. With min -200, scrolls of 0,
        // 50 and 500 give 0, -50 and -200. The ratio for -50 is 0.25, and the
        // accelerate-decelerate curve turns it into about 0.146. The four header views then move
        // toward the logo view by that amount.
        statusBanner.setTranslationY(Math.max(-location, mMinHeaderTranslation));
        float ratio = clamp(statusBanner.getTranslationY() / mMinHeaderTranslation, 0.0f, 1.0f);
        applyScrollTransform(statusIcon, getActionAlpha(), mSmoothInterpolator.getInterpolation(ratio));
        applyScrollTransform(centerAnimImage, getActionAlpha(), mSmoothInterpolator.getInterpolation(ratio));
        applyScrollTransform(ringAnimLayout, getActionAlpha(), mSmoothInterpolator.getInterpolation(ratio));
        applyScrollTransform(outerRingImage, getActionAlpha(), mSmoothInterpolator.getInterpolation(ratio));
        updateStatusTextSize(statusContentText);
    }

    /**
     * Limits value to the range from min to max. For example, clamp(1.3, 0, 1) gives 1 and
     * clamp(-0.2, 0, 1) gives 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Uses layout bounds within each view's parent. Moves keepView toward moveView's centre,
     * scales it toward moveView's size, and fades it.
     */
    private void applyScrollTransform(View keepView, View moveView, float interpolation) {
        RectF rect1 = getOnScreenRect(mRect1, keepView);
        RectF rect2 = getOnScreenRect(mRect2, moveView);
        // Setting the scroll listener reports a first scroll before the first layout, when the
        // views have no size yet; the ratios below would be NaN, which setScaleX refuses.
        if (rect1.width() == 0 || rect1.height() == 0) {
            return;
        }
        // The sums of top and bottom are twice the centres, so full interpolation moves 0.8 of the
        // centre distance. Example: centres at 200 and 50 give (100 - 400) x 0.4 = -120 px.
        float translationY =
                (rect2.top + rect2.bottom - rect1.top - rect1.bottom) * interpolation * 0.4f;
        // The width ratio drives both alpha and scale. Example: widths 100 and 40 at interpolation
        // 0.5 give scaleX 0.7 and alpha 0.55. At interpolation 1 they give scaleX 0.4 and alpha
        // 0.1.
        float transformAlpha = 1 + (rect2.width() / rect1.width() - 1) * interpolation * 1.5f;
        float transformScaleX = 1 + (rect2.width() / rect1.width() - 1) * interpolation;
        float transformScaleY = 1 + (rect2.height() / rect1.height() - 1) * interpolation;

        // The banner's translation is subtracted from the computed offset before it is applied.
        keepView.setTranslationY(translationY - statusBanner.getTranslationY());
        keepView.setAlpha(transformAlpha);
        keepView.setScaleX(transformScaleX);
        keepView.setScaleY(transformScaleY);
    }

    /**
     * Here scrollY is the text's own height. Example: min -200 and height 40 give an initial
     * translation of -80. The banner's translation is used down to -80, and the ratio runs from 0
     * to 1. Text size is 16 x (1 + ratio / 4) sp: 16 at rest, 18 at ratio 0.5 and 20 at full.
     */
    private void updateStatusTextSize(TextView statusTextView) {
        float scrollY = statusTextView.getHeight();
        final float initialTranslation = (mMinHeaderTranslation + scrollY) / 2;
        float progress = statusBanner.getTranslationY() > initialTranslation ? statusBanner.getTranslationY() :
                initialTranslation;
        float ratio = Math.abs(progress / initialTranslation);
        float translateY = initialTranslation * ratio;
        statusTextView.setTranslationY(translateY);
        float size = 16 * (1 + ratio / 4);
        statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private RectF getOnScreenRect(RectF rect, View view) {
        // Fills the given rectangle instead of allocating a new one, and returns it for chaining.
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    /**
     * 获取HeaderScroll 的距离
     */
    public int getHeaderScrollY() {
        // Estimates the distance as the first row's hidden part plus all rows above it, assuming
        // every row is as tall as the first visible one. The banner height is added once the first
        // row has scrolled away. Example: position 2, height 150, top -30 and banner 300 give 30 +
        // 300 + 300 = 630.
        if (null == listView || listView.getChildAt(0) == null) {
            return 0;
        }
        View c = listView.getChildAt(0);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = statusBanner.getHeight();
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    /**
     * Looks up the logo view on every call, which happens four times per scroll event from
     * setScroll.
     */
    private ImageView getActionAlpha() {
        return (ImageView) findViewById(R.id.header_logo_Alpha);
    }
}
