/*
 * Shows the holiday-guard entries of the current watch, with a header that reflects their state.
 * On creation it reads the watch account, loads entries from local storage and then from the
 * server. Server entries whose address slot has no text but has a latitude are reverse-geocoded,
 * and each finished slot is counted in getAddressFinish until the merged list is redrawn by
 * showData. showData picks the header branch (no entries; all closed with the lost panel or a
 * connectivity status; or at least one open), rebinds the adapter, and then
 * controlAnimAndContentText sets the ring animation and status text. An online-status controller
 * sets thirdStatus and schedules a delayed local reload, EventBus events and account changes
 * trigger further reloads, and list scrolling drives the header collapse effect.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.holidayguard.HolidayGuardService;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.holidayguard.HolidayGuardBeh;
import com.brirevan.watch.util.ActivityUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.ImageCacheUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.activity.ComProblemMainActivity;
import com.brirevan.watch.view.holidayguard.adapter.HolidayGuardAdapter;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.bean.MaxNumber;
import com.brirevan.watch.view.holidayguard.event.HolidayGuardEvent;
import com.brirevan.watch.view.holidayguard.helper.HolidayGuardHelper;
import com.brirevan.watch.view.holidayguard.view.HolidayGuardListView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.message.activity.MsgAddressActivity;
import com.brirevan.watch.view.message.helper.MsgDataConvertUtil;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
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
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 假日守护首页
 */
public class HolidayGuardMainActivity extends BaseActivity {

    /**
     * Registered through ActivityUtil as the current activity tag while this screen is resumed,
     * and cleared again in onPause.
     */
    public static final String TAG = "HolidayGuardMainActivity";

    @Bind(R.id.view_empty)
    View emptyView;
    @Bind(R.id.hg_guard_record_listview)
    HolidayGuardListView listView;
    @Bind(R.id.holiday_guard_add_image)
    ImageView imgAdd;
    @Bind(R.id.img_hg_status_icon)
    ImageView statusIcon;
    @Bind(R.id.hg_ring_anime)
    RelativeLayout rlRingAnime;
    @Bind(R.id.hg_null)
    RelativeLayout hgNull;
    @Bind(R.id.hg_outer_ring_animation)
    ImageView outerRingAnime;
    @Bind(R.id.txt_hg_status_content)
    TextView statusContent;
    @Bind(R.id.txt_never_use)
    TextView txtNeverUse;
    @Bind(R.id.hg_status_bg)
    RelativeLayout mHeader;
    @Bind(R.id.img_hg_status_bg)
    SimpleDraweeView imgHgStatusBg;
    @Bind(R.id.hg_center_animation)
    ImageView animCerterAnimIv;
    @Bind(R.id.rl_normal_hint)
    RelativeLayout rlNormalHint;
    @Bind(R.id.rl_module_hint3)
    RelativeLayout rlModuleHint;
    @Bind(R.id.rl_hg_location_close)
    RelativeLayout rlHgLocationClose;
    @Bind(R.id.img_hg_location_close_bg)
    SimpleDraweeView ivHgLocationCloseBg;
    @Bind(R.id.normal_hint)
    TextView hintTv;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;
    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;
    //只有三种状态：断网，对方没网，电量过低
    @Bind(R.id.rl_hg_third_status)
    RelativeLayout thirdStatusRl;
    /**
     * Icon, title, second line and background of the full-width status panel that showData shows
     * instead of the normal header in the lost and thirdStatus cases.
     */
    @Bind(R.id.hg_third_status_icon_iv)
    ImageView thirdStatusIv;
    @Bind(R.id.hg_third_status_notice_tv)
    TextView thirdStatusTv;
    @Bind(R.id.hg_third_status_notice_tv2)
    TextView thirdStatusTv2;
    @Bind(R.id.sg_status_bg_iv)
    ImageView thirdStatusBgIv;
    /**
     * Read from the "showHint" extra in onNewIntent. The value 1 shows the hint panel and
     * refetches from the server, and it also makes a failed server fetch fall back to local data.
     */
    private int showHint = 0;
    private HolidayGuardAdapter adapter;
    private HolidayGuardHelper helper;
    /**
     * Number of address slots finished since the last server load. getAddressFinish compares it
     * with size to decide when to merge and redraw.
     */
    private int count = 0;
    /**
     * Expected number of finished slots. getNetData sets it to twice the entry count because every
     * entry has two address slots, and each slot reports exactly once through getAddressFinish or
     * a geocode callback.
     */
    private int size = 0;
    /**
     * Set just before the update request in changeSwitchStatus. The request callbacks read it to
     * choose which behaviour event to report.
     */
    private int openOrClose = 0;//打开或关闭日志
    private SharedTool sharedTool;

    /**
     * List currently shown. getNetData, getLocalData, showData and getAddressFinish replace or
     * refill it, and showData hands it to the adapter each time.
     */
    private List<HolidayGuardInfo> hgInfoList = new ArrayList<>();
    /**
     * Collects entries as their address slots finish. The contains check keeps each entry once
     * even though both of its slots report.
     */
    private List<HolidayGuardInfo> tempInfoList = new ArrayList<>();
    /**
     * Warning records of today, kept so the record screen can receive them as JSON.
     */
    private List<HolidayGuardWarn> hgWarnsList = new ArrayList<>();

    /**
     * Replaced in init by the cached value when one is stored, and in getMaxNumber by the server
     * value. The add button compares the entry count against it.
     */
    private int maxNumber = 4;  //默认值
    /**
     * Type of the first entry after sorting. It selects the centre image and the status text. It
     * keeps its previous value when that entry's type is null.
     */
    private int firstItemType;
    private String name;//名字
    private String curWatchId;//手表唯一标识
    /**
     * Loss switch copied from the account in init and passed to the adapter. The value 1 shows the
     * lost panel when every guard is closed.
     */
    private int lost;
    /**
     * Watch account of this screen. dealDataChange replaces it, and ifCloseLocation and
     * updateHolidayGuardStatus read it.
     */
    private WatchAccount account;

    /**
     * 在线状态变化后，延时100毫秒刷新本地数据
     */
    private Subscription subscription;

    /**
     * 第三状态
     * 0：无状态
     * 1：手机无网络
     * 2：手表无网络
     * 3：电量过低
     */
    private int thirdStatus;

    /**
     * 是否首次显示联网提醒
     */
    private boolean firstTime;

    /**
     * 在线状态 View 控制器
     */
    private OnlineAlertViewController onlineAlertViewController;
    /**
     * Runs the endless ring rotation. rotateAnimation cancels and replaces it, and onDestroy
     * removes its listeners and cancels it.
     */
    AnimatorSet animatorSet;
    /**
     * Loading dialog. initView creates it, and every switch toggle replaces it with a new one
     * carrying the update text.
     */
    private LoadingDialog mLoadingDialog;

