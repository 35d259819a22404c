/*
 * Drives the school-guard screen for the watch chosen by StateManager. It shows today's guard
 * records in a list and a status panel that changes with the time of day. Each onStart or
 * onNewIntent re-reads the account, rebuilds the go, leave and home time windows from the stored
 * SchoolPeriod, and reloads records. Records load in two passes: the local copy is shown first,
 * then the server copy replaces it and gets time-based local entries added. The first record after
 * sorting (itemType), the phase tests on currentTime and thirdStatus from the online listener
 * decide which static or rotating animation setGuardStatus shows. animatorSet holds the one
 * running animation and is cancelled before each replacement.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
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
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.classmode.service.impl.ClassModeServiceImpl;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.schoolguard.behavior.SgBeh;
import com.brirevan.watch.util.ActivityUtil;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.util.TimeUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.watch.view.comproblem.activity.ComProblemMainActivity;
import com.brirevan.classmode.util.ClassModeUtil;
import com.brirevan.morepage.manager.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.location.view.activity.MsgAddressActivity;
import com.brirevan.watch.view.message.helper.MsgDataConvertUtil;
import com.brirevan.schoolguard.adapter.SchoolGuardRecordAdapter;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.event.SchoolGuardEvent;
import com.brirevan.schoolguard.helper.GuardDataCheckUtil;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.schoolguard.helper.SgDataUtil;
import com.brirevan.schoolguard.helper.SgTipStringUtil;
import com.brirevan.holiday.utils.BusinessUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.popup.activity.NormalActivity3;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class SchoolGuardRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to ActivityUtil.setCurrentActivityTag in onResume and cleared in onPause, and used as
     * the log tag for server record results.
     */
    public static final String TAG = "SchoolGuardRecordActivity";
    /**
     * Values stored in guardDialog by onClick; dialogExplain uses them to pick which period's
     * title and explanation to show (go, leave or home).
     */
    private static final int GUARD_DIALOG_ONE = 1;
    private static final int GUARD_DIALOG_TWO = 2;
    private static final int GUARD_DIALOG_THREE = 3;
    /**
     * Request code used only for the home-address picker; the Wi-Fi, school-address and time
     * pickers are all started with request code 1.
     */
    private static final int REQUEST_CODE = 100;

    private ListView mListView;       //记录列表
    RelativeLayout mEmptyRecordRl; //无记录提示界面
    TextView mGoPeriodTitleTv;       //上学周期标题
    TextView mBackPeriodTitleTv;
    TextView mHomePeriodTitleTv;
    TextView mGuardSettingTv;        //关闭守护按钮
    private TextView mGoPeriodTimeTv;
    private TextView mBackPeriodTimeTv;
    TextView mHomePeriodTimeTv;
    TextView mHintTv;
    ImageView mHintIv;
    private RelativeLayout mNormalHintRl;
    private RelativeLayout mRlModuleHint;
    RelativeLayout mRlGuardSetting;
    TextView mTvCancelGuard;
    TextView mTvHomeWifi;
    TextView mTvHomeAddress;
    TextView mTvSchoolAddress;
    TextView mTvSchoolTime;
    TextView mTvBlank;
    TextView mTvSettingTitle;
    SimpleDraweeView mAnimationStatusIv;
    SimpleDraweeView mStaticStatusIv;
    RelativeLayout mStaticStatusLayout;
    RelativeLayout mAnimationStatusLayout;
    private RelativeLayout mLegalHolidayRlTv;
    private RelativeLayout mLegalHolidayRl;
    private SimpleDraweeView mLegalHolidayIv;
    RelativeLayout mStatusBgLayout;
    ImageView mThirdStatusIcon;
    TextView mThirdStatusNoticeTv;
    RelativeLayout mThirdStatusRl;
    TextView mThirdStatusNoticeTv2;
    ImageView mThirdStatusBgIv;
    private RelativeLayout mRlLoseWatch;
    private RelativeLayout mRlLocationClose;
    private SimpleDraweeView mIvLocationCloseBg;
    OnlineAlertView mOnLineAlert;
    private NormalActivity3 mReceiver;
    /*数据*/
    private String curWatchId;

    /**
     * The four strings below are filled by getTime and cut to "HH:mm" form; they feed the period
     * labels, dialog text and the text of locally inserted records.
     */
    private String stareGoGuardTimeStr = "";
    private String endGoGuardTimeStr = "";
    private String startOverGuardTimeStr = "";
    private String homeTimeStr = "";

    /**
     * Working list shared by the adapter, setGuardStatus and the item-click handler; it is
     * replaced, not mutated, by initSchoolGuardRecord and sortAndLoadRecordData, so always read it
     * through the field.
     */
    private List<SchoolGuardWarn> clockInRecordList = new ArrayList<>();
    private SchoolGuardRecordAdapter mAdapter;
    /**
     * getTime cuts startTime and endTime to their first five characters after using them, so after
     * getTime they hold "HH:mm" while homeTime keeps its full "HH:mm:ss" form, which
     * runningSchoolGuard needs for parsing.
     */
    private String startTime = ""; //上学开始时间
    private String endTime = "";    //放学结束时间
    private String homeTime = "";   //到家提醒时间
    /**
     * Week value used when no SchoolPeriod has been read; getTimeData and guardingDay overwrite it
     * from the stored period, and GuardDataCheckUtil and HandleWeekUtils interpret it.
     */
    private int week = 0x1F;

    /**
     * Time-of-day formatter; formatting then reparsing through it drops the date, which is how
     * compareTime, runningSchoolGuard and completeHomeTime compare times of day only.
     */
    private SimpleDateFormat sdfHms = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private SchoolGuardHelper schoolGuardHelper;

    /**
     * Static, so shared by every instance: initRecordTime is stamped when record loading starts
     * and setDataTime when records reach the adapter; initStatusLayout compares their difference
     * against 1500 ms.
     */
    private static long initRecordTime;
    private static long setDataTime;
    /**
     * Last value written by getCurrentTime; the isStart/isEnd phase tests read this cached field,
     * so they reflect the moment of the last refresh and not the moment they run.
     */
    private long currentTime;
    /**
     * Epoch-millisecond bounds computed by getTime: the start and end of the go-to-school window,
     * the leave-school start and end, and the home reminder time; the phase tests compare
     * currentTime against them.
     */
    private long startGoSchoolTime;
    private long endGoSchoolTime;
    private long endLeaveSchoolTime;
    private long startLeaveSchoolTime;
    private long guardHomeTime;
    /**
     * completeEndGoTime, fiveMinutesStartSchool and completeHomeTime are only compared through
     * compareTime, so only their time of day matters; they decide when local records -4, -1 and -2
     * are inserted.
     */
    private long completeEndGoTime;
    private long fiveMinutesStartSchool;
    private long completeHomeTime;
    /**
     * Pixel distance the status text slides in moveDownTextAnimation and moveUpTextAnimation;
     * initValue sets it from 20 dp.
     */
    private int txtDownAnimation;
    private int guardDialog;
    /**
     * Set by mOnlineStatusListener: 1, 2 or 3 for the first abnormal condition found, 0 when all
     * is normal; setGuardStatus shows the abnormal banner for any non-zero value.
     */
    private int thirdStatus;
    /**
     * Type of the first record after sorting; setGuardStatus writes it and the animation end
     * listener and rotateAnimation read it to pick texts and images.
     */
    private int itemType;
    private Dialog mPowerDialog;
    private int showHint = 0;
    private Dialog mTipDialog;
    private AnimatorSet animatorSet;
    /**
     * updateTimeString is the watch's last settings upload as "yyyy-MM-dd HH:mm:ss";
     * updateTimeContent is its "HH:mm" part, used to filter records in sortAndLoadRecordData.
     */
    private String updateTimeContent;
    private String updateTimeString;
    private SgTipStringUtil mTipStringUtil;
    private WatchAccount account;
    private String name;
    /**
     * Chooses the text in closeOperationGuard: "1" shows the change warning, anything else the
     * close warning; the close button sets it to "0".
     */
    private String isSetting;

    private Dialog mExplainDialog;
    /**
     * Defaults used until getTimeData reads the stored period; getTime divides each by 60 with
     * integer division, so -1800 becomes -30 and -600 becomes -10 before they reach
     * SgDataUtil.calculateTime.
     */
    private int morningStartOffset = -1800;
    private int morningEndOffset = 1800;
    private int afternoonStartOffset = -600;
    private SchoolPeriod schoolPeriod;
    private ImageView mAnimOuterRingIv;
    private ImageView mAnimCenterAnimIv;
    private TextView mAnimStatusExplainTv;
    private TextView mStaticStatusExplainTv;
    private ImageView mStaticStatusIconIv;
    private TextView mStaticStatusContentTv;
    private LoadingDialog mLoadingDialog;
    private OnlineAlertViewController mOnlineAlertViewController;
    /**
     * Set true in onResume and after the prompt dialog when a hint is to be shown; the next
     * online-status callback writes its hint text once and clears it.
     */
    private boolean firstTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initValue builds mTipStringUtil and the adapter that initData and
        // getData need in onStart, and startOnLineTip needs mOnLineAlert from initView and account
        // from initValue.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sg_record);
        ButterKnife.bind(this);
        // Both registrations are undone in onDestroy; without that, events and DAO changes would
        // still reach this activity after it is destroyed.
        EventBus.getDefault().register(this);
        DaoObserver.regist(daoListener);
        initValue();
        getIntentData();
        initView();
        initAnimationView();
        startOnLineTip();
    }

    private void initData(){
        // Reloads the account first so curWatchId is current before syncGuardData sends server
        // queries for that watch.
        ininWatchAccount();
        syncGuardData(); //同步守护开关和WiFi数据
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A prompt extra of 1 opens the Wi-Fi prompt dialog; its button handler later reads the
        // separate showHint extra.
        if(intent.getIntExtra("showPrompt", 0) == 1){
            showPromptDialog();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onSchoolGuardEvent(SchoolGuardEvent event){
        // Action 1 reloads the records, but only when GuardDataCheckUtil says today's switch is on
        // for the current schoolPeriod; any other action is logged and ignored.
        switch (event.getAction()){
            case 1:
                if(GuardDataCheckUtil.checkToDaySwitch(schoolPeriod))
                    initSchoolGuardRecord(); //拉取服务器和本地的数据并合并显示
                break;
            default:
                LogUtil.i("undefined type");
                break;

        }
    }

    private void dealDataChange(WatchAccount watchAccount){

            // Only the location banner depends on the changed account here; the record list and
            // status are not rebuilt until the next onStart.
            account = watchAccount;
            ifCloseLocation();

    }

    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object o) {
            // DAO notifications come for any object and any watch; only WatchAccount updates whose
            // watchId equals curWatchId go on, and a null watchId is dropped.
            if(o instanceof WatchAccount){
                LogUtil.d("收到数据变更通知");
                WatchAccount account = (WatchAccount) o;
                if(account.getWatchId() == null || !curWatchId.equals(account.getWatchId()))
                    return;
                dealDataChange(account);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen; clearData empties the list before getData so the
        // reload does not add records on top of the previous ones.
        initData();
        ifCloseLocation();
        clearData();
        getData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the showHint read in the prompt dialog,
        // see this new intent; then the same refresh as onStart runs.
        setIntent(intent);
        initData();
        ifCloseLocation();
        clearData();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.setCurrentActivityTag(TAG);
        // The settings panel opened from the title bar is always closed when the screen resumes.
        mRlGuardSetting.setVisibility(View.GONE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The guard notification id is the watch's base notification id plus 300; cancelling it
        // removes that watch's pending guard notification once the screen is shown.
        final int notificationId = NotificationIdManager.getInstance().getNotificationId(this, curWatchId) + 300;
        if (notificationManager != null){
            notificationManager.cancel(notificationId);
        }
        // Lets the next online-status callback rewrite the hint text for the current watch state.
        setFirstTime(true);
    }
    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
        // Any NormalActivity3 held in mReceiver is finished when the screen goes to the
        // background.
        if(mReceiver != null){
            mReceiver.finish();
            mReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        if(mReceiver != null){
            mReceiver.finish();
            mReceiver = null;
        }
        super.onDestroy();

        // Stops the online-status controller so its listener no longer calls setGuardStatus on a
        // destroyed screen.
        mOnlineAlertViewController.destroy();
        EventBus.getDefault().unregister(this);
        DaoObserver.unRegist(daoListener);
        DialogUtil.dismissDialog(mLoadingDialog);
        // Listeners are removed before cancel so that cancelling cannot fire onAnimationEnd and
        // start a new animation from the end handler.
        if(animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    private void syncGuardData() {
        // initSwitch may leave this screen if the server reports the guard switch off; the Wi-Fi
        // fetch uses a plain HttpSubscriber and its result is not used here.
        initSwitch();
        SchoolGuardServiceImpl.getInstance(getApplication()).getSgWifiAsync(curWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber());
    }

    private void ininWatchAccount() {
        // With no current watch, curWatchId keeps its earlier value and the name falls back to the
        // default baby name, so tips still read correctly.
        account = StateManager.getStateManager().getCurrentWatch(this);
        if (account != null) {
            curWatchId = account.getWatchId();
            name = account.getName();
        } else {
            name = getString(R.string.baby_info_defaut_name);
        }
        // mTipStringUtil must exist already (built in initValue) because the tips it builds use
        // this name.
        mTipStringUtil.setName(name);
    }

    private void initValue(){
        // Sets account early so startOnLineTip, run at the end of onCreate, gets the watch account
        // before onStart reloads it.
        account = StateManager.getStateManager().getCurrentWatch(this);
        schoolGuardHelper = new SchoolGuardHelper(this);
        mAdapter = new SchoolGuardRecordAdapter(this, clockInRecordList);
        // 20 dp is turned into pixels once; both text slide animations move by this many pixels.
        txtDownAnimation = SizeConvertUtil.dpTopx(this, 20.0F);
        // Built once and reused for every close request; making it cancelable lets the user
        // dismiss the spinner while the request is still running.
        mLoadingDialog =  DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.sg_close_loading)), false);
        mLoadingDialog.setCancelable(true);
        mTipStringUtil = new SgTipStringUtil(this);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.sg_guard_record_listview);
        mEmptyRecordRl = (RelativeLayout) findViewById(R.id.sg_empty_data_tip_rl);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_motion_state_detail);
        mGuardSettingTv = (TextView) findViewById(R.id.sg_close_switch_btn);
        LinearLayout goPeriodLl = (LinearLayout) findViewById(R.id.sg_go_period_layout);
        LinearLayout backPeriodLl = (LinearLayout) findViewById(R.id.sg_back_period_layout);
        LinearLayout homePeriodLl = (LinearLayout) findViewById(R.id.sg_home_period_layout);
        mGoPeriodTitleTv = (TextView) findViewById(R.id.sg_go_period_title_tv);
        mGoPeriodTimeTv = (TextView) findViewById(R.id.sg_go_period_tv);
        mBackPeriodTitleTv = (TextView) findViewById(R.id.sg_back_period_title_tv);
        mBackPeriodTimeTv = (TextView) findViewById(R.id.sg_back_period_tv);
        mHomePeriodTitleTv = (TextView) findViewById(R.id.sg_home_period_title_tv);
        mHomePeriodTimeTv = (TextView) findViewById(R.id.sg_home_period_tv);
        mNormalHintRl = (RelativeLayout) findViewById(R.id.rl_normal_hint);
        mHintTv = (TextView) findViewById(R.id.normal_hint);
        mHintIv = (ImageView) findViewById(R.id.normal_hint_iv);
        mRlModuleHint = (RelativeLayout) findViewById(R.id.rl_module_hint);
        // The hint bubble stays hidden until the prompt dialog's button handler shows it with a
        // scale animation.
        mNormalHintRl.setVisibility(View.INVISIBLE);
        mRlLocationClose = (RelativeLayout) findViewById(R.id.rl_location_close);
        mIvLocationCloseBg = (SimpleDraweeView) findViewById(R.id.iv_location_close_bg);
        ImageView ivLocationCloseQuestion = (ImageView) findViewById(R.id.iv_location_close_question);
        mLegalHolidayRlTv = (RelativeLayout) findViewById(R.id.sg_legal_holiday_rl_tv);
        mLegalHolidayRl = (RelativeLayout) findViewById(R.id.sg_legal_holiday_rl);
        mLegalHolidayIv = (SimpleDraweeView) findViewById(R.id.sg_legal_holiday_bg_iv);
        mOnLineAlert = (OnlineAlertView) findViewById(R.id.oav_watch_app_state);
        mThirdStatusIcon = (ImageView)findViewById(R.id.sg_third_status_icon_iv);
        mThirdStatusNoticeTv =  (TextView)findViewById(R.id.sg_third_status_notice_tv);
        mThirdStatusRl =  (RelativeLayout)findViewById(R.id.sg_third_status_rl);
        mThirdStatusNoticeTv2 = (TextView)findViewById(R.id.sg_third_status_notice_tv2);
        mThirdStatusBgIv = (ImageView) findViewById(R.id.sg_status_bg_iv);
        mRlGuardSetting =(RelativeLayout) findViewById(R.id.rl_guard_setting);
        mTvCancelGuard = (TextView) findViewById(R.id.tv_cancel_guard);
        mTvHomeWifi = (TextView) findViewById(R.id.tv_home_wifi);
        mTvHomeAddress = (TextView) findViewById(R.id.tv_home_address);
        mTvSchoolAddress = (TextView) findViewById(R.id.tv_school_address);
        mTvSchoolTime = (TextView) findViewById(R.id.tv_school_time);
        mTvBlank = (TextView) findViewById(R.id.tv_record_blank);
        mTvSettingTitle = (TextView) findViewById(R.id.tv_setting_title);
        mRlLoseWatch = (RelativeLayout) findViewById(R.id.rl_sg_lose_watch);

        // The activity is the single click listener; onClick tells the views apart by their ids.
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);

        mGuardSettingTv.setOnClickListener(this);
        goPeriodLl.setOnClickListener(this);
        backPeriodLl.setOnClickListener(this);
        homePeriodLl.setOnClickListener(this);
        ivLocationCloseQuestion.setOnClickListener(this);
        mNormalHintRl.setOnClickListener(this);
        mTvCancelGuard.setOnClickListener(this);
        mTvHomeWifi.setOnClickListener(this);
        mTvHomeAddress.setOnClickListener(this);
        mTvSchoolAddress.setOnClickListener(this);
        mTvSchoolTime.setOnClickListener(this);
        mTvBlank.setOnClickListener(this);
        mTvSettingTitle.setOnClickListener(this);

    }
    private void initAnimationView(){

        //静态页面view
        mStaticStatusLayout = (RelativeLayout) findViewById(R.id.sg_static_status_layout);
        // Both the static and the animated panels use the same school map image as background and
        // placeholder, cropped to fill.
        mStaticStatusIv = (SimpleDraweeView) findViewById(R.id.sg_static_status_bg_iv);
        mStaticStatusIconIv = (ImageView) findViewById(R.id.sg_static_status_icon_iv);
        mStaticStatusContentTv = (TextView) findViewById(R.id.sg_static_status_content_tv);
        mStaticStatusExplainTv = (TextView) findViewById(R.id.sg_static_status_explain_tv);

        FrescoUtil.with(mStaticStatusIv).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable.school_base_map),ScalingUtils.ScaleType.CENTER_CROP)
                .load(R.drawable.school_base_map);

        //动画页面view
        mAnimationStatusLayout = (RelativeLayout) findViewById(R.id.sg_animation_status_layout);
        mAnimationStatusIv = (SimpleDraweeView) findViewById(R.id.sg_animation_status_bg_iv);
        mAnimOuterRingIv = (ImageView) findViewById(R.id.sg_outer_ring_animation);
        mAnimCenterAnimIv = (ImageView) findViewById(R.id.sg_center_animation);
        mAnimStatusExplainTv = (TextView) findViewById(R.id.sg_animation_status_explain_tv);


        mStatusBgLayout = (RelativeLayout) findViewById(R.id.sg_status_bg_layout);
        FrescoUtil.with(mAnimationStatusIv).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable.school_base_map),ScalingUtils.ScaleType.CENTER_CROP)
                .load(R.drawable.school_base_map);

    }
    /**
     * 提示框弹出动画
     */
    private void sizeChangeAnimation(){
        // Scales from zero to full size around the horizontal centre and the bottom edge, so the
        // bubble grows upward from its base; the overshoot interpolator makes it pass full size
        // and settle back over 600 ms.
        ScaleAnimation animation = new ScaleAnimation(0.0F,1.0F,0.0F,1.0F,Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1.0F);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(600);
        mNormalHintRl.startAnimation(animation);
    }


    private void setFirstTime(boolean first){
        // Reset by onResume and the prompt dialog, read and cleared by the online-status listener.
        firstTime = first;
     }

     private boolean getFirstTime(){
        return firstTime;
     }

    private void startOnLineTip() {
        // The three alert texts are handed to the controller, which shows them in mOnLineAlert;
        // the view starts hidden and the controller decides when it appears.
        Resources resources = getResources();
        String phoneOfflineAlertText0 = resources.getString(R.string.alert_net_work_error);
        String watchOfflineAlertText0 = resources.getString(R.string.alert_third_status_watch_no_internet);
        String watchLowPowerAlertText0 = resources.getString(R.string.alert_third_status_watch_low_power);
        mOnlineAlertViewController = new OnlineAlertViewController(this, mOnLineAlert,account);
        mOnLineAlert.setVisibility(View.GONE);
        mOnlineAlertViewController.setNetworkErrorAlertText(phoneOfflineAlertText0);
        mOnlineAlertViewController.setWatchOfflineAlertText(watchOfflineAlertText0);
        mOnlineAlertViewController.setLowPowerAlertText(watchLowPowerAlertText0);
        mOnlineAlertViewController.setOnlineStatusListener(mOnlineStatusListener);
        // From here on, status changes arrive through mOnlineStatusListener, which may call
        // setGuardStatus at any time after start.
        mOnlineAlertViewController.start(null,null,null);

    }

    private OnlineAlertViewController.OnlineStatusListener
            mOnlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {

        @Override
        public void onlineStatusChanged(boolean phoneOnline, boolean watchOnline, boolean watchLowPower) {
            // Branches are checked in order and the first match wins: phone offline gives 1, watch
            // offline gives 2, low power gives 3, otherwise 0. Each branch calls setGuardStatus so
            // the banner follows the new status at once.
            if(!phoneOnline && NetStatusUtil.isConnectToNet(SchoolGuardRecordActivity.this)) {
                thirdStatus = 1;
                setGuardStatus();
            }else if(!watchOnline && NetStatusUtil.isConnectToNet(SchoolGuardRecordActivity.this)) {
                // The hint text, icon and background change only on the first callback after
                // firstTime was set, so later status changes do not keep rewriting it.
                if(getFirstTime()) {
                    mHintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    mHintIv.setBackgroundResource(R.drawable.message_power);
                    mRlModuleHint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                }
                thirdStatus = 2;
                setGuardStatus();
            }else if(watchLowPower) {
                if(getFirstTime()) {
                    mHintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                    mHintIv.setBackgroundResource(R.drawable.message_power);
                    mRlModuleHint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                }
                thirdStatus = 3;
                setGuardStatus();
            }else { //手表正常情况
                if(getFirstTime()) {
                    mHintTv.setText(getString(R.string.alert_third_status_watch_set_success));
                    mHintIv.setBackgroundResource(R.drawable.message_reminder);
                    mRlModuleHint.setBackgroundResource(R.drawable.message_bg_blue);
                    setFirstTime(false);
                }
                thirdStatus = 0;
                setGuardStatus();
            }
        }

    };

    /*
    * 位置开关关闭时显示位置关闭提示
    * */
    private void ifCloseLocation(){

        // The banner shows only when the account reports a location switch of exactly 0 and
        // FunSupportUtil.isV1 is true; a null switch or a missing account hides it.
        if(account != null && account.getLocationSwitch() != null 
                                    && account.getLocationSwitch() == 0 && FunSupportUtil.isV1(this)){
            mRlLocationClose.setVisibility(View.VISIBLE);
            FrescoUtil.with(mIvLocationCloseBg).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable.vacation_location_close),ScalingUtils.ScaleType.FIT_XY)
                    .load(R.drawable.vacation_location_close);
        }else {
            mRlLocationClose.setVisibility(View.GONE);
        }

    }

    private void ifIsLegalHoliday(int isOpen){

        // The holiday banner shows only when the guard set's holiday switch is 1 and the
        // class-mode holiday data marks today; it then also hides the empty-record view.
        boolean isHoliday =  ClassModeUtil.isLegalHoliday(
                ClassModeServiceImpl.getInstance(this).getClassModeLegalHoliday());
        if(isOpen == 1 && isHoliday) {
            mLegalHolidayRlTv.setVisibility(View.VISIBLE);
            mEmptyRecordRl.setVisibility(View.GONE);
            mLegalHolidayRl.setVisibility(View.VISIBLE);
            FrescoUtil.with(mLegalHolidayIv).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable.school_base_map),ScalingUtils.ScaleType.FIT_XY)
                    .load(R.drawable.school_base_map);
        }else {
            mLegalHolidayRlTv.setVisibility(View.GONE);
            mLegalHolidayRl.setVisibility(View.GONE);
        }

    }

    private void getData() {
        //失联也需要获取上学放学时间
        getTimeData();
        // getTimeData runs even in lose-watch mode, because the period labels and time bounds are
        // needed there too, but records are fetched only when the watch is not in that mode.
        initStatusLayout();
        if(!SchoolGuardHelper.isInLoseWatch(account))
            getRecordData();

    }

    /**
     * 初始化动画页面
     */
    private void initStatusLayout() {
        // Shows the static panel first, then picks the initial status from the time phase when
        // today's switch is on. When thirdStatus is non-zero, setGuardStatus runs at once to show
        // the abnormal banner. When it is zero, setGuardStatus runs only if records are present
        // and were loaded within 1500 ms of the load start, as the two static stamps show.
        mStaticStatusLayout.setVisibility(View.VISIBLE);
        if(!(thirdStatus == 0) && GuardDataCheckUtil.checkToDaySwitch(schoolPeriod)) {
            initGuardStatus();
            setGuardStatus();
        }else if(GuardDataCheckUtil.checkToDaySwitch(schoolPeriod)){
            initGuardStatus();
            if(setDataTime - initRecordTime <= 1500 && clockInRecordList != null && clockInRecordList.size() > 0){
                setGuardStatus();
            }
        }
    }
    private void getRecordData(){
        // On a guard day the period titles are coloured and records loaded. Otherwise the panel
        // shows today-closed text, the next guard day and the empty view.
        if(GuardDataCheckUtil.checkToDaySwitch(week)){
            changeTextColor();
            initSchoolGuardRecord(); //拉取服务器和本地的数据并合并显示本地
        }else {
            setNextGuardTip();
            mStaticStatusContentTv.setText(getResources().getString(R.string.school_guard_today_close));
            showImageBitmap(R.drawable.school_go_to_shool1, mStaticStatusIconIv);
            dataNull();  //今天不是守护日则显示无数据界面
        }
    }


    private void setNextGuardTip(){

        // getNextGuardDay returning null falls back to the full week text; if that is empty too,
        // the explain text is left unchanged.
        String nextDayStr = GuardDataCheckUtil.getNextGuardDay(this, week);
        if(nextDayStr == null){
            // This local name hides the week field, which is why the field is read as this.week.
            String week = HandleWeekUtils.weekToText(this, this.week);
            if(!TextUtils.isEmpty(week)) {
                mStaticStatusExplainTv.setVisibility(View.VISIBLE);
                mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard), week, name));
            }
        }else {
            mStaticStatusExplainTv.setVisibility(View.VISIBLE);
            mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard2), nextDayStr, name));
        }
    }

    /**
     * 获取上学放学到家提醒时间，并转化数据
     */
    private void getTimeData() {
        // The stored guard set for this watch is read with the constant 2 as its second argument;
        // the same call is repeated in guardingDay and isLegalHoliday.
        SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getInstance(this);
        SchoolGuardSet sgSet = schoolGuardService.getSchoolGuardSet(curWatchId, 2);
        if(sgSet != null && sgSet.getPeriod() != null) {
            // Fields are overwritten only when a period exists; if the JSON parses to null the
            // method returns before the defaults and getTime, so the time fields keep their
            // earlier values.
            schoolPeriod = JSONUtil.fromJSON(sgSet.getPeriod(), SchoolPeriod.class);
            if(schoolPeriod == null) return;
            week = schoolPeriod.getWeek();
            startTime = schoolPeriod.getMorningStart();
            endTime = schoolPeriod.getAfternoonEnd();
            homeTime = schoolPeriod.getLtgh();

            morningStartOffset = schoolPeriod.getMorningStartOffset();
            morningEndOffset = schoolPeriod.getMorningEndOffset();
            afternoonStartOffset = schoolPeriod.getAfternoonStartOffset();
        }

        // Defaults fill any time the stored period leaves empty, so getTime always has three
        // "HH:mm:ss" strings to parse.
        if(TextUtils.isEmpty(startTime)) startTime = "08:00:00";
        if(TextUtils.isEmpty(endTime)) endTime = "16:30:00";
        if(TextUtils.isEmpty(homeTime)) homeTime = "18:00:00";

        getTime();
        // In lose-watch mode the holiday views are not touched; otherwise a missing holiday switch
        // is treated as 0, which hides them.
        if(!SchoolGuardHelper.isInLoseWatch(account)){
            if(sgSet != null && sgSet.getLegalHolidaySwitch() != null){
                ifIsLegalHoliday(sgSet.getLegalHolidaySwitch());
            }else {
                ifIsLegalHoliday(0);
            }
        }
    }


    /** 关于上学，放学，到家 数据的转换，始末时间的设定
     *
     */
    private void getTime() {
        // Refreshes currentTime before the bounds are built, so the phase tests used afterwards
        // compare against a current clock.
        getCurrentTime();
        try{
            //始末上学时间的设置
            Date startDate = SgDataUtil.calculateTime(startTime, morningStartOffset / 60);
            // The same start time yields several bounds: the window start and end from the two
            // morning offsets, a bound from offset 5, and one from the end offset plus 5. Every
            // call passes startTime while it still has seconds; it is cut to five characters only
            // afterwards.
            startGoSchoolTime = startDate.getTime();//开始守护的时间
            stareGoGuardTimeStr = sdfHms.format(startDate);
            Date endDate = SgDataUtil.calculateTime(startTime, morningEndOffset / 60);
            endGoSchoolTime = endDate.getTime();
            endGoGuardTimeStr = sdfHms.format(endDate);
            fiveMinutesStartSchool = SgDataUtil.calculateTime(startTime, 5).getTime();
            completeEndGoTime = SgDataUtil.calculateTime(startTime, morningEndOffset / 60 + 5).getTime();
            startTime = startTime.substring(0, 5);
            if(stareGoGuardTimeStr != null) {
                // Each label keeps "HH:mm", so "07:30:00" becomes "07:30"; the null checks guard
                // against a formatter result, though format does not return null for a Date.
                stareGoGuardTimeStr = stareGoGuardTimeStr.substring(0, 5);
            }

            if(endGoGuardTimeStr != null) {
                endGoGuardTimeStr = endGoGuardTimeStr.substring(0, 5);
            }
            // The leave-school end bound is endTime with a zero offset; the leave-school window
            // start applies afternoonStartOffset / 60 to the same endTime.
            endLeaveSchoolTime = SgDataUtil.calculateTime(endTime, 0).getTime();//放学时间结束时间

            //始末回家时间的设置
            Date leaveDate = SgDataUtil.calculateTime(endTime, afternoonStartOffset / 60);
            startLeaveSchoolTime = leaveDate.getTime();
            startOverGuardTimeStr = sdfHms.format(leaveDate);
            startOverGuardTimeStr = startOverGuardTimeStr.substring(0, 5);
            endTime = endTime.substring(0, 5);

            Date homeDate = SgDataUtil.calculateTime(homeTime, 0);
            guardHomeTime = homeDate.getTime();
            // Formatting and reparsing keeps only the time of day, so completeHomeTime is
            // comparable through compareTime with any date.
            completeHomeTime =  sdfHms.parse(sdfHms.format(homeDate)).getTime();

            homeTimeStr = homeTime.substring(0, 5);

            // Builds the three period labels: go "start~end", back "leave start~home", home "home
            // plus a before suffix", each joined with the resource symbol.
            String goPeriodStr = stareGoGuardTimeStr + getResources().getString(R.string.school_record_symbol) + endGoGuardTimeStr;
            mGoPeriodTimeTv.setText(goPeriodStr);
            String backPeriodStr = startOverGuardTimeStr + getResources().getString(R.string.school_record_symbol) + homeTimeStr;
            mBackPeriodTimeTv.setText(backPeriodStr);
            String homePeriodStr = homeTimeStr + getResources().getString(R.string.sg_before);
            mHomePeriodTimeTv.setText(homePeriodStr);
        }catch (Exception e) {
            LogUtil.e(e);
        }
        //提取最近一次手表上传设置的时间点
        updateTimeString = TimeUtils.formatFromDesignTime("yyyy-MM-dd HH:mm:ss", SgDataUtil.getLastUpdateTime(SchoolGuardServiceImpl.getInstance(this), curWatchId));
        // Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are "HH:mm": "2000-01-01 09:15:00" gives
        // "09:15". This line is outside the try block, so exceptions here are not caught by it.
        updateTimeContent = updateTimeString.substring(11, 16);
    }

    private boolean compareTime(long first, long second) {
        // Compares times of day only: both values go through "HH:mm:ss", so 08:05 today and 08:00
        // yesterday give true. Equal times also give true, and a parse error gives false.
        boolean result = false;
        String firstStr = sdfHms.format(first);
        String secondStr = sdfHms.format(second);
        try {
            result = ((sdfHms.parse(firstStr).getTime() - sdfHms.parse(secondStr).getTime()) >= 0);
        } catch (ParseException e) {
            LogUtil.e(e);
        }
        return result;
    }



    private boolean hasSpecifiedTypeGuardRecord(List<SchoolGuardWarn> schoolGuardWarns, int type) {
        // A linear scan that stops at the first match; an empty list gives false.
        boolean hasRecord = false;
        for (SchoolGuardWarn warn : schoolGuardWarns) {
            if (warn.getType() == type) {
                hasRecord = true;
                break;
            }
        }
        return hasRecord;
    }

    /**
     * 插入对应状态的数据
     *
     * @param type 插入数据的类型
     */
    private void insertTypeData(int type) {
        // Builds a record that exists only on the phone: empty address, current time, a random
        // UUID with its dashes removed as id, and content that starts with an "HH:mm" label so
        // sortAndLoadRecordData can read the time from its first five characters.
        SchoolGuardWarn warn = new SchoolGuardWarn();
        warn.setAddress("");
        warn.setCreateTime(SystemDateUtil.getCurrentDate());
        warn.setWgWarnId(UUID.randomUUID().toString().trim().replaceAll("-", ""));
        warn.setWatchId(curWatchId);

        // Each local type pairs with its time label: -2 with home time, -1 with school start, -3
        // with window start, -4 with window end. Any other type leaves content and type unset.
        if (type == -2) {
            warn.setContent(homeTimeStr  + getString(R.string.sg_local_tip_not_con_and_finish));
            warn.setType(-2);
        } else if (type == -1) {
            warn.setContent(startTime  + getString(R.string.sg_local_tip_network));
            warn.setType(-1);
        } else if(type == -3){
            warn.setContent(stareGoGuardTimeStr  +  getString(R.string.sg_local_tip_already_open));
            warn.setType(-3);
        } else if(type == -4){
            warn.setContent(endGoGuardTimeStr +getString(R.string.sg_local_tip_not_connect));
            warn.setType(-4);
        }
        // The record is saved to the local store and appended to the current list; the caller
        // sorts and shows it afterwards.
        SchoolGuardServiceImpl.getInstance(this).insertSgRecord(warn);
        if(clockInRecordList != null){
            clockInRecordList.add(warn);
        }
    }

