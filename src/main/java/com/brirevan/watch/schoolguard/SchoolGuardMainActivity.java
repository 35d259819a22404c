/*
 * Runs the school-guard screen for one watch. It fetches the school zone, the home zone, the guard
 * switch state and the warning history, turns each warning into a row in one of four table groups
 * (arrive, leave, stay, home), and animates the group that matches the time of day. onResume calls
 * getData, which runs the home, school and switch requests on a thread pool. Their callbacks post
 * to the static handler, and the switch message starts the history request, whose warnings are
 * reverse geocoded before updateTable places them. Shared fields such as schoolGuardSwitch, the
 * warn/status flag pairs and the per-group row lists are read by manageWarn, stopAll and the
 * expand/collapse helpers to choose backgrounds and animations.
 */
package com.brirevan.watch.schoolguard;

import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.jpush.SyncController;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.babyinfo.activity.BabyInfoHomeTimeActivity;
import com.brirevan.watch.babyinfo.activity.BabyInfoSchoolTimeActivity;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.HandleWeekUtils;
import com.brirevan.watch.babyinfo.utils.LoadResourceImage;
import com.brirevan.watch.common.tools.ActivityDispatcher;
import com.brirevan.watch.common.tools.ActivityObserver;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.common.util.AMapUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.menu.msgrecord.entity.JpushExtralEntity;
import com.brirevan.watch.menu.msgrecord.entity.JpushReceiveEntity;
import com.brirevan.watch.menu.msgrecord.network.NotificationIdManager;
import com.brirevan.watch.menu.msgrecord.utils.MessageRecordParseTool;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上学安全守护主界面
 *
 * 功能:
 * 1.界面数据的初始化。
 * 2.操作界面控件的相应事件的处理。
 * 3.具有上学安全守护提醒信息的显示动画逻辑处理。
 *
 */

public class SchoolGuardMainActivity extends BaseActivity implements OnClickListener, ActivityDispatcher {

    public static final String TAG = "SchoolGuardMainActivity";

    /**
     * 初始化类型：
     * INIT_TYPE_SCHOOL_INFO：学校信息
     * INIT_TYPE_HOME_INFO：家庭信息
     * INIT_TYPE_GUARD_RECORD：安全守护记录
     * INIT_TYPE_GUARD_SWITCH：上学安全守护开关
     */
    private static final int INIT_TYPE_SCHOOL_INFO = 0;
    private static final int INIT_TYPE_HOME_INFO = 1;
    private static final int INIT_TYPE_GUARD_RECORD = 2;
    private static final int INIT_TYPE_GUARD_SWITCH = 3;

    //守护提醒动画类型：
    /*
     * NOTIFY_TYPE_ARRIVE：到校提醒
     * NOTIFY_TYPE_LEAVE：离校提醒
     * NOTIFY_TYPE_STAY：逗留提醒
     * NOTIFY_TYPE_HOME：到家提醒
     */
    private static final int NOTIFY_TYPE_ARRIVE = 0;
    private static final int NOTIFY_TYPE_LEAVE = 1;
    private static final int NOTIFY_TYPE_STAY = 2;
    private static final int NOTIFY_TYPE_HOME = 3;

    /**
     * Chosen in changeWatch before any layout setup, because initSchoolInfoView builds guardHelper
     * from this value.
     */
    private String currentWatchId;//当前显示的手表ID
    /**
     * Read by stopFrameAnimation, manageWarn and every background helper to pick the enabled or
     * disabled resource, so it must hold the new state before those run; setSwitchState assigns it
     * first for that reason.
     */
    private boolean schoolGuardSwitch;//上学安全守护总开关
    /**
     * Both flags start true in resetStatus and become false only when a fetched zone has a
     * non-null getZone(). They choose the address hint text and block turning the guard on in
     * guardSwitchClicked.
     */
    private boolean schoolEmpty;//学校区域是否为空
    private boolean homeEmpty;//家庭区域是否为空

    /**
     * Filled from guardHelper in initSchoolInfoView. handleSchool later writes the label from
     * locals with the same names, so these fields keep the helper's initial values.
     */
    private String startSchoolGuardPeriod;//上学安全守护时间段前一个时间
    private String endSchoolGuardPeriod;//上学安全守护时间段后一个时间
    private String Time1 = null;
    /**
     * Time2 holds five characters of homePeriod (from index 1 to 5), stored by handleHome and
     * passed to parseEndSchooleGuardPeriod when the school period is handled.
     */
    private String Time2 = null;

    /**
     * 管理控制类.
     */
    private SchoolGuardController schoolGuardController;
    /**
     * Created in initSchoolInfoView for currentWatchId; it supplies the start and end guard-period
     * labels and parses them from a SchoolPeriod.
     */
    private SchoolGuardHelper guardHelper;

    /**
     * 相关布局.
     */
    //设置信息界面布局
    private ScrollView contentScrollView;//主界面布局
    /**
     * Hidden when the loading bar starts sliding in and shown again when the slide-out ends.
     */
    private LinearLayout simpleInfoLayout;//上学安全守护简略信息界面
    private TextView schoolAddressView;//学校地址
    private TextView schoolPeriodView;//上学守护上学段时间
    private RelativeLayout rootBackGround;//主界面的背景色
    /**
     * Its top margin is animated through NetLoadingLayoutAnimator so that it slides in from above
     * and back out.
     */
    private RelativeLayout netLoadingLayout;//网络数据获取中布局

    //上学安全守护表格布局
    private TableLayout schoolguardLayout;// 整个表格布局

    //3条分割线
    private View line1, line2, line3;

    //4个模块到校、离校、逗留、到家的标签布局
    private TableRow arriveWarnRow, leaveWarnRow, stayWarnRow, homeWarnRow;

    //4个模块到校、离校、逗留、到家的左布局
    private List<RelativeLayout> leftLayoutList;

    //4个模块到校、离校、逗留、到家的提醒标题区域布局
    private LinearLayout arriveWarnLayout, leaveWarnLayout, stayWarnLayout, homeWarnLayout;

    //4个模块到校、离校、逗留、到家的提醒区域新加动态布局列表
    private List<RelativeLayout> arriveRowList, leaveRowList, stayRowList, homeRowList;

    //4个模块到校、离校、逗留、到家的提醒区域的状态文字
    private TextView arriveTextView, leaveTextView, stayTextView, homeTextView;

    //4个模块到校、离校、逗留、到家的自动伸缩切换按钮
    private ImageButton arriveImgBtn, leaveImgBtn, stayImgBtn, homeImgBtn;

    /**
     * Each button area stays as laid out until addTableRow makes it visible the first time a
     * warning lands in its group.
     */
    private LinearLayout arriveBtnLayout, leaveBtnLayout, stayBtnLayout, homeBtnLayout;//4个模块到校、离校、逗留、到家的右边按钮区域

    //4个模块到校、离校、逗留、到家的状态切换图片
    private ImageView arriveImgView, leaveImgView, stayImgView, homeImgView;

    //到校、离校、到家的具体时间
    private TextView arriveTimeView, leaveTimeView, homeTimeView;

    //4个模块到校、离校、逗留、到家的下分割线
    private View arriveLine, leaveLine, stayLine, homeLine;

    /**
     * refreshSchoolLayout swaps its background between the open and close drawables; a click goes
     * to guardSwitchClicked.
     */
    private Button operationBtn;//上学安全守护开关按钮
    private Button setBtn;//设置按钮

    /**
     * Parsed from the school zone's period JSON in handleSchool and null until then. manageWarn,
     * checkToDaySwitch and guardSwitchClicked all treat null as no schedule.
     */
    private SchoolPeriod schoolPeriod;// 上学时间段
    /**
     * onActivityResult compares a returned school zone's toString against this one to skip an
     * unchanged result.
     */
    private Zone schoolInfo;//学校信息
    /**
     * Same role as schoolInfo for the home zone, used by handleHome and onActivityResult.
     */
    private Zone homeInfo;//家庭信息

    /**
     * Every TableRow that addTableRow inserts, so clearView can remove exactly the dynamic rows
     * and leave the fixed group headers in place.
     */
    private List<View> rowViewList;//添加表格的所有子View
    /**
     * addTableRow drops a new warning when any stored one has the same id or the same raw type, so
     * each raw type shows at most one row until clearView empties this list.
     */
    private List<SchoolGuardWarn> recordList;//为了方便判断warn报警信息是否已经存在rowList中

    /**
     * The home zone's raw period string. manageWarn drops its first and last character and parses
     * the rest as HH:mm:ss to get the latest-home time.
     */
    private String homePeriod;//家庭提醒时间段

    //各提醒动画状态集合warn，true：已经收到了提醒；false，还未收到提醒
    private volatile boolean arriveWarn, leaveWarn, stayWarn, homeWarn;

    //各提醒动画状态status，true：提醒表示正常；false：提醒表示不正常
    private volatile boolean arriveStatus, leaveStatus, stayStatus, homeStatus;

    //加载计数器，记录4个请求的加载
    private AtomicInteger loadSize;
    /**
     * Registered with instance in initUtil and unregistered in onDestroy.
     */
    private ActivityObserver activityObserver;
    /**
     * A new set is built only when no earlier set of the same kind is still running, so repeated
     * show or hide calls do not stack slides.
     */
    private AnimatorSet hideAnimatorSet;//隐藏数据加载progressBar动画集合
    private AnimatorSet showAnimatorSet;//显示数据加载progressBar动画集合
    /**
     * The close-confirm dialog. It is assigned just before show, and its buttons read this field
     * only when clicked, which is after the assignment.
     */
    private Dialog alertDialog;

    /**
     * Static, so each initHandler call replaces it. The most recently created instance therefore
     * receives every message posted from the request callbacks and onActivityResult.
     */
    public static Handler handler;
    /**
     * handle_school and handle_home carry a Zone in obj, or null when nothing was parsed;
     * handle_switch carries no object.
     */
    public static final int handle_school = 0;
    public static final int handle_home = 1;
    public static final int handle_switch = 2;

    /**
     * Set to this in initVariables; inner classes use it where they need the activity as a
     * Context.
     */
    public SchoolGuardMainActivity instance;

    /**
     * Order matters. changeWatch must run before init, because initSchoolInfoView builds
     * guardHelper from currentWatchId. Data loading waits for onResume, which runs after
     * initHandler has created the handler that the callbacks post to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_schoolguard_main);

        changeWatch();

        init();

        addToOpenedActivityList();
    }

    /**
     * 根据传入的watchId切换当前手表
     */
    private void changeWatch() {
        // A missing extra leaves the stored current watch unchanged.
        String watchId = getIntent().getStringExtra("watchId");
        LogUtil.e("上学守护，传入的watchId=" + watchId);
        currentWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        // currentWatchId is read first and then follows the passed watchId when it differs, so
        // this field and the guardHelper built from it use the watch that was passed in.
        if (watchId != null && !currentWatchId.equals(watchId)) {
            StateManager.getStateManager().setCurrentWatch(this, watchId);
            currentWatchId = watchId;
        }
    }