    private AccelerateDecelerateInterpolator mSmoothInterpolator;
    /**
     * Most negative header translation, equal to the leave height minus the background height. For
     * example, a 300 px background and a 100 px leave height give -200, so the header can slide up
     * by at most 200 px.
     */
    private int mMinHeaderTranslation;
    private int scrollY;
    /**
     * Reused for every scroll frame in changeAlpha, so no rectangles are allocated while
     * scrolling.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();

    /**
     * 当前手表账号数据变化时，刷新位置关闭提示
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object o) {
            // Any DAO change is delivered here, so only WatchAccount objects for the watch this
            // screen was opened with are handled.
            if (o instanceof WatchAccount) {
                LogUtil.d("收到数据变更通知");
                WatchAccount watchAccount = (WatchAccount) o;
                if (watchAccount.getWatchId() != null && curWatchId.equals(watchAccount.getWatchId())) {
                    dealDataChange(watchAccount);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before content is set, so this call has to
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_holiday_guard_main);
        // Views must be bound before initView, which sizes emptyView and installs the list scroll
        // listener.
        ButterKnife.bind(this);
        // Both registrations are paired with unregister calls in onDestroy. Without those calls
        // the activity would keep receiving events after it is gone.
        EventBus.getDefault().register(this);
        DaoObserver.regist(daoListener);
        // Order matters. init creates the account fields, helper and adapter that initView,
        // initData and showData use, and startOnLineTip needs the account read in init.
        init();
        initView();
        initData();
        getMaxNumber();
        startOnLineTip();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the one-time hint text, so the next online-status callback after returning to
        // this screen writes the hint again.
        setFirstTime(true);
        ActivityUtil.setCurrentActivityTag(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the online-status controller created in startOnLineTip.
        onlineAlertViewController.destroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        EventBus.getDefault().unregister(this);
        DaoObserver.unRegist(daoListener);
        // Cancels a pending delayed reload, so getLocalData does not run after the activity is
        // destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Listeners are removed before cancel, so no animation callback reaches the destroyed
        // views.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so the getIntent call below reads its extras rather than those of
        // the launch intent.
        setIntent(intent);
        // Extras other than 1 leave the screen unchanged. The value is still stored for
        // getNetData's failure path.
        showHint = getIntent().getIntExtra("showHint", 0);//有的话，显示提示
        if (showHint == 1) {
            showHint();//显示提示
            getNetData();//请求网络
        }
    }

    /**
     * Keeps the fresh account and re-evaluates only the location-closed notice. The entry list is
     * not reloaded.
     */
    private void dealDataChange(WatchAccount account) {
        this.account = account;
        ifCloseLocation();
    }

//===================================  Init methods  ================================================
    private void init() {
        // With no current watch, curWatchId stays null and lost stays 0, and the default baby name
        // is shown in texts.
        account = StateManager.getStateManager().getCurrentWatch(this);
        if (account != null) {
            name = account.getName();
            lost = account.getLossSwitch();
            curWatchId = account.getWatchId();
        } else {
            name = getString(R.string.baby_info_defaut_name);
        }
        helper = new HolidayGuardHelper(this);
        sharedTool = SharedTool.getInstance(getApplicationContext());

        // The adapter receives the loss switch once, here. Later account changes do not update it.
        adapter = new HolidayGuardAdapter(this, hgInfoList, mListener, mCheckChangeListener, lost);
        // 一般在onCreate里先去查看有无缓存maxNumber,如果没有缓存的话，maxNumber保持默认值4
        // 如果有缓存的话，更新maxNumber 为 缓存值
        if (sharedTool.getInt("holiday_guard_max_number") != 0) {
            // A cached value of 0 counts as "not cached", so maxNumber keeps 4 in that case.
            maxNumber = sharedTool.getInt("holiday_guard_max_number");
        }
    }

