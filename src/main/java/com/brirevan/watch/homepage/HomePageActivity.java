/*
 * Runs the main screen for the currently selected watch: its head image and name, its last known
 * location on an AMap map with a battery-coloured marker, the school-guard state, a chat unread
 * badge, and buttons to call the watch or open other screens. Location data arrives in three ways:
 * the locally cached location from LocationController, the server's last location
 * (reverse-geocoded, then enriched with a nearby POI), and pushed events through dispatchUIEvent.
 * Many of these flows end in setLocationInfo. A public static Handler serialises UI updates by
 * message code. Static flags keep resumes from stacking requests. Lifecycle methods forward to the
 * MapView and register the minute-tick receiver between onStart and onStop.
 */
package com.brirevan.watch.homepage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.jpush.SyncController;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.babyinfo.activity.BabyInfoWatchSoftVerActivity;
import com.brirevan.watch.babyinfo.utils.HeadImageBitmapUtils;
import com.brirevan.watch.babyinfo.utils.LoadResourceImage;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.common.tools.ActivityDispatcher;
import com.brirevan.watch.common.tools.ActivityObserver;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.common.util.AMapUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.common.util.PersistentDataUtil;
import com.brirevan.watch.util.TimeFormatUtil;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.common.view.BadgeView;
import com.brirevan.watch.contact.ContactWatchData;
import com.brirevan.icloud.QiNiuManager;
import com.brirevan.watch.init.NeedBindActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.location.LocationController;
import com.brirevan.watch.location.LocationController.LocateListener;
import com.brirevan.watch.location.XtcLocation;
import com.brirevan.watch.menu.msgrecord.entity.JpushExtralEntity;
import com.brirevan.watch.menu.setting.update.UpdateMainActivity;
import com.brirevan.watch.menu.setting.update.UpdateVersion;
import com.brirevan.watch.phone.PhoneController;
import com.brirevan.watch.schoolguard.SchoolGuardController;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;
import com.brirevan.watch.weichat.server.ChatServer;
import com.brirevan.watch.weichat.util.ChatXmlUtil;

import java.util.List;

/**
 * Implements LocationSource so the map calls activate and deactivate for the phone's own location
 * layer. It implements AMapLocationListener to receive those phone fixes. It handles its own touch
 * and click events. As an ActivityDispatcher registered with ActivityObserver, it receives pushed
 * data in dispatchUIEvent.
 */