    /**
     * 将Activity加入List集合中统一管理
     */
    private void addToOpenedActivityList() {
        ((XtcApplication) getApplication()).addActivity(this);
    }

    /**
     * 初始化
     */
    private void init() {
        // initVariables runs first because initUtil registers instance, which initVariables sets.
        // The handler is created last, but still before onResume sends any request.
        initVariables();
        initUtil();
        initLayout();
        initBroadCastReceiver();
        initHandler();
    }

    /**
     * 初始化控制类实例变量及各列表变量
     */
    private void initVariables() {
        // resetStatus also creates loadSize, so the counter exists before any request callback can
        // increment it.
        resetStatus();
        instance = this;
        schoolGuardController = SchoolGuardController.getInstance();
        rowViewList = new ArrayList<View>();
        arriveRowList = new ArrayList<RelativeLayout>();
        leaveRowList = new ArrayList<RelativeLayout>();
        stayRowList = new ArrayList<RelativeLayout>();
        homeRowList = new ArrayList<RelativeLayout>();
        recordList = new ArrayList<SchoolGuardWarn>();
        leftLayoutList = new ArrayList<RelativeLayout>();
    }

    /**
     * Puts every per-watch flag back to its nothing-loaded state: both zones empty, guard off, no
     * warning received, every status normal, and a fresh zero counter. Used at start-up and when
     * the change-watch broadcast arrives.
     */
    private void resetStatus() {
        schoolEmpty = true;
        homeEmpty = true;
        arriveStatus = true;
        leaveStatus = true;
        stayStatus = true;
        homeStatus = true;
        schoolGuardSwitch = false;
        arriveWarn = false;
        leaveWarn = false;
        stayWarn = false;
        homeWarn = false;
        loadSize = new AtomicInteger(0);
    }

    private void initUtil() {
        activityObserver = ActivityObserver.getInstance();
        activityObserver.regist(instance);

        ToastUtil.init(instance);
    }

    /**
     * 初始化界面布局
     */
    private void initLayout() {

        // The order below only matters for initSchoolInfoView, which needs currentWatchId. Every
        // view fetched here is later written to without null checks, so each id must exist in the
        // layout.
        initSettingView();// 设置控件初始化

        initLoadingLayout();

        initSchoolInfoView();//上学安全守护简略界面初始化

        initGuardSwitchView();//主界面开关按钮控件初始化

        initGuardLayout();//主界面表格布局控件初始化
    }

    /**
     * 初始化设置界面数据控件
     */
    private void initSettingView() {

        setBtn = (Button) findViewById(R.id.set_btn);
        setBtn.setOnClickListener(this);
    }

    /**
     * 初始化数据加载布局
     */
    private void initLoadingLayout() {
        netLoadingLayout = (RelativeLayout) findViewById(R.id.load_layout);
    }

    /**
     * 初始化上学守护简略信息界面
     */
    private void initSchoolInfoView() {

        guardHelper = new SchoolGuardHelper(this, currentWatchId);

        simpleInfoLayout = (LinearLayout) findViewById(R.id.simple_info_layout);

        schoolAddressView = (TextView) findViewById(R.id.school_view);

        schoolPeriodView = (TextView) findViewById(R.id.school_period_view);

        // These labels come from the helper before any network data; handleSchool replaces the
        // text once a school period arrives.
        startSchoolGuardPeriod = guardHelper.getStartSchoolGuradPeriod();
        endSchoolGuardPeriod = guardHelper.getEndSchoolGuradPeriod();
        schoolPeriodView.setText("守护时段:" + startSchoolGuardPeriod + "," + endSchoolGuardPeriod);
    }

    /**
     * 初始化上学守护开关按钮
     */
    private void initGuardSwitchView() {
        operationBtn = (Button) findViewById(R.id.operation_btn);
        operationBtn.setOnClickListener(this);
    }

    /**
     * 初始化上学守护表格布局
     */
    private void initGuardLayout() {

        initRootLayout();

        initPartLine();

        initArriveLayout();

        initLeaveLayout();

        initStayLayout();

        initHomeLayout();
    }

    /**
     * 初始化主界面根布局
     */
    private void initRootLayout() {

        rootBackGround = (RelativeLayout) findViewById(R.id.root_background);
        schoolguardLayout = (TableLayout) findViewById(R.id.schoolguard_layout_);
        contentScrollView = (ScrollView) findViewById(R.id.content);
    }

    /**
     * 初始化分割线
     */
    private void initPartLine() {

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
    }

    /**
     * 初始化主界面到校上学守护模块的提醒提示界面
     */
    private void initArriveLayout() {
        arriveWarnRow = (TableRow) findViewById(R.id.arrive_warn_row);
        arriveWarnLayout = (LinearLayout) findViewById(R.id.arrive_warn_layout);
        // The header layout and the expand button both have ids that onClick routes to
        // arriveViewClicked; the other three groups are wired the same way below.
        arriveWarnLayout.setOnClickListener(this);
        arriveImgBtn = (ImageButton) findViewById(R.id.arrive_late_warn_btn);
        arriveImgBtn.setOnClickListener(this);
        arriveImgView = (ImageView) findViewById(R.id.arrive_img);
        arriveTimeView = (TextView) findViewById(R.id.arrive_text);
        arriveTextView = (TextView) findViewById(R.id.arrive_late_warn_title_view);
        arriveBtnLayout = (LinearLayout) findViewById(R.id.arrive_late_warn_btn_layout);
        arriveBtnLayout.setOnClickListener(this);
        arriveLine = findViewById(R.id.arrive_line);
    }

    /**
     * 初始化主界面离校与放学模块的提醒提示界面
     */
    private void initLeaveLayout() {
        leaveWarnRow = (TableRow) findViewById(R.id.leave_warn_row);
        leaveWarnLayout = (LinearLayout) findViewById(R.id.leave_warn_layout);
        leaveWarnLayout.setOnClickListener(this);
        leaveImgBtn = (ImageButton) findViewById(R.id.leave_warn_btn);
        leaveImgBtn.setOnClickListener(this);
        leaveImgView = (ImageView) findViewById(R.id.leave_img);
        leaveTimeView = (TextView) findViewById(R.id.leave_text);
        leaveTextView = (TextView) findViewById(R.id.leave_warn_title_view);
        leaveBtnLayout = (LinearLayout) findViewById(R.id.leave_warn_btn_layout);
        leaveBtnLayout.setOnClickListener(this);
        leaveLine = findViewById(R.id.leave_line);
    }