//----------------------------------------------------------------------本地记录的数据处理--------------------------------------------------------------------------------------------------
    /**
     * 获取守护记录
     */
    private void initSchoolGuardRecord() {
        // Shows local records first, then replaces them with the server's. The start stamp feeds
        // the 1500 ms check in initStatusLayout, and getCurrentTime also refreshes currentTime for
        // the time checks in onNext.
        initRecordTime = getCurrentTime();//记录开始加载的时间
        final SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getInstance(this);
        // The local list is loaded and shown first so the screen is not empty while the server
        // request runs.
        clockInRecordList = schoolGuardService.getTodaySgRecord(curWatchId); //本地数据先获取到保证服务器数据加载过程中能显示本地数据
        sortAndLoadRecordData();

        //连接网络，拉取服务器数据
        schoolGuardService.getSgRecordAsync(curWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardWarn>>() {
                    @Override
                    public void onNext(List<SchoolGuardWarn> schoolGuardWarns) {
                        // Local records are deleted only once the server answers, so a failed
                        // request keeps the local copy on screen and in storage.
                        super.onNext(schoolGuardWarns);
                        schoolGuardService.deleteRecord(curWatchId);    //拉取服务器数据后再删除本地，保证数据的及时更新
                        clearData();
                        LogUtil.d(TAG, "schoolGuardWarns:" + schoolGuardWarns);  //服务器没数据为空返回
                        // Server records with empty content are skipped, since later steps read
                        // the time from the first five characters of the content.
                        if (schoolGuardWarns != null && schoolGuardWarns.size() > 0) {
                            for (SchoolGuardWarn warn : schoolGuardWarns) {
                                String content = warn.getContent();
                                if (!TextUtils.isEmpty(content)) {
                                    // Reverse geocoding runs in the background for each record
                                    // with coordinates; its callback saves the address and
                                    // re-sorts the list later.
                                    getAddressInfo(warn);
                                    clockInRecordList.add(warn);
                                }
                            }
                        }

                        // Several local records can be added in one pass. After home time with
                        // none of the listed types present, -3, -1, -4 and -2 are all inserted.
                        // They use the currentTime stamped when loading began.
                        if (compareTime(currentTime, startGoSchoolTime)) {
                            insertTypeData(-3);
                        }

                        // Types 2, 3, 4 and 9 from the server stop -1 and -4 from being added;
                        // types 7, 8 and 11 stop -2.
                        if(compareTime(currentTime, fiveMinutesStartSchool)
                                && !hasSpecifiedTypeGuardRecord(clockInRecordList, 2)
                                && !hasSpecifiedTypeGuardRecord(clockInRecordList, 3)
                                && !hasSpecifiedTypeGuardRecord(clockInRecordList, 4)
                                && !hasSpecifiedTypeGuardRecord(clockInRecordList, 9)) {
                            insertTypeData(-1);
                        }

                        if(compareTime(currentTime, completeEndGoTime)
                                && !hasSpecifiedTypeGuardRecord(clockInRecordList, 2)
                                && !hasSpecifiedTypeGuardRecord(clockInRecordList, 3)
                                && !hasSpecifiedTypeGuardRecord(clockInRecordList, 4)
                                && !hasSpecifiedTypeGuardRecord(clockInRecordList, 9))
                                {
                            insertTypeData(-4);
                        }
                        //--------------------是否没有到家记录--------------------
                        if (compareTime(currentTime, completeHomeTime)
                                && !hasSpecifiedTypeGuardRecord(clockInRecordList, 7)
                                && !hasSpecifiedTypeGuardRecord(clockInRecordList, 8)
                                && !hasSpecifiedTypeGuardRecord(clockInRecordList, 11)){
                            insertTypeData(-2);
                        }
                        sortAndLoadRecordData();

                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        // On failure only the base handling runs; the local records loaded before
                        // the request stay shown.
                        super.onHttpError(e, wapper);
                    }
                });
    }

    /**
     * 通过逆地理编码获取地址信息
     *
     * @param warn
     */
    private void getAddressInfo(final SchoolGuardWarn warn) {

        // Records without both coordinates are left without an address and are not saved again.
        if(warn == null  || warn.getLatitude() == null || warn.getLongitude() == null) return;
        BaseMapLatLng baseMapLatLng = new BaseMapLatLng(warn.getLatitude(), warn.getLongitude());
        final BaseCoderSearch baseCoderSearch = MapUtil.getBaseCoderSearch(this, curWatchId);
        // Domestic and international builds use different search APIs: the domestic result builds
        // the address from district, street and street number, while the international callback
        // uses the result's full address. Both take the first POI name when a POI list exists.
        if (!FunSupportUtil.isInternational()) {
            baseCoderSearch.setOnCoderResultListener(new BaseSearchListener.OnCoderResultListener() {
                @Override
                public void onGeocodeSearched(BaseCodeResult baseCodeResult) {

                }

                @Override
                public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
                    if (baseCoderSearch == null) {
                        LogUtil.w("守护记录逆地理编码失败");
                        getAddressFinish(warn);
                    } else {
                        if (reCodeResult.getPoiList() != null && reCodeResult.getPoiList().size() > 0) {
                            warn.setPoiFirstName(((BaseMapPoiItem) reCodeResult.getPoiList().get(0)).getName());
                        }else {
                            LogUtil.e("-------reCodeResult.getPoiList() is null------------");
                        }
                        String address = reCodeResult.getDistrict() + reCodeResult.getStreet() + reCodeResult.getStreetNumber();
                        warn.setAddress(address);
                        getAddressFinish(warn);
                    }
                }
            });
            baseCoderSearch.reverseGeocodeWithOption(new BaseReCodeOption().setLocation(baseMapLatLng).setRadius(1000.0F));
        } else {
            baseCoderSearch.reverseGeocodeWithContext(this, baseMapLatLng, new BaseSearchListener.GeocoderCallback() {
                @Override
                public void onSuccess(BaseReCodeResult reCodeResult) {
                    if (baseCoderSearch == null) {
                        LogUtil.w("守护记录逆地理编码失败");
                        getAddressFinish(warn);
                    } else {
                        if (reCodeResult.getPoiList() != null && reCodeResult.getPoiList().size() > 0) {
                            warn.setPoiFirstName(((BaseMapPoiItem) reCodeResult.getPoiList().get(0)).getName());
                        }else {
                            LogUtil.e("-------reCodeResult.getPoiList() is null------------");
                        }
                        warn.setAddress(reCodeResult.getAddress());
                        getAddressFinish(warn);
                    }
                }

                @Override
                public void onFail(int i, String s) {
                    // A failed lookup is only logged; the record keeps its empty address and is
                    // not saved again.
                    LogUtil.e("regeocodeAddressAsyn onFail:code=" + i + " errorInfo=" + s);
                }

            });
            baseCoderSearch.reverseGeocodeWithOption(new BaseReCodeOption().setLocation(baseMapLatLng).setRadius(1000.0F));
        }
    }

    /**
     * 获取地址回调
     */
    private void getAddressFinish(SchoolGuardWarn warn){
        // Saves the record with its new address and POI name, then re-sorts so the list shows the
        // change. The record is the same object that onNext added to the list.
        SchoolGuardServiceImpl.getInstance(this).insertSgRecord(warn);//插入postName地址信息的数据
        sortAndLoadRecordData();
    }

    private void showData() {
        // The adapter and click listener are attached again on every call; single choice mode lets
        // a row show as selected.
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes clockInRecordList, which is the list last passed to
                // mAdapter.setData, so rows and records match.
                if (clockInRecordList == null || clockInRecordList.size() <= 0) {
                    return;
                }
                SchoolGuardWarn clockInRecord = clockInRecordList.get(position);
                startToMapActivity(clockInRecord);
            }
        });
    }

    private void startToMapActivity(SchoolGuardWarn clockInRecord) {
        if(clockInRecord == null) return;
        // The address symbol resource is stripped from both address and content before they are
        // passed on.
        String address = clockInRecord.getAddress();
        if(!TextUtils.isEmpty(address)) {
            address = address.replace(getString(R.string.holiday_guard_address_symbol), "");
        }
        String content = clockInRecord.getContent();
        if(!TextUtils.isEmpty(content)) {
            content = content.replace(getString(R.string.holiday_guard_address_symbol), "");
        }

        String msgId = clockInRecord.getWgWarnId();
        boolean isExistLocation;
        int type = clockInRecord.getType();
        // Only types 3, 4, 6 and 8 with a non-null id and address open the map; taps on other
        // records do nothing.
        isExistLocation = (msgId != null && address != null &&
                (type == 3
                        || type == 4
                        || type == 6
                        || type == 8));

        if (isExistLocation) {
            Intent intent = new Intent(this, MsgAddressActivity.class);
            intent.putExtra("title", getString(R.string.school_guard));
            intent.putExtra("address", address);
            intent.putExtra("content", content);
            intent.putExtra("watchId", curWatchId);
            intent.putExtra("poiFirstName",clockInRecord.getPoiFirstName());
            if (clockInRecord.getCreateTime() != null) {
                intent.putExtra("sendtime",
                        MsgDataConvertUtil.fetchDate2(this,clockInRecord.getCreateTime().getTime()));
            }


            // The location extra is "longitude,latitude,radius" in that order, joined with commas;
            // a null part appears as the text "null".
            intent.putExtra("location",
                    clockInRecord.getLongitude() + ","
                            + clockInRecord.getLatitude() + ","
                            + clockInRecord.getRadius());
            startActivity(intent);
        }
    }

    /**
     * @return 是否已开始上学守护
     */
    private boolean isStartGoSchool() {
        // Start tests use >= and end tests use >, so a time equal to a bound counts as inside the
        // window. All of them read the cached currentTime.
        return currentTime >= startGoSchoolTime ? true : false;
    }

    private boolean isEndGoSchool() {
        return currentTime > endGoSchoolTime ? true : false;
    }

    private boolean isStartLeaveSchool() {
        return currentTime >= startLeaveSchoolTime ? true : false;
    }

    private boolean isEndLeaveSchool() {
        return currentTime > endLeaveSchoolTime ? true : false;
    }

    /**
     * @return 是否已过到家提醒时间
     */
    private boolean isEndBackHome() {
        // Compares full timestamps, unlike compareTime, so the date of guardHomeTime as produced
        // by calculateTime matters.
        return currentTime > guardHomeTime ? true : false;
    }

    /**
     * 根据不同的守护状态来改变动画和內容提示
     */
    private void setGuardStatus() {
        //失联模式
        if(SchoolGuardHelper.isInLoseWatch(account)) {
            // Order of precedence: lose-watch mode first, then the abnormal banner, then the
            // status from the first record. The abnormal banner needs thirdStatus non-zero, the
            // current time inside the guard window, today a guard day and today not a holiday.
            mThirdStatusRl.setVisibility(View.VISIBLE);
            mThirdStatusIcon.setBackgroundResource(R.drawable.ic_lost_lock_no);
            mThirdStatusNoticeTv.setText(R.string.school_lose_watch_banner);
            String name = getString(R.string.school_lose_watch_content) + this.name;
            mThirdStatusNoticeTv2.setText(name);
            mThirdStatusBgIv.setBackgroundResource(R.drawable.school_base_map);
            mListView.setVisibility(View.GONE);
            mRlLoseWatch.setVisibility(View.VISIBLE);
            mLegalHolidayRlTv.setVisibility(View.GONE);
            mEmptyRecordRl.setVisibility(View.GONE);
        } else if(thirdStatus != 0 && runningSchoolGuard() && guardingDay() && !isLegalHoliday()) {
            // 异常模式
            mThirdStatusRl.setVisibility(View.VISIBLE);
            // Status 1 and 2 add the child's name after the banner text; status 3 uses a fixed
            // text.
            if(thirdStatus == 1){
                mThirdStatusIcon.setBackgroundResource(R.drawable.sg_hg_no_internet);
                String text = getString(R.string.alert_net_work_error_banner) + name;
                mThirdStatusNoticeTv.setText(text);
                mThirdStatusNoticeTv2.setText(R.string.alert_sg_connect_internet);
                mThirdStatusBgIv.setBackgroundResource(R.drawable.school_base_map);
            } else if(thirdStatus == 2){
                mThirdStatusIcon.setBackgroundResource(R.drawable.sg_hg_watch_no_internet);
                String text = getString(R.string.alert_sg_watch_no_internet) + name;
                mThirdStatusNoticeTv.setText(text);
                mThirdStatusNoticeTv2.setText(R.string.alert_sg_watch_connect_internet);
                mThirdStatusBgIv.setBackgroundResource(R.drawable.school_base_map);
            } else {
                mThirdStatusIcon.setBackgroundResource(R.drawable.sg_hg_low_power);
                String text =getString(R.string.alert_sg_low_power);
                mThirdStatusNoticeTv.setText(text);
                mThirdStatusNoticeTv2.setText(R.string.alert_sg_low_power2);
                mThirdStatusBgIv.setBackgroundResource(R.drawable.school_base_map);
            }
        } else {
            // Normal mode: with no records the method returns at once, leaving itemType and the
            // panel as they were; otherwise the first sorted record picks the display.
            mThirdStatusRl.setVisibility(View.GONE);

            if(clockInRecordList.size() == 0) {
                    return;
            } if(clockInRecordList.size() > 0) {
                itemType = clockInRecordList.get(0).getType();
            }
            LogUtil.d("setGuardStatus------" + itemType);
            // Types -3, -1, 1 and 5 go through moveDownTextAnimation; their final display is
            // picked in its end listener from the time phase.
            if(itemType == -3){
                moveDownTextAnimation();
            }
            else if(itemType == -4){
                // Each type branch picks a display by time phase: before leave start, during
                // leave-to-home, or after home time. Rotating animations cover active windows and
                // static text with slide-up covers the others.
                if(isStartGoSchool() && !isStartLeaveSchool()){
                    showImageBitmap(R.drawable.school_go_to_shool3, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_arrive_situation), name));
                    mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard3), startOverGuardTimeStr));
                    moveUpTextAnimation();
                }else if(isStartLeaveSchool() && !isEndBackHome()){
                    mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_guarding_home), name));
                    rotateAnimation(0);
                }else if(isEndBackHome()){
                    showImageBitmap(R.drawable.school_go_home1, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(R.string.sg_guard_is_stop);
                    String text = stareGoGuardTimeStr + String.format(getResources().getString(R.string.school_guard_guarding_school), name);
                    mStaticStatusExplainTv.setText(text);
                    moveUpTextAnimation();
                }
            }

            else if(itemType == -1){
                moveDownTextAnimation();
            }
            else if(itemType == -2){ //没有到家的记录
                showImageBitmap(R.drawable.school_go_home1, mStaticStatusIconIv);
                mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_may_late_home), name));
                setNextGuardTip();
                moveUpTextAnimation();
            }

            else if(itemType == 1){
                moveDownTextAnimation();
            }
            else if(itemType == 2){
                if(isStartGoSchool() && !isStartLeaveSchool()){
                    showImageBitmap(R.drawable.school_go_to_shool1, mStaticStatusIconIv);
                    if(isStartGoSchool() && !isEndGoSchool()) {
                        mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_school_near), name));
                    }
                    else {
                        mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_school_morning), name));
                    }
                    mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard4), startOverGuardTimeStr, name));
                    moveUpTextAnimation();
                }else if(isStartLeaveSchool() && !isEndBackHome()){
                    mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard5), name));
                    rotateAnimation(0);
                }
                else {
                    showImageBitmap(R.drawable.school_go_to_shool3, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_school_morning), name));
                    mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                    moveUpTextAnimation();
                }
            }

            else if(itemType == 3){
                if(isStartGoSchool() && !isStartLeaveSchool()){
                    showImageBitmap(R.drawable.school_go_to_shool3, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_school_late), name));
                    mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard4), startOverGuardTimeStr, name));
                    moveUpTextAnimation();
                }else if(isStartLeaveSchool() && !isEndBackHome()){
                    mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard5), name));
                    rotateAnimation(0);
                }
                else if(isEndBackHome()){ //现在时间是到家后
                    showImageBitmap(R.drawable.school_go_home1, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(R.string.sg_guard_is_stop);
                    setNextGuardTip();
                    moveUpTextAnimation();
                }else{
                    showImageBitmap(R.drawable.school_go_to_shool3, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_school_late), name));
                    mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                    moveUpTextAnimation();
                }
            }

            else if(itemType == 4){
                if(isStartGoSchool() && !isEndGoSchool()){
                    showImageBitmap(R.drawable.shool_turn_rotate, mAnimOuterRingIv);
                    mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_may_late_school), name));
                    rotateAnimation(1);
                }
                else if(isEndGoSchool() && !isStartLeaveSchool()){
                    showImageBitmap(R.drawable.school_go_to_shool4, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_may_not_school), endGoGuardTimeStr, name));
                    mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard6), startOverGuardTimeStr, name));
                    moveUpTextAnimation();
                }
                else if(isStartLeaveSchool() && !isEndBackHome()){ //开始守护放学时间点
                    mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard5), name));
                    rotateAnimation(0);
                }
                else if(isEndBackHome()){
                    showImageBitmap(R.drawable.school_go_home2, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_status), name));
                    setNextGuardTip();
                    moveUpTextAnimation();
                } else {
                    showImageBitmap(R.drawable.school_go_to_shool4, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_may_not_school), endGoGuardTimeStr, name));
                    mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_call), name));
                    moveUpTextAnimation();
                }
            }

            else if(itemType == 5){
                    moveDownTextAnimation();
            }

            else if(itemType == 6){
                if(isStartLeaveSchool() && !isEndBackHome()){
                    // A gender value of 1 selects the girl images; any other value, including null
                    // or a missing account, selects the boy images.
                    if (account != null && account.getGender() != null && account.getGender() == 1) {
                        showImageBitmap(R.drawable.schoolguard_go_school_girl_late, mAnimCenterAnimIv);
                    } else {
                        showImageBitmap(R.drawable.schoolguard_go_school_boy_late, mAnimCenterAnimIv);
                    }
                    showImageBitmap(R.drawable.shool_turn_rotate, mAnimOuterRingIv);
                    mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_retention), name));
                    rotateAnimation(1);

                }else if(isEndBackHome()){
                    if (account != null && account.getGender() != null && account.getGender() == 1) {
                        showImageBitmap(R.drawable.schoolguard_go_school_girl_late, mStaticStatusIconIv);
                    } else {
                        showImageBitmap(R.drawable.schoolguard_go_school_boy_late, mStaticStatusIconIv);
                    }
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_retention), name));
                    setNextGuardTip();
                    moveUpTextAnimation();
                }else {
                    if (account != null && account.getGender() != null && account.getGender() == 1) {
                        showImageBitmap(R.drawable.schoolguard_go_school_girl_late, mStaticStatusIconIv);
                    } else {
                        showImageBitmap(R.drawable.schoolguard_go_school_boy_late, mStaticStatusIconIv);
                    }
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_retention), name));
                    mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_check_is_home), homeTimeStr, name));
                    moveUpTextAnimation();
                }
            }

            //已到家
            else if(itemType == 7) {
                showImageBitmap(R.drawable.school_go_home1, mStaticStatusIconIv);
                mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_is_home), name));
                setNextGuardTip();
                moveUpTextAnimation();
            }

            else if(itemType == 8){
                showImageBitmap(R.drawable.school_go_home2, mStaticStatusIconIv);
                mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_may_not_home), name));
                if(isEndBackHome()) {
                    setNextGuardTip();
                }
                else if(!isEndBackHome()){
                    mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_check_is_home), homeTimeStr, name));
                }
                moveUpTextAnimation();
            }

            else if(itemType == 9){
                if(isStartGoSchool() && !isEndGoSchool()){
                    showImageBitmap(R.drawable.shool_turn_rotate, mAnimOuterRingIv);
                    mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_school2), name));
                    rotateAnimation(1);
                }
                else if(isEndGoSchool() && !isStartLeaveSchool()){
                    showImageBitmap(R.drawable.school_go_to_shool3, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_school2), name));
                    mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_check_is_home2), startOverGuardTimeStr, name));
                    moveUpTextAnimation();
                }
                else if(isStartLeaveSchool() && !isEndBackHome()) { //守护回家的时间内
                    mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_is_guarding_home), name));
                    rotateAnimation(0);
                }
                else if(isEndBackHome()){
                    showImageBitmap(R.drawable.school_go_home2, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_home2), name));
                    setNextGuardTip();
                    moveUpTextAnimation();
                }
                else{
                    showImageBitmap(R.drawable.school_go_to_shool3, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_unknown_school2), name));
                    mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                    // moveUpTextAnimation also hides the explain text and shows it again when the
                    // slide ends, so this text appears after the animation.
                    mStaticStatusExplainTv.setVisibility(View.INVISIBLE);
                    moveUpTextAnimation();
                }
            }

            //无法确认是否到校
            else if(itemType == 10){
                    // Types 10 and 11 start rotating only after the leave-school end bound, not
                    // its start, until home time.
                    if(isEndLeaveSchool() && !isEndBackHome()) {
                        if (account != null && account.getGender() != null && account.getGender() == 1) {
                            showImageBitmap(R.drawable.schoolguard_go_school_girl_late, mAnimCenterAnimIv);
                        } else {
                            showImageBitmap(R.drawable.schoolguard_go_school_boy_late, mAnimCenterAnimIv);
                        }
                        showImageBitmap(R.drawable.shool_turn_rotate, mAnimOuterRingIv);
                        mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.sg_unknown_school), name));
                        rotateAnimation(1);
                    }
                    else if(isEndBackHome()){
                        if (account != null && account.getGender() != null && account.getGender() == 1) {
                            showImageBitmap(R.drawable.schoolguard_go_school_girl_late, mStaticStatusIconIv);
                        } else {
                            showImageBitmap(R.drawable.schoolguard_go_school_boy_late, mStaticStatusIconIv);
                        }
                        mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.sg_unknown_school2), name, name));
                        setNextGuardTip();
                        moveUpTextAnimation();
                    }
                    else {
                        if (account != null && account.getGender() != null && account.getGender() == 1) {
                            showImageBitmap(R.drawable.schoolguard_go_school_girl_late, mStaticStatusIconIv);
                        } else {
                            showImageBitmap(R.drawable.schoolguard_go_school_boy_late, mStaticStatusIconIv);
                        }
                        mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.sg_unknown_school2), name, name));
                        mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                        moveUpTextAnimation();
                    }
                }

            else if(itemType == 11){ //无法确认是否到家
                if(isEndLeaveSchool() && !isEndBackHome()) {
                    showImageBitmap(R.drawable.shool_turn_rotate, mAnimOuterRingIv);
                    mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.sg_unknown_home), name));
                    rotateAnimation(1);
                }
                else if(isEndBackHome()){
                    showImageBitmap(R.drawable.school_go_home2, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.sg_unknown_home2), name, name));
                    setNextGuardTip();
                    moveUpTextAnimation();
                }
                else {
                    showImageBitmap(R.drawable.school_go_home2, mStaticStatusIconIv);
                    mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.sg_unknown_home2), name, name));
                    mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                    moveUpTextAnimation();
                }
            }
        }
    }

    /**
     *  判断是否在守护时间内
     */
    private boolean runningSchoolGuard() {
        // Returns true only when the current time of day is after the go window start and before
        // home time. With window start 07:30 and home 18:00, at 12:00 both differences are
        // negative and the result is true. A parse failure sets both to 0 and gives false.
        long startTime,endTime;
        getCurrentTime();
        String current = sdfHms.format(currentTime);
        try {
            long currentTime = sdfHms.parse(current).getTime();
            long homeTime = sdfHms.parse(this.homeTime).getTime();

            // The "HH:mm" label gets ":00" so it parses with the "HH:mm:ss" formatter; homeTime
            // keeps its seconds and parses directly.
            String topStartStr = stareGoGuardTimeStr + ":00";

            long topStart = sdfHms.parse(topStartStr).getTime();

            startTime = currentTime - homeTime;
            endTime = topStart - currentTime;

        } catch (ParseException e) {
            startTime = 0;
            endTime = 0;
            e.printStackTrace();
        }
        return startTime < 0 && endTime < 0 ? true : false;
    }

    /**
     * 是否为守护日
     */
    private  boolean guardingDay(){
        // Re-reads the stored period each time it is called, also updating schoolPeriod and week
        // as a side effect, then checks today against week.
        SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getInstance(this);   //无论是否守护日都需要查询状态
        SchoolGuardSet sgSet = schoolGuardService.getSchoolGuardSet(curWatchId, 2);
        if(sgSet != null && sgSet.getPeriod() != null) {
            schoolPeriod = JSONUtil.fromJSON(sgSet.getPeriod(), SchoolPeriod.class);
            if(schoolPeriod != null) {
                week = schoolPeriod.getWeek();
            }
        }
        return GuardDataCheckUtil.checkToDaySwitch(week) ? true : false;
    }

    private boolean isLegalHoliday(){
        // Without a stored set or holiday switch, today is not treated as a holiday; otherwise the
        // switch must be 1 and the class-mode data must mark today.
        SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getInstance(this);   //无论是否守护日都需要查询状态
        SchoolGuardSet sgSet = schoolGuardService.getSchoolGuardSet(curWatchId, 2);
        if(sgSet != null && sgSet.getLegalHolidaySwitch() != null) {
            int isOpen = sgSet.getLegalHolidaySwitch();
            boolean isHoliday =  ClassModeUtil.isLegalHoliday(
                    ClassModeServiceImpl.getInstance(this).getClassModeLegalHoliday());
            return isOpen == 1 && isHoliday;
        }
        return false;
    }


    private void changeTextColor(){
        // Highlights the go period during the go window, and the back period from leave-school
        // start until home time; at any other time all three periods use the default title and
        // time colours.
        if(isStartGoSchool() && !isEndGoSchool()){
            goColor();
        }else if(isStartLeaveSchool() && !isEndLeaveSchool()){
            leaveColor();
        }else if(isEndLeaveSchool() && !isEndBackHome()){
            leaveColor();
        }else{
            mGoPeriodTitleTv.setTextColor(Color.parseColor("#222222"));
            mGoPeriodTimeTv.setTextColor(Color.parseColor("#888888"));
            mBackPeriodTitleTv.setTextColor(Color.parseColor("#222222"));
            mBackPeriodTimeTv.setTextColor(Color.parseColor("#888888"));
            mHomePeriodTitleTv.setTextColor(Color.parseColor("#222222"));
            mHomePeriodTimeTv.setTextColor(Color.parseColor("#888888"));
        }
    }


    private void goColor(){
        mGoPeriodTitleTv.setTextColor(Color.parseColor("#34dd88"));
        mGoPeriodTimeTv.setTextColor(Color.parseColor("#34dd88"));
        mBackPeriodTitleTv.setTextColor(Color.parseColor("#222222"));
        mBackPeriodTimeTv.setTextColor(Color.parseColor("#888888"));
        mHomePeriodTitleTv.setTextColor(Color.parseColor("#222222"));
        mHomePeriodTimeTv.setTextColor(Color.parseColor("#888888"));
    }

    private void leaveColor(){
        mGoPeriodTitleTv.setTextColor(Color.parseColor("#222222"));
        mGoPeriodTimeTv.setTextColor(Color.parseColor("#888888"));
        mBackPeriodTitleTv.setTextColor(Color.parseColor("#34dd88"));
        mBackPeriodTimeTv.setTextColor(Color.parseColor("#34dd88"));
        mHomePeriodTitleTv.setTextColor(Color.parseColor("#222222"));
        mHomePeriodTimeTv.setTextColor(Color.parseColor("#888888"));
    }

    private void cancelAnimatorSet() {
        // Listeners are removed before cancel, so moveDownTextAnimation's end handler cannot run
        // during cancellation and start another animation.
        if(animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    private void moveDownTextAnimation() {
        // Slides the status text down 20 dp over 800 ms. The final display is chosen only when the
        // slide ends, so a new animation started first cancels it and its handler never runs.
        cancelAnimatorSet();
        animatorSet = new AnimatorSet();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mStaticStatusContentTv, "translationY",
                0.0F, txtDownAnimation);
        translationY.setDuration(800);
        translationY.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.d("moveDownTextAnimation------" + itemType);
                // The handler reads itemType when the slide ends, not when it started; only types
                // -3, -1, 1 and 5 have a follow-up, so any other value leaves the slid-down text
                // in place.
                if(itemType == -3){
                    if(isStartGoSchool() && !isEndGoSchool()){
                        mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_is_guarding_school), name));
                        rotateAnimation(0);
                    }
                    else if(!isStartLeaveSchool()){
                        showImageBitmap(R.drawable.school_go_to_shool1, mStaticStatusIconIv);
                        mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                        mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard6), startOverGuardTimeStr, name));
                        moveUpTextAnimation();
                    }
                    else if(isStartLeaveSchool() && !isEndBackHome()){
                        mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard5), name));
                        rotateAnimation(0);
                    }
                    else{
                        showImageBitmap(R.drawable.school_go_home1, mStaticStatusIconIv);
                        mStaticStatusContentTv.setText(R.string.sg_guard_is_stop);
                        setNextGuardTip();
                        moveUpTextAnimation();
                    }
                }

                if(itemType == -1){
                    if(isStartGoSchool() && !isEndGoSchool()){
                        mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_check_is_school), name));
                        rotateAnimation(0);
                    }
                    else if(isEndGoSchool() && !isStartLeaveSchool()){
                        showImageBitmap(R.drawable.school_go_to_shool1, mStaticStatusIconIv);
                        mStaticStatusContentTv.setText(getResources().getString(R.string.school_guard_is_over));
                        mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard6), startOverGuardTimeStr, name));
                        moveUpTextAnimation();
                    }
                    else if(isStartLeaveSchool() && !isEndBackHome()){
                        showImageBitmap(R.drawable.school_go_to_shool1, mStaticStatusIconIv);
                        mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard5), name));
                        rotateAnimation(0);
                    }
                    else{
                        showImageBitmap(R.drawable.school_go_home1, mStaticStatusIconIv);
                        mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                        moveUpTextAnimation();
                    }
                }
                if(itemType == 1){
                    if(isStartGoSchool() && !isEndGoSchool()){
                        mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_out_of_door), name));
                        rotateAnimation(0);
                    }else if(isEndGoSchool() && !isStartLeaveSchool()){
                        showImageBitmap(R.drawable.school_go_home1, mStaticStatusIconIv);
                        mStaticStatusContentTv.setText(getResources().getString(R.string.school_guard_is_over));
                        mStaticStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_check_is_home2), startOverGuardTimeStr, name));
                        moveUpTextAnimation();
                    }
                    else if(isStartLeaveSchool() && !isEndBackHome()){
                        mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_will_guard5), name));
                        rotateAnimation(0);
                    }
                    else{
                        showImageBitmap(R.drawable.school_go_to_shool1, mStaticStatusIconIv);
                        mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_will_guarding), name));
                        moveUpTextAnimation();
                    }
                }

                if(itemType == 5){
                    if(isStartLeaveSchool() && !isEndBackHome()){
                        rotateAnimation(0);
                        mAnimStatusExplainTv.setText(String.format(getResources().getString(R.string.school_guard_may_leave_school2), name));
                    }
                    else{
                        showImageBitmap(R.drawable.school_go_home1, mStaticStatusIconIv);
                        mStaticStatusContentTv.setText(String.format(getResources().getString(R.string.school_guard_may_leave_school), name));
                        setNextGuardTip();
                        moveUpTextAnimation();
                    }
                }
            }
        });
        animatorSet.play(translationY);
        animatorSet.start();
    }
    private void moveUpTextAnimation() {
        // Switches to the static panel and slides the text back up from 20 dp to 0. The explain
        // text stays invisible until the slide ends, so callers set it before calling.
        mAnimOuterRingIv.setVisibility(View.GONE);
        mStaticStatusExplainTv.setVisibility(View.INVISIBLE);
        mStaticStatusLayout.setVisibility(View.VISIBLE);
        mAnimationStatusLayout.setVisibility(View.GONE);
        cancelAnimatorSet();
        animatorSet = new AnimatorSet();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mStaticStatusContentTv, "translationY",
                txtDownAnimation, 0.0F);
        translationY.setDuration(800);
        translationY.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.d("moveUpTextAnimation------" + itemType);
                mStaticStatusExplainTv.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.play(translationY);
        animatorSet.start();
    }

    private void initGuardStatus() {
        // Picks the panel from the time phase alone, before records arrive: the will-guard tip
        // before the window, the rotating guard tip during the go window, the leave-start tip
        // until leave begins, the rotating tip until home time, and the stopped message with the
        // next guard day after that.
        if (!isStartGoSchool()) {
            mStaticStatusContentTv.setText(mTipStringUtil.getWillGuardTip(endGoGuardTimeStr, 3));
            showImageBitmap(R.drawable.school_go_to_shool1, mStaticStatusIconIv);
        } else if (!isEndGoSchool()) {
            rotateAnimation(0);
            mAnimOuterRingIv.setBackgroundResource(R.drawable.shool_turn_rotate);
            mAnimStatusExplainTv.setText(mTipStringUtil.getIsGuardTip(1));

        } else if (!isStartLeaveSchool()) {
            mStaticStatusContentTv.setText(mTipStringUtil.getWillGuardTip(startOverGuardTimeStr, 4));
            showImageBitmap(R.drawable.school_go_to_shool1, mStaticStatusIconIv);
        } else if (!isEndBackHome()) {
            rotateAnimation(0);
            mAnimOuterRingIv.setBackgroundResource(R.drawable.shool_turn_rotate);
            mAnimStatusExplainTv.setText(mTipStringUtil.getIsGuardTip(2));
        } else {
            mStaticStatusContentTv.setText(R.string.sg_guard_is_stop);
            showImageBitmap(R.drawable.school_go_home1, mStaticStatusIconIv);
            mStaticStatusExplainTv.setVisibility(View.VISIBLE);
            setNextGuardTip();
        }
    }

    private void rotateAnimation(int retain) {
        // Shows the animated panel and hides the static one before choosing images.
        mStaticStatusLayout.setVisibility(View.GONE);
        mAnimationStatusLayout.setVisibility(View.VISIBLE);
        // For types 1, -3, 5 and 6 the centre image is set as a background, and retain == 1 picks
        // the late variant. For every other type the normal image is set as a bitmap regardless of
        // retain.
        if(itemType == 1 || itemType == -3 || itemType == 5
                                         || itemType == 6) {
            mAnimOuterRingIv.setBackgroundResource(R.drawable.shool_turn_rotate);
            if (account != null && account.getGender() != null && account.getGender() == 1) {
                if(retain == 1){
                    mAnimCenterAnimIv.setBackgroundResource(R.drawable.schoolguard_go_school_girl_late);
                }else {
                    mAnimCenterAnimIv.setBackgroundResource(R.drawable.schoolguard_go_school_girl);
                }

            } else {
                if(retain == 1){
                    mAnimCenterAnimIv.setBackgroundResource(R.drawable.schoolguard_go_school_boy_late);
                }else {
                    mAnimCenterAnimIv.setBackgroundResource(R.drawable.schoolguard_go_school_boy);
                }

            }
        } else {
            if (account != null && account.getGender() != null && account.getGender() == 1) {
                showImageBitmap(R.drawable.schoolguard_go_school_girl, mAnimCenterAnimIv);
            } else {
                showImageBitmap(R.drawable.schoolguard_go_school_boy, mAnimCenterAnimIv);
            }
        }
        // The previous animatorSet is cancelled before it is replaced. onDestroy cancels the
        // current one.
        cancelAnimatorSet();
        animatorSet = new AnimatorSet();

        mAnimOuterRingIv.setVisibility(View.VISIBLE);
        // The outer ring turns from 359 to 0 degrees, counter-clockwise, in 1.5 s with a linear
        // rate and repeats forever until the set is cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAnimOuterRingIv, "rotation", 359f,0f);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(animator);
        animatorSet.start();
    }
    private long getCurrentTime(){
        // Updates the shared currentTime field as well as returning it, so every caller also
        // refreshes the phase tests.
        currentTime = SystemDateUtil.getCurrentDate().getTime();
        return currentTime;
    }


    @Override
    public void onClick(View view) {
        // Taps closer than 800 ms after the previous one are ignored, and each accepted tap is
        // logged through SgBeh before it is handled.
        if(!BusinessUtil.isFastDoubleClick(800)) {
            SgBeh.clickEvent(this,view.getId());
            switch (view.getId()) {
                case R.id.rl_normal_hint:
                    mNormalHintRl.setVisibility(View.INVISIBLE);
                    break;
                case R.id.iv_location_close_question:
                    Intent intent = new Intent(this, ComProblemMainActivity.class);
                    startActivity(intent);
                    break;
                case R.id.sg_go_period_layout:
                    guardDialog = GUARD_DIALOG_ONE;
                    dialogExplain();
                    break;
                case R.id.sg_back_period_layout:
                    guardDialog = GUARD_DIALOG_TWO;
                    dialogExplain();
                    break;
                case R.id.sg_home_period_layout:
                    guardDialog = GUARD_DIALOG_THREE;
                    dialogExplain();
                    break;
                case R.id.sg_close_switch_btn://关闭守护按键
                    isSetting = "0";
                    closeOperationGuard();
                    break;
                case R.id.tv_cancel_guard:
                case R.id.tv_blank:
                    mRlGuardSetting.setVisibility(View.GONE);
                    break;
                case R.id.tv_home_wifi:
                    Intent wifi_intent = new Intent(this, SchoolGuardWifiActivity.class);
                    wifi_intent.putExtra("fromBabyInfo", 111);
                    wifi_intent.putExtra("CurrentWatchId", curWatchId);
                    // All pickers except the home-address one use request code 1; the home-address
                    // picker uses REQUEST_CODE.
                    startActivityForResult(wifi_intent, 1);
                    break;
                case R.id.tv_home_address:
                    Intent addr_intent = new Intent(this, GuardAddressSelectActivity.class);
                    addr_intent.putExtra("AddressType", 1);
                    addr_intent.putExtra("CurrentWatchId", curWatchId);
                    startActivityForResult(addr_intent, REQUEST_CODE);
                    break;
                case R.id.tv_school_address:
                    Intent school_intent = new Intent(this, GuardAddressSelectActivity.class);
                    school_intent.putExtra("AddressType", 0);
                    school_intent.putExtra("CurrentWatchId", curWatchId);
                    startActivityForResult(school_intent, 1);
                    break;
                case R.id.tv_school_time:
                    Intent time_intent = new Intent(this, SchoolGuardTimeSetActivity.class);
                    time_intent.putExtra("CurrentWatchId", curWatchId);
                    startActivityForResult(time_intent, 1);
                    break;
                case R.id.iv_titleBarView_left:
                    back(null);
                    break;
                case R.id.tv_titleBarView_right:
                    // Opening settings from the title bar also hides the hint bubble so the two do
                    // not overlap.
                    if (mNormalHintRl != null) {
                        mNormalHintRl.setVisibility(View.INVISIBLE);
                    }
                    mRlGuardSetting.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 打开WiFi提示弹框
     */

    private void showPromptDialog() {
        // The showHint extra is read when the button is pressed, not when the dialog opens, so an
        // intent swapped in by onNewIntent before that is the one read.
        String title = ResUtil.getString(R.string.reminder);
        String[] strings = {getString(R.string.i_known)};
        mPowerDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(title, ResUtil.getString(R.string.open_wifi_prompt),
                        3, strings, new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int i, View view) {
                        DialogUtil.dismissDialog(dialog);
                        showHint = getIntent().getIntExtra("showHint", 0);
                        if(showHint == 1){
                            mNormalHintRl.setVisibility(View.VISIBLE);
                            sizeChangeAnimation();
                            setFirstTime(true);
                        }
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(mPowerDialog);


    }

    /**
     * 守护详情
     */
    @SuppressLint("InflateParams")
    private void dialogExplain() {
        // guardDialog must be set just before; each period's text lists its time range from the
        // getTime labels, then the shared content header and that period's lines. An unmatched
        // value leaves an empty title and content.
        String title = "";
        String content = "";
        if (guardDialog == GUARD_DIALOG_ONE) {
            title = getString(R.string.sg_go_school);
            content = getString(R.string.sg_guard_time) + stareGoGuardTimeStr + "~" + endGoGuardTimeStr + "\n" +
                    getString(R.string.sg_guard_content) + "\n" + getString(R.string.sg_go_content1) + "\n" +
                    getString(R.string.sg_go_content2);
        } else if (guardDialog == GUARD_DIALOG_TWO) {
            title = getString(R.string.sg_leave_school);
            content = getString(R.string.sg_guard_time) + startOverGuardTimeStr + "~" + homeTimeStr + "\n" +
                    getString(R.string.sg_guard_content) + "\n" + getString(R.string.sg_leave_content1) + "\n" +
                    getString(R.string.sg_leave_content2);
        } else if (guardDialog == GUARD_DIALOG_THREE) {
            title = getString(R.string.sg_back_home);
            content = getString(R.string.sg_back_home2)  + homeTimeStr + "\n" +
                    getString(R.string.sg_guard_content) + "\n" + getString(R.string.sg_home_content1);
        }
        String[] strings = {getString(R.string.i_known)};
        mExplainDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(title, content, 3, strings, new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int i, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(mExplainDialog);


    }

    /**
     * 关闭守护成功后调用
     *
     */
    private void closeGuardSuccess(){
        // The local switch is saved as off with the current time. If today's switch is already off
        // and the period has a positive week value, a toast names the repeat days; then the screen
        // moves to the main guard page.
        schoolGuardHelper.updateSchoolGuardSwitch(curWatchId,SystemDateUtil.getCurrentDate().getTime(),false);
        if (!GuardDataCheckUtil.checkToDaySwitch(schoolPeriod) && schoolPeriod != null){
            int week = schoolPeriod.getWeek();
            if (week > 0){
                String weekText = HandleWeekUtils.weekToText(this, week);
                ToastUtil.toastNormal(getString(R.string.sg_repeat_will_close) + weekText + getString(R.string.sg_repeat_close), Toast.LENGTH_SHORT);
            }
        }
        startToGuardMain();
    }

    /**
     * isSetting must be set before this runs, because the equals call on a null value would throw;
     * onClick sets it to "0" just before.
     */
    @SuppressLint("InflateParams")
    private void closeOperationGuard() {
        String title = "";
        String content = "";
        if(isSetting.equals("1")) {
            title = ResUtil.getString(R.string.school_hint_title2);
            content = ResUtil.getString(R.string.school_changgewarn);
        }else {
            title = ResUtil.getString(R.string.reminder);
            content = ResUtil.getString(R.string.school_closewarn);
        }
        String leftText = ResUtil.getString(R.string.cancel);
        String rightText = ResUtil.getString(R.string.ensure);
        mTipDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title,content,3,leftText,rightText,new DButtonDialogBean.OnClickListener(){
                    @Override
                    public void onLeftClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                        whenRightBtnClick();
                    }
                }), false);
        DialogUtil.showDialog(mTipDialog);

    }

    private void whenRightBtnClick() {
        // The loading dialog is dismissed on both success and failure; the failure toast depends
        // on whether the phone reports a network connection, and SgBeh logs event 3 or 4 to match.
        DialogUtil.showDialog(mLoadingDialog);
            final SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getInstance(this);//更改状态调服务器
            schoolGuardService.changeSgSwitchAsync(curWatchId, 0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            super.onNext(aBoolean);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            closeGuardSuccess();
                            SgBeh.changeStatusEvent(SchoolGuardRecordActivity.this,3);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                            super.onHttpError(e, wapper);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            if (NetStatusUtil.isConnectToNet(SchoolGuardRecordActivity.this)){
                                ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                            }
                            SgBeh.changeStatusEvent(SchoolGuardRecordActivity.this,4);
                        }
                    });

    }

    private synchronized void clearData() {
            // Synchronized on the activity; it empties the current list object in place, which is
            // also the list the adapter holds.
            clockInRecordList.clear();
    }

    private void showImageBitmap(int id, ImageView imageView) {
        // Bitmaps come from ImageCacheUtil, so the same drawable is not decoded again on each
        // status change.
        imageView.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(this, id));
    }

    private void sortAndLoadRecordData() {
        if (clockInRecordList != null && clockInRecordList.size() > 0) {
            // Sorts and, when the last settings upload happened today, keeps only records whose
            // "HH:mm" prefix is at or after it. With an upload at 09:15, a record "08:40..." is
            // dropped and "10:02..." kept; older -5 entries are dropped and one new -5 entry with
            // the upload time is saved and appended.
            clockInRecordList = SchoolGuardHelper.sortSchoolGuardWarn(clockInRecordList);
            if(SgDataUtil.isToday(updateTimeString)) {
                List<SchoolGuardWarn> moreRecord = new ArrayList<>();
                long updateStartTime = SgDataUtil.calculateTime(updateTimeContent, 0).getTime();
                for(int i = 0 ;i < clockInRecordList.size();++i) {
                    SchoolGuardWarn record = clockInRecordList.get(i);
                    // Every record's content must start with a five-character "HH:mm" time, since
                    // the filter reads it from there.
                    long recordTime = SgDataUtil.calculateTime(record.getContent().substring(0, 5), 0).getTime();
                    if(compareTime(recordTime,updateStartTime) && record.getType() != -5){
                        moreRecord.add(record);
                    }
                }
                SchoolGuardWarn warn = new SchoolGuardWarn();
                warn.setAddress("");
                warn.setCreateTime(SystemDateUtil.getCurrentDate());
                warn.setWgWarnId(UUID.randomUUID().toString().trim().replaceAll("-", ""));
                warn.setWatchId(curWatchId);
                warn.setContent(updateTimeContent + getString(R.string.sg_local_tip_update_settings));
                warn.setType(-5);
                SchoolGuardService schoolGuardService =  SchoolGuardServiceImpl.getInstance(this);
                schoolGuardService.insertSgRecord(warn);
                moreRecord.add(warn);
                clockInRecordList = moreRecord;
            }
            // Passes the adapter the new list, shows it, stamps setDataTime for initStatusLayout's
            // 1500 ms check and refreshes the status panel from the first record.
            mAdapter.setData(clockInRecordList);        //刷新记录时只插入新的数据更新适配器，防止数据切换
            mEmptyRecordRl.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            showData();
            setDataTime = getCurrentTime();
            setGuardStatus();
        } else {
            dataNull();
        }
    }

    private void dataNull() {

        // In lose-watch mode the empty view is left to setGuardStatus, which hides both list and
        // empty view.
        if(!SchoolGuardHelper.isInLoseWatch(account)) {
            mEmptyRecordRl.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /*
    * 查询服务器当前守护开关，已关闭则返回守护主页
    */
    private void initSwitch() {
            // Only a disabled answer acts: it leaves for the main guard page. A failed request
            // keeps this screen.
            SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getInstance(this);//查询状态
            schoolGuardService.getSgSwitchAsync(curWatchId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean enabled) {
                            super.onNext(enabled);
                            if(!enabled) {
                                startToGuardMain();
                            }
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                            super.onHttpError(e, wapper);
                        }
                    });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves through back(null), which finishes this screen and opens the
        // homepage; the event is still passed to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startToGuardMain(){
        // Tells the main guard page to show its hint, then finishes this screen so back does not
        // return to it.
        Intent intent = new Intent(this, SchoolGuardActivity.class);
        intent.putExtra("showHint", 1);
        startActivity(intent);
        finishActivity();
    }

    @Override
    public void back(View v) {
        // Back never returns to the previous screen: this screen finishes and the homepage is
        // started.
        finishActivity();
        ActivityStarter.startHomepage(this);
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses every dialog this screen can create: loading, close confirmation, Wi-Fi prompt
        // and period explanation.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(mTipDialog);
        DialogUtil.dismissDialog(mPowerDialog);
        DialogUtil.dismissDialog(mExplainDialog);
    }

    private void finishActivity() {
        finish();
    }
}