    /**
     * 根据一些条件，判断该位置的显示
     */
    private void initView() {
        // Created here but only shown by changeSwitchStatus, which replaces it with its own
        // dialog.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(ResUtil.getString(R.string
                        .holiday_guard_submit_getdata)), false);
        mLoadingDialog.setCancelable(true);
        //判断设置中间红点的位置，调整根据手机大小调整高度
        if ((AndroidUtil.getScreenWidthInPx(this) > 480 && AndroidUtil.getScreenWidthInPx(this) < 960) ||
                AndroidUtil.getDensityDpi(this) == 160) {
            emptyView.getLayoutParams().height = (int) (AndroidUtil.getScreenHeightInPx(this) * 0.15f);
        } else {
            emptyView.getLayoutParams().height = (int) (AndroidUtil.getScreenHeightInPx(this) * 0.1f);
        }

        mSmoothInterpolator = new AccelerateDecelerateInterpolator();
        // Computed once. setScroll uses it as the lower bound of the header translation and as the
        // divisor for the collapse ratio.
        mMinHeaderTranslation = -getResources().getDimensionPixelSize(R.dimen.holiday_guard_bg_height)
                + getResources().getDimensionPixelSize(R.dimen.holiday_guard_leave_height);

        // Bitmaps come from ImageCacheUtil, so later imgShowBitmap calls with the same drawable
        // ids reuse them.
        imgShowBitmap(R.drawable.vacation_open2, statusIcon);
        imgShowBitmap(R.drawable.vacation_open2, animCerterAnimIv);
        imgShowBitmap(R.drawable.shool_turn_rotate, outerRingAnime);
        initListView();
        // The hint panel stays hidden until showHint runs after a toggle or a showHint intent.
        rlNormalHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Local data is drawn first so the screen fills at once. The server result then replaces it.
     */
    private void initData() {
        getLocalData(0);
        getNetData();
    }

    /**
     * Runs asynchronously. On success the list is rebuilt from the server and then redrawn again
     * once all address slots have finished.
     */
    private void getNetData() {
        HolidayGuardServiceImpl.getInstance(getApplicationContext()).getHolidayGuardsByWatchIdAsync(curWatchId,
                new HolidayGuardService.OnGetHolidayGuardsByWatchIdListener() {
            @Override
            public void onSuccess(List<HolidayGuardSet> hgSetList, List<HolidayGuardWarn> hgWarns) {
                // Replaces the shown list before geocoding starts. The geocode callbacks later
                // fill address fields on these same objects.
                hgInfoList = helper.listTransfrom(hgSetList, hgWarns);
                helper.setIsOpenHolidayGuard(hgSetList, curWatchId);
                //启动地址解析
                size = hgInfoList.size() + hgInfoList.size();
                count = 0;
                for (HolidayGuardInfo item : hgInfoList) {
                    // A slot is geocoded only when its address text is empty and a latitude
                    // exists. Otherwise it counts as finished at once.
                    if (TextUtils.isEmpty(item.getAddress1()) && item.getLatitude1() != null) {
                        getAddressInfo(item, 1);
                    } else {
                        getAddressFinish(item);
                    }

                    if (TextUtils.isEmpty(item.getAddress2()) && item.getLatitude2() != null) {
                        getAddressInfo(item, 2);
                    } else {
                        getAddressFinish(item);
                    }
                }

                // Assigned after the loop. When no slot needed geocoding, the last
                // getAddressFinish call in the loop has already redrawn the list.
                hgWarnsList = hgWarns;
                // Posts the guard status to the home page. This needs account to be non-null.
                updateHolidayGuardStatus();//刷新广播，更新guardStatus
                // Draws the server list at once, before any pending geocode callback completes.
                showData();

            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (codeWapper != null) {
                    LogUtil.e("--errorCode-->" + codeWapper.code);
                }
                // The local reload on failure happens only for the showHint intent path. An
                // ordinary failure keeps what is already shown.
                if (showHint == 1) {
                    getLocalData(0);
                }
            }
        });
    }


    /**
     * Fetches the server limit for entries under the key "holidayGuardMaxSize" and delivers it
     * through an HttpSubscriber.
     */
    private void getMaxNumber() {
        HolidayGuardServiceImpl.getInstance(getApplicationContext()).
                getHolidayGuardMaxNumberAsync("holidayGuardMaxSize")
                .a(AndroidSchedulers.a()).b(new HttpSubscriber<MaxNumber>() {
            @Override
            public void onNext(MaxNumber maxNumber) {
                super.onNext(maxNumber);
                // Null, empty or the literal text "null" leave both maxNumber and the cache
                // unchanged.
                if (maxNumber != null && maxNumber.getV() != null && !TextUtils.isEmpty(maxNumber.getV()) && !"null".equals(maxNumber.getV())) {
                    HolidayGuardMainActivity.this.maxNumber = Integer.parseInt(maxNumber.getV());
                    // Cached so the next init starts with this limit before the request returns.
                    sharedTool.saveInt("holiday_guard_max_number", HolidayGuardMainActivity.this.maxNumber);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper code) {
                super.onHttpError(e, code);
                // Errors are only logged, and maxNumber keeps its cached or default value.
                LogUtil.d("----getMaxNumber---fail---->" + code.code);
            }
        });
    }

    /**
     * Reads entries and today's warnings from local storage and redraws. Type 1 also makes the
     * helper recompute the open state from these entries, which is used after a successful switch
     * update.
     */
    private void getLocalData(final int type) {
        HolidayGuardService service = HolidayGuardServiceImpl.getInstance(getApplicationContext());
        List<HolidayGuardInfo> hgInfos = service.searchLocalHolidayGuards(curWatchId);
        List<HolidayGuardWarn> hgWarns = service.searchTodayHgRecord(curWatchId);

        // Converts the local entries and warnings into display items. The server path uses
        // helper.listTransfrom instead.
        hgInfoList = helper.localListTransfrom(hgInfos, hgWarns);
        hgWarnsList = hgWarns;
        if (type == 1) {
            //根据本地数据更新守护开启状态
            helper.setLocalIsOpenHolidayGuard(hgInfos, curWatchId);
        }
        showData();
    }


//===================================end Init methods  ========================================================


//===================================button onClick  ========================================================

    @OnClick({R.id.iv_titleBarView_left, R.id.rl_normal_hint, R.id.iv_location_close_question, R.id.holiday_guard_add_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.holiday_guard_add_image:
                HolidayGuardBeh.changeStatusEvent(this, 1);
                // True when the count is at or above the limit. For example, with maxNumber 4,
                // four entries show the limit toast and three open the add screen.
                boolean isMax = (hgInfoList != null && (hgInfoList.size() == maxNumber || hgInfoList.size() > maxNumber));
                //判断是否超过最大限制了，超过了要提示
                if (isMax) {
                    ToastUtil.toastNormal(ResUtil.getString(R.string.holiday_guard_max_number1) + maxNumber
                                    + ResUtil.getString(R.string.holiday_guard_max_number2),
                            Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(HolidayGuardMainActivity.this, HolidayGuardSettingActivity.class);
                    intent.putExtra("openType", 1);//0:看，1：增，2：改
                    intent.putExtra(("CurrentWatchId"), curWatchId);
                    startActivity(intent);
                }
                break;
            case R.id.rl_normal_hint:
                // Tapping the hint panel dismisses it. showHint shows it again.
                rlNormalHint.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_location_close_question:
                Intent intentques = new Intent(HolidayGuardMainActivity.this, ComProblemMainActivity.class);
                startActivity(intentques);
                break;
        }
    }
//===================================  end button onClick  ========================================================

    /**
     * 主要的显示逻辑,显示条目，刷界面！
     */
    private void showData() {
        //判断主要状态设置
        if (hgInfoList == null || hgInfoList.size() == 0) {
            //-第一步，是否为0
            FrescoUtil.with(imgHgStatusBg)
                    .setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable.vacation_default_banner), ScalingUtils.ScaleType.a)
                    .setActualImageScaleType(ScalingUtils.ScaleType.a)
                    .load(R.drawable.vacation_default_banner);
            // No entries. The default banner is shown and the ring and status views give way to
            // the empty-state view.
            statusIcon.setVisibility(View.INVISIBLE);
            statusContent.setVisibility(View.GONE);
            rlRingAnime.setVisibility(View.INVISIBLE);
            hgNull.setVisibility(View.VISIBLE);
        } else if (HolidayGuardHelper.isAllGuardClose(hgInfoList)) {//全部守护为关闭
            // The loss switch takes precedence over connectivity. The lost panel replaces the
            // header, the banner area and the online-state view, and the text appends the name.
            if (lost == 1 && HolidayGuardHelper.isAllGuardClose(hgInfoList)) {
                //走失开
                rlHgLocationClose.setVisibility(View.GONE);
                mHeader.setVisibility(View.GONE);
                watchAppStateView.setVisibility(View.GONE);
                hgNull.setVisibility(View.GONE);
                thirdStatusRl.setVisibility(View.VISIBLE);
                thirdStatusIv.setBackgroundResource(R.drawable.ic_lost_lock_no);
                String names = getString(R.string.holiday_lost_content) + name;
                thirdStatusTv2.setText(names);
                thirdStatusBgIv.setBackgroundResource(R.drawable.school_base_map);
                thirdStatusTv.setText(R.string.holiday_lost_title);
            } else if (thirdStatus != 0 && runningHolidayGuard()) {
                //第三状态
                rlHgLocationClose.setVisibility(View.GONE);
                // Reached only when thirdStatus is non-zero. runningHolidayGuard is then
                // evaluated, and it re-marks and re-sorts hgInfoList as a side effect. The status
                // panel replaces the header.
                mHeader.setVisibility(View.GONE);
                watchAppStateView.setVisibility(View.GONE);
                hgNull.setVisibility(View.GONE);
                thirdStatusRl.setVisibility(View.VISIBLE);
                String names;
                //第三状态判断
                if (thirdStatus == 1) {
                    // Status 1 and status 2 append the name to the title. Low power (any other
                    // non-zero value) uses a fixed title without the name.
                    thirdStatusIv.setBackgroundResource(R.drawable.sg_hg_no_internet);
                    names = getString(R.string.alert_net_work_error_banner) + name;
                    thirdStatusTv2.setText(R.string.alert_sg_connect_internet);
                    thirdStatusBgIv.setBackgroundResource(R.drawable.school_base_map);
                } else if (thirdStatus == 2) {
                    thirdStatusIv.setBackgroundResource(R.drawable.sg_hg_watch_no_internet);
                    names = getString(R.string.alert_sg_watch_no_internet) + name;
                    thirdStatusTv2.setText(R.string.alert_sg_watch_connect_internet);
                    thirdStatusBgIv.setBackgroundResource(R.drawable.school_base_map);
                } else {
                    thirdStatusIv.setBackgroundResource(R.drawable.sg_hg_low_power);
                    names = getString(R.string.alert_sg_low_power);
                    thirdStatusTv2.setText(R.string.alert_sg_low_power2);
                    thirdStatusBgIv.setBackgroundResource(R.drawable.school_base_map);
                }
                thirdStatusTv.setText(names);
            } else {
                //看守护开没开
                FrescoUtil.with(imgHgStatusBg)
                        .setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable.vacation_open), ScalingUtils.ScaleType.a)
                        .setActualImageScaleType(ScalingUtils.ScaleType.a)
                        .load(R.drawable.vacation_open);
                // All guards are closed and no special state applies. The open banner is shown
                // with the static centre icon and status text.
                statusIcon.setVisibility(View.VISIBLE);
                imgShowBitmap(R.drawable.vacation_open_guard, statusIcon);
                statusContent.setVisibility(View.VISIBLE);
                rlRingAnime.setVisibility(View.INVISIBLE);
                hgNull.setVisibility(View.GONE);
            }
        } else {
            // At least one guard is open. The header is shown and the status panel is hidden.
            // controlAnimAndContentText then decides on the ring and icon.
            mHeader.setVisibility(View.VISIBLE);
            FrescoUtil.with(imgHgStatusBg)
                    .setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable.vacation_default_banner), ScalingUtils.ScaleType.a)
                    .setActualImageScaleType(ScalingUtils.ScaleType.a)
                    .load(R.drawable.vacation_default_banner);
            thirdStatusRl.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            statusContent.setVisibility(View.GONE);
            rlRingAnime.setVisibility(View.GONE);
            hgNull.setVisibility(View.GONE);
        }


        //生成条目UI操作
        hgInfoList = helper.checkHgInfosInGuarding(hgInfoList);
        // The list is re-marked and sorted before binding, so index 0 is the item that drives the
        // centre image and status text below.
        hgInfoList = helper.sortHolidayGuardInfos(hgInfoList);
        if (hgInfoList != null && hgInfoList.size() > 0) {
            // A first entry with a null type leaves firstItemType at its earlier value.
            if (hgInfoList.get(0).getType1() != null) {
                firstItemType = hgInfoList.get(0).getType1();
            }
        }
        // The same adapter is given the new list and re-attached on each redraw. The click
        // listener is also reinstalled each time.
        adapter.setData(hgInfoList);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        adapter.notifyDataSetChanged();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item clicks only refresh the rows. The per-row actions go through mListener and
                // mCheckChangeListener.
                adapter.notifyDataSetChanged();
            }
        });

        // Runs after the adapter update because it reads the re-sorted hgInfoList and
        // firstItemType.
        controlAnimAndContentText();

    }

    private void controlAnimAndContentText() {
        //判断个条目是否守护中，根据状态切换圈圈动画
        //进来前先判断是否有守护实例
        if (hgInfoList != null && hgInfoList.size() >= 1) {
            //只要有一个在守护的就开始动画，不然就不动画，只要是第一个是开启的，整个就是开启的
            if (hgInfoList.get(0).getIsInGuarding() == 1) {
                // Only the first sorted entry is checked. If it is in guarding, the rotating ring
                // replaces the static icon.
                rlRingAnime.setVisibility(View.VISIBLE);
                imgShowBitmap(R.drawable.shool_turn_rotate, outerRingAnime);
                statusIcon.setVisibility(View.INVISIBLE);
                //中间按照类型选择显示不同的图
                if (firstItemType == 1 || firstItemType == 4
                        || firstItemType == 101 || firstItemType == 102) {
                    // Types 1, 4, 101 and 102 use the first centre picture, and every other type
                    // uses the second.
                    imgShowBitmap(R.drawable.vacation_open_guard, animCerterAnimIv);
                } else {
                    imgShowBitmap(R.drawable.vacation_open_guard2, animCerterAnimIv);
                }
                //转动动画
                rotateAnimation();
            } else {
                //没有守护中的条目，隐藏转圈动画
                rlRingAnime.setVisibility(View.INVISIBLE);

                //有开启的守护时不显示中间图标
                if (!HolidayGuardHelper.isAllGuardClose(hgInfoList)) {
                    // Some guard is open but none is in guarding, so the centre shows nothing.
                    // When all are closed the static icon returns.
                    statusIcon.setVisibility(View.INVISIBLE);
                } else {
                    imgShowBitmap(R.drawable.vacation_open2, statusIcon);
                    statusIcon.setVisibility(View.VISIBLE);
                }
            }
            //设置status 圆圈上的说明文字
            if (hgInfoList.get(0).getIsInGuarding() == 1) {
                // The text is chosen by firstItemType. Depending on the type, the name goes before
                // the text, after it, or is left out. Unknown types use the generic no-message
                // text.
                String contentInfo = "";
                if (firstItemType == 1) {
                    contentInfo = name + getString(R.string.holiday_guard_inguarding_at_home);
                } else if (firstItemType == 3) {
                    contentInfo = name + getString(R.string.holiday_guard_inguarding_leave_home);
                } else if (firstItemType == 2) {
                    contentInfo = name + getString(R.string.holiday_guard_inguarding_out_home);
                } else if (firstItemType == 4) {
                    contentInfo = getString(R.string.holiday_guard_again) + name;
                } else if (firstItemType == 101) {
                    contentInfo = getString(R.string.holiday_guard_inguarding_no_msg) + name;
                } else {
                    contentInfo = getString(R.string.holiday_guard_inguarding_no_msg);
                }
                statusContent.setText(contentInfo);
            } else {
                //没开启时候的显示
                String contentInfo = "";
                // Types 102 and 103 put the name both before and after the text. Unknown types
                // fall back to the generic not-guarding text with the name in front.
                if (firstItemType == 1) {
                    contentInfo = name + getString(R.string.holiday_guard_not_inguarding_at_home);
                } else if (firstItemType == 3) {
                    contentInfo = name + getString(R.string.holiday_guard_not_inguarding_leave_home);
                } else if (firstItemType == 2) {
                    contentInfo = name + getString(R.string.holiday_guard_not_inguarding_out_home);
                } else if (firstItemType == 4) {
                    contentInfo = getString(R.string.holiday_guard_again2);
                } else if (firstItemType == 101) {
                    contentInfo = getString(R.string.holiday_guard_not_guarding_nomsg);
                } else if (firstItemType == 102) {
                    contentInfo = name + getString(R.string.holiday_guard_all_stay) + name;
                } else if (firstItemType == 103) {
                    contentInfo = name + getString(R.string.holiday_guard_all_out) + name;
                } else {//都没获取到默认说明
                    contentInfo = name + getString(R.string.holiday_guard_not_inguarding);
                }
                statusContent.setText(contentInfo);
            }

            //显示隐藏位置关闭的提示
            ifCloseLocation();
        } else {
            //如果没有条目
            rlRingAnime.setVisibility(View.INVISIBLE);
            // With no entries, both ring and icon are hidden, but the location-closed notice is
            // still evaluated.
            statusIcon.setVisibility(View.INVISIBLE);
            //显示隐藏位置关闭的提示
            ifCloseLocation();
        }
    }


    /**
     * Shows the hint with its pop-in animation and re-arms firstTime, so the next online-status
     * callback rewrites the hint text.
     */
    private void showHint() {
        rlNormalHint.setVisibility(View.VISIBLE);
        sizeChangeAnimation();
        setFirstTime(true);
    }

    /**
     * 提示弹出动画
     */
    private void sizeChangeAnimation() {
        // Scales from 0 to full size around the panel centre. The overshoot interpolator makes it
        // briefly grow past full size during the 600 ms run.
        Animation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setDuration(600);
        rlNormalHint.startAnimation(scaleAnimation);
    }

    /**
     * Read and cleared by the online-status listener, so each arming yields a single hint text
     * update.
     */
    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