@SuppressLint("NewApi")
@SuppressWarnings({ "deprecation", "unused" })
public class HomePageActivity extends BaseFragmentActivity implements LocationSource,
        AMapLocationListener, OnTouchListener, OnClickListener, ActivityDispatcher {

    // Values for Message.what posted to the static handler; the switch in initHandler maps each
    // handled code to a UI action.
    public static final int LOCATE_SUCCESS = 0;
    public static final int LOCATE_FAIL = 1;
    public static final int UPDATE_HEAD = 2;
    public static final int CHANGE_ACCOUNT = 3;
    public static final int CHAT_UNREAD = 4;
    public static final int REQUEST_LOCATION = 5;
    public static final int FORCE_PHONE = 6;
    public static final int RELOGIN = 7;
    public static final int VERSION_UPDATE = 8;
    public static final int WATCH_SOFT_VER = 9;
    public static final int FINISH_ACTIVITY = 10;
    public static final int INIT_WATCHID = 11;
    public static final int OFFLINE = 12;
    public static final int UPDATE_SCHOOL_FORBIDDEN = 13;
    public static final int UPDATE_BABY_NAME = 14;
    public static final int UPDATE_FCORE_PHONE_STATE = 15;


    public static final String TAG = "HomePageActivity";
    // These static flags allow only one location request and one guard-switch request in flight
    // across resumes and instances. They are set to false when a request starts.
    // isGetLocationFinish is set back to true by the LocateListener callbacks or when no locate is started.
    private static boolean isGetLocationFinish = true;
    private static boolean isGetGuardSwitchFinish = true;

    // Created in initUtil but registered only from onStart to onStop, so the forbidden-period hint
    // is refreshed every minute while the screen is visible.
    private TimeReceiver timeReceiver;

    private RelativeLayout firstHintLayout;
    private RelativeLayout circleLayout;

    // 地图相关控件声明
    private MapView mapView;
    private AMap aMap;
    // Set by activate and cleared by deactivate; onLocationChanged ignores phone fixes while it is
    // null.
    private OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    // True while a zoom animation started by changeMapCamera is running; the animation callbacks
    // clear it so a new tap cannot start an overlapping animation.
    private boolean mapCameraChanging = false;
    // Time of the last tap handled by changeMapCamera, in milliseconds; 0 means no tap yet.
    private long clickTime = 0;
    // Becomes true the first time setLocationInfo shows a watch location; after that, phone fixes
    // in onLocationChanged no longer move the camera.
    private boolean initLocation = false;
    // Marker created by addMarker for the watch position; refreshBattery swaps its icon and does
    // nothing while it is null.
    private Marker marker;
    
    // Built once in initSchoolForbiddenDialog and shown when the phone button is clicked during a
    // school-forbidden period.
    private Dialog schoolForbiddenDialog;
    private TextView schoolForbiddenHint;

    // 按钮相关控件声明
    private ImageButton schoolGuardBtn;
    private Button rightMenuBtn;

    private ImageButton phoneBtn;
    private ImageButton chatBtn;

    private Button msgRecordBtn;
    private Button linkManBtn;
    private Button checkBillBtn;
    private Button settingsBtn;
    private Button adviceBtn;

    private LinearLayout infoTopLayout;
    private ImageButton locationBtn;
    private ImageView headView; // 主页面头像显示
    private TextView nameView;// 主页面名字显示

    private TextView simpleAddressView; // 简单地址视图
    private TextView detailAddressView; // 详细地址视图
    // Both are filled by initWatchId from the current watch account and stay unchanged when no
    // account is returned.
    private String watchName;
    private String watchId;

    private Bitmap defaultHeadImg = null; // 默认头像

    // Normal and forced-call phone button images, each with a pressed variant, decoded once in
    // init through decodeImg and swapped by onTouch, updatePhoneState and the FORCE_PHONE message.
    private BitmapDrawable force_phone_btn = null, force_phone_btn_press = null, phone_btn = null,
            phone_btn_press = null;

    // Static, so the side menu stays reachable through the class as well as through
    // getHomeSideMenu.
    public static HomePageSideMenu homeSideMenu;

    private BadgeView chatBadgeView;

    private PhoneController phoneController;
    private LocationController locationController;
    private SchoolGuardController schoolGuardController;
    private XtcLocation xtcLocation;

    // appRunning is true from initVariables until onDestroy; the handler drops every message while
    // it is false.
    public static boolean appRunning = false;
    public static boolean onLine = false;

    // Time of the first back press outside the menus, used by onBackPressed for the two-second
    // double-press exit.
    private long mExitTime;
    // Created in initHandler during onCreate; initLocation and the push flow post to it, so it
    // must exist before resume runs.
    public static Handler handler = null;

    private ActivityObserver activityObserver;

    public static HomePageActivity instance;

    private PersistentDataUtil persistentDataUtil;

    // Battery level read from the watch account by initWatchId; the initial -1 makes
    // refreshBattery leave the marker icon untouched.
    private Integer BatteryPower = -1;

    // Order matters: initWatchId runs before initUI so the name view gets watchName. initMapLayout
    // runs before init because initMap reads the map from mapView. initUI runs before init because
    // initMap and the handler use the views it looks up.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_homepage);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 初始化相关变量
        initVariables();
        initUtil();
        // 初始化UI相关
        initWatchId();
        initMapLayout(savedInstanceState);
        initUI();
        // 初始化各种服务
        init();
        UpdateVersion.getlatestVer(getApplicationContext(), 2);
        // Writes the activity_destroy flag with commit, which stores it synchronously before the
        // guide hint and unread check run.
        SharedPreferences feedPref = getSharedPreferences("feed_config", Context.MODE_APPEND);
        feedPref.edit()
                .putBoolean("activity_destroy", true)
                .commit();
        firstGuideHint();
        ((XtcApplication)getApplication()).addActivity(HomePageActivity.this);
        checkUnreadMessage();
    }

    // MapView must receive onCreate with the saved state before getMap is called in initMap.
    private void initMapLayout(Bundle savedInstanceState) {
        mapView = findViewById(R.id.home_mapview);
        mapView.onCreate(savedInstanceState);
    }

    // 初始化相关变量
    private void initVariables() {
        appRunning = true;
        // Reads the online state once here; onDestroy resets the static flag to false.
        onLine = StateManager.getStateManager().isOnline(this);
        instance = this;
    }

    private void initUtil() {
        ToastUtil.init(this);
        persistentDataUtil = PersistentDataUtil.getInstance(this);
        activityObserver = ActivityObserver.getInstance();
        // Registration makes dispatchUIEvent receive pushed objects; onDestroy calls unRegist to
        // end this.
        activityObserver.regist(this);
        initTimeReceiver();
    }

    // 初始化各种UI
    private void initUI() {
        // initBottomLayout runs before initThirdLayout because initGuardBtnLayout reads the layout
        // params of phoneBtn, which initBottomLayout looks up.
        initTopLayout();
        initSecondLayout();
        initBottomLayout();
        initThirdLayout();
    }

    // 加载，并初始化顶布局（头像，名字，详细地址，简单地址，menu按钮等）
    private void initTopLayout() {
        homeSideMenu = findViewById(R.id.home_side_menu);
        firstHintLayout = findViewById(R.id.first_hint);
        // The guide overlay reacts through onTouch, which steps hideFirstGuide through its states.
        firstHintLayout.setOnTouchListener(this);
        initSchoolForbiddenHint();

        initSchoolForbiddenDialog();
        
        infoTopLayout = findViewById(R.id.homepage_info_layout);
        infoTopLayout.setVisibility(View.VISIBLE);
        // The default head bitmap is created before it is set, so the head view shows it until
        // updateHead finds a custom image.
        createDefaultHeadImg();
        headView = findViewById(R.id.head_view_);
        headView.setImageBitmap(defaultHeadImg);
        headView.setOnClickListener(this);
        nameView = super.findViewById(R.id.tv_home_watch_name);
        nameView.setText(watchName);
        rightMenuBtn = findViewById(R.id.right_menu_btn);
        rightMenuBtn.setOnClickListener(this);
        simpleAddressView = findViewById(R.id.simple_address_view);
        // Placeholder text; initSchoolGuardSwitch, pending notifications in resume and type 28
        // pushes later replace it.
        simpleAddressView.setText("上学守护未开启");// 默认状态
        detailAddressView = findViewById(R.id.detail_address_view);
        initRightMenuLayout();
    }

    private void initSecondLayout() {
        circleLayout = findViewById(R.id.circle_layout);
        circleLayout.setOnTouchListener(this);
    }

    private void initThirdLayout() {
        schoolGuardBtn = findViewById(R.id.school_guard_btn_);
        schoolGuardBtn.setOnTouchListener(this);
        initGuardBtnLayout();
    }

    // 初始化底部功能键
    private void initBottomLayout() {
        chatBtn = findViewById(R.id.chat_btn);
        chatBtn.setOnClickListener(this);
        phoneBtn = findViewById(R.id.phone_btn);
        phoneBtn.setOnClickListener(this);
        phoneBtn.setOnTouchListener(this);
        locationBtn = findViewById(R.id.home_location_btn);
        locationBtn.setOnClickListener(this);
    }

    private void initSchoolForbiddenDialog() {
        // The dialog uses an inflated custom layout with one OK text view that only dismisses it.
        View dialogView = getLayoutInflater().inflate(R.layout.homepage_school_forbidden_dialog, null);
        TextView okView = (TextView) dialogView.findViewById(R.id.school_forbidden_ok);
        View dividerView = dialogView.findViewById(R.id.school_forbidden_dialog_divider);
        dividerView.setBackgroundColor(Color.parseColor("#222222"));
        schoolForbiddenDialog = new Dialog(this, R.style.CustomDialog);
        Window window = schoolForbiddenDialog.getWindow();
        window.setContentView(dialogView);
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolForbiddenDialog.dismiss();
            }
        });
    }

    private void initSchoolForbiddenHint() {
        schoolForbiddenHint = super.findViewById(R.id.school_forbidden_hint);
        // Same visibility rule as updateSchoolForbiddenHint; this call also looks up the hint
        // view.
        if (SchoolForbiddenUtil.isInSchoolForbidden(this)) {
            schoolForbiddenHint.setVisibility(View.VISIBLE);
        } else {
            schoolForbiddenHint.setVisibility(View.GONE);
        }
    }
    
    private void initTimeReceiver() {
        timeReceiver = new TimeReceiver(this);
    }
    
    // Listens for the system ACTION_TIME_TICK broadcast, sent once a minute, so the forbidden hint
    // tracks the clock; registe and unRegiste must be paired, because unregistering a receiver
    // that is not registered throws IllegalArgumentException.
    class TimeReceiver extends BroadcastReceiver
    {
        private Context context;
        public TimeReceiver(Context context)
        {
            this.context=context;
        }

        public void registe()
        {

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            context.registerReceiver(this, filter);

        }

        public void unRegiste()
        {

            context.unregisterReceiver(this);

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so it may touch the hint view directly.
            updateSchoolForbiddenHint();
        }
    }
    
    public void updateSchoolForbiddenHint(){
        if (SchoolForbiddenUtil.isInSchoolForbidden(this)) {
            schoolForbiddenHint.setVisibility(View.VISIBLE);
        } else {
            schoolForbiddenHint.setVisibility(View.GONE);
        }
    }
    
    public void updatePhoneState(){ 
        // While a school-forbidden period is active, the button shows the normal phone image and
        // forced-call mode is off, whatever the account says.
        if(SchoolForbiddenUtil.isInSchoolForbidden(this)){
            phoneForceSwitch=false;
            phoneBtn.setImageDrawable(phone_btn);
            
        }else{
            StateManager sm = StateManager.getStateManager();
            WatchAccount account = sm.getCurrentWatchAccount(this);
           // A null or 0 switch value means normal calling; any other value selects the
           // forced-call image and sets phoneForceSwitch so onTouch uses the matching pressed
           // image.
           Integer state= account.getForceCallSwitch();
           if(state==null||state==0){
               phoneForceSwitch = false;
               phoneBtn.setImageDrawable(phone_btn);
           }
           else{
               phoneForceSwitch = true;
               phoneBtn.setImageDrawable(force_phone_btn);
           }
        
        }
    }

    /**
     * 引导按钮根据按钮按压状态的图片转换
     * 
     * @param resId
     */
    private void ImgShowBitmap(int resId, ImageView showView) {
        // Loads the bitmap through LoadResourceImage and sets it on the given view; onTouch uses
        // it to swap the school-guard button between its pressed and normal images.
        Bitmap ImgBit =LoadResourceImage.getInstance().getBitmap(this, resId);
        showView.setImageBitmap(ImgBit);
    }
    
    private void firstGuideHint() {
        boolean ret;
        // The flag first_Guid_Hint is stored only once the second guide image is dismissed, so the
        // guide reappears on every launch until then.
        ret = persistentDataUtil.getBoolean("first_Guid_Hint", false);
        if (ret == false) {
            HintFlag = 1;
            ImageView watchHintImg = findViewById(R.id.first_watchhint_img);
            watchHintImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 隐藏我们的第一引导图层
     */
    private void hideFirstGuide() {
        // Steps the guide state held in HintFlag. From 1 (watch hint shown), the watch hint hides,
        // the app hint shows and the state becomes 2. From 2, the app hint hides, the flag is
        // persisted and the state becomes 3. From 3, with both images gone, the next touch resets
        // it to 0. Clicks and guarded touches stay blocked while HintFlag is above 0.
        ImageView watchHintImg = findViewById(R.id.first_watchhint_img);
        ImageView appHintImg = findViewById(R.id.first_apphint_img);
        Editor editor;
        if (watchHintImg.getVisibility() != View.GONE) {
            watchHintImg.setVisibility(View.GONE);
        }
        if (1 == HintFlag) {
            appHintImg.setVisibility(View.VISIBLE);
            HintFlag = 2;
        } else {
            if (appHintImg.getVisibility() != View.GONE) {
                appHintImg.setVisibility(View.GONE);
                HintFlag = 3;
                editor = persistentDataUtil.edit();
                editor.putBoolean("first_Guid_Hint", true);
                editor.commit();
            } else {
                HintFlag = 0;
            }

        }

    }

    private void init() {
        AccountManager accountManager = AccountManager.getManager(this);
        List<WatchAccount> wlist = accountManager.getAllBindWatch();
        // With no bound watch, the activity opens NeedBindActivity and finishes, but the
        // statements below still run before it closes.
        if (wlist.size() == 0) {
            Intent intent = new Intent(HomePageActivity.this, NeedBindActivity.class);
            startActivity(intent);
            finish();
        }
        phoneController = PhoneController.getInstance();
        locationController = LocationController.getInstance();
        schoolGuardController = SchoolGuardController.getInstance();


        // All four phone images are decoded here, before initMap and initHandler, so the handler's
        // FORCE_PHONE case always finds them set.
        force_phone_btn = decodeImg(R.drawable.homepage_phone1_1);
        force_phone_btn_press = decodeImg(R.drawable.homepage_phone2_1);
        phone_btn = decodeImg(R.drawable.homepage_phone1);
        phone_btn_press = decodeImg(R.drawable.homepage_phone2);
        initMap();
        initHandler();
    }

    /**
     * 创建默认头像
     */
    void createDefaultHeadImg() {
        // Lazy creation; isRecycled calls this again after nulling nothing, so it reloads only
        // when the field is still null.
        if (defaultHeadImg == null) {
            defaultHeadImg = LoadResourceImage.getInstance().getBitmap(this, R.drawable.bab_head);
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Shows any cached location for this watch at once, then, if the network is available,
        // asks the server for the last location and posts REQUEST_LOCATION so the handler can
        // start a fresh locate.
        XtcLocation loc = locationController.getLocalLocation(this,watchId);
        
        if (loc != null) {
            setLocationInfo(loc);
        }

        if (!AndroidUtil.isConnectToNet(HomePageActivity.this)) {
            ToastUtil.showToastInActivity(HomePageActivity.this,
                    HomePageActivity.this.getResources().getString(R.string.net_error));
            // Resets the in-flight flag set by resume, because no locate starts without a network
            // and the next resume must be able to try again.
            isGetLocationFinish = true;
            return;
        }
        initLastLocation();

        Message msg = handler.obtainMessage();
        msg.what = REQUEST_LOCATION;
        msg.obj = loc;
        handler.sendMessage(msg);
    }

    private void initLastLocation() {
        // The server callback chain is: parse the location, reverse-geocode it within 50 m, build
        // a short address, search nearby POIs within 200 m, then store the result and display it.
        locationController.requestLastLocation(this, new BaseCallBack() {

            @Override
            public void result_back(BaseResult result) {
                // Only the code "000001" with non-empty data is processed; any other code is just
                // logged.
                if (result.code.equals("000001")) {
                    if (!result.data.isEmpty()) {
                        final XtcLocation loc = JSONUtil.fromJSON(result.data, XtcLocation.class);
                        if (loc != null) {
                            final LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
                            AMapUtil.regeocodeAddressAsyn(HomePageActivity.this, latlng,
                                    50.0f, new OnGeocodeSearchListener() {
                                        @Override
                                        public void onRegeocodeSearched(RegeocodeResult result, int code) {
                                            if (code == 0) {
                                                if (result != null && result.getRegeocodeAddress() != null) {
                                                    RegeocodeAddress ra = result.getRegeocodeAddress();
                                                    String simpleAddress;
                                                    if (ra.getFormatAddress() != null) {
                                                        loc.setFormatAddress(ra.getFormatAddress());
                                                    }
                                                    // Joins the non-null parts in order, adding the 号
                                                    // suffix when the house number lacks it; for
                                                    // example, district A区, township B街道, street C路 and
                                                    // number 8 give A区B街道C路8号, and a number already
                                                    // ending in 号 is appended as is.
                                                    simpleAddress = "";
                                                    if (ra.getDistrict() != null) {
                                                        simpleAddress += ra.getDistrict();
                                                    }
                                                    if (ra.getTownship() != null) {
                                                        simpleAddress += ra.getTownship();
                                                    }
                                                    if (ra.getStreetNumber() != null) {
                                                        if (ra.getStreetNumber().getStreet() != null) {
                                                            simpleAddress += ra.getStreetNumber().getStreet();
                                                        }
                                                        if (ra.getStreetNumber().getNumber() != null) {
                                                            if (ra.getStreetNumber().getNumber()
                                                                    .endsWith("号")) {
                                                                simpleAddress += ra.getStreetNumber()
                                                                        .getNumber();
                                                            } else {
                                                                simpleAddress += ra.getStreetNumber()
                                                                        .getNumber() + "号";
                                                            }
                                                        }
                                                    }
                                                    loc.setSimpleFormatAddress(simpleAddress);

                                                    String searchType = "050000|060000|070000|090000|100000|"
                                                            + "110000|130000|140000|150000|"
                                                            + "170000|180000|190000|200000";
                                                    // POI query with an empty keyword, the category list
                                                    // above and the city from the geocoded address,
                                                    // asking for the first page of 10 results.
                                                    final Query query = new PoiSearch.Query("", searchType,
                                                            ra.getCity());
                                                    query.setPageSize(10);
                                                    query.setPageNum(0);
                                                    // 200米内
                                                    AMapUtil.searchPOIAsyn(HomePageActivity.this, query, latlng, 200,
                                                            new OnPoiSearchListener() {
                                                                @Override
                                                                public void onPoiSearched(PoiResult result,
                                                                                          int code) {
                                                                    if (code == 0) {
                                                                        // Comparing the returned query with the one sent
                                                                        // makes sure the results belong to this request
                                                                        // before they are used.
                                                                        if (result != null
                                                                                && result.getQuery() != null
                                                                                && result.getQuery().equals(
                                                                                query)) {
                                                                            List<PoiItem> poiItems = result
                                                                                    .getPois();
                                                                            if (poiItems != null
                                                                                    && poiItems.size() > 0) {
                                                                                // The first POI's title, or its snippet if the title
                                                                                // is null, becomes the location's neighbour text.
                                                                                PoiItem pi = poiItems.get(0);
                                                                                if (pi.getTitle() != null) {
                                                                                    loc.setNeighbour(pi
                                                                                            .getTitle());
                                                                                } else if (pi.getSnippet() != null) {
                                                                                    loc.setNeighbour(pi
                                                                                            .getSnippet());
                                                                                }
                                                                            } else {
                                                                                Log.w(TAG,
                                                                                        "周边兴趣点搜索结果为空...");
                                                                            }
                                                                        }
                                                                        // Runs whenever the POI search reports code 0, even
                                                                        // if the list was empty or the query did not match;
                                                                        // the location is shown only when addLocation
                                                                        // returns true.
                                                                        boolean ret = locationController
                                                                                .addLocation(
                                                                                        HomePageActivity.this,
                                                                                        loc);

                                                                        if (ret) {
                                                                            setLocationInfo(loc);
                                                                        }
                                                                    } else {
                                                                        Log.e(TAG,
                                                                                "周边兴趣点搜索网络错误...");
                                                                    }
                                                                }

                                                                @Override
                                                                public void onPoiItemDetailSearched(
                                                                        PoiItemDetail poi, int rCode) {

                                                                }
                                                            });

                                                } else {
                                                    Log.e(TAG, "逆地理位置编码返回为空...");
                                                }
                                            } else {
                                                Log.e(TAG,
                                                        "逆地理位置编码失败,请检查网络连接...");
                                            }
                                        }

                                        @Override
                                        public void onGeocodeSearched(GeocodeResult result, int rCode) {

                                        }
                                    });
                        }
                    }
                } else {// 未处理其它失败情况
                    Log.e(TAG, result.toString());
                }
            }
        });
    }

    /**
     * 处理主页面的各类消息
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Runs on the thread that creates it, the main thread in onCreate, so every case may touch
        // views. Messages are ignored once appRunning is false after onDestroy.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (!appRunning) {
                    return;
                }
                switch (msg.what) {
                    case LOCATE_FAIL:
                        // Reached through the 40-second timeout or other posts; it clears the
                        // locating tag and falls back to the cached location, showing a failure
                        // text only if nothing is cached.
                        locationController.setOnLocatingTag(null);
                        AndroidUtil.isTopActivity(HomePageActivity.this);
                        XtcLocation xl = locationController.getLocalLocation(HomePageActivity.this,watchId);
                        if (xl != null) {
                            setLocationInfo(xl);
                        } else {
                            detailAddressView.setText("更新定位不成功");
                        }
                        Log.w(TAG, "locate fail");
                        break;
                    case LOCATE_SUCCESS:
                        // The location comes in msg.obj, posted by the push flow in
                        // dispatchUIEvent; it is stored, displayed, and the pending LOCATE_FAIL
                        // timeout is removed so it cannot overwrite this result.
                        locationController.setOnLocatingTag(null);
                        XtcLocation loc = (XtcLocation) msg.obj;
                        locationController.addLocation(HomePageActivity.this, loc);
                        setLocationInfo(loc);
                        AndroidUtil.isTopActivity(HomePageActivity.this);
                        Log.i(TAG, "locate success");
                        handler.removeMessages(LOCATE_FAIL);
                        break;

                    case UPDATE_HEAD:
                        updateHead();

                        // After the head refresh, any stored unread chat count is shown on the
                        // badge again.
                        int unreadCount = ChatXmlUtil.getCurUnreadCount(HomePageActivity.this);
                        if (unreadCount > 0) {
                            addChatUnreadCount(unreadCount);
                        }
                        break;

                    case CHANGE_ACCOUNT:
                        // initWatchId runs first so the head, battery icon, badge and location
                        // refresh that follow all use the newly selected watch.
                        initWatchId();
                        updateHead();
                        refreshBattery(BatteryPower);
                        refreshChatBadeView();
                        resume();
                        break;

                    case CHAT_UNREAD:
                        addChatUnreadCount(msg.arg1);
                        break;

                    case REQUEST_LOCATION:
                        // Same network guard as initLocation; returning here also skips
                        // super.handleMessage.
                        if (!AndroidUtil.isConnectToNet(HomePageActivity.this)) {
                            ToastUtil.showToastInActivity(HomePageActivity.this,
                                    HomePageActivity.this.getResources().getString(R.string.net_error));
                            isGetLocationFinish = true;
                            return;
                        }
                        // Starts a locate only when the controller says one is needed; either
                        // listener callback, or the else branch, clears isGetLocationFinish so the
                        // next resume can request again.
                        if(locationController.needLocate(HomePageActivity.this)){
                            
                            locationController.locate(HomePageActivity.this, new LocateListener() {

                                @Override
                                public void onSuccess() {
                                    LogUtil.d("发送首次进入的立即定位请求成功...");
                                    isGetLocationFinish = true;
                                }
    
                                @Override
                                public void onFail() {
                                    isGetLocationFinish = true;
                                    locationController.setOnLocatingTag(null);
                                }
                            },"HomePageActivity");
                            
                        // 超时未返回定位结果时按定位失败处理
                        handler.sendEmptyMessageDelayed(LOCATE_FAIL, 40000);
                        } else {
                            isGetLocationFinish = true;
                        }
                       

                        break;

                    case FORCE_PHONE:
                        // msg.obj must be a Boolean; it updates both the flag used by onTouch and
                        // the button image.
                        phoneForceSwitch = (Boolean) msg.obj;
                        if (phoneForceSwitch) {
                            phoneBtn.setImageDrawable(force_phone_btn);
                        } else {
                            phoneBtn.setImageDrawable(phone_btn);
                        }
                        break;

                    case VERSION_UPDATE:
                        startActivity(new Intent(HomePageActivity.this, UpdateMainActivity.class));
                        // When UpdateVersion.updateType is 2, the home page closes after opening
                        // the update screen.
                        if (UpdateVersion.updateType == 2) {
                            finish();
                        }

                        break;

                    case WATCH_SOFT_VER:

                        startActivity(new Intent(HomePageActivity.this, BabyInfoWatchSoftVerActivity.class));

                        break;

                    case FINISH_ACTIVITY:
                        // Sends the user to the binding screen and closes this one, as init does
                        // when no watch is bound.
                        Intent mIntent = new Intent(HomePageActivity.this, NeedBindActivity.class);
                        startActivity(mIntent);
                        finish();
                        break;
                    case INIT_WATCHID:
                        // Rereads the current watch account and redraws the marker icon for its
                        // battery level.
                        initWatchId();
                        refreshBattery(BatteryPower);
                        break;

                    case UPDATE_SCHOOL_FORBIDDEN:
                        // Re-evaluates the forbidden hint and the phone button state;
                        // UPDATE_FCORE_PHONE_STATE below runs the same two steps.
                        updateSchoolForbiddenHint();
                        updatePhoneState();
                        break;
                        
                    case UPDATE_BABY_NAME:
                        // msg.obj carries the new name as a String.
                        String name= (String)msg.obj;
                        updateName(name);
                        break;
                        
                    case UPDATE_FCORE_PHONE_STATE:
                        updateSchoolForbiddenHint();
                        updatePhoneState();
                        break;

                    default:
                        break;
                }

                // Reached after every case that breaks; the REQUEST_LOCATION early return skips
                // it.
                super.handleMessage(msg);
            }

        };

    }

    private void checkUnreadMessage() {
        // Asks the chat server to check unread messages for all watches; the counts later reach
        // the badge through CHAT_UNREAD or ChatXmlUtil.
        ChatServer chatServer = new ChatServer(this);
        chatServer.checkAllWatchUnreadMessage();
    }

    private void initWatchId() {
        LogUtil.d("initWatchId");
        // A null account leaves watchId, BatteryPower and watchName as they were.
        StateManager sm = StateManager.getStateManager();
        WatchAccount account = sm.getCurrentWatchAccount(this);
        if (account != null) {
            watchId = account.getId();
            BatteryPower = account.getBattery();
            LogUtil.d("电量:" + BatteryPower);
            watchName = account.getName();
        }
    }

    /** 微聊未读信息 **/

    /**
     * 刷新微聊未读数显示
     */
    private void refreshChatBadeView() {
        // Hides the badge first and shows it again only for a stored count above 0; unlike
        // addChatUnreadCount, it shows the exact count with no 99+ cap.
        if (chatBadgeView == null) {
            chatBadgeView = new BadgeView(this, chatBtn);
        }
        if (chatBadgeView.isShown()) {
            chatBadgeView.hide();
        }

        int unreadCount = ChatXmlUtil.getCurUnreadCount(this);
        LogUtil.v("未读数量:" + unreadCount);
        if (unreadCount > 0) {
            chatBadgeView.setText(unreadCount + "");
            chatBadgeView.show();
        }
    }

    /**
     * 添加微聊未读数
     * 
     * @param count
     */
    private void addChatUnreadCount(int count) {
        LogUtil.d("添加角标");
        // Creates the badge on first use, otherwise hides it before updating. Counts above 99 show
        // as 99+, so 150 displays 99+ and 42 displays 42. The badge is shown for any count passed
        // in, including 0.
        if (chatBadgeView == null) {
            chatBadgeView = new BadgeView(this, chatBtn);
        } else {
            if (chatBadgeView.isShown()) {
                chatBadgeView.hide();
            }
        }
        LogUtil.v("数量:" + count);
        if (count > 99)
            chatBadgeView.setText("99+");
        else
            chatBadgeView.setText(count + "");
        chatBadgeView.show();

    }

    private void celarChatBadeView() {
        // Hides the badge only when the stored unread count is 0, so a badge for unread messages
        // survives onResume.
        if (chatBadgeView != null) {
            int unreadCount = ChatXmlUtil.getCurUnreadCount(this);
            if (unreadCount == 0 && chatBadgeView.isShown()) {
                chatBadgeView.hide();
            }
        }
    }

    /** 高德地图相关 **/

    // 创建地图，并初始化
    private void initMap() {
        if (aMap == null) {
            // The map is fetched once; later calls reuse the same AMap.
            aMap = mapView.getMap();
        }
        mAMapLocationManager = LocationManagerProxy.getInstance(HomePageActivity.this);
        // Registers this activity for phone location updates; activate can also create a manager,
        // but only when this one has been cleared by deactivate.
        mAMapLocationManager.requestLocationData("lbs", -1, 15, this);
        aMap.setLocationSource(HomePageActivity.this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(3);
        // Centre point: when the dimension d_y is below half the screen height, d is half minus
        // d_y, so the centre y becomes d_y minus half the marker icon height. For example, on a
        // 1920 px screen (half 960) with d_y 300, d is 660 and y is 960 − 660 − h/2 = 300 − h/2.
        // When d_y exceeds the half, d is the excess; when equal, d is the whole half, giving y =
        // −h/2.
        int halfScreenHeight = AndroidUtil.getScreenHeightInPx(this) / 2;
        int halfScreenWidth = AndroidUtil.getScreenWidthInPx(this) / 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.homepage_map_location);
        float d_y = getResources().getDimension(R.dimen.center_pos_distance);
        int d = (int) (halfScreenHeight - d_y);
        if (d_y > halfScreenHeight)
            d = (int) (d_y - halfScreenHeight);
        else if (d_y < halfScreenHeight)
            d = (int) (halfScreenHeight - d_y);
        else
            d = halfScreenHeight;

        aMap.setPointToCenter(halfScreenWidth, halfScreenHeight - d - bitmap.getHeight() / 2);
        // With all gestures off, the map moves only through code: setLocationInfo,
        // onLocationChanged and changeMapCamera.
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.setOnMapLoadedListener(new OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                // Once tiles are loaded, the cached location is redrawn so the marker and camera
                // land on a ready map.
                XtcLocation loc = locationController.getLocalLocation(HomePageActivity.this,watchId);
                if (loc != null) {
                    setLocationInfo(loc);
                }

            }
        });
    }

    /**
     * 加载，并初始化主菜单
     */
    private void initRightMenuLayout() {
        // Each menu button routes through onClick to an ActivityStarter call.
        msgRecordBtn = findViewById(R.id.msg_record_btn);
        msgRecordBtn.setOnClickListener(this);
        linkManBtn = findViewById(R.id.link_man_btn);
        linkManBtn.setOnClickListener(this);
        checkBillBtn = findViewById(R.id.check_bill_btn);
        checkBillBtn.setOnClickListener(this);
        settingsBtn = findViewById(R.id.settings_btn);
        settingsBtn.setOnClickListener(this);
        adviceBtn = findViewById(R.id.advice_btn);
        adviceBtn.setOnClickListener(this);
    }

    /**
     * 刷新头像
     */
    private void updateHead() {
        // Looks up a custom head image for the current watch; a missing or recycled bitmap falls
        // back to the default image with the fixed name 宝贝. Nothing changes while watchId is null.
        if (watchId != null) {
                try {
                    Bitmap bitmap = HeadImageBitmapUtils.getHeadBitMapByWatchId(HomePageActivity.this,watchId);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        headView.setImageBitmap(bitmap);
                        nameView.setText(watchName);
                    } else {
                        createDefaultHeadImg();
                        if (defaultHeadImg != null && !defaultHeadImg.isRecycled()) {
                            headView.setImageBitmap(defaultHeadImg);
                            nameView.setText("宝贝");
                        } else
                            Log.e(TAG, "宝贝默认头像为空");
                    }
                } catch (OutOfMemoryError err) {
                    err.printStackTrace();
                    Log.i(TAG, "宝贝自定义头像读取错误");
                    createDefaultHeadImg();
                    if (defaultHeadImg != null && !defaultHeadImg.isRecycled()) {
                        headView.setImageBitmap(defaultHeadImg);
                        nameView.setText("宝贝");
                    } else
                        Log.e(TAG, "宝贝默认头像为空");
                }
        }
    }

    /**
     * 刷新手表名称
     * @param name
     */
    private void updateName(String name){
        // Used by the UPDATE_BABY_NAME message; updateHead may later replace the text with
        // watchName or the fixed fallback name.
        nameView.setText(name);
    }

    /**
     * 修改地图镜头，以起到聚焦效果
     */
    private void changeMapCamera() {
        // Debounce: a tap within 500 ms of the previous one is ignored but still resets clickTime.
        // For example, taps at 0, 400 and 800 ms handle only the first, since each gap is 400 ms
        // from the last tap.
        if (clickTime == 0) {
            clickTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - clickTime <= 500) {
                clickTime = System.currentTimeMillis();
                return;
            }
            clickTime = System.currentTimeMillis();
        }
        // Nothing happens until setLocationInfo has set xtcLocation, or while a zoom animation is
        // still running.
        if (!mapCameraChanging && xtcLocation != null) {
            LatLng latlng = new LatLng(xtcLocation.getLatitude(), xtcLocation.getLongitude());
            mapCameraChanging = true;
            // Toggles between zoom 15 and 16 around the watch position by exact comparison with
            // 15; setLocationInfo zooms to 16, so the first tap after it zooms out to 15.
            if (aMap.getCameraPosition().zoom == 15.0f) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16.0f),
                        new CancelableCallback() {
                            @Override
                            public void onFinish() {
                                mapCameraChanging = false;
                                System.out.println("finish");

                            }

                            @Override
                            public void onCancel() {
                                System.out.println("cancel");
                                mapCameraChanging = false;
                            }
                        });

            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15.0f),
                        new CancelableCallback() {
                            @Override
                            public void onFinish() {
                                mapCameraChanging = false;
                                System.out.println("finish");
                            }

                            @Override
                            public void onCancel() {
                                System.out.println("cancel");
                                mapCameraChanging = false;
                            }
                        });
            }
        }

    }

    /**
     * 初始化校园守护，打电话，微聊控制按钮布局
     */
    private void initGuardBtnLayout() {
        // 左右边距为屏幕两边间隔的1/4
        int chatBtnWidth = BitmapFactory.decodeResource(getResources(), R.drawable.homepage_chat1)
                .getWidth();
        // Splits the free width into four equal gaps. For example, a 1080 px screen with 200 px
        // chat images and a 280 px phone image gives (1080 − 400 − 280) / 4 = 100 px on each side
        // of the phone button.
        int phoneBtnWidth = BitmapFactory.decodeResource(getResources(), R.drawable.homepage_phone1)
                .getWidth();
        int marginSize = (AndroidUtil.getScreenWidthInPx(this) - (2 * chatBtnWidth) - phoneBtnWidth) / 4;
        // 电话按钮左右边距相等同（屏幕两边间隔的1/4）
        LayoutParams lp = (LayoutParams) phoneBtn.getLayoutParams();
        // Only the left and right margins change; the top and bottom margins from the layout are
        // kept.
        lp.setMargins(marginSize, lp.topMargin, marginSize, lp.bottomMargin);
    }

    /**
     * 初始化上学守护开关状态显示
     */
    private void initSchoolGuardSwitch() {
        // Fetches the school-guard switch from the server; resume calls it only when no earlier
        // request is still open.
        schoolGuardController.getSwitchState(this, new BaseCallBack() {

            @Override
            public void result_back(BaseResult result) {
                // The flag is cleared before the result is checked, so a failed request still lets
                // the next resume ask again.
                isGetGuardSwitchFinish = true;
                if (result.code.equals("000001")) { 

                    String sgSiwtch = result.data;
                    // "0" and "1" set the two status texts; any other non-null value leaves the
                    // current text as it is.
                    if (sgSiwtch != null && !sgSiwtch.equals("null")) {
                        if (sgSiwtch.equals("0")) {
                            simpleAddressView.setText("上学守护未开启");
                        } else if (sgSiwtch.equals("1")) {
                            simpleAddressView.setText("上学守护已开启");
                        }
                    } else {
                        Log.w(TAG, "上学守护开关返回数据为空");
                    }
                } else {
                    Log.w(TAG, result.toString());
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unRegiste in onStop; registering twice without unregistering would add a
        // second registration.
        timeReceiver.registe();
    }

    @Override
    protected void onResume() {
        // The MapView must be resumed with the activity. Then the badge, battery icon, head image
        // and location, guard switch and unread state are refreshed through resume.
        mapView.onResume();
        super.onResume();
        celarChatBadeView();
        UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);
        Log.v(TAG, "HomePageActivity:onResume");
        refreshBattery(BatteryPower);
        updateHead();
        resume();
        isRecycled();
    }

    private void isRecycled(){
        // Recreates the default head if it is recycled; the four phone images are checked and
        // logged only.
        if(defaultHeadImg.isRecycled()){
            LogUtil.d("defaultHeadImg被回收了");
            createDefaultHeadImg();
        }
        if(force_phone_btn.getBitmap().isRecycled()){
            LogUtil.d("force_phone_btn被回收了");
        }
        if(force_phone_btn_press.getBitmap().isRecycled()){
            LogUtil.d("force_phone_btn_press被回收了");
        }
        if(phone_btn.getBitmap().isRecycled()){
            LogUtil.d("phone_btn被回收了");
        }
        if(phone_btn_press.getBitmap().isRecycled()){
            LogUtil.d("phone_btn_press被回收了");
        }
    }
    private void resume(){
        // Shows the cached location first. Then it starts the server and locate flow and the guard
        // switch request, each only if its static flag shows no request in flight; the flag is
        // cleared before the call so a second resume does not repeat it.
        XtcLocation loc = locationController.getLocalLocation(HomePageActivity.this,watchId);
        if (loc != null) {
            setLocationInfo(loc);
        }
        if (isGetLocationFinish) {
            isGetLocationFinish = false;
            detailAddressView.setText("正在获取宝贝位置...");
            initLocation();
        }

        if (isGetGuardSwitchFinish) {
            isGetGuardSwitchFinish = false;
            initSchoolGuardSwitch();
        }
        int unreadCount = ChatXmlUtil.getCurUnreadCount(HomePageActivity.this);
        if (unreadCount > 0) {
            addChatUnreadCount(unreadCount);
        }
        // A pending notification message is consumed with readMsg and shown in the status line.
        if(!NotifitionHandler.isMsgRead()){
            String msg=NotifitionHandler.readMsg();
            simpleAddressView.setText(msg);
        }
    }
    
    @Override
    protected void onPause() {
        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
        mapView.onPause();
        // Clears the locating tag and stops phone location updates; onResume does not reactivate
        // them directly, and the map calls activate again when it needs the location layer.
        locationController.setOnLocatingTag(null);
        deactivate();
        Log.v(TAG, "HomePageActivity:onPause");
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView saves its own state into the same bundle it later receives in initMapLayout.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances registe from onStart, so the tick receiver is not left registered while the
        // screen is stopped.
        timeReceiver.unRegiste();
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityObserver.unRegist(this);
        mapView.onDestroy();
        // Drops every pending message on the static handler, including the delayed 40-second
        // LOCATE_FAIL, before appRunning is cleared.
        handler.removeCallbacksAndMessages(null);
        appRunning = false;
        onLine = false;
        Log.v(TAG, "HomePageActivity:onDestroy");
        // Cancels the upload whose tag is stored under upload_tag in feed_config; an empty tag is
        // used when none is stored.
        SharedPreferences feedPref = getSharedPreferences("feed_config", Context.MODE_APPEND);
        String tag = feedPref.getString("upload_tag", "");
        QiNiuManager.getInstance(this).cancel(tag);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // Stores the map's listener; a location manager is created only when deactivate has
        // cleared the one from initMap.
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.requestLocationData("lbs", -1, 10, this);
        }
    }

    @Override
    public void deactivate() {
        // Removes this listener, destroys the manager and nulls it, so a later activate builds a
        // fresh manager.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    /**
     * 刷新页面详细地址及覆盖物坐标
     * 
     * @param loc
     */
    private void setLocationInfo(XtcLocation loc) {
        // Marks that a watch location has been shown, keeps it for changeMapCamera, builds the
        // status text and moves the camera and marker to it.
        initLocation = true;
        xtcLocation = loc;
        String time = TimeFormatUtil.getFormatTime(loc.getCreateTime().getTime());
        String detail;
        // The text is the short address, two spaces and the formatted time. For example, A区B路8号
        // and 10:30 give A区B路8号  10:30, and the time part is then coloured and resized.
        if (time != null && "null" != time) {
            detail = loc.getSimpleFormatAddress() + "  " + time;
        } else {
            detail = loc.getSimpleFormatAddress();
        }
        SpannableStringBuilder style = new SpannableStringBuilder(detail);
        if (time != null) {
            // The span covers the first occurrence of the time string; with a null time no span is
            // set.
            int start = detail.indexOf(time);
            int end = start + time.length();
            // Gives the time its own colour and a 12 sp size, converted to pixels;
            // SPAN_EXCLUSIVE_INCLUSIVE lets text typed right after the time take the same style.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffc666")), start, end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(
                    new AbsoluteSizeSpan(AndroidUtil.spTopx(this, 12)),
                    start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        detailAddressView.setText(style);
        // Removes every overlay before a new marker is drawn, so only one watch marker stays on
        // the map.
        aMap.clear();
        LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
        // Zoom 16 here matches one of the two levels changeMapCamera toggles between.
        CameraUpdate cp = CameraUpdateFactory.newLatLngZoom(latlng, 16.0f);
        aMap.animateCamera(cp);

        addMarker(latlng, R.drawable.homepage_cell2);
        // 添加mark
    }

    /**
     * 在指定坐标添加覆盖物
     * 
     * @param latLng
     *            地图上的经纬度坐标
     * @param sourceId
     *            覆盖物小图标（实质上是图片资源ID）
     */
    private void addMarker(LatLng latLng, int sourceId) {
        // Clears the map again, so a direct call also leaves a single marker.
        aMap.clear();
        MarkerOptions options = new MarkerOptions();
        // An anchor of 0.5, 0.5 centres the icon on the coordinate, not its bottom edge.
        options.anchor(0.5f, 0.5f);
        options.icon(BitmapDescriptorFactory.fromResource(sourceId));
        options.position(latLng);
        options.draggable(false);// 设置Marker不可拖动
        options.visible(true);
        marker = aMap.addMarker(options);
        // Tags the marker with the string baby_marker as its attached object.
        marker.setObject("baby_marker");
        // Replaces the initial icon with the one for the current battery level; a negative or null
        // level keeps the icon passed in.
        refreshBattery(BatteryPower);
    }

    // These framework location callbacks are required by the listener interface and do nothing
    // here; phone fixes arrive through the AMapLocation overload.
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Phone fixes with error code 0 move the camera only until a watch location has been
        // shown; the map's listener is not fed with the fix.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
                if (initLocation != true) {
                    CameraUpdate cp = CameraUpdateFactory.newLatLngZoom(new LatLng(
                            amapLocation.getLatitude(), amapLocation.getLongitude()), 16.0f);
                    aMap.animateCamera(cp);
                }
            }
        }
    }
    
    // True until FORCE_PHONE or updatePhoneState sets it, so before either runs onTouch uses the
    // forced-call images.
    boolean phoneForceSwitch = true;
    // Guide state: 0 means no guide, 1 the watch hint is shown, 2 the app hint is shown, 3 both
    // are dismissed and stored; any value above 0 blocks clicks and the guarded touch cases.
    int HintFlag = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each case decides whether the touch is consumed. The guide returns false, the phone
        // button falls through to false so onClick still runs, and the circle and school-guard
        // cases return true.
        int id = v.getId();
        int action = event.getAction();
        switch (id) {

            case R.id.first_hint:
                // While the guide is active, the parent is asked not to intercept, so the overlay
                // keeps the touch stream; at 0 interception is allowed again.
                hideFirstGuide();
                if(HintFlag>0){
                    firstHintLayout.getParent().requestDisallowInterceptTouchEvent(true);
                }else{
                    firstHintLayout.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;

            case R.id.phone_btn:
                if (HintFlag > 0) {
                    return false;
                }
                Rect r = new Rect(); 
                // getLocalVisibleRect gives the visible area in the view's own coordinates, the
                // same space as event.getX and getY, so a move outside the button shows the
                // released image.
                phoneBtn.getLocalVisibleRect(r);
                if (phoneForceSwitch) {
                    System.out.println("action:"+action);
                    if (action == MotionEvent.ACTION_DOWN) {
                        phoneBtn.setImageDrawable(force_phone_btn_press);
                    }
                    else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
                         phoneBtn.setImageDrawable(force_phone_btn);
                    }
                    else if(action == MotionEvent.ACTION_MOVE){
                        if( r.contains((int)event.getX(), (int)event.getY())){
                            phoneBtn.setImageDrawable(force_phone_btn_press);
                        }else{
                            phoneBtn.setImageDrawable(force_phone_btn);
                        }
                    }
                   
                } else {
                    System.out.println("action:"+action);
                    if (action == MotionEvent.ACTION_DOWN) {
                        phoneBtn.setImageDrawable(phone_btn_press);
                    }
                    else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
                        phoneBtn.setImageDrawable(phone_btn);
                    }
                    else if(action == MotionEvent.ACTION_MOVE){
                        if( r.contains((int)event.getX(), (int)event.getY())){
                            phoneBtn.setImageDrawable(phone_btn_press);
                        }else{
                            phoneBtn.setImageDrawable(phone_btn);
                        }
                    }
                }
                break;
            case R.id.circle_layout:
                if (HintFlag > 0) {
                    return false;
                }
                // A value of 0 is a fully transparent pixel of the background drawable, so only a
                // finger lifted over a transparent part of the circle toggles the zoom. A value of
                // −1 means the pixel could not be read and never triggers.
                int pixel = getPixelByView(v, (int) event.getX(), (int) event.getY());
                if( pixel == 0 && action == MotionEvent.ACTION_UP)
                    changeMapCamera();
               
                return true;

            case R.id.school_guard_btn_:// 校园守护跳转
                if (HintFlag > 0) {
                    return false;
                }
                Rect rs = new Rect(); 
                schoolGuardBtn.getLocalVisibleRect(rs);
                // Shows the pressed image on down and restores it on up or cancel. The
                // school-guard screen opens only when the finger lifts inside the visible area;
                // moving out swaps back to the normal image.
                if (action == MotionEvent.ACTION_DOWN) {
                    ImgShowBitmap(R.drawable.homepage_school2, schoolGuardBtn);
                }
                else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
                    ImgShowBitmap(R.drawable.homepage_school1, schoolGuardBtn);
                    if(action == MotionEvent.ACTION_UP ){
                        if( rs.contains((int)event.getX(), (int)event.getY()))
                        ActivityStarter.startSchoolGuardActivity(this);
                    }
                    
                }
                else if(action == MotionEvent.ACTION_MOVE){
                    if( rs.contains((int)event.getX(), (int)event.getY())){
                        ImgShowBitmap(R.drawable.homepage_school2, schoolGuardBtn);
                    }
                    else{
                        ImgShowBitmap(R.drawable.homepage_school1, schoolGuardBtn);
                    }
                }
                return true;
            default:
                return false;
        }
        return false;
    }

    private BitmapDrawable decodeImg(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // ARGB_4444 halves memory compared with ARGB_8888, and the purgeable options let the
        // system drop the decoded pixels under memory pressure and decode again later.
        opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bm = BitmapFactory.decodeStream(getResources().openRawResource(resId), null,
                opt);
        return new BitmapDrawable(getResources(), bm);
    }
    
    private int getPixelByView(View v, int x, int y) {
        // Draws the view's background into a bitmap of its bounds and reads the ARGB value under
        // the touch point. It returns −1 when there is no background, when the bounds are
        // zero-sized, when allocation fails with OutOfMemoryError, or when the point is outside
        // the bitmap.
        int pixel = -1;
        Drawable d = v.getBackground();
        if (d != null) {
            Rect r = d.getBounds();
            if (r.right != 0 && r.bottom != 0) {
                Bitmap b = null;
                try {
                    // A non-opaque drawable needs an alpha channel, so ARGB_4444 is used; an
                    // opaque one can use RGB_565, which cannot hold transparency.
                    b = Bitmap.createBitmap(r.right, r.bottom, d.getOpacity() != PixelFormat.OPAQUE ?
                            Bitmap.Config.ARGB_4444 :
                            Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError e) {
                }
                if (b != null) {
                    Canvas canvas = new Canvas(b);
                    // The bounds are reset to start at 0,0 so the drawable paints from the
                    // bitmap's top-left corner.
                    d.setBounds(0, 0, r.right, r.bottom);
                    d.draw(canvas);
                    // Both coordinates must be strictly positive, so a touch exactly on the left
                    // or top edge returns −1; the bitmap is recycled only after a pixel is read.
                    if (x < b.getWidth() && y < b.getHeight() && x > 0 && y > 0) {
                        pixel = b.getPixel(x, y);
                        b.recycle();
                    }

                }
            }
        }
        return pixel;
    }

    @Override
    public void onClick(View v) {
        // While any guide state above 0 is active, no button acts.
        if (HintFlag > 0) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.head_view_:
                if (!homeSideMenu.isLeftMenuOpen()) {
                    homeSideMenu.openLeftMenu();
                }
                break;

            case R.id.right_menu_btn:
                if (!homeSideMenu.isRightMenuOpen()) {
                    homeSideMenu.openRightMenu();
                }
                break;

            case R.id.home_location_btn:
                ActivityStarter.startLocationActivity(this);

                break;
            case R.id.phone_btn:
                // During a forbidden period, the dialog replaces the call.
                if (SchoolForbiddenUtil.isInSchoolForbidden(this)) {
                    schoolForbiddenDialog.show();
                } else {
                    StateManager sm = StateManager.getStateManager();
                    WatchAccount account = sm.getCurrentWatchAccount(this);

                    MobileAccount useAccount = AccountManager.getManager(this)
                            .getCurrentAccount();
                    ContactWatchData data = new ContactWatchData(this, useAccount.getId(),
                            watchId);
                    String watchNumber;
                    // Number choice: if the watch has no short number, its full number is dialled.
                    // If it has one but the user has no short number in ContactWatchData, the full
                    // number is still used. Only when both short numbers exist is the watch's
                    // short number dialled.
                    if (sm != null && account != null) {
                        watchNumber = account.getShortNumber();
                        if (watchNumber == null || watchNumber.isEmpty()) {
                            watchNumber = account.getNumber();
                        } else {
                            String userShortNum = data.getUserShortNumber();
                            if (userShortNum == null || userShortNum.isEmpty()) {
                                watchNumber = account.getNumber();
                            }
                        }
                        
                    } else {
                        ToastUtil.showToast("获取手表号码失败");
                        return;
                    }
                    phoneController.call(this, watchNumber);
                }
                break;
            case R.id.chat_btn:
                // Opening chat clears the visible badge and stores a count of 0, so the next
                // resume or refresh shows no badge.
                if (chatBadgeView != null && chatBadgeView.isShown()) {
                    chatBadgeView.hide();
                    ChatXmlUtil.saveCurUnreadCount(this, 0);
                }
                ActivityStarter.startWeiChatActivity(this);
                break;

            case R.id.link_man_btn:
                ActivityStarter.startContactActivity(this);

                break;

            case R.id.check_bill_btn:
                ActivityStarter.startCheckBillActivity(this);
                break;

            case R.id.msg_record_btn:
                ActivityStarter.startMsgRecordActivity(this);
                break;

            case R.id.advice_btn:
                ActivityStarter.startFeedbackActivity(this);
                break;

            case R.id.settings_btn:
                ActivityStarter.startSettingsActivity(this);
                break;
            case R.id.hsitory_track_btn:
                ActivityStarter.startHistoryTrack(this);
                break;

            default:
                break;
        }

    }

    public HomePageSideMenu getHomeSideMenu() {
        return homeSideMenu;
    }

    @Override
    public void onBackPressed() {
        // An open side menu is closed first; otherwise two presses within 2000 ms exit. For
        // example, presses at 0 s and 1.5 s exit, while presses at 0 s and 3 s only show the toast
        // again.
        if (homeSideMenu.isLeftMenuOpen() || homeSideMenu.isRightMenuOpen()) {
            homeSideMenu.closeMenu();
        } else {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtil.showToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void dispatchUIEvent(Object obj) {

        // Receives objects from ActivityObserver: null shows a toast, a SyncData reloads the
        // server's last location, and anything else is read as a JSON string with type, data and
        // extra fields.
        if (obj == null) {
            ToastUtil.showToast("定位数据返回为空");
        }
        else if(obj instanceof  SyncController.SyncData){
            initLastLocation();
        }else{
            String info = (String) obj;
            // type is cast from the parsed JSON to Integer and unboxed, and data and extra are
            // cast to String; extra is parsed into a JpushExtralEntity.
            int type=(Integer)JSONUtil.get(info, "type");
            String data=(String) JSONUtil.get(info, "data");
            String extraStr = (String) JSONUtil.get(info, "extra");
            JpushExtralEntity extra = JSONUtil.fromJSON(extraStr, JpushExtralEntity.class);
            // Type 1 carries a watch location: it is reverse-geocoded, given a short address and
            // nearby POI, then handed to the handler as LOCATE_SUCCESS for storage and display.
            if (type == 1) {
                Log.i(TAG, "开始刷新定位信息...");
                final XtcLocation loc = JSONUtil.fromJSON(data, XtcLocation.class);
                if (loc != null && extra != null) {
                    // The pushed location takes its watch id from the extra data when both are
                    // present.
                    loc.setWatchId(extra.getWatchId());
                }
               if(loc!=null){
                   System.out.println(loc.toString());
                   final LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
                   // The geocode radius comes from AMapUtil.getRadius, not the fixed 50 m used in
                   // initLastLocation.
                   AMapUtil.regeocodeAddressAsyn(this, latlng, AMapUtil.getRadius(), 
                           new OnGeocodeSearchListener() {

                       @Override
                       public void onRegeocodeSearched(RegeocodeResult result, int code) {
                           if (code == 0) {
                               if (result != null && result.getRegeocodeAddress() != null) {
                                   RegeocodeAddress address = result.getRegeocodeAddress();
                                   String simpleAddress;
                                   if (address.getFormatAddress() != null) {
                                       loc.setFormatAddress(address.getFormatAddress());
                                   }
                                   simpleAddress = "";
                                   if (address.getDistrict() != null) {
                                       simpleAddress += address.getDistrict();
                                   }
                                   if (address.getTownship() != null) {
                                       simpleAddress += address.getTownship();
                                   }
                                   if (address.getStreetNumber() != null) {
                                       if (address.getStreetNumber().getStreet() != null) {
                                           simpleAddress += address.getStreetNumber().getStreet();
                                       }
                                       if (address.getStreetNumber().getNumber() != null) {
                                           if (address.getStreetNumber().getNumber().endsWith("号")) {
                                               simpleAddress += address.getStreetNumber().getNumber();
                                           }
                                           else {
                                               simpleAddress += address.getStreetNumber().getNumber()
                                                       + "号";
                                           }
                                       }
                                   }
                                   loc.setSimpleFormatAddress(simpleAddress);
                                   String searchType = "050000|060000|070000|090000|100000|"
                                           + "110000|130000|140000|150000|"
                                           + "170000|180000|190000|200000";
                                   // Same category list, page size and 200 m radius as in
                                   // initLastLocation, so both paths give comparable neighbour
                                   // texts.
                                   final Query query = new PoiSearch.Query("", searchType, address.getCity());
                                   query.setPageSize(10);
                                   query.setPageNum(0);
                                   // 200米内
                                   AMapUtil.searchPOIAsyn(HomePageActivity.this, query, latlng, 200,
                                           new OnPoiSearchListener() {
                                       @Override
                                       public void onPoiSearched(PoiResult result, int code) {
                                           if (code == 0) {
                                               if (result != null && result.getQuery() != null
                                                       && result.getQuery().equals(query)) {
                                                   List<PoiItem> poiItems = result.getPois();
                                                   System.out.println("poiItems:"+poiItems);
                                                   if (poiItems != null && poiItems.size() > 0) {
                                                       PoiItem pi = poiItems.get(0);
                                                       if (pi.getTitle() != null) {
                                                           loc.setNeighbour(pi.getTitle());
                                                       }
                                                       else {
                                                           if (pi.getSnippet() != null) {
                                                               loc.setNeighbour(pi.getSnippet());
                                                           }
                                                       }
                                                   }
                                                   else {
                                                       Log.w(TAG, "周边兴趣点搜索结果为空...");
                                                   }
                                               }
                                           }
                                           else {
                                               Log.e(TAG, "周边兴趣点搜索网络错误...");
                                           }
                                           // Posted whether or not the POI search succeeded, so a
                                           // location is still shown without a neighbour; it is
                                           // not posted if reverse geocoding fails.
                                           Message msg = handler.obtainMessage();
                                           msg.what = LOCATE_SUCCESS;
                                           msg.obj = loc;
                                           handler.sendMessage(msg);
                                       }

                                       @Override
                                       public void onPoiItemDetailSearched(PoiItemDetail detail,
                                                                           int code) {
                                       }
                                   });
                               }
                               else {
                                   Log.e(TAG, "逆地理位置编码返回为空...");
                               }
                           }
                           else {
                               Log.e(TAG, "逆地理位置编码网络错误...");
                           }
                       }

                       @Override
                       public void onGeocodeSearched(GeocodeResult result, int code) {
                           
                       }
                   });
                
               }else{
                   Log.e(TAG,"loc is null.");
               }
            } else if (type == 28) {
                // Type 28 carries a school-guard warning; the watch id, title and alert from the
                // extra data override those in the payload when extra is present.
                SchoolGuardWarn sgw = JSONUtil.fromJSON(data, SchoolGuardWarn.class);

                if (sgw != null) {
                    if (extra != null) {

                        sgw.setWatchId(extra.getWatchId());
                        sgw.setTitle(extra.getTitle());
                        sgw.setAlert(extra.getAlert());

                    }
                    // The alert text is preferred over the content; if both are null the status
                    // line keeps its text.
                    if (sgw.getAlert() != null) {
                        simpleAddressView.setText(sgw.getAlert());
                    }
                    else if (sgw.getContent() != null) {
                        simpleAddressView.setText(sgw.getContent());
                    }
                }
            }
        }
    }

    /**
     * 刷新手表电池图标
     * 
     * @param power
     */
    private void refreshBattery(Integer power) {
        // Icon by battery level: 100 gives cell2, 51–99 cell3, 21–50 cell4, 0–20 cell1. For
        // example, 75 gives cell3, 50 gives cell4 and 20 gives cell1; a null or negative level, or
        // no marker yet, changes nothing.
        if (power != null) {
            if (power.intValue() >= 0) {
                if (marker != null) {
                    if (power.intValue() == 100) {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromResource(R.drawable.homepage_cell2));
                    } else if (power.intValue() > 50) {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromResource(R.drawable.homepage_cell3));
                    } else if (power.intValue() > 20) {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromResource(R.drawable.homepage_cell4));
                    } else {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromResource(R.drawable.homepage_cell1));
                    }
                }
            }
        }
    }
    
    public MapView getMapView(){
    	// Gives other code access to the map view created in initMapLayout.
    	return mapView;
    }


}