    /**
     * 初始化主界面放学逗留模块的提醒提示界面
     */
    private void initStayLayout() {
        stayWarnRow = (TableRow) findViewById(R.id.stay_warn_row);
        stayWarnLayout = (LinearLayout) findViewById(R.id.stay_warn_layout);
        stayWarnLayout.setOnClickListener(this);
        stayImgBtn = (ImageButton) findViewById(R.id.stay_warn_btn);
        stayImgBtn.setOnClickListener(this);
        stayImgView = (ImageView) findViewById(R.id.stay_img);

        stayTextView = (TextView) findViewById(R.id.stay_warn_title_view);
        // The hint sits on a second line, and start/end limit the gray 14sp span to it. The
        // heading has 8 characters, so with the newline start is 9 and end is 9 + 15 = 24.
        String info = "路上逗留超过15分钟会提醒家长";
        String text = "放学路上逗留提醒" + "\n" + info;
        int start = text.indexOf(info);
        int end = start + info.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(AndroidUtil.spTopx(instance, 14)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        stayTextView.setText(style);

        stayBtnLayout = (LinearLayout) findViewById(R.id.stay_warn_btn_layout);
        stayBtnLayout.setOnClickListener(this);
        stayLine = findViewById(R.id.stay_line);
    }

    /**
     * 初始化主界面到家与放学模块的提醒提示界面
     */
    private void initHomeLayout() {
        homeWarnRow = (TableRow) findViewById(R.id.home_warn_row);
        homeWarnLayout = (LinearLayout) findViewById(R.id.home_warn_layout);
        homeWarnLayout.setOnClickListener(this);
        homeImgBtn = (ImageButton) findViewById(R.id.get_late_warn_btn);
        homeImgBtn.setOnClickListener(this);
        homeImgView = (ImageView) findViewById(R.id.home_img);
        homeTimeView = (TextView) findViewById(R.id.home_text);
        homeTextView = (TextView) findViewById(R.id.get_late_warn_title_view);
        homeBtnLayout = (LinearLayout) findViewById(R.id.get_late_warn_btn_layout);
        homeBtnLayout.setOnClickListener(this);
        homeLine = findViewById(R.id.home_line);
    }

    private BroadcastReceiver receiver;

    /**
     * 初始化广播接受者，用于接受换表的广播
     */
    private void initBroadCastReceiver() {

        // Registered at the end of this method and unregistered in onDestroy; the filter below
        // only lets the change-watch action through.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    switch (intent.getAction()) {
                        case "com.brirevan.watch.schoolguard.CHAGE_WATCH":
                            dealChangeWatchEvent(intent);
                            break;
                        default:
                            break;
                    }
                }
            }

            /**
             * 如果换表广播中的手表和本地不一致则更换,并重置状态,清除各项界面表,重新获取数据
             * @param intent
             */
            private void dealChangeWatchEvent(Intent intent) {
                String watchId = intent.getStringExtra("watchId");
                String currentWatchId = StateManager.getStateManager().getCurrentWatchId(instance);
                // Reloads only when the id differs. resetStatus runs before clearView, so the warn
                // flags and the counter are back to zero before getData restarts the load.
                if (watchId != null && !watchId.equals(currentWatchId)) {
                    StateManager.getStateManager().setCurrentWatch(instance, watchId);
                    LogUtil.e("收到换表广播，换表watchId=" + watchId);
                    resetStatus();
                    clearView();
                    getData();
                }
            }
        };

        // This action string must match the case label in onReceive, or the event is ignored.
        IntentFilter filter = new IntentFilter("com.brirevan.watch.schoolguard.CHAGE_WATCH");

        registerReceiver(receiver, filter);
    }

    /**
     * 清空表格内容
     */
    private synchronized void clearView() {
        // Only rows recorded in rowViewList are removed; the fixed header rows and divider lines
        // from the layout stay in the table. clearView is synchronized on the activity, so two
        // clears cannot interleave.
        for (View TableRow : rowViewList) {
            schoolguardLayout.removeView(TableRow);
        }

        rowViewList.clear();
        arriveRowList.clear();
        leaveRowList.clear();
        stayRowList.clear();
        homeRowList.clear();
        // Clearing recordList allows the next load to add rows again for raw types that were shown
        // before.
        recordList.clear();
        leftLayoutList.clear();
    }

    /**
     * 获取加载数据,使用线程池发起家庭、学校、开关三个数据请求
     */
    private void getData() {
        // Called from onResume and from the change-watch receiver. It starts three of the four
        // loads; handleSwitch starts the history load later, so checkLoading sees a count of 4
        // only after the home, school, switch and history callbacks have all run.
        if (AndroidUtil.isConnectToNet(this)) {

            showNetLoadingAnimation();

            // A fresh counter on each call, so a reload on every resume starts from 0 again.
            loadSize = new AtomicInteger(0);
            // A new cached pool per call. Calling shutdown right after submitting still lets the
            // three tasks run to completion and then lets the threads end, so nothing has to be
            // closed later.
            ExecutorService excutor = Executors.newCachedThreadPool();
            excutor.execute(new InitDataThread(INIT_TYPE_HOME_INFO));
            excutor.execute(new InitDataThread(INIT_TYPE_SCHOOL_INFO));
            excutor.execute(new InitDataThread(INIT_TYPE_GUARD_SWITCH));
            excutor.shutdown();

        } else {
            // Offline, the loading bar is hidden at once and no request is made, so manageWarn
            // does not run for this resume.
            netLoadingLayout.setVisibility(View.GONE);
            ToastUtil.showToast(getResources().getString(R.string.net_error));
        }
    }

    /**
     * 显示加载进度条动画
     */
    private void showNetLoadingAnimation() {

        // The layout is made visible first, then it slides down from a top margin of -height to 0
        // over 1000 ms. Before the first layout pass getHeight returns 0, and the margin then
        // animates from 0 to 0.
        netLoadingLayout.setVisibility(View.VISIBLE);
        NetLoadingLayoutAnimator target = new NetLoadingLayoutAnimator(netLoadingLayout);

        // A slide-in that is already running is left alone rather than restarted.
        if (showAnimatorSet == null || !showAnimatorSet.isRunning()) {
            showAnimatorSet = new AnimatorSet();
            int height = netLoadingLayout.getHeight();
            // The animator resolves the property name "topMargin" to setTopMargin and getTopMargin
            // on NetLoadingLayoutAnimator, so those method names must keep matching this string.
            ObjectAnimator loadingAnimator = ObjectAnimator.ofInt(target, "topMargin", -(height), 0);
            loadingAnimator.setDuration(1000);
            showAnimatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The summary block is hidden when the slide-in starts;
                    // hideNetLoadingAnimation shows it again when the slide-out ends.
                    simpleInfoLayout.setVisibility(View.GONE);
                }
            });

            showAnimatorSet.play(loadingAnimator);
            showAnimatorSet.start();
        }

    }

    /**
     * 初始化学校区域
     */
    private void initSchoolInfo() {
        // Runs on a pool thread through InitDataThread. The callback counts itself loaded, records
        // whether a school zone exists and always posts handle_school, with the parsed Zone in obj
        // or null.
        schoolGuardController.getSchoolInfo(this, new BaseCallBack() {

            @Override
            public void result_back(BaseResult result) {
                System.out.println("initSchoolInfo");
                // The message is obtained first and sent at the end of every branch, so the
                // address hint is refreshed even when the request fails.
                Message msg = handler.obtainMessage();
                msg.what = SchoolGuardMainActivity.handle_school;
                // The count goes up before any parsing, so the fourth callback triggers
                // checkLoading whichever request finishes last.
                loadSize.incrementAndGet();
                checkLoading();
                // Only this code with non-null data is parsed. A zone whose getZone() is null
                // still counts as empty but is still passed on, so its period and description are
                // still applied.
                if (result.code.equals("000001") && result.data != null) {
                    Zone safeArea = JSONUtil.fromJSON(result.data, Zone.class);

                    if (safeArea != null) {
                        if (safeArea.getZone() != null) {
                            schoolEmpty = false;
                        } else {
                            schoolEmpty = true;
                        }
                        msg.obj = safeArea;
                    } else {
                        schoolEmpty = true;
                        LogUtil.w("学校区域为空");
                    }
                } else {
                    // The other code checked here marks the school empty; any other result leaves
                    // schoolEmpty as it was.
                    if (result.code.equals("000005"))
                        schoolEmpty = true;
                    LogUtil.w(result.toString());
                }

                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 检查是否加载完成
     */
    private void checkLoading() {
        // The counter reaches 4 after the home, school, switch and history callbacks. Only then is
        // the loading bar hidden and manageWarn run once for the loaded data.
        if (loadSize.get() == 4) {
            hideNetLoadingAnimation();
            LogUtil.d("数据全部加载完成！");
            manageWarn();
        }
    }

    /**
     * 上学安全守护报警逻辑处理
     */
    @SuppressLint("SimpleDateFormat")
    private void manageWarn() {
        // Picks the group to animate from the time of day, but only when the guard is on, today is
        // a scheduled day and a school period is known; otherwise nothing changes. All times are
        // parsed with the same HH:mm:ss format, so they are milliseconds on one reference day and
        // compare directly.
        boolean todaySwitchedOn = checkToDaySwitch();//检查是否是当前天开
        if (schoolGuardSwitch && todaySwitchedOn && schoolPeriod != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String morningStart = schoolPeriod.getMorningStart();//上学时间段开始字符串
            String afternoonEnd = schoolPeriod.getAfternoonEnd();//放学时间段结束字符串
            long morningStartTime = 0;//上学时间毫秒值
            long afternoonEndTime = 0;//放学时间毫秒值

            long home_e = 0;//最晚到家时间毫秒值

            long current_s = 0;//现在时间毫秒值
            //获取各个时间点的毫秒数,并判断是否进行动画
            try {
                // An empty or missing start or end string leaves that time at 0.
                if (morningStart != null && !morningStart.isEmpty()) {
                    morningStartTime = sdf.parse(morningStart).getTime();
                }
                if (afternoonEnd != null && !afternoonEnd.isEmpty()) {
                    afternoonEndTime = sdf.parse(afternoonEnd).getTime();
                }
                // The current time is formatted to HH:mm:ss and parsed back, which drops the date
                // and puts it on the same reference day as the schedule times.
                current_s = sdf.parse(sdf.format(SystemDateUtil.getCurrentDate())).getTime();
                if (homePeriod != null && !homePeriod.isEmpty()) {
                    // homePeriod loses its first and last character before parsing. A remainder
                    // that cannot be parsed lands in the catch below and stops every animation.
                    home_e = sdf.parse(homePeriod.substring(1, homePeriod.length() - 1)).getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
                stopAll();
                return;
            }

            // Past the latest home time nothing is guarded. With morning start 07:30, afternoon
            // end 17:00 and latest home 18:00, a current time of 18:10 takes this branch.
            if (current_s > home_e) {
                LogUtil.e("不在守护时段");
                stopAll();
            } else if (current_s > (morningStartTime + 0.5 * 1000 * 60 * 60) && current_s < (afternoonEndTime - 0.5 * 1000 * 60 * 60)) {
                LogUtil.e("不在守护时段");
                stopAll();
            } else if (homeWarn) {
                LogUtil.e("到家提醒已发，停止所有动画");
                stopAll();
            } else if (current_s >= (morningStartTime - 1 * 1000 * 60 * 60) && current_s <= (morningStartTime + 0.5 * 1000 * 60 * 60)) {
                LogUtil.e("在上学守护时段内，启动到校提醒动画");
                startFrameAnimation(-1, arriveImgView, R.drawable.schoolguard_run_effect);
                startFrameAnimation(NOTIFY_TYPE_ARRIVE, arriveWarnLayout, R.drawable.shool_word_box_blue1, R.drawable.schoolguard_rightlayout);
            } else if (current_s >= (afternoonEndTime - 0.5 * 1000 * 60 * 60) && current_s <= home_e) {
                //如果不在到校时段则判断是否在离校逗留时段内
                LogUtil.e("在放学守护时段内");
                if (!leaveWarn) {
                    //当且仅当离校提醒状态值为false(即未收到提醒信息)，才启动离校提醒动画

                    LogUtil.e("离校提醒还未发，开启离校提醒动画");
                    // stopAll first resets all four groups, so the morning's arrival animation
                    // does not keep running beside the leave animation.
                    stopAll();
                    startFrameAnimation(-1, leaveImgView, R.drawable.schoolguard_run_effect);
                    startFrameAnimation(NOTIFY_TYPE_LEAVE, leaveWarnLayout, R.drawable.shool_word_box_blue1, R.drawable.schoolguard_rightlayout);
                } else if (leaveWarn && !homeWarn) {
                    //离校提醒已收到、到家提醒未收到时，启动逗留提醒动画、到家提醒动画

                    LogUtil.e("离校提醒已发、到家提醒未发，开启逗留提醒动画、到家提醒动画");
                    // Stay and home animate together until the home warning arrives; from then on
                    // the homeWarn branch above stops everything.
                    stopAll();
                    startFrameAnimation(-1, stayImgView, R.drawable.schoolguard_run_effect);
                    startFrameAnimation(NOTIFY_TYPE_STAY, stayWarnLayout, R.drawable.shool_word_box_blue1, R.drawable.schoolguard_rightlayout);
                    startFrameAnimation(-1, homeImgView, R.drawable.schoolguard_run_effect);
                    startFrameAnimation(NOTIFY_TYPE_HOME, homeWarnLayout, R.drawable.shool_word_box_blue1, R.drawable.schoolguard_rightlayout);
                }
            }
        }
    }

    /**
     * 隐藏网络加载进度条动画
     */
    private void hideNetLoadingAnimation() {
        // Mirror of the slide-in: the top margin goes from 0 to -height over 1000 ms, and the
        // summary block is shown when it ends.
        NetLoadingLayoutAnimator target = new NetLoadingLayoutAnimator(netLoadingLayout);
        if (hideAnimatorSet == null || !hideAnimatorSet.isRunning()) {
            hideAnimatorSet = new AnimatorSet();
            int h = netLoadingLayout.getHeight();
            ObjectAnimator oa1 = ObjectAnimator.ofInt(target, "topMargin", 0, -h);
            oa1.setDuration(1000);
            hideAnimatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    simpleInfoLayout.setVisibility(View.VISIBLE);
                }
            });

            hideAnimatorSet.play(oa1);
            hideAnimatorSet.start();
        }
    }

    /**
     * 初始化家庭区域
     */
    private void initHomeInfo() {
        // Same shape as initSchoolInfo but for the home zone: it counts itself, sets homeEmpty and
        // posts handle_home with the Zone or null.
        schoolGuardController.getHomeInfo(this, new BaseCallBack() {

            @Override
            public void result_back(BaseResult result) {
                System.out.println("initHomeInfo");
                Message msg = handler.obtainMessage();
                msg.what = SchoolGuardMainActivity.handle_home;
                loadSize.incrementAndGet();
                checkLoading();
                if (result.code.equals("000001") && result.data != null) {
                    Zone sa = JSONUtil.fromJSON(result.data, Zone.class);
                    if (sa != null) {
                        if (sa.getZone() != null) {
                            homeEmpty = false;
                        } else {
                            homeEmpty = true;
                        }
                        msg.obj = sa;
                    } else {
                        homeEmpty = true;
                        LogUtil.w("家庭区域为空");
                    }
                } else {
                    if (result.code.equals("000005"))
                        homeEmpty = true;
                    LogUtil.w(result.toString());
                }
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 初始化上学安全守护历史提醒记录
     */
    private void initSchoolGuardRecord() {
        // getData does not start this request; handleSwitch calls it on the handler's thread after
        // the switch state is applied, and its callback is the fourth increment of loadSize.
        schoolGuardController.getSchoolGuardRecord(this, new BaseCallBack() {

            @Override
            public void result_back(BaseResult result) {
                System.out.println("initSchoolGuardRecord");
                loadSize.incrementAndGet();
                checkLoading();
                // Warnings are sorted oldest first and each is reverse geocoded. A row is added
                // only from the geocode callback, so rows appear in the order those lookups
                // complete, and a failed lookup adds no row.
                if (result.code.equals("000001") && result.data != null) {
                    LogUtil.d("守护记录：" + result.data);
                    List<SchoolGuardWarn> list = (List<SchoolGuardWarn>) JSONUtil.toCollection(result.data, List.class, SchoolGuardWarn.class);
                    if (list != null && list.size() > 0) {
                        sortSchoolGuardWarn(list);
                        for (SchoolGuardWarn sgw : list) {
                            getAddress(sgw);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化上学安全守护开关状态
     */
    private void initSchoolSwitch() {
        schoolGuardController.getSwitchState(this, new BaseCallBack() {

            @Override
            public void result_back(BaseResult result) {
                System.out.println("initSchoolSwitch");
                loadSize.incrementAndGet();
                checkLoading();
                // A data value of "0" turns the switch flag off; any other non-null value apart
                // from the text "null" turns it on. Missing data leaves the flag as it was.
                if (result.code.equals("000001")) {
                    if (result.data != null && !result.data.equals("null")) {
                        LogUtil.d("守护开关信息：" + result.data);
                        if (result.data.equals("0")) {
                            schoolGuardSwitch = false;
                        } else {
                            schoolGuardSwitch = true;
                        }
                    } else {
                        LogUtil.w("上学守护开关返回数据为空");
                    }
                } else {
                    LogUtil.w(result.toString());
                }
                // handle_switch is posted for every outcome, so the history load that handleSwitch
                // starts, and with it the fourth count, always follows.
                Message msg = handler.obtainMessage();
                msg.what = SchoolGuardMainActivity.handle_switch;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The full reload runs on every resume, including the return from the settings screens, after
     * clearing the notification posted under this watch's id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalyticsUtil.onPageStart("SchoolGuardMainActivity");
        UmengAnalyticsUtil.onResume(this);
        cancleNotification();
        getData();
    }

    /**
     * 取消上学安全提示通知
     */
    private void cancleNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String watchId = StateManager.getStateManager().getCurrentWatchId(instance);
        if (watchId != null) {
            LogUtil.d("取消通知");
            // NotificationManager.cancel removes only a notification posted with exactly this id:
            // the watch's id from NotificationIdManager plus 300.
            nm.cancel(NotificationIdManager.getInstance(this).getNotificationId(watchId) + 300);
        }
    }

    /**
     * 初始化handler
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Created inside onCreate without a Looper argument, so it is bound to the main thread's
        // looper; the handle methods below run there and may update views.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case handle_school:
                        handleSchool(msg);
                        break;
                    case handle_home:
                        handleHome(msg);
                        break;
                    case handle_switch:
                        handleSwitch();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }

            // The switch is applied before the history load starts, so rows added later are styled
            // for a known switch state.
            private void handleSwitch() {
                setSwitchState(schoolGuardSwitch);
                initSchoolGuardRecord();
            }

            private void handleHome(Message msg) {
                // obj is null when the request failed or nothing was parsed; the address hint
                // below is still refreshed in that case.
                Zone home_sa = (Zone) msg.obj;
                if (home_sa != null) {
                    homeInfo = home_sa;
                    String period = homeInfo.getPeriod();
                    if (period != null && !period.isEmpty()) {
                        homePeriod = period;
                        // substring(1, 6) keeps the five characters after the first one, so the
                        // period must be at least 6 characters long. For a period whose characters
                        // 1 to 5 are 18:00, the label reads 18:00.
                        homeTimeView.setText(homePeriod.substring(1, 6));
                        Time2 = homePeriod.substring(1, 6);
                        if (Time1 != null)
                            schoolPeriodView.setText(Time1 + Time2);
                        // The gray span covers only the second line: the heading has 10
                        // characters, so with the newline start is 11.
                        String timeInfo = "最晚到家时间:  " + homePeriod.substring(1, 6);
                        String text = "到家提醒、晚回家提醒" + "\n" + timeInfo;
                        int start = text.indexOf(timeInfo);
                        int end = start + timeInfo.length();
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        style.setSpan(new AbsoluteSizeSpan(AndroidUtil.spTopx(instance, 14)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        homeTextView.setText(style);
                    }
                }

                // Four-way hint: it names the missing zone or zones, or shows the school
                // description when both zones exist, and a null description keeps the previous
                // text. handleSchool repeats the same cascade, so whichever message is handled
                // last sets the final text.
                if (schoolEmpty && homeEmpty) {
                    schoolAddressView.setText("请设置家和学校地址");
                } else if (!schoolEmpty && homeEmpty) {
                    schoolAddressView.setText("请设置家庭地址");
                } else if (!homeEmpty && schoolEmpty) {
                    schoolAddressView.setText("请设置学校地址");
                } else {
                    if (!homeEmpty && !schoolEmpty) {
                        if (schoolInfo != null) {
                            if (schoolInfo.getDescribe() != null) {
                                schoolAddressView.setText(schoolInfo.getDescribe());
                            }
                        }
                    }
                }
            }

            private void handleSchool(Message msg) {
                Zone sa = (Zone) msg.obj;
                if (sa != null) {
                    schoolInfo = sa;
                    String period = schoolInfo.getPeriod();
                    if (period != null && !period.isEmpty()) {
                        // schoolPeriod is replaced here and read later by manageWarn and
                        // checkToDaySwitch.
                        schoolPeriod = JSONUtil.fromJSON(period, SchoolPeriod.class);
                        String startSchoolGuardPeriod = guardHelper
                                .parseStartSchooleGuardPeriod(schoolPeriod);//开始守护时间段
                        // Time2 is whatever handleHome stored last, so it is null if the home
                        // message has not been handled yet.
                        String endSchoolGuardPeriod = guardHelper.parseEndSchooleGuardPeriod(schoolPeriod, Time2);//结束守护时间段
                        schoolPeriodView.setText("守护时段:" + startSchoolGuardPeriod + "," + endSchoolGuardPeriod);

                        // 到校、离校具体时间
                        arriveTimeView.setText(schoolPeriod.getMorningStart().substring(0, 5));
                        // Both morning start and afternoon end must have at least 5 characters;
                        // 07:30:00, for example, is shown as 07:30.
                        leaveTimeView.setText(schoolPeriod.getAfternoonEnd().substring(0, 5));
                    }
                }
                if (schoolEmpty && homeEmpty) {
                    schoolAddressView.setText("请设置家和学校地址");
                } else if (!schoolEmpty && homeEmpty) {
                    schoolAddressView.setText("请设置家庭地址");
                } else if (!homeEmpty && schoolEmpty) {
                    schoolAddressView.setText("请设置学校地址");
                } else {
                    if (!homeEmpty && !schoolEmpty) {
                        if (schoolInfo != null) {
                            if (schoolInfo.getDescribe() != null) {
                                schoolAddressView.setText(schoolInfo.getDescribe());
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalyticsUtil.onPageEnd("SchoolGuardMainActivity");
        UmengAnalyticsUtil.onPause(this);
    }

    /**
     * Undoes the two registrations made in initUtil and initBroadCastReceiver before the base
     * class tears down.
     */
    @Override
    protected void onDestroy() {
        activityObserver.unRegist(this);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 设置上学安全守护开关状态
     *
     * @param state true:上学安全守护开启状态；
     *              false:上学安全守护关闭状态
     */
    private void setSwitchState(boolean state) {
        // The field is stored first because refreshSchoolLayout and stopFrameAnimation read it.
        // The four headers are then styled by their current expanded state, and manageWarn
        // re-evaluates the animations.
        schoolGuardSwitch = state;
        refreshSchoolLayout();
        setItemBackGround(NOTIFY_TYPE_ARRIVE, state, isSchoolLayoutVisibity(
                NOTIFY_TYPE_ARRIVE), arriveWarnLayout);
        setItemBackGround(NOTIFY_TYPE_LEAVE, state, isSchoolLayoutVisibity(
                NOTIFY_TYPE_LEAVE), leaveWarnLayout);
        setItemBackGround(NOTIFY_TYPE_STAY, state, isSchoolLayoutVisibity(
                NOTIFY_TYPE_STAY), stayWarnLayout);
        setItemBackGround(NOTIFY_TYPE_HOME, state, isSchoolLayoutVisibity(
                NOTIFY_TYPE_HOME), homeWarnLayout);
        manageWarn();
    }

    /**
     * 停止所有动画
     */
    private void stopAll() {
        // Left images first, then right headers. Both steps go through stopFrameAnimation, which
        // reads schoolGuardSwitch to pick the enabled or disabled resource.
        LogUtil.d("停止所有动画");
        stopLeftByStatus();
        stopRightByStatus();
    }

    /**
     * 根据不同的 status 停止左边的动画
     */
    private void stopLeftByStatus() {
        // For each group, a received warning gives the normal or unusual icon with green or red
        // title text, depending on the group's last status. A group with no warning gets the idle
        // image. With the switch off, stopFrameAnimation uses the second resource instead.
        if (arriveWarn) {
            if (arriveStatus) {
                //停止动画后将arrive_img设置为shool_normal
                stopFrameAnimation(arriveImgView, R.drawable.shool_normal, R.drawable.shool_time1_1);
                arriveTextView.setTextColor(Color.parseColor("#21c896"));
            } else {
                //停止动画后将arrive_img设置为shool_unusual
                stopFrameAnimation(arriveImgView, R.drawable.shool_unusual, R.drawable.shool_time1_1);
                arriveTextView.setTextColor(Color.parseColor("#fa6666"));
            }
        } else {
            //停止动画后将arrive_img设置为shool_time2_1
            stopFrameAnimation(arriveImgView, R.drawable.shool_time2_1, R.drawable.shool_time1_1);
        }

        if (leaveWarn) {
            if (leaveStatus) {
                //停止动画后将leave_img设置为shool_normal
                stopFrameAnimation(leaveImgView, R.drawable.shool_normal, R.drawable.shool_time1_1);
                leaveTextView.setTextColor(Color.parseColor("#21c896"));
            } else {
                //停止动画后将leave_img设置为shool_unusual
                stopFrameAnimation(leaveImgView, R.drawable.shool_unusual, R.drawable.shool_time1_1);
                leaveTextView.setTextColor(Color.parseColor("#fa6666"));
            }
        } else {
            //停止动画后将leave_img设置为shool_time2_1
            stopFrameAnimation(leaveImgView, R.drawable.shool_time2_1, R.drawable.shool_time1_1);
        }


        if (stayWarn) {
            if (stayStatus) {
                //停止动画后将stay_img设置为shool_normal
                stopFrameAnimation(stayImgView, R.drawable.shool_normal, R.drawable.shool_time1_1);
                stayTextView.setTextColor(Color.parseColor("#21c896"));
            } else {
                //停止动画后将stay_img设置为shool_unusual
                stopFrameAnimation(stayImgView, R.drawable.shool_unusual, R.drawable.shool_time1_1);
                stayTextView.setTextColor(Color.parseColor("#fa6666"));
            }
        } else {
            //停止动画后将stay_img设置为shool_time2_1
            stopFrameAnimation(stayImgView, R.drawable.shool_time2_1, R.drawable.shool_time1_1);
        }


        if (homeWarn) {
            if (homeStatus) {
                //停止动画后将home_img设置为shool_normal
                stopFrameAnimation(homeImgView, R.drawable.shool_normal, R.drawable.shool_time1_1);
                homeTextView.setTextColor(Color.parseColor("#21c896"));
            } else {
                //停止动画后将home_img设置为shool_unusual
                stopFrameAnimation(homeImgView, R.drawable.shool_unusual, R.drawable.shool_time1_1);
                homeTextView.setTextColor(Color.parseColor("#fa6666"));
            }
        } else {
            //停止动画后将home_img设置为shool_time2_1
            stopFrameAnimation(homeImgView, R.drawable.shool_time2_1, R.drawable.shool_time1_1);
        }

    }

    /**
     * 根据不同的 status 停止右边的动画
     */
    private void stopRightByStatus() {
        // Expanded groups get the _1 variants and collapsed ones the plain variants. A group with
        // no rows counts as collapsed.
        if (isSchoolLayoutVisibity(NOTIFY_TYPE_ARRIVE)) {
            //停止动画后将arrive_warn_layout设置为shool_word_box_gray_1
            stopFrameAnimation(arriveWarnLayout, R.drawable.shool_word_box_gray_1,
                    R.drawable.shool_word_box_1);
        } else {
            //停止动画后将arrive_warn_layout设置为shool_word_box_gray
            stopFrameAnimation(arriveWarnLayout, R.drawable.shool_word_box_gray,
                    R.drawable.shool_word_box);
        }

        if (isSchoolLayoutVisibity(NOTIFY_TYPE_LEAVE)) {
            //停止动画后将leave_warn_layout设置为shool_word_box_gray_1
            stopFrameAnimation(leaveWarnLayout, R.drawable.shool_word_box_gray_1,
                    R.drawable.shool_word_box_1);
        } else {
            //停止动画后将leave_warn_layout设置为shool_word_box_gray
            stopFrameAnimation(leaveWarnLayout, R.drawable.shool_word_box_gray,
                    R.drawable.shool_word_box);
        }

        if (isSchoolLayoutVisibity(NOTIFY_TYPE_STAY)) {
            //停止动画后将stay_warn_layout设置为shool_word_box_gray_1
            stopFrameAnimation(stayWarnLayout, R.drawable.shool_word_box_gray_1,
                    R.drawable.shool_word_box_1);
        } else {
            //停止动画后将stay_warn_layout设置为shool_word_box_gray
            stopFrameAnimation(stayWarnLayout, R.drawable.shool_word_box_gray,
                    R.drawable.shool_word_box);
        }

        if (isSchoolLayoutVisibity(NOTIFY_TYPE_HOME)) {
            //停止动画后将home_warn_layout设置为shool_word_box_gray_1
            stopFrameAnimation(homeWarnLayout, R.drawable.shool_word_box_gray_1,
                    R.drawable.shool_word_box_1);
        } else {
            //停止动画后将home_warn_layout设置为shool_word_box_gray
            stopFrameAnimation(homeWarnLayout, R.drawable.shool_word_box_gray,
                    R.drawable.shool_word_box);
        }
    }

    /**
     * 判断是否是今天开
     *
     * @return true 是当前天开
     */
    private boolean checkToDaySwitch() {
        // With no school period, or a week value of 0 or less, the guard counts as not scheduled
        // today.
        boolean todaySwitchedOn = false;
        if (schoolPeriod != null && schoolPeriod.getWeek() > 0) {
            boolean[] weeks = HandleWeekUtils.WeelToBoolean(schoolPeriod.getWeek());
            SystemDateUtil.getCurrentDate();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());
            // Calendar numbers Sunday as 1 through Saturday as 7, so Sunday maps to index 6,
            // Monday (2) to index 0 and Saturday (7) to index 5.
            int day = c.get(Calendar.DAY_OF_WEEK);
            // weeks从周一开始，周日在最后
            if (day == 1) {
                todaySwitchedOn = weeks[day + 5];
            } else {
                todaySwitchedOn = weeks[day - 2];
            }
        }
        return todaySwitchedOn;
    }

    /**
     * 对安全守护的提醒列表排序,按照前后顺序显示
     *
     * @param list 提醒列表
     */
    private void sortSchoolGuardWarn(List<SchoolGuardWarn> list) {
        // Sorts ascending by create time, oldest first. Equal times compare as 0, and
        // Collections.sort is stable, so such entries keep their received order.
        Collections.sort(list, new Comparator<SchoolGuardWarn>() {

            @Override
            public int compare(SchoolGuardWarn lhs, SchoolGuardWarn rhs) {
                return (lhs.getCreateTime().after(rhs.getCreateTime())) ? 1 :
                        (lhs.getCreateTime().before(rhs.getCreateTime())) ? -1 : 0;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The header layout and the expand button of each group share one toggle handler; ids
        // without a case are ignored.
        switch (v.getId()) {
            case R.id.arrive_warn_layout:// 到校提醒
            case R.id.arrive_late_warn_btn:
                arriveViewClicked();
                break;
            case R.id.leave_warn_layout:// 离校提醒
            case R.id.leave_warn_btn:
                leaveViewClicked();
                break;
            case R.id.stay_warn_layout:// 逗留提醒
            case R.id.stay_warn_btn:
                stayViewClicked();
                break;
            case R.id.home_warn_layout:// 到家提醒
            case R.id.get_late_warn_btn:
                homeViewClicked();
                break;
            case R.id.operation_btn://开启或关闭上学安全守护
                guardSwitchClicked();
                break;
            case R.id.set_btn://设置
                settingBtnClicked();
                break;
            default:
                break;
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * 将资源图片加载为Bitmap并显示
     *
     * @param resId    图片资源id
     * @param showView 显示图片的控件
     */
    private void ImgShowBitmap(int resId, ImageView showView) {
        Bitmap ImgBit = LoadResourceImage.getInstance().getBitmap(this, resId);
        showView.setImageBitmap(ImgBit);
    }

    /**
     * 添加动态子布局
     *
     * @param sgw    提醒实体
     * @param status true：提醒信息正常；false：提醒信息不正常
     * @param type   0：到校，1：放学，2：逗留，3：到家
     */
    private void addTableRow(SchoolGuardWarn sgw, boolean status, int type) {

        // Each raw warning type is shown at most once: a warning is dropped when any recorded one
        // has the same id or the same raw type.
        boolean same = false;

        for (SchoolGuardWarn s : recordList) {
            if (sgw != null && (s.getId().equals(sgw.getId()) || s.getType() == sgw.getType())) {
                same = true;
                break;
            }
        }

        if (!same) {

            recordList.add(sgw);

            // Left margin of 8 dp between the line-and-dot column and the right text block.
            int enght_dp = AndroidUtil.dpTopx(this, 8);

            TableRow tr = new TableRow(this);
            // The row's tag is the group number. isContainChildView, isSchoolLayoutVisibity and
            // setSchoolLayoutVisibility find a group's rows by this tag.
            tr.setTag(type);
            TableLayout.LayoutParams tr_lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

            RelativeLayout right_rl = new RelativeLayout(this);//右布局，装载提醒文字和状态图片
            TableRow.LayoutParams right_rl_lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            right_rl_lp.gravity = Gravity.CENTER_VERTICAL;
            right_rl_lp.setMargins(enght_dp, 0, 0, 0);

            RelativeLayout left_rl = new RelativeLayout(this);
            TableRow.LayoutParams left_rl_lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
            left_rl_lp.gravity = Gravity.CENTER_VERTICAL;

            View line = new View(this);
            // This tag lets setLeftLineBackground find the vertical line later and recolor it when
            // the switch changes.
            line.setTag("left_line");
            RelativeLayout.LayoutParams line_lp = new RelativeLayout.LayoutParams(AndroidUtil.dpTopx(this, 0.5f), RelativeLayout.LayoutParams.MATCH_PARENT);
            line_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            line.setBackgroundColor(Color.parseColor("#888888"));
            left_rl.addView(line, line_lp);

            ImageView iv = new ImageView(this);
            RelativeLayout.LayoutParams iv_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            iv_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Red dot for an abnormal warning, blue for a normal one.
            if (!status) {
                iv.setImageResource(R.drawable.shool_dot_red);
            } else {
                iv.setImageResource(R.drawable.shool_dot_blue);
            }
            left_rl.addView(iv, iv_lp);//左布局子控件

            tr.addView(left_rl, left_rl_lp);//父布局添加左布局

            leftLayoutList.add(left_rl);

            LinearLayout linear = new LinearLayout(this);
            linear.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams linear_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            linear_lp.addRule(RelativeLayout.CENTER_VERTICAL);

            TextView tv = new TextView(this);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            android.widget.LinearLayout.LayoutParams tv_lp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            tv_lp.weight = 3;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ImageView statusImg = new ImageView(this);
            android.widget.LinearLayout.LayoutParams statusImg_lp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            statusImg_lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            statusImg_lp.weight = 1;
            if (!status) {
                statusImg.setImageResource(R.drawable.shool_unusual);
                tv.setTextColor(Color.parseColor("#fa6666"));

                // Abnormal rows add a gray second line with the geocoded address when there is
                // one; normal rows show only the content.
                if (sgw.getAddress() != null) {
                    String address = "地址:" + sgw.getAddress();
                    String text = sgw.getContent() + "\n" + address;
                    int start = text.indexOf(address);
                    int end = start + address.length();
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv.setText(style);
                } else
                    tv.setText(sgw.getContent());
            } else {
                statusImg.setImageResource(R.drawable.shool_normal);
                tv.setTextColor(Color.parseColor("#555555"));
                String text = sgw.getContent();
                tv.setText(text);
            }
            linear.addView(tv, tv_lp);
            linear.addView(statusImg, statusImg_lp);

            right_rl.addView(linear, linear_lp);

            // index puts the row right after the group's existing rows. With the header at child
            // 4, the first row goes to 5; when this is the group's second row it goes to 4 + 2 =
            // 6, just below the first.
            int index = -1;
            switch (type) {
                case NOTIFY_TYPE_ARRIVE:
                    // Each case records the group's latest status, shows the group's button with
                    // the matching icon, marks the group as warned for manageWarn and scrolls to
                    // the header.
                    arriveStatus = status;
                    arriveBtnLayout.setVisibility(View.VISIBLE);
                    if (status) {
                        ImgShowBitmap(R.drawable.shool_normal, arriveImgBtn);
                    } else {
                        ImgShowBitmap(R.drawable.shool_unusual, arriveImgBtn);
                    }
                    arriveWarn = true;
                    arriveRowList.add(right_rl);
                    int arriveWarnCount = arriveRowList.size();
                    index = schoolguardLayout.indexOfChild(arriveWarnRow) + arriveWarnCount;
                    focus(arriveWarnRow);
                    break;
                case NOTIFY_TYPE_LEAVE:
                    leaveStatus = status;
                    leaveBtnLayout.setVisibility(View.VISIBLE);
                    if (status) {
                        ImgShowBitmap(R.drawable.shool_normal, leaveImgBtn);
                    } else {
                        ImgShowBitmap(R.drawable.shool_unusual, leaveImgBtn);
                    }
                    leaveWarn = true;
                    leaveRowList.add(right_rl);
                    int leaveWarnCount = leaveRowList.size();
                    index = schoolguardLayout.indexOfChild(leaveWarnRow) + leaveWarnCount;
                    focus(leaveWarnRow);
                    break;
                case NOTIFY_TYPE_STAY:
                    stayStatus = status;
                    stayBtnLayout.setVisibility(View.VISIBLE);
                    if (status) {
                        ImgShowBitmap(R.drawable.shool_normal, stayImgBtn);
                    } else {
                        ImgShowBitmap(R.drawable.shool_unusual, stayImgBtn);
                    }
                    stayWarn = true;
                    stayRowList.add(right_rl);
                    int stayWarnCount = stayRowList.size();
                    index = schoolguardLayout.indexOfChild(stayWarnRow) + stayWarnCount;
                    focus(stayWarnRow);
                    break;
                case NOTIFY_TYPE_HOME:
                    homeStatus = status;
                    homeBtnLayout.setVisibility(View.VISIBLE);
                    if (status) {
                        ImgShowBitmap(R.drawable.shool_normal, homeImgBtn);
                    } else {
                        ImgShowBitmap(R.drawable.shool_unusual, homeImgBtn);
                    }
                    homeWarn = true;
                    homeRowList.add(right_rl);
                    int homeWarnCount = homeRowList.size();
                    index = schoolguardLayout.indexOfChild(homeWarnRow) + homeWarnCount;
                    focus(homeWarnRow);
                    break;
                // An unknown type leaves index at -1, which ViewGroup.addView treats as appending
                // at the end.
                default:
                    break;
            }

            tr.addView(right_rl, right_rl_lp);//父布局添加右布局

            schoolguardLayout.addView(tr, index, tr_lp);//TableLayout添加子表格布局

            rowViewList.add(tr);

            // The new row's group is expanded, then the current switch state is applied again, so
            // backgrounds, left lines and manageWarn take the new row into account.
            setSchoolLayoutVisibility(View.VISIBLE, type);

            if (schoolGuardSwitch) {
                setSwitchState(true);
            } else {
                setSwitchState(false);
            }
        }
    }

    /**
     * Scrolls the content to the bottom of v's visible rectangle, as reported by
     * getGlobalVisibleRect.
     */
    private void focus(View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        contentScrollView.smoothScrollTo(0, r.bottom);
    }

    /**
     * 设置右边布局的颜色
     *
     * @param switchStatus true：总开关开启；false：总开关关闭
     * @param list         每个提醒区域的提醒模块
     */
    private void setRightBackGround(boolean switchStatus, List<RelativeLayout> list) {
        // The last block in a group gets the closing style 3 and every earlier block style 2. With
        // 3 blocks and the switch on, indexes 0 and 1 get blue2 and index 2 gets blue3. An empty
        // list changes nothing.
        int count = list.size();
        if (count > 0) {
            if (switchStatus) {
                list.get(count - 1).setBackgroundResource(R.drawable.shool_word_box_blue3);
            } else {
                list.get(count - 1).setBackgroundResource(R.drawable.shool_word_box_gray_3);
            }
            if (count > 1) {
                for (int i = 0; i < count - 1; i++) {
                    if (switchStatus) {
                        list.get(i).setBackgroundResource(R.drawable.shool_word_box_blue2);
                    } else {
                        list.get(i).setBackgroundResource(R.drawable.shool_word_box_gray_2);
                    }
                }
            }
        }
    }

    /**
     * 上学安全守护开关点击的状态管理
     */
    private void refreshSchoolLayout() {
        //状态管理
        setLeftLineBackground(schoolGuardSwitch);
        // Dynamic rows are restyled first, then the fixed parts. Turning on expands every group
        // that has rows; turning off stops the left animations and collapses the groups.
        setRightBackGround(schoolGuardSwitch, arriveRowList);

        setRightBackGround(schoolGuardSwitch, leaveRowList);

        setRightBackGround(schoolGuardSwitch, stayRowList);


        setRightBackGround(schoolGuardSwitch, homeRowList);

        if (schoolGuardSwitch) {
            rootBackGround.setBackgroundColor(Color.parseColor("#ffffff"));

            // Each expand also runs manageWarn and sets the header background;
            // setSchoolLayoutVisibility skips groups that have no rows.
            setSchoolLayoutVisibility(View.VISIBLE, NOTIFY_TYPE_ARRIVE);
            setSchoolLayoutVisibility(View.VISIBLE, NOTIFY_TYPE_LEAVE);
            setSchoolLayoutVisibility(View.VISIBLE, NOTIFY_TYPE_STAY);
            setSchoolLayoutVisibility(View.VISIBLE, NOTIFY_TYPE_HOME);

            operationBtn.setBackgroundResource(R.drawable.schoolguard_btnclose);

            //状态文字控件
            arriveTextView.setTextColor(Color.parseColor("#222222"));
            leaveTextView.setTextColor(Color.parseColor("#222222"));
            stayTextView.setTextColor(Color.parseColor("#222222"));
            homeTextView.setTextColor(Color.parseColor("#222222"));

            //状态图片控件
            arriveImgView.setBackgroundResource(R.drawable.shool_time2_1);
            leaveImgView.setBackgroundResource(R.drawable.shool_time2_1);
            stayImgView.setBackgroundResource(R.drawable.shool_time2_1);
            homeImgView.setBackgroundResource(R.drawable.shool_time2_1);

            arriveLine.setBackgroundColor(Color.parseColor("#6dddbd"));
            leaveLine.setBackgroundColor(Color.parseColor("#6dddbd"));
            stayLine.setBackgroundColor(Color.parseColor("#6dddbd"));
            homeLine.setBackgroundColor(Color.parseColor("#6dddbd"));

            line1.setBackgroundColor(Color.parseColor("#6dddbd"));
            line2.setBackgroundColor(Color.parseColor("#6dddbd"));
            line3.setBackgroundColor(Color.parseColor("#6dddbd"));
        } else {
            rootBackGround.setBackgroundColor(Color.parseColor("#f0f0f0"));

            operationBtn.setBackgroundResource(R.drawable.schoolguard_btnopen);

            //状态文字控件
            arriveTextView.setTextColor(Color.parseColor("#888888"));
            leaveTextView.setTextColor(Color.parseColor("#888888"));
            stayTextView.setTextColor(Color.parseColor("#888888"));
            homeTextView.setTextColor(Color.parseColor("#888888"));

            // The field is already false here, so each image gets its second, disabled resource.
            stopFrameAnimation(arriveImgView, R.drawable.shool_time2_1, R.drawable.shool_time1_1);
            stopFrameAnimation(leaveImgView, R.drawable.shool_time2_1, R.drawable.shool_time1_1);
            stopFrameAnimation(stayImgView, R.drawable.shool_time2_1, R.drawable.shool_time1_1);
            stopFrameAnimation(homeImgView, R.drawable.shool_time2_1, R.drawable.shool_time1_1);

            //其他控件
            arriveLine.setBackgroundColor(Color.parseColor("#888888"));
            leaveLine.setBackgroundColor(Color.parseColor("#888888"));
            stayLine.setBackgroundColor(Color.parseColor("#888888"));
            homeLine.setBackgroundColor(Color.parseColor("#888888"));

            line1.setBackgroundColor(Color.parseColor("#888888"));
            line2.setBackgroundColor(Color.parseColor("#888888"));
            line3.setBackgroundColor(Color.parseColor("#888888"));

            setSchoolLayoutVisibility(View.GONE, NOTIFY_TYPE_ARRIVE);
            setSchoolLayoutVisibility(View.GONE, NOTIFY_TYPE_LEAVE);
            setSchoolLayoutVisibility(View.GONE, NOTIFY_TYPE_STAY);
            setSchoolLayoutVisibility(View.GONE, NOTIFY_TYPE_HOME);
        }
    }

    /**
     * 根据不同类型启动动画，启动前先停止控件上已有的帧动画
     *
     * @param type -1：左侧状态图片，直接播放rids[0]；其他为提醒类型，展开时设置rids[0]，收起时播放rids[1]
     * @param v    显示动画的控件
     * @param rids 背景资源id
     */
    private void startFrameAnimation(int type, View v, int... rids) {
        LogUtil.d("动画开始");
        // Any frame animation already on the view is stopped before its background is replaced.
        // Resources used with type -1 or with a collapsed group must be animation-list drawables,
        // because the new background is cast to AnimationDrawable.
        if (v.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable pre = (AnimationDrawable) v.getBackground();
            pre.stop();
        }
        if (type == -1) {
            v.setBackgroundResource(rids[0]);
            AnimationDrawable ad = (AnimationDrawable) (v.getBackground());
            ad.start();
        } else {
            if (isSchoolLayoutVisibity(type)) {
                v.setBackgroundResource(rids[0]);
            } else {
                v.setBackgroundResource(rids[1]);
                AnimationDrawable ad = (AnimationDrawable) (v.getBackground());
                ad.start();
            }
        }
    }

    /**
     * 停止动画，并根据总开关设置背景：开启时用rids[0]，关闭时用rids[1]
     *
     * @param v    显示动画的控件
     * @param rids 背景资源id
     */
    private void stopFrameAnimation(View v, int... rids) {
        // Only an AnimationDrawable background needs stopping; a plain background is simply
        // replaced.
        if (v.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) (v.getBackground());
            ad.stop();
        }
        if (schoolGuardSwitch) {
            v.setBackgroundResource(rids[0]);
        } else {
            v.setBackgroundResource(rids[1]);
        }

    }

    /**
     * 设置所有显示的列表项的左侧布局线的背景
     *
     * @param switchStatus true：总开关开启；false：总开关关闭
     */
    private void setLeftLineBackground(boolean switchStatus) {
        // Searches each left column for the child tagged left_line in addTableRow and colors it
        // green or gray; only the first match per column is changed.
        for (RelativeLayout r : leftLayoutList) {
            int count = r.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = r.getChildAt(i);
                if (v.getTag() != null) {
                    if (v.getTag().toString().equals("left_line")) {
                        if (switchStatus) {
                            v.setBackgroundColor(Color.parseColor("#6dddbd"));
                        } else {
                            v.setBackgroundColor(Color.parseColor("#888888"));
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 判断表格是否已经添加某项，type：0 代表到校，1代表放学，2代表代表逗留，3代表到家
     *
     * @param type 0 代表到校，1代表放学，2代表代表逗留，3代表到家
     * @return 最后一个匹配的子项，没有则为null
     */
    private View isContainChildView(int type) {
        // Returns the last tagged row of the type. setSchoolLayoutVisibility uses it to check that
        // a row exists and then changes every row of the type.
        View view = null;
        // Any non-null tag on a direct child of the table is cast to Integer, so only integer tags
        // may be set on those children.
        int count = schoolguardLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = schoolguardLayout.getChildAt(i);
            Object obj = v.getTag();
            if (obj != null) {
                int tag = (Integer) obj;
                if (tag == type) {
                    view = v;
                }
            }
        }
        return view;
    }

    /**
     * 到校提醒的view点击事件
     */
    private void arriveViewClicked() {
        // Toggle: when every arrive row is visible they all collapse; if any is hidden they all
        // expand. With no rows yet a toast appears instead.
        if (arriveRowList.size() == 0) {
            ToastUtil.showToastInActivity(this, "没有更多内容哦");
        } else {

            boolean flag1 = isSchoolLayoutVisibity(NOTIFY_TYPE_ARRIVE);

            if (flag1) {
                setSchoolLayoutVisibility(View.GONE, NOTIFY_TYPE_ARRIVE);

            } else {
                setSchoolLayoutVisibility(View.VISIBLE, NOTIFY_TYPE_ARRIVE);
            }

            focus(arriveWarnRow);
        }
    }

    /**
     * 放学提醒的view点击事件
     */
    private void leaveViewClicked() {
        // Same toggle as arriveViewClicked, for the leave group.
        if (leaveRowList.size() == 0) {
            ToastUtil.showToastInActivity(this, "没有更多内容哦");
        } else {
            boolean flag2 = isSchoolLayoutVisibity(NOTIFY_TYPE_LEAVE);
            if (flag2) {
                setSchoolLayoutVisibility(View.GONE, NOTIFY_TYPE_LEAVE);
            } else {
                setSchoolLayoutVisibility(View.VISIBLE, NOTIFY_TYPE_LEAVE);
            }

            focus(leaveWarnRow);
        }
    }

    /**
     * 路上逗留提醒的view点击事件
     */
    private void stayViewClicked() {
        // Same toggle as arriveViewClicked, for the stay group.
        if (stayRowList.size() == 0) {
            ToastUtil.showToastInActivity(this, "没有更多内容哦");
        } else {
            boolean flag3 = isSchoolLayoutVisibity(NOTIFY_TYPE_STAY);
            if (flag3) {
                setSchoolLayoutVisibility(View.GONE, NOTIFY_TYPE_STAY);
            } else {
                setSchoolLayoutVisibility(View.VISIBLE, NOTIFY_TYPE_STAY);
            }

            focus(stayWarnRow);
        }
    }

    /**
     * 到家提醒的view点击事件
     */
    private void homeViewClicked() {
        // Same toggle as arriveViewClicked, for the home group.
        if (homeRowList.size() == 0) {
            ToastUtil.showToastInActivity(this, "没有更多内容哦");
        } else {
            boolean flag4 = isSchoolLayoutVisibity(NOTIFY_TYPE_HOME);
            if (flag4) {
                setSchoolLayoutVisibility(View.GONE, NOTIFY_TYPE_HOME);
            } else {
                setSchoolLayoutVisibility(View.VISIBLE, NOTIFY_TYPE_HOME);
            }

            focus(homeWarnRow);
        }
    }

    /**
     * 检查某类提醒的所有子项是否都处于显示状态
     *
     * @param type 0:到校，1：放学，2：逗留，3：到家
     * @return true：全部显示；false：没有子项或有子项未显示
     */
    private boolean isSchoolLayoutVisibity(int type) {
        // Returns true only if the group has rows and all of them are visible. Rows that are
        // VISIBLE, GONE, VISIBLE give false, and no rows also gives false, so callers treat an
        // empty group as collapsed.
        boolean flag = false;
        int count = schoolguardLayout.getChildCount();
        List<Boolean> list = new ArrayList<Boolean>();
        for (int i = 0; i < count; i++) {
            View v = schoolguardLayout.getChildAt(i);
            Object obj = v.getTag();
            if (obj != null) {
                int tag = (Integer) obj;
                if (tag == type) {
                    int visibility = v.getVisibility();
                    if (visibility == View.VISIBLE) {
                        list.add(true);
                    } else {
                        list.add(false);
                    }
                }
            }
        }

        if (list.size() == 0) {
            flag = false;
        } else {
            flag = true;
            for (boolean b : list) {
                if (flag && b) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }

        return flag;
    }

    /**
     * 设置上学安全守护表格每个选项是显示还是关闭
     *
     * @param visibility 显示还是关闭
     * @param type       0：到校，1：放学，2：逗留，3：到家
     */
    private void setSchoolLayoutVisibility(int visibility, int type) {
        LogUtil.d("setSchoolLayoutVisibility(),控制守护提醒项的展开与收缩");
        // Does nothing for a group without rows. Otherwise every row of the group gets the
        // visibility, manageWarn re-evaluates the animations, and the header background and arrow
        // icon follow the new state.
        View view = isContainChildView(type);
        if (view != null) {
            for (int i = 0; i < schoolguardLayout.getChildCount(); i++) {
                View row = schoolguardLayout.getChildAt(i);
                if (row.getTag() != null && (Integer) row.getTag() == type) {
                    row.setVisibility(visibility);
                }
            }

            // manageWarn runs after the visibility change because startFrameAnimation chooses
            // between a static and an animated header by whether the group is expanded.
            manageWarn();

            switch (type) {
                case NOTIFY_TYPE_ARRIVE:
                    if (visibility == View.GONE) {
                        setItemBackGround(type, schoolGuardSwitch, false, arriveWarnLayout);
                        arriveImgBtn.setImageResource(R.drawable.personal_unfold1);
                    } else {
                        setItemBackGround(type, schoolGuardSwitch, true, arriveWarnLayout);
                        arriveImgBtn.setImageResource(R.drawable.personal_unfold2);
                    }
                    break;
                case NOTIFY_TYPE_LEAVE:
                    if (visibility == View.GONE) {
                        setItemBackGround(type, schoolGuardSwitch, false, leaveWarnLayout);
                        leaveImgBtn.setImageResource(R.drawable.personal_unfold1);
                    } else {
                        setItemBackGround(type, schoolGuardSwitch, true, leaveWarnLayout);
                        leaveImgBtn.setImageResource(R.drawable.personal_unfold2);
                    }
                    break;
                case NOTIFY_TYPE_STAY:
                    if (visibility == View.GONE) {
                        setItemBackGround(type, schoolGuardSwitch, false, stayWarnLayout);
                        stayImgBtn.setImageResource(R.drawable.personal_unfold1);
                    } else {
                        setItemBackGround(type, schoolGuardSwitch, true, stayWarnLayout);
                        stayImgBtn.setImageResource(R.drawable.personal_unfold2);
                    }
                    break;
                case NOTIFY_TYPE_HOME:
                    if (visibility == View.GONE) {
                        setItemBackGround(type, schoolGuardSwitch, false, homeWarnLayout);
                        homeImgBtn.setImageResource(R.drawable.personal_unfold1);
                    } else {
                        setItemBackGround(type, schoolGuardSwitch, true, homeWarnLayout);
                        homeImgBtn.setImageResource(R.drawable.personal_unfold2);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 显示或关闭上学安全守护计划的UI切换条的背景设置
     *
     * @param type              0：到校，1：放学，2：逗留，3：到家
     * @param schoolGuardSwitch true：开启，false：关闭
     * @param open              true：展开，false：收缩
     * @param v                 显示UI背景的控件
     */
    private void setItemBackGround(int type, boolean schoolGuardSwitch, boolean open, View v) {
        // The schoolGuardSwitch parameter hides the field of the same name. On and open gives
        // blue1, on and closed gives gray, off and open gives word_box_1. Off and closed runs
        // stopAll, which restyles all four headers and images rather than only v.
        if (schoolGuardSwitch) {
            if (open) {
                v.setBackgroundResource(R.drawable.shool_word_box_blue1);
            } else {
                v.setBackgroundResource(R.drawable.shool_word_box_gray);
            }
        } else {
            if (open) {
                v.setBackgroundResource(R.drawable.shool_word_box_1);
            } else {
                stopAll();
            }
        }
    }

    /**
     * 设置按钮的点击事件
     */
    private void settingBtnClicked() {
        // Request code 0 opens the school settings and 1 the home settings; onActivityResult tells
        // the results apart by these codes.
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        final View view = View.inflate(this, R.layout.alert_schoolguard_set, null);
        ad.setView(view);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        Button schoolSet = (Button) view.findViewById(R.id.school_set);
        schoolSet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instance, BabyInfoSchoolTimeActivity.class);
                startActivityForResult(intent, 0);
                ad.dismiss();
            }
        });
        Button homeSet = (Button) view.findViewById(R.id.home_set);
        homeSet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instance, BabyInfoHomeTimeActivity.class);
                startActivityForResult(intent, 1);
                ad.dismiss();
            }
        });
        ad.show();
    }

    /**
     * 总开关开启或关闭操作逻辑
     */
    private void guardSwitchClicked() {

        // Checks run in order: first the network. If the guard is already on, the close
        // confirmation follows. If it is off, both zones, a school period and a positive week
        // value must all be present before openSwitch is called.
        if (!AndroidUtil.isConnectToNet(instance)) {
            ToastUtil.showToast(getResources().getString(R.string.net_error));
            return;
        }

        if (schoolGuardSwitch) {
            showCloseWarnWindow();
        } else {
            if (homeEmpty && schoolEmpty) {
                ToastUtil.showToast("未获取到家和学校的地址");
            } else if (homeEmpty && !schoolEmpty) {
                ToastUtil.showToast("未获取到家的地址");
            } else if (!homeEmpty && schoolEmpty) {
                ToastUtil.showToast("未获取到学校的地址");
            } else if ((schoolPeriod == null)) {
                ToastUtil.showToast("请选择上学守护时间段");
            } else if (schoolPeriod.getWeek() <= 0) {
                ToastUtil.showToast("请选择上学守护星期");
            } else if (schoolPeriod.getWeek() > 0) {

                // Read before the request, so the later toast reflects the schedule at the time of
                // the click.
                final boolean isToday = checkToDaySwitch();//是否今天开

                final ProgressDialog dialog = new ProgressDialog(this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("正在开启中...");
                dialog.show();

                schoolGuardController.openSwitch(this, new BaseCallBack() {

                    @Override
                    public void result_back(BaseResult result) {
                        // On success the spinner closes, a toast names the scheduled days when
                        // today is not one of them, and setSwitchState(true) restyles the screen.
                        // On failure the switch state is left as it was.
                        if (result.code.equals("000001")) {
                            dialog.dismiss();
                            if (!isToday) {
                                String str = HandleWeekUtils.WeekToText(schoolPeriod.getWeek());
                                ToastUtil.showToast("上学守护将在" + str + "开启");
                            }
                            setSwitchState(true);
                        } else {
                            dialog.dismiss();
                            LogUtil.w(result.toString());
                            ToastUtil.showToast("上学守护开启失败");
                        }
                    }
                });
            } else {
                ToastUtil.showToast("上学守护信息数据错误");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen zone comes back as JSON in the AreaResult extra and goes through the same
        // handler messages as a network load. When a zone already exists and the new one has the
        // same toString, there is no update and no toast.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String areaResult = data.getStringExtra("AreaResult");
            Zone sa = JSONUtil.fromJSON(areaResult, Zone.class);
            if (sa != null) {
                if (schoolInfo != null) {
                    if (!sa.toString().equals(schoolInfo.toString())) {
                        Message msg = handler.obtainMessage();
                        msg.what = SchoolGuardMainActivity.handle_school;
                        msg.obj = sa;
                        handler.sendMessage(msg);
                        ToastUtil.showToast("学校信息修改已经生效");
                    }
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = SchoolGuardMainActivity.handle_school;
                    msg.obj = sa;
                    handler.sendMessage(msg);
                    manageWarn();
                    ToastUtil.showToast("学校信息修改已经生效");
                }
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            String areaResult = data.getStringExtra("AreaResult");
            Zone sa = JSONUtil.fromJSON(areaResult, Zone.class);
            if (sa != null) {
                LogUtil.e(sa.toString());
                if (homeInfo != null) {
                    if (!sa.toString().equals(homeInfo.toString())) {
                        Message msg = handler.obtainMessage();
                        msg.what = SchoolGuardMainActivity.handle_home;
                        msg.obj = sa;
                        handler.sendMessage(msg);
                        ToastUtil.showToast("家庭信息修改已经生效");
                    }
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = SchoolGuardMainActivity.handle_home;
                    msg.obj = sa;
                    handler.sendMessage(msg);
                    manageWarn();
                    ToastUtil.showToast("家庭信息修改已经生效");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 当关闭上学守护开关时显示提示框
     */
    private void showCloseWarnWindow() {
        // Builds a custom dialog from appset_dialog: confirm dismisses it and calls closeSwitch,
        // cancel only dismisses it.
        View view = getLayoutInflater().inflate(R.layout.appset_dialog, null);
        TextView mBtnConfirm = (TextView) view.findViewById(R.id.appset_dialog_ok);
        TextView cancelBtn = (TextView) view.findViewById(R.id.appset_dialog_cancel);
        TextView titleTv = (TextView) view.findViewById(R.id.appset_dialog_title);
        TextView contentTv = (TextView) view.findViewById(R.id.appset_dialog_message);
        View line = view.findViewById(R.id.appset_dialog_divider);
        titleTv.setText("温馨提示");
        line.setBackgroundColor(Color.parseColor("#222222"));
        contentTv.setText(this.getResources().getString(R.string.school_closewarn));

        mBtnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Whether today is a scheduled day is read when confirm is pressed; if it is not,
                // a toast names the days once closing succeeds.
                final boolean todaySwitchedOn = checkToDaySwitch();//是否当前天开
                final ProgressDialog dialog = new ProgressDialog(instance);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("正在关闭中...");
                dialog.show();
                schoolGuardController.closeSwitch(instance, new BaseCallBack() {

                    @Override
                    public void result_back(BaseResult result) {
                        if (result.code.equals("000001")) {
                            dialog.dismiss();
                            if (!todaySwitchedOn && schoolPeriod != null) {
                                Integer week = schoolPeriod.getWeek();
                                if (week != null && week > 0) {
                                    String str = HandleWeekUtils.WeekToText(week);
                                    ToastUtil.showToast("上学守护将在" + str + "关闭");
                                }
                            }
                            setSwitchState(false);
                        } else {
                            dialog.dismiss();
                            LogUtil.w(result.toString());
                            ToastUtil.showToast("上学守护关闭失败");
                        }
                    }
                });
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // alertDialog is assigned before show, and both buttons read the field only when clicked,
        // so they dismiss this dialog.
        alertDialog = new Dialog(this, R.style.CustomDialog);
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        alertDialog.show();
    }

    private void updateTable(SchoolGuardWarn sgw) {
        // Maps the warning's raw type to a group and a status: 1 and 2 normal arrive; 3, 4 and 9
        // abnormal arrive; 5 and 10 abnormal leave; 6 abnormal stay; 7 normal home; 8 and 11
        // abnormal home. Any other type adds no row.
        switch (sgw.getType()) {
            case 1:
            case 2:
                addTableRow(sgw, true, NOTIFY_TYPE_ARRIVE);
                break;
            case 3:
            case 4:
            case 9:
                addTableRow(sgw, false, NOTIFY_TYPE_ARRIVE);
                break;
            case 5:
                addTableRow(sgw, false, NOTIFY_TYPE_LEAVE);
                break;
            case 6:
                addTableRow(sgw, false, NOTIFY_TYPE_STAY);
                break;
            case 7:
                addTableRow(sgw, true, NOTIFY_TYPE_HOME);
                break;
            case 8:
            case 11:
                addTableRow(sgw, false, NOTIFY_TYPE_HOME);
                break;
            case 10:
                addTableRow(sgw, false, NOTIFY_TYPE_LEAVE);
                break;
            default:
                break;
        }
    }

    private void getAddress(final SchoolGuardWarn sgw) {
        // Reverse geocodes the warning's coordinates with a radius of 50. Only a result code of 0
        // with an address builds the short text and adds the row; otherwise the warning is only
        // logged and never shown.
        if (sgw != null) {
            LatLng latlng = new LatLng(sgw.getLatitude(), sgw.getLongitude());
            AMapUtil.regeocodeAddressAsyn(this, latlng, 50f, new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int code) {
                    if (code == 0 && result != null && result.getRegeocodeAddress() != null) {
                        RegeocodeAddress ra = result.getRegeocodeAddress();
                        // District, township, street and number are appended in that order,
                        // skipping nulls, with 号 after the number and 附近 at the end; when every
                        // part is null the text is just 附近.
                        StringBuilder simpleAddress = new StringBuilder();
                        if (ra.getDistrict() != null) {
                            simpleAddress = simpleAddress.append(ra.getDistrict());
                        }

                        if (ra.getTownship() != null) {
                            simpleAddress = simpleAddress.append(ra.getTownship());
                        }

                        if (ra.getStreetNumber() != null) {
                            if (ra.getStreetNumber().getStreet() != null) {
                                simpleAddress = simpleAddress.append(ra.getStreetNumber().getStreet());
                            }

                            if (ra.getStreetNumber().getNumber() != null) {
                                simpleAddress = simpleAddress
                                        .append(ra.getStreetNumber().getNumber()).append("号");
                            }
                        }
                        simpleAddress.append("附近");
                        sgw.setAddress(simpleAddress.toString());
                        updateTable(sgw);
                        LogUtil.i("上学守护提醒刷新完成...");
                    } else {
                        LogUtil.w("逆地理位置编码网络错误");
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
        }
    }

    /**
     * 加载数据线程
     */
    class InitDataThread implements Runnable {

        /**
         * Selects which request run() starts; a value outside the four INIT_TYPE_ constants does
         * nothing.
         */
        private int type;

        public InitDataThread(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            // run() only issues the controller request from the pool thread; results come back
            // through the callbacks of each init method.
            switch (type) {
                case INIT_TYPE_SCHOOL_INFO:
                    initSchoolInfo();
                    break;
                case INIT_TYPE_HOME_INFO:
                    initHomeInfo();
                    break;
                case INIT_TYPE_GUARD_RECORD:
                    initSchoolGuardRecord();
                    break;
                case INIT_TYPE_GUARD_SWITCH:
                    initSchoolSwitch();
                    break;
            }
        }
    }

    @Override
    public void dispatchUIEvent(Object obj) {
        // Ignored entirely while the guard is off. Any object that is not a SyncData is cast to
        // String and parsed as a push message. Only type 28 is handled, and only when its watch id
        // matches the current watch and it carries an alert.
        if (schoolGuardSwitch) {
            if (!(obj instanceof SyncController.SyncData)) {
                String info = (String) obj;
                LogUtil.d("info:" + info);
                JpushReceiveEntity entity = MessageRecordParseTool.parseJsonToJpushReceiveEntity(info);
                int type = entity.getType();//当type=28，表示上学安全守护报警
                if (type == 28) {
                    String extraStr = entity.getExtra();
                    JpushExtralEntity extra = JSONUtil.fromJSON(extraStr, JpushExtralEntity.class);
                    String currentWatchId = StateManager.getStateManager().getCurrentWatchId(instance);
                    String watchId = extra != null ? extra.getWatchId() : null;
                    if (watchId != null && watchId.equals(currentWatchId)) {
                        if (extra != null && extra.getAlert() != null) {
                            String data = entity.getData();
                            // The warning takes the same geocode-then-updateTable path as history
                            // records, so addTableRow's duplicate check applies to pushed warnings
                            // too.
                            SchoolGuardWarn sgw = JSONUtil.fromJSON(data, SchoolGuardWarn.class);
                            if (sgw != null) {
                                LogUtil.i("开始刷新上学守护提醒...");
                                sgw.setTitle(extra.getTitle());
                                sgw.setAlert(extra.getAlert());
                                sgw.setWatchId(watchId);
                                getAddress(sgw);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Property target for the ObjectAnimator in the show and hide slides. The animator calls
     * setTopMargin with each frame's value, and that method writes the margin into the layout
     * params and reapplies them so the bar moves. Only the top margin changes; the other margins
     * are copied from the current params.
     */
    public class NetLoadingLayoutAnimator {
        private RelativeLayout layout;
        private int topMargin;
        private float alpha;

        NetLoadingLayoutAnimator(RelativeLayout layout) {
            this.layout = layout;
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            // The params are cast to RelativeLayout.LayoutParams, so the animated layout must sit
            // inside a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            lp.setMargins(lp.leftMargin, topMargin, lp.rightMargin, lp.bottomMargin);
            layout.setLayoutParams(lp);
        }

        public int getTopMargin() {
            return topMargin;
        }

        public float getAlpha() {
            return alpha;
        }

        /**
         * Stores the value so getAlpha returns it, and applies it to the layout through
         * ViewHelper.
         */
        public void setAlpha(float alpha) {
            this.alpha = alpha;
            ViewHelper.setAlpha(layout, alpha);
        }
    }
}