//  ================================  java  interface method  ===============================

    /**
     * 手表状态下线
     */
    private void startOnLineTip() {
        // The controller is built with the account read in init, and the listener is attached
        // before start, so the first status callback is not missed.
        Resources resources = getResources();
        String networkError = resources.getString(R.string.app_network_error);
        String watchOfflineAlertText = resources.getString(R.string.alert_third_status_watch_no_internet);
        String watchLowPowerAlertText = resources.getString(R.string.alert_third_status_watch_low_power);
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, account);
        onlineAlertViewController.setNetworkErrorAlertText(networkError);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineAlertText);
        onlineAlertViewController.setLowPowerAlertText(watchLowPowerAlertText);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        // Started with null arguments. Status changes then arrive through onlineStatusListener.
        onlineAlertViewController.start(null, null, null);
    }


    /**
     * 根据在线状态变化调整UI
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean isConnected, boolean isOnline, boolean lowPower) {
            // 首先判断是否手机有网，有网时判断是否手表有网
            if (!isConnected && NetStatusUtil.isConnectToNet(HolidayGuardMainActivity.this)) {
                // The first matching branch wins and returns, so status 1 takes precedence over 2,
                // and 2 over 3. Status 1 changes only the hint icon and does not consume
                // firstTime.
                rlHintIv.setBackgroundResource(R.drawable.message_power);
                thirdStatus = 1;
                timeCount();
                return;
            }

            if (!isOnline && NetStatusUtil.isConnectToNet(HolidayGuardMainActivity.this)) {
                // The hint text is written only on the first callback after firstTime was armed.
                // Later callbacks only update thirdStatus.
                if (getFirstTime()) {
                    hintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_yellow);
                    setFirstTime(false);
                }
                thirdStatus = 2;
                timeCount();
                return;
            }

            // Low power is checked only when neither connectivity branch matched.
            if (lowPower) {
                if (getFirstTime()) {
                    hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_yellow);
                    setFirstTime(false);
                }
                thirdStatus = 3;
                timeCount();
                return;
            }

            // No issue is reported, so the hint shows the success text with the blue background,
            // and thirdStatus returns to 0.
            if (getFirstTime()) {
                hintTv.setText(getString(R.string.alert_third_status_watch_set_success));
                rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_blue);
                setFirstTime(false);
            }
            thirdStatus = 0;
            timeCount();
        }


    };

    /**
     * Waits 100 ms and then reloads local data, so showData redraws with the updated thirdStatus.
     * Each call overwrites the field, so onDestroy can cancel only the latest timer.
     */
    private void timeCount() {
        subscription = Observable.b(100L, TimeUnit.MILLISECONDS).d(Schedulers.c())
                .a(AndroidSchedulers.a())
                .g(new Action1<Long>() {
                    @Override
                    public void call(Long num) {
                        getLocalData(0);
                    }
                });
    }

    /**
     * 当前有没有守护在开启的条目
     */
    private boolean runningHolidayGuard() {
        // False for an empty list. Otherwise it re-marks and re-sorts hgInfoList in place and
        // reports whether the first entry is in guarding.
        boolean flag = false;
        if (hgInfoList.size() > 0) {
            hgInfoList = helper.checkHgInfosInGuarding(hgInfoList);
            hgInfoList = helper.sortHolidayGuardInfos(hgInfoList);
            if (hgInfoList.get(0).getIsInGuarding() == 1) {
                flag = true;
            }
        }
        return flag;
    }

    private void imgShowBitmap(int id, ImageView imageView) {
        // Decodes the bitmap through the shared cache instead of setting the resource directly.
        imageView.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(this, id));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHolidayGuardEvent(HolidayGuardEvent event) {
        // Action 1 reloads both local and server data, and action 2 redraws from local storage
        // only. Any other action is just logged.
        switch (event.getAction()) {
            case 1:
                //重新启动
                initData();
                break;
            case 2:
                //从本地数据库查找，更新界面
                getLocalData(0);
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
//===================================  listener  ========================================================

    /**
     * 条目点击：编辑、记录、查看位置，跳转不同的Activity
     */
    private HolidayGuardAdapter.MyClickListener mListener = new HolidayGuardAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, String id, View view) {
            // Looked up once by id before the switch. Only cases 2 and 3 use it, and the map cases
            // fetch the raw entry instead.
            HolidayGuardSet hgSet = getHolidayGuardSet(id);
            switch (position) {
                case 2: {
                    Intent intent = new Intent(HolidayGuardMainActivity.this, HolidayGuardSettingActivity.class);
                    // Case 2 opens the settings screen in edit mode with the entry as JSON.
                    intent.putExtra("holidayGuardSet", BusinessUtil.parseHolidayGuardSetToJson(hgSet));
                    intent.putExtra("openType", 2);//0:看，1：增，2：改
                    intent.putExtra(("CurrentWatchId"), curWatchId);
                    startActivity(intent);
                    break;
                }
                case 3: {
                    Intent intent = new Intent(HolidayGuardMainActivity.this, HolidayGuardListActivity.class);
                    intent.putExtra("holidayGuardSet", BusinessUtil.parseHolidayGuardSetToJson(hgSet));
                    // Case 3 opens the record list, passing this entry and all of today's warnings
                    // as JSON.
                    intent.putExtra("hgWarnsList", BusinessUtil.parseHolidayGuardWarnsToJson(hgWarnsList));
                    intent.putExtra("CurrentWatchId", curWatchId);
                    startActivity(intent);
                    break;
                }
                case 4:
                    // Cases 4 and 5 open the map for address slot 1 or slot 2 of the entry.
                    HolidayGuardInfo mapInfo = getHolidayGuardInfo(id);
                    startToMapActivity(mapInfo, 1);
                    break;
                case 5:
                    HolidayGuardInfo mapInfo2 = getHolidayGuardInfo(id);
                    startToMapActivity(mapInfo2, 2);
                    break;
            }
        }
    };

    /**
     * 位置关闭提示
     */
    private void ifCloseLocation() {
        // The notice needs all of these: a known account whose location switch is 0, an open-state
        // value of 2 from the helper, and the check FunSupportUtil.isV1.
        if (account != null && account.getLocationSwitch() != null && account.getLocationSwitch() == 0
                && helper.isOpenHolidayGuard(curWatchId) == 2 && FunSupportUtil.isV1(this)) {
            //只对1代显示
            FrescoUtil.with(ivHgLocationCloseBg)
                    .setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable.vacation_location_close), ScalingUtils.ScaleType.a)
                    .setActualImageScaleType(ScalingUtils.ScaleType.a)
                    .load(R.drawable.vacation_location_close);
            rlHgLocationClose.setVisibility(View.VISIBLE);
            // While the notice is shown, the locally stored warnings of this watch are deleted
            // asynchronously.
            HolidayGuardServiceImpl.getInstance(getApplicationContext()).deleteLocalAllHgWarnsDataAsync(curWatchId);
        } else {
            rlHgLocationClose.setVisibility(View.GONE);
        }

    }


    /**
     * Builds the map screen extras from one address slot (number 1 or 2). Radius defaults to 10
     * and the time defaults to now until the slot supplies its own values.
     */
    private void startToMapActivity(HolidayGuardInfo mapInfo, int number) {
        if (mapInfo != null) {
            String address = "";
            int type = 0;
            String content = "";
            Double longitude = null;
            Double latitude = null;
            Integer radius = 10;
            String poiFirstName = "";
            long createTime = SystemDateUtil.getCurrentDate().getTime();
            if (number == 1) {
                if (!TextUtils.isEmpty(mapInfo.getAddress1())) {
                    // The address ends with the symbol added during geocoding, and it is stripped
                    // here. replaceAll treats the symbol as a regular expression, while the
                    // content line below uses a literal replace.
                    address = mapInfo.getAddress1().replaceAll(getString(R.string.holiday_guard_address_symbol), "");
                }
                // Type, content and coordinates are taken together, and only when all four are
                // non-null. Otherwise content stays empty and the check below returns.
                if (mapInfo.getType1() != null && mapInfo.getContent1() != null && mapInfo.getLongitude1() != null && mapInfo.getLatitude1() != null) {
                    type = mapInfo.getType1();
                    content = mapInfo.getContent1();
                    if (!TextUtils.isEmpty(content)) {
                        content = content.replace(getString(R.string.holiday_guard_address_symbol), "");
                    }
                    longitude = mapInfo.getLongitude1();
                    latitude = mapInfo.getLatitude1();
                }
                if (mapInfo.getRadius1() != null) {
                    radius = mapInfo.getRadius1();
                }
                if (mapInfo.getPoiFirstName1() != null) {
                    poiFirstName = mapInfo.getPoiFirstName1();
                }
                // The slot's creation time replaces the current time set above.
                createTime = mapInfo.getCreateTime1();
            } else if (number == 2) {
                if (!TextUtils.isEmpty(mapInfo.getAddress2())) {
                    address = mapInfo.getAddress2().replaceAll(getString(R.string.holiday_guard_address_symbol), "");
                }
                if (mapInfo.getType2() != null && mapInfo.getContent2() != null && mapInfo.getLongitude2() != null && mapInfo.getLatitude2() != null) {
                    type = mapInfo.getType2();
                    content = mapInfo.getContent2();
                    if (!TextUtils.isEmpty(content)) {
                        content = content.replace(getString(R.string.holiday_guard_address_symbol), "");
                    }
                    longitude = mapInfo.getLongitude2();
                    latitude = mapInfo.getLatitude2();
                }
                if (mapInfo.getRadius2() != null) {
                    radius = mapInfo.getRadius2();
                }
                if (mapInfo.getPoiFirstName2() != null) {
                    poiFirstName = mapInfo.getPoiFirstName2();
                }
                createTime = mapInfo.getCreateTime2();
            }
            // The map opens only for types 2 and 3 with non-empty content and at least one
            // coordinate. Anything else returns without feedback.
            if (TextUtils.isEmpty(content) || !(type == 2 || type == 3) || (longitude == null && latitude == null)) {
                return;
            }
            Intent intent = new Intent(HolidayGuardMainActivity.this, MsgAddressActivity.class);
            intent.putExtra("title", getString(R.string.holiday_guard));
            intent.putExtra("address", address);
            intent.putExtra("content", content);
            intent.putExtra("watchId", curWatchId);
            intent.putExtra("poiFirstName", poiFirstName);
            intent.putExtra("sendtime", MsgDataConvertUtil.fetchDate2(HolidayGuardMainActivity.this, createTime));
            // Packed as "longitude,latitude,radius". For example, a slot at longitude 1.5,
            // latitude 2.5 with no stored radius gives "1.5,2.5,10".
            intent.putExtra("location", longitude + "," + latitude + "," + radius);
            startActivity(intent);
        }
    }

    /**
     * 开关状态改变后，提交到服务器，成功后刷新本地数据，
     * 同时更新广播，更新显示状态,失败时显示Toast
     */
    private void changeSwitchStatus(String id) {
        // A set is built only when an entry with this id exists. Toggling requires a Wi-Fi name
        // that is neither empty nor "null" and a non-empty Wi-Fi MAC.
        HolidayGuardSet set = getHolidayGuardSet(id);
        if (set != null) {
            if (!TextUtils.isEmpty(set.getWifiName()) && !"null".equals(set.getWifiName()) && !TextUtils.isEmpty(set.getWifiMac())) {
                // Status 1 becomes 0, and any other value becomes 1. openOrClose records the new
                // value for the callbacks.
                if (set.getGuardStatus() == 1) {
                    set.setGuardStatus(0);
                    openOrClose = 0;
                } else {
                    set.setGuardStatus(1);
                    openOrClose = 1;
                }

                set.setWatchId(curWatchId);
                // A fresh dialog with the update text replaces the one from initView before it is
                // shown.
                mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.holiday_guard_submit_update)), false);
                mLoadingDialog.setCancelable(true);
                DialogUtil.showDialog(mLoadingDialog);

                HolidayGuardServiceImpl.getInstance(getApplicationContext()).updateHolidayGuardAsync(set)
                        .a(AndroidSchedulers.a()).b(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // Success reports event 3, and then 7 after closing or 5 after opening.
                        HolidayGuardBeh.changeStatusEvent(HolidayGuardMainActivity.this, 3);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (openOrClose == 0) {
                            HolidayGuardBeh.changeStatusEvent(HolidayGuardMainActivity.this, 7);
                        } else {
                            HolidayGuardBeh.changeStatusEvent(HolidayGuardMainActivity.this, 5);
                        }
                        // Redraws from local storage with type 1, so the helper recomputes the
                        // open state. Then the home page is notified and the hint pops in.
                        getLocalData(1);
                        updateHolidayGuardStatus();//刷新广播，更新guardStatus
                        showHint();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        //网络错误，滚回来
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // The local reload redraws the rows from stored state, and the error toast
                        // follows. Failure reports event 8 after a close attempt or 6 after an
                        // open attempt.
                        getLocalData(0);
                        ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        if (openOrClose == 0) {
                            HolidayGuardBeh.changeStatusEvent(HolidayGuardMainActivity.this, 8);
                        } else {
                            HolidayGuardBeh.changeStatusEvent(HolidayGuardMainActivity.this, 6);
                        }
                    }
                });
            } else {
                // Without Wi-Fi details no request is sent. The local reload redraws the row from
                // stored data.
                ToastUtil.toastNormal(R.string.holiday_guard_wifi_notallow_null, Toast.LENGTH_SHORT);
                getLocalData(0);
            }
        }
    }

    private void updateHolidayGuardStatus() {
        // Action 4 carries the helper's status for this account. account must be non-null, because
        // its watch id is read here.
        HomePageEvent homePageEvent = new HomePageEvent(4);
        homePageEvent.setData(helper.holidayGuardStatus(account));
        homePageEvent.setWatchId(account.getWatchId());
        EventBus.getDefault().post(homePageEvent);

    }

    private HolidayGuardAdapter.CheckedChangeListener mCheckChangeListener = new HolidayGuardAdapter.CheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            //从tag中取出点击类型和条目id
            int pisition = (Integer) view.getTag(R.id.clickType);
            String id = (String) view.getTag(R.id.clickPosition);

            checkChange(pisition, id, view);
        }

        @Override
        public void checkChange(int position, String id, View view) {
            // Only click type 1, the guard switch, is handled. Other values are ignored.
            switch (position) {
                case 1:
                    changeSwitchStatus(id);
                    break;
            }
        }
    };

    /**
     * 中间旋转动画
     */
    private void rotateAnimation() {
        // Cancels any earlier set so only one rotation runs. A new AnimatorSet is built on each
        // call.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        outerRingAnime.setVisibility(View.VISIBLE);
        animCerterAnimIv.setVisibility(View.VISIBLE);
        // Rotating from 359 to 0 degrees turns the ring counter-clockwise. It runs 1.5 s per turn
        // at constant speed and restarts without end.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(outerRingAnime, "rotation", 359f, 0f);
        objectAnimator.setDuration(1500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(-1);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(objectAnimator);
        animatorSet.start();
    }


//===================================  utils method  ========================================================

    private HolidayGuardSet getHolidayGuardSet(String id) {
        // Linear search by id. If the list is non-empty but has no match, the helper is called
        // with a null entry. An empty list returns null.
        HolidayGuardSet set = null;
        HolidayGuardInfo info = null;
        if (hgInfoList != null && hgInfoList.size() > 0) {
            for (int i = 0; i < hgInfoList.size(); i++) {
                if (hgInfoList.get(i).getId().equals(id)) {
                    info = hgInfoList.get(i);
                    break;
                }
            }
            set = helper.HGInfoToHGSet(info);
            return set;
        }
        return set;
    }

    /**
     * Returns the first entry whose id matches, or null.
     */
    private HolidayGuardInfo getHolidayGuardInfo(String id) {
        if (hgInfoList != null && hgInfoList.size() > 0) {
            for (int i = 0; i < hgInfoList.size(); i++) {
                if (hgInfoList.get(i).getId().equals(id)) {
                    return hgInfoList.get(i);
                }
            }
        }
        return null;
    }


//===================================  end utils method  ========================================================

//====================================  map method  =========================================================

    private void getAddressInfo(final HolidayGuardInfo holidayGuardInfo, final int number) {
        // Only slot numbers 1 and 2 build a location. Any other number, or a null entry, does
        // nothing and reports no finished slot.
        BaseMapLatLng location = null;
        if (holidayGuardInfo != null) {
            if (number == 1) {
                location = new BaseMapLatLng(holidayGuardInfo.getLatitude1(), holidayGuardInfo.getLongitude1());
            } else if (number == 2) {
                location = new BaseMapLatLng(holidayGuardInfo.getLatitude2(), holidayGuardInfo.getLongitude2());
            }

            if (location != null) {
                final BaseCoderSearch baseCoderSearch = MapUtil.getBaseCoderSearch(this, curWatchId);
                // Domestic builds register a result listener and start a reverse geocode within
                // 1000 m. International builds use i18nRecodeSearch.
                if (!FunSupportUtil.isInternational()) {
                    baseCoderSearch.setOnCoderResultListener(new BaseSearchListener.OnCoderResultListener() {
                        @Override
                        public void onGeocodeSearched(BaseCodeResult localGeocodeResult) {

                        }

                        @Override
                        public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
                            if (baseCoderSearch == null) {
                                LogUtil.w("守护记录逆地理编码失败");
                                getAddressFinish(holidayGuardInfo);
                                return;
                            }
                            // The first POI's name is stored in the slot. With no POIs only a log
                            // line is written, and the address is still built.
                            if (baseReCodeResult.getPoiList() != null && baseReCodeResult.getPoiList().size() > 0) {
                                if (number == 1) {
                                    holidayGuardInfo.setPoiFirstName1(((BaseMapPoiItem) baseReCodeResult.getPoiList().get(0)).getName());
                                } else {
                                    holidayGuardInfo.setPoiFirstName2(((BaseMapPoiItem) baseReCodeResult.getPoiList().get(0)).getName());
                                }
                            } else {
                                LogUtil.e("-------reCodeResult.getPoiList() is null------------");
                            }
                            // District, street and street number are concatenated and wrapped in
                            // the address prefix and symbol. startToMapActivity strips the symbol
                            // again.
                            String address = baseReCodeResult.getDistrict() + baseReCodeResult.getStreet() + baseReCodeResult.getStreetNumber();
                            if (number == 1) {
                                holidayGuardInfo.setAddress1(getString(R.string.holiday_guard_address) + address + getString(R.string.holiday_guard_address_symbol));
                            } else {
                                holidayGuardInfo.setAddress2(getString(R.string.holiday_guard_address) + address + getString(R.string.holiday_guard_address_symbol));
                            }
                            // Entries without a watch id get the current one, so the local record
                            // is stored under this watch.
                            if (TextUtils.isEmpty(holidayGuardInfo.getWatchId())) {
                                holidayGuardInfo.setWatchId(curWatchId);
                            }
                            // Persisted so a later local load has the address text, and the next
                            // server load can skip geocoding this slot.
                            HolidayGuardServiceImpl.getInstance(getApplicationContext()).createOrUpdateLocalHolidayGuard(holidayGuardInfo);

                            // Counts this slot as finished, possibly triggering the merged redraw.
                            getAddressFinish(holidayGuardInfo);
                        }
                    });
                    baseCoderSearch.reverseGeocodeWithOption(new BaseReCodeOption().setLocation(location).setRadius(1000f));
                } else {//国际版使用另一套逆地理编码
                    i18nRecodeSearch(baseCoderSearch, location, holidayGuardInfo, number);
                }
            }
        }
    }

    private void i18nRecodeSearch(final BaseCoderSearch baseCoderSearch, final BaseMapLatLng location, final HolidayGuardInfo holidayGuardInfo, final int number) {
        // Registers the callback through reverseGeocodeWithContext, and then also issues
        // reverseGeocodeWithOption within 1000 m.
        baseCoderSearch.reverseGeocodeWithContext(this, location, new BaseSearchListener.GeocoderCallback() {
            @Override
            public void onSuccess(BaseReCodeResult baseReCodeResult) {
                if (baseCoderSearch == null) {
                    LogUtil.w("守护记录逆地理编码失败");
                    getAddressFinish(holidayGuardInfo);
                    return;
                }

                // Same handling as the domestic path, but the address comes from getAddress rather
                // than from district and street parts.
                if (baseReCodeResult.getPoiList() != null && baseReCodeResult.getPoiList().size() > 0) {
                    if (number == 1) {
                        holidayGuardInfo.setPoiFirstName1(((BaseMapPoiItem) baseReCodeResult.getPoiList().get(0)).getName());
                    } else if (number == 2) {
                        holidayGuardInfo.setPoiFirstName2(((BaseMapPoiItem) baseReCodeResult.getPoiList().get(0)).getName());
                    }
                } else {
                    LogUtil.e("-------reCodeResult.getPoiList() is null------------");
                }

                if (number == 1) {
                    holidayGuardInfo.setAddress1(getString(R.string.holiday_guard_address) + baseReCodeResult.getAddress() + getString(R.string.holiday_guard_address_symbol));
                } else if (number == 2) {
                    holidayGuardInfo.setAddress2(getString(R.string.holiday_guard_address) + baseReCodeResult.getAddress() + getString(R.string.holiday_guard_address_symbol));
                }

                if (TextUtils.isEmpty(holidayGuardInfo.getWatchId())) {
                    holidayGuardInfo.setWatchId(curWatchId);
                }
                HolidayGuardServiceImpl.getInstance(getApplicationContext()).createOrUpdateLocalHolidayGuard(holidayGuardInfo);

                getAddressFinish(holidayGuardInfo);
            }

            @Override
            public void onFail(int errorCode, String s) {
                // Only logs the error. getAddressFinish is not called here, so count does not
                // advance for this slot.
                LogUtil.e("regeocodeAddressAsyn onFail:" + "code=" + errorCode + " errorInfo=" + s);
            }
        });
        baseCoderSearch.reverseGeocodeWithOption(new BaseReCodeOption().setLocation(location).setRadius(1000f));
    }

    /**
     * Each address slot calls this once. When count reaches size, the list is rebuilt from the
     * collected entries and redrawn. For example, 2 entries give size 4, so the fourth call
     * merges.
     */
    private void getAddressFinish(HolidayGuardInfo info) {
        //避免重复增加数据
        if (!tempInfoList.contains(info)) {
            // contains uses the entries' equals, so an entry reporting both slots is added only
            // once.
            tempInfoList.add(info);
        }
        count++;
        if (count >= size) {
            // The shown list is filled from the collected entries, and the collector is emptied
            // for the next load.
            hgInfoList.clear();
            hgInfoList.addAll(tempInfoList);
            tempInfoList.clear();
            showData();
        }
    }

    private void initListView() {
        // Only onScroll is used. Each scroll event recomputes the header offset and applies it.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Stored in the field before being passed on, so the last scroll offset stays
                // available.
                scrollY = getHeaderScrollY();
                setScroll(scrollY);
            }
        });
    }

    /**
     * 根据ScrollY改变header的一些数值，实现滑动动画。数值获取方式从ScrollY算起
     *
     * @param scrollY ScrollY
     */
    private void setScroll(int scrollY) {
        // The translation is clamped at mMinHeaderTranslation. With min -200: scrollY 50 gives -50
        // and ratio 0.25, and scrollY 300 gives -200 and ratio 1.
        mHeader.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
        // The ratio runs from 0 (header fully shown) to 1 (fully collapsed). The interpolated
        // ratio eases the changes at both ends.
        float ratio = clamp(mHeader.getTranslationY() / mMinHeaderTranslation, 0.0f, 1.0f);
        changeAlpha(statusIcon, getActionAlpha(), mSmoothInterpolator.getInterpolation(ratio));
        changeAlpha(animCerterAnimIv, getActionAlpha(), mSmoothInterpolator.getInterpolation(ratio));
        changeAlpha(rlRingAnime, getActionAlpha(), mSmoothInterpolator.getInterpolation(ratio));
        changeAlpha(outerRingAnime, getActionAlpha(), mSmoothInterpolator.getInterpolation(ratio));

        // The status text uses its own formula based on the header translation rather than the
        // shared ratio.
        polateStatusContentAlpha(statusContent);
    }

    /**
     * Example: clamp(1.3, 0, 1) gives 1, and clamp(-0.2, 0, 1) gives 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Moves the view toward the header logo's size and position as ratio goes from 0 to 1.
     */
    private void changeAlpha(View view, View toView, float ratio) {
        getOnScreenRect(mRect1, view);
        getOnScreenRect(mRect2, toView);

        // Update alpha
        float alpha = 1 + ratio * 1.5f * (mRect2.width() / mRect1.width() - 1);

        float scaleX = 1 + ratio * (mRect2.width() / mRect1.width() - 1);
        float scaleY = 1 + ratio * (mRect2.height() / mRect1.height() - 1);
        // The centre offset is the difference of top plus bottom for the two rectangles, scaled by
        // ratio and 0.4.
        float translateY = (mRect2.bottom + mRect2.top - mRect1.bottom - mRect1.top)
                * ratio * 0.4f;

        // The header's own translation is subtracted from the computed offset.
        view.setTranslationY(translateY - mHeader.getTranslationY());
        view.setAlpha(alpha);
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }

    private void polateStatusContentAlpha(TextView textView) {
        // Example with a 40 px text and min -200: halfHeight is -80. A header at -50 gives value
        // 0.625, translation -50 and 18.5 sp. A header at -200 is capped at -80, giving value 1
        // and 20 sp. A header at 0 gives 16 sp.
        float halfHeight = ((float) textView.getHeight() + mMinHeaderTranslation) / 2.0f;
        float finalYVal = mHeader.getTranslationY();
        float value;
        finalYVal = halfHeight > finalYVal ? halfHeight : finalYVal;
        value = Math.abs(finalYVal / halfHeight);

        // translate y
        float finalY = halfHeight * value;
        textView.setTranslationY(finalY);

        // scale x and y
        float sizeValue = 1 + value / 4.0f;
        float finalSize = 16 * sizeValue;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, finalSize);
    }

    private RectF getOnScreenRect(RectF rect, View view) {
        // Uses layout coordinates, which View reports relative to the parent.
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    /**
     * 根据列表第一个可见条目计算滚动距离，
     * 滚过第一个条目后再加上 header 的高度
     *
     * @return header ScrollY
     */
    public int getHeaderScrollY() {
        // Returns 0 before the list has children. Otherwise the offset is the hidden part of the
        // first child, plus the header height once past position 0, plus that child's height for
        // each row above it.
        if (listView == null || listView.getChildAt(0) == null) {
            return 0;
        }
        View firstVisibleChild = listView.getChildAt(0);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int scrollY = -firstVisibleChild.getTop();
        if (firstVisiblePosition >= 1) {
            scrollY += mHeader.getHeight();
        }
        // Example: position 2, child top -30, child height 100, header 300 gives 30 + 300 + 200 =
        // 530.
        scrollY += firstVisibleChild.getHeight() * firstVisiblePosition;
        return scrollY;
    }

    private ImageView getActionAlpha() {
        // Looked up on every call, so each scroll frame runs four findViewById searches. The view
        // must be an ImageView.
        return ((ImageView) findViewById(R.id.header_logo_Alpha));
    }
//====================================end map method  =========================================================

}
